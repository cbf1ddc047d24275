package com.lanvebex.catjdialog;

/*
* >> For a container whose commands can be scrolled to the next or previous one
*/
public interface CATICmdContainerScrollable
{
/**
 * Callers should check this before moving to the next or previous command.
 */
public boolean isScrollable();
public void _internalNextCommand(CATNotificationList nl);
public void _internalPreviousCommand(CATNotificationList nl);
}
