package com.lanvebex.catjdialog.action;

/**
 * CATJDialog Action Provider interface.
 * An action provider receives action from or to ICA components, and gets the information Required.
 * Each kind ICA components has its own interface specification, dependant of its nature.
 * @see        CATActionBroker
 * @see        CATIActionBroker
 * @see        CATActionDesc
 */
public interface CATIActionProvider {
  /**
   * Access to all actions of the provider, for an action type.
   * The actionType can be null.
   * can return null if no actions.
   * @param  actionType action family type.
   * @return  list of actions desriptors.
   */
  String[] getActionIDs(String actionType);

  /**
   * Access to the information regarding an action of the provider.
   * can return null.
   * @param  actionType action family type.
   * @return  explicative textual description.
   */
  CATActionDesc getActionInfo(String actionType, String actionID);

  /**
   * Fire action.
   * @param  actionType action family type.
   * @param  actionID action descriptor.
   * @param  pickedObject action arguments.
   * @return  success status.
   */
  boolean fireAction(String actionType, String actionID, Object pickedObject);

  // Access to the list of all supported types of this provider
  // can return null if no supported types
  String[] getSupportedTypes();
}
