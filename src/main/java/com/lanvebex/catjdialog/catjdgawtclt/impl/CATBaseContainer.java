/*
 * Keeps a named node of a dialog tree that has no visual form. The node holds a parent reference
 * and a child list that is created lazily, builds its path from its parent's path, and resolves
 * slash-separated paths by matching child names. A child's name comes from getName here for
 * CATBaseContainer children and from Component.getName otherwise, so every other child must be an
 * AWT Component. init, processMessage and commit do nothing.
 */
package com.lanvebex.catjdialog.catjdgawtclt.impl;

import com.lanvebex.catjdialog.catjdgawtclt.CATIXmlDialog;
import com.lanvebex.catjdialog.catjdgawtclt.CATJDialogConnection;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.Component;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base implementation for containers.
 */
public class CATBaseContainer
  implements CATIXmlDialog {
    public CATBaseContainer(String name, CATIXmlDialog parent) {
      _name = name;
      _parent = parent;
    }

    public String toString() {
      return "CATBaseContainer ["+getPath()+"]";
    }

    /**
     * Gets a direct child.
     */
    public CATIXmlDialog getDirectChild(String name) {
      // The child list is created only by the first addChild, so null simply means no children
      // yet.
      if(_children == null) {
        return null;
      }
      for(int i = 0; i < _children.size(); i++) {
        CATIXmlDialog ch = (CATIXmlDialog)_children.elementAt(i);
        if((ch instanceof CATBaseContainer ? ((CATBaseContainer)ch).getName()
                                           : ((Component)ch).getName())
        .equals(name)) {
          return ch;
        }
      }
      return null;
    }

    public void addChild(CATIXmlDialog child) {
      if (_children == null) {
        _children = new Vector(1);
      }
      _children.addElement(child);
    }

    public void removeChild(CATIXmlDialog child) {
      if (_children == null) {
        return;
      }
      _children.removeElement(child);
    }

    /**
     * Removes this from the dialog tree.
     */
    public void destroy() {
      // Only a CATBaseContainer parent keeps a child list, so with no parent, or a parent of
      // another kind, there is nothing to unlink.
      if (_parent == null) {
        return;
      }
      if (!(_parent instanceof CATBaseContainer)) {
        return;
      }
      ((CATBaseContainer)_parent).removeChild(this);
    }

    //implements CATIXmlDialog
  
    public void init(CATJDialogConnection conn, CATIXmlDialog dial, CATXMLNode node) {  
    }

    public java.lang.String getName() {
      return _name;
    }
  
    public String getPath() {
      // A null name gives an empty path. A node without a parent gives /name, e.g. /dm, and a
      // child of that node named cmd gives /dm/cmd.
      if (_name == null) {
        return "";
      }
      if (_parent == null) {
        return "/"+_name;
      }
      return _parent.getPath()+"/"+_name;
    }

    public CATIXmlDialog getChild(StringTokenizer st) {
      // With no tokens left, the lookup ends at this node. Otherwise one token is consumed, and
      // the first child with that name is either returned or asked to resolve the remaining
      // tokens.
      if (! st.hasMoreTokens()) {
        return this;
      }

      String tkn = st.nextToken();
      if(_children == null) {
        return null;
      }
      for(int i = 0; i < _children.size(); i++) {
        CATIXmlDialog ch = (CATIXmlDialog)_children.elementAt(i);
        if((ch instanceof CATBaseContainer ? ((CATBaseContainer)ch).getName()
                                           : ((Component)ch).getName())
        .equals(tkn)) {
          if (! st.hasMoreTokens()) {
            return ch;
          }
          return ch.getChild(st);
        }
      }
      return null;
    }

    //implements CATIXmlDialog
  
    public void processMessage(CATXMLNode node) {  
    }
    public void commit() {  
    }

    // Members
    /** Name.*/
    private String            _name = null;
    /** List of children.*/
    protected Vector          _children = null;
    /** Parent.*/
    protected CATIXmlDialog   _parent = null;
}
