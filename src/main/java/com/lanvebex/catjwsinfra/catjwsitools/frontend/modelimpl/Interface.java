package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.model.IInterface;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModel;
import com.lanvebex.catjwsinfra.catjwsitools.model.traversal.IVisitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.namespace.QName;

/**
 * Interface implementation.
 *
 */
class Interface extends Base implements IInterface
{
    /**
     * The model that contains this interface.
     */
    IModel     _model;

    /**
     * The methods of this interface.
     */
    Set        _methods;

    /**
     * The caa level of this interface.
     */
    int _caaLevel;
    
    /**
     * Creates a new interface with a given set of methods.
     * @param name     The name of this interface.
     * @param ad       The additional documentation of this interface.
     * @param methods  The methods of this interface.
     * @param caaLevel The caa level of this interface.
     */
    Interface(QName name, String documentation, List ad,
             List methods, int caaLevel) 
             throws FrontendException
    {
        super(name, documentation, ad);

        if (name == null)
        {
            throw new NullPointerException("Null interface name");
        }
        
        _caaLevel = caaLevel;
        // TreeSet orders methods by Base.compareTo, which compares names, so the set itself would
        // also drop same-named methods.
        _methods = new TreeSet();
        if (methods != null)
        {
            Set names = new HashSet();
            for (int i=0, size=methods.size(); i<size; i++)
            {
                // Each list element must be a Method. The back-reference is set before the
                // duplicate check, so a method rejected here still points to this interface.
                Method method = (Method)methods.get(i);
                method._interface = this;
                QName n = method.getName();
                // Overloading is detected by QName equality alone, so the same local part in
                // different namespaces is allowed.
                if (names.contains(n))
                {
                    throw new FrontendException
                        ("Method overloading is not supported " + n);
                }
                names.add(n);
                _methods.add(method);
            }
        }
    }

    /**
     * Test whether this interface equals another object.
     *
     * @param o  Object with which to test for equality.
     * @return   <code>true</code> iff this interface equals <code>o</code>.
     */
    public boolean equals(Object o)
    {
        if (o instanceof Interface)
        {
            Interface i = (Interface)o;
            // Compares the sorted method lists, so element order is the same on both sides.
            return (_name.equals(i.getName()) &&
                    getMethods().equals(i.getMethods()));
        }
        return false;
    }

    public int hashCode()
    {
        return _name.hashCode() ^ _methods.hashCode();
    }

    public String toString()
    {
        return _name.toString();
    }

    public IModel getModel()
    {
        return _model;
    }

    public List getMethods()
    {
        // Copy in name order taken from the TreeSet.
        return new ArrayList(_methods);
    }

    public Set getTypes()
    {
        Set ret = new HashSet();

        for (Iterator iter = _methods.iterator(); iter.hasNext(); )
        {
            IMethod method = (IMethod)iter.next();
            MainUtils.addAll(ret, method.getTypes());
        }
        return ret;
    }

    public Set getDirectTypes()
    {
        Set ret = new HashSet();
        for (Iterator iter = _methods.iterator(); iter.hasNext(); )
        {
            IMethod meth = (IMethod)iter.next();
            MainUtils.addAll(ret, meth.getDirectTypes());
        }
        return ret;
    }

    public void acceptVisitor(IVisitor visitor) throws CompilerException
    {
        visitor.visitInterface(this);
    }

    public int getCaaLevel()
    {
        return _caaLevel;
    }
}
