package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSetting;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A CATOptionPanel allows to display various settings controlling the behavior of
 * an Application.
 * There is room for only one child: its content. The child may be any kind of a box.
 */
public class CATOptionPanel extends CATDialog implements CATITitleDialog {

  private String _title;
  private CATSetting _setting;
  private Hashtable _CAToptList;
  private Hashtable _listIdBefore;
  private Hashtable _listIdAfter;
  private boolean _displayed  = true;

  private static CATNotification _init = new CATNotification("CATOptionPanel Initialized");
  private static CATNotification _flush = new CATNotification("CATOptionPanel Flush Changes");

  private CATCallbackSource _source;
  private CATNotification _beforeSubmit;
  private CATNotification _afterSubmit;


	public CATOptionPanel(CATDialog parent, String name) {
		super(parent,name);
		// Outside the "OptionsFrame" parent the panel replaces the top of the document stack under
		// "CATJadOptions".
		if(!("OptionsFrame".equals(parent.getName()))){
  		CATDocumentManager docManager = CATDocumentManager.getDocumentManager(parent);
		if(docManager != null) docManager.stackReplace("CATJadOptions",name);
		}
		// These tables are replaced by the shared ones given to init.
		_listIdBefore = new Hashtable() ;
		_listIdAfter = new Hashtable() ;
	}

	public CATSetting getSetting() {
		return _setting;
	}

	public CATNotification getInitializeNotification() {
		return _init;
	}

	public CATNotification getFlushChangesNotification() {
		return _flush;
	}

	/**
	 * Request to be called before a global commit.
	 */
	public void registerToBeforeSubmit(String optId, Object target, String method, Object data) {
		if(_listIdBefore.get(optId) == null){
	    		setListenerToBeforeSubmit(optId,_beforeSubmit) ;
			_source.addCallback(_beforeSubmit, target, method, data);
	 	}
	}

	/**
	 * Request to be called after a global commit.
	 */
	public void registerToAfterSubmit(String optId, Object target, String method, Object data) {
		if(_listIdAfter.get(optId) == null){
	    		setListenerToAfterSubmit(optId,_afterSubmit) ;
			_source.addCallback(_afterSubmit, target, method, data);
	 	}
  	}

	/**
	 * Deregister the method called before a global commit.
	 */
	public void unRegisterToBeforeSubmit(String optId, Object target, String method, Object data) {
		if(_listIdBefore.get(optId) != null){
	    		removeListenerToBeforeSubmit(optId) ;
			_source.removeCallback(_beforeSubmit, target, method, data);
	 	}
	}

	/**
	 * Deregister the method called after a global commit.
	 */
	public void unRegisterToAfterSubmit(String optId, Object target, String method, Object data) {
		if(_listIdAfter.get(optId) != null){
	    		removeListenerToAfterSubmit(optId) ;
			_source.removeCallback(_afterSubmit, target, method, data);
	 	}
  	}

	/**
	 * Gets the name of the document. In this implementation if no title has
   * been set in advance, the NLS 'Title' is automatically looked for in
   * the dialog's NLS file.
	 */
	public String getTitle() {
		if (_title == null)
			return getNLS("Title", getName());
		else
			return _title;
	}

	public void setTitle(String title) {
		_title = title;
	}

	/**
	 * Returns the child box inside a CATOptionPanel. Containers such as
	 * CATOptionPanels only allow to have a single child.
	 */
	public CATDialog getContent() {
		Enumeration list = this.getChildren();
		if (list!=null && list.hasMoreElements())
			return (CATDialog) list.nextElement();
		else
			return null;
	}

	/**
	 * Throws until init has supplied the repository table.
	 */
	public void setOptionRepository(String className, CATOptionRepository param){
		_CAToptList.put(className, param);
	}
	
	public CATOptionRepository getOptionRepository(String className){
		return (CATOptionRepository)_CAToptList.get(className) ;
	}

	/**
	 * Runs only once: a second call while a setting is held changes nothing and sends no second
	 * initialize notification.
	 */
	public void init(CATSetting setting, Hashtable toptList, Hashtable listIdBef,Hashtable listIdAft,
		CATCallbackSource source , CATNotification beforeSubmit, CATNotification afterSubmit) {
		if (_setting != null) return;
		_setting = setting;
		_source = source;
		_beforeSubmit = beforeSubmit;
		_afterSubmit = afterSubmit;
		_listIdBefore = listIdBef;
		_listIdAfter = listIdAft;
		_CAToptList = toptList;
		_displayed = true;
		sendNotification(_init);
	}

  private void setListenerToBeforeSubmit(String optId, CATNotification param){
  	_listIdBefore.put(optId, param) ;
  }

  private void removeListenerToBeforeSubmit(String optId){
      _listIdBefore.remove(optId) ;
  }

  private void setListenerToAfterSubmit(String optId, CATNotification param){
  	_listIdAfter.put(optId, param) ;
  }

  private void removeListenerToAfterSubmit(String optId){
      _listIdAfter.remove(optId) ;
  }


  /**
   * Only the title is saved; restoreState ignores anything that is not a String.
   */
  public Object saveState() {
    return _title;
  }

  public void restoreState(Object param) {
    if (param instanceof String) {
      _title = (String) param;
    }
  }
}
