package com.lanvebex.catjdialog.catjdghtml;

public abstract class CATHTMLDocumentWriter 
{
  /** Const to notify that a settings change rendering on size only on horizontal resize. **/
  public static final int HORIZONTAL_RESIZE        = 1;

  /** Const to notify that a settings change rendering on size only on vertical resize. **/
  public static final int VERTICAL_RESIZE        = 2;
  
  /** Returns the name of the current form. **/
  abstract public String getFormName();
    
  /** Adds an additional indent. **/
  abstract public void addIndent();

  /** Removes an indent. **/
  abstract public void removeIndent();

  /** Returns the number of indents, that have been already added. **/
  abstract public int getIndent();

  /** Terminates the current line. **/
  abstract public void newline();

  /** Writes in the HTML header. **/
  abstract public void writeInHeader(String s);

  /** Writes in the HTML body. **/
  abstract public void writeInBody(String s);

  /** Writes the javascript only once. remember a name to avoid duplication. **/
  abstract public void writeScript(String name, String value);

  /** Check the script writing state. **/
  abstract public boolean isScriptWritten(String name);

  /** Include a JS file source. **/
  abstract public boolean includeScript(String urlScript);

  /** Forces reload on browser resize. **/
  abstract public void setReloadOnResize();

  /**
   * Forces reload on browser resize.
   * @param keepMode The associated mode for the rendering.
  **/
  abstract public void setReloadOnResize(int keepMode);

  /** Adds a hidden field to the form. **/
  abstract public void addHiddenInput(String name, String value);

  abstract public void addBodyEventHandler(String event, String funct, boolean stopRendering);

  /** Writes a string in HTML body. **/  
  public void write(String s)
  { 
    writeInBody(s); 
  }

  /** Writes a string in HTML body, ended by a newline. **/
  public void writeln(String s) 
  { 
    writeInBody(s);
    newline();
  }

  /**
   * Same as the three-argument form with stopRendering set to false.
   */
  public void addBodyEventHandler(String event, String funct)
  { 
    addBodyEventHandler(event, funct, false); 
  }

  public void writeAsHTML(String s0)
  { 
    writeInBody(encodeAsHTML(s0)); 
  }
  public static String encodeAsHTML(String s0)
  { 
    return encodeAsHTML(s0, true); 
  }
  /**
   * The flag is passed through unchanged to the shared utility; the one-argument form passes true.
   */
  public static String encodeAsHTML(String s0, boolean flag)
  { 
    return CATHTMLUtilities.encodeAsHTML(s0, flag); 
  }
}
