/*
 * Merges an ordered list of directory drivers into one source of users and groups, and keeps that
 * list and each driver's type in settings. init, or either ODT method, clears the live driver
 * list. It then refills it by reading each driver type's XML definition and building the named
 * class by reflection. Lookups check three built-in principals first, then the drivers in list
 * order. The static helpers rewrite the percent-separated order and the per-driver keys under
 * CATPOManager, and change the live list only at the next init.
 */
package com.lanvebex.catjsystem.catjsypo;

import com.lanvebex.catjsystem.CATSecurityID;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class CATPO extends CATServer
{
  /**
   * Return administrator identity.
   */
  public CATSecurityID getAdministrator()
  {
    return _administrator;
  }

  /**
   * Return anonymous identity.
   */
  public CATSecurityID getAnonymous()
  {
    return _anonymous;
  }

  /**
   * Return everybody identity.
   */
  public CATSecurityID getEverybody()
  {
    return _everybody;
  }

  /**
   * Return a user from a login name, using the current authentication environment.
   *@param iLogin User login name.
   *@return User found in the drivers
   */
  public CATIUser getUserFromLogin(String iLogin)
  {
   // Check for special users
   if (iLogin == null)
     return _anonymous;
   // The three built-in principals are matched before any driver, so a driver user with the same
   // login as one of them is never returned from here.
   if (_anonymous._login.equals(iLogin))
     return _anonymous;
   if (_administrator._login.equals(iLogin))
     return _administrator;
   if (_everybody._login.equals(iLogin))
     return _everybody;
   // Drivers are asked in the order they were loaded; the first non-null answer wins, and null
   // means no driver knows the login.
   Enumeration en = _drivers.elements();
   CATIUser user;
   CATIPODriver driver;

   while (en.hasMoreElements()) {
     driver = (CATIPODriver) en.nextElement();
     user = driver.getUserFromLogin(iLogin);
     if (user != null)
       return user;
   }
   return null;
  }

  /**
   * Return a user from a user ID, using the current authentication environment.
   *@param userID User ID
   *@return User found in the drivers
   */
  public CATIUser getUserFromID(String userID)
  {
   if (userID == null)
     return _anonymous;
   // Same precedence as the login lookup, but matched on the built-in principals' IDs.
   if (_anonymous._id.equals(userID))
     return _anonymous;
   if (_administrator._id.equals(userID))
     return _administrator;
   if (_everybody._id.equals(userID))
     return _everybody;
   Enumeration en = _drivers.elements();
   CATIUser user;
   CATIPODriver driver;

   while (en.hasMoreElements()) {
     driver = (CATIPODriver) en.nextElement();
     user = driver.getUserFromID(userID);
     if (user != null)
       return user;
   }
   return null;
  }

  /**
  * Return IDs of groups that were found to be parent of the given user in the user directories
  *@param  iUser User identity
  *@return List of group ids. This list will contain Everybody if no group was found.
  */
  public ArrayList getGroupIDsFromUser(CATIUser iUser) {
   // A null user yields an empty list, not Everybody; the Everybody fallback applies only to a
   // non-null user.
   ArrayList vGroups = new ArrayList();
   if (iUser != null) {

     // First parse listing and check if already exists
     String login = iUser.getLogin();
     Enumeration en = _drivers.elements();
     CATIPODriver driver;
     Enumeration userGroupsEnum;

     while (en.hasMoreElements()) {
       driver = (CATIPODriver) en.nextElement();
       userGroupsEnum = driver.getGroupsFromLogin(login);
       if (userGroupsEnum != null) {
         while (userGroupsEnum.hasMoreElements()) {
           // IDs from all drivers are merged without duplicates by a linear scan, keeping
           // first-seen order; e.g. driver A giving {g1,g2} and driver B giving {g2,g3} yields
           // [g1,g2,g3].
           String groupID = ((CATIGroup)userGroupsEnum.nextElement()).getID();
           boolean found = false;
           for(int i=0; i < vGroups.size(); i++ ) {
             String savedID = (String) vGroups.get(i);
             if (groupID.equals(savedID)) {
               found = true;
               break;
             }
           }
           if (!found) {
             vGroups.add(groupID);
           }
         }
       }
     }
     if (vGroups.size() == 0) {
       _trace.traceText("No groups defined => add Everybody");
       vGroups.add(_everybody.getID());
     }
   }
   return vGroups;
  }

 /**
 * Return user logins found in the drivers.
 */
 public Enumeration getUserLogins()
 {
  // Despite the method name, the enumeration yields CATIUser objects, one per distinct login, not
  // login strings.
  _trace.traceEntry("CATPO.getUsers",null);
  Enumeration en = null;

  // First parse listing and check if already exists
  Hashtable allUsers = new Hashtable();
  int       cnt=0;
  String    login;
  en = _drivers.elements();
  CATIUser user;
  CATIPODriver driver;
  Enumeration userEnum;

  _trace.traceText("listing drivers...");
  while (en.hasMoreElements()) {
   driver = (CATIPODriver) en.nextElement();
   _trace.traceText("checking with driver "+driver);
   userEnum = driver.getUsers();
   if (userEnum != null) {
     while (userEnum.hasMoreElements()) {
       user = (CATIUser) userEnum.nextElement();
       login = user.getLogin();
       _trace.traceText("found user login="+login);
       // When two drivers report the same login, the user from the earlier driver is kept; the
       // Hashtable leaves the returned order unspecified.
       if (allUsers.get(login) == null) {
         allUsers.put(login, user);
         cnt++;
       }
     }
   }
  }
  en = allUsers.elements();
  _trace.traceExit("CATPO.getUsers",en);
  return en;
 }

 /**
 * Return groups found in the drivers.
 * Return everybody if no groups are found.
 */
 public Enumeration getGroups()
 {
  _trace.traceEntry("CATPO.getGroups",null);
  Enumeration en = null;
  
  // First parse listing and check if already exists 
  Hashtable allGroups = new Hashtable();
  int       cnt=0;
  String    groupID;
  en = _drivers.elements();
  CATIGroup group;
  CATIPODriver driver;
  Enumeration groupEnum;

  _trace.traceText("listing drivers...");
  while (en.hasMoreElements()) {
   driver = (CATIPODriver) en.nextElement();
   _trace.traceText("checking with driver "+driver);
   groupEnum = driver.getGroups();
   if (groupEnum != null) {
     while (groupEnum.hasMoreElements()) {
       group = (CATIGroup) groupEnum.nextElement();
       groupID = group.getID();
       _trace.traceText("found groupid="+groupID);
       // Driver groups whose ID is the literal Everybody are skipped so the built-in Everybody
       // principal, added below, appears exactly once.
       if (!groupID.equals("Everybody"))
         if (allGroups.get(groupID) == null) {
           allGroups.put(groupID, group);
           cnt++;
         }
     }
   }
  }
  if (cnt > 0) {
    // Capacity is the number of distinct driver groups plus one slot for Everybody, which is
    // placed first.
    Vector groups = new Vector(cnt+1);
    groups.addElement(_everybody);
    groupEnum = allGroups.elements();
     while (groupEnum.hasMoreElements())
      groups.addElement(groupEnum.nextElement());
    en = groups.elements();
  } else { 
    // With no driver groups the result is a single-element enumeration holding the built-in
    // Everybody principal.
    _trace.traceText("no group defined => return dummy 'EveryBody' group");
    Vector groups = new Vector();
    groups.addElement(_everybody);
    en = groups.elements();
  }
  _trace.traceExit("CATPO.getGroups",en);
  return en;
 }


 /**
 * Initialize all parameters for directory access.
 * Will register all drivers found in the settings.
 */
 public void init(CATEnvironment iEnv)
 {
  _trace.traceEntry("CATPO.init",new Object[] {iEnv});
  // The list is cleared first so a repeated init replaces the drivers instead of appending
  // duplicates.
  _drivers.removeAllElements();

  CATSetting  setting = new CATSetting(iEnv,false);

  // Each configured name is loaded with the type stored for it; a driver that fails to load is
  // simply absent from the list while the rest still load.
  String[] drivers = getDriversOrder(setting);
  for (int i=0; i<drivers.length; i++)
    loadClasses(iEnv, drivers[i], getDriverType(setting, drivers[i]));
  _trace.traceExit("CATPO.init",null);
 }

 /**
  *  Switch to ODT mode
  */
  public void switchODTMode(String globalPOFilePath, CATEnvironment iEnv)
  {
    // Clears the loaded drivers and loads only one, named FirstImport, of type Import.
    _drivers.removeAllElements();
    
    ODTMode = true;
    loadClasses(iEnv, "FirstImport", "Import");
  }
  
  /**
  * Get value of ODTMode.
  */
  public boolean getODTMode()
  {
    return ODTMode;
  }
  
  /**
  *  Run ODT mode
  */
  public void runODTMode(String driverFilePath, CATEnvironment iEnv)
  {
    _drivers.removeAllElements();
    
    ODTMode = true;
    
    // The given path is passed as the driver name, so the File-type driver receives it as its
    // second constructor argument.
    loadClasses(iEnv, driverFilePath, "File");
  }

  public Enumeration getDrivers()
  {
    _trace.traceEntry("CATPO.getDrivers", null);
    Enumeration drivers = _drivers.elements();
    _trace.traceExit("CATPO.getDrivers", drivers);
    return drivers;
  }


  private void loadClasses(CATEnvironment iEnv, String driverName, String driverType)
  {
    _trace.traceEntry("CATPO.loadClasses", new Object[] { iEnv, driverName, driverType });
    // Without an install path no definition can be located, so this driver is skipped with a
    // message on standard error rather than an exception.
    String installPath = iEnv.getValue("CATInstallPath", null);
    if (installPath == null) {
      System.err.println("Parameter CATInstallPath not set, init failed.");
      return;
    }

    // The definition file is chosen by type, not by driver name: type File looks for
    // resources/podriver/File.XMLPODriver under the install path.
    File xmlFile = CATUtilities.searchFile(installPath, "resources/podriver/" + driverType + ".XMLPODriver");
    if (xmlFile == null) {
      _trace.traceText("No XML definition file found for type " + driverType);
      return;
    }
    CATXMLNode node = CATXMLNode.createNode(xmlFile);
    if (node == null) {
      _trace.traceText("Failed to parse XML definition file " + xmlFile);
      return;
    }
    String className = node.getAttr("Class", null);
    _trace.traceText("className: " + className);
    if (className == null) {
      _trace.traceText("Invalid XML definition file " + xmlFile);
    }
    try
    {
      // Only the first public constructor is used, and it must accept (CATPO, String driver name,
      // CATEnvironment); getConstructors gives no guaranteed order, so a driver class needs
      // exactly one public constructor for this to be reliable.
      Constructor[] constructors = Class.forName(className).getConstructors();
      Object[] args = { this, driverName, iEnv };
      _trace.traceText("Constructor[]: " + constructors[0].toString());
      _trace.traceText("Register PO driver [" + driverType + "]\t");
      // A driver is added only after its constructor returns normally, so a constructor that
      // throws leaves the list unchanged.
      _drivers.addElement(constructors[0].newInstance(args));
    }
    catch (ClassNotFoundException e)
    {
      _trace.traceText("Failed to register P&O Driver [" + driverType + "] - Class not found: " + className);
    }
    catch (Throwable e)
    {
      // Every other failure, including an exception thrown inside the driver constructor, is
      // traced and swallowed so init can go on to the next driver.
      _trace.traceText("Failed to register P&O Driver [" + driverType + "]");
      e.printStackTrace();
    }
    _trace.traceExit("CATPO.loadClasses", null);
  }


  // List of the drivers
  private Vector _drivers = new Vector();
  
  /**
   * Set to true by switchODTMode and runODTMode; nothing in this class sets it back to false, and
   * getODTMode reports it.
   */
  private boolean ODTMode = false;
  // Extension of driver definition files.
  private final static String XMLPODriver		= ".XMLPODriver";

  // Internal Ids of principals.
  private User _administrator = new User("Administrator", "Administrator", "Administrator");
  /**
   * Unlike the other two principals, Everybody is static and package-visible, so all instances and
   * classes in this package share one object.
   */
  static User _everybody = new User("Everybody", "Everybody", "Everybody");
  private User _anonymous = new User("Anonymous", "Anonymous", "Anonymous");

 public static String getDriverType(CATSetting iSetting, String driverName)
 {
  try {
    // ImportFromWAS maps to type Import without consulting settings, which keeps the default order
    // from getDriversOrder loadable even when no type was stored.
    if (driverName.equals("ImportFromWAS")) {
      return "Import";
    }
   // Other names read key D.<name> in section CATPOManager, e.g. driver Corp reads D.Corp; a
   // missing key yields the empty default, while a settings error yields null.
   return iSetting.getString("CATPOManager", "D." + driverName, "");
  } catch (CATSettingException e) {
	   return null;
  }
 }
  
 public static String[] getDriversOrder(CATSetting iSetting)
 {
  _trace.traceEntry("CATPO.getDriversOrder",new Object[] {iSetting});
  String[] drivers=null;
   boolean  found = false;
  try {
     // The order is a percent-separated list, e.g. Corp%Local gives {Corp, Local}; StringTokenizer
     // drops empty tokens, so Corp%%Local gives the same two names.
     String order = iSetting.getString("CATPOManager", "Order", "");
     StringTokenizer st = new StringTokenizer(order,"%");
     drivers = new String[st.countTokens()];
     int i = 0;
     while (st.hasMoreTokens()) {
      drivers[i++] = st.nextToken();
     }
     if (drivers.length != 0) found = true;
  } catch (CATSettingException e) {
    e.printStackTrace();
  }
  
  // An empty or unreadable order falls back to the single built-in ImportFromWAS driver, so the
  // result is never null or empty.
  if (!found)
    drivers = new String[] {"ImportFromWAS"};
  
  if (_trace.isTracing(0)) {
      int size = drivers.length;
      if (size > 0) {
          for (int i = 0; i < size; i++)
              _trace.traceExit("CATPO.getDriversOrder["+i+"]=",drivers[i]);
      } else {
          _trace.traceExit("CATPO.getDriversOrder",drivers);
      }
  }
  return drivers;
 }

 public static boolean setDriversOrder(CATSetting iSetting,String[] iOrder)
 {
  _trace.traceEntry("CATPO.moveDriverBefore",new Object[] {iSetting,iOrder});
  String order="";
  // A null order stores an empty string, which getDriversOrder later reads as the ImportFromWAS
  // default.
  if (iOrder != null) {
    StringBuffer buf = new StringBuffer(30);
    for (int i=0; i<iOrder.length; i++) {
      if (i > 0)
        buf.append("%");
      buf.append(iOrder[i]);
    }
    order = buf.toString();
  }
  try {
    iSetting.setString("CATPOManager","Order",order,0);
  } catch (CATSettingException e) {
    e.printStackTrace();
    // False means the settings write threw; the exception is printed, not rethrown.
    return false;
  }
  return true;
 }
 
 public static boolean moveDriverBefore(CATSetting iSetting,String iDriverName)
 {
  _trace.traceEntry("CATPO.moveDriverBefore",new Object[] {iSetting,iDriverName});
  String[] drivers = getDriversOrder(iSetting);
  String toBeMoved;
  // Starting at index 1 means the first driver cannot move earlier; e.g. {A,B,C} with B becomes
  // {B,A,C}, while A or an unknown name returns false without writing.
  for (int i=1; i<drivers.length; i++)
    if (drivers[i].equals(iDriverName)) {
      toBeMoved     = drivers[i];
      drivers[i]    = drivers[i-1];
      drivers[i-1]  = toBeMoved;
      return setDriversOrder(iSetting,drivers);
    }
 return false;
 }

 public static boolean moveDriverAfter(CATSetting iSetting,String iDriverName)
 {
  _trace.traceEntry("CATPO.moveDriverAfter",new Object[] {iSetting,iDriverName});
  String[] drivers = getDriversOrder(iSetting);
  String toBeMoved;
  // Stopping one short of the end means the last driver cannot move later; e.g. {A,B,C} with B
  // becomes {A,C,B}.
  for (int i=0; i<drivers.length-1; i++)
    if (drivers[i].equals(iDriverName)) {
      toBeMoved     = drivers[i];
      drivers[i]    = drivers[i+1];
      drivers[i+1]  = toBeMoved;
      return setDriversOrder(iSetting,drivers);
    }
 return false;
 }
 
 public static void setDriver(CATSetting iSetting,String iDriverName, String iDriverType)
 {
  _trace.traceEntry("CATPO.setDriver",new Object[] {iSetting,iDriverName,iDriverType});
  try {
    // The type is written even when the driver is already listed, so setDriver also changes an
    // existing driver's type.
    iSetting.setString("CATPOManager","D."+iDriverName,iDriverType,0);
    String[] drivers = getDriversOrder(iSetting);
    for (int i=0; i<drivers.length; i++)
      if (drivers[i].equals(iDriverName))
        return;
    // Need to add it to the list
    String[] newDrivers = new String[drivers.length+1];
    System.arraycopy(drivers,0,newDrivers,0,drivers.length);
    // A new name is appended at the end; if no order was stored, the ImportFromWAS default is
    // persisted with it, e.g. ImportFromWAS%Corp.
    newDrivers[drivers.length] = iDriverName;
    setDriversOrder(iSetting,newDrivers);
  } catch (CATSettingException e) {
    e.printStackTrace();
  }
 }
 
 public static void removeDriver(CATSetting iSetting,String iDriverName)
 {
  _trace.traceEntry("CATPO.removeDriver",new Object[] {iSetting,iDriverName});
  try {
    // The driver's type key and the keys of both its LDAP and File sections are removed, whichever
    // kind the driver was.
    iSetting.delete("CATPOManager","D."+iDriverName,0);
    String sect = "PO_LDAP_"+iDriverName;
    iSetting.delete(sect,"Server",0);
    iSetting.delete(sect,"User",0);
    iSetting.delete(sect,"Password",0);
    iSetting.delete(sect,"RootDN",0);
    iSetting.delete(sect,"UserLoginAttr",0);
    iSetting.delete(sect,"UserNameAttr",0);
    iSetting.delete(sect,"GroupNameAttr",0);
    iSetting.delete(sect,"GroupNameAttr",0);
    iSetting.delete(sect,"RootDN",0);
    iSetting.delete(sect,"CacheTimeout",0);
    sect = "PO_File_"+iDriverName;
    iSetting.delete(sect,"Path",0);
    String[] drivers = getDriversOrder(iSetting);
    for (int i=0; i<drivers.length; i++) {
      if (drivers[i].equals(iDriverName)) {
        // Only the first occurrence is cut out; removing the last remaining name stores an empty
        // order, which reads back as the ImportFromWAS default.
        String[] newDrivers = new String[drivers.length-1];
        System.arraycopy(drivers,0,newDrivers,0,i);
        System.arraycopy(drivers,i+1,newDrivers,i,drivers.length-i-1);
        setDriversOrder(iSetting,newDrivers);
        break;
      }
    }
  } catch (CATSettingException e) {
    e.printStackTrace();
  }
 }
 


 /**
 * Returns names of available CATPODrivers
 */
 public static String[] getDriverNames(CATSession session) throws Exception
 {
  _trace.traceEntry("CATPO.getDriverNames",new Object[] {session});
  
  // Unlike loadClasses, a missing install path here is reported by throwing.
  String installPath = session.getEnv().getValue("CATInstallPath", null);
  if (installPath == null) {
    throw new Exception("Parameter CATInstallPath not set, init failed.");
  }
  
  // Lists the files ending in .XMLPODriver under resources/podriver of the install path.
  String[] ar = CATUtilities.searchFileNames(installPath, "resources/podriver", ".XMLPODriver");
  if(_trace.isDebugging()) {
  for (int i=0; i<ar.length; i++)
    _trace.traceText(" file["+i+"]="+ar[i]);
  }
  _trace.traceExit("CATPO.getDriverNames",ar);
  return ar;
 }

/** @nodoc */
 /// Trace is used for monitoring
 static CATIMonitor _trace = CATMonitorManager.get("PO");

}
