/*
 * Reads a properties file at startup from the URL the server passes under the external config key,
 * taking a debug flag, a semicolon-separated list of module URIs and, for each listed module, a
 * path-separated classpath. When a listed module starts, moduleStarting gets its class loader from
 * the server. If that loader is reloadable and its current inner loader is a CompoundClassLoader,
 * the expanded classpath is appended through a reflective addPaths call. Expansion keeps the
 * listed jars, zips and directories, and adds each jar or zip found inside those directories,
 * except names listed in exclusion files. initialize must run first, since it fills _modList and
 * the table that moduleStarting reads.
 */
package com.lanvebex.catjwsinfra.catjwsiloader;

import com.ibm.ejs.models.base.config.applicationserver.ModuleRef;
import com.ibm.websphere.runtime.CustomService;
import com.ibm.ws.classloader.ReloadableClassLoader;
import com.ibm.ws.event.ApplicationEvent;
import com.ibm.ws.event.ApplicationListener;
import com.ibm.ws.event.ModuleEvent;
import com.ibm.ws.event.ModuleListener;
import com.ibm.ws.event.ServerEvent;
import com.ibm.ws.event.ServerListener;
import com.ibm.ws.runtime.Server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class CATCustomService implements CustomService, ServerListener, ApplicationListener, ModuleListener {

  /* Liste des modules sur lesquels on ajoute le classpath */

  private String[]	_modList;
  /**
   * Maps a module URI to its raw classpath string; written only in initialize and read in
   * moduleStarting.
   */
  private Hashtable _moduleToClasspathTable = new Hashtable();
  /**
   * Set only when the Debug property equals TRUE in any case; it gates every log line except the
   * two printed on entry to initialize.
   */
  private boolean _debug = false;

  /**
   * This method is called by the Application Server when it is 
   * initializing the CustomService object.
   */
  public void initialize(Properties props) throws Exception{

    // When this property is absent nothing is configured, _modList stays null, and moduleStarting
    // skips every module.
    String extConfigURL = props.getProperty("com.ibm.websphere.runtime.CustomService.externalConfigURLKey");
	System.out.println("[CATCustomService] Initialize CATCustomService");
	System.out.println("[CATCustomService]     ConfigURL: "+extConfigURL);

	if (extConfigURL != null)
      {
		// Chargement du fichier de configuration
		InputStream cfgURL = null;
		
		try {
		  cfgURL = (new URL(extConfigURL)).openStream();
		} catch (Exception e)
          { e.printStackTrace(); }

		Properties config = new Properties();

		try {
		  config.load(cfgURL);
		  cfgURL.close();
		}  catch (Exception e)
          { e.printStackTrace();}

		String debug = config.getProperty("Debug");
		if (debug != null)
          {
			// For example "true" or "True" turns debugging on, while any other value leaves it
			// off.
			if (debug.toUpperCase().compareTo("TRUE")==0)
              {
				_debug = true;
              }
          }

		// List des modules sur lesquels on ajoute le classpath
		String modList = config.getProperty("CustomModuleList");

		if (modList != null)
          {
			// For example "a.war;b.jar" gives two entries, and ";;" yields no empty entry. Spaces
			// are kept, so " b.jar" would never equal a module URI.
			StringTokenizer strtoken = new StringTokenizer(modList, ";");
			int length = strtoken.countTokens();
			// Sized from countTokens before any token is consumed, so the array holds exactly the
			// tokens.
			_modList = new String[length];

			for (int i=0;i<length;i++)
              {
				_modList[i] = strtoken.nextToken();

				if (_debug)
                  {
					System.out.println("[CATCustomService] Add custom loader on: "+_modList[i]);
                  }
              }
		  }

		/* Classpath des differents modules */

		if (_modList != null)
          {
			int length = _modList.length;

			for (int i=0;i<length;i++)
              {
				String module = _modList[i];
				// Each module's classpath is read from the "<module>_classpath" property. A
				// missing property leaves the module out of the table.
				String classpath = config.getProperty(_modList[i]+"_classpath");
				if (_debug)
                  {
					System.out.println("[CATCustomService] Classpath for module "+_modList[i]+" : "+classpath);
                  }
				// Hashtable rejects nulls, so a module without a _classpath property is not
				// stored and later gets no extra paths.
				if (classpath != null)
				  _moduleToClasspathTable.put(module, classpath);
              }
          }
      }
  }

  public void shutdown() throws Exception{
  }

    // ServerListener implementation

    public void serverStarting(ServerEvent event)
    {
    }
    
    public void serverInitialized(ServerEvent event)
    {
    }
    
    public void serverStarted(ServerEvent event)
    {
    }
    
    public void serverStopping(ServerEvent event)
    {
    }
    
    public void serverStopped(ServerEvent event) 
    {
    }
    
    // ApplicationListener implementation
    
    public void applicationStarting(ApplicationEvent event)
    {
    }
    
    public void applicationStarted(ApplicationEvent event)
    {
    }
    
    public void applicationStopping(ApplicationEvent event)
    {
    }
    
    public void applicationStopped(ApplicationEvent event)
    {
    }
    
    // ModuleListener implementation
    
    public void moduleStarting(ModuleEvent event)
    {
	  // The URI is matched against _modList and also used as the key into the classpath table.
	  ModuleRef moduleRef = event.getModuleRef();
	  String moduleUri = moduleRef.getUri();

      if (_debug)
        {
          System.out.println("[CATCustomService] Module "+moduleRef.getUri()+" is starting");
        }

	  boolean inserted = false;

	  if (_modList != null)
        {
          int length = _modList.length;
          // Exact, case-sensitive comparison by compareTo, stopping at the first match.
          for (int i=0; i<length; i++)
            {
              if (_modList[i].compareTo(moduleUri)==0)
                {
                  inserted = true;
                  break;
                }
			}
		}

      if (inserted)
        {
		  Server server = Server.getServerInstance();

		  ClassLoader classLoader = null;

		  try
            {
              // On failure classLoader stays null, the instanceof test below is false, and the
              // module gets no extra paths.
              classLoader = server.getClassLoader(moduleRef);
            }
		  catch (Exception e)
            {
              e.printStackTrace();
            }
		  
		  // Loaders that are not reloadable are passed over without any message.
		  if (classLoader instanceof ReloadableClassLoader)
            {

              if (_debug)
                {
                  System.out.println("[CATCustomService] Module classloader: "+classLoader.getClass().getName());
                }

				
			  ReloadableClassLoader reloadableClassLoader = (ReloadableClassLoader)classLoader;
	  
			  String classpath = (String) _moduleToClasspathTable.get(moduleUri);

			  // Null when the module had no _classpath property, so nothing is added below.
			  String[] paths = computeClasspath(classpath);
          
			  // The paths go to the inner loader held by the reloadable wrapper, not to the
			  // wrapper itself.
			  ClassLoader realClassLoader = reloadableClassLoader.getCurrentClassLoader();

			  // Append the paths through CompoundClassLoader.addPaths, looked up by reflection
			  if (paths != null && ((compoundClassLoaderClass == null ? (compoundClassLoaderClass = loadClassByName("com.ibm.ws.classloader.CompoundClassLoader")) : compoundClassLoaderClass).isAssignableFrom(realClassLoader.getClass())))
				try
                  {
					(compoundClassLoaderClass == null ? (compoundClassLoaderClass = loadClassByName("com.ibm.ws.classloader.CompoundClassLoader")) : compoundClassLoaderClass).getMethod("addPaths", new Class[] { stringArrayClass == null ? (stringArrayClass = loadClassByName("[Ljava.lang.String;")) : stringArrayClass }).invoke(realClassLoader, new Object[] { paths });
				
					// Reached only when invoke returns without throwing.
					if (_debug)
                      {
						System.out.println("[CATCustomService] Custom classpath added");
                      }  
                  }
				catch(Throwable iae)
                  {
					// Catching Throwable also covers reflection errors inside this block; the
					// module then starts without the extra paths.
					iae.printStackTrace();
                  }
            }
        }
	}
    
    public void moduleStarted(ModuleEvent event)
    {
    }
    
    public void moduleStopping(ModuleEvent event)
    {
    }
    
    public void moduleStopped(ModuleEvent event)
    {
    }
    
  /**
   * Splits the classpath on the platform path separator and keeps jar or zip entries and
   * directories. After each directory it adds that directory's jar and zip files, skipping
   * excluded names and names already taken. Returns null for null input.
   */
  private String[] computeClasspath(String classpath)
    {

	  if (classpath == null)
        {
          return null;
        }

	  // On Unix, "/opt/lib:/opt/x.jar" gives the two entries "/opt/lib" and "/opt/x.jar".
	  StringTokenizer strtoken = new StringTokenizer(classpath, File.pathSeparator);
	  int length = strtoken.countTokens();

	  String[] paths = new String[length];
	  for (int i = 0; i < paths.length; i++)
        {
          paths[i] = strtoken.nextToken();
        }

	  Vector vector = new Vector();
	  // Exclusions are gathered from all directories before any scanning, so a name excluded in
	  // one directory is skipped in every directory.
	  Vector excludedJars = getExcludedJars(paths);

	  // Keyed by bare file name, so if a.jar exists in both /opt/one and /opt/two, only the copy
	  // in /opt/one is added.
	  Hashtable hashtable = new Hashtable();
	  int jarCount = 0;
	  for (int i=0; i<paths.length; i++)
        {
		  File file = new File(paths[i]);

		  // Paths that do not exist also land here; for example "/opt/app.properties" is dropped,
		  // but a missing "/opt/y.jar" is still kept.
		  if (!file.isDirectory())
            {
			  if (paths[i].endsWith(".jar") || paths[i].endsWith(".zip"))
                vector.addElement(paths[i]);
			}
		  else
            {
			  // The directory goes on the classpath ahead of its jars, so its loose classes are
			  // listed first.
			  vector.addElement(paths[i]);

			  if (_debug)
                {System.out.println("[CATCustomService] Scanning " + paths[i] + " for jar and zip files");}

			  // list returns null when the directory cannot be read, hence the check.
			  String list[] = file.list(new JarFileFilter());

			  if (list != null)
                {
				  for (int j = 0; j < list.length; j++)
                    {
					  if (excludedJars.contains(list[j]))
                        continue;
					  if (hashtable.containsKey(list[j]))
					    continue;

					  // Avoids a doubled separator: "/opt/lib/" + "a.jar" is joined directly, and
					  // "/opt/lib" becomes "/opt/lib/a.jar".
					  if(paths[i].endsWith(File.separator) || list[j].indexOf(File.separator) == 0)
                        {
						  vector.addElement(paths[i] + list[j]);
                        }
					  else
                        {
						  vector.addElement(paths[i] + File.separator + list[j]);
                        }

				      hashtable.put(list[j], "");
					  // Counts only jars found by scanning directories, not jars named directly in
					  // the classpath.
					  jarCount++;
                    }
			  }
            }
        }

	  if (_debug)
        {
		  System.out.println("[CATCustomService] " + jarCount + " jars loaded");
		
		  // Hashtable key order is unspecified, so this log order can differ from the classpath
		  // order.
		  Enumeration enu = hashtable.keys();
		  int count=0;
		  while (enu.hasMoreElements())
            {
			  System.out.println("[CATCustomService] ["+ count + "] = " + enu.nextElement());
			  count++;
            }
        }

	  // Order is the input order, with each directory followed by the jars found in it.
	  String[] classpathArray = new String[vector.size()];
	  vector.copyInto(classpathArray);

	  return classpathArray;
    }

  /**
   * In every directory path, reads each file accepted by ExcludeFileFilter and collects its
   * trimmed, non-empty lines that do not start with "//". Entries are later compared with bare
   * file names, not paths.
   */
  private final Vector getExcludedJars(String[] paths)
    {
	  Vector result = new Vector(10);
	  Vector excludeList = new Vector(3);

	  for (int i = 0; i < paths.length; i++)
        {
		  File file = new File(paths[i]);

		  if (file.isDirectory())
            {
			  if (_debug)
                {System.out.println("[CATCustomService] ++ Scanning " + paths[i] + " for serverexcludedJars.txt");}

			  String list[] = file.list(new ExcludeFileFilter());

			  if (list != null)
                {
				  for (int j=0; j < list.length; j++)
                    {
					  try
                        {
						  // A file name already read in an earlier directory is skipped, so only
						  // the first file with that name counts.
						  if (excludeList.contains(list[j]))
                            continue;
					
  						  if (_debug)
                            {System.out.println("[CATCustomService] +++++ Reading " + list[j]);}

 						  FileReader in = new FileReader(paths[i] + File.separator + list[j]);
						  LineNumberReader reader = new LineNumberReader(in);
						  String line = reader.readLine();

						  while (line != null)
                            {
							  String trimmedLine = line.trim();

							  // For example "  foo.jar  " becomes "foo.jar", and "// note" is
							  // ignored.
							  if (trimmedLine.length() > 0 && !trimmedLine.startsWith("//"))
                                {
								  if (_debug)
                                    System.out.println("[CATCustomService] ++++++++ Exclude " + trimmedLine);
 								  result.addElement(trimmedLine);
                                }

							  line = reader.readLine();
                            }

						  reader.close();
						  // Recorded only after a full read, so a file that failed to open can
						  // still be read from another directory.
						  excludeList.addElement(list[j]);
                        }
					  catch(FileNotFoundException fnfex)
                        {
								fnfex.printStackTrace();
                        }
					  catch(IOException ex)
                        {
							ex.printStackTrace();
                        }
                    }
				}
            }
        }

	  return result;
    }

  final class JarFileFilter implements FilenameFilter
    {

      /**
       * Case-sensitive suffix test: "a.jar" passes and "A.JAR" does not.
       */
      public boolean accept(File dir, String name)
        {
		  if (name.endsWith(".jar") || name.endsWith(".zip"))
            return true;
		  else
            return false;
        }
    }

  final class ExcludeFileFilter implements FilenameFilter
    {

      public boolean accept(File dir, String name)
      {
		  // Suffix match, so "appexcludedserverJars.txt" is accepted as well.
		  if (name.endsWith("excludedserverJars.txt"))
            return true;
          else
            return false;
      }
    }
  
  /**
   * Filled lazily on first use in moduleStarting and then reused; being static, both fields are
   * shared by every instance.
   */
  static Class compoundClassLoaderClass;
  static Class stringArrayClass;  
  
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an Error that passes through
   * catch(Exception) blocks.
   */
  static Class loadClassByName(String name) {
    Class ret = null;
     
    try {
      ret = Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage ());
    }

    return ret;
  }

}
