/*
 * Mutable holder for one binding template's key, access point, port-type and binding t-model keys
 * and port name, filled field by field through paired setters and getters.
 */
package com.lanvebex.catjwsinfra.uddi.model;

/**
 * Fields start null and setters store whatever they are given, null included, with no checks, so a
 * getter returns null until its setter has run.
 */
public final class BindingTemplateInfo
{

  /** Binding template key. */
  private String _bindingKey;
  /** Service access point. */
  private String _accessPoint;
  /** Port type t-model key. */
  private String _portTypeTModelKey;
  /** Binding t-model key. */
  private String _bindingTModelKey;
  /** Service port name. */
  private String _portName;


  public void setBindingKey(String bindingKey)
  {
    _bindingKey = bindingKey;
  }

  public String getBindingKey()
  {
    return _bindingKey;
  }

  public void setAccessPoint(String accessPoint)
  {
    _accessPoint = accessPoint;
  }

  public String getAccessPoint()
  {
    return _accessPoint;
  }

  public void setPortTypeTModelKey(String portTypeTModelKey)
  {
    _portTypeTModelKey = portTypeTModelKey;
  }

  public String getPortTypeTModelKey()
  {
    return _portTypeTModelKey;
  }

  /**
   * Stores only a key string; no BindingTModelInfo object is held or checked here.
   */
  public void setBindingTModelKey(String bindingTModelKey)
  {
    _bindingTModelKey = bindingTModelKey;
  }

  public String getBindingTModelKey()
  {
    return _bindingTModelKey;
  }

  public void setPortName(String portName)
  {
    _portName = portName;
  }

  public String getPortName()
  {
    return _portName;
  }

}
