/*
 * Native-handle form of Collection. It is built on the base dispatch class rather than on
 * AnyObjectJNIImpl.
 */
package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.CATBaseDispatchJNIImpl;

public class CollectionJNIImpl extends CATBaseDispatchJNIImpl implements com.lanvebex.InfInterfaces.Collection
{
    public CollectionJNIImpl(int dispatchHandleIn){ super(dispatchHandleIn); }
    public CollectionJNIImpl(int dispatchHandleIn, boolean toBeExportedByRMI){ super(dispatchHandleIn, toBeExportedByRMI); }
    /**
     * Reports CollectionRMI as the matching RMI-side class.
     */
    public String getRMIClassName(){ return "com.lanvebex.InfInterfaces.CollectionRMI"; }
}
