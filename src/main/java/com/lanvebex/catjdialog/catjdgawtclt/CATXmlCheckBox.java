package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

/**
 * internal : CheckBox component.
 */

public class CATXmlCheckBox extends Checkbox implements CATIXmlDialog, ItemListener
{
  // --- internal ----

  // Path
  private String _path ;

  // Synchronous Event sending
  private boolean _synchronous = true ;

  // connection
  private CATJDialogConnection _connection ;

  // init method
  public void init(CATJDialogConnection conn, CATIXmlDialog parent, CATXMLNode definition) {
    _connection = conn ;
    setLabel(definition.getAttr("Title", "???")) ;
    _path = parent.getPath() + "/" + definition.getAttr("Name", "") ;
    setEnabled(definition.attrIs("Enable", "true")) ;
    // This overrides the field's initial true: without HasListeners="true" changes are only
    // logged.
    _synchronous = definition.attrIs("HasListeners", "true") ;
    addItemListener(this) ;
  }

  // access method
  public String getPath() { return _path ; }

  // it has no child
  public CATIXmlDialog getChild(StringTokenizer st) { return null ; }

  // listener : send an event
  public void itemStateChanged(ItemEvent e) {
    CATXMLNode msg = new CATXMLNode("Event") ;
    msg.setAttr("Source", _path) ;
    // The state goes as the text "true" or "false", the same form processMessage reads back.
    msg.setAttr("State", this.getState() ? "true" : "false") ;
    if (_synchronous) _connection.sendEvent(msg) ;
    else _connection.logEvent(msg) ;
  }

  // the command updates the check state
  public void processMessage(CATXMLNode msg) {
    // Any State other than "true", missing included, clears the box.
    setState(msg.attrIs("State", "true")) ;
  }

  // there are no data to retreive
  public void commit() {}
}
