/*
 * Text with a language string, both readable and settable.
 */
package com.lanvebex.uddiitf;

public interface IDescription {
	
	public String getText();
	
	public void setText(String value);
	
	public String getLang();
	
	public void setLang(String value);

}
