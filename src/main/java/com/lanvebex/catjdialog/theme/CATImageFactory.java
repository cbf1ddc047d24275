/*
 * Creates images by reflection, naming the concrete image class only as a string. On first use
 * initConstructors loads the implementation class, by default CATAwtImage found by name, and
 * caches four of its public constructors: from a File, a crop (image plus four Integers), a
 * filtered copy (image plus filter) and a blank buffer (two Integers plus a background color).
 * Each factory method invokes one of them and returns null on any failure, including a constructor
 * that was never found.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjsystem.CATTrace;

import java.io.File;
import java.lang.reflect.Constructor;

/**
 * Creates CATIImage instances. 
 */
public class CATImageFactory
{

	/**
	 * Implementation class; assigning it before the first factory call replaces the default, while
	 * later assignments have no effect because the load runs only once.
	 */
	public static Class imageClass = null;
	private static Constructor cstr1 = null;
	private static Constructor cstr2 = null;
	private static Constructor cstr3 = null;
	private static Constructor cstr4 = null;
	private static boolean bLoad = false;
	
	public static CATIImage getFileImage (File path)
	{
		_trace.println (path.toString());
		CATIImage ii = null;
		initConstructors();
		try	{
			Object args[] = { path } ;
			// If the constructor lookup failed, cstr1 is null and the resulting exception is
			// caught too, so callers get null.
			ii = (CATIImage ) cstr1.newInstance( args );
		} catch( Throwable e) {	
			// not found
		} 
		return ii;
	}

	public static CATIImage getCropImage (CATIImage catImage, int x, int y, int width, int height)
	{
		CATIImage ii = null;
		initConstructors();
		try	{
			// Boxed Integers match the Integer parameter types the constructor was looked up with;
			// a constructor declared with int would not be found.
			Object args[] = { catImage, new Integer(x), new Integer(y), new Integer(width), new Integer(height) } ;
			ii = (CATIImage ) cstr2.newInstance( args );
		} catch( Throwable e) {	
			// not found
		} 
		return ii;
	}

	public static CATIImage getFilteredImage (CATIImage catImage, CATIImageFilter filter)
	{
		CATIImage ii = null;
		initConstructors();
		try	{
			Object args[] = { catImage, filter } ;
			ii = (CATIImage ) cstr3.newInstance( args );
		} catch( Throwable e) {	
			// not found
		} 
		return ii;
	}

	public static CATIImage getBufferedImage (int width, int height)
	{
		return getBufferedImage (width, height, null);
	}

	public static CATIImage getBufferedImage (int width, int height, CATIColor backgroundColor)
	{
		CATIImage ii = null;
		initConstructors();
		try	{
			Object args[] = { new Integer(width), new Integer(height), backgroundColor } ;
			ii = (CATIImage ) cstr4.newInstance( args );
		} catch( Throwable e) {	
			// not found
		} 
		return ii;
	}

	private static void initConstructors()
	{		
		if (cstr1 == null && bLoad == false) {
			try	{
				  
				// Set before any lookup so a failure is not retried on later calls; constructors
				// found before the failure stay usable and the rest remain null.
				bLoad= true;
				if (imageClass == null) 
					imageClass = Class.forName("com.lanvebex.catjdialog.catjdgawtobj.CATAwtImage");		
				// Each ternary caches the Class object in a static field on first lookup and
				// reuses it afterwards.
				cstr1 = imageClass.getConstructor(fileClass != null ? fileClass : (fileClass = classForName("java.io.File")));		
				cstr2 = imageClass.getConstructor(imageInterface != null ? imageInterface : (imageInterface = classForName("com.lanvebex.catjdialog.theme.CATIImage")), 
					integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")),
					integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")),
					integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")),
					integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")));
				cstr3 = imageClass.getConstructor(imageInterface != null ? imageInterface : (imageInterface = classForName("com.lanvebex.catjdialog.theme.CATIImage")), 
					filterInterface != null ? filterInterface : (filterInterface = classForName("com.lanvebex.catjdialog.theme.CATIImageFilter")));
				cstr4 = imageClass.getConstructor(integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")),
					integerClass != null ? integerClass : (integerClass = classForName("java.lang.Integer")),
					colorInterface != null ? colorInterface : (colorInterface = classForName("com.lanvebex.catjdialog.theme.CATIColor")));
			} catch( Throwable e) {
					// find no constructor !
			}	
		}
	}
	/**
	 * Turns a missing class into NoClassDefFoundError, which the catch-all in initConstructors
	 * absorbs.
	 */
	static Class classForName (String cname)
	{
		Class clz = null;
		try	{
			clz = Class.forName (cname);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError (ex.getMessage());
		}
		return clz;
	}
	static private CATTrace _trace = CATTrace.getTrace ("CATImageFactory");
	static Class fileClass;
	static Class imageInterface;
	static Class integerClass;
	static Class filterInterface;
	static Class colorInterface;
}
