/*
 * Renders a server-described radio button and reports each state change as an Event with Source
 * and State, sent at once when HasListeners is true and only logged otherwise; a server message
 * sets or clears it.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

public class CATXmlRadioButton extends Checkbox implements CATIXmlDialog, ItemListener {

 @Override
 public void init(CATJDialogConnection connection, CATIXmlDialog parent, CATXMLNode xdata) {
  _connection = connection;
  setLabel(xdata.getAttr("Title", "???"));
  _path = parent.getPath() + "/" + xdata.getAttr("Name", "");
  // Each button gets a group of its own, which processMessage uses to clear the selection.
  setCheckboxGroup(new CheckboxGroup());
  setEnabled(xdata.attrIs("Enable", "true"));
  _synchronous = xdata.attrIs("HasListeners", "true");
  addItemListener(this);
 }

 @Override
 public String getPath() {
  return _path;
 }

 @Override
 public CATIXmlDialog getChild(StringTokenizer path) {
  return null;
 }

 @Override
 public void itemStateChanged(ItemEvent e) {
  CATXMLNode res = new CATXMLNode("Event");
  res.setAttr("Source", _path);
  res.setAttr("State", getState() ? "true" : "false");
  if (_synchronous)
   _connection.sendEvent(res);
  else
   _connection.logEvent(res);
 }

 @Override
 public void processMessage(CATXMLNode mess) {
  // State true selects this button; any other value passes null, which deselects every box in the
  // group.
  getCheckboxGroup().setSelectedCheckbox(mess.attrIs("State", "true") ? this : null);
 }

 @Override
 public void commit() {
 }


// IMPLEMENTATION

 private boolean _synchronous = true;
 private String _path;
 private CATJDialogConnection _connection;
}
