/*
 * Tree model contract whose nodes are addressed by key-path arrays and an owner dialog.
 */
package com.lanvebex.catjdialog;

public interface CATKeyPathTreeModel
{
    public String getRootKey(CATDialog owner);
    public CATTreeNodeInfo getNodeInfo(CATDialog owner, String[] keyPath,boolean subStructure);
}
