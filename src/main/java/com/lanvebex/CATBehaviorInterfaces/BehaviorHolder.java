package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/** Holder for Behavior. */
public class BehaviorHolder implements AutomationHolder
{
	/** Actual value stored in this instance. */
	public com.lanvebex.CATBehaviorInterfaces.Behavior value;
  
  /** Trivial constructor (null value). */
  public BehaviorHolder()
  {
  }  
  
  /**
   * Constructor that accept a value.
   * @param value the value to store in this instance.
   */
  public BehaviorHolder(com.lanvebex.CATBehaviorInterfaces.Behavior value)
  {
  	// The reference is stored as given, with no copy and no null check.
  	this.value = value;
  }
  
  public String toString()
  {
    // A null value prints as "< (Behavior)null>".
    return new StringBuffer().append("< (Behavior)").append(value).append(">").toString();
  }
 }
