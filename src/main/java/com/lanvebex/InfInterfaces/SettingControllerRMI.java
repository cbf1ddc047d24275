/*
 * RMI-side form of SettingController, wrapping a remote stub through AnyObjectRMI.
 */
package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

public class SettingControllerRMI extends AnyObjectRMI implements com.lanvebex.InfInterfaces.SettingController
{
    public SettingControllerRMI(RemoteCATBaseDispatch rmiStubIn){ super(rmiStubIn); }
}
