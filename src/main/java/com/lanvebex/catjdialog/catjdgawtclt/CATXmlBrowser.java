/*
 * Builds a browser panel from an XML definition: a level-1 title label on top, a splitter below it
 * holding a tree and a property component, and an optional toolbar on the west side. The browser's
 * path is its parent's path plus its Name, and each child builds its own path from it. getChild
 * routes a path whose first token is "Tree" or "Property" to that child. processMessage opens a
 * URL in a window named after the path.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATSplitter;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * internal class : Browser component.
 */

public class CATXmlBrowser extends Panel implements CATIXmlDialog
{
  // --- internal ---

  // path
  private String _path ;

  // SideTree subcomponent
  private CATXmlTree _tree ;

  // Property subcomponent
  private CATIXmlDialog _property ;

  // connexion
  private CATJDialogConnection _connection ;

  // init method
  public void init(CATJDialogConnection conn, CATIXmlDialog parent, CATXMLNode definition) {
    _connection = conn ;

    // Example: parent path "/Main" and Name "Nav" give "/Main/Nav". A missing Name gives "/Main/".
    _path = parent.getPath() + "/" + definition.getAttr("Name", "") ;

    setLayout(new BorderLayout()) ;
    Panel mainPanel = new Panel() ;
    mainPanel.setLayout(new BorderLayout()) ;
    this.add("Center", mainPanel) ;

    CATXmlLabel title = new CATXmlLabel() ;
    // Writes the level into the shared definition node so that CATXmlLabel, which parses "Level"
    // with a default of 0, draws the title at level 1.
    definition.setAttr("Level", 1) ;
    title.init(conn, this, definition) ;
    mainPanel.add("North", title) ;

    CATSplitter splitter = new CATSplitter(conn.getTheme()) ;
    splitter.setOrientation(0) ;
    splitter.setDisplayArea(3) ;
    splitter.setResizeWeight(1.0F) ;
    mainPanel.add("Center", splitter) ;

    // Children are handled in document order. A child with no Name, or with an unrecognised Name,
    // is printed and skipped.
    for (Enumeration e = definition.getChildren() ; e.hasMoreElements() ; ) {
      CATXMLNode item = (CATXMLNode) e.nextElement() ;
      String name = item.getAttr("Name", null) ;
      if (name == null) {
        System.out.println("CATXmlBrowser: unknown CATBrowser sub-component: \n"+ item.toString(true, "| ")) ;
        continue ;
      }
      if (name.equals("Toolbar")) {
        CATXmlToolbar toolbar = new CATXmlToolbar() ;
        add("West", toolbar) ;
        toolbar.init(conn, this, item) ;
      }
      else if (name.equals("Property")) {
        // The connection's factory builds the property view. The object it returns must be both a
        // CATIXmlDialog and an AWT Component for the two casts to succeed.
        _property = (CATIXmlDialog) _connection.createComponent(item, this) ;
        splitter.setComponent2((Component) _property) ;
      }
      else if (name.equals("Tree")) {
        _tree = new CATXmlTree() ;
        _tree.init(conn, this, item) ;
        splitter.setComponent1(_tree) ;
      }
      else System.out.println("CATXmlBrowser: unknown CATBrowser sub-component: \n"+ item.toString(true, "| ")) ;
    }
    // Lays out the panel again now that all the subcomponents have been added.
    validate() ;
  }

  // access method
  public String getPath() { return _path ; }

  // call by events manager and tree to find subcomponent object
  public CATIXmlDialog getChild(StringTokenizer st) {
    // The tokenizer must hold at least one token, because nextToken throws when it is empty.
    String name = st.nextToken() ;
    if (name.equals("Tree")) {
      if (st.hasMoreElements()) return _tree.getChild(st) ;
      else return _tree ;
    }
    if (name.equals("Property")) {
      if (st.hasMoreElements()) return _property.getChild(st) ;
      else return _property ;
    }
    return null ;
  }

  // opens the message URL (or the default html page of the command) in a window named after the path
  public void processMessage(CATXMLNode msg) {
    // Any failure while building or opening the URL is printed and not passed to the caller.
    try {
      String s1 = msg.getAttr("URL", null) ;
      // Without a URL attribute, the address is the root URL followed by "/html?Root=" and the
      // Command attribute, or "none" if there is no Command.
      if (s1 == null) s1 = _connection.getRootUrl() + "/" + "html" + "?Root=" + msg.getAttr("Command", "none");
      // Example: "/Main/Nav" becomes "Main_Nav". The first character is dropped on the assumption
      // that it is the leading slash.
      String path = _path.substring(1).replace('/', '_') ;
      System.out.println("open URL ["+ s1 +"] in frame ["+ path +"]");
      _connection.openUrlWindow(path, s1) ;
    }
    catch (Exception exception) { exception.printStackTrace() ; }
  }

  // there are no data to retreive
  public void commit() {}
}
