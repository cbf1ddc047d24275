/*
 * Names the predefined array types and their per-item element names, and declares the accessors
 * every array type model offers. Each primitive array lives in the tool's own namespace, except
 * byte arrays, which use XML Schema base64Binary.
 */
package com.lanvebex.catjwsinfra.catjwsitools.model;

import java.util.List;

import javax.xml.namespace.QName;

public interface IArrayType extends IType {

    QName BOOLEANARRAY_QNAME =
            new QName( Namespaces.CATJWSINFRA_URI, "booleanArrayType" );

    /**
     * Byte arrays are one base64 value rather than repeated items, so no byte item name is
     * declared below.
     */
    QName BYTEARRAY_QNAME =
            new QName( Namespaces.SCHEMA_URI, "base64Binary" );

    QName SHORTARRAY_QNAME =
            new QName( Namespaces.CATJWSINFRA_URI, "shortArrayType" );

    QName INTARRAY_QNAME =
            new QName( Namespaces.CATJWSINFRA_URI, "intArrayType" );

    QName LONGARRAY_QNAME =
            new QName( Namespaces.CATJWSINFRA_URI, "longArrayType" );

    QName FLOATARRAY_QNAME =
            new QName( Namespaces.CATJWSINFRA_URI, "floatArrayType" );

    QName DOUBLEARRAY_QNAME =
            new QName( Namespaces.CATJWSINFRA_URI, "doubleArrayType" );

    QName STRINGARRAY_QNAME =
            new QName( Namespaces.CATJWSINFRA_URI, "stringArrayType" );

    QName DATETIMEARRAY_QNAME =
            new QName( Namespaces.CATJWSINFRA_URI, "dateTimeArrayType" );

    /**
     * Each predefined array except bytes has its item name below. "Item" is the fallback for any
     * other array.
     */
    String DEFAULT_ELEMENT_NAME = "Item";
    String BOOLEAN_ELEMENT_NAME = "booleanItem";
    String SHORT_ELEMENT_NAME = "shortItem";
    String INT_ELEMENT_NAME = "intItem";
    String LONG_ELEMENT_NAME = "longItem";
    String FLOAT_ELEMENT_NAME = "floatItem";
    String DOUBLE_ELEMENT_NAME = "doubleItem";
    String STRING_ELEMENT_NAME = "stringItem";
    String DATETIME_ELEMENT_NAME = "dateTimeItem";


    List getDimensions();

    IType getElementType();

    String getElementName();

}
