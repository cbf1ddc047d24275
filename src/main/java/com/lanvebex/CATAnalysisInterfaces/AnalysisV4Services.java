/*
 * Scripting interface for session data: one method returns storage information plus a description
 * through a holder, and three write session, assembled-set or coupling details to a CSV file path
 * with a comment.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;

/**
 * Interface providing services to visualize analysis v4 part session data.
 */
public  interface AnalysisV4Services 
extends com.lanvebex.InfInterfaces.AnyObject
{
    public String GetStorageInfo(String iName, StringHolder oDescription) throws ScriptException;
    public void PrintSessionInfo(String iCSVFile, String iComment) throws ScriptException;
    public void PrintAssembledSetsInfo(String iCSVFile, String iComment, int iTreeSetAction) throws ScriptException;
    public void PrintCouplingAnalysisInfo(String iCSVFile, String iComment, int iPropStorageStateAction) throws ScriptException;
}
