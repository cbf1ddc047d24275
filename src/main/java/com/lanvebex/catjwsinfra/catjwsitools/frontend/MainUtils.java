/*
 * Static helpers for the frontend. They write files, convert between dotted type names and QNames,
 * derive Java class names from XML type names, capture stack traces, split strings and
 * pretty-print DOM trees. The dotted-name helpers all split on the last '.', and getLocalName and
 * getPackageName delegate to typeNameToQName. write hands a node to a fresh XmlFormatter, which
 * walks the tree recursively and keeps its indentation depth in that one instance. generateId
 * draws from a single static counter shared by every caller.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend;

import com.lanvebex.catjsystem.CATTrace;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class MainUtils {

  public static final CATTrace trace = CATTrace.getTrace("WebServiceCompiler");
  public static final CATTrace intTrace = CATTrace.getTrace("WebServiceCompilerInternals");

  /**
   * assert is a reserved word in Java, so this check carries an underscore; a false flag throws
   * IllegalStateException with no message.
   */
  public static void assert_(boolean flag) {
    if (!flag) {
      throw new IllegalStateException();
    }
  }

  /**
   * Writes the string to the File. Creates directories as necessary.
   */
  public static void writeFile(File file, String content)
    throws IOException {
    // A null file is ignored. Parent directories are created first because FileWriter does not
    // create missing directories, and the result of mkdirs is not checked.
    if (file != null) {
      File parent = file.getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      // FileWriter writes with the platform's default charset; a null content throws
      // NullPointerException at content.length().
      FileWriter writer = new FileWriter(file);
      writer.write(content, 0, content.length());
      writer.close();
    }
  }

  /**
   * Converts the string to a QName-- splits on the rightmost '.'.
   */
  public static QName typeNameToQName(String name) {
    // Example: "a.b.C" gives namespace "a.b" and local part "C"; a name with no dot gets an empty
    // namespace, and "a." gives an empty local part.
    int pos = name.lastIndexOf('.');
    if (pos != -1) {
      return new QName(
        name.substring(0, pos),
        name.substring(pos+1));
    }
    else {
      return new QName(name);
    }
  }

  /**
   * Converts the QName to a string qualified by namespace, if any.
   */
  public static String QNametoTypeName(QName qname) {
    // Inverse of typeNameToQName: namespace "a.b" with local part "C" becomes "a.b.C", while an
    // empty namespace yields only the local part.
    String ns = qname.getNamespaceURI();
    if (ns.length() > 0) {
      return ns + "." + qname.getLocalPart();
    }
    else {
      return qname.getLocalPart();
    }
  }

  /**
   * Return the local part of the string, split on the last '.'
   */
  public static String getLocalName(String name) {
    return typeNameToQName(name).getLocalPart();
  }

  /**
   * Return the namespace part of the string, split on the last '.'
   */
  public static String getPackageName(String name) {
    // For "java.lang.String" this returns "java.lang"; a name with no dot returns the empty
    // string.
    return typeNameToQName(name).getNamespaceURI();
  }

  public static int generateId() {
    // Returns the counter's current value and then increments it, so the first call yields 0.
    return _idSeq++;
  }

  public static boolean isJavaIdentifier(String str) {
    // An empty string fails. The first char must be a valid identifier start and the rest valid
    // parts: "abc1" passes, "1abc" and "a-b" fail. Keywords such as "class" pass.
    if (str.length() > 0 && Character.isJavaIdentifierStart(str.charAt(0))) {
      for (int i = 1; i < str.length(); ++i) {
        if (!Character.isJavaIdentifierPart(str.charAt(i))) {
          return false;
        }
      }

      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Derives a dotted Java class name from an XML type QName: namespace pieces become lowercased
   * package components, and the local part is appended unchanged.
   */
  public static String xsdToJava(QName t)
    throws FrontendException
  {
    String namespace = t.getNamespaceURI();

    // break the namespace up into components
    String ns = null;
    List<String> cmps = new ArrayList<String>();
    // For a urn namespace the text after "urn:" is split on ':'. Example: "urn:Foo:Bar" with local
    // part Item gives "foo.bar.Item". Lowercased tokens that are not Java identifiers, such as
    // "2024", are dropped.
    if (namespace.startsWith("urn:")) {
      String tns = namespace.substring("urn:".length());
      StringTokenizer st = new StringTokenizer(tns, ":");
      // The size check runs before each add, so at most six components are kept. The same limit
      // covers host and path together in the URL branch.
      while (st.hasMoreTokens() && cmps.size() <= 5) {
        String cmp = st.nextToken().toLowerCase();
        if (isJavaIdentifier(cmp)) {
          cmps.add(cmp);
        }
      }
    }
    else {
      try {
        URL url = new URL(namespace);
        StringTokenizer st = new StringTokenizer(url.getHost(), ".");
        while (st.hasMoreTokens() && cmps.size() <= 5) {
          String cmp = st.nextToken().toLowerCase();
          if (isJavaIdentifier(cmp)) {
            cmps.add(cmp);
          }
        }
        StringTokenizer st2 = new StringTokenizer(url.getFile(), "/.");
        while (st2.hasMoreTokens() && cmps.size() <= 5) {
          String cmp = st2.nextToken().toLowerCase();
          if (isJavaIdentifier(cmp)) {
            cmps.add(cmp);
          }
        }
      }
      catch (MalformedURLException e) {
        // Reached for any namespace that neither starts with "urn:" nor parses as a URL, including
        // an empty namespace, which has no protocol.
        throw new FrontendException(
          "WSDLFrontend error: invalid URL " + namespace);
      }
    }

    // If no component survived, ns is empty and the result begins with a bare '.', for example
    // ".Item".
    StringBuffer nsBuf = new StringBuffer();
    int count = cmps.size();
    for (int i = 0; i < count; i++) {
      if (i > 0) {
        nsBuf.append(".");
      }
      nsBuf.append(cmps.get(i));
    }
    ns = nsBuf.toString();
    return ns + "." + t.getLocalPart();
  }

  /**
   * Captures the whole trace as text, including a cause that CompilerException prints ahead of its
   * own trace.
   */
  public static String printStackTrace(Throwable t) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    t.printStackTrace(pw);
    return sw.getBuffer().toString();
  }

  /**
   * Adds all items from the source collection to the destination collection.
   */
  public static void addAll(Collection dest, Collection items) {
    // Appends each element in the source's iteration order; dest keeps whatever duplicate or
    // ordering rules its own add applies.
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      dest.add(it.next());
    }
  }

  /**
   * Writes out a DOM node to the print writer using XML formatting, with
   * attributes ordered lexicographically and nested elements indented.
   */
  public static void write(PrintWriter w, Node node) {
    // A new formatter per call, so indentation always starts at depth 0.
    XmlFormatter formatter = new XmlFormatter(w);
    formatter.write(node);
  }

  /**
   * StringTokenizer treats each character of token as a separate delimiter and skips empty pieces,
   * so split("a,,b", ",") gives [a, b].
   */
  public static List split(String key, String token) {
    StringTokenizer tok = new StringTokenizer(key, token);
    List keys = new ArrayList();
    while (tok.hasMoreTokens()) {
      keys.add(tok.nextToken());
    }
    return keys;
  }

  static private int _idSeq;

  /**
   * Recursive DOM writer; _depth is raised around each element's children and read by indent to
   * place nested tags one space deeper per level.
   */
  private static class XmlFormatter {

    //
    // Data
    //

    private PrintWriter _writer;
    private int _depth;

    //
    // Constructors
    //

    public XmlFormatter(PrintWriter w) {
      _writer = w;
    }

    //
    // Formatter methods
    //

    public boolean write(Node node) {
      // The return value is true when the node began its own new line (element, processing
      // instruction, doctype), which tells the enclosing element to put its closing tag on a fresh
      // indented line.
      if (node == null) {
        return false;
      }

      boolean printedChild;
      switch (node.getNodeType()) {
        case Node.DOCUMENT_NODE: {
          printedChild = false;
          // Only the declaration and the root element are written; other top-level children of the
          // document are not visited.
          _writer.print("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
          write(((Document)node).getDocumentElement());
          break;
        }
        case Node.ELEMENT_NODE: {
          printedChild = true;
          _writer.println();
          indent();
          _writer.print('<');
          _writer.print(node.getNodeName());
          Attr attrs[] = sortAttributes(node.getAttributes());
          for (int i = 0; i < attrs.length; i++) {
            Attr attr = attrs[i];
            _writer.print(' ');
            _writer.print(attr.getNodeName());
            _writer.print("=\"");
            normalizeAndPrint(attr.getNodeValue());
            _writer.print('"');
          }
          Node child = node.getFirstChild();
          // An element with no children self-closes as <name/>.
          if (child == null) {
            _writer.print("/>");
          }
          else {
            _writer.print('>');
            _depth++;
            // normalized records whether any child began a new line. Text-only content keeps the
            // closing tag on the same line, as in <a>x</a>, while nested elements put </a> on its
            // own indented line.
            boolean normalized = false;
            for (; child != null; child = child.getNextSibling()) {
              if (write(child))
                normalized = true;
            }
            _depth--;
            if (normalized) {
              _writer.println();
              indent();
            }
            _writer.print("</");
            _writer.print(node.getNodeName());
            _writer.print('>');
          }
          _writer.flush();
          break;
        }
        case Node.ENTITY_REFERENCE_NODE: {
          _writer.print('&');
          _writer.print(node.getNodeName());
          _writer.print(';');
          _writer.flush();
          printedChild = false;
          break;
        }
        case Node.CDATA_SECTION_NODE: {
          _writer.print("<![CDATA[");
          _writer.print(node.getNodeValue());
          _writer.print("]]>");
          _writer.flush();
          printedChild = false;
          break;
        }
        case Node.TEXT_NODE: {
          String value = node.getNodeValue();
          if (value != null) {
            // Whitespace-only text is dropped so that the formatter's own line breaks replace the
            // source indentation; any other text is escaped and kept whole, including its
            // whitespace.
            boolean blank = true;
            for (int i = 0, len = value.length(); i < len; i++) {
              char c = value.charAt(i);
              if (!Character.isWhitespace(c)) {
                blank = false;
                break;
              }
            }
            if (!blank)
              normalizeAndPrint(value);
            _writer.flush();
            printedChild = false;
          }
          else
            printedChild = false;
          break;
        }
        case Node.PROCESSING_INSTRUCTION_NODE: {
          _writer.println();
          indent();
          _writer.print("<?");
          _writer.print(node.getNodeName());
          String data = node.getNodeValue();
          if (data != null && data.length() > 0) {
            _writer.print(' ');
            _writer.print(data);
          }
          _writer.println("?>");
          _writer.flush();
          printedChild = true;
          break;
        }
        case Document.DOCUMENT_TYPE_NODE: {
          DocumentType docType = (DocumentType)node;
          _writer.println();
          _writer.print("<!DOCTYPE ");
          _writer.print(docType.getName());
          String publicId = docType.getPublicId();
          String systemId = docType.getSystemId();
          // With a null public id the SYSTEM form is written instead.
          if (publicId != null) {
            _writer.print(" PUBLIC '");
            _writer.print(publicId);
            _writer.print("' '");
            _writer.print(systemId);
            _writer.print('\'');
          } else {
            _writer.print(" SYSTEM '");
            _writer.print(systemId);
            _writer.print('\'');
          }
          String internalSubset = docType.getInternalSubset();
          if (internalSubset != null) {
            _writer.println(" [");
            _writer.print(internalSubset);
            _writer.print(']');
          }
          _writer.println('>');
          printedChild = true;
          break;
        }
        // Comments and all other node types print nothing and report no new line.
        default:
          printedChild = false;
      }

      return printedChild;
    }

    //
    // Private methods
    //

    private Attr[] sortAttributes(NamedNodeMap attrs) {

      // A null attribute map yields an empty array.
      int len = (attrs != null) ? attrs.getLength() : 0;
      Attr array[] = new Attr[len];
      for (int i = 0; i < len; i++) {
        array[i] = (Attr)attrs.item(i);
      }
      // Selection sort by name with String.compareTo, which orders by UTF-16 code unit, so "Id"
      // sorts before "id".
      for (int i = 0; i < len - 1; i++) {
        String name = array[i].getNodeName();
        int index = i;
        for (int j = i + 1; j < len; j++) {
          String curName = array[j].getNodeName();
          if (curName.compareTo(name) < 0) {
            name = curName;
            index = j;
          }
        }
        if (index != i) {
          Attr temp = array[i];
          array[i] = array[index];
          array[index] = temp;
        }
      }

      return (array);
    }

    private void normalizeAndPrint(String s) {
      // A null string prints nothing.
      int len = (s != null) ? s.length() : 0;
      for (int i = 0; i < len; i++) {
        char c = s.charAt(i);
        normalizeAndPrint(c);
      }
    }

    private void normalizeAndPrint(char c) {
      // Only <, >, & and the double quote become entities; single quotes and all other characters
      // pass through unchanged.
      switch (c) {
        case '<': {
          _writer.print("&lt;");
          break;
        }
        case '>': {
          _writer.print("&gt;");
          break;
        }
        case '&': {
          _writer.print("&amp;");
          break;
        }
        case '"': {
          _writer.print("&quot;");
          break;
        }
        default: {
          _writer.print(c);
        }
      }
    }

    private void indent() {
      // Depth 0 prints nothing; depth 3 prints three spaces.
      if (_depth > 0) {
        char indent[] = new char[_depth];
        for (int i = 0; i < _depth; i++) {
          indent[i] = ' ';
        }
        _writer.print(indent);
      }
    }
  } // class XmlFormatter
}
