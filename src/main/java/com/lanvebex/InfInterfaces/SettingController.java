package com.lanvebex.InfInterfaces;

/**
 * Root of the automation objects holding the settings of a workbench.
 */
public interface SettingController extends AnyObject
{
}
