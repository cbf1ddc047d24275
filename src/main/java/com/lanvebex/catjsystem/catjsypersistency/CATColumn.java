package com.lanvebex.catjsystem.catjsypersistency;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Base of the typed columns. Each subclass reads or writes one field at the file's current
 * position, and reading moves the pointer past it.
 */
public abstract class CATColumn {
	private String _name;
	private CATTable _table;

	public CATColumn(String name) {
		_name = name;
	}

	/**
	 * Gets the name of this column.
	 */
	public String getName() {
		return _name;
	}
	
	/**
	 * @hidden
	 * This method is called internally to set the table containing this column.
	 */
	protected void _setTable(CATTable table) {
		// The table stays null until set here, and toString and join checks then report "no
		// table".
		_table = table;
	}
	
	/**
	 * gets the CATTable this column is belonging to
	 */
	public CATTable getTable() {
		return _table;
	}
	
	/**
	 * Gives a nice representation of this column.
	 */
	public String toString() {
		// Example: column "age" in table "person" prints "CATColumn[person.age]".
		return _table == null ? "CATColumn[(no table)."+_name+"]" : "CATColumn["+_table.getName()+"."+_name+"]";
	}
	
	/**
	 * Compares a value with the field in the specified record.
	 */
	public abstract boolean compareToFile(RandomAccessFile r, Object o) throws IOException;
	
	
	/**
	 * Get an internal ID for the column.
	 */
	public abstract byte getColumnIdentifier();
	
	/**
	 * Reads the field in the specified record.
	 */
	public abstract Object readFromFile(RandomAccessFile r) throws IOException;

	/**
	 * Write a value to the specified record.
	 */
	public abstract void writeToFile(RandomAccessFile r, Object o) throws IOException;

}
