package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interface represents the container class for <code>classDef</code>.
 */
public interface IClassDefSet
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
   * Gets the number of <code>classDefs</code> within the <code>classDefSet</code> definition.
   * 
   * @return number of classDef elements
   */
  public int getCount();

  //=========================================================================================
  //=========================================================================================
  
  /**
   * Gets the ClassDef at the specified index.
   * 
   * @param index index of the class definition within the class definition set
   * @return class definition at the specified index
   */
  public ClassDef getItem(int index);

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves the ClassDef of the class specified in the className parameter.
   * 
   * @param className class name of the class definition to retrieve
   * @return the class definition having this class name, null if not found
   */
  public ClassDef getItem(String className);

 //=========================================================================================
  //=========================================================================================

  /**
   * Tests if the class definition having the specified name exists in the set.
   * 
   * @param name name of the class
   * @return true if the class definition of the corresponding name is found, false otherwise
   */
  public boolean includes(String name);

  //=========================================================================================
  //=========================================================================================

  /**
   * Tests if the specified class definition exists in the set.
   * 
   * @param classDef class definition to test
   * @return true if the object under test is a member of the class definition set, false otherwise
   */
  public boolean includes(ClassDef classDef);

  //=========================================================================================
  //=========================================================================================

  /**
   * Returns the index of the specified class definition within the class definition set.
   * 
   * @param classDef class definition to locate
   * @return index of the class within the class definition set if found, -1 otherwise
   */
  public int indexOf(ClassDef classDef);

  //=========================================================================================
  //=========================================================================================

  /**
   * Returns the index of the class definition having the specified name within the class definition set.
   * 
   * @param className name of the class definition to locate
   * @return index of the class within the class definition set having the specified name if found, -1 otherwise
   */
  public int indexOf(String className);

  //=========================================================================================
  //=========================================================================================

  /**
   * Removes the specified class definition and the class definitions extending it.
   * 
   * @param classDef class definition to remove
   */
  public void remove(ClassDef classDef);

  //=========================================================================================
  //=========================================================================================  
  
  /**
   * Removes the class definition of the class definition set having the specified name
   * and the class definitions extending it.
   * 
   * @param className name of the class definition to remove
   */
  public void remove(String className);

  //=========================================================================================
  //=========================================================================================

  /**
   * Removes the class definition at the specified index and the class definitions extending it.
   *
   * @param index index of the class definition to remove
   */
  public void remove(int index);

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
