package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATDialogFrame;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * internal : Frame component.
 */

public class CATXmlDialogFrame extends Panel implements CATIXmlDialog
{
  // --- internal ---

  // path
  private String _path ;

  // init method
  public void init(CATJDialogConnection conn, CATIXmlDialog parent, CATXMLNode definition) {
    _connection = conn ;
    setLayout(new BorderLayout()) ;
    CATDialogFrame frame = new CATDialogFrame(conn.getTheme()) ;
    frame.setTitle(definition.getAttr("Title", "")) ;
    add("Center", frame) ;
    _path = parent.getPath() + "/" + definition.getAttr("Name", "") ;
    Enumeration e = definition.getChildren() ;
    if (e.hasMoreElements()) {
      // Only the first child is built; any other children are ignored.
      Component component = conn.createComponent((CATXMLNode) e.nextElement(), this) ;
      if (component != null) {
        _child = (CATIXmlDialog) component ;
        frame.add(component) ;
      }
    }
  }

  // access method
  public String getPath() { return _path ; }

  // call by events manager and tree to find subcomponent object
  public CATIXmlDialog getChild(StringTokenizer st) {
    if (_child == null) return null ;
    // The child's name token is not compared, so any name reaches the single child.
    st.nextToken() ;
    if (!st.hasMoreTokens()) return _child ;
    return _child.getChild(st) ;
  }

  // a DialogFrame never receive message, this method is only defined for usage simplification
  public void processMessage(CATXMLNode msg) { }

  // commit all the data coming from the child
  public void commit() { if (_child != null) _child.commit() ; }

  // the unique child container
  private CATIXmlDialog _child = null ;

  // the component connection
  private CATJDialogConnection _connection = null ;
}
