package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.binarystream.Streamable;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Define the AttributeDef of a ClassDef.
**/
public class AttributeDefList implements Streamable, IAttributeDefList
{
  /**
   * Returns the AttributeDef referenced with index iIndex. The index is the value used to retrieve the item. So
   * the first item always returns index 0.
  **/
  public AttributeDef getItem(int iIndex)
  {
    return (AttributeDef)_items.elementAt(iIndex);
  }

  /**
   * Adds the AttributeDef specified in argument in the list.
  **/
  public void add(AttributeDef iAttributeDef)
  {
    // Null and duplicate entries are rejected; duplicates are found with equals, so by identity
    // unless AttributeDef overrides it.
    if (iAttributeDef==null)
    {
      throw new IllegalArgumentException();
    }

    if (_items.indexOf(iAttributeDef,0)!=-1)
    {
      throw new IllegalArgumentException();
    }

    _items.addElement(iAttributeDef);
    iAttributeDef.setClassDef(_classDef);
    // Each instance in the class gets one more value slot, keeping instance slots aligned with
    // list indexes; skipping this breaks index-based value lookup.
    _classDef.getInstances().incrementSize();

    Replica r=_classDef.getReplica();
    // Any change to the attribute list drops the replica's cached runtime view so it is rebuilt.
    if (r!=null) r.clearRuntimeViewReference();
  }

  /**
   * @Internal
   * Retrieves the index of the object iAttributeDef in this collection.
  **/
  public int indexOf(AttributeDef iAttributeDef) 
  {
    return _items.indexOf(iAttributeDef,0);
  }

  /**
   * Removes the AttributeDef specified in argument from the list.
  **/
  public void remove(AttributeDef iAttributeDef)
  {
    int index=indexOf(iAttributeDef);
    if (index!=-1) remove(index);
  }

  /**
   * Removes the AttributeDef at the specified position from the list. 
   * @param iIndex is the index of elements to remove.
  **/
  public void remove(int iIndex)
  {
    // Out-of-range indexes are ignored silently instead of throwing.
    if ((iIndex<0) || (iIndex>=_items.size()))
    {
      return;
    }

    _items.removeElementAt(iIndex);
    // Removes the matching value slot in every instance at the same index, keeping slots aligned
    // with attributes.
    _classDef.getInstances().removeAt(iIndex);

    Replica r=_classDef.getReplica();
    if (r!=null) r.clearRuntimeViewReference();
  }

  /*
   * Returns the number of elements of the list.
  */
  public int getCount()
  {
    return _items.size();
  }

  /**
  * @Internal
  */
  protected ClassDef getClassDef()
  {
    return _classDef;
  }

  public void writeObject(ObjectOutputStream out) throws IOException
  {
    out.writeObject(_classDef);
    out.writeObject(_items);
  }

  public void readObject(ObjectInputStream in) throws IOException
  {
    _classDef=(ClassDef)in.readObject();
    // Items are read as stored; their ClassDef links come from each AttributeDef's own stream, not
    // from setClassDef.
    _items= (Vector)in.readObject();
  }

  protected AttributeDefList()
  {
  }

  /**
  * @Internal
  */
  protected AttributeDefList(ClassDef iClassDef)
  {
    _classDef=iClassDef;
  }

  /**
  * @Internal
  */
  protected void marshall(Writer iWriter) throws IOException
  {
    Enumeration e=_items.elements();
    while (e.hasMoreElements())
    {
      AttributeDef n=(AttributeDef)e.nextElement();
      n.marshall(iWriter);
    }
  }

  public String toString()
  {
    StringBuffer b=new StringBuffer();

    b.append("AttributeDefs=");
    b.append(_items);

    return b.toString();
  }

  /**
  * @Internal
  */
  public boolean isEqual(Object o)
  {
    if ((o==null) || (!(o instanceof AttributeDefList)))
    {
      return false;
    }

    AttributeDefList a=(AttributeDefList)o;
    
    Object o1;
    Object o2;
    AttributeDef a1;
    AttributeDef a2;

    // compare both lists element by element
    if (_items.size()!=a._items.size()) return false;
    for (int i=0; i<_items.size(); i++)
    {
      o1=_items.elementAt(i);
      a1=(AttributeDef)o1;
      o2=a._items.elementAt(i);
      a2=(AttributeDef)o2;
      if (!a1.isEqual(a2))
      {
      	return false;
      }
    }

    return true;
  }

  private Vector _items=new Vector();
  private ClassDef _classDef;
}
