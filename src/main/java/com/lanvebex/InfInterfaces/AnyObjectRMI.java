/*
 * RMI-side form of AnyObject; it wraps the remote stub given to its constructor and adds no
 * methods.
 */
package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.rmibridge.CATBaseDispatchRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

public class AnyObjectRMI extends CATBaseDispatchRMI implements com.lanvebex.InfInterfaces.AnyObject
{
    public AnyObjectRMI(RemoteCATBaseDispatch rmiStubIn){ super(rmiStubIn); }
}
