package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

import java.lang.reflect.Method;

/**
* JNI implementation of CATIAFunctGenScriptMgr (AUTOMATION INTERFACE)
* <br><b>Note:</b> This object provides a Java bridge to the C++ interface
*<pre>
*    com.lanvebex.CATFunctSystemItf.FunctGenScriptMgr JNI 
*       implements com.lanvebex.CATFunctSystemItf.FunctGenScriptMgr C++ 
*           implements CATIAFunctGenScriptMgr AUTOMATION VBBridge
* <br> The Java Script Interpreter calls the JNI implementation, 
* <br> The Client developer calls directly the JNI implementation.
* <br> The JNI implementation calls the C++ implementation.
*</pre>
*/
public class FunctGenScriptMgrJNIImpl extends FunctionalFacetJNIImpl implements FunctGenScriptMgr
{

    /**
     * Wraps the native handle through FunctionalFacetJNIImpl.
     */
    public FunctGenScriptMgrJNIImpl(int JNIBridgeItf) {
        super(JNIBridgeItf);
    }

    public FunctGenScriptMgrJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI) {
        super(JNIBridgeItf, toBeExportedByRMI);
    }

    /**
     * Must name FunctGenScriptMgrRMI exactly.
     */
    public String getRMIClassName() {
        return "com.lanvebex.CATFunctSystemItf.FunctGenScriptMgrRMI";
    }
    
    /**
     * @return Interface ID of this interface (in Automation format)
     */
    public static String classID() {return "0670b253-a907-11d4-9ef0-00508b5fe5b2";}

    static {
        // Loads the shared native library that provides _CurrentScript and _Scripts.
        try { System.loadLibrary("CATJNIFunctSystemTypeLib"); }
        catch (UnsatisfiedLinkError e) {throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIFunctSystemTypeLib","CATJNIFunctSystemTypeLib"));} 
    }

    /**               
    * Returns the property to retrieve the  index of the current generative 
    * script.
    *<br><b>Role:</b> Returns the property to retrieve the  index of the current generative 
    * script.
    */
    public native int _CurrentScript() throws ScriptException;

    
    /**
     * Getter overload. Empty type arrays select the no-argument _CurrentScript.
     */
    public int CurrentScript() throws ScriptException {

        if (JNIThreadDispatcher.isInMainThread()) {return _CurrentScript();}
        Object[] arg = new Object[0];
        Class[] arg_R = new Class[0];
        Method method = null;
        try {method = this.getClass().getMethod("_CurrentScript", arg_R);}
        catch (NoSuchMethodException e) {}
        // The boxed Integer from the dispatcher is unboxed.
        return ((Integer) JNIThreadDispatcher.invokeInMainThread(this, method, arg)).intValue();

    }
    
    /**               
    * Sets the property to retrieve the  index of the current generative 
    * script.
    *<br><b>Role:</b> Sets the property to retrieve the  index of the current generative 
    * script.
    * <br>
    * @param ACurrentScript
    */
    public native void _CurrentScript(int ACurrentScript) throws ScriptException;

    
    /**
     * Setter overload of the same name. Its reflected type must be int.class, or the getter would
     * be found instead.
     */
    public void CurrentScript(int ACurrentScript) throws ScriptException {

        if (JNIThreadDispatcher.isInMainThread()) {_CurrentScript(ACurrentScript); return;}
        // The primitive is boxed for the reflective call, which unboxes it again because the
        // parameter is declared int.
        Object[] arg = {new Integer(ACurrentScript)};
        Class[] arg_R = {int.class};
        Method method = null;
        try {method = this.getClass().getMethod("_CurrentScript", arg_R);}
        catch (NoSuchMethodException e) {}
        JNIThreadDispatcher.invokeInMainThread(this, method, arg);

    }
    
    /**               
    * Returns the property to handle the scripts.
    *<br><b>Role:</b> Returns the property to handle the scripts.
    */
    public native FunctScripts _Scripts() throws ScriptException;

    
    /**
     * Returns the script collection, dispatched on the main thread when needed.
     */
    public FunctScripts Scripts() throws ScriptException {

        if (JNIThreadDispatcher.isInMainThread()) {return _Scripts();}
        Object[] arg = new Object[0];
        Class[] arg_R = new Class[0];
        Method method = null;
        try {method = this.getClass().getMethod("_Scripts", arg_R);}
        catch (NoSuchMethodException e) {}
        return (FunctScripts) JNIThreadDispatcher.invokeInMainThread(this, method, arg);

    }
    

}
