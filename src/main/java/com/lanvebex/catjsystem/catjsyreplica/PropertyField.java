package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.binarystream.Streamable;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.io.IOException;
import java.io.Writer;

/**
 * This object define one property field definition for static behaviors of CaTScriptable objects.
 * The field is unique in the the containing property and has a value.
 */
public class PropertyField implements Streamable, IPropertyField {
    private String _name;
    private ValueType _type;
    private Object _value;
    private boolean _multiValuated = false;

    /**
     * The constructor of PropertyField objects.
     * @param fieldName the field qualifier name. The name must be unique in the Property.
     * @param valueType the type of value that the field contains
     * @param isMultiValuated indicates if the field contains a simple or a multi-valuated value
     */
    public PropertyField(String fieldName, ValueType valueType, boolean isMultiValuated) {
        _name = fieldName;
        _type = valueType;
        _multiValuated = isMultiValuated;
        // The fields are assigned before validation. A rejected name or type throws, so no
        // half-built field is ever returned. A null name shows as "null" in the message.
        if (_name == null || _name.length() == 0) throw new IllegalArgumentException(new StringBuffer().append("Name ").append(fieldName).append(" is incorrect, it must have at least one character").toString());
        if (_type == null) throw new IllegalArgumentException("ValueType may not be null");
    }

    /**
     * Returns the field name
     * @return the name of the field
     */
    public String getName() {
        return _name;
    }

    /**
     * Returns the field value
     * @return the value of the field or null if it wasn't set
     */
    public Object getValue() {
        return _value;
    }

    /**
     * This method allows you to set the value of the field.
     * The value must be compatible with the ValueType and if the field is multi-valuate the value can be an array of Strings.
     * @param val the value to use
     */
    public void setValue(Object val) {
        // On rejection _value keeps its previous content. Validity depends on both _type and
        // _multiValuated, so a multi-valuated field takes an array where a single field would not.
        if (!_type.isValidObject(_multiValuated, val)) throw new IllegalArgumentException("Value is not compatible with ValueType");
        _value = val;
    }

    /**
     * Indicates if the field is multi-valuated or not
     * @return true if the field is multi-valuated
     */
    public boolean isMultiValuated() {
        return _multiValuated;
    }

    /**
     * Returns the type of field values
     * @return the type of values
     */
    public ValueType getType() {
        return _type;
    }

    /**
     * Must read in exactly the order writeObject writes: name, XSD type name, value,
     * multi-valuated flag. The type travels as its XSD name and is resolved back to the ValueType
     * here.
     */
    public void readObject(ObjectInputStream in) throws IOException {
        _name = (String)in.readObject();
        _type = ValueType.getValueTypeFromXsd((String)in.readObject());
        _value = in.readObject();
        _multiValuated = in.readBoolean();
    }

    public void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(_name);
        out.writeObject(_type.getXsdType());
        out.writeObject(_value);
        out.writeBoolean(_multiValuated);
    }

    /**
     * Used only before readObject fills the fields; until then _name and _type are null and most
     * methods would fail.
     */
    protected PropertyField() {
    }

    /** 
     * @return String concatenating String representations of the field 
     */
    public String toString() { 
        StringBuffer result = new StringBuffer();

        result.append('"').append(_name).append("\" Type=").append(_type.getName()).append(" Value="); 
        if (_type == ValueType.String) {
            if (_multiValuated) {
                result.append("[");
                // A multi-valuated String field is expected to hold a String[]; a null array
                // prints as "[]".
                String[] values = (String[])_value;
                for (int i = 0; values != null && i < values.length; i++) {
                    result.append(values[i]);
                    // The separator goes between items only, e.g. {"a","b"} gives "[a ,b]".
                    if (i != values.length-1) result.append(" ,");
                }
                result.append("]");
            } else {
                result.append((String)_value);
            }
        } else {
            if (_multiValuated) {
                result.append("[");
                String[] values = _value == null ? null : _type.getStringsFromObject(_value);
                for (int i = 0; values != null && i < values.length; i++) {
                    result.append(values[i]);
                    if (i != values.length-1) result.append(" ,");
                }
                result.append("]");
            } else {
                 // The conditional has type String, so a null value appends the text "null".
                 result.append(_value == null ? null : _type.getStringFromObject(_value));
            }
        }
        return result.toString();  
    }

    protected void marshall(Writer out) throws IOException {
        out.write("<ds:field name=");
        out.write(Util.encodeAttributeValue(_name));
        // The type attribute's closing quote is written in both branches below, after the optional
        // multiValuated attribute.
        out.write(" type=\"xs:");
        out.write(_type.getXsdType());
        if (_multiValuated) {
            out.write("\" multiValuated=\"true\"");
        } else {
			out.write('"');
		}
        // A null value becomes a self-closing element, with xsi:nil and no </ds:field>.
        if (_value == null) {
            out.write(" xsi:nil=\"true\"/>");
        } else {
            out.write('>');
            // One <ds:value> per item; an empty array yields an open and close tag with nothing
            // between.
            if (_multiValuated) {
                String[] values = _type.getStringsFromObject(_value);
                for (int i = 0; i < values.length; i++) {
                    out.write("<ds:value>");
                    out.write(Util.encodeValue(values[i]));
                    out.write("</ds:value>");
                }
            } else {
                out.write("<ds:value>");
                out.write(Util.encodeValue(_type.getStringFromObject(_value)));
                out.write("</ds:value>");
            }
            out.write("</ds:field>");
        }
    }

    /**
     * Equality is by name, same ValueType instance, multiplicity, then the string forms of the
     * values. Two values that format to the same strings compare equal.
     */
    public boolean isEqual(Object obj) {
        if (obj == null || (!(obj instanceof PropertyField))) return false;
        PropertyField ref = (PropertyField)obj;
        if (!_name.equals(ref._name)) return false;
        if (_type != ref._type) return false;
        if (_multiValuated != ref._multiValuated) return false;

        if (_multiValuated) {
            String[] values1 = _type.getStringsFromObject(_value);
            String[] values2 = _type.getStringsFromObject(ref._value);
            // Checking the lengths first keeps the index into values1 in range below.
            if (values1.length != values2.length) return false;
            for (int i = 0; i < values2.length; i++) {
                if (!values1[i].equals(values2[i])) return false;
            }
        } else {
            if (!_type.getStringFromObject(_value).equals(_type.getStringFromObject(ref._value))) return false;
        }
        return true;
    }
}
