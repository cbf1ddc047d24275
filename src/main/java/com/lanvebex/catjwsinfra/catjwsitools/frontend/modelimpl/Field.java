package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.model.IField;
import com.lanvebex.catjwsinfra.catjwsitools.model.IStructureType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.catjwsitools.model.traversal.IVisitor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Field implementation.
 *
 */
class Field extends Base implements IField
{
    /**
     * The type of this field.
     */
    IType  _type;

    /**
     * The structure that owns this field.
     */
    IStructureType  _struct;

    /**
     * Indicates if the field must be marshalled as an attribute
     */
    boolean _marshalAsAttribute;
    
    /**
     * Creates a new field.
     * @param name   The name of this field.
     * @param ad     The additional documentation of this field.
     * @param type   The type of this field.
     */
    Field(QName name, String documentation, List ad, IType type)
            throws FrontendException
    {
        // Base stores the name before the null check, so a null name still fails with
        // NullPointerException.
        super(name, documentation, ad);

        if (name == null)
        {
            throw new NullPointerException("Null field name");
        }

        // A null type throws NullPointerException at the cast-and-call below; the field becomes a
        // referent of its type.
        _type = type;
        ((TypeBase)_type).addReferent(this);
    }

    /**
     * Test whether this field equals another object.
     *
     * @param o  Object with which to test for equality.
     * @return   <code>true</code> iff this field equals <code>o</code>.
     */
    public boolean equals(Object o)
    {
        if (o instanceof Field)
        {
            Field f = (Field)o;
            // Equality is by name and type only; the owning structure and the attribute flag are
            // ignored.
            return (_name.equals(f.getName()) && _type.equals(f.getType()));
        }
        return false;
    }

    public int hashCode()
    {
        // Uses the same two parts as equals, so equal fields hash equally.
        return _name.hashCode() ^ _type.hashCode();
    }

    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append(_name);
        ret.append(" (");
        ret.append(_type.toString());
        ret.append(")");
        return ret.toString();
    }

    public IType getType()
    {
        return _type;
    }

    public IStructureType getStructure()
    {
        return _struct;
    }

    public Set getTypes()
    {
        Set ret = new HashSet();
        MainUtils.addAll(ret, _type.getTypes());
        return ret;
    }

    /**
     * Returns null rather than an empty set; callers must check for null before iterating.
     */
    public Set getDirectTypes()
    {
        return null;
    }

    public void acceptVisitor(IVisitor visitor) throws CompilerException
    {
        visitor.visitField(this);
    }
    
    /**
     * Nothing in this class sets the flag, so it stays at its default of false unless set from
     * elsewhere in the package.
     */
    public boolean marshalAsAttribute() {
    	return _marshalAsAttribute;
    }

    public int getCaaLevel()
    {
        return _type.getCaaLevel();
    }
}
