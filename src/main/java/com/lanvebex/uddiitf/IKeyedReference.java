/*
 * Mutable triple of a tModel key, a key name and a key value.
 */
package com.lanvebex.uddiitf;

public interface IKeyedReference {

	public String getTModelKey();

	public void setTModelKey(String value);

	public String getKeyName();

	public void setKeyName(String value);

	public String getKeyValue();

	public void setKeyValue(String value);
}
