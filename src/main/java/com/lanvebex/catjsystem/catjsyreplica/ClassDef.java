package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.binarystream.Streamable;

import java.io.IOException;
import java.io.Writer;

/**
 * Define a class.
**/
public class ClassDef extends Element implements Streamable, IClassDef
{
  /**
   * Returns the Replica to which the ClassDef belongs.
  **/
  public Replica getReplica()
  {
    return _replica;
  }
  
  /**
   * @Internal
  **/  
  protected void setReplica(Replica iReplica)
  {
    _replica=iReplica;
  }
  
  /**
   * Defines a class.
   * The name of the class is also its identifier. This name is translated in the class name of the XML definition 
   * of the repository used for the transfers. So it must be a valid XML identifier.
   */
  protected ClassDef(String iName)
  {
    super.setName(iName);         
  }
  
  /**
   * Defines an extension class.
   * The name of the class is also its identifier. This name is translated in the class name of the XML definition 
   * of the repository used for the transfers. So it must be a valid XML identifier.
   */
  protected ClassDef(String iName, ClassDef iMaster)
  {
    // The name is set before the master check, and a null master throws NullPointerException.
    super.setName(iName);
    // Only one level of extension is allowed: extending an extension is refused.
    if (iMaster.isAnExtension()==true)
    {
      throw new IllegalArgumentException(iName+" cannot be an extension of "+iMaster.getName()+" which is an extension");
    }
    _master=iMaster;
  }

  /**
   * Returns the collection of attribute of this ClassDef.
   **/
  public AttributeDefList getAttributes()
  {
    return _attributeDefList;
  }  
  
  /**
   * Returns the collection of instances for this ClassDef.
   * Initially, this collection is empty. Use the method createInstance() to add instance in it.
  **/
  public InstanceSet getInstances()
  {
    return _instanceSet;
  }
  
  /**
   * Initiliazes a new instance for this ClassDef.
   * After invoking this method, you can setValue of its Instance object with its AttributeDef object that
   * must have been previously declared to the class using AttributeDefList.add().
   */
  public Instance createInstance()
  {
    Instance i=new Instance();
    _instanceSet.add(i);
    return i;
  }
  
  /**
   * Initializes a new instance similar to the one in parameter.
   * <br>
   * This ClassDef must be an extension of that of the parameter.
   * <br>
   * This new Instance object is added to the ClassDef for your convenience. 
  **/
  public Instance createInstance(Instance iInstance)
  {
    if (isAnExtension()==false)
    {
      throw new IllegalArgumentException("ClassDef does not extend any ClassDef");
    }

    // The instance must belong exactly to the master class; a class further up is not accepted.
    if (iInstance.getClassDef()!=getExtendedClassDef())
    {
      throw new IllegalArgumentException(iInstance.getClassDef().getName()+" does not extend any "+getExtendedClassDef().getName());
    }

    Instance i=new Instance(iInstance);
    _instanceSet.add(i);
    return i;
  }  
  
  /**
   * Returns if the ClassDef is an extension of another ClassDef.
   * When this property is true, it means that the receiver ClassDef is an extension of its master ClassDef.
  **/
  public boolean isAnExtension()
  {
    if (_master!=null) return true;
    return false;
  }    

  /**
   * Returns the extended ClassDef object, or null if the receiver ClassDef is not an extension.
  **/
  public ClassDef getExtendedClassDef()
  {
    return _master;
  }  

  public void writeObject(ObjectOutputStream out) throws IOException
  {
    super.writeObject(out);
    // Order must match readObject; the instance set is written inline rather than as an object.
    out.writeObject(_replica);
    out.writeObject(_attributeDefList);
    out.writeObject(_master);
    _instanceSet.writeObject(out);
  }

  public void readObject(ObjectInputStream in) throws IOException
  {
    super.readObject(in);
    _replica=(Replica)in.readObject();
    _attributeDefList=(AttributeDefList)in.readObject();
    _master=(ClassDef)in.readObject();
    // A fresh set bound to this class is made before reading, so its back reference never comes
    // from the stream.
    _instanceSet=new InstanceSet(this);
    _instanceSet.readObject(in);
  }

  protected ClassDef()
  {
  }	

  public String toString()
  {
    return "ClassDef "+super.toString()+" "+_attributeDefList+" "+_instanceSet;
  }

  /**
  * @Internal
  */
  public boolean isEqual(Object o)
  {
    if ((o == null) || (!(o instanceof ClassDef)))
    {
      return false;
    }

    ClassDef c=(ClassDef)o;

    if (!super.isEqual(c))
    {
      return false;
    }

    // Only whether each class extends something is compared, not which master it extends.
    if (isAnExtension()!=c.isAnExtension())
    {
      return false;
    }

    if (!_attributeDefList.isEqual(c._attributeDefList))
    {
      return false;
    }
  
    if (!_instanceSet.isEqual(c._instanceSet))
    {
      return false;
    }

    return true;
  }

  /**
   * With only true this writes the schema type for the class; otherwise it writes the instance
   * data.
   */
  protected void marshall(Writer iWriter, boolean only) throws IOException
  {
	if (only==true)
	{
      iWriter.write("<xs:complexType name=\"");
      iWriter.write(getXmlEncodedName());
      iWriter.write("\" mixed=\"true\">");
	  super.marshall(iWriter);

      iWriter.write("<xs:sequence>");
      _attributeDefList.marshall(iWriter);
      iWriter.write("</xs:sequence>");

      iWriter.write("<xs:attribute name=\"id\" type=\"xs:NMTOKEN\" use=\"optional\" form=\"unqualified\"/>");
      if (isAnExtension()==true)
      {
        // Only extension classes get a ref attribute, which points at the extended instance.
        iWriter.write("<xs:attribute name=\"ref\" type=\"xs:NMTOKEN\" use=\"optional\" form=\"unqualified\"/>");
      }
      iWriter.write("</xs:complexType>");
	}
	else
	{
      _instanceSet.marshall(iWriter);
	}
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
  
  protected ClassDef _master;

  private Replica _replica;
  /**
   * Both collections hold this as owner; AttributeDefList.add relies on that link to find the
   * instances and the replica.
   */
  private AttributeDefList _attributeDefList=new AttributeDefList(this);
  private InstanceSet _instanceSet=new InstanceSet(this);  
  private String _documentation;
}
