package com.lanvebex.catvbtjbase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Messages of the Eclipse tools, read from CATNls catalogs (Key = "Value";) found on the class
 * path under msgcatalog/. A catalog is registered by name with addNLSFile; keys are searched in
 * the catalogs in registration order and an unknown key is returned as is.
 */
public class CATVBTMsg
{
	/**
	 * Holds every catalog requested, including ones not found, so each is read at most once.
	 */
	private static Vector _files = new Vector();
	private static Hashtable _messages = new Hashtable();

	private CATVBTMsg() { }

	public static synchronized void addNLSFile(String catalogName)
	{
		if (_files.contains(catalogName))
			return;
		// Recorded before opening, so a catalog missing from the class path is not looked up
		// again.
		_files.addElement(catalogName);
		InputStream in = CATVBTMsg.class.getClassLoader().getResourceAsStream("msgcatalog/" + catalogName + ".CATNls");
		if (in == null)
			return;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int eq = line.indexOf('=');
				int first = line.indexOf('"');
				int last = line.lastIndexOf('"');
				// A line counts only if '=' is not its first character and a quoted value follows
				// it. The value runs from the first to the last quote, so Title = "Say "hi"";
				// gives Say "hi".
				if (eq <= 0 || first < eq || last <= first)
					continue;
				String key = line.substring(0, eq).trim();
				// The first catalog that defines a key keeps it.
				if (!_messages.containsKey(key))
					_messages.put(key, line.substring(first + 1, last));
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	public static String get(String key)
	{
		// Hashtable lookups are synchronized themselves, so get runs without the class lock.
		String value = (String) _messages.get(key);
		return (value == null) ? key : value;
	}

	/** The argument replaces the /p1 parameter of the message. */
	public static String get(String key, String arg1)
	{
		String value = get(key);
		// Only the first /p1 is replaced, and 3 is its length. Open /p1 now with x gives Open x
		// now.
		int index = value.indexOf("/p1");
		if (index < 0)
			return value;
		return value.substring(0, index) + arg1 + value.substring(index + 3);
	}
}
