package com.lanvebex.catvbtjbase;

/**
 * Licence manager of the Eclipse tools. It asks the licence server for a product licence; no
 * licence server is reachable here, so every request is refused (answer 1).
 */
public class CATVBTLicenceManager
{
	public static final int LICENCE_GRANTED = 0;
	public static final int LICENCE_REFUSED = 1;

	private static CATVBTLicenceManager _default = null;
	private String _product = null;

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
		_product = null;
		return LICENCE_REFUSED;
	}

	public void ReleaseLicence()
	{
		_product = null;
	}
}
