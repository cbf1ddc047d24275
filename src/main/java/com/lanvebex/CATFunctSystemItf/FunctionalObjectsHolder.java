/*
 * Carries one FunctionalObjects collection reference in the public value field, which any holder
 * user may overwrite.
 */
package com.lanvebex.CATFunctSystemItf;

public class FunctionalObjectsHolder implements com.lanvebex.javabridge.AutomationHolder {

public FunctionalObjects	value;

public FunctionalObjectsHolder () {
	super() ;
}

public FunctionalObjectsHolder (FunctionalObjects	value ) {
	super();
	this.value = value;
}
/**
 * A null value prints as "< (FunctionalObjects)null>".
 */
public String toString(){
	return "< (FunctionalObjects)" + value + ">" ;
}

}
