package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * internal : ComboBox (drop list) component
 */

public class CATXmlComboBox extends Choice implements CATIXmlDialog, ItemListener
{
  // --- internal ---

  // current selected item
  private String _value;

  // path
  private String _path ;

  // connection
  private CATJDialogConnection _connection ;

  // init method
  public void init(CATJDialogConnection conn, CATIXmlDialog parent, CATXMLNode definition) {
    _connection = conn ;
    Enumeration e = definition.getChildren() ;
    while (e.hasMoreElements()) {
      CATXMLNode item = (CATXMLNode) e.nextElement() ;
      // Only children tagged Item become entries, in document order; other tags are ignored.
      if (item.tagIs("Item")) {
        add(item.getAttr("Title", "")) ;
      }
    }
    _path = parent.getPath() + "/" + definition.getAttr("Name", "") ;
    // _value stores the initial selection, so commit only reports a real change.
    _value = definition.getAttr("Selection", "") ;
    select(_value) ;
    setBackground(((CATAwtColor)conn.getTheme().getColor("TextField.Background")).getNative());

    // Without HasComboBoxListeners="true" no listener is attached and a change reaches the command
    // only through commit.
    if (definition.getAttr("HasComboBoxListeners", "false").equals("true")) { addItemListener(this) ; }
  }

  // method used to access to a Path
  public String getPath() { return _path ; }

  // the component can not have a child, this method is only used for simplification
  public CATIXmlDialog getChild(StringTokenizer st) { return null ; }

  // the command update the selected item, simulate a User action
  public void processMessage(CATXMLNode definition) {
    // The selection changes here but _value does not, so the next commit reports this selection as
    // a change.
    select(definition.getAttr("Selection", "")) ;
  }

  // send the current selected item
  public void commit() {
    // Nothing is logged when the selection matches the last value sent or logged, so repeated
    // commits send no duplicates.
    if (!getSelectedItem().equals(_value)) {
      _value = getSelectedItem() ;
      CATXMLNode msg = new CATXMLNode("Event") ;
      msg.setAttr("Source", _path) ;
      msg.setAttr("Selection", _value) ;
      _connection.logEvent(msg);
    }
  }

  // send an event when selected item changes
  public void itemStateChanged(ItemEvent e) {
   // _value is updated before sending, so a later commit does not log this same selection again.
   _value = getSelectedItem() ;
   CATXMLNode msg = new CATXMLNode("Event") ;
   msg.setAttr("Source", _path) ;
   msg.setAttr("Selection", _value) ;
   _connection.sendEvent(msg);
  }
}
