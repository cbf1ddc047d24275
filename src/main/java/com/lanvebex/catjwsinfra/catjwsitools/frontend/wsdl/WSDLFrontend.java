/*
 * Builds one interface model from one or more WSDL sources. Each source is a WSDL location or a
 * UDDI "@serviceKey(key@inquiryURL)" escape, which resolveServiceEscape turns into the WSDL
 * overview URL of the registered service. parse reads each document and its imports through a
 * custom locator, merges their schema types into a fresh WSDLFactory, and turns every SOAP binding
 * into an interface of methods with parameters and return values. setOptions must run before
 * parse, because the namespace mappings, GUIDs and proxy credentials it stores are read during
 * parsing. Interfaces are cached per binding QName and pooled from all sources into a single
 * model.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyhttp.HttpConnection;
import com.lanvebex.catjwsinfra.CATServiceUtilities;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendBase;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendSpec;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.GUID;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.JavaType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IArrayType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IInterface;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModel;
import com.lanvebex.catjwsinfra.catjwsitools.model.IParameter;
import com.lanvebex.catjwsinfra.catjwsitools.model.IReplicaType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.uddiitf.IBindingTemplate;
import com.lanvebex.uddiitf.IBusinessService;
import com.lanvebex.uddiitf.IName;
import com.lanvebex.uddiitf.IOverviewDoc;
import com.lanvebex.uddiitf.IServiceDetail;
import com.lanvebex.uddiitf.ITModel;
import com.lanvebex.uddiitf.ITModelDetail;
import com.lanvebex.uddiitf.ITModelInstanceDetail;
import com.lanvebex.uddiitf.ITModelInstanceInfo;
import com.lanvebex.uddiitf.IUddiProxy;
import com.lanvebex.uddiitf.UddiFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.PortType;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.xml.WSDLLocator;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class WSDLFrontend extends FrontendBase 
{
	/**
	 * Trace channel used for import logging and for reporting the proxy credential setup.
	 */
	static final CATTrace _trace = CATTrace.getTrace("WSDLParser");

	/**
	 * Replaced for every source in parse, so processInterface always uses the factory of the
	 * source being read, and the final model is created by the factory of the last source.
	 */
	WSDLFactory                _factory;

	/**
	 * Binding QName to the interface built from it; a binding reached again, from the same or a
	 * later source, returns the cached IInterface. Never cleared, so it lasts across parse calls.
	 */
	Map                        _bindingToInterface;
	/**
	 * Namespace URI to package name, filled by -mapping options and handed to each WSDLFactory.
	 */
	Map                        _namespacePackageMap = new HashMap();
	/**
	 * Rebuilt by each parse; maps built-in scalar, string, date and array type QNames to the
	 * holder classes that in/out parameters of those types use.
	 */
	Map                        _qnameToHolderMap;

	/**
	 * Set only by setOptions; authenticationSetup installs an authenticator only when both _user
	 * and _password are non-null.
	 */
	String                     _user;
	String                     _password;
    /**
     * Java class name to GUID, filled by -guid options; processInterface looks up each interface's
     * Java name here, and setOptions rejects a second mapping for the same name.
     */
    private Map                _javaClassNameToGuid;


	public WSDLFrontend(FrontendSpec spec) 
	{
		super(spec);
		_bindingToInterface = new HashMap();
        _javaClassNameToGuid = new HashMap();
	}

	/**
	 * Sets up authentication, configures a reader with the schema extension, then for each source
	 * resolves a UDDI escape, reads the definition, builds a factory from its types and converts
	 * every binding. A WSDLException on any source stops the whole run with a FrontendException
	 * naming that source.
	 */
	public IModel parse(String[] source) throws FrontendException 
	{
		// Authentication proxy setup is done before any document is read.
		authenticationSetup(); 
		
		javax.wsdl.factory.WSDLFactory factory = null;
		try {
			factory = javax.wsdl.factory.WSDLFactory.newInstance();
		}
		catch (WSDLException badInstantiate) {
			throw new FrontendException("Unable to instantiate the WSDL parser", badInstantiate);
		}
		WSDLReader reader = factory.newWSDLReader();
		// With importDocuments on, the reader fetches imported documents through the locator,
		// which lets processTypes and getBindings walk definition.getImports.
		reader.setFeature("javax.wsdl.verbose", true);
		reader.setFeature("javax.wsdl.importDocuments", true);

		_qnameToHolderMap = new HashMap();
		_qnameToHolderMap.put(IType.BOOLEAN_QNAME, "com.lanvebex.catjwsinfra.catjwsitype.BooleanHolder");
		_qnameToHolderMap.put(IType.BYTE_QNAME,   "com.lanvebex.catjwsinfra.catjwsitype.ByteHolder");
		_qnameToHolderMap.put(IType.SHORT_QNAME,  "com.lanvebex.catjwsinfra.catjwsitype.ShortHolder");
		_qnameToHolderMap.put(IType.INT_QNAME,    "com.lanvebex.catjwsinfra.catjwsitype.IntHolder");
		_qnameToHolderMap.put(IType.LONG_QNAME,   "com.lanvebex.catjwsinfra.catjwsitype.LongHolder");
		_qnameToHolderMap.put(IType.FLOAT_QNAME,  "com.lanvebex.catjwsinfra.catjwsitype.FloatHolder");
		_qnameToHolderMap.put(IType.DOUBLE_QNAME, "com.lanvebex.catjwsinfra.catjwsitype.DoubleHolder");
		_qnameToHolderMap.put(IType.STRING_QNAME, "com.lanvebex.catjwsinfra.catjwsitype.StringHolder");
		_qnameToHolderMap.put(IType.DATETYPE_QNAME, "com.lanvebex.catjwsinfra.catjwsitype.GregorianCalendarHolder");

		_qnameToHolderMap.put(IArrayType.BOOLEANARRAY_QNAME, "com.lanvebex.catjwsinfra.catjwsitype.BooleanArrayHolder");
		_qnameToHolderMap.put(IArrayType.BYTEARRAY_QNAME,   "com.lanvebex.catjwsinfra.catjwsitype.ByteArrayHolder");
		_qnameToHolderMap.put(IArrayType.SHORTARRAY_QNAME,  "com.lanvebex.catjwsinfra.catjwsitype.ShortArrayHolder");
		_qnameToHolderMap.put(IArrayType.INTARRAY_QNAME,    "com.lanvebex.catjwsinfra.catjwsitype.IntArrayHolder");
		_qnameToHolderMap.put(IArrayType.LONGARRAY_QNAME,   "com.lanvebex.catjwsinfra.catjwsitype.LongArrayHolder");
		_qnameToHolderMap.put(IArrayType.FLOATARRAY_QNAME,  "com.lanvebex.catjwsinfra.catjwsitype.FloatArrayHolder");
		_qnameToHolderMap.put(IArrayType.DOUBLEARRAY_QNAME, "com.lanvebex.catjwsinfra.catjwsitype.DoubleArrayHolder");
		_qnameToHolderMap.put(IArrayType.STRINGARRAY_QNAME, "com.lanvebex.catjwsinfra.catjwsitype.StringArrayHolder");
		_qnameToHolderMap.put(IArrayType.DATETIMEARRAY_QNAME, "com.lanvebex.catjwsinfra.catjwsitype.GregorianCalendarArrayHolder");

		_qnameToHolderMap.put(IReplicaType.UNTYPED_QNAME,   "com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder");

		
		// Registers SchemaExtension as the deserializer and type for xsd:schema under wsdl:types,
		// so the extensibility elements of Types are SchemaExtension objects, which processTypes
		// casts to.
		QName schemaQName = new QName("http://www.w3.org/2001/XMLSchema", "schema");
		ExtensionRegistry registry = factory.newPopulatedExtensionRegistry();
		// The class objects are loaded once and kept in the static fields typesClass and
		// schemaExtensionClass.
		registry.registerDeserializer(
				typesClass == null ? (typesClass = loadClass("javax.wsdl.Types")) : typesClass,
				schemaQName,
				SchemaExtension.getDeserializer());

			registry.mapExtensionTypes(
					typesClass == null ? (typesClass = loadClass("javax.wsdl.Types")) : typesClass,
					schemaQName,
					schemaExtensionClass == null ? (schemaExtensionClass = loadClass("com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl.SchemaExtension")) : schemaExtensionClass);	
		reader.setExtensionRegistry(registry);

		// A cached interface returned again for a repeated binding is the same object, so the set
		// holds it only once.
		Set interfaces = new HashSet();
		String description = null;

		// Process each source separately.
		for (int i = 0; i < source.length; ++i) {
			try {

				// Resolve a UDDI @serviceKey escape, if any.
				UddiService serv = resolveServiceEscape(source[i]);
				// now process the wsdlurl if there is one.
				String wsdlurl = serv.wsdlURI != null ? serv.wsdlURI : source[i];
				Definition definition = reader.readWSDL(getLocator(wsdlurl));

				_factory = new WSDLFactory(processTypes(definition), _namespacePackageMap, _javaClassNameToGuid);

				// Overwritten on every iteration, so the model description comes from the last
				// source's documentation element.
				description = toDescription(definition.getDocumentationElement());
				Map bindings = getBindings(definition);
				Iterator it = bindings.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry)it.next();
					Binding binding = (Binding)entry.getValue();
					interfaces.add(processInterface(binding));
				}

			} catch (WSDLException badWSDL) {
				throw new FrontendException("WSDLFrontend error: Error while processing " + source[i], badWSDL);
			}
		}

		// The model's QName has only a local part, no namespace.
		return _factory.createModel( new QName("Default model"), description, null, interfaces);
	}

	/**
	 * Converts one SOAP binding into an interface: each binding operation becomes a method whose
	 * parameters and return value come from the RPC parts or from the document literal wrapper
	 * elements. The Java name and optional GUID are attached as a "java.type" extension, and the
	 * result is cached per binding QName.
	 */
	IInterface processInterface(Binding binding) throws FrontendException 
	{

		IInterface iface = (IInterface)_bindingToInterface.get(binding.getQName());
		if (iface != null) return iface;

		// Create the direction sets we use to flag parameters.
		TreeSet in = new TreeSet();
		in.add(IParameter.Direction.IN);
		TreeSet out = new TreeSet();
		out.add(IParameter.Direction.OUT);
		TreeSet inOut = new TreeSet();
		inOut.add(IParameter.Direction.IN);
		inOut.add(IParameter.Direction.OUT);

		// Build the list of interface methods.
		List bindingOperations = binding.getBindingOperations();
		List methods = new ArrayList(bindingOperations.size());
		for (int i = 0, count = bindingOperations.size(); i < count; ++i) {
			// Retrieve the next operation from the binding, and retrieve the corresponding operation from the
			// abstract interface.
			BindingOperation bindingOperation = (BindingOperation)bindingOperations.get(i);
			Operation operation = bindingOperation.getOperation();

			// The binding operation must have a SOAP operation extension.
			SOAPOperation extension = null;
			// The first SOAPOperation among the extensibility elements wins; a binding operation
			// without one fails the whole interface.
			List extensibilityElements = bindingOperation.getExtensibilityElements();
			for (int j = 0, count2 = extensibilityElements.size(); j < count2; ++j) {
				ExtensibilityElement extElem = (ExtensibilityElement)extensibilityElements.get(j);
				if (extElem instanceof SOAPOperation) {
					extension = (SOAPOperation)extElem;
					break;
				}
			}
			if (extension == null) throw new FrontendException("WSDLFrontend error:" +
					" unable to find soap operation for wsdl operation " + operation.getName());

			// Parse the style of the extension.
			IMethod.Style style = null;
			try {
				// Any style string that valueOf rejects with IllegalArgumentException becomes a
				// FrontendException.
				style = IMethod.Style.valueOf(extension.getStyle());
			} catch (IllegalArgumentException badStyle) {
				throw new FrontendException("WSDLFrontend error: unsupported style", badStyle);
			}

			// Parts present in both input and output become IN/OUT parameters; the first OUT-only part
			// becomes the return value.
			Map inParts = operation.getInput().getMessage().getParts();
			Map outParts = operation.getOutput() != null ? operation.getOutput().getMessage().getParts() : Collections.EMPTY_MAP;
			List parameters = null;
			IParameter returnValue = null;

			if (style.equals(IMethod.Style.RPC)) {
				// Process RPC format. There can be more than one parameter.
				parameters = new ArrayList(inParts.size());
				// getOrderedParts keeps the message's part order for the parameter list; the
				// inParts map is used only for name lookups.
				List ordered = operation.getInput().getMessage().getOrderedParts(null);
				for (int j = 0, count2 = ordered.size(); j < count2; ++j) {
					Part part = (Part)ordered.get(j);
					// Direction is decided by part name. For example, with input parts a, b and
					// output parts b, result: a is IN, b is IN/OUT, and result becomes the return
					// value.
					TreeSet partDirection = outParts.containsKey(part.getName()) ? inOut : in;
					QName typeName = getPartType(part);
					// A part with neither a type nor an element name is left out of the
					// parameters.
					if (typeName == null) continue;
					String parameterDescription = toDescription(part.getDocumentationElement()); 
					IType type = _factory.createType(typeName);
					IParameter param = _factory.createParameter(type, parameterDescription, null, new QName(part.getName()), partDirection);
					parameters.add(param);
					// In/out parameters get a Java holder type.
					if (partDirection == inOut) {
						JavaType javaType = (JavaType)type.getExtension("java.type");
						// Known types use the table built in parse; otherwise the name is the Java
						// type name plus "Array" per dimension plus "Holder". For example, Java
						// name Foo with two dimensions gives FooArrayArrayHolder.
						String holder = (String)_qnameToHolderMap.get(type.getName());
						if (holder == null) {
							StringBuffer value = new StringBuffer(javaType.getName());
							if (type instanceof IArrayType) for (int k = 0, count3 = ((IArrayType)type).getDimensions().size(); k < count3; ++k) value.append("Array");
							value.append("Holder");
							holder = value.toString();
						}
						// The holder is attached to the parameter, not to the type, so the shared
						// IType keeps its own Java type.
						param.addExtension("java.type", new JavaType(holder, "null", param));
					}
				}

				// Find the return value of the operation, if any.
				for (Iterator k = outParts.values().iterator(); k.hasNext(); ) {
					Part part = (Part)k.next();
					if (inParts.containsKey(part.getName())) continue;
					QName typeName = getPartType(part);
					IType type = _factory.createType(typeName);
					String parameterDescription = toDescription(part.getDocumentationElement()); 
					returnValue = _factory.createParameter(type, parameterDescription, null, new QName(part.getName()), out);
					break;
				}

			} else {

				// Process document literal format.
				parameters = new ArrayList();
				// Wrapped style requires exactly one input part declared by element. The output
				// may be absent, but if present it must also be a single element part.
				QName inputElementName = null;
				if (inParts.size() == 1) inputElementName = ((Part)inParts.values().iterator().next()).getElementName();
				if (inputElementName == null) throw new FrontendException("WSDLFrontend error:" +
						" invalid document literal wrapped operation input: " + operation.getName());
				QName outputElementName = null;
				if (outParts.size() == 1) outputElementName = ((Part)outParts.values().iterator().next()).getElementName();
				if (outputElementName == null && operation.getOutput() != null) throw new FrontendException("WSDLFrontend error:" +
						" invalid document literal wrapped operation output: " + operation.getName());

				// Add the IN and IN/OUT parameters; the first OUT-only parameter becomes the return value.
				List inElementParams = _factory.processDocumentLiteralWrappedPart(inputElementName);
				List outElementParams = outputElementName != null ? _factory.processDocumentLiteralWrappedPart(outputElementName) : Collections.EMPTY_LIST;
				for (int j = 0, count2 = inElementParams.size(); j < count2; ++j) {
					WSDLFactory.ParameterDescription paramDesc = (WSDLFactory.ParameterDescription)inElementParams.get(j);
					TreeSet paramDirections = outElementParams.contains(paramDesc) ? inOut : in;
					IType type = _factory.createType(paramDesc.getType());
					parameters.add(_factory.createParameter(type, paramDesc.getDescription(), null, new QName(paramDesc.getName()), paramDirections));
				}
				// As in RPC style, the first output entry not also in the input becomes the return
				// value, and any further ones are dropped.
				for (int j = 0, count2 = outElementParams.size(); j < count2; ++j) {
					WSDLFactory.ParameterDescription paramDesc = (WSDLFactory.ParameterDescription)outElementParams.get(j);
					if (inElementParams.contains(paramDesc)) continue;
					IType type = _factory.createType(paramDesc.getType());
					returnValue = _factory.createParameter(type, paramDesc.getDescription(), null, new QName(paramDesc.getName()), out);
					break;
				}
			}

			String methodDescription = toDescription(operation.getDocumentationElement()); 

			// Process the operation.
			methods.add(_factory.createMethod(new QName(operation.getName()),
					methodDescription, null, parameters, returnValue, extension.getSoapActionURI(), style));
		}

		// Build the interface from the associated port type. No numeric interface ID is assigned.
		PortType portType = binding.getPortType();
		String interfaceDescription = toDescription(portType.getDocumentationElement());
		// The -1 is passed to createInterface as the interface ID.
		int nonstandardInterfaceId = -1;
		iface = _factory.createInterface(portType.getQName(), interfaceDescription, null, methods, nonstandardInterfaceId);

		// Derive the Java name of the interface from the port type; its GUID comes from the -guid option mappings.
		String javaName = _factory.xsdToJava(portType.getQName());
		// Null when no -guid option named this Java class.
		GUID guid = (GUID)_javaClassNameToGuid.get(javaName);
		iface.addExtension("java.type",  new JavaType(javaName, "null", iface, guid));

		// Caching only after the interface is complete means a failed binding leaves nothing in
		// the cache.
		_bindingToInterface.put(binding.getQName(), iface);
		return iface;
	}

	/**
	 * Each map value is a String for a single occurrence or a List for repeated ones. -mapping and
	 * -guid accept both, while -user and -password reject a List as a duplicate. Unknown option
	 * names are ignored.
	 */
	public void setOptions(Map options) throws FrontendException 
	{
		String name;
		for (Iterator i = options.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry)i.next();
			name = (String)entry.getKey();

			if (name.equals("-mapping")) {
				List values;
				if (entry.getValue() instanceof String) values = Collections.singletonList(entry.getValue());
				else values = (List)entry.getValue();

				for (int j = 0, count = values.size(); j < count; ++j) {
					String value = (String)values.get(j);
					try {
						QName qname = QName.valueOf(value);
						// QName.valueOf parses "{ns}local", so "{urn:acme}com.acme.ws" maps
						// namespace urn:acme to package com.acme.ws. A later mapping for the same
						// namespace overwrites the earlier one.
						_namespacePackageMap.put(qname.getNamespaceURI(), qname.getLocalPart());
					} catch (IllegalArgumentException badMapping) {
						throw new FrontendException("WSDLFrontend error: Malformed mapping option " + values.get(j), badMapping);
					}
				}
			} else if (name.equals("-user")) {
				if (entry.getValue() instanceof String) _user = (String)entry.getValue();
				else throw new FrontendException("WSDLFrontend error: multiple -user options");
			} else if (name.equals("-password")) {
				if (entry.getValue() instanceof String) _password = (String)entry.getValue();
				else throw new FrontendException("WSDLFrontend error: multiple -password options");
			} else if (name.equals("-guid")) {
				List values;
				if (entry.getValue() instanceof String) values = Collections.singletonList(entry.getValue());
				else values = (List)entry.getValue();

				for (int j = 0, count = values.size(); j < count; ++j) {
					String value = (String)values.get(j);
					// Split at the first '/': "a.B/xyz" gives class a.B and GUID text xyz. A
					// missing slash or an empty class name is rejected; the GUID text is validated
					// by GUID.fromString.
					int index = value.indexOf('/');
					if (index == -1 || index == 0) throw new FrontendException("WSDLFrontend error: invalid -guid option " + value + ".");
					String key = value.substring(0, index);
					String guidString = value.substring(index + 1);
					// Because the map lives in the instance, a second setOptions call cannot
					// redefine a GUID already set.
					if (_javaClassNameToGuid.containsKey(key)) throw new FrontendException("WSDLFrontend error: GUID mapping already defined for " +
							key + ".");
					try {
						_javaClassNameToGuid.put(key, GUID.fromString(guidString));
					} catch (FrontendException badGuid) {
						throw new FrontendException("WSDLFrontend error: invalid -guid value " + guidString + ".", badGuid);
					}
				}
			}
		}
	}

	/**
	 * Walks the definition and every imported definition with an explicit stack, so each document
	 * is processed once and import cycles end. The root is read first and later documents
	 * overwrite earlier ones on equal keys, so an imported type wins over a root type of the same
	 * name.
	 */
	private Map processTypes(Definition definition) 
	{
		Map result = new HashMap();

		List definitions = new ArrayList();
		definitions.add(definition);
		Set visited = new HashSet();

		while (!definitions.isEmpty()) {
			definition = (Definition)definitions.remove(definitions.size() - 1);
			if (!visited.add(definition)) continue;
			Types types = definition.getTypes();
			if (types != null) {
				for (int j = 0, count = types.getExtensibilityElements().size(); j < count; ++j) {
					// Relies on the registry set up in parse, which maps xsd:schema under
					// wsdl:types to SchemaExtension.
					SchemaExtension schema = (SchemaExtension)types.getExtensibilityElements().get(j);
					result.putAll(schema.getTypes());
				}
			}

			Map imports = definition.getImports();
			if (imports != null) {
				Iterator it = imports.values().iterator();
				while (it.hasNext()) {
					List l = (List)it.next();
					for (int j = 0, count = l.size(); j < count; ++j) {
						// Definitions already visited are skipped when popped, so each document
						// is processed once.
						definitions.add(((Import)l.get(j)).getDefinition());
					}
				}
			}
		}

		return result;
	}

	/**
	 * Same stack traversal as processTypes, collecting bindings keyed by QName from the root and
	 * all imports; a binding QName defined twice keeps the one processed last.
	 */
	private Map getBindings(Definition definition) 
	{
		Map result = new HashMap();

		List definitions = new ArrayList();
		definitions.add(definition);
		Set visited = new HashSet();

		while (!definitions.isEmpty()) {
			definition = (Definition)definitions.remove(definitions.size() - 1);
			if (!visited.add(definition)) continue;
			result.putAll(definition.getBindings());

			Map imports = definition.getImports();
			if (imports != null) {
				Iterator it = imports.values().iterator();
				while (it.hasNext()) {
					List l = (List)it.next();
					for (int j = 0, count = l.size(); j < count; ++j) {
						definitions.add(((Import)l.get(j)).getDefinition());
					}
				}
			}
		}

		return result;
	}

	private static UddiService resolveServiceEscape(String source) 
	throws FrontendException 
	{
		UddiService serv = new UddiService();
		if (source.startsWith("@serviceKey(") && source.endsWith(")")) {
			// StringTokenizer drops empty tokens, so "@serviceKey(@u)" yields one token, and an
			// inquiry URL containing '@' yields more than two; both fail the size check.
			StringTokenizer tokenizer = new StringTokenizer(source.substring("@serviceKey(".length(), source.length() - 1), "@");
			List tokens = new ArrayList(2);
			while (tokenizer.hasMoreTokens()) tokens.add(tokenizer.nextToken());
			if (tokens.size() != 2) {
				throw new FrontendException("WSDLFrontend error: Malformed @serviceKey input " + source);
			}
			String serviceKey = (String)tokens.get(0);
			URL inquiryURL = null;
			try {
				inquiryURL = new URL((String)tokens.get(1));
			} catch (MalformedURLException badURL) {
				throw new FrontendException("WSDLFrontend error: @serviceKey invalid inquiry URL " + source, badURL);
			}
			IUddiProxy proxy = UddiFactory.getInstance().createProxy();
			try {
				proxy.setInquiryURL(inquiryURL.toExternalForm());

				// Resolve service.
				Vector serviceKeys = new Vector();
				serviceKeys.addElement(serviceKey);
				// Follows only first entries: the single business service (more than one is
				// treated as not found), its first name, first binding template, first tModel
				// instance and that tModel's overview document.
				IServiceDetail serviceDetail = proxy.getServiceDetail(serviceKeys);
				if (serviceDetail != null) {
					Vector businessServices = serviceDetail.getBusinessServices();
					if (businessServices != null && businessServices.size() == 1) {
						IBusinessService service = (IBusinessService)businessServices.elementAt(0);
						Vector serviceNames = service.getNames();
						if (serviceNames != null && serviceNames.size() > 0) {
							serv.serviceName = ((IName)serviceNames.elementAt(0)).getText();
						}
						Vector bindingTemplates = service.getBindingTemplates();
						if (bindingTemplates != null && bindingTemplates.size() > 0) {

							IBindingTemplate bindingTemplate = (IBindingTemplate)bindingTemplates.elementAt(0);
							if (bindingTemplate != null) {
								ITModelInstanceDetail tModelInstanceDetail = bindingTemplate.getTModelInstanceDetail();
								if (tModelInstanceDetail != null) {
									Vector tModelInstanceInfos = tModelInstanceDetail.getTModelInstanceInfos();
									if (tModelInstanceInfos != null && tModelInstanceInfos.size() > 0) {
										ITModelInstanceInfo modelInstanceInfo = (ITModelInstanceInfo)tModelInstanceInfos.elementAt(0);

										if (modelInstanceInfo != null) {
											serv.tModelKey = modelInstanceInfo.getTModelKey();
											Vector tModelKeys = new Vector();
											tModelKeys.addElement(serv.tModelKey);
											ITModelDetail tModelDetail = proxy.getTModelDetail(tModelKeys);
											if (tModelDetail != null) {

												Vector tModels = tModelDetail.getTModels();
												if (tModels != null && tModels.size() > 0) {

													ITModel tModel = (ITModel)tModels.elementAt(0);
													if (tModel != null) {
														serv.tModelName = tModel.getName();
														IOverviewDoc overviewDoc = tModel.getOverviewDoc();
														if (overviewDoc != null) {
															serv.wsdlURI = overviewDoc.getOverviewURL();
														}
													}

												}
											}
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception oups) {
				// Any failure inside the registry calls, including casts and proxy errors, is
				// wrapped with the service key and registry URL.
				throw new FrontendException("WSDLFrontend error: Unable to retrieve service " + serviceKey +
						" from registry " + inquiryURL, oups);
			}

			// An escape that resolves without an overview URL is an error rather than falling back
			// to reading the escape string as a location.
			if (serv.wsdlURI == null) throw new FrontendException("WSDLFrontend error: Unable to retrieve service " + serviceKey +
					" from registry " + inquiryURL);
		}

		return serv;
	}

	/**
	 * Authenticator.setDefault is process-wide, so once credentials are set every later
	 * password-protected connection in the JVM uses this authenticator. Any Throwable is printed
	 * and swallowed, so parsing goes on without authentication.
	 */
	private void authenticationSetup()
	{
		try {
			if(_user != null && _password != null)
			{
				//Set the default Authenticator.
				Authenticator.setDefault(new WSDLFrontendAuthenticator(this));
				if (_trace.isActivated()) {
					_trace.println("http.proxyType = " + System.getProperty("http.proxyType"));
					_trace.println("http.proxyPort = " + System.getProperty("http.proxyPort"));
					_trace.println("http.proxyHost = " + System.getProperty("http.proxyHost"));
					_trace.println("user = " + _user);
					// The password is never written to the trace, only a mask.
					_trace.println("password = ********");
				}
			}else
				 _trace.println("No proxy configuration defined");
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Results of a UDDI lookup; parse reads only wsdlURI.
	 */
	private static class UddiService {
		String serviceKey;
		String serviceName;
		String tModelKey;
		String tModelName;
		String wsdlURI;
	}

	/**
	 * Returns the file at path if it exists. Otherwise it finds where the name of the first
	 * CATInstallPath directory occurs in path and retries the remainder under each install path,
	 * returning the first that exists. If none matches, the original missing File is returned and
	 * the caller's open fails.
	 */
	public static File getFileInConcatenation(String path) throws IOException 
	{
		File result = new File(path);
		if (!result.exists()) {
			// We didn't find the file. We look in the install path for a corresponding file.
			CATServiceUtilities catServiceUtilities = null;
			CATEnvironment env = null;
			// The environment comes from the current session when there is one, else from
			// CATServiceUtilities.
			CATSession session = CATSession.getCurrentSession();
			if (session != null) env = session.getEnv();
			else {
				catServiceUtilities = CATServiceUtilities.getInstance();
				env = catServiceUtilities.getCurrentEnvironment();
			}

			List installPaths = Collections.EMPTY_LIST, parts;
			String relativePath = null;

			if (env != null) {
				String installPathString = env.getValue("CATInstallPath", null);
				parts = installPaths = MainUtils.split(installPathString, File.pathSeparator);
				if (parts.size() > 0) {
					String firstInstallPath = (String)parts.get(0);
					int index = firstInstallPath.lastIndexOf(File.separatorChar);
					if (index >= 0) {
						String installDirName = firstInstallPath.substring(index + 1);
						index = path.lastIndexOf(installDirName);
						// The extra 1 skips the separator after the directory name. With first
						// install path ending in R1 and path x/R1/doc/s.wsdl, relativePath is
						// doc/s.wsdl, then tried as <each install path>/doc/s.wsdl.
						if (index >= 0) relativePath = path.substring(index + 1 + installDirName.length());
					}
				}
			}

			if (relativePath != null) {
				for (int i = 0, count = installPaths.size(); i < count; ++i) {
					String testPath = installPaths.get(i) + File.separator + relativePath;
					File temp = new File(testPath);
					if (temp.exists()) {
						result = temp;
						break;
					}
				}
			}
		}
		if (result == null) throw new FileNotFoundException("Unable to find file " + path);

		return result;
	}

	/**
	 * Collects the text of an element and all its descendants, breadth first, collapsing
	 * whitespace runs inside each text node to single spaces. A null element gives "".
	 */
	static String toDescription(Element elem) 
	{
		StringBuffer result = new StringBuffer();
		if (elem != null) {
			List queue = new ArrayList();
			queue.add(elem);
			while (queue.size() > 0) {
				Node node = (Node)queue.remove(0);
				if (node.getNodeType() == Node.TEXT_NODE) {
					Text text = (Text)node;
					String data = text.getData();
					for (StringTokenizer tokenizer = new StringTokenizer(data); tokenizer.hasMoreTokens(); ) {
						result.append(tokenizer.nextToken());
						if (tokenizer.hasMoreTokens()) result.append(" ");
					}
				}
				NodeList nodeList = node.getChildNodes();
				for (int i = 0, count = nodeList.getLength(); i < count; ++i) queue.add(nodeList.item(i));
			}
		}

		return result.toString();
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error so it can be called from field
	 * initialisation expressions.
	 */
	static Class loadClass(String name) 
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException noClass) {
			throw new NoClassDefFoundError(noClass.getMessage());
		}
	}


	// Opens an input source for a file, HTTP(S) or other URL; HTTP goes through HttpConnection.
	static InputSource getInputSource(final String importURL) throws IOException 
	{
		
		InputSource baseInputSource = null;
		if (importURL != null) {
			// Scheme prefixes are matched case-insensitively, but the original string is used for
			// the path and URL.
			String lcImportURL = importURL.toLowerCase(); 
			if (lcImportURL.startsWith("file:")) {
				// "file:/x/y.wsdl" becomes the path "/x/y.wsdl", which may then be redirected to
				// an install path by getFileInConcatenation.
				String filePath = importURL.substring("file:".length());
				File importFile = getFileInConcatenation(filePath);
				if (_trace.isActivated()) {
					_trace.println("Import from file " + importFile.getAbsolutePath());
				}
				FileInputStream fis = new FileInputStream(importFile);
				baseInputSource = new InputSource(fis);
				// The system ID lets the XML parser resolve relative references in the document;
				// the generic URL branch below sets none.
				baseInputSource.setSystemId(importFile.getAbsolutePath());
			}
			else if (lcImportURL.startsWith("http:") || lcImportURL.startsWith("https:")) {
				if (_trace.isActivated()) {
					_trace.println("Import from HTTP " + importURL);
				}
				HttpConnection connection = new HttpConnection();
				baseInputSource = new InputSource(connection.getURLInputStream(importURL));
				baseInputSource.setSystemId(importURL);
			} else {
				if (_trace.isActivated()) {
					_trace.println("Import from url " + importURL);
				}
				URL url = new URL(importURL);
				baseInputSource = new InputSource(url.openStream());
			}
			
		}
		return baseInputSource;
	}

	
	/**
	 * Builds a locator rooted at base, accepting either a URL or a plain file path. The locator
	 * opens every document through getInputSource and resolves imports relative to the importing
	 * document.
	 */
	private WSDLLocator getLocator(String base) throws FrontendException 
	{
		// Try to create a valid URL. If base isn't already an URL, consider it to be a file
		// path and create a URL from it.
		try {
			URL tempBase = null;
			try {
				tempBase = new URL(base);
			} catch (MalformedURLException badURL) {
				// A string that is not a URL, such as a relative file path, is turned into a file:
				// URL against the working directory.
				tempBase = new File(base).toURL();
			}
			final URL baseURL = tempBase;
			
			return new WSDLLocator()	
			{ 
				// The last resolved import URI.
				URL _relativeURI ;

				public InputSource getBaseInputSource() { 
					InputSource baseIS = null;

					try {
						// The base document is reopened on each call; an I/O failure is printed
						// and null is returned to the reader.
						baseIS = WSDLFrontend.getInputSource(baseURL.toExternalForm());
					}
					catch(IOException badIS) {
						badIS.printStackTrace();
					}

					return baseIS;
				}

				public String getBaseURI() { 
					return baseURL.toExternalForm(); 
				}

				public InputSource getImportInputSource(String parentLocation, String importLocation) {

					InputSource importSource  = null;
					try {
						// parentLocation must itself be a URL; MalformedURLException is an
						// IOException, so a bad location also yields a null source.
						URL context = new URL(parentLocation);
						_relativeURI = new URL(context, importLocation);

						importSource = WSDLFrontend.getInputSource(_relativeURI.toExternalForm());
					}
					catch(IOException badIS) {
						badIS.printStackTrace();	
					}

					return importSource;
				}

				public String getLatestImportURI()
				{
					// Returns the URL resolved by the most recent getImportInputSource call.
					return _relativeURI.toExternalForm();
				}

				public void close() {}
			}; 
		} catch (MalformedURLException badURL) {
			throw new FrontendException("Invalid URL " + base, badURL);
		}
	}


	/**
	 * Prefers the type attribute, used by RPC parts, and falls back to the element name used by
	 * document parts; null if the part has neither.
	 */
	private static QName getPartType(Part part) 
	{
		QName typeName = part.getTypeName();
		if (typeName == null) typeName = part.getElementName();

		return typeName;
	}

	/**
	 * Filled lazily in parse by loadClass and reused by later parse calls.
	 */
	static Class typesClass, schemaExtensionClass;
}
