package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.binarystream.Streamable;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.io.IOException;
import java.io.Writer;

/**
 * The object define one property definition for static behaviors of CaTScriptable objects.
 * The property is identified by a qualified name and contains one or more fields.
 */
public class Property implements Streamable, IProperty {
    private String _name;
    private PropertyField[] _fields = new PropertyField[0];

    /**
     * The constructor of Property objects. 
     * @param propertyName the property qualifer name. This name must be unique in the parent object (not used before).
     */
    public Property(String propertyName) {
        // Null or empty names are rejected. Uniqueness within the parent is not checked here.
        if (propertyName == null || propertyName.length() == 0) throw new IllegalArgumentException();
        _name = propertyName;
    }

    /**
     * Returns the property name
     * @return the property name
     */
    public String getPropertyName() {
        return _name;
    }

    /**
     * Returns the list of property fields
     * @return the property fields
     */
    public PropertyField[] getPropertyFields() {
        // This is the live array. Writing into it bypasses addField's duplicate check and its
        // ordering.
        return _fields;
    }

    /**
     * This method adds to this property a field.
     * All fields of this property must have a different name as the added one.
     * @param field the field to add
     */
    public void addField(PropertyField field) {
        // A duplicate name throws before _fields is touched, so a rejected call leaves the
        // property unchanged.
        for (int i = 0; i < _fields.length; i++) {
            if (_fields[i].getName().equals(field.getName())) throw new IllegalArgumentException();
        }

        // Fields stay sorted ascending by String.compareTo on the name. The new field goes before
        // the first greater name, so [a, c] plus b gives [a, b, c].
        PropertyField[] oldFields = _fields;
        _fields = new PropertyField[oldFields.length + 1];
        int pos = 0;
        boolean pass = false;
        String fieldName = field.getName();
        for (int i = 0; i < oldFields.length; i++) {
            if (!pass && oldFields[i].getName().compareTo(fieldName) >= 0) {
                pass = true;
                _fields[pos++] = field;
                _fields[pos++] = oldFields[i];
            } else {
                _fields[pos++] = oldFields[i];
            }
        }
        // This is true only when no existing name was greater, so the field fills the last slot.
        if (pos < _fields.length) _fields[pos] = field;
    }

    /**
     * Reads the name, the count, then the fields, in writeObject's order. The fields read are not
     * re-sorted or checked.
     */
    public void readObject(ObjectInputStream in) throws IOException {
        _name = (String)in.readObject();
        _fields = new PropertyField[in.readInt()];
        for (int i = 0; i < _fields.length; i++) {
            _fields[i] = (PropertyField)in.readObject();
        }
    }

    public void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_name);
        out.writeInt(_fields.length);
        for (int i = 0; i < _fields.length; i++) {
            out.writeObject(_fields[i]);
        }
    }

    protected Property() {
    }

    /** 
     * @return String concatenating String representations of the property 
     */
    public String toString() { 
        StringBuffer result = new StringBuffer();
        result.append('"').append(_name).append("\" Fields=["); 
        for (int i = 0; i < _fields.length; i++) {
            result.append(_fields[i]);
            if (i != _fields.length-1) result.append(" ,");
        }
        result.append("]");
        return result.toString();  
    }

    protected void marshall(Writer out) throws IOException {
        out.write("<ds:property name=");
        out.write(Util.encodeAttributeValue(_name));
        out.write('>');
        for (int i = 0; i < _fields.length; i++) {
            _fields[i].marshall(out);
        }
        out.write("</ds:property>");
    }

    public boolean isEqual(Object obj) {
        if (obj == null || (!(obj instanceof Property))) return false;
        Property ref = (Property)obj;
        if (!_name.equals(ref._name)) return false;
        if (_fields.length != ref._fields.length) return false;
        // Fields are compared by position, so both properties need the same field order.
        for (int i = 0; i < _fields.length; i++) {
            if (!_fields[i].isEqual(ref._fields[i])) return false;
        }

        return true;
    }
}
