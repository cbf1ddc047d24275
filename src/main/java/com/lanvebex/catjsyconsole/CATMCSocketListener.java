/*
 * Connects the console to a peer over a socket that carries length-prefixed text messages, and
 * passes each received message to every registered listener. open stores the socket, wraps its
 * streams and starts an ear thread, which loops reading a four-byte length and then that many
 * bytes, decodes them and hands the string to each listener's processMessage. When reading fails,
 * the thread calls cleanup on every listener, disables the tab, sets a status message and drops
 * the socket reference. writeMessage frames outgoing text the same way, so both directions share
 * one format. The input and output streams are static, so every instance and the reader thread
 * share them.
 */
package com.lanvebex.catjsyconsole;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

public class CATMCSocketListener {
    /**
     * Reader thread; it keeps the owning listener to reach its client list, application and
     * socket, and reads from the static input stream.
     */
    private static class ear extends Thread {
            private final CATMCSocketListener outer;

            private ear(CATMCSocketListener parent) {
                    outer = parent;
            }

            /**
             * Reads exactly length bytes, looping because read may return fewer than asked; a
             * 20000-byte message arrives in reads of at most 8192, 8192 and 3616 bytes. A negative
             * length fails at once, end of stream before the count is reached throws EOFException,
             * and zero returns an empty array.
             */
            private static byte[] readMessage(DataInputStream in, int length) throws IOException {
                    if (length < 0) {
                        throw new IOException("invalid message length: " + length);
                    }
                    byte[] chunk = new byte[8192];
                    // The initial capacity is capped at one chunk, so a large declared length does
                    // not allocate its whole size up front.
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, chunk.length));
                    int remaining = length;
                    while (remaining > 0) {
                        int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
                        if (n < 0) {
                            throw new EOFException();
                        }
                        buffer.write(chunk, 0, n);
                        remaining -= n;
                    }
                    return buffer.toByteArray();
            }

        @Override
		public void run() {
                    try {
                        while (true) {
                            // readInt takes four big-endian bytes, matching writeInt in
                            // writeMessage.
                            int length = input.readInt();
                            byte[] bRead = readMessage(input, length);
                            // Decodes with the platform default charset, the same one getBytes
                            // uses when sending.
                            String message = new String(bRead);
                            Enumeration e = outer.clients.elements();
                            while (e.hasMoreElements()) {
                                ((CATIMCListener) e.nextElement()).processMessage(message);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including the one a blocked read gets when close shuts
                        // the socket, ends the loop and runs this teardown once.
                        e.printStackTrace();
                        Enumeration elements = outer.clients.elements();
                        while (elements.hasMoreElements()) {
                                ((CATIMCListener)elements.nextElement()).cleanup();
                        }
                        outer.appli.disableTab();
                        outer.appli.setStatusMessage("connection lost");
                        // getSocket returns null from here on.
                        outer.socket = null;
                    }
            }
    }

    /**
     * Registered CATIMCListener objects; addListener keeps each one at most once.
     */
    private Vector clients = new Vector();
    private CATMCApplication appli = null;
    private Socket socket = null;
    /**
     * Static, so a later open replaces these streams for every instance; writeMessage does nothing
     * while output is null.
     */
    private static DataInputStream input = null;
    private static DataOutputStream output = null;

    public CATMCSocketListener(CATMCApplication applicationInstance) {
        this.appli = applicationInstance;
    }

    /**
     * Must run before writeMessage can send anything; if the streams cannot be obtained, only a
     * status message is set and no reader starts.
     */
    public void open(Socket s) {
        this.socket = s;
        try {
            input = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            output = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            new ear(this).start();
        } catch (Exception e) {
            this.appli.setStatusMessage("impossible connection");
        }
    }

    /**
     * Close errors are ignored; the reader thread's pending read then fails and runs its teardown.
     */
    public void close() {
        if (this.socket != null) {
            try { this.socket.close(); } catch (Exception e){}
            this.socket = null;
        }
    }
    public void addListener(CATIMCListener listener) {
        if (!this.clients.contains(listener)) {
            this.clients.addElement(listener);
        }
    }
    public void removeListener(CATIMCListener listener) {
        if (this.clients.contains(listener)) {
            this.clients.removeElement(listener);
        }
    }
    /**
     * Sends a four-byte length, then the text's bytes, then flushes so the buffered frame leaves
     * at once; "GFM " goes out as length 4 followed by four bytes. Errors are printed, not
     * rethrown.
     */
    public void writeMessage(String message) {
        if (output != null) {
            try {
                byte[] bytes = message.getBytes();
                output.writeInt(bytes.length);
                output.write(bytes, 0, bytes.length);
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public Socket getSocket() {
        return this.socket;
    }
}
