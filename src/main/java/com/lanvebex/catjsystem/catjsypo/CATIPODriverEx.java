package com.lanvebex.catjsystem.catjsypo;

/**
 * Adds user creation for drivers that can build a user from just an ID and a name.
 */
public interface CATIPODriverEx extends CATIPODriver
{

  /**
	* create a CATIUser when you can get only UserID and People Name,
	* use in User Management
   	*@param userID.
   	*@return User created to create a user
 */
  public CATIUser createUser(String userID, String userName);

}
