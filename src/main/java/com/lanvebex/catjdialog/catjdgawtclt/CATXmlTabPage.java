/*
 * Builds a tabbed page from a server description: a Title child names the tab, and every other
 * child is turned into a component by the connection and added under its Name. getChild resolves
 * slash-separated dialog paths through those named components, and commit is passed down to each
 * of them.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATTabPage;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;

public class CATXmlTabPage extends Panel implements CATIXmlDialog, ActionListener {
 @Override
 public void init(CATJDialogConnection connection, CATIXmlDialog parent, CATXMLNode xdata) {
  _tabpage = new CATTabPage(connection.getTheme());
  _path = parent.getPath() + "/" + xdata.getAttr("Name", "");
  setLayout(new BorderLayout());
  // Title and page
  for (Enumeration e = xdata.getChildren(); e.hasMoreElements();) {
   CATXMLNode item = (CATXMLNode) e.nextElement();
   if (item.tagIs("Title"))
    _tabpage.setTitle(item.getAttr("Name", ""), item.getAttr("NLS", ""));
   else {
    Component c = connection.createComponent(item, this);
    // The Name is set on the component as well as used as the tab key, because getChild matches
    // path tokens against Component.getName.
    if (c != null) {
     c.setName(item.getAttr("Name", ""));
     _tabpage.add(c, item.getAttr("Name", ""));
    }
   }
  }
  add("Center",_tabpage);
 }

 @Override
 public String getPath() {
  return _path;
 }

 @Override
 public CATIXmlDialog getChild(StringTokenizer path) {
  // Consumes one token per level; for tokens Page2 then Field, the component named Page2 is found
  // and, with a token left, asked for Field.
  String id = path.nextToken();
  Component[] cs = _tabpage.getChildren();
  if(cs==null) return null;
  for (int i = 0; i < cs.length; i++) {
   if (cs[i].getName().equals(id)) {
    if (cs[i] instanceof CATIXmlDialog){
     if (!path.hasMoreTokens())
      return (CATIXmlDialog) cs[i];
     return ((CATIXmlDialog) cs[i]).getChild(path);
    }
    return null;
   }
  }
  return null;
 }

 @Override
 public void processMessage(CATXMLNode mess) {
 }

 @Override
 public void commit() {
  Component[] cs = _tabpage.getChildren();
  if(cs==null) return;
  for (int i = 0; i < cs.length; i++)
   ((CATIXmlDialog) cs[i]).commit();
 }

 @Override
 public void actionPerformed(ActionEvent arg0) {
 }

 private String _path;
 private CATTabPage _tabpage;
}
