// Stand-in for the licence manager of the Eclipse tools (licence server client): every request is refused.
package com.lanvebex.catvbtjbase;

public class CATVBTLicenceManager
{
	private static CATVBTLicenceManager _default = null;

	private CATVBTLicenceManager() { }

	public static synchronized CATVBTLicenceManager getDefault()
	{
		if (_default == null)
			_default = new CATVBTLicenceManager();
		return _default;
	}

	/** Returns 0 when the licence of the product is granted, 1 when it is refused. */
	public int getLicenceInServer(String product)
	{
		// No licence server answers: the licence is refused.
		System.out.println("CATVBTLicenceManager: no licence for " + product);
		return 1;
	}

	public void ReleaseLicence()
	{
	}
}
