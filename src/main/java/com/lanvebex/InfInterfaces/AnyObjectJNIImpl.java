/*
 * Native-handle form of AnyObject: both constructors pass the dispatch handle, and the optional
 * RMI export flag, to the base class.
 */
package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.CATBaseDispatchJNIImpl;

public class AnyObjectJNIImpl extends CATBaseDispatchJNIImpl implements com.lanvebex.InfInterfaces.AnyObject
{
    public AnyObjectJNIImpl(int dispatchHandleIn){ super(dispatchHandleIn); }
    public AnyObjectJNIImpl(int dispatchHandleIn, boolean toBeExportedByRMI){ super(dispatchHandleIn, toBeExportedByRMI); }
    /**
     * Fully qualified name of the matching RMI-side class.
     */
    public String getRMIClassName(){ return "com.lanvebex.InfInterfaces.AnyObjectRMI"; }
}
