/*
 * Reports, per cell, whether it holds a live name and which render type applies: DEFAULT or
 * USERNAME.
 */
package com.lanvebex.catjdialog;

public interface CATKeyTableModelTypeExCollab
{
    public final static int DEFAULT = 0; // undefined
    public final static int USERNAME = 1;

    public boolean isALiveName( String key, int col );
    int getRenderType( String key, int col );
}
