package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.Collection;

/**
 * Collection of analysis entities, addressed by either name or index.
 */
public interface AnalysisEntities
extends Collection
{
	/** <b>Role:</b> Adds a new analysis entity to the collection of AnalysisEntities 
	 * @param name String 
	 * @return AnalysisEntity 
     */
	public AnalysisEntity Add(String name)
	throws com.lanvebex.javabridge.ScriptException;

	/** <b>Role:</b> Retrieves the item in the collection by its name or its index.
	 * @param indexName Any 
	 * @return AnalysisEntity 
     */
	public AnalysisEntity Item(Object indexName)
	throws com.lanvebex.javabridge.ScriptException;

	/** <b>Role:</b> deletes the item in the collection by its name or its index.
	 * @param indexName Any 
     */
	public void Remove(Object indexName)
	throws com.lanvebex.javabridge.ScriptException;

}
