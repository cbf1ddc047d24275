package com.lanvebex.collaborationinfra;

/**
 * Callback contract for incoming instant messages, keyed by the sender's user id.
 */
public interface CATInstantMessagingListener
{
   /**
    * @param   userId
    *          user id of message sender
    * @param   text
    *          text received
    */
   public void textReceived(String userId, String text);
       
   /**
    * @param   userId
    *          user id of message sender
    * @param   data
    *          data received
    */
   public void dataReceived(String userId, byte[] data);
       
}
