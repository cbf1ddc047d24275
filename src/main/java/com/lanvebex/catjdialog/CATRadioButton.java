/*
 * A dialog radio button that holds a title, an on/off state, an enable flag and an optional group.
 * State changes go through _internalSetState, which makes the group select this button when it
 * turns on; setState adds a refresh notification only when the state really changed. initFromXML
 * joins the group named by the Group attribute, which is kept in a session volatile property so
 * buttons of one session share it, and saveState/restoreState copy title, state, enable flag and
 * group as a four-element array.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATXMLNode;

public class CATRadioButton extends CATDialog {
   
  static CATNotification _stateChanged = new CATNotification("RadioButton State Changed");
  private String _title;
  private boolean _state = false;
  private boolean _enable = true;
  private CATRadioButtonGroup _group = null;
  
  public CATRadioButton(CATDialog parent, String name) {
    super(parent, name);
    // The title defaults to the NLS "Title" resource, with the widget name as the fallback.
    _title = getNLS("Title", name);
  }
  
  public void setGroup(CATRadioButtonGroup group) {
    _group = group;
  }
  
  public CATRadioButtonGroup getGroup() {
    return _group;
  }
  
  public boolean getState() {
    return _state;
  }
  
  public void setState(boolean state) {
    if (_internalSetState(null, state)) sendNotification(CATPrivate._refreshState);
  }

  
  // default is "true"
  public boolean getEnable() {
    return _enable;
  }
  
  /**
   * Only stores the flag; unlike setState and setTitle, no refresh notification is sent.
   */
  public void setEnable(boolean enable) {
    _enable = enable;
  }
  
  public String getTitle() {
    return _title;
  }
  
  /**
   * A null title is compared by reference and a non-null one by compareTo, so the refresh is sent
   * only when the value actually changes.
   */
  public void setTitle(String title) {
    if (title == null) {
      if (_title == null) return;
      _title = title;
      sendNotification(CATPrivate._refreshTitle);
      return;
    }
    if ((_title != null) && (title.compareTo(_title) == 0)) return;
    _title = title;
    sendNotification(CATPrivate._refreshTitle);
  }
  
  public CATNotification getStateChangedNotification() {
    return _stateChanged;
  }
  
  // Joins the radio button group named by the 'Group' attribute, shared through the session
  public void initFromXML(CATXMLNode definition) {
    String value;
    if ((value = definition.getAttr("Group", null)) == null) return;
    String gpName = value;
    _group = (CATRadioButtonGroup)getSession().getVolatileProperty(gpName);
    // Only a newly created group takes this button as its selection when its state is already
    // true; joining an existing group leaves that group's selection alone.
    if (_group == null) {
      _group = new CATRadioButtonGroup();      
      if (_state) _group.setSelection(this);
      getSession().setVolatileProperty(gpName, _group);
    }
  }
  
  public Object saveState() {
    // Booleans are stored as "true"/"false" strings, which restoreState parses back with
    // Boolean.valueOf.
    Object[] grab = new Object[4];
    grab[0] = _title;
    grab[1] = ""+_state;
    grab[2] = ""+_enable;
    grab[3] = _group;
    return grab;
  }
  
  public void restoreState(Object input) {
    // Input that is not an Object[] of length 4 is ignored and the current state stays unchanged.
    if (!(input instanceof Object[])) return;
    Object[] grab = (Object[])input;
    if (grab.length != 4) return;
    _title = (String)grab[0];
    _state = Boolean.valueOf((String)grab[1]).booleanValue();
    _enable = Boolean.valueOf((String)grab[2]).booleanValue();
    _group = (CATRadioButtonGroup)grab[3];
  }
  
  public void _internalRecordState(CATRecord res, boolean autoSwitch) {
    res.recordWidgetCheck(this, "State", new Boolean(getState()));
  }
  
  // Returns 'true' if the state changed
  public boolean _internalSetState(CATNotificationList list, boolean state) {
   // Turning the state off does not touch the group. The change notification and the recorded
   // SetState event are added only when a list is given, so setState, which passes null, only
   // triggers its own refresh.
   if (_state == state) return false;
   _state = state;
   if (state && (_group != null)) _group.setSelection(this);
   if (list != null) {
     list.add(this, getStateChangedNotification());
     if (getRecordSupport() != null)
       getRecordSupport().addEvent(this, "SetState", new Object[] { new Boolean(state) });
   }
   return true;
  } 
}
