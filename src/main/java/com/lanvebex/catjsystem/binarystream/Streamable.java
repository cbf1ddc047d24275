package com.lanvebex.catjsystem.binarystream;

import java.io.IOException;

/**
 * The <code>Streamable</code> interface is implemented by classes that can be
 * managed by <code>ObjectOutputStream</code> and <code>ObjectInputStream</code>
 * objects.
 * <p>
 * Classes that support this interface are responsible of reading or writing primitive types of data (boolean,
 * integer, float, u.s.w.) and objects. An implementation of writeObject() must write all
 * significant data for the object. A readObject() method must read all the data in the same ordered
 * that it was written.
 * 
 * 
 * @see ObjectInputStream
 * @see ObjectOutputStream
 */
public interface Streamable {

	/**
	 * Receives the object's data from <code>stream</code>. Only
	 * significant data should be serialized (no transient information or
	 * temporary results).
	 * <p>
	 * In case of object instances containing references to other object
	 * instances, duplication of references will be dealt with when the
	 * objects are unserialized.
	 * <p>
	 * An implementation of <code>readObject</code> has to read data in the
	 * same order it was written.
	 * 
	 * @param stream the stream from where the object will be read.
	 * @throws IOException if reading the object is impossible.
	 */
	void readObject(ObjectInputStream stream) throws IOException;

	/**
	 * Writes the object's data into <code>stream</code>. Only significant
	 * data should be serialized (no transient information or temporary results).
	 * 
	 * <p>
	 * For any data structure written with writeObject(), there must exist a
	 * complementary way to read it with readObject(). Otherwise, the data can't
	 * be retrieved.
	 * 
	 * <p>
	 * In case of object instances containing references to other object
	 * instances, the sharing of references will be dealt with.
	 * 
	 * @param stream the stream to writeObject the object out to
	 * @throws IOException if writing the object is impossible.
	 */
	void writeObject(ObjectOutputStream stream) throws IOException;

}
