/*
 * Shows a server-described toolbar and acts as both the data model and the listener of the
 * CATToolbar view it creates. The view asks for commands, which are the child elements of the
 * description node kept in _node, and for each command's label and image; activating a command
 * sends an Event carrying the command's Item attribute, always through sendEvent.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATIToolbarListener;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATIToolbarModel;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATToolbar;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtImage;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class CATXmlToolbar extends Panel implements CATIXmlDialog, CATIToolbarModel, CATIToolbarListener {

 @Override
 public void init(CATJDialogConnection connection, CATIXmlDialog parent, CATXMLNode xdata) {
  _connection=connection;
  _path=parent.getPath()+"/"+xdata.getAttr("Name","");
  _node=xdata;
  setLayout(new BorderLayout());
  CATToolbar toolbar=new CATToolbar(
    ((CATAwtImage) connection.getImage("resources/graphic/Toolbar_Button.gif")).getNative(),
    ((CATAwtImage) connection.getImage("resources/graphic/Toolbar_ButtonH.gif")).getNative(),
    connection.getTheme(),this);
  toolbar.addToolbarListener(this);
  add("Center",toolbar);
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
 public void processMessage(CATXMLNode mess) {
 }

 @Override
 public void commit() {
 }

// CATIToolbarModel

 @Override
 public Enumeration getCommands() {
  // Returns a fresh enumeration of the stored node's children each time, so every child element is
  // offered as a command.
  return _node.getChildren();
 }

 @Override
 public String getTitle(Object command) {
  return ((CATXMLNode) command).getAttr("Label", "");
 }

 @Override
 public Image getImage(Object command) {
  // The Image attribute is passed to the connection as given; with none, the empty string is
  // requested.
  return ((CATAwtImage) _connection.getImage(((CATXMLNode) command).getAttr("Image", ""))).getNative();
 }

 @Override
 public void commandActivated(Object command) {
  CATXMLNode res=new CATXMLNode("Event");
  res.setAttr("Source",_path);
  res.setAttr("Item",((CATXMLNode) command).getAttr("Item", ""));
  _connection.sendEvent(res);
 }

// IMPLEMENTATION
 
 private String             _path;
 private CATJDialogConnection  _connection;
 private CATXMLNode        _node;
}
