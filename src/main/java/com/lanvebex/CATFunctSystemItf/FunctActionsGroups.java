package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.Collection;
import com.lanvebex.javabridge.ScriptException;

/**
 * Collection of action groups with lookup, creation and deletion.
 */
public interface FunctActionsGroups extends Collection
{
	/**
	 * <b>Elem:</b> - Accesses.
	 * Accesses the active action group.
	 *
	 *                      @sample
	 *                      Sub AddingFunctActionsGroup()
	 *                      Dim MyActionsGroup as FunctActionsGroup
	 *                         ' invisible part
	 *                         Set MyActionsGroup = SystemServices.EntireSystem.FunctActionsGroups.Item("TheWholeBall")
	 *                          ' comment
	 *                         Set MyActionsGroup.Comment = "This actions Group corresponds to whole fire and oil circuit part model"
	 *                          'visible part
	 *                          MsgBox("Actions Group Value " + MyActionsGroup.Comment)
	 *                          ' invisible part
	 *                          Set MyActionsGroup = Nothing
	 *                      End Sub
	 *
	 */
	public FunctActionsGroup Elem(Object IVarOrIndex) throws ScriptException;


	/**
	 * <b>Create:</b> - Modifications.
	 * Creates a new action group of given name and places it in the graphics window.
	 * The given coordinates must fulfill the condition <tt>iX1 &lt; iX2</tt>.
	 * @param iName
	 *   Name
	 * @param iX1
	 *   Coordinate of the left hand side upper corner.
	 * @param iX2
	 *   Coordinate of the right hand side lower corner.
	 */
	public FunctActionsGroup Create(String iName, double iX1, double iY1,
			double iX2, double iY2) throws ScriptException;


	/**
	 * <b>Delete:</b> - Modifications.
	 * Deletes the given action group situated at the given location of the collection.
	 *
	 * @sample
	 *                       Sub DeletingFunctActionsGroup()
	 *                       Dim MyActionsGroup as FunctActionsGroup
	 *                          ' invisible part
	 *                          Set MyActionsGroup = SystemServices.EntireSystem.FunctActionsGroups.Item("Engine")
	 *                           Call SystemServices.EntireSystem.FunctActionsGroups.Remove(MyActionsGroup)
	 *                           'visible part
	 *                           MsgBox("Actions Group Value " + MyActionsGroup.Name + " deleted")
	 *                           ' invisible part
	 *                           Set MyActionsGroup = Nothing
	 *                       End Sub
	 *
	 * @param iActionsGroup
	 *   Action group to be deleted.
	 */
	public void Delete(FunctActionsGroup iActionsGroup) throws ScriptException;


}
