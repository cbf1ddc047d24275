/*
 * Base model type: identity is the qualified name, and it tracks which elements reference this
 * type. getTypes walks field and element types transitively through StructureType and ArrayType.
 * Subclasses override getDirectTypes, acceptVisitor and getCaaLevel; the defaults here are no
 * direct types and CAA_L1.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModelElement;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.catjwsitools.model.traversal.IVisitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

public class TypeBase extends Base implements IType {

    /**
     * Elements that reference this type, filled through addReferent.
     */
    Set _referents = new HashSet();


    public TypeBase( QName name ) {
        this( name, null, null );
    }

    public TypeBase( QName name, String documentation, List additionalDocumentation ) {
        super( name, documentation, additionalDocumentation );
        _referents = new HashSet();
    }


    /**
     * Compares names only, so two TypeBase subclasses with the same QName are equal; hashCode
     * below matches this.
     */
    public boolean equals( Object o ) {
        boolean equal;
        if ( o instanceof TypeBase ) {
            TypeBase other = ( TypeBase ) o;
            equal = getName().equals( other.getName() );
        }
        else {
            equal = false;
        }
        return equal;
    }


    public int hashCode() {
        return getName().hashCode();
    }


    /**
     * QName.toString gives "{namespaceURI}localPart", or just the local part when the namespace is
     * empty.
     */
    public String toString() {
        return _name.toString();
    }


    /***************************************************************************
     * Getter / Setter
     **************************************************************************/


    public Set getReferents() {
        // Returns the live set, not a copy, so a caller's changes show up here.
        return _referents;
    }


    public void addReferent( IModelElement referent ) {
        // The HashSet keeps one entry per referent, so adding the same referent twice has no
        // effect.
        MainUtils.assert_( referent != null );
        _referents.add( referent );
    }


    /**
     * Depth-first walk with an explicit stack. Structures contribute their field types and arrays
     * their element type; any other type is a leaf. The result set also serves as the visited set,
     * so cycles end. Example: struct A has a field of array type B[], and B has a field of type A;
     * then A.getTypes() is {B[], B}, with A itself left out. A leaf such as a replica type returns
     * an empty set.
     */
    public Set getTypes() {
        Set types = new HashSet();
        List pending = new ArrayList();
        pending.add( this );
        while ( pending.size() > 0 ) {
            // Removing from the end makes the list a stack (LIFO).
            IType next = ( IType ) pending.remove( pending.size() - 1 );
            if ( next instanceof StructureType ) {
                StructureType nextStructureType = ( StructureType ) next;
                for ( Iterator fieldIt = nextStructureType._fields.iterator(); fieldIt.hasNext(); ) {
                    Field nextField = ( Field ) fieldIt.next();
                    IType fieldType = nextField._type;
                    // Skipping this keeps a self-reference out of the result, and the contains
                    // check stops a type from being pushed twice.
                    if ( !fieldType.equals( this ) && !types.contains( fieldType ) ) {
                        types.add( fieldType );
                        pending.add( fieldType );
                    }
                }
            }
            else if ( next instanceof ArrayType ) {
                ArrayType array = ( ArrayType ) next;
                IType elementType = array._elementType;
                if ( !elementType.equals( this ) && !types.contains( elementType ) ) {
                    types.add( elementType );
                    pending.add( elementType );
                }
            }
        }
        return types;
    }

    /**
     * A plain type has no fields or elements; StructureType overrides this.
     */
    public Set getDirectTypes() {
        return new HashSet();
    }


    public void acceptVisitor( IVisitor visitor ) throws CompilerException {
        visitor.visitType( this );
    }


    public int getCaaLevel() {
        return IModelElement.CAA_L1;
    }

}
