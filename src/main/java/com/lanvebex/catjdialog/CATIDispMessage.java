/*
 * Describes a message to display: a severity code, text that depends on the session, optional
 * details shown under a parent dialog, and an identifier.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

public interface CATIDispMessage
{
public final static int INFO=0;
public final static int WARNING=1;
public final static int ERROR=2;
public final static int OK_STATUS=3;
public final static int NOT_OK_STATUS=4;
public int getSeverity();
public String getMessage(CATSession session);
public boolean hasDetails();
public void showDetails(CATDialog parent);
public String getID();
}
