package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATButton;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * internal class : Button component
 */

public class CATXmlButton extends Panel implements CATIXmlDialog, ActionListener
{
  // --- internal ----

  // view
  private CATButton _button ;

  // path
  private String _path ;

  // connexion
  private CATJDialogConnection _connection ;

  // synchronous activation types
  private boolean _synchronous ;

  // initialisation
  public void init(CATJDialogConnection conn, CATIXmlDialog parent, CATXMLNode definition) {
    this.setLayout(new BorderLayout()) ;
    // A missing Title shows "???" on the button.
    _button = new CATButton(conn.getTheme(), definition.getAttr("Title", "???")) ;
    _connection = conn ;
    // With HasButtonListeners set to "true" a click is sent at once; otherwise it is only logged.
    _synchronous = definition.attrIs("HasButtonListeners", "true") ;
    _path = parent.getPath() + "/" + definition.getAttr("Name", "") ;
    _button.addActionListener(this) ;
    // The button is enabled only when Enable is exactly "true"; a missing attribute disables it.
    _button.setEnabled(definition.attrIs("Enable", "true")) ;
    add("Center", _button) ;
  }

  // access method used by the events manager
  public String getPath() { return _path ; }

  // event receive when button is clicked
  public void actionPerformed(ActionEvent e) {
    // The event holds only the source path, since a click has no value to carry.
    CATXMLNode msg = new CATXMLNode("Event") ;
    msg.setAttr("Source", _path) ;
    if (_synchronous) _connection.sendEvent(msg) ;
    else _connection.logEvent(msg) ;
  }

  // a Button can not have child, this method is only defined for usage simplification
  public CATIXmlDialog getChild(StringTokenizer st) { return null ; }

  // a Button never receive message, this method is only defined for usage simplification
  public void processMessage(CATXMLNode msg) { }

  // there are no data to retreive
  public void commit() {}
}
