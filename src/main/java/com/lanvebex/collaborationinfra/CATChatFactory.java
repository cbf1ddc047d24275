package com.lanvebex.collaborationinfra;

import com.lotus.sametime.chatui.ChatModel;
import com.lotus.sametime.chatui.DefaultChatFactory;
import com.lotus.sametime.chatui.JoinMeetingListener;
import com.lotus.sametime.chatui.MeetingInfo;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.types.STUserStatus;

/**
 * Chat factory that only builds conference views and turns meeting invitations into
 * MeetingInvitationReceived events instead of showing a dialog.
 */
public class CATChatFactory
              extends DefaultChatFactory
{

   /*
    * (non-Javadoc)
    * @see com.lotus.sametime.chatui.DefaultChatFactory#DefaultChatFactory(com.lotus.sametime.core.comparch.STSession)
    */
   public CATChatFactory(STSession uSession)
   {
      super( uSession);
   }


   /**
    * Views for models not in conference mode are never created, so one-to-one chat gets no chat UI
    * from this factory.
    */
   public void createView( ChatModel model,
                           String viewId,
                           boolean decline)
   {
      CATRTCTrace.println("CATChatFactory - createView");
      if (model != null)
      {
         boolean modelIsConf = model.isInConfMode();
         if (modelIsConf)
         {
            super.createView(model, viewId, decline);
         }
      }
   }


   /**
    ** Show the dialog which prompts the user to join the meeting.
    *
    *  @param  session
    *          The Session too which the meeting belongs.
    *	@param  meeting
    *          The meeting that we're being invited to.
    *	@param  sender
    *	        The user that sent the invitation.
    *  @param  bodyText
    *          The body of the invitation that will be displayed to the user.
    *  @param listener
    *          Notified when the invitation is answered.
    *
    **/

   public void showJoinDialog( STSession session,
                               MeetingInfo meeting,
                               STUser sender,
                               String bodyText,
                               JoinMeetingListener listener)
   {
      /* only accept invitations while the local user is active (status 32) */
      CATLoginService srv = CATRTCClient.GetLoginService();
      // While the local user is not active, the invitation is only traced, and neither the pending
      // list nor the event dispatch sees it.
      if( srv != null && srv.getMyStatus() == STUserStatus.ST_USER_STATUS_ACTIVE)
      {
         /* retrieve meeting service */
         CATMeetingService srv2 = CATRTCClient.GetMeetingService();
         if (srv2 != null)
         {
            // Any null argument drops the invitation silently, with no trace line.
            if (meeting != null && sender != null && bodyText != null && listener != null)
            {
               CATRTCTrace.println("CATChatFactory -  showJoinDialog for meeting ID = " + meeting.getName());

               String meetingId = meeting.getName();
               String meetingDisplayName = meeting.getDisplayName();
               String senderId = sender.getId().getId();
               String senderDisplayName = sender.getName();
               int meetingType = meeting.getType().getValue();

               /* remember all pending invitations */
               if (meetingId != null && senderId != null && senderDisplayName != null && bodyText != null)
               {
                  // The listener is kept with the meeting so the invitation can be answered later
                  // by the meeting service; this must happen before dispatch so handlers can find
                  // it.
                  srv2.addPendingInvitation( meeting, listener);

                  Object[] params = new Object[6];
                  params[0] = meetingId;
                  params[1] = meetingDisplayName;
                  params[2] = senderId; //$NON-NLS-1$
                  params[3] = senderDisplayName;
                  params[4] = bodyText;
                  // Event payload order: id, display name, sender id, sender name, body, type;
                  // handlers index by this order.
                  params[5] = new Integer( meetingType);
                  CATRTCEventDispatcher.dispatchEvent( "MeetingInvitationReceived", params);
               }
            }
         }
      }
      else
      {
         CATRTCTrace.println("CATChatFactory -  showJoinDialog filtered (local user is not active)");
      }
   }

}
