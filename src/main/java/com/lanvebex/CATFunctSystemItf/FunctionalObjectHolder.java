/*
 * Holds one FunctionalObject in a public field that callers may read or reassign at any time.
 */
package com.lanvebex.CATFunctSystemItf;

public class FunctionalObjectHolder implements com.lanvebex.javabridge.AutomationHolder {

public FunctionalObject	value;

public FunctionalObjectHolder () {
	super() ;
}

public FunctionalObjectHolder (FunctionalObject	value ) {
	super();
	this.value = value;
}
/**
 * String concatenation prints a null value as "null".
 */
public String toString(){
	return "< (FunctionalObject)" + value + ">" ;
}

}
