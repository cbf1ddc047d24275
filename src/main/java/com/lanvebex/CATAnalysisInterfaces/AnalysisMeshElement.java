package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;

/**
* abstract root for all the analysis mesh on object
*/
public interface AnalysisMeshElement extends AnyObject
{
}
