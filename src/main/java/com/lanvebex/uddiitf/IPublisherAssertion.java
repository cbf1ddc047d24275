/*
 * Mutable assertion linking a from key to a to key through one keyed reference.
 */
package com.lanvebex.uddiitf;

public interface IPublisherAssertion {
	
	public String getFromKey();
	
	public void setFromKey(String value);
	
	public String getToKey();
	
	public void setToKey(String value);
	
	public IKeyedReference getKeyedReference();
	
	public void setKeyedReference(IKeyedReference value);

}
