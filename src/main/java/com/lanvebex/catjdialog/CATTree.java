package com.lanvebex.catjdialog;

import com.lanvebex.catjdialog.odt.CATIRecordDriverSupport;
import com.lanvebex.catjdialog.odt.CATRecordDriverManager;
import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATUtilities;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <code>CATTree</code> is a dialog item that displays a tree.
 * <br>
 * The CATTree model is given with the
 * {@link #setModelURL(String) setModelURL()} method or with one of the
 * model setters.
 * <br>
 * <code>CATTree</code> provides a tree view. It also provides context menus
 * associated with the tree nodes.
 */
public class CATTree extends CATDialog implements CATIMenuProvider,
		CATIMenuFirer {
	/**
	 * This notification is static, so every tree instance hands out the same selection
	 * notification object.
	 */
	private static CATNotification _selectionNotification = new CATNotification(
			"Tree Item Selected");

	private CATTreeCommandNotification _commandNotification = new CATTreeCommandNotification(
			"Tree Command");

	private CATTreeExpandNotification _expandNotification = new CATTreeExpandNotification(
			"Tree Expand");

	private CATKeyPathTreeModel _model;

	private String _modelURL;

	private boolean _displayRoot = true;

	private boolean _isMultiSel = false;

	private boolean _scrollable = true;

	private int _minRows = 13;

	private int _minWidth = 26;

	private Vector _expand = new Vector();

	private String _selectedKey = null;

	private KeyPath _selectedKeyPath = null;

	private Vector _selectedKeys;

	/**
	 * Constructs a <code>CATTree</code> from a parent dialog and a name.
	 *
	 * @param dialog
	 *            the parent dialog.
	 * @param name
	 *            the name given to the dialog.
	 */
	public CATTree(CATDialog dialog, String name) {
		super(dialog, name);
	}

	/**
	 * Defines the model URL (i.e. full name of the method delivering the
	 * model). The model may be a keypath, key or node model.
	 * If the model cannot be instantiated, a warning is printed and the URL
	 * is reset.
	 *
	 * @param url
	 *            the model URL.
	 */
	public void setModelURL(String url) throws CATError {
		_modelURL = url;
		Object model = CATPrivate.instanciateModelFromUrl(_modelURL, this);
		if (model == null) {
			System.out.println("Warning: could not instanciate model URL ["
					+ url + "].");
			_modelURL = null;
			return;
		}
		else if (model instanceof CATKeyPathTreeModel) {
			this.setKeyPathModel((CATKeyPathTreeModel) model);
			return;
		}
		else if (model instanceof CATKeyTreeModel) {
			this.setKeyModel((CATKeyTreeModel) model);
			return;
		}
		else if (model instanceof CATTreeModel) {
			this.setModel((CATTreeModel) model);
			return;
		}
	}

	/**
	 * Retrieves the model URL
	 *
	 * @return String the tree's URL.
	 */
	public String getModelURL() {
		return _modelURL;
	}

	/**
	 * Enables/disables display of the root item.
	 * Default value is true.
	 *
	 * @param displayRoot
	 *            if true, the root item is displayed.
	 */
	public void setDisplayRoot(boolean displayRoot) {
		_displayRoot = displayRoot;
	}

	/**
	 * Retrieves the display root state value
	 *
	 * @return boolean Display root.
	 */
	public boolean getDisplayRoot() {
		return _displayRoot;
	}

	/**
	 * Enables/disables the scrollable tree.
	 * Default value is true.
	 *
	 * @param scrollable
	 *            if true, the tree is scrollable.
	 */
	public void setScrollable(boolean scrollable) {
		_scrollable = scrollable;
	}

	/**
	 * Returns true if the tree is scrollable.
	 */
	public boolean getScrollable() {
		return _scrollable;
	}

	/**
	 * Sets the minimum number of rows.
	 * Default value is 13.
	 */
	public void setMinRows(int minRows) {
		_minRows = minRows;
	}

	/**
	 * Returns the minimum number of rows.
	 */
	public int getMinRows() {
		return _minRows;
	}

	/**
	 * Sets the minimum width.
	 * Default value is 26.
	 */
	public void setMinWidth(int minWidth) {
		_minWidth = minWidth;
	}

	/**
	 * Returns the minimum width.
	 */
	public int getMinWidth() {
		return _minWidth;
	}

	/**
	 * Retrieves the selection mode (i.e. either monoselection or multiselection)
	 *
	 * @return true if multiselection is enabled, false for monoselection
	 */
	public boolean getMultipleSelection() {
		return _isMultiSel;
	}

	/**
	 * Set the selection mode (i.e. either monoselection or multiselection)
	 *
	 * @param multiple
	 *            true for multiselection, false for monoselection
	 */
	public void setMultipleSelection(boolean multiple) {
		// Returning early on an unchanged mode keeps an existing multi-selection from being
		// replaced by a new empty vector.
		if (multiple == _isMultiSel)
			return;
		_isMultiSel = multiple;
		// The multiselection vector exists only while multiselection is on. Switching mode
		// discards any previous multi-selection, but it does not clear _selectedKey or
		// _selectedKeyPath.
		_selectedKeys = (_isMultiSel ? new Vector() : null);
	}

	/**
	 * Unselect entire tree.
	 */
	public void unselectAll() {
		// In multiselection mode, _selectedKeys is assumed to be non-null, which is guaranteed by
		// setMultipleSelection.
		if (_isMultiSel) {
			if (_selectedKeys.size() == 0)
				return;
			_selectedKeys.removeAllElements();
		}
		else {
			if (_selectedKey == null && _selectedKeyPath == null)
				return;
			// Both the key selection and the key-path selection are cleared.
			_selectedKey = null;
			_selectedKeyPath = null;
		}
	}

	/**
	 * Returns true if the tree is using a keypath model, false otherwise.
	 */
	public boolean isKeyPathMode() {

		// Keypath mode means a model that was handed in directly. The node and key models are
		// wrapped, so they are identified here by their wrapper types.
		if (_model == null)
			return false;

		if (_model instanceof CATTreeModelWrapper)
			return false;

		if (_model instanceof CATKeyTreeModelWrapper)
			return false;

		return true;
	}

	/////////////////////////////////////////////////////////////////
	// CATIMenuProvider Implementation

	/**
	 * Returns true if the tree has a context menu, false otherwise.
	 */
	public boolean hasMenu() {

		// With no model yet, the tree still reports that it has a menu; getMenu then returns null.
		if (_model == null)
			return true;

		if (_model instanceof CATTreeModelWrapper)
			return ((CATTreeModelWrapper) _model).hasMenu();

		if (_model instanceof CATKeyTreeModelWrapper)
			return ((CATKeyTreeModelWrapper) _model).hasMenu();

		// A bare keypath model offers menus only when it implements the contextual-menu extension.
		return ((_model instanceof CATKeyPathTreeModelCtxMenuEx));
	}

	/**
	 * Retrieves the context menu associated with the given node item.
	 * Returns null if no menu is associated with item.
	 */
	public CATMenuModel getMenu(Object item) {

		if (_model == null)
			return null;

		if (_model instanceof CATTreeModelWrapper)
			return ((CATTreeModelWrapper) _model).getMenu(item);

		if (_model instanceof CATKeyTreeModelWrapper)
			return ((CATKeyTreeModelWrapper) _model).getMenu((String) item);

		if (_model instanceof CATKeyPathTreeModelCtxMenuEx)
			return ((CATKeyPathTreeModelCtxMenuEx) _model).getContextualMenu(
					this, (String[]) item);
		else
			return null;

	}

	/////////////////////////////////////////////////////////////////
	// CATIMenuFirer Implementation

	/**
	 * Retrieves the notification that is sent when the user selects a command
	 * from the context menu associated with a node item.
	 */
	public CATMenuNotification getMenuNotification() {
		return _commandNotification;
	}

	/**
	 * Fires a context menu command on the given node item.
	 * The command is recorded when recording is active, and checked against
	 * the node's menu when replaying.
	 */
	public void _internalFireCommand(Object item, String commandId) {
		String key = null;
		String[] keyPath = null;
		// Resolves the item to its leaf key. keyPath stays null unless the model works on raw key
		// paths, and that choice decides which record call is made below.
		if (_model instanceof CATTreeModelWrapper) {
			key = ((CATTreeModelWrapper) _model).node2Key(item);
		}
		else if (_model instanceof CATKeyTreeModelWrapper) {
			key = (String) item;
		}
		else {
			keyPath = (String[]) item;
			key = keyPath[keyPath.length - 1];
		}

		if (getRecordSupport() != null) {
			String drvName = getRecordDriverName();
			// When the model names a record driver and the driver manager yields criteria, the
			// driver-based event is recorded; otherwise the raw key or path is recorded through
			// the externalizer.
			if (keyPath != null) {
				// KeyPath mode
				Object[] params = (drvName == null ? null : getDriverMgr()
						.getCriteriasFromKeyPaths(this, getRealModel(),
								drvName, new String[][] { keyPath }));
				if (params != null)
					getRecordSupport().recordWidgetCall(this,
							"DriverFireCommand",
							new Object[] { drvName, params[0], commandId });
				else
					getRecordSupport().recordWidgetCall(this,
							"FireCommandSKeyPath",
							new Object[] { extKeyPath(keyPath), commandId });

			} else {
				Object[] params = (drvName == null ? null : getDriverMgr()
						.getCriteriasFromKeys(this, getRealModel(), drvName,
								new String[] { key }));
				if (params != null)
					getRecordSupport().recordWidgetCall(this,
							"DriverFireCommand",
							new Object[] { drvName, params[0], commandId });
				else
					getRecordSupport().recordWidgetCall(this,
							"FireCommandKey",
							new Object[] { extKey(key), commandId });

			}
		}

		// During replay, the command must exist in the item's menu, so a replay against a changed
		// menu fails loudly instead of firing silently.
		if (getReplaySupport() != null) {
			if (_model == null)
				throw new RuntimeException("No TreeModel");
			CATMenuModel menuModel = getMenu(item);
			if (menuModel == null)
				throw new RuntimeException(
						"KeyTreeModel doesn't implement CATKeyTreeModelCtxMenuEx");
			if (!CATPrivate.containsCommand(menuModel, item, null, commandId))
				throw new RuntimeException("CommandID [" + commandId
						+ "] not found in MenuModel");
		}

		// The notification object is shared and refilled on every fire, so listeners must read its
		// contents before the next command.
		_commandNotification.set(item, commandId);
		sendNotification(_commandNotification);
	}

	/////////////////////////////////////////////////////////////////
	// Notifications interface

	/**
	 * Retrieves the notification that is sent when the user collapses or
	 * expands a node from the tree.
	 * Returns a notification object containing the node item collapsed or expanded.
	 */
	public CATTreeExpandNotification getExpandNotification() {
		return _expandNotification;
	}

	/**
	 * Retrieves the notification that is sent to indicate that the currently
	 * selected nodes have changed due to user interaction.
	 */
	public CATNotification getSelectionNotification() {
		return _selectionNotification;
	}

	/**
	 * Retrieves the notification that is sent when the user activates a
	 * command of the tree.
	 * Returns a notification object containing the node item and command triggered.
	 */
	public CATTreeCommandNotification getCommandNotification() {
		return _commandNotification;
	}

	/////////////////////////////////////////////////////////////////
	// Model with keys

	/**
	 * Sets the model as a tree with key access.
	 *
	 * @param model
	 *            Model with keys and menu methods.
	 */
	public void setKeyModel(CATKeyTreeModel model) {
		// Re-setting the same key model is ignored; without this check, the callbacks would be
		// registered again and the expansion state reset.
		if (_model != null && _model instanceof CATKeyTreeModelWrapper
				&& ((CATKeyTreeModelWrapper) _model).getKeyTreeModel() == model) {
			return;
		}
		if (model instanceof CATKeyTreeModelBase) {
			((CATKeyTreeModelBase) model).addCallback(
					CATPrivate._refreshContent, this,
					"_internalOnModelChanged",
					null);
			((CATKeyTreeModelBase) model).addCallback(
					new CATNodeRefreshNotification(""), this,
					"_internalOnNodeRefreshed",
					null);
		}
		// The wrapper is new on every call, so setKeyPathModel always sees a different model and
		// always clears the expansion state.
		setKeyPathModel(new CATKeyTreeModelWrapper(model));
	}

	/**
	 * Retrieves the model as a tree with key access
	 *
	 * @return Model with keys and menu methods, or null if the tree does not
	 *         use a key model.
	 */
	public CATKeyTreeModel getKeyModel() {
		CATKeyPathTreeModel model = getKeyPathModel();
		if (!(model instanceof CATKeyTreeModelWrapper))
			return null;
		return ((CATKeyTreeModelWrapper) model).getKeyTreeModel();
	}

	/**
	 * Sets the state of the node defined with key to collapsed.
	 */
	public void collapseKey(String key) {
		if (this.isKeyPathMode()) {
			// The assertion only reports misuse through the session; execution continues with the
			// key-based logic either way.
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use collapseKeyPath() instead of collapseKey().");
		}
		_internalCollapse(null, key);
	}

	/**
	 * Sets the state of the node defined with key to expanded.
	 */
	public void expandKey(String key) {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use expandKeyPath() instead of expandKey().");
		}
		_internalExpand(null, key);
	}

	/**
	 * Queries the current collapse/expansion state of the node specified with a key.
	 * Returns true if the node defined with key is expanded, false if it is collapsed.
	 */
	public boolean isKeyExpanded(String key) {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use isKeyPathExpanded() instead of isKeyExpanded().");
		}
		if (key == null)
			return false;
		// _expand holds String keys in key mode and KeyPath objects in keypath mode, so a lookup
		// of the wrong kind finds nothing.
		return (_expand != null && _expand.contains(key));
	}

	/**
	 * Queries the current selection state of the item specified with a key.
	 * Returns true if the item defined with key is selected, false if it is not.
	 */
	public boolean isKeySelected(String key) {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use isKeyPathSelected() instead of isKeySelected().");
		}
		if (key == null)
			return false;
		// In multiselection mode, only _selectedKeys is consulted; _selectedKey is ignored.
		return _isMultiSel ? _selectedKeys.contains(key)
				: _selectedKey != null && _selectedKey.equals(key);
	}

	/**
	 * Sets the selection state of the item defined with key to selected.
	 */
	public void selectKey(String key) {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use selectKeyPath() instead of selectKey().");
		}
		if (_isMultiSel) {
			if (!_selectedKeys.contains(key)) {
				_selectedKeys.addElement(key);
				this.sendNotification(CATPrivate._refreshScrollbar);
			}
		}
		else {
			// A null key throws a NullPointerException in monoselection mode.
			if (!key.equals(_selectedKey)) {
				_selectedKey = key;
				// Selecting from code sends only a scrollbar refresh, never the selection
				// notification.
				this.sendNotification(CATPrivate._refreshScrollbar);
			}
		}
	}

	/**
	 * Sets the selection state of the item specified with key to unselected.
	 */
	public void unselectKey(String key) {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use unselectKeyPath() instead of unselectKey().");
		}
		if (_isMultiSel) {
			if (_selectedKeys.contains(key)) {
				_selectedKeys.removeElement(key);
			}
		}
		else {
			if (key.equals(_selectedKey)) {
				_selectedKey = null;
			}
		}
	}

	/**
	 * Sets the selected state of each of the items defined by the keys parameter.
	 * Does nothing in monoselection.
	 */
	public void setSelectedKeys(String[] keys) {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use setSelectedKeyPaths() instead of setSelectedKeys().");
		}
		if (_internalSetSelectedKeys(null, keys)) {
			this.sendNotification(CATPrivate._refreshScrollbar);
		}
	}

	/**
	 * Retrieves the key of the item being selected.
	 * Returns The key of the selected item.
	 */
	public String getSelectedKey() {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use getSelectedKeyPath() instead of getSelectedKey().");
		}
		// Returns the mono selection even in multiselection mode, where it may be stale.
		return _selectedKey;
	}

	/**
	 * Retrieves the keys of items being selected.
	 * Returns The array of keys, or null if there is none or the tree is
	 * in monoselection.
	 */
	public String[] getSelectedKeys() {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use getSelectedKeyPaths() instead of getSelectedKeys().");
		}
		// Returns null instead of an empty array, both in monoselection mode and when nothing is
		// selected.
		if (!_isMultiSel)
			return null;
		if (_selectedKeys.size() == 0)
			return null;
		String[] table = new String[_selectedKeys.size()];
		_selectedKeys.copyInto(table);
		return table;
	}

	/////////////////////////////////////////////////////////////////
	// Model with pathes

	/**
	 * Sets the model with a path access.
	 * Model The keypath model for the tree.
	 */
	public void setKeyPathModel(CATKeyPathTreeModel model) {
		// Replacing the model clears all expansion state, because stored keys and paths belong to
		// the old model; the selection is kept.
		if (model == _model)
			return;
		// Callbacks are added but never removed, so a previous model keeps notifying this tree
		// after being replaced.
		if (model instanceof CATKeyPathTreeModelBase) {
			((CATKeyPathTreeModelBase) model).addCallback(
					CATPrivate._refreshContent, this,
					"_internalOnModelChanged",
					null);
			((CATKeyPathTreeModelBase) model).addCallback(
					new CATNodeRefreshNotification(""), this,
					"_internalOnNodeRefreshed",
					null);
		}
		_expand.removeAllElements();
		_model = model;
		this.sendNotification(CATPrivate._refreshTree);
	}

	/**
	 * Retrieves the model as a tree with path access.
	 * Returns The keypath model for the tree.
	 */
	public CATKeyPathTreeModel getKeyPathModel() {
		return _model;
	}

	/**
	 * Sets the state of the node defined with a key path to collapsed.
	 */
	public void collapseKeyPath(String[] keyPath) {
		// Outside keypath mode, only the last element of the path is used as a key. A null or
		// empty path throws.
		if (!isKeyPathMode()) {
			collapseKey(keyPath[keyPath.length - 1]);
			return;
		}
		_internalCollapseKeyPath(null, keyPath);
	}

	/**
	 * Sets the state of the node defined with a key path to expanded.
	 */
	public void expandKeyPath(String[] keyPath) {
		if (!isKeyPathMode()) {
			expandKey(keyPath[keyPath.length - 1]);
			return;
		}
		_internalExpandKeyPath(null, keyPath);
	}

	/**
	 * Queries the current collapse/expansion state of the node specified with a key path.
	 * Returns true if the node specified with keyPath is expanded, false if it is collapsed.
	 */
	public boolean isKeyPathExpanded(String[] keyPath) {
		if (keyPath == null)
			return false;
		if (!isKeyPathMode()) {
			return isKeyExpanded(keyPath[keyPath.length - 1]);
		}
		// When the root is hidden, every single-element path counts as expanded, so the hidden
		// root's children stay visible.
		if (!getDisplayRoot() && keyPath.length == 1)
			return true;
		// Lookup relies on KeyPath.equals and hashCode, because the stored entries are KeyPath
		// objects, not arrays.
		return (_expand != null && _expand.contains(new KeyPath(keyPath)));
	}

	/**
	 * Queries the current selection state of the item specified with a key path.
	 * Returns true if the item defined with keyPath is selected, false if it is not.
	 */
	public boolean isKeyPathSelected(String[] keyPath) {
		if (keyPath == null)
			return false;
		if (!isKeyPathMode()) {
			return isKeySelected(keyPath[keyPath.length - 1]);
		}
		// In multiselection mode, _selectedKeys holds KeyPath objects rather than Strings while a
		// keypath model is in use.
		return _isMultiSel ? _selectedKeys.contains(new KeyPath(keyPath))
				: _selectedKeyPath != null
						&& _selectedKeyPath.equals(new KeyPath(keyPath));
	}

	/**
	 * Sets the selection state of the item defined with a key path to selected.
	 */
	public void selectKeyPath(String[] keyPath) {
		if (!isKeyPathMode()) {
			selectKey(keyPath[keyPath.length - 1]);
			return;
		}
		// The caller's array is wrapped without being copied, so changing it afterwards changes
		// the stored selection.
		KeyPath kp = new KeyPath(keyPath);
		if (_isMultiSel) {
			if (!_selectedKeys.contains(kp)) {
				_selectedKeys.addElement(kp);
				this.sendNotification(CATPrivate._refreshScrollbar);
			}
		}
		else {
			if (!kp.equals(_selectedKeyPath)) {
				_selectedKeyPath = kp;
				this.sendNotification(CATPrivate._refreshScrollbar);
			}
		}
	}

	/**
	 * Sets the selection state of the item defined with a key path to unselected.
	 */
	public void unselectKeyPath(String[] keyPath) {
		if (!isKeyPathMode()) {
			unselectKey(keyPath[keyPath.length - 1]);
			return;
		}
		KeyPath kp = new KeyPath(keyPath);
		if (_isMultiSel) {
			if (_selectedKeys.contains(kp)) {
				_selectedKeys.removeElement(kp);
			}
		}
		else {
			if (kp.equals(_selectedKeyPath)) {
				_selectedKeyPath = null;
			}
		}
	}

	/**
	 * Sets the selected state of each of the items defined by the keyPaths parameter.
	 * Does nothing in monoselection.
	 */
	public void setSelectedKeyPaths(String[][] keyPaths) {
		if (!isKeyPathMode()) {
			String[] keys = new String[keyPaths.length];
			for (int i = 0; i < keyPaths.length; i++) {
				keys[i] = keyPaths[i][keyPaths[i].length - 1];
			}
			setSelectedKeys(keys);
			return;
		}
		if (_internalSetSelectedKeyPaths(null, keyPaths)) {
			this.sendNotification(CATPrivate._refreshScrollbar);
		}
	}

	/**
	 * Retrieves the key path of the item being selected.
	 * Returns The key path of the selected item.
	 */
	public String[] getSelectedKeyPath() {
		if (!isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is not using a keypath model. Please use getSelectedKey() instead of getSelectedKeyPath().");
		}
		if (_selectedKeyPath == null)
			return null;
		// Returns the stored array itself, so a caller who modifies it alters the selection.
		return _selectedKeyPath._path;
	}

	/**
	 * Retrieves the key paths of items being selected.
	 * Returns The array of key paths, or null if there is none or the tree is
	 * in monoselection.
	 */
	public String[][] getSelectedKeyPaths() {
		if (!isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is not using a keypath model. Please use getSelectedKeys() instead of getSelectedKeyPaths().");
		}
		if (!_isMultiSel)
			return null;
		if (_selectedKeys.size() == 0)
			return null;
		String[][] tab = new String[_selectedKeys.size()][];
		for (int i = 0; i < tab.length; i++) {
			// The cast assumes keypath mode. If key mode is active after the assertion, the String
			// elements make this throw a ClassCastException.
			tab[i] = ((KeyPath) _selectedKeys.elementAt(i))._path;
		}
		return tab;
	}

	/////////////////////////////////////////////////////////////////
	// Model with nodes

	/**
	 * Sets the model with explicit access.
	 * Model The explicit access model for the tree.
	 */
	public void setModel(CATTreeModel model) {
		// Same-model guard for node models, mirroring setKeyModel.
		if (_model != null && _model instanceof CATTreeModelWrapper
				&& ((CATTreeModelWrapper) _model).getTreeModel() == model) {
			return;
		}
		if (model instanceof CATTreeModelBase) {
			((CATTreeModelBase) model).addCallback(CATPrivate._refreshContent,
					this, "_internalOnModelChanged",
					null);
			((CATTreeModelBase) model).addCallback(
					new CATNodeRefreshNotification(""), this,
					"_internalOnNodeRefreshed",
					null);
		}
		setKeyPathModel(new CATTreeModelWrapper(model));
	}

	/**
	 * Retrieves the model with explicit access.
	 * Returns The explicit access model for the tree.
	 */
	public CATTreeModel getModel() {
		CATKeyPathTreeModel model = getKeyPathModel();
		if (!(model instanceof CATTreeModelWrapper))
			return null;
		return ((CATTreeModelWrapper) model).getTreeModel();
	}

	/**
	 * Sets the selection state of the item defined by node to selected.
	 * Node The object referenced by the selected item.
	 */
	public void setSelection(Object node) {
		// The node API works only with node models and does nothing for the other model types.
		if (!(_model instanceof CATTreeModelWrapper))
			return;
		selectKey(((CATTreeModelWrapper) _model).node2Key(node));
	}

	/**
	 * Retrieves the item object which has just been selected.
	 * Returns The object referenced by the selected item.
	 */
	public Object getSelection() {
		if (!(_model instanceof CATTreeModelWrapper))
			return null;
		String key = getSelectedKey();
		if (key == null)
			return null;
		return ((CATTreeModelWrapper) _model).key2Node(key);
	}

	/**
	 * Sets the selected state of each of the items defined by the nodes parameter.
	 * Does nothing in monoselection.
	 */
	public void setSelectedNodes(Object[] nodes) {
		if (!(_model instanceof CATTreeModelWrapper))
			return;
		String[] keys = new String[nodes.length];
		for (int i = 0; i < nodes.length; i++)
			keys[i] = ((CATTreeModelWrapper) _model).node2Key(nodes[i]);
		setSelectedKeys(keys);
	}

	/**
	 * Retrieves the item objects which have just been selected.
	 * Returns The array of selected objects.
	 */
	public Object[] getSelectedNodes() {
		if (!(_model instanceof CATTreeModelWrapper))
			return null;
		String[] keys = getSelectedKeys();
		// The length-0 check is redundant, because getSelectedKeys already returns null for an
		// empty selection.
		if (keys == null || keys.length == 0)
			return null;
		Object[] nodes = new Object[keys.length];
		for (int i = 0; i < keys.length; i++)
			nodes[i] = ((CATTreeModelWrapper) _model).key2Node(keys[i]);
		return nodes;
	}

	/**
	 * Collapses the given node.
	 * Node The object for the node that needs to be collapsed.
	 */
	public void collapse(Object node) {
		if (!(_model instanceof CATTreeModelWrapper))
			return;
		collapseKey(((CATTreeModelWrapper) _model).node2Key(node));
	}

	/**
	 * Expands the given node.
	 * Node The object for the node that needs to be expanded.
	 */
	public void expand(Object node) {
		if (!(_model instanceof CATTreeModelWrapper))
			return;
		expandKey(((CATTreeModelWrapper) _model).node2Key(node));
	}

	/**
	 * Returns true when the given node is expanded. Returns false if the node is collapsed.
	 * Node The object for the node that needs to be queried.
	 */
	public boolean isExpanded(Object node) {
		if (!(_model instanceof CATTreeModelWrapper))
			return false;
		return isKeyExpanded(((CATTreeModelWrapper) _model).node2Key(node));
	}

	/////////////////////////////////////////////////////////////////

	private static class KeyPath {
		private String[] _path;

		public KeyPath(String[] path) {
			_path = path;
		}

		/**
		 * Equality also accepts a raw String[] so that a KeyPath can be compared directly with an
		 * array; element order matters, and a null element in either path throws a
		 * NullPointerException.
		 */
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			String[] path = null;
			if (obj instanceof KeyPath)
				path = ((KeyPath) obj)._path;
			else if (obj instanceof String[])
				path = (String[]) obj;
			else
				return false;
			if (path.length != _path.length)
				return false;
			// The loop compares from the last element backwards, so paths that differ only in
			// their leaf key are rejected on the first comparison.
			for (int i = _path.length - 1; i >= 0; i--) {
				if (!path[i].equals(_path[i]))
					return false;
			}
			return true;
		}

		// Hashes on the last key of the path only
		public int hashCode() {
			return _path[_path.length - 1].hashCode();
		}

		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append("[");
			for (int i = 0; i < _path.length; i++) {
				if (i > 0)
					buf.append(", ");
				buf.append(_path[i]);
			}
			buf.append("]");
			return buf.toString();
		}
	}

	/**
	 * Method that is called upon _refreshContent notification on the model, so
	 * that the tree is refreshed completely. In order to remove this callback,
	 * override this method with an empty body.
	 */
	public void _internalOnModelChanged(CATDialog dialog,
			CATNotification notification, Object data) {
		sendNotification(CATPrivate._refreshTree);
	}

	/**
	 * Method that is called upon CATNodeRefreshNotification notification on the
	 * model, to cascade the notification to the tree.
	 */
	public void _internalOnNodeRefreshed(CATDialog dialog,
			CATNotification notification, Object data) {
		sendNotification(notification);
	}

	////////////////////////////////////////////////////////////////////////////////
	// INTERNAL METHODS
	////////////////////////////////////////////////////////////////////////////////

	public boolean _internalCollapse(CATNotificationList nl, String key) {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use _internalCollapseKeyPath() instead of _internalCollapse().");
		}
		// A collapse of a node that is not expanded returns false and records nothing.
		if (!isKeyExpanded(key)) {
			return false;
		}
		_expand.removeElement(key);
		// Record events are added only when a notification list is given, that is, for
		// interaction-driven calls; programmatic calls pass null.
		if (nl != null && getRecordSupport() != null) {
			String drvName = getRecordDriverName();
			Object[] params = (drvName == null ? null : getDriverMgr()
					.getCriteriasFromKeys(this, getRealModel(), drvName,
							new String[] { key }));
			if (params != null)
				getRecordSupport().addEvent(this, "DriverCollapse",
						new Object[] { drvName, params[0] });
			else
				getRecordSupport().addEvent(this, "Collapse",
						new Object[] { extKey(key) });
		}
		return true;
	}

	public boolean _internalDriverCollapse(CATNotificationList nl,
			String drvname, Object params) throws Exception {
		if (this.isKeyPathMode()) {
			// Only the first path resolved from the criteria is used.
			return _internalCollapseKeyPath(
					nl,
					getDriverMgr().getKeyPathsFromCriterias(this,
							getRealModel(), drvname, new Object[] { params })[0]);
		}
		else {
			return _internalCollapse(nl,
					getDriverMgr().getKeysFromCriterias(this, getRealModel(),
							drvname, new Object[] { params })[0]);
		}
	}

	public boolean _internalCollapseKeyPath(CATNotificationList nl,
			String[] keyPath) {
		if (!isKeyPathMode()) {
			return _internalCollapse(nl, keyPath[keyPath.length - 1]);
		}
		if (!isKeyPathExpanded(keyPath)) {
			return false;
		}
		_expand.removeElement(new KeyPath(keyPath));
		if (nl != null && getRecordSupport() != null) {
			String drvName = getRecordDriverName();
			Object[] params = (drvName == null ? null : getDriverMgr()
					.getCriteriasFromKeyPaths(this, getRealModel(), drvName,
							new String[][] { keyPath }));
			if (params != null)
				getRecordSupport().addEvent(this, "DriverCollapse",
						new Object[] { drvName, params[0] });
			else
				getRecordSupport().addEvent(this, "CollapseSKeyPath",
						new Object[] { extKeyPath(keyPath) });
		}
		return true;
	}

	public boolean _internalExpand(CATNotificationList nl, String key) {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use _internalExpandKeyPath() instead of _internalExpand().");
		}
		if (isKeyExpanded(key)) {
			return false;
		}
		_expand.addElement(key);
		if (nl != null) {
			if (getRecordSupport() != null) {
				String drvName = getRecordDriverName();
				Object[] params = (drvName == null ? null : getDriverMgr()
						.getCriteriasFromKeys(this, getRealModel(), drvName,
								new String[] { key }));
				if (params != null)
					getRecordSupport().addEvent(this, "DriverExpand",
							new Object[] { drvName, params[0] });
				else
					getRecordSupport().addEvent(this, "Expand",
							new Object[] { extKey(key) });
			}
			// For node models, listeners receive the node rather than its key; collapse does not
			// send this notification.
			if (_model instanceof CATTreeModelWrapper)
				_expandNotification.set(((CATTreeModelWrapper) _model)
						.key2Node(key));
			else
				_expandNotification.set(key);
			nl.add(this, _expandNotification);
		}
		return true;
	}

	public boolean _internalDriverExpand(CATNotificationList nl,
			String drvname, Object params) throws Exception {
		if (this.isKeyPathMode()) {
			return _internalExpandKeyPath(
					nl,
					getDriverMgr().getKeyPathsFromCriterias(this,
							getRealModel(), drvname, new Object[] { params })[0]);
		}
		else {
			return _internalExpand(nl,
					getDriverMgr().getKeysFromCriterias(this, getRealModel(),
							drvname, new Object[] { params })[0]);
		}
	}

	public boolean _internalExpandKeyPath(CATNotificationList nl, String[] keyPath) {
		if (!isKeyPathMode()) {
			return _internalExpand(nl, keyPath[keyPath.length - 1]);
		}
		if (isKeyPathExpanded(keyPath)) {
			return false;
		}
		_expand.addElement(new KeyPath(keyPath));
		if (nl != null) {
			if (getRecordSupport() != null) {
				String drvName = getRecordDriverName();
				Object[] params = (drvName == null ? null : getDriverMgr()
						.getCriteriasFromKeyPaths(this, getRealModel(), drvName,
								new String[][] { keyPath }));
				if (params != null)
					getRecordSupport().addEvent(this, "DriverExpand",
							new Object[] { drvName, params[0] });
				else
					getRecordSupport().addEvent(this, "ExpandSKeyPath",
							new Object[] { extKeyPath(keyPath) });
			}
			// Listeners receive the caller's raw String[] path.
			_expandNotification.set(keyPath);
			nl.add(this, _expandNotification);
		}
		return true;
	}

	public boolean _internalSetSelectedKey(CATNotificationList nl, String key) {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use _internalSetSelectedKeyPath() instead of _internalSetSelectedKey().");
		}
		// The identity test catches two null keys, which equals() alone cannot; a null key that
		// differs from a non-null selection throws a NullPointerException.
		if (_selectedKey == key || key.equals(_selectedKey))
			return false;
		_selectedKey = key;
		if (nl != null) {
			if (getRecordSupport() != null) {
				String drvName = getRecordDriverName();
				Object[] params = (drvName == null ? null : getDriverMgr()
						.getCriteriasFromKeys(this, getRealModel(), drvName,
								new String[] { key }));
				if (params != null)
					getRecordSupport().addEvent(this, "DriverSingleSelect",
							new Object[] { drvName, params[0] });
				else
					getRecordSupport().addEvent(this, "SetSelectedKey",
							new Object[] { extKey(key) });
			}
			// Selection changes that come from a notification list send the shared static
			// selection notification.
			nl.add(this, getSelectionNotification());
		}
		return true;
	}

	public boolean _internalDriverSingleSelect(CATNotificationList nl,
			String drvname, Object params) throws Exception {
		if (this.isKeyPathMode()) {
			return _internalSetSelectedKeyPath(
					nl,
					getDriverMgr().getKeyPathsFromCriterias(this,
							getRealModel(), drvname, new Object[] { params })[0]);
		}
		else {
			return _internalSetSelectedKey(nl,
					getDriverMgr().getKeysFromCriterias(this, getRealModel(),
							drvname, new Object[] { params })[0]);
		}
	}

	public boolean _internalSetSelectedKeyPath(CATNotificationList nl, String[] keyPath) {
		if (!isKeyPathMode()) {
			return _internalSetSelectedKey(nl, keyPath[keyPath.length - 1]);
		}
		if (_selectedKeyPath != null
				&& _selectedKeyPath.equals(new KeyPath(keyPath))) {
			return false;
		}
		_selectedKeyPath = new KeyPath(keyPath);
		if (nl != null) {
			if (getRecordSupport() != null) {
				String drvName = getRecordDriverName();
				Object[] params = (drvName == null ? null : getDriverMgr()
						.getCriteriasFromKeyPaths(this, getRealModel(), drvName,
								new String[][] { keyPath }));
				if (params != null)
					getRecordSupport().addEvent(this, "DriverSingleSelect",
							new Object[] { drvName, params[0] });
				else
					getRecordSupport().addEvent(this, "SetSelectedSKeyPath",
							new Object[] { extKeyPath(keyPath) });
			}
			nl.add(this, getSelectionNotification());
		}
		return true;
	}

	public boolean _internalSetSelectedKeys(CATNotificationList nl, String[] keys) {
		if (this.isKeyPathMode()) {
			this.getSession().assert_("CATJDialog",
					"CATTree",
					"CATTree ["
							+ getPath()
							+ "] is using a keypath model. Please use _internalSetSelectedKeyPaths() instead of _internalSetSelectedKeys().");
		}
		// The multiple selection exists only in multiselection; in monoselection nothing is set.
		if (!_isMultiSel) return false;
		// Returns false when nothing is selected and nothing is asked for, so that an empty
		// request on an empty selection is neither recorded nor notified.
		if (_selectedKeys.size() == 0
				&& (keys == null || keys.length == 0))
			return false;
		// Treats the request as a no-op when it has the same size as the current selection and
		// every requested key is already selected; with duplicate keys, such as ["a","a"] against
		// {a,b}, this can wrongly report no change.
		if (keys != null && _selectedKeys.size() == keys.length) {
			boolean brk = true;
			for (int i = 0; i < keys.length; i++) {
				boolean match = false;
				for (int j = 0; j < _selectedKeys.size(); j++) {
					String key2 = (String) _selectedKeys.elementAt(j);
					// The identity test lets a null requested key match a null stored key; a null
					// stored key with a non-null requested key throws a NullPointerException.
					if (key2 == keys[i] || key2.equals(keys[i])) {
						match = true;
						break;
					}
				}
				if (!match) {
					brk = false;
					break;
				}
			}
			if (brk)
				return false;
		}
		_selectedKeys.removeAllElements();
		// If keys is null while a selection exists, this line throws a NullPointerException,
		// because only the empty-on-empty case returned early.
		for (int i = 0; i < keys.length; i++)
			_selectedKeys.addElement(keys[i]);

		if (nl != null) {
			if (getRecordSupport() != null) {
				String drvName = getRecordDriverName();
				Object[] params = (drvName == null ? null : getDriverMgr()
						.getCriteriasFromKeys(this, getRealModel(), drvName,
								keys));
				if (params != null)
					getRecordSupport().addEvent(this, "DriverMultipleSelect",
							new Object[] { drvName, params });
				else
					getRecordSupport().addEvent(this, "SetSelectedKeys",
							new Object[] { extKeys(keys) });
			}
			nl.add(this, getSelectionNotification());
		}
		return true;
	}

	public boolean _internalDriverMultipleSelect(CATNotificationList nl,
			String drvname, Object[] params) throws Exception {
		if (this.isKeyPathMode()) {
			return _internalSetSelectedKeyPaths(
					nl,
					getDriverMgr().getKeyPathsFromCriterias(this,
							getRealModel(), drvname, params));
		}
		else {
			return _internalSetSelectedKeys(nl,
					getDriverMgr().getKeysFromCriterias(this, getRealModel(),
							drvname, params));
		}
	}

	public boolean _internalSetSelectedKeyPaths(CATNotificationList nl,
			String[][] keyPaths) {
		// In key mode each path is reduced to its last element. For example,
		// [["root","a"],["root","b"]] becomes ["a","b"] before delegating.
		if (!isKeyPathMode()) {
			String[] keys = new String[keyPaths.length];
			for (int i = 0; i < keyPaths.length; i++)
				keys[i] = keyPaths[i][keyPaths[i].length - 1];
			return _internalSetSelectedKeys(nl, keys);
		}
		// As in the key version, nothing is set in monoselection.
		if (!_isMultiSel) return false;
		if (_selectedKeys.size() == 0
				&& (keyPaths == null || keyPaths.length == 0))
			return false;

		// Same early-exit rule as the key version: a request of equal size whose paths are all
		// already selected reports no change.
		if (keyPaths != null && _selectedKeys.size() == keyPaths.length) {
			boolean brk = true;
			for (int i = 0; i < keyPaths.length; i++) {
				boolean match = false;
				KeyPath kp = new KeyPath(keyPaths[i]);
				for (int j = 0; j < _selectedKeys.size(); j++) {
					KeyPath kp2 = (KeyPath) _selectedKeys.elementAt(j);
					if (kp2.equals(kp)) {
						match = true;
						break;
					}
				}
				if (!match) {
					brk = false;
					break;
				}
			}
			if (brk)
				return false;
		}
		_selectedKeys.removeAllElements();

		// A null keyPaths with a non-empty selection throws a NullPointerException here.
		for (int i = 0; i < keyPaths.length; i++)
			_selectedKeys.addElement(new KeyPath(keyPaths[i]));

		if (nl != null) {
			if (getRecordSupport() != null) {
				String drvName = getRecordDriverName();
				Object[] params = (drvName == null ? null : getDriverMgr()
						.getCriteriasFromKeyPaths(this, getRealModel(), drvName,
								keyPaths));
				if (params != null)
					getRecordSupport().addEvent(this, "DriverMultipleSelect",
							new Object[] { drvName, params });
				else
					getRecordSupport().addEvent(this, "SetSelectedSKeyPaths",
							new Object[] { extKeyPaths(keyPaths) });
			}
			nl.add(this, getSelectionNotification());
		}
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////
	// Private methods
	////////////////////////////////////////////////////////////////////////////////

	// Return the record driver name associated to the model of this CATTree
	private String getRecordDriverName() {
		// The driver name comes from the unwrapped user model, not from its wrapper.
		Object model = getRealModel();
		if (model instanceof CATIRecordDriverSupport)
			return ((CATIRecordDriverSupport) model).getRecordDriverName();
		return null;
	}

	// Returns the driver manager
	private CATRecordDriverManager getDriverMgr() {
		// The manager is looked up on every call through the session environment.
		return (CATRecordDriverManager) CATServerManager.getServer(getSession()
				.getEnv(), "RecordDriverManager");
	}

	/**
	 * Unwraps node and key models so that drivers and externalizers see the user's own object.
	 */
	private Object getRealModel() {
		if (_model == null)
			return null;
		if (_model instanceof CATTreeModelWrapper) {
			return ((CATTreeModelWrapper) _model).getTreeModel();
		}
		else if (_model instanceof CATKeyTreeModelWrapper) {
			return ((CATKeyTreeModelWrapper) _model).getKeyTreeModel();
		}
		return _model;
	}

	// Returns the key externalizer of the model, if any (might be null)
	private CATIOdtKeyExternalizer getExternalizer() {
		Object model = getRealModel();
		if (model instanceof CATIOdtKeyExternalizer)
			return (CATIOdtKeyExternalizer) model;
		return null;
	}

	// Convenience function for externalized paths
	private Object extPath(String path) {
		// Name the path after its last item, if any
		String name = null;
		// The display name comes from the segment after the last ';'. For example, "a;b;c" is
		// named "path to c", and a path without ';' is named "path".
		int sep = path.lastIndexOf(';');
		if (sep >= 0)
			name = "path to " + path.substring(sep + 1);
		else
			name = "path";

		return getRecordSupport().extData(name, path, null);
	}

	// Convenience function for externalized paths
	private Object[] extPaths(String[] paths) {
		CATRecord rec = getRecordSupport();
		Object[] res = new Object[paths.length];
		for (int i = 0; i < paths.length; i++) {
			String name = null;
			int sep = paths[i].lastIndexOf(';');
			if (sep >= 0)
				name = "path to " + paths[i].substring(sep + 1); // Take last
			// item
			else
				name = "path";
			res[i] = rec.extData(name, paths[i], null);
		}
		return res;
	}

	// Convenience function for externalized keys
	private Object extKey(String key) {
		CATIOdtKeyExternalizer externalizer = getExternalizer();
		String name = null, repository = null;
		if (externalizer != null) {
			name = externalizer.getKeyAbstractName(this, key);
			repository = externalizer.getKeyRepositoryName(this, key);
		}
		// If no externalizer is present, or it returns no name, the generic label "key" is used.
		if (name == null)
			name = "key";
		return getRecordSupport().extData(name, key, repository);
	}

	// Convenience function for externalized keys
	private Object[] extKeys(String[] keys) {
		CATIOdtKeyExternalizer externalizer = getExternalizer();
		CATRecord rec = getRecordSupport();
		Object[] res = new Object[keys.length];
		for (int i = 0; i < keys.length; i++) {
			String name = null, repository = null;
			if (externalizer != null) {
				name = externalizer.getKeyAbstractName(this, keys[i]);
				repository = externalizer.getKeyRepositoryName(this, keys[i]);
			}
			if (name == null)
				name = "key";
			res[i] = rec.extData(name, keys[i], repository);
		}
		return res;
	}

	// Convenience function for externalized key paths
	private Object extKeyPath(String[] path) {
		// The path is encoded into one ';'-joined string, and that string is the key given to the
		// externalizer.
		String key = keyPath2Path(path);
		CATIOdtKeyExternalizer externalizer = getExternalizer();
		String name = null, repository = null;
		if (externalizer != null) {
			name = externalizer.getKeyAbstractName(this, key);
			repository = externalizer.getKeyRepositoryName(this, key);
		}
		if (name == null)
			name = "keypath";
		return getRecordSupport().extData(name, key, repository);
	}

	// Convenience function for externalized key paths
	private Object[] extKeyPaths(String[][] paths) {
		CATIOdtKeyExternalizer externalizer = getExternalizer();
		CATRecord rec = getRecordSupport();
		Object[] res = new Object[paths.length];
		for (int i = 0; i < paths.length; i++) {
			String key = keyPath2Path(paths[i]);
			String name = null, repository = null;
			if (externalizer != null) {
				name = externalizer.getKeyAbstractName(this, key);
				repository = externalizer.getKeyRepositoryName(this, key);
			}
			if (name == null)
				name = "keypath";
			res[i] = rec.extData(name, key, repository);
		}
		return res;
	}

	// Small utilities for record/replay, which need a path string from a
	// keypath
	private static char separatorChar = ';';
	private static char specialChar = '\\';
	/**
	 * Encoding escapes separatorChar inside a key using specialChar and the mapped character, so
	 * keys containing ';' survive the join and split.
	 */
	private static char[][] encoderTab = { { separatorChar, ',' } };

	// Convert a path string into a keyPath array
	private String[] path2KeyPath(String path) {
		// StringTokenizer skips empty tokens, so empty keys and leading or doubled separators are
		// lost in the round trip.
		StringTokenizer st = new StringTokenizer(path, String
				.valueOf(separatorChar));
		Vector keyPath = new Vector();
		while (st.hasMoreTokens()) {
			keyPath.addElement(CATUtilities
					.decode(specialChar, encoderTab, st.nextToken()));
		}
		String[] result = new String[keyPath.size()];
		keyPath.copyInto(result);
		return result;
	}

	// Convert a keyPath array into a path string
	private String keyPath2Path(String[] keyPath) {
		StringBuffer path = new StringBuffer();
		for (int i = 0; i < keyPath.length; i++) {
			// For example, ["a","b"] becomes "a;b".
			if (i > 0) path.append(separatorChar);
			path.append(CATUtilities.encode(specialChar, encoderTab, keyPath[i]));
		}
		return path.toString();
	}

	////////////////////////////////////////////////////////////////////////////////
	// Replay entry points

	public void _internalFireCommandKey(String key, String commandId) {
		// For node models, the replayed key is mapped back to its node, because
		// _internalFireCommand expects a node item.
		Object obj = key;
		if (_model instanceof CATTreeModelWrapper) {
			obj = ((CATTreeModelWrapper) _model).key2Node(key);
		}
		_internalFireCommand(obj, commandId);
	}

	public void _internalDriverFireCommand(String drvname, Object params,
			String commandId) throws Exception {
		if (this.isKeyPathMode()) {
			_internalFireCommand(
					getDriverMgr().getKeyPathsFromCriterias(this,
							getRealModel(), drvname, new Object[] { params })[0],
					commandId);
		}
		else {
			_internalFireCommandKey(
					getDriverMgr().getKeysFromCriterias(this, getRealModel(),
							drvname, new Object[] { params })[0],
					commandId);
		}
	}

	public void _internalFireCommandSKeyPath(String path, String commandId) {
		_internalFireCommand(path2KeyPath(path), commandId);
	}

	public boolean _internalCollapseSKeyPath(CATNotificationList nl,
			String path) {
		return _internalCollapseKeyPath(nl, path2KeyPath(path));
	}

	public boolean _internalExpandSKeyPath(CATNotificationList nl, String path) {
		return _internalExpandKeyPath(nl, path2KeyPath(path));
	}

	public boolean _internalSetSelectedSKeyPath(CATNotificationList nl,
			String path) {
		return _internalSetSelectedKeyPath(nl, path2KeyPath(path));
	}

	public boolean _internalSetSelectedSKeyPaths(CATNotificationList nl,
			String[] tabPath) {
		String[][] tab = new String[tabPath.length][];
		for (int i = 0; i < tabPath.length; i++)
			tab[i] = path2KeyPath(tabPath[i]);
		return _internalSetSelectedKeyPaths(nl, tab);
	}

	public void _internalFireCommandPath(String path, String commandId)
			throws Exception {
		// "Path" replays route through the record driver of that name, passing the path string as
		// its criteria.
		_internalDriverFireCommand("Path", path, commandId);
	}

	public boolean _internalCollapsePath(CATNotificationList nl, String path)
			throws Exception {
		return _internalDriverCollapse(nl, "Path", path);
	}

	public boolean _internalExpandPath(CATNotificationList nl, String path)
			throws Exception {
		return _internalDriverExpand(nl, "Path", path);
	}

	/**
	 * Overloads the other _internalSetSelectedKeyPath by parameter type: a String path here goes
	 * through the "Path" record driver, while a String[] goes straight to the keypath selection.
	 */
	public boolean _internalSetSelectedKeyPath(CATNotificationList nl,
			String path) throws Exception {
		return _internalDriverSingleSelect(nl, "Path", path);
	}

	public boolean _internalSetSelectedPath(CATNotificationList nl, String path)
			throws Exception {
		return _internalDriverSingleSelect(nl, "Path", path);
	}

	public boolean _internalSetSelectedPaths(CATNotificationList nl,
			String[] path) throws Exception {
		return _internalDriverMultipleSelect(nl, "Path", path);
	}
}
