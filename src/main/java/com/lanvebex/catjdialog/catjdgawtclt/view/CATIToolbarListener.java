/*
 * Callback that receives a command object when it is activated.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

public interface CATIToolbarListener
{
    public void commandActivated(Object iCommand);
}
