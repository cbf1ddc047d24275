package com.lanvebex.catjsystem.catjsywasbootstrap;

import java.io.IOException;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class J2EEMainServlet extends HttpServlet
{
private HttpServlet theServlet;

protected void service(HttpServletRequest request,HttpServletResponse response)
throws ServletException, IOException
{
  if(theServlet!=null) theServlet.service(request,response);
  else throw new ServletException("Initialization not performed");
}

public void destroy ()
{
  // After a failed init there is no manager and no loader to clear.
  if(theServlet==null) return;
  theServlet.destroy();
  
  // clears the native library list of the loader, walking up its class hierarchy to find the field
  java.lang.ClassLoader loader = theServlet.getClass().getClassLoader();
  Class loaderClass = loader.getClass();
  while (true) {
    try {
      // The field is private in a superclass of the loader, so the search climbs the hierarchy
      // until the field is found or no superclass is left.
      java.lang.reflect.Field fieldn = loaderClass.getDeclaredField ("nativeLibraries");
      fieldn.setAccessible (true);
      // Replacing the list with an empty Vector drops the loader's references to its native
      // libraries so they can be released along with it.
      fieldn.set (loader, new Vector());
      break;
    }
    catch (SecurityException e) { break; }
    catch (NoSuchFieldException e) {
      loaderClass = loaderClass.getSuperclass ();
      if (loaderClass != null) continue;
      break;
    } 
    catch (IllegalArgumentException e) { break; }
    catch (IllegalAccessException e) { break; }
  }

  theServlet=null;

  java.lang.Runtime rt = java.lang.Runtime.getRuntime();
  // The servlet reference is cleared first so the collection can reclaim the child loader and the
  // classes it defined.
  rt.gc();
  
}

public void init (ServletConfig config) throws ServletException
{
  super.init(config);

  // The manager class is loaded through the child loader, so it and everything it references
  // resolve against the scanned jars and not only against this web module.
  if(theServlet==null) try {
    ClassLoader topLoader = createClassLoader();
    Class clazz = topLoader.loadClass("com.lanvebex.catjsystem.catjsyj2ee.CATJ2EEServletManager");
    theServlet = (HttpServlet) clazz.newInstance();
    theServlet.init(config);
  }
  catch(Throwable th) { 
    th.printStackTrace();
    // Any failure, including errors from loading or instantiating the class, is wrapped so the
    // container sees a failed init; service then keeps throwing because theServlet stays null.
    throw new ServletException(th); 
  }
}

private ClassLoader createClassLoader() throws ServletException, java.net.MalformedURLException
{
  String dssdClassLoaderDebug = this.getInitParameter("DebugClassLoader");
  boolean debugTraces = (dssdClassLoaderDebug!=null && dssdClassLoaderDebug.equalsIgnoreCase("true"));
  if (debugTraces)
    System.out.println("ClassLoader debug traces mode is set");

  // Preleva i parametri di configurazione
  //
  String TempValue = this.getInitParameter("CATInstallPath");
  if (TempValue == null)
  {
    if (debugTraces)
      System.out.println("\'CATInstallPath\' is null. Cannot scan jars from runtime view.");
      
    throw new ServletException("CATInstallPath not defined in servlet parameters");
  }
    
  // Only the file name is tracked, so a jar name met in an earlier install path or directory hides
  // a same-named jar found later.
  Vector urlNames   = new Vector(); // used to avoid loading a jar twice
  Vector urlFiles   = new Vector(); // files that will be used for creating the arrray that is passed to URLClassLoader constructor
  Vector exclusions = new Vector(); // jar names to be excluded
  Vector prefixes = new Vector();   // used for tagging classes that must not respect Parent Delegation model
  
  // builds a list of all runtime directories to be scanned for jars
  //
  StringTokenizer st = new StringTokenizer(TempValue, java.io.File.pathSeparator);
  Hashtable jarFilesToRemove = new Hashtable(); // jars found in the java directories
  while (st.hasMoreTokens())
  {
    // examines onlys runtime/docs directories
    //
    java.io.File DocsDir = new java.io.File(st.nextToken() + java.io.File.separatorChar + "docs");
    if (debugTraces)
      System.out.println("exploring " + DocsDir);

    if (DocsDir.exists() && DocsDir.isDirectory())
    {
      // scans javaserver directories
      //
      java.io.File jarDir = new java.io.File(DocsDir, "javaserver");
      if (jarDir.exists() && jarDir.isDirectory())
      {
        String[] list = jarDir.list();
        for (int i = 0; i < list.length; i++)
        {
          if (list[i].endsWith(".jar") || list[i].endsWith(".zip"))
          {
            if (!urlNames.contains(list[i]))
            {
              urlNames.addElement(list[i]);
              urlFiles.addElement(new java.io.File(jarDir, list[i]));
            }
          }
          else if (list[i].endsWith("_excludedserverJars.txt"))
          {
            readExclusions(debugTraces, exclusions, new java.io.File(jarDir, list[i]));
          }
          else if (list[i].endsWith("_noParentClassLoadingForPrefixes.txt"))
          {
            readPrefixesForNoParentDelegation(debugTraces, prefixes, new java.io.File(jarDir, list[i]));
          }
        }
        // The directory itself is also put on the URL path after its jars, so loose classes and
        // resources there are visible too.
        urlFiles.addElement(jarDir);
      }
           
      // scans javacommon directories
      //
      jarDir = new java.io.File(DocsDir, "javacommon");
      if (jarDir.exists() && jarDir.isDirectory())
      {
        String[] list = jarDir.list();
        for (int i = 0; i < list.length; i++)
        {
          if (list[i].endsWith(".jar") || list[i].endsWith(".zip"))
          {
            if (!urlNames.contains(list[i]))
            {
              urlNames.addElement(list[i]);
              urlFiles.addElement(new java.io.File(jarDir, list[i]));
            }
          }
          else if (list[i].endsWith("_excludedserverJars.txt"))
          {
            readExclusions(debugTraces, exclusions, new java.io.File(jarDir, list[i]));
          }
          else if (list[i].endsWith("_noParentClassLoadingForPrefixes.txt"))
          {
            readPrefixesForNoParentDelegation(debugTraces, prefixes, new java.io.File(jarDir, list[i]));
          }
        }
        urlFiles.addElement(jarDir);
      }
      
      // scans java directories
      //
      jarDir = new java.io.File(DocsDir, "java");
      if (jarDir.exists() && jarDir.isDirectory())
      {
        String[] list = jarDir.list();
        for (int i = 0; i < list.length; i++)
        {
          if (list[i].endsWith(".jar") || list[i].endsWith(".zip"))
          {
            if (!urlNames.contains(list[i]))
            {
              urlNames.addElement(list[i]);
              
              java.io.File f = new java.io.File(jarDir, list[i]);
              urlFiles.addElement(f);
              // Jars from the java directory are also recorded in this table, but the URL loop
              // below does not act on that entry.
              jarFilesToRemove.put(f.getAbsolutePath(),f);
            }
          }
          else if (list[i].endsWith("_excludedserverJars.txt"))
          {
            readExclusions(debugTraces, exclusions, new java.io.File(jarDir, list[i]));
          }
          else if (list[i].endsWith("_noParentClassLoadingForPrefixes.txt"))
          {
            readPrefixesForNoParentDelegation(debugTraces, prefixes, new java.io.File(jarDir, list[i]));
          }
        }
        urlFiles.addElement(jarDir);
      }      
    }
  }
  
  if (debugTraces) System.out.println("building array of URLs to be considered by the new URLClassLoader");
  Vector urls = new Vector();
  
  ClassLoader loader = this.getClass().getClassLoader();
  String webInfClasses = null;
  
  try {
    // looks for a "classes" directory among the paths of the current loader, if it exposes getPaths
    java.lang.reflect.Method gp = loader.getClass().getMethod("getPaths",new Class[]{});
    String[] paths = (String[]) gp.invoke(loader,new Object[]{});
    for(int i=0;i<paths.length;i++) {
      System.out.println(paths[i]);
      // The first path ending in a classes directory is taken; for example "/app/WEB-INF/classes"
      // matches.
      if(paths[i].endsWith(java.io.File.separator+"classes")) {
        webInfClasses = paths[i];
        break;
      }
    }
  } catch (Throwable th) {
    webInfClasses = null;
  }
  if(webInfClasses!=null) {
    // The classes directory goes first in the URL array, so its classes are found before any
    // scanned jar.
    urls.addElement(new java.io.File(webInfClasses).toURL());
  }

  for (Enumeration e = urlFiles.elements(); e.hasMoreElements();)
  {
    java.io.File f = (java.io.File) e.nextElement();
    
    // Exclusions match bare file names, so an excluded name removes that jar from every directory
    // it would come from.
    if(exclusions.contains(f.getName())) continue;
    
    if (jarFilesToRemove.get(f.getAbsolutePath())!=null) {}
          
    if (debugTraces) System.out.println("adding " + f + " to URLs");
    urls.addElement(f.toURL());
  }
  
  URL[] urlArray = new URL[urls.size()];
  urls.copyInto(urlArray);
  
  // The loader of this servlet becomes the parent, so classes not found in the URLs come from the
  // web module or container.
  return new CATURLClassLoader(urlArray, loader, webInfClasses, prefixes);
}

private void readExclusions(boolean debugTraces, Vector exclusions, java.io.File exclusionFile)
{
  LineNumberReader reader = null;
  try
  {
    // read from the file
    reader = new LineNumberReader(new java.io.FileReader(exclusionFile));

    String line = reader.readLine();
    while(line != null)
    {
      // read the line
      String jarname = line.trim();
      if (!exclusions.contains(jarname))
      {
        // Only lines that start with // after trimming are skipped. A duplicate is ignored, and an
        // empty line is added as an empty name.
        if(!jarname.startsWith("//")) {
          // accepts (partially) commented lines
          if (debugTraces) System.out.println("excluding " + jarname + " from file " + exclusionFile);
          exclusions.addElement(jarname); 
        }
      }
      // read the next line
      line = reader.readLine();
    }
  }
  catch(Throwable ther) { ther.printStackTrace();}
  finally
  {
    // close it
    if (reader != null)
    {
      try {reader.close();} 
      catch(IOException ioe) { ioe.printStackTrace();} 
    }
  }
}

private void readPrefixesForNoParentDelegation(boolean debugTraces, Vector prefixes, java.io.File prefixFile)
{
  LineNumberReader reader = null;
  try
  {
    // read from the file
    reader = new LineNumberReader(new java.io.FileReader(prefixFile));

    String line = reader.readLine();
    while(line != null)
    {
      // read the line
      String prefix = line.trim();
      if (!prefixes.contains(prefix))
      {
        // An empty line is skipped, since every name starts with an empty prefix and all
        // classes would then load without parent delegation.
        if(prefix.length() > 0 && !prefix.startsWith("//")) {
          // accepts (partially) commented lines
          if (debugTraces) System.out.println("setting parent last class loading for " + prefix + " from file " + prefixFile);
          prefixes.addElement(prefix); 
        }
      }
      // read the next line
      line = reader.readLine();
    }
  }
  catch(Throwable ther) { ther.printStackTrace();}
  finally
  {
    // close it
    if (reader != null)
    {
      try {reader.close();} 
      catch(IOException ioe) { ioe.printStackTrace();} 
    }
  }
}

private static class CATURLClassLoader extends java.net.URLClassLoader {
  private ClassLoader parent;
  private String webInfClasses;
  private Vector classPrefix;

  public CATURLClassLoader(URL[] urls, ClassLoader parent, String webinf, Vector prefixes) {
    super(urls, parent);
    this.parent = parent;
    this.webInfClasses = webinf;
    this.classPrefix = prefixes;
  }

  /**
   * Loads a class child-first when the name starts with a listed prefix, or when its .class file
   * sits under webInfClasses; any other name goes through the normal parent-first lookup.
   */
  protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
    // Without a known classes directory nothing can be checked on disk, so every lookup uses plain
    // parent delegation.
    if(webInfClasses==null) {
      // it won't be efficient, but in this case we cannot do anything
      return super.loadClass(name,resolve);
    }
    
    // tests without parent delegation
    Class c = this.findLoadedClass(name);
    
  	if(c == null) {
  	  // classes matching a prefix are loaded by this classloader, skipping the parent
  		// TODO optimize with tree
  		Enumeration enu   = classPrefix.elements();
  		while(enu.hasMoreElements()) {
  			if (name.startsWith((String)enu.nextElement())) {
  			  // findClass throws ClassNotFoundException when these URLs lack the class; that
  			  // exception propagates and no parent lookup is tried.
  			  c = findClass(name);
  				break;
  			}
  	  }
	    if (c == null) {
	      StringBuffer buf=new StringBuffer();
				buf.append(webInfClasses).append(java.io.File.separatorChar);
        buf.append(name.replace('.',java.io.File.separatorChar)).append(".class");
        // A class compiled into the classes directory is defined by this loader rather than by the
        // container loader, so it sees the jars added here.
        if(new java.io.File(buf.toString()).exists()) {
  			  // use this classloader!
  				c = this.findClass(name);
  			} else {
        	// reference jars or ear classes
				    c = super.loadClass(name,false); // avoid re-entering!!
        }
      }
  	}
  	
    if (resolve)
    	resolveClass(c);
    	
    return c;
  }

}
}
