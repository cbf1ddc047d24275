package com.lanvebex.catjsystem.catjsyeventlog;

import com.lanvebex.catjsystem.CATDate;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTime;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnDate;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnInteger;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnShort;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnString;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnTime;
import com.lanvebex.catjsystem.catjsypersistency.CATJoinTable;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * In charge of one event storage.
 * One event must belong to one following types:
 * <ul><li>Error<li>Warning<li>Information<li>Statistics</ul>
 * <p>
 * Besides type, thematics, message and extension fields, the stored event carries:
 * <ul>
 * <li> a unique key,
 * <li> the date and time the event was created,
 * <li> the user name and the session id, if known,
 * <li> the host name of the server, if it can be retrieved,
 * <li> duration and elapsed time for lasting events.
 * </ul>
 * <p>
 * <b>Roles:</b><br>
 * Represent an event: carry every variable field defining it.
 * @see CATEventManager
 */
public class CATEvent implements CATIEvent {
  protected long _startTime;
  protected short _type;
  private String _msg;
  private Hashtable _fields;
  private CATEventThematics _thematics;
  private CATSession _session;

	////////////////////////////////////////////////////////////////////////////
	// Database management
	////////////////////////////////////////////////////////////////////////////
	public static class CATColumnEnum extends CATColumnShort {
		public CATColumnEnum(String name) {
			super(name);
		}
		public CATColumnEnum(String name, String[] items, short[] values) {
			super(name);
			_items = items;
			_values = values;
		}
		public void setEnum(String[] items, short[] values) {
			_items = items;
			_values = values;
		}
		public String[] getItems() {
			return _items;
		}
		public Short getValue(String item) {
			// Throws a NullPointerException if no enum was set through the constructor or setEnum.
			for (int i = 0; i < _items.length; i++) {
				if (_items[i].equals(item)) {
					return new Short(_values[i]);
				}
			}
			// Null when the item is unknown, so callers must check before unboxing.
			return null;
		}
		public String getItem(short value) {
			for (int i = 0; i < _values.length; i++) {
				if (_values[i] == value) {
					return _items[i];
				}
			}
			return null;
		}
		private String[] _items;
		private short[] _values;
	}

	private static CATTable _staticTable;
	private static String _staticTableFields[];
	private static CATTable _extTable;
	private static String _extTableFields[];
	private static CATTable _joinTable;

	private final static int KeyLength = 40;
	private final static String KeyName = "Key";
	private final static String ExtVarName = "Name";
	private final static String ExtValName = "Value";

	static {
		// The Type column stores bit values (ERROR 1, WARNING 4, INFORMATION 2, STATISTICS 8), so
		// types can be combined in a filter mask; the default filter 15 enables all four.
		_staticTable = new CATTable("EventStatic", new CATColumn[] {
			new CATColumnString ("Key",       KeyLength), // uuid
				new CATColumnEnum   ("Type",      new String[] {
			"ERROR",       "WARNING",       "INFORMATION",       "STATISTICS" },
			new short[] {   1,              4,                2,                 8 }),
				new CATColumnString ("Thematics", 20),
				new CATColumnDate   ("Date"),
				new CATColumnTime   ("Time"),
				new CATColumnString ("Username",  30),
				new CATColumnString ("SessionID", 40),
				new CATColumnString ("Server",    20),
				new CATColumnInteger("Duration"),
				new CATColumnInteger("Elapsed"),
				new CATColumnString ("Message",   80)
		});
		// The join table holds every static column plus the extension columns except the
		// duplicated key, hence two extra slots.
		CATColumn[] columns = new CATColumn[_staticTable.getColumns().length + 2];
		_staticTableFields = new String[_staticTable.getColumns().length];
		for (int i = 0; i < _staticTable.getColumns().length; i++) {
			_staticTableFields[i] = _staticTable.getColumns()[i].getName();
			columns[i] = _staticTable.getColumns()[i];
		}

		_extTable = new CATTable("EventExt", new CATColumn[] {
			new CATColumnString (KeyName,     KeyLength), // same uuid as above
				new CATColumnString (ExtVarName,  20),
				new CATColumnString (ExtValName,  80)
		});
		_extTableFields = new String[_extTable.getColumns().length];
		for (int i = 0; i < _extTable.getColumns().length; i++) {
			_extTableFields[i] = _extTable.getColumns()[i].getName();
		}
		// Starts at 1 to skip the extension key, which joins on the static key instead.
		for (int loop = 1; loop < _extTable.getColumns().length; loop++) {
			columns[_staticTable.getColumns().length + loop - 1] = _extTable.getColumns()[loop];
		}

		// Joins the static Key column with the extension Key column, so extension rows belong to
		// the event that has the same uuid.
		CATColumn[][] keys = { { _staticTable.getColumns()[0], _extTable.getColumns()[0] } };
		_joinTable = new CATJoinTable("EventJoin", columns, null, keys, _staticTable);
	}

	/**
	 * Returns the persistent description of the static storage table for events.
	 * @return The table
	 */
	public static CATTable getStaticTableDef() {
		return _staticTable;
	}

	/**
	 * Returns the persistent description of the extension storage table for events.
	 * @return The table
	 */
	public static CATTable getExtensionTableDef() {
		return _extTable;
	}

	/**
	 * Returns the persistent description of the joint table (static and extension) for events.
	 * @return The table
	 */
	public static CATTable getJoinTableDef() {
		return _joinTable;
	}

	/**
	 * Returns table column corresponding to a static field.
	 * @return The column, null if the field is not static
	 */
	public static CATColumn getStaticColumn(String fieldName) {
		for (int i = 0; i < _staticTable.getColumns().length; i++) {
			if (_staticTable.getColumns()[i].getName().equals(fieldName)) {
				return _staticTable.getColumns()[i];
			}
		}
		return null;
	}

	/**
	 * Returns list of static fields.
	 */
	public static String[] getStaticTableFields() {
		return _staticTableFields;
	}

	/**
	 * Returns list of extension fields.
	 */
	public static String[] getExtensionTableFields() {
		return _extTableFields;
	}

	/**
	 * Returns list of extension fields import from database.
	 */
	public static String[] getExtensionFields(String connection) {
		Vector list = new Vector();
		// Groups extension rows by name, so each extension field name appears once.
		CATResultSet cursor =
			CATPersistencyManager.getConnection(connection).group(
				_extTable,
				new String[] { },
				new Object[] { },
				new String[] { ExtVarName }
			);
		while (cursor.next()) {
			list.addElement(cursor.getString(ExtVarName));
		}
		// closed here so that its work (the table made on first use) is committed
		cursor.close();
		String[] array = new String[list.size()];
		list.copyInto(array);
		return array;
	}

	/**
	 * Tests whether a field belongs to the static table.
	 * @return true if the field is static, false if not.
	 */
	public static boolean isStatic(String fieldName) {
		for (int i = 0; i < _staticTableFields.length; i++) {
			if (_staticTableFields[i].equals(fieldName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * It generates the unique key reference used in storage tables.
	 */
	private static String generateUniqueKey() {
		return new CATUUID().toString();
	}

	/**
	 * Generates of event storage tasks
	 * @param connexion - name of the connection supporting the storage of events
	 */
	private void doStore(String connexion) {
		// One fresh uuid per store call, so storing the same event twice writes two separate
		// events.
		String key = generateUniqueKey();
		Vector v_fields = new Vector(9);
		Vector v_values = new Vector(9);

		v_fields.addElement("Key");
		v_values.addElement(key);

		v_fields.addElement("Type");
		v_values.addElement(new Short(_type));

		v_fields.addElement("Thematics");
		v_values.addElement(_thematics.getName());

		v_fields.addElement("Date");
		v_values.addElement(new CATDate(_startTime));

		v_fields.addElement("Time");
		v_values.addElement(new CATTime(_startTime));

		// The user name and session id are stored only when a session and user are known.
		String username = (_session != null && _session.getUser() != null) ? _session.getUser().getName() : null;
		if (username != null) {
			v_fields.addElement("Username");
			v_values.addElement(username);
		}

		if (_session != null && _session.getID() != null) {
			v_fields.addElement("SessionID");
			v_values.addElement(_session.getID());
		}

		// The host name is looked up once and cached for all events; if the lookup fails it is
		// retried on the next store and the Server column is left empty.
		if (_serverName == null) {
			try {
				_serverName = InetAddress.getLocalHost().getHostName();
			}
			catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		if (_serverName != null) {
			v_fields.addElement("Server");
			v_values.addElement(_serverName);
		}

		if (_msg != null) {
			v_fields.addElement("Message");
			v_values.addElement(_msg);
		}

		// The durations are narrowed to int, so values above Integer.MAX_VALUE wrap.
		if (this instanceof CATLastingEvent) {
			v_fields.addElement("Duration");
			v_values.addElement(new Integer((int) ((CATLastingEvent) this).getDuration()));
			v_fields.addElement("Elapsed");
			v_values.addElement(new Integer((int) ((CATLastingEvent) this).getElapsed()));
		}

		String fields[] = new String[v_fields.size()];
		v_fields.copyInto(fields);

		// A single row whose values line up by index with the optional fields collected above.
		Object rows[][] = new Object[1][v_values.size()];
		v_values.copyInto(rows[0]);

		// Now store extension fields
		int nb = 0;
		Object xvalues[][] = new Object[_fields.size()][3];
		Enumeration keys = _fields.keys();
		while (keys.hasMoreElements()) {
			String k = (String)keys.nextElement();
			String v = (String)_fields.get(k);
			xvalues[nb][0] = key;
			// The prefix keeps extension names apart from static names; together they must fit the
			// 20-character name column.
			xvalues[nb][1] = "Ext_" + k;
			xvalues[nb][2] = v;
			++nb;
		}

		// Store the event !
		CATPersistencyManager.getConnection(connexion).insert(
			_staticTable,
			fields,
			rows
		);

		// Store the extension fields
		if (xvalues.length > 0) {
			CATPersistencyManager.getConnection(connexion).insert(
				_extTable,
				_extTableFields,
				xvalues
			);
		}
	}

	public CATEvent (CATEventThematics thematics, short type, CATSession session) {
		_thematics = thematics;
		_type = type;
		_session = session;
		// The creation time gives the stored Date and Time of the event, not the time of the store
		// call.
		_startTime = System.currentTimeMillis();
		_fields = new Hashtable();
	}

	/**
	 * Sets the message of the event.
	 * Field is stored in database.
	 * @param msg   message to store
	 */
	public void setMessage(String msg) {
		_msg = msg;
	}

	/**
	 * Stores the event.
	 * <br><b>Usage:</b> store()<br>
	 */
	public void store() {
		// Only store when the event manager's database is valid
		if (_thematics._eventMgr.isValid())
			doStore(_thematics._eventMgr.getConnectionName());
	}

	/**
	 * Adds supplemental information to an event
	 * (one for a time, several possible by event).
	 * Field will be stored in the extension table, its name prefixed by "Ext_".
	 * @param name  field name
	 * @param value value for the extension field
	 */
	public void addField(String name, String value) {
		_fields.put (name, value);
	}

	private static String _serverName = null;

}
