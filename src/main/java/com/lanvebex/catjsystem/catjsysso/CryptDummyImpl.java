package com.lanvebex.catjsystem.catjsysso;

/**
 * Provides an empty implementation of the protection against hacking.
 * Info login and password are exchanged in clear text by web server.
 *
 */
public class CryptDummyImpl implements CryptInterface {
	/**
	 * No state is held, so one instance can be shared; crypt and uncrypt pass the string through
	 * unchanged, null included.
	 */
	public CryptDummyImpl() {}
	/**
	 * Returns the same String as that given in parameter.
	 * <BR><B> May be overriden </B> to provide <B>cyphering</B> 
	 * of the data before they are memorized or transmitted on
     * the network.
	 */
	public String crypt(String message) {return message;}
	/**
	 * Returns the same String as that given in parameter.
	 * <BR><B> May be overriden </B> to provide <B>decyphering</B> 
	 * of the data, once they have been extracted :
	 * <LI> either from the memory,
	 * <LI> or from the network transmission, 
	 */
	public String uncrypt(String encryptedMessage) {return encryptedMessage;}
}
