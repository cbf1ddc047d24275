/*
 * Provides users on demand without any backing source: any login or ID asked for gets a user
 * created on first request and cached, so user lookups never return null. Each user's name and ID
 * equal its login, and its only parent is the PO's everybody group. The listing methods return
 * null.
 */
package com.lanvebex.catjsystem.catjsypo;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATPODriverImport implements CATIPODriver {


    public CATPODriverImport(CATPO iPO, String iName, CATEnvironment env) {
	_po = iPO ;
    }

    public CATIUser getUserFromLogin(String iLogin) {

	// Logins and IDs share one unprefixed table, so `getUserFromLogin("x")` and
	// `getUserFromID("x")` return the same object.
	CATIUser user = (CATIUser) _users.get( iLogin ) ;

	if ( user == null ) {

	    // Created on the first miss and cached, so later calls return the same instance.
	    user = new User( iLogin ) ;
	    _users.put( iLogin, user ) ;
	}

	return user ;
    }
	

	public CATIUser getUserFromID(String iID) 
	{
	    CATIUser user = (CATIUser) _users.get( iID ) ;

	    if ( user == null ) {

		user = new User( iID ) ;
		_users.put( iID, user ) ;
	    }

	    return user ;
	}
	
	public Enumeration getUsers()
	{
	    // Returns null, not an empty enumeration, so callers must check for null.
	    return null ;
	}

	public Enumeration getGroups()
	{
	    return null ;
	}

	public Enumeration getGroupsFromLogin(String iUserLogin)
	{
	    // Null even for users that exist in the cache.
	    return null ;
	}

	private class User implements CATIUser {

            public User(String iLogin)
            {
                _login = iLogin ;
            }

            public Enumeration getParents()
            {
                // A new vector on each call, holding only the everybody group.
                Vector v = new Vector() ;
                v.addElement( _po.getEverybody() ) ;
                return v.elements() ;
            }

		/**
		 * Returns the login of the user.
		 */
		public String getLogin()
		{
		    return _login ;
		}

		/**
		 * Returns the name of the user.
		 */
		public String getName()
		{
		    // No display name is known, so the login is returned.
		    return _login ;
		}

		/**
		 * Returns the ID of the user.
		 */
	public String getID() {
	    return _login ;
	}

	public String getMail() {
	    // No mail or other attributes are stored for these users.
	    return null ;
	}

	public String getAttribute(String iAttr) {
	    return null ;
	}

	public String[] getAttributeValues(String iAttr) {
	    return null ;
        }

		/**
		 * Internal use
		 */
		public String _login ;
	}

	/**
	 * Keyed by the raw login or ID; it only grows.
	 */
	private Hashtable  _users = new Hashtable() ;
	private CATPO      _po ;
}
