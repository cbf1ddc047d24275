package com.lanvebex.catjwsinfra.catjwsitools.frontend;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Resolves Frontend name to Frontend object.
 */
public class FrontendSpec
{
  protected String _name;
  protected String _className;
  protected String _description;
  protected Map _options;
  protected Map _validOptions;

  /**
   * Creates a FrontendSpec.
   */
  public FrontendSpec(String className)
  {
    _className    = className;
    _options      = new HashMap();
  }

  public String getClassName()
  {
    return _className;
  }

  /**
   * Adds an option to the frontend spec, which will later be passed to the IFrontend interface.
   */
  public void addOption(String name, Object value)
    throws FrontendException
  {
    // When no set of valid options has been given, every name is accepted.
    if (_validOptions != null && !_validOptions.containsKey(name))
    {
      throw new FrontendException("Invalid option \"" + name + "\" for frontend " + _name);
    }
    // The first value is stored as it is, and a repeated name turns the entry into a List, so "a"
    // followed by "b" becomes [a, b]. A single value that is already a List is appended to rather
    // than wrapped.
    if (!_options.containsKey(name))
      _options.put(name, value);
    else
    {
      Object o = _options.get(name);
      if (o instanceof List)
        ((List)o).add(value);
      else
      {
        List l = new ArrayList();
        l.add(o);
        l.add(value);
        _options.put(name, l);
      }
    }
  }

  /**
   * Returns the frontend name.
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Returns a Map of options. The map may contain names pointing to either
   * simple values, or lists of values when the option has multiple values.
   */
  public Map getOptions()
  {
    return _options;
  }


  /**
   * Returns a string describing the frontend options.
   */
  public String getUserDescription()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(
      _name + " : " + _description);
    // Like addOption, this method and toString accept a null _validOptions.
    if (_validOptions != null && _validOptions.size() > 0)
    {
      buf.append("\nSupported options for this frontend are:");
      for (
        Iterator it = _validOptions.entrySet().iterator();
        it.hasNext(); )
      {
        Map.Entry e = (Map.Entry)it.next();
        buf.append(
          "\n  " + e.getKey() + " = " + e.getValue());
      }
    }
    else if (_validOptions != null)
    {
      buf.append("\nThe frontend does not support any options");
    }
    return buf.toString();
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(
      "<FrontendSpec");
    buf.append(
      "\n  name = " + _name);
    buf.append(
      "\n  classname = " + _className);
    buf.append(
      "\n  description = " + _description);
    buf.append(
      "\n  validOptions = ");
    if (_validOptions != null)
    for (Iterator it = _validOptions.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      buf.append(
        "\n    " + e.getKey() + " = " + e.getValue());
    }
    buf.append(
      "\n  options = ");
    for (Iterator it = _options.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry)it.next();
      buf.append(
        "\n    " + e.getKey() + " = " + e.getValue());
    }
    buf.append(
      ">");
    return buf.toString();
  }

  /**
   * Instantiates the frontend class named by this spec, passing this spec to its
   * constructor, and hands it the collected options.
   */
  public IFrontend resolve()
    throws FrontendException
  {
    try {
      Class clazz = Class.forName(_className);
      // The frontend class needs a public constructor taking exactly one FrontendSpec. The Class
      // object is looked up once and then cached in frontendSpecClass.
      Constructor c = clazz.getConstructor(new Class[] {frontendSpecClass!=null?frontendSpecClass:(frontendSpecClass=classForName("com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendSpec"))});
      IFrontend frontend = (IFrontend)c.newInstance(new Object[] {this});
      // Options are handed over only after construction, so a constructor cannot see the options.
      frontend.setOptions(_options);
      return frontend;
    }
    catch (Exception ex) {
      throw new FrontendException(
        "Unable to instantiate frontend",
        ex);
    }
  }

  static Class frontendSpecClass;
  static Class classForName(String classname)
  {
    try {
      return Class.forName(classname);
    } catch (ClassNotFoundException e) {
      // A missing class here is treated as a linkage error, not a checked failure.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
