/*
 * Toolbar data source that enumerates command objects and gives each one a title and an image.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import java.awt.Image;
import java.util.Enumeration;

public interface CATIToolbarModel
{
    public Enumeration getCommands();
    public String      getTitle(Object iCommand);
    public Image       getImage(Object iCommand);
}
