package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Abstract class (class and not interface) that defines a VT (i.e. one type of
 * value). Several types of value are available (see below constants) :
 * 
 * <pre>
 * Boolean, Integer, Double, String, Binary, Date, Short, Long, Float
 * </pre>
 * 
 * To declare a new value type, your class must extend 'ValueType' and define a
 * public static final constant value : <br>
 * 
 * <pre>
 * public static final ValueType YourNewValueType = new YourNewValueType();
 * </pre>
 * 
 * <br>
 *       It is not necessary to register your new VT yourself: the
 *         constructor registers it automatically.
 *         But you must implement all the abstract methods.
 * 
 */
public abstract class ValueType implements IValueType
{
	// every registered value type, keyed by its xsd type
	private static Hashtable hashRegisteredValueTypes = new Hashtable(); 

	// an instance of Gregorian calendar, used for fast conversions
	// need to set it to GMT because Date.getTime() returns the number of
	// milliseconds since January 1, 1970, 00:00:00 GMT
	private static GregorianCalendar calendar = new GregorianCalendar(TimeZone
			.getTimeZone("GMT"));

	/**
	 * Constructor that registers the value type 
	 */
	protected ValueType()
	{
		this(true);
	}

	/**
	 * Constructor 
	 * 
	 * @param register
	 */
	protected ValueType(boolean register)
	{
		// With register false the instance is never entered in the table, so it cannot be found
		// through getValueTypeFromXsd.
		if (register)
		{
			// insert this value type into the hashtable
			String id = this.getXsdType();

			// A null or empty xsd type cannot serve as a lookup key, so it is rejected at
			// construction.
			if (id == null || id.length() == 0)
			{
				throw new RuntimeException("ValueType error: " + id
						+ " is invalid");
			}

			// Each xsd type can be registered only once. Creating a second instance of any of the
			// built-in types below throws, because their constants already hold the key.
			if (getValueTypeFromXsd(id) != null)
			{
				throw new RuntimeException("ValueType error: " + id
						+ " already registered");
			}

			// The table is static, so registered types stay for the life of the class and are
			// never removed.
			hashRegisteredValueTypes.put(id, this);
		}
	}

	// Implementation should be in the specialized class
	/**
	 * Method that returns a VT name 
	 * 
	 * @return a String that represents a VT name
	 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getName()
	 */
	public abstract String getName();

	/**
	 * Method that tests if an object given as parameter can be represented
	 * by the VT (checks only the type). 
	 * 
	 * @param isArray
	 * @param obj
	 * @return true if the object is a VT, false else
	 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isValidObject 
	 * (boolean, java.lang.Object)
	 */
	public abstract boolean isValidObject(boolean isArray, Object obj);

	/**
	 * Method that provides the string used in the xsd file to represent 
	 * a VT. 
	 * 
	 * @return a String 
	 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getXsdType()
	 */
	public abstract String getXsdType();

	/**
	 * Method that takes a String that represents a VT then creates a VT
	 * from the string and returns the result as an object. 
	 * 
	 * @param string
	 * @return an Object that represents a VT
	 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getObjectFromString (java.lang.String)
	 */
	public abstract Object getObjectFromString(String string);

	/**
	 * getObjectFromStrings() macro
	 * 
	 * @param strings
	 * @return
	 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getObjectFromStrings (java.lang.String[])
	 */
	public abstract Object getObjectFromStrings(String[] strings);

	/**
	 * getStringFromObject() macro 
	 * 
	 * @param obj
	 * @return
	 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getStringFromObject (java.lang.Object)
	 */
	public abstract String getStringFromObject(Object obj);

	/**
	 * Method that provides an array of strings, given as an object
	 * parameter of the method 
	 * 
	 * @param obj
	 * @return an array of Strings
	 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getStringsFromObject(java.lang.Object)
	 */
	public abstract String[] getStringsFromObject(Object obj);

	// By default, every value type return true ; so you have just to rewrite
	// it if you need (an example of good cause is when you must check number of
	// characters for a string)
	/**
	 * Method that tests (always return true for VT) 
	 * if the length of characters is good for a VT. 
	 * 
	 *  
	 * @param isArray
	 * @param maxLength
	 * @param obj
	 * @return
	 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isLengthConstraintVerified
	 *      (boolean, int, java.lang.Object)
	 */
	public boolean isLengthConstraintVerified(boolean isArray, int maxLength,
	        Object obj)
	{
		// Types without a size limit accept any value. Only String and Binary override this.
		return true;
	}

	// some helper functions
	protected static ValueType getValueTypeFromXsd(String xsdType)
	{
		// The result is null when no type is registered under the given xsd type.
		return (ValueType) hashRegisteredValueTypes.get(xsdType);
	}

	/**
	 * @return the xsd types of the registered value types.
	 */
	protected static Enumeration getValueTypes()
	{
		// The keys come back in table order, not in the order of registration.
		return hashRegisteredValueTypes.keys();
	}

	/**
	 * Constant declaration - value type for integer 
	 */
	public static final ValueType Integer = new ValueTypeInteger();

	/**
	 * Constant declaration - value type for double 
	 */
	public static final ValueType Double = new ValueTypeDouble();

	/**
	 * Constant declaration - value type for string 
	 */
	public static final ValueType String = new ValueTypeString();

	/**
	 * Constant declaration - value type for date 
	 */
	public static final ValueType Date = new ValueTypeDate();

	/**
	 * Constant declaration - value type for boolean 
	 */
	public static final ValueType Boolean = new ValueTypeBoolean();

	/**
	 * Constant declaration - value type for binary 
	 */
	public static final ValueType Binary = new ValueTypeBinary();

	/**
	 * Constant declaration - value type for short 
	 */
	public static final ValueType Short = new ValueTypeShort();

	/**
	 * Constant declaration - value type for long 
	 */
	public static final ValueType Long = new ValueTypeLong();

	/**
	 * Constant declaration - value type for float 
	 */
	public static final ValueType Float = new ValueTypeFloat();

	protected static class ValueTypeInteger extends ValueType
	{
		/**
		 * Method that provides the name of a VT - An integer -  
		 * 
		 * @return "Integer"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getName()
		 */
		public String getName()
		{
			return "Integer";
		}

		/**
		 * Method that provides the string used in the xsd file to represent 
		 * an integer VT. 
		 * 
		 * @return "int"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getXsdType()
		 */
		public String getXsdType()
		{
			return "int";
		}

		/**
		 * Method that tests if an object given as a parameter can be 
		 * represented as an integer VT (checks only the type). 
		 * 
		 * @param isArray
		 * @param obj
		 * @return true if obj is an Integer (or an int array), false else
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isValidObject 
		 * (boolean, java.lang.Object)
		 */
		public boolean isValidObject(boolean isArray, Object obj)
		{
			if (obj == null)
			{
				return false;
			}

			if (isArray)
			{
				return obj instanceof int[];
			}
			else
			{
				return obj instanceof Integer;
			}
		}

		/**
		 * Method that takes a String that represents a VT then creates a VT integer
		 * from the string and returns the result as an object.
		 * 
		 * @param string
		 * @return object that represents an integer VT
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getObjectFromString (java.lang.String)
		 */
		public Object getObjectFromString(String string)
		{
			// Text that is not a valid int, including text out of range, throws
			// NumberFormatException.
			return new Integer(string);
		}

		/**
		 * getObjectFromStrings() macro
		 * 
		 * @param strings
		 * @return
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getObjectFromStrings (java.lang.String[])
		 */
		public Object getObjectFromStrings(String[] strings)
		{
			int[] nbArray = new int[strings.length];

			for (int i = 0; i < strings.length; i++)
			{
				// One bad element throws and no array is returned.
				nbArray[i] = java.lang.Integer.parseInt(strings[i]);
			}

			return nbArray;
		}

		/**
		 * Method that provides a String, given as an object
		 * parameter of the method, that represents an integer VT
		 * 
		 * @param obj
		 * @return a String that represents an integer VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getStringFromObject(java.lang.Object)
		 */
		public String getStringFromObject(Object obj)
		{
			return ((Integer) obj).toString();
		}

		/**
		 * Method that provides an array of strings, given as an object
		 * parameter of the method 
		 * 
		 * @param obj
		 * @return an array of Strings
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getStringsFromObject(java.lang.Object)
		 */
		public String[] getStringsFromObject(Object obj)
		{
			int[] nbArray = (int[]) obj;
			String[] strings = new String[nbArray.length];

			for (int i = 0; i < nbArray.length; i++)
			{
				strings[i] = java.lang.Integer.toString(nbArray[i]);
			}

			return strings;
		}

	}

	protected static class ValueTypeDouble extends ValueType
	{
		/**
		 * Method that provided the name of a VT - A double name - 
		 * 
		 * @return "Double"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getName()
		 */
		public String getName()
		{
			return "Double";
		}

		/**
		 * Method that provides the string used in the xsd file to represent 
		 * a double VT. 
		 * 
		 * @return "double"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getXsdType()
		 */
		public String getXsdType()
		{
			return "double";
		}

		/**
		 * Method that tests if an object given as a parameter can be 
		 * represented as a double VT (checks only the type). 
		 * 
		 * @param isArray
		 * @param obj
		 * @return true if obj is a Double (or a double array), false else
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isValidObject 
		 * (boolean, java.lang.Object)
		 */
		public boolean isValidObject(boolean isArray, Object obj)
		{
			if (obj == null)
			{
				return false;
			}

			if (isArray)
			{
				return obj instanceof double[];
			}
			else
			{
				return obj instanceof Double;
			}
		}

		/**
		 * Method that takes a String as parameter that represents a VT then
		 * creates a VT double from the string and returns the result as an
		 * object.
		 * 
		 * @param string
		 * @return an Object that represents a double VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromString (java.lang.String)
		 */
		public Object getObjectFromString(String string)
		{
			double rc;

			// These three words are matched exactly before the general parse, so "Infinity",
			// "-Infinity" and "NaN" map to the matching double constants.
			if (string.equals("Infinity"))
			{
				rc = java.lang.Double.POSITIVE_INFINITY;
			}
			else if (string.equals("-Infinity"))
			{
				rc = java.lang.Double.NEGATIVE_INFINITY;
			}
			else if (string.equals("NaN"))
			{
				rc = java.lang.Double.NaN;
			}
			else
			{
				rc = (java.lang.Double.valueOf(string)).doubleValue();
			}

			return new Double(rc);
		}

		/**
		 * getObjectFromStrings() macro
		 * 
		 * @param strings
		 * @return
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromStrings (java.lang.String[])
		 */
		public Object getObjectFromStrings(String[] strings)
		{
			double[] doubleArray = new double[strings.length];

			for (int i = 0; i < strings.length; i++)
			{
				// This checks the same special words as getObjectFromString, one element at a
				// time.
				if (strings[i].equals("Infinity"))
				{
					doubleArray[i] = java.lang.Double.POSITIVE_INFINITY;
				}
				else if (strings[i].equals("-Infinity"))
				{
					doubleArray[i] = java.lang.Double.NEGATIVE_INFINITY;
				}
				else if (strings[i].equals("NaN"))
				{
					doubleArray[i] = java.lang.Double.NaN;
				}
				else
				{
					doubleArray[i] = java.lang.Double.valueOf(strings[i]).doubleValue();
				}
			}

			return doubleArray;
		}

		/**
		 * Method that provides a String, given as a parameter  of the method,
		 * which represents a double VT
		 * 
		 * @param obj
		 * @return a String that represents a double VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getStringFromObject(java.lang.Object)
		 */
		public String getStringFromObject(Object obj)
		{
			// The output is Double.toString, so infinities and NaN are written as "Infinity",
			// "-Infinity" and "NaN", which the parser above reads back.
			return obj.toString();
		}

		/**
		 * Method that provides an array of strings, given as an object
		 * parameter of the method 
		 * 
		 * @param obj
		 * @return an array of Strings
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getStringsFromObject(java.lang.Object)
		 */
		public String[] getStringsFromObject(Object obj)
		{
			double[] doubleArray = (double[]) obj;
			String[] strings = new String[doubleArray.length];

			for (int i = 0; i < doubleArray.length; i++)
			{
				strings[i] = java.lang.Double.toString(doubleArray[i]);
			}

			return strings;
		}

	}

	protected static class ValueTypeString extends ValueType
	{
		/**
		 * Method that provides the name of a VT - A string -  
		 * 
		 * @return "String"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getName()
		 */
		public String getName()
		{
			return "String";
		}

		/**
		 * Method that provides the string used in the xsd file to represent 
		 * a string VT. 
		 * 
		 * @return "string"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getXsdType()
		 */
		public String getXsdType()
		{
			return "string";
		}

		/**
		 * Method that tests if an object given as a parameter can be 
		 * represented as a String VT (checks only the type). 
		 * 
		 * @param isArray
		 * @param obj
		 * @return true if obj is a String (or a String array), false else
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isValidObject 
		 * (boolean, java.lang.Object)
		 */
		public boolean isValidObject(boolean isArray, Object obj)
		{
			if (obj == null)
			{
				return false;
			}

			if (isArray)
			{
				return obj instanceof String[];
			}
			else
			{
				return obj instanceof String;
			}
		}

		/**
		 * Method that takes a String as parameter that represents a VT then
		 * creates a VT String from the string and returns the result as an
		 * object.
		 * 
		 * @param string
		 * @return an Object that represents a String VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromString (java.lang.String)
		 */
		public Object getObjectFromString(String string)
		{
			// The string is returned as is, with no copy.
			return string;
		}

		/**
		 * getObjectFromStrings() macro
		 * 
		 * @param strings
		 * @return
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromStrings (java.lang.String[])
		 */
		public Object getObjectFromStrings(String[] strings)
		{
			// The same array is returned, so later changes to the input array show through the
			// result.
			return strings;
		}

		/**
		 * Method that provides a String, given as a parameter  of the method,
		 * which represents a String VT
		 * 
		 * @param obj
		 * @return a String that represents a String VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getStringFromObject(java.lang.Object)
		 */
		public String getStringFromObject(Object obj)
		{
			return (String) obj;
		}

		/**
		 * Method that provides an array of strings, given as an object
		 * parameter of the method 
		 * 
		 * @param obj
		 * @return an array of Strings
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getStringsFromObject(java.lang.Object)
		 */
		public String[] getStringsFromObject(Object obj)
		{
			return (String[]) obj;
		}

		/**
		 * Method that tests, for a String VT, that the length of characters is good. 
		 * 
		 *  
		 * @param isArray
		 * @param maxLength
		 * @param obj
		 * @return true if the number of char fit. There is no more characters 
		 * than the given maximum length ; false else.
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isLengthConstraintVerified
		 *      (boolean, int, java.lang.Object)
		 */
		public boolean isLengthConstraintVerified(boolean isArray,
		        int maxLength, Object obj)
		{
			if (isArray)
			{
				String[] array = (String[]) obj;

				for (int i = 0; i < array.length; i++)
				{
					// The limit applies to each string on its own, counted in UTF-16 chars, and a
					// string exactly maxLength long passes.
					if (array[i].length() > maxLength)
					{
						return false;
					}
				}

				return true;
			}
			else
			{
				String string = (String) obj;

				return (string.length() <= maxLength);
			}
		}
	}

	protected static class ValueTypeDate extends ValueType
	{
		/**
		 * Method that provides the name of a VT - A date -  
		 * 
		 * @return "Date"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getName()
		 */
		public String getName()
		{
			return "Date";
		}

		/**
		 * Method that provides the string used in the xsd file to represent 
		 * a date VT. 
		 * 
		 * @return "dateTime"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getXsdType()
		 */
		public String getXsdType()
		{
			return "dateTime";
		}

		/**
		 * Method that tests if an object given as a parameter can be 
		 * represented as a Date VT (checks only the type). 
		 * 
		 * @param isArray
		 * @param obj
		 * @return true if obj is a Date (or a Date array), false else
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isValidObject 
		 * (boolean, java.lang.Object)
		 */
		public boolean isValidObject(boolean isArray, Object obj)
		{
			if (obj == null)
			{
				return false;
			}

			if (isArray)
			{
				return obj instanceof Date[];
			}
			else
			{
				return obj instanceof Date;
			}
		}

		/**
		 * Method that takes a String as parameter that represents a VT then
		 * creates a VT Date from the string and returns the result as an
		 * object.
		 * 
		 * @param string
		 * @return an Object that represents a Date VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromString (java.lang.String)
		 */
		public Object getObjectFromString(String string)
		{
			int year, month, day, hour, minute, second, ms;
			TimeZone localTimeZone;

			int firstPlus;
			int firstMinus;
			int plusPosition;

			// A 19-character string such as "2004-03-15T10:20:30" has neither milliseconds nor an
			// offset, so it is read in the shared GMT calendar with the milliseconds set to 0.
			if (string.length() == 19)
			{ // no milliseconds no timezone
				// millennium
				year = (string.charAt(0) - '0') * 1000;
				// centuries
				year += (string.charAt(1) - '0') * 100;
				// decades
				year += (string.charAt(2) - '0') * 10;
				// years
				year += (string.charAt(3) - '0');
				// months
				month = 10 * (string.charAt(5) - '0');
				month += (string.charAt(6) - '0');
				// days
				day = 10 * (string.charAt(8) - '0');
				day += (string.charAt(9) - '0');
				// hours
				hour = 10 * (string.charAt(11) - '0');
				hour += (string.charAt(12) - '0');
				// minutes
				minute = 10 * (string.charAt(14) - '0');
				minute += (string.charAt(15) - '0');
				// seconds
				second = 10 * (string.charAt(17) - '0');
				second += (string.charAt(18) - '0');

				synchronized (calendar)
				{
					// Calendar months are 0-based, so "03" (March) is passed as 2.
					calendar.set(year, month - 1, day, hour, minute, second);
					// The shared calendar keeps fields from earlier calls, so the milliseconds must be
					// reset here or the last parsed value would leak into this date.
					calendar.set(GregorianCalendar.MILLISECOND, 0);

					return calendar.getTime();
				}
			}
			else if (string.charAt(string.length() - 1) == 'Z')
			{ // milliseconds, GMT
				// millennium
				year = (string.charAt(0) - '0') * 1000;
				// centuries
				year += (string.charAt(1) - '0') * 100;
				// decades
				year += (string.charAt(2) - '0') * 10;
				// years
				year += (string.charAt(3) - '0');
				// months
				month = 10 * (string.charAt(5) - '0');
				month += (string.charAt(6) - '0');
				// days
				day = 10 * (string.charAt(8) - '0');
				day += (string.charAt(9) - '0');
				// hours
				hour = 10 * (string.charAt(11) - '0');
				hour += (string.charAt(12) - '0');
				// minutes
				minute = 10 * (string.charAt(14) - '0');
				minute += (string.charAt(15) - '0');
				// seconds
				second = 10 * (string.charAt(17) - '0');
				second += (string.charAt(18) - '0');
				// milliseconds
				if (string.length() > 20)
				{
					ms = 100 * (string.charAt(20) - '0');
					ms += 10 * (string.charAt(21) - '0');
					ms += (string.charAt(22) - '0');
				}
				else
				{
					ms = 0;
				}

				synchronized (calendar)
				{
					// The shared calendar is already in GMT, so no time zone needs to be built for the
					// 'Z' form.
					calendar.set(year, month - 1, day, hour, minute, second);
					calendar.set(GregorianCalendar.MILLISECOND, ms);

					return calendar.getTime();
				}
			}
			else
			{
				// Find the first "+", or else the last "-"
				firstPlus = string.indexOf('+');
				firstMinus = string.lastIndexOf('-');

				if (firstPlus == -1)
				{
					plusPosition = firstMinus;
				}
				else
				{
					plusPosition = firstPlus;
				}

				if (plusPosition < 19)
				{
					// no offset after the time: read it as GMT
					plusPosition = string.length();
				}

				// The offset text keeps its sign, so "+02:00" becomes the zone id "GMT+02:00".
				localTimeZone = TimeZone.getTimeZone("GMT"
				        + string.substring(plusPosition));

				if (localTimeZone == null)
				{
					// This parses the offset by hand when no zone came back from the id lookup.
					localTimeZone = convert2TimeZone(string
					        .substring(plusPosition));
				}

				// A separate calendar is built for the parsed zone so that the shared GMT calendar
				// keeps its zone.
				GregorianCalendar localCalendar = new GregorianCalendar(
				        localTimeZone);

				// millennium
				year = (string.charAt(0) - '0') * 1000;
				// centuries
				year += (string.charAt(1) - '0') * 100;
				// decades
				year += (string.charAt(2) - '0') * 10;
				// years
				year += (string.charAt(3) - '0');
				// months
				month = 10 * (string.charAt(5) - '0');
				month += (string.charAt(6) - '0');

				// the offset starts after the milliseconds, if any
				if (plusPosition > 22)
				{
					// days
					day = 10 * (string.charAt(8) - '0');
					day += (string.charAt(9) - '0');
					// hours
					hour = 10 * (string.charAt(11) - '0');
					hour += (string.charAt(12) - '0');
					// minutes
					minute = 10 * (string.charAt(14) - '0');
					minute += (string.charAt(15) - '0');
					// seconds
					second = 10 * (string.charAt(17) - '0');
					second += (string.charAt(18) - '0');
					// milliseconds
					ms = 100 * (string.charAt(20) - '0');
					ms += 10 * (string.charAt(21) - '0');
					ms += (string.charAt(22) - '0');
				}
				else
				{
					// days
					day = 10 * (string.charAt(8) - '0');
					day += (string.charAt(9) - '0');
					// hours
					hour = 10 * (string.charAt(11) - '0');
					hour += (string.charAt(12) - '0');
					// minutes
					minute = 10 * (string.charAt(14) - '0');
					minute += (string.charAt(15) - '0');
					// seconds
					second = 10 * (string.charAt(17) - '0');
					second += (string.charAt(18) - '0');
					// milliseconds
					ms = 0;
				}

				// The fields are local to the parsed zone. For "2004-03-15T10:20:30+02:00" the
				// resulting instant is 08:20:30 GMT.
				localCalendar.set(year, month - 1, day, hour, minute, second);
				localCalendar.set(GregorianCalendar.MILLISECOND, ms);

				return localCalendar.getTime();
			}
		}

		/**
		 * getObjectFromStrings() macro
		 * 
		 * @param strings
		 * @return
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromStrings (java.lang.String[])
		 */
		public Object getObjectFromStrings(String[] strings)
		{
			Date[] dateArray = new Date[strings.length];

			// A bad element throws from getObjectFromString and stops the whole conversion.
			for (int i = 0; i < dateArray.length; i++)
			{
				dateArray[i] = (Date) getObjectFromString(strings[i]);
			}

			return dateArray;
		}

		/**
		 * Method that provides a String, given as a parameter  of the method,
		 * which represents a Date VT
		 * 
		 * @param obj
		 * @return a String that represents a Date VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getStringFromObject(java.lang.Object)
		 */
		public String getStringFromObject(Object obj)
		{
			// The output is always written in GMT with three millisecond digits and a trailing
			// 'Z', e.g. "2004-03-05T07:08:09.004Z". The parser reads this form back through its
			// 'Z' branch.
			int year, month, day, hour, minute, second, ms;

			// The shared GMT calendar is reused, so the fields read below are GMT fields, whatever
			// the default zone is.
			synchronized (calendar)
			{
				calendar.setTime((Date) obj);

				year = calendar.get(GregorianCalendar.YEAR);
				// The month is made 1-based again to mirror the "month - 1" used when parsing.
				month = calendar.get(GregorianCalendar.MONTH) + 1; // 0-based
				day = calendar.get(GregorianCalendar.DAY_OF_MONTH);
				hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
				minute = calendar.get(GregorianCalendar.MINUTE);
				second = calendar.get(GregorianCalendar.SECOND);
				ms = calendar.get(GregorianCalendar.MILLISECOND);
			}

			StringBuffer buffer = new StringBuffer(23);
			// year
			char char4 = (char) (year % 10 + (int) '0');
			year /= 10;
			char char3 = (char) (year % 10 + (int) '0');
			year /= 10;
			char char2 = (char) (year % 10 + (int) '0');
			year /= 10;
			char char1 = (char) (year + (int) '0');
			buffer.append(char1).append(char2).append(char3).append(char4)
			        .append('-');

			// month
			char char6 = (char) (month % 10 + (int) '0');
			month /= 10;
			char char5 = (char) (month % 10 + (int) '0');
			buffer.append(char5).append(char6).append('-');

			// day
			char char8 = (char) (day % 10 + (int) '0');
			day /= 10;
			char char7 = (char) (day % 10 + (int) '0');
			buffer.append(char7).append(char8).append('T');

			// hour
			char char10 = (char) (hour % 10 + (int) '0');
			hour /= 10;
			char char9 = (char) (hour % 10 + (int) '0');
			buffer.append(char9).append(char10).append(':');

			// minute
			char char12 = (char) (minute % 10 + (int) '0');
			minute /= 10;
			char char11 = (char) (minute % 10 + (int) '0');
			buffer.append(char11).append(char12).append(':');

			// second
			char char14 = (char) (second % 10 + (int) '0');
			second /= 10;
			char char13 = (char) (second % 10 + (int) '0');
			buffer.append(char13).append(char14).append('.');

			// millisecond
			char char17 = (char) (ms % 10 + (int) '0');
			ms /= 10;
			char char16 = (char) (ms % 10 + (int) '0');
			ms /= 10;
			char char15 = (char) (ms % 10 + (int) '0');
			buffer.append(char15).append(char16).append(char17).append('Z');

			return buffer.toString();
		}

		/**
		 * Method that provides an array of strings, given as an object
		 * parameter of the method 
		 * 
		 * @param obj
		 * @return an array of Strings
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getStringsFromObject(java.lang.Object)
		 */
		public String[] getStringsFromObject(Object obj)
		{
			Date[] dates = (Date[]) obj;
			String[] strings = new String[dates.length];

			for (int i = 0; i < dates.length; i++)
			{
				// Each element is written in the same GMT "Z" form as a single date.
				strings[i] = getStringFromObject(dates[i]);
			}

			return strings;
		}

		private static NumberFormat numberFormat = null;

		/**
		 * Converts an offset such as +HH:MM, +HH or +HHMM into a time zone.
		 * 
		 * @param iso
		 * @return the time zone, or null if the offset cannot be parsed
		 */
		private final static TimeZone convert2TimeZone(String iso)
		{
			int offset;
			boolean minus;

			if (iso.charAt(0) == '-')
			{
				minus = true;
			}
			else if (iso.charAt(0) == '+')
			{
				minus = false;
			}
			else
			{
				return null;
			}

			// The format is created once and shared between calls. The parsing below is done while
			// holding its lock because a NumberFormat keeps state during a parse.
			if (numberFormat == null)
			{
				numberFormat = NumberFormat.getInstance();
				numberFormat.setParseIntegerOnly(true);
			}

			// Parsing starts at index 1 to skip the sign, which is already recorded in minus.
			ParsePosition pp = new ParsePosition(1);

			synchronized (numberFormat)
			{
				int idx = pp.getIndex();
				Number obj = numberFormat.parse(iso, pp);

				if (obj == null)
				{
					return null;
				}

				offset = obj.intValue();

				// The number is read as hours when a ':' follows it, or when it is below 30 and
				// took at most two characters ("+05"). Otherwise it is read as HHMM, e.g. "+0530".
				if ((pp.getIndex() < iso.length())
				        && (iso.charAt(pp.getIndex()) == ':')
				        || ((offset < 30) && ((pp.getIndex() - idx) <= 2)))
				{
					offset *= 60;

					if ((pp.getIndex() < iso.length())
					        && (iso.charAt(pp.getIndex()) == ':'))
					{

						//
						// +XX[:YY]
						//
						pp.setIndex(pp.getIndex() + 1);
						obj = numberFormat.parse(iso, pp);

						if (obj == null)
						{
							return null;
						}

						offset += obj.intValue();
					}
				}
				else
				{
					//
					// +HHMM
					//
					int hh = offset / 100;
					int mm = offset % 100;
					offset = hh * 60 + mm;
				}

				if (minus)
				{
					offset = -offset;
				}
			}

			// The offset is converted from minutes to milliseconds, so -300 minutes gives
			// -18,000,000 ms.
			return new SimpleTimeZone(offset * 60 * 1000, "Custom");
		}

	}

	protected static class ValueTypeBoolean extends ValueType
	{
		/**
		 * Method that provides the name of a VT - A boolean -  
		 * 
		 * @return "Boolean"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getName()
		 */
		public String getName()
		{
			return "Boolean";
		}

		/**
		 * Method that provides the string used in the xsd file to represent 
		 * a boolean VT. 
		 * 
		 * @return "boolean"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getXsdType()
		 */
		public String getXsdType()
		{
			return "boolean";
		}

		/**
		 * Method that tests if an object given as a parameter can be 
		 * represented as a boolean VT (checks only the type). 
		 * 
		 * @param isArray
		 * @param obj
		 * @return true if obj is a Boolean (or a boolean array), false else
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isValidObject 
		 * (boolean, java.lang.Object)
		 */
		public boolean isValidObject(boolean isArray, Object obj)
		{
			if (obj == null)
			{
				return false;
			}

			if (isArray)
			{
				return obj instanceof boolean[];
			}
			else
			{
				return obj instanceof Boolean;
			}
		}

		/**
		 * Method that takes a String as parameter that represents a VT then
		 * creates a VT Boolean from the string and returns the result as an
		 * object.
		 * 
		 * @param string
		 * @return an Object that represents a Boolean VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromString (java.lang.String)
		 */
		public Object getObjectFromString(String string)
		{
			// Only "true" in any letter case gives TRUE. Null, "1", "yes" and every other input
			// give FALSE instead of failing.
			return ((string != null) && (string.equalsIgnoreCase("true"))) ? java.lang.Boolean.TRUE
			        : java.lang.Boolean.FALSE;
		}

		/**
		 * getObjectFromStrings() macro
		 * 
		 * @param strings
		 * @return
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromStrings (java.lang.String[])
		 */
		public Object getObjectFromStrings(String[] strings)
		{
			boolean[] boolArray = new boolean[strings.length];

			for (int i = 0; i < strings.length; i++)
			{
				// This follows the single-value rule: null or any text other than "true" in any
				// case gives false.
				boolArray[i] = (strings[i] != null)
				        && (strings[i].toLowerCase().equals("true"));
			}

			return boolArray;
		}

		/**
		 * Method that provides a String, given as a parameter  of the method,
		 * which represents a boolean VT
		 * 
		 * @param obj
		 * @return a String that represents a boolean VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getStringFromObject(java.lang.Object)
		 */
		public String getStringFromObject(Object obj)
		{
			return ((Boolean) obj).toString();
		}

		/**
		 * Method that provides an array of strings, given as an object
		 * parameter of the method 
		 * 
		 * @param obj
		 * @return an array of Strings
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getStringsFromObject(java.lang.Object)
		 */
		public String[] getStringsFromObject(Object obj)
		{
			boolean[] b = (boolean[]) obj;
			String strings[] = new String[b.length];

			for (int i = 0; i < b.length; i++)
			{
				// These strings match what the parser accepts, so an array written here reads back
				// unchanged.
				strings[i] = (b[i]) ? "true" : "false";
			}

			return strings;
		}

	}

	protected static class ValueTypeBinary extends ValueType
	{
		/**
		 * Method that provides the name of a VT - A binary -  
		 * 
		 * @return "Binary"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getName()
		 */
		public String getName()
		{
			return "Binary";
		}

		/**
		 * Method that provides the string used in the xsd file to represent 
		 * a binary VT. 
		 * 
		 * @return "base64Binary"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getXsdType()
		 */
		public String getXsdType()
		{
			return "base64Binary";
		}

		/**
		 * Method that tests if an object given as a parameter can be 
		 * represented as a binary VT (checks only the type). 
		 * 
		 * @param isArray
		 * @param obj
		 * @return true if obj is a byte array (or an array of byte arrays), false else
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isValidObject 
		 * (boolean, java.lang.Object)
		 */
		public boolean isValidObject(boolean isArray, Object obj)
		{
			if (obj == null)
			{
				return false;
			}

			if (isArray)
			{
				// A byte[][] is accepted directly. Any other object array is accepted only when
				// every element is a byte[], so an empty array passes and a null element fails.
				if (obj instanceof byte[][])
				{
					return true;
				}
				else if (obj instanceof Object[])
				{
					Object[] objArray = (Object[]) obj;

					for (int i = 0; i < objArray.length; i++)
					{
						if (!(objArray[i] instanceof byte[]))
						{
							return false;
						}
					}

					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return obj instanceof byte[];
			}
		}

		/**
		 * Method that takes a String as parameter that represents a VT then
		 * creates a VT Binary from the string and returns the result as an
		 * object.
		 * 
		 * @param string
		 * @return an Object that represents a Binary VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromString (java.lang.String)
		 */
		public Object getObjectFromString(String string)
		{
			return Util.base64(string);
		}

		/**
		 * getObjectFromStrings() macro 
		 * 
		 * @param strings
		 * @return
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromStrings (java.lang.String[])
		 */
		public Object getObjectFromStrings(String[] strings)
		{
			// Each element is decoded separately into an Object[] of byte arrays, which is the
			// array shape that isValidObject and getStringsFromObject expect.
			Object[] objects = new Object[strings.length];

			for (int i = 0; i < objects.length; i++)
			{
				objects[i] = getObjectFromString(strings[i]);
			}

			return objects;
		}

		/**
		 * Method that provides a String, given as a parameter  of the method,
		 * which represents a Binary VT
		 * 
		 * @param obj
		 * @return a String that represents a Binary VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getStringFromObject(java.lang.Object)
		 */
		public String getStringFromObject(Object obj)
		{
			return Util.base64((byte[]) obj);
		}

		/**
		 * Method that provides an array of strings, given as an object
		 * parameter of the method 
		 * 
		 * @param obj
		 * @return an array of Strings
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getStringsFromObject(java.lang.Object)
		 */
		public String[] getStringsFromObject(Object obj)
		{
			Object[] objArray = (Object[]) obj;
			String[] strings = new String[objArray.length];

			for (int i = 0; i < objArray.length; i++)
			{
				// Each element must be a byte[]. Any other element fails on the cast.
				strings[i] = getStringFromObject(objArray[i]);
			}

			return strings;
		}

		/**
		 * Method that tests, for a binary VT, that the number of bytes is good. 
		 * 
		 *  
		 * @param isArray
		 * @param maxLength
		 * @param obj
		 * @return true if the number of bytes fit. There is no more bytes than
		 *  the given maximum length ; false else.
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isLengthConstraintVerified
		 *      (boolean, int, java.lang.Object)
		 */
		public boolean isLengthConstraintVerified(boolean isArray,
		        int maxLength, Object obj)
		{
			if (isArray)
			{
				Object[] objArray = (Object[]) obj;

				for (int i = 0; i < objArray.length; i++)
				{
					// The limit applies to each element in bytes, not to the total length of the
					// array.
					if (((byte[]) objArray[i]).length > maxLength)
					{
						return false;
					}
				}

				return true;
			}
			else
			{
				byte[] bytes = (byte[]) obj;

				return (bytes.length <= maxLength);
			}
		}
	}

	protected static class ValueTypeShort extends ValueType
	{
		/**
		 * Method that provides the name of a VT - A short name - 
		 *  
		 * @return "Short"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getName()
		 */
		public String getName()
		{
			return "Short";
		}

		/**
		 * Method that provides the string used in the xsd file to represent 
		 * a short VT. 
		 * 
		 * @return "short"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getXsdType()
		 */
		public String getXsdType()
		{
			return "short";
		}

		/**
		 * Method that tests if an object given as a parameter can be 
		 * represented as a short VT (checks only the type). 
		 * 
		 * @param isArray
		 * @param obj
		 * @return true if obj is a Short (or a short array), false else
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isValidObject 
		 * (boolean, java.lang.Object)
		 */
		public boolean isValidObject(boolean isArray, Object obj)
		{
			if (obj == null)
			{
				return false;
			}

			if (isArray)
			{
				return obj instanceof short[];
			}
			else
			{
				return obj instanceof Short;
			}
		}

		/**
		 * Method that takes a String as parameter that represents a VT then
		 * creates a VT short from the string and returns the result as an
		 * object.
		 * 
		 * @param string
		 * @return an Object that represents a short VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromString (java.lang.String)
		 */
		public Object getObjectFromString(String string)
		{
			// Text outside the short range, from -32768 to 32767, throws NumberFormatException.
			return new Short(string);
		}

		/**
		 * getObjectFromStrings() macro
		 * 
		 * @param strings
		 * @return
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromStrings (java.lang.String[])
		 */
		public Object getObjectFromStrings(String[] strings)
		{
			short[] shortArray = new short[strings.length];

			for (int i = 0; i < strings.length; i++)
			{
				shortArray[i] = java.lang.Short.parseShort(strings[i]);
			}

			return shortArray;
		}

		/**
		 * Method that provides a String, given as a parameter  of the method,
		 * which represents a short VT
		 * 
		 * @param obj
		 * @return a String that represents a short VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getStringFromObject(java.lang.Object)
		 */
		public String getStringFromObject(Object obj)
		{
			return ((Short) obj).toString();
		}

		/**
		 * Method that provides an array of strings, given as an object
		 * parameter of the method 
		 * 
		 * @param obj
		 * @return an array of Strings
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getStringsFromObject(java.lang.Object)
		 */
		public String[] getStringsFromObject(Object obj)
		{
			short[] shortArray = (short[]) obj;
			String[] strings = new String[shortArray.length];

			for (int i = 0; i < shortArray.length; i++)
			{
				strings[i] = java.lang.Short.toString(shortArray[i]);
			}

			return strings;
		}

	}

	protected static class ValueTypeLong extends ValueType
	{
		/**
		 * Method that provides the name of a VT - A long name - 
		 * 
		 * @return "Long"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getName()
		 */
		public String getName()
		{
			return "Long";
		}

		/**
		 * Method that provides the string used in the xsd file to represent 
		 * a long VT. 
		 * 
		 * @return "long"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getXsdType()
		 */
		public String getXsdType()
		{
			return "long";
		}

		/**
		 * Method that tests if an object given as a parameter can be 
		 * represented as a Long VT (checks only the type). 
		 * 
		 * @param isArray
		 * @param obj
		 * @return true if obj is a Long (or a long array), false else
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isValidObject 
		 * (boolean, java.lang.Object)
		 */
		public boolean isValidObject(boolean isArray, Object obj)
		{
			if (obj == null)
			{
				return false;
			}

			if (isArray)
			{
				return obj instanceof long[];
			}
			else
			{
				return obj instanceof Long;
			}
		}

		/**
		 * Method that takes a String as parameter that represents a VT then
		 * creates a VT long from the string and returns the result as an
		 * object.
		 * 
		 * @param string
		 * @return an Object that represents a long VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromString (java.lang.String)
		 */
		public Object getObjectFromString(String string)
		{
			// Text that is not a valid long throws NumberFormatException.
			return new Long(string);
		}

		/**
		 * getObjectFromStrings() macro
		 * 
		 * @param strings
		 * @return
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromStrings (java.lang.String[])
		 */
		public Object getObjectFromStrings(String[] strings)
		{
			long[] longArray = new long[strings.length];

			for (int i = 0; i < strings.length; i++)
			{
				longArray[i] = java.lang.Long.parseLong(strings[i]);
			}

			return longArray;
		}

		/**
		 * Method that provides a String, given as a parameter  of the method,
		 * which represents a long VT
		 * 
		 * @param obj
		 * @return a String that represents a long VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getStringFromObject(java.lang.Object)
		 */
		public String getStringFromObject(Object obj)
		{
			return ((Long) obj).toString();
		}

		/**
		 * Method that provides an array of strings, given as an object
		 * parameter of the method 
		 * 
		 * @param obj
		 * @return an array of Strings
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getStringsFromObject(java.lang.Object)
		 */
		public String[] getStringsFromObject(Object obj)
		{
			long[] longArray = (long[]) obj;
			String[] strings = new String[longArray.length];

			for (int i = 0; i < longArray.length; i++)
			{
				strings[i] = java.lang.Long.toString(longArray[i]);
			}

			return strings;
		}

	}

	protected static class ValueTypeFloat extends ValueType
	{
		/**
		 * Method that provides the name of a VT - A float name - 
		 * 
		 * @return "Float"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getName()
		 */
		public String getName()
		{
			return "Float";
		}

		/**
		 * Method that provides the string used in the xsd file to represent 
		 * a float VT. 
		 * 
		 * @return "float"
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getXsdType()
		 */
		public String getXsdType()
		{
			return "float";
		}

		/**
		 * Method that tests if an object given as a parameter can be 
		 * represented as a Float VT (checks only the type). 
		 * 
		 * @param isArray
		 * @param obj
		 * @return true if obj is a Float (or a float array), false else
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#isValidObject 
		 * (boolean, java.lang.Object)
		 */
		public boolean isValidObject(boolean isArray, Object obj)
		{
			if (obj == null)
			{
				return false;
			}

			if (isArray)
			{
				return obj instanceof float[];
			}
			else
			{
				return obj instanceof Float;
			}
		}

		/**
		 * Method that takes a String as parameter that represents a VT then
		 * creates a VT float from the string and returns the result as an
		 * object.
		 * 
		 * @param string
		 * @return an Object that represents a float VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromString (java.lang.String)
		 */
		public Object getObjectFromString(String string)
		{
			// Float parsing accepts "Infinity" and "NaN" directly, so unlike Double it needs no
			// special cases.
			return new Float(string);
		}

		/**
		 * getObjectFromStrings() macro
		 * 
		 * @param strings
		 * @return
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getObjectFromStrings (java.lang.String[])
		 */
		public Object getObjectFromStrings(String[] strings)
		{
			float[] floatArray = new float[strings.length];

			for (int i = 0; i < strings.length; i++)
			{
				floatArray[i] = java.lang.Float.valueOf(strings[i]).floatValue();
			}

			return floatArray;
		}

		/**
		 * Method that provides a String, given as a parameter  of the method,
		 * which represents a float VT
		 * 
		 * @param obj
		 * @return a String that represents a float VT 
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType
		 * #getStringFromObject(java.lang.Object)
		 */
		public String getStringFromObject(Object obj)
		{
			return ((Float) obj).toString();
		}

		/**
		 * Method that provides an array of strings, given as an object
		 * parameter of the method 
		 * 
		 * @param obj
		 * @return an array of Strings
		 * @see com.lanvebex.catjsystem.catjsyreplica.IValueType#getStringsFromObject(java.lang.Object)
		 */
		public String[] getStringsFromObject(Object obj)
		{
			float[] floatArray = (float[]) obj;
			String[] strings = new String[floatArray.length];

			for (int i = 0; i < floatArray.length; i++)
			{
				strings[i] = java.lang.Float.toString(floatArray[i]);
			}

			return strings;
		}

	}
}
