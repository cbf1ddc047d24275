/*
 * Read-only summary of a tModel: its name object and its key.
 */
package com.lanvebex.uddiitf;

public interface ITModelInfo {

	public IName getName();

	public String getTModelKey();
}
