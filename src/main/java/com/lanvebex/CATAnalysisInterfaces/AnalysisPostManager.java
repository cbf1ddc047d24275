/*
 * Declares three operations: one takes an AnalysisCase, one takes a Folder and a String name, and
 * BuildReport adds a third, untyped Object argument.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.InfInterfaces.Folder;
import com.lanvebex.javabridge.ScriptException;

public interface AnalysisPostManager extends AnyObject {
    void AddExistingCaseForReport(AnalysisCase aCase) throws ScriptException;
    void ExtractHTMLReport(Folder dir,
                           String repName) throws ScriptException;
    void BuildReport(Folder dir,
                     String repName,
                     Object annotationSet) throws ScriptException;
}
