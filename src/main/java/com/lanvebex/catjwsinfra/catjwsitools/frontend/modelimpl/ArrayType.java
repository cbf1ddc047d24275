package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IArrayType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.catjwsitools.model.traversal.IVisitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Array types.
 *
 */
public class ArrayType extends TypeBase implements IArrayType
{
    /**
     * Counter shared by every ArrayType; each constructor call takes the current value and
     * increments it, so the first array gets 0, the next 1, and so on. It is not synchronized.
     */
    static int id = 0;

    /**
     * The element type of this array.
     */
    IType _elementType;

    /**
     * The array dimensions.
     */
    List  _dimensions;
    
    /**
     * Unique array identifier
     */
    int _id;
    
    /**
     * Element name for unbounded arrays
     */
    String _elementName;

    /**
     * Creates a new array type.
     *
     * @param name         The array name.
     * @param dimensions   The array dimensions.
     * @param elementType  The element type.
     */
    public ArrayType(QName name,
                     List dimensions,
                     IType elementType,
                     String elementName,
                     String documentation) throws FrontendException
    {
        // Delegates with null additional documentation, then sets the element type so the
        // ReplicaType check and referent registration run.
        this(name, documentation, null, dimensions, elementName);
        setElementType(elementType);
    }

    /**
     * Creates a new array type.
     *
     * @param name         The array name.
     * @param dimensions   The array dimensions.
     */
    public ArrayType(QName name,
                     List dimensions,
                     String elementName) throws FrontendException
    {
        this(name, null, null, dimensions, elementName);
    }

    /**
     * Creates a new array type.
     *
     * @param name           The array name.
     * @param dimensions     The array dimensions.
     */
    public ArrayType(QName name,
                     String documentation,
                     List additionalDocumentation,
                     List dimensions,
                     String elementName) throws FrontendException
    {
        // Base copies the additional documentation and assigns its own identifier; this class
        // keeps a separate _id from the static counter.
        super(name, documentation, additionalDocumentation);

        // An empty dimension list is rejected here; a null list throws NullPointerException on
        // size() before any copy is made.
        if (dimensions.size() == 0)
        {
            throw new FrontendException
                ("No array dimensions specified");
        }

        // Copied so later changes to the caller's list do not alter this array.
        _dimensions = new ArrayList(dimensions);
        _id = id++;
        _elementName = elementName;
    }

    /**
     * Test whether this type equals another array type.
     *
     * @param o  Array type with which to test for equality.
     * @return  {@code true} iff this type equals {@code o}.
     */
    public boolean equals(ArrayType o)
    {
        // This overloads equals(ArrayType) rather than overriding equals(Object), so collections
        // still use Object identity; two arrays match here only if they share the same _id.
        if (o instanceof ArrayType)
        {
            return this._id == o._id;
        }
        return false;
    }

    /**
     * Consistent with the _id comparison above: every instance gets a distinct value from the
     * counter.
     */
    public int hashCode()
    {
        return _id;
    }

    /**
     * Get the dimensions of this array.
     *
     * @return  The dimensions of this array.
     */
    public List getDimensions()
    {
        return _dimensions;
    }

    /**
     * Get the element type of this array.
     *
     * @return  The element type of this array.
     */
    public IType getElementType()
    {
        return _elementType;
    }

    /**
     * Set the element type of this array.
     *
     * @param elementType   The element type of this array.
     */
    public void setElementType(IType elementType) throws FrontendException
    {
        
        // Element types that are ReplicaType instances are refused before any state changes, so
        // _elementType stays as it was on failure.
        if (elementType instanceof ReplicaType)
        {
            throw new com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException
               ("Arrays of com.lanvebex.catjsystem.catjsyreplica.Replica are not supported");
        }
        // The element type must be a TypeBase, or the cast below throws ClassCastException; the
        // array registers itself as a referent of its element type.
        _elementType = elementType;
        ((TypeBase)_elementType).addReferent(this);
    }

    /**
     * Holds only the immediate element type, without recursing into it.
     */
    public Set getDirectTypes()
    {
        Set ret = new HashSet();
        ret.add(_elementType);
        return ret;
    }

    public void acceptVisitor(IVisitor visitor) throws CompilerException
    {
        visitor.visitArrayType(this);
    }
    
    /**
     * Return the element or array name for unbounded arrays
     * @return the element or array name 
     */
    public String getElementName() {
    	return _elementName;
    }
    
	/**
	 * The array's level is its element type's level; a null element type throws here.
	 */
	public int getCaaLevel()
	{
		return _elementType.getCaaLevel();
	}
}
