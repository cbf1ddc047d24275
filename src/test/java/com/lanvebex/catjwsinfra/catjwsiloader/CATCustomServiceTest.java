/*
 * Drives the custom service through the calls the application server makes and checks which module
 * class loaders can see the entries of jars written to a temporary folder. Each test writes a
 * configuration of module names and classpath directories and registers compound class loaders
 * with the server under module references. It then initialises the service from the
 * configuration's URL, fires the events, and reads resources through the loaders kept from
 * registration.
 */
package com.lanvebex.catjwsinfra.catjwsiloader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ibm.ejs.models.base.config.applicationserver.ModuleRef;
import com.ibm.ws.classloader.CompoundClassLoader;
import com.ibm.ws.classloader.ReloadableClassLoader;
import com.ibm.ws.event.ApplicationEvent;
import com.ibm.ws.event.ModuleEvent;
import com.ibm.ws.event.ServerEvent;
import com.ibm.ws.runtime.Server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Properties;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The custom service as the application server drives it: initialised from its external
 * configuration, then told of the server, application and module starts; the listed module gets
 * the jars of its configured directory, less the excluded ones.
 */
public class CATCustomServiceTest
{
  /**
   * The rule gives each test a fresh folder and removes it afterwards, so both tests can reuse the
   * names "lib" and "custom.properties".
   */
  @Rule
  public TemporaryFolder _tmp = new TemporaryFolder();

  private void jar(File file, String entry) throws Exception
  {
    // A jar with a single entry; the entry name is what the test later looks up as a resource, and
    // the content only keeps the entry non-empty.
    JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
    out.putNextEntry(new ZipEntry(entry));
    out.write("x".getBytes());
    out.close();
  }

  private void write(File file, String text) throws Exception
  {
    FileWriter w = new FileWriter(file);
    w.write(text);
    w.close();
  }

  /** The class loader of a module the server now holds. */
  private CompoundClassLoader addModule(ModuleRef module)
  {
    // The test keeps the compound loader itself and hands the server a reloadable wrapper, so it
    // can ask the loader for resources after the service has worked on the module.
    CompoundClassLoader loader = new CompoundClassLoader(null);
    Server.getServerInstance().addModule(module, new ReloadableClassLoader(loader));
    return loader;
  }

  /** A custom service initialised, as the server does it, from the external configuration file. */
  private CATCustomService initialized(File config) throws Exception
  {
    CATCustomService service = new CATCustomService();
    Properties props = new Properties();
    // The service receives its configuration only as a URL under this property key, the way the
    // server passes it.
    props.setProperty("com.ibm.websphere.runtime.CustomService.externalConfigURLKey", config.toURI().toURL().toString());
    service.initialize(props);
    return service;
  }

  @Test
  public void addsConfiguredJarsToListedModule() throws Exception
  {
    File lib = _tmp.newFolder("lib");
    jar(new File(lib, "kept.jar"), "kept.txt");
    jar(new File(lib, "skipped.jar"), "skipped.txt");
    // The exclusion list lies beside the jars; its first line starts with // and must not be taken
    // for a jar name, while skipped.jar must be left out.
    write(new File(lib, "excludedserverJars.txt"), "// not for the server\nskipped.jar\n");
    File config = _tmp.newFile("custom.properties");
    // Backslashes become slashes because a backslash is an escape in a properties file. other.war
    // is listed with a directory that does not exist, and admin.war is not listed at all.
    write(config, "CustomModuleList=app.war;other.war\napp.war_classpath=" + lib.getPath().replace("\\", "/")
                  + "\nother.war_classpath=" + _tmp.getRoot().getPath().replace("\\", "/") + "/none\n");

    // admin.war is held by the server but missing from CustomModuleList, so its loader must not
    // get the jars.
    ModuleRef app = new ModuleRef("app.war"), admin = new ModuleRef("admin.war");
    CompoundClassLoader appLoader = addModule(app), adminLoader = addModule(admin);

    CATCustomService service = initialized(config);
    // The full start sequence, with the unlisted module's start and app's moduleStarted in
    // between, must leave only app's loader extended.
    service.serverStarting(new ServerEvent());
    service.applicationStarting(new ApplicationEvent());
    service.moduleStarting(new ModuleEvent(app));
    service.moduleStarting(new ModuleEvent(admin));
    service.moduleStarted(new ModuleEvent(app));
    service.serverStarted(new ServerEvent());

    assertNotNull(appLoader.getResource("kept.txt"));
    assertNull(appLoader.getResource("skipped.txt"));
    assertNull(adminLoader.getResource("kept.txt"));
    service.shutdown();
  }

  @Test
  public void startsWhenListedModuleHasNoClasspath() throws Exception
  {
    File lib = _tmp.newFolder("lib");
    jar(new File(lib, "kept.jar"), "kept.txt");
    File config = _tmp.newFile("custom.properties");
    // plain.war comes first in the list and has no _classpath entry; the service must still go on
    // and serve app.war.
    write(config, "CustomModuleList=plain.war;app.war\napp.war_classpath=" + lib.getPath().replace("\\", "/") + "\n");

    ModuleRef app = new ModuleRef("app.war"), plain = new ModuleRef("plain.war");
    CompoundClassLoader appLoader = addModule(app), plainLoader = addModule(plain);

    CATCustomService service = initialized(config);
    // Only module starts are fired here, with no server or application event, so these alone must
    // add the jars.
    service.moduleStarting(new ModuleEvent(plain));
    service.moduleStarting(new ModuleEvent(app));

    assertNull(plainLoader.getResource("kept.txt"));
    assertNotNull(appLoader.getResource("kept.txt"));
  }
}

