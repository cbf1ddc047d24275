/*
 * Mutable holder for a CATBaseDispatch reference; toString tags the value with a cast prefix, e.g.
 * < (CATBaseDispatch)null>.
 */
package com.lanvebex.javabridge;

public
class CATBaseDispatchHolder implements AutomationHolder
{
  public CATBaseDispatch value;

  public
  CATBaseDispatchHolder(CATBaseDispatch value)
  {
    this.value = value;
  }

  public CATBaseDispatchHolder() {}

  public String toString()
  {
    return "< (CATBaseDispatch)" + value + ">";
  }
}
