/*
 * Label that also holds a link URL and a target string, which are stored exactly as given and not
 * checked.
 */
package com.lanvebex.catjdialog;

public class CATWebLink extends CATLabel
{
	private String _url;
	private String _target;

/////////////////////////////////////////////////////////////

	public CATWebLink (CATDialog iParent, String iName)
	{
		super(iParent, iName);
	}

/////////////////////////////////////////////////////////////

	public String getURL() 
	{
		// Null until setURL is called.
		return _url;
	}

/////////////////////////////////////////////////////////////

	public void setURL(String iURL)
	{
		_url = iURL;
	}

/////////////////////////////////////////////////////////////

	public String getTarget()
	{
		// Null until setTarget is called; the stored value is returned as is.
		return _target;
	}

/////////////////////////////////////////////////////////////

	public void setTarget(String iTarget)
	{
		_target = iTarget;
	}

/////////////////////////////////////////////////////////////

}
