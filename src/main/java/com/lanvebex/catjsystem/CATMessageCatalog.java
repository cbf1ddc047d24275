package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

/**
 * Message catalog access.
 * <P> Catalogs are ".CATNls" files searched under the install path in
 * "resources/msgcatalog/" (default language) or in
 * "resources/msgcatalog/<I>language</I>/" for another language.
 * They are read with the code page of the language.
 *
 * <P> Each catalog is opened and read lazily, then kept in a cache shared
 * by all instances. When a key is missing in a translated catalog, the
 * English catalog is used instead.
 *
 * <P> In virtual NLS mode (environment key "CATNlsTest" set to 1), the
 * catalogs are read from "resources/msgcatalog/NlsTest/" or, for Japanese,
 * from "resources/msgcatalog/DbcsTest/".
 *
 * @see com.lanvebex.catjsystem.CATUtilities
 * @see com.lanvebex.catjsystem.catjsyenv.CATEnvironment
 */

public class CATMessageCatalog {

	/**
	 * Constructor.
	 * <p>
	 * The locale id is used to choose the catalog directory and code page.
	 *
	 * @param installToolsPath install path used to search the catalogs.
	 *      It is set only the first time; values given afterwards
	 *      do not overwrite it.
	 * @param cellLocId locale id
	 */
	public CATMessageCatalog (String installToolsPath, String cellLocId) {
		_trace.println("Locale=[["+cellLocId+"]]\n");

		/* index in the conversion table; 0 is the default instance language */
		int index = CATCodePageV5Map.getLanguageIndex(cellLocId);

		/* just make the correct prefix according to langId. */
		_prefix = "resources/msgcatalog/" +
			((index==0) ? "" : CATCodePageV5Map.table[index][0]+"/");

		/* get code page given a locale instance */
		_CP = CATCodePageV5Map.table[index][2];

		// _path is static: whichever constructor runs first fixes the search path for every
		// catalog object, and the cache key includes that path.
		synchronized(this) {
			/*
			 *  Sets ONCE the install path for the first constructor call. If path has been set
			 *  then constructor will not overwrite the install path directory.
			 */
			if (_path==null)
				_path = installToolsPath;
		}

		_trace.println(_prefix);
		_trace.println(_CP);
	}

	/**
	 * Constructor reading its settings from the environment:<BR>
	 *  - <strong>CATInstallPath</strong> gives the install path where the
	 *    catalogs are searched.<BR>
	 *  - <strong>CATNlsTest</strong> set to 1 activates the virtual NLS mode, where
	 *    catalogs of a non default language are read from "resources/msgcatalog/NlsTest/"
	 *    or, for Japanese, from "resources/msgcatalog/DbcsTest/".
	 * <P>
	 * Both settings are read only once, when the install path is not yet set.
	 *
	 * @param env environment
	 * @param cellLocId locale id
	 */
	public CATMessageCatalog (CATEnvironment env, String cellLocId) {
		// Both settings are read only while the static _path is still null, so later instances do
		// not consult their environment; _VirtualNLS is static too and stays on once set.
		synchronized(this) {
			if (_path==null) {
				_path = env.getValue( "CATInstallPath", null );

				// Check for simulation translated strings at runtime 
				String nlsTestEnabled = env.getValue( "CATNlsTest", "0" ); 
				// Only "1", with blanks trimmed, turns the mode on; an unset key defaults to "0".
				if (nlsTestEnabled.trim().equals("1")) {
					_trace.println("-> Virtual NLS mode on");
					_VirtualNLS = true;
                }
			}
		}

		// Index 0 keeps the plain root prefix; get and getCatalog compare the prefix with
		// _rootPrefix to decide whether the English fallback applies.
		int index = CATCodePageV5Map.getLanguageIndex(cellLocId);

		/* just make the correct prefix according to langId. */
		_prefix = "resources/msgcatalog/" +
			((index==0) ? "" : CATCodePageV5Map.table[index][0]+"/");

		/* get code page given a locale instance */
		_CP = CATCodePageV5Map.table[index][2];

		/*	In virtual NLS mode, a non default language reads the
		 *	test catalogs. Index 0 is the default instance language.
		 */
		if ((index!=0) && (_VirtualNLS)) {
			// Column 1 holds the locale string that getLocale also splits; only the exact value
			// "ja" selects the double byte test catalogs.
			if ((CATCodePageV5Map.table[index][1]).equals("ja") )
				// special simulation mode for Japanese
				_prefix = "resources/msgcatalog/DbcsTest/";
			else
				_prefix = "resources/msgcatalog/NlsTest/";
		}

		/* trace, if any */
		if (_trace.isActivated()) {
			_trace.println("Locale=[["+cellLocId+"]]");
			_trace.println(_prefix);
			_trace.println(_CP);
			_trace.println("");
		}
	}

	/**
	 * Forces the virtual NLS test mode, on a specific catalog
	 * object.
	 */
	public void forceVirtualNls() {
		// Unlike the constructor, this also applies to the default language, so its prefix no
		// longer equals _rootPrefix and English completion starts for it. The static flag also
		// affects instances built later from an environment.
		_VirtualNLS = true;
		/*	The test catalogs are chosen from the code page:
		 *	Japanese code pages read the double byte test catalogs.
		 */
        if ("SJIS".equals(_CP) || "Cp932".equals(_CP))
            // special simulation mode for Japanese
            _prefix = "resources/msgcatalog/DbcsTest/";
        else
            _prefix = "resources/msgcatalog/NlsTest/";

		/* trace, if any */
		if (_trace.isActivated()) {
			_trace.println("VirtualNls activated");
			_trace.println(_prefix);
			_trace.println(_CP);
			_trace.println("");
        }
    }

	/**
	 * Returns a string for a specified key,
	 * else [null] if the string doesn't exist.
	 *
	 * <DL> <DT><B>Parameters:</B>
	 * <DD>catalogName The name of the catalog.<BR>
	 * <DD>key The key searched into the message catalog<BR>
	 * </DD></DL>
	 *
	 * @return String if the message exists into the catalog,
	 * else [null]
	 */
	public final String getIfDefined (String catalogName, String key) {
		return get (catalogName,key,false);
	}

	/**
	 * Returns a string for a specified key.
	 * If the requested key doesn't exist into the catalog,
	 * the English catalog message is returned.
	 * If the catalog is missing, an error message is returned.
	 *
	 * <DL> <DT><B>Parameters:</B>
	 * <DD>catalogName The name of the catalog.<BR>
	 * <DD>key The key searched into the message catalog<BR>
	 * </DD></DL>
	 *
	 * @return the message, or null if the key is found nowhere
	 */
	public final String get (String catalogName, String key) {
		return get (catalogName,key,false);
	}

	/**
	 * warn only controls the console warning for a key found nowhere; the catalog itself is always
	 * fetched with English completion.
	 */
	private final String get (String catalogName, String key, boolean warn) {
		String value = null;

		final Properties props = getCatalog (catalogName,true);
		if (props==null) {
		    value="Missing CATNls for ("+catalogName+"."+key+")";
		    try {
		    	// Thrown and caught at once only so that the printed stack trace shows the calling
		    	// code.
		    	throw new Exception ("Error: missing '"+catalogName+"' catalog in resources/msgcatalog");
		    }
		    catch (Exception e) {
		    	e.printStackTrace();
		    }
		}
		else {
			value = props.getProperty(key);
			if (value==null) {
				/* If not present in the considered catalog, look for the
				 * same catalog in English
				 */
				if (!_prefix.equals(_rootPrefix)) {
					/* Get the message in English */
					final CATMessageCatalog catalog = new CATMessageCatalog ((String)null,"en");
					// The English object's null path leaves the static path unchanged, so English
					// is searched under the same install path; its prefix is the root one, so its
					// own lookup does not fall back again.
					value = catalog.get(catalogName,key);
				}
				if ((value==null) && warn) {
					System.out.println( "Warning: missing '"+key+"' key in '"+catalogName+"' catalog in resources/msgcatalog");
				}
			}
		}
		return value;
	}

	/**
	 * Returns a message catalog in a java Properties object.
	 * For a translated catalog, missing entries are completed
	 * from the English catalog.
	 *
	 * <DL> <DT><B>Parameters:</B>
	 * <DD>catalogName The name of the catalog.<BR>
	 * </DD></DL>
	 *
	 * @return Properties catalog
	 */
	public final Properties getCatalog (String catalogName) {
		  return getCatalog (catalogName,true);
	}

	private final Properties getCatalog(String catalogName, boolean warn) {
		Properties props = null;

		// Lookup, load and insert run under one lock, so each key is read at most once; the nested
		// English getCatalog call takes the same lock again, which Java monitors allow in the same
		// thread.
		synchronized(_catalogs) {
			// The key is prefix+name+"@"+path, e.g. "resources/msgcatalog/xx/Name@/inst". It holds
			// neither warn nor the code page, so the first load fixes the content; in virtual NLS
			// mode, languages sharing a test prefix share the entry read with the first one's code
			// page.
			if ((props=(Properties)_catalogs.get(_prefix+catalogName+"@"+_path)) != null) {
				return props;
			}

			/* Search the catalog file */
			File catfile = searchFile(catalogName);

			/***********************
			 * ...and now, load file
			 ***********************/
			if (catfile != null) {
				_trace.println(catfile.toString());
              		props = new CATNlsProperties();
				try {
					final FileInputStream inp = new FileInputStream(catfile);

					((CATNlsProperties)props).load(inp,_CP);

					inp.close(); 

				} catch (IOException ioe) {
					System.out.println("Error while loading catalog ["+catfile.getPath()+"]:");
					ioe.printStackTrace();
					// A parse error inside a string throws, and every entry read so far is dropped
					// for an empty set; errors at '=' or ';' stop parsing without throwing and
					// keep the earlier entries.
					props = new Properties();
				}
				/*
				 *  For a translated catalog, adds the English entries
				 *  that are missing in the current one.
				 */
				if ((warn) && (!_prefix.equals(_rootPrefix))) {
					/* Get the main catalog in english */
					final Properties srcProps = new CATMessageCatalog ((String)null,"en").getCatalog(catalogName);

					/* Put missed and non translated entries */
					String key;
					// Only keys absent here are copied, so translated values always win, and the
					// merged set is what gets cached.
					for (Enumeration e = srcProps.keys(); e.hasMoreElements() ;) {
						if (props.getProperty((key=(String)e.nextElement())) == null) {
							props.put(key,srcProps.getProperty(key));
						}
					}
				}
				_catalogs.put(_prefix+catalogName+"@"+_path,props);
			}
			else {
				// A missing default-language catalog caches the shared EMPTY_PPTY, so a file added
				// later is not seen until cleanCache.
				props = EMPTY_PPTY;
				if ((warn) && (!_prefix.equals(_rootPrefix))) {
					/* Get the main catalog in English */
					props = new CATMessageCatalog ((String)null,"en").getCatalog(catalogName);
				}
				// For a translated name the English Properties object is cached under this prefix
				// too, so both cache keys refer to one instance.
				_catalogs.put(_prefix+catalogName+"@"+_path,props);
			}
		}

		return props;
	}

	/**
	 * Searches a message catalog file.
	 * <P> This method uses the CATUtilities.searchFile() method
	 * with the install path and the catalog path
	 * "<I>prefix</I><I>catalogName</I>.CATNls".
	 *
     * @param catalogName      name of the catalog, without extension.
	 */
	private final File searchFile(String catalogName) {
		return CATUtilities.searchFile(_path, _prefix+catalogName+".CATNls");
	}

	/**
	 * Clean catalog cache.
	 */
	public static void cleanCache () {
		synchronized(_catalogs) {
			// Catalogs are read again from disk at next access; the install path and the virtual
			// NLS flag are not reset.
			_catalogs.clear();
		}
	}

	/**
	 * Returns a Locale instance.
	 * The method returns the locale corresponding to
	 * the language identifier given in parameter.
  	 * @param languageId language identifier
	 */
	public static Locale getLocale(String languageId) {
		int i = CATCodePageV5Map.getLanguageIndex(languageId);
		String lang = CATCodePageV5Map.table[i][1];
		// The locale string is split at the first '_' after position 0: "xx_YY" gives language
		// "xx" and country "YY"; without '_' the country is empty.
		int pos = lang.indexOf('_');
		String country = "";
		if (pos > 0) {
			country = lang.substring(pos+1);
			lang = lang.substring(0, pos);
		}
		return new Locale(lang, country);
	}

	/**
	 * Internal reader of catalog files.
	 *
	 * --------------------------------------------------
	 * Syntax of the catalog files
	 * --------------------------------------------------
	 *
	 * [comment line | empty line | entry line ]*
	 *
	 * A comment line starts with "//".
	 *
	 * An entry line is: key = "value" ;
	 * Blanks are allowed around '=' and before ';'.
	 *
	 * In values, '\' is an escape character: \\ \" \r and \n are
	 * recognized; any other escaped character is kept as is.
	 *
	 * Parsing stops at the first syntax error; the entries read
	 * before it are kept.
	 *
	 * @see java.util.Properties
	 */
	public static class CATNlsProperties extends Properties {

		private String BLANK_CHARSET = " \t" ;		 // Blank character set.
		private String SEPARATOR_CHARSET = "=" ;	 // Key name / value separator.
		private String NEWLINE_CHARSET = "\n\r" ;	 // Newline separator characters.

		// Special strings encodings.
		private char SPECIAL_CHAR = '\\';		// Special character for encoding strings
		/**
		 * Each pair is {result, character after the backslash}: \n in a value gives a newline, \\
		 * gives one backslash.
		 */
		private char ENCODER_TAB[][] = {		// Special backslashed characters (Result character, requested character)
				{ SPECIAL_CHAR, SPECIAL_CHAR},
				{ '"', '"'},		// Double quote allowed into strings
				{ '\r', 'r'},
				{ '\n', 'n'}
		};

		/*	Reads the key,value entries of the input stream
		 *	with the default encoding.
		 *
		 * @param in input stream where to read key,value entries.
		 */
		public void load(InputStream in) throws IOException {
			load(in,null);
		}

		/*	Reads the key,value entries of the input stream.
		 *
		 * @param in input stream where to read key,value entries.
		 * @param charsetName character encoder name
		 */
		public void load(InputStream in, String charsetName) throws IOException {
			if (charsetName == null) {
				_input = new BufferedReader(new InputStreamReader(in));
			} else {
				try {
					_input = new BufferedReader(new InputStreamReader(in, charsetName));
				} catch (UnsupportedEncodingException e) {
					// in this case simply set a default system read
					_input = new BufferedReader(new InputStreamReader(in));
				}
			}
			try {
				// Force first reading for pre-reading first char of file.
				nextChar();
				while (processLine()) ;
			}
			finally {	// release memory
				_input = null;
				_buffer = null;
				_curLine = null;
			}
		}

		/*	Grab the key,pair value string and put it in the collected properties object.
		 *
		 */
		private boolean processLine() throws IOException {

			// Get begin of the key.
			skipChars(BLANK_CHARSET + NEWLINE_CHARSET);

			// End of file encountered
			if (curChar == -1)
				return false;

			// Get the key, terminated by a blank, the separator or a newline
			String key = readUntil (BLANK_CHARSET + SEPARATOR_CHARSET + NEWLINE_CHARSET);

			// skip blank again
			skipChars(BLANK_CHARSET);

			// Is this a comment string ?
			if (key.startsWith("//")) {
				// skip until end of line
				readUntil (NEWLINE_CHARSET);
				// Since an entry ends at ';', a "//" token after it on the same line is read as a
				// comment by the next call.
				return true;
			}

			// Check for key/value separator character
			if (!readChar('=', BLANK_CHARSET)) {
				// syntax error
				return false;
			}

			// skip again some blanks
			skipChars(BLANK_CHARSET);

			// At this point, the value is a string. Delimiters are '"'
			// characters. Parsing is responsible of special formalism in strings.
			String value = readString();

			// Waiting for end of entry character ';'
			if (!readChar( ';', BLANK_CHARSET)) {
				// syntax error
				return false;
			}

			// Store key,value association
			put (key,value);
			// A repeated key keeps the last value read.
			return true;
		}

		/*	Get current character into the input stream.
		 */
		private int nextChar () throws IOException {
			// The parser works one character ahead: every method looks at curChar and calls
			// nextChar to move on. A newline raises lineNb and resets colNb; '\r' is neither
			// counted nor kept in _curLine.
			curChar = _input.read();
			if (curChar == '\n') {
				lineNb++;
				colNb = 0;
			} else {
				if (curChar != '\r') {
					if (colNb == 0 ) {
						/* first char of a logical line */
						_curLine.setLength(0);
					}
					/* adds the new character into the current input line */
					_curLine.append((char) curChar);
					colNb++;
				}
			}
			return curChar;
		}

		/*	Check if current character is the same as the character given in parameter,
		 *	after skipping the characters of the given set.
		 */
		private boolean readChar (char ch, String stopCharacters) throws IOException {

			// Skip the characters defined as blank ones
			if (stopCharacters != null) {
				skipChars(stopCharacters);
			}

			if (curChar != ch) {
				return false;
			}

			// valid character get next one
			nextChar();

			return true;
		}

		/*	Skip characters while they belong to set 'stopCharacters'.
		 */
		private void skipChars(String stopCharacters) throws IOException {

			// -1 (end of stream) always ends the skip, whatever the set.
			while (curChar >= 0) {
				if (stopCharacters.indexOf(curChar) >= 0) {
					nextChar();
				}
				else {
					break;
				}
			}
		}

		/*	Read characters until one of set 'stopCharacters' or the end of the stream.
		 */
		private String readUntil(String stopCharacters) throws IOException {

			_buffer.setLength(0);
			while (curChar >= 0) {
				if (stopCharacters.indexOf(curChar) < 0) {
					_buffer.append((char)curChar);
					nextChar();
				}
				else {
					break;
				}
			}
			// returns null when nothing was read
			return (_buffer.length()!=0) ? _buffer.toString() : null;
		}

		/*	Grabs the next '"' quoted string to be stored as a string value into the hashtable.
		 */
		private String readString() throws IOException {

			// mandatory initial '"' character
			if (!readChar('"', BLANK_CHARSET)) {
				// syntax error
				throw new IOException("Line "+lineNb+" Col "+colNb+": String must be enclosed by double-quotes");
			}

			_buffer.setLength(0);
			// Newlines between the quotes are kept, so a value may span several lines.
			while (curChar != '"') {	// terminates when end of string is detected
				if (curChar < 0) {
					throw new IOException("Line "+lineNb+" Col "+colNb+": Unterminated string");
				}
				char ch = (char)curChar;
				if (curChar == SPECIAL_CHAR) { 	// escape sequence
					nextChar();
					ch = (char)curChar;
					for (int i = 0; i < ENCODER_TAB.length; i++) {
						if (curChar == ENCODER_TAB[i][1] ) {
							ch = ENCODER_TAB[i][0];
							break;
						}
					}
				}
				// unknown escaped characters are kept as is
				_buffer.append(ch);
				nextChar();
			}
			// skip string delimiter
			nextChar();
			return _buffer.toString();
		}

		private StringBuffer _buffer = new StringBuffer();
		private StringBuffer _curLine = new StringBuffer();
		private Reader _input;
		private int curChar;
		private int lineNb, colNb;

		/* initial line and column indices */
		{
			lineNb = 1;
			colNb = 0;
		}
	}

	/**
	 * Code page taken from column 2 of the table and passed to the reader as the charset name.
	 */
	private String _CP; // code page file
	private String _prefix; // Prefix of the catalogs (language processing)

	/* Install path where the catalogs are searched, set once by the first constructor.
	 */
	private static String _path = null;

	/* Cache of the catalogs read, with the access key
	 * prefix+name+"@"+path
	 */
	private static Hashtable  _catalogs = new Hashtable();

	private static Properties EMPTY_PPTY = new Properties();
	/**
	 * A prefix equal to this marks the default language, for which no English completion or
	 * fallback is done.
	 */
	private static final String _rootPrefix = "resources/msgcatalog/";

	/* Defines the virtual NLS mode
	 */
	private static boolean _VirtualNLS ;

	private static CATTrace _trace = CATTrace.getTrace("CATMessageCatalog");
}
