package com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.model.IIdentified;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModelElement;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModelExtension;
import com.lanvebex.catjwsinfra.catjwsitools.model.traversal.IVisitable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * A base class for elements of the model.
 *
 */
public abstract class Base implements Comparable, IModelElement, IVisitable, IIdentified
{
    /** The qualified name of the element. */
    QName  _name;

    /** The extensions attached to the element. */
    Map _extensions;

    /** The unique identifier of the element. */
    int _id;

    /** Documentation of the element. */
    String _documentation;
    /**
     * Always non-null after construction; the constructor substitutes an empty list for null.
     */
    List _additionalDocummentation;

    /**
     * Creates a new element.
     * @param name                     The name of the element.
     * @param documentation            The documentation of the element.
     * @param additionalDocumentation  The additional documentation of the element.
     */
    public Base(QName name, String documentation,
    		List additionalDocumentation)
    {
        _name = name;
        _documentation = documentation;
        // Defensive copy, so the caller's list and this element never share state.
        _additionalDocummentation = additionalDocumentation != null
        		? new ArrayList(additionalDocumentation)
        	    : new ArrayList(); 

        _extensions = new HashMap();
        // Identifier comes from MainUtils, not from the subclass counters such as ArrayType.id.
        _id = MainUtils.generateId();
    }

    /**
     * Compares this object with the specified object for order
     *
     * @param obj The object to be compared.
     * @return    A negative integer, zero, or a positive integer as this
     *            object is less than, equal to, or greater than the
     *            specified object.
     */
    public int compareTo(Object obj)
    {
        // Orders by the string form of the qualified name; a null name or a non-Base argument
        // throws.
        return getName().toString().compareTo(((Base)obj).getName().toString());
    }

    public QName getName()
    {
        return _name;
    }

    /**
     * Set the name of this element.
     */
    public void setName(QName name)
    {
        _name = name;
    }

    public String getDocumentation()
    {
        return _documentation;
    }
    
    public List getAdditionalDocumentation()
    {
        // Returns a copy, so callers cannot change the stored documentation.
        return new ArrayList(_additionalDocummentation);
    }

    public IModelExtension getExtension(String id)
    {
        return (IModelExtension)_extensions.get(id);
    }

    public List getExtensions()
    {
        // Snapshot of the extension values; the order follows HashMap iteration and is not stable.
        List ret = new ArrayList();
        for (Iterator iter = _extensions.values().iterator(); iter.hasNext(); )
        {
            ret.add(iter.next());
        }
        return ret;
    }

    public void addExtension(String id, Object extension)
    {
        // A second call with the same id replaces the earlier extension.
        _extensions.put(id, extension);
    }

    /**
     * Get a unique identifier.
     * @return  An identifier that uniquely identifies this object.
     */
    public int getIdentifier()
    {
        return _id;
    }
}
