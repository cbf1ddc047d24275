/*
 * Keeps one process-wide table mapping session ids to shared session objects, creating each
 * session the first time its id is requested.
 */
package com.lanvebex.catjsystem.catjsywsrp;

import java.util.Hashtable;

public class CATSharedSessionTable {
	private static CATSharedSessionTable _singleton=null;
	private Hashtable sessionTable=null;
	/**
	 * Constructeur protege.
	 */
	protected CATSharedSessionTable() {
		 sessionTable=new Hashtable();
	} 

	/**
	 * Implementation du pattern Singleton.
	 */
	// Associate a CATJava Session Object to each JSessionId
	public static CATSharedSession instance(String itsid) {
		if (null == _singleton) 
			_singleton = new CATSharedSessionTable();
		return _singleton.getCATSharedSession(itsid);
	}
	/**
	 * Later calls with the same id return the same object; a null id makes Hashtable.get throw
	 * NullPointerException.
	 */
	protected CATSharedSession getCATSharedSession(String itsid) {
		CATSharedSession sessionnew=(CATSharedSession)sessionTable.get(itsid);
		if (null==sessionnew) {
			sessionnew=new CATSharedSession(itsid);
			sessionTable.put(itsid,sessionnew);
		}
		return sessionnew;
	}
}
