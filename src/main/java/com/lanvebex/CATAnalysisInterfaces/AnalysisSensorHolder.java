package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * Holder class to hold value set of automation type AnalysisSensor
 */
public class AnalysisSensorHolder implements AutomationHolder	 
{
  /**
   * Default constructor
   */
  public AnalysisSensorHolder()  { }

  /**
   * Constructor which initializes the value of the Holder
   * @param value Initial value of the AnalysisSensor
   */
  public AnalysisSensorHolder(AnalysisSensor value)  { this.value=value; }

  /**
   * This field holds automation type AnalysisSensor value
   */
  public AnalysisSensor value;

  /**
   * Returns a string representation of this object
   */
  public String toString() { return "<"+" (AnalysisSensor)"+value+">"; }
}
