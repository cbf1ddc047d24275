package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interface represents property fields associated with the <code>Property</code>.
 * It can be of type <code>Multivalued</code> or <code>Single valued</code>.
 */
public interface IPropertyField
{

 //=========================================================================================
 //=========================================================================================

 /**
  * Gets the name of the property field.
  *
 * @return the name of the property field
  */
 public String getName();

 //=========================================================================================
 //=========================================================================================

 /**
 * Gets the value of the property field.
 *
 * @return an object containing the value of the property field. If the property field is a single valued object, then the object corresponds to the right <i>Java</i> Object.
 * If the object is multivalued, then it is an <i>Java</i> array object listing values
 */
 public Object getValue();

 //=========================================================================================
 //=========================================================================================

 /** 
  * Sets the value of the property field.
  *
  * @param	value the object
  */
 public void setValue(Object value);

 //=========================================================================================
 //=========================================================================================

 /**
  * Verifies whether the property field is multivalued.
  *
  * @return true if the property is multivalued, false otherwise
  */
 public boolean isMultiValuated();

 //=========================================================================================
 //=========================================================================================

 /**
  * Returns the type of the property field object.
  *
  * @return the type of the property field object
  */
 public ValueType getType();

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
