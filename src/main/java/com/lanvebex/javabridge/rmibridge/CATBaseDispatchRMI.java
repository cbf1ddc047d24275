package com.lanvebex.javabridge.rmibridge;

import com.lanvebex.javabridge.AutomationEnum;
import com.lanvebex.javabridge.AutomationHolder;
import com.lanvebex.javabridge.BooleanHolder;
import com.lanvebex.javabridge.CATBaseDispatch;
import com.lanvebex.javabridge.CharHolder;
import com.lanvebex.javabridge.DoubleHolder;
import com.lanvebex.javabridge.EnumHolder;
import com.lanvebex.javabridge.FloatHolder;
import com.lanvebex.javabridge.IntHolder;
import com.lanvebex.javabridge.LongHolder;
import com.lanvebex.javabridge.ObjectArrayHolder;
import com.lanvebex.javabridge.ObjectHolder;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.ShortHolder;
import com.lanvebex.javabridge.StringHolder;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Field;
import java.rmi.RemoteException;

public class CATBaseDispatchRMI implements CATBaseDispatch {
	protected RemoteCATBaseDispatch _rmiStub;
	static Class objectClass;
	static Class classClass;

	/**
	 * Constructor returning an java dispatch from a rmi stub.
	 */
	public CATBaseDispatchRMI(RemoteCATBaseDispatch rmiStub) {
		_rmiStub = rmiStub;
	}
	/**
	 * Returns the hashcode of this object.
	 * If this java object uses an rmi stub, it returns the hashcode of
	 * its underlying rmi stub, else the default hashcode.
	 */
	public int hashCode() {
		// Hash follows the remote stub so two wrappers of the same stub hash alike, in line with
		// equals.
		return (_rmiStub != null) ? _rmiStub.hashCode() : super.hashCode();
	}
	/**
	 * Retrieves true if the specified object is identical with the current.
	 */
	public boolean equals(Object other) {
		// is not an java dispatch
		if (other==null || !(other instanceof CATBaseDispatchRMI)) return false;
		
		// if the dispatch objects are not connected, so we will use java equals method
		if (!(_rmiStub != null && ((CATBaseDispatchRMI)other)._rmiStub != null)) {
		  // Unless both sides hold a stub, equality falls back to identity.
		  return super.equals(other);
		}
		
		// call the equals method of the rmi stub
		try {
		  Object[] args = { toRMIObject(((CATBaseDispatch)other)) };
		  // The Object class is looked up once and cached in the static field for later calls.
		  Class[] argClasses = {objectClass==null?(objectClass=classForName("java.lang.Object")):objectClass };
		  // Equality is decided by the remote object, so each call makes a remote round trip and
		  // can throw ScriptException.
		  Object[] returned = _rmiStub.invoke("equals", argClasses, args);
		  return ((Boolean) returned[0]).booleanValue();
		} catch (RemoteException e) {
		  throw new ScriptException(e.toString());
		}
	}
	/**
	 * Retrieves the string representation of this object, as returned
	 * by its underlying rmi stub.
	 */
	public String toString() {
		try {
		  Object[] args = new Object[0];
		  Class[] argClasses = new Class[0];
		  // Calls the stub without a null check, so a wrapper without a stub fails here.
		  Object[] returned = _rmiStub.invoke("toString", argClasses, args);
		  return ((String) returned[0]);
		} catch (RemoteException e) {
		  throw new ScriptException(e.toString());
		}
	}
	/**
	 * Returns java object which supports the required interface.
	 * @param javaInterface The java Class required
	 * @return The object supporting the interface.
	 */
	public CATBaseDispatch QueryInterface(Class javaInterface)
			throws ScriptException {
		try {
		  Object[] args = { javaInterface };
		  Class[] argClasses = { classClass==null?(classClass=classForName("java.lang.Class")):classClass };
		  Object[] returned = _rmiStub.invoke("QueryInterface", argClasses,args);
		  return (CATBaseDispatch) fromRMIObject(returned[0]);
		} catch (RemoteException e) {
		  throw new ScriptException(e.toString());
		}
	}
	/**
	 * Return the remote object.
	 * @param value The CATBaseDispatch which have to be converted. If value
	 * is 'null' or not an rmi dispatch then return 'null'.
	 */
	protected static RemoteCATBaseDispatch  toRMIObject(CATBaseDispatch value) {
		RemoteCATBaseDispatch result = null;
		// Any dispatch that is not an RMI wrapper maps to null rather than failing.
		if (value!=null && (value instanceof CATBaseDispatchRMI)) {
		  result = ((CATBaseDispatchRMI)value)._rmiStub;
		}
		return result;
	}
	
	/**
	 * Return the rmi value corresponding to the content of a java holder.
	 */
	protected static Object toRMIObject(AutomationHolder holder) {
		if (holder==null) throw new ScriptException("The passed java holder is null.\nPass a valid java holder.\n");
		Class holderClass = holder.getClass();
		// Holders are matched by exact class, so a subclass of a listed holder falls through to
		// the reflective branch.
		if (holderClass.equals(ClassMap.BooleanHolder))                return new Boolean(((BooleanHolder)holder).value);
		else if (holderClass.equals(ClassMap.CharHolder))              return new Character(((CharHolder)holder).value);
		else if (holderClass.equals(ClassMap.DoubleHolder))            return new Double(((DoubleHolder)holder).value);
		else if (holderClass.equals(ClassMap.FloatHolder))             return new Float(((FloatHolder)holder).value);
		else if (holderClass.equals(ClassMap.IntHolder))               return new Integer(((IntHolder)holder).value);
		else if (holderClass.equals(ClassMap.LongHolder))              return new Long(((LongHolder)holder).value);
		else if (holderClass.equals(ClassMap.ShortHolder))             return new Short(((ShortHolder)holder).value);
		else if (holderClass.equals(ClassMap.StringHolder))            return ((StringHolder)holder).value;
		else if (holderClass.equals(ClassMap.ObjectHolder))            {
			try {
			   return toRMIVariantObject(((ObjectHolder)holder).value);
			} catch (ScriptException e) {
			   throw new ScriptException("The passed java ObjectHolder is invalid.\n");
			}
		} else if (holderClass.equals(ClassMap.ObjectArrayHolder)) {
			try {
				return toRMIArray(((ObjectArrayHolder)holder).value);
			} catch (ScriptException e) {
				throw new ScriptException("The passed java ObjectArrayHolder is invalid.\n");
			}
		} else {
		  try {
			// Remaining holders are read through their declared "value" field: enum holders become
			// their integer value, others must hold a dispatch; any failure is reported as an
			// invalid holder.
			Field field = holderClass.getDeclaredField("value");
			return (holder instanceof EnumHolder)
					? toRMIObject((AutomationEnum) field.get(holder))
					: toRMIObject((CATBaseDispatch) field.get((holder)));
		  } catch (Exception e) {
			String name = holderClass.getName();
			throw new ScriptException("The passed java " + name + " is invalid.\n");
		  }

		} 
	}
	protected static Object toRMIVariantObject(Object value) {
		// Only dispatch objects are converted to stubs; every other value is passed through
		// unchanged.
		return (value instanceof CATBaseDispatch) ? toRMIObject((CATBaseDispatch)value) : value;
	}
	protected static Integer toRMIObject(AutomationEnum ae) {
		return (ae == null) ? null : new Integer(ae.value());
	}
	protected static Object[] toRMIArray(Object[] value) {
		if (value == null) throw new ScriptException("The passed java Object[] is null.\nPass a valid java Object[].\n");
		Object[] result = new Object[value.length];
		for (int i = 0; i < value.length; i++) {
		  result[i] = toRMIVariantObject(value[i]);
		}
		return result;
	}
	protected static Object fromRMIObject(Object value) {
		return (value == null) ? value
				 : (value instanceof RMIObjectParameter) ? fromRMIParameter((RMIObjectParameter)value)
				 : value;
	}
	/**
	 * Converts the array in place and returns the same array it was given.
	 */
	protected static Object[]  fromRMIArray(Object[] value) {
		if (value == null) throw new ScriptException("The returned java array is invalid.\n");
		for (int i = 0; i < value.length; i++) {
		  value[i] = fromRMIObject(value[i]);
		}
		return value;
	}
	static private Object fromRMIParameter(RMIObjectParameter value) {
		try {
		  Class[] c = { ClassMap.RemoteCATBaseDispatch };
		  // The target class must have a public constructor taking a RemoteCATBaseDispatch; any
		  // reflection failure becomes a ScriptException.
		  return Class.forName(value.className).getConstructor(c).newInstance(value.rmiStub);
		} catch (Exception e) {
		  throw new ScriptException("The returned java object parameter is invalid.\n");
		}
	}
	static Class classForName(String className) {
		try {
		  return Class.forName(className);
		} catch (ClassNotFoundException c) {
		  // A missing core class is turned into an Error, since callers only pass names of
		  // java.lang classes.
		  throw new NoClassDefFoundError(c.getMessage());
		}
	}

}
