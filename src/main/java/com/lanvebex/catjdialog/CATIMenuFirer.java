package com.lanvebex.catjdialog;

/*
* >> Allow manager to fire command on a Object
*
* >> For managers that only know commands id.
*/
public interface CATIMenuFirer
{
/**
 * Fires the command with the given id on the object.
 */
public void _internalFireCommand(Object obj,String cmdId);
}
