/*
 * Read-only view of one assertion's status: both business keys, the keyed reference, the owned
 * keys and the completion status.
 */
package com.lanvebex.uddiitf;

public interface IAssertionStatusItem {
	public String getFromKey();
	
	public String getToKey();
	
	public IKeyedReference getKeyReference();
	
	public IKeysOwned getKeysOwned();
	
	public ICompletionStatus getCompletionStatus();
	
}
