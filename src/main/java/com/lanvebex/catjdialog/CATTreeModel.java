package com.lanvebex.catjdialog;

import java.util.Enumeration;

/**
 * Data model for a tree.
 * <br><b>Role:</b> The tree data model is a recursive model allowing a tree
 * structure of unlimited depth.
 * To use this model, the user must compute manually the hierarchic organization
 * of the data used.
 *
 * @see CATTreeModelBase
 */

public interface CATTreeModel
{
  /**
   * Get the root node.
   * @return root node.
   */
  public Object getRoot();

  /**
   * Check if a node has children.
   * @param o Parent node.
   * @return true if the parent node has children
   */
  public boolean hasChildren(Object o);
  
  /**
   * Get the list of children of a given node.
   * @param o Parent node.
   * @return Enumeration of child nodes.
   */
  public Enumeration getChildren(Object o);

  /**
   * Get the father of a given node.
   * @param o Node.
   * @return father node.
   */
  public Object getFather(Object o);

  /**
   * Provide the label of the node.
   * @param o node.
   * @return Node label.
   */
  public String getLabel(Object o);

  /**
   * Provide the icon of the node.
   * @param o node.
   * @return Icon (expressed as an URL).
   */
  public String getIcon(Object o); // as an URL
}
