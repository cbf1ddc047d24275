/*
 * Runtime error that passes "CATDialog" to its parent ahead of the given domain and detail.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATRuntimeError;

public class CATDialogError extends CATRuntimeError {
	public CATDialogError(String domain, String detail) {
		super("CATDialog", domain, detail);
	}
}
