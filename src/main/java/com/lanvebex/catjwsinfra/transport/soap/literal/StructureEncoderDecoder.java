/*
 * Maps a bean to and from a structure element with one child per field. Encoding takes the field
 * list from the structure type and reads each property through a public getter, in field order.
 * The first pass only counts shared referencable values; the second writes each child inline, with
 * an id, or as an href. Decoding creates the bean from the class pushed by the parent codec and
 * keeps per-element state on the context's array-or-structure stack. It matches each child to a
 * setter and sets the decoded value, deferring hrefs whose target is not decoded yet to a
 * callback.
 */
package com.lanvebex.catjwsinfra.transport.soap.literal;

import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IField;
import com.lanvebex.catjwsinfra.catjwsitools.model.IStructureType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.transport.soap.IDecodingContext;
import com.lanvebex.catjwsinfra.transport.soap.IEncodingContext;
import com.lanvebex.catjwsinfra.transport.soap.ISoapDeserializable;
import com.lanvebex.catjwsinfra.transport.soap.ISoapResolveCallback;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Encodes a Java bean as one child element per property of its structure type
 * (getX/setX, or isX for a boolean), and decodes such an element back into a new bean
 * of the class the decoding context expects.
 */
public class StructureEncoderDecoder extends EncoderDecoder
{
    public StructureEncoderDecoder()
    {
    }

    public void startElement(String namespaceURI, String localName, ParserAttributes atts, IDecodingContext context) throws ParserException
    {
        // The class was pushed by the enclosing codec, e.g. by ResponseEncoderDecoder from a
        // holder's getValue type, or by this codec from a setter's parameter type.
        Class clazz = context.peekCurrentClass();
        StructureContext sc = new StructureContext();
        sc._isNull = context.isNullValue(atts);
        sc._class = clazz;
        // A nil element creates no bean. Otherwise the class needs a public no-argument
        // constructor, and any instantiation failure becomes a ParserException.
        if (!sc._isNull)
        {
            try
            {
                sc._object = clazz.newInstance();
            }
            catch (Exception e)
            {
                throw new ParserException("Cannot instantiate structure "+clazz.getName());
            }
        }
        // The context is pushed even for nil so endElement's pop stays paired; each nested
        // structure pushes its own.
        context.pushArrayOrStructureContext(sc);
    }

    public void endElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
    {
        StructureContext sc = (StructureContext)context.popArrayOrStructureContext();
        // The finished bean, or null for a nil element, becomes the current object the parent
        // codec reads in its endSubElement.
        context.setCurrentObject(sc._isNull ? null : sc._object);
    }

    public void characters(char[] ch, int start, int length) throws ParserException
    {
    }

    public ISaxParser startSubElement(String namespaceURI, String localName, ParserAttributes atts, IDecodingContext context) throws ParserException
    {
        // The id, href and setter are stored in the StructureContext and overwritten by each
        // child, so they hold only until the next child starts.
        StructureContext sc = (StructureContext)context.peekArrayOrStructureContext();
        sc._globalId = context.getIdAttribute(atts);
        sc._hrefId = context.getHrefAttribute(atts);
        // The child's local name is appended to "set" exactly as written; an element with no such
        // one-argument public method is rejected.
        sc._setter = findSetter(sc._class, localName);
        if (sc._setter == null)
        {
            throw new ParserException("Unknown field "+new QName(namespaceURI, localName)+" in "+sc._class.getName());
        }
        // The setter's parameter type picks the deserializer and the class pushed for nested
        // codecs, e.g. setCount(int) decodes an int and setItems(Item[]) an array.
        Class fieldClass = sc._setter.getParameterTypes()[0];
        ISoapDeserializable codec = context.getDeserializer(fieldClass);
        context.pushCurrentClass(fieldClass);
        return codec;
    }

    public void endSubElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
    {
        // Pops the class pushed in startSubElement before the result is read.
        context.popCurrentClass();
        StructureContext sc = (StructureContext)context.peekArrayOrStructureContext();
        Object value = context.getCurrentObject();
        // Recording the id first lets later hrefs in the message resolve to this value.
        if (sc._globalId != null)
        {
            context.putIdObject(sc._globalId, value);
        }
        if (sc._hrefId != null)
        {
            value = context.getIdObject(sc._hrefId);
            if (value == null)
            {
                // The target is not decoded yet, so the bean and setter are captured now, because
                // the context's setter field changes with the next child.
                context.setResolveCallback(sc._hrefId, new ResolveCallback(sc._object, sc._setter));
                return;
            }
        }
        set(sc._object, sc._setter, value);
    }

    public void serializeFirstPass(IType type, Object o, IEncodingContext context) throws TransportException
    {
        // A null structure has nothing to walk.
        if (o == null) return;
        // The type must be an IStructureType; its field list, not the bean's methods, decides
        // which properties are visited.
        List fields = ((IStructureType)type).getFields();
        for (int i=0; i<fields.size(); i++)
        {
            IField field = (IField)fields.get(i);
            Object value = get(o, field);
            // Only non-null referencable field values are counted and, on their first meeting
            // only, walked further, so a bean reachable twice is not walked twice.
            if (value != null && context.isReferencable(value.getClass()) && context.registerFirstPass(value))
            {
                context.getSerializer(value.getClass()).serializeFirstPass(field.getType(), value, context);
            }
        }
    }

    public void serializeSecondPass(Writer writer, IType type, Object o, NamespaceRegistry namespaceRegistry, IEncodingContext context) throws TransportException
    {
        // The count is saved because this method references no namespace itself, so the nested
        // serializers must leave it unchanged.
        int refCountSave = namespaceRegistry.getReferencedNamespaceCount();
        try
        {
            List fields = ((IStructureType)type).getFields();
            for (int i=0; i<fields.size(); i++)
            {
                IField field = (IField)fields.get(i);
                String name = field.getName().getLocalPart();
                Object value = get(o, field);
                writer.write("<");
                writer.write(name);
                // A null property is written as a self-closed nil element, and the loop moves on.
                if (value == null)
                {
                    writer.write(" xsi:nil=\"true\"/>");
                    continue;
                }
                // Same id rule as ResponseEncoderDecoder.writeValue: 0 means inline, a positive id
                // marks the first write of a shared value, and a negative one an href to it.
                int id = context.registerSecondPass(value);
                if (id < 0)
                {
                    writer.write(" href=\"#id-");
                    writer.write(Integer.toString(-id));
                    writer.write("\"/>");
                    continue;
                }
                if (id == 0)
                {
                    writer.write(">");
                }
                else
                {
                    writer.write(" id=\"id-");
                    writer.write(Integer.toString(id));
                    writer.write("\">");
                }
                // The nested serializer is chosen from the value's runtime class and given the
                // field's declared type.
                context.getSerializer(value.getClass()).serializeSecondPass(writer, field.getType(), value, namespaceRegistry, context);
                writer.write("</");
                writer.write(name);
                writer.write(">");
            }
        }
        catch (IOException e)
        {
            // Only I/O errors are wrapped here; a TransportException from a nested serializer
            // passes through.
            throw new TransportException("I/O exception while serializing type "+type.getName()+" value = "+o, e);
        }
        if (refCountSave != namespaceRegistry.getReferencedNamespaceCount())
        {
            throw new TransportException("Invalid namespace refcount");
        }
    }

    /**
     * Reads a property through getX, or isX for a boolean.
     */
    private static Object get(Object o, IField field) throws TransportException
    {
        // The getter name is "get" plus the field's local name as written, or failing that "is"
        // plus it; a property with neither is an error.
        String name = field.getName().getLocalPart();
        Method getter;
        try
        {
            getter = o.getClass().getMethod("get"+name);
        }
        catch (NoSuchMethodException e)
        {
            try
            {
                getter = o.getClass().getMethod("is"+name);
            }
            catch (NoSuchMethodException e2)
            {
                throw new TransportException("No accessor for property "+name+" of "+o.getClass().getName());
            }
        }
        try
        {
            // Failures of the call, including exceptions the getter itself throws, are wrapped in
            // a TransportException naming the property.
            return getter.invoke(o);
        }
        catch (Exception e)
        {
            throw new TransportException("Cannot read property "+name+" of "+o.getClass().getName(), e);
        }
    }

    private static Method findSetter(Class clazz, String name)
    {
        // Class.getMethods lists public methods, inherited ones included, in no set order, so with
        // several one-argument set methods of that name, whichever comes first is used.
        Method[] methods = clazz.getMethods();
        for (int i=0; i<methods.length; i++)
        {
            if (methods[i].getName().equals("set"+name) && methods[i].getParameterTypes().length == 1)
                return methods[i];
        }
        return null;
    }

    private static void set(Object o, Method setter, Object value) throws ParserException
    {
        try
        {
            // invoke unboxes wrapper values for primitive setters; a null for one, or a value of
            // the wrong type, ends as a ParserException without its cause.
            setter.invoke(o, new Object[] { value });
        }
        catch (Exception e)
        {
            throw new ParserException("Cannot set "+setter.getName()+" on "+o.getClass().getName());
        }
    }

    /**
     * Decode state of one structure element, kept on the context stack so nested structures do not
     * overwrite their parent's.
     */
    private static class StructureContext
    {
        Class _class;
        Object _object;
        boolean _isNull;
        Method _setter;
        String _globalId;
        String _hrefId;
    }

    /**
     * Sets a property referenced by href once its target is decoded.
     */
    private static class ResolveCallback implements ISoapResolveCallback
    {
        private Object _object;
        private Method _setter;

        /**
         * The bean and setter are captured here because the structure context is reused for the
         * next child.
         */
        ResolveCallback(Object object, Method setter)
        {
            _object = object;
            _setter = setter;
        }

        public void resolve(Object value)
        {
            try
            {
                set(_object, _setter, value);
            }
            catch (ParserException e)
            {
                // resolve declares no checked exception, so the failure is rethrown unchecked with
                // only its message.
                throw new RuntimeException(e.getMessage());
            }
        }
    }
}
