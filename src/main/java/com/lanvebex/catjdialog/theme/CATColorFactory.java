package com.lanvebex.catjdialog.theme;

import java.lang.reflect.Constructor;

/**
 * Creates CATIColor instances. 
 */
public class CATColorFactory
{

	/**
	 * If set before the first factory call, this class is used instead of the default one loaded
	 * by name.
	 */
	public static Class colorClass = null;
	/**
	 * The cached constructor, shared by every call; it stays null when resolution failed.
	 */
	private static Constructor cstr1 = null;
	private static boolean bLoad = false;

	/**
	 * Returns null when the color class or its constructor cannot be found or the constructor
	 * throws.
	 */
	public static CATIColor getColor (int r, int g, int b)
	{
		CATIColor ii = null;
		initConstructors();
		try	{
			Object args[] = { new Integer(r), new Integer(g), new Integer(b) } ;
			// When the constructor was never resolved, cstr1 is null and the exception lands in
			// the catch below, so the call returns null.
			ii = (CATIColor ) cstr1.newInstance( args );
		} catch( Throwable e) {	
			// not found
		} 
		return ii;
	}

	/**
	 * Resolves the (Integer, Integer, Integer) constructor by reflection only once.
	 */
	private static void initConstructors()
	{		
		if (cstr1 == null && bLoad == false) {
			try	{
				// The flag is set before the lookup, so a failed lookup is never retried and every
				// later call returns null.
				bLoad= true;
				if (colorClass == null) 
					colorClass = Class.forName("com.lanvebex.catjdialog.catjdgawtobj.CATAwtColor");		
				cstr1 = colorClass.getConstructor(Integer.class, Integer.class, Integer.class);
			} catch( Throwable e) {
					// find no constructor !
			}	
		}
	}
}
