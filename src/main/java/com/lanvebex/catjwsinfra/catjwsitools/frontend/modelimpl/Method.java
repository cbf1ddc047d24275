package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.model.IInterface;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModelElement;
import com.lanvebex.catjwsinfra.catjwsitools.model.IParameter;
import com.lanvebex.catjwsinfra.catjwsitools.model.traversal.IVisitor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Method implementation.
 *
 */
class Method extends Base implements IMethod
{
    /**
     * The parameters of this method.
     */
    List       _parameters;

    /**
     * The return parameter of this method.
     */
    IParameter _returnParameter;

    /**
     * The interface that contains this method.
     */
    IInterface _interface;

    /**
     * The SOAP Action of this method.
     */
    String     _soapAction;

    /**
     * The Style of this method.
     */
    IMethod.Style _style;

    /**
     * The exceptions that are thrown by this method.
     */
    Set        _exceptions;

    /**
     * Creates a new method.
     * @param name            The name of this method.
     * @param parameters      The parameters of this method.
     * @param returnParameter The return parameter of this method.
     * @param soapAction      The SOAP action of this method.
     * @param style           The style of this method.
     */
    Method(QName name, String documentation, List ad,
           List parameters, IParameter returnParameter,
           String soapAction, IMethod.Style style) 
           throws FrontendException
    {
        super(name, documentation, ad);

        if (name == null)
        {
            throw new NullPointerException("Null method name");
        }

        if (parameters != null)
        {
            // A null parameter list is treated the same as an empty one.
            Set names = new HashSet(parameters.size());
            for (int i=0, size=parameters.size(); i<size; i++)
            {
                // Each element must be a Parameter; the back-reference is set even when a
                // duplicate later aborts construction.
                Parameter p = (Parameter)parameters.get(i);
                p._method = this;
                QName n = p.getName();
                if (names.contains(n))
                {
                    throw new FrontendException
                        ("Duplicate parameter name " + n);
                }
                names.add(n);
            }
        }

        // Copy taken after validation, so callers keep ownership of their list.
        _parameters = parameters != null
                ? new ArrayList(parameters)
                : new ArrayList();
        _returnParameter = returnParameter;
        if (_returnParameter != null)
        {
            Parameter p = (Parameter)_returnParameter;
            p._method = this;
            ((TypeBase)p.getType()).addReferent(this);
        }
        _soapAction = soapAction;
        _style = style;
    }

    /**
     * Test whether this method equals another object.
     *
     * @param o  Object with which to test for equality.
     * @return   <code>true</code> iff this method equals <code>o</code>.
     */
    public boolean equals(Object o)
    {
        if (o instanceof Method)
        {
            Method m = (Method)o;
            // Null-safe branch, since the return parameter is optional.
            if (_returnParameter == null)
            {
                return (_name.equals(m.getName()) &&
                        m.getReturnParameter() == null &&
                        _parameters.equals(m.getParameters()));
            }
            return (_name.equals(m.getName()) &&
                    _returnParameter.equals(m.getReturnParameter()) &&
                    _parameters.equals(m.getParameters()));
        }
        return false;
    }

    public int hashCode()
    {
        // Omits the return parameter, so methods that differ only in return value hash the same,
        // which equals still tells apart.
        return _name.hashCode() ^ _parameters.hashCode();
    }

    public String toString()
    {
        StringBuffer ret = new StringBuffer();

        if (_returnParameter != null)
        {
            ret.append(_returnParameter.toString());
        }
        else
        {
            ret.append("void");
        }

        ret.append(" ");
        ret.append(_name);
        ret.append("(");

        for (int i=0, size=_parameters.size(); i<size; i++)
        {
            if (i > 0)
            {
                ret.append(", ");
            }
            ret.append(_parameters.get(i).toString());
        }

        ret.append(")");

        return ret.toString();
    }

    public List getParameters()
    {
        return new ArrayList(_parameters);
    }

    public IParameter getReturnParameter()
    {
        return _returnParameter;
    }

    public IInterface getInterface()
    {
        return _interface;
    }

    public Set getTypes()
    {
        Set ret = new HashSet();
        for (int i=0,size=_parameters.size(); i<size; i++)
        {
            IModelElement parameter = (IModelElement)_parameters.get(i);
            MainUtils.addAll(ret, parameter.getTypes());
        }

        if (_returnParameter != null)
        {
            // The return type is added both with its nested types and directly, matching
            // Parameter.getTypes.
            MainUtils.addAll(ret, _returnParameter.getType().getTypes());
            ret.add(_returnParameter.getType());
        }

        return ret;
    }

    public Set getDirectTypes()
    {
        Set ret = new HashSet();
        for (int i=0,size=_parameters.size(); i<size; i++)
        {
            IModelElement parameter = (IModelElement)_parameters.get(i);
            MainUtils.addAll(ret, parameter.getDirectTypes());
        }

        if (_returnParameter != null)
        {
            ret.add(_returnParameter.getType());
        }

        return ret;
    }

    public void acceptVisitor(IVisitor visitor) throws CompilerException
    {
        visitor.visitMethod(this);
    }

    public String getSoapAction()
    {
        return _soapAction;
    }

    public IMethod.Style getStyle()
    {
        return _style;
    }

    public Set getExceptions()
    {
        // Nothing in this class assigns _exceptions, so this returns null unless it is set from
        // elsewhere in the package.
        return _exceptions;
    }
    
	public int getCaaLevel()
	{
		// The result starts at 1 and can only decrease: it is the lowest level of the parameters and
		// the return parameter; for example, parameter levels 1 and 0 give 0.
		int ret = CAA_L1;
		for (int i=0,size=_parameters.size(); i<size; i++)
        {
			Parameter parameter = (Parameter)_parameters.get(i);
            ret = Math.min(ret, parameter.getCaaLevel());
        }
		if (_returnParameter != null) {
			ret = Math.min(ret, _returnParameter.getCaaLevel());
		}
		return ret;
	}
}
