/*
 * Decodes array elements from a SOAP literal XML stream into Java arrays, and writes Java arrays
 * back out as repeated element tags. On decoding, startElement pushes an ArrayContext and the
 * component class. Each child element is handed to the component's deserializer, and endSubElement
 * appends the child's decoded object, or its href target, to the context's list. endElement pops
 * both and copies the list into a typed array. Encoding runs in two passes: the first registers
 * referencable elements with the encoding context, and the second asks it for a number per element
 * to choose between inline content, an id attribute or an href. Forward href references are
 * patched later through ResolveCallback, which writes into the list or into the finished array,
 * whichever exists at that moment.
 */
package com.lanvebex.catjwsinfra.transport.soap.literal;

import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IArrayType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.transport.soap.IDecodingContext;
import com.lanvebex.catjwsinfra.transport.soap.IEncodingContext;
import com.lanvebex.catjwsinfra.transport.soap.ISoapDeserializable;
import com.lanvebex.catjwsinfra.transport.soap.ISoapResolveCallback;
import com.lanvebex.catjwsinfra.transport.soap.ISoapSerializable;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.xml.namespace.QName;

public class ArrayEncoderDecoder extends EncoderDecoder
{
    public ArrayEncoderDecoder()
    {
    }

    public void startElement(String namespaceURI, String localName, ParserAttributes atts, IDecodingContext context) throws ParserException
    {

        // The enclosing codec must have pushed the array's class before this element starts. Any
        // class that is not an array is rejected here, and so is byte[].
        Class arrayClass = context.peekCurrentClass();
        if (!arrayClass.isArray() || (arrayClass==class$("[B")))
            throw new ParserException("ArrayEncoderDecoder cannot process "+arrayClass.getName());



        Class subElementClass = arrayClass.getComponentType();

        ArrayContext ac = new ArrayContext();
        // The nil flag is recorded now, but children are still collected; endElement discards them
        // when the flag is set.
        ac._isNull = context.isNullValue(atts);
        ac.SubElementClass = subElementClass;
        ac.SubElementCodec = context.getDeserializer(ac.SubElementClass);

        // The context and the component class are pushed in this order and popped in reverse in
        // endElement. The component class stays on top while children are parsed, so a nested
        // array decoded by this codec peeks the component class, not the outer array class.
        context.pushArrayOrStructureContext(ac);
	    context.pushCurrentClass(subElementClass);
    }

    public void endElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
    {

        // Popping the class before the array context mirrors the push order in startElement.
        context.popCurrentClass();

        // Collect sub-elements
        ArrayContext ac = (ArrayContext)context.popArrayOrStructureContext();
        if (ac._isNull)
        {
            context.setCurrentObject(null);
        }
        else
        {
            try
            {
                // For example, three children give a length of 3. Array.set unboxes wrappers for
                // primitive components, so an Integer child lands in an int[]. A null entry, such
                // as an unresolved href placeholder, or a wrong-typed entry makes Array.set throw
                // for a primitive component, and that is reported as the ParserException below.
                Object finalArray = Array.newInstance(ac.SubElementClass, ac.SubElements.size());
                for (int i=0; i<ac.SubElements.size(); i++)
                {
                    Array.set(finalArray, i, ac.SubElements.get(i));
                }
                context.setCurrentObject(finalArray);
                // Keeping the built array lets a ResolveCallback that fires after this point write
                // into the array rather than into the list.
                ac._finalArray = finalArray;
            }
            catch (Exception e)
            {
                throw new ParserException("Cannot instantiate array"+new QName(namespaceURI, localName));
            }
        }
    }

    public void characters(char[] ch, int start, int length) throws ParserException
    {
    }

    public ISaxParser startSubElement(String namespaceURI, String localName, ParserAttributes atts, IDecodingContext context) throws ParserException
    {
        // Dispatch
        ArrayContext ac = (ArrayContext)context.peekArrayOrStructureContext();

        // The id and href are stored on the shared context and read back in endSubElement. Each
        // new child overwrites them, so they describe only the child currently being parsed.
        ac._globalId = context.getIdAttribute(atts);
        ac._hrefId = context.getHrefAttribute(atts);

        // The single deserializer chosen in startElement parses every child of this array.
        return ac.SubElementCodec;
    }

    public void endSubElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
    {
        ArrayContext ac = (ArrayContext)context.peekArrayOrStructureContext();

        // A child that carries an id is registered under that id, so later href elements can
        // resolve to it.
        if (ac._globalId!=null)
        {
            context.putIdObject(ac._globalId, context.getCurrentObject());
        }

        if (ac._hrefId!=null)
        {
            // An href child contributes the referenced object, and the child deserializer's
            // current object is ignored. If the target is not decoded yet, the null placeholder
            // keeps the position, and the callback records its index (size minus one, e.g. 2 for
            // the third child) for later patching.
            Object o = context.getIdObject(ac._hrefId);
            ac.SubElements.add(o);
            if (o==null)
            {
                context.setResolveCallback(ac._hrefId, new ResolveCallback(ac, ac.SubElements.size()-1));
            }
        }
        else
        {
            // Add it at the right place...
            ac.SubElements.add(context.getCurrentObject());
        }

    }

    /**
     * Serialize object.
     * @see ISoapSerializable
     */
    public void serializeFirstPass(IType type, Object o, IEncodingContext context) throws TransportException
    {
        // Only non-null arrays whose component class the context calls referencable are walked.
        // Recursion into an element happens only when registerFirstPass returns true for it.
        if (o!=null && o.getClass().isArray())
        {
            Class subElementClass = o.getClass().getComponentType();
            if (context.isReferencable(subElementClass))
            {
                ISoapSerializable subElementCodec = context.getSerializer(subElementClass);
                IArrayType arrayType = (IArrayType)type;
                for (int i=0; i<Array.getLength(o); i++)
                {
                    Object element = Array.get(o, i);
                    if (element!=null)
                    {
                        if (context.registerFirstPass(element))
                            subElementCodec.serializeFirstPass(arrayType.getElementType(), element, context);
                    }
                }
            }
        }
    }

    public void serializeSecondPass(Writer writer, IType type, Object o, NamespaceRegistry namespaceRegistry, IEncodingContext context) throws TransportException
    {
        // The count is saved so the check after the try can confirm that every referenceNamespace
        // below was matched by a dereference.
        int refCountSave = namespaceRegistry.getReferencedNamespaceCount();

        try
        {
            IArrayType arrayType = (IArrayType)type;
            String elementName = arrayType.getElementName();

            // Convert primitive arrays in wrapper arrays
            Object[] array = null;
            // The array type's QName selects the cast. Primitive arrays are boxed into wrapper
            // arrays so one loop handles every kind; for example, int[]{1,2} becomes
            // Integer[]{1,2}. String, GregorianCalendar and any other type are used directly as
            // Object[]. A mismatch between the QName and the runtime array class throws
            // ClassCastException, which is wrapped below.
            if (arrayType.getName().equals(IArrayType.BOOLEANARRAY_QNAME))
            {
                boolean[] a = (boolean[])o;
                array = new Boolean[a.length];
                for (int i=0; i<a.length; i++)
                    array[i] = new Boolean(a[i]);
            }
            else if (arrayType.getName().equals(IArrayType.SHORTARRAY_QNAME))
            {
                short[] a = (short[])o;
                array = new Short[a.length];
                for (int i=0; i<a.length; i++)
                    array[i] = new Short(a[i]);
            }
            else if (arrayType.getName().equals(IArrayType.INTARRAY_QNAME))
            {
                int[] a = (int[])o;
                array = new Integer[a.length];
                for (int i=0; i<a.length; i++)
                    array[i] = new Integer(a[i]);
            }
            else if (arrayType.getName().equals(IArrayType.BYTEARRAY_QNAME))
            {
                byte[] a = (byte[])o;
                array = new Byte[a.length];
                for (int i=0; i<a.length; i++)
                    array[i] = new Byte(a[i]);
            }
            else if (arrayType.getName().equals(IArrayType.LONGARRAY_QNAME))
            {
                long[] a = (long[])o;
                array = new Long[a.length];
                for (int i=0; i<a.length; i++)
                    array[i] = new Long(a[i]);
            }
            else if (arrayType.getName().equals(IArrayType.FLOATARRAY_QNAME))
            {
                float[] a = (float[])o;
                array = new Float[a.length];
                for (int i=0; i<a.length; i++)
                    array[i] = new Float(a[i]);
            }
            else if (arrayType.getName().equals(IArrayType.DOUBLEARRAY_QNAME))
            {
                double[] a = (double[])o;
                array = new Double[a.length];
                for (int i=0; i<a.length; i++)
                    array[i] = new Double(a[i]);
            }
            else if (arrayType.getName().equals(IArrayType.STRINGARRAY_QNAME))
            {
                array = (String[])o;
            }
            else if (arrayType.getName().equals(IArrayType.DATETIMEARRAY_QNAME))
            {
                array = (GregorianCalendar[])o;
            }
            else
            {
                array = (Object[])o;

            }

            String namespaceURI = arrayType.getName().getNamespaceURI();
            NamespaceRegistry.Reference namespaceReference = namespaceRegistry.referenceNamespace(namespaceURI);

            // The serializer is looked up from the converted array's component class, so boxed
            // primitive arrays use the wrapper type's serializer.
            ISoapSerializable subElementCodec = context.getSerializer(array.getClass().getComponentType());

            for (int i=0; i<array.length; i++)
            {
                // No xmlns declaration is written for element tags here, so the prefix depends on
                // a declaration already in scope.
                writer.write("<");
                writer.write(namespaceReference.getPrefix());
                writer.write(":");
                writer.write(elementName);
                if (array[i]==null)
                {
                    // The xsi prefix is written literally here, not obtained from the registry.
                    writer.write(" xsi:nil=\"true\"/>");
                }
                else
                {
                    // The sign of the returned number selects the form. A negative value writes
                    // only an href, e.g. -4 gives href "#id-4". Zero writes the content inline
                    // with no id. A positive value writes the content tagged with that id.
                    int id = context.registerSecondPass(array[i]);
                    if (id < 0)
                    {
                        writer.write(" href=\"#id-");
                        writer.write(Integer.toString(-id));
                        writer.write("\"/>");
                    }
                    else
                    {
                        if (id==0)
                        {
                            writer.write(">");
                        }
                        else
                        {
                            writer.write(" id=\"id-");
                            writer.write(Integer.toString(id));
                            writer.write("\">");
                        }
                        subElementCodec.serializeSecondPass(writer, arrayType.getElementType(), array[i], namespaceRegistry, context);
                        writer.write("</");
                        writer.write(namespaceReference.getPrefix());
                        writer.write(":");
                        writer.write(elementName);
                        writer.write(">");
                    }
                }
            }

            // If an exception skips this dereference, the method throws before the count check, so
            // the check only runs after a complete write.
            namespaceRegistry.dereferenceNamespace(namespaceURI);
        }
        catch (IOException e)
        {
            throw new TransportException("I/O exception while serializing type "+type.getName()+" value = "+o, e);
        }
        catch (Throwable e)
        {
            // Other failures, including the ClassCastExceptions from the casts above, are wrapped
            // here as well.
            throw new TransportException("Exception while serializing type "+type.getName()+" value = "+o, e);
        }

        if (refCountSave != namespaceRegistry.getReferencedNamespaceCount())
        {
            throw new TransportException("Invalid namespace refcount");
        }
    }

    // ======================================================================
    // Private stuff
    // ======================================================================
    private static class ArrayContext
    {
        /**
         * Holds the decoded children in document order, with null placeholders for hrefs that are
         * not yet resolved. One ArrayContext exists per array being parsed, kept on the context's
         * stack so nested arrays stay separate.
         */
        public ArrayList SubElements = new ArrayList();
        public Class SubElementClass;
        public ISoapDeserializable SubElementCodec;
        public boolean _isNull;
        public String _globalId;
        public String _hrefId;
        /**
         * This stays null until endElement builds the array; ResolveCallback checks it to pick its
         * target.
         */
        public Object _finalArray;
    }

    private static class ResolveCallback implements ISoapResolveCallback
    {
        private ArrayContext _arrayContext;
        /**
         * The child's index in SubElements, which is the same index in the final array.
         */
        private int _rank;
        public ResolveCallback(ArrayContext ac, int rank)
        {
            _arrayContext = ac;
            _rank = rank;
        }

        public void resolve(Object result)
        {
            // Before endElement, the list slot is replaced. After it, the list is no longer read,
            // so the array slot is set instead.
            if (_arrayContext._finalArray == null)
            {
                _arrayContext.SubElements.set(_rank, result);
            }
            else
            {
                Array.set(_arrayContext._finalArray, _rank, result);
            }
        }
    }

    // Resolves a class from its binary name
    static Class class$(String s)
    {
        try
        {
            // A missing class is rethrown as an Error, so callers need no checked-exception
            // handling.
            return Class.forName(s);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
