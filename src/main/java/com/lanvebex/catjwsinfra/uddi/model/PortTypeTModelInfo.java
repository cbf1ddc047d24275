/*
 * Mutable holder for a port-type t-model's key and name plus the target namespace and overview URL
 * of its WSDL interface, each set and read independently.
 */
package com.lanvebex.catjwsinfra.uddi.model;

public final class PortTypeTModelInfo
{

  /**
   * Every field is null until set, and the setters accept null or any string without checking.
   */
  private String _tModelKey;
  private String _tModelName;
  private String _wsdlItfTargetNamespace;
  private String _wsdlItfOverviewUrl;


  public void setTModelKey(String tModelKey)
  {
    _tModelKey = tModelKey;
  }

  public String getTModelKey()
  {
    return _tModelKey;
  }

  public void setTModelName(String tModelName)
  {
    _tModelName = tModelName;
  }

  public String getTModelName()
  {
    return _tModelName;
  }

  public void setWsdlItfTargetNamespace(String wsdlItfTargetNamespace)
  {
    _wsdlItfTargetNamespace = wsdlItfTargetNamespace;
  }

  public String getWsdlItfTargetNamespace()
  {
    return _wsdlItfTargetNamespace;
  }

  public void setWsdlItfOverviewUrl(String wsdlItfOverviewUrl)
  {
    _wsdlItfOverviewUrl = wsdlItfOverviewUrl;
  }

  public String getWsdlItfOverviewUrl()
  {
    return _wsdlItfOverviewUrl;
  }

}
