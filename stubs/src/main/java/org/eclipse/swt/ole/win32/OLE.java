// Stand-in for the Windows-only SWT OLE support (org.eclipse.swt.ole.win32): the constants used.
package org.eclipse.swt.ole.win32;

public class OLE
{
	public static final int S_OK = 0;
	public static final int OLEIVERB_INPLACEACTIVATE = -5;
}
