package com.lanvebex.catjdialog;

import java.util.Enumeration;

/**
 * CATCommandContainer is a document manager that contains commands.
 * <p>
 * Most of the viewer containers require only one command to be available at any time.
 * This is to ensure that all viewers contained in the container are treated the same.
 * The active command is defined at any time as a command without command container.
 * When using the CATCommandContainer class with only one direct child, this active
 * command will not vary.
 * <p>
 * The second important difference from standard document managers is that a command
 * container makes a difference between a command close and a close all operation.
 * Close is raised against the child or grand-child that has the focus.
 * Close all is raised against the container itself, that has to take an action not to
 * be displayed anymore.
 */
public abstract class CATCommandContainer extends CATDocumentManager {
   /** Creates the command container.
     * @param parent is the dialog parent where to be inserted.
     * @param name is the role name of this container.
     */
   public CATCommandContainer(CATDialog parent,String name) {
      super(parent,name);
   }

   /** Changes the active command.
     */
   public void setActiveCommand(String comName) {
      if ( _internalSetActiveCommand(null,comName) )
        sendNotification(CATPrivate._refreshSelection);
   }

   /** Returns the active command.
     */
   public CATDialog getActiveCommand() {
      // With no explicit active command, the first accessible command acts as the active one
      // without being stored.
      if ( _activeCommand != null )
	 return getChild(_activeCommand);
      Enumeration enum_ = getAccessibleCommands();
      if ( enum_ != null && enum_.hasMoreElements() )
	 return (CATDialog)enum_.nextElement();
      return null;
   }

   /** Returns the list of available commands for document management access.<br>
     * The default implementation returns the children of the container.
     * @return null if no command is available, or a list of role names as CATDialog.
     */
   public Enumeration getAccessibleCommands() {
      return getChildren();
   }

   /** Returns the title (label) of a command.
    * When the command is a CATITitleDialog, the title is requested from the command,
    * using the getTitle method.
    * In any other case, the "Title" resource of the command is retrieved.
    * If such a resource can not be found, the role name is returned.
    */
   public String getCommandTitle(String comName) {
      CATDialog theCommand = getChild(comName);
      if ( theCommand == null ) return comName;
      if ( theCommand instanceof CATITitleDialog ) 
         return ((CATITitleDialog)theCommand).getTitle();
      else 
           return theCommand.getNLS("Title",comName);
   }

   /** Returns true if the command can be closed in the viewer container, false otherwise.
     * The implementation will have to take the decision.
     */
   public abstract boolean isClosable(String comName);

   /** Returns whether the viewer container is multi-closable for document management.
     * The default implementation returns false.
     */
   public boolean isMultiClosable() {
      return false;
   }

   /** Returns true if the command is displayed.
     * A command is displayed when it is the active command.
     */
   protected boolean isChildDisplayed(CATDialog com) {
      // Compared by identity against getActiveCommand, so with no explicit choice the first child
      // counts as displayed.
      return getActiveCommand() == com;
   }

   /** Asks to display a command within the command container.
     * The default implementation changes the active command, then delegates to the
     * document manager.
     */
   protected boolean displayChild(CATDialog comName) {
      // The active command is changed first so the document manager sees the new active command
      // when it displays it.
      setActiveCommand(comName.getName());
      return super.displayChild(comName);
   }

   /** Inform the viewer container to set internally its active command name.
     * <b>For internal use only.</b>
     */
   public boolean _internalSetActiveCommand( CATNotificationList cl,
                                      String theActiveCommand )
   {
      // Null clears the active command; a name that is already active or is not a child is refused
      // with false.
      if( theActiveCommand == null ) {
          if ( _activeCommand == null ) return false;
      }
      else {
          if ( theActiveCommand.equals( _activeCommand ) ) return false;
          if ( getChild(theActiveCommand) == null )
                    return false;
      }
      _activeCommand = theActiveCommand;
      // Only changes that carry a notification list, coming from the user interface, are recorded
      // for replay.
      if ( cl != null && getRecordSupport() != null)
	 getRecordSupport().addEvent( this, "SetActiveCommand",
                                      new Object[] { theActiveCommand } );
      return true;
   }

   /** Inform the viewer container to remove the command.
     * <b>For internal use only.</b>
     */
   public boolean _internalCloseCommand( CATNotificationList cl,
                                      String comName ) 
   {
      // Trigger Close notification
      _triggerCloseButton( getChild(comName) );

      // The active name is cleared even when removal fails below, so a failed close still drops
      // the active command.
      if ( comName.equals( _activeCommand ) )
	 _activeCommand = null;
      if ( _removeCommand(comName) == null )
	 return false;
      if ( cl != null && getRecordSupport() != null)
	 getRecordSupport().addEvent( this, "CloseCommand",
				      new Object[] { comName } );
      return true;
   }

   /** Sends the close notification of a dialog box, or its cancel notification
     * when no close callback is set.
     * @return true if the command is a dialog box, false otherwise.
     */
   protected boolean _triggerCloseButton(com.lanvebex.catjdialog.CATDialog command) {
      if ( command == null ) return false;
      if ( command instanceof com.lanvebex.catjdialog.CATDialogBox ) {
	 com.lanvebex.catjdialog.CATDialogBox editor = (com.lanvebex.catjdialog.CATDialogBox)command;
	 com.lanvebex.catjdialog.CATNotification notif = editor.getCLOSENotification();
	 // A close callback wins; cancel is sent only when no close callback exists, and nothing is
	 // sent when neither is set.
	 if ( editor.hasCallback(notif) ) {
	    editor.sendNotification(notif);
	    return true;
	 }
	 else {
	    notif = editor.getCANCELNotification();
	    if ( editor.hasCallback(notif) ) {
	       editor.sendNotification(notif);
	    }
	 }
	 // True means a dialog box, not that a notification was actually sent.
	 return true;
      }
      return false;
   }

   /** Inform the viewer container to remove all commands
     * <b>For internal use only.</b>
     */
   public boolean _internalCloseAll(CATNotificationList cl) {
      // Cleared first so getActiveCommand does not return a command that is being removed.
      _activeCommand = null;
      _removeAllCommands();
      if ( cl != null && getRecordSupport() != null )
	 getRecordSupport().addEvent(this,"CloseAll",new Object[0]);
      return true;
   }

   protected String _activeCommand;
}
