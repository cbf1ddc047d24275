package com.lanvebex.catjdialog;

import java.util.Vector;

/**
 * A CATNotificationList gathers all notifications that are
 * registered by an object in order to notify them later on.
 * CATNotificationList is a particular Collection that
 * contains a set of notifications for each callbackSource.
 *
 */
public class CATNotificationList {
	/**
	 * Each element is a two-element array of source and notification, kept in insertion order.
	 */
	private Vector _list = new Vector() ;

	public CATNotificationList(){
		super() ;
	}

	/**
	 * Add a new notification to the list.
	 * @param callbackSource the CATCallbackSource on which the
	 * notification should be called.
	 */
    	public void add(CATCallbackSource callbackSource, CATNotification notification){
		_list.addElement(new Object[]{callbackSource, notification}) ;
    	}

    	/**
    	 * Returns the notification of the entry at the given index.
    	 */
    	public CATNotification getNotification(int index){
		Object[] elt = (Object[])_list.elementAt(index) ;
		return (CATNotification)elt[1] ;
    	}

    	/**
    	 * Returns the source of the entry at the given index.
    	 */
    	public CATCallbackSource getSource(int index){
		Object[] elt = (Object[])_list.elementAt(index) ;
		return (CATCallbackSource)elt[0] ;
    	}

	public int size(){
		return _list.size() ;
	}

	/**
	 * Flush the collection. All notifications contained in the
 	 * collection are called.
	 */
    	public void flush(){
		while(_list.size()>0){
                 	Object[] elt = (Object[])_list.firstElement() ;
	     		_list.removeElementAt(0) ;
	     		CATCallbackSource callbackSource = (CATCallbackSource)elt[0] ;
	     		CATNotification notif = (CATNotification)elt[1] ;
	     		callbackSource.sendNotification(notif) ;
        	}
    	}
}
