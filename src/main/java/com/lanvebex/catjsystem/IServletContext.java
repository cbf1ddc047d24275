/*
 * Declares storage for objects by string key: get, set and remove.
 */
package com.lanvebex.catjsystem;

public interface IServletContext {
	Object getAttribute(String key);
	void setAttribute(String key, Object value);
	void removeAttribute(String key);
}
