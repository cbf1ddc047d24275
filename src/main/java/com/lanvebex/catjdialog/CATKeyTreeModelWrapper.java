/*
 * Adapts a single-key tree model to the key-path interface by ignoring the owner dialog and using
 * only the last key of each path. Contextual menus are forwarded only when the wrapped model also
 * implements the menu extension; otherwise getMenu returns null.
 */
package com.lanvebex.catjdialog;

public class CATKeyTreeModelWrapper
		implements CATKeyPathTreeModel
{
	private CATKeyTreeModel _model;

	public CATKeyTreeModelWrapper( CATKeyTreeModel model )
	{
		_model = model;
	}

	public boolean hasMenu()
	{
		return _model instanceof CATKeyTreeModelCtxMenuEx;
	}

	public CATMenuModel getMenu( String nodeKey )
	{
		if ( !( _model instanceof CATKeyTreeModelCtxMenuEx ) )
			return null;
		return ( (CATKeyTreeModelCtxMenuEx) _model ).getContextualMenu( nodeKey );
	}

	public String getRootKey( CATDialog owner )
	{
		return _model.getRootKey();
	}

	public CATKeyTreeModel getKeyTreeModel()
	{
		return _model;
	}

	public CATTreeNodeInfo getNodeInfo( CATDialog owner, String[] keyPath, boolean substructure )
	{
		// An empty keyPath array throws ArrayIndexOutOfBoundsException here.
		return _model.getNodeInfo( keyPath[keyPath.length - 1], substructure );
	}
}
