/*
 * Mutable holder for one business service's key, name, WSDL implementation overview URL and target
 * namespace, plus a single nested binding template.
 */
package com.lanvebex.catjwsinfra.uddi.model;

public final class BusinessServiceInfo
{

  /**
   * All fields start null and the setters accept any value without checks.
   */
  private String _serviceKey;
  private String _serviceName;
  private String _wsdlImplOverviewUrl;
  private String _wsdlImplTargetNamespace;
  /**
   * Holds at most one binding template; setting it again replaces the earlier one rather than
   * adding to it.
   */
  private BindingTemplateInfo _bindingTemplate;


  public void setServiceKey(String serviceKey)
  {
    _serviceKey = serviceKey;
  }

  public String getServiceKey()
  {
    return _serviceKey;
  }

  public void setServiceName(String serviceName)
  {
    _serviceName = serviceName;
  }

  public String getServiceName()
  {
    return _serviceName;
  }

  public void setWsdlImplOverviewUrl(String wsdlImplOverviewUrl)
  {
    _wsdlImplOverviewUrl = wsdlImplOverviewUrl;
  }

  public String getWsdlImplOverviewUrl()
  {
    return _wsdlImplOverviewUrl;
  }

  public void setWsdlImplTargetNamespace(String wsdlImplTargetNamespace)
  {
    _wsdlImplTargetNamespace = wsdlImplTargetNamespace;
  }

  public String getWsdlImplTargetNamespace()
  {
    return _wsdlImplTargetNamespace;
  }

  /**
   * Stores the caller's object itself, so later changes made through either reference show up in
   * both.
   */
  public void setBindingTemplateInfo(BindingTemplateInfo bindingTempInfo)
  {
    _bindingTemplate = bindingTempInfo;
  }

  public BindingTemplateInfo getBindingTemplateInfo()
  {
    return _bindingTemplate;
  }

}
