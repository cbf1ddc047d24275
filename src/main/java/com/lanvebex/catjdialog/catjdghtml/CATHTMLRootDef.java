package com.lanvebex.catjdialog.catjdghtml;

/**
 * Describes the root document: its type, scripts and body attributes.
 */
public interface CATHTMLRootDef
{
	/** 
	 * Root document type to be used with setType() 
	 */
	public static final int FRAME    = 0;
	
	/** 
	 * Root document type to be used with setType()
	 */
	public static final int FRAMESET = 1;
	
	/**
	 * Set the type of the root document.
	 * @param type one of FRAME, FRAMESET
	 */
	void setType(int type);
    
	/**
	 * Adds a script of the given type to the root document.
	 */
	void writeScript(String type,String script);
	
	/**
	 * Reports whether script s is included in the root document.
	 */
	boolean includeScript(String s);
	
	/**
	 * Binds a body event to a script function name.
	 */
	void addBodyEventHandler(String event, String function);
	
	/**
	 * Adds a name and value attribute to the body tag.
	 */
	void addBodyArgument(String name, String value);
}
