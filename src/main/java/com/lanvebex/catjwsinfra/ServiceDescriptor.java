package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;

import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
   <BR>The public interface of the Service Descriptor classes.
   */ 
public class ServiceDescriptor
{
  /**
   * Descriptor files are recognised only by this suffix; any other file in a descriptor directory
   * is skipped.
   */
  private static final String EXTENSION     = ".xmlsd";
  /**
   * Stays null until readDescriptors first runs; a null value is what triggers the one-time scan.
   * Nothing here guards the lazy fill against concurrent first calls.
   */
  protected static       Map  _idToDescriptorMap;
  
  /**
   * Every trace call below is wrapped in isActivated, so message strings are only built when
   * tracing is on.
   */
  private static CATTrace trace = CATTrace.getTrace ("CATJWSInfra");
  
  /**
   * Object providing the protocol for a service descriptor.
   */
  public static class Language implements Comparable {
    
    /**
   	 * The C++ protocol.
   	 */
    public static final Language CPP_LANGUAGE  = new Language ("v5cpp");

    /**
   	 * The Java protocol.
   	 */
    public static final Language JAVA_LANGUAGE = new Language ("v5java");

    /**
	 * The COM protocol.
	 */
    public static final Language COM_LANGUAGE = new Language ("com");

	// The protocol name
    private String _name;
    
    /**
     * Private, so the three constants below are the only instances; the parser maps names onto
     * them and unknown names leave the language null.
     */
    private Language (final String name) {
      _name = name;
    }
    
    /**
	 * Returns the protocol name.
	 */
    public String getName ()
    {
      return _name;
    }
    
    /**
	 * Tests the equality of this protocol and an object.
     * @param obj The object to test.
     * @return <tt>true</tt> if <tt>obj</tt> represents the
     * same protocol as this object, <tt>false</tt> otherwise.
	 */
    public boolean equals (final Object obj)
    {
      // Compares by name only, which agrees with hashCode and compareTo.
      if (obj instanceof Language)
        return _name.equals (((Language)obj)._name);
      
      return false;
    }

    /**
	 * Returns the hash code of this protocol.
	 */
    public int hashCode () {
      return _name.hashCode ();
    }
    
    /**
     * Allow to compare protocol on their name
     * and to sort them. Comparable interface.
     */
    public int compareTo (Object object)
    {
      // Throws ClassCastException for anything that is not a Language, as the raw Comparable
      // contract permits.
      final Language lang = (Language)object;
      return getName ().compareTo (lang.getName ());
    }
  }

  //
  // Service attributes.
  //
  private String              _id;
  private InterfaceDescriptor _itf;
  private String              _description;
  private String              _implementation;
  private Language            _language;
  private Class               _class;
  private String              _cppApplication;  
  //
  private int                 _poolSize;
  private boolean             _runsOnClient;
  private Hashtable           _categories;
  //
  // The file the descriptor was read from.
  //
  private File _path;
  
  //
  /**
   * Specifies an id tag for the XML configuration file.
   */
  public static final String ID_TAG             = "id";

  //
  /**
   * Specifies an interface id tag for the XML configuration file.
   */
  public static final String INTERFACEID_TAG    = "interfaceId";
  
  //
  /**
   * Specifies the class implementing the interface for the XML configuration file.
   */
  public static final String IMPLEMENTATION_TAG   = "implementation";
  
  //
  /**
   * Specifies a service description tag for the XML configuration file.
   */
  public static final String DESCRIPTION_TAG    = "description";
  
  //
  /**
   * Specifies the language tag for the XML configuration file.
   */
  public static final String LANGUAGE_TAG = "language";

  /**
   * Specifies the C++ application tag for the XML configuration file.
   */
  public static final String CPPAPPLICATION_TAG = "cppApplication";
  
  //
  /**
   * Specifies the number of instances for the XML configuration file.
   */
  public static final String POOLSIZE_TAG       = "poolSize";
  
  //
  /**
   * Specifies the runsOnClient tag for the XML configuration file.
   */
  public static final String RUNSONCLIENT_TAG   = "runsOnClient";
  
  //
  /**
   * Specifies a top categories tag for the XML configuration file.
   */
  public static final String CATEGORIES_TAG     = "categories";
  
  //
  /**
   * Specifies a category tag for the XML configuration file.
   */
  public static final String CATEGORY_TAG       = "category";
  
  //
  /**
   * Specifies a category id tag for the XML configuration file.
   */
  public static final String CATEGORYID_TAG     = "categoryId";
  
  //
  /**
   * Specifies a category value tag for the XML configuration file.
   */
  public static final String CATEGORYVALUE_TAG  = "categoryValue";
  
  /**
   * Stores the given values as they are; validation is done by fromXML before this is called.
   */
  protected ServiceDescriptor (final String  id,
      final InterfaceDescriptor itf,
      final String             description,
      final String             implementation,      
      final Language           language,
      final String             cppApplication,
      final int                poolSize,
      final boolean            runsOnClient,
      final Hashtable          categories,
      final File               path)
  {
    _id              = id;
    _itf             = itf;
    _description     = description;
    _implementation  = implementation;
    _language        = language;
    _cppApplication  = cppApplication;
    //
    _poolSize        = poolSize;
    _runsOnClient    = runsOnClient;
    _categories      = categories;
    //
    _path            = path;
  }
  
  // -----------------------
  // Reads a service descriptor.
  // -----------------------
  //
  // Returns null if the descriptor fails the final checks.
  //
  static ServiceDescriptor fromXML (final XmlElement element,
		                            final File       file)
  {    
	  // A null id, interface descriptor or implementation makes fromXML return null instead of a
	  // descriptor.
	  String id              = null;
	  // Empty rather than null, so the interface lookup below always gets a string; an unknown id
	  // shows up as a null interface descriptor.
	  String interfaceId     = "";
	  String description     = null;
	  String implementation  = null;
	  
	  Language language      = null;
	  String cppApplication  = null;
	  // Defaults used when the tags are absent: one pooled instance, server side.
	  String poolSize        = "1";
	  String runsOnClient    = "false";
	  // Stays empty, never null, when the file has no categories.
	  Hashtable categories   = new Hashtable ();
	  
	  final String namespace = element.getNamespaceURI ();
	  // Every child tag is matched as prefix + ":" + name, so children written without that exact
	  // prefix are ignored.
	  final String prefix = element.getPrefix (namespace);
  
	  // prepare tag values
	  final String idTag            = prefix + ":" + ID_TAG;
	  final String interfaceIdTag   = prefix + ":" + INTERFACEID_TAG;
	  final String descriptionTag   = prefix + ":" + DESCRIPTION_TAG;
	  final String implementationTag   = prefix + ":" + IMPLEMENTATION_TAG;
	  final String languageTag      = prefix + ":" + LANGUAGE_TAG;
	  final String cppApplicationTag= prefix + ":" + CPPAPPLICATION_TAG;
	  final String poolSizeTag      = prefix + ":" + POOLSIZE_TAG;
	  final String runsOnClientTag  = prefix + ":" + RUNSONCLIENT_TAG;
	  final String categoriesTag    = prefix + ":" + CATEGORIES_TAG;
	  
	  // CAA Specific tags
	  final String cppClsidTag           = prefix + ":" + "cppClsid";
	  // These two tags set both the implementation and the language; whichever of them or the
	  // plain tags comes last in the file wins.
	  final String javaImplementationTag = prefix + ":" + "javaImplementation";
	  
	  // parse attributes and construct the descriptor
	  Enumeration categoriesEnumeration = null;
	  for ( final Enumeration elementEnumeration = element.getChildren ();
	  elementEnumeration.hasMoreElements (); )
	  {
	    XmlElement currentElement = (XmlElement)elementEnumeration.nextElement ();
	    String currentElementTag = currentElement.getTag ();
	    
	    // If a tag repeats, the last occurrence overwrites the earlier ones.
	    if      (idTag.equals (currentElementTag))
	      id = currentElement.getContent ();
	    
	    else if (interfaceIdTag.equals (currentElementTag))
	      interfaceId = currentElement.getContent ();
	    
	    else if (descriptionTag.equals (currentElementTag))
	      description = currentElement.getContent ();
	    
	    else if (implementationTag.equals (currentElementTag))
	      implementation = currentElement.getContent ();
	    
	    else if (languageTag.equals (currentElementTag))
	    {
	      // Only exact, case-sensitive matches of the three protocol names are recognised; any
	      // other value keeps the language seen earlier, or null.
	      final String languageName = currentElement.getContent ();
	      if (languageName.equals (Language.JAVA_LANGUAGE.getName ()))
	        language = Language.JAVA_LANGUAGE;
	      else if (languageName.equals (Language.CPP_LANGUAGE.getName ()))
	        language = Language.CPP_LANGUAGE;
	      else if (languageName.equals (Language.COM_LANGUAGE.getName()))
	    	language = Language.COM_LANGUAGE;
	    }
	    else if (cppClsidTag.equals (currentElementTag))
	    {
	      implementation = currentElement.getContent ();
	      // new format -> assume C++ protocol
	      language       = Language.CPP_LANGUAGE;
	    }
	    else if (javaImplementationTag.equals (currentElementTag))
	    {
	      implementation = currentElement.getContent ();
	      // new format -> assume Java protocol
	      language       = Language.JAVA_LANGUAGE;
	    }
	    else if (cppApplicationTag.equals (currentElementTag))
	      cppApplication = currentElement.getContent ();
	    
	    else if (poolSizeTag.equals (currentElementTag))
	      poolSize = currentElement.getContent ();
	    
	    else if (runsOnClientTag.equals (currentElementTag))
	      runsOnClient = currentElement.getContent ();
	    
	    else if (categoriesTag.equals (currentElementTag))
	    {
	      // currentElement is reused by the nested loops; the outer loop fetches a fresh element
	      // on each pass, so this does no harm.
	      for (categoriesEnumeration = currentElement.getChildren ();
	      categoriesEnumeration.hasMoreElements (); )
	      {
	        final String categoryTag = prefix + ":" + CATEGORY_TAG;
	        currentElement = (XmlElement)categoriesEnumeration.nextElement ();
	        currentElementTag = currentElement.getTag ();
	        
	        if (categoryTag.equals (currentElementTag))
	        {
	          String categoryId     = null;
	          String categoryValue  = null;
	          
	          final String categoryIdTag    = prefix + ":" + CATEGORYID_TAG;
	          final String categoryValueTag = prefix + ":" + CATEGORYVALUE_TAG;
	          
	          for ( Enumeration categoryEnumeration = currentElement.getChildren ();
	          categoryEnumeration.hasMoreElements (); )
	          {
	            currentElement    = (XmlElement)categoryEnumeration.nextElement ();
	            currentElementTag = currentElement.getTag ();
	            
	            if (categoryIdTag.equals (currentElementTag))
	              categoryId = currentElement.getContent ();
	            else if (categoryValueTag.equals (currentElementTag))
	              categoryValue = currentElement.getContent ();
	            
	          }
	          //
	          if ( (categoryId == null) ||
	              (categoryId.length () <= 0) ||
	              (categoryValue == null) ||
	              (categoryValue.length () <= 0) )
	          {
	            // A category with a missing or empty id or value rejects the whole file with an
	            // exception, unlike the checks below, which return null.
	            throw new IllegalArgumentException ("Invalid category in file " + file);
	          }
	          
	          // A repeated category id keeps the last value.
	          categories.put (categoryId, categoryValue);
	        }
	      }
	    }
	  }
	    
	  // construct the descriptor
	  final InterfaceDescriptor itf     = InterfaceDescriptor.getDescriptor (interfaceId);
	  int                       optPS   = 0;
	  boolean                   optRT   = false;
	  try
	  {
	    // A non-numeric value such as "two" aborts the file; zero and negative values are accepted
	    // unchanged.
	    optPS    = Integer.parseInt (poolSize);
	  }
	  catch (NumberFormatException nfe)
	  {
	    // Thrown before the checks below, so it reaches readDescriptor's catch and the file is
	    // skipped with a stack trace.
	    throw new IllegalArgumentException ("Invalid XML content in file " + file);
	  }
	  
	  // Anything other than "true", ignoring case, gives false; "yes" gives false.
	  optRT = Boolean.valueOf (runsOnClient).booleanValue ();
	  
	  // last but no least, asserts
	  try
	  {
	    // The namespace must match exactly; a file in any other namespace is rejected by returning
	    // null.
	    MainUtils.assert_ (namespace.equals ("urn:com:lanvebex:CATJWSDescriptors"));
	    MainUtils.assert_ (id != null);
	    MainUtils.assert_ (itf != null);
	    MainUtils.assert_ (implementation != null);
	  }
	  catch (Exception e)
	  {
	    // A rejected descriptor is only reported when tracing is active; otherwise it disappears
	    // silently.
	    if (trace.isActivated ())
	      trace.println ("Invalid service descriptor " + file);
	    return null;
	  }
	  
	  return new ServiceDescriptor (id,
	                                itf,
	                                description,
	                                implementation,
	                                language,
	                                cppApplication,
	                                optPS,
	                                optRT,
	                                categories,
	                                file);
  }

  /**
   * Returns the unique descriptor known by an id.
   * @param id The id to look for.
   * @return The descriptor, or null if none is known.
   */  
  public static ServiceDescriptor getDescriptorById (final String id)
  {
	// read all descriptors only once
    if ( null == _idToDescriptorMap )
      readDescriptors ();
    
    // Any descriptor read from disk with the same id takes precedence over the registered
    // directory descriptor.
    ServiceDescriptor retVal = (ServiceDescriptor)_idToDescriptorMap.get (id);
    if (retVal != null)
      return retVal;
    
    // Fall back on the descriptor of the Service Directory itself.
    if (_serviceDirectory == null) return null;
    // The registered directory descriptor is consulted only after the files, and only when its id
    // matches exactly.
    if (_serviceDirectory.getId ().equals (id)) return _serviceDirectory;
    return null;
  }

  // service descriptor reader
  static ServiceDescriptor readDescriptor (final File file)
  {
    ServiceDescriptor retVal = null;
    FileReader        reader = null;
    XmlElement        root   = null;
    
    try
    {
      // read descriptor in file
      if (trace.isActivated ())
        trace.println ("Reading: " + file);

      // The reader is not closed when parsing throws; every failure, including from fromXML, ends
      // up as a null result.
      reader = new FileReader (file);
      // The double cast converts the parser's declared return type to XmlElement.
      root   = (XmlElement) (Object) XmlElement.xmlApplication.readXmlStream (reader);
      reader.close ();

      retVal = fromXML (root, file);
    }
    catch (Exception exception)
    {
      // Prints the stack trace even with tracing off, so bad files are always visible on stderr.
      exception.printStackTrace ();
      if (trace.isActivated ())
        trace.println ("Failure: " + exception.getMessage ());
    }

    return retVal;
  }

  /**
   * Reads (and parses) all descriptors from the <tt>resources/descriptors</tt>
   * and <tt>resources/descriptors/internal</tt> directories of every
   * <tt>CATInstallPath</tt> entry.
   * @return The HashMap providing descriptors by service id.
   */
  public static Map readDescriptors()
  {
    // Read all descriptors only once
    // and cache the results for other calls.
    if ( null == _idToDescriptorMap)
    {
      if (trace.isActivated ())
        trace.println ("ServiceDescriptor.readDescriptors()");

      // Assigned before filling, so a getDescriptorById call that runs during the scan sees a
      // partly filled map rather than triggering a rescan.
      _idToDescriptorMap = new HashMap();
      ServiceDescriptor desc = null;
      File resourceDir, internalDescriptorDir, descriptorDir;
      DirectoryIterator iter;
      File file = null;
      String filename = null;

      // Get the directory containing the descriptors for the infrastructure.
      CATEnvironment env;
      // The session environment is used when a session exists; otherwise the service-wide
      // environment.
      CATSession session = CATSession.getCurrentSession();
      if (session != null)
          env = session.getEnv();
      else
          env = CATServiceUtilities.getInstance().getCurrentEnvironment();
      
      // A missing CATInstallPath gives null here, and split then decides the result.
      String installPath = env.getValue ("CATInstallPath", null);
      List installPaths = MainUtils.split ( installPath, File.pathSeparator );

      final Set fileSet = new HashSet ();

      // We use the CATInstallPath to find the components installed in the user
      // environment.
      for(int i = 0; i < installPaths.size (); i ++)
      {
          // Install paths are scanned in order, so an earlier path wins for both file names and
          // ids.
          resourceDir = new File((String)installPaths.get ( i ), "resources");
          
          //	descriptors in resources/descriptors directory
          descriptorDir = new File(resourceDir, "descriptors");
          if (descriptorDir.exists () && descriptorDir.isDirectory () && descriptorDir.canRead ())
          {
              iter = new DirectoryIterator(descriptorDir);
              while(iter.hasNextFile ())
              {
                  file = iter.nextFile ();
                  filename = file.getName ();
                  
                  // filename already holds this name.
                  if ( !file.getName().endsWith (ServiceDescriptor.EXTENSION) )
                	  continue;
                  
                  // De-duplication is by bare file name across all paths and both directories; the
                  // first readable copy of a name wins.
                  if (fileSet.contains (filename)) // avoiding duplicates in all URLs
                	  continue;

                  desc = readDescriptor(file);
                  if (desc != null)
                  {
                	String id = desc.getId();
                	// A second file that declares an existing id is dropped, and its name is not
                	// recorded, so a same-named file later in the scan is still read.
                	if ( !_idToDescriptorMap.containsKey (id) )
                	{
                	    _idToDescriptorMap.put (id, desc);
                	    // A name is recorded only after success, so an invalid copy does not hide
                	    // a valid same-named file later in the scan.
                	    fileSet.add (filename);
	                    if (trace.isActivated ())
	     		          trace.println ("Loaded: " + desc.getPath ());
                	}
                  }
              }
          }

          //
          //	descriptors in resources/descriptors/internal directory
          //
          internalDescriptorDir = new File(resourceDir,
                                             "descriptors" + File.separator +
                                             "internal");
          // Internal descriptors are read after the public ones in each path, so a public
          // descriptor wins on a clashing id or file name.
          if(internalDescriptorDir.exists () && internalDescriptorDir.isDirectory () && internalDescriptorDir.canRead ())
          {
              iter = new DirectoryIterator(internalDescriptorDir);

              while(iter.hasNextFile ())
              {
                  file = iter.nextFile ();
                  filename = file.getName ();
                  
                  if ( !file.getName().endsWith (ServiceDescriptor.EXTENSION) )
                	  continue;
                  
                  if (fileSet.contains (filename)) // avoiding duplicates in all URLs
                	  continue;
                  
                  desc = readDescriptor(file);
                  if (desc != null)
                  {
                	String id = desc.getId ();
                	if ( !_idToDescriptorMap.containsKey (id) )
                	{
                	    _idToDescriptorMap.put (id, desc);
                	    fileSet.add (filename);
	                    if (trace.isActivated ())
	     		          trace.println ("Loaded: " + desc.getPath ());
                	}
                  }
              }
        }
      }
    }

    // Return a copy of the cached map.
    return new HashMap (_idToDescriptorMap);
  }

  /**
   * Returns the service unique identifier.
   */
  public String getId ()
  {
    // Never null for descriptors built by fromXML.
    return _id;
  }
  
  /**
   * Returns the interface descriptor.
   */
  public InterfaceDescriptor getInterfaceDescriptor ()
  {
    return _itf;
  }
  
  /**
   * Returns a description of the service.
   */
  public String getDescription ()
  {
    return _description;
  }

  /**
   * Returns the implementation protocol of the service.
   */
  public Language getLanguage ()
  {
    return _language;
  }
  
  /**
   * Returns the name of the associated C++ application.
   * Applicable if the implementation protocol is CPP_LANGUAGE.
   * @see ServiceDescriptor.getLanguage
   */
  public String getCppApplication () {
    return _cppApplication;
  }

  /**
   * Returns the implementation of the service.
   */
  public String getImplementation ()
  {
    // Holds the text of whichever implementation tag appeared last, whatever the language.
    return _implementation;     	
  }
  
  /**
   * Returns the Java class of the service
   * implementation.
   * @exception ConfigurationException If the implementation is not valid.
   * @see ServiceDescriptor.getImplementation
   */
  public Class getJavaClass ()
    throws ConfigurationException
  {
    // The loaded class is cached; a failed lookup is not cached and is retried on the next call.
    if (_class == null)
      try
      {
        // Loads the class with Class.forName from this class's loader, whatever getLanguage
        // reports.
        _class = Class.forName (_implementation);
      }
      catch (ClassNotFoundException e)
      {
        throw new ConfigurationException ("Unable to load implementation " + _implementation, e);
      }
    
    return _class;     	
  }
  
  /**
   * Returns the categories associated with the service.
   */
  public Hashtable getCategories ()
  {
    // Returns the live table; callers that change it change this descriptor.
    return _categories;     	
  }
  
  /**
   * Returns the path of the descriptor.
   */
  public File getPath ()
  {
    return _path;
  }
  
  /**
   * Returns the pool size.
   */
  public int getPoolSize ()
  {
    return _poolSize;
  }
  
  /**
   * Tells whether the service runs on client side.
   */
  public boolean runsOnClient ()
  {
    return _runsOnClient;
  }
  
  /**
   * Tells whether the descriptor is a Public one.
   */
  public boolean isCaa()
  {
    // Public means the path does not contain descriptors/internal. A descriptor built in memory
    // (null path, like the SSO ones) is not public.
    return _path != null && _path.getPath().indexOf("descriptors" + File.separator + "internal") == -1;
  }

  //
  // For utilities.
  //
  protected static void setServiceDirectory (final ServiceDescriptor serviceDirectory) {
    // Used by getDescriptorById only when no file-based descriptor has the requested id.
    _serviceDirectory = serviceDirectory;
  }
  protected static ServiceDescriptor _serviceDirectory;
}
