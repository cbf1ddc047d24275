package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
* JNI implementation of CATIAFunctFacetManagers (AUTOMATION INTERFACE)
* <br><b>Note:</b> This object provides a Java bridge to the C++ interface
*<pre>
*    com.lanvebex.CATFunctSystemItf.FunctFacetManagers JNI 
*       implements com.lanvebex.CATFunctSystemItf.FunctFacetManagers C++ 
*           implements CATIAFunctFacetManagers AUTOMATION VBBridge
* <br> The Java Script Interpreter calls the JNI implementation, 
* <br> The Client developer calls directly the JNI implementation.
* <br> The JNI implementation calls the C++ implementation.
*</pre>
*/
public class FunctFacetManagersJNIImpl extends com.lanvebex.InfInterfaces.CollectionJNIImpl implements FunctFacetManagers
{

    /**
     * Wraps the native handle through CollectionJNIImpl.
     */
    public FunctFacetManagersJNIImpl(int JNIBridgeItf) {
        super(JNIBridgeItf);
    }

    public FunctFacetManagersJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI) {
        super(JNIBridgeItf, toBeExportedByRMI);
    }

    /**
     * Must name FunctFacetManagersRMI exactly.
     */
    public String getRMIClassName() {
        return "com.lanvebex.CATFunctSystemItf.FunctFacetManagersRMI";
    }
    
    /**
     * @return Interface ID of this interface (in Automation format)
     */
    public static String classID() {return "94739c5b-2c9b-11d4-9ee9-00508b5fe5b2";}

    static {
        // Binds the native _Elem from the shared library. A failure is rethrown with a catalog
        // message.
        try { System.loadLibrary("CATJNIFunctSystemTypeLib"); }
        catch (UnsatisfiedLinkError e) {throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIFunctSystemTypeLib","CATJNIFunctSystemTypeLib"));} 
    }

    /**               
    *<br><b>Role:</b>  Internal method
    *<br>
    * @param   IndexOrName
    *        the Index or the Name of the object to retrieve
    * @hidden
    */
    public native FunctionalFacetMgr _Elem(Object IndexOrName) throws ScriptException;

    
    /**
     * Main-thread dispatch as in the other JNI collections. The argument is typed Object for an
     * index or a name.
     */
    public FunctionalFacetMgr Elem(Object IndexOrName) throws ScriptException {

        if (JNIThreadDispatcher.isInMainThread()) {return _Elem( IndexOrName);}
        Object[] arg = {IndexOrName};
        Class[] arg_R = {ClassMap.Object};
        Method method = null;
        try {method = this.getClass().getMethod("_Elem", arg_R);}
        catch (NoSuchMethodException e) {}
        // The dispatcher result is cast to FunctionalFacetMgr.
        return (FunctionalFacetMgr) JNIThreadDispatcher.invokeInMainThread(this, method, arg);

    }
    

}
