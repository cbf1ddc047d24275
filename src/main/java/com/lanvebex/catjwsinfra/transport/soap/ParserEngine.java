/*
 * Turns the SAX events for a SOAP message into objects by keeping a stack of handlers that mirrors
 * the element nesting. startDocument seeds the stack with a root handler that hands the first
 * element to an envelope decoder. On each start, the top handler is asked for a child handler. The
 * engine is also the decoding context those handlers call back into: it offers a class stack, an
 * array-or-structure context stack, a current-object slot and per-class decoder lookup. It also
 * keeps an id table, where storing an object under an id wakes any callbacks waiting on it.
 * startDocument must run before any other event, since it creates the stacks.
 */
package com.lanvebex.catjwsinfra.transport.soap;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjwsinfra.InterfaceDescriptor;
import com.lanvebex.catjwsinfra.transport.soap.literal.ArrayEncoderDecoder;
import com.lanvebex.catjwsinfra.transport.soap.literal.EncoderDecoder;
import com.lanvebex.catjwsinfra.transport.soap.literal.EnvelopeEncoderDecoder;
import com.lanvebex.catjwsinfra.transport.soap.literal.Replica2EncoderDecoder;
import com.lanvebex.catjwsinfra.transport.soap.literal.ReplicaEncoderDecoder;
import com.lanvebex.catjwsinfra.transport.soap.literal.StructureEncoderDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * XML Parser for a SOAP Call.
 *
 */
public class ParserEngine implements ISaxParser, IDecodingContext
{
	/**
	 * Trace channel shared by all engines; it is only consulted in getDeserializer, and only
	 * prints when activated.
	 */
	private static CATTrace _trace = CATTrace.getTrace("ServerSoapTransport") ;

	/**
	 * Handed back unchanged through getServiceDescriptor to the decoders that ask for it.
	 */
	private InterfaceDescriptor _descriptor = null ;

	/**
	 * Startup passes this to the envelope decoder it creates for the first element.
	 */
	private Envelope _request = null ;

	/**
	 * Holds one entry per open element, with the Startup root at the bottom.
	 */
	private ISaxParserStack _xmlStack = null ;

	/**
	 * A single slot that decoders use to pass a built object along; each set overwrites the
	 * previous value.
	 */
	private Object _currentBuiltObject = null ;
				
	/**
	 * Holds the class being decoded at each nesting level; decoders push and pop it through the
	 * context methods.
	 */
	private ClassStack         _typeStack     = null ;
	/**
	 * Holds the array or structure under construction at each level; decoders push and pop it
	 * through the context methods.
	 */
	private ObjectStack        _objectStack   = null ;
	/**
	 * Class-to-codec table, built on the first getDeserializer call and then kept for this
	 * engine's lifetime.
	 */
	private HashMap            _class2Decoder = null;
	/**
	 * These fallback decoders are created along with the table and are returned without copying.
	 */
	private ISoapDeserializable _arrayDeser    = null;
	private ISoapDeserializable _structureDeser= null;

	/**
	 * Maps an id key to the list of callbacks waiting for that object; the map is created on the
	 * first registration.
	 */
	Map                _callbacks	  = null ;
	/**
	 * Holds the objects stored by putIdObject, keyed with a leading '#'.
	 */
	Map                _referencedObjects = null ;

	/**
	 * Opaque value that decoders can stash and read back; the engine itself never looks at it.
	 */
	Object             extraInfo           = null;
	
	/**
	 * Only stores its arguments; the stacks do not exist until startDocument runs.
	 */
	public ParserEngine (Envelope request, InterfaceDescriptor descriptor)
	{
		_request = request ;
		_descriptor = descriptor ;
	}

	public void startDocument() throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException
	{
		// Builds fresh stacks on each call, so an engine reused for another document starts empty.
		_xmlStack = new ISaxParserStack () ;
		_typeStack = new ClassStack () ;
		_objectStack = new ObjectStack () ;
		// Startup stays at the bottom of the stack and turns the first element into an envelope
		// decoder.
		_xmlStack.push(new Startup()) ;
	}

	public void endDocument() throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException
	{
	}

	public void startPrefixMapping(String prefix, String uri) throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException
	{
		// Prefix events go to the handler of the innermost open element.
		_xmlStack.peek().startPrefixMapping(prefix, uri);
	}

	public void endPrefixMapping(String prefix) throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException
	{
		_xmlStack.peek().endPrefixMapping(prefix);
	}

	public void startElement(String namespaceURI, String localName,
							 String qName, ParserAttributes atts) throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException
	{
		ISaxParser parent = _xmlStack.peek() ;
		if (parent instanceof ISoapDeserializable)
		{
			// The parent decides what handles the new element. The returned handler is pushed
			// before it sees the start event, so the top of the stack is always the current
			// element's handler.
			ISaxParser child = ((ISoapDeserializable)parent).startSubElement(namespaceURI, localName, atts, this) ;
			_xmlStack.push(child) ;
			// Codec-based children get the start event with this engine as context; plain SAX
			// handlers get the ordinary qName form.
			if (child instanceof EncoderDecoder)
			{
				((ISoapDeserializable)child).startElement(namespaceURI, localName, atts, this) ;
			}
			else
			{
				child.startElement(namespaceURI, localName, qName, atts) ;
			}
		}
		else
		{
			// A plain handler keeps handling its nested elements itself. Pushing it again keeps
			// one stack entry per open element, so the pop in endElement stays balanced.
			_xmlStack.push(parent) ;
			parent.startElement(namespaceURI, localName, qName, atts) ;
		}
	}

	public void endElement(String namespaceURI, String localName,
						   String qName) throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException
	{
		// Pops the handler of the closing element; the new top is its parent's handler.
		ISaxParser child = _xmlStack.pop() ;
		if (child instanceof ISoapDeserializable)
		{
			((ISoapDeserializable)child).endElement(namespaceURI, localName, this) ;
			// The parent hears of the finished child only after the child's own endElement has
			// run, so it sees whatever state the child left behind, such as the current object.
			try {
				((ISoapDeserializable)_xmlStack.peek()).endSubElement(namespaceURI, localName, this) ;
			}
			catch (java.lang.Exception e)
			{
				e.printStackTrace() ;
				throw new com.lanvebex.catjsystem.catjsyxmlparser.ParserException ("???") ;
			}
		}
		else
		{
			// A plain handler, which may be the same one still sitting below on the stack, gets
			// the end event in its SAX form.
			child.endElement(namespaceURI, localName, qName) ;
			ISaxParser parent = _xmlStack.peek() ;
			if (parent instanceof ISoapDeserializable)
			{
				((ISoapDeserializable)parent).endSubElement(namespaceURI, localName, this) ;
			}
		}
	}

	public void characters(char [] ch, int start, int length) throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException
	{
		// Text goes to the handler of the innermost element.
		_xmlStack.peek().characters(ch, start, length) ;
	}

	public String getSchemaLocation ()
	{
	  return null ;
	}

	public boolean isNamespaceAware () 
	{
	  // isNullValue matches on namespace URI and local name, which needs a namespace-aware parse.
	  return true ;
	}

	//=========================================================================================================
	//   IDecodingContext Interface implementation
	//=========================================================================================================
	
	/**
	 * Built object. 
	 */
	public Object getCurrentObject () 
	{ 
		return _currentBuiltObject ; 
	}

	public void   setCurrentObject (Object built)
	{
		_currentBuiltObject = built ;
	}

	/**
	 * Peek and pop on every stack here need a non-empty stack; on an empty one the backing array
	 * is read at index -1 and throws.
	 */
	public Class  peekCurrentClass ()
	{
		return _typeStack.peek() ;
	}
	public Class  popCurrentClass ()
	{
		return _typeStack.pop() ;
	}
	public void   pushCurrentClass (Class clazz) 
	{
		_typeStack.push(clazz) ;
	}

	public Object peekArrayOrStructureContext ()
	{
		return _objectStack.peek() ;
	}
	public Object popArrayOrStructureContext  ()
	{
		return _objectStack.pop() ;
	}
	public void   pushArrayOrStructureContext (Object context)
	{
		_objectStack.push(context) ;
	}
	
	/*
	 * Get a deserialiser for this specific class. 
	 * Always return an instance.
	 */
	public ISoapDeserializable getDeserializer (Class clazz)
	{
		// If the class 2 decoder is not still built, let's construct it !
		if (_class2Decoder == null) {
		  _class2Decoder = new HashMap () ;
		  
		  // Each primitive and its wrapper map to the same codec, so int and Integer decode alike.
		  _class2Decoder.put (byte.class,      EncoderDecoder.ByteCoDec) ;
		  // The wrapper Class objects are cached in static fields, so loadClass runs once per
		  // class across all engines.
		  _class2Decoder.put (byteClass == null ? (byteClass = loadClass ("java.lang.Byte")) : byteClass, EncoderDecoder.ByteCoDec) ;
		  
		  _class2Decoder.put (boolean.class,   EncoderDecoder.BooleanCoDec) ;
		  _class2Decoder.put (booleanClass == null ? (booleanClass = loadClass ("java.lang.Boolean")) : booleanClass, EncoderDecoder.BooleanCoDec) ;
		  
		  _class2Decoder.put (short.class,     EncoderDecoder.ShortCoDec) ;
		  _class2Decoder.put (shortClass == null ? (shortClass = loadClass ("java.lang.Short")) : shortClass, EncoderDecoder.ShortCoDec) ;
		  
		  _class2Decoder.put (int.class,       EncoderDecoder.IntegerCoDec) ;
		  _class2Decoder.put (integerClass == null ? (integerClass = loadClass ("java.lang.Integer")) : integerClass, EncoderDecoder.IntegerCoDec) ;
		  
		  _class2Decoder.put (long.class,      EncoderDecoder.LongCoDec) ;
		  _class2Decoder.put (longClass == null ? (longClass = loadClass ("java.lang.Long")) : longClass,      EncoderDecoder.LongCoDec) ;
		  
		  _class2Decoder.put (float.class,     EncoderDecoder.FloatCoDec) ;
		  _class2Decoder.put (floatClass == null ? (floatClass = loadClass ("java.lang.Float")) : floatClass, EncoderDecoder.FloatCoDec) ;
		  
		  _class2Decoder.put (double.class,    EncoderDecoder.DoubleCoDec) ;
		  _class2Decoder.put (doubleClass == null ? (doubleClass = loadClass ("java.lang.Double")) : doubleClass,    EncoderDecoder.DoubleCoDec) ;
		  
		  _class2Decoder.put (stringClass == null ? (stringClass = loadClass ("java.lang.String")) : stringClass, EncoderDecoder.StringCoDec);
		  
		  // Only byte[] gets a codec here, since "[B" names that array type; every other array
		  // type falls through to the array decoder below.
		  _class2Decoder.put (byteArrayClass == null ? (byteArrayClass = loadClass ("[B")) : byteArrayClass, EncoderDecoder.ByteArrayCoDec) ;
		  _class2Decoder.put (calendarClass == null ? (calendarClass = loadClass ("java.util.GregorianCalendar")) : calendarClass,     EncoderDecoder.CalendarCoDec) ;
		  
		   try {
			  // This replica type is optional: if it is not on the class path, the entry is
			  // skipped and, when tracing is on, a note is printed.
			  Class replicaClass = Class.forName ("com.lanvebex.pprgenericws.pprreplica.Replica") ;
			  _class2Decoder.put (replicaClass, new ReplicaEncoderDecoder()) ;
			} catch (java.lang.ClassNotFoundException e)
			{
				if (_trace.isActivated()) _trace.println ("com.lanvebex.pprgenericws.pprreplica.Replica is deprecated") ;
			}
		  
		  // Unlike the one above, this class is required; if it cannot be loaded, loadClass raises
		  // NoClassDefFoundError.
		  _class2Decoder.put (catReplicaClass == null ? (catReplicaClass = loadClass ("com.lanvebex.catjsystem.catjsyreplica.Replica")) : catReplicaClass,
							  new Replica2EncoderDecoder()) ;
		  
		  _arrayDeser     = new ArrayEncoderDecoder     () ;
		  _structureDeser = new StructureEncoderDecoder () ;
		}

		// Returns the deserialier.
		ISoapDeserializable result = (ISoapDeserializable)_class2Decoder.get (clazz)	;		
		// The codecs in the table keep their decode state in the instance and the builtin ones are
		// shared by all engines, so each lookup gets its own copy; the array and structure decoders
		// keep theirs on this engine's context stack.
		if (result != null) result = ((EncoderDecoder)result).copy () ;
		// Lookup is by exact class. For example, int[].class has no entry, so it gets the shared
		// array decoder; any other unlisted class gets the structure decoder; byte[].class finds
		// its own codec.
		if (result == null) {
		  if (clazz.isArray ()) result = _arrayDeser ;
		  else                  result = _structureDeser ;
		}

		return result ;
	}

	public InterfaceDescriptor getServiceDescriptor ()
	{
		return _descriptor ;
	}
	
	/*
	 * Returns true if the attributes contain xsi:nil="true" 
	 */
	public boolean isNullValue (ParserAttributes atts)
	{
		// Only the exact value "true" counts. "false", "1" or any other text leaves the result
		// false, as does an element with no attributes.
		final String namespaceURI = "http://www.w3.org/2001/XMLSchema-instance" ;
		final String localName    = "nil" ;
		
		boolean result = false ;
        int lgt = atts.getLength() ;
        if (lgt > 0)
        {
 			for (int ii = 0 ; ii < lgt ; ii++)
 			{
				if (atts.getURI(ii).equals(namespaceURI) && 
					atts.getLocalName(ii).equals(localName))
				{
					if (atts.getValue (ii).equals ("true")) return true ;
 				}
			}
		}

		return result ;		
	}

	public String getHrefAttribute (ParserAttributes atts) 
	{
		String result = null ;
		
		final String qName = "href" ;
		
        int lgt = atts.getLength() ;
        if (lgt > 0)
        {
 			for (int ii = 0 ; ii < lgt ; ii++)
 			{
	   			// Matches the qualified name exactly, so a prefixed href is not found; the first
	   			// match wins, and null means the attribute is absent.
	   			if (atts.getQName(ii).equals(qName)) 
     			{
     				result = atts.getValue(ii) ;
     				break ;
     			}
			}
		}

		return result ;
	}

	public String getIdAttribute (ParserAttributes atts) 
	{
		String result = null ;

		final String qName = "id" ;
		
		int lgt = atts.getLength() ;
		if (lgt > 0)
		{
			for (int ii = 0 ; ii < lgt ; ii++)
			{
				// Follows the same rule as href: exact qualified name, first match wins, null when
				// absent.
				if (atts.getQName(ii).equals(qName))
				{
					result = atts.getValue(ii) ;
					break ;
				}
			}
		}

		return result ;
	}
	
	/**
	 * When an object is not yet retrieved, an object may declare
	 * a callback that will be called once the object is stored.
	 *
	 * @param id the id of waited type
	 * @param callback the code to call.
	 */
	
	public void setResolveCallback(String id, ISoapResolveCallback callback)
	{
		// Several callbacks may wait on one id. They are kept in registration order, and the same
		// callback added twice is kept twice. The id must match the key putIdObject builds,
		// including the leading '#'.
		if (_callbacks == null)
		{
			_callbacks = new HashMap () ;
		}
		List callbacks = (List)_callbacks.get(id) ;
		if (callbacks == null)
		{
			callbacks = new ArrayList () ;
			_callbacks.put (id, callbacks) ;
		}
		callbacks.add (callback) ;
	}

	/**
	 * Returns a referenced object
	 *
	 * @param id object identifier in serialized file
	 * @return a deserialized object
	 */
	public Object getIdObject(String id)
	{
		Object result = null ;

		// Returns null both before any object is stored and for an unknown id; the id must include
		// the leading '#'.
		if (_referencedObjects != null)
		{
		   result = _referencedObjects.get(id) ;
		}

		return result ;		
	}

	/**
	 * Stores a deserialized object so that it can be referenced later.
	 *
	 * @param id object identifier in serialized file
	 * @param object deserialized object
	 */
	public void putIdObject(String id, Object object)
	{
		if (_referencedObjects == null)
		{
			_referencedObjects = new HashMap () ;
		}
		// Keys carry a '#' prefix, the same form an href value uses. For example,
		// putIdObject("obj3", o) stores o under "#obj3" and wakes the callbacks registered for
		// "#obj3".
		id = "#" + id ;
		_referencedObjects.put(id, object) ;

		// Perform callbacks
		
		if (_callbacks == null) return ;
		
		List callbacks = (List)_callbacks.get(id) ;
		if (callbacks != null)
		{
			Iterator iter = callbacks.iterator() ;
			while (iter.hasNext())
			{
				ISoapResolveCallback caller = (ISoapResolveCallback)iter.next() ;
				// Callbacks run in registration order, each receiving the stored object.
				caller.resolve(object) ;
			}
			// The list is removed afterwards, so each registered callback fires at most once.
			_callbacks.remove (id) ;
		}
	}
	
	public Object getDecodingExtraInfo () {
	   return extraInfo ;
	}
	
	public void setDecodingExtraInfo (Object info)
	{
	  extraInfo = info ;
	}
	
	/**
	 * XML Root decoder.
	 */
	private class Startup extends EncoderDecoder 
	{
		/**
		 * Startup ignores its own events; its only job is to create the envelope decoder.
		 */
		public void startElement (String namespaceURI, String localName, String qName, ParserAttributes atts) throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException {}
		public void startElement (String namespaceURI, String localName, ParserAttributes atts, IDecodingContext manager) throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException {}
		public void endElement (String namespaceURI, String localName, String qName) throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException {}
		public void endElement (String namespaceURI, String localName, IDecodingContext manager) throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException {}

		public ISaxParser startSubElement (String namespaceURI, String localName, ParserAttributes atts, IDecodingContext manager)
		throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException
		{
			// Whatever the root element is called, it is decoded as the envelope into _request.
			return new EnvelopeEncoderDecoder (_request) ;
		}
		
		public void endSubElement (String namespaceURI, String localName, IDecodingContext manager) throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException
		{
		}

	}	
	
	/**
	 * Growable array stack whose push adds 16 slots when full. For example, with 16 entries
	 * (cursor 15) a push copies into a 32-slot array and stores the new entry at index 16.
	 */
	private static class ClassStack
	{
		private int     _cursor = -1 ;
		private Class[] _elts   = new Class[16] ;
	  
		public Class peek ()
		{
                return _elts[_cursor] ;
		}
	  
		public Class pop ()
		{
                Class r = _elts[_cursor] ;
                // Clearing the slot drops the stack's reference to the popped entry.
                _elts[_cursor--] = null ;
                return r ;
		}
	  
		public void push (Class elt) 
		{
		  if (_cursor >= _elts.length - 1) {
		    Class[] old = _elts ;
		    _elts = new Class[old.length + 16] ;
		    System.arraycopy (old, 0, _elts, 0, old.length) ;
		  }
	  
		  _elts[++_cursor] = elt ;
		}
	}

	/**
	 * Same layout as ClassStack, used for array and structure contexts.
	 */
	private static class ObjectStack
	{
		private int      _cursor = -1 ;
		private Object[] _elts   = new Object[16] ;
	  
		public Object peek ()
		{
                return _elts[_cursor] ;
		}
	  
		public Object pop ()
		{
                Object r = _elts[_cursor] ;
                _elts[_cursor--] = null ;
                return r ;
		}
	  
		public void push (Object elt) 
		{
		  if (_cursor >= _elts.length - 1) {
		    Object[] old = _elts ;
		    _elts = new Object[old.length + 16] ;
		    System.arraycopy (old, 0, _elts, 0, old.length) ;
		  }
	  
		  _elts[++_cursor] = elt ;
		}
	}

	/**
	 * Same layout again, used for SAX handlers; one handler may fill several adjacent slots.
	 */
	private static class ISaxParserStack
	{
		private int        _cursor = -1 ;
		private ISaxParser[] _elts   = new ISaxParser[16] ;
	  
		public ISaxParser peek ()
		{
                return _elts[_cursor] ;
		}
	  
		public ISaxParser pop ()
		{
                ISaxParser r = _elts[_cursor] ;
                _elts[_cursor--] = null ;
                return r ;
		}
	  
		public void push (ISaxParser elt) 
		{
		  if (_cursor >= _elts.length - 1) {
		    ISaxParser[] old = _elts ;
		    _elts = new ISaxParser[old.length + 16] ;
		    System.arraycopy (old, 0, _elts, 0, old.length) ;
		  }
	  
		  _elts[++_cursor] = elt ;
		}
	}

	
	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError, so getDeserializer declares no
	 * checked exception.
	 */
	static Class loadClass (String name) {
	  try {
	    return Class.forName (name) ;
	  } catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError (e.getMessage()) ;
	  }
	}
	
	/**
	 * These fields are filled on first use by getDeserializer and shared by every engine.
	 */
	static Class byteClass       ;
	static Class booleanClass    ;
	static Class shortClass      ;
	static Class integerClass    ;
	static Class longClass       ; 
	static Class floatClass      ;
	static Class doubleClass     ;
	static Class stringClass     ;
	static Class byteArrayClass  ;
	static Class calendarClass   ;
	static Class catReplicaClass ;
	
}
