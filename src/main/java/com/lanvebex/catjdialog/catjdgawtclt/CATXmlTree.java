/*
 * Displays a server-described tree inside a scroll frame and lets tree nodes fetch their children
 * and context menus from the server on demand. init wraps the description's grandchild element in
 * CATXmlTreeNodeImpl objects, which recursively wrap every preloaded child, then expands each node
 * whose children were supplied. The inner node class reads the outer widget's _path and
 * _connection to build its events, and a Refresh message replaces the whole root.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATITreeNode;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATITreeNodeCtxMenuExt;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATMenuItemDefaultImpl;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATPopupMenu;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATScrollFrame;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATTree;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtImage;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATIImageCollection;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CATXmlTree extends Panel implements CATIXmlDialog {

 public void init(CATJDialogConnection connection,CATIXmlDialog parent,CATXMLNode xdata) {
  _connection=connection;
  _hasPopup=xdata.attrIs("HasPopup", "true");
  _hasCallbackOnSelect=xdata.attrIs("HasCallbackOnSelect", "true");
  _displayRoot=xdata.attrIs("DisplayRoot", "true");
  _tree=new CATTree(connection.getTheme(),connection);
  _tree.setDisplayRoot(_displayRoot);
  setLayout(new BorderLayout());
  add("Center",new CATScrollFrame(connection.getTheme(),_tree));
  _path=parent.getPath()+"/"+xdata.getAttr("Name","");
  CATXmlTreeNodeImpl root=new CATXmlTreeNodeImpl(xdata.getFirstChild().getFirstChild());
  _tree.setRoot(root);
  // Only nodes built with children are expanded; branches loaded later stay closed.
  root.initExpand(_tree);
 }

 public String getPath() {
  return _path;
 }

 public CATIXmlDialog getChild(StringTokenizer path) {
  return null;
 }

 public void processMessage(CATXMLNode mess) {
  String type=mess.getAttr("Type", null);
  if(type==null) return;
  if(type.equals("Refresh")) {
   // Unlike init, the refresh takes the message's first child directly and does not expand any
   // node.
   CATXmlTreeNodeImpl root=new CATXmlTreeNodeImpl(mess.getFirstChild());
   _tree.setRoot(root);
  }else if(type.equals("Selection")) {
   
  }
 }

 public void commit() {
 }

// IMPLEMENTATION

 class CATXmlTreeNodeImpl implements CATITreeNode,ActionListener,CATITreeNodeCtxMenuExt {
  public CATXmlTreeNodeImpl(CATXMLNode xdata) {
   _node=xdata;
   _child=null;
   // Only a Node element with at least one child gets a child list; a Leaf or an empty Node keeps
   // _child null and is loaded later by GetChild.
   if(_node.tagIs("Node")) {
    Enumeration  e=_node.getChildren();
    if(e.hasMoreElements()) {
     _child=new Vector<CATXmlTreeNodeImpl>();
     for(;e.hasMoreElements();)
      _child.addElement(new CATXmlTreeNodeImpl((CATXMLNode) e.nextElement()));
    }
   }
  }
  
  public void initExpand(CATTree t) {
   if(_child==null) return;
   t.Expand(this);
   for(int i=0;i<_child.size();i++)
    _child.elementAt(i).initExpand(t);
  }
  
// CATITreeNode

  public String GetName() {
   return _node.getAttr("Label","");
  }

  public Image GetImage(CATIImageCollection awtcolor) {
   // The Icon attribute names a gif under resources/graphic, defaulting to File when absent.
   CATIImage img=_connection.getImage("resources/graphic/"+_node.getAttr("Icon","File")+".gif");
   return (img==null)?null:((CATAwtImage)img).getNative();
  }

  public Image GetOpenImage(CATIImageCollection awtcolor) {
   return GetImage(awtcolor);
  }

  public boolean IsLeaf() {
   return _node.tagIs("Leaf");
  }

  public Enumeration GetChild() {
   // Children are requested from the server only while _child is null; once a reply arrives they
   // are cached, but a reply without a first child leaves _child null so the next call asks again.
   if(_child==null) {
    CATXMLNode  msg=new CATXMLNode("EventLog");
    CATXMLNode  evt=new CATXMLNode("Event");
    msg.addNode(evt);
    evt.setAttr("Source",_path);
    evt.setAttr("Node",_node.getAttr("Key", "0"));
    // The request is an EventLog element whose single Event names this tree and the node Key, 0
    // when absent; the children are read from the reply's first child.
    CATXMLNode  res=_connection.request(msg).getFirstChild();
    if(res!=null) {
     _child=new Vector<CATXmlTreeNodeImpl>();
     for(Enumeration e=res.getChildren();e.hasMoreElements();)
      _child.addElement(new CATXmlTreeNodeImpl((CATXMLNode) e.nextElement()));
    }
   }
   // If the server returned nothing, _child is still null and an empty enumeration is returned.
   return (_child==null)?new Vector<CATXmlTreeNodeImpl>().elements():_child.elements();
  }
  
  public CATITreeNode getNodeForPath(String path) {
   return null;
  }
  
  public String getPathForNode(CATITreeNode node) {
   return null;
  }
  
  // MENU
  
  public void makeContextualMenu(CATPopupMenu popup) {
   if(!_hasPopup) return;
   CATXMLNode  msg=new CATXMLNode("EventLog");
   CATXMLNode  evt=new CATXMLNode("Event");
   msg.addNode(evt);
   evt.setAttr("Source",_path);
   evt.setAttr("Node",_node.getAttr("Key", "0"));
   evt.setAttr("Type", "Popup");
   // The menu description is two levels down in the reply; this node registers itself as listener
   // so a chosen item comes back to actionPerformed.
   CATXMLNode  res=_connection.request(msg).getFirstChild().getFirstChild();
   if(res!=null) {
    popup.setMenu(CATXmlMenuHelper.makeMenu(_connection,res));
    popup.addActionListener(this);
   }
   return;
  }
  
  public void actionPerformed(ActionEvent e) {
   CATXMLNode  res=new CATXMLNode("Event");
   res.setAttr("Source",_path);
   res.setAttr("Node",_node.getAttr("Key", "0"));
   // MenuItemSelected and Open both send a Command event, the former with the chosen item's ID;
   // Select sends or logs a SingleSelect; any other command sends nothing.
   if(e.getActionCommand().equals("MenuItemSelected")) {
    res.setAttr("Type","Command");
    res.setAttr("ID",(String)(((CATMenuItemDefaultImpl) e.getSource()).getID()));
    _connection.sendEvent(res);
   }else if(e.getActionCommand().equals("Open")) {
    if(!_hasPopup) return;
    res.setAttr("Type","Command");
    _connection.sendEvent(res);
   }else if(e.getActionCommand().equals("Select")) {
    res.setAttr("Type","SingleSelect");
    if(_hasCallbackOnSelect)
     _connection.sendEvent(res);
    else
     _connection.logEvent(res);
   }
  }

// IMPLEMENTATION

  private Vector<CATXmlTreeNodeImpl>   _child;
  private CATXMLNode                   _node;
 }
 
 // Attribute
 
 private CATTree _tree = null;
 private String _path;
 private CATJDialogConnection _connection;
 private boolean _hasPopup = false;
 private boolean _hasCallbackOnSelect = false;
 private boolean _displayRoot = true;

}
