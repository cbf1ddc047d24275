/*
 * Collection of AnalysisModel items, fetched by Item with an Object key.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.Collection;
import com.lanvebex.javabridge.ScriptException;

public interface AnalysisModels extends Collection {
    AnalysisModel Item(Object n) throws ScriptException;
}
