package com.lanvebex.catjwsinfra.transport.soap.literal;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjwsinfra.InterfaceDescriptor;
import com.lanvebex.catjwsinfra.catjwsitools.model.IInterface;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IParameter;
import com.lanvebex.catjwsinfra.catjwsitools.model.IReplicaType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.catjwsitype.Holder;
import com.lanvebex.catjwsinfra.transport.soap.Call;
import com.lanvebex.catjwsinfra.transport.soap.IDecodingContext;
import com.lanvebex.catjwsinfra.transport.soap.IEncodingContext;
import com.lanvebex.catjwsinfra.transport.soap.ISoapDeserializable;
import com.lanvebex.catjwsinfra.transport.soap.ISoapResolveCallback;
import com.lanvebex.catjwsinfra.transport.soap.Utilities;

import java.io.Writer;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Encode and decode the call part of the SOAP message, i.e. the method element and parameters element.
 */
public class CallEncoderDecoder extends EncoderDecoder
{
	/**
	 * Build an encoder.
	 *
	 * @param request The request call object.
	 */
	public CallEncoderDecoder(Call request)
	{
		_method = request.getMethod();
		_params = request.getParams();
	}

	/**
	 * Build a decoder.
	 *
	 * @param list A list where to put the result call.
	 */
	public CallEncoderDecoder(List /* Call */ list)
	{
		_entries = list;
	}

	/**
	 * Called upon occurence of the start element event.
	 *
	 * @param namespaceURI The element namespace URI.
	 * @param localName The element name.
	 * @param attributes The element attributes.
	 * @param context The context.
	 * @throws ParserException If a parse error occurs.
	 */
	public void startElement(String namespaceURI, String localName, ParserAttributes attributes, IDecodingContext context) throws ParserException
	{
		try
		{
			InterfaceDescriptor descriptor = context.getServiceDescriptor();

			_interface = descriptor.getInterface();
			// The lookup tables are rebuilt on every start element from the service descriptor in
			// the context; nothing here reuses them between messages.
			_wsdlToJavaMethodMap = Utilities.getWsdlToJavaMethodMap(descriptor);
			_nameToMethodMap = new HashMap();

			Iterator iterMethods = _interface.getMethods().iterator();
			while(iterMethods.hasNext())
			{
				IMethod method = (IMethod)iterMethods.next();

				// Keys pair the interface namespace with the method local name, so a call element
				// matches only when its namespace is the interface namespace, not a namespace of
				// its own.
				QName methodName = new QName(_interface.getName().getNamespaceURI(), method.getName().getLocalPart());

				_nameToMethodMap.put(methodName, method);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new ParserException();
		}

		QName callName = new QName(namespaceURI, localName);
		_method = (IMethod)_nameToMethodMap.get(callName);

		// Looked up before the null check, so a null _method is passed to the map's get; the check
		// below still rejects unknown names before callMethod is used.
		Method callMethod = (Method)_wsdlToJavaMethodMap.get(_method);

		if(_method == null)
		{
			throw new ParserException("Unknown method "+callName);
		}

		_parameters = _method.getParameters();
		_argTypes = callMethod.getParameterTypes();
		// For OUT and INOUT parameters the Java argument is a holder, but the wire carries the
		// value inside it; the getValue return type gives the class to deserialize.
		_serializedArgTypes = new Class[_argTypes.length];

		// Adjust serialized arg types
		for(int i=0; i<_argTypes.length; i++)
		{
			// Relies on the IParameter list and the Java parameter types having the same length
			// and order; index i is used in both.
			if(((IParameter)_parameters.get(i)).getDirections().contains(IParameter.Direction.OUT))
			{
				// Determine serialization value
				try
				{
					Method valueMethod = _argTypes[i].getMethod("getValue");

					_serializedArgTypes[i] = valueMethod.getReturnType();
				}
				catch(Exception e)
				{
					throw new ParserException();
				}
			}
			else
			{
				_serializedArgTypes[i] = _argTypes[i];
			}
		}

		_paramNameToIndex = new HashMap();

		int count = _parameters.size();

		for(int k=0; k<count; k++)
		{
			String paramName = ((IParameter)_parameters.get(k)).getName().getLocalPart();

			// Parameter elements are matched on local name only; the namespace of a parameter
			// element is used just in the error message.
			_paramNameToIndex.put(paramName, new Integer(k));
		}

		// Slots for parameters with no element in the message stay null.
		_params = new Object[_parameters.size()];
	}

	/**
	 * Called upon occurence of the end element event.
	 *
	 * @param namespaceURI The element namespace URI.
	 * @param localName The element name.
	 * @param context The context.
	 * @throws ParserException If a parse error occurs.
	 */
	public void endElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
	{
		// One Call is appended per method element, holding whatever parameters were decoded by
		// then, including slots still waiting on an href.
		_entries.add(new Call(_method, _params));
	}

	/**
	 * Called upon occurence of the characters event.
	 *
	 * @param chars The raw characters buffer.
	 * @param start The start index.
	 * @param length The number of characters to read.
	 * @throws ParserException If a parse error occurs.
	 */
	public void characters(char[] chars, int start, int length) throws ParserException
	{
	}

	/**
	 * Called upon occurence of the start sub element event.
	 *
	 * @param namespaceURI The element namespace URI.
	 * @param localName The element name.
	 * @param attributes The element attributes.
	 * @param context The context.
	 * @return The deserializer of the parameter element.
	 * @throws ParserException If a parse error occurs.
	 */
	public ISaxParser startSubElement(String namespaceURI, String localName, ParserAttributes attributes, IDecodingContext context) throws ParserException
	{
		// The id and href of the current parameter are kept in fields, so sub elements must be
		// handled one at a time; each new start overwrites them.
		_globalId = context.getIdAttribute(attributes);
		_hrefId = context.getHrefAttribute(attributes);

		String name = localName;
		QName qualifiedName = new QName(namespaceURI, localName);

		if(!_paramNameToIndex.containsKey(name))
		{
			throw new ParserException("Unknown parameter "+qualifiedName);
		}

		_currentIndex = ((Integer)_paramNameToIndex.get(name)).intValue();

		Class currentClass = _serializedArgTypes[_currentIndex];
		ISoapDeserializable deserializer = context.getDeserializer(currentClass);
		// Pushed here and popped in endSubElement; the two must stay paired or the context class
		// stack drifts.
		context.pushCurrentClass(currentClass);

		// Possible replica
		IParameter parameter = (IParameter)_parameters.get(_currentIndex);

		if(parameter.getType() instanceof IReplicaType)
		{
			// Replica parameters give their schema to the deserializer through the context before
			// the element content is parsed.
			context.setDecodingExtraInfo(((IReplicaType)parameter.getType()).getSchema());
		}

		return deserializer;
	}

	/**
	 * Called upon occurence of the end sub element event.
	 *
	 * @param namespaceURI The element namespace URI.
	 * @param localName The element name.
	 * @param context The context.
	 * @throws ParserException If a parse error occurs.
	 */
	public void endSubElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
	{
		context.popCurrentClass();
		Object value = context.getCurrentObject();

		// Store value if defines an id
		if(_globalId != null)
		{
			// Registers the value under its id so later href elements, in this call or after it,
			// can resolve to the same object.
			context.putIdObject(_globalId, value);
		}

		if(_hrefId != null)
		{
			// Try to retrieve value now
			Object idValue = context.getIdObject(_hrefId);
			IParameter parameter = (IParameter)_parameters.get(_currentIndex);

			// A forward reference: the target element has not been decoded yet, so the slot is
			// filled when the context calls the callback with the value.
			if(idValue == null)
			{
				// Referenced value not decoded yet, register a callback for later processing
				Class holderClass = _argTypes[_currentIndex];
				Class valueClass = _serializedArgTypes[_currentIndex];

				context.setResolveCallback(_hrefId, new ResolveCallback(parameter, _params, _currentIndex, holderClass, valueClass));
			}
			else if(parameter.getDirections().contains(IParameter.Direction.OUT))
			{
				try
				{
					// OUT parameters are wrapped in a new holder built through its no-argument
					// constructor and setValue; on failure the error is only traced and the slot
					// stays null or holds the new empty holder.
					_params[_currentIndex] = _argTypes[_currentIndex].newInstance();
					Method method = _argTypes[_currentIndex].getMethod("setValue", new Class[] { _serializedArgTypes[_currentIndex] });
					method.invoke(_params[_currentIndex], new Object[] { idValue });
				}
				catch(Exception e)
				{
					if(_trace.isActivated())
					{
						_trace.printStackTrace(e);
					}
				}
			}
			else
			{
				_params[_currentIndex] = idValue;
			}
		}
		else if(((IParameter)_parameters.get(_currentIndex)).getDirections().contains(IParameter.Direction.OUT))
		{
			try
			{
				_params[_currentIndex] = _argTypes[_currentIndex].newInstance();
				Method method = _argTypes[_currentIndex].getMethod("setValue", new Class[] { _serializedArgTypes[_currentIndex] });
				method.invoke(_params[_currentIndex], new Object[] { value });
			}
			catch(Exception e)
			{
				if(_trace.isActivated())
				{
					_trace.printStackTrace(e);
				}
			}
		}
		else
		{
			_params[_currentIndex] = value;
		}
	}

	/**
	 * Serialize to SOAP the object.
	 *
	 * @param writer The writer to use for serialization.
	 * @param type The type descriptor if necessary, else null.
	 * @param value The object to serialize.
	 * @param registry The namespace registry.
	 * @param context The context.
	 * @throws TransportException If a serialization error occurs.
	 */
	public void serializeSecondPass(Writer writer, IType type, Object value, NamespaceRegistry registry, IEncodingContext context) throws TransportException
	{
		// Store current reference count
		int refCount = registry.getReferencedNamespaceCount();

		try
		{
			// Write method
			String serviceNamespaceURI = _method.getInterface().getName().getNamespaceURI();
			NamespaceRegistry.Reference serviceNamespaceReference = registry.referenceNamespace(serviceNamespaceURI);

			writer.write("<");
			writer.write(serviceNamespaceReference.getPrefix());
			writer.write(":");

			String methodName = _method.getName().getLocalPart();

			writer.write(methodName);

			// A count of 1 means this is the first use of the namespace in scope, so the prefix is
			// declared on this element; deeper uses rely on that declaration.
			if(serviceNamespaceReference.getRefCount() == 1)
			{
				writer.write(" xmlns:");
				writer.write(serviceNamespaceReference.getPrefix());
				writer.write("=\"");
				writer.write(serviceNamespaceURI);
				writer.write("\"");
			}

			// The xsi prefix is needed for the xsi:nil attribute written on null parameters.
			NamespaceRegistry.Reference xsiNamespaceReference = registry.referenceNamespace("http://www.w3.org/2001/XMLSchema-instance");

			if(xsiNamespaceReference.getRefCount() == 1)
			{
				writer.write(" xmlns:");
				writer.write(xsiNamespaceReference.getPrefix());
				writer.write("=\"");
				writer.write("http://www.w3.org/2001/XMLSchema-instance");
				writer.write("\"");
			}

			writer.write(">");

			// Loop on parameters
			List parameters = _method.getParameters();
			int paramCount = parameters.size();

			for(int i=0; i<paramCount; i++)
			{
				IParameter parameter = (IParameter)parameters.get(i);
				String paramName = parameter.getName().getLocalPart();

				writer.write("<");
				writer.write(paramName);

				Object paramValue = dereference(_params[i], parameter.getDirections());
				IType paramType = parameter.getType();
				String paramNamespaceURI = paramType.getName().getNamespaceURI();

				// Types in the XML Schema namespace get no namespace declaration, and the check at
				// line 409 skips the matching dereference.
				if(!paramNamespaceURI.equals("http://www.w3.org/2001/XMLSchema"))
				{
					NamespaceRegistry.Reference paramNamespaceReference = registry.referenceNamespace(paramNamespaceURI);

					if(paramNamespaceReference.getRefCount() == 1)
					{
						writer.write(" xmlns:");
						writer.write(paramNamespaceReference.getPrefix());
						writer.write("=\"");
						writer.write(paramNamespaceURI);
						writer.write("\"");
					}
				}

				if(paramValue == null)
				{
					// Nil element
					writer.write(" xsi:nil=\"true\"/>");
				}
				else
				{
					// Is parameter value already encoded?
					int id = context.registerSecondPass(paramValue);

					if(id < 0)
					{
						// For example, a return of -3 writes href="#id-3".
						writer.write(" href=\"#");
						writer.write("id-");
						writer.write(Integer.toString(-id));
						writer.write("\"/>");
					}
					else
					{
						if(id == 0)
						{
							writer.write(">");
						}
						else
						{
							writer.write(" ");
							writer.write("id");
							writer.write("=\"");
							writer.write("id-");
							writer.write(Integer.toString(id));
							writer.write("\">");
						}

						context.getSerializer(paramValue.getClass()).serializeSecondPass(writer, paramType, paramValue, registry, context);

						writer.write("</");
						writer.write(paramName);
						writer.write(">");
					}
				}

				if(!paramNamespaceURI.equals("http://www.w3.org/2001/XMLSchema"))
				{
					registry.dereferenceNamespace(paramNamespaceURI);
				}
			}

			// Parameters serialized
			writer.write("</");
			writer.write(serviceNamespaceReference.getPrefix());
			writer.write(":");
			writer.write(methodName);
			writer.write(">");

			registry.dereferenceNamespace("http://www.w3.org/2001/XMLSchema-instance");
			registry.dereferenceNamespace(serviceNamespaceURI);
		}
		catch(TransportException e)
		{
			throw e;
		}
		catch(Throwable t)
		{
			// Any non-transport failure, including writer I/O, is wrapped so callers see only
			// TransportException.
			throw new TransportException("Internal error", t);
		}

		// Runs only when no exception was thrown, so a failed write does not also report a
		// refcount error.
		if(refCount != registry.getReferencedNamespaceCount())
		{
			throw new TransportException("Invalid namespace refcount");
		}
	}

	/**
	 * Serialize to SOAP the object.
	 *
	 * @param type The type descriptor if necessary, else null.
	 * @param value The object to serialize.
	 * @param context The context.
	 * @throws TransportException If a serialization error occurs.
	 */
	public void serializeFirstPass(IType type, Object value, IEncodingContext context) throws TransportException
	{
		try
		{
			// Loop on parameters
			List parameters = _method.getParameters();
			int paramCount = parameters.size();

			for(int i=0; i<paramCount; i++)
			{
				IParameter parameter = (IParameter)parameters.get(i);
				Object paramValue = dereference(_params[i], parameter.getDirections());
				IType paramType = parameter.getType();

				if(paramValue != null)
				{
					Class paramClass = paramValue.getClass();

					// Add extra objects to write list
					if(context.isReferencable(paramClass) && context.registerFirstPass(paramValue))
					{
						context.getSerializer(paramClass).serializeFirstPass(paramType, paramValue, context);
					}
				}
			}
		}
		catch(TransportException e)
		{
			throw e;
		}
		catch(Throwable t)
		{
			throw new TransportException("Internal error", t);
		}
	}

	/**
	 * Returns the value to put on the wire: the content of a holder, the plain value otherwise, or
	 * null. A null argument is allowed for pure IN or pure OUT parameters but rejected for INOUT,
	 * whose holder must carry an input value.
	 */
	protected static Object dereference(Object value, Set directions) throws TransportException
	{
		// Determine if parameter input value
		Object paramValue = null;

		if(value == null)
		{
			if(directions.contains(IParameter.Direction.IN) && directions.contains(IParameter.Direction.OUT))
			{
				throw new TransportException("Null holder forbidden");
			}

			paramValue = null;
		}
		else if(value instanceof Holder)
		{
			// Use getValue() method dynamically
			try
			{
				// Called through reflection because getValue is declared on each concrete holder
				// class, not on Holder.
				Method getValueMethod = value.getClass().getMethod("getValue");
				paramValue = getValueMethod.invoke(value, new Object[] {});
			}
			catch(Exception e)
			{
				throw new TransportException("Exception while derefencing value "+value, e);
			}
		}
		else
		{
			paramValue = value;
		}

		return paramValue;
	}

	/**
	 * Fills a parameter slot once an href target is decoded later. It holds the same params array
	 * as the decoder, so writing it updates the Call already added to the entries list.
	 */
	private static class ResolveCallback implements ISoapResolveCallback
	{
		public ResolveCallback(IParameter parameter, Object[] params, int rank, Class paramClass, Class valueClass)
		{
			_parameter = parameter;
			_params = params;
			_rank = rank;
			_paramClass = paramClass;
			_valueClass = valueClass;
		}

		public void resolve(Object value)
		{
			if(_parameter.getDirections().contains(IParameter.Direction.OUT))
			{
				try
				{
					_params[_rank] = _paramClass.newInstance();
					Method method = _paramClass.getMethod("setValue", new Class[] { _valueClass });
					method.invoke(_params[_rank], new Object[] { value });
				}
				catch(Exception e)
				{
					if(_trace.isActivated())
					{
						_trace.printStackTrace(e);
					}
				}
			}
			else
			{
				_params[_rank] = value;
			}
		}

		private IParameter _parameter;
		private Object[] _params;
		private int _rank;
		private Class _paramClass;
		private Class _valueClass;
	}

	private IInterface _interface;
	private Map _wsdlToJavaMethodMap;
	private Map _nameToMethodMap;
	private Map _paramNameToIndex;
	private IMethod _method;
	private Object[] _params;
	private Class[] _serializedArgTypes;
	private List _parameters;
	private Class[] _argTypes;
	private int _currentIndex;
	private String _globalId;
	private String _hrefId;
	private List _entries;
	private static CATTrace _trace = CATTrace.getTrace("ServerSoapTransport");
}
