/*
 * Wraps one FunctionalFacetMgr reference in the public value field, which stays null unless the
 * constructor sets it.
 */
package com.lanvebex.CATFunctSystemItf;

public class FunctionalFacetMgrHolder implements com.lanvebex.javabridge.AutomationHolder {

public FunctionalFacetMgr	value;

public FunctionalFacetMgrHolder () {
	super() ;
}

public FunctionalFacetMgrHolder (FunctionalFacetMgr	value ) {
	super();
	this.value = value;
}
/**
 * A null value prints as "< (FunctionalFacetMgr)null>".
 */
public String toString(){
	return "< (FunctionalFacetMgr)" + value + ">" ;
}

}
