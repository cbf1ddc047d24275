/*
 * Holds an AnalysisLinkedDocuments reference in a public field. toString prints "<
 * (AnalysisLinkedDocuments)", then the value, then ">", and shows null when the field is unset.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.AutomationHolder;

public class AnalysisLinkedDocumentsHolder implements AutomationHolder {

  public AnalysisLinkedDocuments value;

  public AnalysisLinkedDocumentsHolder () {
  }

  public AnalysisLinkedDocumentsHolder (AnalysisLinkedDocuments init) {
    this.value = init;
  }

  public String toString() {
     return "< (AnalysisLinkedDocuments)"+this.value+">";
  }
}
