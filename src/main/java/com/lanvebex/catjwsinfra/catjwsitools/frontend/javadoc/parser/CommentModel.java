/*
 * Parses the text of one javadoc comment into a CommentResult. One parser, chosen in the
 * constructor, is reset with ReInit for every comment, so calls share it and must not overlap.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.javadoc.parser;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;

import java.io.StringReader;

/**
 * Parser for the javadoc comments.
 */
public class CommentModel {
	static final CATTrace _trace = CATTrace.getTrace("JavadocParser");

	IJavadocParser _parser;
	boolean _debugMode;
	
	public CommentModel() {
		_debugMode = System.getProperty("com.lanvebex.catjwsinfra.catjwsitools.frontend.javadoc.debug") != null;
		if (_debugMode) {
			try {
				// Loaded by name; any failure prints the exception and falls back to the normal
				// parser.
				_parser = (IJavadocParser) Class.forName("com.lanvebex.catjwsinfra.catjwsitools.frontend.javadoc.parser.JavadocParserDebug").newInstance();
			} catch (Exception ex) {
				System.out.println(ex);
				_parser = new JavadocParser();
			}
		}
		else {
			_parser = new JavadocParser();
		}
	}
	
	public CommentResult parseComment(String comment) throws FrontendException {
		CommentResult result = null;
		try {
			if (_trace.isActivated()) _trace.println("parseComment("+comment+")");
			StringReader stream = new StringReader(comment);
			// A fresh result for each call, so nothing carries over between comments.
			result = new CommentResult();
			_parser.ReInit(stream);
			_parser.javadocComment(result);
        } catch(ParseException e) {
        	// Parse errors are wrapped together with the comment text; other throwables go to the
        	// assertion helper instead.
        	throw new FrontendException("JavaFrontend error: error during parsing of comment " + comment, e);
		} catch (Throwable e) {
			e.printStackTrace();
			MainUtils.assert_(false);
		}
        return result;
	}
}
