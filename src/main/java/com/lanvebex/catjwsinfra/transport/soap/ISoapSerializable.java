package com.lanvebex.catjwsinfra.transport.soap;

import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;

import java.io.Writer;

/**
 * This interface defines how a SOAP serializable Java object should act.
 */
public interface ISoapSerializable
{
	/**
	 * Use to generate the HREF ids and the first pass dictionary
	 */
	public void serializeFirstPass (IType type, Object object, IEncodingContext context)
						throws TransportException;

	/**
	 * Serialize object in the writer, the serialization is skiped if the object was
	 * not registered as a dictionary value
	 * @param writer		The writer used to serialize
	 * @param type			The type of the object
	 * @param object		The ojet to serialize
	 * @param nsRegistry	Namespace registry
	 * @param context		Useful data for the encoding context
	 */
	public void serializeSecondPass (Writer writer, IType type, Object object,
											NamespaceRegistry nsRegistry,
												IEncodingContext context) throws TransportException;
}
