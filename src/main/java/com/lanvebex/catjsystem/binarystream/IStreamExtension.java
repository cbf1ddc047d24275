/*
 * Lets custom encodings plug into the binary streams; ObjectInputStream hands over to readObject
 * on the extension type tag.
 */
package com.lanvebex.catjsystem.binarystream;

import java.io.IOException;

public interface IStreamExtension {

	public void writeObject(ObjectOutputStream os, Object o) throws IOException;
	public Object readObject(ObjectInputStream is) throws IOException;

}
