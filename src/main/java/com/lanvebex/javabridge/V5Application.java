package com.lanvebex.javabridge;

import com.lanvebex.InfInterfaces.Application;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.RMIServerFactory;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;
import com.lanvebex.javabridge.security.JLoginDialogWrapper;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.registry.Registry;
import java.util.Hashtable;

/**
 * Provides access to different objects exposed by a server.
 * <br>A <tt>V5Application</tt> object gives access to the different objects
 * exposed by a server. Typically, if Catia is running remotely,
 * it is convenient to access the top-level Catia application in the server
 * to be able to activate or deactivate documents, for instance With the
 * <tt>V5Application</tt> interface, you can obtain objects that can be
 * accessed remotely with the <tt>Get</tt> method.
 *
 * <br>For example, the macro below uses this interface to access the Catia object
 * on the local machine (before performing this step, the bridge variables should be set):
 * <br><pre>
 *  var app = V5Application.Application();
 *</pre>
 * The macro below retrieves the Catia application in the remote machine and
 * displays the chapter property of the CATAnalysis document:
 *<br><pre>
 *  var host = "Host1";
 *  var nPort = 1099;
 *  var catia = V5Application.Get("CATIA", host, nPort, login, password);
 *  var docs = catia.Documents;
 *  var analysisdoc = docs.Item("CATAnalysis");
 *  if (analysisdoc != null)
 *  {
 * 		var props = analysisdoc.BuiltInProperties;
 * 		var prop = props.Item("chapter");
 * 		var str = prop.Value;
 * 		V5Messages.InfoMsg("CATAnalysis chapter: " + str );
 *  }
 * </pre>
 */
public class V5Application
{
// Objects registered under a global name
private static Hashtable _globalObjects;
/**
 * The table is created on first use. Registering an existing name replaces the old object, and
 * Hashtable throws NullPointerException for a null name or obj.
 */
public static void RegisterObject(Object obj, String name)
{
    if (_globalObjects == null)
	{
        _globalObjects = new Hashtable();
    }

    _globalObjects.put(name, obj);
}

/**
 * Does nothing before the first registration.
 */
public static void UnregisterObject(String name)
{
    if (_globalObjects != null)
    {
        _globalObjects.remove(name);
    }
}
public static void UnregisterAllObjects()
{
    if (_globalObjects != null)
    {
        _globalObjects.clear();
    }
}
/**
 * Gets the registered object associated with its global name.
 * @param name
 * the name of the registered object
**/
public static Object Get(String name)
{
    // Returns null both for an unknown name and before anything has been registered.
    Object obj = null;

    if (_globalObjects != null)
    {
        if (_globalObjects.containsKey(name))
        {
            obj = _globalObjects.get(name);
        }
    }

    return obj;
}


/**
 * Gets the registered object from a specific remote host on port 1099.
 * @param name
 * The name of the registered object
 * @param hostname
 * The name of the host
**/
public static Object Get(String name, String hostname)
{
    return Get(name, hostname, Registry.REGISTRY_PORT);
}

public static Object Get(String name, String hostname, String login, String password)
{
    return Get(name, hostname , Registry.REGISTRY_PORT, login, password);
}
/**
 * Gets a lightweight object from a specific remote host.
 * <br>The object name must have been previously registered.
 * @param name
 * The name of the registered object
 * @param hostname
 * The name of the host
 * @param port
 * The port number
**/
public static Object Get(String name, String hostname, int port)
{
    Object result = null;

    try
    {
        RMIServerFactory rfactory = _getRemoteServerFactory(hostname, port);
        // A registry entry that is not an RMIServerFactory gives null here, not an exception.
        if (rfactory != null)
        {
            String login = null;
            String password = null;
            // The login dialog appears only when the factory requires it. A cancelled or short
            // answer leaves both values null, and the server is then asked without credentials.
            if (rfactory.mustAuthenticateUser())
            {
	            String [] logininfo = JLoginDialogWrapper.requestLoginInfo( "Enter the user name and password : " );
	            if (logininfo != null && logininfo.length >= 2)
	            {
	                login = logininfo[0];
	                password = logininfo[1];
	            }
            }
            result = _getServerWrapper(rfactory, name, login, password);
        }
    }
    catch (ScriptException se)
    {
        // Rethrown as it is, so a message from _getRemoteServerFactory is not wrapped a second
        // time.
        throw se;
    }
    catch (Exception e)
    {
        throw new ScriptException("Unable to retrieve the " + name + " object on host " + hostname + " and port " + port + ".\n" + e.toString());
    }

    return result;
}
public static Object Get(String name, String hostname, int port, String login, String password)
{
    Object result = null;

    try
    {
        RMIServerFactory rfactory = _getRemoteServerFactory(hostname, port);
        if (rfactory != null)
        {
            result = _getServerWrapper(rfactory, name, login, password );
        }
    }
    catch (ScriptException se)
    {
        throw se;
    }
    catch (Exception e)
    {
        throw new ScriptException("Unable to retrieve the " + name + " object on host " + hostname + " and port " + port + ".\n" + e.toString());
    }

    return result;
}
/**
 * Gets the local Catia application, or null if it is not available.
**/
public static Application Application()
{
    // Any Exception or Error from the native application lookup is swallowed, so the caller only
    // ever sees null.
    Application app = null;
    try
    {
        app = V5NativeApplication.Application();
    }
    catch (Exception e) { }
    catch (Error e) { }

    return app;
}
/**
 * Gets the Catia application from a specific remote host.
 * @param hostname
 * The name of the host
 * <br><i>Application('TestHost')</i> is similar to <i>Application('TestHost', 1099)</i>.
**/
public static Application Application(String hostname)
{
    return Application(hostname, Registry.REGISTRY_PORT);
}
public static Application Application(String hostname, String login, String password)
{
    return Application(hostname, Registry.REGISTRY_PORT, login, password);
}
/**
 * Gets the Catia application from a specific remote host.
 * @param hostname
 * The name of the host
 * @param port
 * The port number
 *
 * <br>The default port number is 1099.
**/
public static Application Application(String hostname, int port)
{
    return (Application)Get("CATIA", hostname, port);
}
public static Application Application(String hostname, int port, String login, String password)
{
    return (Application)Get("CATIA", hostname, port, login, password);
}
private static RMIServerFactory _getRemoteServerFactory(String hostname, int port)
{
    RMIServerFactory factory = null;

    try
    {
        // Gives a URL such as //Host1:1099/CATScriptServerFactory.
        Remote remoteFactory = Naming.lookup("//" + hostname + ":" + port + "/" + "CATScriptServerFactory");
        if (remoteFactory instanceof RMIServerFactory)
        {
            factory = (RMIServerFactory)remoteFactory;
        }
    }
    catch (Exception e)
    {
        throw new ScriptException("Unable to retrieve the remote server factory on host " + hostname + " and port " + port + ".\n" + e.toString());
    }

    return factory;
}
/**
 * The server names the wrapper class to build. That class needs a public constructor taking the
 * type in ClassMap.RemoteCATBaseDispatch, or the reflective call throws and Get reports a
 * ScriptException.
 */
private static Object _getServerWrapper(RMIServerFactory factory, String serverName, String login, String password) throws Exception
{
    Object result = null;

    if (factory != null)
    {
        RemoteCATBaseDispatch baseIPV5 = factory.getServer(serverName, login, password);
        if (baseIPV5 != null)
        {
            Object [] noArgs = new Object[0];
            Class [] noArgTypes = new Class[0];
            Object [] rmiClassName = baseIPV5.invoke("getRMIClassName", noArgTypes, noArgs);
            // Only the first element of the reply is used, and it must be a String or the cast
            // fails.
            String className = (String)rmiClassName[0];

            Class [] types = new Class[1];
            types[0] = ClassMap.RemoteCATBaseDispatch;

            // Class.forName resolves through this class's loader, so the wrapper class must be
            // visible to it.
            Class wrapper = Class.forName(className);
            result = wrapper.getConstructor(types).newInstance(baseIPV5);
        }
    }

    return result;
}

}
