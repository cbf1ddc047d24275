/*
 * Contract for objects that dump their abend details to a PrintWriter.
 */
package com.lanvebex.catjsystem;

import java.io.PrintWriter;

public interface CATIAbendInfo
{
  public void dump(PrintWriter out);
}
