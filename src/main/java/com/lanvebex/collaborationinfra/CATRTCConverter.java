package com.lanvebex.collaborationinfra;

import com.lotus.sametime.awareness.STWatchedUser;
import com.lotus.sametime.buddylist.BLGroup;
import com.lotus.sametime.buddylist.BLUser;
import com.lotus.sametime.buddylist.PrivateGroup;
import com.lotus.sametime.buddylist.PublicGroup;
import com.lotus.sametime.buddylist.STBLUser;
import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.types.STUserStatus;

import java.util.Vector;

/**
 * This class provides some static methods to 
 * convert Sametime types into Sample RTC objects
 *
 */
public class CATRTCConverter {

	/** returns a CATRTCUser from a STUser  */
	public static CATRTCUser STUserToCATRTCUser(STUser iUser)
	{
		CATRTCUser cUser = null;

		if (iUser != null)
		{
			String userID = iUser.getId().getId();
			String userName = iUser.getName();
			String displayName = iUser.getDisplayName();
			// Users that are not watched, or that have no status, get status 6 and an empty
			// description.
			int status = CatRTCUserStatus.CatRTCUserStatusUnknown;
			String statusDescription = "";

			// If this user is watched
			if (iUser instanceof STWatchedUser)
			{
				STWatchedUser	sWUser = (STWatchedUser)iUser;
				STUserStatus usrStatus = sWUser.getStatus();
				if (usrStatus != null)
				{
					// The Sametime status type is mapped back to the CAT numbering, the reverse of
					// ChangeMyStatus.
					status = CatRTCUserStatus.STTypeToCATType(usrStatus.getStatusType());
					statusDescription = usrStatus.getStatusDescription();
				}
			}

			// Construct a CATRTCUser object from received data
			cUser = new CATRTCUser (
					userID,
					userName,
					displayName,
					status,
					statusDescription);
		}

		return cUser;
	}

	/** returns a STUser from a CATRTCUser  */
	public static STUser CATRTCUserToSTUser(CATRTCUser iUser)
	{
		STUser sUser = null;

		if (iUser != null)
		{
			// Get the user's information
			String userID = iUser.getId();
			String userName = iUser.getName();
			String displayName = iUser.getDisplayName();

			// Construct a STUser object from given data
			sUser = new STUser (new STId(userID, ""),
					userName,
					"",				// For future use
					displayName);
		}

		return sUser;
	}	

	/** returns a BLUser from a CATRTCUser  */
	public static BLUser CATRTCUserToBLUser(CATRTCUser iUser)
	{
		BLUser blUser = null;

		if (iUser != null)
		{
			// Get the user's information
			String userID = iUser.getId();
			String userName = iUser.getName();
			String displayName = iUser.getDisplayName();

			// Construct a BLUser object from given data
			blUser = new STBLUser(new STId(userID, ""), userName, "",
					displayName);
		}

		return blUser;
	}


	/**
	 * Returns a CATRTCGroup instance created from the given
	 * Sametime BuddyList one
	 */
	public static CATRTCGroup BLGroupToCATRTCGroup(BLGroup iGroup)
	{
		CATRTCGroup cGroup = null;

		if (iGroup != null)
		{
			// Get the group's information
			String groupID = iGroup.getBLId();
			String groupName = iGroup.getName();
			boolean isPublic = false;
			if (iGroup instanceof PublicGroup)
				isPublic = true;
			boolean isExpanded = iGroup.getGroupOpenStatus();

			// Get the users if it'a a private group
			Vector users = new Vector();
			// Public groups are always converted with an empty member array.
			if (isPublic == false && iGroup instanceof PrivateGroup)
			{
				PrivateGroup	pGroup = (PrivateGroup)iGroup;
				users = pGroup.getUsersInGroup();
			}
			// A group with no members yields a zero-length array, never null.
			int nbUsers=0;
			if (users.size()>0)
				nbUsers = users.size();
			CATRTCUser [] cUsers = new CATRTCUser [nbUsers] ;
			for (int i=0; i<nbUsers; i++)
			{
				// Members are assumed to be STUser instances; any other element type raises
				// ClassCastException.
				STUser sUser = (STUser)users.elementAt(i);
				cUsers[i] = STUserToCATRTCUser (sUser);
			}
			// Construct the CATRTCGroup object from received data
			cGroup = new CATRTCGroup (
					groupID,
					groupName,
					cUsers,
					isPublic,
					isExpanded);
		}

		return cGroup;		
	}

	/**
	 * Returns a Sametime BLGroup instance created from the given
	 * CATRTCGroup one
	 */
	public static BLGroup CATRTCGroupToBLGroup(CATRTCGroup	iGroup)
	{
		BLGroup blGroup = null;

		if (iGroup != null)
		{
			// Get the group's information
			String groupID = iGroup.getId();
			String groupName = iGroup.getName();
			boolean isPublic = iGroup.isPublic();
			boolean isExpanded = iGroup.isExpanded();

			// Construct the BLGroup object from given data
			if (isPublic == true)
			{
				// Public groups carry no member list, so any users on the CATRTCGroup are dropped.
				blGroup = new PublicGroup (
						new STId(groupID, ""),
						groupName,
						"",					// For future use
						isExpanded);
			}
			else // It's a private group
			{
				CATRTCUser [] users = iGroup.getUsers();
				Vector sUsers = new Vector();
				if (users != null)
				{
					// A null user array becomes an empty member vector.
					for (int i=0; i<users.length; i++)
					{
						CATRTCUser user = users[i];
						// A null element in the users array would throw here.
						STBLUser	sUser = new STBLUser (
								new STId(user.getId(), ""),
								user.getName(),
								"",						// For future use
								user.getDisplayName());

						sUsers.addElement(sUser);
					}
				}
				blGroup = new PrivateGroup (
						groupID,
						groupName,
						"",						// For future use
						isExpanded,
						sUsers);
			}
		}
		return blGroup;
	}
}
