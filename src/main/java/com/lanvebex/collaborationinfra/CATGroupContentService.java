/*
 * Resolves the members of a Sametime group through the lookup component and reports them to the
 * rest of the client. getGroupContent starts an asynchronous query, and the lookup component
 * answers on groupContentQueried or queryGroupContentFailed. A successful answer is recorded
 * locally and handed to the buddy list service for its watch list; both outcomes end in
 * dispatchEvent, which turns the result into one "GroupContent" event.
 */
package com.lanvebex.collaborationinfra;

import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STObject;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.lookup.GroupContentEvent;
import com.lotus.sametime.lookup.GroupContentGetter;
import com.lotus.sametime.lookup.GroupContentListener;
import com.lotus.sametime.lookup.LookupService;

import java.util.Vector;

public class CATGroupContentService
              implements GroupContentListener
{

   private LookupService _lookupService = null;

   /**
    * Stays null when the lookup component is missing or setup throws, which makes getGroupContent
    * do nothing.
    */
   private GroupContentGetter _groupContentGetter = null;

   /**
    * Collects STUser members from every successful query; entries accumulate across queries and
    * groups, duplicates included.
    */
   private Vector _resolvedGroupContent = new Vector();

   /**
    * Constructor
    * 
    * @param uSession
    *                 represent the session
    */
   public CATGroupContentService(STSession uSession)
   {
      // Any exception during setup is only printed, so construction still succeeds with the fields
      // left null.
      try
      {
         /* Obtain appropriate lookup service component API */
         _lookupService = (LookupService) uSession
             .getCompApi("com.lotus.sametime.lookup.LookupComp");

         if (_lookupService != null)
         {
            _groupContentGetter = _lookupService.createGroupContentGetter();

            if (_groupContentGetter != null)
            {
               _groupContentGetter.addGroupContentListener(this);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Returns at once; results arrive later through the listener callbacks registered in the
    * constructor.
    */
   public void getGroupContent(STGroup group)
   {
      CATRTCTrace.println("CATGroupContentService - getGroupContent");
      if (_groupContentGetter != null)
      {
         _groupContentGetter.queryGroupContent(group);
      }
   }

   public void groupContentQueried(GroupContentEvent event)
   {
      CATRTCTrace.println("CATGroupContentService - queryGroupContentQueried ");

      STObject[] group = event.getGroupContent();
      STGroup stgroup = event.getGroup();

      /* store group content */
      if (group != null)
      {
         // Only STUser entries are kept locally, but the full array, nested groups included, goes
         // to the buddy list service below.
         for (int j = 0; j < group.length; j++)
         {
            if (group[j] instanceof STUser)
            {
               _resolvedGroupContent.addElement(group[j]);
            }
         }
      }

      CATBuddyListService srv = CATRTCClient.GetBuddyListService();
      // The watch list update is skipped when the event lacks a group or content, yet the event is
      // still dispatched.
      if (srv != null && stgroup != null && group != null)
      {
         srv.addPublicGroupContentInWatchList(stgroup, group);
      }

      dispatchEvent(event);
   }

   public void queryGroupContentFailed(GroupContentEvent event)
   {
      CATRTCTrace.println("CATGroupContentService - queryGroupContentFailed ");

      // Failures reach the same dispatch; the event's reason ends up in params[3].
      dispatchEvent(event);
   }

   /** 
    ** Dispatches a GroupContent event for the group of the given event.
    **/

   public void dispatchEvent(GroupContentEvent event)
   {
         /* pack event data */
         int groupContentEventType = CatRTCGroupContentEventType.STEventTypeToCATType( event.getId());

         // Without a group there is no key to report, so no event is sent, for success and failure
         // alike.
         STGroup group = event.getGroup();
         if( group ==  null)
            return;

         STObject[] group2 = event.getGroupContent();
         int nbrMember = 0;
         if( (group2 != null) && (group2.length > 0))
            nbrMember = group2.length;

         Vector users = new Vector();
         for (int i = 0; i < nbrMember; i++)
         {
            // Only STUser entries are converted; nested groups and other non-user entries are skipped.
            if (group2[i] instanceof STUser)
               users.addElement(CATRTCConverter.STUserToCATRTCUser((STUser)(group2[i])));
         }
         // Sized to the converted users only, e.g. content of two users and one nested group gives
         // a two-element array.
         CATRTCUser[] results = new CATRTCUser[users.size()];
         users.copyInto(results);

         /* dispatch event */
         String key = group.getId().getId(); //$NON-NLS-1$
         String groupName = group.getName();
         // The group key is carried both inside CATRTCGroup and separately as params[2].
         CATRTCGroup groupInfo = new CATRTCGroup(key, groupName, results, true, true);
         Object[] params = new Object[4];
         params[0] = new Integer( groupContentEventType);
         params[1] = groupInfo;
         params[2] = key;
         params[3] = new Integer( event.getReason());
         CATRTCEventDispatcher.dispatchEvent( "GroupContent", params);
   }


}
