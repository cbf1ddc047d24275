package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interface represents the attribute definition.
 * <p>
 * The attribute definition bears all the information necessary to 
 * define and manipulate <code>Replica</code> attributes. Besides the name, 
 * Type and size attributes, associated <code>Elements</code> and the Domain 
 * of values, it also maintains the length and the links to other attribute definitions.
 *
 * @see com.lanvebex.catjsystem.catjsyreplica.Element
 */
public interface IAttributeDef
{

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves attribute type.
   * @see com.lanvebex.catjsystem.catjsyreplica.AttributeType
   *
   * @return the type of the attribute definition
   */
  public AttributeType getAttributeType();
  
  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves the class definition to which this attribute belongs.
   *
   * @return the class definition to which the attribute definition belongs
   */
  public ClassDef getClassDef();

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves the size of the attribute.
   *
   * @return the size of the attribute
   */
  public int getLength();

  //=========================================================================================
  //=========================================================================================

  /**
   * Sets the length of the attribute.
   *
   * @param length the length to set to the attribute
   */
  public void setLength(int length);

  //=========================================================================================
  //=========================================================================================

  /**
   * Specifies if an attribute is multi-valued (an array of objects corresponding 
   * to the attribute definition) or not.
   *
   * @return true if the attribute contains a multi-valued object and false otherwise
   */
  public boolean isMultiValuated();

  //=========================================================================================
  //=========================================================================================

  /**
   * Specifies if an attribute is multivalued (an array of objects corresponding 
   * to the attribute definition) or not.
   *
   * @param multiValuation true if this attribute contains a multivalued object, false otherwise
   */
  public void setMultiValuation(boolean multiValuation);

  //=========================================================================================
  //=========================================================================================

  /**
   * Sets the composition mode of the attribute.
   *
   * @param mode the composition mode
   */
 public void setCompositionMode(boolean mode);

  //=========================================================================================
  //=========================================================================================

  /**
   * Reads the composition mode.
   *
   * @return the composition mode value
   */
  public boolean isCompositionMode();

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
