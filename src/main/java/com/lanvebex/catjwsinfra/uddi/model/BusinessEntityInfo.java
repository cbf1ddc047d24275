package com.lanvebex.catjwsinfra.uddi.model;

/**
 * The key and name are never checked, so a null or empty name is stored as given.
 */
public final class BusinessEntityInfo
{

  /** The UDDI key for this business entity. */
  private String _businessKey;
  /** The name of this business. */
  private String _businessName;
  /** A (potentially null) text description of this business entity. */
  private String _description;


  public void setBusinessKey(String key)
  {
    _businessKey = key;
  }

  public String getBusinessKey()
  {
    return _businessKey;
  }

  public void setBusinessName(String name)
  {
    _businessName = name;
  }

  public String getBusinessName()
  {
    return _businessName;
  }

  public void setDescription(String description)
  {
    _description = description;
  }

  public String getDescription()
  {
    return _description;
  }

}
