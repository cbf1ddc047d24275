package com.lanvebex.catjwsinfra.transport.soap.literal;

import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsyxmlparser.ISaxParser;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes;
import com.lanvebex.catjsystem.catjsyxmlparser.ParserException;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.transport.soap.IDecodingContext;
import com.lanvebex.catjwsinfra.transport.soap.IEncodingContext;
import com.lanvebex.catjwsinfra.transport.soap.ISoapDeserializable;
import com.lanvebex.catjwsinfra.transport.soap.ISoapSerializable;

import java.io.IOException;
import java.io.Writer;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.xml.namespace.QName;

/**
 * An encoder/decoder provides methods required to serialize and deserialize
 * values of builtin types as well as arrays from and to the xml document.
 */
public abstract class EncoderDecoder implements ISoapSerializable, ISoapDeserializable, Cloneable
{
  /**
   * Returns a copy of this codec, with its own decode state.
   */
  public EncoderDecoder copy()
  {
    try
    {
      return (EncoderDecoder) clone();
    }
    catch(CloneNotSupportedException e)
    {
      throw new InternalError(e.toString());
    }
  }

  /**
   * Prefix mappings carry nothing a simple value needs, so both callbacks do nothing.
   */
  public void startPrefixMapping(String prefix, String uri)
    throws ParserException
  {}

  public void endPrefixMapping(String prefix)
    throws ParserException
  {}

  /**
   * Decoding goes through the overloads that take an IDecodingContext; reaching one of these plain
   * SAX callbacks means the codec was driven through the wrong interface.
   */
  public void endDocument()
    throws ParserException
  {
    throw new RuntimeException("Unexpected call");
  }

  public void endElement(String namespace, String name, String qName)
    throws ParserException
  {
    throw new RuntimeException("Unexpected call");
  }

  public String getSchemaLocation()
  {
    throw new RuntimeException("Unexpected call");
  }

  public boolean isNamespaceAware()
  {
    throw new RuntimeException("Unexpected call");
  }

  public void startDocument()
    throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException
  {
    throw new RuntimeException("Unexpected call");
  }

  public void startElement(String namespace, String name, String qName, com.lanvebex.catjsystem.catjsyxmlparser.ParserAttributes attributes)
    throws com.lanvebex.catjsystem.catjsyxmlparser.ParserException
  {
    throw new RuntimeException("Unexpected call");
  }

  /**
   * Serialize the value in the first pass.
   *
   * @param type the type of the object
   * @param value the value to encode (JAVA)
   * @param ctxt the encoding context
   */
  public void serializeFirstPass(IType type, Object value, IEncodingContext ctxt)
      throws TransportException
  {}

  /**
   * Serialize the value in the second pass.
   *
   * @param writer the writer to use
   * @param type the type of the object
   * @param value the value to encode (JAVA)
   * @param nsreg the NamespaceRegistry of the current document
   * @param ctxt the encoding context
   * @throws TransportException on error
   */
  public  void serializeSecondPass(Writer writer, IType type, Object value,
                                   NamespaceRegistry nsreg, IEncodingContext ctxt)
      throws TransportException
  {
    try
    {
      // Writes the value's toString() unescaped, so this default suits only numbers and booleans;
      // a null value throws NullPointerException rather than TransportException.
      writer.write(value.toString());
    }
    catch(IOException e)
    {
      throw new TransportException("I/O exception while serializing type "
          + type.getName() + " value = " + value, e);
    }
  }
  /**
   * Per-instance decode state; the static codecs below are shared, so ParserEngine.getDeserializer
   * hands out a copy of them for each lookup, and start, characters and end for an element run in
   * sequence on that copy.
   */
  String _value;
  boolean _isNull;
  public  void startElement(String namespace, String tag, ParserAttributes atts, IDecodingContext ctxt) throws ParserException
  {
    // Simple types must be written inline; multi-reference encoding through id/href is rejected.
    if(ctxt.getIdAttribute(atts)!=null || ctxt.getHrefAttribute(atts)!=null)
    {
      throw new ParserException("id or href not allowed for simple types");
    }

    _isNull = ctxt.isNullValue(atts);
    // Reset so an element with no character data decodes from "" rather than from the text of the
    // previous element.
    _value="";
  }

  public abstract void endElement(String n,String tag, IDecodingContext c) throws ParserException;

  public void characters (char[] ch, int start, int len )  throws ParserException
  {
    // Appends, so text the parser delivers in several chunks is kept whole; startElement resets
    // _value for each element.
    _value = _value + new String(ch, start, len);
  }


  public ISaxParser  startSubElement(String namespace, String tag, ParserAttributes atts,IDecodingContext ctxt) throws ParserException
  {
    // Simple values are leaf elements; any child element is a decoding error.
    throw new ParserException(new QName(namespace,tag)+" may not have subElements");
  }

  public void endSubElement(String namespace, String tag,IDecodingContext ctxt)throws ParserException
  {
    throw new ParserException(new QName(namespace,tag)+" may not have subElements");
  }


  /**
   * Shared codec instances, one per builtin type; they encode as they are and decode through a
   * copy (see the note on the decode state fields).
   */
  public static final EncoderDecoder ByteCoDec=new ByteED();
  public static final EncoderDecoder ShortCoDec=new ShortED();
  public static final EncoderDecoder IntegerCoDec=new IntegerED();
  public static final EncoderDecoder LongCoDec=new LongED();
  public static final EncoderDecoder BooleanCoDec=new BooleanED();
  public static final EncoderDecoder FloatCoDec=new FloatED();
  public static final EncoderDecoder DoubleCoDec=new DoubleED();
  public static final EncoderDecoder StringCoDec=new StringED();
  public static final EncoderDecoder ByteArrayCoDec=new ByteArrayED();
  public static final EncoderDecoder CalendarCoDec=new CalendarED();

  public static final EncoderDecoder ArrayCoDec=new ArrayEncoderDecoder();

    private static class ByteED extends EncoderDecoder
    {

      public void endElement(String n,String tag, IDecodingContext c) throws ParserException
      {
        try
        {
          // Byte.valueOf rejects "" and out-of-range text such as "128", and that failure is
          // reported as a ParserException naming the value.
          c.setCurrentObject(_isNull?null:Byte.valueOf(_value));
        }
        catch(Exception e)
        {
          throw new ParserException("Invalid value \"" + _value + "\" for byte element");
        }
      }

    }

    private static class ShortED extends EncoderDecoder
    {

      public void endElement(String n,String tag, IDecodingContext c) throws ParserException
      {
        try
        {
          c.setCurrentObject(_isNull?null:Short.valueOf(_value));
        }
        catch(Exception e)
        {
          throw new ParserException("Invalid value \"" + _value + "\" for short element");
        }
      }

    }

    private static class IntegerED extends EncoderDecoder
    {

      public void endElement(String n,String tag, IDecodingContext c) throws ParserException
      {
        try
        {
          c.setCurrentObject(_isNull?null:Integer.valueOf(_value));
        }
        catch(Exception e)
        {
          throw new ParserException("Invalid value \"" + _value + "\" for int element");
        }
      }

    }

    private static class LongED extends EncoderDecoder
    {

      public void endElement(String n,String tag, IDecodingContext c) throws ParserException
      {
        try
        {
          c.setCurrentObject(_isNull?null:Long.valueOf(_value));
        }
        catch(Exception e)
        {
          throw new ParserException("Invalid value \"" + _value + "\" for long element");
        }
      }
    }

    private static class BooleanED extends EncoderDecoder
    {

      public void endElement(String n,String tag, IDecodingContext c) throws ParserException
      {
        if(_isNull)
        {
          c.setCurrentObject(null);
        }
        else
        {
          Boolean result=null;

          // Accepts the schema boolean forms "true", "false", "1" and "0", with true/false in any
          // case; anything else, including "", is rejected.
          if(_value.equalsIgnoreCase("true") || _value.equals("1"))
          {
            result=Boolean.TRUE;
          }
          else if(_value.equalsIgnoreCase("false") || _value.equals("0"))
          {
            result=Boolean.FALSE;
          }

          if(result==null)
          {
            throw new ParserException("Invalid value \"" + _value + "\" for boolean element");
          }
          else
          {
            c.setCurrentObject(result);
          }
        }
      }
    }

    private static class FloatED extends EncoderDecoder
    {
      public void endElement(String n,String tag, IDecodingContext c) throws ParserException
      {
        if(_isNull)
        {
          c.setCurrentObject(null);
        }
        else
        {
          Float float_=null;

          try
          {
            // Java parsing already accepts "Infinity" and "NaN"; the fallback adds the schema
            // spellings "INF" and "-INF" and any-case "infinity". "NaN" must match case exactly.
            float_=new Float(_value);
          }
          catch(NumberFormatException e)
          {
            if(_value.equals("INF") || _value.toLowerCase().equals("infinity"))
              {float_=new Float(Float.POSITIVE_INFINITY);}
               else if (_value.equals("-INF") || _value.toLowerCase().equals("-infinity"))
                   {float_=new Float(Float.NEGATIVE_INFINITY);}
                else if ( _value.equals("NaN") )
                 {float_=new Float(Float.NaN);}


          }
         // Still null only if neither the number parse nor any special spelling matched.
         if(float_==null)
         {
              throw new ParserException("Invalid value \"" + _value + "\" for float element");
         }
         else
         {
              c.setCurrentObject(float_);
         }
        }
      }
    }

    private static class DoubleED extends EncoderDecoder
    {
      public void endElement(String n,String tag, IDecodingContext c) throws ParserException
      {
        if(_isNull)
        {
          c.setCurrentObject(null);
        }
        else
        {
          Double double_=null;

          try
          {
            // Same rules as FloatED: schema "INF"/"-INF", any-case "infinity", exact-case "NaN".
            double_=new Double(_value);
          }
          catch(NumberFormatException e)
          {

                if(_value.equals("INF") || _value.toLowerCase().equals("infinity"))
                 {double_=new Double(Double.POSITIVE_INFINITY);}
                else if (_value.equals("-INF") || _value.toLowerCase().equals("-infinity") )
                  {double_=new Double(Double.NEGATIVE_INFINITY);}
                else if ( _value.equals("NaN") )
                  {double_=new Double(Double.NaN);}

          }
          if(double_==null)
          {
              throw new ParserException("Invalid value \"" + _value + "\" for double element");
          }
          else
          {
              c.setCurrentObject(double_);
          }
        }
      }

    }

    private static class StringED extends EncoderDecoder
    {
      public void endElement(String n,String tag, IDecodingContext c) throws ParserException
      {
        try
        {
          // Text is passed through Util.decodeValue; encoding below applies the matching
          // Util.encodeValue.
          c.setCurrentObject(_isNull?null:Util.decodeValue(_value));
        }
        catch(Exception e)
        {
          throw new ParserException("Invalid value \"" + _value + "\" for string element");
        }
      }
      public void serializeSecondPass(Writer writer, IType type, Object value,NamespaceRegistry nsreg,   IEncodingContext ctxt)
             throws TransportException
           {
             try
             {
               writer.write( Util.encodeValue((String)value) );
             }
             catch(IOException e)
             {
               throw new TransportException("I/O exception while serializing type "
                 + type.getName() + " value = " + value, e);
             }
           }
    }

    private static class ByteArrayED extends EncoderDecoder
    {
      public void endElement(String n,String tag, IDecodingContext c) throws ParserException
      {
        try
        {
          // Element text is base64 and decodes to a byte[]; serializeSecondPass writes the same
          // encoding.
          c.setCurrentObject(_isNull?null:Util.base64(_value));
        }
        catch(Exception e)
        {
          throw new ParserException("Invalid value \"" + _value + "\" for byteArray element");
        }
      }
      public void serializeSecondPass(Writer writer, IType type, Object value,NamespaceRegistry nsreg,   IEncodingContext ctxt)
           throws TransportException
         {
           try
           {
             writer.write( Util.base64((byte[])value) );
           }
           catch(IOException e)
           {
             throw new TransportException("I/O exception while serializing type "
               + type.getName() + " value = " + value, e);
           }
         }
    }

    private static class CalendarED extends EncoderDecoder
    {

    // ISO 8601 format, e.g. "2002-05-30T09:30:10Z" or "yyyy-MM-dd'T'HH:mm:ss'Z'" for SimpleDateFormat;
    // a short format or a format with a trailing timezone offset is also accepted
       String pattern =   "yyyy-MM-dd'T'HH:mm:ss'Z'" ;
       /**
        * SimpleDateFormat keeps mutable state, hence the synchronized blocks around parse and
        * format. Decoding picks its pattern and format per value in locals, so these fields keep
        * the default pattern, in GMT.
        */
       SimpleDateFormat _format = new SimpleDateFormat(pattern);
       {
           _format.setTimeZone(TimeZone.getTimeZone("GMT"));
       }
        public void endElement(String n,String tag, IDecodingContext c) throws ParserException
        {
            if(_isNull)
            {
                c.setCurrentObject(null);
            }
            else
            {
                try
                {
                    TimeZone tz = null;
                    String pattern = this.pattern;
                    SimpleDateFormat _format = this._format;

                    // The quoted pattern is 21 characters; minus the two quotes gives 19, the
                    // length of "2002-05-30T09:30:10" with no zone suffix.
                    int shortformatlength =  "yyyy-MM-dd'T'HH:mm:ss".length();

                     if (_value.length() == shortformatlength-2 )
                     {
                        pattern = "yyyy-MM-dd'T'HH:mm:ss";
                        _format = new SimpleDateFormat(pattern);
                     }
                     // a timezone offset may be given in the last characters

                     else if( _value.length() > pattern.length() -4)
                     {
                        // With the initial 24-character pattern this branch takes values longer
                        // than 20 characters and compares the text from index 23 onward with "Z";
                        // pattern starts from that value for every element.
                        if (  ! _value.substring(pattern.length()-1).equals("Z")  )
                        {
                            // The signed offset after the seconds is appended to "GMT" and looked up
                            // as a time zone ID; an unknown ID yields plain GMT, so then it is converted,
                            // and text without an offset, such as a fraction, gives null: GMT below.
                            String timezone = _value.substring(Math.max(shortformatlength-2, Math.max(_value.lastIndexOf('+'), _value.lastIndexOf('-'))));
                            String timeZoneId = "GMT"+timezone;
                            tz = TimeZone.getTimeZone(timeZoneId);
                            if (tz==null || "GMT".equals(tz.getID()))
                            {
                            tz =  convert2TimeZone(timeZoneId.substring(("GMT").length()));
                            }

                            pattern = "yyyy-MM-dd'T'HH:mm:ss";
                            _format = new SimpleDateFormat(pattern);
                            // Keeps only the first 19 characters, dropping the offset; the zone
                            // found above is applied to the parse and the calendar instead.
                            _value = _value.substring(0,pattern.length()-2);

                        }

                        else
                        {
                            pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                            _format = new SimpleDateFormat(pattern);

                        }
                     }

                     // default to GMT
                     if (tz == null)
                     {
                        tz = TimeZone.getTimeZone("GMT");
                     }

                    // The zone is set on the calendar and on the format, so the parse applies the
                    // offset.
                    GregorianCalendar _tempCalendar = new GregorianCalendar();
                    _tempCalendar.setTimeZone(tz);
                    Date tempDate = null;
                    synchronized(_format)
                    {
                        _format.setTimeZone(tz);
                        tempDate = _format.parse(_value);
                    }
                    _tempCalendar.setTime(tempDate);
                    c.setCurrentObject(_tempCalendar);
                }
                catch(Exception e)
                {
                    throw new ParserException("Invalid value \"" + _value + "\" for calendar element");
                }
            }
        }

    /**
     * Converts "+h", "+hh:mm" or "+hhmm" to a fixed zone. Examples: "+5" gives 300 minutes,
     * "+05:30" and "+0530" both give 330, "-05:30" gives -330. Any other leading character returns
     * null.
     */
    private static final TimeZone convert2TimeZone(String freeform)
    {
        int sign = 0;
        if (freeform.charAt(0) == '-')
        {
            sign = 1;
        }
        else if (freeform.charAt(0) != '+')
        {
            return null;
        }
        // Created lazily and shared by all instances; the creation is not under the lock.
        if (numberFormat == null)
        {
            numberFormat = NumberFormat.getInstance();
            numberFormat.setParseIntegerOnly(true);
        }
        // Index 1 skips the sign character.
        ParsePosition position = new ParsePosition(1);
        Number offset;
        int tzOffset = 0;
        synchronized (numberFormat)
        {
            int start = position.getIndex();
            if ((offset = numberFormat.parse(freeform, position)) == null)
            {
                return null;
            }
            tzOffset = offset.intValue();
            if ((position.getIndex() < freeform.length()) &&
               (freeform.charAt(position.getIndex()) == ':'))
            {
                tzOffset *= 60;
                position.setIndex(position.getIndex() + 1);
                if ((offset = numberFormat.parse(freeform, position)) == null)
                {
                    return null;
                }
                tzOffset += offset.intValue();
            }
            else if (tzOffset < 30 && position.getIndex() - start <= 2)
            {
                tzOffset *= 60;
            }
            else
            {
                tzOffset = ((tzOffset % 100) + (tzOffset / 100) * 60);
            }
        }
        if (sign != 0)
        {
            tzOffset = -tzOffset;
        }
        // The offset is in minutes; SimpleTimeZone takes milliseconds.
        return new SimpleTimeZone(tzOffset * 60 * 1000,"Custom");
    }

      public void serializeSecondPass(Writer writer, IType type, Object value,NamespaceRegistry nsreg,   IEncodingContext ctxt)
                 throws TransportException
             {
               // The value must be a GregorianCalendar; its instant is written with the default
               // pattern in GMT.
               Date date = ((GregorianCalendar)value).getTime();
               synchronized(_format)
               {
                   try
                   {
                       writer.write(_format.format(date));
                   }
                   catch(IOException e)
                   {
                     throw new TransportException("I/O exception while serializing type "
                       + type.getName() + " value = " + value, e);
                   }
              }
            }
    private static NumberFormat numberFormat;
    }

}
