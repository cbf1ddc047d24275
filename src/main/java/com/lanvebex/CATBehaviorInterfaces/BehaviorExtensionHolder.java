package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

/** Holder for BehaviorExtension. */
public class BehaviorExtensionHolder implements AutomationHolder
{
	/** Actual value stored in this instance. */
	public com.lanvebex.CATBehaviorInterfaces.BehaviorExtension value;
  
  /** Trivial constructor (null value). */
  public BehaviorExtensionHolder()
  {
  }  
  
  /**
   * Constructor that accept a value.
   * @param value the value to store in this instance.
   */
  public BehaviorExtensionHolder(com.lanvebex.CATBehaviorInterfaces.BehaviorExtension value)
  {
  	// The reference is stored as given, so later changes to the caller's object show through this
  	// holder.
  	this.value = value;
  }
  
  public String toString()
  {
    // A null value prints as "< (BehaviorExtension)null>" because StringBuffer.append writes null
    // as text.
    return new StringBuffer().append("< (BehaviorExtension)").append(value).append(">").toString();
  }
 }
