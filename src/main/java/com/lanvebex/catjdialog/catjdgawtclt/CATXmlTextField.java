/*
 * Text input bound to a server-side field: init loads its text and options from the description,
 * and Enter either triggers the enclosing frame's default button or reports the text. commit logs
 * the text only when it differs from _value, the value last set by the server or already
 * committed.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

public class   CATXmlTextField extends   TextField implements CATIXmlDialog,ActionListener  {

 public void init(CATJDialogConnection connection,CATIXmlDialog parent,CATXMLNode xdata) {
  _path=parent.getPath()+"/"+xdata.getAttr("Name","");
  _synchronous=xdata.attrIs("HasTextFieldListeners", "true");
  _connection=connection;
  _value=xdata.getAttr("Text","");
  setText(_value);
  addActionListener(this);
  setBackground(((CATAwtColor)connection.getTheme().getColor("TextField.Background")).getNative());
  // Width is the column count, 8 when absent; a non-numeric value makes parseInt throw.
  setColumns(Integer.parseInt(xdata.getAttr("Width","8")));
  if(xdata.attrIs("Password", "true"))
   setEchoChar('*');
  // Enable controls editability rather than the enabled state, so the field stays enabled but
  // read-only.
  setEditable(xdata.attrIs("Enable","true"));
 }

 public String getPath() {
  return _path;
 }

 public CATIXmlDialog getChild(StringTokenizer path) {
  return null;
 }

 public void processMessage(CATXMLNode mess) {
  _value=mess.getAttr("Text","");
  setText(_value);
 }

 public void actionPerformed(ActionEvent e) {
  // Fire the enclosing frame's default button, if any
  CATXmlButton defaultButton=getDefaultButton(this);
  if(defaultButton!=null) {
   defaultButton.actionPerformed(e);
   return;
  } 
  CATXMLNode res=new CATXMLNode("Event");
  res.setAttr("Source",_path);
  res.setAttr("Text",this.getText());
  if(_synchronous)
   _connection.sendEvent(res);
  else
   _connection.logEvent(res);
 }

// PROTOCOL

 public void commit() {
  if(getText().equals(_value)) return;
  // Updating _value first keeps a second commit without edits from logging the same text again.
  _value=getText();
  CATXMLNode res=new CATXMLNode("Event");
  res.setAttr("Source",_path);
  res.setAttr("Text",this.getText());
  _connection.logEvent(res);
 }

// IMPLEMENTATION
  
 private static CATXmlButton getDefaultButton(Object component) {
  Container container=null;
  // Walks up the parent chain; a frame without a default button does not stop the search, so an
  // outer frame's button can be used.
  for(Object localComponent=component;localComponent!=null;localComponent=container){
   if (!(localComponent instanceof Component))
    return null;
   container = ((Component) localComponent).getParent();
   if(container instanceof CATXmlFrame) {
    if(((CATXmlFrame) container).getDefaultButton()!=null)
     return ((CATXmlFrame) container).getDefaultButton();
   }
  }
  return null;
 }
 private String  _path;
 private String  _value;
 private CATJDialogConnection _connection;
 private boolean _synchronous;
}
