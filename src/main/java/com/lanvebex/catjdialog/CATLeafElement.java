package com.lanvebex.catjdialog;

/**
 * <p>Base class for all leaf element in CATJDialog system.</p>
 * <p>A leaf element cannot have children.</p>
 */
public class CATLeafElement extends CATDialog
{
  /**
   * Leaf element: it reports that it cannot hold children.
   */
  public CATLeafElement(CATDialog parent, String name)
  {
    super(parent, name);
  }

  //-----------------------------------------------------------------------------
  // Structure
  //-----------------------------------------------------------------------------
  protected boolean _supportsChildren()
  {
    // Returning false marks this element as unable to hold children.
    return false;
  }
}
