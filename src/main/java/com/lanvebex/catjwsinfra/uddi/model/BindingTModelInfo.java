package com.lanvebex.catjwsinfra.uddi.model;

/**
 * Holds binding t-model information.
 *
 */
public final class BindingTModelInfo
{

  /**
   * Every field starts null and stays null until its setter runs, and no setter checks or trims
   * its argument, so callers must handle null from any getter.
   */
  private String _tModelKey;
  private String _tModelName;
  /**
   * The interface namespace and overview URL are kept apart from the key and name, and none of
   * these four fields is checked against the others.
   */
  private String _wsdlItfTargetNamespace;
  private String _wsdlItfOverviewUrl;


  /** Set the T-model key. */
  public void setTModelKey(String tModelKey)
  {
    _tModelKey = tModelKey;
  }

  /** Get the T-model key. */
  public String getTModelKey()
  {
    return _tModelKey;
  }

  /** Set the T-model name. */
  public void setTModelName(String tModelName)
  {
    _tModelName = tModelName;
  }

  /** Get the T-model name. */
  public String getTModelName()
  {
    return _tModelName;
  }


  /** Set the WSDL interface's target namespace. */
  public void setWsdlItfTargetNamespace(String wsdlItfTargetNamespace)
  {
    _wsdlItfTargetNamespace = wsdlItfTargetNamespace;
  }

  /** Get the WSDL interface's target namespace. */
  public String getWsdlItfTargetNamespace()
  {
    return _wsdlItfTargetNamespace;
  }


  /** Set the WSDL interface's overview URL. */
  public void setWsdlItfOverviewUrl(String wsdlItfOverviewUrl)
  {
    _wsdlItfOverviewUrl = wsdlItfOverviewUrl;
  }

  /** Get the WSDL interface's overview URL. */
  public String getWsdlItfOverviewUrl()
  {
    return _wsdlItfOverviewUrl;
  }


}
