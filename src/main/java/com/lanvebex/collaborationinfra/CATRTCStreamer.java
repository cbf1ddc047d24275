package com.lanvebex.collaborationinfra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * A class aimed at streamining/unstreamining object to/from object stream
 *
 */
public class CATRTCStreamer {
	
	/**
	 * Stream a message tag with data into a byte array
	 */
	public static byte[] stream(String iMessageTag, byte[] iData) 
	{
		byte[] streamedBytes = null;
		try {
			// Verify data validity
			//
			if ( iMessageTag == null || iData == null )
				return streamedBytes;
				
			// Set the streamer able
			//
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream 	   dos  = new DataOutputStream( baos );
			
			// Stream the message tag and data
			dos.writeUTF(iMessageTag);
			// The payload follows the tag with no length prefix; its end is the end of the buffer.
			dos.write(iData, 0, iData.length);				
						
			// Recover the buffer
			//
			streamedBytes = baos.toByteArray();
			
        } catch( Throwable err ) {
        	err.printStackTrace();
        }

		return streamedBytes;
	} 
	
	/**
	 * Reflect a byte array into two components: a message tag and the rest.
	 */
	public static Vector unstream(byte[] iData)
	{
		// Declare a Vector
		Vector reflectedData = new Vector();
		
		// On any failure, including null input or a truncated tag, an empty Vector is returned;
		// otherwise it holds the tag followed by the remaining bytes.
		try {

			String   messageTag = null;
			byte[] reflectedBytes = null;
			
			// Set the reflector able
			//
            ByteArrayInputStream bais = 
                new ByteArrayInputStream(iData);
            DataInputStream dis = 
                new DataInputStream(bais);

            // Reflect the message tag
            messageTag = dis.readUTF();
            
            // Reflect the rest of the data
            reflectedBytes = new byte[bais.available()];
            // The size comes from the backing stream, so this reads exactly the bytes left after
            // the tag.
            dis.read(reflectedBytes);
            reflectedData.addElement(messageTag);
    		reflectedData.addElement(reflectedBytes);
            
        } catch( Throwable err ) {
        	err.printStackTrace();
        }
        
        // Return the Vector
        //
        return reflectedData;
	}

}
