/*
 * Declares a mesh node type that adds no members to AnyObject.
 */
package com.lanvebex.CATAnalysisInterfaces;

public interface  AnalysisMeshNode
    extends  com.lanvebex.InfInterfaces.AnyObject
{
}
