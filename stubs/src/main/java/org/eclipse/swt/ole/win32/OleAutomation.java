// Stand-in for the Windows-only SWT OLE support (org.eclipse.swt.ole.win32): the browser's Navigate, GoBack, GoForward, Refresh and Stop.
package org.eclipse.swt.ole.win32;

public class OleAutomation
{
	private static final String[] NAMES = { "Navigate", "URL", "GoBack", "GoForward", "Refresh", "Stop" };

	private OleControlSite site;

	public OleAutomation(OleControlSite site)
	{
		this.site = site;
	}

	/** The ids of the names, or null when one of them is unknown. */
	public int[] getIDsOfNames(String[] names)
	{
		int[] ids = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			ids[i] = -1;
			for (int j = 0; j < NAMES.length; j++)
				if (NAMES[j].equalsIgnoreCase(names[i]))
					ids[i] = j + 1;
			if (ids[i] < 0)
				return null;
		}
		return ids;
	}

	public Variant invoke(int id)
	{
		return invoke(id, new Variant[0], new int[0]);
	}

	/** Runs the method; null when it fails. */
	public Variant invoke(int id, Variant[] args, int[] argIds)
	{
		if (site == null || site.browser == null || site.browser.isDisposed())
			return null;
		boolean done;
		switch (id) {
		case 1:
			if (args.length < 1)
				return null;
			done = site.browser.setUrl(args[0].getString());
			break;
		case 3:
			done = site.browser.back();
			break;
		case 4:
			done = site.browser.forward();
			break;
		case 5:
			site.browser.refresh();
			done = true;
			break;
		case 6:
			site.browser.stop();
			done = true;
			break;
		default:
			return null;
		}
		return done ? new Variant(true) : null;
	}

	/** No property can be set on the browser. */
	public boolean setProperty(int id, Variant value)
	{
		// Always false here, unlike SWT, which sets the control's property.
		return false;
	}

	public void dispose()
	{
		site = null;
	}
}
