/*
 * Lets the user pick a framework and one of its message catalogs, then opens the editor on that
 * pair. onCreate derives the workspace from the first CATInstallPath entry, lists the frameworks
 * in it and fills _Framework. It then calls onComboSelected directly so that _Catalog matches the
 * initial selection. onEdit joins the two selections with '*' and activates the
 * "MessageCatalogEditor" document with that string.
 */
package com.lanvebex.catjsystem.catjsyadmin;

public class CATMessageCatalogSelector
{
	public com.lanvebex.catjdialog.CATComboBox _Framework;	
	public com.lanvebex.catjdialog.CATComboBox _Catalog;	
	   
  public void onCreate(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
  	String loc = _Framework.getSession().getEnv().getValue("CATInstallPath","");
  	if (loc.endsWith(java.io.File.pathSeparator))
  		loc = loc.substring(0,loc.length()-1);
  	
  	if (loc.indexOf(java.io.File.pathSeparator) > 0)
  		loc = loc.substring(0,loc.indexOf(java.io.File.pathSeparator));
  		
    _workspace = new java.io.File((new java.io.File(loc)).getParent());
  		
  	String[] members = _workspace.list();
  	java.util.Vector frameworks = new java.util.Vector();
  	for (int i = 0; i < members.length; i++)
  	{
  		java.io.File f = new java.io.File(_workspace, members[i]);
  		// A workspace member counts as a framework only if it is a directory that has an
  		// IdentityCard subdirectory.
  		if (f.isDirectory() && (new java.io.File(f, "IdentityCard")).isDirectory())
  			frameworks.addElement(members[i]);
  	}
  	com.lanvebex.catjsystem.CATUtilities.sort(frameworks);
  	_Framework.setItems(frameworks.elements());

  	// Null arguments are fine here because onComboSelected reads only the combos and _workspace,
  	// and _workspace must already be set.
  	onComboSelected(null,null,null);
  }
  
  public void onComboSelected(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
    java.io.File fw = new java.io.File(_workspace, _Framework.getSelection());
    fw = new java.io.File(fw, "CNext");
    fw = new java.io.File(fw, "resources");
    fw = new java.io.File(fw, "msgcatalog");
    String catalogs[] = fw.list();
    if (catalogs == null) catalogs = new String[0];
    // Keyed by file name, so a catalog found both as a .CATNls file and through a dialog file is
    // listed only once.
    java.util.Hashtable allCatalogs = new java.util.Hashtable();
    for (int catalogIndex = 0; catalogIndex < catalogs.length; catalogIndex++)
    {
      if (catalogs[catalogIndex].endsWith(".CATNls"))
        allCatalogs.put(catalogs[catalogIndex], catalogs[catalogIndex]);
    }
    
    fw = new java.io.File(_workspace, _Framework.getSelection());
    fw = new java.io.File(fw, "CNext");
    fw = new java.io.File(fw, "resources");
    fw = new java.io.File(fw, "dialog");
    catalogs = fw.list();
    if (catalogs == null) catalogs = new String[0];
    for (int catalogIndex = 0; catalogIndex < catalogs.length; catalogIndex++)
    {
      if (catalogs[catalogIndex].endsWith(".XMLDlg"))
      {
      	// Cuts the 6 characters "XMLDlg" and appends "CATNls", so "Foo.XMLDlg" becomes
      	// "Foo.CATNls", whether or not that file exists in msgcatalog.
      	catalogs[catalogIndex] = catalogs[catalogIndex].substring(0,catalogs[catalogIndex].length() - 6) + "CATNls";
        allCatalogs.put(catalogs[catalogIndex], catalogs[catalogIndex]);
      }
    }
    
  	java.util.Vector v = new java.util.Vector();
		java.util.Enumeration allKeys = allCatalogs.keys();
		while (allKeys.hasMoreElements())
			v.addElement(allKeys.nextElement());

  	com.lanvebex.catjsystem.CATUtilities.sort(v);
		_Catalog.setItems(v.elements());
  }
  
  public void onEdit(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification action, Object client)
  {
  	com.lanvebex.catjdialog.CATDocumentManager.getDocumentManager(_Framework).
    	activate("MessageCatalogEditor", _Framework.getSelection() + "*" + _Catalog.getSelection()); 
  }
	
	private java.io.File _workspace;
}
