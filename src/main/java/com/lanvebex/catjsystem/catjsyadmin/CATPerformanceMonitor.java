/*
 * Shows callback timing from CATCallbackJournal as a three-column table of name, call count and
 * total elapsed milliseconds, and acts as its own key table model. The toolbar turns journaling on
 * or off and refreshes the view. start rebuilds the rows: it lists classes when _class is null and
 * the methods of _class otherwise, storing each total as a string under its name. getKeys and
 * getKeyCount read _names, so start must run first.
 */
package com.lanvebex.catjsystem.catjsyadmin;

public class CATPerformanceMonitor extends com.lanvebex.catjdialog.CATKeyTableModel
{
  public com.lanvebex.catjdialog.CATTable _Table;
  
  public void onCreate(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
    // The table gets this object as its model before the toolbar is attached.
    _Table.setKeyModel(this);

  	_menu = new com.lanvebex.catjdialog.CATSimpleMenuModel(_Table,_commands);

  	_Table.setToolbar(_menu);
  }
  
  public void onToolbar(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
    String	cmd = ((com.lanvebex.catjdialog.CATMenuNotification)action).getCommand();
  	
		if (cmd.equals("Start"))
		{
			com.lanvebex.catjdialog.CATCallbackJournal.setActive(true);
		}
		else if (cmd.equals("Stop"))
		{
			com.lanvebex.catjdialog.CATCallbackJournal.setActive(false);
		}
		else if (cmd.equals("Refresh"))
		{
	  	refreshContent(); 
		}
  }
  
  public void onCellSelect(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
  	// Either branch ends with _class null, so a selection reloads the class-level totals, after
  	// which the selection is cleared.
  	if (_class == null)
  	{
  		start(dialog.getSession());
  		refreshContent();
  	}
  	else
  	{
  		_class = null;
  		start(dialog.getSession());
  		refreshContent();
  	}
  	_Table.setSelection(null);
  }
   
  public void start (com.lanvebex.catjsystem.CATSession s)
  {
  	java.util.Vector v = new java.util.Vector();
  	if (_class == null)
  	{
    	java.util.Enumeration e = com.lanvebex.catjdialog.CATCallbackJournal.getClasses();
    	while (e.hasMoreElements())
    		v.addElement((String)e.nextElement());
  	}
  	else
  	{
    	java.util.Enumeration e = com.lanvebex.catjdialog.CATCallbackJournal.
    		getMethods(_class);
    	while (e.hasMoreElements())
    		v.addElement((String)e.nextElement());
  	}
  
  	com.lanvebex.catjsystem.CATUtilities.sort(v);
    
    _names = new String[v.size()];
  	v.copyInto(_names);
  		
		// Fresh tables on every start, so names that have left the journal leave no stale totals.
		_count = new java.util.Hashtable();
		_time = new java.util.Hashtable();
  	for (int i = 0; i < _names.length; i++)
  	{
  		if (_class == null)
  		{
  			// Totals are turned into strings once here, so getCell returns them as they are, and a
  			// new start is needed to see newer totals.
  			_time.put(_names[i], java.lang.Long.toString(com.lanvebex.catjdialog.CATCallbackJournal.getTotalTime(_names[i])));
  			_count.put(_names[i], java.lang.Long.toString(com.lanvebex.catjdialog.CATCallbackJournal.getTotalCount(_names[i])));
  		}
  		else
  		{
  			_time.put(_names[i], java.lang.Long.toString(com.lanvebex.catjdialog.CATCallbackJournal.getTotalTime(_class, _names[i])));
  			_count.put(_names[i], java.lang.Long.toString(com.lanvebex.catjdialog.CATCallbackJournal.getTotalCount(_class, _names[i])));
  		}
  	}
  }
  
  public void stop (com.lanvebex.catjsystem.CATSession s) { _names = null; _time = null; _count = null; }
  public int    getColumnCount() { return 3; }
  public String getColumnTitle(int col)
	{
		if (col == 0)
			return "Name";
		else if (col == 1)
			return "Count";
		else 
			return "Elapse Time (ms)";
	}
  public String getCell(String key, int col)
	{
  		if (col == 0)
  			return key;
  		else if (col == 1)
			{
  			// stop clears both tables together, so checking _count also covers the time column.
  			// After stop, cells read "NULL".
  			if (_count != null)
  				return (String)_count.get(key);
  			else
  				return "NULL";
			}
  		else
			{
  			if (_count != null)
  				return (String)_time.get(key);
  			else
  				return "NULL";
			}
	}
  public void   getKeys(int startIndex, String keys[])
	{
  	// Fills keys from index 0 with every name whatever startIndex is, so keys must hold
  	// getKeyCount() entries.
  	for (int i = 0; i < _names.length; i++)
  		keys[i] = _names[i];
	}
 
  public int    getKeyCount() { return _names.length; }

  private static final String[] _commands = { "Start","Stop","Refresh" };
  private String[] _names = null;
  private java.util.Hashtable _count = null;
  private java.util.Hashtable _time = null;
  private com.lanvebex.catjdialog.CATSimpleMenuModel _menu;
  private String _class = null;
}
