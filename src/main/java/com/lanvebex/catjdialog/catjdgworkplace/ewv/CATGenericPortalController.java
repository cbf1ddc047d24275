/*
 * Builds a portal's layout from command descriptions fetched from the "CATJdgCmdDesc" server,
 * filtered by optional group names. onCreate notifies the portal lifecycle listeners and records
 * the portal in session properties. It then sorts every command that declares a DefaultPos into
 * header, workarea or numbered starter buckets, ordered by position. It fills the tool frame, or
 * else the toolbar through this class's own CATMenuModel methods, with portal tool items plus a
 * logout entry, all named "provider-item" so the click handlers can split them back apart. _portal
 * and the region fields must be assigned before onCreate runs; the onDestroy callback it registers
 * calls the listeners again on teardown.
 */
package com.lanvebex.catjdialog.catjdgworkplace.ewv;

import com.lanvebex.catjdialog.CATAskBox;
import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATCommandDescriptionServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATIPortalLifeCycleListener;
import com.lanvebex.catjdialog.CATLicensingError;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPortal;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATReplyNotification;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATStaticCommandContainer;
import com.lanvebex.catjdialog.CATToolbar;
import com.lanvebex.catjdialog.CATToolbarCommandNotification;
import com.lanvebex.catjdialog.CATWorkArea;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATGenericPortalController implements CATMenuModel {

    /**
     * Pairs a command or tool id with its numeric position so orderCommand can keep each bucket
     * sorted by position.
     */
    static class CommandObject {
        private String _command = "";
        private int    _posId   = 0;

        public CommandObject(String iCommand, int level) {
            _command = iCommand;
            _posId = level;
        }

        public String getName() {
            return _command;
        }

        public int getPosID() {
            return _posId;
        }
    }

    /**
     * Shared by all instances; every trace line in this class goes through this monitor.
     */
    private static CATIMonitor _trace = CATMonitorManager.get("PortalController");

    /**
     * Must be set before onCreate or any other handler runs, since each one dereferences it to
     * reach the session and environment.
     */
    public CATPortal           _portal;
    // Regions of the portal
    public CATFrame            _quickapps;
    /**
     * Only used when _tools is null: onCreate then makes this object the toolbar's model and
     * handles its clicks in onPortalToolbar.
     */
    public CATToolbar          _toolbar;
    /**
     * When set, portal tools are laid out here as individual links, and the toolbar is left
     * untouched.
     */
    public CATFrame            _tools;

    /**
     * Passed as given to the lifecycle listeners; stays null with the default constructor or a
     * null argument.
     */
    private String[]           _groupsArray;
    /**
     * Same names as _groupsArray, each mapped to itself; passed to the description server as the
     * group filter and left null when no groups were given.
     */
    private Hashtable          _groups;

    /**
     * Construct CATGenericPortalController object.
     */
    public CATGenericPortalController() {
    }

    /**
     * Construct CATGenericPortalController object.
     * @param groups
     *            groups names array
     */
    public CATGenericPortalController(String[] groups) {
        // Traces the received group names, or " -> null", before storing them.
        _trace.traceText("constructor with groups:");
        if (groups != null) {
            for (int i = 0; i < groups.length; i++) {
                _trace.traceText(" -> " + groups[i]);
            }
        } else {
            _trace.traceText(" -> null");
        }
        _groupsArray = groups;
        if (groups != null) {
            _groups = new Hashtable();
            for (int i = 0; i < groups.length; i++) {
                _groups.put(groups[i], groups[i]);
            }
        }
    }

    /**
     * Each step below reads the description server again rather than caching results, so the
     * server must be reachable for the whole call. An uncaught NumberFormatException from a
     * malformed position aborts the rest of the setup.
     */
    public void onCreate(CATDialog dialog, CATNotification notification, Object arg) {
        CATSession session = dialog.getSession();

        // Maps a bucket name ("portaltools", "header", "workarea", "area<n>") to a Vector of
        // CommandObject kept sorted by position.
        Hashtable order = new Hashtable();

        _trace.traceText("Initializing Portal...");
        CATCommandDescriptionServer lServer = (CATCommandDescriptionServer) CATServerManager.getServer(_portal
            .getSession().getEnv(), "CATJdgCmdDesc");

        String[] portalinits = lServer.getPortalInitIDs(_portal.getSession(), _groups);
        for (int i = 0; i < portalinits.length; i++) {
            CATIPortalLifeCycleListener portalinit = lServer.getPortalInit(_portal.getSession(), portalinits[i]);
            _trace.traceText("Call PortalLifeCycleListener.onCreatePortal [" + portalinits[i] + "]: " + portalinit);
            // A failing listener is reported and skipped, so one broken listener does not stop the
            // others or the portal setup.
            try {
                portalinit.onCreatePortal(session, dialog, _groupsArray);
            } catch (Throwable t) {
                System.out.println("Error while calling PortalLifeCycleListener.onCreatePortal on [" + portalinits[i]
                    + "]: " + portalinit);
                t.printStackTrace();
            }
        }

        ((CATCallbackSource) dialog).addCallback(dialog.getDestroyNotification(), this, "onDestroy", null);

        // Set after the listeners have run, so the listeners cannot read these two properties from
        // the session during onCreatePortal.
        session.setProperty("Portal.ActivePortal", _portal);
        session.setProperty("Portal.ActivePortalName", _portal.getName());

        // Initialize Portal
        if (_tools != null) {
            // A tool with no index, or an empty one, gets position 50; a non-numeric index throws
            // out of onCreate.
            String[] tools = lServer.getPortalToolIDs(_portal.getSession(), _groups);
            for (int i = 0; i < tools.length; i++) {
                String lDefaultPosition = lServer.getPortalToolIndex(session, tools[i]);
                int position = 50;
                if (lDefaultPosition != null && lDefaultPosition.length() > 0) {
                    position = Integer.parseInt(lDefaultPosition);
                }
                orderCommand(order, "portaltools", new CommandObject(tools[i], position));
            }
        } else if (_toolbar != null) {
            _toolbar.setModel(this);
            ((CATCallbackSource) _toolbar).addCallback(_toolbar.getCommandNotification(), this, "onPortalToolbar",
                null);
        }

        // Range les commandes et les headers.
        String[] mylist = lServer.getAllCommandsWithInfo(session, _groups);

        for (int i = 0; mylist.length > i; i++) {
            // Commands without a DefaultPos property are not placed in any bucket.
            String lDefaultPosition = lServer.getCommandProperty(session, mylist[i], "DefaultPos");
            if (lDefaultPosition == null)
                continue;

            lServer.getXMLDlgName(session, mylist[i]);
            // Lowercased so "Header", "HEADER" and "header" all match the prefixes below.
            String zone = lDefaultPosition.toLowerCase();

            if (zone.startsWith("header")) {
                int position = 50;
                // The character right after the prefix is skipped as a separator, e.g. "header:20"
                // gives position 20; "header" or "header2" are too short and keep 50.
                if (zone.length() > "header".length() + 1)
                    position = Integer.parseInt(zone.substring("header".length() + 1, zone.length()));
                _trace.traceText("--> add a header command: [" + mylist[i] + "]");
                orderCommand(order, "header", new CommandObject(mylist[i], position));
            } else if (zone.startsWith("workarea")) {
                int position = 50;
                if (zone.length() > "workarea".length() + 1)
                    position = Integer.parseInt(zone.substring("workarea".length() + 1, zone.length()));
                orderCommand(order, "workarea", new CommandObject(mylist[i], position));
            } else if (zone.startsWith("area")) {
                // Only the single character after "area" is read as the area number: "area2@30"
                // goes to bucket "area2" with position 30, and "area" alone throws.
                int areaNumber = Integer.parseInt(zone.substring(4, 5));
                int position = 50;
                // Without an "@" after the first character the position stays 50, e.g. "area3"
                // gives area 3 at position 50.
                if (zone.lastIndexOf("@") > 0)
                    position = Integer.parseInt(zone.substring(zone.lastIndexOf("@") + 1, zone.length()));
                orderCommand(order, "area" + areaNumber, new CommandObject(mylist[i], position));
            }
        }

        // PortalToolArea
        Vector alltools = (Vector) order.get("portaltools");
        // This bucket is only filled when _tools is set, so the links and the logout link below
        // are built only in that mode, and only if at least one tool exists.
        if (alltools != null && !alltools.isEmpty()) {
            _trace.traceText("--> portaltoolarea.size(): [" + alltools.size() + "]");
            int idx = 0;
            CATPortal model = _portal;
            for (int i = 0; i < alltools.size(); i++) {
                // Lors d'un clic sur un tool, la fonction getPortalTool est appelee
                // La fonction getItems est appelee pour connaitre les tools
                CATMenuModel tool = lServer.getPortalTool(_portal.getSession(),
                    ((CommandObject) alltools.elementAt(i)).getName());
                _trace.traceText("Portal Tool provider [" + ((CommandObject) alltools.elementAt(i)).getName() + "]: "
                    + tool);

                // The portal itself is passed as the context object, matching what getItems below
                // passes in toolbar mode.
                Enumeration items = tool.getItems(null, model);
                if (items != null) {
                    // boucle sur les tools du provider
                    while (items.hasMoreElements()) {
                        String item = (String) items.nextElement();
                        // The link name "provider-item" is what onPortalTool later splits at the
                        // last '-' to find the provider and item again.
                        CATLink link = new CATLink(_tools, ((CommandObject) alltools.elementAt(i)).getName() + "-"
                            + item);
                        // idx keeps increasing across all providers, so the links of every
                        // provider follow each other in one sequence, with the logout link last.
                        GC gc = new GC(idx++, 0, 1, 1, 1, 0);
                        _tools.setConstraints(link, gc);
                        ((CATCallbackSource) link).addCallback(link.getNavigateNotification(), this, "onPortalTool",
                            null);
                        // Links show only an icon, with the item label as tooltip.
                        link.setTitle(null);
                        link.setTooltip(tool.getItemLabel(item, model));
                        link.setImage(tool.getItemIcon(item, model));
                    }
                }
            }

            // Logout
            CATLink link = new CATLink(_tools, "Logout");
            GC gc = new GC(idx++, 0, 1, 1, 1, 0);
            _tools.setConstraints(link, gc);
            ((CATCallbackSource) link).addCallback(link.getNavigateNotification(), this, "onLogoutClicked", null);
            link.setTitle(null);
            link.setImage("icons/small/I_CMD_JDGLogoff.gif");
        }

        Vector _quickapp = (Vector) order.get("header");

        // Header commands are instantiated as child dialogs of _quickapps in position order.
        if (_quickapp != null) {
            _trace.traceText("--> _quickapp.size(): [" + _quickapp.size() + "]");
            for (int i = 0; i < _quickapp.size(); i++) {
                String lXMLDlgName = lServer.getXMLDlgName(session, ((CommandObject) _quickapp.elementAt(i)).getName());
                _trace.traceText("--> add header in QuickBarArea: [" + lXMLDlgName + "]");

                // A missing QuickApp property only produces a warning; the command is still
                // instantiated.
                String lQuickAppProperty = lServer.getCommandProperty(session, lXMLDlgName, "QuickApp");

                if (lQuickAppProperty == null)
                    _trace.traceText("Warning: command [" + lXMLDlgName + "] is not specified to be a 'QuickApp'.");

                try {
                    // Any failure, including an Error, is caught so one bad header does not stop
                    // the rest of onCreate; it is traced only when tracing level 0 is on.
                    instanciateIn(lXMLDlgName, _quickapps);
                } catch (Throwable t) {
                    if (_trace.isTracing(0)) {
                        if (t instanceof Exception)
                            _trace.traceException("  Could not instanciate header:", (Exception) t);
                        else {
                            _trace.traceText("  Could not instanciate header: " + t.getMessage());
                        }
                    }
                }
            }
        }

        int idx = 0;
        // Children get constraints from a running index in enumeration order, independent of the
        // header positions used above.
        if (_quickapps != null) {
            idx = 0;
            Enumeration e = _quickapps.getChildren();
            if (e != null) {
                while (e.hasMoreElements()) {
                    CATDialog child = (CATDialog) e.nextElement();
                    GC gc = new GC(idx++, 0, 1, 1, 1, 0);
                    _quickapps.setConstraints(child, gc);
                }
            }
        }

        // The "workarea" entry exists only if at least one command declared a workarea position;
        // otherwise an empty Vector is used and no workarea command is added.
        Vector _workarea = (Vector) order.get("workarea");
        if (_workarea == null)
            _workarea = new Vector();
        _trace.traceText("--> _workarea.size(): [" + _workarea.size() + "]");
        for (int i = 0; i < _workarea.size(); i++) {
            String lXMLDlgName = lServer.getXMLDlgName(session, ((CommandObject) _workarea.elementAt(i)).getName());
            _trace.traceText("--> add command in WorkArea: [" + lXMLDlgName + "]");
            // As with headers, a missing "workarea" property only warns.
            String lWorkAreaProperty = lServer.getCommandProperty(session, lXMLDlgName, "workarea");

            if (lWorkAreaProperty == null)
                _trace.traceText("Warning: command [" + lXMLDlgName + "] is not specified to be a 'workarea'.");

            String lDefaultDocument = lServer.getCommandProperty(session, lXMLDlgName, "DefaultDoc");
            try {
                // DefaultDoc may be absent, in which case null is passed as the document.
                _portal.getWorkArea().addPersistent(lXMLDlgName, lDefaultDocument, false);
            } catch (Throwable t) {
                if (_trace.isTracing(0)) {
                    if (t instanceof Exception)
                        _trace.traceException("  Could not instanciate command:", (Exception) t);
                    else
                        _trace.traceText("  Could not instanciate command: " + t.getMessage());
                }
            }
        }
        // The lowest-positioned workarea command becomes the active one; for positions 10 and 40
        // the one at 10 is activated.
        if (!_workarea.isEmpty())
            ((CATWorkArea.CATPersistentCmdContainer) _portal.getWorkArea().getPersistentArea())
                .setActiveCommand(lServer.getXMLDlgName(session, ((CommandObject) _workarea.firstElement()).getName()));

        Vector _starterarea;
        // Hashtable key order is unspecified, so starter areas may be filled in any order;
        // positions only order commands within one area.
        Enumeration vectorKeys = order.keys();
        while (vectorKeys.hasMoreElements()) {
            String currentKey = (String) vectorKeys.nextElement();
            if (currentKey.startsWith("area")) {
                _starterarea = (Vector) order.get(currentKey);
                _trace.traceText("--> starterarea.size(): [" + _starterarea.size() + "]");
                for (int i = 0; i < _starterarea.size(); i++) {
                    String lXMLDlgName = lServer.getXMLDlgName(session, ((CommandObject) _starterarea.elementAt(i))
                        .getName());
                    _trace.traceText("--> add a Starter command: [" + lXMLDlgName + "]");
                    String lStarterProperty = lServer.getCommandProperty(session, lXMLDlgName, "Starter");

                    if (lStarterProperty == null)
                        _trace.traceText("Warning: command [" + lXMLDlgName + "] is not specified to be a 'Starter'.");

                    // Recovers the area number from the bucket key, e.g. "area2" gives 2.
                    int _index = Integer.parseInt(currentKey.substring("area".length()));
                    // The starter container is looked up for every command of the area, and a new
                    // one named "Starter<n>" is created whenever the lookup returns null.
                    CATStaticCommandContainer starters = (CATStaticCommandContainer) _portal.getStarterArea(_index);
                    if (starters == null) {
                        _trace.traceText("--> On cree la Starter: [" + "Starter" + _index + "]");
                        starters = new CATStaticCommandContainer(_portal, "Starter" + _index);
                    }
                    try {
                        starters.addCommand(lXMLDlgName, lServer.getCommandProperty(session, lXMLDlgName, "DefaultDoc"));
                    } catch (Throwable t) {
                        if (_trace.isTracing(0)) {
                            if (t instanceof Exception)
                                _trace.traceException("  Could not instanciate starter:", (Exception) t);
                            else
                                _trace.traceText("  Could not instanciate starter: " + t.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserts before the first element with a strictly greater position, keeping the Vector sorted
     * and placing equal positions in arrival order: inserting 50 into [10, 50, 50] lands at index
     * 3, inserting 30 lands at index 1.
     */
    private void orderCommand(Hashtable table, String key, CommandObject command) {
        Vector vector = (Vector) table.get(key);
        if (vector == null) {
            vector = new Vector();
            table.put(key, vector);
        }
        int index = 0;
        for (index = 0; index < vector.size(); index++) {
            CommandObject elem1 = (CommandObject) vector.elementAt(index);
            if (command._posId < elem1.getPosID())
                break;
        }
        vector.insertElementAt(command, index);
    }

    /**
     * Forwards the document-changed notification to each header dialog in _quickapps; nothing
     * happens when there is no quickapps region.
     */
    public void onDocumentChanged(CATDialog dialog, CATNotification notification, Object arg) {
        if (_quickapps == null) {
            return;
        }
        Enumeration e = ((CATDialog) _quickapps).getChildren();
        if (e != null) {
            CATDialog child;
            while (e.hasMoreElements()) {
                child = (CATDialog) e.nextElement();
                ((CATCallbackSource) child).sendNotification(child.getDocumentChangedNotification());
            }
        }
    }

    /**
     * Registered on the dialog's destroy notification in onCreate; it queries the listener ids
     * again with the same group filter and calls onDestroyPortal on each.
     */
    public void onDestroy(CATDialog dialog, CATNotification notification, Object obj) {
        _trace.traceText("Destroying Portal...");

        CATCommandDescriptionServer lServer = (CATCommandDescriptionServer) CATServerManager.getServer(_portal
            .getSession().getEnv(), "CATJdgCmdDesc");
        String[] portalinits = lServer.getPortalInitIDs(_portal.getSession(), _groups);
        for (int i = 0; i < portalinits.length; i++) {
            CATIPortalLifeCycleListener portalinit = lServer.getPortalInit(_portal.getSession(), portalinits[i]);
            _trace.traceText("Call PortalLifeCycleListener.onDestroyPortal [" + portalinits[i] + "]: " + portalinit);
            // As in onCreate, a failing listener is printed and skipped so the remaining ones
            // still run.
            try {
                portalinit.onDestroyPortal(dialog.getSession(), dialog, _groupsArray);
            } catch (Throwable t) {
                System.out.println("Error while calling PortalLifeCycleListener.onDestroyPortal on [" + portalinits[i]
                    + "]: " + portalinit);
                t.printStackTrace();
            }
        }
    }

    /**
     * Handler for the logout link built in onCreate; it only asks for confirmation.
     */
    public void onLogoutClicked(CATDialog dialog, CATNotification notification, Object obj) {
        stackLogoutPanel();
    }

    /**
     * Stacks a confirmation box on the portal's top document manager and wires its reply to
     * onReplyLogout; if stacking returns null, nothing else happens.
     */
    private void stackLogoutPanel() {
        // askBoxClass is resolved once and then reused from the static field.
        CATAskBox confirmation = (CATAskBox) CATPrivate.getTopDocMgr(_portal).stack(
            askBoxClass != null ? askBoxClass : (askBoxClass = classForName("com.lanvebex.catjdialog.CATAskBox")),
            null);

        if (confirmation != null) {
            CATMessageCatalog mc = ((CATDocumentManager) _portal).getSession().getMessageCatalog();
            confirmation.setTitle(mc.get("JDialogMessages", "Portal.ConfirmExit.Title"));
            confirmation.setDetails(mc.get("JDialogMessages", "Portal.ConfirmExit.Details"));
            confirmation.setSeverity(0);
            ((CATCallbackSource) confirmation).addCallback(confirmation.getReplyNotification(), this,
                "onReplyLogout", null);
        }
    }

    public void onReplyLogout(CATDialog dialog, CATNotification notification, Object object) {
        // A reply of 0 leaves the portal open; any other reply goes on to close it.
        if (((CATReplyNotification) notification).getReply() == 0)
            return;

        // Close the application
        CATSessionManager.getSessionManager(dialog.getSession()).requestClose(
            CATDocumentManager.getCommandName(_portal), CATDocumentManager.getDocument(_portal));
    }

    /**
     * The clicked link's name has the form "provider-item"; splitting at the last '-' lets
     * provider ids contain '-' but not item names, and a name without '-' makes substring throw.
     */
    public void onPortalTool(CATDialog dialog, CATNotification notification, Object object) {
        CATCommandDescriptionServer lServer = (CATCommandDescriptionServer) CATServerManager.getServer(_portal
            .getSession().getEnv(), "CATJdgCmdDesc");
        String id = dialog.getName();
        int index = id.lastIndexOf('-');
        String provider = id.substring(0, index);
        String item = id.substring(index + 1);
        _trace.traceText("Portal Toolbar Clicked: [" + item + "] on provider [" + provider + "]");
        // The provider is fetched again from the server on every click rather than kept from
        // onCreate.
        com.lanvebex.catjdialog.CATIMenuManager tool = lServer.getPortalTool(_portal.getSession(), provider);
        tool.onMenu(item, _portal);
    }

    public void onPortalToolbar(CATDialog dialog, CATNotification notification, Object object) {
        CATToolbarCommandNotification cmdNotif = (CATToolbarCommandNotification) notification;
        CATCommandDescriptionServer lServer = (CATCommandDescriptionServer) CATServerManager.getServer(_portal
            .getSession().getEnv(), "CATJdgCmdDesc");
        String id = cmdNotif.getCommand();

        // "LOGOUT" is the fixed id that getItems appends, so it is checked before any split.
        if (id.equals("LOGOUT")) {
            stackLogoutPanel();
        } else {
            // Launch a portal tool
            int index = id.lastIndexOf('-');
            String provider = id.substring(0, index);
            String item = id.substring(index + 1);
            _trace.traceText("Portal Toolbar Clicked: [" + item + "] on provider [" + provider + "]");
            com.lanvebex.catjdialog.CATIMenuManager tool = lServer.getPortalTool(_portal.getSession(), provider);
            tool.onMenu(item, _portal);
        }
    }

    // CATMenuModel impl --> for toolbar
    public java.util.Enumeration getItems(String menu, Object obj) {
        CATCommandDescriptionServer lServer = (CATCommandDescriptionServer) CATServerManager.getServer(_portal
            .getSession().getEnv(), "CATJdgCmdDesc");
        java.util.Vector toolserver = new java.util.Vector();
        String[] tools = lServer.getPortalToolIDs(_portal.getSession(), _groups);
        for (int i = 0; i < tools.length; i++) {
            CATMenuModel tool = lServer.getPortalTool(_portal.getSession(), tools[i]);
            // The portal is passed as context, as in the link-based layout of onCreate.
            java.util.Enumeration e = tool.getItems(null, _portal);
            if (e != null) {
                while (e.hasMoreElements()) {
                    String item = (String) e.nextElement();
                    toolserver.addElement(tools[i] + "-" + item);
                }
            }
        }

        // Logout
        toolserver.addElement("LOGOUT");

        return toolserver.elements();
    }

    /**
     * "LOGOUT" gets a fixed icon; other ids are split at the last '-' and the icon is asked from
     * the owning provider with the portal as context.
     */
    public String getItemIcon(String item, Object obj) {
        if (item.equals("LOGOUT")) {
            return "icons/small/I_CMD_JDGLogoff.gif";
        }

        CATCommandDescriptionServer lServer = (CATCommandDescriptionServer) CATServerManager.getServer(_portal
            .getSession().getEnv(), "CATJdgCmdDesc");
        int index = item.lastIndexOf('-');
        String provider = item.substring(0, index);
        String itemName = item.substring(index + 1);
        CATMenuModel tool = lServer.getPortalTool(_portal.getSession(), provider);
        return tool.getItemIcon(itemName, _portal);
    }

    /**
     * The logout entry has an empty label, so the toolbar shows only its icon.
     */
    public String getItemLabel(String item, Object obj) {
        if (item.equals("LOGOUT")) {
            return "";
        }

        CATCommandDescriptionServer lServer = (CATCommandDescriptionServer) CATServerManager.getServer(_portal
            .getSession().getEnv(), "CATJdgCmdDesc");
        int index = item.lastIndexOf('-');
        String provider = item.substring(0, index);
        String itemName = item.substring(index + 1);
        CATMenuModel tool = lServer.getPortalTool(_portal.getSession(), provider);
        return tool.getItemLabel(itemName, _portal);
    }

    /**
     * Toolbar entries are flat: no submenus and no check boxes.
     */
    public boolean isSubMenu(String commandID, Object obj) {
        return false;
    }

    public boolean isCheckBox(String commandID, Object obj) {
        return false;
    }

    public boolean isChecked(String commandID, Object obj) {
        return false;
    }

    /**
     * Looks for resources/dialog/<id>.XMLDlg under CATInstallPath and instantiates that dialog as
     * a child of parent under a free child name; returns null when the file is not found or a
     * licensing error occurs.
     */
    private CATDialog instanciateIn(String id, CATDialog parent) {
        // A null id is searched as "resources/dialog/.XMLDlg".
        if (id == null)
            id = "";
        File f = CATUtilities.searchFile(parent.getSession().getEnv().getValue("CATInstallPath", null),
            "resources/dialog/" + id + ".XMLDlg");
        if (f == null)
            return null;

        try {
            // The id is taken back from the canonical file name, so the dialog is instantiated
            // under the name as stored on disk; for "Foo.XMLDlg" the id becomes "Foo". If
            // resolving fails, the original id is kept.
            String _fullname = new File(f.getCanonicalPath()).getName();
            id = _fullname.substring(0, _fullname.length() - ".XMLDlg".length());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return parent.instanciate(id, CATPrivate.getFreeChildrenName(parent, id));
        } catch (CATLicensingError e) {
        }
        return null;
    }

    /**
     * Cached CATAskBox class, filled lazily by stackLogoutPanel.
     */
    static Class askBoxClass = null;

    // Computes the class associated with a fully qualified class name
    static Class classForName(String className) {
        // A missing class is rethrown as NoClassDefFoundError, so callers need no
        // checked-exception handling.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
