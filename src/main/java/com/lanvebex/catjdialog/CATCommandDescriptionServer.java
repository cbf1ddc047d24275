/*
 * Builds an in-memory registry of commands, option categories, portal tools and portal
 * initializers from the .XMLCmdIndex files found under an install path, then answers lookups on
 * it. init must run first: it reads each file, takes a component name from the file name, and
 * fills four hashtables plus a tree of OptionInfo nodes rooted at _rootOptionNode. Commands and
 * options share one name table, so the query methods tell them apart with instanceof, while the
 * category tree is walked by '/'-separated paths. The ID lists keep an entry when either side has
 * no groups, or when any of its groups is a key of the caller's table. Localized texts come from
 * message catalogs, with the stored install path as the root for command texts.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATCodePageV5Map;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Server to get information about the commands.
 *   <ul>
 *   <li> To get information  like label, help, icon about a given command ID.
 *   <li> To get the children of a given command ID.
 *   <li> To get a portal tool from its ID.
 *   <li> To get all the portal tools IDs.
 *   </ul>
 *   @see  CATIMenuManager
 */
public class CATCommandDescriptionServer extends CATServer {

  /**
   * Shared trace monitor: each registration problem in init is traced as a warning and that entry
   * is skipped, so one bad entry does not stop the rest of the load.
   */
  private static CATIMonitor _trace = CATMonitorManager.get("CATCommandDescriptionServer");
  
  /**
   * Registered portal tool: the menu manager built from its ModelURL, the optional Groups list
   * that getPortalToolIDs filters on, and the Index attribute that getPortalToolIndex returns.
   */
  class ToolProvider {
    String _index;
    String[] _groups;
    CATIMenuManager _manager;
  }

  /**
   * Registered portal initializer: the lifecycle listener built from its ModelURL and the Groups
   * list that getPortalInitIDs filters on.
   */
  class PortalInit {
    String[] _groups;
    CATIPortalLifeCycleListener _listener;
  }

  /**
   * Data of a 'Command' entry, stored in _name2Command under the command name; _component is the
   * name derived from the file and is used to find the command's message resources.
   */
  static class CommandInfo {
    String _helpUri;
    String _commandname;
    String _component;
    String _option;
    String[] _groups;
    Hashtable _properties;
    /**
     * Splits each comma-separated pair at its first '=' and lower-cases only the key, so
     * 'Icon=a.gif,Modal' gives icon='a.gif' and modal=''. A value cannot contain a comma, because
     * every comma starts a new pair. A null argument leaves any earlier table untouched.
     */
    public void setProperties(String properties) {
      if (properties == null)
        return;
      _properties = new Hashtable();
      StringTokenizer tokenizer = new StringTokenizer(properties,",");
      while (tokenizer.hasMoreTokens()) {
        String current = tokenizer.nextToken();
        int index = current.indexOf('=');       
        if (index < 0)
          _properties.put(current.toLowerCase(),"");
        else
          _properties.put(current.substring(0,index).toLowerCase(),current.substring(index + 1));    
      }       
    }
    public String getProperty(String property) {
      if (_properties == null)
        return null;
      // Lower-casing here matches setProperties, so property names are found whatever their case.
      return (String)_properties.get(property.toLowerCase());    
    }
    /**
     * Debug text; the duplicate warnings in init print the entry that is already registered this
     * way.
     */
    public String toString() {
      String res = "CommandInfo[";
      res += "component='" +_component +"' ";
      if (_helpUri != null)
        res += "help='" +_helpUri +"' ";
      if (_option != null)
        res += "option='" + _option +"' ";
      if (_properties != null)
        res += "properties='" +_properties +"' ";
      if (_groups != null)
        res += "nbgroups='" +_groups.length +"' ";
      return res +"]";
    }
    }
  

  /**
   * Node of the option category tree; the root has no name and no components, and every other node
   * stands for one '/'-separated segment of a CategoryPath.
   */
  public static class OptionInfo {
    public OptionInfo() {}
    /**
     * Creates or reuses the nodes along the path and returns the deepest one; an empty path, or
     * one made only of slashes, returns this node itself.
     */
    public OptionInfo createChild(String categoryPath,String component) {
      return createNode(new StringTokenizer(categoryPath,"/"),component);
    }
    /**
     * Consumes one segment per level. Every node on the path, not just the last, records the
     * component without duplicates: after 'A/B' from Tools and 'A/C' from Extra, A lists Tools and
     * Extra, while B and C list one each.
     */
    public OptionInfo createNode(StringTokenizer tokenizer,String component) {
      if (!tokenizer.hasMoreTokens())
        return this;
      String name = tokenizer.nextToken();
      if (_children == null)
        _children = new Vector();
      OptionInfo result = getChild(name);
      if (result == null) {
        result = new OptionInfo();
        result._catName = name;
        result._components = new Vector();
        result._components.addElement(component);
        _children.addElement(result);
      } else {
        if (!result._components.contains(component))
          result._components.addElement(component);
      }
        
      return result.createNode(tokenizer,component);
    }
    public OptionInfo getNode(String categoryPath) {
      return getNode(new StringTokenizer(categoryPath,"/"));
    }
    /**
     * Follows the path segment by segment and returns null as soon as a segment has no matching
     * child; unlike createNode, it never adds nodes.
     */
    public OptionInfo getNode(StringTokenizer tokenizer) {
      if (!tokenizer.hasMoreTokens())
        return this;
      String name = tokenizer.nextToken();
      if (_children == null)
        return null;
      OptionInfo result = getChild(name);
      if (result == null)
        return null;
      return result.getNode(tokenizer);
    }
    /**
     * Linear scan by exact, case-sensitive segment name; children stay in the order they were
     * created.
     */
    public OptionInfo getChild(String name) {
      if (_children == null)
        return null;
      for (int i = 0 ; i < _children.size() ; i++) {
        OptionInfo current = (OptionInfo)_children.elementAt(i);
        if (current._catName.equals(name))
          return current;
      }
      return null;
    }
    public boolean hasChildren() {
      if (_children == null || _children.size() <= 0)
        return false;
      return true;
    }
      
    public String toString() {
      String res = "OptionInfo[";
      res += "catName='" + _catName +"' ";
      if (_helpUri != null)
        res += "help='" +_helpUri +"' ";
      if (_components.elementAt(0) != null)
        res += "component='" + _components.elementAt(0) +"' ";
      if (_icon != null)
        res += "icon='" + _icon +"' ";
      res += "admin='" + _admin +"' ";
      return res +"]";
    }
    /**
     * Child nodes in creation order; null until the first child is added.
     */
    public Vector _children;
    public String _catName;        // The name of the category
    public String _helpUri;        // URI to help
    public String _commandname;      // Command Name
    public Vector _components;        // List of components
    public String _icon;           // Icon
    public boolean _admin;         // Admin only
    public String _categoryPath;   // Category path
  }
  /**
   * Holds both CommandInfo and OptionInfo values under the entry's Name. The first file to
   * register a name keeps it, and the query methods use instanceof to tell the two kinds apart.
   */
  private Hashtable _name2Command = new Hashtable();    // Get property of the command
  /**
   * Filled only by Option entries, mapping the option name to its CategoryPath.
   */
  private Hashtable _name2Path = new Hashtable();       // Get path of the child 
  /**
   * Keyed by 'component-name', so the same tool name can appear in several files; a repeated key
   * within one component replaces the earlier tool.
   */
  private Hashtable _name2PortalTool = new Hashtable();
  /**
   * Uses the same key scheme as _name2PortalTool and holds PortalInit records.
   */
  private Hashtable _name2PortalInit = new Hashtable();
  private OptionInfo _rootOptionNode = new OptionInfo(); // Root of option hierarchy
  /**
   * Install path given to init(String); getCommandMessage reuses it as the root of the catalogs it
   * opens, and it stays null until init(String) runs.
   */
  private String _concatenation;


  
  /**
   * Reads the install path from the environment; when CATInstallPath is missing it only traces an
   * error, so all the tables stay empty.
   */
  protected void init(CATEnvironment env) {
    _trace.traceText("CATCommandDescriptionServer.init()");
    String path = env.getValue("CATInstallPath", null);
    if (path == null) {
      _trace.traceText("Error: INSTALLPATH is null. Could not initialize service.");
      return ;
    }

    init(path);
  }

  
  /**
   * Registers the entries of every file found. A second call adds to the existing tables rather
   * than replacing them, so Option and Command names that are already present are then reported as
   * duplicates.
   */
  public  void init(String pathName) 
  {
    _concatenation = pathName;
    
    File arr[] = CATUtilities.searchFiles(pathName,"resources/command",".XMLCmdIndex");
    for (int i = 0 ; i < arr.length ; i++ ) {
      String componentName = arr[i].getName();
      // The component name is the file name up to its first dot, so 'Tools.XMLCmdIndex' gives
      // 'Tools'; a name that starts with a dot, or has no dot, is kept whole.
      int index = componentName.indexOf('.');
      if (index > 0)
        componentName = componentName.substring(0,index);
      // A file that yields no node is skipped without a trace.
      CATXmlDefaultNode node =  CATXMLNode.createNode(arr[i]);
      if (node != null) {

        Enumeration children = node.getChildren();
        if (children != null) {
          while (children.hasMoreElements()) {
            CATXMLNode child = (CATXMLNode)children.nextElement();
            // Only the Option, Command, PortalTool and PortalInit tags are handled; any other
            // child is ignored.
            if (child.tagIs("Option")) {
              String commandName = child.getAttr("Name",null);
              if (commandName == null)
                _trace.traceText("Warning: [" +arr[i].getName() +"] has an 'Option' entry with no name. Could not be registered. Attribute 'Name' expected.");
              else {
                String xmldlgname = child.getAttr("XMLDlg",null);
                if (xmldlgname == null) xmldlgname = commandName;
                String categoryPath = child.getAttr("CategoryPath",null);
                if (categoryPath == null)
                  _trace.traceText("Warning: 'Option' entry [" +commandName +"] in [" +arr[i].getName() +"] has no category path. Could not be registered. Attribute 'CategoryPath' expected.");
                else { 
                  // The duplicate check runs only after the name and the category path are known
                  // to exist, so an entry missing either one never reports a clash.
                  Object current = _name2Command.get(commandName);
                  if (current != null)
                    _trace.traceText("Warning: 'Option' entry [" +commandName +"] in [" +arr[i].getName() +"] already defined in an other XMLCmdIndex file: " +current);
                  else {
                    // createChild returns the leaf node for this path. Two Option entries with the
                    // same CategoryPath share that node, so the later one's admin flag, icon, path
                    // and dialog name replace the earlier ones, while both names stay in
                    // _name2Command.
                    OptionInfo option = _rootOptionNode.createChild(categoryPath,componentName);
                    // Only the value 'admin', in any case, marks the option admin-only; a missing
                    // attribute gives false.
                    option._admin = "admin".equalsIgnoreCase(child.getAttr("Authorized",null));
                    option._icon = child.getAttr("Icon",null);
                    String helpURI = child.getAttr("HelpURI",null);
                    if (helpURI != null)
                      option._helpUri = helpURI;
                    option._categoryPath = categoryPath;
                    option._commandname = xmldlgname;
                    _name2Path.put(commandName,categoryPath);
                    _name2Command.put(commandName,option);
                  }
                }
              }
              
            } else
              if (child.tagIs("Command")) {
                CommandInfo info = new CommandInfo();
                String commandName = child.getAttr("Name",null);
                if (commandName == null)
                  _trace.traceText("Warning: [" +arr[i].getName() +"] has a 'Command' entry with no name. Could not be registered. Attribute 'Name' expected.");
                else {
                  String xmldlgname = child.getAttr("XMLDlg",null);
                  if (xmldlgname == null) xmldlgname = commandName;
                  else
                    _trace.traceText("XMLDlg specified: '" +commandName +"'='" +xmldlgname +"'");
                  info._component = componentName;
                  info._commandname = xmldlgname;
                  // Groups is split at commas; without the attribute the list stays null, and the
                  // ID queries then treat the command as visible to any groups.
                  info._groups = getList(child.getAttr("Groups",null));
                  info._option = child.getAttr("Option",null);
                  info.setProperties(child.getAttr("Properties",null));
                  String helpURI = child.getAttr("HelpURI",null);
                  if (helpURI != null)
                    info._helpUri = helpURI;
                  // A Command whose name was already taken by an earlier Command or Option is
                  // traced and dropped.
                  Object current = _name2Command.get(commandName);
                  if (current != null)
                    _trace.traceText("Warning: 'Command' entry [" +commandName +"] in [" +arr[i].getName() +"] already defined in an other XMLCmdIndex file: " +current);
                  else
                    _name2Command.put(commandName,info);
                }
              } else
                if (child.tagIs("PortalTool")) {
                  String name = child.getAttr("Name",null);
                  if (name == null)
                    _trace.traceText("Warning: [" +arr[i].getName() +"] has a 'PortalTool' entry with no name. Could not be registered. Attribute 'Name' expected.");
                  else {
                    String modelURL = child.getAttr("ModelURL",null);
                    if (modelURL == null)
                      _trace.traceText("Warning: 'PortalTool' entry [" +name +"] in [" +arr[i].getName() +"] has no model URL. Could not be registered. Attribute 'ModelURL' expected.");
                    else {
                      Object model = null;
                      // Any exception while building the model is swallowed and handled like a
                      // null model, so one bad URL skips only this tool.
                      try {
                        model = CATPrivate.instanciateModelFromUrl(modelURL,null);
                      } catch (Exception e) {
                      }
                      if (model == null)
                        _trace.traceText("Warning: 'PortalTool' entry [" +name +"] in [" +arr[i].getName() +"] has a wrong model URL. Could not be registered.");
                      else {
                        if (!(model instanceof CATIMenuManager))
                          _trace.traceText("Warning: 'PortalTool' entry [" +name +"] in [" +arr[i].getName() +"] has model URL that doesn't implement CATMenuModel. Could not be registered.");
                        else {
                          // Ok add it in the list
                          ToolProvider provider = new ToolProvider();
                          provider._manager = (CATIMenuManager)model;
                          provider._groups = getList(child.getAttr("Groups",null));
                          String toolIndex = child.getAttr("Index",null);
                          provider._index = toolIndex;
                          // The key joins the component and the tool name, e.g. 'Tools-Search'.
                          _name2PortalTool.put(componentName +"-" +name,provider);
                        }
                      }
                    }
                  }
                } else 
                  if (child.tagIs("PortalInit")) {
                    String name = child.getAttr("Name",null);
                    if (name == null)
                      _trace.traceText("Warning: [" +arr[i].getName() +"] has a 'PortalInit' entry with no name. Could not be registered. Attribute 'Name' expected.");
                    else {
                      String modelURL = child.getAttr("ModelURL",null);
                      if (modelURL == null)
                        _trace.traceText("Warning: 'PortalInit' entry [" +name +"] in [" +arr[i].getName() +"] has no model URL. Could not be registered. Attribute 'ModelURL' expected.");
                      else {
                        Object model = null;
                        try {
                          model = CATPrivate.instanciateModelFromUrl(modelURL,null);
                        } catch (Exception e) {
                        }
                        if (model == null)
                          _trace.traceText("Warning: 'PortalInit' entry [" +name +"] in [" +arr[i].getName() +"] has a wrong model URL. Could not be registered.");
                        else {
                          if (!(model instanceof CATIPortalLifeCycleListener))
                            _trace.traceText("Warning: 'PortalInit' entry [" +name +"] in [" +arr[i].getName() +"] has model URL that doesn't implement CATIPortalLifeCycleListener. Could not be registered.");
                          else {
                            PortalInit provider = new PortalInit();
                            provider._listener = (CATIPortalLifeCycleListener)model;
                            provider._groups = getList(child.getAttr("Groups",null));
                            _name2PortalInit.put(componentName +"-" +name,provider);
                          }
                        }
                      }
                    }
                  }
          }
        }
      }
    }
  }
  
  /**
   * Splits a comma list into an array. StringTokenizer drops empty tokens, so 'a,,b' gives two
   * elements, and an empty string gives an empty array rather than null.
   */
  private static String[] getList(String tag) {
    if (tag == null)
      return null;
    StringTokenizer tokens = new StringTokenizer(tag,",");
    String[] result = new String[tokens.countTokens()];
    int i = 0;
    while (tokens.hasMoreTokens())
      result[i++] = tokens.nextToken();
    return result;
  }

  
  /**
   * A tool is kept when groups is null, when the tool declares no groups, or when any of its
   * groups is a key in groups. The result follows the Hashtable enumeration order and is not
   * sorted.
   */
  public String[] getPortalToolIDs(CATSession session, Hashtable groups) {
    Vector names = new Vector();
    Enumeration keys = _name2PortalTool.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      ToolProvider provider = (ToolProvider)_name2PortalTool.get(key);
      if (groups != null && provider._groups != null) {
        for (int i = 0 ; i < provider._groups.length ; i++) {
          if (groups.get(provider._groups[i]) != null) {
            names.addElement(key);
            break;
          }
        }
      } else
        names.addElement(key);
    }
    String result[] = new String[names.size()];
    names.copyInto(result);
    return result;
  }

  /**
   * Expects name to be one of the keys from getPortalToolIDs, since the provider it looks up is
   * used without a null check.
   */
  public CATIMenuManager getPortalTool(CATSession session,String name) {
    ToolProvider provider = (ToolProvider)_name2PortalTool.get(name);
    return provider._manager;
  }

  /**
   * Returns the tool's Index attribute, or null for a null or unknown name or for an entry without
   * an Index.
   */
  public String getPortalToolIndex(CATSession session,String name) {
    if (name == null)
      return null;
    Object curr = _name2PortalTool.get(name);
    if (curr == null || curr instanceof OptionInfo)
      return null;
    return ((ToolProvider)curr)._index;
  }

  /**
   * Applies the same group rule as getPortalToolIDs to the PortalInit table.
   */
  public String[] getPortalInitIDs(CATSession session, Hashtable groups) {
    Vector names = new Vector();
    Enumeration keys = _name2PortalInit.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      PortalInit provider = (PortalInit)_name2PortalInit.get(key);
      if (groups != null && provider._groups != null) {
        for (int i = 0 ; i < provider._groups.length ; i++) {
          if (groups.get(provider._groups[i]) != null) {
            names.addElement(key);
            break;
          }
        }
      } else
        names.addElement(key);
    }
    String result[] = new String[names.size()];
    names.copyInto(result);
    return result;
  }

  /**
   * As with getPortalTool, name should be one of the keys from getPortalInitIDs.
   */
  public CATIPortalLifeCycleListener getPortalInit(CATSession session,String name) {
    PortalInit provider = (PortalInit)_name2PortalInit.get(name);
    return provider._listener;
  }
  
  
  /**
   * Return the URL help for a given command ID
   * @param session  the session (where the help uri base has been setted)
   * @param option  the command ID
   * @return the URL help if it applies and the help uri base exists.  Otherwise null.
   */
  public String getHelpURL(CATSession session,String option)   {
    if (option == null)
      return null;
    // A URL needs a CATHelpURL base in the session environment; without it the result is null even
    // if the entry has a HelpURI.
    String base = session.getEnv().getValue("CATHelpURL",null);
    if (base == null)
      return null;
    Object curr = _name2Command.get(option);
    if (curr == null)
      return null;
    // Both kinds of entry carry a help URI, so an Option as well as a Command can yield a URL.
    String uri = (curr instanceof CommandInfo)
      ?((CommandInfo)curr)._helpUri
      :((OptionInfo)curr)._helpUri;
    if (uri == null)
      return null;
    String language = CATCodePageV5Map.getLanguage(session.getLocale());
    // Adds a slash only where one is missing: base 'doc', language code L and URI 'cmd/a.htm' give
    // 'doc/L/cmd/a.htm'. A trailing slash on the base or a leading one on the URI is used as it
    // is, not doubled.
    return base + (base.endsWith("/")?"":"/") +language +(uri.startsWith("/")?"":"/") +uri;
  }


  
  
  
  /**
   * Return the option for a given command ID
   * @param session  the session
   * @param option  the command ID
   * @return the option. Otherwise null.
   */
  public String getOption(CATSession session,String option)   {
    if (option == null)
      return null;
    Object curr = _name2Command.get(option);
    // OptionInfo has no option field, so only Command entries can answer.
    if (curr == null || curr instanceof OptionInfo)
      return null;
    return ((CommandInfo)curr)._option;
  }
  
  /**
   * Returns the dialog name of a Command entry, which init sets to its XMLDlg attribute or else to
   * the command name; Options and unknown names give null.
   */
  public String getXMLDlgName(CATSession session,String option) {
    if (option == null)
      return null;
    Object curr = _name2Command.get(option);
    if (curr == null || curr instanceof OptionInfo)
      return null;
    if (((CommandInfo)curr)._commandname != null)
      return ((CommandInfo)curr)._commandname;
    return option;
  }
  
  /**
   * Reads one of the Command's Properties by key, regardless of case; a command without a
   * Properties attribute gives null.
   */
  public String getCommandProperty(CATSession session,String option,String property)   {
    if (option == null)
      return null;
    Object curr = _name2Command.get(option);
    if (curr == null || curr instanceof OptionInfo)
      return null;
    return ((CommandInfo)curr).getProperty(property);
  }


  /**
   * Lists only Command names, leaving Options out, and applies the same group rule as
   * getPortalToolIDs.
   */
  public String[] getAllCommandsWithInfo(CATSession session,Hashtable groups) {
    Vector names = new Vector();
    Enumeration keys = _name2Command.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      Object curr = _name2Command.get(key);
      if (curr instanceof CommandInfo) {
        CommandInfo info = (CommandInfo)curr;
        if (groups != null && info._groups != null) {
          for (int i = 0 ; i < info._groups.length ; i++) {
            if (groups.get(info._groups[i]) != null) {
              names.addElement(key);
              break;
            }
          }
        } else
          names.addElement(key);
      }
    }
    String result[] = new String[names.size()];
    names.copyInto(result);
    return result;
  }
  

  /**
   * Say if the command needs to be restricted to "administrators"
   * @param session  the session
   * @param option  the command ID
   * @return true   if it's restricted to "administrators"
   *         false  otherwise
   */
  public boolean isOptionAdmin(CATSession session,String option)   {
    if (option == null)
      return false;
    // Only Option entries can be admin-only; Commands and unknown names give false.
    Object curr = _name2Command.get(option);
    if (curr == null || !(curr instanceof OptionInfo))
      return false;
    return((OptionInfo)curr)._admin;
  }

  
  /**
   * Unlike the name-based queries, option is a '/'-separated category path here; null means the
   * root, and an unknown path gives false.
   */
  public boolean hasChildren(CATSession session,String option) {
    OptionInfo current = _rootOptionNode;
    if (option != null)
      current =_rootOptionNode.getNode(option);
    if (current == null)
      return false;
    if (current._children == null)
      return false;
    return current.hasChildren();
  }

  /**
   * Get the option node for a given category path
   * @param session  the session
   * @param option  the category path, or null for the root node
   * @return the option node, or null if the path is unknown
   */
  public OptionInfo getOptions(CATSession session,String option)   {
    // Returns the node held in the tree itself, not a copy, so any change made through it shows in
    // every later query.
    OptionInfo current = _rootOptionNode;
    if (option != null)
      current =_rootOptionNode.getNode(option);
    return current;
  }

  
  /**
   * Maps an Option name to its CategoryPath. The map lookup replaces the initial value, so Command
   * names and unknown names give null.
   */
  public String getPathFromName(CATSession session,String name) {
    String result = name;
    if (_name2Path != null)
      result = (String)_name2Path.get(name);
    return result;
  }
  
  
  /**
   * Returns the direct children of the node at path id (the root when id is null), or null for an
   * unknown path or a node that never had children. With seeAdmin false, admin-only children are
   * left out, which can leave an empty array.
   */
  public OptionInfo[] getChildOptions(CATSession session,String id,boolean seeAdmin)   {
    OptionInfo current = _rootOptionNode;
    if (id != null)
      current =_rootOptionNode.getNode(id);
    if (current == null)
      return null;
    if (current._children == null)
      return null;
    Vector vect = current._children;
    if (!seeAdmin) {
      Vector filter = new Vector();
      for (int i = 0 ; i < vect.size() ; i++)
        if (!((OptionInfo)vect.elementAt(i))._admin)
          filter.addElement(vect.elementAt(i));
      vect = filter;
    }
    OptionInfo result[] = new OptionInfo[vect.size()];
    vect.copyInto(result);
    return result;
  }

  /**
   * Get the category label
   * @param session  the session
   * @param pathName  the category path name
   * @return the category label
   */
    
  public String getCategoryLabel(CATSession session,String pathName)
  {    
    if (pathName == null)
      return null;
	StringTokenizer tokenizer = new StringTokenizer(pathName,"/");
    OptionInfo info = _rootOptionNode.getNode(pathName);
    
    if (info == null)
        return  null; 
    
    // The label key uses only the last path segment, so 'General/Display' looks up
    // 'Category.Display'.
    String nodeName = pathName;
    while (tokenizer.hasMoreElements()) {
      String current = tokenizer.nextToken();
      nodeName = current;
    }

    // Tries each component that contributed to this node, in registration order, and returns the
    // first label found; when none has one, the raw segment name is returned.
    for (int i = 0 ; i < info._components.size() ; i++) {
      String comp = (String)info._components.elementAt(i);
      String resName = "Category." +nodeName;
      String label = session.getMessageCatalog().get(comp,resName);
      if (label != null)
        return(label);
    }
    return(nodeName);
  }

  /**
   * Here pathName is an Option name from _name2Command, not a category path. The key is built from
   * the given nodeName and looked up in the components of that option's leaf node.
   */
  public String getCategoryLabel(CATSession session,String pathName, String nodeName)
  {    
    if (pathName == null)
      return null;
    Object curr = _name2Command.get(pathName);
    if(curr instanceof CommandInfo)
      {
        // Case of a command
        return null;
      }
    
    if (curr == null)
        return  null; 
    OptionInfo info = (OptionInfo) curr;
    
    for (int i = 0 ; i < info._components.size() ; i++) {
      String comp = (String)info._components.elementAt(i);
      String resName = "Category." +nodeName;
      String label = session.getMessageCatalog().get(comp,resName);
      if (label != null)
        return(label);
    }
    return(nodeName);
  }

  /**
   * Fixed labels come from the CATCommandDesc catalog of the session.
   */
  public String getOptionLabel(CATSession session)   {
    return session.getMessageCatalog().get("CATCommandDesc","Options");
  }

  public String getHelpLabel(CATSession session)   {
    return session.getMessageCatalog().get("CATCommandDesc","Help");
  }


  /**
   * Returns the component name of a Command entry, which also names the catalog that holds its
   * texts; Options and unknown names give null.
   */
  private String getInfoFileName(String command) {
    Object curr = _name2Command.get(command);
    if (curr == null)
      return null;
    if (curr instanceof OptionInfo)
      return null;
    return ((CommandInfo)curr)._component;
  }
  
  /**
   * Resolves a text in three steps: the key 'command.subname' in the command's component catalog,
   * then the key subname in a catalog named after the command, then deflt. For command 'Save' from
   * component 'Tools', Title is looked up as 'Save.Title' in Tools, then as 'Title' in Save. A new
   * catalog is opened on every call.
   */
  private String getCommandMessage(String command,String locale,String subname,String deflt) {

    String result = null;
    CATMessageCatalog catalog = new CATMessageCatalog(_concatenation,locale);
    String component = getInfoFileName(command);
    if (component != null)
      result = catalog.get(component,command +"." +subname);
    if (result == null)
      result = catalog.get(command,subname);
    if (result == null)
      result = deflt;
    return result;
  }


  /**
   * Get the command title (using resource) from its ID.
   * @param command  the command ID which is used as the resource filename
   * @param language  the language
   * @param deflt     the default value to use
   * @return the command title
   */
  public String getCommandTitle(String command,String language,String deflt)   {
    // The four public text getters differ only in the subname they pass to getCommandMessage.
    return getCommandMessage(command,language,"Title",deflt);
  }

  
  /**
   * Get the command short help from its ID.
   * @param command  the command ID which is used as the resource filename
   * @param language  the language
   * @param deflt     the default value to use
   * @return the command short help
   */
  public String getCommandShortHelp(String command,String language,String deflt)   {
    return getCommandMessage(command,language,"ShortHelp",deflt);
  }

  
  /**
   * Get the command long help from its ID.
   * @param command  the command ID which is used as the resource filename
   * @param language  the language
   * @param deflt     the default value to use
   * @return the command long help
   */
  public String getCommandLongHelp(String command,String language,String deflt)   {
    return getCommandMessage(command,language,"LongHelp",deflt);
  }

  /**
   * Get the command keywords from its ID.
   * @param command  the command ID which is used as the resource filename
   * @param language  the language
   * @param deflt     the default value to use
   * @return the command keywords
   */
  public String getCommandKeyWords(String command,String language,String deflt)   {
    // The subname is KeyWords, so the component key is 'command.KeyWords'.
    return getCommandMessage(command,language,"KeyWords",deflt);
  }
}
