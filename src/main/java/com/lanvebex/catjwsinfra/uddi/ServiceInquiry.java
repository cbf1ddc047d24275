/*
 * Looks up, in the UDDI registry, the business services of the business entity cached by the
 * connection's inquiry proxy, and the binding templates of those services. Service searches are
 * scoped to that business key and to a category bag of the default category plus the WSDL
 * "service" entity type. Binding searches are filtered by the default category tModel key. Single
 * lookups return null on no match and the item on one match, and throw UDDIInquiryException on
 * duplicates. Registry failures are traced and rethrown as UDDIInquiryException. The list methods
 * all start from findServices.
 */
package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.uddiitf.IBindingTemplate;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.IName;
import com.lanvebex.uddiitf.IServiceInfo;

import java.util.Vector;

final class ServiceInquiry {
  private ServiceInquiry() {
  }

  /**
   * The bag always holds two keyed references, default category first, so found services must
   * carry both categories.
   */
  private static Vector computeBusinessServiceCategoryBag(Connection connection)
          throws UDDIInquiryException {
    IKeyedReference defaultCategoryBag
            = Utils.getDefaultCategoryKeyedReference(connection);

    IKeyedReference wsdlEntityTypeCategoryBag
            = Utils.getWSDLEntityTypeKeyedReference(connection, "service");

    Vector categoryBagVector = new Vector(2);
    categoryBagVector.addElement(defaultCategoryBag);
    categoryBagVector.addElement(wsdlEntityTypeCategoryBag);

    return categoryBagVector;
  }

  static IServiceInfo findService(Connection connection, String name)
          throws UDDIInquiryException {
    // The business key scopes the search, so without a cached business entity there is nothing to
    // search under.
    if (connection.getInquiryProxy().getBusinessEntityInfo() == null) {
      throw new UDDIInquiryException("Unable to fetch businessEntity information");
    }

    String businessKey = connection.getInquiryProxy().getBusinessEntityInfo().getBusinessKey();
    Vector serviceInfoVetor = new Vector(0);
    try {
      // Building the category bag sits inside the try, so a failure there is also reported as an
      // inquiry failure for this name.
      Vector categoryBagVector = computeBusinessServiceCategoryBag(connection);

      IName nameObject = connection.getFactory().createName(name, null);

      Vector searchNameVector = new Vector(1);
      searchNameVector.addElement(nameObject);

      // Integer.MAX_VALUE as the row limit means the registry is asked for all matches rather than
      // a truncated list.
      serviceInfoVetor = connection.getProxy().findService(
					businessKey, searchNameVector, categoryBagVector, null, null, Integer.MAX_VALUE)
					.getServiceInfos();
    } catch (Throwable e) {
      TraceUtils.traceException(Utils.getTrace(), e);
      throw new UDDIInquiryException(
              "Unable to fetch business service information for name: "
                      + name);
    }

    // Zero matches give null, one match gives that service, and two or more throw, because a name
    // must identify one service under this business.
    IServiceInfo serviceInfo = null;
    if (serviceInfoVetor.size() == 1) {
      serviceInfo = (IServiceInfo) serviceInfoVetor.elementAt(0);
    } else if (serviceInfoVetor.size() > 1) {
      throw new UDDIInquiryException(
              "A duplicate businessService has been found for name: "
                      + name + " and businessKey: " + businessKey);
    }

    return serviceInfo;
  }

  static Vector findServices(Connection connection)
          throws UDDIInquiryException {

    if (connection.getInquiryProxy().getBusinessEntityInfo() == null) {
      throw new UDDIInquiryException("Unable to fetch businessEntity information");
    }

    String businessKey = connection.getInquiryProxy().getBusinessEntityInfo().getBusinessKey();
    Vector serviceInfoVector = new Vector(0);
    try {
      Vector searchNameVector = new Vector(1);
      // The name % is used instead of a specific name, while the business key and category bag
      // still restrict the result.
      IName nameObject = connection.getFactory().createName("%", null);
      searchNameVector.addElement(nameObject);

      Vector categoryBagVector = computeBusinessServiceCategoryBag(connection);

      serviceInfoVector = connection.getProxy().findService(
					businessKey, searchNameVector, categoryBagVector, null, null, Integer.MAX_VALUE)
					.getServiceInfos();
    } catch (Throwable e) {
      TraceUtils.traceException(Utils.getTrace(), e);
      throw new UDDIInquiryException("Unable to fetch businessServices information");
    }

    return serviceInfoVector;
  }

  static Vector getServicesDetail(Connection connection)
          throws UDDIInquiryException {

    Vector serviceInfoVector = findServices(connection);
    Vector serviceKeyVector = new Vector(serviceInfoVector.size());

    for (int i = 0; i < serviceInfoVector.size(); i++) {
      IServiceInfo serviceInfo = (IServiceInfo) serviceInfoVector.elementAt(i);
      String serviceKey = serviceInfo.getServiceKey();

      serviceKeyVector.addElement(serviceKey);
    }

    Vector businessServiceDetailVector = new Vector(0);
    // With no services found, the detail call is skipped and an empty vector is returned rather
    // than sending an empty key list.
    if (serviceInfoVector.size() != 0) {
      try {
        businessServiceDetailVector
                = connection.getProxy().getServiceDetail(serviceKeyVector).getBusinessServices();
      } catch (Throwable e) {
        TraceUtils.traceException(Utils.getTrace(), e);
        throw new UDDIInquiryException("Unable to fetch businessServices information");
      }
    }

    return businessServiceDetailVector;
  }

  static IBindingTemplate findBinding(
          Connection connection, String serviceKey)
          throws UDDIInquiryException {

		// The default category tModel key is the only filter besides the service key, so bindings
		// without that tModel are not returned.
		String defaultCategoryTModelKey = TModelInquiry.findDefaultCategoryTModelInfo(connection).getTModelKey();

		if (defaultCategoryTModelKey == null) {
			throw new UDDIInquiryException("Unable to fetch default tModel category information");
		}

		Vector bindingInfoVector = new Vector(0);
		try {
			Vector tModelBagVector = new Vector(2);
			tModelBagVector.addElement(defaultCategoryTModelKey);

			bindingInfoVector = connection.getProxy().findBinding(null,serviceKey,tModelBagVector,Integer.MAX_VALUE)
					.getBindingTemplates();

		} catch (Throwable e) {
	    	TraceUtils.traceException(Utils.getTrace(), e);
			throw new UDDIInquiryException(
					"Unable to fetch bindingTemplate information for serviceKey: "
					+ serviceKey);
		}

		IBindingTemplate bindingTemplate = null;
		// Same rule as findService: none gives null, exactly one is returned, more than one throws
		// with the service key.
		if (bindingInfoVector.size() == 1) {
			bindingTemplate = (IBindingTemplate) bindingInfoVector.elementAt(0);
		} else if (bindingInfoVector.size() > 1) {
			throw new UDDIInquiryException(
					"A duplicate bindingTemplate has been found for serviceKey: "
					+ serviceKey);
		}

		return bindingTemplate;
  }


  static Vector findBindings(Connection connection)
          throws UDDIInquiryException {

    Vector serviceInfoVector = findServices(connection);
    Vector bindingTemplateVector = new Vector();

    for (int i=0, n=serviceInfoVector.size(); i<n; i++) {
      IServiceInfo serviceInfo = (IServiceInfo) serviceInfoVector.elementAt(i);
      String serviceKey = serviceInfo.getServiceKey();

      // One entry per service, in findServices order; a service without a matching binding adds a
      // null element, so callers must allow nulls.
      bindingTemplateVector.addElement(ServiceInquiry.findBinding(
					connection, serviceKey));
		}

    return bindingTemplateVector;
  }

}
