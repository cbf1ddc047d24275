/*
 * Loads, caches and returns record drivers by name, then uses them to convert between recorded
 * keys or key paths and criteria objects. A driver name may carry arguments after '@', split on
 * commas and passed to each driver call; only the part before '@' is used to find and cache the
 * driver. getDriver checks a cache, returns the caller for "self", or else finds an XML
 * description file under the install path, reads its Class attribute and instantiates that class
 * reflectively. getDriver reads the environment stored by init, so init must run before any driver
 * is fetched by a name that is neither cached nor "self". The criteria lookups log and return null
 * on failure, while the key lookups throw.
 */
package com.lanvebex.catjdialog.odt;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class CATRecordDriverManager extends CATServer {
  private static final String SUBDIR = "resources/odtdriver";
  private static final String EXTENSION = ".XMLRecordDriver";
  /**
   * Cached for names whose load failed, so later lookups return null without searching or
   * instantiating again; a plain null from the Hashtable instead means the name was never tried.
   */
  private static final Object NULLDRIVER = new Object();
  /**
   * Maps bare driver names (the text before '@') to driver instances or to NULLDRIVER.
   */
  private Hashtable _recordDrivers = new Hashtable();
  private CATEnvironment _env;

  /**
   * Only stores the environment and warns if CATInstallPath is absent; the install path is read
   * again on each uncached lookup rather than kept here.
   */
  public void init(CATEnvironment env) {
    _env = env;
    String CATInstallPath = env.getValue("CATInstallPath", null);
    if (CATInstallPath == null) {
      System.err.println("CATRecordDriverManager: Parameter CATInstallPath not set in environment, init failed.");
    }
  }

  /**
   * A driver that loads but implements only the other interface yields null with a warning, yet
   * stays cached under its name.
   */
  public CATIKeyRecordDriver getKeyDriver(String driverName, Object caller) {
    Object driverObj = getDriver(driverName, caller);
    if (driverObj == null) {
      System.err.println("CATRecordDriverManager: Warning. RecordDriver '"+driverName+"' not instantiated.");
      return null;
    }
    if (driverObj instanceof CATIKeyRecordDriver) {
      return (CATIKeyRecordDriver)driverObj;
    }
    System.err.println("CATRecordDriverManager: Warning. RecordDriver '"+driverName+"' is not of type CATIKeyRecordDriver.");
    return null;
  }
  
  public CATIKeyPathRecordDriver getKeyPathDriver(String driverName, Object caller) {
    Object driverObj = getDriver(driverName, caller);
    if (driverObj == null) {
      System.err.println("CATRecordDriverManager: Warning. RecordDriver '"+driverName+"' not instantiated.");
      return null;
    }
    if (driverObj instanceof CATIKeyPathRecordDriver) {
      return (CATIKeyPathRecordDriver)driverObj;
    }
    System.err.println("CATRecordDriverManager: Warning. RecordDriver '"+driverName+"' is not of type CATIKeyPathRecordDriver.");
    return null;
  }

  // Extract driver name
  private static String getOnlyName(String driverName) {
    // For "rows@a,b" this returns "rows"; a name without '@' is returned whole.
    int i = driverName.indexOf('@');
    if (i < 0) return driverName;
    return driverName.substring(0,i);
  }

  // Extract driver args
  // note: driverArgs are tokenized using ","
  public static String[] getDriverArgs(String driverName) {
    int i = driverName.indexOf('@');
    if (i < 0) return null;
    // For "rows@a,,b" the tokenizer skips the empty field and yields {"a","b"}; "rows@" and "rows"
    // both give null, so drivers can receive null arguments.
    StringTokenizer st = new StringTokenizer(driverName.substring(i+1),",");
    int count = st.countTokens();
    if (count == 0) return null;

    String[] driverArgs = new String[count];
    for (i=0; i<count; i++) {
      driverArgs[i]=st.nextToken();
    }
    return driverArgs;
  }

  // Get It
  private Object getDriver(String nameAndValues, Object caller) {
    String name = getOnlyName(nameAndValues);
    Object cachedDriver = _recordDrivers.get(name);
    // A cache hit short-circuits, and NULLDRIVER is turned back into null so a failed load is not
    // retried.
    if (cachedDriver != null) {
      return (cachedDriver==NULLDRIVER)?null:cachedDriver;
    }
    // "self" in any case returns the caller itself without caching, so the caller must implement
    // the requested driver interface or the typed getters reject it.
    if (name.equalsIgnoreCase("self")) {
      return caller;
    }
    // could not find a cached driver, let's try the instantiate it
    String CATInstallPath = _env.getValue("CATInstallPath", null);
    if (CATInstallPath == null) {
      System.err.println("CATRecordDriverManager: Parameter CATInstallPath not set in environment, could not get record driver '"+name+"'.");
    }
    else {
      // The file is searched as resources/odtdriver/<name>.XMLRecordDriver under the install path;
      // for "rows@x" that is rows.XMLRecordDriver.
      File driverXMLFile = CATUtilities.searchFile(CATInstallPath, SUBDIR+"/"+name+EXTENSION);
      if (driverXMLFile == null) {
        System.out.println("Could not find Record Driver description file : " + driverXMLFile);
      }
      else {
        CATXMLNode node = CATXMLNode.createNode(driverXMLFile);
        if (node == null) {
          System.out.println("Failed to parse Record Driver description file : " + driverXMLFile);
        }
        else {
          String driverClass = node.getAttr("Class", null);
          if (driverClass == null) {
            System.out.println("Invalid Record Driver description file : "  + driverXMLFile);
          }
          else {
            try {
              // Uses the class's no-argument constructor; only a successful instance is cached
              // under the bare name and returned.
              Object o = Class.forName(driverClass).newInstance();
              _recordDrivers.put(name, o);
              return o;
            } catch (NoClassDefFoundError t) {
              System.out.println("- Failed to instantiate RecordDriver [" + name + "] - Class not found " + t.getMessage());
            } catch (ClassNotFoundException t) {
              System.out.println("- Failed to instantiate RecordDriver [" + name + "] - Class not found " + driverClass);
            } catch (Throwable t) {
              System.out.println("- Failed to instantiate RecordDriver [" + name + "]");
              t.printStackTrace();
            }
          }
        }
      }
    }

    // Every failure path ends here, including a missing install path, so the name is cached as
    // failed and is not retried for the life of this manager.
    _recordDrivers.put(name, NULLDRIVER);
    return null;
  }

  /* Criteria from keys and paths */
  public Object[] getCriteriasFromKeys(CATDialog dialog, Object caller, String driverName, String[] keys) {
    // A null name means there is nothing to convert and returns null quietly, before the name is
    // parsed.
    if (driverName == null) {
      return null;
    }
    CATIKeyRecordDriver driver = getKeyDriver(driverName, caller);
    if (driver == null) {
      System.err.println("Warning: Could not get RecordDriver '"+driverName+"'. This event is recorded with key.");
      return null;
    }
    Object[] result = null;
    try {
      // Driver arguments are parsed again from the full name on every call.
      result = driver.getCriteriasFromKeys(getDriverArgs(driverName), dialog, keys);
      if (result != null) {
        return result;
      }
    } catch (Exception e) {
      System.err.println("Exception form RecordDriver '"+driverName+"': "+e.getMessage());
    }
    // A null result and an exception from the driver both fall through to this warning and a null
    // return, so the caller keeps the raw key.
    System.err.println("Warning: RecordDriver '"+driverName+"' couldn't get criteria from key '"+keys+"'. This event is recorded with key.");
    return null;
  }

  public Object[] getCriteriasFromKeyPaths(CATDialog dialog, Object caller, String driverName, String[][] keyPaths) {
    if (driverName == null) {
      return null;
    }
    CATIKeyPathRecordDriver driver = getKeyPathDriver(driverName, caller);
    if (driver == null) {
      System.err.println("Warning: Could not get RecordDriver '"+driverName+"'. This event is recorded with key.");
      return null;
    }
    Object[] result;
    try {
      result = driver.getCriteriasFromKeyPaths(getDriverArgs(driverName), dialog, keyPaths);
      if (result != null) {
        return result;
      }
    } catch (Exception e) {
      System.err.println("Exception form RecordDriver '"+driverName+"': "+e.getMessage());
    }
    System.err.println("Warning: RecordDriver '"+driverName+"' couldn't get criteria from key paths '"+keyPaths+"'. This event is recorded with key.");
    return null;
  }

  /**
   * Unlike the criteria lookups, the reverse conversions throw when the driver is missing or
   * returns null, and let driver exceptions propagate.
   */
  public String[] getKeysFromCriterias(CATDialog dialog, Object caller, String driverName, Object[] criterias) throws Exception {
    CATIKeyRecordDriver driver = getKeyDriver(driverName, caller);
    if (driver == null) {
      throw new Exception("Error: Could not get RecordDriver '"+driverName+"'.");
    }
    String[] result;
    result = driver.getKeysFromCriterias(getDriverArgs(driverName), dialog, criterias);
    if (result==null) {
      throw new Exception("Error: RecordDriver '"+driverName+"' could not retreive keys from criterias.");
    }
    return result;
  }

  /**
   * Same throw-on-failure rules as getKeysFromCriterias, applied to two-level key paths.
   */
  public String[][] getKeyPathsFromCriterias(CATDialog dialog, Object caller, String driverName, Object[] criterias) throws Exception {
    CATIKeyPathRecordDriver driver = getKeyPathDriver(driverName, caller);
    if (driver == null) {
      throw new Exception("Error: Could not get RecordDriver '"+driverName+"'.");
    }
    String[][] result;
    result = driver.getKeyPathsFromCriterias(getDriverArgs(driverName), dialog, criterias);
    if (result==null) {
      throw new Exception("Error: RecordDriver '"+driverName+"' could not retreive keys from criterias.");
    }
    return result;
  }
}
