/*
 * Pretty-prints XML as it streams through. Every character goes through write(int), which holds
 * back each '<' until the next character shows an opening tag, a closing tag or a '?'/'!'
 * construct. Before a tag that directly follows '>', it starts a new line indented one tab per
 * open element. Example: "<a><b/></a>" becomes "<a>", then a tab and "<b/>", then "</a>" on lines
 * of their own.
 */
package com.lanvebex.catjsystem.catjsyhttp;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
  * a simple XML Formatter to use in HTTP Trace environment
  */

public class HttpSoapXmlFormatter extends FilterWriter
{
  private static String _endl=System.getProperty("line.separator");

  private int _lastChar;
  private int _lastChar2;
  private int _depth;

  public HttpSoapXmlFormatter(Writer writer) {
    super(writer);
  }

  public void write(char cbuf[], int off, int len) throws IOException {
    for (int i=0; i<len; i++) {
      write(cbuf[off + i]);
    }
  }

  public void write(String str, int off, int len) throws IOException {
    for (int i=0; i<len; i++) {
      write(str.charAt(off + i));
     }
  }

  public void write(int c) throws IOException {
    // The previous '<' has not been written yet; it is written here along with c.
    if (_lastChar == '<') {
      if (c != '?' && c != '!') {
        if (c == '/') {
          // Depth is lowered before indenting, so a closing tag lines up with its opening tag.
          --_depth;
        }
        // _lastChar2 is the character before '<'. A new line starts only when a tag directly
        // follows another tag, so text content stays inline.
        if (_lastChar2 == '>') {
          out.write(_endl);
          writeSpaces();
        }
        if (c != '/'){
          ++_depth;
        }
      }
      out.write('<');
      out.write(c);
    } else if (c == '>') {
      // A self-closing "/>" undoes the increase made when its tag opened.
      if (_lastChar == '/') {
        --_depth;
      }
      out.write('>');
    } else if (c != '<') {
      out.write(c);
    }
    _lastChar2=_lastChar;
    _lastChar=c;
  }

  private void writeSpaces() throws IOException {
    for (int i=0; i<_depth; i++) {
      out.write('\t');
    }
  }
}
