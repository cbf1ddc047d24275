/*
 * RMI-side form of Document, adding only the interface to AnyObjectRMI.
 */
package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

public class DocumentRMI extends AnyObjectRMI implements com.lanvebex.InfInterfaces.Document
{
    public DocumentRMI(RemoteCATBaseDispatch rmiStubIn){ super(rmiStubIn); }
}
