/*
 * Hosts an options editor made of a category tree and a frame that shows the option panel for the
 * selected category. Categories come from the command description server, and selecting one
 * flushes and destroys the current panel before building the panel command named for that
 * category. All panels share one ForbiddenSetting, one RepositoryManager and two ID tables, which
 * resetSettings creates. Edits therefore build up across panels until Apply or OK saves the
 * touched repositories, or Cancel resets them. onCreate has to run first, because it sets the
 * admin and top-command flags and calls resetSettings.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATCommandDescriptionServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTreeModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATOptionRepository;
import com.lanvebex.catjdialog.CATSecurityManager;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjdialog.CATTreeNodeInfo;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Top level command to edit options.
 * 
 * 
 */

public class CATJadOptions extends CATUserDialog {

    /**
     * Frame that holds the active option panel; it is hidden whenever no panel is shown.
     */
    public CATWebPartFrame _optionsFrame;

    public CATTree _categoryTree;

    public CATDialogBox _jadOptions;

	private CATOptionsCategoryModel _categoryModel;

	/**
	 * Setting shared by every panel; it records which repositories were written so they can all be
	 * saved or reset together.
	 */
	private ForbiddenSetting _optionsSetting;

	/**
	 * Panel currently shown in the frame, or null when the frame is empty.
	 */
	private CATOptionPanel _curOption;

	/**
	 * Set in onCreate from the security manager; it picks the admin title, is passed to the
	 * setting and the category model, and hides admin-only initial categories from other users.
	 */
	boolean isAdmin = false;

	/**
	 * True when the document manager has at most one child document; Save and Discard labels then
	 * replace OK and Cancel, and Cancel resets state instead of unstacking.
	 */
	boolean isTopCommand = false;

	private RepositoryManager _catOptionHash;
	private Hashtable _listIDBefore;
	private Hashtable _listIDAfter;

	/**
	 * Static notifications sent before and after the submit loop, so every instance sends the same
	 * two objects.
	 */
	private static CATNotification _beforesubmit = new CATNotification("CATOptionPanel Before Submit");
	private static CATNotification _aftersubmit = new CATNotification("CATOptionPanel After Submit");

	/**
	 * Replaces all shared edit state with new objects; onOk and onCancel clean the current panel
	 * before calling this, because that panel was initialised with the old objects.
	 */
	public void resetSettings(CATEnvironment environment, boolean admin) {
		_catOptionHash = new RepositoryManager(this);
		_listIDBefore = new Hashtable();
		_listIDAfter = new Hashtable();
		_optionsSetting = new ForbiddenSetting(this, environment, admin);

	}

	/**
	 * Gets the command description server.
	 */
	private CATCommandDescriptionServer getCDS() {
		// Looked up through the tree's session on every call, so _categoryTree has to exist
		// already.
		return (CATCommandDescriptionServer) CATServerManager.getServer(_categoryTree.getSession()
				.getEnv(), "CATJdgCmdDesc");
	}

	/**
	 * Notification callback: called when a category is selected.
	 */
	public void onCategorySelected(CATDialog caller, CATNotification n, Object o) {
		// Tree keys are paths such as "/A/B"; the key is read before cleanCurOption destroys the
		// previous panel.
		String cat = _categoryTree.getSelectedKey();

		cleanCurOption();

		// A category with no option info, or whose info names no command, leaves the frame hidden
		// by cleanCurOption.
		CATCommandDescriptionServer.OptionInfo oi = getCDS().getOptions(caller.getSession(), cat);
		if (oi != null) {
			String opt = oi._commandname;
			if (opt != null)
				activateOption(opt);
		}
	}

	/**
	 * Notification callback: called at creation time.
	 */
	public void onCreate(CATDialog caller, CATNotification n, Object o) {

        isAdmin = ((CATSecurityManager) CATServerManager.getServer(caller.getSession().getEnv(), 
            "CATSecurityManager")).isAdministrator(caller.getSession());

		// Only the admin title is changed; other users keep the title the box already has.
		if (isAdmin)
			_jadOptions.setTitle(_jadOptions.getNLS("AdminTitle", "Admin"));


		resetSettings(caller.getSession().getEnv(), isAdmin);

		// Computed once here and reused by the button handlers and by ForbiddenSetting.
		isTopCommand = isTopCommand();

		if (isTopCommand) {
			// At top level, OK and Cancel become Save and Discard and start disabled; the first
			// edit enables them through onValueChanged or ForbiddenSetting.setAttribute.
			_jadOptions.setStyle(1);

			_jadOptions.setOKTitle(_jadOptions.getNLS("Save", "Save"));
			_jadOptions.setCANCELTitle(_jadOptions.getNLS("Discard", "Discard"));

			_jadOptions.setOKEnable(false);
			_jadOptions.setCANCELEnable(false);
		} else {
			_jadOptions.setOKEnable(false);
			_jadOptions.setAPPLYEnable(false);
		}

        // The model passes the admin flag to getChildOptions, so which child categories appear
        // depends on it.
        _categoryModel = new CATOptionsCategoryModel(caller.getSession(), isAdmin);
        _categoryTree.setKeyModel(_categoryModel);
        // The "ROOT" node is hidden; expanding it loads the top-level categories.
        _categoryTree.setDisplayRoot(false);

		_categoryTree.expandKey(_categoryModel.getRootKey());

		// The document passed to this command can name a category to open directly; a null or
		// empty document leaves the frame hidden until the user picks a category.
		String initialCategory = CATDocumentManager.getDocument(caller);
		if (initialCategory != null && initialCategory.length() > 0) {
			// check whether this option is applicable for the configuration

        	CATCommandDescriptionServer cds = getCDS();
        	// A non-admin asking for an admin-only category sees the tree but no panel.
        	if ((!isAdmin) && cds.isOptionAdmin(caller.getSession(), initialCategory)) {
        		_optionsFrame.setVisibility(false);
        	} else {
            	// first select the category
            	_categoryModel.selectAndExpand(initialCategory, _categoryTree);

            	// and create the option
            	activateOption(initialCategory);
			}
		} else {
			_optionsFrame.setVisibility(false);
		}
	}

	/**
	 * Checks whether this is a top command.
	 */
	private boolean isTopCommand() {
		// Counts the document manager's children; with zero or one child the command is top-level,
		// and with two or more it was stacked over another command.
		int count = 0;
		Enumeration en = CATDocumentManager.getDocumentManager(_jadOptions).getChildren();
		if (en != null) {
			while (en.hasMoreElements()) {
				en.nextElement();
				count++;
			}
		}
		return (count <= 1);
	}

	/**
	 * Notification callback: called when apply button is clicked.
	 */
	public void onApply(CATDialog caller, CATNotification n, Object o) {
		// Flushing the panel first moves pending widget values into the repositories before they
		// are written.
		if (_curOption != null)
			_curOption.sendNotification(_curOption.getFlushChangesNotification());

		// Every repository loaded so far is flushed, not only the current panel's, and then
		// saveAll writes each touched repository. A CATSettingException ends the loop and skips
		// saveAll, but the after-submit notification is still sent.
		sendNotification(_beforesubmit);
		try {
			Enumeration en = _catOptionHash.keys();
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				
				CATOptionRepository v = (CATOptionRepository) _catOptionHash.get(key);
				v.flush(caller.getSession(), true);
			}
			_optionsSetting.saveAll();
		} catch (CATSettingException e) {
			e.printStackTrace();
		}
		// and again once saved, to re-apply what was written (P&O re-reads its drivers).
		if (_curOption != null)
			_curOption.sendNotification(_curOption.getFlushChangesNotification());

		sendNotification(_aftersubmit);
	}

	/**
	 * Notification callback: called when cancel button is clicked.
	 */
	public void onCancel(CATDialog caller, CATNotification n, Object o) {
		// Destroys the panel and resets the touched repositories. It then starts over with new
		// state at top level, or otherwise unstacks back to the caller, even if the reset threw.
		cleanCurOption();

		try {
			_optionsSetting.resetAll();
		} catch (CATSettingException e) {
			e.printStackTrace();
		}
		
		if (isTopCommand) {
			resetSettings(caller.getSession().getEnv(), isAdmin);
		} else {
			CATDocumentManager.getDocumentManager(caller).unstack();
		}
	}

	/**
	 * Notification callback: called when ok button is clicked.
	 */
	public void onOk(CATDialog caller, CATNotification n, Object o) {
		if (_curOption != null)
			_curOption.sendNotification(_curOption.getFlushChangesNotification());

		// Same flush and save sequence as onApply, without the second panel flush.
		sendNotification(_beforesubmit);
		try {
			Enumeration en = _catOptionHash.keys();
			while (en.hasMoreElements()) {
				String key = (String) en.nextElement();
				
				CATOptionRepository v = (CATOptionRepository) _catOptionHash.get(key);
				v.flush(caller.getSession(), true);
			}
			_optionsSetting.saveAll();
		} catch (CATSettingException e) {
			e.printStackTrace();
		}

		sendNotification(_aftersubmit);

		// The current panel re-applies what was saved and is cleaned; when stacked, unstacking
		// then closes the whole dialog.
		cleanCurOption();
		// At top level, the command stays open with new state; when stacked, it returns to the
		// caller.
		if (isTopCommand) {
			resetSettings(caller.getSession().getEnv(), isAdmin);
		} else {
			CATDocumentManager.getDocumentManager(caller).unstack();
		}
	}

	/**
	 * Cleans the current option.
	 */
	private void cleanCurOption() {
		// The panel is flushed before it is destroyed, so its pending edits reach the
		// repositories. The frame is hidden even when no panel was shown.
		if (_curOption != null) {
			_curOption.sendNotification(_curOption.getFlushChangesNotification());
			_curOption.requestDestruction();
			_curOption = null;
			_categoryTree.unselectAll();
		}
		_optionsFrame.setVisibility(false);
	}

	/**
	 * Activates the specified option.
	 * 
	 * @param command
	 *            The name of the command.
	 */
	private void activateOption(String command) {
		// If instantiation throws, a warning is printed, any child already registered under that
		// name is destroyed, and dlg stays null, which hides the frame.
		CATDialog dlg = null;
		try {
			dlg = _optionsFrame.instanciate(command);
		} catch (Exception e) {
			System.out.println("Warning: Could not instantiate OptionPanel '" + command + "'");
			CATDialog d = _optionsFrame.getChild(command);
			if (d != null)
				d.requestDestruction();
		}

		if (dlg == null) {
			_optionsFrame.setVisibility(false);
			return;
		} else {
			// Anything that is not an option panel is destroyed and never becomes _curOption.
			if (!(dlg instanceof CATOptionPanel)) {
				_optionsFrame.setVisibility(false);
				dlg.requestDestruction();
				return;
			}

			_optionsFrame.setVisibility(true);

			// hide and show the tree again to refresh it
			_categoryTree.setVisibility(false);
			_categoryTree.setVisibility(true);

			_curOption = (CATOptionPanel) dlg;

			// ensure option title is set
			_optionsFrame.setTitle(_curOption.getTitle());

			// Every panel receives the same setting, repository table, ID tables, owner and submit
			// notifications, which is how edits from several panels are saved together.
			_curOption.init(_optionsSetting, _catOptionHash, _listIDBefore, _listIDAfter, this, _beforesubmit,
					_aftersubmit);
		}
	}

	/**
	 * Notification callback: called when an option value changes.
	 */
	public void onValueChanged(CATDialog caller, CATNotification n, Object o) {
		// Any repository value change enables OK and Apply; Cancel is enabled only at top level,
		// where it is labelled Discard.
		_jadOptions.setOKEnable(true);
		_jadOptions.setAPPLYEnable(true);
		if (isTopCommand)
			_jadOptions.setCANCELEnable(true);
	}

	/**
	 * JAD option command category tree model.
	 * 
	 * 
	 */
	static class CATOptionsCategoryModel implements CATKeyTreeModel {

        private boolean isAdmin = false;
        CATSession _Session;
        CATCommandDescriptionServer _cds;

        /**
         * The admin flag is kept for getChildOptions, and the server is looked up once per model.
         */
        public CATOptionsCategoryModel(CATSession session, boolean is_admin) {
            isAdmin = is_admin;
            _Session = session;
            _cds = (CATCommandDescriptionServer) CATServerManager.getServer(_Session.getEnv(), "CATJdgCmdDesc");
		}

		public void selectAndExpand(String command, CATTree tree) {

			// Example: for path "/A/B/C", the first token gives "/A"; the next pass expands "/A"
			// and builds "/A/B"; the last pass expands "/A/B" and builds "/A/B/C". Every ancestor
			// is expanded, and then the full path is selected.
			String path = _cds.getPathFromName(_Session, command);
			// Nothing is selected when the server has no options for the path.
			if ((_cds.getOptions(_Session, path) == null) || (path == null))
				return;

			StringTokenizer tok = new StringTokenizer(path, "/");
			String curPath = null;
			while (tok.hasMoreElements()) {
				if (curPath == null)
					curPath = "/" + tok.nextToken();
				else {
					// expand
					tree.expandKey(curPath);
					curPath = curPath + "/" + tok.nextToken();
				}
			}
			tree.selectKey(path);
		}

		public CATTreeNodeInfo getNodeInfo(String key, boolean includeChildren) {
			// "ROOT" is passed to the server as null, so top-level children get keys "/" plus
			// their name, and deeper nodes get the parent key plus "/" plus their name, for
			// example "/A" then "/A/B".
			if ("ROOT".equals(key))
				key = null;

			CATCommandDescriptionServer.OptionInfo oi = _cds.getOptions(_Session, key);
			if (oi == null)
				return null;
			
			//Categories Label handling
			String catlabel = oi._catName;
			
			// A category label from the server, when present, replaces the option info's name.
			if(_cds.getCategoryLabel(_Session, key)!= null)
				catlabel=_cds.getCategoryLabel(_Session, key);

			String icon = oi._icon;
			if (icon == null) {
				icon = "Folder";
			}

			// hasChildren decides whether the node can be expanded; child keys are filled in only
			// when requested.
			CATTreeNodeInfo ni = new CATTreeNodeInfo(_cds.hasChildren(_Session, key), catlabel, icon);
			if (includeChildren) {
				// add the children
                CATCommandDescriptionServer.OptionInfo[] ois = _cds.getChildOptions(_Session, key, isAdmin);
				if (ois != null) {
					String children[] = new String[ois.length];
					for (int i = 0; i < ois.length; i++) {
						if (key != null)
							children[i] = (key + "/" + ois[i]._catName);
						else
							children[i] = ("/" + ois[i]._catName);
					}
					ni.setChildrenKeys(children);
				}
			}

			return ni;
		}

		public String getRootKey() {
			return "ROOT";
		}
	}

	/**
	 * Hash table of option repositories.<br>
	 * Each repository put in the table gets a value changed callback
	 * on the options command.
	 * 
	 * 
	 */
	static class RepositoryManager extends Hashtable {
		private final CATJadOptions owner;
		
		RepositoryManager(CATJadOptions o) {
			owner=o;
		}
		public Object put(Object key, Object value) {
			CATOptionRepository data = (CATOptionRepository) value;
			// Every stored value is cast to CATOptionRepository, so any other type throws
			// ClassCastException. Each stored repository gets a callback to the owner's
			// onValueChanged.
			data.addCallback(data.getValueChangedNotification(), owner, "onValueChanged", null);

			return super.put(key, value);
		}
	}

	/**
	 * User update &quot;feedback&quot; only modifies temporary
	 * transient environment. User must use Apply / Cancel button to actually
	 * make effect the modification from option editor
	 */
	static class ForbiddenSetting extends CATSetting {
		
		/**
		 * Names of repositories written through this setting, each listed once in the order first
		 * written; saveAll and resetAll go through this list.
		 */
		private Vector _touchedRepoList;
		private final CATJadOptions owner;

		public ForbiddenSetting(CATJadOptions o, CATEnvironment env, boolean isAdmin) {
			super(env, isAdmin);
			owner=o;
			_touchedRepoList = new Vector();
		}

		/**
		 * Each write records its repository and enables the buttons before the value is passed on
		 * to the superclass.
		 */
		protected void setAttribute(String repository, String key, Object value, int mask) {
			if (!_touchedRepoList.contains(repository))
				_touchedRepoList.addElement(repository);
			owner._jadOptions.setOKEnable(true);
			owner._jadOptions.setAPPLYEnable(true);
			if (owner.isTopCommand)
				owner._jadOptions.setCANCELEnable(true);
			
			super.setAttribute(repository, key, value, mask);
		}

		/**
		 * @param repository
		 *            Id of repository
		 * @exception CATSettingException
		 *                Always thrown
		 */
		public void saveRepo(String repository) throws CATSettingException {
			// saveAll calls super.saveRepo and so goes around this refusal; repositories are saved
			// only through the owner's Apply or OK.
			throw new CATSettingException(this.getClass().getName(), "CATJAdministration",
					"You're not allowed to save setting repository by yourself in Options Management");
		}

		/**
		 * @param repository
		 *            Id of repository
		 * @exception CATSettingException
		 *                Always thrown
		 */
		public void resetRepo(String repository) throws CATSettingException {
			throw new CATSettingException(this.getClass().getName(), "CATJAdministration",
					"You're not allowed to reset setting repository by yourself in Options Management");
		}

		/**
		 * Disables the buttons, then saves each touched repository in order. The list is not
		 * cleared, so a later Apply saves the same repositories again unless resetSettings has
		 * replaced this setting.
		 */
		protected void saveAll() throws CATSettingException {
			owner._jadOptions.setOKEnable(false);
			owner._jadOptions.setAPPLYEnable(false);
			if (owner.isTopCommand)
				owner._jadOptions.setCANCELEnable(false);

			for (int i = 0; i < _touchedRepoList.size(); i++) {
				super.saveRepo((String) _touchedRepoList.elementAt(i));
			}
		}

		/**
		 * Mirrors saveAll, but resets each touched repository instead; the first failure stops the
		 * loop.
		 */
		protected void resetAll() throws CATSettingException {
			owner._jadOptions.setOKEnable(false);
			owner._jadOptions.setAPPLYEnable(false);
			if (owner.isTopCommand)
				owner._jadOptions.setCANCELEnable(false);

			for (int i = 0; i < _touchedRepoList.size(); i++) {
				super.resetRepo((String) _touchedRepoList.elementAt(i));
			}
		}
	}
}
