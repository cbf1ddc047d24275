/*
 * Declares a holder that shows one command, sets its title and status text, and closes for a given
 * command.
 */
package com.lanvebex.catjdialog.catjdgawtclt.util;

public interface CATICommandContainer {
  public void setCommand(CATICommand command);
  public void closeContainer(CATICommand command);
  public void setStatusMessage(String status);
  public void setTitle(String title);
}
