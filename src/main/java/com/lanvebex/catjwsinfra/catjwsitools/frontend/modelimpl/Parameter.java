package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IParameter;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.catjwsitools.model.traversal.IVisitor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Parameter implementation.
 *
 */
class Parameter extends Base implements IParameter
{
    /**
     * The type of this parameter.
     */
    IType _type;

    /**
     * The method that contains this parameter.
     */
    IMethod _method;

    /**
     * The directions of this parameter.
     */
    Set _directions;

    /**
     * The Use per direction of this parameter.
     */
    IParameter.Use[] _use;

    /**
     * The XML encoding per direction of this parameter.
     */
    String[] _encoding;

    /**
     * The marshall in header info per direction of this parameter.
     */
    boolean[] _marshalInHeader;

    /**
     * The namespace per direction of the parameter
     */
    String[] _namespace;

    /**
     * Creates a new parameter.
     * @param name               The name of this parameter.
     * @param type               The type of this parameter.
     * @param directions         The directions of this parameter.
     */
    Parameter(IType type,
             String documentation,
             List ad,
             QName name,
             Set directions) throws FrontendException
    {
        super(name, documentation, ad);

        if (name == null)
        {
            throw new NullPointerException("Null parameter name");
        }
        _type = type;
        // Stored without copying; equals and toString iterate it, so a null set fails there.
        _directions = directions;
        ((TypeBase)_type).addReferent(this);
    }

    /**
     * Test whether this parameter equals another object.
     *
     * @param o  Object with which to test for equality.
     * @return   <code>true</code> iff this parameter equals <code>o</code>.
     */
    public boolean equals(Object o)
    {
        if (o instanceof Parameter)
        {
            Parameter p = (Parameter)o;
            // The directions compared here are the same set the caller passed in, so later changes
            // to that set change the result.
            return (_directions.equals(p.getDirections()) &&
                    _name.equals(p.getName()) &&
                    _type.equals(p.getType()));
        }
        return false;
    }

    public int hashCode()
    {
        // The directions are left out of the hash, but equal parameters still hash equally.
        return _name.hashCode() ^ _type.hashCode();
    }

    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append("[");
        for (Iterator iter = _directions.iterator(); iter.hasNext(); )
        {
            ret.append(iter.next());
            if (iter.hasNext())
            {
                ret.append(", ");
            }
        }

        ret.append("]");
        ret.append(_type.toString());
        ret.append(" ");
        ret.append(_name);

        return ret.toString();
    }

    public IType getType()
    {
        return _type;
    }

    public IMethod getMethod()
    {
        return _method;
    }

    public Set getTypes()
    {
        Set ret = new HashSet();
        MainUtils.addAll(ret, _type.getTypes());
        // Unlike getDirectTypes, this includes both the type itself and its nested types.
        ret.add(_type);
        return ret;
    }

    public Set getDirectTypes()
    {
        Set ret = new HashSet();
        ret.add(_type);
        return ret;
    }

    public void acceptVisitor(IVisitor visitor) throws CompilerException
    {
        visitor.visitParameter(this);
    }

    public Set getDirections()
    {
        return _directions;
    }

    public Use getUse(Direction dir)
    {
        // Indexed by the direction's integer value. The per-direction arrays are never allocated
        // in this class, so these getters throw NullPointerException unless the arrays are filled
        // elsewhere in the package.
        return _use[dir.getIntValue()];
    }

    public String getEncoding(Direction dir)
    {
        return _encoding[dir.getIntValue()];
    }

    public boolean marshalInHeader(Direction dir)
    {
        return _marshalInHeader[dir.getIntValue()];
    }

    public String getNamespace(Direction dir)
    {
        return _namespace[dir.getIntValue()];
    }
    
    public int getCaaLevel()
    {
        return _type.getCaaLevel();
    }
}
