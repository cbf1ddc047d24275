// Stand-in for a private UDDI version 2 registry (inquiry and publish APIs, SOAP over HTTP), kept in memory.
package uddiv2;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.uddi4j.UDDIElement;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.service.BusinessServices;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.request.*;
import org.uddi4j.response.AuthToken;
import org.uddi4j.response.BindingDetail;
import org.uddi4j.response.BusinessDetail;
import org.uddi4j.response.BusinessInfo;
import org.uddi4j.response.BusinessInfos;
import org.uddi4j.response.BusinessList;
import org.uddi4j.response.DispositionReport;
import org.uddi4j.response.ErrInfo;
import org.uddi4j.response.Result;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceInfos;
import org.uddi4j.response.ServiceList;
import org.uddi4j.response.TModelDetail;
import org.uddi4j.response.TModelInfo;
import org.uddi4j.response.TModelInfos;
import org.uddi4j.response.TModelList;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.FindQualifiers;
import org.uddi4j.util.IdentifierBag;
import org.uddi4j.util.KeyedReference;
import org.uddi4j.util.TModelBag;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Answers the UDDI v2 messages find_tModel/business/service/binding, get_*Detail, get_authToken,
 * discard_authToken, save_* and delete_* on http://localhost:port/inquiry and /publish. Starts
 * with the canonical tModels every v2 registry holds (OASIS technical note 2.0.2).
 */
public class UddiRegistry
{
  static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
  static final String OPERATOR = "localhost";

  private final HttpServer _server;
  private final Map<String, String> _publishers = new HashMap<String, String>();
  private final Set<String> _tokens = new HashSet<String>();
  private final Map<String, TModel> _tModels = new LinkedHashMap<String, TModel>();
  private final Set<String> _hiddenTModels = new HashSet<String>();
  private final Map<String, BusinessEntity> _businesses = new LinkedHashMap<String, BusinessEntity>();
  private final Map<String, BusinessService> _services = new LinkedHashMap<String, BusinessService>();
  private final Map<String, BindingTemplate> _bindings = new LinkedHashMap<String, BindingTemplate>();

  /** A UDDI error: errno and errCode of the dispositionReport. */
  static class Failure extends Exception
  {
    final int _errno;
    final String _code;

    Failure(int errno, String code, String text)
    {
      super(text);
      _errno = errno;
      _code = code;
    }
  }

  public UddiRegistry(int port) throws IOException
  {
    // Only these nine canonical tModels are seeded, and each carries just a key and a name. A real
    // UDDI v2 registry holds more canonical tModels and gives them categoryBags and overviewDocs.
    // As a result, a find_tModel that filters by category matches none of these seeded entries.
    String[][] canonical = {
      {"uuid:c1acf26d-9672-4404-9d70-39b756e62ab4", "uddi-org:types"},
      {"uuid:6e090afa-33e5-36eb-81b7-1ca18373f457", "uddi-org:wsdl:types"},
      {"uuid:d01987d1-ab2e-3013-9be2-2a66eb99d824", "uddi-org:xml:namespace"},
      {"uuid:2ec65201-9109-3919-9bec-c9dbefcaccf6", "uddi-org:xml:localName"},
      {"uuid:082b0851-25d8-303c-b332-f24a6d53e38e", "uddi-org:wsdl:portTypeReference"},
      {"uuid:4dc74177-7806-34d9-aecd-33c57dc3a865", "uddi-org:wsdl:categorization:protocol"},
      {"uuid:aa254698-93de-3870-8df3-a5c075d64a0e", "uddi-org:protocol:soap"},
      {"uuid:e5c43936-86e4-37bf-8196-1d04b35c0099", "uddi-org:wsdl:categorization:transport"},
      {"uuid:68de9e80-ad09-469d-8a37-088422bfbc36", "uddi-org:http"}};
    for (String[] t : canonical)
      _tModels.put(t[0], new TModel(t[0], t[1]));
    // Both the inquiry and publish endpoints are served over plain HTTP, bound to localhost. The
    // UDDI v2 specification instead requires the publishing API to run over HTTPS.
    _server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    _server.createContext("/inquiry", e -> handle(e, false));
    _server.createContext("/publish", e -> handle(e, true));
    _server.start();
  }

  public void addPublisher(String user, String password)
  {
    _publishers.put(user, password);
  }

  public String getInquiryURL()
  {
    return "http://localhost:" + _server.getAddress().getPort() + "/inquiry";
  }

  public String getPublishURL()
  {
    return "http://localhost:" + _server.getAddress().getPort() + "/publish";
  }

  public void stop()
  {
    _server.stop(0);
  }

  private void handle(HttpExchange exchange, boolean publish) throws IOException
  {
    int status = 200;
    byte[] bytes;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
      Document reply = factory.newDocumentBuilder().newDocument();
      Element envelope = reply.createElementNS(SOAP, "SOAP-ENV:Envelope");
      Element body = reply.createElementNS(SOAP, "SOAP-ENV:Body");
      envelope.appendChild(body);
      reply.appendChild(envelope);
      Element message = firstElement(firstElement(request.getDocumentElement()));
      try {
        UDDIElement answer;
        synchronized (this) {
          answer = publish ? publish(message) : inquire(message);
        }
        answer.saveToXML(body);
      } catch (Failure f) {
        status = 500;
        fault(body, f);
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(reply), new StreamResult(out));
      bytes = out.toByteArray();
    } catch (Exception e) {
      status = 500;
      // Any error other than a Failure produces a reply whose body is just the exception text, not
      // a SOAP fault. A real v2 registry would answer with a dispositionReport carrying
      // E_fatalError (10500).
      bytes = e.toString().getBytes("UTF-8");
    }
    exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
    exchange.getResponseHeaders().set("Connection", "close");
    exchange.sendResponseHeaders(status, bytes.length);
    OutputStream os = exchange.getResponseBody();
    os.write(bytes);
    os.close();
  }

  private static Element firstElement(Node parent)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) {
        if (!SOAP.equals(n.getNamespaceURI()) || !"Header".equals(n.getLocalName()))
          return (Element) n;
      }
    return null;
  }

  private static void fault(Element body, Failure f)
  {
    Document doc = body.getOwnerDocument();
    Element fault = doc.createElementNS(SOAP, "SOAP-ENV:Fault");
    Element code = doc.createElement("faultcode");
    code.setTextContent("SOAP-ENV:Client");
    Element string = doc.createElement("faultstring");
    string.setTextContent("Client Error");
    Element detail = doc.createElement("detail");
    fault.appendChild(code);
    fault.appendChild(string);
    fault.appendChild(detail);
    body.appendChild(fault);
    report(f._errno, f._code, f.getMessage()).saveToXML(detail);
  }

  private static DispositionReport report(int errno, String code, String text)
  {
    Result result = new Result(String.valueOf(errno));
    result.setErrInfo(new ErrInfo(code, text));
    Vector<Result> results = new Vector<Result>();
    results.add(result);
    DispositionReport report = new DispositionReport();
    report.setGeneric("2.0");
    report.setOperator(OPERATOR);
    report.setResultVector(results);
    return report;
  }

  // ----------------------------------------------------------------- inquiry

  private UDDIElement inquire(Element m) throws Exception
  {
    String name = m.getLocalName();
    if ("find_tModel".equals(name)) {
      FindTModel find = new FindTModel(m);
      TModelInfos infos = new TModelInfos();
      for (TModel t : _tModels.values()) {
        // Once maxRows entries are collected, further matches are skipped, but the list is not
        // marked truncated as a v2 registry marks it with truncated="true". The same applies to
        // the maxRows limits in find_business, find_service and find_binding.
        if (infos.size() >= max(find.getMaxRows()) || _hiddenTModels.contains(t.getTModelKey()))
          continue;
        if (find.getName() != null && !names(find.getFindQualifiers(), find.getName().getText(), t.getName()))
          continue;
        if (!categories(find.getCategoryBag(), t.getCategoryBag()) || !identifiers(find.getIdentifierBag(), t.getIdentifierBag()))
          continue;
        infos.add(new TModelInfo(t.getTModelKey(), t.getNameString()));
      }
      return new TModelList(OPERATOR, infos);
    }
    if ("find_business".equals(name)) {
      FindBusiness find = new FindBusiness(m);
      BusinessInfos infos = new BusinessInfos();
      for (BusinessEntity b : _businesses.values()) {
        if (infos.size() < max(find.getMaxRows()) && names(find.getFindQualifiers(), find.getNameVector(), b.getNameVector())
            && categories(find.getCategoryBag(), b.getCategoryBag()) && identifiers(find.getIdentifierBag(), b.getIdentifierBag()))
          infos.add(new BusinessInfo(b.getBusinessKey(), b.getNameString(), serviceInfos(b.getBusinessKey(), null)));
      }
      BusinessList list = new BusinessList();
      list.setOperator(OPERATOR);
      list.setBusinessInfos(infos);
      return list;
    }
    if ("find_service".equals(name)) {
      FindService find = new FindService(m);
      ServiceList list = new ServiceList();
      list.setOperator(OPERATOR);
      list.setServiceInfos(serviceInfos(find.getBusinessKey(), find));
      return list;
    }
    if ("find_binding".equals(name)) {
      FindBinding find = new FindBinding(m);
      Vector<BindingTemplate> found = new Vector<BindingTemplate>();
      for (BindingTemplate t : _bindings.values())
        if (found.size() < max(find.getMaxRows()) && t.getServiceKey().equals(find.getServiceKey()) && tModels(find.getTModelBag(), t))
          found.add(t);
      return bindingDetail(found);
    }
    if ("get_tModelDetail".equals(name)) {
      Vector<TModel> found = new Vector<TModel>();
      for (Object key : new GetTModelDetail(m).getTModelKeyStrings())
        found.add(lookup(_tModels, (String) key, "tModelKey"));
      TModelDetail detail = new TModelDetail();
      detail.setOperator(OPERATOR);
      detail.setTModelVector(found);
      return detail;
    }
    if ("get_businessDetail".equals(name)) {
      Vector<BusinessEntity> found = new Vector<BusinessEntity>();
      for (Object key : new GetBusinessDetail(m).getBusinessKeyStrings())
        found.add(business(lookup(_businesses, (String) key, "businessKey")));
      return businessDetail(found);
    }
    if ("get_serviceDetail".equals(name)) {
      Vector<BusinessService> found = new Vector<BusinessService>();
      for (Object key : new GetServiceDetail(m).getServiceKeyStrings())
        found.add(service(lookup(_services, (String) key, "serviceKey")));
      return serviceDetail(found);
    }
    if ("get_bindingDetail".equals(name)) {
      Vector<BindingTemplate> found = new Vector<BindingTemplate>();
      for (Object key : new GetBindingDetail(m).getBindingKeyStrings())
        found.add(lookup(_bindings, (String) key, "bindingKey"));
      return bindingDetail(found);
    }
    throw new Failure(10050, "E_unsupported", "Unsupported inquiry message " + name);
  }

  private ServiceInfos serviceInfos(String businessKey, FindService find)
  {
    ServiceInfos infos = new ServiceInfos();
    for (BusinessService s : _services.values()) {
      if (businessKey != null && businessKey.length() > 0 && !businessKey.equals(s.getBusinessKey()))
        continue;
      if (find != null && (infos.size() >= max(find.getMaxRows()) || !names(find.getFindQualifiers(), find.getNameVector(), s.getNameVector())
                           || !categories(find.getCategoryBag(), s.getCategoryBag())))
        continue;
      if (find != null && find.getTModelBag() != null) {
        boolean any = false;
        for (BindingTemplate t : _bindings.values())
          any |= t.getServiceKey().equals(s.getServiceKey()) && tModels(find.getTModelBag(), t);
        if (!any)
          continue;
      }
      ServiceInfo info = new ServiceInfo(s.getServiceKey(), s.getNameString());
      info.setBusinessKey(s.getBusinessKey());
      infos.add(info);
    }
    return infos;
  }

  private static int max(String maxRows)
  {
    return maxRows == null || maxRows.length() == 0 ? Integer.MAX_VALUE : Integer.parseInt(maxRows);
  }

  private static <T> T lookup(Map<String, T> map, String key, String type) throws Failure
  {
    T found = map.get(key);
    if (found == null)
      throw new Failure(10210, "E_invalidKeyPassed", "Unknown " + type + " " + key);
    return found;
  }

  /** v2 name match: leftmost and case-insensitive, '%' standing for any text; exactNameMatch and caseSensitiveMatch qualifiers. */
  private static boolean names(FindQualifiers qualifiers, String pattern, Name name)
  {
    if (name == null)
      return false;
    boolean exact = false, sensitive = false;
    if (qualifiers != null) {
      for (Object q : qualifiers.getFindQualifierVector()) {
        String v = ((org.uddi4j.util.FindQualifier) q).getText();
        exact |= "exactNameMatch".equals(v);
        sensitive |= "caseSensitiveMatch".equals(v);
      }
    }
    StringBuilder regex = new StringBuilder();
    for (String part : pattern.split("%", -1))
      regex.append(regex.length() == 0 && part.equals(pattern) ? Pattern.quote(part) : (regex.length() == 0 ? "" : ".*") + Pattern.quote(part));
    if (!exact)
      regex.append(".*");
    return Pattern.compile(regex.toString(), sensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(name.getText()).matches();
  }

  private static boolean names(FindQualifiers qualifiers, Vector patterns, Vector names)
  {
    if (patterns == null || patterns.isEmpty())
      return true;
    for (Object p : patterns)
      for (Object n : names == null ? new Vector() : names)
        if (names(qualifiers, ((Name) p).getText(), (Name) n))
          return true;
    return false;
  }

  private static boolean sameReference(KeyedReference wanted, KeyedReference had)
  {
    return eq(wanted.getTModelKey(), had.getTModelKey()) && eq(wanted.getKeyValue(), had.getKeyValue());
  }

  private static boolean eq(String a, String b)
  {
    return a == null ? b == null || b.length() == 0 : a.equalsIgnoreCase(b == null ? "" : b);
  }

  /** Every keyedReference asked for must be in the entity's categoryBag. */
  private static boolean categories(CategoryBag wanted, CategoryBag had)
  {
    if (wanted == null || wanted.size() == 0)
      return true;
    for (Object w : wanted.getKeyedReferenceVector()) {
      boolean found = false;
      for (Object h : had == null ? new Vector() : had.getKeyedReferenceVector())
        found |= sameReference((KeyedReference) w, (KeyedReference) h);
      if (!found)
        return false;
    }
    return true;
  }

  /** Any keyedReference asked for in the entity's identifierBag. */
  private static boolean identifiers(IdentifierBag wanted, IdentifierBag had)
  {
    if (wanted == null || wanted.getKeyedReferenceVector().isEmpty())
      return true;
    for (Object w : wanted.getKeyedReferenceVector())
      for (Object h : had == null ? new Vector() : had.getKeyedReferenceVector())
        if (sameReference((KeyedReference) w, (KeyedReference) h))
          return true;
    return false;
  }

  /** Every tModelKey asked for must be referenced by the binding. */
  private static boolean tModels(TModelBag wanted, BindingTemplate t)
  {
    if (wanted == null)
      return true;
    for (Object k : wanted.getTModelKeyVector()) {
      boolean found = false;
      if (t.getTModelInstanceDetails() != null)
        for (Object i : t.getTModelInstanceDetails().getTModelInstanceInfoVector())
          found |= ((TModelInstanceInfo) i).getTModelKey().equalsIgnoreCase(((org.uddi4j.util.TModelKey) k).getText());
      if (!found)
        return false;
    }
    return true;
  }

  private BusinessEntity business(BusinessEntity b)
  {
    BusinessServices services = new BusinessServices();
    for (BusinessService s : _services.values())
      if (b.getBusinessKey().equals(s.getBusinessKey()))
        services.add(service(s));
    b.setBusinessServices(services);
    return b;
  }

  private BusinessService service(BusinessService s)
  {
    BindingTemplates templates = new BindingTemplates();
    for (BindingTemplate t : _bindings.values())
      if (s.getServiceKey().equals(t.getServiceKey()))
        templates.add(t);
    s.setBindingTemplates(templates);
    return s;
  }

  private static BusinessDetail businessDetail(Vector<BusinessEntity> found)
  {
    BusinessDetail detail = new BusinessDetail();
    detail.setOperator(OPERATOR);
    detail.setBusinessEntityVector(found);
    return detail;
  }

  private static ServiceDetail serviceDetail(Vector<BusinessService> found)
  {
    ServiceDetail detail = new ServiceDetail();
    detail.setOperator(OPERATOR);
    detail.setBusinessServiceVector(found);
    return detail;
  }

  private static BindingDetail bindingDetail(Vector<BindingTemplate> found)
  {
    BindingDetail detail = new BindingDetail();
    detail.setOperator(OPERATOR);
    detail.setBindingTemplateVector(found);
    return detail;
  }

  // ----------------------------------------------------------------- publish

  private UDDIElement publish(Element m) throws Exception
  {
    String name = m.getLocalName();
    if ("get_authToken".equals(name)) {
      GetAuthToken get = new GetAuthToken(m);
      String password = _publishers.get(get.getUserID());
      if (password == null || !password.equals(get.getCred()))
        throw new Failure(10150, "E_unknownUser", "Unknown user or wrong password");
      String token = "authToken:" + UUID.randomUUID();
      _tokens.add(token);
      AuthToken reply = new AuthToken();
      reply.setOperator(OPERATOR);
      reply.setAuthInfo(token);
      return reply;
    }
    String token = null;
    for (Node n = m.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && "authInfo".equals(n.getLocalName()))
        token = n.getTextContent().trim();
    // The only check is that the token was issued by get_authToken and not yet discarded, and
    // tokens never expire. A real registry also rejects saves or deletes of entities that another
    // publisher owns, with E_userMismatch (10140).
    if (token == null || !_tokens.contains(token))
      throw new Failure(10120, "E_authTokenRequired", "Missing or unknown authInfo");
    if ("discard_authToken".equals(name)) {
      _tokens.remove(token);
      return report(0, "E_success", "");
    }
    if ("save_tModel".equals(name)) {
      Vector<TModel> saved = new Vector<TModel>();
      for (Object o : new SaveTModel(m).getTModelVector()) {
        TModel t = (TModel) o;
        t.setTModelKey(key(t.getTModelKey(), _tModels, "uuid:"));
        t.setOperator(OPERATOR);
        _tModels.put(t.getTModelKey(), t);
        _hiddenTModels.remove(t.getTModelKey());
        saved.add(t);
      }
      TModelDetail detail = new TModelDetail();
      detail.setOperator(OPERATOR);
      detail.setTModelVector(saved);
      return detail;
    }
    if ("save_business".equals(name)) {
      Vector<BusinessEntity> saved = new Vector<BusinessEntity>();
      for (Object o : new SaveBusiness(m).getBusinessEntityVector()) {
        BusinessEntity b = (BusinessEntity) o;
        b.setBusinessKey(key(b.getBusinessKey(), _businesses, ""));
        b.setOperator(OPERATOR);
        _businesses.put(b.getBusinessKey(), b);
        if (b.getBusinessServices() != null) {
          for (Object s : b.getBusinessServices().getBusinessServiceVector()) {
            ((BusinessService) s).setBusinessKey(b.getBusinessKey());
            saveService((BusinessService) s);
          }
        }
        saved.add(business(b));
      }
      return businessDetail(saved);
    }
    if ("save_service".equals(name)) {
      Vector<BusinessService> saved = new Vector<BusinessService>();
      for (Object o : new SaveService(m).getBusinessServiceVector())
        saved.add(service(saveService((BusinessService) o)));
      return serviceDetail(saved);
    }
    if ("save_binding".equals(name)) {
      Vector<BindingTemplate> saved = new Vector<BindingTemplate>();
      for (Object o : new SaveBinding(m).getBindingTemplateVector())
        saved.add(saveBinding((BindingTemplate) o));
      return bindingDetail(saved);
    }
    if ("delete_tModel".equals(name)) {
      for (Object key : new DeleteTModel(m).getTModelKeyStrings())
        _hiddenTModels.add(lookup(_tModels, (String) key, "tModelKey").getTModelKey());
      return report(0, "E_success", "");
    }
    if ("delete_business".equals(name)) {
      for (Object key : new DeleteBusiness(m).getBusinessKeyStrings()) {
        lookup(_businesses, (String) key, "businessKey");
        _businesses.remove(key);
        for (BusinessService s : new ArrayList<BusinessService>(_services.values()))
          if (key.equals(s.getBusinessKey()))
            deleteService(s.getServiceKey());
      }
      return report(0, "E_success", "");
    }
    if ("delete_service".equals(name)) {
      for (Object key : new DeleteService(m).getServiceKeyStrings()) {
        lookup(_services, (String) key, "serviceKey");
        deleteService((String) key);
      }
      return report(0, "E_success", "");
    }
    if ("delete_binding".equals(name)) {
      for (Object key : new DeleteBinding(m).getBindingKeyStrings()) {
        lookup(_bindings, (String) key, "bindingKey");
        _bindings.remove(key);
      }
      return report(0, "E_success", "");
    }
    throw new Failure(10050, "E_unsupported", "Unsupported publish message " + name);
  }

  private static String key(String given, Map<String, ?> existing, String prefix) throws Failure
  {
    if (given == null || given.length() == 0)
      return prefix + UUID.randomUUID().toString().toUpperCase();
    if (!existing.containsKey(given))
      throw new Failure(10210, "E_invalidKeyPassed", "Unknown key " + given);
    return given;
  }

  private BusinessService saveService(BusinessService s) throws Failure
  {
    lookup(_businesses, String.valueOf(s.getBusinessKey()), "businessKey");
    s.setServiceKey(key(s.getServiceKey(), _services, ""));
    if (s.getBindingTemplates() != null) {
      List<BindingTemplate> previous = new ArrayList<BindingTemplate>();
      for (BindingTemplate t : _bindings.values())
        if (s.getServiceKey().equals(t.getServiceKey()))
          previous.add(t);
      for (BindingTemplate t : previous)
        _bindings.remove(t.getBindingKey());
      _services.put(s.getServiceKey(), s);
      for (Object t : s.getBindingTemplates().getBindingTemplateVector()) {
        ((BindingTemplate) t).setServiceKey(s.getServiceKey());
        saveBinding((BindingTemplate) t);
      }
    }
    _services.put(s.getServiceKey(), s);
    return s;
  }

  private BindingTemplate saveBinding(BindingTemplate t) throws Failure
  {
    lookup(_services, String.valueOf(t.getServiceKey()), "serviceKey");
    t.setBindingKey(key(t.getBindingKey(), _bindings, ""));
    _bindings.put(t.getBindingKey(), t);
    return t;
  }

  private void deleteService(String serviceKey)
  {
    _services.remove(serviceKey);
    for (BindingTemplate t : new ArrayList<BindingTemplate>(_bindings.values()))
      if (serviceKey.equals(t.getServiceKey()))
        _bindings.remove(t.getBindingKey());
  }
}
