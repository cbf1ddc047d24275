package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interface represents class, attribute, and replica properties.
 * Properties enable the association of name-value <code>PropertyField</code> pairs to 
 * an application entity such as a <code>ClassDef</code>,  <code>AttributeDef</code> or <code>Replica</code>.
 *
 * @see com.lanvebex.catjsystem.catjsyreplica.PropertyField
 */
public interface IProperty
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
   * Gets the name of the property.
   *
   * @return the name of the property
   */
  public String getPropertyName();

  //=========================================================================================
  //=========================================================================================

  /**
   * Gets the list of fields for the property.
   *
   * @return the property fields associated with the property
   */
  public PropertyField[] getPropertyFields();

  //=========================================================================================
  //=========================================================================================

  /**
   * Adds a field to the property.
   *
   * @param propertyField field to add to the property
   */
  public void addField(PropertyField propertyField);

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
