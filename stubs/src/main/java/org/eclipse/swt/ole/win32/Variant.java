// Stand-in for the Windows-only SWT OLE support (org.eclipse.swt.ole.win32): a string or boolean value.
package org.eclipse.swt.ole.win32;

public class Variant
{
	private Object value;

	public Variant(String value)
	{
		this.value = value;
	}

	public Variant(boolean value)
	{
		this.value = Boolean.valueOf(value);
	}

	public String getString()
	{
		return String.valueOf(value);
	}
}
