package com.lanvebex.javabridge.interpreter;

import com.lanvebex.javabridge.ScriptException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

public class ClassAnalyzer
{
 
	/**
	 * Filled lazily through classForName on first use, so each class is looked up at most once per
	 * field.
	 */
	static Class stringClass, objectClass, catBaseDispatchClass, automationEnumClass, automationHolderClass;
	/**
	 * Maps the exact Class of a standard type to its automation type code; lookups use Class
	 * equality, so subclasses of Object do not match.
	 */
	private static Hashtable _standardClasses = new Hashtable();
	
	static {
		_standardClasses.put(Void.TYPE, new Integer(24));
		_standardClasses.put(Boolean.TYPE, new Integer(11));
		_standardClasses.put(Character.TYPE, new Integer(2));
		_standardClasses.put(Short.TYPE, new Integer(2));
		_standardClasses.put(Integer.TYPE, new Integer(3));
		_standardClasses.put(Float.TYPE, new Integer(4));
		_standardClasses.put(Double.TYPE, new Integer(5));
		// The static block reads stringClass while it is still null, so this line always loads it
		// here.
		_standardClasses.put(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, new Integer(8));
		_standardClasses.put(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, new Integer(12));
	}
    
	/**
	 * Analyze the content of a class and build the list of automation methods
	 *
	 * @param javaFileName the java or class filename
	 * @param fullClassName the full class name, including the package
	 *
	 * @return an array of automation methods
	 *
	 * @exception CompilerException if the file is a java file, which needs to be compile and that the compilation fails
	 * @exception ScriptException if the class cannot be loaded
	 */

	public static AutomationMethod[] getAutomationMethods (String javaFileName, String fullClassName)
											throws CompilerException 
	{
		// A null file name or class name returns null, not an empty array, so callers must check
		// for both.
		JNITrace.println (0, 200, "ClassAnalyzer.getAutomationMethods(" + javaFileName + ", " + fullClassName + ")");
		if ((javaFileName == null) || (fullClassName == null))
			return null;

		Vector methodVector = new Vector ();
		try {
			File file = new File (javaFileName).getAbsoluteFile().getParentFile();
			// Climbs one directory per dot in the class name, so "a.b.C" in /src/a/b/C.java gives
			// /src as the root directory.
			int dotPos = fullClassName.indexOf(".", 0);
			while (dotPos != -1) {
				file = new File (file.getParent ());
				dotPos = fullClassName.indexOf(".", dotPos+1);
			}
			String rootDirectory = file.getAbsolutePath ();
			JNITrace.println (0, 200, "ClassAnalyzer.getAutomationMethods() rootDir.getAbsolutePath() : " + rootDirectory);

			ClassLoader loader = new CompilingClassLoader (rootDirectory);
			Class currentClass = loader.loadClass (fullClassName);
			Vector declaredMethods = new Vector ();
			getDeclaredMethods (currentClass, declaredMethods);
			for (int i = 0; i < declaredMethods.size (); i++) {
				// Only public, static, non-abstract methods whose return and parameter types all
				// map to a code are kept; inherited ones are included.
				AutomationMethod automationMethod = getAutomationMethod ((Method)declaredMethods.elementAt (i), true);
				if (automationMethod != null) {
					methodVector.addElement (automationMethod);
				}
			}
		} catch (CompilerException ex) {
			// Rethrown before the generic handler so that the compiler error keeps its line number
			// and is not wrapped as a plain ScriptException.
			throw ex;
		} catch (Exception ex) {
			if (JNITrace.isActive ())
				JNITrace.println (0, 200, "ClassAnalyzer.getAutomationMethods() Exception : " + ex.toString ());
			throw new ScriptException (ex.toString ());
		}

		AutomationMethod automationMethodArray[] = new AutomationMethod[methodVector.size ()];
		for (int i = 0; i < methodVector.size (); i++)
			automationMethodArray[i] = (AutomationMethod)methodVector.elementAt(i);

		return automationMethodArray;
	}

	/**
	 * Create an automation method structure corresponding to a java method
	 *
	 * @param method the java method
	 * @param acceptStaticOnly true if only static methods are accepted
	 * @return an automation method structure corresponding to a java method
	 */

	public static AutomationMethod getAutomationMethod (Method method, boolean acceptStaticOnly)
	{
		AutomationMethod automationMethod = null;
		if (method != null) {
			JNITrace.println (1, 200, "ClassAnalyzer.getAutomationMethod(" + method.getName() + ")");

			int modifier = method.getModifiers ();
			// Passing false for acceptStaticOnly admits instance methods as well.
			if (    Modifier.isPublic   (modifier)
				 && (acceptStaticOnly == false || Modifier.isStatic (modifier))
				 && !Modifier.isAbstract (modifier)
				) {
				Class returnType = method.getReturnType ();
				JNITrace.println (2, 200, "===> returnType : " + returnType);
				int jniReturnType = ClassAnalyzer.getAutomationType (returnType);
				JNITrace.println (2, 200, "===> jniReturnType : " + jniReturnType);

				if (jniReturnType != -1) {
					Class paramTypes[] = method.getParameterTypes();
					int jniParamTypes[] = new int [paramTypes.length];
					JNITrace.println (2, 200, "===> nb parameters : " + paramTypes.length);
					for (int j = 0; j < paramTypes.length; j++) {
						jniParamTypes[j] = ClassAnalyzer.getAutomationType (paramTypes[j]);
						JNITrace.println (2, 200, "===> jniParamTypes[" + j + "] : " + jniParamTypes[j]);
						// One unmappable parameter drops the whole method, and null is returned.
						if (jniParamTypes[j] == -1) {
							return automationMethod;
						}
					}

					automationMethod = new AutomationMethod (method.getName (), jniReturnType, jniParamTypes);
				}
			}
		}

		return automationMethod;
	}
	
	/**
	 * Get the automation type of a class
	 *
	 * @param cl the class
	 *
	 * @return the automation type
	 */
	 
	public static int getAutomationType(Class cl)
	{
		if (cl != null) {

			// Standard types are tried first, so a holder or enum that also implements another
			// marker is still matched by its exact class before anything else.
			Integer type = (Integer)_standardClasses.get(cl);
			if (type != null) {
				return type.intValue();
			}
			// Holder codes carry the 0x4000 flag on top of the code of their value field; -1 means
			// the class is not a holder.
			type = getAutomationHolderType(cl);
			if (type != -1) {
				return type.intValue();
			} else if (isAutomationObject(cl)) {
				return 9;
			} else if (isAutomationEnum(cl)) {
				return 3;
			} else if (cl.isArray() && cl.getComponentType().equals(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass)) {
				return 31;
			}
		}

		return -1;
	}

	/**
	 * Is the class an automation object
	 *
	 * @param cl the class
	 *
	 * @return true if the class is an automation object
	 */

	public static boolean isAutomationObject(Class cl)
	{
		if (cl != null) {
			// CATBaseDispatch is an interface that every automation interface and implementation extends.
			if ((catBaseDispatchClass == null ? (catBaseDispatchClass = classForName("com.lanvebex.javabridge.CATBaseDispatch")) : catBaseDispatchClass).isAssignableFrom(cl))
				return true;
		}
		return false;
	}

	/**
	 * Is the class an automation enum
	 *
	 * @param cl the class
	 *
	 * @return true if the class is an automation enum
	 */

	public static boolean isAutomationEnum(Class cl)
	{
		if (cl != null) {
			// AutomationEnum is an abstract class that every automation enum extends.
			if ((automationEnumClass == null ? (automationEnumClass = classForName("com.lanvebex.javabridge.AutomationEnum")) : automationEnumClass).isAssignableFrom(cl))
				return true;
		}

		return false;
	}
	
	/**
	 * Get the automation holder class type
	 *
	 * @param cl the class
	 *
	 * @return the automation holder class type
	 */

	public static int getAutomationHolderType(Class cl)
	{
		int type = -1;
		if (cl != null) {
			Class[] interfaceArray = cl.getInterfaces();
			for (int i = 0; i < interfaceArray.length; i++) {
				// Holder marker interface; only directly declared interfaces count.
				if (interfaceArray[i].equals (automationHolderClass == null ? (automationHolderClass = classForName("com.lanvebex.javabridge.AutomationHolder")) : automationHolderClass)) {
					try {
						// The holder must declare a field named "value"; its type picks the base
						// code, for example an int value gives 3 | 0x4000 = 0x4003.
						Field field = cl.getDeclaredField("value");
						type = getAutomationType(field.getType());
						if (type != -1) {
							// Indicate in the type that we deal with an vbs holder object
							type |= 0x4000;
							break;
						}
					} catch (NoSuchFieldException ex) {
						// cannot find the field "value" : should never happen
					}
				}
			}
		}

		return type;
	}

	/**
	 * Get the methods declared in a class and its superclasses
	 *
	 * @param currentClass the class to consider
	 * @param resultVector the result vector which receives all the methods objects
	 */	
 
	public static void getDeclaredMethods(Class currentClass, Vector resultVector)
	{
		JNITrace.println (0, 200, "ClassAnalyzer.getDeclaredMethods(" + currentClass + ")");
		if (currentClass != null) {
			Method[] methodArray = new Method[0];

			try {
				// A class whose methods cannot be listed adds nothing to the result and does not
				// abort the walk up to its superclasses.
				methodArray = currentClass.getDeclaredMethods ();
			} catch (Exception e) {
				JNITrace.println (0, 200, "!!! Exception in getDeclaredMethods : " + e.toString());
			}

			for (int i = 0; i < methodArray.length; i++) {
				resultVector.addElement(methodArray[i]);
			}
			// Recursion ends at Object's null superclass; overriding methods therefore appear once
			// per declaring class.
			getDeclaredMethods(currentClass.getSuperclass(), resultVector);
		}
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turned into an Error because these framework classes must be present; the checked
			// exception is not declared.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
