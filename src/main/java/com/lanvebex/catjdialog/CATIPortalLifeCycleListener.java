package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/*
* >> This interface should be implemented by a resource listener
* >> that wants to be notified when a portal is created or when a
* >> portal is destroyed.
*/
public interface CATIPortalLifeCycleListener
{
/**
 * Called for each portal created or destroyed, with the session, dialog and keys.
 */
public void onCreatePortal(CATSession session, CATDialog dial, String[] keys);
public void onDestroyPortal(CATSession session, CATDialog dial, String[] keys);
}
