package com.lanvebex.catjsystem.catjsyreplica;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class ReplicaUtils
{
	private final static String GENERALPROPERTIES = "GeneralProperties";

	private ReplicaUtils(){};


	/**
	 * Set the property identified by name and value.
	 * The property named GeneralProperties is also built if not existing.
	 * This propertyName is reserved for tagging a replica with quickly accessible properties.
	 * This property has no hidden semantic.
	 * Such property should be among others set with version number, version date, initialization date, ...
	 * @param name
	 * @param element
	 * @param value
	 */

	public static void setProperty(String name, Element element, String value)
	{
		setProperty(name,element,ValueType.String,value,false);
	}




	/**
	 * Set the multivalued property identified by name and value.
	 * The property named GeneralProperties is also built if not existing.
	 * This propertyName is reserved for tagging a replica with quickly accessible properties.
	 * This property has no hidden semantic.
	 * Such property should be among others set with version number, version date, initialization date, ...
	 * @param name
	 * @param element
	 * @param value
	 */

	public static void setProperty(String name, Element element,  String[] value)
	{
		setProperty(name,element,ValueType.String,value,true);
	}

	/**
	 * Set the property identified by name and value.
	 * The property named GeneralProperties is also built if not existing.
	 * This propertyName is reserved for tagging a replica with quickly accessible properties.
	 * This property has no hidden semantic.
	 * Such property should be among others set with version number, version date, initialization date, ...
	 * @param name
	 * @param element
	 * @param value
	 */

	public static void setProperty(String name, Element element,  boolean value)
	{
		// Booleans are recorded under ValueType.String, so this name passes the type check against
		// a field first set from a String, and the stored object is a Boolean.
		setProperty(name,element,ValueType.String,value?Boolean.TRUE:Boolean.FALSE,false);
	}


	/**
	 * Set the multivalued property identified by name and value.
	 * The property named GeneralProperties is also built if not existing.
	 * This propertyName is reserved for tagging a replica with quickly accessible properties.
	 * This property has no hidden semantic.
	 * Such property should be among others set with version number, version date, initialization date, ...
	 * @param name
	 * @param element
	 * @param value
	 */

	public static void setProperty(String name, Element element,  boolean[] value)
	{
		setProperty(name,element,ValueType.String,value,true);
	}

	/**
	 * Set the property identified by name and value.
	 * The property named GeneralProperties is also built if not existing.
	 * This propertyName is reserved for tagging a replica with quickly accessible properties.
	 * This property has no hidden semantic.
	 * Such property should be among others set with version number, version date, initialization date, ...
	 * @param strName
	 * @param element
	 * @param type
	 * @param value
	 * @param bMultiValuated
	 */

	protected static void setProperty(String strName, Element element, ValueType type,  Object value,boolean bMultiValuated)
	{
		Property genProp=null;
		PropertyField pf=null;
		Property[] properties = element.getProperties();
		for (int i=0;i<properties.length;i++)
		{
			if (properties[i].getPropertyName().equals(GENERALPROPERTIES))
			{
				genProp = properties[i];
				PropertyField[] pFields=genProp.getPropertyFields();
				for (int j=0;j<pFields.length;j++)
				{
					if (pFields[j].getName().equals(strName))
					{
						pf = pFields[j];
						// An existing field fixes the type and multiplicity for later calls; a
						// mismatch throws before anything is added or changed.
						if (pf.getType() != type)
							throw new IllegalArgumentException(
								strName+" ValueType should be ValueType."
								+pf.getType().getName());

						if (pf.isMultiValuated() && bMultiValuated == false)
							throw new IllegalArgumentException(
								strName+" should be multivaluated");

						if (!pf.isMultiValuated() && bMultiValuated == true)
							throw new IllegalArgumentException(
								strName+" should not be multivaluated");

						break;
					}
				}
				// Only the first GeneralProperties property is searched; any later one with the
				// same name is never read or written.
				break;
			}
		}
		if (genProp == null)
		{
			genProp = new Property(GENERALPROPERTIES);
			element.addProperty(genProp);
		}

		// The first write of a name creates its field with the requested type and multiplicity.
		if (pf == null)
		{
			pf = new PropertyField(strName,type,bMultiValuated);
			genProp.addField(pf);
		}

		pf.setValue(value);
	}



	/**
	 * Get the  a property value identified by name.
	 * Take care object has to be correctly casted.
	 * @param strName
	 * @param element
	 */

	public static Object getProperty(String strName, Element element)
	{
		Property[] properties = element.getProperties();
		for (int i=0;i<properties.length;i++)
		{
			if (properties[i].getPropertyName().equals(GENERALPROPERTIES))
			{
				PropertyField[] pFields=properties[i].getPropertyFields();
				for (int j=0;j<pFields.length;j++)
				{
					if (pFields[j].getName().equals(strName))
					{
						// Returned as stored: a Boolean for a boolean, the array itself for array
						// setters.
						return(pFields[j].getValue());
					}
				}
				// Like setProperty, the lookup stops at the first GeneralProperties property.
				break;
			}
		}
		// Null means no GeneralProperties property or no field of that name, and it cannot be told
		// apart from a stored null.
		return(null);
	}
}
