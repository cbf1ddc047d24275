// Stand-in for the Windows-only SWT OLE support (org.eclipse.swt.ole.win32): "Shell.Explorer" is an SWT Browser, other controls do not exist here.
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class OleControlSite extends Composite
{
	Browser browser;

	public OleControlSite(Composite parent, int style, String progId)
	{
		super(parent, style);
		if (!"Shell.Explorer".equals(progId)) {
			dispose();
			throw new SWTError(SWT.ERROR_NOT_IMPLEMENTED, "Class ID not found in registry: " + progId);
		}
		setLayout(new FillLayout());
		try {
			browser = new Browser(this, SWT.NONE);
		} catch (SWTError e) {
			dispose();
			throw e;
		}
	}

	public int doVerb(int verb)
	{
		layout();
		return OLE.S_OK;
	}

	/**
	 * Empty here; SWT deactivates the in-place control.
	 */
	public void deactivateInPlaceClient()
	{
	}
}
