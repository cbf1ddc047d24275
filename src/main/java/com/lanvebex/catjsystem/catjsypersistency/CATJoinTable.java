/*
 * Describes a join of several tables as one table: it holds the selected columns, optional aliases
 * parallel to them, and pairs of columns that link tables. The inner-join constructor gathers the
 * distinct tables of the selected columns. It checks that there are at least two, and that each
 * join pair spans two different listed tables. The outer-join constructor only checks that each
 * column has a table and records the leading table. It never sets the joined tables, so
 * getJoinedTables returns null for an outer join.
 */
package com.lanvebex.catjsystem.catjsypersistency;

import java.util.Vector;

public class CATJoinTable extends CATTable {
	private CATColumn[][] _joinCols;
	private String[] _aliases;
	private boolean _outer = false;
	private CATTable _leadingTable; // Used for outer joins
	private CATTable[] _joinedTables; // Real SQL tables composing the join
	
  /**
	 * Constructor for an inner join, which attemps to check the
	 * referential integrity of the parameters.
	 */
	public CATJoinTable(String name, CATColumn[] refcols, String[] aliases, CATColumn[][] joincols) {
		// Look for tables referenced by columns
		boolean referentialError = false;
		// v keeps each table once, in the order it is first met; a column with no table is
		// reported and not added.
		Vector v = new Vector();
		for (int i=0; i<refcols.length; i++) {
			if (refcols[i].getTable() == null) {
				System.out.println("ERROR in CATJoinTable: CATColumn["+refcols[i].getName()+"] doesn't belong to any CATTable");
				referentialError = true;
			}
			else if (v.contains(refcols[i].getTable())) continue;
			else v.addElement(refcols[i].getTable());
		}
		_joinedTables = new CATTable[v.size()];
		v.copyInto(_joinedTables);
		// If every selected column comes from one table, the length is 1, so this is reported as
		// not a join.
		if (_joinedTables.length < 2) {
			System.out.println("ERROR in CATJoinTable: only "+_joinedTables.length+" tables are referenced: this doesn't define a join");
			referentialError = true;			
		}
		
		// Look for columns referenced in the join cols
		for (int i=0; i<joincols.length; i++) {
			// Each joincols entry is a pair: the columns at index 0 and 1 are linked, and each
			// must belong to a table gathered above.
			if (!v.contains(joincols[i][0].getTable())) {
				System.out.println("ERROR in CATJoinTable: join references "+joincols[i][0]+" which is not defined in the columns list");
				referentialError = true;			
			}
			if (!v.contains(joincols[i][1].getTable())) {
				System.out.println("ERROR in CATJoinTable: join references "+joincols[i][1]+" which is not defined in the columns list");
				referentialError = true;			
			}
			if (joincols[i][0].getTable() == joincols[i][1].getTable()) {
				System.out.println("ERROR in CATJoinTable: join defined within the same table between "+joincols[i][0]+" and "+joincols[i][1]);
				referentialError = true;			
			}
		}
		// Errors are only printed with a stack dump; construction still goes on and the fields
		// below are set anyway.
		if (referentialError)
			Thread.dumpStack();
		
		// _name and _columns are inherited from CATTable.
		_name = name;
		_columns = refcols;		
		_aliases = aliases;
		_joinCols = joincols;
	}
	
  /**
	 * Constructor for an outer join, which attemps to check the
	 * referential integrity of the parameters.
	 */
  public CATJoinTable(String name, CATColumn[] refcols, String[] aliases, CATColumn[][] joincols, CATTable leadingTable) {
    _outer = true;
		for (int i=0; i<refcols.length; i++) {
			if (refcols[i].getTable() == null) {
				System.out.println("CRITICAL ERROR in CATJointTable: CATColumn["+refcols[i].getName()+"] doesn't belong to any CATTable");
				Thread.dumpStack();
			}
		}
		_name = name;
    _columns = refcols;    
		_aliases = aliases;
    _joinCols = joincols;
    _leadingTable = leadingTable;
  }
  
  public boolean isOuter() {
  	return _outer;
  }
	
	/**
	 * Matches against the alias at the same index when one is set, else against the column's own
	 * name, and returns the first match or null.
	 */
	public CATColumn getColumn(String tablecolname) {
		for (int i=0; i<_columns.length; i++)
			if ((_aliases != null && _aliases[i] != null ? _aliases[i] : _columns[i].getName()).equals(tablecolname))
				return _columns[i];
		return null;
	}
	
	/**
	 * Finds the column by identity, not equals, and returns its alias, which may itself be null.
	 */
	public String getAlias(CATColumn col) {
		if (_aliases == null)
			return null;
		for (int i=0; i<_columns.length; i++)
			if (_columns[i] == col)
				return _aliases[i];
		return null;
	}
  
  public CATTable getLeadingTable() {
    return _leadingTable;
  }
  
	public CATColumn[][] getJoin() {
		return _joinCols;
	}
  
  public CATTable[] getJoinedTables() {
    return _joinedTables;
  }
}
