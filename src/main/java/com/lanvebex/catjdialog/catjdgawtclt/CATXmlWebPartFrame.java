/*
 * Wraps one server-built dialog in a titled CATWebPartFrame: the Title attribute labels the frame,
 * and only the first child element of the description is turned into a component and placed inside
 * it. Path lookups and commit are forwarded to that single child, and update paints without
 * clearing the background first.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATWebPartFrame;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class CATXmlWebPartFrame extends Panel implements CATIXmlDialog {

 @Override
 public void init(CATJDialogConnection connection,CATIXmlDialog parent,CATXMLNode xdata) {
  _connection=connection;
  setLayout(new BorderLayout());
  CATWebPartFrame wf=new CATWebPartFrame(connection.getTheme());
  wf.setTitle(xdata.getAttr("Title", ""));
  add("Center",wf);
  _path=parent.getPath()+"/"+xdata.getAttr("Name","");
  Enumeration children=xdata.getChildren();
  if (children.hasMoreElements()) {
    Component  c=connection.createComponent((CATXMLNode) children.nextElement(), this);
    if (c!=null) {
     _child=(CATIXmlDialog)c;
     wf.add(c);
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
  // The first token is skipped without being checked, so any name selects the single child; a lone
  // token returns the child itself.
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
