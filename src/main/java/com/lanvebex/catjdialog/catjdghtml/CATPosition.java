/*
 * Extends a rectangle with justification flags that tell whether an item fills its space
 * horizontally, vertically or both, plus a separate UNKNOWN value. The static tests accept any
 * CATRect and return false for one that is not a CATPosition.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;

public class CATPosition extends CATRect
{
    static final public int NOFILL  = 0x0000;
    static final public int FILLH   = 0x0001; // 01
    static final public int FILLV   = 0x0002; // 10
    static final public int FILL    = 0x0003; // 11
    /**
     * UNKNOWN shares no bit with FILLH or FILLV, so isHJust and isVJust return false for it; only
     * the OrUnk tests accept it.
     */
    static final public int UNKNOWN = 0x0004;

    public int justif;

    public CATPosition(CATRect r, int justif)
    {
        super(r.x, r.y, r.w, r.h);
        this.justif = justif;
    }

    public CATPosition(int x, int y, int w, int h, int justif)
    {
        super(x, y, w, h);
        this.justif = justif;
    }

    public String toString()
    {
        return "CATPosition(x:" + x + ",y:" + y + ",w:" + w + ",h:" + h + ",justif:" + justif + ")";
    }

    public static boolean isHJust(CATRect r)
    {
        if (!(r instanceof CATPosition))
            return false;
        return (((CATPosition)r).justif & 0x0001) != 0;
    }

    public static boolean isVJust(CATRect r)
    {
        if (!(r instanceof CATPosition))
            return false;
        return (((CATPosition)r).justif & 0x0002) != 0;
    }

    public static boolean isHJustOrUnk(CATRect r)
    {
        if (!(r instanceof CATPosition))
            return false;
        if (((CATPosition)r).justif == UNKNOWN)
            return true;
        return (((CATPosition)r).justif & 0x0001) != 0;
    }

    public static boolean isVJustOrUnk(CATRect r)
    {
        if (!(r instanceof CATPosition))
            return false;
        if (((CATPosition)r).justif == UNKNOWN)
            return true;
        return (((CATPosition)r).justif & 0x0002) != 0;
    }

    private static short LOOSE_CONSTR = 0;
    public static boolean isLooseConstr(CATRect r)
    {
        // The result comes only from the cached CATDialogHtmlRelativeLayout setting, which is true
        // when unset.
        return CATPrivate.getCachedBooleanEnv("CATDialogHtmlRelativeLayout", true);
    }
}
