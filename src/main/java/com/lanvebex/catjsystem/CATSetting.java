/*
 * Reads and writes typed setting attributes, kept per repository path and per user setting path,
 * over several user paths taken from the environment. Reads walk the paths from last to first and,
 * within each path, check unsaved writes held in _write before the shared CATSettingModel cache,
 * so later paths override earlier ones. Every write, deletions included, goes to the last path
 * only. Deletions are recorded in _deleted so they hide cached values until saveRepo stores the
 * repository. getAttributes merges attribute names with the same precedence.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.catjsystem.catjsysetting.CATSettingModel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Settings management class
 */
public class CATSetting {

	/**
	 * Constants to describes setting attribute type
	 */
	public final static int AttributeTypeString=1;
	public final static int AttributeTypeInteger=2;
	public final static int AttributeTypeFloat=3;
	public final static int AttributeTypeDouble=4;
	public final static int AttributeTypeShort=5;
	public final static int AttributeTypeBoolean=6;
	public final static int AttributeTypeLong=7;
	public final static int AttributeTypeXML=8;

	/**
	 * Constants to describes setting attribute lock status
	 */
	public final static int AttributeNotLocked=0;
	public final static int AttributeLocked=1;
	public final static int AttributeLockedByOther=2;

	
	/**
	 * Class to describes setting attribute
	 */
	public class CATAttribute {
		/**
		 * Filled by getAttributes with a name and the type and lock codes that the setting model
		 * reports for the path that supplied it.
		 */
		public String _name;
		public int	  _type;
		public int	  _lock;
	}

	/**
	 * Uses the user setting paths of the environment (CATUserSettingPath, ";" separated)
	 */
	public CATSetting(CATEnvironment iEnv) throws CATSettingException,CATSystemException {
		// "Administrator" is the single path used when the environment is null or has no
		// CATUserSettingPath. For example, "Administrator;Alice" yields ["Administrator","Alice"],
		// so Alice's values override and receive every write.
		String envUserSettingPath="Administrator" ;

		if (iEnv==null) _trace.println("construtor env null");
		else {
			_trace.println("construtor env :" + iEnv.getName());
			envUserSettingPath = iEnv.getValue("CATUserSettingPath",envUserSettingPath);
		}

		// StringTokenizer skips empty tokens, so ";;Alice" yields just ["Alice"]; setAttribute and
		// saveRepo read the last entry, so at least one token must result.
		StringTokenizer st = new StringTokenizer(envUserSettingPath, ";");
				 
		while (st.hasMoreTokens())
			_path.addElement(st.nextToken());
	}

	public CATSetting(CATEnvironment iEnv,boolean iUserOnly) {

		_trace.println("Constructor");

		String envUserSettingPath="Administrator";

		if (iEnv!=null) 
			envUserSettingPath = iEnv.getValue("CATUserSettingPath",envUserSettingPath);

		// keep only the first token when iUserOnly is set
		StringTokenizer st = new StringTokenizer(envUserSettingPath, ";");
				 
		// For example, "Administrator;Alice" with iUserOnly gives ["Administrator"], which is then
		// both the only read layer and the write target.
		while (st.hasMoreTokens()) {
			_path.addElement(st.nextToken());
			if (iUserOnly) break;
		}
	}

	/**
	 * Returns the attributes of a repository over all user setting paths
	 */
	public CATAttribute[] getAttributes(String iRepoPath) throws CATSettingException {
		
		CATAttribute attrib[]=null;
		
		CATSettingModel cache=CATSettingModel.getCache();

		Hashtable nameTab=new Hashtable();

		// Paths are scanned first to last and nameTab.put replaces earlier entries, so a name's
		// type and lock come from the highest path that has it, and unsaved writes replace the
		// cached entry of the same path.
		for (int i =0;i < _path.size(); i++) {

			String userPath = _path.elementAt(i).toString();

			Enumeration names = cache.getAttributeNames(iRepoPath,userPath,true);
			while (names.hasMoreElements()) {
				String name=names.nextElement().toString();
				// A name deleted at this path but not yet saved is skipped here, though it still
				// appears if another path or _write lists it.
				if (_deleted.containsKey(iRepoPath+"\0"+userPath+"\0"+name)) continue;
				CATAttribute att=new CATAttribute();

				att._name=name;
				att._type=cache.getAttributeType(iRepoPath,userPath,name);
				att._lock=cache.getAttributeLock(iRepoPath,userPath,name);

				nameTab.put(name,att);
			}
			
			if (_write!=null) {
				names=_write.getAttributeNames(iRepoPath,userPath,false);
				while (names.hasMoreElements()) {
					String name=names.nextElement().toString();
					CATAttribute att=new CATAttribute();
					
					att._name=name;
					att._type=_write.getAttributeType(iRepoPath,userPath,name);
					att._lock=_write.getAttributeLock(iRepoPath,userPath,name);
										
					nameTab.put(name,att);
				}
			}
		}

		int i=0;
		// Sized to the distinct merged names, in Hashtable enumeration order, not sorted; with no
		// names the result is a zero-length array.
		attrib=new CATAttribute[nameTab.size()];
	
		Enumeration elems=nameTab.elements();
		while (elems.hasMoreElements()) {
			attrib[i]=(CATAttribute)elems.nextElement();
			i++;
		}
		
		return attrib;
	}

	/**
	 * Returns a string attribute, or iDefault when it is not set
	 */
	public String getString(String iRepoPath,String iAttribute,String iDefault) throws CATSettingException {
		
		Object obj=getAttribute(iRepoPath,iAttribute);
		
		if (obj==null) return iDefault;

		return (String)obj;
	}

	/**
	 * The stored object must match the requested wrapper type; for example, a value written by
	 * setLong and read by getInt fails with ClassCastException.
	 */
	public int getInt(String iRepoPath,String iAttribute,int iDefault) throws CATSettingException {

		Object obj=getAttribute(iRepoPath,iAttribute);
		
		if (obj==null) return iDefault;

		return ((Integer)obj).intValue();

	}

	public short getShort(String iRepoPath,String iAttribute,short iDefault) throws CATSettingException {

		Object obj=getAttribute(iRepoPath,iAttribute);
		
		if (obj==null) return iDefault;

		return ((Short)obj).shortValue();

	}

	public boolean getBoolean(String iRepoPath,String iAttribute,boolean iDefault) throws CATSettingException {

		Object obj=getAttribute(iRepoPath,iAttribute);
		
		if (obj==null) return iDefault;

		return ((Boolean)obj).booleanValue();
	}

	public double getDouble(String iRepoPath,String iAttribute,double iDefault) throws CATSettingException {

		Object obj=getAttribute(iRepoPath,iAttribute);
		
		if (obj==null) return iDefault;

		return ((Double)obj).doubleValue();
	}

	public float getFloat(String iRepoPath,String iAttribute,float iDefault) throws CATSettingException {

		Object obj=getAttribute(iRepoPath,iAttribute);
		
		if (obj==null) return iDefault;

		return ((Float)obj).floatValue();
	}

	public long getLong(String iRepoPath,String iAttribute,long iDefault) throws CATSettingException {

		Object obj=getAttribute(iRepoPath,iAttribute);
		
		if (obj==null) return iDefault;

		return ((Long)obj).longValue();
	}

	public byte[] getXML(String iRepoPath,String iAttribute,byte[] iDefault) throws CATSettingException {

		Object obj=getAttribute(iRepoPath,iAttribute);
		
		if (obj==null) return iDefault;
		
		return (byte[])obj;
	}

	private Object getAttribute(String iRepoPath,String iAttribute) {

		// Walking backwards makes the last path win: with ["Administrator","Alice"], Alice's value
		// is returned if present, else Administrator's. A deletion marker skips only its own path,
		// so a deleted Alice value falls back to Administrator's rather than giving null.
		for (int i=_path.size()-1;i>=0;i--) {
			String userPath = _path.elementAt(i).toString();
			
			Object obj=null;

			if (_deleted.containsKey(iRepoPath+"\0"+userPath+"\0"+iAttribute)) continue;

			// Within one path an unsaved write takes priority over the saved cached value.
			if (_write!=null) {
				obj=_write.getAttribute(iRepoPath,userPath,iAttribute);
				if (obj!=null) return obj;
			}
			obj=CATSettingModel.getCache().getAttribute(iRepoPath,userPath,iAttribute);
			if (obj!=null) return obj;
		}			
		return null;
	}

	public void setString(String iRepoPath,String iAttribute,String iValue,int iLock) throws CATSettingException {

		setAttribute(iRepoPath,iAttribute,iValue,iLock);
	}

	public void setString(String iRepoPath,String iAttribute,String iValue) throws CATSettingException {

		setString(iRepoPath,iAttribute,iValue,AttributeNotLocked);
	}

	public void setLong(String iRepoPath,String iAttribute,long iValue,int iLock) throws CATSettingException {

		setAttribute(iRepoPath,iAttribute,new Long(iValue),iLock);
	}

	public void setLong(String iRepoPath,String iAttribute,long iValue) throws CATSettingException {

		setLong(iRepoPath,iAttribute,iValue,AttributeNotLocked);
	}

	public void setShort(String iRepoPath,String iAttribute,short iValue,int iLock) throws CATSettingException {

		setAttribute(iRepoPath,iAttribute,new Short(iValue),iLock);
	}

	public void setDouble(String iRepoPath,String iAttribute,double iValue,int iLock) throws CATSettingException {

		setAttribute(iRepoPath,iAttribute,new Double(iValue),iLock);
	}

	public void setDouble(String iRepoPath,String iAttribute,double iValue) throws CATSettingException {

		setDouble(iRepoPath,iAttribute,iValue,AttributeNotLocked);
	}

	public void setFloat(String iRepoPath,String iAttribute,float iValue,int iLock) throws CATSettingException {

		setAttribute(iRepoPath,iAttribute,new Float(iValue),iLock);
	}

	public void setBoolean(String iRepoPath,String iAttribute,boolean iValue,int iLock) throws CATSettingException {

		setAttribute(iRepoPath,iAttribute,new Boolean(iValue),iLock);
	}

	public void setBoolean(String iRepoPath,String iAttribute,boolean iValue) throws CATSettingException {

		setBoolean(iRepoPath,iAttribute,iValue,AttributeNotLocked);
	}

	public void setInt(String iRepoPath,String iAttribute,int iValue,int iLock) throws CATSettingException {

		setAttribute(iRepoPath,iAttribute, new Integer(iValue),iLock);
	}

	public void setInt(String iRepoPath,String iAttribute,int iValue) throws CATSettingException {

		setInt(iRepoPath,iAttribute,iValue,AttributeNotLocked);
	}

	public void setXML(String iRepoPath,String iAttribute,byte[] iValue,int iLock) throws CATSettingException {

		setAttribute(iRepoPath,iAttribute,iValue,iLock);
	}
	
	protected void setAttribute(String iRepoPath,String iAttribute,Object iValue,int iLock) {

		String userPath;
		userPath = _path.lastElement().toString();
		
		if (_trace.isActivated()) {
			_trace.println("setAttribute user =" + userPath);
			_trace.println("             repo =" + iRepoPath);
			_trace.println("             name =" + iAttribute);
			_trace.println("             value=" + iValue);
		}

		if (_write==null) _write=new CATSettingModel();

		// The NUL-separated key matches the deletion checks in getAttributes and getAttribute and
		// the prefix cleared by saveRepo.
		String key=iRepoPath+"\0"+userPath+"\0"+iAttribute;
		// A null value marks a deletion so reads skip this path; writing a value again drops the
		// marker.
		if (iValue==null) _deleted.put(key,key); else _deleted.remove(key);

		_write.setAttribute(iRepoPath,userPath,iAttribute,iValue);
	}

	public int isLocked(String iRepoPath,String iAttribute) throws CATSettingException {
		return 0;
	}

	public void lock(String iRepoPath,String iAttribute,int iLock) throws CATSettingException {
	}

	public void unLock(String iRepoPath,String iAttribute,int iLock) throws CATSettingException {
	}

	public void saveRepo(String iRepoPath) throws CATSettingException {
		if (_write!=null)
			_write.save(iRepoPath,_path.lastElement().toString());
		// The saved deletions are now in the cache; a later value set by another writer shows again.
		String prefix=iRepoPath+"\0"+_path.lastElement().toString()+"\0";
		// Iterates over a clone so that markers can be removed from _deleted during enumeration.
		// Repository "ui" with path "Alice" gives prefix "ui\0Alice\0", clearing only those
		// markers, even when _write is null.
		Enumeration keys=((Hashtable)_deleted.clone()).keys();
		while (keys.hasMoreElements()) {
			String key=(String)keys.nextElement();
			if (key.startsWith(prefix)) _deleted.remove(key);
		}
	}

	public void resetRepo(String iRepoPath) throws CATSettingException {
	}

	public boolean delete(String iRepoPath,String iAttribute) throws CATSettingException {
		return delete(iRepoPath,iAttribute,0);
	}
	
	/**
	 * iNull is not used; the deletion is a null write with lock 0, and the result is always true.
	 */
	public boolean delete(String iRepoPath,String iAttribute,int iNull) throws CATSettingException {
		setAttribute(iRepoPath,iAttribute, null,0);
		return true;
	}
	
	private static CATTrace _trace=CATTrace.getTrace("CATSetting");

	/**
	 * Ordered from lowest to highest precedence.
	 */
	private Vector _path=new Vector();    
	/**
	 * Null until the first setAttribute.
	 */
	private CATSettingModel _write=null;
	/**
	 * Each key maps to itself, so the table is used as a set.
	 */
	private Hashtable _deleted=new Hashtable();
}
