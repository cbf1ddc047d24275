/*
 * Reads a trace configuration file and turns each line into a SET command run through
 * CATMonitorManager. It then registers itself as the external listener when none exists, and
 * echoes trace messages to standard output. A missing or unreadable file does nothing; read errors
 * are printed to standard error.
 */
package com.lanvebex.catjsystem.catjsymonitor;

import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;

/**
 * Classe d'un objet CATIMonitorListener.
* Cet objet charge le fichier de configuration par defaut des traces.
 */

public class CATMonitorDefaultTraces implements CATIMonitorListener, CATIMonitorConstants
{

    /**
     * Constructeur
     */
    protected CATMonitorDefaultTraces()
    {
        // vide
    }

    /**
     * Initialiser le default traces
     */
    protected void initTraces(String filename)
    {
        try
        {
            // Lecture du fichier de traces par defaut et parametrage
            File fileTraces = new File(filename);
            if (fileTraces.exists() && fileTraces.canRead())
            {
                FileInputStream fin = new FileInputStream(fileTraces);
                // The whole file is read in one call into a buffer sized by available().
                byte[] tb = new byte[fin.available()];
                fin.read(tb);
                fin.close();
                StringTokenizer tokenizer = new StringTokenizer(new String(tb),"\n");
                while (tokenizer.hasMoreTokens())
                {
                    String line = tokenizer.nextToken().trim();
                    // Trimming first lets indented comment lines be skipped too, and removes a
                    // trailing carriage return.
                    if (line.startsWith("//")) continue;
                    int level = 0;
                    // Each line is a name followed by an optional level after the first space.
                    // Example: "Foo 3" gives level 3, "Foo" gives 0, and "Foo x" gives 99.
                    int offset = line.indexOf(' ');
                    if (offset != -1)
                    {
                        String slevel = line.substring(offset+1);
                        line = line.substring(0,offset);
                        try
                        {
                            level = Integer.parseInt(slevel);
                        }
                        catch (NumberFormatException e) { level = 99; }
                    }
                    System.out.println("CATMonitorDefaultTraces: activating "+line+" at level "+level);
                    StringBuffer command = new StringBuffer();
                    // Example: name Foo at level 3 yields "SET Foo true 3 false false".
                    command.append(SETMARKER).append(line).append(" true ").append(level).append(" false false");
                    CATMonitorManager.executeCommand(this, command.toString());
                }
                // Enregistre cet objet comme listener externe s'il n'y en a aucun
                CATMonitorManager.addExternalListenerIfNoListener(this);
            }
            // else accès interdit
        }
        catch (Exception e)
        {
            System.err.println("CATMonitorDefaultTraces: access error on file "+filename);
            e.printStackTrace();
        }

    }

    /**
     * Interfacage CATIMonitorListener
     * @see CATIMonitorListener#writeToClient(java.lang.String)
     */
    public void writeToClient(String line)
    {
        // Uses print rather than println, since CATMonitor messages already end with a newline.
        System.out.print(line);
    }

}
