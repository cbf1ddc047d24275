package com.lanvebex.collaborationinfra;

import com.lotus.sametime.awareness.WatchList;
import com.lotus.sametime.buddylist.BL;
import com.lotus.sametime.buddylist.BLEvent;
import com.lotus.sametime.buddylist.BLGroup;
import com.lotus.sametime.buddylist.BLService;
import com.lotus.sametime.buddylist.BLServiceListener;
import com.lotus.sametime.buddylist.BLUser;
import com.lotus.sametime.buddylist.PrivateGroup;
import com.lotus.sametime.buddylist.PublicGroup;
import com.lotus.sametime.buddylist.STBLUser;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STObject;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.types.STUserInstance;

import java.util.Vector;

/**
 * Keeps the local copy of the server-side buddy list and pushes every change back with
 * storeBuddyList. Each change records one pending modification, which the next set-succeeded or
 * set-failed callback turns into listener events.
 */
public class CATBuddyListService implements BLServiceListener {

	private STSession _u_session = null;
	private BLService _blService = null;
	private BL _buddyList = null;
	private WatchList _watchList = null;
	private boolean _isServiceAvailable = false;
   
	// Pending modification types
    private static final int _BL_UNKNOWN         = -1 ;
    private static final int _BL_USER_ADDED      =  0 ;
    private static final int _BL_USER_REMOVED    =  1 ;
    private static final int _BL_USER_RENAMED    =  2 ;
    private static final int _BL_GROUP_ADDED     =  3 ;
    private static final int _BL_GROUP_REMOVED   =  4 ;
    private static final int _BL_GROUP_RENAMED   =  5 ;
    private static final int _BL_EXPANDED        =  6 ;

	/**
	 * Holds a pending constant between a change and the server's answer. After mapping in
	 * dispatchBuddyListModifEvent it briefly holds an outgoing action code instead.
	 */
	private int     _actionType          = _BL_UNKNOWN ;
	private CATRTCGroup  _curGroup       = null ;
	private String  _curGroupIdRequest   = null ;
	private String  _curGroupNewName     = null ;
	private Vector  _curUsers            = null ;
	private Vector  _curUsersIdRequest   = null ;
	private String  _curUserNewName      = null ;
	private String  _curUsersTargetGroupId = null ;


	// BuddyListExpand
	private String[] _curExpandedGroupIds = null;

	/**
	 * Constructor.
	 */
	public CATBuddyListService(STSession session) {
		_u_session = session;
		// When the component is absent, every request and store becomes a no-op.
		_blService = (BLService)_u_session.getCompApi("com.lotus.sametime.buddylist.BLComp");
		if(_blService != null ) {
			_blService.addBLServiceListener(this);
		}
	}

	//--------------------------------------------------------------
	/**
	 * Request Buddy list on server.
	 */
	public void requestBuddyList() {
		// Requests made before serviceAvailable are dropped rather than queued.
		if (_blService == null) return ;
		if (_isServiceAvailable) {
			_blService.getBuddyList();
		}
	}

	//--------------------------------------------------------------
	public void storeBuddyList() {
		if (_blService == null) return ;
		if (_isServiceAvailable) {
			_blService.setBuddyList(_buddyList);
		}
	}

	//--------------------------------------------------------------
	public PrivateGroup createDefaultGroup() {
		// Creation d'un buddy STBLUser
		STUserInstance currentUser =
			CATLoginService.getCurrentLoggedUser();
		STBLUser currentBLUser =
			new STBLUser(currentUser.getId(), currentUser.getName(),
								"", currentUser.getDisplayName());
		// La liste d'utilisateur BL
		Vector usersIds = new Vector();
		usersIds.addElement(currentBLUser);

		// Creation d'un groupe prive Default
		final String kDefaultGroupName = "Default";
		PrivateGroup defaultGroup = new PrivateGroup(kDefaultGroupName,
										kDefaultGroupName, kDefaultGroupName, true,
										usersIds);
		// With no local list, the group is returned but not attached.
		if(_buddyList != null) {
			_buddyList.addGroup(defaultGroup);
		}
		return defaultGroup;
	}

    //--------------------------------------------------------------
	public BLGroup[] getBuddyListGroups() {
		if (_buddyList == null) return null ;
		Vector groups = _buddyList.getblGroups();
		if (groups == null || groups.size() <= 0 ) return null ;
		BLGroup[] array = new BLGroup[groups.size()];
		groups.copyInto(array);
		return array ;
	}

	//--------------------------------------------------------------
	public String[] getBuddyListGroupsName() {
		if (_buddyList == null) return null ;
		// An empty or missing group list reports a single "Default" name; only a null list returns
		// null.
		Vector groups = _buddyList.getblGroups();
		if (groups == null || groups.size() <= 0 ) {
			String[] array = new String[1];
			array[0] = "Default" ;
			return array ;
		} else {
			String[] array = new String[groups.size()];
			for (int i = 0; i < groups.size(); i++) {
				BLGroup group	= (BLGroup) groups.elementAt(i);
				array[i] = group.getName() ;
			}
			return array ;
		}
	}

//--------------------------------------------------------------
	public PrivateGroup[] getBuddyListPrivateGroups() {
		if (_buddyList == null) return null ;
		Vector groups = _buddyList.getblGroups();
		if (groups == null ) return null ;
		Vector privateGroups = new Vector();
		for (int i = 0; i < groups.size(); i++) {
			BLGroup group   = (BLGroup) groups.elementAt(i);
			if (group instanceof PrivateGroup) {
				privateGroups.addElement(group);
			}
		}
		// An empty result is returned as null, never as a zero-length array; callers must check
		// for null.
		if (privateGroups.size() <= 0 ) return null ;
			PrivateGroup[] array = new PrivateGroup[privateGroups.size()];
			privateGroups.copyInto(array);
			return array ;
    }

    //--------------------------------------------------------------
	public String[] getBuddyListPrivateGroupsName() {
		if (_buddyList == null) return null ;
		Vector groups = _buddyList.getblGroups();
		if (groups == null ) return null ;
		Vector privateGroups = new Vector();
		for (int i = 0; i < groups.size(); i++) {
			BLGroup group   = (BLGroup) groups.elementAt(i);
			if (group instanceof PrivateGroup) {
				privateGroups.addElement(group.getName());
			}
		}
		if (privateGroups.size() <= 0 ) return null ;
			String[] array = new String[privateGroups.size()];
			privateGroups.copyInto(array);
			return array ;
    }


	//--------------------------------------------------------------
	/**
	 * Get list of public groups.
	 * */
    public PublicGroup[] getBuddyListPublicGroups() {
		if (_buddyList == null) return null ;
		Vector groups = _buddyList.getblGroups();
		if (groups == null ) return null ;
		Vector publicGroups = new Vector();
		for (int i = 0; i < groups.size(); i++) {
			BLGroup grp   = (BLGroup) groups.elementAt(i);
			if (grp instanceof PublicGroup) {
				publicGroups.addElement(grp);
			}
		}
		if (publicGroups.size() <= 0 ) return null ;
		PublicGroup[] array = new PublicGroup[publicGroups.size()];
		publicGroups.copyInto(array);
		return array ;

    }

    //--------------------------------------------------------------
	/**
	 * Get list of names of public groups.
	 * */
	public String[] getBuddyListPublicGroupsName() {
		if (_buddyList == null) return null ;
		Vector groups = _buddyList.getblGroups();
		if (groups == null ) return null ;
		Vector publicGroups = new Vector();
		for (int i = 0; i < groups.size(); i++) {
			BLGroup grp   = (BLGroup) groups.elementAt(i);
			if (grp instanceof PublicGroup) {
				publicGroups.addElement(grp.getName());
			}
		}
		if (publicGroups.size() <= 0 ) return null ;
			String[] array = new String[publicGroups.size()];
			publicGroups.copyInto(array);
			return array ;
	}

    //--------------------------------------------------------------
	/**
	 * Get a private group from its name
	 * @param groupName : group name
	 * */
	public PrivateGroup getBuddyListPrivateGroupFromName(String groupName) {
		PrivateGroup privateGroup	= null;
		PrivateGroup[] groups	= getBuddyListPrivateGroups();
		if (groups == null) {
			return null;
		}
		for (int i = 0;i < groups.length;i++) {
			String name = groups[i].getName();
			if (name != null && name.equals(groupName)) {
				privateGroup	= groups[i];
				break;
			}
		}
		return privateGroup;
	}

    //--------------------------------------------------------------
	/**
	 * Get a private group from its Id
	 * @param groupId : group Id
	 * */
	public PrivateGroup getBuddyListPrivateGroupFromId(String groupId) {
		PrivateGroup privateGroup	= null;
		PrivateGroup[] groups	= getBuddyListPrivateGroups();
		if (groups == null) {
			return null;
		}
		for (int i = 0;i < groups.length;i++) {
			String blId = groups[i].getBLId();
			if (blId != null && blId.equals(groupId)) {
				privateGroup	= groups[i];
				break;
			}
		}
		return privateGroup;
	}

    //--------------------------------------------------------------
    /**
     * Get all users in buddy list
     * @return array
     */
    public BLUser[] getBuddyListAllUsers() {
    	BLUser[] users	= null;

		if (_buddyList == null) {
			return null;
		}
    	Vector groups = _buddyList.getblGroups();
	    if (groups == null) {
	    	return null;
	    }

	    Vector allUsers	= new Vector();
	    for (int i = 0; i < groups.size(); i++) {
	    	BLGroup group	= (BLGroup) groups.elementAt(i);
	    	BLUser[] usersInGroup	= getBuddyListUsersForGroup(group);

	    	if (usersInGroup != null) {
	    		for (int j = 0;j < usersInGroup.length;j++) {
	    			allUsers.addElement(usersInGroup[j]);
	    		}
	    	}
	    }

	    if (allUsers.size() > 0) {
    		users	= new BLUser[allUsers.size()];
    		allUsers.copyInto(users);
    	}

    	return users;
    }

    //--------------------------------------------------------------
    /**
     * Get all users in a group category of buddy list
     * @param group : group object
     * @return array of users
     */
	public BLUser[] getBuddyListUsersForGroup(BLGroup group) {
		Vector users	= new Vector();
		BLUser[] userArray	= null;

		if (group == null) {
			return null;
		}

		// Public groups contribute no users, so they yield null.
		if (group instanceof PrivateGroup) {
			users	= ((PrivateGroup) group).getUsersInGroup();
		}

		if (users.size() > 0) {
	    	userArray	= new BLUser[users.size()];
	    	users.copyInto(userArray);
	    }

		return userArray;
	}

    //--------------------------------------------------------------
    /**
	 * Get list of users in buddy list from group Id
	 * @param groupId : group Id
	 * */
	public BLUser[] getBuddyListUsersForPrivateGroup(String groupId) {
	    BLUser[] users	= null;

		if (groupId == null) {
	    	return null;
	    }

		PrivateGroup group	= getBuddyListPrivateGroupFromId(groupId);
		if (group == null) {
			return null;
		}

		Vector userList	= group.getUsersInGroup();
	    if (userList == null) {
	    	return null;
	    }

		if (userList.size() > 0) {
	    	users	= new BLUser[userList.size()];
	    	userList.copyInto(users);
	    }

	    return users;
	}

	//--------------------------------------------------------------
	/**
	 * Add a group in buddy list.
	 * */
	public void addGroupInBuddyList(BLGroup group) {
		if(group != null && _buddyList != null) {
			_buddyList.addGroup(group);
			// The group's own BL id is recorded as the request id, unlike the name-based overload
			// below.
			setGroupModifData(_BL_GROUP_ADDED, CATRTCConverter.BLGroupToCATRTCGroup(group), group.getBLId(), "");
			storeBuddyList();
		}
	}

	//--------------------------------------------------------------
	/**
	 * Add a group in buddy list.
	 * @param groupName : group to add in buddy list
	 * */
	public boolean addPrivateGroupInBuddyList(String groupName) {
		if (groupName == null || groupName.equals("")) {
			return false;
		}

		boolean groupExists	= false;
		PrivateGroup[] groups	= getBuddyListPrivateGroups();
		if (groups != null) {
			for (int i = 0;i < groups.length;i++) {
				String name = groups[i].getName();
				if (name != null && name.equals(groupName)) {
					groupExists	= true;
					break;
				}
			}
		}

		// An existing name is not an error: true is returned without adding or storing anything.
		if (groupExists == false) {
			Vector usersIds = new Vector(); // The BLUsers list
			PrivateGroup group	= null;
			group = new PrivateGroup(groupName, groupName, groupName,
								true, usersIds);
			// Without a retrieved list nothing is added and false is returned.
			if (_buddyList == null) {
				return false;
			}
			_buddyList.addGroup(group);
			// Update de la liste de contacts
			setGroupModifData(_BL_GROUP_ADDED, CATRTCConverter.BLGroupToCATRTCGroup(group), groupName, "");
			storeBuddyList();
		}
		return true;
	}

	//--------------------------------------------------------------
	/**
	 * Add users in buddy list.
	 * @param users: users to add.
	 * @param group: category with which they are attached
	 * */
	public void addUsersInBuddyListGroup(Vector users, PrivateGroup group) {
		if (group == null || users == null) return ;
		Vector usersInGroup = group.getUsersInGroup();
		if(usersInGroup == null) return ;
		Vector blUsers = new Vector() ;
		Vector usersId = new Vector() ;

		for(int i = 0; i < users.size(); i++) {
			STUser newUser = (STUser)users.elementAt(i);
			String newUserId = (newUser.getId()).getId();

			boolean userExists = false;
			for(int j = 0; j < usersInGroup.size(); j++) {
				STUser initialUser = (STUser)usersInGroup.elementAt(j);
				String initialUserId = initialUser.getId().getId();
				// Ids are compared after trimming, so ids differing only by surrounding spaces
				// count as duplicates.
				if((initialUserId.trim()).equals(newUserId.trim())) {
					userExists = true;
					break;
				}
			}

			if(!userExists) {
				usersInGroup.addElement(newUser);
			}

			// Every requested user is reported as added, including those already in the group.
			usersId.addElement(newUserId) ;
			CATRTCUser usr = CATRTCConverter.STUserToCATRTCUser(newUser);
			blUsers.addElement(usr) ;
		}
		setUserModifData(_BL_USER_ADDED, group.getBLId(), blUsers, usersId, "");
		storeBuddyList();
	}
	
	//--------------------------------------------------------------
	/**
	 * Add users in buddy list.
	 * @param users: users to add.
	 * @param groupId: category Id with which they are attached
	 * */
	public void addUsersInBuddyListGroup(Vector users, String groupId) {
		if (groupId == null || users == null) {
			return;
		}

		PrivateGroup group	= getBuddyListPrivateGroupFromId(groupId);
		if (group != null) {
			addUsersInBuddyListGroup(users, group);
		}
	}

    //--------------------------------------------------------------
	/**
	 * Delete a group in buddy list.
	 * @param group: category to delete
	 * */
	public void removeGroupFromBuddyList(BLGroup group) {
		CATRTCTrace.println(new StringBuffer().append("CATBuddyListService.removeGroupFromBuddyList ")
						.append(group != null ? group.getName() : null).toString());
		if(group != null && _buddyList != null) {
			// We remove the group from the buddy list.
			String groupId = group.getBLId() ;
			Vector groups   = _buddyList.getblGroups();
			for (int i = 0; i < groups.size(); i++) {
				BLGroup grp = (BLGroup)groups.elementAt(i);
				String grpId = grp.getBLId() ;
				if(grpId.equals(groupId)) {
					_buddyList.removeGroup(grp) ;
					break ;
				}
			}

			setGroupModifData(_BL_GROUP_REMOVED, CATRTCConverter.BLGroupToCATRTCGroup(group), group.getBLId(), "");
			storeBuddyList();
		}
	}

    //--------------------------------------------------------------
	/**
	 * Remove users from buddy list.
	 * @param group: category
	 * @param users: list of users to remove
	 * */
	public void removeUsersFromBuddyList(PrivateGroup group, Vector users) {
		if (group == null || users == null) return ;
		Vector blUsers = new Vector() ;
		Vector usersId = new Vector() ;

		// Delete this user of the blUserslist
		while(users.size() != 0) {
			BLUser user = (BLUser)users.elementAt(0) ;
			CATRTCUser catUser = CATRTCConverter.STUserToCATRTCUser((STUser)user);
			blUsers.addElement(catUser);
			usersId.addElement(user.getBLId());

			group.removeUser(user) ;
			users.removeElementAt(0) ;
		}
		setUserModifData(_BL_USER_REMOVED, group.getBLId(), blUsers, usersId, "");
		storeBuddyList();
	}
	
	//--------------------------------------------------------------
	/**
	 * Remove users from buddy list.
	 * @param groupId: category Id
	 * @param users: list of users to remove
	 * */
	public void removeUsersFromBuddyListGroup(String groupId, Vector users) {
		if (groupId == null || users == null) {
			return;
		}

		PrivateGroup group	= getBuddyListPrivateGroupFromId(groupId);
		if (group != null) {
			removeUsersFromBuddyList(group, users);
		}
	}
	//--------------------------------------------------------------------
	/**
	 * Rename a group in buddy list.
	 * @param group: group to rename.
	 * @param newName: new name for group
	 */
	public void renameGroupInBuddyList(PrivateGroup group, String newName) {
		if (group == null || newName == null || newName.equals("")) {
			return ;
		}
		// Rename group
		group.setName(newName);
		// Buddy list
		CATRTCGroup catGroup = CATRTCConverter.BLGroupToCATRTCGroup(group);
		catGroup.setName(newName);
		setGroupModifData(_BL_GROUP_RENAMED, catGroup, group.getBLId(), newName);
		storeBuddyList();
	}
	
	//--------------------------------------------------------------------
	/**
	 * Rename a group in buddy list.
	 * @param groupId: Id of the group to rename.
	 * @param newName: new name for group
	 */
	public void renameGroupInBuddyList(String groupId, String newName) {
		if (groupId == null || newName == null || groupId.equals("")
				|| newName.equals("")) {
			return;
		}

		PrivateGroup group	= getBuddyListPrivateGroupFromId(groupId);
		if (group != null) {
			renameGroupInBuddyList(group, newName);
		}
	}

	//--------------------------------------------------------------------
	/**
	 * Rename a user in buddy list.
	 * @param userId: user to rename.
	 * @param groupId: category Id with which it is attached
	 * @param newNickName: new name.
	 * */
	public void renameUserInBuddyListGroup(String userId, String groupId, String newNickName) {
		// groupId is not checked here; a null id simply matches no group.
		if (userId == null || newNickName==null || newNickName.equals("")) {
			return;
		}

		// Rename the user in the group category of buddy list
		PrivateGroup group	= getBuddyListPrivateGroupFromId(groupId);
		if (group == null) {
			return;
		}
		Vector users = group.getUsersInGroup();
		if(users == null) {
			return;
		}

		for (int i = 0; i < users.size(); i++) {
			BLUser user	= (BLUser)users.elementAt(i);
			if(userId.equals(user.getBLId())) {
				// User found --> rename
				user.setNickName(newNickName);
				CATRTCUser blUser = CATRTCConverter.STUserToCATRTCUser((STUser) user);
				Vector usr = new Vector();
				usr.addElement(blUser);
				Vector usersId	= new Vector();
				usersId.addElement(userId);
				setUserModifData(_BL_USER_RENAMED, groupId, usr, usersId, newNickName);
				storeBuddyList();
				// Only the first user with a matching id is renamed and reported.
				break ;
			}
		}
	}

	//--------------------------------------------------------------
	public BLGroup[] getExpandedGroups() {
		BLGroup[] groups = getBuddyListGroups();
		if (groups == null || groups.length <= 0) {
			return null;
		}

		Vector tmpExpendedGroups = new Vector() ;
		for (int i = 0; i < groups.length; i++) {
			if(groups[i].getGroupOpenStatus()) {
				tmpExpendedGroups.addElement(groups[i]);
			}
		}
		if (tmpExpendedGroups == null || tmpExpendedGroups.size() <= 0) {
			return null;
		}
		groups = new BLGroup[tmpExpendedGroups.size()];
		tmpExpendedGroups.copyInto(groups);
		return groups ;
	}

	//--------------------------------------------------------------
	public void setExpandedGroups(BLGroup[] expanded) {
		BLGroup[] groups = getBuddyListGroups();
		if (groups == null || groups.length <= 0) {
			return ;
		}

		int expandedSize = 0;
		if (expanded != null && expanded.length > 0) {
			expandedSize = expanded.length;
		}
		// Close all groups
		for (int i = 0; i < groups.length; i++) {
			groups[i].setGroupOpenStatus(false);
		}
		// Open specified groups
        String[] groupIds	= new String[expandedSize];
		for (int i = 0; i < expandedSize; i++) {
			boolean find = false ;
			String groupId = expanded[i].getBLId();
			// Ids are recorded even when no local group matches, so the event lists exactly what
			// the caller asked for.
			groupIds[i] = groupId;

			for (int j = 0; j < groups.length; j++) {
				String grpId = groups[j].getBLId();

				if(groupId.equals(grpId)) {
					groups[j].setGroupOpenStatus(true);
					find = true ;
					break ;
				}
			}

		}
		// The pending expand data must be set before storing, because the store triggers the
		// callback that reads it.
		setExpandModifData(groupIds);
		storeBuddyList();
	}

	//--------------------------------------------------------------
	public BL getBuddyList() {
		return _buddyList;
	}

	//---------------------------------------------------------
	/**
	 * Convert a STUser array to BLUser array
	 * @param stUsers : array of STUser
	 * */
	public BLUser[] convertSTUserToBLUser(STUser[] stUsers) {
		if(stUsers == null || stUsers.length <= 0)
			return null ;
		BLUser[] blUsers = new BLUser[stUsers.length] ;
		for(int i = 0 ; i < stUsers.length ; i++) {
			blUsers[i] = new STBLUser(stUsers[i].getId(),
							stUsers[i].getName(), stUsers[i].getDesc(),
							stUsers[i].getNickName());
		}
		return blUsers ;
	}

	//---------------------------------------------------------
	/**
	 * Convert a STGroup array to BLGroup array.
	 * @param stGroups : array to convert
	 * */
	public BLGroup[] convertSTGroupToBLGroup(STGroup[] stGroups) {
		if(stGroups == null || stGroups.length <= 0)
			return null ;
		BLGroup[] blGroups = new BLGroup[stGroups.length] ;
		for(int i = 0 ; i < stGroups.length ; i++) {
			// Built groups are public and closed; the false flag is their open status.
			blGroups[i] = new PublicGroup(stGroups[i].getId(), stGroups[i].getName(), stGroups[i].getDesc(), false);
		}
		return blGroups ;
	}

	//---------------------------------------------------------
	/**
	 * Check if the group is a public one.
	 * @param group : group to check
	 * */
	public boolean isAPublicGroup(BLGroup group) {
		if(group == null)
			return false ;
		if(group instanceof PublicGroup)
			return true ;
		return false ;
	}


	//---------------------------------------------------------------------------------
	/**
	 * Add the public group content in the watch list if the group is in buddy list.
	 * @param newGroup : group to check
	 * @param contentList : content of group
	 * */
	void addPublicGroupContentInWatchList(STGroup newGroup, STObject[] contentList) {
		if ( (newGroup == null) || (contentList == null) || (_buddyList == null) ) {
			return ;
		}
		String groupId = newGroup.getId().getId();

		Vector groups	= _buddyList.getblGroups();
		if (groups == null ) {
			return ;
		}
		// The content is added once for each matching public group in the list, so a duplicate
		// group adds it twice.
		for (int i = 0; i < groups.size(); i++) {
			if(groups.elementAt(i) instanceof PublicGroup){
				STGroup pg   = (STGroup) groups.elementAt(i);
				if ( (pg != null) && (groupId.equals(pg.getId().getId())) ) {
					if(_watchList  != null ) {
						_watchList.addItems(contentList);
						CATRTCTrace.println(new StringBuffer().append("Add [")
								.append(newGroup.getName()).append("] group content in watch list ")
								.toString());
					}
				}
			}
		}
	}


	//---------------------------------------------------------------------------------
	// Dispatch Buddy list Events
	//---------------------------------------------------------------------------------

	//--------------------------------------------------------------
	private void dispatchBuddyListEvent(){
		CATRTCGroup[] catRTCGroups = null ;
		int entityAction = 0 ;
		BLGroup[] blGroups = null;
		if(_buddyList != null){
			blGroups = getBuddyListGroups();

			if(blGroups != null) {
				catRTCGroups = new CATRTCGroup[blGroups.length];
				for(int i = 0; i < blGroups.length; i++) {
					catRTCGroups[i] = CATRTCConverter.BLGroupToCATRTCGroup(blGroups[i]);
				}
			}
		}
		if(catRTCGroups == null) {
			catRTCGroups = new CATRTCGroup[0];
		}

		// entityAction is always 0 here and fills both the first and last slots.
		Object[] params = new Object[] { new Integer(entityAction), catRTCGroups, new Integer(entityAction)};
		CATRTCEventDispatcher.dispatchEvent("BuddyList", params);
	}

	//--------------------------------------------------------------
	private void dispatchBuddyListModifEvent(BLEvent event){
		// Only event id 106, a failed set, counts as a failure here; every other id, from either set
		// callback, counts as saved.
		int id = event.getId();

		boolean saved = true ;
		if(id == 106)
			saved = false ;

		// Map the pending modification to the event action code
		if(_actionType == _BL_USER_ADDED) {
			if (!saved){
				_actionType = CatRTCBuddyListUserEventType.CatRTCBLUserAddFailed;
			} else{
				_actionType = CatRTCBuddyListUserEventType.CatRTCBLUserAdded;
			}
		} else if(_actionType == _BL_USER_REMOVED) {
			if (!saved){
				_actionType = CatRTCBuddyListUserEventType.CatRTCBLUserRemoveFailed;
			} else{
				_actionType = CatRTCBuddyListUserEventType.CatRTCBLUserRemoved;
			}
		} else if(_actionType == _BL_USER_RENAMED) {
			if (!saved){
				_actionType = CatRTCBuddyListUserEventType.CatRTCBLUserRenameFailed;
			} else{
				_actionType = CatRTCBuddyListUserEventType.CatRTCBLUserRenamed;
			}
		} else if(_actionType == _BL_GROUP_ADDED) {
			if (!saved){
				_actionType = CatRTCBuddyListGroupEventType.CatRTCBLGroupAddFailed;
			} else{
				_actionType = CatRTCBuddyListGroupEventType.CatRTCBLGroupAdded;
			}
		} else if(_actionType == _BL_GROUP_REMOVED) {
			if (!saved){
				_actionType = CatRTCBuddyListGroupEventType.CatRTCBLGroupRemoveFailed;
			} else{
				_actionType = CatRTCBuddyListGroupEventType.CatRTCBLGroupRemoved;
			}
		} else if(_actionType == _BL_GROUP_RENAMED) {
			if (!saved){
				_actionType = CatRTCBuddyListGroupEventType.CatRTCBLGroupRenameFailed;
			} else{
				_actionType = CatRTCBuddyListGroupEventType.CatRTCBLGroupRenamed;
			}
		} else if(_actionType == _BL_EXPANDED) {
			if (!saved){
				_actionType = CatRTCBuddyListExpandedEventType.CatRTCBLSetFailed;
			} else{
				_actionType = CatRTCBuddyListExpandedEventType.CatRTCBLSetSucceeded;
			}
			// Dispatch all expanded groups
			if(_curExpandedGroupIds != null) {
				Object[] params = new Object[] { new Integer(_actionType), _curExpandedGroupIds};
				CATRTCEventDispatcher.dispatchEvent("BuddyListExpanded", params);
			}
		}

		// For each element changed, send the corresponding event
		if(_curGroup != null) {
			// One of the group has changed - Send the group event
			Object[] params = new Object[] { new Integer(_actionType), _curGroup, _curGroupIdRequest, _curGroupNewName};
			// Clear data, then send the event built from it
			resetModificationData();
			CATRTCEventDispatcher.dispatchEvent("BuddyListGroup", params);

			// Reload the buddy list if it has been emptied
			Vector groups = null;
			if(_buddyList != null) {
				groups = _buddyList.getblGroups();
			}
			if( (groups == null) || (groups.size() == 0) ) {
				_buddyList = null;
				_watchList = null;
				requestBuddyList();
			}
		} else if(_curUsers != null){
			// The pending values are copied into locals first, because resetModificationData
			// inside the loop nulls the fields while the loop still needs them.
			int action = _actionType ;
			Vector users = _curUsers ;
			Vector usersId = _curUsersIdRequest ;
			String groupId = _curUsersTargetGroupId ;
			String newNickName = _curUserNewName ;

			for(int i = 0; i < users.size(); i++) {
				CATRTCUser blUser = (CATRTCUser)users.elementAt(i);

				// Here action holds the mapped code, so 0 means a confirmed user add
				// (CatRTCBLUserAdded); a failed add maps to 3.
				if(action == CatRTCBuddyListUserEventType.CatRTCBLUserAdded) {
					// Update watch list
					STUser newUser = CATRTCConverter.CATRTCUserToSTUser(blUser);
					if(_watchList != null) {
						_watchList.addItem(newUser);
						CATRTCTrace.println(new StringBuffer().append("Add user in watch list = ")
								.append(newUser.getName()).toString());
					}
				}

				// Send the contact event
				Object[] params = new Object[] { new Integer(action), blUser, usersId.elementAt(i), groupId, newNickName };
				// Clear data, then send the event built from it
				resetModificationData();
				CATRTCEventDispatcher.dispatchEvent("BuddyListUser", params);
			}
		}
	}

	//--------------------------------------------------------------
	/**
	 * Init the buddy list activity for users in CATRTClient.
	 * @param action : modification type
	 * @param groupId : target group Id
	 * @param users : users concerned
	 * @param usersId : Ids of the users concerned
	 * @param newNickName : new name of the user
	 * */
	private void setUserModifData(int action, String groupId, Vector users,  Vector usersId, String newNickName){
		// Setting user data clears all group and expand fields, so only one kind of modification
		// is pending at a time; the most recent call wins.
		_actionType           = action;
		_curGroup             = null ;
		_curGroupIdRequest    = null ;
		_curGroupNewName      = null ;
		_curUsers             = users ;
		_curUsersIdRequest    = usersId ;
		_curUserNewName       = newNickName ;
		_curUsersTargetGroupId = groupId ;
		_curExpandedGroupIds = null;
	}

	//--------------------------------------------------------------
	/**
	 * Init the buddy list activity for a group in CATRTClient.
	 * @param action : modification type
	 * @param group : group concerned
	 * @param groupId : Id of the group
	 * @param newName : new name of the group
	 * */
	private void setGroupModifData(int action, CATRTCGroup group, String groupId, String newName){
		_actionType         = action;
		_curGroup           = group ;
		_curGroupIdRequest  = groupId ;
		_curGroupNewName    = newName ;
		_curUsers           = null ;
		_curUsersIdRequest  = null ;
		_curUserNewName     = null ;
		_curUsersTargetGroupId = null ;
		_curExpandedGroupIds = null;
	}
	
	//--------------------------------------------------------------
	/**
	 * Init the buddy list activity for expanded groups in CATRTClient.
	 * @param expandedGroupIds : Ids of the expanded groups
	 * */
	private void setExpandModifData(String[] expandedGroupIds) {
		_actionType         = _BL_EXPANDED;
		_curGroup           = null ;
		_curGroupIdRequest  = null ;
		_curGroupNewName    = null ;
		_curUsers           = null ;
		_curUsersIdRequest  = null ;
		_curUserNewName     = null ;
		_curUsersTargetGroupId = null ;
		_curExpandedGroupIds = expandedGroupIds;
	}

	//--------------------------------------------------------------
	/**
	 * Reset the modification data.
	 * */
	private void resetModificationData(){
		_actionType         = _BL_UNKNOWN;
		_curGroup           = null ;
		_curGroupIdRequest  = null ;
		_curGroupNewName    = null ;
		_curUsers           = null ;
		_curUsersIdRequest  = null ;
		_curUserNewName     = null ;
		_curUsersTargetGroupId = null ;
		_curExpandedGroupIds	= null;
	}

	//---------------------------------------------------------------------------------
	// Listener callbacks
	//---------------------------------------------------------------------------------

	//--------------------------------------------------------------
	/**
	 * Handle the retrieved buddy list, creating a default one if none is available,
	 * and fill the watch list with its users.
	 * */
	public void blRetrieved() {
		// A null list means nothing usable came from the server, either on failure or when the
		// server had none. A local list with one "Default" group holding the current user is built
		// and stored back.
		if(_buddyList == null){
			_buddyList = new BL();

			createDefaultGroup();
			CATRTCTrace.println("Empty buddy list => default group creation");
			storeBuddyList();
		}
		// Listeners are notified before the watch list is filled. They get an empty array, never
		// null, when there are no groups.
		dispatchBuddyListEvent();

		// The watch list is taken again on every retrieval, because it is nulled when the list is
		// emptied.
		_watchList = CATRTCClient.GetWatchList();
		if (_watchList == null) return;

		// Add group member in watch list
		PrivateGroup[] groups	= getBuddyListPrivateGroups();
		if (groups != null) {
			for (int i = 0; i < groups.length; i++) {
				PrivateGroup group	= groups[i] ;
				if (group == null) continue;
				Vector users	= group.getUsersInGroup();
				if (users == null) continue ;
				// Add each contact in the watchlist
				for(int j = 0; j < users.size(); j++) {
					_watchList.addItem((STUser)users.elementAt(j));
					CATRTCTrace.println(new StringBuffer().append("Add user in watch list = ")
							.append(((STUser)users.elementAt(j)).getName()).toString());
				}
			}
		}
	}

	//--------------------------------------------------------------
	/**
	 * Notification that a buddy list retrieval attempt has failed.
	 * @param event : The event indicating the outcome of a buddy list retrieval attempt.
	 * */
	public void blRetrieveFailed(BLEvent event) {
		CATRTCTrace.println("BL failed to be retrieved.") ;
		_buddyList = null;
		// A failed retrieval is handled like an empty one: the default list is built and pushed to
		// the server.
		blRetrieved();
	}

	//--------------------------------------------------------------
	/**
	 * Notification that a buddy list retrieval attempt has succeeded.
	 * @param event : the event indicating the outcome of a buddy list retrieval attempt.
	 * */
	public void blRetrieveSucceeded(BLEvent event) {
		CATRTCTrace.println("BL was retrieved.") ;
		_buddyList = event.getBL();
		blRetrieved();
	}

	//--------------------------------------------------------------
	/**
	 * Notification that an attempt to set buddy list state has failed.
	 * @param event : The event indicating the outcome of a buddy list set attempt.
	 * */
	public void blSetFailed(BLEvent event) {
		CATRTCTrace.println("BL set was failed.") ;
		dispatchBuddyListModifEvent(event);
	}

	//--------------------------------------------------------------
	/**
	 * Notification that an attempt to set buddy list state has succeeded.
	 * @param event : The event indicating the outcome of a buddy list set attempt.
	 * */
	public void blSetSucceeded(BLEvent event) {
		CATRTCTrace.println("BL was set successfully.") ;
		dispatchBuddyListModifEvent(event);
	}

	//--------------------------------------------------------------
	/**
	 * Notification that the current buddy list state stored on the server has
	 * changed.
	 * @param event : The buddy list event.
	 * */
	public void blUpdated(BLEvent event) {
		CATRTCTrace.println("BL updated by another login") ;
		// Pending local modification data is dropped, so the next set callback maps nothing, and
		// the list is fetched again.
		resetModificationData() ;
		requestBuddyList() ;
	}

	//--------------------------------------------------------------
	/**
	 * Notification that the buddy list state stored on the server has overflowed.
	 * @param event : The buddy list event.
	 * */
	public void blOverflowed(BLEvent event) {
		CATRTCTrace.println("BL overflowed") ;
	}

	//--------------------------------------------------------------
	/**
	 * Notification that the buddy list service has become available.
	 * @param event : The buddy list event.
	 * */
	public void serviceAvailable(BLEvent event) {
		CATRTCTrace.println("BL Service available") ;
		_isServiceAvailable = true;
		// The list is fetched directly, because requestBuddyList would also work now that the flag
		// is set; it is fetched on every availability change.
		_blService.getBuddyList();
	}

	//--------------------------------------------------------------
	/**
	 * Notification that the buddy list service has become unavailable.
	 * @param event : The buddy list event.
	 * */
	public void serviceUnavailable(BLEvent event) {
		CATRTCTrace.println("BL Service unavailable") ;
		// The local list is dropped while the service is down. Getters then return null until the
		// next retrieval.
		_buddyList = null;
		_isServiceAvailable = false;
	}
}
