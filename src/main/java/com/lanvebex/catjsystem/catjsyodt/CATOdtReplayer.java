/*
 * Replays one ODT. It activates requested traces, runs named init services, loads the class named
 * by ODTClass, checks that the class implements CATIOdt and runs it, with optional coverage
 * recording and call profiling around the run. Every option is read through
 * iOdtSupport.getProperty, so the same code serves local and remote supports. The result is the
 * ODT's own return code, 129 when no class is named, or 128 when loading, instantiation, the
 * interface check or the run fails. Profiling and coverage problems are only printed and never
 * change the result.
 */
package com.lanvebex.catjsystem.catjsyodt;

import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.catjsyprofiler.CATCallTracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * Main ODTs entry point. Instanciates the class indicated by java property 'ODTClass'
 */
public class CATOdtReplayer implements CATIOdt
{
    
    /**
     * Default constructor
     */
    public CATOdtReplayer()
    {
    }

    /**
     * Replay the specified ODT. Instantiate a CATIOdt object, corresponding to
     * the specified java property ODTClass (full class file name), then calls
     * its 'runOdt' method for replay.
     */
    public int runOdt(CATIOdtSupport iOdtSupport, String[] args)
    {

        // 0 - Activation de trace si necessaire
        // -------------------------------------
        
        String traces = iOdtSupport.getProperty("Traces");
        // Traces is a comma-separated list, so "A,B" activates A and then B; StringTokenizer skips
        // empty tokens, so "A,,B" behaves the same.
        if (traces != null)
        {
            StringTokenizer st = new StringTokenizer(traces, ",");
            while (st.hasMoreTokens())
                iOdtSupport.activateTrace(st.nextToken());
        }
        
        // 0.1  - initialisation de l'environnement si necessaire
        // -------------------------------------------------------

        String odtEnv = iOdtSupport.getProperty("ODTEnv");
        // ODTEnv names init services, separated by commas, that run in order before the ODT class
        // is loaded; the init manager is fetched from the session's environment.
        if (odtEnv != null)
        {
            CATOdtInitManager initService = (CATOdtInitManager) CATServerManager.getServer(
                    iOdtSupport.getSession().getEnv(), "CATJsyOdtInit");
            StringTokenizer st = new StringTokenizer(odtEnv, ",");
            while (st.hasMoreTokens())
                initService.initOdt(st.nextToken(),iOdtSupport);
        }

        // 1 - Recuperation de la classe a instancier
        // ------------------------------------------

        String odtClassName = iOdtSupport.getProperty("ODTClass");
        if (odtClassName == null)
        {
            iOdtSupport
                    .printTrace("Error: no ODT class specified. Please set the java property: ODTClass=[classname]");
            return 129; // quitter si aucune classe
        }
        // The mode line reads "LOCAL", or "REMOTE (" followed by the ADL_ODT_WASURL value and ")".
        iOdtSupport.printTitle("Replaying ODT [" + iOdtSupport.getOdtName() + "]\n" +
                        "Class: " + odtClassName + "\n" +
                        "Mode: " + (iOdtSupport.getMode() == iOdtSupport.LOCAL_MODE ? "LOCAL" :
                                ("REMOTE (" + iOdtSupport.getProperty("ADL_ODT_WASURL") + ")")) + "\n" +
                        "as user: " + iOdtSupport.getSession().getUser().getName());


        // 2 - Chargement de la classe de l'ODT
        // ------------------------------------

        Class clazz = null;
        try
        {
            // The class name must be fully qualified and visible to this class's loader.
            clazz = Class.forName(odtClassName);
        }
        catch (ClassNotFoundException e)
        {
            iOdtSupport.printStack("ODT Class [" + odtClassName + "] not found.", e);
            return 128;
        }

        // 3 - Instanciation d'un objet de cette classe
        // ---------------------------------------------

        Object toRun = null;
        try
        {
            // newInstance needs an accessible no-argument constructor; any exception it raises is
            // reported and gives 128.
            toRun = clazz.newInstance();
        }
        catch (Exception e)
        {
            iOdtSupport.printStack("Could not instanciate an ODT. "
                    + "The ODT class must provide a public default constructor.", e);
            return 128;
        }

        // 4 - Verification que l'object respecte l'interface
        // ----------------------------------------------------

        if (!(toRun instanceof CATIOdt))
        {
            iOdtSupport.printTrace("Error: the ODT does not implement CATIOdt.");
            return 128;
        }

        // 5 - Demarrage eventuel du CATPureCoverage
        // ------------------------------------------

        String coveringStrategy = iOdtSupport.getProperty("ODTCoverage");
        // Coverage starts only when ODTCoverage is set. If starting fails, the value is cleared so
        // that step 9 is skipped. The value itself is the file name used in step 9.
        if (coveringStrategy != null && !CATPureCoverage.start())
        {
            iOdtSupport.printTrace("Warning: Could not start PureCoverage.");
            coveringStrategy = null;
        }

        // 6 - Demarrage eventuel du profiling
        // ------------------------------------

        String performance = iOdtSupport.getProperty("ODTPerfoSave");
        String oldPerformance = iOdtSupport.getProperty("ODTPerfoCheck");
        CATCallTracker tracker = null;
        // Profiling runs when either property is set; if both are set, step 8 takes the save
        // branch and ignores ODTPerfoCheck.
        if (performance != null || oldPerformance != null)
        {
            tracker = CATCallTracker.newTracker(null,3);
            tracker.start();
        }

        // 7 - Execution de l'ODT dans un try/catch
        // -----------------------------------------
       
        int returnCode;
        try
        {
            returnCode = ((CATIOdt)toRun).runOdt(iOdtSupport, args);
            iOdtSupport.printTitle("ODT finished with Return Code: " + returnCode);
            // Garbage collection is requested only after a normal return from the ODT.
            System.gc();
        }
        catch (Throwable e)
        {
            iOdtSupport.printStack("Exception during ODT replay:", e);
            // Any Throwable from the ODT, including errors, is turned into 128 so that the
            // profiling and coverage steps still run.
            returnCode = 128; // return code en cas d'erreur non geree: complete stack trace
        }

        // 8 - Arret eventuel du profiling et gestion
        // ------------------------------------------
        
        if (tracker != null)
        {
            tracker.stop();
            // The tracker is always stopped, but times are saved or compared only when the ODT
            // returned 0.
            if (returnCode == 0)  //ne gerer le profiling que si l'ODT s'est correctement termine
            {
                if (performance != null)
                {
                    // mode sauvegarde
                    iOdtSupport.printTitle("Save response times into file [" + performance + "]");
                    try
                    {
                        // writeOdtOutFile returns null when ADL_ODT_OUT is missing, and
                        // nothing is saved then.
                        OutputStream out = iOdtSupport.writeOdtOutFile(performance);
                        if (out != null)
                        {
                            // The file is named by ODTPerfoSave and placed under ADL_ODT_OUT
                            // through writeOdtOutFile.
                            tracker.save(out,null);
                            out.flush();
                            out.close();
                        }
                    }
                    catch (IOException e)
                    {
                        iOdtSupport.printStack("Exception while saving response times to file [" +
                                performance + "]:", e);
                    }
                }
                else if (oldPerformance != null)
                {
                    // mode verification
                    iOdtSupport.printTitle("Compare response times with nominal file [" +
                            oldPerformance + "]");
                    CATCallTracker oldTracker = null;
                    try
                    {
                        // readOdtInFile returns null when ADL_ODT_IN is missing, and nothing is
                        // loaded then.
                        InputStream in = iOdtSupport.readOdtInFile(oldPerformance);
                        if (in != null)
                        {
                            // The nominal times are read from the ODTPerfoCheck file under
                            // ADL_ODT_IN.
                            oldTracker = CATCallTracker.load(in);
                            in.close();
                        }
                    }
                    catch (IOException e)
                    {
                        iOdtSupport.printStack("Exception while loading nominal response times from file ["
                                + oldPerformance + "]:", e);
                    }
            
                }
            }
        }

        // 9 - Arret eventuel du CATPureCoverage
        // --------------------------------------

        if (coveringStrategy != null)
        {
            try
            {
                InputStream in = CATPureCoverage.stopAndGetFile();
                // The coverage file name is passed directly to writeFile, with no ADL directory
                // prefix. The cast relies on the support also implementing CATIFileAccess, as
                // CATCommonOdtSupport does. The copy uses 256-byte chunks until read returns 0 or
                // -1, and any exception, including one from a null stream, is caught and printed.
                OutputStream out = ((CATIFileAccess) iOdtSupport).writeFile(coveringStrategy);
                byte[] buffer = new byte[256];
                int read;
                while((read = in.read(buffer)) > 0)
                    out.write(buffer,0,read);
                out.flush();
                out.close();
            }
            catch (Exception e)
            {
                iOdtSupport.printStack("Exception while saving coverage file into [" + coveringStrategy + "]:", e);
            }
        }


        // Returns the ODT's code, or 128 from step 7, unchanged by steps 8 and 9.
        return returnCode;
    }
}
