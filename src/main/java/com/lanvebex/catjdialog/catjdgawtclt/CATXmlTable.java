package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATScrollFrame;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATTable;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

public class CATXmlTable extends Panel implements CATIXmlDialog, ActionListener {

 public void init(CATJDialogConnection connection,CATIXmlDialog parent,CATXMLNode xdata) {
  _connection=connection;
  setLayout(new BorderLayout());
  _list=new CATTable(connection, xdata,connection.getTheme());
  add("Center",new CATScrollFrame(connection.getTheme(),_list));
  _path=parent.getPath()+"/"+xdata.getAttr("Name","");
  // A table with selection callbacks (HasCallbacks) sends its selected cell, one with cell
  // action callbacks (HasActionCallbacks) the cell clicked; with neither, the selection is only logged.
  _synchronous=xdata.attrIs("HasCallbacks", "true");
  _action=xdata.attrIs("HasActionCallbacks", "true");
  _list.addActionListener(this);
 }

 public String getPath() {
  return _path;
 }

 public CATIXmlDialog getChild(StringTokenizer path) {
  return null;
 }

 public void processMessage(CATXMLNode mess) {
  // the server sends the new content of the table in the event's UpdateRegion element
  CATXMLNode region=mess.getFirstChild();
  if(region!=null && region.tagIs("UpdateRegion"))
   _list.setContent(region);
 }

 public void commit() {
 }

 public void actionPerformed(ActionEvent e) {
  // The action command is "column,row"; splitting at the last comma keeps commas in the column
  // part, e.g. "A,B,7" gives C="A,B" and R="7".
  int   c=e.getActionCommand().lastIndexOf(',');
  // Commands without a comma are ignored and produce no event.
  if(c<0) return;
  CATXMLNode  res=new CATXMLNode("Event");
  res.setAttr("Source",_path);
  CATXMLNode  cell=new CATXMLNode(_action?"Action":"Cell");
  cell.setAttr("R",e.getActionCommand().substring(c+1));
  cell.setAttr("C",e.getActionCommand().substring(0,c));
  res.addNode(cell);
  if(_synchronous||_action)
   _connection.sendEvent(res);
  else
   _connection.logEvent(res);
 }
 
// CONNECTION

 private CATJDialogConnection  _connection;
 private boolean   _synchronous;
 private boolean   _action;
 private String   _path;
 private CATTable   _list;
}
