/*
 * Boots a local ODT run in one constructor pass: it checks required settings, creates the
 * persistence layer and a saved environment, sends monitor output to standard output and starts
 * the server manager. It then opens a session as the configured user, builds a local ODT support,
 * optionally requests a license, replays the ODT through CATOdtReplayer, releases the license and
 * ends the JVM with the replay's return code. The steps depend on their order: the session needs
 * the environment and the PO server that the server manager provides, and the support and replayer
 * need the session. Missing settings exit with 129, and setup failures exit with 128.
 */
package com.lanvebex.catjsystem.catjsyodt;

import com.lanvebex.catjsystem.CATLicenseServer;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitorListener;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypo.CATPO;
import com.lanvebex.catjsystem.catjsypo.UserFactory;

import java.util.Properties;

public final class CATLocalOdtStarter
{
    /**
     * The same name is used to create the CATEnvironment and to open the session, so the two refer
     * to the same environment.
     */
    private String _envName = "Default";

    /**
     * Building the starter runs the whole sequence, and the constructor ends the process with
     * System.exit, so the object is never used afterwards.
     */
    public static void main(String[] args, Properties iEnv)
    {
        CATLocalOdtStarter starter = new CATLocalOdtStarter(args, iEnv);
    }

    public CATLocalOdtStarter(String[] args, Properties iEnv)
    {
        // 1 - Verification des variables d'environnements
        // ------------------------------------------------

        String list_RTV = System.getProperty("LIST_RTV");
        // LIST_RTV is read from JVM system properties, while ADL_ODT_TMP below comes from the env
        // Properties passed in.
        if (list_RTV == null)
        {
            System.out.println("Error: env. var. 'LIST_RTV' missing. "
                    + "Use java parameter LIST_RTV=[Runtime View concatenation list]");
            System.exit(129); // quitter si aucune env. variable
        }

        String tmpDirectory = iEnv.getProperty("ADL_ODT_TMP");
        if (tmpDirectory == null)
        {
            System.out.println("Error: env. var. 'ADL_ODT_TMP' missing.");
            System.exit(129); // quitter si aucune env. variable
        }

        // 2 - Initialisation de l'environnement (et du moteur de persistence)
        // --------------------------------------------------------------------

        CATEnvironment environment = null;
        try
        {
            CATUtilities.setInServer(true);
            // The persistence store is rooted in the temporary directory before the environment is
            // created and saved; for example, ADL_ODT_TMP "/tmp/odt" gives "file:/tmp/odt".
            CATPersistencyManager.createInstance("JSystem", new String[] { "file:" + tmpDirectory });
            environment = new CATEnvironment(_envName);
            environment.setValue("CATInstallPath", list_RTV);
            environment.setValue("CATUserSettingPath", "Administrator;%USER%");
            environment.setValue("CATServletRootURI", "CATServletRootURI");
            environment.setValue("CATDialogResourceURI", "CATDialogResourceURI");
            // on active le lazyloading
            environment.setValue("LazyLoading", "true");
            environment.save();
        }
        catch (Exception e)
        {
            System.out.println("Error: could not initialize CATEnvironment.");
            e.printStackTrace();
            // Any failure while building or saving the environment ends the process here, because
            // every later step needs it.
            System.exit(128);
        }
        // 3 - Activation de la redirection des messages vers l'utilisateur
        // -----------------------------------------------------------------
        
        CATMonitorManager.addExternalListener(new CATIMonitorListener() {
            
            public void writeToClient(String iText)
            {
                // Every message the monitor sends to a client is printed to standard output.
                System.out.println(iText);
            }
        });

        // 4 - Demarrage de CATServerManager
        // ---------------------------------

        CATServerManager serverManager = new CATServerManager();
        // The manager must be initialised with the environment before getServer is asked for the
        // CATJsyPO server below.
        serverManager.init(environment);

        // 5 - Creation de la session CATSession (utilisateur par defaut: Anonymous)
        // -------------------------------------------------------------------------

        String odtUserName = System.getProperty("ADL_ODT_USER");
        // ADL_ODT_USER is a JVM system property, not an env-file entry; the same string is passed
        // for all three arguments of newUser.
        if (odtUserName == null)
        {
            odtUserName = "Anonymous";
        }
        
        System.out.println("Info: use username [" + odtUserName + "]");
        CATPO poServer = (CATPO) CATServerManager.getServer(environment,"CATJsyPO");
        String language = "English";
        CATSession session = new CATSession(UserFactory.newUser(odtUserName,odtUserName,odtUserName), language,
                _envName, poServer);
        // The session is registered as current before any ODT code runs.
        CATSession.setCurrentSession(session);

        // 5.1- Creation du support d'ODT
        // -------------------------------
        CATIOdtSupport odtSupport = null;
        try
        {
            odtSupport = new CATLocalOdtSupport(session, iEnv);
        }
        catch (RuntimeException e)
        {
            // A RuntimeException from the support constructor exits with 128 and prints nothing.
            System.exit(128); // quitter si le support ne peut pas etre cree
        }

        // 6 - Requetage de la license 'InternalDS.prd'
        // ---------------------------------------------

        // Par defaut, on requete la license InternalDS.prd

        String dontRequestInitialLic = odtSupport.getenv("CATDontRequestInitialLic");
        CATLM LicenseProvider = null;
        CATLMContext CATLicenseContext = null;
        // The license is requested only when CATDontRequestInitialLic is absent from the env file,
        // so any value, even an empty one, skips it. A failed request only prints a warning, and
        // LicenseProvider stays non-null, so release is still attempted in step 8.
        if (dontRequestInitialLic == null)
        {
            LicenseProvider = CATLicenseServer.getLM(session);
            CATLicenseContext = CATLicenseServer.getContext(session);
            try
            {
                LicenseProvider.request(CATLicenseContext, "InternalDS.prd", false, null);
                odtSupport.printTrace("Info: 'InternalDS' license successfully requested.");
            }
            catch (Throwable t)
            {
                odtSupport.printStack("Warning: exception while requesting 'InternalDS' license.", t);
            }
        }
        else
        {
            odtSupport.printTrace("Info: No initial licenses requested.");
        }

        // 7 - Exectution de l'ODT
        // ------------------------
        
        int returnCode = 0; // return code par defaut
        try
        {
            // Preparation de l'replay de l'ODT
            CATOdtReplayer replayer = new CATOdtReplayer();
            returnCode = replayer.runOdt(odtSupport, args);
        }
        catch (Throwable t)
        {
            // Anything thrown by the replayer is mapped to 128, and nothing is printed here.
            returnCode = 128; // return code en cas d'erreur non geree: complete stack trace
        }

        // 8 - Release de la license 'InternalDS.prd'
        // -------------------------------------------

        if (LicenseProvider != null)
        {
            // Release runs only on the branch that obtained a provider in step 6, whatever the
            // replay returned.
            try
            {
                LicenseProvider.release(CATLicenseContext);
            }
            catch (Throwable t)
            {
                odtSupport.printStack("Warning: exception while releasing session licenses.", t);
            }
        }

        // 9 - Fermeture du programme
        // ---------------------------

        System.exit(returnCode);
    }
}
