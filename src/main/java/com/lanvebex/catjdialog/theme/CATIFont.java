/*
 * Font description: family, style and size, string measuring, and a check whether a string can be
 * shown; style values are distinct bits.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.CATSize;

public interface CATIFont 
{
	public final static int Regular = 0;
	public final static int Bold    = 1;
	public final static int Italic  = 2;
	public final static int Underline = 4;	
	
	public CATSize getStringDimension (String str); 

	public String 	 getFamily  ( ); 
	public int       getStyle   ( ); 
	public int      getSize     ( ); 
	public boolean canDisplay (String str );
}
