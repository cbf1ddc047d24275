package com.lanvebex.catjsystem.catjsypo;

import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * PO driver retrieving users and groups from an LDAP directory.
 */
public final class CATPODriverLDAP implements CATIPODriver {

    /**
     * Reads the configuration and builds the connection settings once. Each lookup then opens and
     * closes its own connection.
     */
    public CATPODriverLDAP(CATPO iPO, String iName, CATEnvironment iEnvironment) {
	_po = iPO ;
        _name = iName ;
	_prefix = iName +":";
	_env = iEnvironment ;
	init() ;
    }

    public void init() {
	_users = new Hashtable() ;
	_rootEnv = new Properties() ;
	_groups = new Hashtable();
	/**
	 * Sets the domain in the DN for this LDAP server
	 */
	_baseName = "o=example-org";
	/**
	 * Attribute in the LDAP directory that contains the full name of
	 * a user.
	 */
	_userNameAttr = "cn";
	/**
	 * Attribute in the LDAP directory that contains the login name of
	 * a user.
	 * The value of this attribute may be "uid=%login" where %login
	 * is the login given by the user for the internal use to this
	 * class.
	 */
	_userLoginAttr = "uid";
	/**
	 * Attribute in the LDAP directory that contains the full name of
	 * a group.
	 */
	_groupNameAttr = "cn";
	/**
	 * Base name of the groups in the LDAP directory.
	 * For example: "cn=groups"
	 * May be null.
	 */
	_groupBaseName = "cn=groups";
	/**
	 * Attribute of the group that contains the references towards the
	 * users that belong to this group.
	 * May be null.
	 */
	_groupMemberAttr = "member;uniqueMember";
	/**
	 * Time to wait in seconds between each timeout of the cache
	 */
        _cacheTimeout = 3600;
			/**
			 * Name of the LDAP server to connect
			 */
        String server = "ldap:389";
			/**
			 * DN of the LDAP user used to connect to the directory
			 */
        String user = "cn=Administrator,O=example-org";
			/**
			 * Password of the LDAP user used to connect to the directory
			 */
        String password = "";
			/**
			 * Additional List of attributes to fetch from the LDAP directory
			 * separated by ';'
			 */
        String attributes = "mail";

        // Each setting falls back to the default above. If an exception is thrown, the settings
        // not yet read keep their defaults.
        try {
            CATSetting settings = new CATSetting(_env, false) ;
            String section = "PO_LDAP_" + _name ;
            server = settings.getString(section, "Server", server) ;
            user = settings.getString(section, "User", user) ;
            password = settings.getString(section, "Password", password) ;
            attributes = settings.getString(section, "Attributes", attributes) ;
            _userLoginAttr = settings.getString(section, "UserLoginAttr", _userLoginAttr) ;
            _userNameAttr = settings.getString(section, "UserNameAttr", _userNameAttr) ;
            _groupNameAttr = settings.getString(section, "GroupNameAttr", _groupNameAttr) ;
	    _groupBaseName = settings.getString(section, "GroupRootDN", _groupBaseName) ;
	    _groupMemberAttr = settings.getString(section, "GroupMemberAttr", _groupMemberAttr) ;
	    _baseName = settings.getString(section, "RootDN", _baseName) ;
	    _cacheTimeout = settings.getInt(section, "CacheTimeout", _cacheTimeout) ;
        } catch(Exception e) {
            e.printStackTrace();
        }

	if ( _trace.isDebugging() ) {
            _trace.traceText("LDAP Server          ["+server+"]");
            _trace.traceText("LDAP User            ["+user+"]");
            _trace.traceText("LDAP Password        [********]");
            _trace.traceText("LDAP Attributes      ["+attributes+"]");
            _trace.traceText("User Base Name       ["+_baseName+"]");
            _trace.traceText("User Login Attribute ["+_userLoginAttr+"]");
            _trace.traceText("User Name Attribute  ["+_userNameAttr+"]");
            _trace.traceText("Group Name Attribute ["+_groupNameAttr+"]");
            _trace.traceText("Group Base Name	  ["+_groupBaseName+"]");
            _trace.traceText("Group Member Attribute["+_groupMemberAttr+"]");
            _trace.traceText("Cache Timeout        ["+_cacheTimeout+"]");
	}

        // set the root env
        // security info
        _rootEnv.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        _rootEnv.put(Context.URL_PKG_PREFIXES, "com.ibm.jndi");
        _rootEnv.put(Context.PROVIDER_URL, "ldap://" + server);
        _rootEnv.put(Context.SECURITY_PRINCIPAL, user );
        _rootEnv.put(Context.SECURITY_CREDENTIALS, password);

        // Works on a clone, so removing the credentials from the traced copy leaves them in
        // _rootEnv.
        if ( _trace.isDebugging()) {
            // the credentials are kept out of the trace
            Properties shownEnv = (Properties) _rootEnv.clone() ;
            shownEnv.remove(Context.SECURITY_CREDENTIALS) ;
            _trace.traceText(_name + " = " + shownEnv.toString() ) ;
        }

	// The requested attributes are the login attribute, the name attribute, then each
	// ';'-separated extra. For example, "mail;ou" gives {uid, cn, mail, ou}.
	StringTokenizer tokenizer = new StringTokenizer(attributes, ";") ;
	_attributes = new String[tokenizer.countTokens()+2] ;
	int i = 0 ;
	_attributes[i++] = _userLoginAttr ;
	_attributes[i++] = _userNameAttr ;
	while( tokenizer.hasMoreTokens() ) {
	    _attributes[i++] = tokenizer.nextToken() ;
	}
    }

	/**
	 * Returns a CATIUser from a login
	 */
	public synchronized CATIUser getUserFromLogin(String iLoginName)
	{
            if ( _trace.isDebugging() )
                _trace.traceEntry("CATPODriverLDAP.getUserFromLogin", new Object[]{iLoginName });

            StringBuffer id = new StringBuffer(_prefix);
            id.append(iLoginName);
	    // A cache hit returns without contacting the directory. Entries expire only through
	    // cleanup, which runs after each successful lookup.
	    User user = (User) _users.get(id.toString());

	    if ( user != null ) {
		return user ;
	    }

		DirContext ctx = null ;
		NamingEnumeration ne = null ;

		// Connect to LDAP
	    try {
			ctx = new InitialDirContext(_rootEnv);
	    } catch (NamingException ne2) {
				_trace.traceText("Exception while connecting to LDAP :"+ne2.getMessage());
				return null;
	    }

				try {
					// setup the search controls
					SearchControls controls = new SearchControls();
					controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
					controls.setReturningAttributes( _attributes ) ;

					// The login is escaped before substitution, so '*' or parentheses in it cannot
					// change the filter's meaning.
					String filterLogin = escapeFilterValue(iLoginName) ;

					// Search for the users that hold that LOGIN
					int pos = _userLoginAttr.indexOf('%');

					if ( pos >= 0 ) {

						String filter = _userLoginAttr ;

						// Scanning resumes after the inserted login, so a '%' in the login is
						// never substituted again.
						while( pos >= 0 ) {
								int skip = filter.startsWith("%login", pos) ? 6 : 1 ;
								String s1 = filter.substring(0, pos) + filterLogin ;
								filter = s1 + filter.substring(pos + skip);
                                pos = filter.indexOf('%', s1.length());
						}

						try {
							ne = ctx.search(_baseName, filter, controls) ;
						} catch(NamingException ne3) {
							ne3.printStackTrace();
							return null;
						}
					} else {

							try {
								ne = ctx.search(_baseName,
													(_userLoginAttr
													+ "="
													+ filterLogin),
													controls) ;
							} catch(NamingException ne3) {
								ne3.printStackTrace();
								return null;
							}
					}

				    String displayName = null ;
				    if ( ne == null ) {
						_trace.traceText("No LDAP result to search");
						return null;
				    }
				    // Only the first match is used. If nothing matches, the method returns null
				    // and caches nothing.
				    if ( ne.hasMoreElements() ) {
						SearchResult result = (SearchResult) ne.nextElement() ;

						Attributes attributes = result.getAttributes();
						Attribute dn_attr = attributes.get(_userNameAttr);
						try {
								Object dn = dn_attr != null ? dn_attr.get() : null ;
								if ( dn instanceof String )
									displayName = (String) dn;
						} catch (NamingException ne4) {
								ne4.printStackTrace();
								return null;
						}

						// The name attribute must hold a String value; otherwise the user is
						// rejected.
						if ( displayName == null ) {
								_trace.traceText("No valid LDAP result to search");
								return null;
						}

						user = new User(_prefix + iLoginName, iLoginName, displayName) ;

						// The user is cached before its groups are added, and the same object is
						// filled in below.
						_users.put(_prefix + iLoginName, user) ;

						Vector att_dn = new Vector() ;
										// "dn" holds the result name relative to _baseName. The
										// group filter appends _baseName to rebuild the full DN.
										att_dn.addElement(result.getName());

						user._attributes.put("dn", att_dn) ;

						Enumeration attrs = attributes.getAll();
						while(attrs.hasMoreElements()) {

								Attribute as = (Attribute) attrs.nextElement();
								String att1 = null;
								try {
										// Only the first value of each returned attribute is kept.
										att1 = as.get().toString();
								} catch(NamingException ne5) {
										ne5.printStackTrace();
								}

								if(att1 != null) {

									if ( _trace.isDebugging() ) {
								_trace.traceText("  Attribute "
														   +as.getID()+"="+att1);
									}

										Vector v = (Vector) user._attributes.get(as.getID());
										if(v == null) {
											v = new Vector();
											user._attributes.put(as.getID(), v);
										}
										v.addElement(att1) ;
								}
						}

				    } else
						return null ;

			    // Group lookup runs only when the group base, member and name attributes are all
			    // non-empty.
			    if ( _groupBaseName != null && _groupMemberAttr != null && _groupNameAttr != null &&
				 _groupBaseName.length() != 0 && _groupMemberAttr.length() != 0 && _groupNameAttr.length() != 0 ) {

				// Each ';'-separated member attribute gets its own one-level search, so
				// "member;uniqueMember" runs two queries. A group found by both queries is added
				// to the user twice.
				StringTokenizer st = new StringTokenizer(new String(_groupMemberAttr), ";");

				while ( st.hasMoreTokens() ) {

					String sGrpMember = st.nextToken();

					SearchControls groupControls = new SearchControls();
					groupControls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
		
					String[] groupsReturningAttrs = new String[1];
					groupsReturningAttrs[0] = _groupNameAttr;
		
					groupControls.setReturningAttributes(groupsReturningAttrs);

					NamingEnumeration neResult = null;
					try {
						// Search groups for which iLoginName is a member
						neResult = ctx.search(_groupBaseName
												 , "(&("+_groupNameAttr+"=*)("+sGrpMember+"="+escapeFilterValue(user.getAttribute("dn")+","+_baseName)+"))"
												 , groupControls);
					} catch (NamingException ne3) {
						ne3.printStackTrace();
					}

					// Get each of the LDAP groups and create their representing
					// Group objects
					if (neResult != null) {

						while (neResult.hasMoreElements()) {

							SearchResult sr = (SearchResult) neResult.nextElement();

							String nsn = null;

							try {
								nsn = sr.getAttributes().get(_groupNameAttr).get().toString();
							} catch(NamingException ne7) {}

							if(nsn != null) {
								 // Group objects are shared across users and looked up by name.
								 Group srcGroup = (Group) _groups.get(nsn) ;

								if ( srcGroup == null ) {
									srcGroup = new Group(nsn) ;
									_groups.put(nsn, srcGroup) ;
								}

								user._groups.addElement(srcGroup) ;

								if ( _trace.isDebugging() ) {
									_trace.traceText("User "
												 +user.getName()
												 +" belongs to Group :"
												 +nsn);
								}
							}

						}

						try {
							neResult.close();
						} catch(NamingException ne8) {
							ne8.printStackTrace();
						}
					}
				}
		
			   }

				// Every user that is found also belongs to "everybody", which is added last.
				user._groups.addElement(_po.getEverybody()) ;
				// Expiry runs while this method still holds the driver's lock.
				cleanup(_cacheTimeout);

	    } finally {

						// The search results and the connection are closed on every path,
						// including the early returns.
						if (ne != null) {
							try {
									ne.close();
							} catch(NamingException ne3) {
									ne3.printStackTrace();
							}
						}

						if (ctx  != null) {
							try {
									ctx.close();
							} catch(NamingException ne6) {
									ne6.printStackTrace();
							}
						}
	    }

	    return user ;
	}

	/**
	 * Escapes the characters that have a special meaning in an LDAP search filter
	 */
	private static String escapeFilterValue(String iValue) {

	    if ( iValue == null )
		return null ;

	    StringBuffer escaped = new StringBuffer() ;
	    for ( int i = 0 ; i < iValue.length() ; i++ ) {
		char c = iValue.charAt(i) ;
		switch ( c ) {
		    // Each special character becomes a backslash and two hex digits, e.g. "a*b" becomes
		    // "a\2ab".
		    case '\\': escaped.append("\\5c") ; break ;
		    case '*': escaped.append("\\2a") ; break ;
		    case '(': escaped.append("\\28") ; break ;
		    case ')': escaped.append("\\29") ; break ;
		    case '\0': escaped.append("\\00") ; break ;
		    default: escaped.append(c) ;
		}
	    }
	    return escaped.toString() ;
	}

	public synchronized CATIUser getUserFromID(String iID) {

		// An ID without this driver's prefix belongs to another driver.
		if ( ! iID.startsWith(_prefix) )
			return null ;

		return getUserFromLogin( iID.substring(_prefix.length()) ) ;
	}
	
    public String getName() {
        return _name ;
    }

	public Enumeration getUsers() {

	    return null ;

	}

	/**
	 * The method will search all the groups in the LDAP directory
	 * under _groupBaseName.
	 */
	public Enumeration getGroups()
	{
	    if ( _groupBaseName != null && _groupMemberAttr != null && _groupNameAttr != null &&
		 _groupBaseName.length() != 0 && _groupMemberAttr.length() != 0 && _groupNameAttr.length() != 0 ) {

			DirContext ctx = null ;
			NamingEnumeration ne = null ;

			try {

				ctx = new InitialDirContext(_rootEnv);

				SearchControls controls = new SearchControls();
				controls.setReturningAttributes(new String [] {_groupNameAttr}) ;
				StringBuffer buf = new StringBuffer("(&(");
					buf.append(_groupNameAttr);
					buf.append("=*))");
				ne = ctx.search(_groupBaseName, buf.toString(), controls) ;

				if ( ne != null ) {

					while ( ne.hasMoreElements() ) {

						String groupCN = null ;

						SearchResult sr = (SearchResult)ne.nextElement() ;

						groupCN = sr.getAttributes().get(_groupNameAttr).get().toString();

						if ( groupCN != null ) {
							Group group = (Group) _groups.get(groupCN) ;
							if ( group == null ) {
								group = new Group(groupCN) ;
								_groups.put(groupCN, group) ;
							}
						}
					}
				}
			} catch (NamingException ne3) {
				ne3.printStackTrace() ;
			} finally {
				try {
					if ( ne  != null ) ne.close() ;
					if ( ctx != null ) ctx.close() ;
				} catch (NamingException ne3) {
					ne3.printStackTrace() ;
				}
			}
	    }

	    //Look for everybody in the _group hashTable if not insert
	    if ( _groups.get("Everybody") == null ) {
		    Group group = new Group(_po.getEverybody().getID()) ;
		    _groups.put("Everybody", group) ;
		}

	    return _groups.elements() ;
	}

	/**
	 * Return the groups of a user
	 */
	public Enumeration getGroupsFromLogin(String iLoginName)
	{
		Enumeration ret = null ;

		CATIUser user = getUserFromLogin(iLoginName) ;

		if ( user != null ) {
				ret = user.getParents() ;
		}

	    return ret ;
	}

	/**
	 * Group of the LDAP directory
	 */
	public class Group implements CATIGroup {

	    public Group(String iID) {
		_id = iID ;
	    }

	    /**
	     * Returns the list of parents, null for LDAP.
	     */
	    public Enumeration getParents() {
		return null ;
	    }

	    public String getID() {
		return _id ;
	    }

	    private String _id ;
	}

    private class User implements CATIUser {

	public User(String iID, String iLoginName, String iDisplayName) {
	    _id = iID ;
	    _login = iLoginName ;
	    _name = iDisplayName ;
	    // Creation time in seconds, which cleanup compares against the timeout.
	    _timestamp = new Date().getTime()/1000 ;
	}

	/**
	 * Returns the list of parents (groups).
	 */
	public Enumeration getParents() {
	    // Returns a copy, so callers cannot alter the user's group list.
	    Vector parents = new Vector(_groups) ;
	    return parents.elements() ;
	}

	/**
	 * Returns the ID of the user.
	 */
	public String getID() {
		return _id ;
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
		    return _name ;
		}

	/**
	 * Returns the mail of the user
	 */
	public String getMail() {
	    return getAttribute("mail") ;
	}

	/**
	 * Returns the first value associated with an attribute
	 */
	public String getAttribute(String iAttr) {

	    String[] values = getAttributeValues(iAttr) ;

	    // Both a missing attribute and an empty one give null.
	    if ( values == null )
		return null ;

	    if ( values.length == 0 )
		return null ;

	    return values[0] ;
	}

	/**
	 * Returns the list of the values associated with an attribute
	 */
	public String[] getAttributeValues(String iAttr) {

	    Vector v = (Vector) _attributes.get(iAttr) ;

	    if ( v == null )
		return null ;

	    if ( v.size() == 0 )
		return null ;

	    String[] values = new String[v.size()] ;

	    v.copyInto(values) ;

	    return values ;
	}

	/**
	 * Internal use
	 */
	public String _id ;
	public String _login ;
	public String _name ;
	public String _mail ;
	public Vector _groups = new Vector() ;
	public Hashtable _attributes = new Hashtable() ;
	public long _timestamp ;

    }

    /**
     * A timeout of 0 empties the whole cache. Otherwise, users older than the timeout in seconds
     * are removed; with 3600, a user cached at second 1000 is dropped from second 4601 on.
     */
    public synchronized void cleanup(int iCacheTimeout) {

	if ( iCacheTimeout == 0 ) {

 	    _users = new Hashtable() ;

	    if ( _trace.isDebugging() ) {
		_trace.traceText("Cache cleared for instance "+_name) ;
	    }

	} else {

	    // Expired users are collected first and removed afterwards, because _users is not modified
	    // while its elements are being enumerated.
	    Vector old_users = null ;

	    // Remove the user in the cache that are too old
	    // I cannot remove item while I enumerate the hashtable
	    long current_time = new Date().getTime()/1000 ;

	    Enumeration e = _users.elements() ;

	    while ( e.hasMoreElements() ) {

		User u = (User) e.nextElement() ;

		if ( (current_time - u._timestamp) > iCacheTimeout ) {

		    if ( old_users == null )
			old_users = new Vector() ;

		    old_users.addElement(u) ;
		}
	    }

	    if ( old_users != null ) {

		e = old_users.elements() ;

		while ( e.hasMoreElements() ) {

		    User u = (User) e.nextElement() ;

		    if ( _trace.isDebugging() ) {
			_trace.traceText("Remove ["+u.getID()+"] from cache") ;
		    }

		    _users.remove(u.getID()) ;
		}
	    }
	}

	if ( _trace.isDebugging() ) {
	    _trace.traceText(_users.size() + " users in cache for instance "+_name) ;
	}
    }

    private CATPO           _po ;
    private int             _cacheTimeout ;
    private Properties      _rootEnv ;
	private String		_baseName ;
	private String      _prefix ;
	private Hashtable   _users ;
	private String []	_attributes ;
	private String		_userLoginAttr ;
    private String      _userNameAttr ;
    private String      _groupNameAttr ;
    private String      _groupMemberAttr ;
    private String		_groupBaseName ;
    private Hashtable   _groups ;
    private String      _name ;
    private CATEnvironment   _env ;

    private static CATIMonitor _trace = CATMonitorManager.get("PO") ;
}
