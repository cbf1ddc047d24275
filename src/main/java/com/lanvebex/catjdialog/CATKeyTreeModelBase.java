/*
 * Sends refresh notifications to listeners, either for the entire tree content or for the one node
 * with the given key.
 */
package com.lanvebex.catjdialog;

public class CATKeyTreeModelBase extends CATCallbackSource
{
    public CATKeyTreeModelBase() { }

    public void refreshContent()
    {
        sendNotification(CATPrivate._refreshContent);
    }

    public void refreshNode(String nodeKey)
    {
        sendNotification(new CATNodeRefreshNotification(nodeKey));
    }
}
