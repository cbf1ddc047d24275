package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interface represents the container class for <code>AttributeDef</code>.
 */
public interface IAttributeDefList
{

 //==============================================================================================
 //==============================================================================================
 //==============================================================================================

//----------------------------------------------------------------------------------------------
// 							PUBLIC METHODS
//----------------------------------------------------------------------------------------------

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves the attribute definition at the specified location.
   *
   * @param index the index offset of the attribute definition
   * @return the attribute definition at the index index
   */
  public AttributeDef getItem(int index);

  //=========================================================================================
  //=========================================================================================

  /**
   * Adds an attribute definition to the collection.
   *
   * @param attrDef the attribute definition to add
   */
  public void add(AttributeDef attrDef);

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves the index of the attribute definition received as a parameter; -1 if not found.
   *
   * @param attrDef the attribute definition to find in the list
   * @return the index of the specified attribute definition
   */
  public int indexOf(AttributeDef attrDef);

  //=========================================================================================
  //=========================================================================================  

  /**
   * Removes the specified attribute definition.
   *
   * @param attrDef the attribute definition to remove
   */
  public void remove(AttributeDef attrDef);

  //=========================================================================================
  //=========================================================================================

  /**
   * Removes the attribute definition at the specified location.
   *
   * @param index the index offset of the attribute definition to remove
   */
  public void remove(int index);

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves the number of attribute definition elements in the list.
   *
   * @return the number of attribute definition elements
   */
  public int getCount();

  //=========================================================================================
  //=========================================================================================

  /**
   * Returns a readable string describing this object.
   *
   * @return a string representing this object
   */
  public String toString();
        
  //=========================================================================================
  //=========================================================================================

  /**
   * Tests for the equality of this object against the object received as a parameter.
   * 
   * @param object object to test for the equality
   * @return true if <i>this</i> is identical to the object received as a parameter, false otherwise
   */
  public boolean isEqual(Object object);

}
