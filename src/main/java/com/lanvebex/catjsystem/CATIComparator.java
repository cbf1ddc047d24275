/*
 * Ordering contract that returns an int comparison of two objects.
 */
package com.lanvebex.catjsystem;

public interface CATIComparator
{
  public int compare(Object o1, Object o2);
}
