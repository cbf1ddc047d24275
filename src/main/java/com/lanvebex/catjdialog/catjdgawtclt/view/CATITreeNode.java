/*
 * Tree node contract: a name, closed and open images taken from an image collection, a leaf flag,
 * an enumeration of children, and conversions between path strings and nodes.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.theme.CATIImageCollection;

import java.awt.Image;
import java.util.Enumeration;

public interface CATITreeNode
{
    String      GetName();
    Image       GetImage( CATIImageCollection iImages );
    Image       GetOpenImage( CATIImageCollection iImages );
    boolean     IsLeaf();
    Enumeration GetChild();
    CATITreeNode  getNodeForPath(String iPathString);
    String        getPathForNode( CATITreeNode iNode );
}
