package com.lanvebex.catjdialog.action;

import com.lanvebex.catjdialog.CATDialog;

/**
 * CATJDialog Action Broker interface.
 * An action broker receives action from or to ICA components, and gets the information Required.
 * Classes implementing this interface contain a list of IActionProvider.
 * @see        CATActionBroker
 * @see        CATActionBrokerImpl
 * @see        CATIActionProvider
 * @see        CATActionDesc
 */
public interface CATIActionBroker extends CATIActionProvider {
  /**
   * Add an action provider to this broker.
   * @param  forWhichDialog CATDialog for which the actionProvider is declared
   * @param  actionProvider action provider to be kept in memory by the broker
   */
  void addActionProvider(CATDialog forWhichDialog, CATIActionProvider actionProvider);
  /**
   * Stop to use the specified action provider.
   * @param  forWhichDialog CATDialog for which the actionProvider was declared
   * @param  actionProvider action provider to be deleted by the broker
   */
  void removeActionProvider(CATDialog forWhichDialog, CATIActionProvider actionProvider);
}
