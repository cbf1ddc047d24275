package com.lanvebex.catjsystem.catjsyodt;

import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The CATOdtInitManager, designed to execute (ODT Init) Init services.
 */
public class CATOdtInitManager extends CATServer
{
    /**
     * Descriptor files are searched under each install path as
     * resources/odtinit/<name>.XMLOdtInit.
     */
    private static final String SUBDIR = "resources/odtinit";
    private static final String EXTENSION = ".XMLOdtInit";

    /* List of the Init Services
     */

    private Hashtable _odtInitServices = new Hashtable();

    public CATOdtInitManager()
    {
    }

    /**
     * Initialize the Init service Manager: parse All the CATOdtInitDef files.
     * 
     * @param iEnv is the environment which contains the project
     */
    public void init(CATEnvironment iEnv)
    {
        // Without an install path no service is registered, and every later initOdt call only
        // prints a warning.
        String installPath = iEnv.getValue("CATInstallPath", null);
        if (installPath == null)
        {
            System.err.println("CATOdtInitManager: Parameter CATInstallPath not set" + " in environment, init failed.");
            return;
        }
        /* retourne les noms des services trouves dans les fichiers de description */
        String[] compoNames = CATUtilities.searchFileNames(installPath, SUBDIR, EXTENSION);
        for (int i = 0; i < compoNames.length; i++)
        {
            CATOdtInitDef def = new CATOdtInitDef(compoNames[i], iEnv);
            // Put keeps the last entry, so a duplicate name replaces the earlier definition.
            _odtInitServices.put(compoNames[i], def);
        }
    }

    /**
     * Init an ODT with an Init Service named "odtInitName".
     * @param iOdtInitName is the name of the init Service to init.
     * @param iOdtSupport is the interface between the ODT framework and the runnable ODT.
     */
    public void initOdt(String iOdtInitName, CATIOdtSupport iOdtSupport)
    {
        // An unknown name logs a warning and is skipped instead of failing the ODT.
        CATOdtInitDef odtInitDef = (CATOdtInitDef) _odtInitServices.get(iOdtInitName);
        if (odtInitDef == null)
        {
            iOdtSupport.printTrace("WARNING: No ODT Init service named [" + iOdtInitName
                    + "] (check file " + SUBDIR + "/" + iOdtInitName + EXTENSION + ")");
        }
        else
        {
            // getInstance returns null when the class failed to load, so the service is then
            // skipped with a warning.
            CATIOdtInitService odtInitService = odtInitDef.getInstance();
            if (odtInitService == null)
            {
                iOdtSupport.printTrace("WARNING: ODT Init service [" + iOdtInitName
                        + "] could not be instantiated");
            }
            else
            {
                odtInitService.init(iOdtInitName,iOdtSupport);
            }
        }
    }

    public String[] getInitServiceNames()
    {
        // Sized from the table, which is filled only during init, so the count matches the
        // enumeration.
        String[] names = new String[_odtInitServices.size()];
        Enumeration keys = _odtInitServices.keys();
        for (int i=0; i<names.length; i++)
            names[i] = (String) keys.nextElement();
        return names;
    }

    public String getInitServiceDescription(String iOdtInitName)
    {
        CATOdtInitDef odtInitDef = (CATOdtInitDef) _odtInitServices.get(iOdtInitName);
        if (odtInitDef != null)
        {
            return odtInitDef.getDescription();
        }
        else
        {
            return null;
        }
    }

    /**
     * Interne definition of an ODT Init
     */
    public class CATOdtInitDef
    {
        private String _name;

        /**
         * Null when the descriptor has no Description attribute or could not be read.
         */
        private String _description = null;

        private String _className = null;

        /**
         * Marks the instantiation as done or abandoned. Setting it in the constructor's error
         * paths makes getInstance return null without trying Class.forName.
         */
        private boolean _loaded = false;

        private CATIOdtInitService _instance = null;

        /**
         * Constructor provided with an ODT Init XML description.
         */
        public CATOdtInitDef(String iName, CATEnvironment iEnv)
        {
            _name = iName;
            // obtention du chemin du fichier
            File file = CATUtilities.searchFile(iEnv.getValue("CATInstallPath", null),
                    SUBDIR + "/" + iName + EXTENSION);
            if (file == null)
            {
                System.out.println("Could not find ODT Init description file : " + SUBDIR + "/" + iName + EXTENSION);
                _loaded = true; // pour faire en sorte que l'instance ne sera pas creee
                return;
            }

            // creation du noeud a partir du fichier
            CATXMLNode node = CATXMLNode.createNode(file);
            if (node == null)
            {
                System.out.println("Failed to parse ODT Init description file : " + file);
                _loaded = true; // pour faire en sorte que l'instance ne sera pas creee
                return;
            }
            _description = node.getAttr("Description",null);
            _className = node.getAttr("Class",null);
            if (_className == null)
            {
                System.out.println("Invalid ODT Init description file : " + file);
                _loaded = true; // pour faire en sorte que l'instance ne sera pas creee
            }
       }

        /**
         * Synchronized so the class is instantiated at most once. A failed attempt is never
         * retried, because _loaded is set before the try.
         */
        public synchronized CATIOdtInitService getInstance()
        {
            if (!_loaded)
            {
                _loaded = true;
                try
                {
                    // creation de l'instance
                    _instance = (CATIOdtInitService) Class.forName(_className).newInstance();
                }
                catch (NoClassDefFoundError e)
                {
                    System.out.println("- Failed to register [" + _name
                            + "] - Class not found " + e.getMessage());
                    _instance = null;
                }
                catch (ClassNotFoundException e)
                {
                    System.out.println("- Failed to register [" + _name
                            + "] - Class not found: " + _className);
                    _instance = null;
                }
                catch (Throwable e)
                {
                    System.out.println("- Failed to register [" + _name + "]");
                    e.printStackTrace();
                    _instance = null;
                }
            }
            return _instance;
        }

        public String getName()
        {
            return _name;
        }

        public String getDescription()
        {
            return _description;
        }
    }
}
