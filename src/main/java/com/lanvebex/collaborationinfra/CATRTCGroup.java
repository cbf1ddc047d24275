package com.lanvebex.collaborationinfra;

/**
 * 
 * This class represents a group of user in RTC Services
 *
 */
public class CATRTCGroup {
	/** The given ID of the group */
	private String		_id ;
	/** The name of the group */
	private	String		_name ;
	/** The users of this group, or null */
	private	CATRTCUser[]	_users;
	/** If the group is a public one */
	private boolean		_isPublic;
	/** If the group is expanded by the local user*/
	private boolean		_isExpanded;

	/** Constructor */
	public CATRTCGroup (
			String		iID,
			String		iName,
			CATRTCUser[]	iUsers,
			boolean		iIsPublic,
			boolean		iIsExpanded)
	{
		_id = iID;
		_name = iName;
		
		// The array is copied, so later changes to the caller's array do not affect the group. The
		// users themselves are shared.
		if (iUsers != null) {
			_users = new CATRTCUser[iUsers.length];
			for (int i = 0; i < iUsers.length; i++)
				_users[i] = iUsers[i];
		} else
			_users = null;
		
		_isPublic = iIsPublic ;
		_isExpanded = iIsExpanded ;
	}

	String getId ()
	{
		return _id ;
	}

	String	getName ()
	{
		return _name ;
	}
	
	void	setName (String iNewName)
	{
		_name =iNewName;
	}	
	
	CATRTCUser[] getUsers()
	{
		return _users;
	}	

	boolean	isPublic ()
	{
		return _isPublic;
	}

	boolean	isExpanded ()
	{
		return _isExpanded;
	}
}
