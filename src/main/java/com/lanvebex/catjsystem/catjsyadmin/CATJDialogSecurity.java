/*
 * Backs a security administration dialog with three views: a role list whose selected role's ACL
 * is edited in a side panel, a command-by-role matrix of radio cells that assigns one allowed role
 * per command, and a per-user audit. Every handler reads and writes through CATSecurityManager
 * under the setting from _Option.getSetting(), so all three views act on the same role store.
 * After each write, the affected table model is refreshed. The three inner table models feed keys
 * and cells to the tables, and onAudit builds fresh result models on each run.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATCommandDescriptionServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATMessageBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATSecurityManager;
import com.lanvebex.catjdialog.CATSimpleMenuModel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsypo.CATIUser;

import java.util.Vector;

public class CATJDialogSecurity
{
	public CATOptionPanel _Option;
	public CATTable _Roles;
	public CATTextField _NewRole;
	public CATACLEditor _ACLEditor;
	public CATTable _PortletsMatrix;

	public CATTextField _User;
	public CATTable _AuditResultRoles;
	public CATTable _AuditResultCommands;
	
	/**
	 * Toolbar commands of the roles table; onRoleCommand matches entry 0 to remove the selected
	 * role.
	 */
	String[] _rolesCmds = { "RemoveRole" };
	
	/**
	 * The ACL editor panel and both audit tables start hidden until a role is selected or an audit
	 * runs. The editor is limited to the access token, the same token that onAudit checks ACLs
	 * against.
	 */
	public void onInit(CATDialog f_dialog, CATNotification f_notif, Object unused)
	{
		_ACLEditor.getParent().setVisibility(false);
		// Every edit in the ACL editor is written back at once through onRoleACLChanged.
		_ACLEditor.addCallback(_ACLEditor.getModifiedNotification(), this, "onRoleACLChanged", null ); 

		_Roles.setSelection(null);
		_Roles.setKeyModel(new RolesModel());
		
		CATSimpleMenuModel cmdModel = new CATSimpleMenuModel(_Roles, _rolesCmds);
		_Roles.setToolbar(cmdModel);
		_Roles.addCallback(_Roles.getToolbarNotification(), this, "onRoleCommand", null);
		
		_PortletsMatrix.setKeyModel(new PortletsMatrixModel());
		
		_ACLEditor.setTokens(new CATSecurityToken[] { CATSecurityManager.getAccessToken() });
		_ACLEditor.getParent().setVisibility(false);
		
		_AuditResultRoles.setVisibility(false);
		_AuditResultCommands.setVisibility(false);
	}

	/**
	 * Stores the edited ACL under the selected role's key. This needs a selected role, which is
	 * the case whenever the editor can be edited, because only onRoleSelected makes its panel
	 * visible.
	 */
	public void onRoleACLChanged(CATDialog f_dialog, CATNotification f_notif, Object unused)
	{
		String role = _Roles.getSelection()._key;
		CATSecurityManager.setRoleACL(_Option.getSetting(), role, _ACLEditor.getACL());
	}

	public void onRoleCommand(CATDialog f_dialog, CATNotification f_notif, Object unused)
	{
		// With no selection the command does nothing. Otherwise a null ACL is stored for the role,
		// the roles list is reloaded, and the editor is hidden and emptied so it no longer shows
		// the removed role.
		if( ((CATMenuNotification)f_notif).getCommand().equals(_rolesCmds[0]) && (_Roles.getSelection() != null) )
		{
			String role = _Roles.getSelection()._key;
			CATSecurityManager.setRoleACL(_Option.getSetting(), role, null);
			_Roles.getKeyModel().refreshContent();
			_ACLEditor.getParent().setVisibility(false);
			_ACLEditor.setACL(null);
		}
	}
	
	/**
	 * Creates the role by storing an empty ACL under the typed name; an empty text field is
	 * ignored.
	 */
	public void onNewRole(CATDialog f_dialog, CATNotification f_notif, Object unused)
	{
		if( !_NewRole.getText().equals("") )
		{
			CATSecurityManager.setRoleACL(_Option.getSetting(), _NewRole.getText(), new CATACL());
			_Roles.getKeyModel().refreshContent();
		}
	}
	
	/**
	 * Falls back to an empty ACL when none is stored, and titles the panel with the translated
	 * role name, or the raw name when there is no translation.
	 */
	public void onRoleSelected(CATDialog f_dialog, CATNotification f_notif, Object unused)
	{
		_ACLEditor.getParent().setVisibility(true);
		String role = _Roles.getSelection()._key;
		CATACL acl = CATSecurityManager.getRoleACL(_Option.getSetting(), role);
		if( acl == null )
			acl = new CATACL();
		_ACLEditor.setACL(acl);
		((CATWebPartFrame)_ACLEditor.getParent()).setTitle(_Roles.getNLS(role,role));
	}
	
	/**
	 * Columns 0 and 1 hold name and description text, so only clicks on radio columns (2 onward)
	 * change anything. Activating the model with the session fills _roleNames, and column c maps
	 * to _roleNames[c-2]. For example, with roles A and B the columns are Name, Description,
	 * Everyone, A, B, and clicking column 4 stores B as the command's allowed role.
	 */
	public void onPortletsMatrix(CATDialog f_dialog, CATNotification f_notif, Object unused)
	{
		int column = _PortletsMatrix.getSelection()._column;
		String cmd = _PortletsMatrix.getSelection()._key;
		if( column > 1 ) 
		{
			PortletsMatrixModel  model = (PortletsMatrixModel)_PortletsMatrix.getKeyModel();
			model.activate(f_dialog.getSession());
			
			String role = null;
			if( column == 1 )
				role = null;
			else
				role = (String)model._roleNames.elementAt(column-2);
			CATSecurityManager.setAllowedRoleForCommand(_Option.getSetting(), cmd, role);
			
			_PortletsMatrix.getKeyModel().refreshContent();
		}
	}
	
	/**
	 * For the user whose login is typed, lists the roles whose ACL grants the access token and the
	 * commands reachable through their allowed role. An unknown login only shows an error box.
	 */
	public void onAudit(CATDialog f_dialog, CATNotification f_notif, Object unused)
	{
		CATIUser user = f_dialog.getSession().getPO().getUserFromLogin(_User.getText());
		
		if( user == null )
		{
			CATDocumentManager.getDocumentManager(f_dialog).MessageBox("Unknown user", "User ["+_User.getText()+"] not found", CATMessageBox.ERROR);
		}
		else
		{
			Vector vrole = new Vector();
			String[] roles = CATSecurityManager.getAllRoles(_Option.getSetting());
			for( int i=0; i<roles.length; i++ )
			{
				CATACL acl = CATSecurityManager.getRoleACL(_Option.getSetting(), roles[i]);
				// A role with no stored ACL counts as granted.
				if( (acl == null) ||  acl.isAuthorized(user, CATSecurityManager.getAccessToken()) )
					vrole.addElement(roles[i]);
			}
			CATUtilities.sort(vrole);
			
			
			Vector vcmds = new Vector();
			CATCommandDescriptionServer server = (CATCommandDescriptionServer)CATServerManager.getServer(f_dialog.getSession().getEnv(), "CATJdgCmdDesc");
			String[] cmds = server.getAllCommandsWithInfo(f_dialog.getSession(),null);
			for( int i=0; i<cmds.length; i++ )
			{
				String dlgname = server.getXMLDlgName(f_dialog.getSession(), cmds[i]);
				// The allowed role is looked up by the command's XML dialog name. A command with
				// no allowed role is checked against the role named Default.
				String role = CATSecurityManager.getAllowedRoleForCommand(_Option.getSetting(), dlgname);
				if( role == null )
					role = "Default";
				CATACL acl = CATSecurityManager.getRoleACL(_Option.getSetting(), role);
				if( (acl == null) || acl.isAuthorized(user, CATSecurityManager.getAccessToken()) )
					vcmds.addElement(cmds[i]);
			}
			CATUtilities.sort(vcmds);
			
			// New result models are built on each audit, replacing any earlier results; both lists
			// are already sorted.
			_AuditResultRoles.setKeyModel(new ResultModel(vrole, _AuditResultRoles.getNLS("Rolesfor","Roles for ")+user.getName()));
			_AuditResultRoles.setVisibility(true);
			_AuditResultCommands.setKeyModel(new ResultModel(vcmds, _AuditResultCommands.getNLS("Commandsfor","Commands for ")+user.getName()));
			_AuditResultCommands.setVisibility(true);
		}
	}
	
	//=======================================================================================================
	// resultats de l'audit
	//=======================================================================================================
	private class ResultModel extends CATKeyTableModel
	{
		/**
		 * Each element's toString serves as both the row key and the single cell.
		 */
		private Vector _result;
		private String _title;
		public ResultModel(Vector f_result, String f_title)
		{
			_result = f_result;
			_title = f_title;
		}
		/**
		 * Copies from position f_from with no bound check, so the table must not ask for more than
		 * size() minus f_from keys.
		 */
		public void getKeys(int f_from, String[] f_keys)
		{
			for( int i=0; i<f_keys.length; i++ )
				f_keys[i] = _result.elementAt(i+f_from).toString();
		}
		public int getColumnCount()
		{
			return 1;
		}
		public int getKeyCount()
		{
			return _result.size();
		}
		public String getCell(String key, int index)
		{
			return key;
		}
		public String getColumnTitle(int index)
		{
			return _title;
		}
	}
	
	
	//=======================================================================================================
	// matrice commandes / roles
	//=======================================================================================================
	private class PortletsMatrixModel extends CATKeyTableModel
	{
		/**
		 * Set by start and cleared by stop; getColumnCount, getCell and getState read it, so the
		 * model must be started before they run.
		 */
		private Vector _roleNames;
		
		private PortletsMatrixModel()
		{
		}
		
		public int getColumnCount()
		{
			// Two text columns plus one radio column for each _roleNames entry.
			return 2+_roleNames.size();
		}

		/**
		 * Asks the command description server on every call, so the row count follows the server's
		 * current list.
		 */
		public int getKeyCount()
		{
			CATCommandDescriptionServer server = (CATCommandDescriptionServer)CATServerManager.getServer(_Option.getSession().getEnv(), "CATJdgCmdDesc");
			return server.getAllCommandsWithInfo(_Option.getSession(),null).length;
		}
		
		/**
		 * Rebuilds and sorts the full command list on each call, so f_from always indexes the same
		 * sorted order across pages.
		 */
		public void getKeys(int f_from, String[] f_keys)
		{
			Vector keys = new Vector();
			CATCommandDescriptionServer server = (CATCommandDescriptionServer)CATServerManager.getServer(_Option.getSession().getEnv(), "CATJdgCmdDesc");
			String[] cmds = server.getAllCommandsWithInfo(_Option.getSession(),null);
			for( int i=0; i<cmds.length; i++ )
				keys.addElement(cmds[i]);
			CATUtilities.sort(keys);

			for( int i=0; i<f_keys.length; i++ )
				f_keys[i] = keys.elementAt(i+f_from).toString();
		}
		
		/**
		 * Column 0 gives the command title, with the key as fallback. Column 1 gives the long
		 * help, else the short help, else an empty string. Radio columns give the translated role
		 * name.
		 */
		public String getCell(String key, int col)
		{
			if( col == 0 )
			{
				CATCommandDescriptionServer server = (CATCommandDescriptionServer)CATServerManager.getServer(_Option.getSession().getEnv(), "CATJdgCmdDesc");
				return server.getCommandTitle(key, _Option.getSession().getLocale(), key);
			}
			else if( col == 1 )
			{
				CATCommandDescriptionServer server = (CATCommandDescriptionServer)CATServerManager.getServer(_Option.getSession().getEnv(), "CATJdgCmdDesc");
				String desc = server.getCommandLongHelp(key, _Option.getSession().getLocale(), null);
				if (desc == null) desc = server.getCommandShortHelp(key, _Option.getSession().getLocale(), null);
				if (desc == null) desc = "";
				return desc;
			}
			else
				return _PortletsMatrix.getNLS((String)_roleNames.elementAt(col-2),(String)_roleNames.elementAt(col-2));
		}
		
		public String getColumnTitle(int col)
		{
			if( col == 0 )
				return _PortletsMatrix.getNLS("Column.Name","Name");
			else if( col == 1 )
				return _PortletsMatrix.getNLS("Column.Description","Description");
			else return "";
		}
		
		/**
		 * A radio cell is on when the command's stored allowed role equals that column's entry. A
		 * command with no stored role shows its first radio column (Everyone) as on.
		 */
		public boolean getState(String key, int col)
		{
			boolean selected = false;
			if( col > 1 )
			{
				String roleName = CATSecurityManager.getAllowedRoleForCommand(_Option.getSetting(), key);
				if( ((roleName == null) && (col == 2)) || _roleNames.elementAt(col-2).equals(roleName) )
					selected = true;
			}
			return selected;
		}
		
		/**
		 * Columns from 2 onward are radio buttons; the rest are plain text.
		 */
		public int getType(String key, int col)
		{
			if( col > 1 )
				return tRADIO;
			else
				return tSTRING;
		}
		
		public void start(CATSession f_session)
		{
			// Index 0 is the translated "Everyone" label and the role names follow, untranslated
			// (getCell translates them), so _roleNames.size() = roles + 1; e.g. 3 roles give 4
			// entries and 6 columns.
			_roleNames = new Vector();
			String role = _PortletsMatrix.getNLS("Everyone","Everyone");
			_roleNames.addElement(role);
			String[] roles = CATSecurityManager.getAllRoles(_Option.getSetting());
			for( int i=0; i<roles.length; i++ )
				_roleNames.addElement(roles[i]);
		}
		public void stop(CATSession f_session)
		{
			_roleNames = null;
		}
	}
	
	/**
	 * Lists every role from the security manager in one column, translated for display.
	 */
	private class RolesModel extends CATKeyTableModel
	{
		private RolesModel()
		{
		}
		
		public int getColumnCount()
		{
			return 1;
		}

		public int getKeyCount()
		{
			return CATSecurityManager.getAllRoles(_Option.getSetting()).length;
		}
		
		public void getKeys(int f_from, String[] f_keys)
		{
			String[] roles = CATSecurityManager.getAllRoles(_Option.getSetting());

			// Bounds the copy by the role count, so slots past the end of the list are left
			// unchanged.
			int last = Math.min(roles.length, f_from+f_keys.length);
			for( int i=f_from; i<last; i++ )
				f_keys[i-f_from] = roles[i];
		}
		
		public String getCell(String key, int col)
		{
			return _Roles.getNLS(key,key);
		}
		
		public String getColumnTitle(int col)
		{
			return _Roles.getNLS("Roles","Roles");
		}
	}
	
};
