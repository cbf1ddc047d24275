package com.lanvebex.catjdialog;

//
// A private notification named by the first of its parameters.
//
public class CATPrivateNotification extends CATNotification {

	public CATPrivateNotification(String[] parameters) {
		// The name is taken from the first parameter only; further parameters are ignored, and an
		// empty array throws.
		super(parameters[0]);
	}
}
