/*
 * Holds a single AnalysisGlobalSensor in a public value field for passing by reference, and
 * toString wraps that value in a type tag.
 */
package com.lanvebex.CATAnalysisInterfaces;

public class AnalysisGlobalSensorHolder
  implements com.lanvebex.javabridge.AutomationHolder


{


  public  AnalysisGlobalSensor value;

  public  AnalysisGlobalSensorHolder ()
  {
    super();
  }

  public  AnalysisGlobalSensorHolder ( AnalysisGlobalSensor iObj ) 
  {
    super();
    value=iObj;
  }



  public  String toString()
  {
    return "< (AnalysisGlobalSensor)"+value+">";
  }
}
