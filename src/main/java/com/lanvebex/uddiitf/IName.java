/*
 * Name text with a language string, both settable.
 */
package com.lanvebex.uddiitf;

public interface IName {

	public String getText();

	public void setText(String value);

	public String getLang();

	public void setLang(String value);
}
