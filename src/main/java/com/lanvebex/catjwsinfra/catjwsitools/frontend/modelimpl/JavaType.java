/*
 * Attaches a Java type name and the text of its null value to a model element as an extension,
 * optionally carrying a GUID.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.model.IModelElement;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModelExtension;

/**
 * Extension for a mapping where a Java type is associated with a model element.
 *
 */
public class JavaType implements IModelExtension
{
    String _name;
    String _nullValue;
    IModelElement _element;
    private GUID _iid;

    public JavaType(String name, String nullValue, IModelElement element)
    {
        // The GUID stays null when this constructor is used.
        this(name, nullValue, element, null);
    }
    
    public JavaType(String name, String nullValue, IModelElement element,
    		GUID iid)
    {
        _name = name;
        _nullValue = nullValue;
        _element = element;
        _iid = iid;
    }

    public String getName()
    {
        return _name;
    }

    public String getNullValue()
    {
        return _nullValue;
    }

    public String toString()
    {
        // For example, name int and null value 0 give int(0).
        return _name + "(" + _nullValue + ")";
    }

    public String getExtensionIdentifier()
    {
        // Every JavaType instance has the same fixed identifier, whatever its name or element.
        return "java.type";
    }

    public IModelElement getModelElement()
    {
        return _element;
    }
    
    public GUID getIid() {
    	return _iid;
    }
}
