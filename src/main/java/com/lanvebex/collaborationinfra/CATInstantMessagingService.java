package com.lanvebex.collaborationinfra;

import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.constants.EncLevel;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.types.STUserStatus;
import com.lotus.sametime.im.Im;
import com.lotus.sametime.im.ImEvent;
import com.lotus.sametime.im.ImListener;
import com.lotus.sametime.im.ImServiceListener;
import com.lotus.sametime.im.InstantMessagingService;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Allow to send/receive text or data (binary) to/from a peer.
 */
public class CATInstantMessagingService
      implements ImServiceListener,
                 ImListener
{

   /**
    * IM type for binary data channels; type 1 is used for text throughout this class.
    */
   private static int _DS_CHANNEL_TYPE = 101001; // data stream channel type

   private STSession _uSession = null;

   private InstantMessagingService _imService = null;

   /**
    * Text IMs and data IMs are tracked apart; the ToBeOpened tables hold the first message of each
    * new IM (every text sent before it opens, for text IMs) until imOpened sends it.
    */
   private Vector _imOpened = new Vector();

   private Hashtable _imToBeOpened = new Hashtable();

   private Vector _imDataOpened = new Vector();

   private Hashtable _imDataToBeOpened = new Hashtable();

   /**
    * constructor
    * 
    * @param uSession represent the session
    */
   public CATInstantMessagingService(STSession uSession)
   {
      _uSession = uSession;
      /* retrieve instant messaging service */
      try
      {
         _imService = (InstantMessagingService)_uSession.getCompApi( "com.lotus.sametime.im.ImComp");
         if (_imService != null)
         {
            // Both types must be registered before incoming IMs of that type are delivered to this
            // listener.
            _imService.registerImType( 1);
            _imService.registerImType( _DS_CHANNEL_TYPE);
            _imService.addImServiceListener( this);
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Allows to send text to the user.
    * 
    * @param   user    guy who receive text
    * @param   encLevel   true if confidential
    * @param   text    instant message
    */
	public void sendText(STUser user,
      boolean encLevel,
      String text)
   {
      Im im = getImFromPartner(user, 1);
      if (im == null)
      {
         im = createImFromPartner(user, encLevel, 1);
         if (im != null)
         {
            // open() is asynchronous, so the text is queued and sent by imOpened; a later send
            // before it opens finds the IM and is queued behind it.
            queueText(im, text);
         }
      }
      else if (!im.isOpen())
      {
         queueText(im, text);
      }
      else
      {
         im.sendText(encLevel, text);
      }
   }

   private void queueText(Im im, String text)
   {
      Vector pending = (Vector)_imToBeOpened.get(im);
      if (pending == null)
      {
         pending = new Vector();
         _imToBeOpened.put(im, pending);
      }
      pending.addElement(text);
   }


   /**
    * Allows to send data (binary) to the user.
    * 
    * @param   user    guy who receive data
    * @param   encLevel   true if confidential
    * @param   data    data wrapper
    */
   public void sendData(STUser user,
      boolean encLevel,
      byte[] data)
   {
      Im im = getImFromPartner(user, _DS_CHANNEL_TYPE);
      if (im == null)
      {         
         im = createImFromPartner(user, encLevel, _DS_CHANNEL_TYPE);
         if (im != null)
         {
            // Data
            ByteArrayOutputStream binary = null;
            // The payload is copied into a stream, so later changes to the caller's array do not
            // alter what is sent on open.
            int length = data.length;
            binary = new ByteArrayOutputStream(length);
            binary.write(data, 0, length);
            _imDataToBeOpened.put(im, binary);
         }
      }
      else
      {
         im.sendData(encLevel, 0, 0, data);
      }
   }

   /**
    * Opens an instant messaging session unless one already exists.
    * @param   otherUser    guy with which the session IM is open
    */
   public void openIMSession(STUser otherUser)
   {
	   // don't create IM another one is already created
	   Im im = getImFromPartner(otherUser, 1);
	   if(im != null)
	   {
		   return;
	   }
	   // Opened text sessions are always encrypted.
	   createImFromPartner(otherUser,true, 1);
   }
   
   /**
    * the instant messaging exists, and will be closed
    * @param   otherUser    guy with which the session IM is open
    */
   public void closeIMSession(STUser otherUser)
   {
      Im im = getImFromPartner( otherUser, 1);
	   if( im == null)
	   {
		   return;
	   }
	   im.close( 0);	
   }

   /**
    * Opens a data session unless one already exists.
    * @param   otherUser    guy with which the data session is open
    */
   public void openDataSession(STUser otherUser)
   {
	   // don't create IM another one is already created
	   Im im = getImFromPartner(otherUser, _DS_CHANNEL_TYPE);
	   if(im != null)
	   {
		   return;
	   }
	   createImFromPartner(otherUser, true, _DS_CHANNEL_TYPE);
   }
     
   /**
    * the data session exists, and will be closed
    * @param   otherUser    guy with which the data session is open
    */
   public void closeDataSession(STUser otherUser)
   {
      Im im = getImFromPartner(otherUser, _DS_CHANNEL_TYPE);
	   if( im == null)
	   {
		   return;
	   }
	   im.close( 0);
   }

   /**
    * Create an advanced IM with another partner.
    */
   public Im createImFromPartner(STUser partner,
      boolean encLevel,
      int imType)
   {

      // A null return means the service component could not be obtained; callers then drop the
      // message.
      if (_imService == null)
      {
         return null;
      }

      /* check parameter */
      EncLevel enclevel = EncLevel.ENC_LEVEL_NONE;
      if (encLevel)
      {
         /* confidential chat */
         enclevel = EncLevel.ENC_LEVEL_ALL;
      }

      /* create new an advanced IM with this user */
      Im im = _imService.createIm( partner, enclevel, imType);

      // The IM is recorded before open(), so a second send or open call while it is opening reuses
      // it instead of creating a duplicate.
      if (imType == 1)
         _imOpened.addElement(im);
      else
         _imDataOpened.addElement(im);

      // register as listener
      im.addImListener(this);

      // open the IM
      im.open();

      return im;
   }

   /**
    * Get instant messaging with another partner (from entry list of created instant messages)
    */
   public Im getImFromPartner(STUser partner,
      int imType)
   {

      // Returns the first IM whose partner matches, so at most one IM per partner and type is
      // expected.
      Vector imTable;
      if( imType == 1)
		   imTable = _imOpened;
      else
         imTable = _imDataOpened;

      for (int i = 0; i < imTable.size(); i++)
      {
         Im im = (Im)imTable.elementAt(i);
         if (im.getPartner().equals(partner))
         {
            return im;
         }
      }
      return null;
   }

   /**
    * IM received: registers it unless it is already known.
    */
   public void imReceived(ImEvent event)
   {
      /* check IM session */
      Im im = event.getIm();

      boolean found = false;
      Vector imTable = null;
      if( im.getType() == 1)
         imTable = _imOpened;
      else
         imTable = _imDataOpened;

      for( int i=0; i<imTable.size(); i++)
      {
         Im imOpened = (Im)imTable.elementAt( i);
         if( imOpened.equals( im))
         {
            /* im has already been declared */
            found = true;
            im = imOpened;
            break;
         }
      }

      // Incoming IMs are registered once; duplicates keep the instance already tracked.
      if( found == false)
      {
         imTable.addElement( im);
         im.addImListener(this);
         // A session event is dispatched here only if the IM is already open; otherwise imOpened
         // dispatches it.
         if( im.isOpen())
            dispatchSessionEvent(event);
      }

   }

   /**
    * IM opened.
    */
   public void imOpened(ImEvent event)
   {
CATRTCTrace.println("imOpened");
      /* dispatch session created or opened */
      dispatchSessionEvent(event);

      Im im = event.getIm();
      if( im == null)
         return;

      boolean encLevel = false;
      if( im.getEncLevel() != EncLevel.ENC_LEVEL_NONE)
         encLevel = true;

      String text = null;
      byte[] data = null;
      ByteArrayOutputStream binary = null;
      if( im.getType() == 1)
      {
         // Queued messages are sent with the IM's actual encryption level, not the level
         // asked for at creation.
         Vector texts = (Vector)_imToBeOpened.get( im);
         if( texts != null)
         {
            /* send pendings stored wrapper */
            for( int i=0; i<texts.size(); i++)
            {
               text = (String)texts.elementAt( i);
               im.sendText(encLevel, text);
            }
            _imToBeOpened.remove( im);
         }
      }
      else
      {
         binary = (ByteArrayOutputStream)_imDataToBeOpened.get( im);
         if( binary != null)
         {
            /* send pendings stored wrapper */
            data = binary.toByteArray();
            if (data != null)
               im.sendData(encLevel, 0, 0, data);
            _imDataToBeOpened.remove( im);
         }
      }
   }

   /**
    * Failed to open an IM.
    */
   public void openImFailed(ImEvent event)
   {
      /* dispatch session destruction */
      CATRTCTrace.println("openImFailed reason :" + event.getReason());
      Im im = event.getIm();

      // Removes the failed IM from tracking so a later send creates a fresh one; any queued
      // messages stay in the pending table.
      im.removeImListener(this);
      if( im.getType() == 1)
         _imOpened.removeElement(im);
      else
         _imDataOpened.removeElement(im);

      dispatchSessionEvent(event);
   }

   /**
    * IM closed.
    */
   public void imClosed(ImEvent event)
   {
CATRTCTrace.println("imClosed");

      /* check IM session */
      Im im = event.getIm();
      boolean found = false;

      Vector imTable;
      Hashtable imDataTable;
      if( im.getType() == 1)
      {
         imTable = _imOpened;
         imDataTable = _imToBeOpened;
      }
      else
      {
         imTable = _imDataOpened;
         imDataTable = _imDataToBeOpened;
      }

      /* remove IM */
      for (int i = 0; i < imTable.size(); i++)
      {
         Im im2 = (Im)imTable.elementAt( i);
         if( im2.equals( im))
         {
            found = true;
            // Removed before close(0) so the partner lookup no longer returns a closing IM.
            imTable.removeElement( im);
            im.close(0);
            im.removeImListener( this);
            break;
         }
      }
      // Drops any unsent queued message even if the IM was not tracked.
      imDataTable.remove(im);

      /* dispatch session destruction */
      dispatchSessionEvent( event);
   }

   /**
    * Text message received.
    */
   public void textReceived(ImEvent event)
   {
      if (event.getText() == null)
      {
         return;
      }

      CATRTCTrace.println("Text Received = " + event.getText() + "From = " + event.getIm().getPartner().getDisplayName());

      STUser user = event.getIm().getPartner();              /* message sender */
      String userId = null;
      if( user == null)
         return;
      else
         userId = user.getId().getId();
      String displayName = user.getName();
      String msg = event.getText();
      boolean encrypted = event.isEncrypted();

      /* dispatch InstantMessageReceived event */
      Object[] params = new Object[4];
      params[0] = userId;
      params[1] = displayName;
      params[2] = msg;
      params[3] = new Boolean( encrypted);

      CATRTCEventDispatcher.dispatchEvent( "InstantMessageReceived", params);
   }

   /**
    * Data message received.
    */
   public void dataReceived(ImEvent event)
   {
      if (event.getData() == null)
      {
         return;
      }

      CATRTCTrace.println("Data length = " + event.getData().length + " Received From = " + event.getIm().getPartner().getDisplayName());

      /* only accept data while the local user is active (status 32) */
      CATLoginService srv = CATRTCClient.GetLoginService();
      // Data from others is dropped while the local user is not active; only a trace line is
      // written.
      if( srv != null && srv.getMyStatus() == STUserStatus.ST_USER_STATUS_ACTIVE)
      {
         STUser user = event.getIm().getPartner();        /* message sender */
         String userId = null;
         if( user == null)
            return;
         else
            userId = user.getId().getId();
         String displayName = user.getName();
         String txt = null;
         byte[] msg = null;
         Vector messages = CATRTCStreamer.unstream(event.getData());
         if( messages != null)
         {
            // Expects the unstreamed vector to hold text at index 0 and bytes at index 1.
            txt = (String)messages.elementAt( 0);
            msg = (byte[])messages.elementAt( 1);
         }
         // msg stays null when unstream returns null, and this line then throws
         // NullPointerException.
         int length = msg.length;      /* message length */
         boolean encrypted = event.isEncrypted();

         /* dispatch DataReceived event */
         Object[] params = new Object[6];
         params[0] = userId;
         params[1] = displayName;
         params[2] = txt;
         params[3] = msg;
         params[4] = new Integer( length);
         params[5] = new Boolean( encrypted);

         CATRTCEventDispatcher.dispatchEvent( "DataReceived", params);
      }
      else
      {
         CATRTCTrace.println("3d conf invitation filtered (local user is not active)");
      }
   }

   /**
    * Dispatch IM session.
    */
   public void dispatchSessionEvent( ImEvent event)
   {
      STUser user = event.getIm().getPartner();              /* message sender */
      String userId = null;
      if( user == null)
         return;
      else
         userId = user.getId().getId();
      String displayName = user.getName();

      int type = event.getIm().getType();   /* type of channel*/
      // Maps channel type 1 to text session 0; every other type is treated as data session 1.
      int sessionType = -1;                    /* 0 = text session, 1 = data session */
      if( type == 1)
         sessionType = CatRTCSessionType.CatRTCIMSession;
      else
         sessionType = CatRTCSessionType.CatRTCDataSession;

      int sessionEvent = CatRTCInstantMessageSessionEventType.STEventTypeToCATType( event.getId());

      int reason = event.getReason();
      boolean encrypted = event.isEncrypted();

      /* dispatch Session event */
      Object[] params = new Object[6];
      params[0] = new Integer( sessionType);
      params[1] = new Integer( sessionEvent);
      params[2] = userId;
      params[3] = displayName;
      params[4] = new Boolean( encrypted);
      params[5] = new Integer( reason);

      CATRTCEventDispatcher.dispatchEvent( "Session", params);
   }

}
