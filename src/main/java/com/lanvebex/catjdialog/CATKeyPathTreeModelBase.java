/*
 * Notifies listeners to refresh either the whole tree content or only the node reached by a given
 * key path.
 */
package com.lanvebex.catjdialog;

public class CATKeyPathTreeModelBase extends CATCallbackSource
{
    public CATKeyPathTreeModelBase() { }

    public void refreshContent()
    {
        sendNotification(CATPrivate._refreshContent);
    }

    public void refreshKeyPath(String[] keyPath)
    {
        sendNotification(new CATNodeRefreshNotification(keyPath));
    }
}
