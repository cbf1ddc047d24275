/*
 * Mutable binding template: binding and service keys, descriptions, access point, tModel instance
 * detail and hosting redirector, each with a getter and a setter.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IBindingTemplate {
	public String getBindingKey();

	public void setBindingKey(String value);

	public String getServiceKey();

	public void setServiceKey(String value);

	/**
	 * Raw Vector whose element type the interface does not fix, so elements come back as Object
	 * and must be cast.
	 */
	public Vector getDescriptions();

	public void setDescriptions(Vector value);

	public IAccessPoint getAccessPoint();

	public void setAccessPoint(IAccessPoint value);

	public ITModelInstanceDetail getTModelInstanceDetail();

	public void setTModelInstanceDetail(ITModelInstanceDetail value);

	public IHostingRedirector getHostingRedirector();

	public void setHostingRedirector(IHostingRedirector value);
}
