/*
 * Declares an analysis set: its type string, accessors for five child collections, and an Update
 * request, each of which may raise ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.ScriptException;

public interface AnalysisSet extends AnyObject
{
  String Type() throws ScriptException;

  AnalysisEntities AnalysisEntities() throws ScriptException;

  AnalysisOutputEntities AnalysisOutputEntities() throws ScriptException;

  AnalysisSets AnalysisSets() throws ScriptException;

  AnalysisImages AnalysisImages() throws ScriptException;

  BasicComponents BasicComponents() throws ScriptException;

  void Update() throws ScriptException;
}
