package com.lanvebex.catjdialog.theme;

import java.lang.reflect.Constructor;

/**
 * Creates CATIFont instances. 
 */
public class CATFontFactory
{

	/**
	 * If set before the first factory call, this class is used instead of the default one loaded
	 * by name.
	 */
	public static Class fontClass = null;
	/**
	 * The cached constructor, shared by every call; it stays null when resolution failed.
	 */
	private static Constructor cstr1 = null;
	private static boolean bLoad = false;

	/**
	 * The style bits are 1 bold, 2 italic and 4 underline. Returns null when the font class or
	 * its constructor cannot be found or the constructor throws.
	 */
	public static CATIFont getFont (String face, int style, int size)
	{
		CATIFont ii = null;
		initConstructors();
		try	{
			Object args[] = { face, new Integer(style), new Integer(size) } ;
			// With no resolved constructor cstr1 is null, and the resulting exception is caught
			// below, so the result is null.
			ii = (CATIFont ) cstr1.newInstance( args );
		} catch( Throwable e) {	
			// not found
		} 
		return ii;
	}

	/**
	 * Resolves the (String, Integer, Integer) constructor by reflection only once.
	 */
	private static void initConstructors()
	{		
		if (cstr1 == null && bLoad == false) {
			try	{
				// The flag is set before the lookup, so a failed lookup is never retried and every
				// later call returns null.
				bLoad= true;
				if (fontClass == null) 
					fontClass = Class.forName("com.lanvebex.catjdialog.catjdgawtobj.CATAwtFont");		
				cstr1 = fontClass.getConstructor(String.class, Integer.class, Integer.class);
			} catch( Throwable e) {
					// find no constructor !
			}	
		}
	}
}
