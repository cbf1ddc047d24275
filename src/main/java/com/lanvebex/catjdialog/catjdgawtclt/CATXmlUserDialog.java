/*
 * Panel that hosts one dialog built by the connection from the description's first child element;
 * any further children are ignored. Path lookups and commit are forwarded to that child, and
 * update paints without clearing the background first.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class CATXmlUserDialog extends Panel implements CATIXmlDialog {

 @Override
 public void init(CATJDialogConnection connection,CATIXmlDialog parent,CATXMLNode xdata) {
  _connection=connection;
  setLayout(new BorderLayout());
  _path=parent.getPath()+"/"+xdata.getAttr("Name","");
  Enumeration children=xdata.getChildren();
  if (children.hasMoreElements()) {
    Component  c=connection.createComponent((CATXMLNode) children.nextElement(), this);
    if (c!=null) {
     // The created component must also implement CATIXmlDialog, since it is cast here.
     _child=(CATIXmlDialog)c;
     add("Center",c);
    }
  }
 }

 @Override
 public String getPath() {
  return _path;
 }

 @Override
 public CATIXmlDialog getChild(StringTokenizer path) {
  if(_child==null) return null;
  // The consumed token is not compared with anything; for tokens Form then Name, Form is skipped
  // and the child is asked for Name.
  path.nextToken();
  if(!path.hasMoreTokens()) return _child;
  return _child.getChild(path);
 }

 @Override
 public void processMessage(CATXMLNode mess) {
 }

 @Override
 public void commit() {
  if(_child!=null) _child.commit();
 }

 @Override
 public void update(Graphics g) {
  paint(g);
 }
 
 @Override
 public boolean isDoubleBuffered() {
  return true;
 }
 
 // IMPLEMENTATION
 
 private String _path;
 private CATIXmlDialog _child=null;
 private CATJDialogConnection _connection=null;
 
}
