/*
 * Shows a message catalog as a table with one key column followed by one column per language:
 * English first, then each subdirectory found beside the catalog file. The selector's onEdit
 * activates this editor with a "framework*catalogFile" document name. onDocumentChanged reads that
 * name, has the nested model rebuild its language and key arrays from the workspace, and then
 * hands the model to _Table. Cells are fetched per language from a message catalog object. The
 * model keeps a back reference to the editor so that load can reach the session through _Table.
 */
package com.lanvebex.catjsystem.catjsyadmin;

public class CATMessageCatalogEditor
{
  public com.lanvebex.catjdialog.CATTable _Table;
  public com.lanvebex.catjdialog.CATTextField _Key;
  public com.lanvebex.catjdialog.CATTextField _Value;
  public com.lanvebex.catjdialog.CATComboBox _Language;
    
  /**
   * Column c > 0 maps to _languages[c - 1]. _lock and _modified run parallel to _languages, so all
   * three must be sized together in load.
   */
  private static class CATMsgCatalogModel extends com.lanvebex.catjdialog.CATKeyTableModel
  {
    public String _languages[];
    public boolean _lock[];
    public boolean _modified[];
    public String _keys[];
    public java.util.Hashtable _msg;
    public java.io.File _file;
    
    public void load(String spec)
    {
      java.io.File workspace = null;
      // CATInstallPath may list several directories joined by the platform path separator. A
      // trailing separator is dropped and only the first entry is kept, and the workspace is that
      // entry's parent: "/ws/FwA/code:/other" gives "/ws/FwA/code" and then "/ws".
      String loc = com.lanvebex.catjsystem.CATSession.getCurrentSession().getEnv().getValue("CATInstallPath","");
      if (loc.endsWith(java.io.File.pathSeparator))
        loc = loc.substring(0,loc.length()-1);
      
      if (loc.indexOf(java.io.File.pathSeparator) > 0)
        loc = loc.substring(0,loc.indexOf(java.io.File.pathSeparator));
      
      workspace = new java.io.File((new java.io.File(loc)).getParent());
        
  	  // spec must hold both tokens, "framework*catalogFile", and resolves to
  	  // workspace/framework/CNext/resources/msgcatalog/catalogFile.
  	  java.util.StringTokenizer tokens = new java.util.StringTokenizer(spec, "*");
  	  _file = new java.io.File(workspace, (String)tokens.nextElement());
  	  _file = new java.io.File(_file, "CNext");
    	_file = new java.io.File(_file, "resources");
    	_file = new java.io.File(_file, "msgcatalog");
    	_file = new java.io.File(_file, (String)tokens.nextElement());
    	
      java.util.Vector keys = new java.util.Vector();
      java.util.Vector langs = new java.util.Vector();
    	
      // Every subdirectory next to the catalog file counts as a language, and the keys are
      // gathered only for the first such directory, so each key shows up in the vector once.
      java.io.File innerRes = new java.io.File(_file.getParent());
      String files[] = innerRes.list();
      if (files == null) files = new String[0];
      for (int fileIndex = 0; fileIndex < files.length; fileIndex++)
      	if ((new java.io.File(innerRes, files[fileIndex])).isDirectory())
        {
          langs.addElement(files[fileIndex]);
          // Strips the 7-character ".CATNls" suffix, so "Foo.CATNls" gives the catalog name "Foo".
          String cat = _file.getName().substring(0, _file.getName().length() - ".CATNls".length());
          java.util.Enumeration allKeys = editor._Table.getSession().getMessageCatalog().getCatalog(cat).keys();
          String key = "";
          while (langs.size() == 1 && allKeys.hasMoreElements())
            keys.addElement((String)allKeys.nextElement());
        }
      // The arrays get one extra slot for English. With langs [fr, de], copyInto fills [fr, de,
      // null], the arraycopy shifts that to [fr, fr, de], and slot 0 then becomes English, giving
      // [English, fr, de].
      _languages = new String[langs.size() + 1];
      _lock = new boolean[langs.size() + 1];
      _modified = new boolean[langs.size() + 1];
    	langs.copyInto(_languages);
    	System.arraycopy(_languages, 0, _languages, 1, _languages.length - 1);
    	_languages[0] = "English";
    	_keys = new String[keys.size()];
    	// Keys are sorted before copying, so rows come out in sorted order.
    	com.lanvebex.catjsystem.CATUtilities.sort(keys);
    	keys.copyInto(_keys);
    }
    public void save()
    {
    }
    
    /**
     * One more than the language count, for the leading key column.
     */
    public int    getColumnCount() { return _languages.length + 1; }
    public int    getKeyCount()     { return _keys.length; }
    
    public String getColumnTitle(int col) {
      if (col == 0)
      	return "Key";
      else if (_lock[col - 1])
        return _languages[col-1] + " (read only)";
      else if (_modified[col - 1])
        return "*" + _languages[col-1];
      else
        return _languages[col-1];
    }
    
    /**
     * Column 0 echoes the key. Every other column builds a catalog for that column's language on
     * each call and looks the key up under the file name minus ".CATNls".
     */
    public String  getCell(String key, int col) {
      if (col == 0)
      	return key;
      else
        return new com.lanvebex.catjsystem.CATMessageCatalog((String)null, _languages[col-1]).get(_file.getName().substring(0, _file.getName().length() - ".CATNls".length()), key);
    }
    
    /**
     * Copies the full key list from index 0 whatever startIndex is, so keys must be at least
     * getKeyCount() long.
     */
    public void   getKeys(int startIndex, String keys[]) { System.arraycopy(_keys, 0, keys, 0, _keys.length); } // TODO optimize !
    
    public int     getType  (int key, int col) { return 0; }
    
    public String getImage (int key, int col)
    {
      return "CATMessageCatalogEditorEmpty.gif";
    }

   
  
  	private CATMessageCatalogEditor editor = null;
    private CATMsgCatalogModel(CATMessageCatalogEditor ed) { editor = ed; }
}
  
  /**
   * The model keeps a reference to this editor, because load reaches the session through _Table.
   */
  private CATMsgCatalogModel _catalog = new CATMsgCatalogModel(this);
  
  /**
   * getDocument yields the "framework*catalog" string passed to activate. load must run before
   * setKeyModel so that the table reads filled arrays.
   */
  public void onDocumentChanged(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
    String catName = com.lanvebex.catjdialog.CATDocumentManager.getDocument(_Table);
    _catalog.load(catName);

		_Table.setKeyModel(_catalog);
    
	  autoSelect();
  }
  
	public void onCellSelect(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
	{
	}
	
	public void onSet(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
	{
	}
	
	private void autoSelect()
	{
	}
	
  public void onSave(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
  }

}
