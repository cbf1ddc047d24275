package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interface defines the base class for elements which make up the 
 * <code>Replica</code>, <code>ClassDef</code>, and 
 * <code>AttributeDef</code>.
 * Elements encapsulate name and properties.
 */
public interface IElement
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
   * Returns the name of the element.
   *
   * @return the name of the element
   */
  public String getName();

  //=========================================================================================
  //=========================================================================================

  /**
   * Sets the name of the element. The string input is expected
   * to be a standard string.
   *
   * @param name name to set for the element
   */
  public void setName(String name);

  //=========================================================================================
  //=========================================================================================

  /**
   * Gets the list of properties for the element.
   *
   * @return the properties associated to the element
   */
  public Property[] getProperties();

  //=========================================================================================
  //=========================================================================================

  /**
   * Adds a property to the element.
   *
   * @param property property to add to the element
   */
  public void addProperty(Property property);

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
