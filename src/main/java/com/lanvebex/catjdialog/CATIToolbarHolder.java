package com.lanvebex.catjdialog;

/**
* points to a toolbar holder so that the contained toolbar is visible.
*
*/
public
interface CATIToolbarHolder
{
/**
* @return the toolbar
*/
public CATMenuModel getToolbar();
/**
* @return notification to toolbar
*/
public CATToolbarCommandNotification getToolbarNotification();
/**
* This dialog activates the toolbar.
* @param nl the ongoing notif
* @param actionThatTriggered a string associated with
* the action
*/
public boolean _internalActivateToolbar( CATNotificationList nl,
String actionThatTriggered);
}
