package com.lanvebex.collaborationinfra;

/**
 * 
 * This class represents a user in RTC Services
 *
 */
public class CATRTCUser {
	/** The given ID of the user */
	private String		_id ;
	/** The name of the user */
	private	String		_name ;
	/** The name to display */
	private	String		_displayName ;
	/** The current status of the user */
	private int		_status;
	/** The status description */
	private	String		_statusDesc ;

	
	/** Constructor */
	public CATRTCUser (
			String		iID,
			String		iName,
			String		iDisplayName,
			int		iStatus,
			String		iStatusDesc)
	{
		// All fields are immutable after construction and may be null; no validation is done.
		_id = iID;
		_name = iName;
		_displayName = iDisplayName;
		_status = iStatus;
		_statusDesc = iStatusDesc;
	}

	/**
	 * The accessors are package-private, so only this package reads a user's fields.
	 */
	String getId ()
	{
		return _id ;
	}

	String	getName ()
	{
		return _name ;
	}
	
	String getDisplayName() {
		return _displayName;
	}

	int getStatus()
	{
		return _status ;
	}

	String getStatusDescription()
	{
		return _statusDesc ;
	}
	
}
