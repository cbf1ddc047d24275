/*
 * Implements AnalysisColorMap by passing each color-map property read and write, plus Update, to a
 * matching native method whose name has an underscore prefix and which comes from the
 * CATJNIAnalysisTypLib library. Each public wrapper first asks JNIThreadDispatcher.isInMainThread.
 * If the answer is yes, it calls the native directly. Otherwise it finds the native by reflection,
 * boxes the arguments, and hands both to JNIThreadDispatcher.invokeInMainThread, then casts or
 * unboxes the Object that comes back. The class has no fields of its own; its only link to native
 * state is the handle passed to AnyObjectJNIImpl.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectJNIImpl;
import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.interpreter.ClassMap;

public class AnalysisColorMapJNIImpl
extends AnyObjectJNIImpl
implements AnalysisColorMap
{
	static {
		// Runs once when the class is initialised, so every native method below is linked before
		// its first call. A load failure is rethrown as a new UnsatisfiedLinkError whose text
		// comes from MsgCatalog, and the original error is not attached.
		try {
			System.loadLibrary("CATJNIAnalysisTypLib");
		} catch(UnsatisfiedLinkError e) {
			throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError", "CATJNIAnalysisTypLib", "CATJNIAnalysisTypLib"));
		}
	}

	/**
	 * Passes the int handle straight to AnyObjectJNIImpl; every native call below works through
	 * what the superclass keeps.
	 */
	public AnalysisColorMapJNIImpl(int inCPPInterface) {
		super(inCPPInterface);
	}
	
	/**
	 * Same as the one-argument form, but also passes the RMI export flag to the superclass.
	 */
	public AnalysisColorMapJNIImpl(int inCPPInterface,boolean toBeExportedByRMI) {
		super(inCPPInterface, toBeExportedByRMI);
	}

	/**
	 * Returns the fully qualified name of AnalysisColorMapRMI, which implements the same
	 * AnalysisColorMap interface by remote invocation.
	 */
	public String getRMIClassName() {
		return "com.lanvebex.CATAnalysisInterfaces.AnalysisColorMapRMI";
	}

	/**
	 * Fixed identifier string for this type; it is static, so it can be read without an instance.
	 */
	public static String classID()
	{
		return "5172112c-2f54-4dbd-becc-246c6f371e1b";
	}

	public native double _ImposedMaxValue()
	throws com.lanvebex.javabridge.ScriptException;

	/**
	 * Reads the imposed maximum. Off the main thread, an empty signature picks the no-argument
	 * _ImposedMaxValue overload rather than the double setter of the same name. The Object
	 * returned by invokeInMainThread is then cast to Double and unboxed.
	 */
	public double ImposedMaxValue()
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			return _ImposedMaxValue();
		else {
			Object[] args = {  };
			Class[] signature = {  };
			java.lang.reflect.Method m = null;
			try {
				// getMethod matches on exact name and parameter types, so this string and the
				// signature must be kept in step with the native declaration if either changes.
				m = this.getClass().getMethod("_ImposedMaxValue", signature);
			} catch(NoSuchMethodException e) {}
			return ((Double)JNIThreadDispatcher.invokeInMainThread(this, m, args)).doubleValue();
		}
	}

	public native void _ImposedMaxValue(double newValue)
	throws com.lanvebex.javabridge.ScriptException;

	public void ImposedMaxValue(double newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			_ImposedMaxValue(newValue);
		else {
			// The double is boxed for the reflective call. The signature uses double.class, not
			// Double.class, so getMethod resolves the primitive-parameter setter
			// _ImposedMaxValue(double).
			Object[] args = { new Double(newValue) };
			Class[] signature = { double.class };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_ImposedMaxValue", signature);
			} catch(NoSuchMethodException e) {}
			// Any result from the dispatch is discarded, because the native setter is void.
			JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native double _ImposedMinValue()
	throws com.lanvebex.javabridge.ScriptException;

	public double ImposedMinValue()
	throws com.lanvebex.javabridge.ScriptException
	{
		// Uses the same dispatch as ImposedMaxValue, reading the imposed minimum through the
		// no-argument _ImposedMinValue.
		if(JNIThreadDispatcher.isInMainThread())
			return _ImposedMinValue();
		else {
			Object[] args = {  };
			Class[] signature = {  };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_ImposedMinValue", signature);
			} catch(NoSuchMethodException e) {}
			return ((Double)JNIThreadDispatcher.invokeInMainThread(this, m, args)).doubleValue();
		}
	}

	public native void _ImposedMinValue(double newValue)
	throws com.lanvebex.javabridge.ScriptException;

	public void ImposedMinValue(double newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			_ImposedMinValue(newValue);
		else {
			// Boxed value plus the primitive double.class signature select
			// _ImposedMinValue(double) and not the getter.
			Object[] args = { new Double(newValue) };
			Class[] signature = { double.class };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_ImposedMinValue", signature);
			} catch(NoSuchMethodException e) {}
			JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native int _NbColors()
	throws com.lanvebex.javabridge.ScriptException;

	public int NbColors()
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			return _NbColors();
		else {
			Object[] args = {  };
			Class[] signature = {  };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_NbColors", signature);
			} catch(NoSuchMethodException e) {}
			// The dispatcher returns Object, so the int from _NbColors arrives boxed and is cast
			// to Integer before unboxing.
			return ((Integer)JNIThreadDispatcher.invokeInMainThread(this, m, args)).intValue();
		}
	}

	public native void _NbColors(int newValue)
	throws com.lanvebex.javabridge.ScriptException;

	public void NbColors(int newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			_NbColors(newValue);
		else {
			Object[] args = { new Integer(newValue) };
			// int.class, not Integer.class, is what lets getMethod find _NbColors(int).
			Class[] signature = { int.class };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_NbColors", signature);
			} catch(NoSuchMethodException e) {}
			JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native Object _SmoothMode()
	throws com.lanvebex.javabridge.ScriptException;

	public Object SmoothMode()
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			return _SmoothMode();
		else {
			Object[] args = {  };
			Class[] signature = {  };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_SmoothMode", signature);
			} catch(NoSuchMethodException e) {}
			// No cast is needed here, since _SmoothMode already returns Object.
			return JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native void _SmoothMode(Object newValue)
	throws com.lanvebex.javabridge.ScriptException;

	public void SmoothMode(Object newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			_SmoothMode(newValue);
		else {
			Object[] args = { newValue };
			// ClassMap.Object supplies the parameter type so the lookup matches
			// _SmoothMode(Object); DiscreteMode and InverseMode build their signatures the same
			// way.
			Class[] signature = { ClassMap.Object };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_SmoothMode", signature);
			} catch(NoSuchMethodException e) {}
			JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native Object _DiscreteMode()
	throws com.lanvebex.javabridge.ScriptException;

	public Object DiscreteMode()
	throws com.lanvebex.javabridge.ScriptException
	{
		// Same Object-returning dispatch as SmoothMode, for the discrete flag.
		if(JNIThreadDispatcher.isInMainThread())
			return _DiscreteMode();
		else {
			Object[] args = {  };
			Class[] signature = {  };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_DiscreteMode", signature);
			} catch(NoSuchMethodException e) {}
			return JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native void _DiscreteMode(Object newValue)
	throws com.lanvebex.javabridge.ScriptException;

	public void DiscreteMode(Object newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			_DiscreteMode(newValue);
		else {
			Object[] args = { newValue };
			Class[] signature = { ClassMap.Object };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_DiscreteMode", signature);
			} catch(NoSuchMethodException e) {}
			JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native Object _InverseMode()
	throws com.lanvebex.javabridge.ScriptException;

	public Object InverseMode()
	throws com.lanvebex.javabridge.ScriptException
	{
		// Same Object-returning dispatch as SmoothMode, for the inverse flag.
		if(JNIThreadDispatcher.isInMainThread())
			return _InverseMode();
		else {
			Object[] args = {  };
			Class[] signature = {  };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_InverseMode", signature);
			} catch(NoSuchMethodException e) {}
			return JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native void _InverseMode(Object newValue)
	throws com.lanvebex.javabridge.ScriptException;

	public void InverseMode(Object newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			_InverseMode(newValue);
		else {
			Object[] args = { newValue };
			Class[] signature = { ClassMap.Object };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_InverseMode", signature);
			} catch(NoSuchMethodException e) {}
			JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native com.lanvebex.CATAnalysisInterfaces.SPMDistributionMode _DistributionMode()
	throws com.lanvebex.javabridge.ScriptException;

	public com.lanvebex.CATAnalysisInterfaces.SPMDistributionMode DistributionMode()
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			return _DistributionMode();
		else {
			Object[] args = {  };
			Class[] signature = {  };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_DistributionMode", signature);
			} catch(NoSuchMethodException e) {}
			// The dispatched Object is cast straight to SPMDistributionMode; no int-to-enum
			// mapping happens in this class.
			return (com.lanvebex.CATAnalysisInterfaces.SPMDistributionMode)JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native void _DistributionMode(com.lanvebex.CATAnalysisInterfaces.SPMDistributionMode newValue)
	throws com.lanvebex.javabridge.ScriptException;

	public void DistributionMode(com.lanvebex.CATAnalysisInterfaces.SPMDistributionMode newValue)
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			_DistributionMode(newValue);
		else {
			Object[] args = { newValue };
			// The enum class is fetched from ClassMap by its fully qualified name to build the
			// parameter type for the setter lookup.
			Class[] signature = { ClassMap.get("com.lanvebex.CATAnalysisInterfaces.SPMDistributionMode") };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_DistributionMode", signature);
			} catch(NoSuchMethodException e) {}
			JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native double _GetDistributionValue(int Index)
	throws com.lanvebex.javabridge.ScriptException;

	public double GetDistributionValue(int index)
	throws com.lanvebex.javabridge.ScriptException
	{
		// The index goes to the native as given, with no range test made in Java.
		if(JNIThreadDispatcher.isInMainThread())
			return _GetDistributionValue(index);
		else {
			Object[] args = { new Integer(index) };
			Class[] signature = { int.class };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_GetDistributionValue", signature);
			} catch(NoSuchMethodException e) {}
			return ((Double)JNIThreadDispatcher.invokeInMainThread(this, m, args)).doubleValue();
		}
	}

	public native void _SetDistributionValue(int Index, double Value, Object Name)
	throws com.lanvebex.javabridge.ScriptException;

	public void SetDistributionValue(final int index, double value, Object name)
	throws com.lanvebex.javabridge.ScriptException
	{
		if(JNIThreadDispatcher.isInMainThread())
			_SetDistributionValue(index, value, name);
		else {
			// The three boxed arguments follow the native's parameter order, index, value and
			// name, and the signature array lists int, double and Object in that same order.
			Object[] args = { new Integer(index), new Double(value), name };
			Class[] signature = { int.class, double.class, ClassMap.Object };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_SetDistributionValue", signature);
			} catch(NoSuchMethodException e) {}
			JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}

	public native void _Update()
	throws com.lanvebex.javabridge.ScriptException;

	public void Update()
	throws com.lanvebex.javabridge.ScriptException
	{
		// Takes and returns nothing. Off the main thread, an empty signature selects _Update() for
		// dispatch, and any returned value is ignored.
		if(JNIThreadDispatcher.isInMainThread())
			_Update();
		else {
			Object[] args = {  };
			Class[] signature = {  };
			java.lang.reflect.Method m = null;
			try {
				m = this.getClass().getMethod("_Update", signature);
			} catch(NoSuchMethodException e) {}
			JNIThreadDispatcher.invokeInMainThread(this, m, args);
		}
	}



}
