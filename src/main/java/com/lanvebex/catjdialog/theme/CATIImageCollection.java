/*
 * Source of images looked up by a resource name string.
 */
package com.lanvebex.catjdialog.theme;

public interface CATIImageCollection 
{
	public CATIImage getImage (String resourceName);
}
