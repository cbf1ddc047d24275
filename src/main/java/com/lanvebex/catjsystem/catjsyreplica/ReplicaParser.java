/*
 * Builds a Replica by reacting to SAX-style events, either from an XML Schema document that
 * defines classes, attributes and properties, or from a data document whose root points at such a
 * schema through xsi:schemaLocation. A schema is read by mapping each element to an integer token
 * and passing it to the builder on top of a GenericObjectStack. Each builder pushes a child
 * builder with forward and, when its own subtree closes, pops itself with backward and hands the
 * finished object to its parent's addChildObject. Data elements go to a GenericDataStack, with
 * ReplicaData at the bottom and one InstanceData per open instance. startDocument must come first
 * because it creates the shared Xml state, and endDocument resolves id and ref links, removes
 * composed instances from class lists and discards that state.
 */
package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjsystem.catjsyxmlparser.Schema;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;
import com.lanvebex.catjsystem.catjsyxmlparser.XmlParserStuff;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ReplicaParser implements ISaxParser
{
    //-----------------------Support classes------------------------------------------------
    private static class ReplicaData extends GenericData
    {
        /**
         * Bottom entry of the data stack once a schema is known: it receives each element opened
         * directly under the data root and turns it into a new Instance of the class named by the
         * element.
         */
        private Replica _replica;
        /**
         * Maps an encoded class name to its HashClassDef; the constructor rebuilds it, so the
         * initializer value is replaced straight away.
         */
        private Hashtable _classTable = new Hashtable ();
        /**
         * Maps an id attribute value to the Instance that declared it; a later instance with the
         * same id replaces the earlier entry.
         */
        private Hashtable _instancesWithId = new Hashtable ();
        /**
         * Keyed the other way round from _instancesWithId: each Instance that carried a ref
         * attribute maps to that ref string, so endDocument can link the two tables.
         */
        private Hashtable _instancesWithRef = new Hashtable ();
        /**
         * Instances stored as values of composition relationships; endDocument removes them, or
         * their related instances, from their class instance lists.
         */
        private Vector _temporaryInstances = new Vector ();
        /**
         * One InstanceData reused for every top-level instance; setInstance resets it before each
         * use, so only one top-level instance can be open at a time.
         */
        private InstanceData _instanceData;
        /**
         * Strings of the form "superclass subclass" gathered while reading the schema, handed to
         * resolveInstanceReferences at the end of the document.
         */
        private Vector _subclasses;

        /**
         * Precomputes name-based lookup tables so that each data element can find its class and
         * each attribute element can find its slot without scanning the definition lists.
         */
        public ReplicaData (Replica replica, Vector subclasses)
        {
            _subclasses = subclasses;

            _replica = replica;

            _classTable = new Hashtable ();

            ClassDefSet classDefSet = _replica.getClasses ();

            for (int i = 0; i < classDefSet.getCount (); ++i)
            {
                // One HashClassDef per class: the definition plus a table from encoded attribute
                // name to that attribute's definition and position.
                HashClassDef hash_classdef = new HashClassDef ();
                hash_classdef.classdef = classDefSet.getItem (i);
                hash_classdef.attributes = new Hashtable ();

                AttributeDefList attributeDefList = hash_classdef.classdef.getAttributes ();

                for (int j = 0; j < attributeDefList.getCount (); ++j)
                {
                    HashAttributeDef hash_attribdef = new HashAttributeDef ();
                    hash_attribdef.attributeDef = attributeDefList.getItem (j);
                    // The position in the attribute list is the slot number later passed to
                    // setValueFromParser; for attributes [a, b, c], c gets slot 2.
                    hash_attribdef.index = j;
                    // Definitions hold decoded names (schema builders call Util.decodeName), so
                    // keys are re-encoded to match element names exactly as they appear in the
                    // data document.
                    hash_classdef.attributes.put (Util.encodeName (hash_attribdef.attributeDef.getName ()), hash_attribdef);
                }

                _classTable.put (Util.encodeName (hash_classdef.classdef.getName ()), hash_classdef);
            }

            // The shared tables are passed by reference, so this InstanceData and every nested
            // InstanceData it creates fill the same id, ref and temporary-instance collections.
            _instanceData = new InstanceData (_instancesWithRef, _instancesWithId, _classTable, _temporaryInstances);

        }

        public void startElement (String qName, ParserAttributes attrs, GenericDataStack dataObjectStack)
        {
            // The element name is used directly as the key; class lookup and instance creation
            // both depend on the element naming a class from the schema.
            HashClassDef hash_classdef = (HashClassDef) _classTable.get (qName);
            _instanceData.setInstance (hash_classdef.classdef.createInstance (), hash_classdef.attributes);
            // The InstanceData is pushed before it sees the opening event, so all later events of
            // this instance go to it and its depth count starts at 1 on this tag.
            dataObjectStack.push (_instanceData);
            _instanceData.startElement (qName, attrs, dataObjectStack);
        }

        /**
         * Reached when a top-level InstanceData closes and notifies the entry below it, and for
         * the closing tag of the data root; neither needs any work here.
         */
        public void endElement (GenericDataStack dataObjectStack)
        {
        }

        /**
         * Text between top-level instance elements carries no value and is dropped.
         */
        public void setValue (String rawValue)
        {
        }
    }

    private static class InstanceData extends GenericData
    {
        /**
         * Instance being filled; cleared when its closing tag is processed, after the parent has
         * read it.
         */
        private Instance _instance;
        private Hashtable _attrTable;
        /**
         * Definition and slot of the attribute currently being collected; null until the first
         * attribute element, which lets the first flush be skipped.
         */
        private HashAttributeDef _hash;
        /**
         * Name of the attribute element being collected; consecutive elements with this same name
         * are treated as several values of one attribute.
         */
        private String _attributeName;
        /**
         * Collected values for the current attribute, either raw strings or nested Instances, in
         * document order.
         */
        private Vector _values = new Vector ();
        /**
         * Nesting level relative to the instance element: 1 is the instance tag, 2 an attribute
         * tag, 3 or more a nested instance handled by a child InstanceData.
         */
        private int _depth;
        /**
         * Set only while inside an attribute tag, so text is collected for attribute values and
         * not for nested instance markup.
         */
        private boolean _tagOpened;
        /**
         * Text gathered for the open attribute tag, or the nested Instance once its child closes;
         * becomes one entry of _values.
         */
        private Object _currentValue;
        private Hashtable _instancesWithId;
        private Hashtable _instancesWithRef;
        private Hashtable _classTable;
        private Vector _temporaryInstances;
        /**
         * Child used for the most recent nested instance; its _instance is read when the nested
         * element closes.
         */
        private InstanceData _instanceData;

        /**
         * Receives the tables shared with ReplicaData so that ids, refs and composed instances
         * found at any nesting level end up in the same place.
         */
        public InstanceData (Hashtable instancesWithRef, Hashtable instancesWithId, Hashtable classTable, Vector temporaryInstances)
        {
            _instancesWithRef = instancesWithRef;
            _instancesWithId = instancesWithId;
            _classTable = classTable;
            _temporaryInstances = temporaryInstances;
        }

        /**
         * Resets per-instance state but not _depth, which is already back to 0 because the
         * previous instance's closing tag decremented it there.
         */
        public void setInstance (Instance instance, Hashtable attrTable)
        {
            _instance = instance;
            _attributeName = null;
            _hash = null;
            _attrTable = attrTable;
            _values.removeAllElements ();
            _currentValue = null;
        }

        public void startElement (String localName, ParserAttributes attrs, GenericDataStack dataObjectStack)
        {
            // Depth is raised before the branch so the instance tag itself is level 1.
            ++_depth;
            if (_depth == 1) // open instance tag
            {
                // Only the id and ref attributes of the instance tag are used; every other
                // attribute is ignored.
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals ("id"))
                    {
                        _instancesWithId.put (attrs.getValue (i), _instance);
                    }
                    else if (attrs.getQName (i).equals ("ref"))
                    {
                        _instancesWithRef.put (_instance, attrs.getValue (i));
                    }
                }
            }
            else if (_depth == 2) // open attribute tag
            {
                // A change of element name ends the previous attribute: for
                // <tags>a</tags><tags>b</tags><size>3</size>, tags is flushed with [a, b] when
                // size opens.
                if (!localName.equals (_attributeName))
                {
                    if (_hash != null)
                    {
                        setInstanceValue ();
                    }

                    _attributeName = localName;
                    // An element name not found among the class attributes leaves _hash null, so
                    // its values are gathered but never flushed.
                    _hash = (HashAttributeDef) _attrTable.get (_attributeName);
                    _values.removeAllElements ();
                    _currentValue = null;

                    // Support for xsi:nil feature
                    {
                        // xsi:nil="true" (case ignored) stores the replica's _nullInstance marker
                        // in the slot as soon as the attribute tag opens, without waiting for any
                        // text.
                        for (int i = 0; i < attrs.getLength (); ++i)
                        {
                            if (attrs.getLocalName (i).equals (SC_NIL) &&
                                attrs.getURI (i).equals ("http://www.w3.org/2001/XMLSchema-instance") &&
                                attrs.getValue (i).equalsIgnoreCase ("true"))
                            {
                                _instance.setValueFromParser (_hash.index, _instance.getClassDef ().getReplica ()._nullInstance);
                            }
                        }
                    }
                }
                // Opening another value tag of the same attribute only re-enables text collection;
                // the gathered values are kept.
                _tagOpened = true;
            }
            else if (_depth > 2)
            {
                // A nested element is a value instance: text collection stops for this level and a
                // fresh InstanceData, not the reused one, takes over so this parent keeps its own
                // state.
                _currentValue = null;
                _tagOpened = false;
                HashClassDef hash_classdef = (HashClassDef) _classTable.get (localName);
                _instanceData = new InstanceData (_instancesWithRef, _instancesWithId, _classTable, _temporaryInstances);
                _instanceData.setInstance (hash_classdef.classdef.createInstance (), hash_classdef.attributes);
                // Pushing the child means the next events, including the closing of the nested
                // element, go to it until its own depth returns to 0.
                dataObjectStack.push (_instanceData);
                _instanceData.startElement (localName, attrs, dataObjectStack);
            }
        }

        public void endElement (GenericDataStack dataObjectStack)
        {
            --_depth;
            // Level 0 means the instance tag closed, so the last attribute still pending is
            // flushed first.
            if (_depth == 0) // close instance tag
            {
                if (_hash != null)
                {
                    setInstanceValue ();
                }

                // The entry popped is this object; the one below is either ReplicaData or the
                // parent InstanceData, and the parent must read _instance before it is cleared a
                // few lines later.
                dataObjectStack.pop ();
                dataObjectStack.peek ().endElement (dataObjectStack);

                _instance = null;
                _attributeName = null;
                _values.removeAllElements ();
                _currentValue = null;
            }
            else if (_depth == 1)
            {
                // An empty attribute element still adds one value, an empty string, so <a/> counts
                // as a value rather than being skipped.
                if (_currentValue == null)
                {
                    _currentValue = "";
                }
                _values.addElement (_currentValue);
                _currentValue = null;
                _tagOpened = false;
            }
            else if (_depth == 2)
            {
                // Reached when a child InstanceData has just closed its nested element; the
                // child's instance becomes this attribute's pending value and is added to _values
                // when the attribute tag closes.
                if (_currentValue == null)
                {
                    // this value is an instance
                    _currentValue = _instanceData._instance;
                }
            }
        }

        /**
         * SAX may split text into several calls, so chunks are joined: "ab" followed by "c" gives
         * "abc".
         */
        public void setValue (String rawValue)
        {
            if (_tagOpened)
            {
                _currentValue = _currentValue == null ? rawValue : _currentValue + rawValue;
            }
        }

        /**
         * Writes the gathered values into the instance slot; nothing happens when no value was
         * gathered or when isCleared reports the slot.
         */
        private void setInstanceValue ()
        {
            if (_values.size () > 0 && !_instance.isCleared (_hash.index))
            {
                // Relationship values are either nested Instances (composition) or reference
                // strings; other types convert strings through the attribute type.
                if (_hash.attributeDef.getAttributeType () == AttributeType.Relationship)
                {
                    if (_hash.attributeDef.isCompositionMode ())
                    {
                        if (_hash.attributeDef.isMultiValuated ())
                        {
                            // For a composition, _values holds the nested Instances, which are
                            // stored as an array and also listed so endDocument can take them out
                            // of their class lists.
                            Instance [] instanceArray = new Instance [_values.size ()];
                            _values.copyInto (instanceArray);
                            _instance.setValueFromParser (_hash.index, instanceArray);
                            for (int i = 0; i < instanceArray.length; ++i)
                            {
                                _temporaryInstances.addElement (instanceArray [i]);
                            }
                        }
                        else
                        {
                            // A single-valued attribute uses only the first value; for three
                            // values gathered, the second and third are ignored.
                            _instance.setValueFromParser (_hash.index, _values.elementAt (0));
                            _temporaryInstances.addElement (_values.elementAt (0));
                        }
                    }
                    else
                    {
                        if (_hash.attributeDef.isMultiValuated ())
                        {
                            // A relationship that is not a composition stores its strings as they
                            // are, without type conversion.
                            String [] stringArray = new String [_values.size ()];
                            _values.copyInto (stringArray);
                            _instance.setValueFromParser (_hash.index, stringArray);
                        }
                        else
                        {
                            _instance.setValueFromParser (_hash.index, _values.elementAt (0));
                        }
                    }
                }
                else
                {
                    if (_hash.attributeDef.isMultiValuated ())
                    {
                        // Multi-valued plain attributes are converted as a whole through
                        // getObjectFromStrings rather than one value at a time.
                        String [] stringArray = new String [_values.size ()];
                        _values.copyInto (stringArray);
                        _instance.setValueFromParser (_hash.index, _hash.attributeDef.getAttributeType ().getObjectFromStrings (stringArray));
                    }
                    else
                    {
                        _instance.setValueFromParser (_hash.index, _hash.attributeDef.getAttributeType ().getObjectFromString ((String) _values.elementAt (0)));
                    }
                }
            }
        }
    }

    /**
     * Pairs a class definition with its attribute lookup table, built once per class by
     * ReplicaData.
     */
    private static class HashClassDef
    {
        public ClassDef classdef;
        public Hashtable attributes;
    }

    /**
     * Attribute definition together with its position in the class attribute list.
     */
    private static class HashAttributeDef
    {
        public AttributeDef attributeDef;
        public int index;
    }

    /**
     * Array-backed stack of schema builders; peek or pop on an empty stack throws
     * ArrayIndexOutOfBoundsException because _cursor is -1, so callers test isEmpty first.
     */
    private static class GenericObjectStack
    {
        private GenericObject [] _elts;
        private int _cursor;

        public GenericObjectStack ()
        {
            // Arbitrary size
            _elts = new GenericObject [16];
            _cursor = -1;
        }

        public GenericObject peek ()
        {
            return _elts [_cursor];
        }

        public GenericObject pop ()
        {
            GenericObject elt = _elts [_cursor];
            // The slot is nulled so a finished builder is no longer referenced by the stack.
            _elts [_cursor--] = null;
            return elt;
        }

        public void push (GenericObject item)
        {
            // Grows by 16 when full: with 16 items _cursor is 15, equal to length minus one, so
            // the array becomes 32 before the push.
            if (_cursor >= _elts.length - 1)
            {
                // Grow the stack (arbitrary size)
                GenericObject [] old_elts = _elts;
                _elts = new GenericObject [old_elts.length + 16];
                System.arraycopy (old_elts, 0, _elts, 0, old_elts.length);
            }

            _elts [++_cursor] = item;
        }

        public boolean isEmpty ()
        {
            return _cursor == -1;
        }
    }

    /**
     * Same array stack layout as GenericObjectStack, holding the data handlers for instance
     * parsing.
     */
    private static class GenericDataStack
    {
        private GenericData [] _elts = new GenericData [16];
        private int _cursor = -1;

        public GenericDataStack ()
        {
        }

        public GenericData peek ()
        {
            return _elts [_cursor];
        }

        public GenericData pop ()
        {
            GenericData elt = _elts [_cursor];
            // Clearing the slot releases the popped handler and the instance it holds.
            _elts [_cursor--] = null;
            return elt;
        }

        public void push (GenericData item)
        {
            if (_cursor >= _elts.length - 1)
            {
                // Grow the stack (arbitrary size)
                GenericData [] old_elts = _elts;
                _elts = new GenericData [old_elts.length + 16];
                System.arraycopy (old_elts, 0, _elts, 0, old_elts.length);
            }

            _elts [++_cursor] = item;
        }

        public boolean isEmpty ()
        {
            return _cursor == -1;
        }
    }

    /**
     * Holds the tokens of the open schema elements; the top is the enclosing token used to
     * classify the next element, and emptiness marks the end of the schema root.
     */
    private static class IntegerStack
    {
        private int _cursor = -1;
        private int [] _elts = new int [16];

        public int peek ()
        {
            return _elts [_cursor];
        }

        public int pop ()
        {
            // Popped ints are not cleared; only _cursor moves.
            return _elts [_cursor--];
        }

        public void push (int item)
        {
            if (_cursor >= _elts.length - 1)
            {
                // Grow the stack (arbitrary size)
                int [] old_elts = _elts;
                _elts = new int [old_elts.length + 16];
                System.arraycopy (old_elts, 0, _elts, 0, old_elts.length);
            }

            _elts [++_cursor] = item;
        }

        public boolean isEmpty ()
        {
            return _cursor == -1;
        }

        public int size ()
        {
            return _cursor + 1;
        }

        /**
         * Reads the raw array by index without checking _cursor, so only indexes below size() are
         * meaningful.
         */
        public int elementAt (int index)
        {
            return _elts [index];
        }
    }

    /**
     * Base of the schema builders; _depth counts open elements inside the builder's own subtree so
     * it knows when its root element closes.
     */
    protected abstract static class GenericObject
    {
        protected int _depth;
        /**
         * Filled by a PropertyCollectionObject created with this builder as its owner.
         */
        protected String _documentation;

        public abstract void startElement (int token, ParserAttributes attrs, Xml xml) throws ParserException;
        public abstract void endElement (Xml xml);
        public abstract void addChildObject (Object object);

        public void setValue (char [] ch, int start, int length)
        {
        }

        /**
         * The parent had counted this element already, but the child now owns it and will also
         * receive its closing tag, so the parent's depth is lowered to match.
         */
        public void forward (GenericObject object, int token, ParserAttributes attrs, Xml xml) throws ParserException
        {
            xml.schemaObjectStack.push (object);
            object.startElement (token, attrs, xml);
            --_depth;
        }

        /**
         * Called by a builder whose depth returned to 0: it removes itself and gives its result to
         * the builder below, which becomes the top again.
         */
        public void backward (Object object, Xml xml)
        {
            xml.schemaObjectStack.pop ();
            xml.schemaObjectStack.peek ().addChildObject (object);
        }

        public String getDocumentation ()
        {
            return _documentation;
        }
    }

    protected abstract static class GenericData
    {
        /**
         * Data handlers receive the stack so they can push nested handlers and pop themselves.
         */
        public abstract void startElement (String qName, ParserAttributes attrs, GenericDataStack dataObjectStack);
        public abstract void endElement (GenericDataStack dataObjectStack);
        public abstract void setValue (String rawValue);
    }

    /**
     * Builds one PropertyField from a field element and its value children, then hands it to the
     * enclosing PropertyObject.
     */
    private static class PropertyFieldObject extends GenericObject
    {
        private String _name;
        private ValueType _type;
        private Object _value;
        private boolean _multiValuated;

        public void startElement (int token, ParserAttributes attrs, Xml xml) throws ParserException
        {
            ++_depth;
            if (_depth == 1)
            {
                // Inside a property only field elements may open this builder, and inside a field
                // only value elements are accepted; anything else raises ParserException.
                if (token != SC_FIELD)
                {
                    throw new ParserException ("expecting \"field\" tag");
                }

                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_NAME))
                    {
                        _name = attrs.getValue (i);
                    }
                    else if (attrs.getQName (i).equals (SC_TYPE))
                    {
                        String value = attrs.getValue (i);

                        // The type must carry the prefix bound to the XML Schema namespace, which
                        // is stripped before lookup: with prefix "xs:", "xs:string" becomes
                        // "string".
                        if (!value.startsWith (xml.schemaPrefix))
                        {
                            throw new ParserException ("Invalid prefix in attribute type");
                        }

                        _type = ValueType.getValueTypeFromXsd (value.substring (xml.schemaPrefix.length ()));
                    }
                    else if (attrs.getQName (i).equals ("multiValuated"))
                    {
                        // Any casing of "true" turns the field multi-valued; any other value
                        // leaves it single.
                        _multiValuated = "true".equalsIgnoreCase (attrs.getValue (i));
                    }
                }
            }
            else
            {
                if (token != SC_FIELDVALUE)
                {
                    throw new ParserException ("expecting \"value\" tag");
                }
            }
        }

        public void endElement (Xml xml)
        {
            --_depth;
            if (_depth == 0)
            {
                PropertyField field = new PropertyField (_name, _type, _multiValuated);

                // A multi-valued field converts its collected strings together; with no value tags
                // the array is empty rather than null.
                if (_multiValuated)
                {
                    // a multi-valuated field may have no value tag at all
                    Vector values = _value == null ? new Vector () : (Vector) _value;
                    String [] stringArray = new String [values.size ()];

                    if (stringArray.length > 0)
                    {
                        values.copyInto (stringArray);
                    }

                    _value = _type.getObjectFromStrings (stringArray);
                }
                else
                {
                    // For a single field without a value tag, null is passed to
                    // getObjectFromString.
                    _value = _type.getObjectFromString ((String) _value);
                }

                // A null conversion result leaves the field without a value instead of storing
                // null.
                if (_value != null)
                {
                    field.setValue (_value);
                }

                _name = null;
                _type = null;
                _value = null;

                backward (field, xml);
            }
        }

        public void addChildObject (Object object)
        {
        }

        /**
         * Text counts only at depth 2, inside a value tag; for a multi-valued field each chunk is
         * appended as its own entry, otherwise the chunk replaces the stored string.
         */
        public void setValue (char [] ch, int start, int length)
        {
            if (_depth == 2)
            {
                if (_multiValuated)
                {
                    if (_value == null)
                    {
                        _value = new Vector ();
                    }
                    ((Vector) _value).addElement (new String (ch, start, length));
                }
                else
                {
                    _value = new String (ch, start, length);
                }
            }
        }
    }

    /**
     * Gathers the fields of one named property and turns them into a Property when its element
     * closes.
     */
    private static class PropertyObject extends GenericObject
    {
        private String _name;
        private Vector _fields;

        public void startElement (int token, ParserAttributes attrs, Xml xml) throws ParserException
        {
            ++_depth;

            if (token == SC_PROPERTY)
            {
                // A fresh list per property element so fields from different properties never mix.
                _fields = new Vector ();
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_NAME))
                    {
                        _name = attrs.getValue (i);
                    }
                }
            }
            else if (token == SC_FIELD)
            {
                forward (new PropertyFieldObject (), token, attrs, xml);
            }
        }

        public void endElement (Xml xml)
        {
            --_depth;
            if (_depth == 0)
            {
                // Fields are added in the order their elements appeared.
                Property property = new Property (_name);
                Enumeration enumeration = _fields.elements ();
                while (enumeration.hasMoreElements ())
                {
                    property.addField ((PropertyField) enumeration.nextElement ());
                }

                _name = null;
                _fields = null;

                backward (property, xml);
            }
        }

        /**
         * Children are only the PropertyFields handed back by PropertyFieldObject.backward.
         */
        public void addChildObject (Object object)
        {
            _fields.addElement (object);
        }
    }


    /**
     * Collects the properties under one element into an array for its owner builder and can also
     * capture documentation text for that owner.
     */
    private static class PropertyCollectionObject extends GenericObject
    {
        private GenericObject _toDocument;
        private boolean _inDocumentation;
        private Vector _properties = new Vector ();

        /**
         * The owner whose _documentation receives captured text; null once text was taken or when
         * none is wanted.
         */
        PropertyCollectionObject (GenericObject toDocument)
        {
            _toDocument = toDocument;
        }

        public void startElement (int token, ParserAttributes attrs, Xml xml) throws ParserException
        {
            ++_depth;
            if (token == SC_PROPERTY)
            {
                forward (new PropertyObject (), token, attrs, xml);
            }
            else if (token == 11) // documentation text follows
            {
                _inDocumentation = true;
            }
        }

        public void endElement (Xml xml)
        {
            --_depth;
            if (_depth == 0)
            {
                Property [] propertyArray = new Property [_properties.size ()];

                // The array is sized from the list, so with no properties an empty array is passed
                // on.
                if (propertyArray.length > 0)
                {
                    _properties.copyInto (propertyArray);
                }

                _properties = null;

                // Owners tell this array apart from other children by checking for Property[] in
                // addChildObject.
                backward (propertyArray, xml);
            }
        }

        public void addChildObject (Object object)
        {
            _properties.addElement (object);
        }

        /**
         * Only the first non-empty chunk after the flag is kept, then the owner is released, so
         * text split across several calls keeps just its first piece.
         */
        public void setValue (char [] ch, int start, int length)
        {
            if (_toDocument != null && length > 0 && _inDocumentation)
            {
                _toDocument._documentation = new String (ch, start, length);
                _inDocumentation = false;
                _toDocument = null;
            }
        }

    }

    /**
     * Builds one AttributeDef from the attribute's element and its nested type, length and
     * property elements.
     */
    protected static class AttributeDefObject extends GenericObject
    {
        private String _name;
        private AttributeType _type;
        /**
         * -1 means no length; the copying code elsewhere transfers a length only when it differs
         * from -1.
         */
        private int _length;
        private boolean _multiValuated;
        private boolean _compositionMode;
        private Property [] _properties;

        public void startElement (int token, ParserAttributes attrs, Xml xml) throws ParserException
        {
            ++_depth;
            if (token == 12)
            {
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_NAME))
                    {
                        // Names are decoded here; ReplicaData re-encodes them to match data
                        // element names.
                        _name = Util.decodeName (attrs.getValue (i));
                    }
                    else if (attrs.getQName (i).equals (SC_TYPE))
                    {
                        String value = attrs.getValue (i);

                        if (!value.startsWith (xml.schemaPrefix))
                        {
                            throw new ParserException ("Invalid prefix in attribute type");
                        }

                        _type = AttributeType.getAttributeTypeFromXsd (value.substring (xml.schemaPrefix.length ()));
                        // Every type setting resets the length to -1, so a length element must be
                        // read after any type setting to survive.
                        _length = -1;
                    }
                    else if (attrs.getQName (i).equals (SC_MAXOCCURS))
                    {
                        // Only the exact value "unbounded" makes the attribute multi-valued;
                        // maxOccurs="5" leaves it single-valued.
                        _multiValuated = attrs.getValue (i).equals (SC_UNBOUNDED);
                    }
                }
            }
            else if (token == 33) // type given by a base
            {
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_BASE))
                    {
                        String value = attrs.getValue (i);

                        if (!value.startsWith (xml.schemaPrefix))
                        {
                            throw new ParserException ("Invalid prefix in attribute type");
                        }

                        _type = AttributeType.getAttributeTypeFromXsd (value.substring (xml.schemaPrefix.length ()));
                        _length = -1;
                    }
                }
            }
            else if (token == 26) // length restriction
            {
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_VALUE))
                    {
                        _length = Integer.parseInt (attrs.getValue (i));
                    }
                }
            }
            else if (token == 3) // composed relationship
            {
                // A composed relationship also resets length; the composition flag drives the
                // Instance-array branch of InstanceData.setInstanceValue.
                _type = AttributeType.Relationship;
                _length = -1;
                _compositionMode = true;
            }
            else if (token == 2)
            {
                forward (new PropertyCollectionObject (this), token, attrs, xml);
            }
        }

        /**
         * When the attribute's own element closes, all gathered settings are applied to a new
         * AttributeDef before it goes to the parent.
         */
        public void endElement (Xml xml)
        {
            --_depth;
            if (_depth == 0)
            {
                AttributeDef attributeDef = new AttributeDef (_name, _type);
                attributeDef.setLength (_length);
                attributeDef.setMultiValuation (_multiValuated);
                attributeDef.setCompositionMode (_compositionMode);
                attributeDef.setDocumentation (_documentation);

                if (_properties != null)
                {
                    // Declared properties are merged over the ones the new AttributeDef already
                    // has, then replace them.
                    ReplicaParser.setProperties (attributeDef, ReplicaParser.mergeProperties (attributeDef.getProperties (), _properties));
                }

                _name = null;
                _type = null;
                backward (attributeDef, xml);
            }
        }

        /**
         * Only a property array is expected as a child; any other object is ignored.
         */
        public void addChildObject (Object object)
        {
            if (object instanceof Property [])
            {
                _properties = (Property []) object;
            }
        }
    }

    /**
     * Builds one ClassDef: its name, its own attributes, attributes copied from an extended class
     * of an imported replica, and its properties.
     */
    protected static class ClassDefObject extends GenericObject
    {
        private ClassDef _classDef;
        private Vector _subclasses;
        private Hashtable _referencedReplicas;

        public ClassDefObject (Vector subclasses, Hashtable referencedReplicas)
        {
            _subclasses = subclasses;
            _referencedReplicas = referencedReplicas;
        }

        public void startElement (int token, ParserAttributes attrs, Xml xml) throws ParserException
        {
            ++_depth;
            if (token == 10)
            {
                // Only the first matching element creates the ClassDef; later ones with the same
                // token inside this subtree are ignored.
                if (_classDef == null)
                {
                    for (int i = 0; i < attrs.getLength (); ++i)
                    {
                        if (attrs.getQName (i).equals (SC_NAME))
                        {
                            _classDef = new ClassDef (Util.decodeName (attrs.getValue (i)));
                            // schemaKeyrefs must already hold this class name, so the keyref
                            // information has to come earlier in the document than the class; a
                            // hit records e.g. "Part Bolt".
                            String superclass = (String) xml.schemaKeyrefs.get (_classDef.getName ());

                            if (superclass != null)
                            {
                                _subclasses.addElement (superclass + ' ' + _classDef.getName ());
                            }
                            break;
                        }
                    }
                }
            }
            else if (token == 12)
            {
                forward (new AttributeDefObject (), token, attrs, xml);
            }
            else if (token == 14) // extension of a ClassDef from an imported replica
            {
                // The base must be prefix:name with a prefix mapped to a namespace under which a
                // replica was imported; each failure raises its own ParserException.
                String qName_base = null;
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_BASE))
                    {
                        qName_base = attrs.getValue (i);
                    }
                }

                if (qName_base == null) throw new ParserException ("base ClassDef not defined");
                int indexSemiColumn = qName_base.indexOf (':');
                if (indexSemiColumn == -1) throw new ParserException ("base ClassDef must be qualified");
                String namespace = (String) xml.namespaces.get (qName_base.substring (0, indexSemiColumn));
                if (namespace == null) throw new ParserException ("namespace not defined");
                Replica referencedReplica = (Replica) _referencedReplicas.get (namespace);
                if (referencedReplica == null) throw new ParserException ("extended replica not found");
                ClassDefSet classDefSet = referencedReplica.getClasses ();
                String classDefName = Util.decodeName (qName_base.substring (indexSemiColumn + 1));

                // A base name with no matching class in the imported replica adds nothing and
                // raises no error.
                for (int i = 0; i < classDefSet.getCount (); ++i)
                {
                    // duplicate code in ReplicaObject.startElement!!
                    if (classDefSet.getItem (i).getName ().equals (classDefName))
                    {
                        ClassDef extendedClassDef = classDefSet.getItem (i);
                        // If the copied class itself extends another, that superclass is paired
                        // with this class in the subclass list.
                        if (extendedClassDef.isAnExtension ())
                        {
                            _subclasses.addElement (extendedClassDef.getExtendedClassDef ().getName () + ' ' + _classDef.getName ());
                        }

                        ReplicaParser.setProperties (_classDef, extendedClassDef.getProperties ());

                        AttributeDefList attributeDefList = extendedClassDef.getAttributes ();
                        for (int j = 0; j < attributeDefList.getCount (); ++j)
                        {
                            AttributeDef attributeDef = attributeDefList.getItem (j);
                            // Each attribute is rebuilt rather than shared, copying flags only
                            // when set and the length only when it is not -1, so changes here do
                            // not reach the imported replica.
                            AttributeDef perAttributeDef = new AttributeDef (attributeDef.getName (), attributeDef.getAttributeType ());
                            if (attributeDef.isMultiValuated ())
                            {
                                perAttributeDef.setMultiValuation (true);
                            }
                            if (attributeDef.isCompositionMode ())
                            {
                                perAttributeDef.setCompositionMode (true);
                            }
                            if (attributeDef.getLength () != -1)
                            {
                                perAttributeDef.setLength (attributeDef.getLength ());
                            }
                            ReplicaParser.setProperties (perAttributeDef, ReplicaParser.mergeProperties (perAttributeDef.getProperties (), attributeDef.getProperties ()));
                            _classDef.getAttributes ().add (perAttributeDef);
                        }
                        break;
                    }
                }
            }
            else if (token == 2)
            {
                forward (new PropertyCollectionObject (this), token, attrs, xml);
            }
        }

        /**
         * Documentation captured by a PropertyCollectionObject is applied just before the ClassDef
         * is handed to the replica schema builder.
         */
        public void endElement (Xml xml)
        {
            --_depth;
            if (_depth == 0)
            {
                _classDef.setDocumentation (_documentation);
                backward (_classDef, xml);
            }
        }

        public void addChildObject (Object object)
        {
            // Properties merge over existing ones, so properties inherited through an extension
            // keep their fields unless redefined.
            if (object instanceof Property [])
            {
                Property [] _propertyArray = (Property []) object;

                ReplicaParser.setProperties (_classDef, ReplicaParser.mergeProperties (_classDef.getProperties (), _propertyArray));
            }
            else
            {
                // Any non-array child is treated as an AttributeDef and appended after any copied
                // attributes.
                _classDef.getAttributes ().add ((AttributeDef) object);
            }
        }
    }

    /**
     * Root builder for the schema; it never calls backward, so it stays at the bottom of the
     * schema stack and its replica stays reachable by peek after the schema closes.
     */
    private static class ReplicaSchemaObject extends GenericObject
    {
        private String _name;
        private ReplicaObject _replicaObject;
        private Replica _replica;
        private Vector _subclasses;
        private Hashtable _referencedReplicas;
        private Property [] _properties;
        private String _superClass;
        private Vector _classes;

        public void startElement (int token, ParserAttributes attrs, Xml xml) throws ParserException
        {
            ++_depth;
            // The id attribute names the schema and creates the class and subclass lists; without
            // it those lists stay null.
            if (token == 34)
            {
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals ("id"))
                    {
                        _name = attrs.getValue (i);
                        _classes = new Vector ();
                        _subclasses = new Vector ();
                        break;
                    }
                }
            }
            else if (token == 18) //we have a replica extension
            {
                String schemaLocation = null, namespace = null;
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_SCHEMALOCATION))
                    {
                        schemaLocation = attrs.getValue (i);
                    }
                    else if (attrs.getQName (i).equals (SC_NAMESPACE))
                    {
                        namespace = attrs.getValue (i);
                    }
                }

                if (schemaLocation == null || namespace == null)
                {
                    throw new ParserException ("Invalid import statement");
                }

                // A relative location starting with '.' is reduced to the text after its last
                // slash or backslash, so "../common/base.xsd" becomes "base.xsd" before
                // getAbsoluteFile resolves it.
                if (schemaLocation.charAt (0) == '.')
                {
                    int pos = schemaLocation.length ();

                    while (--pos > 0)
                    {
                        if (schemaLocation.charAt (pos) == '/' || schemaLocation.charAt (pos) == '\\')
                        {
                            schemaLocation = schemaLocation.substring (pos + 1);
                            break;
                        }
                    }

                }

                // The imported schema is parsed at once by a separate parser, so its classes are
                // available before the rest of this schema is read.
                ReplicaParser replicaParser = new ReplicaParser ();

                File file = Replica.getAbsoluteFile (schemaLocation, replicaParser);

                try
                {
                    // Import failures are reported as a ParserException.
                    XmlParserStuff.extract (replicaParser, file, Replica.bValidateXml, Replica.bFastParser);
                }
                catch (Exception e)
                {
                    e.printStackTrace ();
                    // Any failure while reading the import is printed and rethrown as a
                    // ParserException naming the location.
                    throw new ParserException ("Cannot read imported schema " + schemaLocation + ": " + e);
                }

                // Builders created later capture this table's reference, so imports have to appear
                // before the elements that use them.
                if (_referencedReplicas == null)
                {
                    _referencedReplicas = new Hashtable ();
                }

                Replica replica = replicaParser.getReplica ();
                // Each import overwrites the default properties, so with several imports only the
                // last one's properties serve as defaults.
                _properties = replica.getProperties ();
                _referencedReplicas.put (namespace, replica);
            }
            else if (token == 10)
            {
                // _replicaObject is set only when ReplicaObject finishes, so the first element
                // with this token describes the replica and every later one a class.
                if (_replicaObject == null)
                {
                    forward (new ReplicaObject (_classes, _subclasses, _referencedReplicas), token, attrs, xml);
                }
                else
                {
                    forward (new ClassDefObject (_subclasses, _referencedReplicas), token, attrs, xml);
                }
            }
            else if (token == 21) // superclass given by a qualified reference
            {
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_REFER))
                    {
                        _superClass = Util.decodeName (attrs.getValue (i));
                        int indexSemiColumn = _superClass.indexOf (':');
                        // A leading colon (index 0) is not treated as a prefix, so the value is
                        // kept whole as an unqualified name.
                        if (indexSemiColumn > 0)
                        {
                            String namespaceName = _superClass.substring (0, indexSemiColumn);
                            _superClass = _superClass.substring (indexSemiColumn + 1);
                            String namespace = (String) xml.namespaces.get (namespaceName);
                            if (namespace == null)
                            {
                                throw new ParserException ("Invalid namespace specified " + namespaceName);
                            }

                            Replica referencedReplica = (Replica) _referencedReplicas.get (namespace);
                            if (referencedReplica == null)
                            {
                                throw new ParserException ("Namespace \"" + namespace + "\" specified by \"" + namespaceName + "\" is not an imported replica");
                            }

                            // The named class must exist in the imported replica; only its local
                            // name is kept in _superClass.
                            boolean classdeffound = false;
                            for (int j = 0; j < referencedReplica.getClasses ().getCount (); ++j)
                            {
                                if (referencedReplica.getClasses ().getItem (j).getName ().equals (_superClass))
                                {
                                    classdeffound = true;
                                    break;
                                }
                            }

                            if (!classdeffound) throw new ParserException ("Replica \"" + referencedReplica.getName () + "\" does not contain \"" + _superClass + "\" ClassDef");
                        }
                        break;
                    }
                }
            }
            else if (token == 35)
            {
                // Pairs the pending superclass with the decoded xpath value in schemaKeyrefs and
                // clears it, so each refer is used for one keyref only.
                if (_superClass != null)
                {
                    for (int i = 0; i < attrs.getLength (); ++i)
                    {
                        if (attrs.getQName (i).equals (SC_XPATH))
                        {
                            xml.schemaKeyrefs.put (Util.decodeName (attrs.getValue (i)), _superClass);
                            _superClass = null;
                        }
                    }
                }
            }
        }

        public void endElement (Xml xml)
        {
            --_depth;
            if (_depth == 0)
            {
                // Requires that the replica description element was read; its name and
                // documentation go into the new Replica.
                _replica = new Replica (_replicaObject.getName (), true);
                // now we deal with replica documentation
                _replica.setDocumentation (_replicaObject.getDocumentation ());


                //we need to merge with my imports
                Property [] default_properties = _properties == null ? new Property [0] : _properties;
                Property [] perProperties = _replicaObject._properties == null ? new Property [0] : _replicaObject._properties;

                ReplicaParser.setProperties (_replica, ReplicaParser.mergeProperties (default_properties, perProperties));

                // Classes are added in the order ReplicaObject listed their names, each matched to
                // the first ClassDef of that name; names with no match are skipped and unnamed
                // ClassDefs are left out.
                Enumeration ens = _replicaObject.getClasses ();

                while (ens.hasMoreElements ())
                {
                    String clsName = (String) ens.nextElement ();

                    for (Enumeration clsDffEnum = _classes.elements (); clsDffEnum.hasMoreElements (); )
                    {
                        ClassDef classDef = (ClassDef) clsDffEnum.nextElement ();
                        if (classDef.getName ().equals (clsName))
                        {
                            _replica.getClasses ().add (classDef);
                            break;
                        }
                    }
                }

                // _subclasses is kept because ReplicaParser.endElement reads it after this method
                // returns.
                _name = null;
                _replicaObject = null;
                _classes = null;
            }
        }

        public void addChildObject (Object object)
        {
            // The replica builder is kept whole so endElement can read its name, documentation,
            // properties and class order.
            if (object instanceof ReplicaObject)
            {
                _replicaObject = (ReplicaObject) object;
            }
            else
            {
                _classes.addElement (object);
            }
        }

        public Replica getReplica ()
        {
            return _replica;
        }

        public Vector getSubClasses ()
        {
            return _subclasses;
        }
    }

    /**
     * Reads the replica description: its name, the ordered class names and class copies taken from
     * imported replicas, written straight into the list shared with ReplicaSchemaObject.
     */
    private static class ReplicaObject extends GenericObject
    {
        private String _name;
        /**
         * Public so ReplicaSchemaObject can read the replica's own properties at the end.
         */
        public Property [] _properties;
        private Vector _classes;
        private Vector _importedClassDefs;
        private Vector _subclasses;
        private Hashtable _referencedReplicas;

        public ReplicaObject (Vector importedClassDefs, Vector subclasses, Hashtable referencedReplicas)
        {
            _importedClassDefs = importedClassDefs;
            _subclasses = subclasses;
            _referencedReplicas = referencedReplicas;
        }

        public void startElement (int token, ParserAttributes attrs, Xml xml) throws ParserException
        {
            ++_depth;
            // Only the builder's own opening element sets the name and starts the class list.
            if (token == 10 && _depth == 1)
            {
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_NAME))
                    {
                        _name = Util.decodeName (attrs.getValue (i));
                        _classes = new Vector ();
                        break;
                    }
                }
            }
            else if (token == 14) // extension of an imported replica
            {
                String qName_base = null;
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_BASE))
                    {
                        qName_base = attrs.getValue (i);
                    }
                }

                // The base must be qualified, resolve to an imported namespace, and its local part
                // must equal that replica's name; otherwise a ParserException is raised.
                if (qName_base == null) throw new ParserException ("base Replica not defined");
                int indexSemiColumn = qName_base.indexOf (':');
                if (indexSemiColumn == -1) throw new ParserException ("base Replica must be qualified");

                String namespace = (String) xml.namespaces.get (qName_base.substring (0, indexSemiColumn));
                if (namespace == null) throw new ParserException ("namespace not defined");
                Replica referencedReplica = (Replica) _referencedReplicas.get (namespace);
                if (referencedReplica == null) throw new ParserException ("extended replica not found");

                if (!referencedReplica.getName ().equals (qName_base.substring (indexSemiColumn + 1)))
                {
                    throw new ParserException ("extended replica not found");
                }

                ClassDefSet classDefSet = referencedReplica.getClasses ();
                // Every class of the imported replica is copied under its own name and listed, so
                // all of them become classes of this replica.
                for (int i = 0; i < classDefSet.getCount (); ++i)
                {
                    ClassDef extendedClassDef = classDefSet.getItem (i);
                    ClassDef classDef = new ClassDef (extendedClassDef.getName ());

                    if (extendedClassDef.isAnExtension ())
                    {
                        _subclasses.addElement (extendedClassDef.getExtendedClassDef ().getName () + ' ' + classDef.getName ());
                    }

                    ReplicaParser.setProperties (classDef, extendedClassDef.getProperties ());

                    AttributeDefList attributeDefList = extendedClassDef.getAttributes ();
                    for (int j = 0; j < attributeDefList.getCount (); ++j)
                    {
                        AttributeDef attributeDef = attributeDefList.getItem (j);
                        AttributeDef perAttributeDef = new AttributeDef (attributeDef.getName (), attributeDef.getAttributeType ());
                        if (attributeDef.isMultiValuated ())
                        {
                            perAttributeDef.setMultiValuation (true);
                        }
                        if (attributeDef.isCompositionMode ())
                        {
                            perAttributeDef.setCompositionMode (true);
                        }
                        if (attributeDef.getLength () != -1)
                        {
                            perAttributeDef.setLength (attributeDef.getLength ());
                        }
                        ReplicaParser.setProperties (perAttributeDef, ReplicaParser.mergeProperties (perAttributeDef.getProperties (), attributeDef.getProperties ()));
                        classDef.getAttributes ().add (perAttributeDef);
                    }

                    _importedClassDefs.addElement (classDef);
                    _classes.addElement (classDef.getName ());
                }
            }
            else if (token == 12) // class of the replica, possibly typed by an imported ClassDef
            {
                String name = null;
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_NAME))
                    {
                        name = Util.decodeName (attrs.getValue (i));
                        break;
                    }
                }

                // The name is listed even when no imported type follows; the class must then come
                // from a ClassDefObject with the same name.
                if (name != null)
                {
                    _classes.addElement (name);
                }

                ClassDef extendedClassDef = null;
                for (int i = 0; i < attrs.getLength (); ++i)
                {
                    if (attrs.getQName (i).equals (SC_TYPE))
                    {
                        String qName_type = attrs.getValue (i);
                        int indexSemiColumn = qName_type.indexOf (':');
                        // An unqualified type, or a prefix not bound to an imported replica,
                        // leaves extendedClassDef null and copies nothing, without an error.
                        if (indexSemiColumn == -1) break; //extendedClassDef is null
                        String shortQName = qName_type.substring (0, indexSemiColumn);
                        String longQName = Util.decodeName (qName_type.substring (indexSemiColumn + 1));

                        String namespace = (String) xml.namespaces.get (shortQName);
                        Replica referencedReplica;
                        if (namespace != null && ((referencedReplica = (Replica) _referencedReplicas.get (namespace)) != null))
                        {
                            extendedClassDef = referencedReplica.getClasses ().getItem (longQName);
                        }
                        break;
                    }
                }

                if (extendedClassDef != null)
                {
                    ClassDef classDef = null;
                    // If imported B extends A, an element named C of type B copies A under its own
                    // name, builds C extending that copy, then adds B's attributes to C; the list
                    // receives C then A.
                    if (extendedClassDef.isAnExtension ())
                    {
                        ClassDef extendedExtendedClassDef = extendedClassDef.getExtendedClassDef ();
                        ClassDef perExtendedClassDef = new ClassDef (extendedExtendedClassDef.getName ());

                        ReplicaParser.setProperties (perExtendedClassDef, extendedExtendedClassDef.getProperties ());

                        AttributeDefList attributeDefList = extendedExtendedClassDef.getAttributes ();
                        for (int j = 0; j < attributeDefList.getCount (); ++j)
                        {
                            AttributeDef attributeDef = attributeDefList.getItem (j);
                            AttributeDef perAttributeDef = new AttributeDef (attributeDef.getName (), attributeDef.getAttributeType ());
                            if (attributeDef.isMultiValuated ())
                            {
                                perAttributeDef.setMultiValuation (true);
                            }
                            if (attributeDef.isCompositionMode ())
                            {
                                perAttributeDef.setCompositionMode (true);
                            }
                            if (attributeDef.getLength () != -1)
                            {
                                perAttributeDef.setLength (attributeDef.getLength ());
                            }
                            ReplicaParser.setProperties (perAttributeDef, ReplicaParser.mergeProperties (perAttributeDef.getProperties (), attributeDef.getProperties ()));
                            perExtendedClassDef.getAttributes ().add (perAttributeDef);
                        }
                        _classes.addElement (perExtendedClassDef.getName ());
                        _importedClassDefs.addElement (perExtendedClassDef);
                        classDef = new ClassDef (name, perExtendedClassDef);
                    }
                    else
                    {
                        classDef = new ClassDef (name);
                    }

                    // The class gets the type's properties and a copy of each of its attributes,
                    // as in the whole-replica import above.
                    ReplicaParser.setProperties (classDef, extendedClassDef.getProperties ());

                    AttributeDefList attributeDefList = extendedClassDef.getAttributes ();
                    for (int j = 0; j < attributeDefList.getCount (); ++j)
                    {
                        AttributeDef attributeDef = attributeDefList.getItem (j);
                        AttributeDef perAttributeDef = new AttributeDef (attributeDef.getName (), attributeDef.getAttributeType ());
                        if (attributeDef.isMultiValuated ())
                        {
                            perAttributeDef.setMultiValuation (true);
                        }
                        if (attributeDef.isCompositionMode ())
                        {
                            perAttributeDef.setCompositionMode (true);
                        }
                        if (attributeDef.getLength () != -1)
                        {
                            perAttributeDef.setLength (attributeDef.getLength ());
                        }
                        ReplicaParser.setProperties (perAttributeDef, ReplicaParser.mergeProperties (perAttributeDef.getProperties (), attributeDef.getProperties ()));
                        classDef.getAttributes ().add (perAttributeDef);
                    }
                    _importedClassDefs.addElement (classDef);
                }
            }
            else if (token == 2)
            {
                forward (new PropertyCollectionObject (this), token, attrs, xml);
            }
        }

        public void endElement (Xml xml)
        {
            --_depth;
            if (_depth == 0)
            {
                // The builder hands itself to the parent, which reads its fields rather than a
                // separate result object.
                backward (this, xml);
            }
        }

        public void addChildObject (Object object)
        {
            // Only a PropertyCollectionObject is forwarded from this builder, so the child is
            // always a property array.
            _properties = (Property []) object;
        }

        public String getName ()
        {
            return _name;
        }

        public Enumeration getClasses ()
        {
            return _classes.elements ();
        }
    }

    /**
     * Parse state for one document, created by startDocument and dropped by endDocument.
     */
    private static class Xml
    {
        /**
         * Current prefix to URI mappings, used to resolve qualified names in schema attributes.
         */
        public Hashtable namespaces;
        /**
         * Tokens of the open schema elements; empty again when the schema root closes.
         */
        public IntegerStack stackinst;
        public GenericObjectStack schemaObjectStack;
        public GenericDataStack dataObjectStack;
        /**
         * Class name to superclass name, filled from keyrefs and read when each class starts.
         */
        public Hashtable schemaKeyrefs;
        /**
         * The XML Schema prefix with its colon, compared against type and base values; null once
         * that prefix is unmapped.
         */
        public String schemaPrefix;
        public boolean bSchema; // indicating that we're parsing a schema

        public Xml ()
        {
            namespaces = new Hashtable ();
            stackinst = new IntegerStack ();
            schemaObjectStack = new GenericObjectStack ();
            dataObjectStack = new GenericDataStack ();
            schemaKeyrefs = new Hashtable ();
        }
    }

    //----------------------------------------------------------------------------------------
    private Replica _replica;
    /**
     * Null outside a parse; every event handler other than startDocument dereferences it.
     */
    private Xml _xml;
    /**
     * Given to setRuntimeView on replicas this parser produces.
     */
    private String _externalXsd;
    /**
     * Attribute and value names matched against schema attributes.
     */
    private static final String SC_NIL = "nil";
    private static final String SC_NAME = "name";
    private static final String SC_BASE = "base";
    private static final String SC_TYPE = "type";
    private static final String SC_VALUE = "value";
    private static final String SC_REFER = "refer";
    private static final String SC_XPATH = "xpath";
    private static final String SC_MAXOCCURS = "maxOccurs";
    private static final String SC_UNBOUNDED = "unbounded";
    private static final String SC_SCHEMALOCATION = "schemaLocation";
    private static final String SC_NAMESPACE = "namespace";

    // The following tokens are specific to the data to be parsed
    private static final int SC_PROPERTY = 2004;
    /**
     * Tokens assigned in startElement to elements of the properties namespace, passed to builders
     * like the schema tokens.
     */
    private static final int SC_FIELD = 2005;
    private static final int SC_FIELDVALUE = 2006;

    public ReplicaParser ()
    {
    }

    /**
     * Set when a data root loads its schema or when endDocument finds a schema; null if the
     * document held neither.
     */
    public Replica getReplica ()
    {
        return _replica;
    }

    public void startDocument () throws ParserException
    {
        // Fresh state per document, so one parser can be reused for several documents in sequence.
        _xml = new Xml ();
    }

    public void endDocument () throws ParserException
    {
        // After a full data document the instances have popped themselves, so the top entry is the
        // ReplicaData.
        if (!_xml.dataObjectStack.isEmpty ())
        {
            ReplicaData replicaData = (ReplicaData) _xml.dataObjectStack.peek ();

            Hashtable instancesWithId = replicaData._instancesWithId;
            Hashtable instancesWithRef = replicaData._instancesWithRef;
            Vector subclasses = replicaData._subclasses;

            // Ids and refs gathered across all instances are linked here, once every instance
            // exists.
            replicaData._replica.getClasses ().resolveInstanceReferences (subclasses, instancesWithId, instancesWithRef);

            // Composed value instances are taken out of their class instance lists, or their
            // related instances when _relatedInstances is set; entries not found are skipped.
            for (Enumeration enumeration = replicaData._temporaryInstances.elements (); enumeration.hasMoreElements ();)
            {
                Instance instance = (Instance) enumeration.nextElement ();
                if (instance._relatedInstances == null)
                {
                    List cls = instance.getClassDef ().getInstances ()._items;
                    int index = cls.indexOf (instance);
                    if (index < 0)
                        continue;
                    cls.remove (index);
                }
                else
                {
                    for (int i = 0; i < instance._relatedInstances.length; ++i)
                    {
                        Instance rInstance = instance._relatedInstances [i];
                        List cls = rInstance.getClassDef ().getInstances ()._items;
                        int index = cls.indexOf (rInstance);
                        if (index < 0)
                            continue;
                        cls.remove (index);
                    }
                }
            }
        }

        if (!_xml.schemaObjectStack.isEmpty ())
        {
            //we have a schema replica not being part of data
            _replica = ((ReplicaSchemaObject) _xml.schemaObjectStack.peek ()).getReplica ();
            _replica.setRuntimeView (_externalXsd);
        }

        // The state is dropped, so any further event without a new startDocument fails.
        _xml = null;
    }

    public void startPrefixMapping (String prefix, String uri) throws ParserException
    {
        _xml.namespaces.put (prefix, uri);
        // The XML Schema prefix is kept with its colon so type strings such as "xs:string" can be
        // checked with startsWith.
        if ("http://www.w3.org/2001/XMLSchema".equals (uri))
        {
            _xml.schemaPrefix = prefix + ':';
        }
    }

    public void endPrefixMapping (String prefix) throws ParserException
    {
        // Removing the XML Schema mapping also clears the stored prefix.
        if ("http://www.w3.org/2001/XMLSchema".equals (_xml.namespaces.get (prefix)))
        {
            _xml.schemaPrefix = null;
        }
        _xml.namespaces.remove (prefix);
    }

    public void startElement (String uri, String localName, String qName, ParserAttributes attrs) throws ParserException
    {
        if (_xml.bSchema)
        {
            //we're parsing a xml schema
            int token;
            // Elements of the properties namespace get the three local tokens; any other local
            // name there raises ParserException.
            if ("urn:com:lanvebex:plmdataset-properties".equals (uri))
            {
                if (localName.equals ("property"))
                {
                    token = SC_PROPERTY;
                }
                else if (localName.equals ("field"))
                {
                    token = SC_FIELD;
                }
                else if (localName.equals ("value"))
                {
                    token = SC_FIELDVALUE;
                }
                else
                {
                    throw new ParserException ("expecting property tag...");
                }
            }
            else if (uri.equals ("http://www.w3.org/2001/XMLSchema"))
            {
                // A schema element's token depends on its local name and on the token of the
                // enclosing element.
                token = Schema.getSchemaToken (localName, _xml.stackinst.peek ());
            }
            else
            {
                throw new ParserException ("expecting schema tag...");
            }

            // The builder runs before the token is pushed, so during handling the top of stackinst
            // is still the parent's token.
            _xml.schemaObjectStack.peek ().startElement (token, attrs, _xml);
            _xml.stackinst.push (token);
        }
        else
        {
            if (uri.equals ("http://www.w3.org/2001/XMLSchema"))
            {
                //we're starting parsing an xml schema document
                if (!localName.equals (Schema.SCHEMAWORDS [34]))
                {
                    throw new ParserException ("unknown tag " + localName);
                }

                _xml.bSchema = true;
                _xml.stackinst.push (34);

                GenericObject obj = new ReplicaSchemaObject ();
                _xml.schemaObjectStack.push (obj);
                obj.startElement (34, attrs, _xml);
            }
            else
            {
                // While no data handler exists, elements are scanned for xsi:schemaLocation
                // holding exactly two tokens, a namespace and a location.
                if (_xml.dataObjectStack.isEmpty ())
                {
                    for (int i = 0; i < attrs.getLength (); ++i)
                    {
                        if (attrs.getLocalName (i).equals ("schemaLocation") && attrs.getURI (i).equals ("http://www.w3.org/2001/XMLSchema-instance"))
                        {
                            StringTokenizer stringTokenizer = new StringTokenizer (attrs.getValue (i));
                            if (stringTokenizer.countTokens () == 2)
                            {
                                String namespace = stringTokenizer.nextToken ();
                                String schemaLocation = stringTokenizer.nextToken ();
                                if (namespace.startsWith ("urn:com:lanvebex:plmdataset"))
                                {
                                    ReplicaParser replicaParser = new ReplicaParser ();

                                    // The schema is read by a separate parser, and its replica
                                    // becomes the target for the instances that follow.
                                    File file = Replica.getAbsoluteFile (schemaLocation, this);
                                    try
                                    {
                                        XmlParserStuff.extract (replicaParser, file, Replica.bValidateXml, Replica.bFastParser);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace ();
                                        throw new ParserException ("Cannot read schema " + schemaLocation + ": " + e);
                                    }
                                    _replica = replicaParser.getReplica ();
                                    _replica.setRuntimeView (_externalXsd);
                                    _xml.dataObjectStack.push (new ReplicaData (_replica, new Vector ()));
                                    return;
                                }
                            }
                            // The method returns after the first xsi:schemaLocation attribute
                            // whether or not a schema was loaded.
                            return;
                        }
                    }
                }
                else
                {
                    // Once ReplicaData exists, every data element goes to the top handler, which
                    // may push nested handlers.
                    _xml.dataObjectStack.peek ().startElement (localName, attrs, _xml.dataObjectStack);
                }
            }
        }
    }

    public void endElement (String uri, String localName, String qName) throws ParserException
    {
        if (_xml.bSchema)
        {
            //we're nested into an xml schema document
            _xml.stackinst.pop ();
            _xml.schemaObjectStack.peek ().endElement (_xml);
            if (_xml.stackinst.isEmpty ())
            {
                //schema document is closed
                _xml.bSchema = false;
                // The finished schema becomes a ReplicaData, so data elements later in the same
                // document are read as instances of it.
                Replica replica = ((ReplicaSchemaObject) _xml.schemaObjectStack.peek ()).getReplica ();
                Vector subclasses = ((ReplicaSchemaObject) _xml.schemaObjectStack.peek ()).getSubClasses ();
                _xml.dataObjectStack.push (new ReplicaData (replica, subclasses));
            }
        }
        else
        {
            // Data elements seen before any schema is known are ignored.
            if (!_xml.dataObjectStack.isEmpty ())
            {
                _xml.dataObjectStack.peek ().endElement (_xml.dataObjectStack);
            }
        }
    }

    public void characters (char [] ch, int start, int length) throws ParserException
    {
        // Text goes to both tops; after a schema closes, its root builder remains on the schema
        // stack and ignores text through the inherited empty setValue.
        if (!_xml.dataObjectStack.isEmpty ())
        {
            _xml.dataObjectStack.peek ().setValue (new String (ch, start, length));
        }

        if (!_xml.schemaObjectStack.isEmpty ())
        {
            _xml.schemaObjectStack.peek ().setValue (ch, start, length);
        }
    }

    /**
     * Dispatch relies on the namespace URI and local name, so namespace processing must be on.
     */
    public boolean isNamespaceAware ()
    {
        return true;
    }

    public String getSchemaLocation ()
    {
        return null;
    }

    /**
     * Has effect only if set before parsing; parsers created here for imports and schema locations
     * are built without it.
     */
    protected void setExternalXsd (String externalXsd)
    {
        _externalXsd = externalXsd;
    }

    // Merges the properties of a parent element with those of its extension (son):
    // son fields override same-named parent fields, other properties and fields are appended.
    private static Property [] mergeProperties (Property [] parent, Property [] son)
    {
        // Parent properties and fields are copied first, so the parent arrays are not changed by
        // the merge.
        Property [] returnValue = new Property [parent.length];
        for (int i = 0; i < returnValue.length; ++i)
        {
            returnValue [i] = new Property (parent [i].getPropertyName ());
            PropertyField [] pfg = parent [i].getPropertyFields ();
            for (int j = 0; j < pfg.length; ++j)
            {
                PropertyField propertyField = new PropertyField (pfg [j].getName (), pfg [j].getType (), pfg [j].isMultiValuated ());
                if (pfg [j].getValue () != null)
                {
                    propertyField.setValue (pfg [j].getValue ());
                }
                returnValue [i].addField (propertyField);
            }
        }

        for (int i = 0; i < son.length; ++i)
        {
            String sonName = son [i].getPropertyName ();
            // A son property with a parent's name is merged into the copy; otherwise it is
            // appended, so parent [P{a}] and son [P{c}, Q{x}] give [P{a, c}, Q{x}].
            boolean found = false;

            for (int j = 0; j < parent.length; ++j)
            {
                String parentName = parent [j].getPropertyName ();
                if (sonName.equals (parentName))
                {
                    found = true;
                    break;
                }
            }

            if (found)
            {
                for (int j = 0; j < returnValue.length; ++j)
                {
                    String returnValueName = returnValue [j].getPropertyName ();
                    if (sonName.equals (returnValueName))
                    {
                        PropertyField [] returnValuePFs = returnValue [j].getPropertyFields ();
                        PropertyField [] sonPFs = son [i].getPropertyFields ();
                        for (int k = 0; k < sonPFs.length; ++k)
                        {
                            String sonPFname = sonPFs [k].getName ();
                            boolean ffound = false;

                            for (int l = 0; l < returnValuePFs.length; ++l)
                            {
                                String returnValuePFname = returnValuePFs [l].getName ();
                                if (sonPFname.equals (returnValuePFname))
                                {
                                    // The replacement is written into the array returned by
                                    // getPropertyFields for that copy.
                                    returnValuePFs [l] = new PropertyField (sonPFs [k].getName (), sonPFs [k].getType (), sonPFs [k].isMultiValuated ());
                                    if (sonPFs [k].getValue () != null)
                                    {
                                        returnValuePFs [l].setValue (sonPFs [k].getValue ());
                                    }
                                    ffound = true;
                                    break;
                                }
                            }
                            if (!ffound)
                            {
                                PropertyField propertyField = new PropertyField (sonPFs [k].getName (), sonPFs [k].getType (), sonPFs [k].isMultiValuated ());
                                if (sonPFs [k].getValue () != null)
                                {
                                    propertyField.setValue (sonPFs [k].getValue ());
                                }
                                returnValue [j].addField (propertyField);
                                // The field list is fetched again so later son fields compare
                                // against the field just added.
                                returnValuePFs = returnValue [j].getPropertyFields ();
                            }
                        }
                        break;
                    }
                }
            }
            else
            {
                // The result grows by one per new property; a son name absent from the parent that
                // occurs twice is appended twice, not merged.
                Property [] perReturnValue = returnValue;
                returnValue = new Property [perReturnValue.length + 1];
                System.arraycopy (perReturnValue, 0, returnValue, 0, perReturnValue.length);
                returnValue [perReturnValue.length] = new Property (sonName);
                PropertyField [] perSons = son [i].getPropertyFields ();
                for (int j = 0; j < perSons.length; ++j)
                {
                    PropertyField propertyField = new PropertyField (perSons [j].getName (), perSons [j].getType (), perSons [j].isMultiValuated ());
                    if (perSons [j].getValue () != null)
                    {
                        propertyField.setValue (perSons [j].getValue ());
                    }
                    returnValue [perReturnValue.length].addField (propertyField);
                }
            }
        }
        return returnValue;
    }

    private static void setProperties (Element element, Property [] properties)
    {
        // Existing properties are removed first, so callers pass an already merged array when
        // earlier properties must be kept.
        element.clearProperties ();
        for (int i = 0; i < properties.length; ++i)
        {
            element.addProperty (properties [i]);
        }
    }

}
