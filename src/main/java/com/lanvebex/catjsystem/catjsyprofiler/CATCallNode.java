package com.lanvebex.catjsystem.catjsyprofiler;

import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

/**
 * A performance tracker node for a given method.
 */
public class CATCallNode extends CATPerfoNode
{
    /**
     * Constructor with the caller class, method and called class and method.
     */
    public CATCallNode(CATPerfoNode father, String caller, String caller_method, String class_name, String method_name)
    {
        // The called class name is stored as the base node name, so getName() and getClassName()
        // return the same value.
        super(father, class_name);
        _caller = caller;
        _caller_method = caller_method;
        _method_name = method_name;
    }

    /**
     * Set the exception that made the method throw.
     */
    public void setException(Throwable t)
    {
        _throw = t;
    }

    /**
     * Return the exception that made the method throw.
     */
    public Throwable getException()
    {
        return _throw;
    }

    /**
     * The calling class name (Class being the object's class doing the call and not
     * the actual class implementing the code following the call eventually delegated
     * implementation of the caller method).
     */
    public String getCaller()
    {
        return _caller;
    }

    /**
     * The calling class short name (Class being the object's class doing the call and not
     * the actual class implementing the code following the call eventually delegated
     * implementation of the caller method).
     */
    public String getShortCaller()
    {
        // With no '.' in the name, lastIndexOf gives -1 and the whole name is returned; a null
        // caller throws NullPointerException.
        return _caller.substring(_caller.lastIndexOf('.') + 1);
    }

    /**
     * The calling method name.
     */
    public String getCallerMethod()
    {
        return _caller_method;
    }

    /**
     * The called class short name.
     */
    public String getShortClassName()
    {
        // Same short-name rule as the caller: text after the last '.', e.g. "a.b.Foo" gives "Foo".
        return getName().substring(getName().lastIndexOf('.') + 1);
    }

    /**
     * The called class name.
     */
    public String getClassName()
    {
        return getName();
    }

    /**
     * The called method name.
     */
    public String getMethodName()
    {
        return _method_name;
    }

    /**
     * Convert to an XML node for save.
     */
    public CATXMLNode toXML()
    {
        CATXMLNode node = new CATXMLNode("CATCallNode");
        // Concatenating with "" turns a null method name into the text "null" instead of passing
        // null.
        node.setAttr("MethodName", "" + _method_name);
        node.setAttr("ClassName", getClassName());
        node.setAttr("Caller", _caller);
        node.setAttr("CallerMethod", _caller_method);
        // Times are only meaningful after stop() has run on this node; before that they read 0.
        node.setAttr("InclTime", "" + getInclusiveTime());
        node.setAttr("ExclTime", "" + getExclusiveTime());
        Enumeration enum2 = getChildren();
        while (enum2.hasMoreElements())
        {
            // Children are written recursively, so the saved XML mirrors the call tree under this
            // node.
            node.addNode(((CATPerfoNode)enum2.nextElement()).toXML());
        }
        return node;
    }

    private String  _method_name;
    private String  _caller;
    private String  _caller_method;
    private Throwable  _throw;
}
