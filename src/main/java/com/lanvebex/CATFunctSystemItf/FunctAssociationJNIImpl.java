package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.JNIThreadDispatcher;
import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;

import java.lang.reflect.Method;

/**
* JNI implementation of CATIAFunctAssociation (AUTOMATION INTERFACE)
* <br><b>Note:</b> This object provides a Java bridge to the C++ interface
*<pre>
*    com.lanvebex.CATFunctSystemItf.FunctAssociation JNI 
*       implements com.lanvebex.CATFunctSystemItf.FunctAssociation C++ 
*           implements CATIAFunctAssociation AUTOMATION VBBridge
* <br> The Java Script Interpreter calls the JNI implementation, 
* <br> The Client developer calls directly the JNI implementation.
* <br> The JNI implementation calls the C++ implementation.
*</pre>
*/
public class FunctAssociationJNIImpl extends com.lanvebex.InfInterfaces.AnyObjectJNIImpl implements FunctAssociation
{

    /**
     * Wraps the native object handle JNIBridgeItf. The handle is passed unchanged to AnyObjectJNIImpl, which
     * owns it.
     */
    public FunctAssociationJNIImpl(int JNIBridgeItf) {
        super(JNIBridgeItf);
    }

    /**
     * Same as the one-argument constructor, but toBeExportedByRMI is also passed to AnyObjectJNIImpl.
     * What the flag controls is decided there.
     */
    public FunctAssociationJNIImpl(int JNIBridgeItf, boolean toBeExportedByRMI) {
        super(JNIBridgeItf, toBeExportedByRMI);
    }

    /**
     * Names the RMI counterpart of this class. The package and class name must match
     * FunctAssociationRMI exactly, because the name is returned as a string.
     */
    public String getRMIClassName() {
        return "com.lanvebex.CATFunctSystemItf.FunctAssociationRMI";
    }
    
    /**
     * @return Interface ID of this interface (in Automation format)
     */
    public static String classID() {return "9e969176-a4e3-11d4-9ef0-00508b5fe5b2";}

    static {
        // All native methods below are bound from this library when the class loads. A load
        // failure is rethrown with a catalog message so the class never initializes without its
        // natives.
        try { System.loadLibrary("CATJNIFunctSystemTypeLib"); }
        catch (UnsatisfiedLinkError e) {throw new UnsatisfiedLinkError(MsgCatalog.buildMessage("UnsatisfiedLinkError","CATJNIFunctSystemTypeLib","CATJNIFunctSystemTypeLib"));} 
    }

    /**               
    * Links a functional object to Associate object.
    *<br><b>Role:</b>  Associates a functional object with an exploitation object.
    *<br>This exploitation object may be defined by either its geometry (IGEOM) or its data (IPDM) representation.
    *<br>In case of geometrical representation, the exploitation link is set with the highest level in the 
    * specification tree on which a modification actually results in a change of the geometry.
    *<br>Be warned that some undesired behaviors may occur if you link the same exploitation object with two 
    * different functional objects.
    *<br>
    * @param   anAnyObject
    *        the reference on exploitation object to link with 
    * @param   LinkKind
    *        the Kind of exploitation: "IGEOM" or "IPDM".
    */
    public native void _LinkTo(com.lanvebex.InfInterfaces.AnyObject anAnyObject, String LinkKind) throws ScriptException;

    
    /**
     * Public entry point for _LinkTo. The native call is made directly only on the main thread; on
     * any other thread the call is handed to JNIThreadDispatcher.
     */
    public void LinkTo(com.lanvebex.InfInterfaces.AnyObject anAnyObject, String LinkKind) throws ScriptException {

        // Fast path: on the main thread the native method is called with no reflection.
        if (JNIThreadDispatcher.isInMainThread()) {_LinkTo(anAnyObject, LinkKind); return;}
        // Argument values, in the same order as the parameter types in arg_R.
        Object[] arg = {anAnyObject, LinkKind};
        // These parameter types must match the _LinkTo signature exactly, or getMethod will not
        // find it.
        Class[] arg_R = {ClassMap.get("com.lanvebex.InfInterfaces.AnyObject"), ClassMap.String};
        Method method = null;
        // The method is looked up by its name string, so renaming _LinkTo also requires changing
        // this literal.
        try {method = this.getClass().getMethod("_LinkTo", arg_R);}
        catch (NoSuchMethodException e) {}
        // The reflected _LinkTo is run on the main thread with this object as the target.
        JNIThreadDispatcher.invokeInMainThread(this, method, arg);

    }
    
    /**               
    * Detach an exploitation object from a functional object.
    *<br>This operation deletes the link with the specified exploitation object anAnyObject.
    *<br>No error is returned if an attempt is made to delete an unexisting link.
    *<br>
    * @param   anAnyObject
    *        the reference on exploitation object to detach
    */
    public native void _DetachFrom(com.lanvebex.InfInterfaces.AnyObject anAnyObject) throws ScriptException;

    
    /**
     * Same main-thread dispatch as LinkTo, with a single AnyObject argument.
     */
    public void DetachFrom(com.lanvebex.InfInterfaces.AnyObject anAnyObject) throws ScriptException {

        if (JNIThreadDispatcher.isInMainThread()) {_DetachFrom(anAnyObject); return;}
        Object[] arg = {anAnyObject};
        // The type must match the _DetachFrom parameter so that getMethod resolves it.
        Class[] arg_R = {ClassMap.get("com.lanvebex.InfInterfaces.AnyObject")};
        Method method = null;
        try {method = this.getClass().getMethod("_DetachFrom", arg_R);}
        catch (NoSuchMethodException e) {}
        JNIThreadDispatcher.invokeInMainThread(this, method, arg);

    }
    
    /**               
    * Retrieve the exploitation object.
    *<br> Returns the exploitation object according to the specified Kind.
    *<br> The Kind may have the following values:
    *<br> <br>"       IGEOM - To retrieve the highest level geometrical object"
    *<br> <br>"       IPDM - To retrieve the PDM object"
    *<br> <br>"       InfInterfaces.AnyObject - To retrieve the AnyObject object".
    * @param   Kind
    *        the kind of expected exploitation object
    */
    public native com.lanvebex.InfInterfaces.AnyObject _RetrieveLinked(Object Kind) throws ScriptException;

    
    /**
     * Kind is declared as Object, not String, so the reflected lookup uses ClassMap.Object.
     */
    public com.lanvebex.InfInterfaces.AnyObject RetrieveLinked(Object Kind) throws ScriptException {

        if (JNIThreadDispatcher.isInMainThread()) {return _RetrieveLinked( Kind);}
        Object[] arg = {Kind};
        Class[] arg_R = {ClassMap.Object};
        Method method = null;
        try {method = this.getClass().getMethod("_RetrieveLinked", arg_R);}
        catch (NoSuchMethodException e) {}
        // The dispatcher returns Object, which is cast back to the declared AnyObject result.
        return (com.lanvebex.InfInterfaces.AnyObject) JNIThreadDispatcher.invokeInMainThread(this, method, arg);

    }
    
    /**               
    * Retrieve the type corresponding to the exploitation object.
    *<br> Returns the type corresponding to the exploitation object according to the specified Kind.
    *<br> The Kind may have the following values:
    *<br> <br>"       IGEOM - To retrieve the type of the highest level geometrical object"
    *<br> <br>"       IPDM - To retrieve the type of the PDM object"
    *<br> <br>"       InfInterfaces.AnyObject - To retrieve the type of the AnyObject object".
    * @param   Kind
    *        the kind of expected exploitation object: "IGEOM", "IPDM"  or "InfInterfaces.AnyObject"
    */
    public native String _RetrieveKindOfLinked(Object Kind) throws ScriptException;

    
    /**
     * Same dispatch pattern as RetrieveLinked, but the result is a String.
     */
    public String RetrieveKindOfLinked(Object Kind) throws ScriptException {

        if (JNIThreadDispatcher.isInMainThread()) {return _RetrieveKindOfLinked( Kind);}
        Object[] arg = {Kind};
        Class[] arg_R = {ClassMap.Object};
        Method method = null;
        try {method = this.getClass().getMethod("_RetrieveKindOfLinked", arg_R);}
        catch (NoSuchMethodException e) {}
        return (String) JNIThreadDispatcher.invokeInMainThread(this, method, arg);

    }
    
    /**               
    * Returns the number of representation links.
    *<br>This property Count corresponds to the number of representations, ie the links to other functional objects.
    *<br> <br>
    * @hidden
    */
    public native int _LinkedCount() throws ScriptException;

    
    /**
     * Has no arguments, so empty arrays select the zero-parameter _LinkedCount.
     */
    public int LinkedCount() throws ScriptException {

        if (JNIThreadDispatcher.isInMainThread()) {return _LinkedCount();}
        Object[] arg = new Object[0];
        Class[] arg_R = new Class[0];
        Method method = null;
        try {method = this.getClass().getMethod("_LinkedCount", arg_R);}
        catch (NoSuchMethodException e) {}
        // The int result comes back boxed from the dispatcher and is unboxed with intValue.
        return ((Integer) JNIThreadDispatcher.invokeInMainThread(this, method, arg)).intValue();

    }
    

}
