/*
 * Mutable holder pairing a t-model key with its name; both start null and the setters store values
 * unchecked.
 */
package com.lanvebex.catjwsinfra.uddi.model;

public final class CategoryTModelInfo
{

  private String _tModelKey;
  private String _tModelName;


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

}
