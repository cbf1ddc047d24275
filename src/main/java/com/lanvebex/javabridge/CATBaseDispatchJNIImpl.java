/*
 * Java side of a native automation object, identified by an int handle, which can also be exported
 * over RMI. Equality, string form, QueryInterface and release all go to native methods of the
 * CATJNIBridge library. Remote callers come in through invoke, which converts the arguments, calls
 * the named public method by reflection and returns the holder values plus any return value. A
 * static map from RMI stub to a weak reference of the exported object lets getServerImpl resolve a
 * stub back to its local object.
 */
package com.lanvebex.javabridge;

import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.interpreter.JNITrace;
import com.lanvebex.javabridge.rmibridge.RMIUtils;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;
import com.lanvebex.javabridge.rmibridge.WeakHashMapWrapper;
import com.lanvebex.javabridge.rmibridge.WeakRefUtils;

import java.rmi.server.UnicastRemoteObject;

public class CATBaseDispatchJNIImpl extends java.rmi.server.RemoteServer implements CATBaseDispatch, RemoteCATBaseDispatch
{
	// Handle of the wrapped native JNI bridge interface
	protected int _JNIBridgeItf;
	
	/**
	 * Creates an object that is not exported over RMI.
	 */
	public CATBaseDispatchJNIImpl(int JNIBridgeItf)
	{
		this(JNIBridgeItf, false);
	}
	
	public CATBaseDispatchJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI)
	{
		_JNIBridgeItf = JNIBridgeItf;
		_isExportedByRMI = toBeExportedByRMI;
		
		// Export uses an anonymous port (0), then registers the stub in _remoteObjects so
		// getServerImpl can map it back to this object; a RemoteException is rethrown as the
		// unchecked ScriptException.
		if ( _isExportedByRMI )
		try
		{
			UnicastRemoteObject.exportObject(this, 0);
			java.lang.Object stub = RMIUtils.toStub(this);
			java.lang.Object weakRef = WeakRefUtils.createRef(this);
			_remoteObjects.put(stub, weakRef);
			
		}
		catch(java.rmi.RemoteException e)
		{
			throw new ScriptException(e.toString());
		}
	}

	protected native boolean _equals(CATBaseDispatchJNIImpl jo);
	/**
	 * Only non-null objects of this class are compared, and the comparison is done by native
	 * _equals; any other argument is unequal.
	 */
	public boolean equals(Object obj)
	{
		if ( obj == null )
			return false;

		if ( obj instanceof CATBaseDispatchJNIImpl )
			return _equals((CATBaseDispatchJNIImpl)obj);
		else
			return false;
	}
	
	protected native String _toString();
	public String toString()
	{
		return _toString();
	}

	public int GetJNIBridgeItf()
	{
		return _JNIBridgeItf;
	}
	
	protected native CATBaseDispatch _QueryInterface(Class cls) throws ScriptException;
	/**
	 * Builds the implementation class name by appending JNIImpl, e.g. a request for x.Foo loads
	 * x.FooJNIImpl, then asks native code for that type. A missing class gives the
	 * QueryInterfaceFailedNoAutomation message; every other failure, including a ScriptException
	 * from _QueryInterface, is replaced by the QueryInterfaceFailed message.
	 */
	public CATBaseDispatch QueryInterface(Class cls) throws ScriptException
	{
		if ( cls == null )
		{
			throw new ScriptException(MsgCatalog.buildMessage("QueryInterfaceFailed", "null", "QueryInterface failed on requested null interface."));
		}
		String qiReqClassName = cls.getName();
		String qiReqClassNameJNIImpl = qiReqClassName + "JNIImpl";
		CATBaseDispatch res = null;
		try
		{
			res = _QueryInterface(Class.forName(qiReqClassNameJNIImpl));
		}
		catch (java.lang.ClassNotFoundException e)
		{
			throw new ScriptException(MsgCatalog.buildMessage("QueryInterfaceFailedNoAutomation", qiReqClassName, "QueryInterface failed on requested " + qiReqClassName + " interface."));
		}
		catch (java.lang.Exception e)
		{
			throw new ScriptException(MsgCatalog.buildMessage("QueryInterfaceFailed", qiReqClassName, "QueryInterface failed on requested " + qiReqClassName + " interface."));
		}
		return res;
	}

	// RemoteCATBaseDispatch
	public String getRMIClassName()
	{
		// Fixed name reported to RMI callers, whatever the runtime class of this object is.
		return "com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI";
	}

	/**
	 * Converts each argument in place according to its declared type, then calls the public method
	 * of this object's runtime class with that name and those types. The reply holds one converted
	 * entry per holder argument, in argument order, then the converted result if the method is not
	 * void; it is null when there are neither. Example: for f(IntHolder, String, DoubleHolder)
	 * returning int, the reply is [first holder, second holder, result].
	 */
	public java.lang.Object[] invoke(java.lang.String methodName, java.lang.Class argTypes[], java.lang.Object args[]) throws java.rmi.RemoteException
	{
		boolean trace = JNITrace.isActive();
		
		if ( trace )
		{
			JNITrace.println(0, 300, "---------------------------------------------------------------------");
			JNITrace.println(0, 300, "CATBaseDispatchJNIImpl.invoke");
			JNITrace.println(1, 500, "thread = " + Thread.currentThread().getName());
			JNITrace.println(1, 300, "method = " + methodName);
			RMIUtils.printArray(300, "argtypes = ", argTypes);
			RMIUtils.printArray(300, "args = ", args);
		}

		java.lang.Object returnValue[] = null;
		
		try
		{
			int holderCount = 0;
			
			for ( int i = 0; i < argTypes.length; i++ )
			{
				// Remote references are turned back into local objects before the type checks, so
				// this also applies to holder, array and enum arguments.
				if ( args[i] instanceof RemoteCATBaseDispatch )
				{
					args[i] = RMIUtils.unmarshallObject(args[i]);
				}
				
				if ( ClassMap.AutomationHolder.isAssignableFrom(argTypes[i]) )
				{
					holderCount++;
					
					// Holders are rebuilt around the sent value so the callee can write into them;
					// holderCount later sizes the reply.
					args[i] = RMIUtils.createHolder(argTypes[i], args[i]);
				}
				else
				if ( argTypes[i].equals(ClassMap.ObjectArray) )
				{
					args[i] = RMIUtils.unmarshallObjectArray((java.lang.Object[])args[i]);
				}
				else
				if ( ClassMap.AutomationEnum.isAssignableFrom(argTypes[i]) )
				{
					// Enums arrive as their Integer value and are rebuilt as the declared enum
					// type.
					args[i] = RMIUtils.createEnum(argTypes[i], (Integer)args[i]);
				}
				else
				{
					// Other arguments keep their value; only their declared class is passed
					// through fixPrimitiveClass before the method lookup.
					argTypes[i] = RMIUtils.fixPrimitiveClass(argTypes[i]);
				}
			}
			
			if ( trace )
			{
				RMIUtils.printArray(500, "args (before invoke) = ", args);
			}
			
			java.lang.Class cls = this.getClass();
			// getMethod matches only public methods with exactly these parameter types; if none
			// matches, the generic catch below turns the failure into a ScriptException.
			java.lang.reflect.Method method = cls.getMethod(methodName, argTypes);
			
			java.lang.Object result = method.invoke(this, args);		
			boolean hasResult = !method.getReturnType().equals(Void.TYPE);

			if ( hasResult || holderCount > 0 )
			{
				if ( hasResult )
				{
					// The result takes the last slot, after holderCount holder slots.
					returnValue = new java.lang.Object[holderCount+1];
					returnValue[holderCount] = RMIUtils.createRMIParameter(result);
				}
				else
				{
					returnValue = new java.lang.Object[holderCount];	// void function but some reference argument
				}

				int handledHolders = 0;
				
				// Holder argument types were left unchanged above, so this test picks out the same
				// arguments; the reply index counts holders, not arguments.
				for ( int i = 0; i < argTypes.length; i++ )
				{
					if ( ClassMap.AutomationHolder.isAssignableFrom(argTypes[i]) )
					{
						returnValue[handledHolders] = RMIUtils.createRMIParameter(
								argTypes[i],
								(AutomationHolder)args[i]);
						handledHolders++;
					}					
				}

				if ( trace )
				{
					RMIUtils.printArray(300, "args (after invoke) = ", returnValue);
				}
			}
			else
			{
				if ( trace )
				{
					JNITrace.println(1, 300, "args (after invoke) = void");
				}
			}
		}
		catch (java.lang.reflect.InvocationTargetException e)
		{
			// Exceptions from the invoked method arrive wrapped; a ScriptException is rethrown as
			// is, and any other kind is reduced to its toString text.
			java.lang.Throwable targetException = e.getTargetException();
			
			if (trace)
			{
				JNITrace.printStackTrace(targetException);
			}
			
			if ( targetException instanceof ScriptException )
			{
				throw (ScriptException)targetException;
			}
			else
			{
				throw new ScriptException(targetException.toString());
			}
		}
		catch (java.lang.Exception e)
		{
			// Any other failure, such as the lookup, access or an argument cast, also becomes a
			// ScriptException.
			if (trace)
			{
				JNITrace.printStackTrace(e);
			}
			
			throw new ScriptException(e.toString());
		}
		
		if ( trace )
		{
			JNITrace.println(0, 300, "---------------------------------------------------------------------");
		}

		return returnValue;
	}

	/**
	 * Resolves a stub to the exported object registered for it. A null argument gives null; a stub
	 * with no entry, or whose referent comes back null, raises ScriptException.
	 */
	public static java.lang.Object getServerImpl(java.lang.Object remoteInterface)
	{
		java.lang.Object result = null;

		if ( remoteInterface != null )
		{
			java.lang.Object weakRef = _remoteObjects.get(remoteInterface);
			
			if ( weakRef != null )
				result = WeakRefUtils.getReferent(weakRef); 

			if ( result == null )
			{
				throw new ScriptException("Unknown RMI object " + remoteInterface);
			}
		}
		
		return result;
	}

	protected native void release();
	
	/**
	 * The native library is loaded when the class initializes, before any of its native methods
	 * can be called.
	 */
	static
	{
		System.loadLibrary("CATJNIBridge");
	}
	
	/**
	 * Hands the handle to the native release when the object is finalized.
	 */
	protected void finalize() throws java.lang.Throwable
	{
		release();
	}
	
	/**
	 * Shared by all instances: maps each exported object's stub to a weak reference; the
	 * constructor fills it and getServerImpl reads it.
	 */
	protected static WeakHashMapWrapper _remoteObjects = new WeakHashMapWrapper();
	
	protected boolean _isExportedByRMI;
}
