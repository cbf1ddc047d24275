package com.lanvebex.collaborationinfra;

import com.lotus.sametime.chatui.ChatUI;
import com.lotus.sametime.chatui.JoinMeetingListener;
import com.lotus.sametime.chatui.MeetingInfo;
import com.lotus.sametime.chatui.MeetingListener;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.constants.EncLevel;
import com.lotus.sametime.core.types.STUser;

import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//-----------------------------------------------------------------------------
// File Name : CATMeetingService.java
//-----------------------------------------------------------------------------

public class CATMeetingService implements MeetingListener
{
    
    private ChatUI _chatUI = null;
    /**
     * Keys are the MeetingInfo objects of received invitations, and values are the listeners that
     * accept or decline them.
     */
    private Hashtable _pendingInvits = new Hashtable ();
    
    //-----------------------------------------------------------------------------
    // Constructor of CATMeetingService.
    // Parameter :
    // [in] uSession
    //-----------------------------------------------------------------------------

    public CATMeetingService(final STSession uSession)
    {
        try
        {
            // If any step here fails, _chatUI may stay null and later createMeeting calls will
            // throw NullPointerException.
            _chatUI = (ChatUI) uSession.getCompApi("com.lotus.sametime.chatui.ChatUIComp");
            _chatUI.addMeetingListener(this);
            // The chat factory is installed after the meeting listener, using the same session.
            _chatUI.setChatFactory(new CATChatFactory(uSession));
        } catch (final Exception xException)
        {
            xException.printStackTrace();
        }
    }
    
    //-----------------------------------------------------------------------------
    // Creates a meeting.
    // Parameter :
    // [in] name
    // [in] idVector
    // [in] topic
    // [in] invitees
    // [in] encryption
    //-----------------------------------------------------------------------------

    public void createMeeting(String name, Vector idVector, String topic, STUser[] invitees,
            boolean encryption)
    {
        // Without encryption the meeting is created with no encryption level.
        EncLevel encLevel = EncLevel.ENC_LEVEL_NONE;
        if (encryption)
            encLevel = EncLevel.ENC_LEVEL_ALL;

        // A single meeting type of 37126 (multiparty conference) creates a
        // conference chat instead of a meeting
        boolean bConf = false;
        // The conference shortcut applies only when exactly one meeting type is given; a vector
        // holding 37126 among other types creates a normal meeting.
        if(idVector != null && idVector.size() == 1)
        {
            // The vector must hold Integer elements, or this cast throws ClassCastException.
            Integer mtId = (Integer)idVector.firstElement();
            if(mtId.intValue() == CatRTCMeetingActivitiesType.stChatActivity)
                bConf = true;            
        }
        // The conference chat passes the requested encryption as its boolean option, while
        // createMeeting takes the encryption level.
        if(bConf)
            _chatUI.createConferenceChat(name,topic,encryption,invitees);
        else
            _chatUI.createMeeting(name, idVector, topic, invitees, encLevel);
    }
    
    //-----------------------------------------------------------------------------
    // Enable to accept the meeting identified by 'sCollaborationObjectId'.
    // Parameter :
    // [in] sCollaborationObjectId
    //-----------------------------------------------------------------------------

    public void acceptMeeting(String sCollaborationObjectId)
    {
        responseToInvit(sCollaborationObjectId, true);
    }
    
    //-----------------------------------------------------------------------------
    // Enable to decline the meeting identified by 'sCollaborationObjectId'.
    // Parameter :
    // [in] sCollaborationObjectId
    //-----------------------------------------------------------------------------

    public void declineMeeting(String sCollaborationObjectId)
    {
        responseToInvit(sCollaborationObjectId, false);
    }
    
    //-----------------------------------------------------------------------------
    // Enable the user to respond to the invitation.
    // If isAccepted == true the meeting is accepted, else the meeting is declined.
    // Parameter :
    // [in] collaborationObjectId
    // [in] isAccepted
    //-----------------------------------------------------------------------------

    public void responseToInvit(String collaborationObjectId, boolean isAccepted)
    {
        if(collaborationObjectId == null)
            return;
                     
        JoinMeetingListener joinMeetingListener = null;
        MeetingInfo meetingInfo = null;
        // The search is linear over all pending invitations and matches on the meeting name equal
        // to the collaboration object id.
        Enumeration enumer = _pendingInvits.keys();
        if (enumer != null)
        {
            // Looking for the pending invitation linked to the collaboration object id
            while (enumer.hasMoreElements())
            {
                MeetingInfo mi = (MeetingInfo)enumer.nextElement();
                if(mi != null && collaborationObjectId != null && collaborationObjectId.equals(mi.getName()))
                {
                    meetingInfo = mi;
                    joinMeetingListener = (JoinMeetingListener)_pendingInvits.get(mi);
                    // The entry is removed before answering, so each invitation can be accepted or
                    // declined only once; a second call finds nothing and does nothing.
                    _pendingInvits.remove(mi);
                    // Removing the entry and breaking at once keeps the Hashtable enumeration from
                    // being read after the change.
                    break;
                }
            }
        }
        // An unknown id leaves both values null, and the call ends with no response and no error.
        if(joinMeetingListener != null && meetingInfo != null)
        {
            if (isAccepted == true)
                joinMeetingListener.acceptMeeting(meetingInfo);
            else
                joinMeetingListener.declineMeeting(meetingInfo);
        }
    }
    
    //-----------------------------------------------------------------------------
    // Add a pending invitation.
    // Parameter :
    // [in] meetingInfo
    // [in] joinMeetingListener
    //-----------------------------------------------------------------------------

    public void addPendingInvitation(MeetingInfo meetingInfo,
            JoinMeetingListener joinMeetingListener)
    {
        // A null meeting or listener is dropped without notice; a second put for an equal
        // MeetingInfo replaces the earlier listener.
        if(meetingInfo != null && joinMeetingListener != null)
            _pendingInvits.put(meetingInfo, joinMeetingListener);
    }
    
    //-----------------------------------------------------------------------------
    // Remove the pending invitation matching the collaboration object id, if any.
    // Parameter :
    // [in] collaborationObjectId
    // [in] meetingInfo
    // [in] joinMeetingListener
    // Remark : the values found are not passed back to the caller
    //-----------------------------------------------------------------------------

    private void getPendingInvitInfos(String collaborationObjectId,
            MeetingInfo meetingInfo,
            JoinMeetingListener joinMeetingListener)
    {
        Enumeration enumer = _pendingInvits.keys();
        if (enumer != null)
        {
            // Looking for the pending invitation linked to the collaboration object id
            while (enumer.hasMoreElements())
            {
                MeetingInfo mi = (MeetingInfo)enumer.nextElement();
                if(mi != null && collaborationObjectId != null && collaborationObjectId.equals(mi.getName()))
                {
                    // These assignments change only the local parameters, so the caller receives
                    // nothing, yet the matching entry is still removed from the pending table.
                    meetingInfo = mi;
                    joinMeetingListener = (JoinMeetingListener)_pendingInvits.get(mi);
                    _pendingInvits.remove(mi);
                    return;
                }
            }
        }
    }
    
    //-----------------------------------------------------------------------------
    // Dispatch the URL of an available meeting.
    //-----------------------------------------------------------------------------
    public void launchMeeting(MeetingInfo meetingInfo, final URL theUrl)
    {
        // theUrl is dereferenced before any check, so a null URL throws here; a null meetingInfo
        // or name only skips the dispatch.
        CATRTCTrace.println("CATMeetingService - launchMeeting URL = " + theUrl.toString());
        if(meetingInfo != null)
        {
            String meetingInfoName = meetingInfo.getName();
            if(meetingInfoName != null)
                CATRTCEventDispatcher.dispatchEvent("MeetingAvailable", new Object[]{meetingInfoName ,theUrl.toString()});
        }
    }
    
    //-----------------------------------------------------------------------------
    // Called when the meeting creation failed; the failure is only traced.
    // Parameter :
    // [in] STMeetingInfo
    // [in] int
    //-----------------------------------------------------------------------------

    public void meetingCreationFailed(MeetingInfo meetingInfo, int reason)
    {
        // Only the reason code is traced; no event is dispatched and pending invitations are left
        // untouched.
        CATRTCTrace.println("CATMeetingService - Failed to create the meeting: " + reason);
    }
}
