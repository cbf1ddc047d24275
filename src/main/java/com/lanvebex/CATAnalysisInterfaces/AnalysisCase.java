package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.ScriptException;

/** 
 * Defines the set of operations usable for a Analysis Case.
 * <br>
 * <b>Role:</b>Application Programming Interface that allows to get the root object.
 * <br>
 * The structure is the following:
 * <br>
 * In the tree:
 * <br>
 * case1 ( case)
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
 *           mesh parts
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
 * @see AnalysisSets
 * @see AnalysisSet
 * @see AnyObject
 */
public interface AnalysisCase extends AnyObject
{

    /**
     * 
     * @return  
     * Retrieves the collection of analysis sets associated with the analysis case.
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract com.lanvebex.CATAnalysisInterfaces.AnalysisSets AnalysisSets() throws ScriptException;

    /**
     * Adds a solution to the collection.
     * 
     * @param  name  
     * Name of the analysis set
     * @return  
     * New analysis set
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract com.lanvebex.CATAnalysisInterfaces.AnalysisSet AddSolution(String name) throws ScriptException;

    /**
     * 
     * <br><b>Role</b>: Launches the computation on the given analysis case.
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void Compute() throws ScriptException;

    /**
     * 
     * Launches the mesh computation on the given analysis case.
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void ComputeMeshOnly() throws ScriptException;

}
