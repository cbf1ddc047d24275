/*
 * Native-handle form of SettingController. Its constructors defer to AnyObjectJNIImpl, and it
 * reports SettingControllerRMI as its RMI-side class.
 */
package com.lanvebex.InfInterfaces;

public class SettingControllerJNIImpl extends AnyObjectJNIImpl implements com.lanvebex.InfInterfaces.SettingController
{
    public SettingControllerJNIImpl(int dispatchHandleIn){ super(dispatchHandleIn); }
    public SettingControllerJNIImpl(int dispatchHandleIn, boolean toBeExportedByRMI){ super(dispatchHandleIn, toBeExportedByRMI); }
    public String getRMIClassName(){ return "com.lanvebex.InfInterfaces.SettingControllerRMI"; }
}
