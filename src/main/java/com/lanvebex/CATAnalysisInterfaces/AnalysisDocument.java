package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.Document;

/**
 * Document type whose only addition is access to the analysis container.
 */
public interface AnalysisDocument
extends Document
{
	/** <b>Role:</b> Represents the analysis container allowing access to the analysis entities
	 * @return AnalysisManager 
     */
	public AnalysisManager Analysis()
	throws com.lanvebex.javabridge.ScriptException;

}
