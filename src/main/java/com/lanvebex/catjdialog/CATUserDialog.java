package com.lanvebex.catjdialog;

import java.util.Enumeration;

/**
 * Dialog that hands title, content, command buttons and toolbar to its first child when that child
 * supports the matching interface.
 */
public class CATUserDialog extends CATDialog implements CATIContainerDialog, CATICmdButtons, CATIToolbarHolder
{
    /**
     * Constructs a UserDialog and instanciate the content
     *
     * @param   parent   Dialog parent of this dialog.
     * @param   name     Name of this dialog.
     * @param   catalog  Name of the catalog to be used by this dialog..
     */
    public CATUserDialog(CATDialog parent, String name, String catalog)
    {
        super(parent, name);
        setMessageCatalog(catalog);

        // Content is built from the catalog after the catalog is set, so NLS lookups during
        // instantiation find it.
        instanciate(catalog, name, this);
    }

    // for use by the new instantiate mechanism
    protected CATUserDialog()
    {
        super(null, "");
        // Marks dialogs built through the protected constructor, whose content is not instantiated
        // here.
        _isuserdialog = false;
    }

    /**
     * Tells whether this dialog was built by the user dialog constructor.
     *
     * @return  false when created with the protected constructor, true otherwise.
     */
    public boolean isUserDialog()     { return _isuserdialog;};


    /**
     * Gets the first child in the enumeration.
     *
     * @return  The Dialog first child
     */
    public CATDialog getFirstChild()
    {
        // Only the first child counts; later children are never asked for title, content or
        // toolbar.
        CATDialog child    = null;
        Enumeration nodes = getChildren();

        if( (nodes != null) && (nodes.hasMoreElements()) )
            child = (CATDialog) nodes.nextElement();

        return child;
    }

    //-------------------------------
    // CATITitleDialog Implementation
    //-------------------------------

    // return the title displayed in the title bar
    /**
     * Tells the dialog this method uses the title interface on its first child. If
     * first child doesnot support title interface it default to its own name.
     */
    public String getTitle()
    {
        String title;
        CATDialog child = getFirstChild();

        // ask the task widget for its title or default it to instance name
        if( (child != null ) && (child instanceof CATITitleDialog) )
        {
            // which is held by the first child
            title = ((CATITitleDialog)child).getTitle();

        } else {

            // Falls back to the catalog "Title" entry, then to the dialog name.
            title = getNLS("Title", getName());
        }
        return title;
    }

    //-----------------------
    // CATIContainer methods
    //-----------------------

    /**
     * Default containment for a UserDialog. It is simply its first child.
     */
    public CATDialog getContent()
    {

        CATDialog child = getFirstChild();

        // defaults to itself if the user task is a simple container
        if( (child != null) && (child instanceof CATIContainerDialog) )
        {
            // Delegation is recursive: nested container dialogs are followed down to the innermost
            // content.
            child = ((CATIContainerDialog)child).getContent();
        } else {
            // A first child that is not a container makes the dialog its own content.
            child = this;
        }

        return child;
    }

    //-----------------------
    // CATICmdButtons methods
    //-----------------------

    /**
     * Tells the dialog this method uses the CommandButton interface on its
     * first child. This should be the panel holding OK / Cancel button.
     */
    public CATDialog getCmdButtons()
    {
        CATDialog cmdButtons = null;
        CATDialog child = getFirstChild();

        if( (child != null) && (child instanceof CATICmdButtons) )
        {
            // Null when the first child does not provide command buttons.
            cmdButtons = ((CATICmdButtons)child).getCmdButtons();
        }

        // ask the task widget
        return cmdButtons;
    }

    //--------------------------------
    // CATIToolbarHolder implementation
    //--------------------------------

    /**
     * Returns the toolbar of the first child if it holds one, null otherwise.
     */
    public CATMenuModel getToolbar()
    {
        CATMenuModel Tb = null;
        CATDialog    child = getFirstChild();

        if( (child != null ) && (child instanceof CATIToolbarHolder) )
        {
            Tb = ((CATIToolbarHolder)child).getToolbar();
        }

        return Tb;
    }

    /**
     * get The CATNotification for the toolbar commands
     */
    public CATToolbarCommandNotification getToolbarNotification()
    {
        CATToolbarCommandNotification  notif = null;

        CATDialog child = getFirstChild();

        if( (child != null ) && (child instanceof CATIToolbarHolder) )
        {
            notif = ((CATIToolbarHolder)child).getToolbarNotification();
        }

        // ask the task widget
        return notif;
    }

    /**
     * Forwards a toolbar activation to the first child if it holds a toolbar.
     *
     * @return  true if the first child handled the activation.
     */
    public boolean _internalActivateToolbar(CATNotificationList  notifs, String eventId )
    {
        boolean    succeeded = false;

        CATDialog child = getFirstChild();

        if( (child != null ) && (child instanceof CATIToolbarHolder) )
        {
            // False when no first child handles toolbars, so the caller can try elsewhere.
            succeeded = ((CATIToolbarHolder)child)._internalActivateToolbar(notifs, eventId);
        }

        return succeeded;
    }

    private boolean _isuserdialog = true;
};
