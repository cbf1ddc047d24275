package com.lanvebex.catjdialog;

/**
 * CATNotification sent when a node has to be refreshed.
 */
public class CATNodeRefreshNotification extends CATNotification {

	/**
	 * Only one of _key and _keyPath is set, depending on the constructor.
	 */
	private String _key;
	private String[] _keyPath;

	/*
	 * Constructor for a node given by its key path
	 */
	public CATNodeRefreshNotification(String[] keyPath) {
		super("Refresh Notification");
		_keyPath = keyPath;
	}

	/*
	 * Constructor for a node given by its key
	 */
	public CATNodeRefreshNotification(String key) {
		super("Refresh Notification");
		_key = key;
	}

  	/**
  	 * Equality is by class only, so one listener covers every refresh whatever its key.
  	 */
  	public boolean equals(Object o) {
  		return o.getClass()==this.getClass();
  	}
  	public int hashCode() {
  		return this.getClass().hashCode();
  	}

	/**
	 * Returns the key of the node to refresh.
	 */
  	public String getKey() {
		// For a path the key is its last element, e.g. {"a","b"} gives "b"; an empty path would
		// throw.
		return (_keyPath != null) ? _keyPath[_keyPath.length-1] : _key;
  	}

	/**
	 * Returns the path of the node to refresh.
	 */
	public String[] getKeyPath() {
		// A key-only notification yields a one-element path.
		return (_keyPath != null) ? _keyPath : new String[]{_key};
	}
}
