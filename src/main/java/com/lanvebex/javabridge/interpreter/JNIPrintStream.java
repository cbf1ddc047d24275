package com.lanvebex.javabridge.interpreter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Print stream that hands each written line to the console of the host through the native bridge.
 * true writes to the standard output of the host, false to its error output.
 */
public class JNIPrintStream extends PrintStream {
  static {
    System.loadLibrary("CATJNIBridge");
  }

  private static native void _printLine(boolean isStdout, String line);

  public JNIPrintStream(boolean isStdout) {
    // flush sends any pending bytes as one line, even when no newline has arrived yet.
    super(new LineOutput(isStdout), true);
  }

  private static class LineOutput extends OutputStream {
    private final StringBuffer _line = new StringBuffer();
    private final ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
    private final boolean _isStdout;

    LineOutput(boolean isStdout) {
      _isStdout = isStdout;
    }

    public synchronized void write(int b) {
      // '\n' ends a line and '\r' is dropped, so CRLF and LF give the same output. An empty line
      // is never sent, because flush skips when no bytes are pending.
      if (b == '\n') {
        flush();
      } else if (b != '\r') {
        _bytes.write(b);
      }
    }

    public synchronized void flush() {
      if (_bytes.size() > 0) {
        // Bytes are decoded with the platform default charset only at flush time, so a multi-byte
        // character split across write calls is still decoded whole.
        _line.append(_bytes.toString());
        _bytes.reset();
        _printLine(_isStdout, _line.toString());
        _line.setLength(0);
      }
    }
  }
}
