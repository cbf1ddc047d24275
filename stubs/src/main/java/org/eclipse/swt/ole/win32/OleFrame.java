// Stand-in for the Windows-only SWT OLE support (org.eclipse.swt.ole.win32): the frame holding a control site.
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class OleFrame extends Composite
{
	public OleFrame(Composite parent, int style)
	{
		super(parent, style);
		setLayout(new FillLayout());
	}
}
