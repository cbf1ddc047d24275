/*
 * Lays out child components on a CATAwtGridLayout in two passes over the same definition children.
 * The first pass creates a component for each child that is not a GC, Row or Column, and applies
 * the Row and Column weights. The second pass finds each GC's component by Name and gives it grid
 * constraints. Only components that receive a GC are kept in _children, and commit visits them in
 * GC order. getChild matches path tokens against the names of the panel's AWT children. The
 * DefaultButton is resolved only after both passes.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATAwtGridLayout;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.Component;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * internal : Frame component.
 */

public class CATXmlFrame extends Panel implements CATIXmlDialog
{
  // --- internal ---

  // path
  private String _path ;

  // children container
  private Vector _children ;

  // init method
  public void init(CATJDialogConnection conn, CATIXmlDialog parent, CATXMLNode definition) {
    // Lists the children to commit, filled only in the second pass.
    _children = new Vector() ;

    _path = parent.getPath() + "/" + definition.getAttr("Name", "") ;

    // Maps each Name to its component. With a duplicate Name the later component replaces the
    // earlier one, so a GC reaches only the last of them.
    Hashtable hdc = new Hashtable() ;
    CATAwtGridLayout hl = new CATAwtGridLayout() ;
    setLayout(hl) ;
    Enumeration e = definition.getChildren() ;

    // first phase - create subcomponents
    while (e.hasMoreElements()) {
      CATXMLNode desc = (CATXMLNode) e.nextElement() ;
      if (desc.tagIs("GC"))
        continue ;
      if (desc.tagIs("Row")) {
        // A non-numeric Y, X or W makes Integer.valueOf throw, which stops init.
        hl.setRowW(Integer.valueOf(desc.getAttr("Y", "0")), Integer.valueOf(desc.getAttr("W", "1"))) ;
        continue ;
      }
      if (desc.tagIs("Column")) {
        hl.setColumnW(Integer.valueOf(desc.getAttr("X", "0")), Integer.valueOf(desc.getAttr("W", "1"))) ;
        continue ;
      }
      Component component = conn.createComponent(desc, this) ;

      // A "-" label holds the place when the factory returns null, so its GC still has something
      // to position.
      if (component == null) {
        component = new Label("-") ;
      }

      add(component) ;
      // getChild finds components through getName, so every added component gets a name. A missing
      // Name becomes the empty string.
      component.setName(desc.getAttr("Name", "")) ;
      // The key defaults to "???" and not to the empty string. A GC with no Name therefore matches
      // the last child that had no Name.
      hdc.put(desc.getAttr("Name", "???"), component) ;
    }

    // second phase - define layout
    e = definition.getChildren() ;
    while (e.hasMoreElements()) {
      CATXMLNode dc = (CATXMLNode) e.nextElement() ;
      if (!dc.tagIs("GC"))
        continue ;

      Component component = (Component) hdc.get(dc.getAttr("Name", "???")) ;
      if (component != null) {
        String j = dc.getAttr("J", "") ,
               a = dc.getAttr("A", "") ;
        // Example: A="LT" and J="HV" give anchor flags 1|4=5 and justification flags 1|2=3.
        boolean shrink_h = j.indexOf("H") >= 0,
                shrink_v = j.indexOf("V") >= 0,
                anchor_l = a.indexOf("L") >= 0,
                anchor_r = a.indexOf("R") >= 0,
                anchor_t = a.indexOf("T") >= 0,
                anchor_b = a.indexOf("B") >= 0 ;

        // anchor flags: left 1, right 2, top 4, bottom 8 ; justification flags: horizontal 1, vertical 2
        GC gc = new GC(Integer.valueOf(dc.getAttr("X", "0")),
                       Integer.valueOf(dc.getAttr("Y", "0")),
                       Integer.valueOf(dc.getAttr("W", "0")),
                       Integer.valueOf(dc.getAttr("H", "0")),

                  ( anchor_l ? 1 : 0 ) |
                  ( anchor_r ? 2 : 0 ) |
                  ( anchor_t ? 4 : 0) |
                  ( anchor_b ? 8 : 0),

                  ( shrink_h ? 1 : 0 ) |
                  ( shrink_v ? 2 : 0 )
                  ) ;
        hl.setConstraints(component, gc) ;
        // A component without a GC stays laid out by default but is never committed.
        _children.addElement(component) ;
      }
    }

    String bname = definition.getAttr("DefaultButton", null) ;
    if (bname != null) {
      // The name may be a nested path, for example "Buttons/OK", resolved one token at a time
      // through getChild.
      StringTokenizer st = new StringTokenizer(bname, "/") ;
      CATIXmlDialog c = getChild(st) ;
      // Only a CATXmlButton is accepted. Any other match, or no match, leaves the default button
      // unset.
      if (c != null && c instanceof CATXmlButton) setDefaultButton((CATXmlButton) c) ;
    }
  }

  // access method
  public String getPath() { return _path ; }

  // call by events manager and tree to find subcomponent object
  public CATIXmlDialog getChild(StringTokenizer st) {
    String name = st.nextToken() ;
    Component[] components = getComponents() ;
    if (components == null)
      return null ;
    for (int i = 0 ; i < components.length ; i++) {
      // The first component whose name matches decides the result. Later components with the same
      // name are never reached.
      if (components[i].getName().equals(name)) {
        if (components[i] instanceof CATIXmlDialog) {
          if (!st.hasMoreTokens())
            return (CATIXmlDialog) components[i] ;
          return ((CATIXmlDialog) components[i]).getChild(st) ;
        } else {
          // A matching component that is not a dialog, such as the "-" placeholder, ends the
          // search with null.
          return null ;
        }
      }
    }
    return null ;
  }

  // a Frame never receive message, this method is only defined for usage simplification
  public void processMessage(CATXMLNode msg) { }

  // commit all the data coming from all the children
  public void commit() {
    Enumeration e = _children.elements() ;
    while (e.hasMoreElements()) {
      Object child = e.nextElement() ;
      // Each child commits in the order its GC was declared.
      if (child instanceof CATIXmlDialog) ((CATIXmlDialog) child).commit() ;
    }
  }

  // set the default button of the frame
  public void setDefaultButton(CATXmlButton button) {
    _defaultButton = button ;
  }

  // get the default button of the frame
  public CATXmlButton getDefaultButton() {
    return _defaultButton ;
  }

  // --- internal ---

  // the default button
  private CATXmlButton _defaultButton ;
}
