/*
 * Read-only outcome of a call: generic, operator and a raw Vector of results.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IDispositionReport {

	public String getGeneric();

	public String getOperator();

	public Vector getResults();
}
