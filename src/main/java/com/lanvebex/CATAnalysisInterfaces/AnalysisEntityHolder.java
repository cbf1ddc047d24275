package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/**
  * This is a holder class for AnalysisEntity in order to allow its
  * use as an out parameter, inout parameter, attribute. 
  * @see com.lanvebex.javabridge.AutomationHolder
  */
public class AnalysisEntityHolder implements AutomationHolder
{
    /**
      * The internal value.
      */
	public AnalysisEntity value;
    /**
     * The empty holder. In that case, the value must be set by the
     * programmer.
     */	
	public AnalysisEntityHolder () {}
    /**
      * The holder with a value already set.
      */
	public AnalysisEntityHolder (AnalysisEntity initialValue)
	{
		// No copy is made; the holder shares the caller's reference.
		value = initialValue;
	}
    /**
      * Prints this holder and its value.
      */
	public String toString()
	{
		// Prints value through append, so an empty holder shows "null".
		return new StringBuffer("< (AnalysisEntity)").append(value).append(">").toString();
	}
}
