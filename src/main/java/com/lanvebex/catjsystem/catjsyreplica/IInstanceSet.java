package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interface represents a set of <i>Java</i> Objects which 
 * mirrors application instances.
 * The <code>InstanceSet</code> can be found through a <code>ClassDef</code> instance.
 */
public interface IInstanceSet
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
   * Obtains the count of <code>Instances</code> in this instance set definition.
   * 
   * @return number of instances
   */
  public int getCount();

  //=========================================================================================
  //=========================================================================================

  /**
   * Gets the instance specified with the parameter index.
   *
   * @param index index of instance to get in the instance set
   * @return Instance specified in the parameter index
   */
  public Instance getItem(int index);

  //=========================================================================================
  //=========================================================================================

  /**
   * Gets the index of the specified instance.
   * 
   * @param instance instance whose index is needed
   * @return index value of the specified instance within the instance set
   */
  public int indexOf(Instance instance);

  //=========================================================================================
  //=========================================================================================

  /**
   * Removes the specified instance from the instance set.
   *
   * @param instance instance to remove
   */
  public void remove(Instance instance);

  //=========================================================================================
  //=========================================================================================

  /**
   * Removes the instance of the collection at the specified location.
   *
   * @param index index offset of the instance to remove
   */
  public void remove(int index);

  //=========================================================================================
  //=========================================================================================

  /**
   * Removes all the instances within the the instance set.
   */
  public void removeAll();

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

  //==============================================================================================
  //==============================================================================================
  //==============================================================================================
}
