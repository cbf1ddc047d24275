package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.ScriptException;

/**
 * The FunctAssociation interface.
 *
 *        Represents the relationship that serves to describe 
 *           relations between objects and functional view elements.
 *        Role: A <tt>FunctAssociation</tt> object represents the relationship that serves 
 *           to describe relations between objects and functional view elements.
 *        <p/>
 *        The <tt>FunctAssociation</tt> object allows describing relations
 *        between functions and physical solutions.
 *        ie, you realize this relation by applying
 *        <tt>LinkTo</tt> method.
 *        <p/>
 *        To navigate among objects, you execute <tt>RetrieveLinked</tt> method.
 */
public interface FunctAssociation extends AnyObject
{

  /**
   * The <b>LinkTo</b> method.
 *
   *           Links physical items groups and/or action groups,functional
   *           action and/or circuits together.
 *
   * @param iFctObject
   *           actions groups,functional action and/or circuits you want to have linked
   *           to the physical item you are editing.
   */
  public void LinkTo( AnyObject iFctObject,String iName )
    throws ScriptException;

  /**
   * The <b>DetachFrom</b> method.
 *
   *              Detaches physical items groups and/or action groups,
   *                functionals actions or/and circuits together.
 *
   *              <p/>
   *              CAUTION !!! You will lose inputs/outputs or other parameters which may have been associated to
   *              the back relationship of the association.
   * @param iFctObject
   *              actions groups,functional action and/or circuits you want to detach
   *              from the physical item you are editing.
   */
  public void DetachFrom( AnyObject iFctObject )
    throws ScriptException;

  /**
   * The <b>RetrieveLinked</b> method.
 *
   *                     Accesses the functional object located at the <tt>iIndexOrVarOrName</tt>
   *                      position in the collection.
 *
   * @param iIndexOrVarOrName
   *                     physical items groups you want to retrieve. Note that you can
   *                     use a long value or a string.
   */
  public AnyObject RetrieveLinked( Object iIndexOrVarOrName )
    throws ScriptException;

  /**
   * The <b>RetrieveKindOfLinked</b> method.
 *
   *           Accesses the type of functional object located at the <tt>iIndexOrVarOrName</tt>
   *           position in the collection.
 *
   * @param iIndexOrVarOrName
   *           physical items groups you want to retrieve. Note that you can
   *           use a long value or a string.
   */
  public String RetrieveKindOfLinked( Object iIndexOrVarOrName )
    throws ScriptException;

  /**
   * The <b>LinkedCount</b> method.
 *
   *           Accesses the number of functional objects in the collection.
 *
   */
  public int LinkedCount()
    throws ScriptException;

}
