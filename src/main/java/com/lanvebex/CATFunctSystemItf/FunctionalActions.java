package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.Collection;
import com.lanvebex.javabridge.ScriptException;

/**
 * A collection of FunctionalAction objects.
 */

public interface FunctionalActions extends Collection
{


    /**
     * Return a FunctionalAction
     */
    public FunctionalAction  Elem(Object IndexOrName) throws ScriptException;

    /**
     * Create an action.
     */
    public FunctionalAction  Create(String Name, FunctionalPosition from, FunctionalPosition to)
                                                                throws ScriptException;
    /**
     *  Delete an action.
     */
    public void Delete(FunctionalAction action)
                             throws ScriptException;

}
