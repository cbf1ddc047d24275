package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATDialogFrame;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * internal : sub-dialog container.
 */

public class CATXmlDialogBox extends Panel implements CATIXmlDialog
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
    this.add("Center", frame) ;
    _path = parent.getPath() + "/" + definition.getAttr("Name", "") ;

    Enumeration e = definition.getChildren() ;
    // The first child is not turned into a component; only the second child becomes the content.
    if (e.hasMoreElements()) e.nextElement() ; // the first child is skipped
    if (e.hasMoreElements()) {
      CATXMLNode item = (CATXMLNode) e.nextElement() ;
      Component component = conn.createComponent(item, this) ;
      // When creation fails _child stays null, so getChild returns null and commit does nothing.
      if (component != null) {
        _child = (CATIXmlDialog) component ;
        frame.add(component) ;
      }
    }
  }

  // method used to access to a Path
  public String getPath() { return _path ; }

  // call by events manager and tree to find subcomponent object
  public CATIXmlDialog getChild(StringTokenizer st) {
    if (_child == null) return null ;
    // The token for the child's own name is consumed without being checked; any name leads to the
    // only child.
    st.nextToken() ;
    if (!st.hasMoreTokens()) return _child ;
    return _child.getChild(st) ;
  }

  // a DialogBox never receive message, this method is only defined for usage simplification
  public void processMessage(CATXMLNode msg) { }

  // commit all the data coming from all childs
  public void commit() { if (_child != null) _child.commit() ; }

  // --- internal ---

  // unique child container
  private CATIXmlDialog _child = null ;

  // connexion
  private CATJDialogConnection _connection = null ;
}
