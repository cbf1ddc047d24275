/*
 * Builds the concrete model elements behind the IFactory interface, each method handing its
 * arguments to a package constructor. Because those constructors link children to their parents, a
 * caller creates parameters first, then methods, then interfaces, and finally the model.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.IFactory;
import com.lanvebex.catjwsinfra.catjwsitools.model.IField;
import com.lanvebex.catjwsinfra.catjwsitools.model.IInterface;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModel;
import com.lanvebex.catjwsinfra.catjwsitools.model.IParameter;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;

import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

public abstract class FactoryBase implements IFactory
{
    public IModel createModel(QName name, String documentation,
    		List additionalDocumentation, Set interfaces) throws FrontendException
    {
        // The constructor links each interface back to this model. It throws FrontendException
        // when an interface's level is above one of its methods' levels, or a structure's level is
        // above one of its fields' levels.
        return new Model(name, documentation, additionalDocumentation, interfaces);
    }

    public IInterface createInterface(QName name, String documentation,
    		List additionalDocumentation, List methods, int caaLevel) throws FrontendException
    {
        // Each method must be a Method built here, and a repeated method name throws
        // FrontendException.
        return new Interface(name, documentation, additionalDocumentation, methods, caaLevel);
    }

    public IMethod createMethod(QName name, String documentation,
    		List additionalDocumentation, List parameters,
                                IParameter returnParameter, String soapAction,
                                IMethod.Style style) throws FrontendException
    {
        // Each parameter must be a Parameter built here, and a repeated parameter name throws
        // FrontendException.
        return new Method(name, documentation, additionalDocumentation,
        		parameters, returnParameter, soapAction, style);
    }

    public IParameter createParameter(IType type, String documentation,
    		List additionalDocumentation, QName name, Set directions) throws FrontendException
    {
        // The type must be a TypeBase, because the constructor registers the new parameter as one
        // of its referents.
        return new Parameter(type, documentation, additionalDocumentation, name, directions);
    }

    public IField createField(QName name, String documentation,
    		List ad, IType type) throws FrontendException
    {
        // The type must be a TypeBase, for the same referent registration.
        return new Field(name, documentation, ad, type);
    }
}
