package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/**
 * Holder class to hold value set of automation type AnalysisSet
 */
public class AnalysisSetHolder implements AutomationHolder	 
{
  /**
   * Default constructor
   */
  public AnalysisSetHolder()  { }

  /**
   * Constructor which initializes the value of the Holder
   * @param value Initial value of the AnalysisSet
   */
  public AnalysisSetHolder(AnalysisSet value)  { this.value=value; }

  /**
   * This field holds automation type AnalysisSet value
   */
  public AnalysisSet value;

  /**
   * Returns a string representation of this object
   */
  public String toString() { return "<"+" (AnalysisSet)"+value+">"; }
}
