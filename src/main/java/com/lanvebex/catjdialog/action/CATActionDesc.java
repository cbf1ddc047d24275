package com.lanvebex.catjdialog.action;

/**
 * CATJDialog Action Description Used to describe Actions
 * @see        CATActionBroker
 * @see        CATIActionBroker
 * @see        CATIActionProvider
 * @see        CATActionBrokerImpl
 */
public class CATActionDesc {
  private String _name;
  private String _icon;

  /**
   * Construct an action description.
   *
   * @param  name action name.
   * @param  icon action icon.
   */
  public CATActionDesc(String name, String icon) {
    _name = name;
    _icon = icon;
  }

  // redefine the toString method to show the action name
  public String toString() { return "CATActionDesc name:"+ _name; }

  public String getName() { return _name; }
  public String getIcon() { return _icon; }
}
