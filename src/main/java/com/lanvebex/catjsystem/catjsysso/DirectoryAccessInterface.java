package com.lanvebex.catjsystem.catjsysso;

/**
 * This Java interface describes the protocol to be implemented in order 
 * to get access to user management from external directory.
 *
 */
public interface DirectoryAccessInterface {
	/**
	 * @param application name
	 * @param uid  user identifier
	 * @param password  user password
	 * @return	0 : login OK
	 *         	<br>	1 : login OK but password must be changed
	 * 					<br> -1 : login refused
	 * 					
	 */
	public int check(String Application,String uid, String password) throws DirectoryAccessException;
	
	/**
	 * @param application name
	 * @param uid user identifier
	 * @return	0 : login OK
	 *         	<br> 1 : login and password OK but CATIA user valid
	 * 					<br> -1 : login refused
	 * @throws DirectoryAccessException
	 * 					
	 */
	public int isAuthorised(String Application,String uid)	throws DirectoryAccessException;
	
	/**
	 * @param application
	 * @param userid
	 * @param password
	 * @param keyword
	 * @param targetKeyBuffer
	 * @param directoryconfigfile config filename
	 * @return
	 * 0 : Request OK
	 *         	<br> -1 : application refused
	 * @throws DirectoryAccessException
	 * 					
	 */
	public int getApplicationInfo(String Application, String userid, String password, String keyword,StringBuffer targetKeyBuffer, String directoryconfigfile)	throws DirectoryAccessException;

}
