/*
 * Reads summary information from a UDDI registry and turns it into the plain info objects of the
 * model package. Each public method hands the shared connection to TModelInquiry, BusinessInquiry,
 * InterfaceInquiry or ServiceInquiry. It then copies keys, names, overview URLs and category-bag
 * values into new info objects, or into new Vectors of them. The default category tModel and the
 * business entity are looked up lazily and kept in fields until clearCachedData is called. The
 * binding and service methods use the cached category key to tell a portType tModel instance apart
 * from the category one.
 */
package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjwsinfra.uddi.model.BindingTModelInfo;
import com.lanvebex.catjwsinfra.uddi.model.BindingTemplateInfo;
import com.lanvebex.catjwsinfra.uddi.model.BusinessEntityInfo;
import com.lanvebex.catjwsinfra.uddi.model.BusinessServiceInfo;
import com.lanvebex.catjwsinfra.uddi.model.CategoryTModelInfo;
import com.lanvebex.catjwsinfra.uddi.model.PortTypeTModelInfo;
import com.lanvebex.uddiitf.IBindingTemplate;
import com.lanvebex.uddiitf.IBusinessInfo;
import com.lanvebex.uddiitf.IBusinessService;
import com.lanvebex.uddiitf.IDescription;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.IName;
import com.lanvebex.uddiitf.IServiceInfo;
import com.lanvebex.uddiitf.ITModel;
import com.lanvebex.uddiitf.ITModelInfo;
import com.lanvebex.uddiitf.ITModelInstanceInfo;
import com.lanvebex.uddiitf.UddiException;

import java.util.Vector;

/**
 * Class implementing the core Db method allowing to get infra summary informations.
 */
public final class Inquiry
{
	/**
	 * Connection given to every inquiry helper call; it is set only by the package-private
	 * constructor and never replaced afterwards.
	 */
	private Connection _connection;

	/**
	 * Lazily filled caches for the two singleton lookups; null means not yet found, so both
	 * getters query the registry again while their field is null.
	 */
	private CategoryTModelInfo _cachedDefaultCategoryTModelInfo;
	private BusinessEntityInfo _cachedBusinessEntityInfo;

	/**
	 * Constructor.
	 * 
	 * @param connection
	 *            The UDDI connection
	 */
	Inquiry(Connection connection)
	{
		// The connection is stored without a null check, so a null connection only shows up on the
		// first inquiry call.
		_connection = connection;
	}

	/**
	 * Drops both cached results so the next getDefaultCategoryInfo or getBusinessEntityInfo call
	 * queries the registry again, picking up registry changes made since the first lookup.
	 */
	public void clearCachedData()
	{
		_cachedBusinessEntityInfo = null;
		_cachedDefaultCategoryTModelInfo = null;
	}

	/**
	 * Get infra default category information.
	 * 
	 * @return The info.
	 * @throws UDDIInquiryException
	 */
	public CategoryTModelInfo getDefaultCategoryInfo() throws UDDIInquiryException
	{
		// check if the result is already cached
		if (_cachedDefaultCategoryTModelInfo == null)
		{
			// Runs only while nothing is cached; when the helper returns null the field stays
			// null, so every later call repeats the lookup until a category is found.
			ITModelInfo tModelInfo = TModelInquiry.findDefaultCategoryTModelInfo(_connection);
			if (tModelInfo != null)
			{
				// The cached object is the one returned to every caller, so changes a caller makes
				// to it are seen by later callers until the cache is cleared.
				_cachedDefaultCategoryTModelInfo = new CategoryTModelInfo();
				_cachedDefaultCategoryTModelInfo.setTModelKey(tModelInfo.getTModelKey());
				// A tModel without a name yields a null tModel name instead of failing.
				String tModelName = (tModelInfo.getName() != null) ? tModelInfo.getName().getText() : null;
				_cachedDefaultCategoryTModelInfo.setTModelName(tModelName);
			}
			else
			{
				_cachedDefaultCategoryTModelInfo = null;
			}
		}
		return _cachedDefaultCategoryTModelInfo;
	}

	/**
	 * Get infra business entity information.
	 * 
	 * @return The info.
	 * @throws UDDIInquiryException
	 */
	public BusinessEntityInfo getBusinessEntityInfo() throws UDDIInquiryException
	{
		// check if the result is already cached
		if (_cachedBusinessEntityInfo == null)
		{
			// Same lazy pattern as the category: a null business result is not remembered and the
			// lookup is repeated on the next call.
			IBusinessInfo businessInfo = BusinessInquiry.findBusiness(_connection);
			if (businessInfo != null)
			{
				_cachedBusinessEntityInfo = new BusinessEntityInfo();
				_cachedBusinessEntityInfo.setBusinessKey(businessInfo.getBusinessKey());
				// A missing business name gives a null business name on the info object.
				String businessName = (businessInfo.getName() != null) ? businessInfo.getName().getText() : null;
				_cachedBusinessEntityInfo.setBusinessName(businessName);
				// only the first description is used
				if (businessInfo.getDescriptions().size() > 0)
				{
					// Description index 0 is taken when any exist; with no descriptions the info
					// keeps whatever default description BusinessEntityInfo has.
					IDescription description = (IDescription) businessInfo.getDescriptions().elementAt(0);
					_cachedBusinessEntityInfo.setDescription(description.getText());
				}
			}
			else
			{
				_cachedBusinessEntityInfo = null;
			}
		}
		return _cachedBusinessEntityInfo;
	}

	/**
	 * Get all infra portTypes keys.
	 * 
	 * @return The portTypes keys.
	 * @throws UDDIInquiryException
	 */
	public Vector getPortTypeTModelKeys() throws UDDIInquiryException
	{
		// Only the tModel keys are kept, in the order the helper returns them; an empty search
		// result gives an empty Vector.
		Vector portTypeTModelInfos = InterfaceInquiry.findPortTypeTModels(_connection);

		Vector portTypeTModelKeys = new Vector(portTypeTModelInfos.size());
		for (int i = 0; i < portTypeTModelInfos.size(); i++)
		{
			ITModelInfo portTypeTModelInfo = (ITModelInfo) portTypeTModelInfos.elementAt(i);
			portTypeTModelKeys.addElement(portTypeTModelInfo.getTModelKey());
		}
		return portTypeTModelKeys;
	}

	/**
	 * Get the key of an infra portType based on its name.
	 * 
	 * @param portTypeTModelName
	 *            The portType name to search.
	 * @return The portType key.
	 * @throws UDDIInquiryException
	 */
	public String getPortTypeTModelKey(String portTypeTModelName) throws UDDIInquiryException
	{
		if (portTypeTModelName == null)
			throw new NullPointerException("Missing required portType tModel name parameter");

		// Null name is rejected above with a NullPointerException; a name with no matching
		// portType tModel returns null here rather than throwing.
		ITModelInfo portTypeTModelInfo = InterfaceInquiry.findPortTypeTModel(_connection, portTypeTModelName);
		return (portTypeTModelInfo != null) ? portTypeTModelInfo.getTModelKey() : null;
	}

	/**
	 * Get all infra portType information.
	 * 
	 * @return The portType information.
	 * @throws UDDIInquiryException
	 */
	public Vector getPortTypeTModelInfos() throws UDDIInquiryException
	{
		// Unlike getPortTypeTModelKeys, this works on full tModel details, so overview document
		// and category bag are available for each entry.
		Vector pPortTypeTModels = InterfaceInquiry.getPortTypeTModelDetails(_connection);
		Vector portTypeTModelInfos = new Vector(pPortTypeTModels.size());
		for (int i = 0; i < pPortTypeTModels.size(); i++)
		{
			ITModel portTypeTModel = (ITModel) pPortTypeTModels.elementAt(i);
			PortTypeTModelInfo portTypeTModelInfo = new PortTypeTModelInfo();
			portTypeTModelInfo.setTModelKey(portTypeTModel.getTModelKey());
			portTypeTModelInfo.setTModelName(portTypeTModel.getName());
			// A tModel without an overview document gets a null WSDL interface URL.
			String wsdlItfOverviewURL = (portTypeTModel.getOverviewDoc() != null) ? portTypeTModel.getOverviewDoc()
					.getOverviewURL() : null;
			portTypeTModelInfo.setWsdlItfOverviewUrl(wsdlItfOverviewURL);
			// The category bag is scanned for entries whose key name is exactly "XML namespace";
			// other entries are ignored, and when several match the last value wins. For example,
			// refs [XML namespace=A, other=B, XML namespace=C] leave the target namespace as C.
			Vector keyRefs = portTypeTModel.getCategoryBag();
			for (int j = 0; j < keyRefs.size(); j++)
			{
				IKeyedReference keyRef = (IKeyedReference) keyRefs.elementAt(j);
				if ("XML namespace".equals(keyRef.getKeyName()))
					portTypeTModelInfo.setWsdlItfTargetNamespace(keyRef.getKeyValue());
			}
			portTypeTModelInfos.addElement(portTypeTModelInfo);
		}
		return portTypeTModelInfos;
	}

	/**
	 * Get the information of an infra portType based on its key.
	 * 
	 * @param portTypeTModelKey
	 *            The portType key to search.
	 * @return The portType information.
	 * @throws UDDIInquiryException
	 */
	public PortTypeTModelInfo getPortTypeTModelInfo(String portTypeTModelKey) throws UDDIInquiryException
	{
		// A null key is rejected with NullPointerException, while an unknown key simply yields a
		// null result.
		if (portTypeTModelKey == null)
			throw new NullPointerException("Missing required portType tModelKey parameter");

		ITModel portTypeTModel = InterfaceInquiry.getPortTypeTModelDetail(_connection, portTypeTModelKey);

		PortTypeTModelInfo portTypeTModelInfo = null;
		if (portTypeTModel != null)
		{
			portTypeTModelInfo = new PortTypeTModelInfo();
			portTypeTModelInfo.setTModelKey(portTypeTModel.getTModelKey());
			portTypeTModelInfo.setTModelName(portTypeTModel.getName());
			// Same mapping as in getPortTypeTModelInfos, applied to a single tModel fetched by
			// key.
			String wsdlItfOverviewURL = (portTypeTModel.getOverviewDoc() != null) ? 
					portTypeTModel.getOverviewDoc().getOverviewURL() : null;
			portTypeTModelInfo.setWsdlItfOverviewUrl(wsdlItfOverviewURL);
			Vector keyRefs = portTypeTModel.getCategoryBag();
			for (int i = 0; i < keyRefs.size(); i++)
			{
				IKeyedReference keyRef = (IKeyedReference) keyRefs.elementAt(i);
				if ("XML namespace".equals(keyRef.getKeyName()))
					portTypeTModelInfo.setWsdlItfTargetNamespace(keyRef.getKeyValue());
			}
		}
		return portTypeTModelInfo;
	}

	/**
	 * Get all keys of infra bindings.
	 * 
	 * @return The bindings keys.
	 * @throws UDDIInquiryException
	 */
	public Vector getBindingTModelKeys() throws UDDIInquiryException
	{
		// Mirrors getPortTypeTModelKeys for binding tModels: only keys are returned, in helper
		// order.
		Vector bindingTModelInfos = InterfaceInquiry.findBindingTModels(_connection);
		Vector bindingTModelKeys = new Vector(bindingTModelInfos.size());
		for (int i = 0; i < bindingTModelInfos.size(); i++)
		{
			ITModelInfo bindingTModelInfo = (ITModelInfo) bindingTModelInfos.elementAt(i);
			bindingTModelKeys.addElement(bindingTModelInfo.getTModelKey());
		}
		return bindingTModelKeys;
	}

	/**
	 * Get the key of an infra binding based on its name.
	 * 
	 * @param bindingTModelName
	 *            The binding name to search.
	 * @return The binding key.
	 * @throws UDDIInquiryException
	 */
	public String getBindingTModelKey(String bindingTModelName) throws UDDIInquiryException
	{
		if (bindingTModelName == null)
			throw new NullPointerException("Missing required binding tModel name parameter");

		// Returns null when no binding tModel has the given name.
		ITModelInfo bindingTModelInfo = InterfaceInquiry.findBindingTModel(_connection, bindingTModelName);
		return (bindingTModelInfo != null) ? bindingTModelInfo.getTModelKey() : null;
	}

	/**
	 * Get all infra binding information.
	 * 
	 * @return The binding information.
	 * @throws UDDIInquiryException
	 */
	public Vector getBindingTModelInfos() throws UDDIInquiryException
	{
		// Builds one BindingTModelInfo per binding tModel detail, with overview URL and values
		// taken from the category bag.
		Vector businessBindingTModels = InterfaceInquiry.getBindingTModels(_connection);
		Vector businessBindingTModelInfos = new Vector(businessBindingTModels.size());
		for (int i = 0; i < businessBindingTModels.size(); i++)
		{
			ITModel bindingTModel = (ITModel) businessBindingTModels.elementAt(i);
			BindingTModelInfo bindingTModelInfo = new BindingTModelInfo();
			bindingTModelInfo.setTModelKey(bindingTModel.getTModelKey());
			bindingTModelInfo.setTModelName(bindingTModel.getName());
			String wsdlItfOverviewURL = (bindingTModel.getOverviewDoc() != null) ? bindingTModel.getOverviewDoc()
					.getOverviewURL() : null;
			bindingTModelInfo.setWsdlItfOverviewUrl(wsdlItfOverviewURL);
			Vector keyRefs = bindingTModel.getCategoryBag();
			for (int j = 0; j < keyRefs.size(); j++)
			{
				IKeyedReference keyRef = (IKeyedReference) keyRefs.elementAt(j);
				if ("XML namespace".equals(keyRef.getKeyName()))
					bindingTModelInfo.setWsdlItfTargetNamespace(keyRef.getKeyValue());
				else if ("WSDL portType reference".equals(keyRef.getKeyName()))
					bindingTModelInfo.setTModelKey(keyRef.getKeyValue());
			}
			businessBindingTModelInfos.addElement(bindingTModelInfo);
		}
		return businessBindingTModelInfos;
	}

	/**
	 * Get information of an infra binding based on its key.
	 * 
	 * @param bindingTModelKey
	 *            The binding key to get.
	 * @return The binding information.
	 * @throws UddiException
	 * @throws UDDIInquiryException
	 */
	public BindingTModelInfo getBindingTModelInfo(String bindingTModelKey) throws UddiException,
			UDDIInquiryException
	{
		// A null key raises NullPointerException; a key with no binding tModel gives a null
		// result.
		if (bindingTModelKey == null)
			throw new NullPointerException("Missing required portType tModelKey parameter");

		ITModel bindingTModel = InterfaceInquiry.getBindingTModelDetail(_connection, bindingTModelKey);

		BindingTModelInfo bindingTModelInfo = null;
		if (bindingTModel != null)
		{
			bindingTModelInfo = new BindingTModelInfo();
			bindingTModelInfo.setTModelKey(bindingTModel.getTModelKey());
			bindingTModelInfo.setTModelName(bindingTModel.getName());
			String wsdlItfOverviewURL = (bindingTModel.getOverviewDoc() != null) ? bindingTModel.getOverviewDoc()
					.getOverviewURL() : null;
			bindingTModelInfo.setWsdlItfOverviewUrl(wsdlItfOverviewURL);
			Vector keyRefs = bindingTModel.getCategoryBag();
			for (int i = 0; i < keyRefs.size(); i++)
			{
				IKeyedReference keyRef = (IKeyedReference) keyRefs.elementAt(i);
				if ("XML namespace".equals(keyRef.getKeyName()))
					bindingTModelInfo.setWsdlItfTargetNamespace(keyRef.getKeyValue());
				else if ("WSDL portType reference".equals(keyRef.getKeyName()))
					bindingTModelInfo.setTModelKey(keyRef.getKeyValue());
			}
		}
		return bindingTModelInfo;
	}

	/**
	 * Get all keys of registered services.
	 * 
	 * @return The service keys.
	 * @throws UDDIInquiryException
	 */
	public Vector getBusinessServiceKeys() throws UDDIInquiryException
	{
		// Service keys are copied in the order ServiceInquiry returns them.
		Vector services = ServiceInquiry.findServices(_connection);

		Vector serviceKeys = new Vector(services.size());
		for (int i = 0; i < services.size(); i++)
		{
			IServiceInfo service = (IServiceInfo) services.elementAt(i);
			serviceKeys.addElement(service.getServiceKey());
		}
		return serviceKeys;
	}

	/**
	 * Get the key of a service based on its name.
	 * 
	 * @param serviceName
	 *            The service name to search.
	 * @return The service key.
	 * @throws UDDIInquiryException
	 */
	public String getBusinessServiceKey(String serviceName) throws UDDIInquiryException
	{
		// Unlike the other lookups, a null name is reported as UDDIInquiryException rather than
		// NullPointerException, so callers catching only the checked exception still see it.
		if (serviceName == null)
			throw new UDDIInquiryException("Missing required service name parameter");

		// Null is returned when no service has the given name.
		IServiceInfo service = ServiceInquiry.findService(_connection, serviceName);
		return (service != null) ? service.getServiceKey() : null;
	}

	/**
	 * Get all registered services information.
	 * 
	 * @return The service information.
	 * @throws UDDIInquiryException
	 */
	public Vector getBusinessServices() throws UDDIInquiryException
	{
		// The default category is resolved once before the loop; through the cache, repeated calls
		// do not query it again.
		Vector iServices = ServiceInquiry.getServicesDetail(_connection);
		CategoryTModelInfo categoryTModel = getDefaultCategoryInfo();

		Vector businessServices = new Vector(iServices.size());
		for (int i = 0; i < iServices.size(); i++)
		{
			IBusinessService iService = (IBusinessService) iServices.elementAt(i);
			// name
			BusinessServiceInfo service = new BusinessServiceInfo();
			service.setServiceKey(iService.getServiceKey());
			Vector serviceNames = iService.getNames();
			// Only the first service name is used; a service with no names gets a null service
			// name.
			String serviceName = (serviceNames.size() > 0) ? ((IName) serviceNames.elementAt(0)).getText() : null;
			service.setServiceName(serviceName);
			// category
			Vector keyRefs = iService.getCategoryBag();
			for (int j = 0; j < keyRefs.size(); j++)
			{
				// The "XML namespace" reference fills the implementation target namespace, and the
				// service WSDL key name fills the implementation overview URL; for repeated keys
				// the last one wins.
				IKeyedReference keyRef = (IKeyedReference) keyRefs.elementAt(j);
				if ("XML namespace".equals(keyRef.getKeyName()))
					service.setWsdlImplTargetNamespace(keyRef.getKeyValue());
				else if ("urn:x-dassault-systemes:service:wsdl".equals(keyRef.getKeyName()))
					service.setWsdlImplOverviewUrl(keyRef.getKeyValue());
			}
			// binding
			Vector bindingTemplates = iService.getBindingTemplates();
			// Binding info is attached only when the service has exactly one binding template;
			// with zero or several templates the service is added without binding info.
			if (bindingTemplates.size() == 1)
			{
				IBindingTemplate bindingTemplate = (IBindingTemplate) bindingTemplates.elementAt(0);
				BindingTemplateInfo bindingTemplateInfo = new BindingTemplateInfo();
				bindingTemplateInfo.setBindingKey(bindingTemplate.getBindingKey());
				bindingTemplateInfo.setAccessPoint(bindingTemplate.getAccessPoint().getText());
				Vector tModelInstanceInfos = bindingTemplate.getTModelInstanceDetail().getTModelInstanceInfos();
				for (int j = 0; j < tModelInstanceInfos.size(); j++)
				{
					ITModelInstanceInfo tModelInstanceInfo = (ITModelInstanceInfo) tModelInstanceInfos.elementAt(j);
					// An instance carrying instance parameters is treated as the binding tModel,
					// and its parameters become the port name.
					String portName = (tModelInstanceInfo.getInstanceDetail() != null) ? tModelInstanceInfo
							.getInstanceDetail().getInstanceParams() : null;
					// Each tModel instance is classified. One with parameters sets port name and
					// binding tModel key; one without parameters sets the portType key unless its
					// key equals the default category key ignoring case. For example, instances
					// [K1 with params "PortA", K2, CAT] with category "cat" give port PortA,
					// binding K1 and portType K2.
					if (portName != null)
					{
						bindingTemplateInfo.setPortName(portName);
						bindingTemplateInfo.setBindingTModelKey(tModelInstanceInfo.getTModelKey());
					}
					else if (!tModelInstanceInfo.getTModelKey().equalsIgnoreCase(categoryTModel.getTModelKey()))
					{
						bindingTemplateInfo.setPortTypeTModelKey(tModelInstanceInfo.getTModelKey());
					}
				}
				service.setBindingTemplateInfo(bindingTemplateInfo);
			}
			businessServices.addElement(service);
		}
		return businessServices;
	}

	/**
	 * Get all services information matching with a port type key.
	 * 
	 * @param portTypeKey
	 *            the port type key to search.
	 * @return The service information.
	 * @throws UDDIInquiryException
	 */
	public Vector getBusinessServices(String portTypeKey) throws UDDIInquiryException
	{
		if (portTypeKey == null)
			throw new NullPointerException("Missing required portType parameter");

		// Filters the full list from getBusinessServices, so the whole registry is read on each
		// call.
		Vector allBusinessServices = getBusinessServices();
		Vector businessServices = new Vector(allBusinessServices.size());
		for (int i = 0; i < allBusinessServices.size(); i++)
		{
			BusinessServiceInfo businessService = (BusinessServiceInfo) allBusinessServices.elementAt(i);
			BindingTemplateInfo bindingTemplate = businessService.getBindingTemplateInfo();
			// The key match is exact and case-sensitive, unlike the case-insensitive category
			// comparison used when the portType key was assigned.
			if (portTypeKey.equals(bindingTemplate.getPortTypeTModelKey()))
			businessServices.addElement(businessService);
		}
		return businessServices;
	}

	/**
	 * Get all registered bindings information.
	 * 
	 * @return The bindings information.
	 * @throws UDDIInquiryException
	 */
	public Vector getBindingTemplates() throws UDDIInquiryException
	{
		// Unlike getBusinessServices, every binding template found is mapped, regardless of how
		// many belong to one service.
		Vector bindingTemplates = ServiceInquiry.findBindings(_connection);
		CategoryTModelInfo categoryTModel = getDefaultCategoryInfo();

		Vector bindings = new Vector(bindingTemplates.size());
		for (int i = 0; i < bindingTemplates.size(); i++)
		{
			IBindingTemplate bindingTemplate = (IBindingTemplate) bindingTemplates.elementAt(i);
			BindingTemplateInfo binding = new BindingTemplateInfo();
			binding.setBindingKey(bindingTemplate.getBindingKey());
			binding.setAccessPoint(bindingTemplate.getAccessPoint().getText());
			// The same instance classification as in getBusinessServices: an instance with
			// parameters gives port name and binding key, and a non-category instance without
			// parameters gives the portType key.
			Vector tModelInstanceInfos = bindingTemplate.getTModelInstanceDetail().getTModelInstanceInfos();
			for (int j = 0; j < tModelInstanceInfos.size(); j++)
			{
				ITModelInstanceInfo tModelInstanceInfo = (ITModelInstanceInfo) tModelInstanceInfos.elementAt(j);
				String portName = (tModelInstanceInfo.getInstanceDetail() != null) ? tModelInstanceInfo
						.getInstanceDetail().getInstanceParams()
						: null;
				if (portName != null)
				{
					binding.setPortName(portName);
					binding.setBindingTModelKey(tModelInstanceInfo.getTModelKey());
				}
				else if (!tModelInstanceInfo.getTModelKey().equalsIgnoreCase(categoryTModel.getTModelKey()))
				{
					binding.setPortTypeTModelKey(tModelInstanceInfo.getTModelKey());
				}
			}
			bindings.addElement(binding);
		}
		return bindings;
	}

	/**
	 * Get information of a binding.
	 * 
	 * @param serviceKey
	 *            The service key to search.
	 * @return The binding information.
	 * @throws UDDIInquiryException
	 */
	public BindingTemplateInfo getBindingTemplate(String serviceKey) throws UDDIInquiryException
	{
		if (serviceKey == null)
			throw new NullPointerException("Missing required serviceKey parameter");

		// The category is resolved before the binding lookup; a null result is returned when
		// either the category tModel or the service's binding is not found.
		CategoryTModelInfo categoryTModel = getDefaultCategoryInfo();
		IBindingTemplate bindingTemplate = ServiceInquiry.findBinding(_connection, serviceKey);

		BindingTemplateInfo bindingInfo = null;
		if ((categoryTModel != null) && (bindingTemplate != null))
		{
			bindingInfo = new BindingTemplateInfo();
			bindingInfo.setBindingKey(bindingTemplate.getBindingKey());
			bindingInfo.setAccessPoint(bindingTemplate.getAccessPoint().getText());
			// Instances are classified as in getBindingTemplates; when several instances qualify
			// for the same field, the last one overwrites earlier values.
			Vector tModelInstanceInfos = bindingTemplate.getTModelInstanceDetail().getTModelInstanceInfos();
			for (int i = 0; i < tModelInstanceInfos.size(); i++)
			{
				ITModelInstanceInfo tModelInstanceInfo = (ITModelInstanceInfo) tModelInstanceInfos.elementAt(i);
				String portName = (tModelInstanceInfo.getInstanceDetail() != null) ? tModelInstanceInfo
						.getInstanceDetail().getInstanceParams()
						: null;
				if (portName != null)
				{
					bindingInfo.setPortName(portName);
					bindingInfo.setBindingTModelKey(tModelInstanceInfo.getTModelKey());
				}
				else if (!tModelInstanceInfo.getTModelKey().equalsIgnoreCase(categoryTModel.getTModelKey()))
				{
					bindingInfo.setPortTypeTModelKey(tModelInstanceInfo.getTModelKey());
				}
			}
		}
		// Null when nothing matched, otherwise a freshly built info object that is not cached.
		return bindingInfo;
	}

}
