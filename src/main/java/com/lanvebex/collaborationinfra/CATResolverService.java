/*
 * Wraps the Sametime lookup component so a query can be resolved into matching users or groups,
 * then republishes each outcome through CATRTCEventDispatcher as a UsersResolved or GroupsResolved
 * event. A search starts with resolveAllMatches or resolveAllMatchesGroup, and the resolver
 * reports back through the ResolveListener callbacks resolved, resolveConflict and resolveFailed.
 * Each callback builds the same five-element params array: the mapped CatRTCResolveEventType code,
 * the queried name, index-aligned id and name arrays, and the reason code. The static
 * _lastActionType remembers which kind of search began last, because a failure carries no resolved
 * object to tell users from groups.
 */
package com.lanvebex.collaborationinfra;

import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STObject;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.lookup.LookupService;
import com.lotus.sametime.lookup.ResolveEvent;
import com.lotus.sametime.lookup.ResolveListener;
import com.lotus.sametime.lookup.Resolver;

import java.util.Vector;

// This is an internal class used to service resolve requests
public class CATResolverService implements ResolveListener
{
    /**
     * Created on the first user search and reused for later ones, so this instance is added as its
     * listener only once.
     */
    private Resolver        _userResolver               = null;
    private Resolver        _groupResolver              = null;
    private LookupService   _lookupService              = null;
    private boolean         _resolveGroupContentFailed  = false;
    private Vector          _resolvedGroupContent       = new Vector();
    private static final int _RESOLVE_UNKNOWN = -1;
    private static final int  _RESOLVE_USER = 0;
    private static final int _RESOLVE_GROUP = 1;
    /**
     * Static, so every instance shares one value; each new search overwrites it and every callback
     * resets it to _RESOLVE_UNKNOWN.
     */
    private static int  _lastActionType   = _RESOLVE_UNKNOWN;

    // Constructor
    public CATResolverService(STSession stSession)
    {
        // If the lookup component cannot be obtained, the exception is only printed and
        // _lookupService stays null, so neither resolve method creates a resolver or sends a
        // query.
        try
        {
            // get hold of the Lookup service
            _lookupService = (LookupService)stSession.getCompApi("com.lotus.sametime.lookup.LookupComp");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

	public void resolveAllMatches(String query)
    {
        if (_lookupService != null && _userResolver == null)
        {
                // create resolvers for people
            _userResolver = _lookupService.createResolver(false, false, true, false);

            if (_userResolver != null)
                _userResolver.addResolveListener(this);
        }

        // With no resolver the query is dropped and no event follows, yet the action type below is
        // still recorded.
        if (_userResolver != null)
            _userResolver.resolve(query); 
        _lastActionType = _RESOLVE_USER;  
    }
    
    // add group resolution
    public void resolveAllMatchesGroup(String query)
    {
        if (_lookupService != null && _groupResolver == null)
        {
                // create resolvers for groups
            _groupResolver = _lookupService.createResolver(false, false, false, true);

            if (_groupResolver != null)
                   _groupResolver.addResolveListener(this);
        }

        if (_groupResolver != null)
           _groupResolver.resolve(query);

        _lastActionType = _RESOLVE_GROUP;      
    }
    
    public void resolved(ResolveEvent resolveEvent)
    {
    	CATRTCTrace.println("Resolver Service - resolved");
        // A single match is wrapped in one-element arrays so listeners receive the same shape as
        // for a conflict list.
        STObject     stObject = resolveEvent.getResolved();
        if(stObject != null)
        {
            String[] ids     = new String[1];
            String[] names = new String[1];
            
            ids[0] = stObject.getId().getId();
            names[0] = stObject.getName();
            
            int evtType = CatRTCResolveEventType.STEventTypeToCATType(resolveEvent.getId());
            Object[] params = { new Integer(evtType), resolveEvent.getName(), ids, names, new Integer( resolveEvent.getReason()) };
            // Here the resolved object's own type, not _lastActionType, chooses the event name.
            if( stObject instanceof STUser)
            	CATRTCEventDispatcher.dispatchEvent( "UsersResolved", params);
            else
            	CATRTCEventDispatcher.dispatchEvent( "GroupsResolved", params);
        }  
    	// Cleared even when no object came back, so a failure arriving afterwards is reported as
    	// GroupsResolved.
    	_lastActionType  = _RESOLVE_UNKNOWN;
    }

    
	public void resolveConflict(ResolveEvent resolveEvent)
    {
        CATRTCTrace.println("Resolver Service - resolve conflict");

        STObject[]   stObjects = resolveEvent.getResolvedList();
        // A null or empty list dispatches nothing but still clears the action type below.
        if( stObjects != null && stObjects.length > 0)
        {
            // Filled in the same order, so ids[i] always belongs to names[i].
            String[] ids     = new String[stObjects.length];
            String[] names = new String[stObjects.length];
            STObject stUserObj = null;
            for(int iCnt=0; iCnt < stObjects.length; iCnt++)
            {
                stUserObj = stObjects[iCnt];
                ids[iCnt] = stUserObj.getId().getId();
                names[iCnt] = stUserObj.getName();
            }
            
            int evtType = CatRTCResolveEventType.STEventTypeToCATType(resolveEvent.getId());
            Object[] params = { new Integer(evtType), resolveEvent.getName(), ids, names, new Integer( resolveEvent.getReason()) };
            // Only the first entry is checked, so the whole list is labelled by its first
            // element's type.
            if( stObjects[0] instanceof STUser)
            	CATRTCEventDispatcher.dispatchEvent( "UsersResolved", params );
            else
            	CATRTCEventDispatcher.dispatchEvent( "GroupsResolved", params);
            
        }
    	_lastActionType  = _RESOLVE_UNKNOWN;
    }

	public void resolveFailed(ResolveEvent resolveEvent)
    {
        CATRTCTrace.println("Resolver Service - resolved failed");
        // Empty arrays keep the params layout identical to the success events, so listeners can
        // read the same five slots.
        String[]     ids     = new String[0];
        String[]     names = new String[0];
        int evtType = CatRTCResolveEventType.STEventTypeToCATType(resolveEvent.getId());
        Object[] params = { new Integer(evtType), resolveEvent.getName(), ids, names, new Integer( resolveEvent.getReason()) };
        
        // Any other state, including _RESOLVE_UNKNOWN, falls through to GroupsResolved.
        if( _lastActionType == _RESOLVE_USER)
        	CATRTCEventDispatcher.dispatchEvent( "UsersResolved", params );
        else
        	CATRTCEventDispatcher.dispatchEvent( "GroupsResolved", params);

        _lastActionType  = _RESOLVE_UNKNOWN;
    }


}
