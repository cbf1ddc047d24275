package com.lanvebex.catjsystem.catjsyhttp.localserver;

import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * Users authenticated against an in-memory table filled by the constructor; each login maps to at
 * most one instance, a later one with the same login replacing the earlier.
 */
public class LocalUser implements CATIUser {

    // Static data

    private static Map users;
    private static Random random;

	private String user;
    private String password;
    private String fullName;
    private String ltpaToken;

	static {
		users = new HashMap();
		random = new SecureRandom();
	}

	protected LocalUser(String userlogin, String pass, String fullname) {
        user = userlogin;
        password = pass;
        fullName = fullname;
	    // Registration happens on construction, so creating a LocalUser makes it usable for Basic
	    // and token login at once.
	    users.put(userlogin, this);
	}

    public String getAttribute(String name){
	    return null;
    }

    public String[] getAttributeValues(String name){
        return null;
    }

    /**
     * Returns the login of the user
     */
	public String getLogin() {
	    return user;
	}

    /**
     * Returns the mail of the user
     */
	public String getMail() {
        // Not implemented in local version
	    return null;
	}

    /**
     * Returns the real name of the user
     */
	public String getName() {
	    return fullName;
	}

    protected String getFullName() {
        return fullName;
    }

    /**
     * Returns the user matching the Basic authorization value or null if the authentication fails
     */
    protected static LocalUser getLocalUser(String authorization) {
        // Basic credentials decode to "login:password"; the split is at the first colon, so a
        // password may itself contain colons but a login cannot.
        String userpasswd = new String(Util.base64(authorization));
        int ndots = userpasswd.indexOf((char)0x3A);
        if (ndots ==- 1) {
            return null;
        }

        String userName = userpasswd.substring(0, ndots);
        String password = userpasswd.substring(ndots+1);

        LocalUser user = (LocalUser)users.get(userName);
        if (user == null) {
            return null;
        }

        // Plain string comparison; a null stored password would throw here.
        if (!user.password.equals(password)) {
            return null;
        }

        return user;
    }
  
    /**
     * Returns the user matching the token or null if none matches
     */
    protected static LocalUser getLocalUserFromLtpaToken(String token) {
        // The token must match byte for byte the one this user was last issued; the login inside
        // it only selects whom to compare against.
        byte media[] = Util.base64(token);
        if (media == null || media.length == 0) {
            return null;
        }
        byte received[] = media.clone();
        int size = media[0];
        // The login occupies bytes 1 to 2*size, so the token must be longer than 2*size bytes; a
        // negative length byte means a login over 127 bytes and is rejected.
        if (size < 0 || size + size >= media.length) {
            return null;
        }
        for (int i=0; i < size; i++)
            media[i] = (byte)(media[i+i+1] + (16 * media[i+i+2]));
        String userName = new String(media, 0, size);
        LocalUser user = (LocalUser)users.get(userName); // Return the corresponding user
        if (user == null || user.ltpaToken == null) {
            return null;
        }
        byte issued[] = Util.base64(user.ltpaToken);
        // isEqual compares the whole arrays, so a token with extra or missing bytes fails.
        if (issued == null || !MessageDigest.isEqual(issued, received) || isExpired(received)) {
            return null;
        }
        return user;
    }

    private static boolean isExpired(byte media[]) {
        if (media == null || media.length < 8) return true;
        long expiry = 0;
        for (int i = media.length - 8; i < media.length; i++)
            expiry = (expiry << 8) | (media[i] & 0xFF);
        return System.currentTimeMillis() >= expiry;
    }

    /**
     * Built and cached; later calls return the same token until the expiry time written into it
     * passes, after which a new one is built. The lookup above rejects expired tokens.
     */
    protected String getLtpaToken() {
        if (ltpaToken == null || isExpired(Util.base64(ltpaToken))) {
            try {
                ByteArrayOutputStream bout = new ByteArrayOutputStream(64);
                DataOutputStream ostream = new DataOutputStream(bout);
                // At least seven random longs, more when the login encoding below needs them,
                // followed by the expiry.
                byte name[] = user.getBytes();
                int longs = Math.max(7, (name.length + name.length + 8) / 8);
                for (int i=0; i < longs; i++)
                    ostream.writeLong(random.nextLong());
                // Expiry is now plus 600000 ms, kept in the last 8 bytes.
                ostream.writeLong(System.currentTimeMillis() + 10 * 60 * 1000); // 10 minutes
                byte media[] = bout.toByteArray();

                // Encode the login length, then each byte as two nibbles
                // Login bytes overwrite the start of the random data; each byte becomes two
                // nibbles, the low one first.
                media[0] = (byte)name.length;
                for (int i=0; i < name.length; i++) {
                    int bummer = name[i] & 0xFF;
                    media[i+i+1] = (byte)(bummer % 16);
                    media[i+i+2] = (byte)(bummer / 16);
                }
                ltpaToken = Util.base64(media);
            }
            catch (IOException ex) {
                ltpaToken = null;
            }
        }

        return ltpaToken;
    }

    /**
     * Returns true if there is at least one user
     */
    protected static boolean isActive() {
	    return !(users.isEmpty());
	}

    /**
     * Shared counter, so each call returns a new ID, even for the same user.
     */
    private static long idgen = System.currentTimeMillis();

	public String getID() {
        return String.valueOf(idgen++);
	}

    /**
     * Every local user belongs only to the "everybody" group.
     */
    public Enumeration getParents() {
        Vector parents = new Vector();
        parents.addElement(LocalServletManager._instance._manager.getPO().getEverybody());
        return parents.elements();
	}

}
