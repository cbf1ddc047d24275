package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.DoubleHolder;
import com.lanvebex.javabridge.ScriptException;

/**
 * Automation interface for an action group; every call can fail with ScriptException from the
 * bridge.
 */
public interface FunctActionsGroup extends AnyObject
{
	/**
	 * <b>ActionsCount:</b> - Accesses.
	 * Number of actions belonging to the action group.
	 *
	 */
	public int ActionsCount() throws ScriptException;


	/**
	 * <b>Retrieve:</b> Accesses.
	 * Accesses the action at rank i.
	 *
	 */
	public FunctionalAction Retrieve(Object IVar) throws ScriptException;


	/**
	 * <b>Add:</b> - Modification.
	 * Adds the functional action <tt>iFunctAction</tt>.
	 * @param iFunctAction
	 *   Functional action you want to insert in
	 *                          your action group.
	 */
	public void Add(FunctionalAction iFunctAction) throws ScriptException;


	/**
	 * <b>Remove:</b> - Modification.
	 * Removes the functional action <tt>iFunctAction</tt>.
	 * @param iFunctAction
	 *   functional action you want to remove from
	 *                          your action group.
	 */
	public void Remove(FunctionalAction iFunctAction) throws ScriptException;


	/**
	 * <b>RemovePosition:</b> - Modification.
	 * Removes the functional action located at the
	 *                           <tt>iFrom</tt> position.
	 * @param iFrom
	 *   Position of the functional action you want to
	 *                          remove.
	 */
	public void RemovePosition(int iFrom) throws ScriptException;


	/**
	 * <b>GetExtremities:</b> - Properties.
	 * Access to the two position extremities of the action group.
	 * Those positions may be created by <object>FunctActionsGroups</object> 's method
	 *                                  <object>FunctActionsGroups.Create</object>.
	 *
	 * @sample
	 *                           Sub ActionsGroupExample()
	 *                               Dim MyActionsGroup As FunctActionsGroup
	 *                               Dim MyX1 As New Double, MyX2 As New Double, MyY1 As New Double, MyY2 As New Double
	 *                               'invisible part
	 *                               Set MyActionsGroup = SystemServices.EntireSystem.FunctActionsGroups.Item("GenericEngine")
	 *                               'returning coordinates
	 *                               Call MyActionsGroup.GetExtremities(MyX1, MyY1, MyX2, MyY2)
	 *                               'visible part
	 *                               Call MsgBox("Actions Group located between [" + CStr(MyX1) + "," + CStr(MyY1)
	 *                                              + "] and [" + CStr(MyX2) + "," + CStr(MyY2) + "]", vbOKOnly + vbCritical, "Group")
	 *
	 *                               Set MyActionsGroup = Nothing
	 *                           End Sub
	 */
	public void GetExtremities(DoubleHolder ioX1, DoubleHolder ioY1,
			DoubleHolder ioX2, DoubleHolder ioY2) throws ScriptException;


	/**
	 * <b>SetExtremities:</b> - Modification.
	 * Modifies position of the action group.
	 */
	public void SetExtremities(double iX1, double iY1, double iX2,
			double iY2) throws ScriptException;


}
