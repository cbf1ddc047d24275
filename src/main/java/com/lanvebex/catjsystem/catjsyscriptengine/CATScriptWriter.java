/*
 * Serializes function calls and their arguments into script text or Java source text, and writes
 * them to an output stream as one statement per line with tab indentation. writeFunction builds
 * the call text through serializeFunction, which passes each argument to serializeObj.
 * serializeObj recurses into arrays, quotes strings through serialize and encode, and otherwise
 * falls back to an object's toScript or toJava method found by reflection. The indent count and
 * the pending-newline flag are shared by every write, so indentation is emitted only before the
 * first text of a line. In script mode, needClassForReplay writes an import call at most once per
 * class name.
 */
package com.lanvebex.catjsystem.catjsyscriptengine;

/**
 * A class to serialize an function call to a string.
 * <p>
 * Main function is writeFunction. <br>
 *  Usage: 
 * <pre>
 *       CATScriptWriter scrWriter = new CATScriptWriter(System.out);
 *       scrWriter.writeFunction("MacroName", new Object[] { "arg1", "arg2" });
 *       scrWriter.writeFunction("AnotherMacroName", new Object[] { "arg1", "arg2" });
 *       scrWriter.close();
 * </pre>
 * </p>
 * <p> 
 *  Functionality :
 *       - indentation
 *       - escaping special chars 
 *       - resolve imports
 *       - etc...
 * </p>
 * <p>
 *  Usage for java generation: 
 *      - the only difference is that arrays are written with the Java array initialization syntax:
 *                       [a,b,c]  become  new String[]{ a , b , c }
 * </p>
 */

public class CATScriptWriter {

  /** Indicates a replay in script (macro) mode */
  public final static int SCRIPT = 0;  
  /** Indicates a replay in java mode */
  public final static int JAVA = 1;

  /**
   * serializeObj treats any value other than SCRIPT as Java syntax, while needClassForReplay acts
   * only when the value equals SCRIPT.
   */
  private int _language = SCRIPT;
  
  private java.io.OutputStream _output;
  private Object               _typesConverter;
  /**
   * Holds the class names already imported, stored as both key and value, so that repeated
   * requests for one class write a single import.
   */
  private java.util.Hashtable  _importClasses;
  private int _indent = 0;
  /**
   * Set by newline and cleared by the next write, so tabs are emitted lazily: an addIndent or
   * removeIndent made between lines still affects the next line.
   */
  private boolean _newline;
  /**
   * Creates a new CATScriptWriter that writes to the given stream
   * in script mode.
   */  
  public CATScriptWriter( java.io.OutputStream stream )
  {
      this( stream, SCRIPT );
  }

  /**
   * Creates a new CATScriptWriter that writes to the given stream
   * in the specified language mode.
   */
  public CATScriptWriter(java.io.OutputStream stream, int language)
  {
      _output = stream;
      _typesConverter = this;
      _importClasses = new java.util.Hashtable();
      _language = language;
  }

  public int getLanguage()
  {
      return _language;
  }

  public void close()
          throws java.io.IOException
  {
      _output.flush();
      _output.close();
  }

  public void addIndent()
  {
      _indent++;
  }

  public void removeIndent()
  {
      // Has no lower bound; while the count is zero or negative, writeIndent emits no tabs.
      _indent--;
  }

  private void writeIndent()
          throws java.io.IOException
  {
      for(int i = 0; i < _indent; i++)
          _output.write('\t');
  }

  public void write(String s)
          throws java.io.IOException
  {
      if(_newline)
      {
          writeIndent();
          _newline = false;
      }
      // getBytes uses the platform default charset, so characters outside it are not written as
      // typed.
      _output.write(s.getBytes());
  }

  private void newline()
          throws java.io.IOException
  {
      _output.write('\n');
      _newline = true;
  }

  public void writeln(String s)
          throws java.io.IOException
  {
      write(s);
      newline();
  }

  public void writeComment(String s)
          throws java.io.IOException
  {
      // The line starts with the interpreter's comment tag and a space, and newline then ends it.
      write(CATScriptInterpretor.COMMENT_LINE_TAG);
      write(" ");
      write(s);
      newline();
  }

  public void writeFunction(String fctName, Object aFctArgs[])
          throws java.io.IOException
  {
      // For example, writeFunction("MacroName", new Object[] {"arg1", new Integer(2)}) in script
      // mode writes MacroName("arg1", 2); and a newline, indented by the current indent count.
      write(serializeFunction(fctName, aFctArgs));
      write(";");
      newline();
  }
  public void needClassForReplay(Class aClass)
  {
      String className = aClass.getName();
      // In Java mode nothing is recorded or written. In script mode the name is recorded before
      // the import is written, so a failed write is swallowed and never retried for that class.
      if(_language == SCRIPT)
      {
          if(_importClasses.get(className) != null)
          {
              return;
          }
          _importClasses.put(className, className);
          try
          {
              writeFunction("import",new Object[] { aClass.getName() });
			  return;
          }
          catch(Exception e) {
		  	return;
		  }
      }
  }

  public String serializeFunction(String fctName, Object aFctArgs[])
  {
      StringBuffer result = new StringBuffer();
      result.append(fctName);
      result.append('(');
      // A null or empty argument array both give empty parentheses, e.g. "Fct()".
      if(aFctArgs != null)
      {
          for(int i = 0; i < aFctArgs.length; i++)
          {
              if(i > 0)
                  result.append(", ");
              result.append(serializeObj(aFctArgs[i]));
          }

      }
      result.append(")");
      return result.toString();
  }

  public String serializeObj(Object anObject)
  {
      if(anObject == null)
          return "null";
      Class aClass = anObject.getClass();
      // Arrays recurse element by element, and Array.get boxes primitive elements. For example,
      // int[]{1, 2} becomes [1, 2] in script mode. In Java mode it becomes new int[]{new
      // Integer(1), new Integer(2)}, because each boxed element then takes the Number branch.
      if(aClass.isArray())
      {
          StringBuffer aResult = new StringBuffer();
          if(_language == SCRIPT)
          {
              aResult.append('[');
          }
          else
          {
              needClassForReplay(aClass.getComponentType());
              aResult.append("new ");
              // Only the simple name after the last dot is written, e.g. java.lang.String gives
              // String.
              aResult.append(getPackageAndName(aClass.getComponentType())[1]);
              aResult.append("[]{");
          }
          int aLength = java.lang.reflect.Array.getLength(anObject);
          for(int i = 0; i < aLength; i++)
          {
              if(i > 0)
                  aResult.append(", ");
              aResult.append(serializeObj(java.lang.reflect.Array.get(anObject, i)));
          }

          if(_language == SCRIPT)
              aResult.append(']');
          else
              aResult.append('}');
          return aResult.toString();
      }
      if(aClass.isPrimitive())
      {
          return anObject.toString();
      }
      if(anObject instanceof String)
      {
          return serialize((String)anObject);
      }
      if(_language != SCRIPT)
      {
          // In Java mode a number or boolean becomes a constructor call, e.g. Double 1.5 gives new
          // Double(1.5).
          if((anObject instanceof Number) || (anObject instanceof Boolean))
          {
              StringBuffer aResult = new StringBuffer();
              aResult.append("new ");
              aResult.append(getPackageAndName(anObject.getClass())[1]);
              aResult.append("(");
              aResult.append(anObject.toString());
              aResult.append(")");
              return aResult.toString();
          }
          try
          {
              // getMethod needs a public toJava whose single parameter type is exactly the
              // writer's runtime class. Any lookup or invocation failure falls through to
              // toString.
              java.lang.reflect.Method aToJavaMethod = anObject.getClass().getMethod("toJava", new Class[] {
                  getClass()
              });
              return (String)aToJavaMethod.invoke(anObject, new Object[] {this});
          }
          catch(Exception e) { }
      } else
      {
          // In script mode only numbers are written bare. A Boolean has no special case here, so
          // it reaches the toScript lookup and then toString, giving true or false.
          if(anObject instanceof Number)
              return anObject.toString();
          try
          {
              java.lang.reflect.Method aToScriptMethod = anObject.getClass().getMethod("toScript", new Class[] {
                  getClass()
              });
              // Like toJava, toScript must take exactly this writer's runtime class, and any
              // failure falls through to toString.
              return (String)aToScriptMethod.invoke(anObject, new Object[] {this});
          }
          catch(Exception e) { }
      }
      return anObject.toString();
  }

  private static String[] getPackageAndName(Class aClass)
  {
      String className = aClass.getName();
      // For example, "java.lang.Integer" gives {"java.lang", "Integer"}. A name without a dot
      // gives {null, name}.
      int index = className.lastIndexOf('.');
      if(index > 0)
      {
          return (new String[] {
              className.substring(0, index), className.substring(index + 1)
          });
      } else
      {
          return (new String[] {
              null, className
          });
      }
  }

  public static String serialize(String input)
  {
      // A null string becomes the bare word null rather than a quoted empty string, unlike encode,
      // which maps null to "".
      if(input == null) return "null";

      // For example, a"b followed by a line break becomes "a\"b\n" with the surrounding quotes.
      return new StringBuffer().append('\"').append(encodeString(input)).append('\"').toString();
  }

  //-------------------------------------------------------------------
  // Data for the en/decoding of string and string arrays
  //-------------------------------------------------------------------

  protected static char _specialChar = '\\'; 
  // each string is matched as first char and encoded with both
  protected static char[][] _stringEncoderTab = {
      {_specialChar, _specialChar},
      {'"','"'},
      {'\r', 'r'},
      {'\n', 'n'}
  };


  protected static String encodeString(String source)
  {
      return encode(_specialChar, _stringEncoderTab, source);
  }

  protected static String decodeString(String source)
  {
      return decode(_specialChar, _stringEncoderTab, source);
  }

  /**
   * Each char of the source is compared with the first column of the table. On a match, the
   * special char and the second column are written instead, e.g. a backslash b becomes a\\b, and a
   * carriage return becomes \r. Because each row maps one char, the order of rows does not change
   * the result.
   */
  protected static String encode(char specialChar, char[][] encoderTab, String source)
  {
      if (source == null) return "";
      int sourceLen = source.length();
      char[] sourceTab = new char[sourceLen];
      source.getChars(0, sourceLen, sourceTab, 0);

      StringBuffer result = new StringBuffer(sourceTab.length);
      for(int i = 0; i < sourceTab.length; i++)
      {
          boolean charWritten = false;
          for(int j = 0; j < encoderTab.length; j++)
          {
              if (sourceTab[i] == encoderTab[j][0]) {
                  // encode character sequence
                  result.append(specialChar);
                  result.append(encoderTab[j][1]);
                  charWritten = true;
                  break;
              }
          }
          if (!charWritten)
              result.append(sourceTab[i]);
      }
      return result.toString();
  }

  protected static String decode(char specialChar, char[][] encoderTab, String source)
  {
      if (source == null) return "";
      int sourceLen = source.length();
      char[] sourceTab = new char[sourceLen];
      source.getChars(0, sourceLen, sourceTab, 0);

      StringBuffer result = new StringBuffer(sourceTab.length);
      for(int i = 0; i < sourceTab.length; i++)
      {
          // After the special char, the next char is looked up in the table's second column and
          // replaced by the first column. An unknown code keeps the char but drops the special
          // char, so \t decodes to t.
          if(sourceTab[i] == specialChar) {
              // read next char
              ++i;
              boolean charRest = true;
              for(int j = 0; j < encoderTab.length; j++)
              {
                  if (sourceTab[i] == encoderTab[j][1]) {
                      result.append(encoderTab[j][0]);
                      charRest = false;
                      break;
                  }
              }
              if (charRest)
                  result.append( sourceTab[i]);
          } else {
              result.append( sourceTab[i]);
          }
      }
      return result.toString();
  }
}
