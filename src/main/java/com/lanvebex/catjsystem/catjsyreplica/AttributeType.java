/*
 * Each predefined AttributeType wraps a ValueType and hands naming, validation, string conversion
 * and length checks to it. The constructor registers every instance in a static table keyed by its
 * XSD type name. getAttributeTypeFromXsd uses that table to turn the XSD string written by
 * AttributeDef.writeObject back into the same shared instance. Two private ValueType subclasses
 * add the relationship types: one holds Instance references, the other holds byte arrays converted
 * to and from hex.
 */
package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Define the attribute types.
 *
 * Most of the attribute types have their counterpart in Java, except for AttributeType.Binary 
 * which is a byte array and AttributeType.Relationship for which the value is a reference to a set
 * of instances.
**/

public class AttributeType implements IAttributeType
{
  // must be initialized before the predefined types below register themselves
  private static Hashtable hashRegisteredAttributeTypes=new Hashtable();

  /**
  * @Internal
  */
  protected AttributeType(ValueType valueType)
  {
    _valueType=valueType;
    
    String xsdType;
    // getXsdType delegates to _valueType, so the assignment above must run first or this call
    // would fail.
    xsdType=getXsdType();
    // Rejects any key that Util.encodeValue would alter, because AttributeDef.marshall writes the
    // XSD name into the schema text unencoded.
    if ((xsdType==null) || (xsdType.length()==0) || (!Util.encodeValue(xsdType).equals(xsdType)))
    {
      throw new RuntimeException("AttributeType error: "+xsdType+" is invalid");
    }
    
    // Keys must be unique: AttributeDef compares types with == and rebuilds them by XSD name when
    // read, so two types sharing a name could not both be restored.
    AttributeType at=getAttributeTypeFromXsd(xsdType);
    if (at!=null)
    {
      throw new RuntimeException("AttributeType error: "+xsdType+" already registered");
    }
    hashRegisteredAttributeTypes.put(xsdType,this);
  }
  
  public String getName()
  {
    return _valueType.getName();
  }
  
  public boolean isValidObject(boolean asArray, Object iObject)
  {
    return _valueType.isValidObject(asArray,iObject);
  }
    
  public String getXsdType()
  {
	return _valueType.getXsdType();
  }
  
  public Object getObjectFromString(String iValue)
  {
    return _valueType.getObjectFromString(iValue);
  }
  
  public Object getObjectFromStrings(String[] iValues)
  {
    return _valueType.getObjectFromStrings(iValues);
  }
  
  public String getStringFromObject(Object iObject)
  {
    return _valueType.getStringFromObject(iObject);
  }
    
  public String[] getStringsFromObject(Object iObject)
  {
    return _valueType.getStringsFromObject(iObject);
  }
  
  public boolean isLengthConstraintVerified(boolean asArray, int iMaxLength, Object iObject)
  {
    return _valueType.isLengthConstraintVerified(asArray,iMaxLength,iObject);
  }

  /**
   * Each constant registers itself as it is built, so a duplicate or invalid XSD name here throws
   * during class initialization and makes AttributeType unusable.
   */
  public static final AttributeType Integer=new AttributeType(ValueType.Integer);
  public static final AttributeType Double=new AttributeType(ValueType.Double);
  public static final AttributeType Date=new AttributeType(ValueType.Date);
  public static final AttributeType Boolean=new AttributeType(ValueType.Boolean);
  public static final AttributeType Binary=new AttributeType(ValueType.Binary);
  public static final AttributeType Short=new AttributeType(ValueType.Short);
  public static final AttributeType Long=new AttributeType(ValueType.Long);
  public static final AttributeType Float=new AttributeType(ValueType.Float);
  public static final AttributeType String=new AttributeType(ValueType.String);
  public static final AttributeType Relationship=new AttributeType(new ValueTypeRelationship());
  public static final AttributeType BinaryRelationship=new AttributeType(new ValueTypeBinaryRelationship());

  /**
   * Returns null for an unregistered name, and AttributeDef.readObject stores that null unchecked.
   */
  public static AttributeType getAttributeTypeFromXsd(String iValue)
  {
    return (AttributeType)hashRegisteredAttributeTypes.get(iValue);
  }
  
  /**
   * Enumerates the XSD names (the table keys), not the AttributeType objects.
   */
  protected static Enumeration getAttributeTypes()
  {
    return hashRegisteredAttributeTypes.keys();
  }
  
  private ValueType _valueType;

  //-----------------------private classes

  private static class ValueTypeRelationship extends ValueType
  {
  	public ValueTypeRelationship()
  	{
  	  super(false);
  	}

    public String getName()
    {
      return "Relationship";
    }

    public String getXsdType()
    {
      return "NMTOKEN";
    }

    /**
     * Accepts only a non-null Instance, or a non-null Instance[] when asArray is true; the array's
     * elements are not inspected.
     */
    public boolean isValidObject(boolean asArray, Object iObject)
    {	
      if 
        (
          (iObject==null) || 
		  ((asArray==true) && (!(iObject instanceof Instance[]))) ||
          ((asArray==false) && (!(iObject instanceof Instance)))
       )
      {
        return false;
      }

      return true;
    }
    
    /**
     * Every conversion returns null, since relationship values are Instance references with no
     * string form here.
     */
    public Object getObjectFromString(String iValue)
    {
      return null;
    }
    
    public Object getObjectFromStrings(String[] iValue)
    {
      return null;
    }
    
    public String getStringFromObject(Object iObject)
    {
      return null;
    }
        
    public String[] getStringsFromObject(Object iObject)
    {
      return null;
    }
  }

  private static class ValueTypeBinaryRelationship extends ValueType
  {
    public ValueTypeBinaryRelationship()
    {
      super(false);
    }

    public String getName()
    {
      return "BinaryRelationship";
    }
	
    public String getXsdType()
    {
      return "hexBinary";
    }

    /**
     * With asArray, a byte[][] passes at once; otherwise any Object[] whose elements are all
     * byte[] passes, and an empty array passes too.
     */
    public boolean isValidObject(boolean asArray, Object iObject)
    {
      if (iObject==null)
      {
        return false;
      }

      if (asArray==true)
      {
        if (iObject instanceof byte[][]) return true;
     
        Class claz=iObject.getClass();
        if (claz.isArray()==false)
        {
          return false;
        }
        // For example, an Object[] holding a byte[2] and then a String returns false at index 1.
        Object[] a=(Object[])iObject;
        for (int i=0; i<a.length; i++)
        {
          if (a[i] instanceof byte[]==false)
          {
            return false;
          }
        }
        return true;
      }

      return (iObject instanceof byte[]);
    }

    public Object getObjectFromString(String iValue)
    {
      return Util.hexa(iValue);
    }
    
    public Object getObjectFromStrings(String[] iValues)
    {
      // Builds an Object[] rather than a byte[][]; isValidObject still accepts it through the
      // element loop.
      Object[] a=new Object[iValues.length];
      for (int i=0; i<a.length; i++)
      {
        a[i]=getObjectFromString(iValues[i]);
      }
      return a;
    }
    
    public String getStringFromObject(Object iObject)
    {
      return Util.hexa((byte[])iObject);
    }
        
    /**
     * Expects an Object[] whose elements are all byte[], as getObjectFromStrings produces.
     */
    public String[] getStringsFromObject(Object iObject)
    {
      Object[] a=(Object[])iObject;
      String[] s=new String[a.length];
      for (int i=0; i<a.length; i++)
      {
        s[i]=getStringFromObject(a[i]);
      }
      return s;
    }
    
    /**
     * Limits count bytes, not hex characters; each array element is checked on its own, so with
     * iMaxLength 3 the pair {byte[2], byte[4]} fails on the second, while a single value of
     * exactly 3 bytes passes.
     */
    public boolean isLengthConstraintVerified(boolean asArray, int iMaxLength, Object iObject)
    {
      if (asArray)
      {
        Object[] a=(Object[])iObject;
        for (int i=0; i<a.length; i++)
        {
          byte[] b=(byte[])a[i];
          if (b.length>iMaxLength)
          {
            return false;
          }
        }
        return true;
      }
      
      byte[] b=(byte[])iObject;
      return b.length<=iMaxLength;
    }
  }
  
}
