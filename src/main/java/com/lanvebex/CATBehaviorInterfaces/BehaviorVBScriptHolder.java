package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/** Holder for BehaviorVBScript. */
public class BehaviorVBScriptHolder implements AutomationHolder
{
	/** Actual value stored in this instance. */
	public com.lanvebex.CATBehaviorInterfaces.BehaviorVBScript value;
  
  /** Trivial constructor (null value). */
  public BehaviorVBScriptHolder()
  {
  }  
  
  /**
   * Constructor that accept a value.
   * @param value the value to store in this instance.
   */
  public BehaviorVBScriptHolder(com.lanvebex.CATBehaviorInterfaces.BehaviorVBScript value)
  {
  	// The holder keeps the reference exactly as passed in.
  	this.value = value;
  }
  
  public String toString()
  {
    // A null value prints as "< (BehaviorVBScript)null>".
    return new StringBuffer().append("< (BehaviorVBScript)").append(value).append(">").toString();
  }
 }
