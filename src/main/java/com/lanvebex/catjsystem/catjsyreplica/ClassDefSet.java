package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.binarystream.Streamable;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This entity represents the container class for <code>ClassDef</code>.
 * <p>
 */
public class ClassDefSet implements Streamable,IClassDefSet
{
  //=================
  // Member variables
  //=================

  /** 
   * Collection of classDefs.
   */
  private Vector	_classDefs = new Vector();

  /** 
   * Replica root the replica
   */
  private Replica	_replica;

 //Used for generating Xml and XSD
 // Used to keep a reference number with each instance across classes
 protected transient Hashtable _refInstances;

  //==============================================================================================
  //==============================================================================================
  //==============================================================================================

//----------------------------------------------------------------------------------------------
// 						CONSTRUCTORS
//----------------------------------------------------------------------------------------------

  /**
   * Creates a ClassDefSet associated with its replica root.
   */
  protected ClassDefSet(Replica replica)
  {
    this._replica = replica;
  }

  //==============================================================================================
  //==============================================================================================
  //==============================================================================================

//----------------------------------------------------------------------------------------------
// 						PUBLIC METHODS
//----------------------------------------------------------------------------------------------

  //=========================================================================================
  //=========================================================================================

  public int getCount()
  {
    return _classDefs.size();
  }

  //=========================================================================================
  //=========================================================================================

  public ClassDef getItem(int index)
  {
    return (ClassDef) _classDefs.elementAt(index);
  }

  //=========================================================================================
  //=========================================================================================

  public ClassDef getItem(String name)
  {
    ClassDef classDef;

    Enumeration enumeration = _classDefs.elements();
    while (enumeration.hasMoreElements())
    {
      classDef = (ClassDef) enumeration.nextElement();
      if (classDef.getName().equals(name))
        return classDef;
    }
    return null;
  }

  //=========================================================================================
  //=========================================================================================

  /**
   * Adds the <code>ClassDef</code> received as a parameter in the collection.
   *
   * @param classDef class to add in the ClassDefSet
   */
  protected void add(ClassDef classDef)
  {
    if (classDef == null)
      throw new IllegalArgumentException();

    // A name already present makes this a silent no-op: the existing entry is kept, the new one is
    // not attached to the replica and no runtime view reference is cleared.
    String name = classDef.getName();
    if (getItem(name) != null)
    {
      return;
    }
    
    classDef.setReplica(_replica);

    // Insert class so that the collection is sorted on name
    for (int i = 0 ; i < _classDefs.size(); i++)
    {
      ClassDef current = (ClassDef) _classDefs.elementAt(i);

      // Inserting before the first name that is greater or equal keeps the vector sorted by
      // String.compareTo, so for names "A", "C" adding "B" lands at index 1. Duplicates never
      // reach this point.
      if (current.getName().compareTo(name) >= 0)
      {
        _classDefs.insertElementAt(classDef, i);
        // The early return skips the clear at the end of the method, so the clear has to be
        // repeated on this path.
        _replica.clearRuntimeViewReference();
        return;
      }
    }
    // Reached when the vector is empty or every existing name sorts before the new one.
    _classDefs.addElement(classDef);
    
    // Clear the virtual structure callbacks since a new ClassDef has been created
    _replica.clearRuntimeViewReference();
  }

  //=========================================================================================
  //=========================================================================================

  public boolean includes(String name)
  {
    return (indexOf(name) != -1);
  }

  //=========================================================================================
  //=========================================================================================

  public boolean includes(ClassDef classDef)
  {
    return (indexOf(classDef) != -1);
  }

  //=========================================================================================
  //=========================================================================================

  public int indexOf(ClassDef classDef)
  {
    return _classDefs.indexOf(classDef, 0);
  }

  //=========================================================================================
  //=========================================================================================

  public int indexOf(String name)
  {
    if (name == null)
      return -1;
      
    for (int i = 0; i < _classDefs.size(); i++)
    {
      ClassDef classDef = (ClassDef) _classDefs.elementAt(i);
      if (classDef.getName().equals(name))
        return i;
    }
    return -1;
  }

  //=========================================================================================
  //=========================================================================================

  /**
   * If the class definition received as a parameter is found in the collection,
   * it and all of its dependent classes (those that extend it) are
   * removed.
   *
   * @param classDef class to remove from the ClassDefSet
   */
  public void remove(ClassDef classDef)
  {
    int index = indexOf(classDef);
    if (index != -1)
      remove(index);
  }

  //=========================================================================================
  //=========================================================================================

  /**
   * If the class definition having the specified name is found in the collection,
   * it and all of its dependent classes (those that extend it) are
   * removed.
   *
   * @param className name of the class to remove from the ClassDefSet
   */
  public void remove(String className)
  {
    int index = indexOf(className);
    if (index != -1)
      remove(index);
  }

  //=========================================================================================
  //=========================================================================================
  
  /**
   * The class definition at the specified index, and all of its 
   * dependent classes (those that extend it) are removed.
   *
   * @param index index of the class to remove
   */
  public void remove(int index)
  {
    // An out-of-range index is ignored rather than raising an exception, and no runtime view
    // reference is cleared in that case.
    if (index < 0 || index >= _classDefs.size())
      return;

    // Dependents are gathered before the removal so that the scan sees the full vector. Only
    // direct extensions are found here; deeper levels are reached through the recursive remove of
    // each dependent.
    ClassDef classDef = (ClassDef) _classDefs.elementAt(index);

    // If there are any extensions/dependents of this class
    // collect them for deletion
    Vector dependents = null;
    Enumeration enumeration = _classDefs.elements();
    while (enumeration.hasMoreElements())
    {
      ClassDef dependent = (ClassDef)enumeration.nextElement();
      if (dependent != classDef)
      {
        if (dependent.getExtendedClassDef() == classDef)
        {
          // Add the dependent to the dependents to be deleted
          if (dependents == null)
            dependents = new Vector();
            
          dependents.addElement(dependent);
        }
      }
    }

    // Delete the class
    _classDefs.removeElementAt(index);

    // Delete the dependents
    if (dependents != null)
    {
      enumeration = dependents.elements();
      while (enumeration.hasMoreElements())
      {
        ClassDef dependent = (ClassDef)enumeration.nextElement();
        // Each dependent is removed by identity, which repeats the dependent scan for it, so whole
        // chains of extensions go. A dependent that is already gone gives index -1 and is skipped.
        remove(dependent);
      }
    }
    
    // Clear the virtual structure callbacks since a ClassDef has been removed
    _replica.clearRuntimeViewReference();
  }

  //==============================================================================================
  //==============================================================================================
  //==============================================================================================

//----------------------------------------------------------------------------------------------
// 				STREAMABLE INTERFACE
//----------------------------------------------------------------------------------------------

  public void readObject(ObjectInputStream ois)
                    throws IOException
  {
    // The read order must match writeObject: the replica first, then the vector. The replica link
    // of each ClassDef is restored only through what the stream carries.
    _replica = (Replica)ois.readObject();
    _classDefs = (Vector) ois.readObject();
  }

  //=========================================================================================
  //=========================================================================================

  public void writeObject(ObjectOutputStream oos)
                   throws IOException
  {
    oos.writeObject(_replica);
    oos.writeObject(_classDefs);
  }

  //==============================================================================================
  //==============================================================================================
  //==============================================================================================

//----------------------------------------------------------------------------------------------
// 						PROTECTED METHODS
//----------------------------------------------------------------------------------------------

//----------------------------------------------------------------------------------------------
// 						FOR SERIALIZATION
//----------------------------------------------------------------------------------------------

  protected ClassDefSet()
  {
  }

  //==============================================================================================
  //==============================================================================================
  //==============================================================================================

 //----------------------------------------------------------------------------------------------
 // 						FOR MARSHALING THE REPLICA
 //----------------------------------------------------------------------------------------------

 /**
  * Marshalls the keys for the schema against which a xml can be validated.
  *
  * @throws IOException if an error occurs when writing to the <code>Writer</code>
  */
 protected void marshallKeys(Writer w) 
                       throws IOException
 {
   // Generate the <xs:key> and <xs:keyref> tags
   Enumeration classEnum  = _classDefs.elements();
   while(classEnum.hasMoreElements())
   {
     ClassDef classdef = (ClassDef) classEnum.nextElement();
     String className = classdef.getXmlEncodedName();
     // This is the key for the class
     w.write("<xs:key name=\""); w.write(className); w.write("\">");
     w.write("<xs:selector xpath=\"");w.write(className);w.write("\" />");
     w.write("<xs:field xpath=\"@id\" />");
     w.write("</xs:key>");

     // If this is an extension we need a keyRef for the master class
     if (classdef.isAnExtension())
     {
       // This relies on _master already being set for every extension, as
       // resolveInstanceReferences does after parsing.
       String masterName = classdef._master.getXmlEncodedName();
       // The keyref name is the master name followed directly by the class name, for example "A" +
       // "B" gives "AB", which keeps it distinct from the plain key named after either class.
       w.write("<xs:keyref name=\""); w.write(masterName); w.write(className); w.write("\" refer=\"");
       w.write(masterName); w.write("\">");
       w.write("<xs:selector xpath=\"");w.write(className);w.write("\" />");
       w.write("<xs:field xpath=\"@ref\" />");
       w.write("</xs:keyref>");
     }
   }
 }

 //=============================================================================================
 //=============================================================================================

 /**
  * Marshalls the elements for the schema against which a xml can be validated.
  *
  * @throws IOException if an error occurs when writing to the <code>Writer</code>
  */
 protected void marshallElements(Writer w) throws IOException
 {
   // Generate global element tags obtained from the Class names
   Enumeration classEnum  = _classDefs.elements();
   while(classEnum.hasMoreElements())
   {
     ClassDef classdef = (ClassDef) classEnum.nextElement();
     String className = classdef.getXmlEncodedName();
     w.write("<xs:element name=\"");w.write(className);
     w.write("\" type=\"");w.write(className);
     w.write("\" minOccurs=\"0\" maxOccurs=\"unbounded\" form=\"unqualified\"/>");
   }
 }

 //=============================================================================================
 //=============================================================================================

 /**
  * Marshalls the complex types for the schema against which a xml can be validated.
  *
  * @throws IOException if an error occurs when writing to the <code>Writer</code>
  */
 protected void marshallComplexTypes(Writer w) throws IOException
 {
   // Marshall the <xs:complexType> tags
   Enumeration classEnum  = _classDefs.elements();
   while(classEnum.hasMoreElements())
   {
     ClassDef classdef = (ClassDef) classEnum.nextElement();
     // The second argument asks the ClassDef to write its full complex type; the order follows the
     // sorted order of the set.
     classdef.marshall(w, true);
   }
 }

 //==============================================================================================
 //==============================================================================================
 //==============================================================================================

//----------------------------------------------------------------------------------------------
// 				TESTING METHODS
//----------------------------------------------------------------------------------------------

  /**
   * Returns a readable string describing this object.
   *
   * @return a string representing this object
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("ClassDefs=").append(_classDefs);
    return buffer.toString();
  }

  //=========================================================================================
  //=========================================================================================

  /**
   * Tests for the equality of this object against the object received as a parameter.
   * 
   * @param object object to test for the equality
   * @return true if <i>this</i> is identical to the object received as a parameter, false otherwise
   */
  public boolean isEqual(Object object)
  {
    if (object == null || !(object instanceof ClassDefSet))
      return false;

    ClassDefSet set = (ClassDefSet) object;

    // Number of classdefs ?
    if (_classDefs.size() != set._classDefs.size())
      return false;

    // Each ClassDef
    for (int i = 0 ; i < _classDefs.size(); i++)
    {
      ClassDef classdef1 = (ClassDef) _classDefs.elementAt(i);
      ClassDef classdef2 = (ClassDef) set._classDefs.elementAt(i);
      if (!classdef1.isEqual(classdef2))
        return false;
    }

    return true;
  }

  //==============================================================================================
  //==============================================================================================
  //==============================================================================================

 //----------------------------------------------------------------------------------------------
 // 						FOR XML GENERATION
 //----------------------------------------------------------------------------------------------

 /**
  * Creates and populates the instance hashtable.
  * This construction assigns to each instance a different reference in the Xml document.
  */
 protected void createInstanceHashtable()
 {
   Vector orphanInstances = new Vector();
   // Each call rebuilds the table from scratch, and numbering restarts at 0. References are
   // decimal strings handed out in encounter order, and an instance keeps the first number it
   // receives.
   _refInstances = new Hashtable();
   // Used to assign a different reference to each instance
   int refCount = 0;
   Enumeration classEnum  = _classDefs.elements();
   while(classEnum.hasMoreElements())
   {
     ClassDef classdef = (ClassDef) classEnum.nextElement();
     AttributeDefList attrDefList = classdef.getAttributes();
     
     for(int attrcount = 0; attrcount < attrDefList.getCount();
              attrcount++)
     {
       AttributeDef attrDef = attrDefList.getItem(attrcount);
       // If the Attribute is a Reference i.e., not a Composition,
       // assign references to the related instances in the hashtable
       // Related instances may not be in the instance set of this class
       // when we create the hashtable
       // We have to assign a reference to each related instance
       if ((attrDef.getAttributeType() == AttributeType.Relationship) 
	      && (!attrDef.isCompositionMode()))
       {
         // This instance will have a relationship with other instances
         // Add these instances to the hashtable along with a key which will be
         // used to refer to these instances from various attributes
         // and instances
         boolean isAnArray = attrDef.isMultiValuated();
         InstanceSet instSet = classdef.getInstances();
         for(int instcount = 0; instcount < instSet.getCount(); instcount++)
         {
           Instance inst = instSet.getItem(instcount);
           // Only values that are set and not cleared are walked; the rest produce no reference.
           if(inst.isDefined(attrcount) && !inst.isCleared(attrcount))
           {
             if(isAnArray)
             {
               Instance[] relInsts =  (Instance[])inst.getValue(attrcount);
               for(int relinst = 0; relinst < relInsts.length; relinst++)
               {
                 if( _refInstances.get(relInsts[relinst]) == null)
                   _refInstances.put(relInsts[relinst], String.valueOf(refCount++));
               }
             }
             else
             {
               Instance relInst = (Instance)inst.getValue(attrcount);
               if(_refInstances.get(relInst) == null)
                 _refInstances.put(relInst, String.valueOf(refCount++));
             }
           }
         }
       }
     }
     // Create References for the instances in the class and collect the instances
     // they are linked to by composition
     InstanceSet instSet = classdef.getInstances();
     for(int icount = 0; icount < instSet.getCount(); icount++)
     {
       Instance inst = instSet.getItem(icount);
       // Composed instances are collected first and numbered only after every class has been
       // walked, so they come after all directly held instances.
       getOrphanInstances(inst, orphanInstances);
       // Add a reference only if this instance is not an extension,
       // has related instances and has no reference yet
       if (!classdef.isAnExtension() && (inst._relatedInstances != null) 
            && (_refInstances.get(inst) == null))
         _refInstances.put(inst, String.valueOf(refCount++));
     }
   }
   Enumeration enumeration = orphanInstances.elements();
   while(enumeration.hasMoreElements())
   {
     Instance orpInst = (Instance) enumeration.nextElement();
     // Only the related-instance group of a composed instance is numbered, not the composed
     // instance itself.
     Instance[] relInsts = orpInst._relatedInstances;
     if (relInsts != null)
     {
       for(int count = 0; count < relInsts.length; count++)
       {
         Instance inst = relInsts[count];
         if (_refInstances.get(inst) == null)
         _refInstances.put(inst, String.valueOf(refCount++));
       }
     }
   }
 }

 //=============================================================================================
 //=============================================================================================

 private void getOrphanInstances(Instance inst, Vector orphanInsts)
 {
   // For all the attributes
   for(int attrCount = 0; attrCount < inst.getClassDef().getAttributes().getCount(); attrCount++)
   {
     if(inst.isDefined(attrCount) && !inst.isCleared(attrCount))
     {
       // If this value is a composition relationship
       AttributeDef attrDef = inst.getClassDef().getAttributes().getItem(attrCount);
       if((attrDef.getAttributeType() == AttributeType.Relationship) && attrDef.isCompositionMode())
       {
         // Collect the composed instances, recursively
         if(attrDef.isMultiValuated())
         {
           Instance[] relInsts = (Instance[]) inst.getValue(attrCount);
           for(int relinst = 0; relinst < relInsts.length; relinst++)
           {
             orphanInsts.addElement(relInsts[relinst]);
             getOrphanInstances(relInsts[relinst], orphanInsts);
           }
         }
         else
         {
           Object obj = inst.getValue(attrCount);
           orphanInsts.addElement(obj);
           getOrphanInstances((Instance)inst.getValue(attrCount), orphanInsts);
         }
       }
     }
   }
 }

 /**
  * Deletes the Instance Hashtable
  */
 protected void deleteInstanceHashtable()
 {
   _refInstances = null;
 }

 //==============================================================================================
 //==============================================================================================
 //==============================================================================================

 //----------------------------------------------------------------------------------------------
 // 						FOR PARSING
 //----------------------------------------------------------------------------------------------

 /** 
  * Resolves the instance references
  * Need the references - instance hashtable
  * @param classRefs "master extension" class name pairs separated by a space.
  * @param instancesByRef the value of instancesByRef.
  * @param refsByInstances the value of refsByInstances.
  */
 protected void resolveInstanceReferences(Vector classRefs,
                                                 Hashtable  instancesByRef, Hashtable refsByInstances)
 {
   //  To every ExtensionDef set the base ClassDef
   Enumeration enumeration = classRefs.elements();
   while(enumeration.hasMoreElements())
   {
     String ref = (String)enumeration.nextElement();
     // Each entry must contain a space. Everything before the first space is the master name and
     // the rest is the extension name.
     int index = ref.indexOf(' ');
     String masterclassname = ref.substring(0, index);
     String extclassname = ref.substring(index + 1);

     // Locate the masterclass
     ClassDef masterDef = getItem(masterclassname);

     // Locate the ExtensionDef and set the base class
     ClassDef extensionDef = getItem(extclassname);
     // An extension name that is not found makes getItem return null, so this assignment fails; a
     // master name that is not found leaves _master null.
     extensionDef._master = masterDef;
   }

   // Retrieve all the instances of this replica of this class
   // Replace the references with the instance proxies to the real instances
   enumeration = _classDefs.elements();
   while(enumeration.hasMoreElements())
   {
     ClassDef classdef = (ClassDef)enumeration.nextElement();
     // Get all the attributes
     AttributeDefList attrList = classdef.getAttributes();

     // For all the defined and not cleared instances, assign instance to each reference
     for(int attrcount = 0; attrcount < attrList.getCount(); attrcount++)
     {
       AttributeDef attrDef = attrList.getItem(attrcount);
  // For Attributes that are References i.e., non Composition attributes
       // Update the Instances value to reference the instances
       // for this instance we want to change value to instances
       if ((attrDef.getAttributeType() == AttributeType.Relationship) && (!attrDef.isCompositionMode()))
       {
         boolean isAnArray = attrDef.isMultiValuated();

         InstanceSet instSet = classdef.getInstances();
         for(int instcount = 0; instcount < instSet.getCount(); instcount++)
         {
           Instance inst = instSet.getItem(instcount);
           if(inst.isDefined(attrcount) && !inst.isCleared(attrcount))
           {
             if(isAnArray)
             {
               // After parsing, reference attributes still hold reference strings; they are
               // swapped here for the instances they refer to.
               String[] refInsts =  (String[])inst.getValue(attrcount);

               Instance[] realInsts = new Instance[refInsts.length];
               for(int relinst = 0; relinst < realInsts.length; relinst++)
               {
                 // A reference missing from instancesByRef becomes a null element rather than an
                 // error.
                 realInsts[relinst] = (Instance)instancesByRef.get(refInsts[relinst]);
               }
               inst.setValueFromParser(attrcount, realInsts);
             }
             else
             {
               String refInst = (String)inst.getValue(attrcount);

               Instance realInst = (Instance)instancesByRef.get(refInst);
               inst.setValueFromParser(attrcount, realInst);
             }
           }
         }
       }
     }
   }

   // For all the extension instances appropriately set the added _relatedInstances

   enumeration = refsByInstances.keys();
   while(enumeration.hasMoreElements())
   {
     Instance extInst = (Instance) enumeration.nextElement();
     if(extInst.getClassDef().isAnExtension())
     {
       // This is the master instance of the extension
       Instance masterInst = (Instance) instancesByRef.get((String)refsByInstances.get(extInst));

       // Every member of a related group shares one array. With no group yet, the array is
       // [master, extension]; with a group of 2, it grows to 3 and the extension is appended last.
       Instance[] relInsts = new Instance[(masterInst._relatedInstances == null) ? 2 : (masterInst._relatedInstances.length + 1)];
       if (masterInst._relatedInstances == null)
       {
         // Set the extension instance at the end of these instances
         relInsts[0] = masterInst;
         relInsts[1] = extInst;
       }
       else
       {
         // Append this instance at the end of this array
         System.arraycopy(masterInst._relatedInstances, 0, relInsts, 0, masterInst._relatedInstances.length);
         relInsts[relInsts.length - 1] = extInst;
       }

       // Each member is pointed at the new array, so none of them keeps the old, shorter one.
       for(int count = 0; count < relInsts.length; count++)
         relInsts[count]._relatedInstances = relInsts;
     }

   }
 }
}
