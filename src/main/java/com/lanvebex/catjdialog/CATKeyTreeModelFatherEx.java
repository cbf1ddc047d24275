/*
 * Lets a key tree model report the parent key of a given node key.
 */
package com.lanvebex.catjdialog;

public interface CATKeyTreeModelFatherEx
{
    public String getFatherKey(String key);
}
