/*
 * Holds a generic XML node: its tag, ordered child nodes, attributes as name and value pairs, and
 * text content. Child and attribute storage is created only on the first write. Until then, the
 * enumeration methods return one shared empty enumerator that yields nothing.
 */
package com.lanvebex.catjsystem.catjsyxmlapp;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class CATXmlDefaultNode implements ICATXml, Serializable {

  /**
   * This constructor does not store parent and leaves _tag null until setTag is called.
   */
  public CATXmlDefaultNode(ICATXml parent) {
  }

  String _tag;

  public CATXmlDefaultNode(String name) {
    _tag = name;
  }

  // ICATXml implementation
  Vector _children;
  public void addChild(ICATXml child) {
    if (_children == null) _children = new Vector();
    _children.addElement(child);
  }

  public void removeChild(ICATXml child) {
    if (_children != null) _children.removeElement(child);
  }

  /**
   * Inserts the child at index 0, shifting all existing children one place back.
   */
  public void addChildAtBegin(ICATXml child) {
    if (_children == null) _children = new Vector();
    _children.insertElementAt(child,0);
  }

  public Enumeration getChildren() {
    return (_children == null) ? emptyEnumerator : _children.elements();
  }

  public void setTag(String tag) {
    _tag = tag;
  }

  public String getTag() {
    return _tag;
  }

  Vector _attributeNames;
  /**
   * Kept at the same index as _attributeNames. Both vectors are created and appended to together,
   * so that positions line up.
   */
  Vector _attributeValues;
  /**
   * An existing name has its value replaced in place, so each name set through this method appears
   * once and keeps its original position.
   */
  public void setAttributeValue(String name, String value) {
    if (_attributeNames == null) {
      _attributeNames = new Vector();
      _attributeValues = new Vector();
    }
    int index = _attributeNames.indexOf(name, 0);
    if (index == -1) {
      _attributeNames.addElement(name);
      _attributeValues.addElement(value);
    }
    else _attributeValues.setElementAt(value, index);
  }

  /**
   * Appends the first nb pairs without looking for duplicate names, then calls endAttributes, even
   * when nb is 0.
   */
  protected void setAttributeValues(int nb, String[] names, String[] values) {
    if (_attributeNames == null && nb > 0) {
      _attributeNames = new Vector(nb);
      _attributeValues = new Vector(nb);
    }
    for (int i=0;i<nb;i++) {
      _attributeNames.addElement(names[i]);
      _attributeValues.addElement(values[i]);
    }
    endAttributes();
  }

  public int countChildren() {
    return (_children == null) ? 0 : _children.size();
  }

  public String getAttributeValue(String name) {
    if (_attributeNames == null) return null;
    int index = _attributeNames.indexOf(name, 0);
    // indexOf compares with equals; the value is read from the same position in the parallel value
    // vector.
    return (index == -1) ? null : (String)_attributeValues.elementAt(index);
  }

  public Enumeration getAttributeNames() {
    return (_attributeNames == null) ? emptyEnumerator : _attributeNames.elements();
  }

  public void setContent(String content) {
    _content = content;
  }

  public String getContent() {
    return _content;
  }

  String _content;

  private static EmptyEnumerator emptyEnumerator = new EmptyEnumerator();

  private static class EmptyEnumerator implements Enumeration {
    EmptyEnumerator() {
    }

    public boolean hasMoreElements() {
      return false;
    }

    public Object nextElement() {
      throw new NoSuchElementException();
    }
  }

  /**
   * Called by setAttributeValues after a batch of attributes has been added; here it does nothing.
   */
  public void endAttributes() {
  }

}
