/*
 * RMI-side form of Collection, wrapping a remote stub. It extends the base dispatch class, not
 * AnyObjectRMI.
 */
package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

public class CollectionRMI extends CATBaseDispatchRMI implements com.lanvebex.InfInterfaces.Collection
{
    public CollectionRMI(RemoteCATBaseDispatch rmiStubIn){ super(rmiStubIn); }
}
