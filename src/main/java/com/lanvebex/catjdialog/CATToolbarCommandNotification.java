/*
 * Carries the command id of a toolbar activation; the toolbar reuses one instance and calls set
 * before adding it to the subscriber list.
 */
package com.lanvebex.catjdialog;

/** Notification class for the {@link com.lanvebex.catjdialog.CATToolbar} widget.
 */

public class CATToolbarCommandNotification extends CATNotification
{
  /**
   * Stays null until set is first called.
   */
  private String _command = null;
  
  public CATToolbarCommandNotification(String name)
  {
    super(name);
  }
  
  public String getCommand() { return _command; }
  public void set(String command) { _command = command; }
}
