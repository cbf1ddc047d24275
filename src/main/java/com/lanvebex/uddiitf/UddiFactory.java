package com.lanvebex.uddiitf;

public abstract class UddiFactory implements IUddiFactory {

	private static UddiFactory _instance;

	public static UddiFactory getInstance() {
		// Lazily loads the IBM implementation by reflection; stays null if it
		// cannot be loaded.
		if (_instance == null)
			try {
				// The loaded class must extend UddiFactory and have a public no-argument
				// constructor, or the cast or instantiation fails.
				_instance = (UddiFactory) Class.forName(
						"com.lanvebex.uddiibm.IbmUddiFactory")
						.newInstance();
			} catch (Throwable t) {
				// On failure _instance stays null, so every later call retries the load and may
				// return null.
				t.printStackTrace();
			}
		return _instance;
	}

}
