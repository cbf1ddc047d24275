package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
* JNI implementation of CATIAFunctAssociations (AUTOMATION INTERFACE)
* <br><b>Note:</b> This object provides a Java bridge to the C++ interface
*<pre>
*    com.lanvebex.CATFunctSystemItf.FunctAssociations JNI 
*       implements com.lanvebex.CATFunctSystemItf.FunctAssociations C++ 
*           implements CATIAFunctAssociations AUTOMATION VBBridge
* <br> The Java Script Interpreter calls the JNI implementation, 
* <br> The Client developer calls directly the JNI implementation.
* <br> The JNI implementation calls the C++ implementation.
*</pre>
*/
public class FunctAssociationsJNIImpl extends com.lanvebex.InfInterfaces.CollectionJNIImpl implements FunctAssociations
{

    /**
     * Wraps the native handle JNIBridgeItf through CollectionJNIImpl.
     */
    public FunctAssociationsJNIImpl(int JNIBridgeItf) {
        super(JNIBridgeItf);
    }

    public FunctAssociationsJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI) {
        super(JNIBridgeItf, toBeExportedByRMI);
    }

    /**
     * Must name FunctAssociationsRMI exactly, because it is returned as a string.
     */
    public String getRMIClassName() {
        return "com.lanvebex.CATFunctSystemItf.FunctAssociationsRMI";
    }
    
    /**
     * @return Interface ID of this interface (in Automation format)
     */
    public static String classID() {return "9e969174-a4e3-11d4-9ef0-00508b5fe5b2";}

    static {
        // Loads the same native library as FunctAssociationJNIImpl. A failure is rethrown with a
        // catalog message.
        try { System.loadLibrary("CATJNIFunctSystemTypeLib"); }
        catch (UnsatisfiedLinkError e) {throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIFunctSystemTypeLib","CATJNIFunctSystemTypeLib"));} 
    }

    /**               
    * Returns a FunctAssociation interface element using a subscript or a 
    * name.
    *<br><b>Role:</b>  Returns a FunctAssociation interface element from the collection..
    *<br>
    * @param   IndexOrName
    *        the Index or the Name of the object to retrieve
    *<br> Note: For further information about these methods concerning the use of 
    * application, refer to the corresponding paragraph of the CATIACollection 
    * interface.
    */
    public native FunctAssociation _Elem(Object IndexOrName) throws ScriptException;

    
    /**
     * IndexOrName may be an index or a name, so it is typed Object and looked up with
     * ClassMap.Object.
     */
    public FunctAssociation Elem(Object IndexOrName) throws ScriptException {

        // Direct native call when already on the main thread.
        if (JNIThreadDispatcher.isInMainThread()) {return _Elem( IndexOrName);}
        Object[] arg = {IndexOrName};
        Class[] arg_R = {ClassMap.Object};
        Method method = null;
        try {method = this.getClass().getMethod("_Elem", arg_R);}
        catch (NoSuchMethodException e) {}
        // The dispatcher result is cast to the FunctAssociation interface.
        return (FunctAssociation) JNIThreadDispatcher.invokeInMainThread(this, method, arg);

    }
    
    /**               
    * The Create operation creates a new typed Element object and adds it to a 
    * collection of FunctAssociation interface. So as to ensure coherence, the element is 
    * created at the same level of hierarchy in the specification tree as the other 
    * elements of the collection.
    *<br>
    * @param   Name
    *        the name of the new FunctAssociation object;
    *   The automatic mechanism of uniq name generates a different 
    * name within same MMR if an empty string or an existing name 
    * is passed as argument.
    */
    public native FunctAssociation _Create(String Name) throws ScriptException;

    
    /**
     * Name is typed String here. The reflected parameter type must stay ClassMap.String.
     */
    public FunctAssociation Create(String Name) throws ScriptException {

        if (JNIThreadDispatcher.isInMainThread()) {return _Create( Name);}
        Object[] arg = {Name};
        Class[] arg_R = {ClassMap.String};
        Method method = null;
        try {method = this.getClass().getMethod("_Create", arg_R);}
        catch (NoSuchMethodException e) {}
        return (FunctAssociation) JNIThreadDispatcher.invokeInMainThread(this, method, arg);

    }
    
    /**               
    * Removes the Element object from a collection of specification tree 
    * elements.
    *<br><b>Role:</b> The Delete operation does not return any value.
    *<br>
    * @param   ElementToDelete
    *        the reference on FunctAssociation object to delete
    */
    public native void _Delete(FunctAssociation ElementToDelete) throws ScriptException;

    
    /**
     * The reflected parameter type is FunctAssociation, matching the _Delete signature.
     */
    public void Delete(FunctAssociation ElementToDelete) throws ScriptException {

        if (JNIThreadDispatcher.isInMainThread()) {_Delete(ElementToDelete); return;}
        Object[] arg = {ElementToDelete};
        Class[] arg_R = {ClassMap.get("com.lanvebex.CATFunctSystemItf.FunctAssociation")};
        Method method = null;
        try {method = this.getClass().getMethod("_Delete", arg_R);}
        catch (NoSuchMethodException e) {}
        // Returns nothing, so the dispatcher result is ignored.
        JNIThreadDispatcher.invokeInMainThread(this, method, arg);

    }
    

}
