package com.lanvebex.catjsystem.catjsysso;

/**
 * This Java interface describes the protocol to implement in order 
 * to provide cryptage/decryptage to protect access on the network.
 *
 */
public interface CryptInterface {
	/**
	 * Use to protect data when :
	 *<LI> they are memorized.
	 *<LI> they are exchanged on the network.
	 *<BR>A simple cyphering algorithm may be implemented (using for 
	 * instance the Base64Algorithm).
	 */
	public String crypt(String message);
	/**
	 * Use to get back protected data 
	 * <LI> once they have been extracted from the memory,
     * <LI>once they have been extracted from the network exchanges.
	 */
	public String uncrypt(String encryptedMessage);
}
