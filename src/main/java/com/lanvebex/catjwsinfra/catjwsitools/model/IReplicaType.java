/*
 * Replica type contract: schema parts plus attached Replica; UNTYPED_QNAME marks untyped.
 */
package com.lanvebex.catjwsinfra.catjwsitools.model;

import com.lanvebex.catjsystem.catjsyreplica.Replica;

import javax.xml.namespace.QName;

public interface IReplicaType extends IType {

    QName UNTYPED_QNAME =
            new QName( Namespaces.CATJWSINFRA_URI, "replica2Type" );


    String getSchema();
    String getSchemaType();

    Replica getReplica();
}
