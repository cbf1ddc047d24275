package com.lanvebex.catjsystem.catjsyxmlparser;

import java.io.File;
import java.io.Reader;

/**
* <b>Role</b>: This class provides functions to parse xml input and forward the parsing events to an ISaxParser object,
* either with the fast parser or with the SAX parsing API.
*/
public class XmlParserStuff
{

  
  public static void extract( ISaxParser dc , File f, boolean validate, boolean fast )
                throws Exception
  {
    // The fast path ignores validate; no validation is done when fast is true.
    if ( fast )  XmlFastParser.extract(dc,f);
    else XmlParser.extract(dc,f,validate);
  }
  
  public static void extract( ISaxParser dc , String s, boolean validate, boolean fast )
                throws Exception
  {
    if ( fast )  XmlFastParser.extract(dc,s);
    else XmlParser.extract(dc,s,validate);
  }
  
  public static void extract( ISaxParser dc , char[] ac, int i, boolean validate, boolean fast )
                throws Exception
  {
    // Only the first i chars of ac are parsed on either path.
    if ( fast )  XmlFastParser.extract(dc,ac,i);
    else XmlParser.extract(dc,ac,i,validate);
  }
  
  /**
   * The caller keeps ownership of r: neither path shown here closes it.
   */
  public static void extract( ISaxParser dc , Reader r, boolean validate, boolean fast )
                throws Exception
  {
    if ( fast )  XmlFastParser.extract(dc,r);
    else XmlParser.extract(dc,r,validate);
  }
  
}
