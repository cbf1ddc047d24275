package com.lanvebex.catjwsinfra.transport.soap;

import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjwsinfra.transport.soap.literal.ArrayEncoderDecoder;
import com.lanvebex.catjwsinfra.transport.soap.literal.EncoderDecoder;
import com.lanvebex.catjwsinfra.transport.soap.literal.EnvelopeEncoderDecoder;
import com.lanvebex.catjwsinfra.transport.soap.literal.Replica2EncoderDecoder;
import com.lanvebex.catjwsinfra.transport.soap.literal.ReplicaEncoderDecoder;
import com.lanvebex.catjwsinfra.transport.soap.literal.StructureEncoderDecoder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Writes a SOAP envelope (UTF-8, literal encoding) in two passes.
 * The first pass walks the values and counts how often each referencable object
 * (structure, object array, replica) is met; the second pass writes the document, giving
 * the objects met more than once an id on their first occurrence and an href on the others.
 */
public class SoapBuilder implements IEncodingContext
{
	/** Times each referencable object was met in the first pass */
	private Map _firstPassCount = new IdentityHashMap ();
	/** Id given to each shared object in the second pass */
	private Map _secondPassIds = new IdentityHashMap ();
	/**
	 * Ids start at 1 because of the pre-increment, which leaves 0 to mean inline. The first shared
	 * object gets 1 and its later occurrences get -1.
	 */
	private int _lastId = 0;

	private Map _class2Encoder = null;
	private ISoapSerializable _arraySer = null;
	private ISoapSerializable _structureSer = null;

	public SoapBuilder ()
	{
	}

	/**
	 * Writes the envelope on the stream.
	 */
	public void serialize (Envelope envelope, OutputStream output) throws TransportException
	{
		EnvelopeEncoderDecoder codec = new EnvelopeEncoderDecoder (envelope);
		// The first pass finishes before any byte is written, so the counts are complete when ids
		// are handed out.
		codec.serializeFirstPass (null, null, this);
		try
		{
			// Flushed but not closed, so the caller's stream stays open.
			Writer writer = new OutputStreamWriter (output, "UTF-8");
			writer.write ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			codec.serializeSecondPass (writer, null, null, new NamespaceRegistry (), this);
			writer.flush ();
		}
		catch (IOException e)
		{
			throw new TransportException ("Error in envelope serialization", e);
		}
	}

	/**
	 * The table is built once per builder, on the first call.
	 */
	public ISoapSerializable getSerializer (Class clazz)
	{
		if (_class2Encoder == null)
		{
			_class2Encoder = new HashMap ();
			_class2Encoder.put (byte.class, EncoderDecoder.ByteCoDec);
			_class2Encoder.put (Byte.class, EncoderDecoder.ByteCoDec);
			_class2Encoder.put (boolean.class, EncoderDecoder.BooleanCoDec);
			_class2Encoder.put (Boolean.class, EncoderDecoder.BooleanCoDec);
			_class2Encoder.put (short.class, EncoderDecoder.ShortCoDec);
			_class2Encoder.put (Short.class, EncoderDecoder.ShortCoDec);
			_class2Encoder.put (int.class, EncoderDecoder.IntegerCoDec);
			_class2Encoder.put (Integer.class, EncoderDecoder.IntegerCoDec);
			_class2Encoder.put (long.class, EncoderDecoder.LongCoDec);
			_class2Encoder.put (Long.class, EncoderDecoder.LongCoDec);
			_class2Encoder.put (float.class, EncoderDecoder.FloatCoDec);
			_class2Encoder.put (Float.class, EncoderDecoder.FloatCoDec);
			_class2Encoder.put (double.class, EncoderDecoder.DoubleCoDec);
			_class2Encoder.put (Double.class, EncoderDecoder.DoubleCoDec);
			_class2Encoder.put (String.class, EncoderDecoder.StringCoDec);
			_class2Encoder.put (byte[].class, EncoderDecoder.ByteArrayCoDec);
			_class2Encoder.put (GregorianCalendar.class, EncoderDecoder.CalendarCoDec);
			_class2Encoder.put (com.lanvebex.catjsystem.catjsyreplica.Replica.class, new Replica2EncoderDecoder ());
			try
			{
				_class2Encoder.put (Class.forName ("com.lanvebex.pprgenericws.pprreplica.Replica"), new ReplicaEncoderDecoder ());
			}
			catch (ClassNotFoundException e)
			{
				// deprecated replica, absent
			}
			_arraySer = new ArrayEncoderDecoder ();
			_structureSer = new StructureEncoderDecoder ();
		}

		// The lookup is by exact class. A subclass of any mapped type other than GregorianCalendar
		// falls through to the array or structure serializer.
		ISoapSerializable result = (ISoapSerializable) _class2Encoder.get (clazz);
		if (result == null)
		{
			// a calendar value may be of a subclass of GregorianCalendar
			if (GregorianCalendar.class.isAssignableFrom (clazz)) result = EncoderDecoder.CalendarCoDec;
			else if (clazz.isArray ()) result = _arraySer;
			else result = _structureSer;
		}
		return result;
	}

	/**
	 * Returns true the first time the object is met.
	 */
	public boolean registerFirstPass (Object value)
	{
		// The identity map counts two equal but distinct objects separately. An object met three
		// times ends with count 3.
		Integer count = (Integer) _firstPassCount.get (value);
		_firstPassCount.put (value, Integer.valueOf (count == null ? 1 : count.intValue () + 1));
		return count == null;
	}

	/**
	 * Returns 0 for an object met once (written inline), the new id on the first occurrence
	 * of a shared object, and minus its id on the next ones.
	 */
	public int registerSecondPass (Object value)
	{
		Integer count = (Integer) _firstPassCount.get (value);
		// A null count covers values never registered in the first pass, such as non-referencable
		// ones.
		if (count == null || count.intValue () < 2)
		{
			return 0;
		}
		Integer id = (Integer) _secondPassIds.get (value);
		if (id != null)
		{
			return -id.intValue ();
		}
		_secondPassIds.put (value, Integer.valueOf (++_lastId));
		return _lastId;
	}

	/**
	 * Simple values are always written inline; structures, object arrays and replicas may be shared.
	 */
	public boolean isReferencable (Class clazz)
	{
		// Character is neither a Number nor Boolean, so this rule treats Character values as
		// referencable.
		if (clazz.isPrimitive () || clazz == String.class || clazz == byte[].class
			|| Number.class.isAssignableFrom (clazz) || clazz == Boolean.class
			|| GregorianCalendar.class.isAssignableFrom (clazz))
		{
			return false;
		}
		if (clazz.isArray ())
		{
			// For example, int[] is written inline, while Integer[] or Object[] may be shared.
			return !clazz.getComponentType ().isPrimitive ();
		}
		return true;
	}
}
