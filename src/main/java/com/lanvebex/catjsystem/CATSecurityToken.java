package com.lanvebex.catjsystem;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Named security token.
 * Tokens are shared: one instance exists per name.
 */
public class CATSecurityToken {

	/**
	 * Returns the token of the given name, creating it if needed.
	 * <div class=JdgDefMethodAttr>
	 * <b>Parameters</b>
	 * <dl>
	 * <dt>[tokenName] (String)</dt>
	 * <dd>Name of the token.</dd>
	 * </dl>
	 * <br>
	 * <b>Returns</b>
	 * <dl>
	 * <dt>The token, or null if the name is null.</dt>
	 * </dl>
	 * </div>
	 * @return CATSecurityToken of the given name
	 */
	public static CATSecurityToken get ( String tokenName ) {
		// Returns early because Hashtable rejects null keys.
		if (tokenName==null) return null;
		// Lookup and insert run under one lock, so concurrent callers never create two tokens for
		// the same name.
		synchronized(_tokens) {
			CATSecurityToken token = (CATSecurityToken) _tokens.get(tokenName);
			if (token==null) {
				token = new CATSecurityToken( tokenName );
				_tokens.put(tokenName,token);
			}
			return token;
		}
	}

	/**
	 * Returns the "FullControl" token.
	 * @return Specialized CATSecurityToken
	 */
	public static CATSecurityToken getFullControl ( ) {
		return get("FullControl");
	}
	
	/**
	 * Lists all security tokens.
	 * The parameter is not used.
	 * @return an enumeration of CATSecurityToken
	 */
	public static Enumeration getTokens ( String item ) {
		return _tokens.elements();
	}
	
	/**
	 * Returns the token name.
	 * @return token name.
	 */
	public String getName () {
		return _name;
	}

	/**
	 * Constructor.
	 *
	 */
	private CATSecurityToken(String n) {
		_name = n;
	}
	
	private String _name;
	/**
	 * Entries are never removed, so a name keeps its instance from first use on.
	 */
	private static Hashtable _tokens = new Hashtable();
}
