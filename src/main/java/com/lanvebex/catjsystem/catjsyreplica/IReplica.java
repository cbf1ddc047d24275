package com.lanvebex.catjsystem.catjsyreplica;

/**
 * This interface represents a model of classes derived 
 * from a well-defined application or family of applications.
 * <p>
 * The replica object is responsible for maintaining instances contained by the entities 
 * which are a part of it, such as the <code>ClassDef</code>. 
 * A replica is responsible for reading and writing information associated with the definition 
 * and instantiation of an entity.
 * 
 */
public interface IReplica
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
	 * Gets the underlying class definition set.
	 * 
	 * @return the ClassDefSet of this replica
	 */
	public ClassDefSet getClasses();

	//=========================================================================================
	//=========================================================================================

	/**
	 * Creates a ClassDef which forms a part of the replica model.
	 *
	 * @param name name of the ClassDef associated with the replica
	 * @return created ClassDef
	 */
	public ClassDef createClassDef(String name);

	//=========================================================================================
	//=========================================================================================

	/**
	 * Creates a ClassDef which forms a part of the replica model,
	 * extending another ClassDef.
	 *
	 * @param name			Name of the ClassDef associated with the replica.
	 * @param extendedClassDef	Base class the ClassDef extends.
	 * @return created ClassDef
	 */
	public ClassDef createClassDef(String name, ClassDef extendedClassDef);

	//=========================================================================================
	//=========================================================================================

	/**
	 * Generates the XSD Schema for this replica.
	 *
	 * @return the Xsd generated
	 * @see #getXml(boolean)
	 */
	public String getXsd();

	//=========================================================================================
	//=========================================================================================

	/**
	 * Generates the exchange format of the design with or without the schema, depending on the
	 * value of the <code>withSchema</code> parameter.
	 *
	 * @param withSchema indicates whether the XML file is generated with or without its schema; 
	 * true if you want to generate it <i>with</i> schema, false otherwise
	 * @return the Xml string file generated
	 * @see #getXsd()
	 */
	public String getXml(boolean withSchema);

	//=========================================================================================
	//=========================================================================================

	/**
	 * Generates the exchange format of the design, with the option 
	 * of generating XML with indentation.
	 *
	 * @param withSchema indicates whether the XML file is generated with or without its schema; 
	 * true if you want to generate it <i>with</i> schema, false otherwise
	 * @param indent set to true if indentation should be used, false otherwise
	 * @return the Xml string file generated
	 * @see #getXml(boolean)
	 * @see #getXsd()
	 */
	public String getXml(boolean withSchema, boolean indent);


	//=========================================================================================
	//=========================================================================================

	/**
	 * Retreives the schema location
	 *
	 * @return the location of schema
	 * @see #getXml(boolean)
	 * @see #getXsd()
	 */
	public String getSchemaLocation();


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

	//=========================================================================================
	//=========================================================================================

	/**
	 * Clones a replica.
	 *
	 * @return the clone of the specified replica
	 */
	public Replica cloneReplica();


	//==============================================================================================
	//==============================================================================================
	//==============================================================================================


	/*
	* Set the schemaLocation field to plugged XSD schema.
	* @param fileName XSD file name.
	* @return true if XSD file was plugged correctly.
	*/
	public boolean insertSchemaFile(String fileName);

	/*
	* Set the schemaLocation to plugged XSD schema.
	* @param str XML string of the XSD file .
	* @return true if XSD file was plugged correctly.
	*/
	public boolean insertSchemaString(String str);



}
