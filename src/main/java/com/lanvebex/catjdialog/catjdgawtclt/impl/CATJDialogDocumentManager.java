/*
 * Mirrors the server's dialog tree for one document session and manages the commands started in
 * it. Server callbacks create components at slash-separated paths, adding bare CATBaseContainer
 * nodes for missing path segments, and destroy them again. A component created directly under the
 * manager becomes a command, pushed on _stack with a container from the session container manager.
 * Client calls either start a command or connect a widget, and _type locks the manager to
 * whichever of these modes is used first. The nested connection class forwards server calls and
 * builds components by reflection from the XML tag.
 */
package com.lanvebex.catjdialog.catjdgawtclt.impl;

import com.lanvebex.catjdialog.catjdgawtclt.CATIXmlDialog;
import com.lanvebex.catjdialog.catjdgawtclt.CATJDialogConnection;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommand;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommandContainer;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommandContainerManager;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommandMessageListener;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATIWidget;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATIWidgetContainer;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.Component;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implementation of CATIDocumentManager.
 */
public class CATJDialogDocumentManager
  extends CATBaseContainer {
  /**
   * Mode flags. The mode stays UNDEF until the first client call, then becomes NEW after
   * CLIENT_startCommand or CONNECT after CLIENT_connectWidget; from then on the other kind of call
   * is refused.
   */
  private static int UNDEF = 0;
  private static int NEW = 1;
  private static int CONNECT = 2;

  // Constructor.
  public CATJDialogDocumentManager(CATJDialogServer server,
                                   CATICommandContainerManager sessionContainerManager,
                                   String id) {
    // The server is passed as parent, so getPath of this manager and of everything below it starts
    // with the server's path.
    super(id, server);
    _server = server;
    _containerManager = sessionContainerManager;
    // Components created through this connection support reach the server and the container
    // manager only by way of this manager.
    _connectionSupport = new CATConnectionSupport(this);
  }

  protected CATICommandContainerManager getContainerManager() {
    return _containerManager;
  }

  public String toString() {
    return "CATJDialogDocumentManager ["+getName()+"]";
  }

  // private Members.
  private CATJDialogServer            _server;
  private int                         _type = UNDEF;
  private CATICommandContainerManager _containerManager;
  private CATConnectionSupport        _connectionSupport;
  /**
   * Commands in creation order. The last element is the top, and a new command's container is
   * stacked on the top command's container.
   */
  private Vector                      _stack = new Vector();

  // Callbacks toward server.
  protected void SERVER_close() {
    // Closing a command removes it from _stack, so this loop walks backward to reach every entry.
    for(int i = _stack.size() - 1; i >= 0; i--) {
      ((CATCommand)_stack.elementAt(i)).SERVER_close();
    }
  }

  /**
   * Client should close all comands in the current session.
   */
  protected void CLIENT_closeAllCommands() {
    for(int i = 0; i < _stack.size(); i++) {
      ((CATCommand)_stack.elementAt(i)).requestClose();
    }
  }

  /**
   * Processes a CreateComponentCmd.
   * @return the created component.
   */
  protected CATIXmlDialog SERVER_CreateComponent(String destPath, CATXMLNode child) {
    System.out.println("--> "+this+" SERVER_CreateComponent("+destPath+", "+child.getTag()+")");
    // Get destination component
    CATIXmlDialog dest = this;

    boolean isCommand = false;
    // The last slash splits the destination path. With none, e.g. Cmd1, the new component is a
    // command of this manager. With a/b/Cmd1, the part a/b is walked to find its father.
    int sep = destPath.lastIndexOf('/');
    if(sep < 0) {
      // The father is the document manager. It's a command
      if (_type == CONNECT) {
        System.out.println("ERROR: document manager is of type CONNECT. It should never receive 'create command' requests from server!");
        return null;
      }
      isCommand = true;
      System.out.println(" => create (stack) a new command");
    }
    else {
      // Each segment reached through CATBaseContainer nodes is looked up among the direct children
      // and created as an empty container if it is absent. While the walk stays in containers, the
      // father therefore always resolves.
      StringTokenizer st = new StringTokenizer(destPath.substring(0, sep), "/");
      while(st.hasMoreTokens()) {
        if (dest instanceof CATBaseContainer) {
          String name = st.nextToken();
          CATIXmlDialog dst = ((CATBaseContainer)dest).getDirectChild(name);
          if(dst == null) {
            dst = new CATBaseContainer(name, dest);
            ((CATBaseContainer)dest).addChild(dst);
          }
          dest = dst;
        } else {
          // Let the non-container component resolve the rest of the path.
          dest = dest.getChild(st);
          // Once a non-container is reached, its getChild consumes every remaining token, which
          // also ends the loop.
          if (dest == null) {
            System.out.println("ERROR: cound not find father component.");
            return null;
          } 
        }
      }
      System.out.println(" => create sub-component. father="+dest);
    }

    // Create new Component
    Component c = _connectionSupport.createComponent(child, dest);
    // A failed creation returns null, which fails this check as well.
    if (!(c instanceof CATIXmlDialog)) {
      System.out.println("ERROR: created component is not a CATIXmlDialog.");
      return null;
    }

    // Register component
    if(dest instanceof CATBaseContainer) {
      ((CATBaseContainer)dest).addChild((CATIXmlDialog)c);
    }

    // Push command and container if neede
    if(isCommand) {
      CATICommandContainer cont = null;
      // The first command gets a root container. Each later command gets a container stacked on
      // the current top command's container, and both are created with destPath.
      if (_stack.size() == 0) {
        cont = _containerManager.createRootContainer(destPath);
      } else {
        CATCommand command = (CATCommand)_stack.lastElement();
        cont = _containerManager.createStackContainer(destPath, command.getContainer());
      }
      CATCommand command = new CATCommand((CATIXmlDialog)c, cont);
      _stack.addElement(command);
  
      // The container learns its command only after the command is already on the stack.
      cont.setCommand(command);
    }
    System.out.println(" => return command");
    return (CATIXmlDialog)c;
  }

  /**
   * Processes a DestroyComponentCmd.
   */
  protected void SERVER_DestroyComponent(String path) {
    System.out.println("--> "+this+" SERVER_DestroyComponent("+path+")");

    // A path without a slash names a command, found by name on the stack. Otherwise the path is
    // resolved from this manager, and only CATBaseContainer nodes can be removed from the tree.
    if (path.indexOf('/') < 0) {
      // No father, it's a command
      System.out.println(" => this is a command");
      CATCommand command = getCommand(path);
      if (command == null) {
        System.out.println("ERROR: command not found.");
        return;
      }
      command.SERVER_close();
    } else {
      System.out.println(" => this is a component");
      // The whole path is tokenized, so its first segment is matched against this manager's direct
      // children.
      CATIXmlDialog child = getChild(new StringTokenizer(path, "/"));
      if (child == null) {
        System.out.println("ERROR: component not found.");
        return;
      }
      if (!(child instanceof CATBaseContainer)) {
        System.out.println("WARNING: component can't be destroyed.");
        return;
      }
      ((CATBaseContainer)child).destroy();
    }
  }

  /**
   * Launches a command and returns the command interface.
   */

  protected CATICommand CLIENT_startCommand(String name, String url) {
    CATICommand command;
    System.out.println("--> "+this+" CLIENT_startCommand("+name+"/"+url+")");

    if (_type == CONNECT) {
      System.out.println("ERROR: document manager is of type CONNECT. It should never receive 'create command' requests from client!");
      return null;
    }
    // Starting a command fixes the mode to NEW and asks the existing commands to close before the
    // ActivateCmd event goes out.
    _type = NEW;

    CLIENT_closeAllCommands();

    // send event to START the Command
    CATXMLNode event = new CATXMLNode("ActivateCmd");
    event.setAttr("ID" , getName());
    event.setAttr("Command" , name);
    event.setAttr("Document" , url);
    _server.sendEvent(event);

    // The returned command is whatever entry with this name is on the stack right after sendEvent;
    // if none is there yet, null is returned.
    command = getCommand(name);
    System.out.println(""+this+" CLIENT_startCommand("+name+"/"+url+"): return command "+command);
    return command;
  }

  /**
   * Connects a widget container to the store space at rootPath and returns the Widget instance.
   */
  protected CATIWidget CLIENT_connectWidget(CATIWidgetContainer widgetContainer, String rootPath) {
    System.out.println("--> "+this+" CLIENT_connectWidget("+rootPath+")");

    // Get widget
    if (_type == NEW) {
      System.out.println("WARNING: document manager is of type NEW. It should never receive 'connect command' requests from client!");
      return null;
    }
    _type = CONNECT;

    CATXMLNode event = new CATXMLNode("ConnectCmd");
    event.setAttr("ID" , getName());
    event.setAttr("RootPath", rootPath);
    _server.sendEvent(event);

    StringTokenizer st = new StringTokenizer(rootPath, "/");
    // rootPath must begin with this manager's name, e.g. dm/a/b. That token is dropped and a/b is
    // resolved from the manager's children. A rootPath with no tokens makes nextToken throw
    // NoSuchElementException.
    st.nextToken(); // skip the docManagerName token
    CATIXmlDialog comp = getChild(st);
    if (comp == null) {
      System.out.println("WARNING: widget not created");
      return null;
    }

    CATWidget web = new CATWidget(comp);
    // The resolved component, wrapped as a widget, becomes the widget container's content.
    widgetContainer.setContent(web);
    return web;
  }

  /**
   * Linear search by component name; if two commands share a name, the older one is found.
   */
  private CATCommand getCommand(String name) {
    for(int i = 0; i < _stack.size(); i++) {
      CATCommand c = (CATCommand)_stack.elementAt(i);
      if(c.getName().equals(name)) {
        return c;
      }
    }
    return null;
  }

  /**
   * Gives created components their access to the session. Each call is forwarded to the owning
   * manager's server or container manager.
   */
  protected static class CATConnectionSupport
    extends CATJDialogConnection {
    protected CATConnectionSupport(CATJDialogDocumentManager documentManager) {
      this.documentManager = documentManager;
    }

    /**
     * Gets an image from the server.
     * @param id Image identifier.
     */
    public CATIImage getImage(String id) {
      return documentManager._server.getImage(id);
    }

    /**
     * Gets the (Client) theme.
     */
    public CATTheme getTheme() {
      return documentManager._server.getTheme();
    }

    /**
     * Calls server synchronously.
     */
    public CATXMLNode request(CATXMLNode message) {
      return documentManager._server.request(message);
    }

    /**
     * Logs an event on the server.
     */
    public void logEvent(CATXMLNode event) {
      documentManager._server.logEvent(event);
    }

    /**
     * Calls server asynchronously.
     */
    public void sendEvent(CATXMLNode event) {
      documentManager._server.sendEvent(event);
    }

    /**
     * Returns the URL of the Server.
     */
    public String getRootUrl() {
      return documentManager._server.getRootUrl();
    }

    /**
     * Opens a new window from an URL, or updates an existing one (depending on the window name).
     */
    public void openUrlWindow(String url, String winName) {
      documentManager._containerManager.openUrlWindow(url, winName);
    }

    /**
     * Creates a component from the CATXMLNode tree received.
     * @return the component created.
     */
    public Component createComponent(CATXMLNode n, CATIXmlDialog Parent) {
        String type = n.getTag();
        // Everything after the last .CAT in the tag is the type. For example, x.CATWizard gives
        // Wizard, which maps to class CATXmlWizard.
        int idx = type.lastIndexOf(".CAT");
        if(idx >= 0)
          type = type.substring(idx+4);

        if(type.equals("DocumentManager")) {
          // A DocumentManager node is unwrapped: only its first child is created, under the same
          // parent.
          return createComponent((CATXMLNode)n.getChildren().nextElement(), Parent);
        }

        try {
          Class clazz = null;

          try {
            clazz = Class.forName("com.lanvebex.catjdialog.catjdgawtclt.CATXml"+type);
          }
          catch(ClassNotFoundException ex) {
            System.out.println("No implementation for "+type);
            return null;
          }
          // The class is instantiated through its no-argument constructor; any throwable during
          // creation or init is printed and null is returned.
          Component comp = (Component)clazz.newInstance();
          comp.setName(n.getAttr("Name",""));
          // Only CATIXmlDialog components get init, which hands them this connection, their parent
          // and their node.
          if (comp instanceof CATIXmlDialog)
            ((CATIXmlDialog)comp).init(this, Parent, n);
          return comp;
        }
        catch(Throwable ex) {
          System.out.println("Error in CATJDialogConnection.createComponent("+n.getAttr("Name","")+" / "+n.getTag()+"):");
          ex.printStackTrace();
        }
        return null;
    }

    private final CATJDialogDocumentManager documentManager;
  }

  /**
   * Implementation of CATICommand.
   */
  protected class CATCommand
    implements CATICommand {
    public CATCommand(CATIXmlDialog dlg, CATICommandContainer cont) {
      _dlg = dlg;
      _cont = cont;
    }

    //Implementation of CATICommand.
    public String getName() {
      // A command's name is its component's name, which createComponent sets from the node's Name
      // attribute.
      return getComponent().getName();
    }

    public Component getComponent() {
      return (Component)_dlg;
    }

    public CATICommandContainer getContainer() {
      return _cont;
    }

    public void requestClose() {
      System.out.println("TODO: CATCommand.requestClose()");
    }

    public void registerToCommandNotification(CATICommandMessageListener listener) {
      System.out.println("TODO: CATCommand.registerToCommandNotification("+listener+")");
    }

    // Callbacks toward usecase
    public void SERVER_close() {
      // The container is closed first, then the dialog is removed from this manager's children,
      // then the command leaves the stack.
      _cont.closeContainer(this);
      removeChild(_dlg);
      _stack.removeElement(this);
    }

    //-- private Members.
    private CATIXmlDialog    _dlg;
    private CATICommandContainer _cont;
  }
  
  protected class CATWidget
    implements CATIWidget {
    /**
     * Wraps a connected component; getComponent casts it, so it must be an AWT Component.
     */
    public CATWidget(CATIXmlDialog dlg) {
      _dlg = dlg;
    }

    public Component getComponent() {
      return (Component)_dlg;
    }

    private CATIXmlDialog _dlg;
  }
}
