/*
 * Writes a method's SOAP response element and reads one back into a Response. Encoding walks the
 * return value and then each OUT parameter in declaration order, twice. serializeFirstPass counts
 * shared objects in the encoding context, and serializeSecondPass writes one child per value
 * through writeValue: inline, with an id, or as an href. Decoding checks the outer element name in
 * startElement, then maps each child to the return parameter or an OUT parameter by local name,
 * pushes the expected Java class and hands back its deserializer. endSubElement stores the decoded
 * value, or registers a callback when an href target is not decoded yet.
 */
package com.lanvebex.catjwsinfra.transport.soap.literal;

import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IParameter;
import com.lanvebex.catjwsinfra.catjwsitools.model.IReplicaType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.transport.soap.IDecodingContext;
import com.lanvebex.catjwsinfra.transport.soap.IEncodingContext;
import com.lanvebex.catjwsinfra.transport.soap.ISoapDeserializable;
import com.lanvebex.catjwsinfra.transport.soap.ISoapResolveCallback;
import com.lanvebex.catjwsinfra.transport.soap.Response;
import com.lanvebex.catjwsinfra.transport.soap.Utilities;

import java.io.Writer;
import java.lang.reflect.Method;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Encode and decode the response part of the SOAP message: the element
 * &lt;method&gt;Response holding the return value and the values of the out parameters.
 * Decoding fills the Response already put as first entry of the body by the client,
 * whose parameters are the holders given by the caller.
 */
public class ResponseEncoderDecoder extends EncoderDecoder
{
	/**
	 * Build an encoder.
	 *
	 * @param response The response to send.
	 */
	public ResponseEncoderDecoder(Response response)
	{
		_response = response;
	}

	/**
	 * Build a decoder.
	 *
	 * @param list The body entries, whose first entry is the Response to fill.
	 */
	public ResponseEncoderDecoder(List list)
	{
		// The decoder takes the Response from the first body entry; an empty list fails here with
		// IndexOutOfBoundsException.
		_response = (Response)list.get(0);
	}

	public void startElement(String namespaceURI, String localName, ParserAttributes attributes, IDecodingContext context) throws ParserException
	{
		_method = _response.getMethod();
		try
		{
			// The Java method is looked up from the WSDL method through the service descriptor's
			// map. A lookup failure becomes a ParserException, and a missing entry leaves null,
			// which is refused just below.
			_javaMethod = (Method)Utilities.getWsdlToJavaMethodMap(context.getServiceDescriptor()).get(_method);
		}
		catch(Exception e)
		{
			throw new ParserException("No Java method for "+new QName(namespaceURI, localName)+": "+e);
		}
		// The element must be named after the method plus "Response", e.g. echoResponse for echo;
		// only the local name is compared, not the namespace.
		if(_method == null || _javaMethod == null || !localName.equals(_method.getName().getLocalPart()+"Response"))
		{
			throw new ParserException("Unexpected response "+new QName(namespaceURI, localName));
		}
		_params = _response.getParams();
	}

	public void endElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
	{
	}

	public ISaxParser startSubElement(String namespaceURI, String localName, ParserAttributes attributes, IDecodingContext context) throws ParserException
	{
		// Id and href are kept in fields until endSubElement, so they hold only until the next
		// child starts.
		_globalId = context.getIdAttribute(attributes);
		_hrefId = context.getHrefAttribute(attributes);

		IParameter returnParameter = _method.getReturnParameter();
		// -2 means no match, -1 the return value, and 0 or more the index of an OUT parameter in
		// the method's list, which is also its index among the Java parameter types.
		_currentIndex = -2;
		IParameter parameter = null;
		Class currentClass = null;
		// The return parameter is tried first, so a child whose name matches both it and an OUT
		// parameter is taken as the return value.
		if(returnParameter != null && returnParameter.getName().getLocalPart().equals(localName))
		{
			_currentIndex = -1;
			parameter = returnParameter;
			currentClass = _javaMethod.getReturnType();
		}
		else
		{
			List parameters = _method.getParameters();
			for(int i=0; i<parameters.size(); i++)
			{
				IParameter p = (IParameter)parameters.get(i);
				// A parameter only counts if its directions include OUT; an IN-only name falls
				// through to the unknown-element error.
				if(p.getName().getLocalPart().equals(localName) && p.getDirections().contains(IParameter.Direction.OUT))
				{
					_currentIndex = i;
					parameter = p;
					try
					{
						// An OUT parameter's Java type is a holder, so the class to decode is its
						// getValue return type, e.g. int for IntHolder or GregorianCalendar[] for
						// GregorianCalendarArrayHolder.
						currentClass = _javaMethod.getParameterTypes()[i].getMethod("getValue").getReturnType();
					}
					catch(NoSuchMethodException e)
					{
						throw new ParserException("Invalid holder for parameter "+localName);
					}
					break;
				}
			}
		}
		if(_currentIndex == -2)
		{
			throw new ParserException("Unknown response element "+new QName(namespaceURI, localName));
		}

		// The class pushed here is what nested codecs read with peekCurrentClass, for example when
		// StructureEncoderDecoder picks which bean to instantiate; endSubElement pops it.
		ISoapDeserializable deserializer = context.getDeserializer(currentClass);
		context.pushCurrentClass(currentClass);
		// Replica parameters hand their schema to the decoding context as extra info before the
		// replica deserializer runs.
		if(parameter.getType() instanceof IReplicaType)
		{
			context.setDecodingExtraInfo(((IReplicaType)parameter.getType()).getSchema());
		}
		return deserializer;
	}

	public void endSubElement(String namespaceURI, String localName, IDecodingContext context) throws ParserException
	{
		context.popCurrentClass();
		// The deserializer returned by startSubElement leaves its result as the context's current
		// object.
		Object value = context.getCurrentObject();

		// The id is recorded before href handling, so later hrefs in the message can find this
		// value.
		if(_globalId != null)
		{
			context.putIdObject(_globalId, value);
		}
		if(_hrefId != null)
		{
			value = context.getIdObject(_hrefId);
			if(value == null)
			{
				// The target is not decoded yet. The callback captures the current index, because
				// _currentIndex is overwritten by the next child, and it stores the value once
				// that id is decoded.
				context.setResolveCallback(_hrefId, new ResolveCallback(this, _currentIndex));
				return;
			}
		}
		store(_currentIndex, value);
	}

	/**
	 * Stores the return value (rank -1) or the value of an out parameter in its holder.
	 */
	void store(int rank, Object value) throws ParserException
	{
		// Rank -1 is the return value and goes straight to the Response; every other rank goes
		// into a holder.
		if(rank == -1)
		{
			_response.setReturnParam(value);
			return;
		}
		try
		{
			Class holderClass = _javaMethod.getParameterTypes()[rank];
			// A missing holder is created with the holder class's no-argument constructor; if it
			// has none, the failure becomes a ParserException.
			if(_params[rank] == null)
			{
				_params[rank] = holderClass.newInstance();
			}
			// setValue is found with the exact getValue return type, so for IntHolder it is
			// setValue(int), and invoke unboxes an Integer. A null value for a primitive holder
			// makes invoke throw, which is reported as a ParserException.
			Method method = holderClass.getMethod("setValue", new Class[] { holderClass.getMethod("getValue").getReturnType() });
			method.invoke(_params[rank], new Object[] { value });
		}
		catch(Exception e)
		{
			throw new ParserException("Cannot set out parameter "+rank+": "+e);
		}
	}

	public void serializeFirstPass(IType type, Object value, IEncodingContext context) throws TransportException
	{
		try
		{
			IMethod method = _response.getMethod();
			Object returnValue = _response.getReturnParam();
			// Only non-null referencable values are counted. registerFirstPass is true only on the
			// first meeting, so an object met again is counted but its content is not walked
			// again.
			if(returnValue != null && context.isReferencable(returnValue.getClass()) && context.registerFirstPass(returnValue))
			{
				context.getSerializer(returnValue.getClass()).serializeFirstPass(method.getReturnParameter().getType(), returnValue, context);
			}
			List parameters = method.getParameters();
			Object[] params = _response.getParams();
			for(int i=0; i<parameters.size(); i++)
			{
				IParameter parameter = (IParameter)parameters.get(i);
				if(!parameter.getDirections().contains(IParameter.Direction.OUT)) continue;
				// Each OUT value goes through CallEncoderDecoder.dereference exactly as in
				// serializeSecondPass, so both passes count and look up the same objects.
				Object paramValue = CallEncoderDecoder.dereference(params[i], parameter.getDirections());
				if(paramValue != null && context.isReferencable(paramValue.getClass()) && context.registerFirstPass(paramValue))
				{
					context.getSerializer(paramValue.getClass()).serializeFirstPass(parameter.getType(), paramValue, context);
				}
			}
		}
		catch(TransportException e)
		{
			// A TransportException passes through unchanged; any other throwable, unchecked ones
			// from codecs or reflection included, is wrapped as an internal error.
			throw e;
		}
		catch(Throwable t)
		{
			throw new TransportException("Internal error", t);
		}
	}

	public void serializeSecondPass(Writer writer, IType type, Object value, NamespaceRegistry registry, IEncodingContext context) throws TransportException
	{
		// The referenced-namespace count is saved so the end check can prove each
		// referenceNamespace below was matched by a dereferenceNamespace.
		int refCount = registry.getReferencedNamespaceCount();

		try
		{
			IMethod method = _response.getMethod();
			String serviceNamespaceURI = method.getInterface().getName().getNamespaceURI();
			NamespaceRegistry.Reference serviceNamespaceReference = registry.referenceNamespace(serviceNamespaceURI);
			String elementName = method.getName().getLocalPart()+"Response";

			writer.write("<");
			writer.write(serviceNamespaceReference.getPrefix());
			writer.write(":");
			writer.write(elementName);
			// A count of 1 means no enclosing element has referenced this namespace, so it is
			// declared here. With a count of 2, e.g. when an enclosing element already referenced
			// it, only the prefix is written.
			if(serviceNamespaceReference.getRefCount() == 1)
			{
				writer.write(" xmlns:");
				writer.write(serviceNamespaceReference.getPrefix());
				writer.write("=\"");
				writer.write(serviceNamespaceURI);
				writer.write("\"");
			}
			NamespaceRegistry.Reference xsiNamespaceReference = registry.referenceNamespace("http://www.w3.org/2001/XMLSchema-instance");
			// The schema-instance namespace is referenced, and declared on a first reference, the
			// same way.
			if(xsiNamespaceReference.getRefCount() == 1)
			{
				writer.write(" xmlns:");
				writer.write(xsiNamespaceReference.getPrefix());
				writer.write("=\"http://www.w3.org/2001/XMLSchema-instance\"");
			}
			writer.write(">");

			// The return value, when the method has one, is written before the OUT parameters; the
			// decoder matches by name either way.
			if(method.getReturnParameter() != null)
			{
				writeValue(writer, method.getReturnParameter(), _response.getReturnParam(), registry, context);
			}
			List parameters = method.getParameters();
			Object[] params = _response.getParams();
			for(int i=0; i<parameters.size(); i++)
			{
				IParameter parameter = (IParameter)parameters.get(i);
				if(parameter.getDirections().contains(IParameter.Direction.OUT))
				{
					writeValue(writer, parameter, CallEncoderDecoder.dereference(params[i], parameter.getDirections()), registry, context);
				}
			}

			writer.write("</");
			writer.write(serviceNamespaceReference.getPrefix());
			writer.write(":");
			writer.write(elementName);
			writer.write(">");

			// Both namespaces are released, in reverse order of reference, before the closing
			// check.
			registry.dereferenceNamespace("http://www.w3.org/2001/XMLSchema-instance");
			registry.dereferenceNamespace(serviceNamespaceURI);
		}
		catch(TransportException e)
		{
			throw e;
		}
		catch(Throwable t)
		{
			throw new TransportException("Internal error", t);
		}

		// After a successful write the count must be back to its saved value; an unbalanced nested
		// codec makes the whole response fail here.
		if(refCount != registry.getReferencedNamespaceCount())
		{
			throw new TransportException("Invalid namespace refcount");
		}
	}

	/**
	 * Writes one value element named after the parameter, as the call encoder does.
	 */
	private void writeValue(Writer writer, IParameter parameter, Object value, NamespaceRegistry registry, IEncodingContext context) throws Exception
	{
		String name = parameter.getName().getLocalPart();
		IType paramType = parameter.getType();
		String paramNamespaceURI = paramType.getName().getNamespaceURI();

		writer.write("<");
		writer.write(name);
		// Types in the XML Schema namespace are written without referencing a namespace; any other
		// type namespace is referenced here and released at the end of this method.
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
		// A null value becomes a self-closed nil element with no id, so it is never shared.
		if(value == null)
		{
			writer.write(" xsi:nil=\"true\"/>");
		}
		else
		{
			// registerSecondPass gives 0 for an object met once, a new id on the first write of a
			// shared one, and minus that id afterwards. An object counted twice is written first
			// as id="id-1" with its content, then as an empty href="#id-1".
			int id = context.registerSecondPass(value);
			if(id < 0)
			{
				writer.write(" href=\"#id-");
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
					writer.write(" id=\"id-");
					writer.write(Integer.toString(id));
					writer.write("\">");
				}
				// The serializer is chosen from the value's runtime class, while the parameter's
				// declared type is handed to it.
				context.getSerializer(value.getClass()).serializeSecondPass(writer, paramType, value, registry, context);
				writer.write("</");
				writer.write(name);
				writer.write(">");
			}
		}
		// This release matches the reference at the top. On an exception it is skipped, and the
		// caller's refcount check is not reached either.
		if(!paramNamespaceURI.equals("http://www.w3.org/2001/XMLSchema"))
		{
			registry.dereferenceNamespace(paramNamespaceURI);
		}
	}

	/**
	 * Stores a value referenced by href once it is decoded.
	 */
	private static class ResolveCallback implements ISoapResolveCallback
	{
		private ResponseEncoderDecoder _decoder;
		private int _rank;

		ResolveCallback(ResponseEncoderDecoder decoder, int rank)
		{
			_decoder = decoder;
			_rank = rank;
		}

		public void resolve(Object value)
		{
			try
			{
				_decoder.store(_rank, value);
			}
			catch(ParserException e)
			{
				// resolve declares no checked exception, so a failed store is rethrown unchecked
				// with only its message.
				throw new RuntimeException(e.getMessage());
			}
		}
	}

	/**
	 * Decode state: _method, _javaMethod and _params are set per response element by startElement;
	 * _currentIndex and the two ids are reset for each child.
	 */
	private Response _response;
	private IMethod _method;
	private Method _javaMethod;
	private Object[] _params;
	private int _currentIndex;
	private String _globalId;
	private String _hrefId;
}
