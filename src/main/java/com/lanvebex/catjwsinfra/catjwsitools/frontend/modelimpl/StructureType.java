/*
 * Models a structure type as a set of fields ordered by the fields' natural ordering. Each field
 * is linked back to this structure when the fields are set. getFields and getDirectTypes both read
 * the current set and work on empty results before setFields has run. The CAA level is fixed by
 * the constructor rather than derived.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IStructureType;
import com.lanvebex.catjwsinfra.catjwsitools.model.traversal.IVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.namespace.QName;

public class StructureType extends TypeBase implements IStructureType {

    /**
     * Starts as the shared immutable empty set, so reads work before setFields. setFields replaces
     * this set rather than adding to it.
     */
    Set _fields = Collections.EMPTY_SET;

    // CAA level given at construction
    int _caaLevel;


    public StructureType( QName name, String documentation, List additionalDocumentation, int caaLevel ) {
        super( name, documentation, additionalDocumentation );
        _caaLevel = caaLevel;
    }



    /***************************************************************************
     * Getter / Setter
     **************************************************************************/


    public List getFields() {
        // A fresh copy in the set's iteration order, which is sorted after setFields, so callers
        // cannot change the fields through the list.
        return new ArrayList( _fields );
    }



    /**
     * The TreeSet needs every element to be a mutually comparable Field. Elements that compare
     * equal collapse to one entry, yet every list element still gets its back-link. A null list
     * throws before any field is linked.
     */
    public void setFields( List fields ) throws FrontendException {
        _fields = new TreeSet( fields );
        int n = fields.size();
        for ( int i=0; i < n; i++ ) {
            Field nextField = ( Field ) fields.get( i );
            // Links each listed field to this structure; this runs after the new set is already in
            // place.
            nextField._struct = this;
        }
    }


    /**
     * Only one level deep, with no recursion into field types (compare TypeBase.getTypes). Types
     * merge by equals, which for TypeBase means by name.
     */
    public Set getDirectTypes() {
        Set types = new HashSet();
        for ( Iterator fieldIt = _fields.iterator(); fieldIt.hasNext(); ) {
            Field nextField = ( Field ) fieldIt.next();
            types.add( nextField.getType() );
        }
        return types;
    }


    public void acceptVisitor( IVisitor visitor ) throws CompilerException {
        visitor.visitStructureType( this );
    }


    public int getCaaLevel() {
        return _caaLevel;
    }

}
