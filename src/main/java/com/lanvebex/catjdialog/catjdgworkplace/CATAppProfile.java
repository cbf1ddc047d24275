package com.lanvebex.catjdialog.catjdgworkplace;

/**
 * Defines an application instance <br>.
 */
public class CATAppProfile {

	/**
	 * Identification property associated with the document.
	 */
	public String Id = "";
	/**
	 * Module property associated with the document.
	 */
	public String Module				 = "";
	/**
	 * Command property associated with the document.
	 */
	public String Command				 = "";
	/**
	 * Document property associated with the document.
	 */
	public String Document				 = "";
	/**
	 * KeyWords property associated with the document.
	 */
	public String Keywords				 = "";
	/**
	 * Icon property associated with the document.
	 */
	public String IconN 								 = "";
	/**
	 * Title associated with the document.
	 */
	public String Title 				 = "";
	/**
	 * Short Help associated with the document.
	 */
	public String ShortHelp 			 = "";
	/**
	 * Long Help associated with the document.
	 */
	public String LongHelp 			 	 = "";
	/**
	 * Emulation when EAppServer is active.
	 */
	public String Native				 = "";
	/**
	 * Width associated with the document.
	 */
	public String IframeWidth 			 = "";
	/**
	 * Height associated with the document.
	 */
	public String IframeHeight 			 = "";
	/**
	 * eAppServer Server name (WPS side) used for iframe connections.
	 */
	public String Server		 	= "";
	/**
	 * eAppServer Port used for iframe connections.
	 */
	public String Port			 	= "";
	/**
	 * eAppServer URLRoot  used for iframe redirection.
	 */
	public String URLRoot			= "";



}
