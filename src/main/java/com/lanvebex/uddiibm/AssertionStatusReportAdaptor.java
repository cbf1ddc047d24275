/*
 * Adapts a uddi4j assertion status report to IAssertionStatusReport, giving the operator and its
 * items.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IAssertionStatusReport;

import java.util.Vector;

import org.uddi4j.response.AssertionStatusReport;

/**
 * Wraps the response of a get_assertionStatusReport call.
 */
class AssertionStatusReportAdaptor implements IAssertionStatusReport {
	AssertionStatusReport _report;

	AssertionStatusReportAdaptor(AssertionStatusReport report) {
		_report = report;
	}

	public String getOperator() {
		return _report.getOperator();
	}

	/**
	 * The item vector is converted through Converter on every call; nothing is cached in this
	 * adaptor.
	 */
	public Vector getAssertionStatusItems() {
		return Converter.fromAssertionStatusItems(_report.getAssertionStatusItemVector());
	}
}
