package com.lanvebex.catjwsinfra.transport.soap;

import com.lanvebex.catjwsinfra.CATServiceException;

import org.apache.soap.Constants;

import java.util.HashSet;
import java.util.Set;

/**
 * This class is a SOAP body entry reporting Fault.
 */
public class Fault
{
	/**
	 * SOAP fault exception
	 */
	private CATServiceException _exception;
	/**
	 * SOAP fault code
	 */
	private String _code;
	/**
	 * Static set of valid fault codes
	 */
	private static Set _codeValues = new HashSet ();
	
	/** Fault codes initialisation */
	static
	{
		// The set is filled once at class load and shared by every instance.
		_codeValues.add (Constants.FAULT_CODE_CLIENT);
		_codeValues.add (Constants.FAULT_CODE_SERVER);
		_codeValues.add (Constants.FAULT_CODE_PROTOCOL);
		_codeValues.add (Constants.FAULT_CODE_SERVER_BAD_TARGET_OBJECT_URI);
		_codeValues.add (Constants.FAULT_CODE_VERSION_MISMATCH);
	}

	/**
	 * Constructor
	 */
	public Fault ()
	{
	}

	/**
	 * Constructor
	 */
	public Fault (CATServiceException exception, String code)
	{
		// The code is stored as given and not checked against the valid set here.
		_exception = exception;
		_code = code;
	}

	/**
	 * Return the sent exception
	 */
	public CATServiceException getException ()
	{
		return _exception;
	}

	/**
	 * Return the fault code
	 */
	public String getCode ()
	{
		return _code;
	}

	/**
	 * This method check if a given fault code is valid or not.
	 */
	public boolean isValidCode (String code)
	{
		// Only the five codes added above count as valid; a null code returns false, since HashSet
		// accepts a null lookup.
		return _codeValues.contains (code);
	}
}
