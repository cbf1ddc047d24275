/*
 * Builds the uddi4j-backed implementations of the abstract factory's interfaces. Each create
 * method constructs a fresh uddi4j object and wraps it in the matching adaptor from this package.
 * createProxy configures a UDDIProxy with a transport class named in this package. A few methods
 * also fill in fields on the new object. createPublisherAssertion unwraps the adaptor passed to
 * it, so it needs a KeyedReferenceAdaptor.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IAccessPoint;
import com.lanvebex.uddiitf.IBindingTemplate;
import com.lanvebex.uddiitf.IBusinessEntity;
import com.lanvebex.uddiitf.IBusinessService;
import com.lanvebex.uddiitf.IDescription;
import com.lanvebex.uddiitf.IDiscoveryURL;
import com.lanvebex.uddiitf.IFindQualifier;
import com.lanvebex.uddiitf.IHostingRedirector;
import com.lanvebex.uddiitf.IInstanceDetail;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.IName;
import com.lanvebex.uddiitf.IOverviewDoc;
import com.lanvebex.uddiitf.IPublisherAssertion;
import com.lanvebex.uddiitf.ITModel;
import com.lanvebex.uddiitf.ITModelInstanceDetail;
import com.lanvebex.uddiitf.ITModelInstanceInfo;
import com.lanvebex.uddiitf.IUddiProxy;
import com.lanvebex.uddiitf.UddiFactory;

import java.net.MalformedURLException;
import java.util.Properties;
import java.util.Vector;

import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.Description;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.OverviewDoc;
import org.uddi4j.datatype.assertion.PublisherAssertion;
import org.uddi4j.datatype.binding.AccessPoint;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.HostingRedirector;
import org.uddi4j.datatype.binding.InstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.util.DiscoveryURL;
import org.uddi4j.util.FindQualifier;
import org.uddi4j.util.KeyedReference;

public class IbmUddiFactory extends UddiFactory {
	/**
	 * Each call builds a new proxy and wrapper; nothing is cached between calls.
	 */
	public IUddiProxy createProxy() {
		Properties props = new Properties();
		try {
			// This is the uddi4j property that selects the transport implementation; here it names
			// a class in this package. It is put into the Properties before the proxy is
			// constructed from them.
			props.put("org.uddi4j.TransportClassName", "com.lanvebex.uddiibm.CatHttpTransport");
			UDDIProxy proxy = new UDDIProxy(props);
			return new UddiProxyAdaptor(proxy);
		} catch (MalformedURLException e) {
			e.printStackTrace();
            return null;
		}
	}

	public IFindQualifier createFindQualifier(String value) {
		return new FindQualifierAdaptor(new FindQualifier(value));
	}

	public IDiscoveryURL createDiscoveryURL(String text, String useType) {
		return new DiscoveryURLAdaptor(new DiscoveryURL(text, useType));
	}

	/**
	 * Returns an empty reference; the caller sets tModel key, key name and key value through the
	 * interface afterwards.
	 */
	public IKeyedReference createKeyedReference() {
		return new KeyedReferenceAdaptor(new KeyedReference());
	}

	public IName createName(String text, String lang) {
		return new NameAdaptor(new Name(text, lang));
	}

	public IDescription createDescription(String text, String lang) {
		return new DescriptionAdaptor(new Description(text, lang));
	}

	public IPublisherAssertion createPublisherAssertion(String fromKey, String toKey, IKeyedReference ref) {
		// The reference is cast to KeyedReferenceAdaptor and its wrapped KeyedReference is passed
		// to the new assertion. Any other IKeyedReference implementation throws
		// ClassCastException, and a null ref throws NullPointerException on the field access.
		return new PublisherAssertionAdaptor(new PublisherAssertion(fromKey, toKey, ((KeyedReferenceAdaptor) ref)._keyedReference));
	}

	public ITModel createTModel(String name) {
		// The cast selects the TModel constructor that takes two Strings. The key is left null and
		// only the name is set.
		return new TModelAdaptor(new TModel((String) null, name));
	}

	public IBusinessEntity createBusinessEntity() {
		return new BusinessEntityAdaptor(new BusinessEntity());
	}

	public IBusinessService createBusinessService(String serviceName, String businessKey, Vector bindingTemplates) {
		// Binding templates are set first, then a one-element names list, then the business key.
		// For example, serviceName "Quotes" gives a names vector holding one IName with text
		// Quotes and a null language.
		BusinessServiceAdaptor adaptor = new BusinessServiceAdaptor(new BusinessService());
		adaptor.setBindingTemplates(bindingTemplates);
		Vector names = new Vector(1);
        // createName with a null language gives a Name carrying only text.
        names.addElement(createName(serviceName, null));
		adaptor.setNames(names);
		adaptor.setBusinessKey(businessKey);
		return adaptor;
	}

	public IBindingTemplate createBindingTemplate() {
		return new BindingTemplateAdaptor(new BindingTemplate());
	}

	public IOverviewDoc createOverviewDoc() {
		return new OverviewDocAdaptor(new OverviewDoc());
	}

	public IAccessPoint createAccessPoint(String text, String useType) {
		return new AccessPointAdaptor(new AccessPoint(text, useType));
	}

	public IHostingRedirector createHostingRedirector() {
		return new HostingRedirectorAdaptor(new HostingRedirector());
	}

	public ITModelInstanceDetail createTModelInstanceDetail() {
		// The singular interface is backed by uddi4j's plural TModelInstanceDetails type;
		// createInstanceDetail below pairs IInstanceDetail with InstanceDetails the same way.
		return new TModelInstanceDetailAdaptor(new TModelInstanceDetails());
	}

	public ITModelInstanceInfo createTModelInstanceInfo() {
		return new TModelInstanceInfoAdaptor(new TModelInstanceInfo());
	}

	public IInstanceDetail createInstanceDetail() {
		return new InstanceDetailAdaptor(new InstanceDetails());
	}
}
