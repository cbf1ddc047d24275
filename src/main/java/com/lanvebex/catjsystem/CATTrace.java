package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitorListener;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorDefaultTraces;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Hashtable;

/**
 * Named trace of the framework.
 * A trace writes through the monitor of the same name (see CATMonitorManager); it is
 * switched on and off by name, from the traces file, the console or the administration dialogs.
 */
public class CATTrace
{
    /**
     * Maps each name to its single CATTrace. The table is shared by all threads, and the methods
     * below lock on it.
     */
    static private Hashtable _traces = new Hashtable();

    // Listener used when no other listener (console, traces file, ODT) receives the traces:
    // the standard output, as for the traces file
    static private CATIMonitorListener _defaultListener = new CATMonitorDefaultTraces() {};

    private String _name;
    private CATMonitor _monitor;

    private CATTrace(String name)
    {
        _name = name;
        // The monitor is looked up once and kept for the life of the trace. The cast requires
        // CATMonitorManager.get to return a CATMonitor for this name.
        _monitor = (CATMonitor)CATMonitorManager.get(name);
    }

    /**
     * Return the trace of the given name, created on first use.
     */
    public static CATTrace getTrace(String name)
    {
        // Lookup and insertion are under one lock, so two threads asking for a new name get the
        // same instance.
        synchronized (_traces) {
            CATTrace trace = (CATTrace)_traces.get(name);
            if (trace == null) {
                trace = new CATTrace(name);
                _traces.put(name, trace);
            }
            return trace;
        }
    }

    /**
     * Return the names of the traces created so far.
     */
    public static String[] getTraces()
    {
        synchronized (_traces) {
            // Holding the lock keeps the size and the enumeration in step, so the array is filled
            // exactly.
            String[] names = new String[_traces.size()];
            int i = 0;
            for (java.util.Enumeration e = _traces.keys(); e.hasMoreElements();)
                names[i++] = (String)e.nextElement();
            return names;
        }
    }

    /**
     * Initialise the traces of a server: traces switched on later are written to the standard output
     * when nothing else listens to them.
     */
    public static void init(CATEnvironment env)
    {
        // Registers the same listener object that activate uses, so both paths share one default
        // listener.
        CATMonitorManager.addExternalListenerIfNoListener(_defaultListener);
    }

    /**
     * Trace the call of a deprecated method (trace "Deprecated").
     */
    public static void printDeprecatedMessage(String method)
    {
        CATTrace trace = getTrace("Deprecated");
        // The message string is built only when the trace is on.
        if (trace.isActivated())
            trace.println("Deprecated method called: " + method);
    }

    /**
     * Tell if the trace is switched on (and someone listens to it).
     */
    public boolean isActivated()
    {
        return _monitor.isTracing(0);
    }

    /**
     * Switch the trace on or off.
     */
    public void activate(boolean on)
    {
        // The default listener is added before the trace is switched on, so the first lines
        // already have an output.
        if (on)
            CATMonitorManager.addExternalListenerIfNoListener(_defaultListener);
        // Switching off leaves every listener registered; only the trace named here changes state.
        CATMonitorManager.activateTrace(_name, on);
    }

    // The lines name the caller of println and printStackTrace, one frame above them
    public void println(String message)
    {
        _monitor.traceText(message, 1);
    }

    public void printStackTrace(Throwable t)
    {
        _monitor.traceException(_name, t, 1);
    }
}
