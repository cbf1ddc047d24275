/*
 * Builds an in-memory directory of users and groups from an XML file, all in the constructor, and
 * then answers lookups from two hash tables. The constructor picks a path, parses the file, and
 * reads the root's children twice. The first pass registers groups and the second builds users, so
 * a `groupref` can name a group that appears after the user in the file. Users are keyed as driver
 * name, colon, login: login lookups rebuild that key and ID lookups use it as given. Every group
 * reports the PO's everybody group as its single parent.
 */
package com.lanvebex.catjsystem.catjsypo;

import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>CATPODriverFile</code> implements the PO driver for a XML file
 * input.
 *
 * It parses an XML file to retrieve users
 * and groups.
 *
 */

public final class CATPODriverFile implements CATIPODriver {

	public CATPODriverFile(CATPO iPO, String iName, CATEnvironment env) 
	{
            _trace.traceEntry("CATPODriverFile ctor", new Object[]{ iPO, iName, env}) ;

	    _po = iPO ;
            _name = iName ;

	    String path = "" ;

            // Seeded before parsing so that a `groupref` of "everybody" resolves; a `<group
            // id="everybody">` element would replace this entry.
            _groups.put("everybody", _po._everybody ) ;

            // In ODT mode the driver name itself is the file path; otherwise the path comes from
            // section "PO_File_"+name, key "Path".
            if (_po.getODTMode()) {

                path = iName ;

            } else {

                try {
                    _settings = new CATSetting(env, false) ;
                    path = _settings.getString ("PO_File_"+iName,
						"Path",
						"E:\\po.xml") ;
		} catch (CATSettingException e) {
                    // On a settings failure the path stays "", so the `FileReader` below throws
                    // `FileNotFoundException`, leaving the driver with only the everybody group
                    // and no users.
                    e.printStackTrace() ;
		}
            }

	    try {
		_trace.traceText("parsing file: "+path);
                CATXMLNode root=CATXMLNode.createNode(new FileReader(path));
                // First pass: groups only, so the second pass can resolve references regardless of
                // element order.
                Enumeration children = root.getChildren() ;
                while( children.hasMoreElements() ) {
                    CATXMLNode child = (CATXMLNode) children.nextElement() ;
                    if ( child.tagIs("group") ) {
                        String group_name = child.getAttr("id", null) ;
                        // A group without an id is reported on stderr and skipped; a repeated id
                        // replaces the earlier group.
                        if ( group_name != null )
                            _groups.put(group_name, new Group( group_name ) ) ;
                        else
                            System.err.println("Error: missing 'Name' attribute for <Group> tag") ;
                    }
                }

                // Second pass over the same children, now building users.
                children = root.getChildren() ;
                while( children.hasMoreElements() ) {
                    CATXMLNode userNode = (CATXMLNode) children.nextElement() ;
                    if ( userNode.tagIs("user") ) {
                        String login = userNode.getAttr( "id" , null ) ;
                        String name = userNode.getAttr("name",null);
                        String email = userNode.getAttr("email",null);
                        User newUser = null ;
                        // `email` is optional, so either constructor may be used; `name` may be
                        // null if the attribute is absent.
                        if ( email != null )
                            newUser = new User(iName + ":" + login, login, name, email) ;
                        else
                            newUser = new User(iName + ":" + login, login, name) ;

                        Enumeration usr_children = userNode.getChildren() ;
                        while( usr_children.hasMoreElements() ) {
                            CATXMLNode child = (CATXMLNode) usr_children.nextElement() ;
                            // A `groupref` with a missing or unknown `ref` is reported and
                            // skipped, but the user is still stored.
                            if ( child.tagIs("groupref") ) {
                                String group_name = child.getAttr("ref", null) ;
                                if ( group_name != null ){
                                    Group newGrp = (Group) _groups.get(group_name) ;
                                    if ( newGrp != null )
                                        newUser._groups.addElement( newGrp ) ;
                                    else
                                        System.err.println("Error: invalid group reference " + group_name +
                                                               " for user " + name ) ;
                                } else
                                    System.err.println("Error: missing group reference for user "+
                                                           name ) ;
                            }
                        }
                        // Example: driver "corp", login "jdoe" gives key "corp:jdoe"; a second
                        // user with the same login replaces the first.
                        _users.put(iName + ":" + login, newUser ) ;
                    }
                }
	    } catch(FileNotFoundException e) {
		System.out.println("File not found for PODriverFile");
	    }
            _trace.traceExit("CATPODriverFile ctor", null) ;
	}

	/**
	 * Returns a CATIUser from a login
	 */
	public CATIUser getUserFromLogin(String iLogin) 
	{
		// Prefixes the driver name, so a login of "jdoe" on driver "corp" looks up "corp:jdoe";
		// returns null if absent.
		return (CATIUser)_users.get(_name + ":" + iLogin) ;
	}
	

	/**
	 * Returns a CATIUser from an ID
	 */
	public CATIUser getUserFromID(String iID) 
	{
		// Expects the full prefixed key such as "corp:jdoe", not a bare login.
		return (CATIUser)_users.get(iID) ;
	}
	
	/**
	 * Returns an enumeration of the user of this driver. 
	 */
	public Enumeration getUsers()
	{
            _trace.traceEntry("CATPODriverFile.getUsers", null) ;
            Enumeration e = _users.elements() ;
            _trace.traceExit("CATPODriverFile.getUsers", null) ;
		return e ;
	}

	/**
	 * Returns an enumeration of the group of this driver. 
	 */
	public Enumeration getGroups()
	{
            _trace.traceEntry("CATPODriverFile.getGroups", null) ;
            // Includes the seeded everybody entry even when the file has no groups.
            Enumeration e = _groups.elements() ;
            _trace.traceExit("CATPODriverFile.getGroups", null) ;
	    return e ;
	}

	/**
	 * Returns the groups a user with the provided login belongs to.
	 */
	public Enumeration getGroupsFromLogin(String iUserLogin)
	{
	    // Stays null when the login is unknown, so callers must check for null.
	    Enumeration ret = null ;

	    CATIUser user = getUserFromLogin(iUserLogin) ;
	    if ( user != null )
		ret = user.getParents() ;

	    return ret ;
	}

	/**
	 * Group read from the XML file; its only parent is "everybody".
	 */
	private class Group implements CATIGroup {

            public Group(String iName) 
            {
                _name = iName ;
            }

            public Enumeration getParents()
            {
                Vector v = new Vector();
                // Builds a new single-element vector on each call.
                v.addElement( _po.getEverybody() ) ;
                return v.elements();
            }

            /**
             * Returns the unique ID of the group.
             */
            public String getID() 
            {
                return _name ;
            }

            public String _name ;
	}

		/**
		 * Group id to group, plus the seeded "everybody" entry.
		 */
		private Hashtable       _groups = new Hashtable() ;
		/**
		 * "name:login" to user, filled only by the constructor.
		 */
		private Hashtable	_users = new Hashtable();
		private CATPO           _po;
		private CATSetting	_settings ;

		/**
		 * Prefix used in every user key.
		 */
		private final String _name ;
private static CATIMonitor _trace = CATMonitorManager.get("PO") ;


}
