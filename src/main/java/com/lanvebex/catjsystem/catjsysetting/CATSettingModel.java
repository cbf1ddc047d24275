/*
 * Keeps an in-memory cache of settings for each repository name and user. It loads a user's
 * settings from eight per-type database tables on first read and writes them back on save. The
 * cache maps repository name to a Hashtable from user name to a Hashtable of setting name to
 * value. The outer map is locked while a repository entry is found or created, and each
 * repository's table is locked while a user entry is found, loaded or removed. A null value is
 * stored as a private marker, which reads treat as absent and save turns into deletes in every
 * table. Stored rows are keyed by generated repository IDs rather than names, and a save drops the
 * user's entry so the next read reloads it.
 */
package com.lanvebex.catjsystem.catjsysetting;

import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnBlob;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnDouble;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnFloat;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnInteger;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnLong;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnShort;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnString;
import com.lanvebex.catjsystem.catjsypersistency.CATConnection;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Cache.
 * 
 */
public class CATSettingModel
{
    //---------------------------------------------------------------------------------
    // Cache
    //---------------------------------------------------------------------------------
    /**
     * Get settings cache.
     */
    public static CATSettingModel getCache()
    {
        // Creates the shared instance on the first call and returns that same object afterwards,
        // so every caller of getCache works on one _repositories map.
        if (_cache==null)
        {
            _cache = new CATSettingModel();
        }

        return _cache;
    }

    /**
     * Get setting value.
     */
    public Object getAttribute(String  aRepositoryName, // -> Repository name
                        String  aUserName,       // -> User name
                        String  aAttributeName)  // -> Attribute name
    {
        // The settings cache is a Hashtable of Maps. 
        // The Hashtable key is the repositoryName/userName.
        // The Map keys are the settings names.

        // Get Map
        Hashtable setting = null;
        // The outer map is locked only long enough to find or create the repository's table; the
        // user-level work below locks that inner table, so work on one repository doesn't hold up
        // another.
        synchronized (_repositories)
        {
            setting = (Hashtable) _repositories.get(aRepositoryName);
            if (setting==null)
            {
                setting = new Hashtable();
                _repositories.put(aRepositoryName, setting);
            }
        }

        // Get all Map values
        Object value = null;
        // This lock is held across loadRepo, so two first reads of the same user load the database
        // once and the second caller finds the cached table. When loadRepo finds no rows at all,
        // it returns null and an empty table is cached, so later reads don't query the database
        // again.
        synchronized (setting)
        {
            value = setting.get(aUserName);
            if (value==null)
            {
                value = loadRepo(aRepositoryName, aUserName);
                if (value==null)
                {
                    value = new Hashtable(); 
                }
                setting.put(aUserName, value);
            }
        }

        // Get this value
        if (value instanceof Hashtable)
        {
            Object val =  ((Hashtable) value).get(aAttributeName);
            // A null passed to setAttribute is kept as _deleted until saved and is reported here
            // as absent. For example, setAttribute(r,u,"a",null) followed by getAttribute(r,u,"a")
            // gives null even while the database still holds "a".
            if (val==_deleted)
            {
                return null;
            }
            else
            {
                return val; 
            }
        }

        // Reached only when the cached user entry is not a Hashtable.
        return null;
    }

    /**
     * Get setting names.
     */
    public Enumeration getAttributeNames(String  aRepositoryName, // -> Repository name
                                  String  aUserName,       // -> User name
                                  boolean aSave)           // -> Load the settings if not cached ?
    {
        // The settings cache is a Hashtable of Maps. 
        // The Hashtable key is the repositoryName/userName.
        // The Map keys are the settings names.

        // Get Map
        Hashtable setting = null;
        synchronized (_repositories)
        {
            setting = (Hashtable) _repositories.get(aRepositoryName);
            if (setting==null)
            {
                setting = new Hashtable();
                _repositories.put(aRepositoryName, setting);
            }
        }

        // Get all Map values
        Object value = null;
        synchronized (setting)
        {
            value = setting.get(aUserName);
            if (value==null)
            {
                // When aSave is false, a missing user entry is neither loaded nor created, and the
                // method falls through to the empty enumeration at the end.
                if (aSave)
                {
                    value = loadRepo(aRepositoryName, aUserName);
                    if (value==null)
                    {
                        value = new Hashtable(); 
                    }
                    setting.put(aUserName, value);
                }
            }
        }

        // Get setting names
        if (value instanceof Hashtable)
        {
            Hashtable       vals = (Hashtable) value;
            // Names are copied into a new Vector and _deleted entries are skipped, so later
            // changes to the cached table don't show through the returned enumeration.
            Vector          name = new Vector(vals.size());
            Enumeration     keys = vals.keys();
            while (keys.hasMoreElements())
            {
                Object key = keys.nextElement();
                if (vals.get(key)!=_deleted)
                {
                    name.addElement(key); 
                }
            }
            return name.elements();
        }

        // Default return empty vector
        return (new Vector()).elements();
    }

    /**
     * Get retrieved value type.
     */
    public int getAttributeType(String aRepositoryName, // -> Repository name
                         String aUserName,       // -> User name
                         String aAttributeName)  // -> Attribute name
    {
        // Goes through getAttribute, so this call may load the user's settings from the database.
        // getAttribute already maps _deleted to null, so the marker test below only repeats that
        // check.
        Object value = getAttribute(aRepositoryName, aUserName, aAttributeName);

        if (value==null || value==_deleted)
        {
            return -1; // unknown
        }
        else
        {
            if (value instanceof String)
            {
                return CATSetting.AttributeTypeString;
            }
            else
            if (value instanceof Integer)
            {
                return CATSetting.AttributeTypeInteger;
            }
            else
            if (value instanceof Boolean)
            {
                return CATSetting.AttributeTypeBoolean;
            }
            else
            if (value instanceof Short)
            {
                return CATSetting.AttributeTypeShort; 
            }
            else
            if (value instanceof Long)
            {
                return CATSetting.AttributeTypeLong; 
            }
            else
            if (value instanceof Double)
            {
                return CATSetting.AttributeTypeDouble; 
            }
            else
            if (value instanceof Float)
            {
                return CATSetting.AttributeTypeFloat; 
            }
            else
            if (value instanceof byte[])
            {
                // Byte arrays are the values kept in the array table, and they are reported as the
                // XML type.
                return CATSetting.AttributeTypeXML; 
            }
        }
        // A value of any other class gives -1, for example one stored through setAttribute with an
        // unlisted type.
        return -1; // unknown
    }

    /**
     * Get attribute lock status; locks are not managed, always unlocked.
     */
    public int getAttributeLock(String aRepositoryName, // -> Repository name
                         String aUserName,       // -> User name
                         String aAttributeName)  // -> Attribute name
    {
        return CATSetting.AttributeNotLocked;
    }

    /**
     * Set retrieved value.
     */
    public void setAttribute(String aRepositoryName, // -> Repository name
                      String aUserName,       // -> User name
                      String aAttributeName,  // -> Attribute name
                      Object aAttributeValue) // -> Attribute value
    {
        // The settings cache is a Hashtable of Maps. 
        // The Hashtable key is the repositoryName/userName.
        // The Map keys are the settings names.

        // Get Map
        Hashtable setting = null;
        synchronized (_repositories)
        {
            setting = (Hashtable) _repositories.get(aRepositoryName);
            if (setting==null)
            {
                setting = new Hashtable();
                _repositories.put(aRepositoryName, setting);
            }
        }

        // Get Map
        Object value = null;
        synchronized (setting)
        {
            value = setting.get(aUserName);
            // If the user has no cached entry, an empty table is created without reading the
            // database. Reads through this cache then see only values set since then, until save
            // or invalidate drops the entry.
            if (value==null)
            {
                value = new Hashtable();
                setting.put(aUserName, value);
            }
        }

        // Set Map value
        if (aAttributeValue!=null)
        {
            ((Hashtable) value).put(aAttributeName, aAttributeValue);
        }
        else
        {
            ((Hashtable) value).put(aAttributeName, _deleted);
        }
    }

    /**
     * Load all settings. 
     */
    private Object loadRepo (String aRepositoryName, String aUserName)
    {
        _trace.println ("Load: "+aRepositoryName+"/"+aUserName);

        // Stays null until some table returns a row, so a user with no stored settings yields null
        // and the caller caches an empty table instead.
        Hashtable att = null;

        // Get the repository IDs
        String repo = getRepositoryID(aRepositoryName);

        // Read the database
        CATConnection conn = CATPersistencyManager.getConnection(PERSISTENCY);

        // Get the string attribute
        CATResultSet rs = null;
        // Each per-type query filters on repository ID and user name, and reads back the setting
        // value and its name.
        String[]     props = {RepositoryID, UserID};
        Object[]     vals = {repo, aUserName};
        String[]     sel = {Setting, Name};
        String       s;

        // Tables are read in the order string, int, boolean, double, array, float, short, long. If
        // one name has rows in several tables, the table read later overwrites the earlier value
        // in att.
        rs = conn.select(_CATSetAttrTypeString, props, vals, sel);
        while (rs.next())
        {
            if (att==null)
            {
                att = new Hashtable();
            }
            s = rs.getString(Setting);
            // A row with a null string value adds no entry.
            if (s!=null)
            {
                att.put(rs.getString(Name), s); 
            }
        }
        rs.close();
 
        // Get the int attribute
        CATResultSet rs1 = conn.select(_CATSetAttrTypeInt, props, vals, sel);
        while (rs1.next())
        {
            if (att==null)
            {
                att = new Hashtable();
            }
            att.put(rs1.getString(Name), new Integer(rs1.getInteger(Setting)));
        }
        rs1.close();

        // Get the boolean attribute
        CATResultSet rs2 = conn.select(_CATSetAttrTypeBoolean, props, vals, sel);
        while (rs2.next())
        {
            if (att==null)
            {
                att = new Hashtable();
            }
            // Booleans are stored as integers, and any nonzero value reads back as true.
            att.put(rs2.getString(Name), new Boolean(rs2.getInteger(Setting)!=0));
        }
        rs2.close();

        // Get the double attribute
        CATResultSet rs3 = conn.select(_CATSetAttrTypeDouble, props, vals, sel);
        while (rs3.next())
        {
            if (att==null)
            {
                att = new Hashtable();
            }
            // Double, float, short and long values are read as strings and parsed. A value that
            // doesn't parse throws out of loadRepo, and then nothing is cached for the user.
            att.put(rs3.getString(Name), new Double(rs3.getString(Setting)));
        }
        rs3.close();

        // Get the array attribute
        CATResultSet rs4 = conn.select(_CATSetAttrTypeArray, props, vals, sel);
        while (rs4.next())
        {
            if (att==null)
            {
                att = new Hashtable();
            }
            byte[] blob = rs4.getBytes(Setting);
            // A row with a null blob adds no entry.
            if (blob != null)
            {
                att.put(rs4.getString(Name), blob);
            }
        }
        rs4.close();

        // Get the float attribute
        CATResultSet rs5 = conn.select(_CATSetAttrTypeFloat, props, vals, sel);
        while (rs5.next())
        {
            if (att==null)
            {
                att = new Hashtable();
            }
            att.put(rs5.getString(Name), new Float(rs5.getString(Setting)));
        }
        rs5.close();

        // Get the short attribute
        CATResultSet rs6 = conn.select(_CATSetAttrTypeShort, props, vals, sel);
        while (rs6.next())
        {
            if (att==null)
            {
                att = new Hashtable();
            }
            att.put(rs6.getString(Name), new Short(rs6.getString(Setting)));
        }
        rs6.close();

        // Get the long attribute
        CATResultSet rs7 = conn.select(_CATSetAttrTypeLong, props, vals, sel);
        while (rs7.next())
        {
            if (att==null)
            {
                att = new Hashtable();
            }
            att.put(rs7.getString(Name), new Long(rs7.getString(Setting)));
        }
        rs7.close();

        return att;
    }


    /**
     * Save settings.
     */
    public void save(String aRepositoryName, // -> Repository name
              String aUserName)       // -> User name
    {
        _trace.println ("Save: "+aRepositoryName+"/"+aUserName);

        // Get Map
        Hashtable setting = null;
        // Only cached values are written, so nothing happens when the repository or the user has
        // no cached entry.
        synchronized (_repositories)
        {
            setting = (Hashtable) _repositories.get(aRepositoryName);
            if (setting==null)
            {
                return;
            }
        }

        // Get Map
        Object value = null;
        synchronized (setting)
        {
            value = setting.get(aUserName);
            if (value==null)
            {
                return;
            }
        }

        // Check value not null
        if (value==null)
        {
            return;
        }

        // Check value right type
        if (!(value instanceof Hashtable))
        {
            return;
        }

        // Save all settings
        Hashtable   settings = (Hashtable)value;
        // Resolving the ID stores a new repository ID when this name has none yet.
        String      repo = getRepositoryID(aRepositoryName);
        CATConnection conn = CATPersistencyManager.getConnection(PERSISTENCY);
        Object      val  = null;
        Enumeration keys = settings.keys();
        String      name = null;
        // key/ids select one row by repository ID, user and name, and data/datas describe the
        // single row to insert. These arrays are reused, and their name and value slots are
        // overwritten on each pass, so each delete and insert must be issued before the next
        // iteration.
        String[]    key = {RepositoryID, UserID, Name};
        Object[]    ids = {repo, aUserName, null};
        String[]    data = {RepositoryID, UserID, Name, Setting};
        Object [][] datas = {{repo, aUserName, null, null}};

        while (keys.hasMoreElements())
        {
            name = keys.nextElement().toString();
            val = settings.get(name);
            ids[2] = name;
            datas[0][2] = name;
            if (val instanceof Boolean)
            {
                // Booleans go to an integer column as 1 or 0, which matches the nonzero test in
                // loadRepo. Every other value, _deleted included, is passed as it is.
                datas[0][3] = new Integer (((Boolean)val).booleanValue()?1:0);
            }
            else
            {
                datas[0][3] = val;
            }

            // A deleted setting's type is unknown, so its name is deleted from all eight tables.
            if (val==_deleted)
            {
                conn.delete(_CATSetAttrTypeInt, key, ids);
                conn.delete(_CATSetAttrTypeString, key, ids);
                conn.delete(_CATSetAttrTypeBoolean, key, ids);
                conn.delete(_CATSetAttrTypeDouble, key, ids);
                conn.delete(_CATSetAttrTypeArray, key, ids);
                conn.delete(_CATSetAttrTypeFloat, key, ids);
                conn.delete(_CATSetAttrTypeShort, key, ids);
                conn.delete(_CATSetAttrTypeLong, key, ids);
            }
            else
            if (val instanceof String)
            {
                // Each type deletes its old row before inserting, so a repeated save replaces the
                // row rather than adding another. A row with the same name in another type table
                // is left in place, and a value of an unlisted class writes nothing.
                conn.delete(_CATSetAttrTypeString, key, ids);
                conn.insert(_CATSetAttrTypeString, data, datas);
            }
            else
            if (val instanceof Integer)
            {
                conn.delete(_CATSetAttrTypeInt, key, ids);
                conn.insert(_CATSetAttrTypeInt, data, datas);
            }
            else
            if (val instanceof Boolean)
            {
                conn.delete(_CATSetAttrTypeBoolean, key, ids);
                conn.insert(_CATSetAttrTypeBoolean, data, datas);
            }
            else
            if (val instanceof Double)
            {
                conn.delete(_CATSetAttrTypeDouble, key, ids);
                conn.insert(_CATSetAttrTypeDouble, data, datas);
            }
            else
            if (val instanceof byte[])
            {
                conn.delete(_CATSetAttrTypeArray, key, ids);
                conn.insert(_CATSetAttrTypeArray, data, datas);
            }
            else
            if (val instanceof Float)
            {
                conn.delete(_CATSetAttrTypeFloat, key, ids);
                conn.insert(_CATSetAttrTypeFloat, data, datas);
            }
            else
            if (val instanceof Short)
            {
                conn.delete(_CATSetAttrTypeShort, key, ids);
                conn.insert(_CATSetAttrTypeShort, data, datas);
            }
            else
            if (val instanceof Long)
            {
                conn.delete(_CATSetAttrTypeLong, key, ids);
                conn.insert(_CATSetAttrTypeLong, data, datas);
            }
        }

        // Remove from cache
        synchronized(setting)
        {
            // Dropping the user entry makes the next read reload what was just written.
            setting.remove(aUserName);
        }

        // Also remove from global cache
        getCache().invalidate(aRepositoryName, aUserName);
    }

    /**
     * Get repository ID
     */
    private static String getRepositoryID(String aRepositoryName)
    {
        // Enter in global lock to update the repositories/IDs
        synchronized (_idslock)
        {
            // The name-to-ID table is read from the repository table on first use. _idslock guards
            // that load and every later lookup or addition.
            if (_ids==null)
            {
                _trace.println ("Load Repository IDs");
    
                // Get all repositories
                _ids = new Hashtable();
                CATResultSet rs = CATPersistencyManager
                                  .getConnection(PERSISTENCY)
                                  .select(_CATSetRepo, 
                                                   null, 
                                                   null, 
                                                   new String[]{RepositoryID, Repository});
                while (rs.next())
                {
                    // Maps repository name to ID; when a name appears in several rows, the last
                    // row read wins.
                    _ids.put(rs.getString(Repository), 
                		     rs.getString(RepositoryID));
                }
                rs.close();
            }

            // Get repository ID
            String rep = (String)_ids.get(aRepositoryName);
            // An unknown name gets a new UUID string as its ID, which goes into the in-memory
            // table at once.
            if (rep == null)
            {
                // Create a new ID      
                rep = new CATUUID().toString();
                _ids.put(aRepositoryName, rep);
                _trace.println("New repository ID : " + aRepositoryName + "=" + rep);
    
                // Save all repository IDs
                _trace.println ("Save Repository IDs");
                String s = null;
                String r = null;
                // Builds one row per known repository, ID first and then name, matching the column
                // order given to insert. Every known repository is passed, not only the new one:
                // with A already stored and B new, two rows go to insert.
                String[][] objs = new String[_ids.size()][2];
                int        cpt = 0;
                Enumeration keys = _ids.keys();
                while (keys.hasMoreElements())
                {
                    s = keys.nextElement().toString();
                    r = _ids.get(s).toString();
                    objs[cpt][0] = r;
                    objs[cpt][1] = s;
                    cpt++;
                }

                CATPersistencyManager.getConnection(PERSISTENCY)
                                     .insert(_CATSetRepo, new String[]{RepositoryID, Repository}, objs);
            }
    
            // At end return the repository ID
            return rep;
        } 
    }

    /**
     * Delete memory references to setting simple user.
     */
    public void invalidate(String aRepositoryName, // -> Repository name
                           String aUserName)       // -> User name
    {
        // Removes only the user's entry; the repository's table stays in _repositories even when
        // it becomes empty.
        _trace.println ("Unload: "+aRepositoryName+"/"+aUserName);

        // Get Map
        Hashtable setting = null;
        synchronized (_repositories)
        {
            setting = (Hashtable) _repositories.get(aRepositoryName);
            if (setting==null)
            {
                return;
            }
        }

        // Get Map
        synchronized (setting)
        {
            if ( setting.get(aUserName)==null)
            {
                return;
            }

            // Clear value
            setting.remove(aUserName);
        }

    }

    //---------------------------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------------------------
    // Singleton cache
    private static CATSettingModel      _cache = null;

    // All repositories and users
    private Hashtable    _repositories = new Hashtable();

    // All referenced repositories IDs
    private static Hashtable  _ids  = null;
    /**
     * A static lock, so the static _ids table is guarded across every instance.
     */
    private static Object     _idslock = new Object();

    // Database model        
    private static final String    UserID     = "UserID";
    /**
     * These column names are shared by the table definitions and by every select, insert and
     * delete in this class.
     */
    private static final String    RepositoryID = "RepositoryID";
    private static final String    Name       = "Name";
    private static final String    Setting    = "Setting";
    private static final String    Repository = "Repository";

    // Deleted tag
    private static final Object _deleted = new Object();

    // Database table string Values
    private static CATTable _CATSetAttrTypeString = 
            new CATTable   ("CATSetAttrTypeString",
                            new CATColumn[] {new CATColumnString(UserID,80),
                                             new CATColumnString(RepositoryID,32),
                                             new CATColumnString(Name,80),
                                             new CATColumnString(Setting,32*8)});

    // Database table int values
    private static CATTable _CATSetAttrTypeInt = 
            new CATTable   ("CATSetAttrTypeInt",
                            new CATColumn[] {new CATColumnString(UserID,80),
                                             new CATColumnString(RepositoryID,32),
                                             new CATColumnString(Name,80),
                                             new CATColumnInteger(Setting)});

    // Database table double values
    private static CATTable _CATSetAttrTypeDouble = 
            new CATTable   ("CATSetAttrTypeDouble",
                            new CATColumn[] {new CATColumnString(UserID,80),
                                             new CATColumnString(RepositoryID,32),
                                             new CATColumnString(Name,80),
                                             new CATColumnDouble(Setting)});

    // Database table boolean values
    private static CATTable _CATSetAttrTypeBoolean = 
            new CATTable   ("CATSetAttrTypeBoolean",
                            new CATColumn[] {new CATColumnString(UserID,80),
                                             new CATColumnString(RepositoryID,32),
                                             new CATColumnString(Name,80),
                                             new CATColumnInteger(Setting)});

    // Database table array values
    private static CATTable _CATSetAttrTypeArray = 
            new CATTable   ("CATSetAttrTypeArray",
                            new CATColumn[] {new CATColumnString(UserID,80),
                                             new CATColumnString(RepositoryID,32),
                                             new CATColumnString(Name,80),
                                             new CATColumnBlob(Setting)});

    // Database table float values
    private static CATTable _CATSetAttrTypeFloat = 
            new CATTable   ("CATSetAttrTypeFloat",
                            new CATColumn[] {new CATColumnString(UserID,80),
                                             new CATColumnString(RepositoryID,32),
                                             new CATColumnString(Name,80),
                                             new CATColumnFloat(Setting)});

    // Database table short values
    private static CATTable _CATSetAttrTypeShort = 
            new CATTable   ("CATSetAttrTypeShort",
                            new CATColumn[] {new CATColumnString(UserID,80),
                                             new CATColumnString(RepositoryID,32),
                                             new CATColumnString(Name,80),
                                             new CATColumnShort(Setting)});

    // Database table long values
    private static CATTable _CATSetAttrTypeLong = 
            new CATTable   ("CATSetAttrTypeLong",
                            new CATColumn[] {new CATColumnString(UserID,80),
                                             new CATColumnString(RepositoryID,32),
                                             new CATColumnString(Name,80),
                                             new CATColumnLong(Setting)});

    // Database table repositories IDs
    private static CATTable _CATSetRepo = 
            new CATTable   ("CATSetRepo",
                            new CATColumn[] {new CATColumnString(RepositoryID,32),
                                             new CATColumnString(Repository,80)});

    // Not used
    private static CATTable _CATSetAttrLock =
            new CATTable   ("CATSetAttrLock",
                            new CATColumn[] {new CATColumnString(RepositoryID,32),
                                             new CATColumnString(Name,80),
                                             new CATColumnString(UserID,80)});

    /**
     * The persistence connection name used for every database call here.
     */
    static public final String PERSISTENCY = "JSystem";

    // Traces
     private static CATTrace _trace = CATTrace.getTrace("CATSettingModel");

}
