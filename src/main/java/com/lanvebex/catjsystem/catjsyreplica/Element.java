package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.binarystream.Streamable;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.io.IOException;
import java.io.Writer;

/**
 * This entity represents elements which make up the 
 * <code>Replica</code>, <code>ClassDef</code>, and 
 * <code>AttributeDef</code>.
 * <p>
 * Elements encapsulate name and properties.
 */
public class Element implements Streamable,IElement
{
  //=================
  // Member variables
  //=================

  /** 
   * Name of the element.
   */
  private String		_name;

  /** 
   * Name of the element in XML safe representation.
   * @see com.lanvebex.catjsystem.catjsyxmlparser.Util
   */
  private String		_xmlEncodedName;

  /** 
   * Array of properties.
   */
  private Property[]	_properties = new Property[0];

 //==============================================================================================
 //==============================================================================================
 //==============================================================================================

//----------------------------------------------------------------------------------------------
// 							PUBLIC METHODS
//----------------------------------------------------------------------------------------------

  //=========================================================================================
  //=========================================================================================

  /**
   * Returns the name of the element.
   *
   * @return the name of the element
   */
  public String getName()
  {
    return _name;
  }

  //=========================================================================================
  //=========================================================================================

  /**
   * Sets the name of the element. The string input is expected
   * to be a standard string.
   *
   * @param name name to set for the element
   */
  public void setName(String name)
  {
    _name = name;
    // The cached encoded name is dropped so that getXmlEncodedName recomputes it from the new
    // name.
    _xmlEncodedName = null;
  }

  //=========================================================================================
  //=========================================================================================

  /**
   * Gets an <i>XML</i> safe representation of the name.
   * @see com.lanvebex.catjsystem.catjsyxmlparser.Util#encodeName
   */
  protected String getXmlEncodedName()
  {
    // The encoding is computed lazily and cached. A null name gives null, and nothing is cached.
    if (_xmlEncodedName == null && _name != null)
      _xmlEncodedName = Util.encodeName(_name);
    return _xmlEncodedName;
  }

  //=========================================================================================
  //=========================================================================================

  /**
   * Sets the name of the element.
   * The string input is expected to be XML safe.
   * @see com.lanvebex.catjsystem.catjsyxmlparser.Util#decodeName 
   */
  protected void setNameFromXml(String xmlEncodedName)
  {
    // Both forms are kept so the XML spelling read from input is returned as is, without
    // re-encoding.
    _xmlEncodedName = xmlEncodedName;
    _name = Util.decodeName(xmlEncodedName);
  }

  //=========================================================================================
  //=========================================================================================

  /**
   * Gets the list of properties for the element.
   *
   * @return the properties associated to the element
   */
  public Property[] getProperties()
  {
    // The internal array itself is returned, so a caller that changes it also changes this
    // element.
    return _properties;
  }

  //=========================================================================================
  //=========================================================================================

  /**
   * Clears all properties from the element.
   */
  public void clearProperties()
  {
    _properties = new Property[0];
  }

  //=========================================================================================
  //=========================================================================================

  /**
   * Adds a property to the element.
   *
   * @param property property to add to the element
   */
  public void addProperty(Property property)
  {
    // Check if a property with the same name already exists
    for (int i = 0; i < _properties.length; i++)
    {
      // Names are compared exactly. A duplicate raises IllegalArgumentException before anything is
      // changed, and a property with a null name raises NullPointerException here.
      if (_properties[i].getPropertyName().equals(property.getPropertyName()))
        throw new IllegalArgumentException("Already have a Property with the same name " + property.getPropertyName());
    }
    Property[] oldProperties = _properties;
    _properties = new Property[oldProperties.length + 1];

    // Insert property so that the array is sorted on name
    int index = 0;
    String name = property.getPropertyName();
    boolean inserted = false;
    for (int i = 0; i < oldProperties.length; i++)
    {
      // The first existing name that is greater or equal gets the new property in front of it,
      // which keeps the array sorted by name. For names "a", "c", adding "b" gives "a", "b", "c".
      if (!inserted && oldProperties[i].getPropertyName().compareTo(name) >= 0)
      {
        _properties[index++] = property;
        _properties[index++] = oldProperties[i];
        inserted = true;
      }
      else
      {
        _properties[index++] = oldProperties[i];
      }
    }
    // If no slot was filled during the loop, the new name sorts last and goes into the final free
    // slot.
    if (index < _properties.length)
    {
      _properties[index] = property;
    }
  }

  //=========================================================================================
  //=========================================================================================

//----------------------------------------------------------------------------------------------
// 				STREAMABLE INTERFACE
//----------------------------------------------------------------------------------------------

  public void readObject(ObjectInputStream ois)
                    throws IOException
  {
    _name = (String)ois.readObject();
    // Only the plain name is streamed, so the encoded form is cleared and rebuilt on demand.
    _xmlEncodedName = null;
    // The count written by writeObject sets the array size, so the two methods must keep the same
    // field order.
    _properties = new Property[ois.readInt()];
    for (int i = 0; i < _properties.length; i++)
      _properties[i] = (Property)ois.readObject();
  }

  //=========================================================================================
  //=========================================================================================

  public void writeObject(ObjectOutputStream oos)
                   throws IOException
  {
    oos.writeObject(_name);
    oos.writeInt(_properties.length);
    for (int i = 0; i < _properties.length; i++)
      oos.writeObject(_properties[i]);
  }

 //==============================================================================================
 //==============================================================================================
 //==============================================================================================

//----------------------------------------------------------------------------------------------
// 							PROTECTED METHODS
//----------------------------------------------------------------------------------------------

//----------------------------------------------------------------------------------------------
// 							FOR SERIALIZATION
//----------------------------------------------------------------------------------------------

  protected Element()
  {
  }

  //=========================================================================================
  //=========================================================================================

//----------------------------------------------------------------------------------------------
// 							TESTING METHODS
//----------------------------------------------------------------------------------------------

  /**
   * Returns a readable string describing this object.
   *
   * @return a string representing this object
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("Name=\"").append(_name).append("\" Properties=[");
    for (int i = 0; i < _properties.length; i++)
    {
      buffer.append(_properties[i]);
      if (i != _properties.length - 1)
        buffer.append(" ,");
    }
    buffer.append("]");
    return buffer.toString();
  }

  //=========================================================================================
  //=========================================================================================

 //----------------------------------------------------------------------------------------------
 // 				FOR MARSHALING THE REPLICA
 //----------------------------------------------------------------------------------------------
 
 /**
  * Marshalls the properties of the <code>Element</code> as an XSD annotation.
  * @param w the writer where to write data.
  *
  * @throws IOException if an error occurs when writing to the <code>Writer</code>
  */

 protected void marshall(Writer w) throws IOException
 {
 
   // An element with no properties writes no annotation at all.
   if (_properties.length > 0)
   {
     w.write("<xs:annotation>");
     w.write("<xs:appinfo>");

     // Marshall the properties
     for(int i = 0; i < _properties.length; i++)
     {
       _properties[i].marshall(w);
     }
     w.write("</xs:appinfo>");
     w.write("</xs:annotation>");

   }
 }

 //=========================================================================================
 //=========================================================================================

//----------------------------------------------------------------------------------------------
// 					TESTING METHODS
//----------------------------------------------------------------------------------------------

  /**
   * Tests for the equality of this object against the object received as a parameter.
   * 
   * @param object object to test for the equality
   * @return true if <i>this</i> is identical to the object received as a parameter, false otherwise
   */
  public boolean isEqual(Object object)
  {
    if (object == null || !(object instanceof Element))
      return false;

    Element element = (Element) object;

    // name
    if (!_name.equals(element._name))
      return false;
	
    // Array of properties ?
    if (_properties.length != element._properties.length)
      return false;
    // Properties are compared position by position. Because addProperty keeps them sorted, two
    // elements with the same properties line up at the same positions.
    for (int i = 0; i < _properties.length; i++)
    {
      if (!_properties[i].isEqual(element._properties[i]))
        return false;
    }

    return true;
  }

}
