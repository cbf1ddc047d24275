package com.lanvebex.javabridge.rmibridge;

import com.lanvebex.javabridge.AutomationEnum;
import com.lanvebex.javabridge.AutomationHolder;
import com.lanvebex.javabridge.BooleanHolder;
import com.lanvebex.javabridge.CATBaseDispatchJNIImpl;
import com.lanvebex.javabridge.CharHolder;
import com.lanvebex.javabridge.DoubleHolder;
import com.lanvebex.javabridge.FloatHolder;
import com.lanvebex.javabridge.IntHolder;
import com.lanvebex.javabridge.LongHolder;
import com.lanvebex.javabridge.ObjectArrayHolder;
import com.lanvebex.javabridge.ObjectHolder;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.ShortHolder;
import com.lanvebex.javabridge.StringHolder;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.interpreter.JNITrace;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.rmi.Remote;

/**
 * Utility methods used for marshalling and unmarshalling parameters for RMI dispatching.
 */

public class RMIUtils {

	protected static Method _toStubMethod;

	static Class remoteClass;

	/**
	 * Takes a Java dispatch wrapper exported on a port and create and return a remote stub
	 * for accessing that wrapper over the network.
	 */

	public static Remote toStub(java.rmi.Remote obj) {
		if (_toStubMethod == null) {
			try {
				// Looks up toStub by reflection once and caches the Method in a static field; if
				// the lookup fails the field stays null and is retried on the next call.
				Class[] classes = {remoteClass == null ? remoteClass = classForName("java.rmi.Remote") : remoteClass};
				_toStubMethod = Class.forName("java.rmi.server.RemoteObject").getMethod("toStub", classes);
			} catch (Exception e) {
				e.printStackTrace();
				System.err.println("Cannot find method java.rmi.server.RemoteObject.toStub");
			}
		}
		Remote stub = null;
		try {
			Object[] parameters = {obj};
			// When the lookup above failed, _toStubMethod is null and the resulting exception is
			// caught here, so callers get null rather than an exception.
			stub = (Remote)_toStubMethod.invoke(null, parameters);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Cannot invoke method java.rmi.server.RemoteObject.toStub");
		}
		return stub;
	}


	/**
	 * Instantiates a com.lanvebex.javabridge.AutomationHolder subclass
	 * and sets an underlying value (passed in argument 'value') in that subclass instance.
	 */

	public static AutomationHolder createHolder(Class holderClass, Object value) {
		// Each primitive branch unboxes value with a cast, so value must be the matching wrapper
		// type; a null or mismatched value throws here and is not turned into a ScriptException.
		if (holderClass.equals(ClassMap.BooleanHolder)) {
			return new BooleanHolder(((Boolean)value).booleanValue());
		} else if (holderClass.equals(ClassMap.CharHolder)) {
			return new CharHolder(((Character)value).charValue());
		} else if (holderClass.equals(ClassMap.DoubleHolder)) {
			return new DoubleHolder(((Double)value).doubleValue());
		} else if (holderClass.equals(ClassMap.FloatHolder)) {
			return new FloatHolder(((Float)value).floatValue());
		} else if (holderClass.equals(ClassMap.IntHolder)) {
			return new IntHolder(((Integer)value).intValue());
		} else if (holderClass.equals(ClassMap.LongHolder)) {
			return new LongHolder(((Long)value).longValue());
		} else if (holderClass.equals(ClassMap.ShortHolder)) {
			return new ShortHolder(((Short)value).shortValue());
		} else if (holderClass.equals(ClassMap.StringHolder)) {
			return new StringHolder((String)value);
		} else if (holderClass.equals(ClassMap.ObjectHolder)) {
			// Object and array holders receive the server-side implementation in place of a remote
			// stub, so local code sees the implementation object.
			return new ObjectHolder(unmarshallObject(value));
		} else if (holderClass.equals(ClassMap.ObjectArrayHolder)) {
			// The array is changed in place, and the same array becomes the holder's value.
			Object[] array = unmarshallObjectArray((Object[])value);
			return new ObjectArrayHolder(array);
		}
		// uses this code for the others
		else {
			AutomationHolder holder;
			try {
				// Any other holder class needs a public no-arg constructor; if it is missing, or
				// the "value" field is missing or cannot be set, the failure is reported as a
				// ScriptException naming the class.
				holder = (AutomationHolder)holderClass.newInstance();
				// A null value leaves the holder's field at whatever its constructor set.
				if (value != null) {
					if (ClassMap.EnumHolder.isAssignableFrom(holderClass)) {
						try {
							Field f = holderClass.getDeclaredField("value");
							// Enum holders travel as their int code, so value must be an Integer;
							// it is converted back through the field type's fromInt. Failures here
							// are only printed, which leaves the field unset.
							f.set(holder, createEnum(f.getType(), (Integer)value));
						}
						catch (Exception e)
						{
							e.printStackTrace();
							System.err.println("Cannot invoke method AutomationEnum.fromInt");
						}
					}
					else {
						holderClass.getDeclaredField("value").set(holder, CATBaseDispatchJNIImpl.getServerImpl(value));
					}
				}
			} catch (Exception e) {
				String name = holderClass.getName();
				throw new ScriptException("The passed java " + name + " is invalid.\n");
			}
			return holder;
		}
	}

	
	/**
	 * Instantiates an Enum class through its static fromInt(int) method.
	 */
	
	public static AutomationEnum createEnum(Class enumClass, Integer value) {
		try {
			// fromInt must be a public static method taking an int; the Integer argument is
			// unboxed by reflection.
			return 
				(AutomationEnum) enumClass.getMethod("fromInt", new Class[] {int.class}).invoke(null, new Object[] {value});
		}
		catch (Exception e)
		{
			throw new ScriptException("Error in createEnum(" + enumClass + ", " + value + ")");
		}
	}	
	
	
	/**
	 * Takes an object (passed in 'value') and determines, if it is a RemoteCATBaseDispatch,
	 * what the underlying _serverImpl it contains. The method returns the underlying
	 * _serverImpl object.
	 */

	public static Object unmarshallObject(Object value) {
		// Values that are not remote dispatches, including null, are returned unchanged.
		if (value instanceof RemoteCATBaseDispatch) {
			value = CATBaseDispatchJNIImpl.getServerImpl(value);
		}
		return value;
	}

	/**
	 * Takes an object array (passed in 'array') and determines, for each object of the array,
	 * if it is a RemoteCATBaseDispatch, what the underlying _serverImpl it contains. The method replaces
	 * each RemoteCATBaseDispatch object in array with the result; that is, it replaces each
	 * of its elements by their underlying _serverImpl value. The method returns the array.
	 */

	public static Object[] unmarshallObjectArray(Object[] array) {
		// A null array is returned as null; otherwise the elements are replaced in place.
		if (array != null)
			for (int i = 0; i < array.length; i++) {
				array[i] = unmarshallObject(array[i]);
			}
		return array;
	}


	/**
	 * Constructs a value to be sent to the RMI, based on the 'parameter' value.
	 */

	public static Object createRMIParameter(Object parameter) {
		// Nested arrays are converted recursively and in place when the array's element type can
		// hold the converted elements; otherwise they are copied into a new Object[] that is returned.
		if (parameter instanceof Object[]) {
			Object[] theArray = (Object[])parameter;
			for (int i = 0; i<theArray.length; ++i) {
				Object converted = createRMIParameter(theArray[i]);
				if (converted != null && !theArray.getClass().getComponentType().isInstance(converted)) {
					Object[] copy = new Object[theArray.length];
					System.arraycopy(theArray, 0, copy, 0, theArray.length);
					theArray = copy;
				}
				theArray[i] = converted;
			}
			return theArray;
		}
		else if (parameter instanceof CATBaseDispatchJNIImpl) {
			// Dispatch implementations are sent as an RMIObjectParameter that carries the object
			// and its RMI class name, not as the raw object.
			return _createRMIObjectParameter((CATBaseDispatchJNIImpl)parameter);
		}
		else if (parameter instanceof AutomationEnum) {
			// Enums are sent as their int code, which createHolder turns back into an enum through
			// fromInt.
			return new Integer(((AutomationEnum)parameter).value());
		}
		else {
			return parameter;
		}
	}

	/**
	 * Takes 'holderClass' a subclass of com.lanvebex.javabridge.AutomationHolder
	 * and 'holder' an instance of it, and returns the value to be sent to the remote
	 * by analyzing the holder's underlying 'value' field.
	 */

	public static Object createRMIParameter(Class holderClass, AutomationHolder holder)
	{
		// a null holder means the returned object is not correctly initialized
		if (holder == null)
		{
			String name = holderClass.getName();
			throw new ScriptException("The returned java " + name + ".\n");
		}
		// This is the reverse of createHolder: each holder is unwrapped to a boxed value, or to an
		// RMI parameter for objects and arrays.
		if (holderClass.equals(ClassMap.BooleanHolder)) {
			return new Boolean(((BooleanHolder)holder).value);
		} else if (holderClass.equals(ClassMap.CharHolder)) {
			return new Character(((CharHolder)holder).value);
		} else if (holderClass.equals(ClassMap.DoubleHolder)) {
			return new Double(((DoubleHolder)holder).value);
		} else if (holderClass.equals(ClassMap.FloatHolder)) {
			return new Float(((FloatHolder)holder).value);
		} else if (holderClass.equals(ClassMap.IntHolder)) {
			return new Integer(((IntHolder)holder).value);
		} else if (holderClass.equals(ClassMap.LongHolder)) {
			return new Long(((LongHolder)holder).value);
		} else if (holderClass.equals(ClassMap.ShortHolder)) {
			return new Short(((ShortHolder)holder).value);
		} else if (holderClass.equals(ClassMap.StringHolder)) {
			return (((StringHolder)holder).value);
		} else if (holderClass.equals(ClassMap.ObjectHolder)) {
			return createRMIParameter(((ObjectHolder)holder).value);
		} else if (holderClass.equals(ClassMap.ObjectArrayHolder)) {
			return createRMIParameter(((ObjectArrayHolder)holder).value);
		}
		// uses this code for the others
		else {
			try {
				Field holderField = holderClass.getDeclaredField("value");
				Object     holderValue;
				if (ClassMap.EnumHolder.isAssignableFrom(holderClass)) {
					// A null enum value throws a NullPointerException here, which is reported as
					// the "invalid" ScriptException.
					AutomationEnum value = (AutomationEnum)holderField.get(holder);
					holderValue = new Integer(value.value());
					return holderValue;
				}
				else {
					holderValue = holderField.get(holder);
					// A non-enum custom holder's value must be a CATBaseDispatchJNIImpl or null;
					// any other type fails the cast and becomes a ScriptException.
					return _createRMIObjectParameter((CATBaseDispatchJNIImpl)holderValue);
				}
			} catch (Exception e) {
				String name = holderClass.getName();
				throw new ScriptException("The passed java " + name + " is invalid.\n");
			}
		}
	}

	/**
	 * Returns null for a null impl, so null object parameters stay null on the wire.
	 */
	protected static RMIObjectParameter _createRMIObjectParameter(CATBaseDispatchJNIImpl impl) {
		if (impl == null) {
			return null;
		} else { // else send the remote handle to the RMI :
			RMIObjectParameter result = new RMIObjectParameter();
			result.rmiStub = impl;
			result.className = impl.getRMIClassName();
			return result;
		}
	}

	public static void printArray(int level, String prefix, Object[] array) {
		// An empty array prints as a single "{}" line. Elements are traced at level 2 and the
		// braces at level 1, and null elements show "null" for both type and value.
		if (array.length == 0) {
			JNITrace.println(1, level, prefix + "{}");
			return;
		}
		JNITrace.println(1, level, prefix + "{");
		for (int i=0; i<array.length; ++i) {
			String cl = "null";
			String v = "null";
			Object o = array[i];
			if (o != null) {
				cl = o.getClass().toString();
				v = o.toString();
			}
			JNITrace.println(2, level, "[" + i + "] type = " + cl + " ; value = " + v);
		}
		JNITrace.println(1, level, "}");
	}

	/**
	 * Return the primitive class related to the wrapper described in the wrapperClass argument.
	 * If wrapperClass is not a wrapper class, the method returns wrapperClass.
	 */
	
    public static Class fixPrimitiveClass(Class wrapperClass) 
    {
        // Long has no case, so its wrapper class is returned unchanged.
        if (ClassMap.BooleanType.equals(wrapperClass)) return Boolean.TYPE;
        if (ClassMap.CharacterType.equals(wrapperClass)) return Character.TYPE;
        if (ClassMap.ShortType.equals(wrapperClass)) return Short.TYPE;
        if (ClassMap.IntegerType.equals(wrapperClass)) return Integer.TYPE;
        if (ClassMap.FloatType.equals(wrapperClass)) return Float.TYPE;
        if (ClassMap.DoubleType.equals(wrapperClass)) return Double.TYPE;    
        return wrapperClass;
    }	
	
	
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an Error, so it is not caught by the catch
			// (Exception) blocks around the callers.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
