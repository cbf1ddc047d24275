/*
 * Gives read-only access to a uddi4j DispositionReport through IDispositionReport.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IDispositionReport;

import java.util.Vector;

import org.uddi4j.response.DispositionReport;

class DispositionReportAdaptor implements IDispositionReport {
	DispositionReport _report;

	DispositionReportAdaptor(DispositionReport report) {
		_report = report;
	}

	public String getGeneric() {
		return _report.getGeneric();
	}

	public String getOperator() {
		return _report.getOperator();
	}

	/**
	 * Result conversion is left to Converter.fromResults, which receives the whole report rather
	 * than a vector of results.
	 */
	public Vector getResults() {
		return Converter.fromResults(_report);
	}
}
