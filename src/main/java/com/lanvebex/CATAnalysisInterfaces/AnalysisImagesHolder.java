package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * The Holder for the corresponding Java Class
 */
public class AnalysisImagesHolder implements AutomationHolder
{
	/**
	 * Value contained by AnalysisImagesHolder
	 */
	public com.lanvebex.CATAnalysisInterfaces.AnalysisImages value;
	/**
	 * Create an empty Holder
	 */
	public AnalysisImagesHolder()
	{
		super();
	}
	/**
	 *Create an Holder with value
	 */
	public AnalysisImagesHolder( com.lanvebex.CATAnalysisInterfaces.AnalysisImages obj )
	{
		super();
		this.value = obj;
	}
	/**
	 * @return the string representation of the contained value
	 */
	public String toString()
	{
		// Produces text of the form "< (AnalysisImages)" + value + ">"; a null value appears as
		// "null".
		StringBuffer res = new StringBuffer("< (AnalysisImages)");
		res = res.append(value);
		res = res.append(">");
		return res.toString();
	}
}
