/*
 * Registers an external listener on the monitor manager to capture trace output. It checks that a
 * CATTrace sends lines only while activated, then loads a traces file and checks the level it
 * switches on. The listener is removed in finally so that it stops collecting lines after this
 * test.
 */
package com.lanvebex.catjsystem;

import static org.junit.Assert.*;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitorListener;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import org.junit.Test;

public class CATTraceTest {

  @Test
  public void traceSwitchingAndTracesFile() throws Exception {
    final StringBuffer out = new StringBuffer();
    CATIMonitorListener listener = new CATIMonitorListener() {
      public void writeToClient(String message) { out.append(message); }
    };
    CATMonitorManager.addExternalListener(listener);
    try {
      CATTrace trace = CATTrace.getTrace("CoreTestTrace");
      assertFalse(trace.isActivated());
      // This is printed before activation, so nothing should reach the listener. hidden1 and
      // hidden2 share the word "hidden" that the indexOf check looks for.
      trace.println("hidden1");
      trace.activate(true);
      assertTrue(trace.isActivated());
      assertTrue(Arrays.asList(CATTrace.getTraces()).contains("CoreTestTrace"));
      trace.println("shown");
      trace.activate(false);
      trace.println("hidden2");
      assertTrue(out.toString(), out.toString().startsWith("TRC "));
      // the line names the caller of println
      assertTrue(out.toString(), out.indexOf("CATTraceTest.traceSwitchingAndTracesFile(") > 0 && out.indexOf("shown") > 0);
      assertEquals(-1, out.indexOf("hidden"));

      // the traces file switches monitors on at the level given; comment lines are skipped
      File file = File.createTempFile("traces", null);
      file.deleteOnExit();
      FileWriter w = new FileWriter(file);
      // The monitor is switched on at level 3 and is then expected to trace at 3 but not at 4.
      w.write("// CoreCommented 9\nCoreFileTrace 3\n");
      w.close();
      // Setting the file is enough for the monitor fetched next to reflect it; no other call is
      // made in between.
      CATMonitorManager.setTraceConfigurationFile(file.getPath());
      CATIMonitor monitor = CATMonitorManager.get("CoreFileTrace");
      assertTrue(monitor.isTracing(3));
      assertFalse(monitor.isTracing(4));
      // read as a trace line, the comment would switch on a monitor named "//"
      assertFalse(CATMonitorManager.get("//").isTracing(0));
    } finally {
      CATMonitorManager.removeExternalListener(listener);
    }
  }
}
