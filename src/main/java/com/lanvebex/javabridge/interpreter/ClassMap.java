/*
 * Caches Class objects by fully qualified name in a shared static Hashtable and exposes frequently
 * needed bridge and holder classes as preloaded static fields. Each field is filled through get
 * when the class is initialized, so a class missing from the classpath leaves its field null
 * instead of failing initialization.
 */
package com.lanvebex.javabridge.interpreter;

import java.util.Hashtable;

public class ClassMap {

	/**
	 * Declared before the preloaded fields on purpose: static initializers run in source order, so
	 * moving this below them would make get dereference a null map.
	 */
	private static Hashtable _map = new Hashtable();
	
	/**
	 * Returns the cached class, or loads it with Class.forName and caches it; on
	 * ClassNotFoundException it prints the trace and returns null without caching, so a later call
	 * retries the lookup.
	 */
	public static Class get(String className) {
		Class cl = (Class) _map.get(className);
		if (cl == null) {
			try {
				cl = Class.forName(className);
				_map.put(className, cl);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return cl;
	}	
	
	// We preload the most commonly used classes
	public static Class String = get("java.lang.String");
	public static Class Object = get("java.lang.Object");
	/**
	 * Array class name in JVM binary form, which Class.forName accepts for Object[].
	 */
	public static Class ObjectArray = get("[Ljava.lang.Object;");
	public static Class CATBaseDispatch = get("com.lanvebex.javabridge.CATBaseDispatch");
	public static Class RemoteCATBaseDispatch = get("com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch");
	public static Class AutomationHolder = get("com.lanvebex.javabridge.AutomationHolder");
	public static Class AutomationEnum = get("com.lanvebex.javabridge.AutomationEnum");
	public static Class EnumHolder = get("com.lanvebex.javabridge.EnumHolder");

	// For IDL interface	
	public static Class BooleanHolder = get("com.lanvebex.javabridge.BooleanHolder");
	public static Class CharHolder = get("com.lanvebex.javabridge.CharHolder");		
	public static Class CATBaseDispatchHolder = get("com.lanvebex.javabridge.CATBaseDispatchHolder");
	public static Class DoubleHolder = get("com.lanvebex.javabridge.DoubleHolder");
	public static Class FloatHolder = get("com.lanvebex.javabridge.FloatHolder");
	public static Class IntHolder = get("com.lanvebex.javabridge.IntHolder");
	public static Class LongHolder = get("com.lanvebex.javabridge.LongHolder");
	public static Class ShortHolder = get("com.lanvebex.javabridge.ShortHolder");
	public static Class StringHolder = get("com.lanvebex.javabridge.StringHolder");
	public static Class ObjectArrayHolder = get("com.lanvebex.javabridge.ObjectArrayHolder");
	public static Class ObjectHolder = get("com.lanvebex.javabridge.ObjectHolder");
	
	// For RMI interface
	public static Class BooleanType = get("com.lanvebex.javabridge.rmibridge.BooleanType");
	public static Class CharacterType = get("com.lanvebex.javabridge.rmibridge.CharacterType");
	public static Class ShortType = get("com.lanvebex.javabridge.rmibridge.ShortType");
	public static Class IntegerType = get("com.lanvebex.javabridge.rmibridge.IntegerType");
	public static Class FloatType = get("com.lanvebex.javabridge.rmibridge.FloatType");
	public static Class DoubleType = get("com.lanvebex.javabridge.rmibridge.DoubleType");

}
