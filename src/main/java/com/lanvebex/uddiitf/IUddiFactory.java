/*
 * Creates a registry proxy and the data objects its calls take, so callers work with interfaces
 * only.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IUddiFactory {

	public IUddiProxy createProxy();

	public IKeyedReference createKeyedReference();

	/**
	 * Name and description both take the text first, then the language.
	 */
	public IName createName(String value, String lang);

	public IDescription createDescription(String value, String lang);

	public ITModel createTModel(String value);

	public IOverviewDoc createOverviewDoc();

	public IBusinessEntity createBusinessEntity();

	/**
	 * Parameters are urlType, then text; IDiscoveryURL calls the first one its use type.
	 */
	public IDiscoveryURL createDiscoveryURL(String urlType, String text);
	
	public IBusinessService createBusinessService(String serviceKey, String businessKey, Vector identifierBag);
	
	public IBindingTemplate createBindingTemplate();
	
	/**
	 * URL type comes first; the IAccessPoint constants, such as HTTP, are the named values for it.
	 */
	public IAccessPoint createAccessPoint(String UrlType, String text);
	
	public IHostingRedirector createHostingRedirector();
	
	public ITModelInstanceDetail createTModelInstanceDetail();
	
	public ITModelInstanceInfo createTModelInstanceInfo();
	
	public IInstanceDetail createInstanceDetail();
	
	/**
	 * Builds an assertion directly from the three parts that IPublisherAssertion exposes.
	 */
	public IPublisherAssertion createPublisherAssertion(String fromKey, String toKey, IKeyedReference keyRef);
	
	/**
	 * The value is one qualifier name, such as an IFindQualifier constant; find calls take a
	 * Vector of these.
	 */
	public IFindQualifier createFindQualifier(String value);


}
