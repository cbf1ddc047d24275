/*
 * Starts either an in-process ServerManagerSimulator or an external GW0SRVMG process listening on
 * the given HTTP port, and stop() shuts down whichever was started. The choice is made by the
 * CATJWS_SIMULATION_SERVER system property. Both handles are static, so every instance shares
 * them. For the external process, a background thread echoes its merged output with a "SRV: >>> "
 * prefix, and start then waits five seconds before returning.
 */
package com.lanvebex.catjwsinfra.catjwsicppdispatcher;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ServerManagerLauncher
{

    // Server process launched on start and terminated by calling stop()
    static private Process _serverProcess;
    
    /**
     * Set only in simulation mode and terminated by stop().
     */
    static private ServerManagerSimulator _simulator;

    // Trace
    static private CATIMonitor _monitor = CATMonitorManager.get("CATJWSInfra");

    /**
     * Start a Web Server Manager process using specified parameters
     * 
     * @param httpPort
     *            listening port for servlet requests
     * @throws IOException
     */
    public void start(int httpPort) throws IOException
    {
        // An unset property gives null, which never equals "true", so the external process is
        // started by default.
        boolean simulateServer = "true"
                .equalsIgnoreCase(System
                        .getProperty("CATJWS_SIMULATION_SERVER"));
        
        if (simulateServer)
        {
            _simulator = new ServerManagerSimulator(httpPort);
        }
        else
        {
            // Split on single spaces; with httpPort 8080 the arguments are GW0SRVMG, -httpPort,
            // 8080, -env, ServerManager.txt.
            String command = "GW0SRVMG -httpPort " + httpPort
                    + " -env ServerManager.txt";

                System.out.println("Launching command: " +
                command);
                
                // Merging stderr into stdout lets the single reader thread below capture both
                // streams.
                _serverProcess = new ProcessBuilder(command.split(" "))
                        .redirectErrorStream(true).start();
                
                Runnable r = new Runnable()
                {
                    public void run()
                    {
                        System.out.println("Begin server trace");
                        try
                        {
                            BufferedReader br = new BufferedReader(
                                    new InputStreamReader(
                                            _serverProcess.getInputStream()));
                            String line;
                            // Runs until the process closes its output, so the thread ends once
                            // the server exits or is destroyed.
                            while ((line = br.readLine()) != null)
                            {
                                System.out.println("SRV: >>> " + line);
                                System.out.flush();
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }

                        System.out.println("End server trace");
                    }
                };

                Thread myThread = new Thread(r);
                myThread.start();
                
                // Wait 5 seconds for the Web Server Manager to start
                try
                {
                    // A fixed delay, not a readiness check: start returns after five seconds
                    // whether or not the server is listening.
                    Thread.sleep(5000);
                }
                catch (InterruptedException e)
                {
                    // An interruption is only traced; start returns early and does not rethrow.
                    if (_monitor.isTracing(1))
                    {
                        _monitor.traceException("Error caught after starting the Server Manager process", e);
                    }

                }
        }
    }

    /**
     * Stop a Web Server Manager process or simulator
     */
    public void stop()
    {
        // The two checks are independent and the fields are not cleared, so calling stop again
        // repeats the same calls.
        if (_serverProcess != null)
        {
            _serverProcess.destroy();
        }
        if (_simulator != null)
        {
            _simulator.terminate();
        }
        
    }
}
