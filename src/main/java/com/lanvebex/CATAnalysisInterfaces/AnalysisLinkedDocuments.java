/*
 * Declares a collection whose Item lookup takes an untyped index, returns a Document and may throw
 * ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.Collection;
import com.lanvebex.InfInterfaces.Document;
import com.lanvebex.javabridge.ScriptException;

public interface AnalysisLinkedDocuments extends Collection {



  public  Document Item (Object iIndex) throws ScriptException;

}
