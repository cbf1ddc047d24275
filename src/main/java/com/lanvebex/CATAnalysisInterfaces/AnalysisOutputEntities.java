/*
 * Collection of AnalysisEntity items: Add takes a String name, while Item and Remove take an
 * Object index.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.Collection;
import com.lanvebex.javabridge.ScriptException;

public interface AnalysisOutputEntities extends Collection {
    AnalysisEntity Add(String gName) throws ScriptException;
    AnalysisEntity Item(Object anIndex) throws ScriptException;
    void Remove(Object anIndex) throws ScriptException;
}
