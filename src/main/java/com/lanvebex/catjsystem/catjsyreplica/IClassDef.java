package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interface represents the Class definitions of the application replica they define.
 * A class is identified by a <code>ClassDef</code> object, and 
 * defines a set of attributes corresponding to the set of properties of each instance.
 * <p>
 * Class definitions can be either standard or extended.
 * An extension is defined as an <code>ClassDef</code> object that has a reference 
 * to a master <code>ClassDef</code> object.
 * A <code>ClassDef</code> object is always associated with a set of instances.
 *
 * @see com.lanvebex.catjsystem.catjsyreplica.Element
 */
public interface IClassDef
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
   * Retrieves the attribute definitions of the class.
   *
   * @return the attributes definitions within the class definitions
   */
  public AttributeDefList getAttributes();
  
  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves the set of instances of the class.
   *
   * @return set of owned instances
   */
  public InstanceSet getInstances();

  //=========================================================================================
  //=========================================================================================

  /**
   * Creates a class instance to be added to the class.
   *
   * @return the instance
   * @see #createInstance(Instance)
   */
 public Instance createInstance();

  //=========================================================================================
  //=========================================================================================

  /**
   * Creates an extension instance to be added to the class.
   *
   * @param instance instance of the base class extended along the hierarchy to which the extension 
   * class definition belongs.
   * @return the created instance
   * @see  #createInstance()
   * @see  #isAnExtension()
   */
  public Instance createInstance(Instance instance);

  //=========================================================================================
  //=========================================================================================

  /**
   * Verifies whether this <code>ClassDef</code> is an extension.
   *
   * @return true if this <code>ClassDef</code> is an extension, false otherwise
   */
  public boolean isAnExtension();

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves the base ClassDef of the extension.
   *
   * @return the extended class definition object
   */
  public ClassDef getExtendedClassDef();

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
