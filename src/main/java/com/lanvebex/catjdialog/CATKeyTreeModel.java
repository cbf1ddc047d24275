/*
 * Tree model contract in which each node is looked up by a single string key.
 */
package com.lanvebex.catjdialog;

public interface CATKeyTreeModel
{
    public String getRootKey();
    public CATTreeNodeInfo getNodeInfo(String key, final boolean subStructure);
}
