/*
 * Holds a single AnalysisImage in a public value field, with two constructors and a tagged
 * toString.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisImageHolder
  implements com.lanvebex.javabridge.AutomationHolder


{


  public  AnalysisImage value;

  public  AnalysisImageHolder ()
  {
    super();
  }

  public  AnalysisImageHolder ( AnalysisImage iObj ) 
  {
    super();
    value=iObj;
  }



  public  String toString()
  {
    return "< (AnalysisImage)"+value+">";
  }
}
