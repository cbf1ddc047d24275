package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.NamespaceRegistry;
import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.binarystream.Streamable;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyhttp.HttpSoapXmlFormatter;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyxmlparser.XmlParserStuff;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * A named Element that owns a set of class definitions. It can be written as an XSD, as instance
 * XML or as a binary stream, and read back from each.
 */
public class Replica extends Element implements Streamable, IReplica
{
  /**
   * The parser flags and _schemaLocation below are static, so they apply to every Replica in the
   * process. readObject overwrites them from the stream.
   */
  static CATIMonitor mon = CATMonitorManager.get("Replica");
  public final static String NSREPLICA    = "urn:com:lanvebex:plmdataset" ;
  public final static String NSPROPERTIES = "urn:com:lanvebex:plmdataset-properties" ;
  private ClassDefSet _classDefSet = new ClassDefSet(this) ;
  /**
   * Not part of the streamed form. An unstreamed or cloned replica has null documentation.
   */
  private String _documentation;
  static String _schemaLocation ;

  // Change bFastParser flag to true to speed up replica xml parsing
  // this flag impacts only the input of Replica data (getXml or getXsd input data are not affected)
  public final static String FASTPARSER = "FastParser";
  static boolean bFastParser=true;

  // set the bXsdCache flag to true to activate xml caching
  public final static String XSDCACHE = "XsdCache";
  static boolean bXsdCache=false;

  public final static String VALIDATEXML = "ValidateXml";
  static boolean bValidateXml=false;

  /**
   * Constructor
   * @param name
   */

  public Replica (String name)
    {
      // This constructor always adds CreationProperty with Version "2.0" and the current date. The
      // protected (name, building) constructor and the no-argument constructor leave it out.
      super.setName(name);

      //
      // Kind of flag that identify this replica as created by code.
      //
      PropertyField pf1 = new PropertyField("Version", ValueType.String,false);
      pf1.setValue("2.0");
      PropertyField pf2 = new PropertyField("Date",ValueType.Date,false);
      pf2.setValue(new Date());
      Property pp = new Property("CreationProperty");
      pp.addField(pf1);
      pp.addField(pf2);
      this.addProperty(pp);

    }


  /**
   *  Reserved for com.lanvebex.catjsystem.catjsyreplica package
   **/
  protected Replica (String name,boolean building)
    {
      super.setName(name);
    }


  /**
   * Returns the replica classes definition set.
   * @return the classes defintion set
   */

  public ClassDefSet getClasses ()
    {
      return(_classDefSet);
    }

 /**
   * Adds a new class definition to the replica classes set.
   * @param name
   * @return the created class definition
   */

  public ClassDef createClassDef (String name)
    {
      ClassDef cdef = new ClassDef(name);
      _classDefSet.add(cdef);
      return(cdef);
    }

 /**
   * Adds a new class definition to the replica classes set.
   * @param name
   * @param cdef is the essential parent.
   * @return the created class definition
   */

  public ClassDef createClassDef (String name,ClassDef cdef)
    {
      // The parent must already belong to this replica's set.
      if(_classDefSet.indexOf(cdef) == -1)
	throw new IllegalArgumentException("replica does not own "+cdef.getName()+" ClassDef");

      ClassDef cdef2 = new ClassDef(name,cdef);
      _classDefSet.add(cdef2);
      return(cdef2);
    }


  /**
   * Returns the XML string representing the XML Schema for the Replica.
   * @return the XML Schema of the Replica
   */

  public String getXsd ()
    {
      StringWriter writer = new StringWriter();
      Writer out = new HttpSoapXmlFormatter(writer);

      try
	{
	  out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	  // On IOException the result is null rather than a partial schema.
	  appendSchema(out);
	}
      catch(IOException e)
	{ return(null); }

      return writer.toString();
    }


  /**
   * Returns the XML string representing the Replica instances.
   * Adjustment mode is assumed.
   * @param xsdOnly
   * <ul>
   *  <li>True for producing the xml output with the xsd schema inlined.</li>
   *  <li>False (recommended) for produce an xml output without the xsd schema inlined.</li>
   * </ul>
   * @return the XML string of the Replica instances <br>
   * The result string defined below is indented for explanation purpose only
   *  <TT>
   *    <pre>
   *    &lt;?xml version="1.0" encoding="UTF-8"?>
   *    &lt;q:Replica xmlns:q="urn:com:lanvebex:plmdataset:Replica"
   *                 xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
   *                 xsi:schemaLocation="urn:com:lanvebex:plmdataset:Replica Replica.xsd ">
   *      instance of &lt;q:UserRights> XML definition
   *    &lt;/q:Replica></pre>
   *  </TT>
   */

  public String getXml (boolean xsdOnly)
  {
    // By default the XML declaration is written.
    return(getXml(xsdOnly,true));
  }

  public String getXml (boolean xsdOnly,boolean bParameters)
    {
      StringWriter writer = new StringWriter();
      Writer out = new HttpSoapXmlFormatter(writer);

      try
	{
	  // xsdOnly goes into marshall's indent parameter, which selects the form with the schema
	  // inlined. On IOException the partial text is still returned.
	  marshall(out,xsdOnly,bParameters);
	}
      catch(IOException e)
	{
	  e.printStackTrace() ;
	}

      return(writer.toString());
    }


  /**
   * Parses a file that contains the definition of the  schema for the replica.
   * @param filename is the name of file containing the xsd definition of the schema for the replica.
   * @return the Replica object.
   */

  public static Replica readFromXmlFile (String filename)
    {
      try
	{
	  ReplicaParser rp = new ReplicaParser();
	  // Relative names are resolved through getAbsoluteFile, which may mark the schema as external
	  // on the parser. Any failure is printed and null returned.
	  XmlParserStuff.extract(rp,getAbsoluteFile(filename,rp),bValidateXml,bFastParser);
	  return(rp.getReplica());
	}
      catch(Exception ex)
	{ ex.printStackTrace() ; }

      return(null);
    }


 /**
   * Parses a character string  that contains the definition of a schema for the replica.
   * @param xsdString
   * @return the Replica object.
   */

  public static Replica readFromXmlString (String xsdString)
    {
      try
	{
	  ReplicaParser rp = new ReplicaParser();
	  XmlParserStuff.extract(rp,xsdString,bValidateXml,bFastParser);
	  return(rp.getReplica());
	}
      catch(Exception ex)
	{ ex.printStackTrace() ; }

      return(null);
    }

 /**
   * Merges the ClassDef objects of the Replica parsed from filename into this Replica.
   * Instances are not copied; nothing is merged if a class name already exists.
   * @param filename is the file containing the xsd schema definition of the enrichment.
   * @return true if success and false otherwise.
   */

  public boolean insertSchemaFile (String filename)
  {
    return(mergeReplica(readFromXmlFile(filename)));
  }

  public boolean insertSchemaString (String xsdString)
    {
      return(mergeReplica(readFromXmlString(xsdString)));
    }

  /**
   * All or nothing: every name is checked before any class is added, so one collision leaves this
   * replica unchanged. A null argument, as returned after a failed parse, gives false.
   */
  private boolean mergeReplica (Replica aReplica)
  {
    //
    // Checks
    //
    if(aReplica == null) return false;
    ClassDefSet newSet = aReplica.getClasses();
    for(int i=0;i<newSet.getCount();i++)
      {
	ClassDef cdef = newSet.getItem(i);
	ClassDef cdef1 = _classDefSet.getItem(cdef.getName());
	if(cdef1 != null) return false;
      }

    //
    // Build new model surch that instances are not copied.
    //
    for(int i=0;i<newSet.getCount();i++)
      {
	// The parsed ClassDef objects themselves are moved in, not copied. Their instances are emptied
	// first.
	ClassDef cdef = newSet.getItem(i);
	cdef.getInstances().removeAll();
	_classDefSet.add(cdef);
      }

    return true;
  }


  /**
   * Sets the location of the replica schema.
   * Used at parsing time as a list of directories, separated by File.pathSeparator,
   * in which schema files are searched.
   * @param path is the list of directories.
   */

  public static void setSchemaLocation (String path)
    {
      // Static: changes the search path for every replica parsed afterwards.
      _schemaLocation = path ;
    }


  /**
   * Returns the location of the schema locations.
   * @return the list of directories searched for schema files.
   */

  public  String getSchemaLocation ()
    {
      return(_schemaLocation);
    }


  /**
   * Transcodes a stream in Replica instance.
   * @param input the stream that contains Replica internal binary representation.
   * @return the Replica object.
   */

  public static Replica unstream (InputStream input) throws IOException
    {
      ObjectInputStream ois = new ObjectInputStream(input);
      // The stream must hold a Replica at its top, or the cast fails.
      Replica myReplica = (Replica)ois.readObject();
      ois.finish();
      return(myReplica);
    }


  /**
   * Transcodes a replica in a stream.
   * @param output the stream the contains the class definition binary representation.
   */

  public void stream (OutputStream output) throws IOException
    {
      ObjectOutputStream oos = new ObjectOutputStream(output);
      oos.writeObject(this);
      oos.finish();
    }

  /**
   * Sets parsing features such as light fast xml parsing.
   * Known features are:
   * <ul>
   *  <li>
   *    Replica.FASTPARSER Replica to enable the light xml parsing
   *  </li>
   *  <li>
   *    Replica.XSDCACHE to activate xml caching
   *  </li>
   *  <li>
   *    Replica.VALIDATEXML to activate xml validating
   *  </li>
   * </ul>
   * @param feature name of the the feature. This name must be a Replica final static
   * @param bIsSet
   */

  public static void setFeature(String feature, boolean bIsSet)
  {
    // A null feature throws. An unknown name is only traced, and a change is traced only when the
    // value differs.
    if (feature.equals(FASTPARSER))
      {
        if (bIsSet != bFastParser)
          {
            if (mon.isTracing(1))
              mon.traceText((bIsSet?"Activating":"Deactivating")+" light xml parsing");
            bFastParser=bIsSet;
          }
      }
    else if(feature.equals(XSDCACHE))
      {
	if (bIsSet != bXsdCache)
          {
            if (mon.isTracing(1))
              mon.traceText((bIsSet?"Activating":"Deactivating")+" xml caching"); 
            bXsdCache=bIsSet;
          }
      }
    else if(feature.equals(VALIDATEXML))
      {
        if (bIsSet != bValidateXml)
          {
            if (mon.isTracing(1))
              mon.traceText((bIsSet?"Activating":"Deactivating")+" xml validating");
            bValidateXml=bIsSet;
          }
      }
    else if (mon.isTracing(1))
      mon.traceText("Unknown feature "+feature);
  }


  //
  // Methods used for SOAP
  //


  public void marshall (Writer writer, boolean indent, boolean parameters) throws IOException
    {
      marshall(writer, indent, parameters,false, null);
    }
  /**
   * Produces a Replica XML string.
   * @param writer
   * @param indent true to inline the xsd schema.
   * @param parameters true to write the xml declaration.
   * @param bInstOnly if you want to serialize only the instances.
   * @param orderRegistry if not null, the default namespace is written on the root element.
   */

  public void marshall (Writer writer, boolean indent, boolean parameters, boolean bInstOnly, NamespaceRegistry orderRegistry) throws IOException
    {
      // The instance table exists only while marshalling. deleteInstanceHashtable is reached only
      // when no exception escapes in between.
      _classDefSet.createInstanceHashtable();
      if(bInstOnly)
	{
	  for(int i=0;i<_classDefSet.getCount();i++)
	    _classDefSet.getItem(i).marshall(writer,false);
	}
      else
	{
	  // The substring drops the trailing newline, so only the declaration itself is written.
	  if(parameters) writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".substring(0,"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".length()-1));
	  if(indent)
	    {
	      writer.write('<');
	      writer.write(getXmlEncodedName());
	      // With a registry the root element gets a default namespace of NSREPLICA, ":" and the
	      // name. Without one it has no namespace.
	      if(orderRegistry != null)
		{
		  writer.write(" xmlns=\"");
		  writer.write(NSREPLICA);
		  writer.write(':');
		  writer.write(getXmlEncodedName());
		  writer.write("\"");
		}
	      writer.write(" xmlns:xsi=\"");
	      writer.write("http://www.w3.org/2001/XMLSchema-instance");
	      writer.write("\">");
	      // The inlined schema is written before the instances, inside the root element.
	      appendSchema(writer);
	      for(int i=0;i<_classDefSet.getCount();i++)
		_classDefSet.getItem(i).marshall(writer,false);
	      writer.write("</");
	      writer.write(getXmlEncodedName());
	      writer.write(">");
	    }
	  else
	    {
	      writer.write("<q:");
	      writer.write(getXmlEncodedName());
	      writer.write(" xmlns:q=\"");
	      writer.write(NSREPLICA);
	      writer.write(':');
	      writer.write(getXmlEncodedName());
	      writer.write("\"");
	      writer.write(" xmlns:xsi=\"");
	      writer.write("http://www.w3.org/2001/XMLSchema-instance");
	      writer.write("\" xsi:schemaLocation=\"");
	      writer.write(NSREPLICA);
	      writer.write(' ');
		// A runtime view replaces the default "<name>.xsd " location. The default keeps a trailing
		// space; the runtime view form has none.
		if (_runtimeViewXsd!=null)
		{
			writer.write(_runtimeViewXsd);
			writer.write("\">"); 
		}
		else
		{
	      	writer.write(getXmlEncodedName());
	      	writer.write(".xsd \">"); 
		}
	      for(int i=0;i<_classDefSet.getCount();i++)
		_classDefSet.getItem(i).marshall(writer,false); 
	      
	      writer.write("</q:");
	      writer.write(getXmlEncodedName());
	      writer.write(">");
	    }
	}
      _classDefSet.deleteInstanceHashtable();
    }

  //
  // Private methods used to dump Replica header.
  //

  private void appendSchema (Writer out) throws IOException
    {
      // The ds prefix is bound to NSPROPERTIES because property fields are written as ds:field
      // elements.
      out.write("<xs:schema id=\"");
      out.write(getXmlEncodedName());
      out.write("\" xmlns=\"");
      out.write(NSREPLICA) ;
      out.write(':');
      out.write(getXmlEncodedName());
      out.write("\" ");
      out.write("targetNamespace=\"");
      out.write(NSREPLICA);
      out.write(':');
      out.write(getXmlEncodedName());
      out.write("\" ");
      out.write("xmlns:xs=\"");
      out.write("http://www.w3.org/2001/XMLSchema");
      out.write("\" ");
      out.write("xmlns:xsi=\"");
      out.write("http://www.w3.org/2001/XMLSchema-instance");
      out.write("\" ");
      out.write("xmlns:ds=\""); 
      out.write(NSPROPERTIES); 
      out.write("\" ");
      out.write("attributeFormDefault=\"qualified\" ");
      out.write("elementFormDefault=\"qualified\">");
      //
      // Begin global element
      //
      out.write("<xs:element name=\"");
      out.write(getXmlEncodedName());
      out.write("\" type=\"");
      out.write(getXmlEncodedName());
      out.write("\">");
      // Order: the global element with keys, then the replica complexType, then each class
      // complexType.
      _classDefSet.marshallKeys(out);
      out.write("</xs:element>");

      //
      // Begin complexType
      //
      out.write("<xs:complexType name=\"");
      out.write(getXmlEncodedName());
      out.write("\">");
      super.marshall(out);
      out.write("<xs:sequence maxOccurs=\"unbounded\">");
      _classDefSet.marshallElements(out);
      out.write("</xs:sequence>");
      out.write("</xs:complexType>");
      _classDefSet.marshallComplexTypes(out);

      //
      // End of document
      //
      out.write("</xs:schema>");
    }


  /**
   * Provides a short string documentation.
   * @return String that documents this Replica instance.
   */

  public String toString ()
    {
      StringBuffer result = new StringBuffer();
      result.append("Replica ");
      result.append(super.toString());
      result.append(" ");
      result.append(_classDefSet);

      return(result.toString());
    }

 /**
   * Compare the current replica and the one provided as argument.
   * All keys are tested to be equal and the length of the ClassDefSet(s) is verified.
   * @param anObject is the replica to be compared.
   * @return true in case of equality and false otherwise.
   */

  public boolean isEqual (Object anObject)
    {
      // Only the class definition sets are compared; name, properties and documentation are not.
      if(anObject == null || !(anObject instanceof Replica)) return(false);
      Replica replica = (Replica)anObject ;

      return(_classDefSet.isEqual(replica._classDefSet));
    }


  /*
   * Given a filename the application has the possibility to provide a string
   * to locate the master schema.
   */

  protected static File getAbsoluteFile (String systemId,ReplicaParser replicaParser)
    {

      //
      // Search the configured schema locations first
      //
      if(_schemaLocation != null)
	{
	  // Each directory is tried in order. For example, location "a:b" with ":" as separator and
	  // "X.xsd" tries a/X.xsd then b/X.xsd.
	  StringTokenizer st = new StringTokenizer(_schemaLocation,File.pathSeparator);
	  while(st.hasMoreTokens())
	    {
	      File f = new File(st.nextToken()+File.separator+systemId);
	      if(f.exists())
		{
		  return(f);
		}
	    }
	  // When a location is set, a miss falls back to the bare name and the install-path lookup is
	  // never tried.
	  return(new File(systemId));
	}

      //
      // Check if replica is built on one of the replica provided by CATIA
      //
      if(systemId.indexOf('\\') != -1 || systemId.indexOf('/') != -1 || !systemId.toLowerCase().endsWith(".xsd"))
	return(new File(systemId));

      CATSession session = CATSession.getCurrentSession();
      if(session == null) return(new File(systemId));

      CATEnvironment env = session.getEnv();
      if(env == null) return(new File(systemId));

      String excursion = env.getValue("CATInstallPath",null);
      if(excursion == null) return(new File(systemId));

      StringBuffer candidate = new StringBuffer();
      candidate.append("resources").append(File.separatorChar);
      candidate.append("xsd").append(File.separatorChar);
      candidate.append(systemId);

      // Looks for resources/xsd/<systemId> under the CATInstallPath value. Only on a hit is the
      // parser told the schema is external.
      File f = CATUtilities.searchFile(excursion,candidate.toString());
      if(f != null && f.exists())
	{
	  replicaParser.setExternalXsd(systemId);
	  return(f);
	}

      return(new File(systemId));
    }

  /**
   * Returns a cloned instance nof the current Replica.
   * This is a deep cloning.
   */

  public Replica cloneReplica ()
    {
      try
	{
	  //
	  // low memory / low performance does the job right now !
	  //
	  ByteArrayOutputStream baos = new ByteArrayOutputStream();
	  // A deep copy by an in-memory stream round trip. Static settings are written and read back
	  // unchanged. Any failure becomes a RuntimeException carrying only the message.
	  ObjectOutputStream oos = new ObjectOutputStream(baos);
	  oos.writeObject(this);
	  oos.finish();

	  ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
	  return((Replica)(new ObjectInputStream(bais)).readObject());
	}
      catch(Exception e)
	{
	  e.printStackTrace();
	  throw new RuntimeException(e.getMessage());
	}
    }

//
// Is streamable implementation.
//

  public void readObject (ObjectInputStream input) throws IOException
    {
      // The order must match writeObject exactly, with the superclass part first. The three
      // booleans restore process-wide static flags.
      super.readObject(input);

      _schemaLocation = (String)input.readObject();
      bFastParser = input.readBoolean();
      bXsdCache = input.readBoolean();
      bValidateXml = input.readBoolean();
      _nullInstance = (NullInstance)input.readObject();     
      _classDefSet = (ClassDefSet)input.readObject();
      _runtimeViewXsd = (String)input.readObject();
	}


  public void writeObject (ObjectOutputStream output) throws IOException
    {
      super.writeObject(output);
      output.writeObject(_schemaLocation);
      output.writeBoolean(bFastParser);
      output.writeBoolean(bXsdCache);
      output.writeBoolean(bValidateXml);
      output.writeObject(_nullInstance);
      output.writeObject(_classDefSet);
      output.writeObject(_runtimeViewXsd);
    }

  /**
   * For streaming only: no CreationProperty is added, and the fields are filled by readObject.
   */
  protected Replica()
  {
	super();
  }

  public boolean isRuntimeViewDefined()
  {
	return _runtimeViewXsd != null;
  }


  /**
   * When set, getXml names this schema in xsi:schemaLocation instead of "<name>.xsd".
   */
  protected void setRuntimeView(String xsdName)
  {
	_runtimeViewXsd = xsdName;
  }

  protected String getRuntimeView()
  {
	return _runtimeViewXsd;
  }

  protected void clearRuntimeViewReference()
  {
	_runtimeViewXsd=null;
  }

  private String _runtimeViewXsd;

  protected NullInstance _nullInstance = new NullInstance();


	protected void  setDocumentation(String val)
	{
		 _documentation = val;
	}


	public String getDocumentation()
	{
		 return _documentation;
	}
}
