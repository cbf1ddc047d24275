/*
 * Native-handle form of Document. It inherits everything from AnyObjectJNIImpl and only changes
 * the RMI class name it reports.
 */
package com.lanvebex.InfInterfaces;

public class DocumentJNIImpl extends AnyObjectJNIImpl implements com.lanvebex.InfInterfaces.Document
{
    public DocumentJNIImpl(int dispatchHandleIn){ super(dispatchHandleIn); }
    public DocumentJNIImpl(int dispatchHandleIn, boolean toBeExportedByRMI){ super(dispatchHandleIn, toBeExportedByRMI); }
    public String getRMIClassName(){ return "com.lanvebex.InfInterfaces.DocumentRMI"; }
}
