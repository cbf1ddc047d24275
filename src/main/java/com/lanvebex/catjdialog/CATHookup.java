/*
 * Keeps one CATHookup per CATSession: getHookup creates it lazily on the first call and stores it
 * as a session property that later calls read back.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;

/*
* >> Stored as a CATSession property
*/
public
class CATHookup extends CATCallbackSource
{
/**
 * Static, so every hookup in every session returns this same instance, whose carried object is
 * null.
 */
private static CATHookupNotification _hookupNotification =
new CATHookupNotification(null);
private static CATTrace _trace=CATTrace.getTrace("CATHookup");
public static CATHookup getHookup(CATSession session)
{
CATHookup hookup=(CATHookup)session.getProperty("CATJDialog.CATHookup");
if (hookup==null)
{
hookup=new CATHookup();
session.setProperty("CATJDialog.CATHookup",hookup);
}
return hookup;
}
public CATHookupNotification getHookupNotification()
{
return _hookupNotification;
}
}
