package com.lanvebex.catjdeploymentutilities.catjdearchive;

import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.jdbc.CATJDBCConnection;
import com.lanvebex.catjsystem.catjsypo.CATPO;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Sets LDAP user settings and store it into database (JSys Repository and POR).
 * The argument is base64 encoded with UTF-8 charset and contains the following
 * newline-separated values:
 * 
 * <ul>
 * <li>The host name and port parameters for connecting 
 * to the LDAP server (Host Name:Port Number).
 * <li>The domain name (e.g. corp.example).
 * <li>The generated ltpa password.
 * <li>The base distinguished name (e.g. ou=Users,o=Example,c=FR).
 * <li>The user filter (e.g. (&(cn=*)(|(mail=%v)(sn=%v)(uid=%v))(objectclass=inetOrgPerson)).
 * <li>The group distinguished name (e.g. ou=Groups,o=Example,c=FR).
 * <li>The group filter (e.g. (&(cn=*)(objectclass=groupofUniqueNames)).
 * <li>The server userId (e.g. uid=admin). Only the part before the first ',' is used to search it.
 * <li>The server userId password
 * <li>The bind distinguished name
 * <li>The bind password
 * <li>The URL of the database (optional).
 * <li>The user for the database (optional).
 * <li>The password for the database (optional).
 * <li>Comma-separated list of JDBC driver classes (optional).
 * <li>Name of the ConnectionPoolDataSource class (optional, e.g. com.ibm.db2.jcc.DB2ConnectionPoolDataSource)
 * </ul>
 * <p>For example (passed into arguments as a base64 encoded string):
 * 
 * <pre>ldap.example:389
 * corp.example
 * &lt;ltpa-password&gt;
 * ou=Users,o=Example,c=FR
 * (&amp;(cn=*)(|(mail=%v)(sn=%v)(uid=%v))(objectclass=inetOrgPerson))
 * ou=Groups,o=Example,c=FR
 * (&amp;(cn=*)(objectclass=groupofUniqueNames))
 * uid=admin
 * &lt;server-password&gt;
 * cn=bind,o=Example
 * &lt;bind-password&gt;
 * jdbc:db2://db.example:50000/appdb
 * dbuser
 * &lt;db-password&gt;
 * com.ibm.db2.jcc.DB2Driver
 * com.ibm.db2.jcc.DB2ConnectionPoolDataSource</pre>
 */
public class CATSetLdapProperties {

   /**
    * status code OK
    */
	private static final int OK = 0;

   /**
    * status code internal Error
    */
	private static final int EXCEPTION = 101;

   /**
    * status code invalid number of arguments
    */
	private static final int INVALID_ARG = 102;

   /**
    * status code missing argument
    */
	private static final int MISSING_ARG = 103;

   /**
    * status code unknown user
    */
	private static final int UNKNOWN_USER = 104;

   /**
    * status code unknown host
    */
	private static final int UNKNOWN_HOST = 105;

   /**
    * status code invalid port number
    */
	private static final int INVALID_PORT = 106;

   /**
    * status code invalid base DN
    */
	private static final int INVALID_BASEDN = 107;

   /**
    * status code invalid group DN
    */
	private static final int INVALID_GROUPDN = 108;

   /**
    * status code invalid user password
    */
	private static final int INVALID_USERPWD = 109;

   /**
    * status code invalid bind userId password
    */
	private static final int INVALID_BIND = 110;

   /**
    * status code invalid user filter
    */
	private static final int INVALID_USERFILTER = 111;

   /**
    * status code invalid group filter
    */
	private static final int INVALID_GROUPFILTER = 112;


	private String _ldapHostnPort;	// Host Name and Port Number

	private String _domain;			// Domain

	private String _ltpaPassword;	// LTPA password

	private String _baseDN;			// Base distinguished name

	private String _userFilter;		// User filter

	private String _groupDN;		// Group distinguished name

	private String _groupFilter;	// Group filter

	private String _serverUserId;	// Server userId

	private String _serverUserPassword;		// Server userId password

	private String _bindDN;					// Bind distinguished name

	private String _bindPassword;			// Bind password

	private String _dbURL = "";				// Database URL

	private String _dbUser = "";			// Database user

	private String _dbPassword = "";		// Database password

	private String _dbDriverClass = "";		// Database driver classes

	private String _dbDriverDataSourceClass = "";	// Database driver DataSource class


	/**
	 * Processes the command line arguments.
	 */
	public static void main(String args[]) {
		int status = OK;
		try {
			// Any Throwable from run, including database and settings failures after verification,
			// ends as status 101 (EXCEPTION).
			status = new CATSetLdapProperties().run(args);
		} catch (Throwable e) {
			e.printStackTrace();
			status = EXCEPTION;
		}
		System.exit(status);
	}


	/**
	 * Processes the command line arguments.
	 */
	private int run(String args[]) throws Throwable {
		// The whole configuration must arrive as one base64 argument; any other argument count
		// returns 102 (INVALID_ARG) before decoding.
		if (args.length != 1)
			return INVALID_ARG;

		// Decodes arguments
		String value = new String(Util.base64(args[0]), "UTF-8");
		try {
			// StringTokenizer skips empty tokens, so a blank line does not count as a value and
			// shifts every later field up by one.
			StringTokenizer st = new StringTokenizer(value, "\n");
			_ldapHostnPort = st.nextToken();
			_domain = st.nextToken();
			_ltpaPassword = st.nextToken();
			_baseDN = st.nextToken();
			_userFilter = st.nextToken();
			_groupDN = st.nextToken();
			_groupFilter = st.nextToken();
			_serverUserId = st.nextToken();
			_serverUserPassword = st.nextToken();
			_bindDN = st.nextToken();
			_bindPassword = st.nextToken();
			// The database fields are optional and read in order; a field can be present only if
			// all the fields before it are, and missing ones keep their "" defaults.
			if (st.hasMoreTokens())
				_dbURL = st.nextToken();
			if (st.hasMoreTokens())
				_dbUser = st.nextToken();
			if (st.hasMoreTokens())
				_dbPassword = st.nextToken();
			if (st.hasMoreTokens())
				_dbDriverClass = st.nextToken();
			if (st.hasMoreTokens())
				_dbDriverDataSourceClass = st.nextToken();
		}
		catch (NoSuchElementException e) {
			// Fewer than the eleven mandatory lines makes nextToken throw, reported as 103
			// (MISSING_ARG).
			return MISSING_ARG;
		}

		// Passwords are deliberately left out of this echo; only non-secret fields are printed.
		System.out.println("*** LDAP settings ***");
		System.out.println("Host name and port " + _ldapHostnPort);
		System.out.println("Domain " + _domain);
		System.out.println("User base distinguished name " + _baseDN);
		System.out.println("User filter " + _userFilter);
		System.out.println("Group base distinguished name " + _groupDN);
		System.out.println("Group filter " + _groupFilter);
		System.out.println("Server userId " + _serverUserId);
		System.out.println("Bind distinguished name " + _bindDN);

		System.out.println("*** LDAP settings verification ***");

		// Verifies if user and base distinguished name exist, e.g. from : "ldap://ldap.example:389/ou=Users,o=Example,c=FR" : "(&(uid=admin))"
		StringBuffer sb = new StringBuffer();
		sb.append("ldap://").append(_ldapHostnPort).append('/').append(_baseDN);
		String ldapUrl = sb.toString();
		sb.setLength(0);
		// Only the first RDN of the server userId is used as the filter, e.g. "uid=admin,ou=Users"
		// gives "(&(uid=admin))".
		int ix = _serverUserId.indexOf(',');
		String serverUserId = ix == -1 ? _serverUserId : _serverUserId.substring(0,ix);
		sb.append("(&(").append(serverUserId).append("))");
		String searchExp = sb.toString();

		javax.naming.directory.DirContext ctx = null;
        Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(javax.naming.Context.PROVIDER_URL, ldapUrl);
        env.put(javax.naming.Context.URL_PKG_PREFIXES, "com.ibm.jndi");
        env.put(javax.naming.Context.SECURITY_PRINCIPAL, _bindDN);
        env.put(javax.naming.Context.SECURITY_CREDENTIALS, _bindPassword);
		// First check binds with the bind DN; an authentication failure here means the bind
		// credentials are wrong, not the server user.
		try {
			ctx = new javax.naming.directory.InitialDirContext(env);
			javax.naming.directory.SearchControls searchControls = new javax.naming.directory.SearchControls();
			searchControls.setSearchScope(javax.naming.directory.SearchControls.SUBTREE_SCOPE);
			// Search for userId in subtree of base dn
			javax.naming.NamingEnumeration result = ctx.search("", searchExp, searchControls);
			// No match under the base DN returns 104 (UNKNOWN_USER) and skips the remaining
			// checks.
			if (!result.hasMore()) {
				System.out.println("user " + _serverUserId + " cannot be retrieved");
				return UNKNOWN_USER;
			}
		}
		catch (javax.naming.AuthenticationException e) {
			System.out.println(e);
			return INVALID_BIND;
		}
		catch (javax.naming.NamingException e) {
			// A NamingException without a root cause is taken to mean the base DN is missing on
			// the server.
			Throwable cause = e.getRootCause();
			if (cause == null) {
				System.out.println(e);
				System.out.println("base distinguished name " + _baseDN + " does not exist on server");
				return INVALID_BASEDN;
			}
			else if (cause instanceof java.net.UnknownHostException) {
				ix = _ldapHostnPort.indexOf(':');
				String hostname = ix == -1 ? _ldapHostnPort : _ldapHostnPort.substring(0,ix);
				System.out.println("host " + hostname + " does not exist");
				return UNKNOWN_HOST;
			}
			else if (cause instanceof java.net.ConnectException) {
				ix = _ldapHostnPort.indexOf(':');
				// With no ":" the port is reported as the LDAP default 389.
				String portnum = ix == -1 ? "389" : _ldapHostnPort.substring(ix+1);
				System.out.println("LDAP server not listening on port " + portnum);
				return INVALID_PORT;
			}
			else {
				cause.printStackTrace();
				return EXCEPTION;
			}
		}
		catch (NumberFormatException e) {
			ix = _ldapHostnPort.indexOf(':');
			String portStr = ix == -1 ? "389" : _ldapHostnPort.substring(ix+1);
			System.out.println("invalid port number " + portStr);
			return INVALID_PORT;
		}
		finally {
			// The context is closed on every exit path, including the early returns inside the
			// try.
			if (ctx != null) {
				ctx.close();
				ctx = null;
			}
		}

		// Verifies if server userId with its password exists
		env.put(javax.naming.Context.SECURITY_PRINCIPAL, _serverUserId);
		env.put(javax.naming.Context.SECURITY_CREDENTIALS, _serverUserPassword);
		try {
			ctx = new javax.naming.directory.InitialDirContext(env);
		}
		catch (javax.naming.AuthenticationException e) {
			System.out.println(e);
			System.out.println("user " + _serverUserId + " cannot be authenticated on LDAP");
			return INVALID_USERPWD;
		}
		finally {
			if (ctx != null) {
				ctx.close();
				ctx = null;
			}
		}

		// Builds URL with bind dn and password to search users
		env.clear();
		sb.setLength(0);
		sb.append("ldap://").append(_ldapHostnPort).append('/').append(_baseDN);
		ldapUrl = sb.toString();
		env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(javax.naming.Context.PROVIDER_URL, ldapUrl);
        env.put(javax.naming.Context.URL_PKG_PREFIXES, "com.ibm.jndi");
        env.put(javax.naming.Context.SECURITY_PRINCIPAL, _bindDN);
        env.put(javax.naming.Context.SECURITY_CREDENTIALS, _bindPassword);

		// Replaces each %v with a wildcard
		int oldpos = 0;
		int pos = 0;
    	sb.setLength(0);
		// Each "%v" becomes "*", e.g. "(|(mail=%v)(uid=%v))" gives "(|(mail=*)(uid=*))", so the
		// search counts every user the filter can match.
		while (pos != -1) {
			pos = _userFilter.indexOf("%v", oldpos);
			if (pos != -1) {
				sb.append(_userFilter.substring(oldpos, pos));
				sb.append('*');
				oldpos = pos+2;
			}
			else
				sb.append(_userFilter.substring(oldpos));
		}
		String userFilter = sb.toString();

		// Search users with user filter
		try {
			ctx = new javax.naming.directory.InitialDirContext(env);
			javax.naming.directory.SearchControls searchControls = new javax.naming.directory.SearchControls();
			searchControls.setSearchScope(javax.naming.directory.SearchControls.SUBTREE_SCOPE);
			// Search for users in subtree of base dn
			javax.naming.NamingEnumeration result = ctx.search("", userFilter, searchControls);
			int count = 0;
			// Every result is consumed to count them; a filter matching no user is treated as
			// invalid (111).
			while (result.hasMore()) {
				result.next();
				count = count+1;
			}
			System.out.println("" + count + " users retrieved through user filter");
			if (count == 0)
				return INVALID_USERFILTER;
		}
		catch (javax.naming.directory.InvalidSearchFilterException e) {
			System.out.println(e);
			System.out.println("Invalid user filter : " + e.getMessage());
			return INVALID_USERFILTER;
		}
		finally {
			if (ctx != null) {
				ctx.close();
				ctx = null;
			}
		}

		// Builds URL with bind dn and password to search groups
		env.clear();
		sb.setLength(0);
		// Groups are searched under the group DN, not the base DN used for users.
		sb.append("ldap://").append(_ldapHostnPort).append('/').append(_groupDN);
		ldapUrl = sb.toString();
		env.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(javax.naming.Context.PROVIDER_URL, ldapUrl);
        env.put(javax.naming.Context.URL_PKG_PREFIXES, "com.ibm.jndi");
        env.put(javax.naming.Context.SECURITY_PRINCIPAL, _bindDN);
        env.put(javax.naming.Context.SECURITY_CREDENTIALS, _bindPassword);


		// Replaces each %v with a wildcard
		oldpos = 0;
		pos = 0;
    	sb.setLength(0);
		while (pos != -1) {
			pos = _groupFilter.indexOf("%v", oldpos);
			if (pos != -1) {
				sb.append(_groupFilter.substring(oldpos, pos));
				sb.append('*');
				oldpos = pos+2;
			}
			else
				sb.append(_groupFilter.substring(oldpos));
		}
		String groupFilter = sb.toString();

		// Search groups with group filter
		try {
			ctx = new javax.naming.directory.InitialDirContext(env);
			javax.naming.directory.SearchControls searchControls = new javax.naming.directory.SearchControls();
			searchControls.setSearchScope(javax.naming.directory.SearchControls.SUBTREE_SCOPE);
			// Search for groups in subtree of group dn
			javax.naming.NamingEnumeration result = ctx.search("", groupFilter, searchControls);
			// An empty group result is only a warning and does not stop the configuration.
			if (!result.hasMore()) {
				// No group found is only a warning
				System.out.println("warning: no group defined");
			}
			else {
				int count = 0;
				while (result.hasMore()) {
					result.next();
					count = count+1;
				}
				System.out.println("" + count + " groups retrieved through group filter");
			}
		}
		catch (javax.naming.directory.InvalidSearchFilterException e) {
			System.out.println(e);
			System.out.println("Invalid group filter : " + e.getMessage());
			return INVALID_GROUPFILTER;
		}
		catch (javax.naming.NamingException e) {
			Throwable cause = e.getRootCause();
			// As for users, a cause-less NamingException is read as a missing group DN (108).
			if (cause == null) {
				System.out.println("group distinguished name " + _groupDN + " does not exist on server");
				return INVALID_GROUPDN;
			}
			else {
				cause.printStackTrace();
				return EXCEPTION;
			}
		}
		finally {
			if (ctx != null) {
				ctx.close();
				ctx = null;
			}
		}

		System.out.println("*** LDAP settings verified ***");

		// Writes LDAP parameters and server user into database
		System.out.println("*** Store LDAP settings into database ***");
		// DataSource mode is turned off before creating the persistency instance, so the
		// connection is built from the URL, user, password and driver settings decoded above.
		CATJDBCConnection._useDataSource = false;
		// The order of dbSettings is the order createInstance is given; unset optional fields are
		// passed as "".
		String[] dbSettings = new String [] { _dbURL, _dbUser, _dbPassword, _dbDriverClass, _dbDriverDataSourceClass };
		CATPersistencyManager.createInstance("JSystem", dbSettings);
		// A connection failure throws here, before any setting is written, and main turns it into
		// 101.
		CATPersistencyManager.checkConnection("JSystem");

		CATEnvironment environment = new CATEnvironment("default");
		CATSetting settings = new CATSetting(environment, true);

		// Deactivates any previous SSO driver and activates LDAP driver
		CATPO.removeDriver(settings, "SSO");
		CATPO.setDriver(settings, "SSO", "LDAP");
		settings.saveRepo("CATPOManager");

		// Initializes LDAP settings
		String groupsection = "PO_LDAP_SSO";
		// Values are written to the PO_LDAP_SSO section; the server user and its password are
		// stored as given, not reduced to the first RDN.
		settings.setString(groupsection, "Server",			_ldapHostnPort);
		settings.setString(groupsection, "User",			_serverUserId);
		settings.setString(groupsection, "Password",		_serverUserPassword);
		settings.setString(groupsection, "RootDN",			_baseDN);
		settings.setString(groupsection, "GroupRootDN",		_groupDN);
		settings.setString(groupsection, "UserLoginAttr",	"uid");
		settings.setString(groupsection, "UserNameAttr",	"cn");
		settings.setString(groupsection, "GroupNameAttr",	"cn");
		settings.setString(groupsection, "GroupMemberAttr",	"member;uniqueMember");
		settings.setString(groupsection, "Attributes",		"mail");
		// CacheTimeout is fixed at 3600.
		settings.setInt(groupsection, "CacheTimeout",		3600);
		settings.saveRepo(groupsection);

		// Section saves happen first; environment.save is the last persistence step before
		// reporting success.
		environment.save();

		System.out.println("*** LDAP settings stored into database ***");

		System.out.println("*** Successful LDAP settings configuration ***");
		return OK;
	}

}
