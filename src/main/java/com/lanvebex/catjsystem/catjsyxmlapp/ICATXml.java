/*
 * Implemented by objects bound to XML elements, to list their children and append a child.
 */
package com.lanvebex.catjsystem.catjsyxmlapp;

import java.util.Enumeration;

public interface ICATXml {
	Enumeration getChildren ();
	void addChild (ICATXml child);
}
