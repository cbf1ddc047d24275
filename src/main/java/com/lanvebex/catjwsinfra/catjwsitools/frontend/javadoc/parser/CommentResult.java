/*
 * Holds what the javadoc parser extracted from one comment. That is a main description, a level
 * number, and descriptions for each parameter and each exception. It also keeps a QName replica
 * for each parameter, an iid GUID, and a list of other comment texts. The parser writes through
 * the package-private setters and adders, and other code reads through the getters. The getters
 * hand out the field maps and list themselves, so changes through them change this object.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.javadoc.parser;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.GUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Structure returned by the comment parser.
 * 
 */
public class CommentResult {
	private static final CATTrace _intTrace = CATTrace.getTrace("JavaParserInternal");

	/**
	 * Null until setDescription is called.
	 */
	private String _description;
	/**
	 * Stays -1 unless setCaaLevel is called.
	 */
	private int _caaLevel = -1;
	private Map/*<String,String>*/ _parameterNameToDescription;
	private Map/*<String,QName>*/ _nameToReplica;
	private Map/*<String,String>*/ _exceptionNameToDescription;
	private GUID _iid; // The @iid tag

	/**
	 * Unlike the maps, this list allows repeated entries and keeps them in the order they were
	 * added.
	 */
	private List _otherComments = new ArrayList();
	
	public CommentResult() {
		_parameterNameToDescription = new HashMap();
		_nameToReplica = new HashMap();
		_exceptionNameToDescription = new HashMap();
	}
	
	public String getDescription() {
		return _description;
	}

	public int getCaaLevel() {
		return _caaLevel;
	}

	public Map getParametersDescription() {
		return _parameterNameToDescription;
	}

	public Map/*<String,QName>*/ getReplicas() {
		return _nameToReplica;
	}

	public Map/*<String,String>*/ getExceptionsDescription() {
		return _exceptionNameToDescription;
	}

	public GUID getIid() {
		return _iid;
	}

	public List getOtherComments() {
		return _otherComments;
	}

	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("[description: ");
		b.append(_description);
		b.append("\ncaaLevel: ");
		b.append(_caaLevel);
		b.append("\nparameters: ");
		b.append(_parameterNameToDescription);
		b.append("\nreplicas: ");
		b.append(_nameToReplica);
		b.append("\nexceptions: ");
		b.append(_exceptionNameToDescription);
		b.append("\niid: ");
		b.append(_iid);
		b.append("\notherComments: ");
		b.append(_otherComments);
		b.append("]");
		return b.toString();
	}

	//
	// Service used by the parser
	//
	void setDescription(String description) {
		if (_intTrace.isActivated()) _intTrace.println("setDescription(" + description +")");
		this._description = description;
	}
	
	void setCaaLevel(int caaLevel) {
		if (_intTrace.isActivated()) _intTrace.println("setCaaLevel(" + caaLevel +")");
		this._caaLevel = caaLevel;
	}

	void addParameterDescription(String parameterName, String description) {
		if (_intTrace.isActivated()) _intTrace.println("addParameterDescription(" + parameterName + "," + description +")");
		// A second @param for the same name is rejected with IllegalArgumentException instead of
		// overwriting the first, so each parameter keeps exactly one description.
		if (_parameterNameToDescription.containsKey(parameterName)) {
			throw new IllegalArgumentException("A javadoc @param tag has already been specified for parameter " + parameterName);
		}
		this._parameterNameToDescription.put(parameterName, description);
	}

	void addReplica(String parameterName, QName name) {
		if (_intTrace.isActivated()) _intTrace.println("addReplica(" + parameterName + "," + name +")");
		// The same one-entry rule applies to @replica, checked separately from @param, so a
		// parameter can have both.
		if (_nameToReplica.containsKey(parameterName)) {
			throw new IllegalArgumentException("A javadoc @replica tag has already been specified for parameter " + parameterName);
		}
		this._nameToReplica.put(parameterName, name);
	}

	void addExceptionDescription(String exceptionName, String description) {
		if (_intTrace.isActivated()) _intTrace.println("addExceptionDescription(" + exceptionName + "," + description +")");
		// A repeated @throws for the same exception name fails the same way.
		if (_exceptionNameToDescription.containsKey(exceptionName)) {
			throw new IllegalArgumentException("A javadoc @throws tag has already been specified for exception " + exceptionName);
		}
		this._exceptionNameToDescription.put(exceptionName, description);
	}

	/**
	 * Unlike the other mutators this one is not traced, and a later call silently replaces the
	 * earlier value.
	 */
	void setIid(GUID iid) {
		this._iid = iid;
	}

	void addOtherComment(String comment) {
		this._otherComments.add(comment);
	}
}
