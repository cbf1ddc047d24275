package com.lanvebex.collaborationinfra;

// This is an internal interface which is used to report dynamic updates to the status of users
public interface CATUserStatusListener
{
    /**
     * newStatus holds a status value; statusMsg is the text that comes with it.
     */
    public void userStatusChanged(String userId, short newStatus, String statusMsg);
}
