/*
 * Models a replica type whose qualified name carries two parts: the schema, cut from the namespace
 * URI, and the schema type, the local part. The untyped name IReplicaType.UNTYPED_QNAME yields
 * null for both parts, and that choice drives both equality and the CAA level. The Replica object
 * is attached separately through setReplica after construction. Visitors reach this type through
 * visitReplicaType.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModelElement;
import com.lanvebex.catjwsinfra.catjwsitools.model.IReplicaType;
import com.lanvebex.catjwsinfra.catjwsitools.model.traversal.IVisitor;

import java.util.List;

import javax.xml.namespace.QName;

public class ReplicaType extends TypeBase implements IReplicaType {

    /**
     * Stays null until setReplica is called; nothing in this class sets it otherwise.
     */
    private Replica _replica;

    /**
     * Anything that is not a ReplicaType gives false. The schema is compared first and then the
     * schema type, and each comparison runs only when both sides are non-null. Example: schemas
     * "A"/"A" with types "X"/"Y" give false, while an untyped instance, with both parts null,
     * equals every ReplicaType.
     */
    public boolean equals( Object o ) {
        boolean result = true;
        if ( o instanceof ReplicaType ) {
            ReplicaType other = ( ReplicaType ) o;
            String schema = this.getSchema();
            String otherSchema = other.getSchema();
            String schemaType = this.getSchemaType();
            String otherSchemaType = other.getSchemaType();
            if ( schema != null && otherSchema != null && !schema.equals( otherSchema ) ) {
                result = false;
            }
            else if ( schemaType != null && otherSchemaType != null && !schemaType.equals( otherSchemaType ) ) {
                result = false;
            }
        }
        else {
            result = false;
        }
        return result;
    }

    public ReplicaType( QName name, String documentation, List additionalDocumentation ) {
        super( name, documentation, additionalDocumentation );
    }


    /**
     * Null for the untyped name, so the substring below runs only for typed names.
     */
    public String getSchema() {
        String result =null;
        if (!_name.equals( UNTYPED_QNAME ))
            {
                String tmp = _name.getNamespaceURI();
                String catschemareplica ="urn:com:lanvebex:plmdataset";
                // Skips the prefix plus one separator: "urn:com:lanvebex:plmdataset:Foo"
                // gives "Foo". A namespace shorter than the prefix plus one throws
                // StringIndexOutOfBoundsException; the prefix text itself is never checked.
                result = tmp.substring(catschemareplica.length() + 1 );
            }
        return result;
    }

    /**
     * Null for the untyped name, otherwise the name's local part, for example "Foo" from a name
     * with local part "Foo".
     */
    public String getSchemaType() {
        String result =null;
        if (!_name.equals( UNTYPED_QNAME ))
            {
                result = _name.getLocalPart();
            }
        return result;
    }


    public void acceptVisitor( IVisitor visitor ) throws CompilerException {
        visitor.visitReplicaType( this );
    }


    /**
     * A typed replica is CAA_L1 and the untyped one is CAA_INTERNAL, because getSchemaType is null
     * only for UNTYPED_QNAME.
     */
    public int getCaaLevel() {
        return getSchemaType()!=null?IModelElement.CAA_L1:IModelElement.CAA_INTERNAL;
    }


    public void setReplica(Replica replica) {
        _replica = replica;
    }

    public Replica getReplica() {
        return _replica;
    }
}
