/*
 * Base contract for model types: QName constants for the XML Schema built-in types the model
 * predefines, and the set of elements that reference a type.
 */
package com.lanvebex.catjwsinfra.catjwsitools.model;

import java.util.Set;

import javax.xml.namespace.QName;

public interface IType extends IModelElement {

    /**
     * IArrayType has an array QName for each of these except ANY_QNAME; the byte one maps to
     * base64Binary.
     */
    QName BOOLEAN_QNAME =
            new QName( Namespaces.SCHEMA_URI, "boolean" );

    QName BYTE_QNAME =
            new QName( Namespaces.SCHEMA_URI, "byte" );

    QName SHORT_QNAME =
            new QName( Namespaces.SCHEMA_URI, "short" );

    QName INT_QNAME =
            new QName( Namespaces.SCHEMA_URI, "int" );

    QName LONG_QNAME =
            new QName( Namespaces.SCHEMA_URI, "long" );

    QName FLOAT_QNAME =
            new QName( Namespaces.SCHEMA_URI, "float" );

    QName DOUBLE_QNAME =
            new QName( Namespaces.SCHEMA_URI, "double" );

    QName STRING_QNAME =
            new QName( Namespaces.SCHEMA_URI, "string" );

    QName DATETYPE_QNAME =
            new QName( Namespaces.SCHEMA_URI, "dateTime" );

    /**
     * An element whose content is left open, unlike the fixed primitive, string and date-time
     * types above.
     */
    QName ANY_QNAME =
            new QName( Namespaces.SCHEMA_URI, "any" );



    /**
     * Returns a set of model elements in the current model that reference
     * this type directly.
     * @return
     */
    Set getReferents();

}
