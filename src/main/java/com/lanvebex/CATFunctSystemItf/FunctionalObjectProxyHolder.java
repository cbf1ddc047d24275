/*
 * Keeps one FunctionalObjectProxy in the public value field, set by the one-argument constructor
 * and otherwise null.
 */
package com.lanvebex.CATFunctSystemItf;

public class FunctionalObjectProxyHolder implements com.lanvebex.javabridge.AutomationHolder {

public FunctionalObjectProxy	value;

public FunctionalObjectProxyHolder () {
	super() ;
}

public FunctionalObjectProxyHolder (FunctionalObjectProxy	value ) {
	super();
	this.value = value;
}
/**
 * Concatenation prints a null value as the word null.
 */
public String toString(){
	return "< (FunctionalObjectProxy)" + value + ">" ;
}

}
