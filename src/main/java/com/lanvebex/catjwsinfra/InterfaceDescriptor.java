package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.IFrontend;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.java.JavaFrontend;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.java.JavaFrontendSpec;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl.WSDLFrontend;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl.WSDLFrontendSpec;
import com.lanvebex.catjwsinfra.catjwsitools.model.IInterface;

import java.io.File;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Describes an interface: its id, Java and C++ names, descriptor file and WSDL file.
 */
public class InterfaceDescriptor {

	public static final String ID_TAG = "id";

	public static final String JAVAINTERFACE_TAG = "javaInterface";

	public static final String CPPINTERFACE_TAG = "cppInterface";

	public static final String XMLID_EXTENSION = ".xmlid";

	public static final String WSDL_EXTENSION = ".wsdl";

	private static CATTrace trace = CATTrace.getTrace("CATJWSInfra");

	/**
	 * Map interface id to descriptors.
	 */
	static Map _idToDescriptor = null;

	/**
	 * The interface identifier.
	 */
	private String _id;

	/**
	 * The Java interface name.
	 */
	private String _javaInterface;

	/**
	 * The C++ interface name.
	 */
	private String _cppInterface;

	/**
	 * The path to the interface descriptor.
	 */
	private File _path;

	/**
	 * The wsdl file.
	 */
	private File _wsdlPath;

	/**
	 * The compiled interface if any.
	 */
	private IInterface _interf;

	/**
	 * The interface class.
	 */
	private Class _class;

	/**
	 * Constructor.
	 */
	protected InterfaceDescriptor(String id, String javaInterface, String cppInterface, File path, File wsdlPath) {		
		_id = id;
		_javaInterface = javaInterface; 
		_cppInterface = cppInterface;
		_path = path;
		_wsdlPath = wsdlPath;
	}

	/**
	 * Returns the interface descriptor represented in the XMLElement.
	 */
	public static InterfaceDescriptor fromXML(XmlElement interfaceXml, File path, File wsdlPath) {
		String namespaceURI = interfaceXml.getNamespaceURI();
		String prefix = interfaceXml.getPrefix(namespaceURI);
		Enumeration elems = interfaceXml.getChildren();
		
		String id = null;
		String cppInterface = null;
		String javaInterface = null;
		
		// Ignore extensions
		String idTag = prefix + ":" + InterfaceDescriptor.ID_TAG;
		String cppInterfaceTag = prefix + ":" + InterfaceDescriptor.CPPINTERFACE_TAG;
		String javaInterfaceTag = prefix + ":" + InterfaceDescriptor.JAVAINTERFACE_TAG;
		
		String cppProxyTag = prefix + ":" + "cppProxy";

		while (elems.hasMoreElements()) {
			XmlElement elem = (XmlElement) elems.nextElement();
			String tag = elem.getTag();
						
			if (idTag.equals(tag)) {
				id = elem.getContent();
			} else if (cppInterfaceTag.equals(tag) || cppProxyTag.equals(tag)) {
				cppInterface = elem.getContent();
			} else if (javaInterfaceTag.equals(tag)) {
				javaInterface = elem.getContent();
			} 
		}

		// Any failed check, including a wrong namespace, leads to null instead of an exception. A
		// null namespace throws in equals and also ends up here.
		try {
			MainUtils.assert_(
				namespaceURI.equals("urn:com:lanvebex:CATJWSDescriptors"));
			
			MainUtils.assert_(id != null);
			MainUtils.assert_(javaInterface != null);			
			MainUtils.assert_(javaInterface.length() > 0);
												
		} catch (Exception e) {
			if (trace.isActivated())
				trace.println("Invalid interface descriptor " + path);
			
			return null;
		}
		
		return new InterfaceDescriptor(id, javaInterface, cppInterface, path, wsdlPath);
	}

	// Access

	/**
	 * Returns the interface descriptor for the
	 * specified interface ID or null, if not found.
	 */
	public static InterfaceDescriptor getDescriptor(String id) {
		// Loads all descriptors lazily on first lookup; unknown ids return null.
		if (_idToDescriptor == null)
			readDescriptors();

		return (InterfaceDescriptor) _idToDescriptor.get(id);
	}

	/**
	 * Returns the interface descriptor in the file or null, if not found.
	 */
	public static InterfaceDescriptor readDescriptor(File path, File wsdlPath) {
		InterfaceDescriptor desc = null;
		try {
			if (trace.isActivated())
				trace.println("Reading: " + path);

			FileReader in = new FileReader(path);
			XmlElement xml = (XmlElement) XmlElement.xmlApplication.readXmlStream(in);
			// The reader is not closed when parsing throws.
			in.close();
			desc = InterfaceDescriptor.fromXML(xml, path, wsdlPath);
		} catch (Exception e) {
			// Errors are printed and swallowed; callers only see null.
			e.printStackTrace();
			if (trace.isActivated())
				trace.println("Failure: " + e.getMessage());
		}

		return desc;
	}

	/**
	 * Reads the interface descriptors.
	 */
	public static Map readDescriptors() {
		if (_idToDescriptor == null) {
			if (trace.isActivated())
				trace.println("InterfaceDescriptor.readDescriptors()");

			// The map is assigned before it is filled, so a later call skips loading even if this
			// one throws partway; entries loaded so far stay visible.
			_idToDescriptor = new HashMap();
			
			CATSession session = CATSession.getCurrentSession();

            // Falls back to the service environment when no session is current.
            CATEnvironment environment = session != null ? session.getEnv() : CATServiceUtilities.getInstance().getCurrentEnvironment();

            String installPath = environment.getValue("CATInstallPath", null); 
			
			List installPaths = MainUtils.split(installPath, File.pathSeparator);

			// For each installed path.
			// Read the wsdl files.
			Map idToWsdl = new HashMap();
			// WSDL files are collected first so each descriptor can be given its WSDL file when it
			// is read below.
			for (int i = 0; i < installPaths.size(); i++) {
				String path = (String) installPaths.get(i);
				File resources = new File(path, "resources");
				File dir = new File(resources, "wsdl");
				if (dir.exists() && dir.isDirectory() && dir.canRead()) {
					DirectoryIterator iter = new DirectoryIterator(dir);
					while(iter.hasNextFile()) {
						File xmlid = iter.nextFile();
						String name = xmlid.getName();
						if (!name.endsWith(WSDL_EXTENSION))
							continue;
												
						String id = InterfaceDescriptor.getInterfaceId(xmlid);
						// Same first-wins rule as for descriptors, so a WSDL in an earlier install
						// path shadows later ones.
						if (!idToWsdl.containsKey(id)) {
							// First occurrence of the wsdl.
							idToWsdl.put(id, xmlid);
						} 
						
						// else already read
					}		
				}
			}						

			// For each installed path
			// read the interface descriptors.
			for (int i = 0; i < installPaths.size(); i++) {
				String path = (String) installPaths.get(i);
				File resources = new File(path, "resources");
				File dir = new File(resources, "descriptors");
				if (dir.exists() && dir.isDirectory() && dir.canRead()) {
					DirectoryIterator iter = new DirectoryIterator(dir);
					while(iter.hasNextFile()) {
						File xmlid = iter.nextFile();
						String name = xmlid.getName();
						if (!name.endsWith(XMLID_EXTENSION))
							continue;
												
						String id = InterfaceDescriptor.getInterfaceId(xmlid);
						// Install paths are scanned in order, so the first path holding a given id
						// wins and later copies are never read.
						if (!_idToDescriptor.containsKey(id)) {
							// First occurrence of the xmlid.
							
							File wsdl = (File) idToWsdl.get(id);				
							InterfaceDescriptor desc = InterfaceDescriptor.readDescriptor(
								xmlid,
								wsdl);
							// A descriptor is kept only if the id inside the file matches the id
							// built from its location; failed reads (null) and mismatches are
							// dropped silently.
							if (desc != null && id.equals(desc.getId())) {
								_idToDescriptor.put(id, desc);
								
								if (trace.isActivated()) {
									trace.println("Loaded: " + desc.getPath());								
								}		
							}						
						}
					}		
				}
			}
		}

		// A copy is returned so callers cannot change the shared map.
		return new HashMap(_idToDescriptor);
	}

	// Accessors.

	/**
	 * The interface id.
	 */
	public String getId() {
		return _id;
	}

	/**
	 * True if the interface is a CAA interface.
	 */
	public boolean isCaa() {
		// CAA only when a WSDL file was found for this id and the descriptor path has no
		// "descriptors/internal" segment (separator as on the platform); anything else is compiled
		// from the Java class.
		return (_wsdlPath != null  && _path.getPath().indexOf("descriptors" + File.separator + "internal") == -1);
	}

	/**
	 * The C++ interface name.
	 */
	public String getCppInterface() {
		return _cppInterface;
	}

	/**
	 * The java interface name.
	 */
	public String getJavaInterface() {
		return _javaInterface;
	}

	/**
	 * Returns the java interface class.
	 */
	public Class getJavaClass() throws ConfigurationException {
		// The class is loaded once and cached; a failed load is retried on the next call.
		if (_class == null) {
			try {
				_class = Class.forName(_javaInterface);
			} catch (ClassNotFoundException e) {
				throw new ConfigurationException("Unable to load interface " + _javaInterface, e);
			}
		}

		return _class;
	}

	/**
	 * The file that contains the interface description.
	 */
	public File getPath() {
		return _path;
	}

	/**
	 * The compiled interface if any.
	 */
	public IInterface getInterface() throws ConfigurationException {
		if (_interf == null) {
			IFrontend frontend = null;
			String[] interfaces = null;
			
			try {
				if (isCaa()) {
					frontend = new WSDLFrontend(new WSDLFrontendSpec());
					interfaces = new String[] { _wsdlPath.getAbsolutePath()} ;
				} else {
					frontend = new JavaFrontend(new JavaFrontendSpec());
					Map options = new HashMap();
					// The auto option is set only for the Java frontend; the WSDL frontend gets
					// the default options.
					options.put("-auto", "true");					
					frontend.setOptions(options);
					interfaces = new String[] { _javaInterface };
				}							
				
				// Only the first parsed interface is kept and cached; an empty result is a
				// configuration error.
				Iterator i = frontend.parse(interfaces).getInterfaces().iterator();
				if (!i.hasNext()) {
					throw new ConfigurationException("Invalid description for interface " + _javaInterface);
				}
				_interf = (IInterface) i.next();
			} catch (FrontendException e) {
				throw new ConfigurationException("Invalid description for interface " + _javaInterface, e);
			}			
		}

		return _interf;
	}

	/**
	 * Builds the interface id from the two parent directory names and the file name without extension.
	 */
	public static String getInterfaceId(File xmlid) {
		StringBuffer id = new StringBuffer();
		// Needs two parent directories; the module name comes from the grandparent of the file.
		File descriptor = Utilities.getParentFile(xmlid);
		File module = Utilities.getParentFile(descriptor);
		id.append("urn:com:lanvebex:");
		id.append(module.getName());
		id.append(":");
		id.append(descriptor.getName());
		id.append(":");
        	String name = xmlid.getName();
		// Assumes the file name has a dot; without one lastIndexOf returns -1 and substring
		// throws. For "mod/api/Foo.xmlid" the id is "urn:com:lanvebex:mod:api:Foo", and
		// "Foo.wsdl" in the same module and folder gives the same id, which is how descriptors and
		// WSDL files are paired.
		id.append(name.substring(0, name.lastIndexOf('.')));
		return id.toString();
	}
}
