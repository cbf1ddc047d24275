package com.lanvebex.CATFunctSystemItf;

/**
* An instance in a Functional World.
*/
public interface FunctionalObject extends FunctionalPosition
{
	/**
	* Creates no missing Facet. Defensive mode.
	* @param iMgr
	*  The Facet list manager.
	*/
	public FunctionalFacet GetFacet(FunctionalFacetMgr iMgr) throws com.lanvebex.javabridge.ScriptException;

	/**
	* Creates no missing Facet. Defensive mode.
	* @param iName
	*  The Facet type name.
	*/
	public FunctionalFacet GetFacetByName(String iName) throws com.lanvebex.javabridge.ScriptException;

	/**
	* Checking mode: Create missing Facet if necessary.
	* @param iMgr
	*  The Facet list manager.
	*/
	public FunctionalFacet SearchFacet(FunctionalFacetMgr iMgr, boolean iCreate) throws com.lanvebex.javabridge.ScriptException;

	/**
	* Checking mode: Create missing Facet if necessary.
	* @param iName
	*  The Facet type name.
	*/
	public FunctionalFacet SearchFacetByName(String iName, boolean iCreate) throws com.lanvebex.javabridge.ScriptException;

}
