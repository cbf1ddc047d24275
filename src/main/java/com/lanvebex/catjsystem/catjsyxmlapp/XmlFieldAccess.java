/*
 * Reads and writes one property of an object as text through reflection, using either a field
 * reached directly or a get/set method pair. The init methods resolve the member up the superclass
 * chain, make it accessible, and record its type, which must be String, byte[] or a primitive.
 * setValue parses a string into that type and stores it, and getValue reads it back as a string;
 * byte[] goes through Util.base64 in both directions. getSchemaInfo writes a colon-separated
 * description that the single-string constructor parses back, and reflection failures inside
 * setValue and getValue are printed, not thrown.
 */
package com.lanvebex.catjsystem.catjsyxmlapp;

import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

///////////////////////////////////////////////////////
//////////////// XmlFieldAccess //////////////////////
///////////////////////////////////////////////////////

class XmlFieldAccess {

	/**
	 * Type of the field, or return type of the getter, set by init; every conversion branch in
	 * setValue and getValue compares against it.
	 */
	private Class _type;

	private boolean _bMandatory;

	/**
	 * True when _field is used, false when _getMethod and _setMethod are used.
	 */
	private boolean _bDirect;
	/**
	 * True when the getter takes the attribute name as a String. The setter is then looked up as
	 * (String, type), and both methods are invoked with the name first.
	 */
	private boolean _bAttributeNameParameter;

	private Field _field;

	private Method _setMethod;
	private Method _getMethod;

	private static final Class[] noParameter = {};

	/**
	 * Parameter list for a getter that takes the attribute name. Its initializer runs before the
	 * one for stringClass, so it loads String into stringClass first.
	 */
	private static final Class[] stringParameter = { XmlFieldAccess.stringClass == null
				? XmlFieldAccess.stringClass = loadClass("java.lang.String")
				: XmlFieldAccess.stringClass };

	/**
	 * Reused argument arrays for Method.invoke, sized for zero, one or two arguments, so no array
	 * is allocated per call.
	 */
	private Object[] zeroArg = new Object[0];
	private Object[] oneArg = new Object[1];
	private Object[] twoArg = new Object[2];

	/**
	 * Lazily filled class caches; each use site loads the class only while the field is still
	 * null.
	 */
	static Class stringClass;
	static Class fieldClass;
	static Class methodClass;
	static Class byteArrayClass;

	private static Method fieldSetAccessible = null;
	private static Method methodSetAccessible = null;

	private static final Object[] TRUE_ARGS = { Boolean.TRUE };

	static {
		// Looks up setAccessible(boolean) reflectively. If this fails, the handles stay null and
		// getField and getMethod skip making members accessible.
		try {
			fieldSetAccessible = ( fieldClass == null ? fieldClass = loadClass("java.lang.reflect.Field") : fieldClass )
			      .getMethod("setAccessible", new Class[] { Boolean.TYPE });
			methodSetAccessible = ( methodClass == null ? methodClass = loadClass("java.lang.reflect.Method") : methodClass )
			      .getMethod("setAccessible", new Class[] { Boolean.TYPE });

		}
	    catch (Exception e) {
		    e.printStackTrace();
	    }
	}

	XmlFieldAccess(Class aClass, String fieldName, boolean bMandatory) {
		init(aClass, fieldName, bMandatory);
	}

	XmlFieldAccess(Class aClass, String getMethod, String setMethod, boolean bMandatory) {
		init(aClass, getMethod, setMethod, bMandatory);
	}

	/**
	 * Parses the string written by getSchemaInfo. "true:false:getName:setName" gives a mandatory
	 * property read through getter getName and setter setName, while "false:true:count" gives a
	 * non-mandatory direct field named count. Each part before the name needs its colon: a missing
	 * one makes indexOf return -1, and substring then throws.
	 */
	XmlFieldAccess(Class aClass, String info) {
		int offset;
		offset = info.indexOf(':');
		// Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1" reads as
		// false.
		boolean bMandatory = Boolean.valueOf(info.substring(0, offset)).booleanValue();
		info = info.substring(offset + 1);

		offset = info.indexOf(':');
		boolean bDirect = Boolean.valueOf(info.substring(0, offset)).booleanValue();
		info = info.substring(offset + 1);

		if (bDirect) {
			init(aClass, info, bMandatory);
		}
		else {
			offset = info.indexOf(':');
			init(aClass, info.substring(0, offset), info.substring(offset + 1), bMandatory);
		}
	}

	Class getType() {
		return _type;
	}

	boolean isMandatory() {
		return _bMandatory;
	}

	/**
	 * Parses value according to _type and writes it into parent. A parse failure, such as "abc"
	 * for an int or an empty string for a char, throws before anything is stored and is only
	 * printed, so the property keeps its old value.
	 */
	void setValue(Object parent, String attrName, String value) {
		try {
			if (_bDirect) {
				if (_type == ( stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass )) {
					_field.set(parent, value);
				}
				else if (_type == Integer.TYPE) {
					_field.setInt(parent, Integer.parseInt(value));
				}
				else if (_type == Boolean.TYPE) {
					_field.setBoolean(parent, Boolean.valueOf(value).booleanValue());
				}
				else if (_type == Float.TYPE) {
					_field.setFloat(parent, Float.valueOf(value).floatValue());
				}
				else if (_type == Double.TYPE) {
					_field.setDouble(parent, Double.valueOf(value).doubleValue());
				}
				else if (_type == ( byteArrayClass == null ? byteArrayClass = loadClass("[B") : byteArrayClass )) {
					_field.set(parent, Util.base64(value));
				}
				else if (_type == Byte.TYPE) {
					_field.setByte(parent, Byte.parseByte(value));
				}
				else if (_type == Short.TYPE) {
					_field.setShort(parent, Short.parseShort(value));
				}
				else if (_type == Long.TYPE) {
					_field.setLong(parent, Long.parseLong(value));
				}
				else if (_type == Character.TYPE) {
					_field.setChar(parent, value.charAt(0));
				}
			}
			else {
				// Boxes the parsed value, because Method.invoke takes objects and unboxes them for
				// primitive setter parameters.
				Object val = null;

				if (_type == ( stringClass == null ? stringClass = loadClass("java.lang.String")
						: stringClass )) {
					val = value;
				}
				else if (_type == Integer.TYPE) {
					val = Integer.valueOf(value);
				}
				else if (_type == Boolean.TYPE) {
					val = Boolean.valueOf(value);
				}
				else if (_type == Float.TYPE) {
					val = Float.valueOf(value);
				}
				else if (_type == Double.TYPE) {
					val = Double.valueOf(value);
				}
				else if (_type == ( byteArrayClass == null ? byteArrayClass = loadClass("[B") : byteArrayClass )) {
					val = Util.base64(value);
				}
				else if (_type == Byte.TYPE) {
					val = Byte.valueOf(value);
				}
				else if (_type == Short.TYPE) {
					val = Short.valueOf(value);
				}
				else if (_type == Long.TYPE) {
					val = Long.valueOf(value);
				}
				else if (_type == Character.TYPE) {
					val = new Character(value.charAt(0));
				}
				Object[] myArg;

				// A setter resolved in the attribute-name form receives (attrName, val); any other
				// setter receives val alone.
				if (_bAttributeNameParameter == true) {
					myArg = twoArg;
					myArg[0] = attrName;
					myArg[1] = val;
				}
				else {
					myArg = oneArg;
					myArg[0] = val;
				}
				_setMethod.invoke(parent, myArg);
				// Ne pas garder de references sur les arguments passes
				twoArg[0] = oneArg[0] = twoArg[1] = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the property of parent as a string. It returns null when the getter returns null,
	 * when the type matches no branch, or when reflection throws.
	 */
	String getValue(Object parent, String attrName) {
		try {
			if (_bDirect) {
				if (_type == ( stringClass == null ? stringClass = loadClass("java.lang.String")
						: stringClass )) {
					return ( String ) _field.get(parent);
				}
				if (_type == Integer.TYPE) {
					return String.valueOf(_field.getInt(parent));
				}
				if (_type == Boolean.TYPE) {
					return String.valueOf(_field.getBoolean(parent));
				}
				if (_type == Float.TYPE) {
					return String.valueOf(_field.getFloat(parent));
				}
				if (_type == Double.TYPE) {
					return String.valueOf(_field.getDouble(parent));
				}
				if (_type == ( byteArrayClass == null ? byteArrayClass = loadClass("[B") : byteArrayClass )) {
					return Util.base64(( byte[] ) _field.get(parent));
				}
				if (_type == Byte.TYPE) {
					return String.valueOf(_field.getByte(parent));
				}
				if (_type == Short.TYPE) {
					return String.valueOf(_field.getShort(parent));
				}
				if (_type == Long.TYPE) {
					return String.valueOf(_field.getLong(parent));
				}
				if (_type == Character.TYPE) {
					return String.valueOf(_field.getChar(parent));
				}
			}
			else {
				Object[] myArg;

				if (_bAttributeNameParameter == true) {
					myArg = oneArg;
					myArg[0] = attrName;
				}
				else {
					myArg = zeroArg;
				}

				// The getter receives attrName only when it was resolved in its String-parameter
				// form.
				Object obj = _getMethod.invoke(parent, myArg);
				// Clears the attribute name from the shared array after the call.
				oneArg[0] = null;
				if (obj == null)
					return null;

				if (_type == ( stringClass == null ? stringClass = loadClass("java.lang.String")
						: stringClass )) {
					return ( String ) obj;
				}
				if (_type == Integer.TYPE) {
					return String.valueOf(obj);
				}
				if (_type == Boolean.TYPE) {
					return String.valueOf(obj);
				}
				if (_type == Float.TYPE) {
					return String.valueOf(obj);
				}
				if (_type == Double.TYPE) {
					return String.valueOf(obj);
				}
				if (_type == ( byteArrayClass == null ? byteArrayClass = loadClass("[B") : byteArrayClass )) {
					return Util.base64(( byte[] ) obj);
				}
				if (_type == Byte.TYPE) {
					return String.valueOf(obj);
				}
				if (_type == Short.TYPE) {
					return String.valueOf(obj);
				}
				if (_type == Long.TYPE) {
					return String.valueOf(obj);
				}
				if (_type == Character.TYPE) {
					// Turns the returned Character into a one-character string.
					return new StringBuffer().append(((Character)obj).charValue()).toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// retourne une string similaire á ce qu'il y a dans le constructeur

	void getSchemaInfo(StringBuffer buf) {
		// Writes mandatory:direct:name for a field and mandatory:direct:getter:setter for methods,
		// the layout the String constructor splits on colons.
		buf.append(_bMandatory).append(':').append(_bDirect).append(':');

		if (_bDirect) {
			buf.append(_field.getName());
		}
		else {
			buf.append(_getMethod.getName()).append(':').append(_setMethod.getName());
		}
	}

	// Constructeurs d'access ....
	// ---------------------------

	// Construction d'access a partir d'une variable ou d'une methode
	void init(Class aClass, String fieldName, boolean bMandatory) {
		_bDirect = true;
		_bMandatory = bMandatory;

		// Searches aClass and then its superclasses. An unknown name fails here with a
		// RuntimeException instead of later, at access time.
		_field = getField(aClass, fieldName);
		if (_field == null) {
			throw new RuntimeException("class " + aClass.getName() + " does not contain " + fieldName);
		}

		_type = _field.getType();

		if (!isValidClass(_type)) {
			throw new RuntimeException("class " + _type.getName() + " not supported as field");
		}
	}

	void init(Class aClass, String getMethodName, String setMethodName, boolean bMandatory) {
		_bDirect = false;
		_bMandatory = bMandatory;

		// recherche d'une methode get de la classe
		_getMethod = getMethod(aClass, getMethodName, noParameter);
		// A no-argument getter is preferred. Only when none exists is a getter taking a String
		// attribute name tried, and that choice fixes the signature the setter must have.
		if (_getMethod == null) {
			_getMethod = getMethod(aClass, getMethodName, stringParameter);
			if (_getMethod == null) {
				throw new RuntimeException("method " + getMethodName + " is invalid as getMethod");
			}
			_bAttributeNameParameter = true;

		}
		if (!isValidClass(_getMethod.getReturnType())) {
			throw new RuntimeException("class " + _getMethod.getReturnType().getName() + " not supported for getting values");
		}
		_type = _getMethod.getReturnType();

		// recherche d'une methode set de la classe
		_setMethod = getMethod(aClass, setMethodName, _bAttributeNameParameter
		      ? new Class[] { stringClass == null ? stringClass = loadClass("java.lang.String")
				: stringClass, _type }

		      : new Class[] { _type });

		if (_setMethod == null) {
			throw new RuntimeException("method " + setMethodName + " is invalid as setMethod");
		}
	}

	Field getField(Class aClass, String fieldName) {
		Field f = null;

		// Walks from aClass up through its superclasses with getDeclaredField, so private and
		// inherited fields are found. Any exception from the lookup or from setAccessible moves
		// the search one class up, and null is returned once the chain ends.
		while (aClass != null) {

			try {
				f = aClass.getDeclaredField(fieldName);
				if (fieldSetAccessible != null) {
					fieldSetAccessible.invoke(f, TRUE_ARGS);
				}
				return f;
			}
			catch (Exception e) {
				f = null;
			}

			aClass = aClass.getSuperclass();
		}

		return null;
	}

	/**
	 * Same superclass walk as getField, matching both the name and the exact parameter types.
	 */
	Method getMethod(Class aClass, String methodName, Class[] parameterTypes) {
		Method m = null;

		while (aClass != null) {
			try {
				m = aClass.getDeclaredMethod(methodName, parameterTypes);
				if (methodSetAccessible != null) {
					methodSetAccessible.invoke(m, TRUE_ARGS);
				}
				return m;
			}
			catch (Exception e) {
				m = null;
			}

			aClass = aClass.getSuperclass();
		}

		return null;
	}

	/**
	 * Accepts String, byte[] and any primitive type.
	 */
	boolean isValidClass(Class theClass) {
		return theClass == ( stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass )
		      || theClass.isPrimitive() || theClass == ( byteArrayClass == null ? byteArrayClass = loadClass("[B")
		            : byteArrayClass );
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, which is unchecked, so this loader can
	 * be called inside field initializers and conditional expressions.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
};
