/*
 * Boxes an AnalysisLocalEntities reference in a public, reassignable value field; the no-argument
 * constructor leaves it null until it is set.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisLocalEntitiesHolder implements AutomationHolder {

  public AnalysisLocalEntities value;

  public AnalysisLocalEntitiesHolder () {
  }

  public AnalysisLocalEntitiesHolder (AnalysisLocalEntities init) {
    this.value = init;
  }

  public String toString() {
     return "< (AnalysisLocalEntities)"+this.value+">";
  }
}
