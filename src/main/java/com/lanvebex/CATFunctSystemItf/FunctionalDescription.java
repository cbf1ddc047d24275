package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;

/**
 * The root of the functional specification of a functional entry.
 * It gives access to objects, actions, actions groups and variants.
 */

public interface FunctionalDescription extends FunctionalElement
{



    /**
     * Accesses to the objects of the functional specification.
     */
    public FunctionalObjects   Objects() throws ScriptException;

   
    /**
     * Accesses to the actions of the functional specification.
     */
    public FunctionalActions   Actions() throws ScriptException;

    /**
     * Accesses to the actions groups of the functional specification.
     */
    public FunctActionsGroups  ActionsGroups() throws ScriptException;

    /**
     * Accesses to the variants of the functional specification.
     */
    public FunctionalVariants  Variants() throws ScriptException;

    /**
     * Create a position from two coordinates.
     */
    public FunctionalPosition   CreatePosition(double X, double Y) throws ScriptException;

    
    /**
     * Unlock the entry.
     */
    public void Unlock()  throws ScriptException;

    
    /**
    * Get a facet by its facet manager
    */
    public FunctionalFacet    GetFacet(FunctionalFacetMgr  xCatalog)  throws ScriptException;
 
     /** 
     * Get a facet by its name
     */
    public FunctionalFacet    GetFacetByName(String  xName)  throws ScriptException;
    
     /**
     * Search a facet by its facet manager
     */
    public FunctionalFacet    SearchFacet(FunctionalFacetMgr  xCatalog, boolean bTrim)   throws ScriptException;
   
      /**
     *  Search a facet by its name
     */
    public FunctionalFacet    SearchFacetByName(String  xName, boolean bTrim)    throws ScriptException;

 

}
