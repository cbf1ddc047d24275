package com.lanvebex.collaborationinfra;

import com.lotus.sametime.awareness.WatchList;
import com.lotus.sametime.buddylist.BLGroup;
import com.lotus.sametime.buddylist.BLUser;
import com.lotus.sametime.buddylist.PrivateGroup;
import com.lotus.sametime.buddylist.PublicGroup;
import com.lotus.sametime.buddylist.STBLUser;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STUser;

import java.util.Vector;

/**
 * This class concentrates all the other services used in this package and
 * provides also a reference to the session. It provides operations to connect to
 * the server and to request services.
 */
public class CATRTCClient {
	/**
	 * The Session Used
	 */
	private static STSession _uSession = null;

	/**
	 * The watch list used to keep informed about User changes ( as status
	 * changes)
	 */
	private static WatchList _watchList = null;
	
	/**
	 * The Login Service
	 */
	public static CATLoginService	 _loginService = null;
	public static CATLoginService 		GetLoginService() 			{ return _loginService; }
	
	/**
	 * The Awareness Service
	 */
	public static CATAwarenessService	 _awarenessService = null;
	public static CATAwarenessService 		GetAwarenessService() 			{ return _awarenessService; }

	/**
	 * The Resolver Service
	 */
	public static CATResolverService  	 _resolverService  = null;
	public static CATResolverService 		GetResolverService() 			{ return _resolverService; }

	/**
	 * The Buddlist Service
	 */
	public static CATBuddyListService 	 _buddyListService = null;
	public static CATBuddyListService 	GetBuddyListService() 				{ return _buddyListService; }

	/**
	 * The Instant Messaging Service
	 */
	public static CATInstantMessagingService _instantMessagingService = null;
	public static CATInstantMessagingService GetInstantMessagingService() 	{ return _instantMessagingService; }

	/**
	 * The Recursive Group Content Service
	 */
	public static CATGroupContentService _groupContentService = null;
	public static CATGroupContentService GetGroupContentService() 			{ return _groupContentService; }

	/**
	 * The Meeting Service
	 */
	public static CATMeetingService _meetingService = null;
	public static CATMeetingService GetMeetingService() 			{ return _meetingService; }


	/**
	 * The session delay time out
	 */
	private static int _timeOut = 5000;
	public  static int GetTimeOut() 			{ return _timeOut; }


	/**
	 * Constructor
	 */
	public CATRTCClient () 
	{

	}

	/**
	 * Set the Server Connection Parameters
	 */
	public void SetConnectionParameters(int iConnectionType, int destPort,
			int firewallTypes, String userAgent, int proxyType,
			String proxyLogin, String proxyPassWord, int proxyPort) 
	{
		// Every entry point creates the session before the login service, because InitLoginService
		// hands the current _uSession to the service constructor and would pass null otherwise.
		InitSession();
		InitLoginService(); // Initialise LoginService instance
		if (_loginService == null)
			return;
		_loginService.setConnectionParameters(iConnectionType, destPort,
				firewallTypes, userAgent, proxyType, proxyLogin, proxyPassWord,
				proxyPort);
	}

	/**
	 * Login to the server
	 */
	public void Login(String pIDSIMUser, String pServer, String pPort, String pPW) 
	{
		// The session and login service are created even when an argument is null, so a rejected
		// call still leaves both initialised.
		InitSession();
		InitLoginService(); // Initialise LoginService instance
		// pPort is required to be non-null but is never passed on; the login call uses only user,
		// server and password.
		if (_loginService == null || pIDSIMUser == null || pServer == null || pPort == null || pPW == null)
			return;
		_loginService.login(pServer, pIDSIMUser, pPW);
	}

	/**
	 * Login to the server
	 */
	public void LoginByToken(String pIDSIMUser, String pServer, String pMYToken) 
	{
		// Same ordering as Login: the session must exist before the login service is built around
		// it.
		InitSession();
		InitLoginService(); // Initialise LoginService instance
		if (_loginService == null || pIDSIMUser == null || pServer == null || pMYToken == null)
			return;
		_loginService.loginByToken(pServer, pIDSIMUser, pMYToken);
		
	}
	
	/**
	 * Close the session.
	 */
	public void Logout() 
	{
		// The logout request is sent before CleanSession drops the reference, since afterwards
		// there is no service left to call.
		if (_loginService != null)
			_loginService.logout();
		// All static state is cleared, so the next Login builds a new session and new service
		// instances.
		CleanSession();
	}

	/**
	 * Returns the current Session
	 */
	public static STSession GetSession() { return _uSession; }

	/**
	 * Returns the current watched list
	 */
	public static WatchList GetWatchList() { return _watchList; }

	/**
	 * Set the watched list
	 */
	public static void SetWatchList(WatchList iWatchList) 
	{
		_watchList = iWatchList;
	}


	/**
	 * Change the status of the logged user
	 */
	public void ChangeMyStatus(int iStatus, String iDescription) 
	{
		// Status codes are translated from the CAT numbering to the Sametime one before being
		// sent.
		if (_loginService == null || iDescription == null)
			return;

		_loginService.setMyStatus(CatRTCUserStatus.CATTypeToSTType(iStatus),
				iDescription);
	}

	/**
	 * Get a list of users that matches a given pattern
	 */
	public void ResolveAllMatchedUsers(String iPattern)
	{
		if (_resolverService == null || iPattern == null)
			return;

		_resolverService.resolveAllMatches(iPattern);
	
	}

	/**
	 * Get a list of group that matches a given pattern
	 */
	public void ResolveAllMatchedGroups(String iPattern)
	{
		if (_resolverService == null || iPattern == null)
			return;

		_resolverService.resolveAllMatchesGroup(iPattern);
	}

	/**
	 * Sends a message to View A Group Content Recursively
	 */
	public void RequestGroupContent(String iID, String iName) 
	{
		if (_groupContentService == null || iID == null || iName == null)
			return;

		// Only the ID and name identify the group; the other STId and description fields are left
		// empty.
		STGroup	sGroup = new STGroup (new STId(iID, ""), iName, "");
		_groupContentService.getGroupContent(sGroup);
	}

	/**
	 * Requests the buddy list, initializing the buddy list service first if needed
	 */
	public void RequestBuddyList() 
	{
		CATRTCTrace.println("Launch buddy list service initialization"); 
		// The first call only creates the service and does not call requestBuddyList here; later
		// calls issue the request directly.
		if (_buddyListService == null)
			InitBuddyListService();
		else
			_buddyListService.requestBuddyList();
	}

	/**
	 * Adds a privategroup in the Buddy List of the logged user
	 */
	public void AddPrivateGroupInBuddyList(String iGroupName) 
	{
		if (_buddyListService == null || iGroupName == null)
			return;

		// Private group names must be unique; an existing group with that name is reported to the
		// caller instead of creating a duplicate.
		PrivateGroup bLGroup = _buddyListService.getBuddyListPrivateGroupFromName( iGroupName);
		if (bLGroup != null)
		{
			//dispatch "already exist" event
			CATRTCGroup newGroup = CATRTCConverter.BLGroupToCATRTCGroup(bLGroup);
			// Event code 3 is reported with the existing group, so the caller gets the same event
			// shape as for a real add.
			CATRTCEventDispatcher.dispatchEvent(
					"BuddyListGroup",
					new Object [] {
							new Integer (CatRTCBuddyListGroupEventType.CatRTCBLGroupAddFailed),
							newGroup,
							newGroup.getId(),
							iGroupName});
		}
		else
			_buddyListService.addPrivateGroupInBuddyList(iGroupName);
		// The result will receive via a "CATRTCEVENTTYPE_BUDDY_LIST_GROUP" event
	}

	/**
	 * Adds a public group in the Buddy List of the logged user
	 */
	public void AddPublicGroupInBuddyList(String iGroupID, String iGroupName) 
	{
		if (_buddyListService == null || iGroupID == null || iGroupName == null)
			return;

		// Construct a STSame time group from given parameters
		PublicGroup	bLGroup = new PublicGroup (
				new STId(iGroupID, ""),
				iGroupName,
				"",						// For future use
				true);					// Is always expanded

		// Add it
		_buddyListService.addGroupInBuddyList(bLGroup);
		// The result will receive via a "CATRTCEVENTTYPE_BUDDY_LIST_GROUP" event
	}

	/**
	 * Removes a group from the local user's buddy list
	 */
	public void RemoveGroupFromBuddyList(CATRTCGroup iGroupToRemove) 
	{
		if (_buddyListService == null || iGroupToRemove == null)
			return;

		BLGroup blGroup = CATRTCConverter.CATRTCGroupToBLGroup(iGroupToRemove);

		// Remove it from the buddy list

		_buddyListService.removeGroupFromBuddyList(blGroup);
		// The result will receive via a "CATRTCEVENTTYPE_BUDDY_LIST_GROUP" event	
	}

	/**
	 * Renames a Group in the local user's buddy list
	 */
	public void RenameGroupInBuddyList(CATRTCGroup iGroupToRename, String iNewName) 
	{
		if (_buddyListService == null || iGroupToRename == null || iNewName == null)
			return;

		// Here we must control if the new name doesn't already belongs to
		// another private group (in case of public one there is no issue)
		boolean canRename = true;
		// Public groups are never renamed; they take the error path below with code 5.
		if (iGroupToRename.isPublic() == true)
			canRename = false;
		else // It's a private one
		{
			// The rename is refused when another private group already carries the new name.
			if ( _buddyListService.getBuddyListPrivateGroupFromName(iNewName) != null)
				canRename = false;
		}

		if (canRename == true)
			_buddyListService.renameGroupInBuddyList(iGroupToRename.getId(), iNewName);
		else
		{
			// This new name is invalid due a duplicate one
			// We dispatch a fake message to allow the caller the use an error message
			CATRTCEventDispatcher.dispatchEvent(
					"BuddyListGroup",
					new Object [] {
							new Integer (CatRTCBuddyListGroupEventType.CatRTCBLGroupRenameFailed),
							iGroupToRename,
							iGroupToRename.getId(),
							iNewName});
		}
	}


	/**
	 * Add members in a group in the local user's buddy list
	 * Dipatch a event "CATRTCEVENTTYPE_BUDDY_LIST_USER" with "CATRTCEVENTCODE_USER_ADDED" code
	 * for each new user added
	 */
	public void AddUsersInBuddyListGroup(String[] iNewUserIDs, String[] iNewUserNames,
			CATRTCGroup	iGroup) 
	{
		// IDs and names are matched by index, so arrays of different lengths are rejected
		// outright.
		if (_buddyListService == null || iNewUserIDs == null || iNewUserNames == null
				|| iNewUserIDs.length != iNewUserNames.length || iGroup == null)
			return;

		// Only private groups take new members; for public groups each user is reported back
		// through a per-user event without any server request.
		if (iGroup.isPublic() == false) // It's a private group
		{
			// Create the Vector that will contain the users to add
			Vector userVector = new Vector();
			for (int i=0; i<iNewUserIDs.length; i++)
			{
				// Create a BLUser that will be added
				STBLUser bLUser = new STBLUser(new STId(iNewUserIDs[i], ""),
						iNewUserNames[i], "", iNewUserNames[i]);

				// Add it
				userVector.addElement(bLUser);
			}

			_buddyListService.addUsersInBuddyListGroup(userVector, iGroup.getId());
			// The result will receive via a "CATRTCEVENTTYPE_BUDDY_LIST_USER" event
		}
		else // It's a public group
		{
			// We dispatch a fake message to allow the caller the use an error message
			Integer evId = new Integer (CatRTCBuddyListUserEventType.CatRTCBLUserAddFailed) ;
			// One code-3 event is dispatched per user, with status 6 and an empty description,
			// shaped like a real add result.
			for (int i=0; i<iNewUserIDs.length; i++)
			{
				// The user to dispatch
				CATRTCUser newUser = new CATRTCUser(
						iNewUserIDs[i], iNewUserNames[i], iNewUserNames[i], CatRTCUserStatus.CatRTCUserStatusUnknown, "");
				CATRTCEventDispatcher.dispatchEvent(
						"BuddyListUser",
						new Object [] {
								evId,
								newUser,
								newUser.getId(),
								iGroup.getId(),
								""});
			}
		}
	}

	/**
	 * Remove members in a group from the local user's buddy list
	 * Dipatch a event "CATRTCEVENTTYPE_BUDDY_LIST_USER" with "CATRTCEVENTCODE_USER_REMOVED" code
	 * for removed user
	 */
	public void RemoveUsersFromBuddyList(CATRTCUser [] iUsersToRemove,
			CATRTCGroup	iFromGroup) 
	{
		// An element of iUsersToRemove that is null is not checked here.
		if (_buddyListService == null || iUsersToRemove == null
				|| iFromGroup == null)
			return;

		if (iFromGroup.isPublic() == false) // It's a private one
		{
			// Create the Vector that will contain the users to remove
			Vector userVector = new Vector();
			for (int i=0; i<iUsersToRemove.length; i++)
			{
				// Create a BLUser that will be removed
				BLUser bLUser = CATRTCConverter.CATRTCUserToBLUser (iUsersToRemove[i]);
				userVector.addElement(bLUser);
			}

			_buddyListService.removeUsersFromBuddyListGroup(iFromGroup.getId(), userVector);
			// The result will receive via a "CATRTCEVENTTYPE_BUDDY_LIST_USER" event
		}
		else // It's a public group
		{
			// We dispatch a fake message to allow the caller the use an error message
			Integer evId = new Integer (CatRTCBuddyListUserEventType.CatRTCBLUserRemoveFailed) ;
			// Public groups cannot lose members; each user is returned through a code-4 event
			// instead of a server request.
			for (int i=0; i<iUsersToRemove.length; i++)
			{
				// The user to dispatch
				CATRTCUser removedUser = iUsersToRemove[i];
				CATRTCEventDispatcher.dispatchEvent(
						"BuddyListUser",
						new Object [] {
								evId,
								removedUser,
								removedUser.getId(),
								iFromGroup.getId(),
								""});
			}
		}
	}

	/**
	 * Rename the display name of a user who belongs to a group in the 
	 * local user's buddy list
	 */
	public void RenameUserInBuddyList(CATRTCUser newPeer, String iGroupID,
			String newDisplayName) 
	{
		if (_buddyListService == null || newPeer == null || iGroupID == null || newDisplayName == null)
			return;

		// CAUTION: Only private groups can do this
		PrivateGroup privGroup = _buddyListService.getBuddyListPrivateGroupFromId(iGroupID);

		if (privGroup != null)
			_buddyListService.renameUserInBuddyListGroup(
					newPeer.getId(), iGroupID, newDisplayName);
		else // ERROR
		{
			// We dispatch a fake message to allow the caller the use an error message
			Integer evId = new Integer (CatRTCBuddyListUserEventType.CatRTCBLUserRenameFailed);
			CATRTCEventDispatcher.dispatchEvent(
					"BuddyListUser",
					new Object [] {
							evId,
							newPeer,
							newPeer.getId(),
							iGroupID,
							""});
		}
	}

	/**
	 * Save the expanded/collapsed states of given groups
	 */
	public void SetExpandedGroups(CATRTCGroup [] iGroup4States) 
	{
		if (_buddyListService == null || iGroup4States == null)
			return;

		// The array has one entry per input group, in the same order.
		BLGroup [] blGroups = new BLGroup [iGroup4States.length];
		// Init given BlGroups
		for (int i=0; i<blGroups.length; i++)
		{
			blGroups[i] =
				CATRTCConverter.CATRTCGroupToBLGroup(iGroup4States[i]);
		}

		_buddyListService.setExpandedGroups(blGroups);
	}

	/**
	 * Opens an instant messaging or data session with a User
	 */
	public void OpenSession(int iSessionType, String iReceiverID,
			String iReceiverName) 
	{
		if (_instantMessagingService == null || iReceiverID == null || iReceiverName == null)
			return;

		STUser	user2Message = new STUser(new STId(iReceiverID, ""),
				iReceiverName, "");

		// Type 0 opens an IM session; every other value is treated as a data session.
		if (iSessionType == CatRTCSessionType.CatRTCIMSession)
			_instantMessagingService.openIMSession(user2Message);
		else // ENUM_SESSION_TYPE::SESSIONDATA
			_instantMessagingService.openDataSession(user2Message);
	}
	
	/**
	 * Closes an instant messaging or data session with a User
	 */
	public void CloseSession(int iSessionType, String iReceiverID,
			String iReceiverName) 
	{
		if (_instantMessagingService == null || iReceiverID == null || iReceiverName == null)
			return;

		STUser	user2Message = new STUser(new STId(iReceiverID, ""),
				iReceiverName, "");

		// Same rule as OpenSession: 0 is IM, any other value is data.
		if (iSessionType == CatRTCSessionType.CatRTCIMSession)
			_instantMessagingService.closeIMSession(user2Message);
		else // ENUM_SESSION_TYPE::SESSIONDATA
			_instantMessagingService.closeDataSession(user2Message);
	}

	/**
	 * Creates a Meeting with the given users and activities
	 */
	public void CreateMeeting(String iTitle, int iActivityflags, String iPlace, String[] pKeys, String[] pMembers, boolean isPasswordSecure) 
	{
		// Keys and member names are paired by index, so the two arrays must be the same length.
		if (_meetingService == null || iTitle == null || iPlace == null || pKeys == null || pMembers == null || pKeys.length != pMembers.length)
			return;
		int numKeys = pKeys.length;
		// Build the invited users from their keys and names
		STUser []	invitedUsers = new STUser [numKeys];

		for (int i=0; i<numKeys; i++)
			invitedUsers[i] = new STUser(new STId(pKeys[i], ""), pMembers[i], "");
		// Collect the requested meeting activities
		Vector extraAtributes = new Vector();
		// Each set bit adds one activity, in the order 1, 8, 16, 2, 4, not in bit order. For
		// example, flags 0x0B add the activities for 1, 8 and 2.
		if ((iActivityflags & CatRTCMeetingActivitiesType.catRTCChatActivity) != 0)
			extraAtributes.addElement(new Integer(CatRTCMeetingActivitiesType.CATTypeToSTType(CatRTCMeetingActivitiesType.catRTCChatActivity)));
		if ((iActivityflags & CatRTCMeetingActivitiesType.catRTCAudioActivity) != 0)
			extraAtributes.addElement(new Integer(CatRTCMeetingActivitiesType.CATTypeToSTType(CatRTCMeetingActivitiesType.catRTCAudioActivity)));
		if ((iActivityflags & CatRTCMeetingActivitiesType.catRTCVideoActivity) != 0)
			extraAtributes.addElement(new Integer(CatRTCMeetingActivitiesType.CATTypeToSTType(CatRTCMeetingActivitiesType.catRTCVideoActivity)));
		if ((iActivityflags & CatRTCMeetingActivitiesType.catRTCAppShareActivity) != 0)
			extraAtributes.addElement(new Integer(CatRTCMeetingActivitiesType.CATTypeToSTType(CatRTCMeetingActivitiesType.catRTCAppShareActivity)));
		if ((iActivityflags & CatRTCMeetingActivitiesType.catRTCWhiteboardActivity) != 0)
			extraAtributes.addElement(new Integer(CatRTCMeetingActivitiesType.CATTypeToSTType(CatRTCMeetingActivitiesType.catRTCWhiteboardActivity)));
			
		_meetingService.createMeeting(iTitle, extraAtributes, iPlace, invitedUsers, isPasswordSecure);

	}
	
	
	/**
	 * Accept a meeting by is Key
	 */
	public void AcceptMeeting(String iKey) 
	{
		if (_meetingService == null || iKey == null)
			return;
		_meetingService.acceptMeeting(iKey);
	}
	
	
	/**
	 * Decline a meeting by is Key
	 */
	public void DeclineMeeting(String iKey) 
	{
		if (_meetingService == null || iKey == null)
			return;
		_meetingService.declineMeeting(iKey);	
	}

	
	/**
	 * Sends a message to an User
	 */
	public void SendMessage(String iReceiverID, String iReceiverName,
			boolean needReplyAck, String iText) 
	{
		if (_instantMessagingService == null || iReceiverID == null || iReceiverName == null || iText == null)
			return;

		STUser	user2Message = new STUser(new STId(iReceiverID, ""), iReceiverName, "");

		_instantMessagingService.sendText( user2Message, needReplyAck, iText);
	}

	/**
	 * Sends data to an User
	 */
	public void SendData(String iReceiverID, String iReceiverName,
			boolean needReplyAck, String iCustomTag, byte[] iData, int iNbBytes) 
	{
		if (_instantMessagingService == null || iReceiverID == null || iReceiverName == null || iCustomTag == null || iData == null)
			return;

		// The tag and payload are combined into one buffer that CATRTCStreamer.unstream can split.
		// iNbBytes is not used; the whole iData array is sent.
		byte [] cStreamedData = CATRTCStreamer.stream(iCustomTag, iData);

		STUser	user2Message = new STUser(new STId(iReceiverID, ""), iReceiverName, "");

		_instantMessagingService.sendData(user2Message, needReplyAck, cStreamedData);
	}

	/**
	 * STARTING THE SESSION
	 */
	public static STSession InitSession() 
	{
		// The session is created at most once per CleanSession cycle; later calls return the same
		// instance.
		if (_uSession == null)
		{
			try 
			{
				// A generated name is used for the session.
				String userName = CATIdGenerator.generate();
				_uSession = new STSession(userName);

				// Load all required components (do not start it yet, see next line)
				_uSession.loadAllComponents();

				// Components are loaded before start so they are available once the session runs.
				_uSession.start();

			} catch (Exception e) {
				// On failure the exception is only printed, and _uSession may stay null or hold an
				// unstarted session.
				e.printStackTrace();
			}
		}
		return _uSession;
	}
	
	

	public static void CleanSession() 
	{
		// References are only dropped here; the session is not stopped.
		_uSession = null;
		_watchList = null;
		_loginService = null;
		_awarenessService = null;
		_buddyListService = null;
		_resolverService = null; 
		_instantMessagingService = null; 
		_groupContentService = null;
		_meetingService = null;
	}
	

	//This function initialize the LoginService
	public static CATLoginService InitLoginService() 
	{
		// Each service binds to the session that exists when it is first created; after
		// CleanSession it must be created again.
		if (_loginService == null)
			_loginService = new CATLoginService (_uSession);

		return _loginService;
	}



	//This function initialize the awareness Service
	public static CATAwarenessService InitAwarenessService() 
	{
		if (_awarenessService == null)
			_awarenessService = new CATAwarenessService (_uSession);

		return _awarenessService;
	}

	//This function initialize the Resolver service
	public static CATResolverService InitResolverService() 
	{
		if (_resolverService == null)
			_resolverService = new CATResolverService (_uSession);

		return _resolverService;
	}

	//This function initialize the group content service
	public static CATGroupContentService InitGroupContentService() 
	{
		if (_groupContentService == null)
			_groupContentService = new CATGroupContentService (_uSession);

		return _groupContentService;
	}
	
	//This function initialize the buddy list service
	public static CATBuddyListService InitBuddyListService() 
	{
		if (_buddyListService == null)
			_buddyListService = new CATBuddyListService (_uSession);

		return _buddyListService;
	}

	//This function initialize the instant messaging service
	public static CATInstantMessagingService InitInstantMessagingService() 
	{
		if (_instantMessagingService == null)
			_instantMessagingService =	new CATInstantMessagingService (_uSession);

		return _instantMessagingService;
	}

	//This function initialize the meeting service
	public static CATMeetingService InitMeetingService() 
	{
		if (_meetingService == null)
			_meetingService = new CATMeetingService (_uSession);

		return _meetingService;
	}

}
