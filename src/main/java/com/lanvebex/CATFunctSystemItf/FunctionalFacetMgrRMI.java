package com.lanvebex.CATFunctSystemItf;

/**
* RMI implementation of the interface {@link com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr}.
* @see com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr
*/
public class FunctionalFacetMgrRMI extends com.lanvebex.InfInterfaces.AnyObjectRMI implements  com.lanvebex.CATFunctSystemItf.FunctionalFacetMgr
{
	/**
	 * This adds no members of its own, so every call goes through the inherited stub handling in
	 * AnyObjectRMI.
	 */
	public FunctionalFacetMgrRMI(com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch otherStub)
{
	super(otherStub);
}
}
