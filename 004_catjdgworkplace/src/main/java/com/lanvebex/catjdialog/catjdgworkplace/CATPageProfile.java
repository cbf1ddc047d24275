/*
 * Holds one page's name, id, type, editor and an ordered list of application instances, where the
 * entry at index 0 is handled apart from the rest. addAppInstance appends instances whose ids are
 * built from the current page id, so setId must be called first. getAppInstanceList returns all
 * entries, all but the first, or only the first, and runs CATGridLayout on the others when all are
 * asked for.
 */
package com.lanvebex.catjdialog.catjdgworkplace;

import com.lanvebex.catjdialog.CATGridLayout;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.GC;

import java.util.Hashtable;

public class CATPageProfile {

	/**
	 * Created with 50 slots on the first addAppInstance call; appCount tracks how many are filled.
	 */
	private CATAppInstanceProfile[]
				appTab	= null;

	private int	appCount = 0;

	private String	name	= "";
	private String	id		= "";
	private String	type	= null;
	private String 	editor	= null;
	/**
	 * Option values for getAppInstanceList; any other value makes it return null.
	 */
	static public int ALL_APPS = 2;
	static public int WITHOUT_GENERATIVE_APP = 1;
	static public int ONLY_GENERATIVE_APP = 0;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setId(String id) {
			this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setEditor(String id) {
			this.editor = id;
	}

	public String getEditor() {
		return editor;
	}

	public void addAppInstance(String prefix, String appname, GC table) {
		if (appTab == null) {
			appTab = new CATAppInstanceProfile[50];
			appCount = 0;
		}
		// Example: prefix "P", id "pg_1" and appname "App_X" give "Ppg01App0X".
		String instid = prefix + id + appname;
		// remplace tous les '_' par '0' dans l'identifiant d'instance
		instid = instid.replace('_','0');
		appTab[appCount] = new CATAppInstanceProfile();
		appTab[appCount].RefAppId = appname;
		appTab[appCount].Layout = table;
		appTab[appCount].Id = instid;
		appCount++;
	}

	public CATAppInstanceProfile[] getAppInstanceList(int option,  CATWorkplaceServices serv)
	{
		if (appTab == null) return null;

		CATAppInstanceProfile[] ltab = null;
		if (option == ALL_APPS) {
			// With a single instance there is nothing after index 0 to lay out, so buildGrid is
			// skipped, but that entry is still returned.
			if (appCount > 1) {
			CATAppInstanceProfile[] tab = new CATAppInstanceProfile[appCount-1];
			for (int k = 1; k < appCount; k++)
				tab[k-1] = appTab[k];
			// The layouts of the entries from index 1 on are passed alongside them, in the same
			// order.
			GC lt[] = new GC[appCount - 1];
			for (int k = 0; k < appCount - 1; k++) {
				lt[k] = tab[k].Layout;
			}
               
			CATGridLayout.buildGrid(new CATSize(1000,800), tab, lt, new Hashtable(), new Hashtable(),  serv, 0, 0 , null);
			}
			ltab    =   new CATAppInstanceProfile[appCount];
			for (int k = 0; k < appCount; k++) ltab[k] = appTab[k];
		}
		else if (option == WITHOUT_GENERATIVE_APP) {
			// When only index 0 exists, ltab stays null.
			if (appCount > 1) {
			ltab = new CATAppInstanceProfile[appCount - 1];
			for (int k = 1; k < appCount; k++)
				ltab[k - 1]      =   appTab[k];
			}

		} 
		else if (option == ONLY_GENERATIVE_APP) {
			
			// The first entry's stored layout is overwritten on every call before it is returned.
			appTab[0].Layout = new GC(0,0,1,1,0,0);
			ltab    =   new CATAppInstanceProfile[1];
			ltab[0]    =   appTab[0];
		}
			
		return ltab;
	}

	public String[] getAppList()
	{
		if (appTab == null) return null;
		// RefAppId values come back in insertion order.
		String[] tab = new String[appCount];
		for (int k =0; k < appCount; k++)
			tab[k] = appTab[k].RefAppId;
		return tab;
	}


	public void Dump(StringBuffer msg) {
		// Appends nothing when msg is null.
		if (msg == null) return;
		msg.append("-- Page -----------------------------------").append('\n');
		msg.append("\t\tName:"+name).append('\n');
		msg.append("\t\tId:"+id).append('\n');
		msg.append("\t\tType:"+type).append('\n');
		msg.append("Application index list").append('\n');
		for (int k =0; k < appCount; k++)
			appTab[k].Dump(msg);
		msg.append("-------------------------------------------").append('\n');
	}

}
