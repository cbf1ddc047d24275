/*
 * Tracks one integer counter: setValue records a sample and updates the current value, minimum,
 * maximum and running total, which the getters report.
 */
package com.lanvebex.catjsystem.catjsymonitor;

/**
 * Modelisation d'un compteur
 */
public class CATMonitorCounter {

  private int currentValue;
  private int minimumValue;
  private int maximumValue;
  private long cumulValue;
  private int nbSamples;

  public synchronized void setValue(int value) {
    // The first sample after creation or reset seeds every statistic, so reset only has to zero
    // the count.
    if (nbSamples==0) {
      currentValue  = value;
      minimumValue  = value;
      maximumValue  = value;
      cumulValue    = value;
      nbSamples     = 1;
    }
    else {
      currentValue = value;
      minimumValue = Math.min(minimumValue,currentValue);
      maximumValue = Math.max(maximumValue,currentValue);
      cumulValue  += currentValue;
      nbSamples++;
    }
  }

  public synchronized void reset() {
    nbSamples=0;
  }

  public int getCurrentValue() {
    return currentValue;
  }

  public int getMaximumValue() {
    return maximumValue;
  }

  public int getMinimumValue() {
    return minimumValue;
  }

  public int getAverageValue() {
    // Example: samples 3, 8 and 4 give 15/3 = 5; at least one sample is needed.
    return (int)(cumulValue/nbSamples);
  }
}
