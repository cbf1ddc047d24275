package com.lanvebex.catjsystem.catjsyreporting;

import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Defines the Processor API used by the Reporting Servlet and ODT.
 * This class defines the class that provide data in any format, depending on
 * the application's needs.
 **/
public abstract class CATIReportingProcessor {

	/**
     * Constructor.
     * Keeps the session and the input parameters.
     * @param session       session used to get services
     * @param parameters    a parameters table
     */
	public	CATIReportingProcessor (CATSession session, Hashtable parameters) {
		// Both values are stored as given, with no null check or copy.
		_session = session;
		_parameters = parameters;
	}
	
	/**
	 * Returns input session.
	 */
	public	final CATSession getSession () {
		return (_session);
	}
	
	/**
	 * Returns MIME type of the report.
	 */
	public	abstract String getReportMIMEType ();
	
	/**
	 * Returns input parameters.
	 */
	public	final Hashtable getParameters () {
		// Returns the same table passed to the constructor, so changes by the caller or processor
		// are shared.
		return (_parameters);
	}
	
	/**
	 * Method that produces Report.
	 * @param outStream		destination stream of the report
	 */
	public	abstract void makeReport (OutputStream outStream) throws IOException;
	
	/**
	 * Set once in the constructor and never reassigned in this class.
	 */
	private	CATSession				_session;
	private	Hashtable				_parameters;
	
}
