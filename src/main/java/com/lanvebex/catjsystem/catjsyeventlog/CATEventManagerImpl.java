package com.lanvebex.catjsystem.catjsyeventlog;

import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Implementation of the type CATEventManager.
 */
public class CATEventManagerImpl extends CATServer {

    /**
     * Shared trace for every manager instance.
     */
    private static CATIMonitor _trace = CATMonitorManager.get("EventLog");

    // Manager variables
    private boolean    _active;                  // activity
    private boolean    _defaultThematicsActivity;// activity of the manager default thematic
    private int        _defaultThematicsFilter;  // filter of the manager default thematic
    private boolean    _valid;                   // database successfully accessed
    private String     _connectionName;          // name of the connection

    // Settings    
    private CATSetting _setting;                // setting for the manager
    private String[]   _dbConnection;           // database connection
    
    // Other management
    private Hashtable  _thematics;              // thematics managed

	////////////////////////////////////////////////////////////////////////////
	// Constructors & destructor
	////////////////////////////////////////////////////////////////////////////
    /**
     * Empty constructor from server.
     */
    public CATEventManagerImpl() {
        _trace.traceText("Initilializing CATEventManagerImpl...");
        _active = false;
        _valid = false;
        _thematics = new Hashtable();
    }

	public void init(CATEnvironment env) {
		_trace.traceText("init");

		// Settings are read from the "EventLog" repository; any failure below is traced and leaves
		// the remaining defaults in place.
		_setting = new CATSetting(env, true);
		_connectionName = "EventLog";
		try {
			String connection = _setting.getString(
				getSettingRepository(),
				"DB_Connection",
				null
			);
			if (connection != null) {
				// The DB_Connection setting is a comma-separated list of driver parameters; save
				// writes it back in the same form.
				StringTokenizer tokenizer = new StringTokenizer(connection, ",");
				String driver[] = new String[tokenizer.countTokens()];
				for (int i = 0; i < driver.length; i++) {
					driver[i] = tokenizer.nextToken();
				}
				setConnectionDriver(driver);
			}
			_active = _setting.getBoolean(
				getSettingRepository(),
				"Activity",
				false
			);
			_defaultThematicsActivity = _setting.getBoolean(
				getSettingRepository(),
				"DefaultThematicsActivity",
				false
			);
			// The default 15 enables all four event type bits.
			_defaultThematicsFilter = _setting.getInt(
				getSettingRepository(),
				"DefaultThematicsFilter",
				15
			);
		}
		catch (Exception e) {
			_trace.traceException("init failed!", e);
		}
	}

	public void destroy() {
		_trace.traceText("destroy");

		_setting = null;
		_dbConnection = null;
		_valid = false;
	}

	/**
	 * Sets connection to the database table.
	 * Creates the persistency connection and checks it; the manager is
	 * valid only if the check succeeds.
	 * @param driver  connection parameters
	 */
	public void setConnectionDriver(String[] driver) {
		_trace.traceText("setConnectionDriver: " + toString(driver));

		_dbConnection = driver;
		try {
			// The manager is valid only when the connection can be created and checked; events are
			// not stored while it is invalid.
			CATPersistencyManager.createInstance(_connectionName, _dbConnection);
			CATPersistencyManager.getConnection(_connectionName).check();
			_valid = true;
		}
		catch (Exception e) {
			_valid = false;
			_trace.traceException("Couldn't intialize database:", e);
		}
	}

	/**
	 * Returns the database connection parameters used to access the tables.
	 * @return The connection parameters
	 */
	public String[] getConnectionDriver() {
		return _dbConnection;
	}

	/**
	 * Returns the connection name used for event log.
	 * @return The connection name
	 */
	public String getConnectionName() {
		return _connectionName;
	}

	/**
	 * Sets the global activity of the manager.
	 * @param a  activity of the manager (true-active, false-not active).
	 */
	public void setActive(boolean a) {
		_active = a;
	}

	/**
	 * Tests the global activity of the manager.
	 * @return the activity of the manager.
	 */
	public boolean isActive() {
		return _active;
	}

	/**
	 * Gets the global activity of the thematics.
	 * @return The activity of the default thematics.
	 */
	public boolean getDefaultThematicsGlobalActivity() {
		return _defaultThematicsActivity;
	}

	/**
	 * Sets the global activity of the thematics.
	 * @param activity  activity of the manager default thematic.
	 */
	public void setDefaultThematicsGlobalActivity(boolean activity) {
		_defaultThematicsActivity = activity;
	}

	/**
	 * Sets the activity of the type for the default thematics.
	 * The type bits are set in or removed from the default filter.
	 * @param type   thematic types.
	 * @param activate     true to activate, false to deactivate.
	 */
	public void setDefaultThematicsActivity(int type, boolean activate) {
		// Bits are set and cleared with masks, so bits outside type are never touched.
		if (activate) {
			_defaultThematicsFilter |= type;
		}
		else {
			_defaultThematicsFilter &= ~type;
		}
	}

	/**
	 * Tests the activity of the type.
	 * @param type  thematics type
	 * @return the activity of the type for default thematics
	 */
	public boolean getDefaultThematicsActivity(int type) {
		return (type & _defaultThematicsFilter) != 0;
	}

	public boolean isValid() {
		return _valid;
	}

	/**
	 * Returns a thematic.
	 * If it already exists the thematic is returned, else the
	 * thematic is created and registered on the fly.
	 * @param name   name of the thematic
	 * @return The thematic
	 */
	public CATIEventThematics getThematics(String name) {
		// Thematics are created on first request and then kept for the life of the manager, so
		// repeated names share one object.
		CATEventThematics thematics = (CATEventThematics) _thematics.get(name);
		if (thematics == null) {
			thematics = new CATEventThematics(this, name, _setting);
			_thematics.put(name, thematics);
		}
		return thematics;
	}

	/**
	 * Returns the list of the managed thematics.
	 * @return The enumeration of the thematics
	 */
	public Enumeration getThematics() {
		return _thematics.elements();
	}

    protected String getSettingRepository() {
        return "EventLog";
    }

	/**
	 * Saves the configuration settings.
	 */
	public void save() {
		 // manager values
		if (_setting == null) { return; }
		try {
			if (_dbConnection == null) {
				_setting.delete(getSettingRepository(), "DB_Connection", 0);
			}
			else {
				// Assumes at least one driver parameter; an empty array throws here.
				String connection = _dbConnection[0];
				for (int i = 1; i < _dbConnection.length; i++) {
					connection += "," + _dbConnection[i];
				}
				_setting.setString(getSettingRepository(), "DB_Connection", connection, 0);
			}
			_setting.setBoolean(getSettingRepository(), "Activity", _active, 0);

			// Thematics
			_setting.setBoolean    (getSettingRepository(), "DefaultThematicsActivity", _defaultThematicsActivity, 0);
			_setting.setInt    (getSettingRepository(), "DefaultThematicsFilter",   _defaultThematicsFilter, 0);
		}
		catch (Exception e) {
			_trace.traceException("setting storage failed!", e);
		}
		Enumeration items = _thematics.elements();
		while (items.hasMoreElements()) {
			CATEventThematics thematics = (CATEventThematics) items.nextElement();
			// Thematics are saved even when the manager values failed, then the repository is
			// written once.
			thematics.save(_setting);
		}
		// Write the settings repository
		try {
			_setting.saveRepo(getSettingRepository());
		}
		catch (Exception e) {
			_trace.traceException("save failed!", e);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// Internal methods
	////////////////////////////////////////////////////////////////////////////
	protected int getDefaultThematicsFilter() {
		return _defaultThematicsFilter;
	}

	/**
	 * Throws a NullPointerException on a null array.
	 */
	private static String toString(Object[] o) {
		StringBuffer result = new StringBuffer("{");
		for (int i = 0; i < o.length; i++) {
			if (i > 0) result.append(", ");
			result.append(o[i]+"");
		}
		result.append("}");
		return result.toString();
	}
}
