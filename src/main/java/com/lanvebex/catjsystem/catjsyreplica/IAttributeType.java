package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interface represents attribute types.
 * <p>
 * The attribute types bear domains which specify legal attribute values and XSD representations. 
 * They emphasize the methods needed by the replica, given interchangeability among varieties of 
 * attribute types.
 * <p>
 * Attribute types are composed of a set of attribute string values permitted for an attribute type. 
 * In the case where no value is defined for an attribute type, any value will be exhaustive of 
 * the domain.
 * 
 */
public interface IAttributeType
{

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves the attribute type name.
   *
   * @return the name of the attribute type
   */
  public String getName();

  //=========================================================================================
  //=========================================================================================

  /**
   * Reperes if the object received as a parameter is a valid value 
   * of this type of attribute.
   *
   * @param isMultiValuated <code>true</code>if the object type is an array of objects corresponding 
   * to the specified attribute definition; <code>false</code> otherwise
   * @param value value to test
   * @return true if the object is a valid value for the attribute type, false otherwise
   */
  public boolean isValidObject(boolean isMultiValuated, Object value);

  //=========================================================================================
  //=========================================================================================

  /**
   * Gets the specific XSD type of the attribute type.
   *
   * @return the XSD type
   */
  public String getXsdType();

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves a valid object from a string representing a value of this type of attribute.
   *
   * @param value string representation of the value
   * @return proper representation of the object
   */
  public Object getObjectFromString(String value);

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves a valid object from an array of strings representing a multivalued value of this type of attribute.
   *
   * @param values string representation of the value
   * @return proper representation of the object
   */
  public Object getObjectFromStrings(String[] values);
  //=========================================================================================
  //=========================================================================================

  /**
   * Obtains the URI String representation of the object 
   * corresponding to the attribute value.
   *
   * @param value object to translate 
   * @return URI String representation of the value; null if the 
   * value is invalid
   */
  public String getStringFromObject(Object value);

  //=========================================================================================
  //=========================================================================================

  /**
   * Obtains the URI String representation of the array of object 
   * corresponding to the attribute multivalued value.
   *
   * @param values object to translate 
   * @return URI String representation of the value; null if the 
   * value is invalid
   */
  public String[] getStringsFromObject(Object values);

  //=========================================================================================
  //=========================================================================================

  /**
   * Reperes if the length of the object received as a parameter is valid 
   * compared to the length constraint of the attribute, if specified.
   *
   * @param isMultiValuated <code>true</code>if the object type is an array of objects corresponding 
   * to the specified attribute definition; <code>false</code> otherwise
   * @param attributeLength size (length) of the attribute, -1 meaning no length constraint
   * @param value value to test
   * @return true if the object length is valid for the attribute type, false otherwise
   */
  public boolean isLengthConstraintVerified(boolean isMultiValuated, int attributeLength, Object value);

}
