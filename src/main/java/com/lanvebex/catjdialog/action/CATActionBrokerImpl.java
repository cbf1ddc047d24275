package com.lanvebex.catjdialog.action;

import com.lanvebex.catjdialog.CATDialog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * CATJDialog CATIActionBroker implementation alternative.
 * @see        CATActionBroker
 * @see        CATIActionBroker
 * @see        CATIActionProvider
 * @see        CATActionDesc
 */
public class CATActionBrokerImpl implements CATIActionBroker {

  private Vector       _actionProviders=null; // list of action providers
  private Hashtable    _providersID=null;     // hasbable used to find a provider from an id

  // Construction of a CATActionBroker
  public CATActionBrokerImpl() {
  }

  public void addActionProvider(CATDialog forWhichDialog, CATIActionProvider actionProvider) {
    if (actionProvider == null) return; // should not happen
    if (_actionProviders == null) _actionProviders = new Vector();
    if (_providersID == null) _providersID = new Hashtable();

    _actionProviders.addElement(actionProvider);
    // Keyed by dialog path, so a second provider for the same dialog replaces the first in the
    // table, yet both stay in the vector.
    _providersID.put(forWhichDialog.getPath(), actionProvider);
  }

  public void removeActionProvider(CATDialog forWhichDialog, CATIActionProvider actionProvider){
    if (actionProvider == null) return; // should not happen
    if (_actionProviders == null) return; // should not happen
    _actionProviders.removeElement(actionProvider);
    if (_providersID == null) return; // should not happen
    _providersID.remove(forWhichDialog.getPath());
  }

  // Access to the list of all supported types of the broker, that is of all providers
  // can return null if no supported types
  public String[] getSupportedTypes() {
    // No types are ever merged from providers; this always returns null.
    return null;
  }

  // Access to all Actions of the broker, that is of all providers, of an action type
  // The IDs are dynamically constructed : "providerName"."actionID"
  // The providerName is used to access the provider which has the real information regarding the action
  public String[] getActionIDs(String actionType) {
    // All actions are returned in this implementation as it is done at the level of the providers
    // In order to do specifc resquest like giving the actions for a type, a provider interface
    // having more methods could be created
    // Here the implementation is left very simple.

    if (_actionProviders == null) return null; // no action at all

    Vector actionsID = new Vector();
    String[] subActionsID;

    String providerName = null;
    CATIActionProvider actionProvider = null;

    // Providers are read from the path table, so each action ID is prefixed with the dialog path,
    // e.g. "a/b" and "open" give "a/b.open".
    Enumeration e = _providersID.keys();
    while(e.hasMoreElements()) {
      providerName = (String) e.nextElement();
      actionProvider = (CATIActionProvider)_providersID.get(providerName);
      subActionsID = actionProvider.getActionIDs(actionType);
      if (subActionsID == null) continue;
      for(int i=0; i<subActionsID.length; i++) actionsID.addElement(providerName+"."+subActionsID[i]);
    }

    String[] r = new String[actionsID.size()];
    actionsID.copyInto(r);

    return r;
  }

  // Access to the information regarding an action

  //as the id is dynamically built abd based up on already existing "real" id concatenated with a prefix
  // "providerName"."actionID"
  // the getActionInfo does a parse of the id to remove the prefix
  public CATActionDesc getActionInfo(String actionType, String actionID) {
    CATActionDesc r=null;
    String subActionID = null;
    // parse the id to get back the provider from the providers list
    // then ask the provider for the information needed

    int dotPos = -1;
    String providerName=null;
    CATIActionProvider actionProvider=null;

    // The split is at the first dot, so a provider path must not contain a dot, while the action
    // part may.
    dotPos = actionID.indexOf('.');
    providerName = actionID.substring(0,dotPos);
     // cf. getActionIDs
    subActionID = actionID.substring(dotPos+1);

    // An unknown prefix gives null rather than an error.
    actionProvider = (CATIActionProvider)_providersID.get(providerName);
    if (actionProvider == null) return null;

    r = actionProvider.getActionInfo(actionType,subActionID);
    return r;
  }

  public boolean fireAction(String actionType, String actionID, Object pickedObject) {
    // here we just want to fire one action and we will do an implementation based upon the fireActions
    String[] actionIDs = new String[1];
    actionIDs[0] = actionID;
    // One ID is wrapped in an array so both single and multiple firing share the same parsing.
    return fireActions(actionType, actionIDs, pickedObject);
  }

  // Fire all Actions
  // all actionsID are dynamically constructed : "providerName".."actionID"
  // The providerName is used to access the provider which has the real action to be done
  // the code which analyzes the actions IDs and do the parse is only done at this level.
  private boolean fireActions(String actionType, String[] actionIDs, Object pickedObject) {
    int dotPos = -1;
    String providerName=null;
    CATIActionProvider actionProvider=null;
    String actionID=null;

    if (_actionProviders == null) return false;

    boolean r = true;
    for(int i=0; i<actionIDs.length; i++) {
      dotPos = actionIDs[i].indexOf('.');
      providerName = actionIDs[i].substring(0,dotPos);
      actionID = actionIDs[i].substring(dotPos+1);
      actionProvider = (CATIActionProvider)_providersID.get(providerName);
      if (actionProvider == null) { r = false; continue; }
      // The method returns true only if every provider reports success.
      if (!actionProvider.fireAction(actionType, actionID, pickedObject)) r = false;
    }

    return r;
  }
}
