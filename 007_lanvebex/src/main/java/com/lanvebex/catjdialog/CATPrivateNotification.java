package com.lanvebex.catjdialog;

//
// A private notification carrying its parameters: the first one names the
// notification, the others are its arguments.
//
public class CATPrivateNotification extends CATNotification {

	private String[] _parameters;

	public CATPrivateNotification(String[] parameters) {
		super(parameters != null && parameters.length > 0 ? parameters[0] : null);
		_parameters = parameters;
	}

	public String[] getParameters() {
		return _parameters;
	}
}
