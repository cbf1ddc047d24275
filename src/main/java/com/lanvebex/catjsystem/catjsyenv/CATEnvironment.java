package com.lanvebex.catjsystem.catjsyenv;

import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnString;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Management of a set of environment variables.
 * The variables of a set are stored in the "CATEnvironment" table
 * of the "JSystem" persistency connection.
 */

public class CATEnvironment {

    ////////////////////////////////////////////////////////////////////////////
    // Persistent mechanism
    ////////////////////////////////////////////////////////////////////////////
    private static final String EnvName = "EnvName";
    private static final String VarName = "VarName";
    private static final String Value = "Value";
    /**
     * One row per variable, keyed by set name and variable name; values longer than 1024
     * characters or names longer than 80 do not fit these columns.
     */
    private static CATTable _table = new CATTable("CATEnvironment", new CATColumn[] { 
            new CATColumnString(EnvName, 80), 
            new CATColumnString(VarName, 80), 
            new CATColumnString(Value, 1024) 
        });
    
    ////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////
    public static final String PERSISTENCY = "JSystem";
    /**
     * Separator used by getValues to split a value into sub-values.
     */
    public static final String VAR_SEPARATOR = ";";
    public static final String INSTALLPATH = "CATInstallPath";
	public static final String CATNLSTest="CATNlsTest";

    ////////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////////
    private String _envName;
    private Hashtable _listVarVal;

    ////////////////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////////////////
    /**
     * Creates a variables set from the database.
     * @param  envName The name of the variables set.
     * @exception CATEnvException If an error occurs during database access.
     * @see CATEnvironment#getList()
     */
    public CATEnvironment(String envName) throws CATEnvException {
        _envName = envName;
        // Loads the variables at construction, so a database error surfaces here as a
        // CATEnvException.
        reset();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Implemented methods
    ////////////////////////////////////////////////////////////////////////////
    /**
     * Accesses to the variables set name.
     * @return The variables set name.
     */
    public String getName() {
        return _envName;
    }

    /**
     * Accesses to the value of a variable.
     * The deprecated variable CATDialogResourcePath is redirected to CATInstallPath,
     * with a warning showing the caller.
     * @param  key The variable name.
     * @param  defaultValue The default value (if the variable doesn't exist).
     * @return The value of the variable if it exists, else the default.
     */
    public String getValue(String key, String defaultValue) {
        if (key.equals("CATDialogResourcePath"))
		{
			key = INSTALLPATH;
            System.err.println("WARNING: Environment variable CATDialogResourcePath deprecated, use CATInstallPath");                              
			// Throws and catches a local exception only to get the current stack trace, so the
			// caller of getValue can be printed with the deprecation warning.
			try{throw new Exception();} 
			catch(Exception e){
				StringWriter psw = new StringWriter();
				PrintWriter pw = new PrintWriter(psw);
				e.printStackTrace(pw);
				String mess=psw.toString();
				// The first trace line is the exception itself and the second is this method, so
				// the third line is the caller that used the deprecated name.
				StringTokenizer tok = new StringTokenizer(mess,"\n");
				if (tok.hasMoreTokens())
					tok.nextToken(); // exception;
				if (tok.hasMoreTokens())
					tok.nextToken(); // point to call
				if (tok.hasMoreTokens())
					{
					mess=tok.nextToken();
					mess.trim();
					System.err.println(mess);
					}
			}
		}
        // Throws a NullPointerException on a null key, because Hashtable rejects null keys.
        Object result = _listVarVal.get(key);
        if (result == null) {
            return defaultValue;
        }
        return (String)result;
    }

    /**
     * Sets the value of a variable.
     * @param  key The variable name.
     * @param  value The value of the variable.
     * To store the modifications use the {@link CATEnvironment#save save} method.
     * @see CATEnvironment#save
     */
    public void setValue(String key, String value) {
        _listVarVal.put(key, value);
    }

    /**
     * Gets the list of the available variables sets.
     * @return An array of the available variables sets.
     * Null if the result set ends before the announced count.
     */
    public static String[] getList() throws CATEnvException {
        CATResultSet result = CATPersistencyManager.getConnection(PERSISTENCY).group(
                _table,
                null,
                null,
                new String[] { EnvName }
            );
                               
        // The array is sized from the announced count before reading, so a shorter result set
        // returns null instead of a partly filled array.
        String[] list = new String[result.getCount()];
        for (int j = 0; j < list.length; j++) {
            // Returns without closing the result set.
            if (!result.next()) return null;
            list[j] = result.getString(EnvName);
        }
        result.close();
        return list;
     }

    /**
     * Deletes a variables set.
     * @param  envName The name of variables set.
     */
    public static void delEnv(String envName) throws CATEnvException {
        CATPersistencyManager.getConnection(PERSISTENCY).delete(
                _table,
                new String[] { EnvName }, 
                new Object[] { envName } 
            );
    }

    /**
     * Substitutes a sub-string pattern by another in all the values of the variables.
     * @param oldPattern The pattern to substitute.
     * @param newPattern The one to use instead.
     */
    public void substitute(String oldPattern, String newPattern) {
        Hashtable newList = new Hashtable();
        int idx = 0;
        // Builds a new table instead of updating the current one while it is being enumerated.
        for (Enumeration e = _listVarVal.keys(); e.hasMoreElements() ;) {
            String key = (String)e.nextElement();
            String value = (String)_listVarVal.get(key);

            /* Substitute oldPattern by newPattern */
            idx = 0;
            // The search resumes after the inserted text, so a replacement that contains the
            // pattern is not replaced again. For "a;b;" with ";" replaced by "::" the result is
            // "a::b::".
            while ((idx = value.indexOf(oldPattern, idx)) >= 0) {
                value = value.substring(0, idx) + newPattern + value.substring(idx + oldPattern.length());
                // An empty oldPattern matches at every index; with an empty newPattern idx never
                // advances and the loop does not end.
                idx += newPattern.length();
            }
            newList.put(key, value);
        }
        _listVarVal = newList;
    }

    /**
     * Save a variables set.
     * Saves the environment to database.
     * @return true.
     */
    public boolean save() throws CATEnvException {
        // Delete old values in DB
        delEnv(_envName);

        // Save new values
        Object row[][] = new Object[_listVarVal.size()][3];
        int idx = 0;
        for (Enumeration e = _listVarVal.keys() ; e.hasMoreElements() ;) {
            String key = e.nextElement().toString();
            String value = _listVarVal.get(key).toString();
            row[idx][0] = _envName;
            row[idx][1] = key;
            row[idx][2] = value;
            idx++;
        }
        CATPersistencyManager.getConnection(PERSISTENCY).insert(
            _table, 
            new String[] { EnvName, VarName, Value }, 
            row);
        return true;
    }

    /**
     * Resets an environment.
     * Reset the environment, loading from database.
     * @return true.
     */
    public boolean reset() throws CATEnvException {
        // The in-memory variables are thrown away before reloading, so unsaved changes are lost;
        // with a null name the set stays empty.
        _listVarVal = new Hashtable();
        if (_envName != null) {
            CATResultSet result = CATPersistencyManager.getConnection(PERSISTENCY).select(
                _table, 
                new String[] { EnvName }, 
                new Object[] { _envName }, 
                new String[] { VarName, Value } 
                );
            if (result != null) {
                while (result.next()) {
                    _listVarVal.put(result.getString(VarName), result.getString(Value));
                }
                result.close();
            }
        }
        return true;
    }

    /**
     * Splits a variable value into sub-values.
     * Sub-values are separated by {@link CATEnvironment#VAR_SEPARATOR};
     * empty sub-values are skipped.
     * @param  key The variable name.
     * @return The list of the sub-values of the variable. 
     */
    public String[] getValues(String key) {
        String value = (String)_listVarVal.get(key);
        if (value == null) {
            return new String[0];
        }

        Vector list = new Vector();
        int idx1 = 0;
        int idx2 = 0;
        // After each separator the value is cut just past it and the search starts again at 0, so
        // an empty piece (idx2 == 0) is skipped. For "a;;b;" the result is {"a", "b"}.
        while ((idx2 = value.indexOf(VAR_SEPARATOR, idx1)) >= 0) {
            if (idx2 > 0) {
                list.addElement(value.substring(0, idx2));
            }
            value = value.substring(idx2 + 1, value.length());
            idx1 = 0;
        }
        // Keeps the text after the last separator, unless it is empty.
        if (value.length() != 0) {
            list.addElement(value);
        }

        String[] array = new String[list.size()];
        list.copyInto(array);
        return array;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Other methods
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Accesses to the list of the variable names.
     * @return The list of the variable names.
     */
    public String[] getVariables() {
        Vector list = new Vector();
        for (Enumeration e = _listVarVal.keys(); e.hasMoreElements() ;) {
            list.addElement((String)e.nextElement());
        }
        String[] array = new String[list.size()];
        list.copyInto(array);
        return array;
    }

    /**
     * Deletes a variable.
     * @param  key The name of the variable to destroy.
     */
    public void delVariable(String key) {
        // Removing a key that is missing is a no-op either way; the check only avoids the call.
        if (_listVarVal.containsKey(key)) {
            _listVarVal.remove(key);
        }
    }
}
