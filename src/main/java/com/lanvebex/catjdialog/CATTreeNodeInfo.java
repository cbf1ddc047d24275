/*
 * Holds what a tree shows for one node: whether it can expand, its label, its icon and its
 * children's keys. The expandable flag is set at construction (field default true). The label,
 * icon and children stay null until passed to a constructor or a setter.
 */
package com.lanvebex.catjdialog;

public class CATTreeNodeInfo {
	private boolean _isExpandable = true;
    private String _label;
    private String _icon;
	private String[] _children;

	public CATTreeNodeInfo(boolean isExpandable) {
		_isExpandable = isExpandable;
	}

	public CATTreeNodeInfo(boolean isExpandable, String label) {
		_isExpandable = isExpandable;
        _label = label;
	}

	public CATTreeNodeInfo(boolean isExpandable, String label, String icon) {
		_isExpandable = isExpandable;
        _label = label;
		_icon = icon;
	}
	// Actual treenode settings
	public void setLabel(String label) { _label = label; }

	public void setIcon(String icon) { _icon = icon; }

	/**
	 * Keeps the caller's array itself, so later changes to it show through getChildrenKeys.
	 */
	public void setChildrenKeys(String[] children)   { _children = children; }

	// Accessors
	public String getLabel()  { return _label; }

	public String getIcon() { return _icon; }

	public boolean isExpandable()    { return _isExpandable; }

	public String[] getChildrenKeys() { return _children; }
}
