package com.lanvebex.CATAnalysisInterfaces;

/**
 * Collection of analysis images; the ivariant parameters identify a single image.
 */
public interface AnalysisImages extends com.lanvebex.InfInterfaces.Collection
{
	/**
	 * @return the newly added image
	 */
	public AnalysisImage Add(String iName, Object iSymbolicAnalysisCtx, Object ColorCtx, Object DiagramCtx) throws com.lanvebex.javabridge.ScriptException;

	/**
	 * @return the image identified by ivariant
	 */
	public AnalysisImage Item(Object ivariant) throws com.lanvebex.javabridge.ScriptException;

	/**
	 * Removes the specified image.
	 */
	public void RemoveImage(Object ivariant) throws com.lanvebex.javabridge.ScriptException;

}
