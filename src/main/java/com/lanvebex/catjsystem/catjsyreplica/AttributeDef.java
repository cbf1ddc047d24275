package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.binarystream.Streamable;

import java.io.IOException;
import java.io.Writer;

/**
 * Define an attribute on a class.
 * please keep following order when using Replica API
 * - Create the replica object
 * - Create and add ClassDef
 * - Create and add AttributeDef
 * - Set other AttributeDef properties (length)
**/

public class AttributeDef extends Element implements Streamable, IAttributeDef
{
  /**
   * Return the attribute type.
   * An AttributeType is one of the following: AttributeType.Integer, AttributeType.Double,
   * AttributeType.Date, AttributeType.Boolean, AttributeType.Binary, AttributeType.Relationship,
   * AttributeType.Short, AttributeType.Long, AttributeType.Float, AttributeType.String,
   * AttributeType.BinaryRelationship
   **/
  public AttributeType getAttributeType()
  {
    return _attributeType;
  }

  /**
   * Returns the ClassDef to which this AttributeDef belongs. 
   * It has been set with method ClassDef::getAttributes().add().
   **/
  public ClassDef getClassDef()
  {
    return _classDef;
  }

  /**
   * Gets the maximum length the value of the AttributeDef can contain.
   * In order to set one, use method setLength() 
   * @return -1 if none has been set, or the maximum length otherwise.
  **/
  public int getLength() 
  {
    return _length;
  }

  /**
   * Sets the maximum length the value of the AttributeDef can contain. 
   *
   * @param iLength is the maximum length. -1 means no limit.
  **/
  public void setLength(int iLength)
  {
    _length=iLength;
  }

  /**
   * Can this attribute have multiple values defined ?
   **/
  public boolean isMultiValuated()
  {
    return _multiValuated;
  }

  /**
   * Sets whether this attribute can be multiValuated.
   * @param iMultiValuated is true is multiValuated
  **/
  public void setMultiValuation(boolean iMultiValuated)
  {
    _multiValuated=iMultiValuated;
  }

  /**
  * @Internal
   * Used in the context of the attribute is AttributeType.Relationship.
  **/
  public void setCompositionMode(boolean iCompositionMode)
  {
    _compositionMode=iCompositionMode;
  }

  /**
   * Returns the composition state of the AttributeDef. This information is only valid in the Relationship
   * case.
  **/
  public boolean isCompositionMode()
  {
    return _compositionMode;
  }

  public void writeObject(ObjectOutputStream out) throws IOException
  {
    super.writeObject(out);
    // The type is written as its XSD name, not the object, so readObject can map it back to the
    // shared registered AttributeType instance and identity comparisons keep working.
    out.writeObject(_attributeType.getXsdType());
    out.writeObject(_classDef);
    // Field order here must match readObject exactly; the stream carries no field names.
    out.writeInt(_length);
    out.writeBoolean(_multiValuated);
    out.writeBoolean(_compositionMode);
  }

  public void readObject(ObjectInputStream in) throws IOException
  {
    super.readObject(in);
    String xsdType=(String)in.readObject();
    // Yields null if the name was never registered, and later calls such as toString would then
    // fail on the null type.
    _attributeType=AttributeType.getAttributeTypeFromXsd(xsdType);
    _classDef=(ClassDef)in.readObject();
    _length=in.readInt();
    _multiValuated=in.readBoolean();
    _compositionMode=in.readBoolean();
  }

  protected AttributeDef()
  {
  }

  /**
  * @Internal
  */
  public AttributeDef(String iName, AttributeType iAttributeType)
  {
    if (iAttributeType==null)
    {
      throw new IllegalArgumentException("AttributeType may not be null");
    }

    _attributeType=iAttributeType;
    // The type check comes first so a null type fails before the name is set.
    super.setName(iName);
  }

  public String toString()
  {
    StringBuffer b=new StringBuffer();

    b.append("AttributeDef ");
    b.append(super.toString());
    b.append(" Type=");
    b.append(_attributeType.getName());
    // -1 is the no-limit marker, so only a real limit is printed.
    if (_length!=-1)
    {
      b.append(" MaxLength=");
      b.append(_length);
    }
    b.append(" MultiValuated=");
    b.append(_multiValuated);
    if (_attributeType==AttributeType.Relationship)
    {
      b.append(" CompositionMode=");
      b.append(_compositionMode);
    }

    return b.toString();
  }

  /**
   * Writes one XSD element declaration; nillable and minOccurs 0 make every attribute optional in
   * instance documents.
   */
  protected void marshall(Writer iWriter) throws IOException
  {
    iWriter.write("<xs:element name=\"");
    iWriter.write(getXmlEncodedName());
    iWriter.write("\" form=\"unqualified\" nillable=\"true\" minOccurs=\"0\"");
    if (_multiValuated==true)
    {
      iWriter.write(" maxOccurs=\"unbounded\"");
    }
    // Composition takes priority over a length limit: a composed relationship accepts any nested
    // content and its length is never written.
    if ((_attributeType==AttributeType.Relationship) && (_compositionMode==true))
    {
      iWriter.write(">");
      super.marshall(iWriter);
      iWriter.write("<xs:complexType>");
      iWriter.write("<xs:choice>");
      iWriter.write("<xs:any processContents=\"lax\"/>");
      iWriter.write("</xs:choice>");
      iWriter.write("</xs:complexType>");
      iWriter.write("</xs:element>");
    }
    else if (_length!=-1)
    {
      iWriter.write(">");
      super.marshall(iWriter);
      iWriter.write("<xs:simpleType>");
      iWriter.write("<xs:restriction base=\"xs:");
      iWriter.write(_attributeType.getXsdType());
      iWriter.write("\">");
      iWriter.write("<xs:maxLength value=\"");
      iWriter.write(String.valueOf(_length));
      iWriter.write("\"/>");
      iWriter.write("</xs:restriction>");
      iWriter.write("</xs:simpleType>");
      iWriter.write("</xs:element>");
    }
	else
	{
      // Without composition or a length limit the type goes inline as an attribute; the element is
      // self-closed when there are no properties to nest.
      iWriter.write(" type=\"xs:");
      iWriter.write(_attributeType.getXsdType());
      iWriter.write("\"");
	  if (getProperties().length==0)
	  {
        iWriter.write("/>");
	    return;
	  }
      iWriter.write(">");
	  super.marshall(iWriter);
      iWriter.write("</xs:element>");
	}
  }

  /**
  * @Internal
  */
  protected void setClassDef(ClassDef iClassDef)
  {
    _classDef=iClassDef;
  }

  /**
  * @Internal
  */
  public boolean isEqual(Object o)
  {
    if ((o == null) || (!(o instanceof AttributeDef)))
    {
      return false;
    }

    AttributeDef a=(AttributeDef)o;

    // The owning ClassDef is not compared, so equal definitions from different classes compare
    // equal.
    if (!super.isEqual(a))
    {
      return false;
    }
	
    // Identity comparison is enough because each type is a single registered instance.
    if (_attributeType!=a._attributeType)
    {
      return false;
    }

    if (_length!=a._length)
    {
      return false;
    }

    if (_multiValuated!=a._multiValuated)
    {
      return false;
    }

    if (_compositionMode!=a._compositionMode)
    {
      return false;
    }

    return true;
  }

  /**
  * @Internal
  */
  protected void setDocumentation(String iDocumentation)
  {
    _documentation=iDocumentation;
  }

  public String getDocumentation()
  {
    return _documentation;
  }

  private AttributeType _attributeType;
  private ClassDef _classDef;
  private int _length=-1;
  private boolean _multiValuated;
  private boolean _compositionMode;
  private String _documentation;
}
