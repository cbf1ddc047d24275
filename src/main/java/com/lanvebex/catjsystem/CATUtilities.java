/*
 * Static helpers for locating files along a list of paths, copying files, sorting string vectors,
 * and converting strings to and from hex, backslash-escaped and JavaScript-quoted forms. The
 * search methods split the search path on File.pathSeparator and probe the entries in order, so
 * earlier entries take precedence. Hex conversion goes through an encoding chosen once in a static
 * block, which is UTF-8 when the JVM accepts it, so encodeToHexString and decodeFromHexString
 * round-trip only within that encoding. The sorting helper looks up Collections.sort by reflection
 * on first use and caches the result in shared static fields.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

//
// Class gathering encoding and files utilities.
//
public class CATUtilities
{
	// ###############################################################################
	public static final File searchFile(String iSearchPath, String iFileName)
	{
		// Entries are tried in order and the first existing canonical file wins; with "a:b" on
		// Unix and both holding the name, the file under a is returned.
		StringTokenizer tok = new StringTokenizer(iSearchPath, File.pathSeparator);
		while (tok.hasMoreTokens())
		{
			String path = tok.nextToken();
			File file = new File(path, iFileName);
			File canFile = null;
			try {
				// Canonicalising resolves "." and ".." so the returned File has an absolute,
				// normalised path; an IOException here ends the whole search with null instead of
				// moving to the next entry.
				canFile = new File(file.getCanonicalPath());
			}
			catch (IOException iOException) {
				return null;
			}
			if (canFile.exists())
				return canFile;
		}
		return null;
	}
	// ###############################################################################
	public static final File[] searchFiles(String iSearchPath, String iSearchPathExt, String iFilePattern)
	{
		// Keyed by bare file name, so a name found under an earlier search-path entry is kept and
		// the same name under later entries is skipped.
		Hashtable result = new Hashtable();
		StringTokenizer tok = new StringTokenizer(iSearchPath, File.pathSeparator);
		while (tok.hasMoreTokens())
		{
			String path = tok.nextToken();
			// iSearchPathExt is a relative subdirectory appended to each path entry; entries where
			// it is not a directory are skipped without notice.
			File pathFile = new File(path, iSearchPathExt);
			if (pathFile.isDirectory())
			{
				String[] files = pathFile.list();
				for (int i=0; i<files.length; i++)
				{
					// Matching is a plain suffix test, not a glob: ".xml" matches both "a.xml" and
					// "ab.xml".
					if (files[i].endsWith(iFilePattern))
					{
						if (result.containsKey(files[i])==false)
						{
							File aFile = new File(pathFile, files[i]);
							result.put(files[i], aFile);
						}
					}
				}
			}
		}
		int loc=0;
		// The array order follows Hashtable enumeration, so callers get no particular order,
		// unlike searchFileNames, which sorts.
		File[] termResult = new File[result.size()];
		Enumeration enm = result.elements();
		while (enm.hasMoreElements())
			termResult[loc++] = (File)enm.nextElement();
		return termResult;
	}
	// ###############################################################################
	public static final String[] searchFileNames(String iSearchPath, String iSearchPathExt, String iFilePattern)
	{
		Vector result = new Vector();
		StringTokenizer tok = new StringTokenizer(iSearchPath, File.pathSeparator);
		while (tok.hasMoreTokens())
		{
			String path = tok.nextToken();
			File pathFile = new File(path, iSearchPathExt);
			if (pathFile.isDirectory())
			{
				String[] files = pathFile.list();
				for (int i=0; i<files.length; i++)
				{
					if (files[i].endsWith(iFilePattern))
					{
						// Strips the matched suffix: "menu.xml" with pattern ".xml" gives "menu",
						// and a file named exactly ".xml" gives the empty string.
						String nameOnly = files[i].substring(0, files[i].length()-iFilePattern.length());
						// Vector.contains is a linear scan, so a name found under several path
						// entries appears once, at the cost of a quadratic check.
						if (result.contains(nameOnly)==false)
						{
							result.addElement(nameOnly);
						}
					}
				}
			}
		}
		// Sorted in place before copying out, so the returned names are in ascending order.
		CATUtilities.sort(result);
		String[] termResult = new String[result.size()];
		result.copyInto(termResult);
		return termResult;
	}
	// ###############################################################################
	public static final String getCATDictionaryPath(CATEnvironment iEnv)
	{
		String catDictionaryPathName = null;
		// An explicit CATDictionaryPath value is returned unchanged; one is built from
		// CATInstallPath only when it is absent.
		String catDictionaryPathValue = iEnv.getValue("CATDictionaryPath", null);
		if (catDictionaryPathValue==null)
		{
			String catInstallPathValue = iEnv.getValue("CATInstallPath", null);
			if (catInstallPathValue!=null)
			{
				String separator = File.pathSeparator;
				String aSlash = File.separator;
				StringBuffer result = new StringBuffer();
				// Each install-path entry becomes entry/code/dictionary, and the results are
				// rejoined with the path separator: "/opt/a:/opt/b" on Unix gives
				// "/opt/a/code/dictionary:/opt/b/code/dictionary".
				StringTokenizer stck = new StringTokenizer(catInstallPathValue, separator);
				String aPath=null;
				while (stck.hasMoreTokens())
				{
					aPath = stck.nextToken();
					if (aPath!=null && aPath.length()>0)
					{
						if (result.length()!=0)
							result.append(separator);
						result.append(aPath);
						result.append(aSlash).append("code").append(aSlash).append("dictionary");
					}
				}
				catDictionaryPathValue = result.toString();
				// Stored back in the environment so later calls return the derived value directly;
				// if CATInstallPath is also absent, null is returned and nothing is stored.
				iEnv.setValue("CATDictionaryPath", catDictionaryPathValue);
			}
		}
		return catDictionaryPathValue;
	}
	// ###############################################################################
	public static final void copyFile(File iSourceFile, File iTargetFile) throws IOException
	{
		// The copy is skipped only when the target exists with the same length and the same
		// modification time as the source; otherwise the target is overwritten in full.
		if (!iTargetFile.exists() || iSourceFile.length()!=iTargetFile.length() || (iSourceFile.lastModified() != iTargetFile.lastModified()))
		{
			FileInputStream input = new FileInputStream(iSourceFile);
			FileOutputStream output = new FileOutputStream(iTargetFile);
			int bufferSize = 4096;
			byte[] fileBuffer = new byte[bufferSize];
			while (true)
			{
				// read returns -1 at end of stream, which ends the loop; a zero count also ends
				// it.
				int nBytes = input.read(fileBuffer, 0, bufferSize);
				if (nBytes<=0)
					break;
				output.write(fileBuffer, 0, nBytes);
			}
			// Streams are closed only on this success path; an IOException from read or write
			// propagates to the caller.
			output.flush();
			output.close();
			input.close();
		}
	}

	//
	//--------------------------------------------------------------------------------
	// STRING CMP FACILITY
	//--------------------------------------------------------------------------------
	// Uses Collections.sort when java.util.Vector extends java.util.AbstractList,
	// otherwise falls back to CATSortServices.
	//
	private static boolean _init = false;
	/**
	 * Holds Collections.sort(List) when it is found; null selects the CATSortServices fallback.
	 * The field is shared by all callers.
	 */
	private static Method _sort = null;
	public static void sort(Vector iVector)
	{
		if (!_init)
			CATUtilities.init();

		if (_sort!=null)
		{
			try {
				// The static method is invoked with a null target; any failure is printed and the
				// vector is left as the call left it.
				_sort.invoke(null, new Object[] {iVector});
			}
			catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
		else
		{
			// The fallback copies the elements out, sorts the array, then refills the same Vector,
			// so the caller's reference sees the sorted order.
			Object[] array = new Object[iVector.size()];
			iVector.copyInto(array);
			CATSortServices.sort(array, CATSortServices.getStringComparator(true), true);
			iVector.removeAllElements();
			for (int i=0; i<array.length; i++)
				iVector.addElement(array[i]);
		}
	}
	private static void init()
	{
		// Set before the lookup so that a failed lookup is not retried on later sorts; _sort then
		// stays null for the life of the class.
		_init = true;
		try {
			// The superclass is compared by name, so the Collections path is chosen only where
			// Vector directly extends AbstractList.
			if (Vector.class.getSuperclass().getName().equals("java.util.AbstractList"))
			{
				Class colClass = Class.forName("java.util.Collections");
				final Class[] params = { Class.forName("java.util.List") };
				_sort = colClass.getMethod("sort", params);
			}
			else
			{
				_sort = null;
			}
		}
		catch (ClassNotFoundException cnfe) {
			_sort = null;
		}
		catch (Throwable th) {
			_sort = null;
			th.printStackTrace();
		}
	}

      /**
       *  Hexadecimal encoding table.
       *  <br>Usage :
       *  <UL>
       *  <LI>encodedChar = _encodeTable[value]
       *  </UL>
       */
      private static final char _encodeTable[] = { '0', '1', '2', '3',
                                                   '4', '5', '6', '7',
                                                   '8', '9', 'A', 'B',
                                                   'C', 'D', 'E', 'F' };

      /**
       *  Hexadecimal decoding table.
       *  <br>Usage :
       *  <UL>
       *  <LI>value = _decodeTable[encodedChar]
       *  </UL>
       */
      private static int _decodeTable[] = new int[256];
      static {
          _decodeTable['0'] = 0x0;
          _decodeTable['1'] = 0x1;
          _decodeTable['2'] = 0x2;
          _decodeTable['3'] = 0x3;
          _decodeTable['4'] = 0x4;
          _decodeTable['5'] = 0x5;
          _decodeTable['6'] = 0x6;
          _decodeTable['7'] = 0x7;
          _decodeTable['8'] = 0x8;
          _decodeTable['9'] = 0x9;
          _decodeTable['A'] = 0xA;
          _decodeTable['B'] = 0xB;
          _decodeTable['C'] = 0xC;
          _decodeTable['D'] = 0xD;
          _decodeTable['E'] = 0xE;
          _decodeTable['F'] = 0xF;
      }

    /**
     *  Binary -&gt; Hex encoding
     */
    public static final String encodeBinary(byte[] iValueToEncode)
    {
          StringBuffer sb = new StringBuffer();
          for(int ieme=0; ieme < iValueToEncode.length; ieme++) {
              // Masking with 0xFF turns a negative byte into 0..255 before indexing: byte -1
              // becomes 255 and encodes as "FF", and byte 10 encodes as "0A".
              int   code = iValueToEncode[ieme]&0xFF;
            sb.append(_encodeTable[code >> 4]);
            sb.append(_encodeTable[code & 0xF]);
          }

          return sb.toString();
    }

    /**
     *  Hex -&gt; Binary decoding
     */
    public static final byte[] decodeBinary(String iValueToDecode)
    {
        // Test parameters
        if ( iValueToDecode == null )
            return null;

        // Test length : should be an even number
        if ((iValueToDecode.length() & 0x1) != 0)
            throw new RuntimeException("Invalid String to decode: " + iValueToDecode);

        char[] deb = iValueToDecode.toCharArray();
        byte[] fin = new byte[iValueToDecode.length()/2];

        for (int i = 0, j = 0; j < fin.length; j++) {
            // Each output byte combines two characters, high nibble first: "1A" gives (1 << 4) +
            // 10 = 26.
            fin[j] = (byte)((_decodeTable[deb[i++]] << 4) + _decodeTable[deb[i++]]);
        }

        return fin;
    }

	public static final String encode(String iValueToEncode){
        return CATUtilities.encodeToHexString(iValueToEncode);
	}
	
	public static final String decode(String iValueToDecode){
        return CATUtilities.decodeFromHexString(iValueToDecode);
	}

      //
      //------------------------------------------------------------------------------------
      //
	public static final String encodeToHexString(String iValueToEncode)
	{
	try {
		// With ENCODING set, characters are converted to bytes in that charset before hex
		// encoding; any failure, including a null argument, prints the stack trace and yields
		// null.
		return CATUtilities.encodeBinary(ENCODING==null ? iValueToEncode.getBytes():iValueToEncode.getBytes(ENCODING));
	}
	catch (Throwable t)
	{
		t.printStackTrace();
		return null;
	}
	}

	public static final String decodeFromHexString(String iValueToDecode)
	{
	if (iValueToDecode==null)
		return null;

	try {
		byte[] buffer = CATUtilities.decodeBinary(iValueToDecode);
		// Decodes the bytes with the same ENCODING that encodeToHexString uses, so the pair
		// round-trips a string; the RuntimeException for odd-length input is caught here and turns
		// into null.
		return ENCODING==null ? new String(buffer):new String(buffer, ENCODING);
	}
	catch (Throwable t)
	{
		t.printStackTrace();
		return null;
	}
	}

      //
      //------------------------------------------------------------------------------------
      //
    private static char _htmlFreeSpecialChar = '\\';
    /**
     * Each pair maps a character (first) to the code letter (second) written after the backslash;
     * encode and decode search this table in opposite directions, so the code letters must stay
     * distinct.
     */
    private static char[][] _htmlFreeEncoderTab = {{'\"', 'd'}, {'\'', 's'}, {'|', 'i'},
                                                   {';' , 'c'}, {'-', 'm'},
                                                   {'\r', 'r'}, {'\n', 'n'}, {'\t', 't'}};
    //
    //------------------------------------------------------------------------------------
    //
	public static final String encodeToHTMLFreeString(String iValueToEncode)
	{
		// "a-b" becomes "a\mb" and a backslash becomes two backslashes; decodeFromHTMLFreeString
		// reverses this.
		return CATUtilities.encode(_htmlFreeSpecialChar, _htmlFreeEncoderTab, iValueToEncode);
	}

	public static final String decodeFromHTMLFreeString(String iValueToDecode)
	{
		return CATUtilities.decode(_htmlFreeSpecialChar, _htmlFreeEncoderTab, iValueToDecode);
	}

public static String encodeToJsString(String value) {
    if (value == null)
        return null;
    // The initial capacity is the input length, since escapes only grow the result: "it's" gives
    // "it\'s", and "a&b" gives "a&amp;b" because the ampersand is HTML-escaped instead of
    // backslash-escaped.
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
        switch (value.charAt(i)) {
        case '&':
            sb.append("&amp;");
            break;
        case '\t':
            sb.append("\\t");
            break;
        case '\n':
            sb.append("\\n");
            break;
        case '\'':
            sb.append("\\'");
            break;
        case '\"':
            sb.append("\\\"");
            break;
        case '\\':
            sb.append("\\\\");
            break;
        case '\r':
            sb.append("\\r");
            break;
        default:
            sb.append(value.charAt(i));
        }
    }
    return sb.toString();
  }

      //
      //------------------------------------------------------------------------------------
      // Escapes the characters of the table with the special char; the special char itself is doubled.
      //
	public static final String encode(char iSpecialChar, char[][] iCharTable, String iValueToEncode)
	{
	if (iValueToEncode==null)
		return null;

	int length = iValueToEncode.length();
	char[] aString = new char[length];
	iValueToEncode.getChars(0, length, aString, 0);

	StringBuffer result = new StringBuffer(aString.length);
	for (int i=0; i<aString.length; i++)
	{
		// The special character is checked first and doubled, so it never collides with a table
		// entry; otherwise the first matching table row wins. With the HTML-free table, "a-b\c"
		// gives a, \m, b, \\, c.
		if (aString[i]!=iSpecialChar)
		{
			boolean found = false;
			for (int j=0; j<iCharTable.length; j++)
			{
				if (aString[i]==iCharTable[j][0])
				{
					result.append(iSpecialChar);
					result.append(iCharTable[j][1]);
					found = true;
					break;
				}
			}
			if (found==false)
				result.append(aString[i]);
		}
		else 
		{
			result.append(iSpecialChar).append(iSpecialChar);
		}
	}
	return result.toString();
	}

	public static final String decode(char iSpecialChar, char[][] iCharTable, String iValueToDecode)
	{
	if (iValueToDecode==null)
		return null;

	int length = iValueToDecode.length();
	char[] aString = new char[length];
	iValueToDecode.getChars(0, length, aString, 0);

	StringBuffer result = new StringBuffer(aString.length);
	for (int i=0; i<aString.length; i++)
	{
		if (aString[i]==iSpecialChar)
		{
			// The index moves past the special character to read the code letter: a doubled
			// special character yields one copy, a known code letter yields its original
			// character, and an unknown letter is kept without the escape.
			if (aString[++i]!=iSpecialChar)
			{
				boolean found = false;
				for (int j=0; j<iCharTable.length; j++)
				{
					if (aString[i]==iCharTable[j][1])
					{
						result.append(iCharTable[j][0]);
						found = true;
						break;
					}
				}
				if (found==false)
					result.append(aString[i]);
			}
			else
			{
				result.append(iSpecialChar);
			}
		}
		else
		{
			result.append(aString[i]);
		}
	}
	return result.toString();
	}

	// -----------------------------------------------------------
	// Get the encoding used by the CATUtilities
	// -----------------------------------------------------------
	private static String ENCODING = null;
	static
	{
	String aString = "";
	String[] encodings = { "UTF-8", "UTF8" };
	// Each name is probed by encoding an empty string; the first accepted name is kept, and a
	// rejection is reported on standard error before the next name is tried.
	for (int i=0; i<encodings.length; i++)
	{
		try {
			aString.getBytes(encodings[i]);
			ENCODING = encodings[i];
			break;
		}
		catch (UnsupportedEncodingException usee) {
			System.err.println("The platform/JVM does not support encoding [" + encodings[i] + "]: " + usee.getMessage());
		}
	}
	if (ENCODING==null) 
	{
		// When neither UTF-8 spelling is accepted, the default encoding reported by an
		// OutputStreamWriter on System.out is used; if that also fails, ENCODING stays null and
		// the String conversions use their no-charset forms.
		try {
			OutputStreamWriter testing = new OutputStreamWriter(System.out);
			ENCODING = testing.getEncoding();
			System.out.println("... use default encoding.");
		}
		catch (Throwable t)
		{
			System.err.println("Impossible to retreive the default encoding.");
		}
	}
	System.out.println("CATUtilities uses encoding [" + ENCODING + "]");
	}

	// -----------------------------------------------------------
	// Server context detection
	// -----------------------------------------------------------
	private static boolean bInServer = false;
      /**
       * True when setInServer(true) has been called or the current thread's name has the given
       * prefix; the flag is static, so once set it applies to every thread.
       */
      public static boolean isInServer(){ return bInServer || Thread.currentThread().getName().startsWith("LocalServletManagerWorkingThread"); }

      public static void setInServer( boolean iInServer) { bInServer = iInServer; }
}
