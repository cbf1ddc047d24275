/*
 * Wraps the checkpoint root as a standard tree model so the variable panel can swap it or reload
 * it after display changes.
 */
package com.lanvebex.catjsyconsole;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CATMCVarTreeModel extends DefaultTreeModel 
{  
  public CATMCVarTreeModel(TreeNode root) 
  { 
    super(root); 
  }

  // Edits made through the tree are ignored.
  public void valueForPathChanged(TreePath path, Object value) {}
}
