package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interfce represents attribute value types.
 * <p>
 * The value types bear domains which specify legal attribute values and XSD representation. 
 * They emphasize the methods needed by the replica, given interchangeability among varieties of 
 * attribute types.
 * <p>
 * Value types are composed of a set of attribute string values permitted for a value type. 
 * In the case where no value is defined for a value type, any value will be exhaustive of 
 * the domain.
 * 
 */
public interface IValueType
{
   //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves the value type name.
   *
   * @return the name of the value type
   */
  public String getName();

  //=========================================================================================
  //=========================================================================================

  /**
   * Reperes if the object received as a parameter is a valid value 
   * of this type of value.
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
   * Gets the specific xsd type of the value.
   *
   * @return the XSD type
   */
  public String getXsdType();

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves a valid object from a string representing a value in the xml.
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
   * corresponding to the specified attribute.
   *
   * @param value object to translate 
   * @return URI String representation of the value; null if the 
   * value is invalid
   */
  public String getStringFromObject(Object value);

  //=========================================================================================
  //=========================================================================================

  /**
   * Obtains the URI string array representation of the multivalued object 
   * corresponding to the specified attribute.
   *
   * @param values objects to translate 
   * @return URI String array representation of the value; null if the 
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
