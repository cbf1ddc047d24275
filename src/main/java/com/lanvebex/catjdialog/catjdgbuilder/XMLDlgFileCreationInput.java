/*
 * Holds the values that a new dialog file is created from: paths, names, widget type, and a
 * new-file flag that defaults to true.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.core.runtime.IPath;

public class XMLDlgFileCreationInput {
	public IPath 			_fileCreationPath;
	public String 			_fileName;
	public String			_widgetName;
	public String			_controllerName;
    public IPath			_controllerPath;
	public String			_widgetType;
	public boolean			_newFile	= true;
}
