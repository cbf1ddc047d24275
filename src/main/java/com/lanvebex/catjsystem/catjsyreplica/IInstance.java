package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interface represents instances which are 
 * sets of objects corresponding to attribute definitions.
 * <p>
 * <CODE>Instance</CODE> objects are associated to their owning class definition.
 */
public interface IInstance
{

  //=========================================================================================
  //=========================================================================================

  /**
   * Retrieves the class definition to which this instance
   * belongs.
   *
   * @return the <code>ClassDef</code> for the <code>Instance</code>
   */

	public ClassDef getClassDef();
	//=========================================================================================
	//=========================================================================================

	/**
	* Removes the non proxy value of this instance by index.
	*
	* @param	index offset of this instance's value within its associated <code> ClassDef</code>.
	*/
	public void clearValue(int index);

	//=========================================================================================
	//=========================================================================================

	/**
	* Removes the non proxy value of this instance by attribute definition.
	*
	* @param	attrDef	attributeDef to clear
	*/
	public void clearValue(AttributeDef attrDef);

	//=========================================================================================
	//=========================================================================================

	/**
	* Retrieves the non proxy value of this instance by index.
	* The value returned corresponds to the right <i>Java</i> Object.
	*
	* @param	index offset of this instance's value within its associated <code> ClassDef</code>.
	* @return	the object value
	*/
	public Object getValue(int index);

	//=========================================================================================
	//=========================================================================================

	/**
	* Retrieves the non proxy value of this instance by attribute definition.
	*
	* @param	attrDef	attributeDef whose associated value is returned
	* @return	the object value
	*/
	public Object getValue(AttributeDef attrDef);

	//=========================================================================================
	//=========================================================================================

	/**
	* Returns whether the non proxy value of this instance has been defined, by index.
	*
	* @param	index offset of this instance's value within its associated <code> ClassDef</code>.
	* @return	true  indicates the value has been defined, even once cleared, and
	*			false otherwise
	*/
	public boolean isDefined(int index);

	//=========================================================================================
	//=========================================================================================

	/**
	* Returns whether the non proxy value of this instance has been defined, by attribute definition.
	*
	* @param	attrDef  attributeDef whose associated value is tested
	* @return	true  indicates the value has been defined, even once cleared, and 
	*			false otherwise
	*/
	public boolean isDefined(AttributeDef attrDef);

	//=========================================================================================
	//=========================================================================================

	/**
	* Returns whether the non proxy value of this instance has been cleared by index.
	*
	* @param	index offset of this instance's value within its associated <code> ClassDef</code>.
	* @return	true  in the case it has been cleared already, false otherwise
	*/
	public boolean isCleared(int index);

	//=========================================================================================
	//=========================================================================================

	/**
	* Returns whether the non proxy value of this instance has been cleared by attribute definition.
	*
	* @param	attrDef	 attributeDef whose associated value is tested
	* @return	true  in the case it has been cleared already, false otherwise
	*/
	public boolean isCleared(AttributeDef attrDef);

	//=========================================================================================
	//=========================================================================================

	/**
	* Sets the non proxy value of this instance by index.
	* The value corresponds to the right <i>Java</i> Object.
	*
	* @param	index offset of this instance's value within its associated <code> ClassDef</code>.
	* @param	value the object value
	*/
	public void setValue(int index, Object value);

	//=========================================================================================
	//=========================================================================================

	/**
	* Sets the non proxy value of this instance by attribute definition.
	*
	* @param	attrDef	 attribute Definition to change
	* @param	value the object value
	*/
	public void setValue(AttributeDef attrDef, Object value);

	//=========================================================================================
	//=========================================================================================

	/**
	* Retrieves a reference to an array of all the instances of related objects.
	*
	* @return an array of all related instances
	*/
	public Instance[] getRelatedInstances();

	//=========================================================================================
	//=========================================================================================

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
