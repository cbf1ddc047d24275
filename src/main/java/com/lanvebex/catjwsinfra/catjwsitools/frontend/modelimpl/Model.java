/*
 * Holds the set of interfaces that make up a model and checks the CAA level rule across them when
 * it is built. An interface may not have a higher level than any of its methods. A structure type
 * reached from the model may not have a higher level than any of its fields. Type queries return
 * the union of the results from each interface.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModel;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModelElement;
import com.lanvebex.catjwsinfra.catjwsitools.model.traversal.IVisitor;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Model implementation.
 *
 */
class Model extends Base implements IModel
{
    /**
     * The interfaces of this model.
     */
    Set _interfaces;

    /** Set of exceptions that are thrown by the model. */
    Set _exceptions;

    /**
     * Creates a new model with a given set of interfaces.
     * @param name        The name of this model.
     * @param interfaces  The interfaces of this model.
     */
    public Model(QName name, String documentation,
    		List additionalDocumentation, Set interfaces)
        throws FrontendException
    {
        super(name, documentation, additionalDocumentation);

        if (name == null)
        {
            throw new NullPointerException("Null model name");
        }

        // Copies the caller's set, so later changes to it do not alter the model. A null set
        // throws NullPointerException here.
        _interfaces = new HashSet(interfaces);
        _exceptions = new HashSet();
        for (Iterator iter = interfaces.iterator(); iter.hasNext(); )
        {
            // Each element must be an Interface, and its back-reference to this model is set here.
            Interface i = (Interface)iter.next();
            i._model = this;
            int intLevel = i.getCaaLevel();
        	List methods = i.getMethods();
            for (int mi=0,msize=methods.size(); mi<msize; mi++)
            {
            	Method method = (Method)methods.get(mi);
            	// A method's level is the lowest level among its parameters and its return
            	// parameter. For example, an interface at level 1 fails if one of its methods has
            	// a parameter whose type is at level 0.
            	if (intLevel > method.getCaaLevel()) {
            		throw new FrontendException(
            				"CAA transitive closure broken. The method " + 
            				method.getName().getLocalPart() + 
            				" of interface " + i.getName() + 
            				" uses non-CAA types."); 
            	}
            }            
        }
        
        // getTypes reads _interfaces, so it must run after that field is set. Only structure types
        // among the collected types are checked field by field.
        Set cpTypes = getTypes();
    	for (Iterator iter=cpTypes.iterator(); iter.hasNext(); ) {
    		Object element = iter.next();
    		if (element instanceof StructureType) {
    			StructureType structType = (StructureType)element;
    			int structLevel = structType.getCaaLevel();
    			List fields = structType.getFields();
    			int fieldsSize = fields.size();
    			for (int i=0; i<fieldsSize; i++ ) {
    				Field field = (Field)fields.get(i);
    				if (structLevel > field.getCaaLevel()) {
    					throw new FrontendException(
    							"CAA transitive closure broken." +
    							" The field " + 
    							field.getName().getLocalPart() + 
    							" of structure " + structType.getName() +
    							" is not a CAA type or has not the valid level of exposure.");
    				}
    			}
    		}
    	}
    }

    public Set getInterfaces()
    {
        // Returns a copy, so adding to the result does not change the model.
        return new HashSet(_interfaces);
    }

    public Set getTypes()
    {
        Set ret = new HashSet();
        for (Iterator iter = _interfaces.iterator(); iter.hasNext(); )
        {
            MainUtils.addAll(ret, ((IModelElement)iter.next()).getTypes());
        }
        return ret;
    }

    public Set getDirectTypes()
    {
        Set ret = new HashSet();
        for (Iterator iter = _interfaces.iterator(); iter.hasNext(); )
        {
            MainUtils.addAll(ret, ((IModelElement)iter.next()).getDirectTypes());
        }
        return ret;
    }

    public void acceptVisitor(IVisitor visitor) throws CompilerException
    {
        visitor.visitModel(this);
    }

    public Set getExceptions()
    {
        return _exceptions;
    }
    
    public int getCaaLevel()
    {
    	Iterator it = _interfaces.iterator();
    	// Starts at CAA_L1, so a model with no interfaces reports that level. Otherwise the result
    	// is the lowest level among the interfaces.
    	int ret = CAA_L1;
    	while (it.hasNext()) {
    		Interface inter = (Interface)it.next();
    		//The min level of all interfaces
    		ret = Math.min(ret, inter.getCaaLevel());
    	}
    	return ret;
    }
}
