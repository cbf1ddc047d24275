/*
 * Color exposing a name and its red, green and blue components.
 */
package com.lanvebex.catjdialog.theme;

public interface CATIColor 
{
	public String 	 getName  (); 

	public int getRed   ();  
	public int getGreen ();  
	public int getBlue  ();  
}
