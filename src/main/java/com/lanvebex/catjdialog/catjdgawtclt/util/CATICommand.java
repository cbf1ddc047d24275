/*
 * Declares a command that is also a widget, accepts message listeners and can be asked to close.
 */
package com.lanvebex.catjdialog.catjdgawtclt.util;

public interface CATICommand extends CATIWidget {
  public void registerToCommandNotification(CATICommandMessageListener listener);

  public void requestClose();
}
