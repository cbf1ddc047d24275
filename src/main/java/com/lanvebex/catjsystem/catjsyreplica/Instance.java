/*
 * Holds the attribute values of one object described by a ClassDef, in an array indexed by each
 * attribute's position in the class's attribute list. Each slot has three states: null means never
 * set, the replica's shared null-instance marker means explicitly cleared, and anything else is
 * the value, which getValue returns with the marker mapped back to null. Instances can be joined
 * into a group that shares one member array; the linking constructor builds it, and cloning and
 * XML output walk it. Values come in through validated setValue or the parser's unchecked path and
 * go out through the binary stream methods, toString, isEqual and marshall. setClassDef must run
 * before the accessors are used, because it sizes the value array.
 */
package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.binarystream.Streamable;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents the physical instance of a class definition.
 * This implementation is an Object container.
 */
public class Instance
implements Streamable, IInstance
{
  /**
   * Leaves the class definition and value array null, so setClassDef or readObject must fill them
   * before any value access.
   */
  protected Instance()
  {
  }

  /**
   * Creates a new instance related to an existing instance.
   *
   * @param  parentInstance  the existing instance (possibly already related to others).
   */
  protected Instance(Instance parentInstance)
  {
    // Every member of a group points at the same array, so adding a member means building a new
    // array and handing it to all of them. For example, B = new Instance(A) gives A and B the
    // array [A, B], and a later C = new Instance(B) builds [A, B, C] and assigns it to A, B and C.
    Instance[] newRelatedInstances = null;
    if (parentInstance._relatedInstances == null)
    {
      newRelatedInstances = new Instance[2];
      newRelatedInstances[0] = parentInstance;
      newRelatedInstances[1] = this;
      parentInstance._relatedInstances = newRelatedInstances;
      this._relatedInstances = newRelatedInstances;
    }
    else
    {
      newRelatedInstances = new Instance[parentInstance._relatedInstances.length + 1];
      // Copies the existing members into the first length - 1 slots, leaving the last slot for
      // this new instance.
      System.arraycopy(parentInstance._relatedInstances, 0, newRelatedInstances, 0, newRelatedInstances.length - 1);
      newRelatedInstances[newRelatedInstances.length - 1] = this;
      // Loops over the new array, this included, so no member keeps the old, shorter array.
      for (int i = 0; i < newRelatedInstances.length; ++i)
      {
        newRelatedInstances[i]._relatedInstances = newRelatedInstances;
      }
    }
  }

  /**
   * Allocates one empty slot per attribute of the class, so any values held before are dropped and
   * every slot starts as undefined.
   */
  protected void setClassDef(ClassDef classDef)
  {
    _classDef = classDef;
    _items = new Object[_classDef.getAttributes().getCount()];
  }

  public ClassDef getClassDef()
  {
    return _classDef;
  }

  /**
   * Appends one undefined slot at the end while keeping existing values in place, which keeps the
   * array in step with an attribute list that has grown by one.
   */
  protected void incrementSize()
  {
    Object[] oldItems = _items;
    _items = new Object[oldItems.length + 1];
    System.arraycopy(oldItems, 0, _items, 0, oldItems.length);
  }

  /**
   * Shrinks the array by one and closes the gap. For example, with 4 slots and index 1, slot 0 is
   * copied as is, then nbInst = 4 - 1 - 1 = 2 slots (old 2 and 3) move down to positions 1 and 2.
   */
  protected void removeAt(int index)
  {
    Object[] oldItems = _items;
    _items = new Object[oldItems.length - 1];
    if (index > 0)
    {
      System.arraycopy(oldItems, 0, _items, 0, index);
    }
    int nbInst = oldItems.length - index - 1;
    if (nbInst > 0)
    {
      System.arraycopy(oldItems, index + 1, _items, index, nbInst);
    }
  }

  /**
   * Marks the slot as cleared with the replica's shared marker rather than null, so it still
   * counts as defined. A bad index or a missing array or class definition is swallowed without any
   * effect.
   */
  public void clearValue(int index)
  {
    try
    {
      _items[index] = _classDef.getReplica()._nullInstance;
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
    }
    catch (NullPointerException e)
    {
    }
  }

  /**
   * Looks up the attribute's position in this instance's class; an attribute the class does not
   * hold yields -1 and nothing changes.
   */
  public void clearValue(AttributeDef attribute)
  {
    int index = _classDef.getAttributes().indexOf(attribute);
    if (_items != null && index >= 0)
    {
      _items[index] = _classDef.getReplica()._nullInstance;
    }
  }

  /**
   * Returns null in three cases: the slot was never set, it was cleared, or the index or array is
   * invalid, since both exception types are caught. isDefined and isCleared tell these cases
   * apart.
   */
  public Object getValue(int index)
  {
    Object value = null;
    try
    {
      value = _items[index];
      if (value == _classDef.getReplica()._nullInstance)
      {
        value = null;
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
    }
    catch (NullPointerException e)
    {
    }
    return value;
  }

  /**
   * Same mapping as the index form, but reaches the slot through the attribute's position and
   * returns null when the class does not contain the attribute.
   */
  public Object getValue(AttributeDef attribute)
  {
    Object value = null;
    int index = _classDef.getAttributes().indexOf(attribute);
    if (_items != null && index >= 0)
    {
      value = _items[index];
      if (value == _classDef.getReplica()._nullInstance)
      {
        value = null;
      }
    }
    return value;
  }

  /**
   * True for any slot that holds a value or the cleared marker; false for an unset slot or an
   * invalid index.
   */
  public boolean isDefined(int index)
  {
    boolean defined = false;
    try
    {
      defined = (_items[index] != null);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
    }
    catch (NullPointerException e)
    {
    }
    return defined;
  }

  public boolean isDefined(AttributeDef attribute)
  {
    boolean defined = false;
    int index = _classDef.getAttributes().indexOf(attribute);
    if (_items != null && index >= 0)
    {
      defined = (_items[index] != null);
    }
    return defined;
  }

  /**
   * True only when the slot holds the replica's cleared marker, compared by identity.
   */
  public boolean isCleared(int index)
  {
    boolean cleared = false;
    try
    {
      cleared = (_items[index] == _classDef.getReplica()._nullInstance);
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
    }
    catch (NullPointerException e)
    {
    }
    return cleared;
  }

  public boolean isCleared(AttributeDef attribute)
  {
    boolean cleared = false;
    int index = _classDef.getAttributes().indexOf(attribute);
    if (_items != null && index >= 0)
    {
      cleared = (_items[index] == _classDef.getReplica()._nullInstance);
    }
    return cleared;
  }

  /**
   * Rejects an index with no attribute definition before running the shared validating setter.
   */
  public void setValue(int index, Object value)
  {
    AttributeDef attribute = _classDef.getAttributes().getItem(index);
    if (attribute == null)
    {
      throw new IllegalArgumentException();
    }
    this.setValue(index, attribute, value);
  }

  /**
   * Stores the value directly, with no null, type, length or composition handling, so the caller
   * must supply an object of the form the attribute type expects. A bad index throws here instead
   * of being swallowed.
   */
  protected void setValueFromParser(int index, Object value)
  {
    _items[index] = value;
  }

  /**
   * Resolves the attribute to its position in this class and rejects attributes the class does not
   * contain.
   */
  public void setValue(AttributeDef attribute, Object value)
  {
    int index = _classDef.getAttributes().indexOf(attribute);
    if (index == -1)
    {
      throw new IllegalArgumentException();
    }
    this.setValue(index, attribute, value);
  }

  /**
   * Null is refused, so values can only be removed through clearValue. The value must then pass
   * the attribute type's validity check for single or multiple values, and then its length check.
   */
  protected void setValue(int index, AttributeDef attribute, Object value)
  {
    if (value == null)
    {
      throw new IllegalArgumentException();
    }

    AttributeType type = attribute.getAttributeType();
    boolean multiValuated = attribute.isMultiValuated();
    if (! type.isValidObject(multiValuated, value))
    {
      throw new IllegalArgumentException();
    }

    // A length of -1 means the attribute has no length limit, and the check is skipped.
    int length = attribute.getLength();
    if (length != -1 && ! type.isLengthConstraintVerified(multiValuated, length, value))
    {
      throw new IllegalArgumentException();
    }

    // Composed related instances are owned by this instance, so the stored value is a clone of the
    // given instances and of their groups. Later changes to the caller's objects therefore do not
    // reach this instance.
    if (type == AttributeType.Relationship && attribute.isCompositionMode())
    {
      if (multiValuated)
      {
        // The clones replace the elements inside the array the caller passed in, and that same
        // array object is then stored.
        Instance[] newValue = (Instance[])value;
        for (int v = 0; v < newValue.length; v++)
        {
          Instance relatedInstance = newValue[v];
          relatedInstance = relatedInstance.cloneInstance();
          newValue[v] = relatedInstance;
        }
        _items[index] = value;
      }
      else
      {
        Instance relatedInstance = (Instance)value;
        relatedInstance = relatedInstance.cloneInstance();
        _items[index] = relatedInstance;
      }
    }
    else
    {
      _items[index] = value;
    }
  }

  /**
   * Returns the other members of this instance's group, with this one left out, so the result has
   * one slot fewer than the shared array. For example, in group [A, B, C], B gets [A, C]. An
   * ungrouped instance gets an empty array.
   */
  public Instance[] getRelatedInstances()
  {
    Instance[] result = null;
    if (_relatedInstances == null)
    {
      result = new Instance[0];
    }
    else
    {
      result = new Instance[_relatedInstances.length - 1];
      for (int i = 0, j = 0; i < _relatedInstances.length; ++i)
      {
        if (_relatedInstances[i] != this)
        {
          result[j++] = _relatedInstances[i];
        }
      }
    }
    return result;
  }

  /**
   * Writes the class definition, the slot count, each slot and the group array in that order;
   * readObject reads them back in the same order, so the two must change together.
   */
  public void writeObject(ObjectOutputStream oos)
  throws IOException
  {
    oos.writeObject(_classDef);
    oos.writeInt(_items.length);
    for (int i = 0; i < _items.length; i++)
    {
      oos.writeObject(_items[i]);
    }
    oos.writeObject(_relatedInstances);
  }

  /**
   * Rebuilds the value array from the stored count and replaces the class definition and group
   * array with the decoded ones.
   */
  public void readObject(ObjectInputStream ois)
  throws IOException
  {
    _classDef = (ClassDef)ois.readObject();
    _items = new Object[ois.readInt()];
    for (int i = 0; i < _items.length; i++)
    {
      _items[i] = ois.readObject();
    }
    _relatedInstances = (Instance[])ois.readObject();
  }

  /**
   * Lists only defined attributes as name=value, showing cleared ones as "cleared" and multiple
   * values in parentheses. Instances are labelled by identity hash code. Composed instances are
   * printed in full recursively, while referenced ones show only their label, so reference cycles
   * do not recurse.
   */
  public String toString()
  {
    StringBuffer result = new StringBuffer();
    result.append("Instance").append(System.identityHashCode(this)).append('[');
    boolean firstItem = true;
    AttributeDefList attributes = _classDef.getAttributes();
    Instance[] relInsts = null;
    for (int i = 0; i < attributes.getCount(); i++)
    {
      if (isDefined(i))
      {
        if (! firstItem)
        {
          result.append(", ");
        }
        firstItem = false;
        AttributeDef attribute = attributes.getItem(i);
        result.append(attribute.getName());
        result.append('=');
        if (isCleared(i))
        {
          result.append("cleared");
        }
        else
        {
          AttributeType type = attribute.getAttributeType();
          if (type == AttributeType.Relationship)
          {
            if (attribute.isMultiValuated())
            {
              relInsts = (Instance[])getValue(i);
              result.append('(');
            }
            else
            {
              relInsts = new Instance[] { (Instance)getValue(i) };
            }
            for (int j = 0; j < relInsts.length; j++)
            {
              if (j != 0)
              {
                result.append(", ");
              }
              if (attribute.isCompositionMode())
              {
                result.append(relInsts[j].toString());
              }
              else
              {
                result.append("Instance").append(System.identityHashCode(relInsts[j]));
              }
            }
            if (attribute.isMultiValuated())
            {
              result.append(')');
            }
          }
          else if (type == AttributeType.String)
          {
            String[] sVals = null;
            if (attribute.isMultiValuated())
            {
              sVals = (String[])getValue(i);
              result.append('(');
            }
            else
            {
              sVals = new String[] { (String)getValue(i) };
            }
            for (int j = 0; j < sVals.length; j++)
            {
              if (j != 0)
              {
                result.append(", ");
              }
              result.append(sVals[j]);
            }
            if (attribute.isMultiValuated())
            {
              result.append(')');
            }
          }
          else
          {
            // Types other than relationship and string are turned into text by the attribute type
            // itself.
            String[] sVals = null;
            if (attribute.isMultiValuated())
            {
              sVals = type.getStringsFromObject(getValue(i));
              result.append('(');
            }
            else
            {
              sVals = new String[] { type.getStringFromObject(getValue(i)) };
            }
            for (int j = 0; j < sVals.length; j++)
            {
              if (j != 0)
              {
                result.append(", ");
              }
              result.append(sVals[j]);
            }
            if (attribute.isMultiValuated())
            {
              result.append(')');
            }
          }
        }
      }
    }
    result.append(']');
    return result.toString();
  }

  /**
   * Compares structure and values against another instance, starting with an empty list of
   * instances already visited.
   */
  public boolean isEqual(Object o)
  {
    return this.isEqual(o, new Vector());
  }

  /**
   * Records each instance before comparing it. A cycle or shared instance that comes back is then
   * taken as equal rather than recursing forever.
   */
  private boolean isEqual(Object o, Vector diffCtx)
  {
    if (diffCtx.contains(this))
    {
      // Already compared
      return true;
    }
    diffCtx.addElement(this);

    boolean result = true;
    if (o == null || ! (o instanceof Instance))
    {
      result = false;
    }
    else
    {
      Instance other = (Instance)o;
      // Two instances match only if both or neither have a value array, and arrays of different
      // length never match.
      if (this._items == null && other._items != null
        || this._items != null && other._items == null)
      {
        result = false;
      }
      else if (this._items == null)
      {
        // Neither instance has items
      }
      else if (this._items.length != other._items.length)
      {
        result = false;
      }
      else
      {
        // Attribute definitions are taken from this instance's class only; slots are compared by
        // position, with defined and cleared states first.
        AttributeDefList attributes = _classDef.getAttributes();
        for (int i = 0; i < _items.length && result; i++)
        {
          if (this.isDefined(i) != other.isDefined(i))
          {
            result = false;
          }
          else if (this.isDefined(i))
          {
            if (this.isCleared(i) != other.isCleared(i))
            {
              result = false;
            }
            else if (! this.isCleared(i))
            {
              AttributeDef attribute = attributes.getItem(i);
              AttributeType type = attribute.getAttributeType();
		          // Related instances are compared recursively, in element order for multiple
		          // values, and the shared visited list is passed down.
		          if (type == AttributeType.Relationship)
		          {
                if (attribute.isMultiValuated())
                {
                  Instance[] thisInstances = (Instance[])this._items[i];
                  Instance[] otherInstances = (Instance[])other._items[i];
                  if (thisInstances.length != otherInstances.length)
                  {
                    result = false;
                  }
                  else
                  {
                    for (int j = 0; j < thisInstances.length && result; j++)
                    {
                      result = thisInstances[j].isEqual(otherInstances[j], diffCtx);
                    }
                  }
                }
                else
                {
                  result = ((Instance)this._items[i]).isEqual((Instance)other._items[i], diffCtx);
                }
		          }
		          else
              {
                // Other types are compared by their string forms from the attribute type, not by
                // object equality. Two values that give the same text are therefore equal.
                if (attribute.isMultiValuated())
                {
                  String[] thisValues = type.getStringsFromObject(this._items[i]);
                  String[] otherValues = type.getStringsFromObject(other._items[i]);
                  if (thisValues.length != otherValues.length)
                  {
                    result = false;
                  }
                  else
                  {
                    for (int j = 0; j < thisValues.length && result; j++)
                    {
                      if (! thisValues[j].equals(otherValues[j]))
                      {
                        result = false;
                      }
                    }
                  }
                }
                else
                {
                  if (! type.getStringFromObject(this._items[i]).equals(type.getStringFromObject(other._items[i])))
		              {
                    result = false;
		              }
                }
		          }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Writes one XML element per defined slot, named by the attribute's encoded name, with no
   * wrapping element for this instance. Unset slots are skipped, and cleared slots become a
   * self-closing element with xsi:nil="true".
   */
  protected void marshall(Writer writer)
  throws IOException
  {
    AttributeDefList attributes = _classDef.getAttributes();
    for (int i = 0; i < attributes.getCount(); i++)
    {
      if (_items[i] != null)
      {
        AttributeDef attribute = attributes.getItem(i);
        String tagName = attribute.getXmlEncodedName();
        if (_items[i] == _classDef.getReplica()._nullInstance)
        {
          writer.write('<');
          writer.write(tagName);
          writer.write(" xsi:nil=\"true\"/>");
        }
        else
        {
          String startTag = new StringBuffer().append('<').append(tagName).append('>').toString();
          String endTag = new StringBuffer().append("</").append(tagName).append('>').toString();
          AttributeType type = attribute.getAttributeType();
          if (type == AttributeType.Relationship)
          {
            // Referenced instances are written as "i" plus their identifier from the classes'
            // reference table. That table must already hold an entry for each referenced instance
            // before marshalling.
            Hashtable refInstances = _classDef.getReplica().getClasses()._refInstances;
            if (! attribute.isCompositionMode())
            {
              if (attribute.isMultiValuated())
              {
                Instance[] relatedInstances = (Instance[])_items[i];
                for (int j = 0; j < relatedInstances.length; j++)
                {
                  writer.write(startTag);
                  writer.write('i');
                  writer.write((String)refInstances.get(relatedInstances[j]));
                  writer.write(endTag);
                }
              }
              else
              {
                Instance relatedInstance = (Instance)_items[i];
                writer.write(startTag);
                writer.write('i');
                writer.write((String)refInstances.get(relatedInstance));
                writer.write(endTag);
              }
            }
            else
            {
              // Composed instances are written inline inside the attribute element, together with
              // their group if they have one.
              if (attribute.isMultiValuated())
              {
                Instance[] relatedInstances = (Instance[])_items[i];
                for (int j = 0; j < relatedInstances.length; j++)
                {
                  writer.write(startTag);
                  relatedInstances[j].marshallComposition(writer);
                  writer.write(endTag);
                }
              }
              else
              {
                Instance relatedInstance = (Instance)_items[i];
                writer.write(startTag);
                relatedInstance.marshallComposition(writer);
                writer.write(endTag);
              }
            }
          }
          else
          {
            if (attribute.isMultiValuated())
            {
              String[] value = type.getStringsFromObject(_items[i]);
              // Strings are encoded with Util.encodeValue, and an empty string becomes a
              // self-closing element. Other types are written as their raw string form.
              if (type == AttributeType.String)
              {
                for (int j = 0; j < value.length; j++)
                {
                  if (value[j].length() == 0)
                  {
                    writer.write('<');
                    writer.write(tagName);
                    writer.write("/>");
                  }
                  else
                  {
                    writer.write(startTag);
                    writer.write(Util.encodeValue(value[j]));
                    writer.write(endTag);
                  }
                }
              }
              else
              {
                for (int j = 0; j < value.length; j++)
                {
                  writer.write(startTag);
                  writer.write(value[j]);
                  writer.write(endTag);
                }
              }
            }
            else
            {
              String value = type.getStringFromObject(_items[i]);
              if (type == AttributeType.String)
              {
                if (value.length() == 0)
                {
                  writer.write('<');
                  writer.write(tagName);
                  writer.write("/>");
                }
                else
                {
                  writer.write(startTag);
                  writer.write(Util.encodeValue(value));
                  writer.write(endTag);
                }
              }
              else
              {
                writer.write(startTag);
                writer.write(value);
                writer.write(endTag);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Without a group, writes the instance inside an element named after its class. With a group,
   * writes every member as a sibling element that carries its own id and a ref list of the other
   * members' ids.
   */
  private void marshallComposition(Writer writer)
  throws IOException
  {
    if (_relatedInstances == null)
    {
      ClassDef classDef = this._classDef;
      String tagName = classDef.getXmlEncodedName();
      writer.write('<');
      writer.write(tagName);
      writer.write('>');
      marshall(writer);
      writer.write("</");
      writer.write(tagName);
      writer.write('>');
    }
    else
    {
      Hashtable refInstances = _classDef.getReplica().getClasses()._refInstances;
      // Set this instance as the first one (the entry point of the composition)
      Instance[] relInsts = new Instance[_relatedInstances.length];
      relInsts[0] = this;
      for (int i = 1, j = 0; j < _relatedInstances.length; j++)
      {
        if (_relatedInstances[j] != this)
        {
          relInsts[i++] = _relatedInstances[j];
        }
      }
      for (int i = 0; i < relInsts.length; ++i)
      {
        Instance inst = relInsts[i];
        ClassDef classDef = inst._classDef;
        String tagName = classDef.getXmlEncodedName();
        String refInst = (String)refInstances.get(inst);
		    writer.write('<');
			  writer.write(tagName);
        writer.write(' ');
		    writer.write("id=\"");
			  writer.write('i');
			  writer.write(refInst);
        writer.write('"');
		    writer.write(' ');
		    writer.write("ref=\"");
		    boolean firstRef = true;
        // The ref attribute lists every other member of the group, separated by spaces, each as
        // "i" plus its identifier from the reference table.
        for (int k = 0; k < relInsts.length; ++k)
        {
          if (relInsts[k] != inst)
          {
            if (! firstRef)
            {
              writer.write(' ');
            }
            firstRef = false;
            writer.write('i');
            writer.write((String)refInstances.get(relInsts[k]));
          }
        }
        writer.write('"');
			  writer.write('>');
			  inst.marshall(writer);
			  writer.write("</");
			  writer.write(tagName);
			  writer.write('>');
		  }
    }
  }

  /**
   * Clones every member of this instance's group, gives the clones one new shared array in the
   * same order, and returns the clone that sits at this instance's position. An ungrouped instance
   * is cloned alone.
   */
  private Instance cloneInstance()
  {
    Instance result = null;
    Instance[] relInsts = _relatedInstances;
    if (relInsts == null)
    {
      result = this.cloneSingleInstance();
    }
    else
    {
      Instance[] clonedInstances = new Instance[relInsts.length];
      int indexOfThisClone = -1;
      for (int i = 0; i < relInsts.length; i++)
      {
        if (relInsts[i] == this)
        {
          indexOfThisClone = i;
        }
        clonedInstances[i] = relInsts[i].cloneSingleInstance();
        clonedInstances[i]._relatedInstances = clonedInstances;
      }
      result = clonedInstances[indexOfThisClone];
    }
    return result;
  }

  /**
   * Copies the slot values through a binary write and read of the array, which produces new value
   * objects. Cleared markers and relationship values are set aside before the copy so that the
   * copy does not touch them.
   */
  private Instance cloneSingleInstance()
  {
    Instance result = new Instance();
    result._classDef = this._classDef;
    if (_items != null)
    {
      int lgth = _items.length;
      Object[] tmp = new Object[lgth];
      AttributeDefList attributes = _classDef.getAttributes();
      NullInstance nullInstance = _classDef.getReplica()._nullInstance;
      for (int i = 0; i < lgth; i++)
      {
        // Set-aside values are kept in tmp at the same index and nulled in this instance's array
        // for the duration of the copy.
        if (_items[i] != null)
        {
          if (_items[i] == nullInstance)
          {
            tmp[i] = _items[i];
            _items[i] = null;
          }
          else
          {
            AttributeDef attribute = attributes.getItem(i);
            AttributeType type = attribute.getAttributeType();
            if (type == AttributeType.Relationship)
            {
              tmp[i] = _items[i];
              _items[i] = null;
            }
          }
        }
      }
      try
      {
        // The round trip through a byte buffer gives the clone its own value array, separate from
        // this instance's array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos, false);
        oos.writeObject(this._items);
        oos.finish();
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()), false);
        result._items = (Object[])ois.readObject();
        ois.finish();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      for (int i = 0; i < lgth; i++)
      {
        if (tmp[i] != null)
        {
          // Restores the original value, including the cleared marker, into this instance. The
          // marker is also put into the clone by this loop.
          _items[i] = tmp[i];
          result._items[i] = tmp[i];
          // Composed related instances are cloned with their own groups, while referenced
          // instances are shared between this instance and the clone.
          if (this._items[i] != nullInstance)
          {
            AttributeDef attribute = attributes.getItem(i);
            if (attribute.isCompositionMode())
            {
              Instance[] instances = null;
              if (attribute.isMultiValuated())
              {
                instances = (Instance[])this._items[i];
              }
              else
              {
                instances = new Instance[] { (Instance)this._items[i] };
              }
              Instance[] clonedInstances = new Instance[instances.length];
              for (int j = 0; j < instances.length; j++)
              {
                clonedInstances[j] = instances[j].cloneInstance();
              }
              if (attribute.isMultiValuated())
              {
                result._items[i] = clonedInstances;
              }
              else
              {
                result._items[i] = clonedInstances[0];
              }
            }
            else
            {
              result._items[i] = _items[i];
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * One slot per attribute of the class, holding null when undefined, the replica's cleared
   * marker, or the value.
   */
  private Object[] _items = null;

  private ClassDef _classDef = null;

  /**
   * Shared by every member of a group and includes this instance itself; null when the instance
   * belongs to no group.
   */
  protected Instance[] _relatedInstances = null;
}
