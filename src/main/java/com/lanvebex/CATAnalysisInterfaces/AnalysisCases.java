package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.Collection;
import com.lanvebex.javabridge.ScriptException;

/** 
 * Defines the set of operations usable for a Analysis Cases.
 * <br>
 * <b>Role:</b>The object models a Analysis Cases .
 * <br>
 * The structure is the following:
 * <br>
 * In the tree case1 ( case)
 * <br>
 *           parts ( analysis sets)
 * <br>
 *                       static ( no solution)
 * <br>
 *                       step_1 (one solution)
 * <br>
 *                       eigenvalue (several solutions, outputs)
 * <br>
 *           nodes
 * <br>
 *                      parts
 * <br>
 *                      restraints
 * <br>
 *                      loads
 * <br>
 * meshparts
 * <br>
 *                      parts
 * <br>
 *                      automesh
 * <br>
 *                      automesh
 * <br>
 * <br>
 * The main purpose of this object is to be the owner of the sets and those sets will be defined as parts and nodes analysis sets.
 * <br>
 * <b>Role:</b>The object models all the analysis cases .
 * @see AnalysisCase
 * @see AnalysisSets
 * @see AnalysisSet
 */
public interface AnalysisCases extends Collection
{

    /**
     * Adds a Analysis Case to the collection.
     * 
     * @return  
     * new case
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract com.lanvebex.CATAnalysisInterfaces.AnalysisCase Add() throws ScriptException;

    /**
     * Adds an existing Analysis Case to the collection.
     * 
     * @param  arg1  
     * Analysis Case  To add to the collection of Analysis case.
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void AddExistingCase(com.lanvebex.CATAnalysisInterfaces.AnalysisCase arg1) throws ScriptException;

    /**
     * Adds a new Analysis Case to the collection.
     * 
     * @param  AnalysisCaseName  
     * Name of the Analysis Case 
     * @return  
     * new Analysis Case
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract com.lanvebex.CATAnalysisInterfaces.AnalysisCase NewCase(String AnalysisCaseName) throws ScriptException;

    /**
     * Retrieves an indexed Analysis Case from the collection of Analysis Cases.
     * 
     * @param  iIndex  
     * Index or name of the AnalysisCase to retrieve.
     * 
     * @return  
     * corresponding AnalysisCase
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract com.lanvebex.CATAnalysisInterfaces.AnalysisCase Item(Object iIndex) throws ScriptException;

    /**
     * Removes an Analysis Case from the collection.
     * 
     * @param  iIndex  
     * Index of the AnalysisCase to remove.
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void Remove(Object iIndex) throws ScriptException;

}
