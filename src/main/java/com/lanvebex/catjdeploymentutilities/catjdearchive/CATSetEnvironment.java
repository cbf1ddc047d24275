/*
 * Builds a server deployment from a runtime view, a list of directories separated by the path
 * separator. It parses command-line options, checks database access, saves settings into a named
 * environment, and builds a web.xml tree. It can then write that tree alone, or pack it into a WAR
 * or EAR; in portal mode it also adds portlet descriptors and an xmlaccess file. process runs
 * these steps in a fixed order: arguments, defaults, custom setups, database check, environment
 * save, locale resolution, theme and skin install, descriptor building, then archive output. Each
 * step reads values set by earlier ones. The static fields SERVLET_MANAGER_CLASS and customSetup
 * carry state from process into the descriptor and archive helpers, so those helpers depend on
 * process having run first.
 */
package com.lanvebex.catjdeploymentutilities.catjdearchive;

import com.lanvebex.catjsystem.CATCodePageV5Map;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.jdbc.CATJDBCConnection;
import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Has only static members; all work starts from main or process, and the nested LangMap is the one
 * helper type.
 */
public class CATSetEnvironment
{
  /**
   * Written as both Specification-Title and Implementation-Title in the WAR manifest, but only
   * when a portlet descriptor is packed.
   */
  private static final String  APPLICATION_NAME      = "ENOVIA Application";
  private static final String  IBM_PORTLET_NAME      = "JDialogGenericPortlet";
  /**
   * Used as the portlet's servlet-class when no click-to-action jar or war is given; otherwise it
   * becomes the servlet id and the value of the wrapper init-param, while the wrapper class is the
   * servlet-class.
   */
  private static final String  IBM_PORTLET_CLASS     = "com.lanvebex.catjdialogwps.catjportletres.JDialogGenericPortlet";
  private static final String  IBM_PORTLET_WRAPPER_CLASS = "com.ibm.wps.pb.wrapper.PortletWrapper";
  private static final String  IBM_PORTLET_WRAPPER_ATTR  = "c2a-application-portlet-class";
  /**
   * Selector values for wpPortletAPI. Here only IBM_PORTLET_API changes output, adding the portlet
   * servlet and a DOCTYPE in portlet.xml; the value is also passed as an int to the reflective
   * deployment engine.
   */
  private static final int     IBM_PORTLET_API       = 1;
  private static final int     JSR168_PORTLET_API    = 2;

  private static final String  OLD_SERVLET_MANAGER_CLASS = "com.lanvebex.catjsystem.catjsyj2ee.CATJ2EEServletManager";
  private static final String  NEW_SERVLET_MANAGER_CLASS = "com.lanvebex.catjsystem.catjsywasbootstrap.J2EEMainServlet";
  /**
   * Starts as the new manager class and is switched to the old one by -wp or -oldLoader. It is
   * read when the servlet-manager servlet is built, so it must be set before that step. Being
   * static, a switch keeps its effect for later process calls in the same JVM.
   */
  private static String        SERVLET_MANAGER_CLASS = NEW_SERVLET_MANAGER_CLASS;

  /**
   * Filled by process with ICustomSetup instances when the -customClass and -customArgs counts
   * match. It is read later to add init-params to the servlet manager and extra entries to the
   * EAR; both readers check for null.
   */
  private static Vector        customSetup           = null;
  /**
   * For Websphere 6.0
   */
  static        boolean        forWAS6               = true;

  /**
   * The blank line after the version header ends the manifest's main section.
   */
  private static final String _manifest = "Manifest-Version: 1.0\n\n";
  private static final String _web_bnd = "<webappbnd:WebAppBinding xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:webappbnd=\"webappbnd.xmi\" xmlns:webapplication=\"webapplication.xmi\" xmi:id=\"WebAppBinding_1\" virtualHostName=\"default_host\">\n\t<webapp href=\"WEB-INF/web.xml#WebApp\"/>\n</webappbnd:WebAppBinding>\n";
  /**
   * Differs from _web_ext_eclipse only in reloadingEnabled: this false copy goes into archives,
   * while the true copy is written next to a standalone web.xml.
   */
  private static final String _web_ext = "<webappext:WebAppExtension xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:webappext=\"webappext.xmi\" xmlns:webapplication=\"webapplication.xmi\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmi:id=\"WebAppExtension_1\"\n  reloadInterval=\"3\"\n  reloadingEnabled=\"false\"\n  defaultErrorPage=\"error.jsp\"\n  additionalClassPath=\"\"\n  fileServingEnabled=\"false\"\n  directoryBrowsingEnabled=\"false\"\n  serveServletsByClassnameEnabled=\"false\">\n\t<webApp href=\"WEB-INF/web.xml#WebApp\"/>\n</webappext:WebAppExtension>\n";
  private static final String _web_ext_eclipse = "<webappext:WebAppExtension xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:webappext=\"webappext.xmi\" xmlns:webapplication=\"webapplication.xmi\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmi:id=\"WebAppExtension_1\"\n  reloadInterval=\"3\"\n  reloadingEnabled=\"true\"\n  defaultErrorPage=\"error.jsp\"\n  additionalClassPath=\"\"\n  fileServingEnabled=\"false\"\n  directoryBrowsingEnabled=\"false\"\n  serveServletsByClassnameEnabled=\"false\">\n\t<webApp href=\"WEB-INF/web.xml#WebApp\"/>\n</webappext:WebAppExtension>\n";
  /**
   * Holds the %APP_NAME%, %WAR_NAME% and %ROOT_URI% placeholders, filled by replace in createEar.
   * The module and security-role ids are referenced by href from _app_ext5 and _app_bnd5, so all
   * three must change together.
   */
  private static final String _application_xml5 = "<?xml version='1.0' encoding='UTF-8'?>\n<!DOCTYPE application PUBLIC '-//Sun Microsystems, Inc.//DTD J2EE Application 1.3//EN' 'http://java.sun.com/dtd/application_1_3.dtd'>\n\n   <application id='Application_ID'>\n      <display-name>ENOVIA_%APP_NAME%</display-name>\n      <module id='WebModule_1063355646777'>\n         <web>\n            <web-uri>%WAR_NAME%.war</web-uri>\n            <context-root>%ROOT_URI%</context-root>\n         </web>\n      </module>\n      <security-role id='SecurityRole_1063355646787'>\n         <description>AllAuthenticated People</description>\n         <role-name>AllAuthenticated</role-name>\n      </security-role>\n      <security-role id='SecurityRole_1063355646788'>\n         <description>Everyone</description>\n         <role-name>Everyone</role-name>\n      </security-role>\n   </application>\n";
  private static final String _app_ext5 = "<?xml version='1.0' encoding='UTF-8'?>\n<com.ibm.ejs.models.base.extensions.applicationext:ApplicationExtension xmi:version='2.0' xmlns:xmi='http://www.omg.org/XMI' xmlns:com.ibm.ejs.models.base.extensions.applicationext='applicationext.xmi' xmlns:com.ibm.etools.application='application.xmi' xmi:id='ApplicationExtension_1063355656100' reloadInterval='0' sharedSessionContext='false'>\n  <moduleExtensions xmi:type='com.ibm.ejs.models.base.extensions.applicationext:WebModuleExtension' xmi:id='WebModuleExtension_1063355656100' altRoot='ALT-INF/%WAR_NAME%.war'>\n    <module xmi:type='com.ibm.etools.application:WebModule' href='META-INF/application.xml#WebModule_1063355646777'/>\n  </moduleExtensions>\n  <application href='META-INF/application.xml#Application_ID'/>\n</com.ibm.ejs.models.base.extensions.applicationext:ApplicationExtension>\n";
  /**
   * Binds the AllAuthenticated and Everyone roles declared in _application_xml5 to special
   * subjects through href fragments that must match those role ids.
   */
  private static final String _app_bnd5 = "<?xml version='1.0' encoding='UTF-8'?>\n<com.ibm.ejs.models.base.bindings.applicationbnd:ApplicationBinding xmi:version='2.0' xmlns:xmi='http://www.omg.org/XMI' xmlns:com.ibm.ejs.models.base.bindings.applicationbnd='applicationbnd.xmi' xmi:id='ApplicationBinding_1063355656110'>\n  <authorizationTable xmi:id='AuthorizationTable_1063355656110'>\n    <authorizations xmi:id=\"RoleAssignment_1084359531684\">\n      <specialSubjects xmi:type=\"com.ibm.ejs.models.base.bindings.applicationbnd:AllAuthenticatedUsers\" xmi:id=\"AllAuthenticatedUsers_1084359531684\" name=\"AllAuthenticatedUsers\"/>\n      <role href=\"META-INF/application.xml#SecurityRole_1063355646787\"/>\n    </authorizations>\n    <authorizations xmi:id=\"RoleAssignment_1084359531685\">\n      <specialSubjects xmi:type=\"com.ibm.ejs.models.base.bindings.applicationbnd:Everyone\" xmi:id=\"Everyone_1084359531684\" name=\"Everyone\"/>\n      <role href=\"META-INF/application.xml#SecurityRole_1063355646788\"/>\n    </authorizations>\n  </authorizationTable>\n  <application href='META-INF/application.xml#Application_ID'/>\n  <runAsMap xmi:id='RunAsMap_1063355656110'/>\n</com.ibm.ejs.models.base.bindings.applicationbnd:ApplicationBinding>\n";
  /**
   * Written as META-INF/was.policy in the EAR; the ${application} token is not expanded by this
   * code.
   */
  private static final String _was_policy = "grant codeBase \"file:${application}\" {\n  permission java.security.AllPermission;\n};";

  /**
   * Maps the status returned by process to the JVM exit code; any Throwable escaping process is
   * printed and becomes exit code 1.
   */
  public static void main(String args[])
  {
    int exitcode=1;
    try {
      exitcode = process(args);
    } catch (Throwable t) {
      t.printStackTrace();
      exitcode=1;
    }
    System.exit(exitcode);
  }

  /**
   * Returns 0 on success or after printing help. It returns 1 for bad or missing options, 2 if the
   * database check fails, 3 if the environment save or standalone web.xml write fails, and 4 if
   * the WAR or EAR write fails. Options are read left to right, so a later option overrides an
   * earlier one, and an option that takes a value consumes the next argument without checking its
   * form.
   */
  public static int process(String args[])
  {
    // Clears the static data-source flag on CATJDBCConnection before the persistency manager is
    // created below, so the setting is in place when the connection is opened.
    CATJDBCConnection._useDataSource = false;
    boolean transaction=true;
    String rtvPath = null;
    String rtvFilePath = null;
    // Default connection settings, replaced as a whole by -db or -datasource. Index 2 is masked
    // when printed, index 0 becomes the Persistency0 init-param, and the last element is tested
    // for a jdbc/ prefix.
    String dbSetup[] = { "jdbc:db2:JSystem", "db2admin", "db2admin", "COM.ibm.db2.jdbc.app.DB2Driver", "COM.ibm.db2.jdbc.DB2ConnectionPoolDataSource" };
    String rootURI = null;
    String resourceURI = null;
    String warName = null;
    String earName = null;
    String xmlName = null;
    String eclipseDir=null;
    String envName = "default";
    boolean eclipseSetup=false;
    boolean useEclipseCP=false;
    boolean addResources=false;
    boolean forWAS5=true;
    boolean wpConfig=false;
    String  wpRootDir = null;
    boolean xmlaccess=false;
    String  xmlaccessPath = null;
    boolean wpInstallTheme = false;
    // -ibmapi and -jsr168 toggle this; the last one given wins.
    int     wpPortletAPI   = JSR168_PORTLET_API;
    String  wpC2A_jar      = null;
    String  wpC2A_war      = null;
    String  wpDefaultLang  = "en";
    // Null means all locales: -locales all sets it, and it is later resolved from the message
    // catalog directories.
    String  wpLocales[]    = { "en" };
    String  wpMachineName = null;
    Vector customClasses=new Vector();
    Vector customArgs=new Vector();

    Vector rtvPathNames = new Vector();

    for (int i=0;i<args.length;i++) {
      // Splits the value on the platform path separator. rtvPath keeps only the first element plus
      // a trailing separator and is used to derive the default root URI; every element goes into
      // rtvPathNames for the workspace check. Example on Unix: -p /a/rtv:/b/rtv gives rtvPath
      // '/a/rtv/' and names [/a/rtv, /b/rtv].
      if (args[i].equals("-p")) {
        rtvFilePath = args[++i];
        StringTokenizer pathTokens = new StringTokenizer(rtvFilePath,File.pathSeparator);
        while (pathTokens.hasMoreElements()) {
          if (rtvPath==null) {
            String catpath = pathTokens.nextToken();
            rtvPathNames.addElement(catpath);
            rtvPath = catpath+File.separator;
          } else {
            rtvPathNames.addElement(pathTokens.nextToken());
          }
        }
      } else if (args[i].equals("-db")) {
        // Takes every following argument up to the next one starting with '-', so the array has as
        // many elements as were given. Later code indexes elements 0 and n-1, so at least one
        // value is needed.
        Vector params = new Vector();
        while ((i+1<args.length)&&(!args[i+1].startsWith("-"))) {
          params.addElement(args[++i]);
        }
        dbSetup = new String[params.size()];
        params.copyInto(dbSetup);
      } else if (args[i].equals("-eclipse")) {
        eclipseSetup = true;
      } else if (args[i].equals("-resourceURI")) {
        resourceURI = args[++i];
      } else if (args[i].equals("-notx")) {
        transaction=false;
      } else if (args[i].equals("-rootURI")) {
        rootURI = args[++i];
      } else if (args[i].equals("-war")) {
        warName = args[++i];
      } else if (args[i].equals("-ear")) {
        earName = args[++i];
      } else if (args[i].equals("-xml")) {
        xmlName = args[++i];
      } else if (args[i].equals("-ws")) {
        eclipseDir = args[++i];
      } else if (args[i].equals("-env")) {
        envName = args[++i];
      } else if (args[i].equals("-eclipseClassPath")) {
        System.err.println("## ERROR ########################################");
        System.err.println("   Option -eclipseClassPath has been removed");
        System.err.println("   Please use the CAA customization of Eclipse or");
        System.err.println("   setup your build path and run path manually.");
        System.err.println("## ERROR ########################################");
        return 1;
      } else if (args[i].equals("-datasource")) {
        // Starts from a three-element default and overwrites the name, then optionally the user
        // and the password. Each is taken only if the next argument does not start with '-', so a
        // password beginning with '-' is read as the next option instead.
        dbSetup= new String[] { "jdbc:db2:JSystem", "db2admin", "db2admin" };
        dbSetup[0] = args[++i];
        if ((i+1<args.length)&&(!args[i+1].startsWith("-"))) {
          dbSetup[1] = args[++i];
          if ((i+1<args.length)&&(!args[i+1].startsWith("-"))) {
            dbSetup[2] = args[++i];
          }
        }

      } else if (args[i].equals("-addResources")) {
        addResources=true;
      } else if (args[i].equals("-was5")) {
        forWAS5=true;
      } else if (args[i].equals("-was6")) {
        forWAS6=true;
      } else if (args[i].equals("-wp")) {
        // Portal
        SERVLET_MANAGER_CLASS=OLD_SERVLET_MANAGER_CLASS;
        // The portal root directory is optional and is taken only when the next argument is not an
        // option. Without it, -installtheme prints a warning and installs nothing.
        wpConfig=true;
        if ((i+1<args.length)&&(!args[i+1].startsWith("-"))) {
          String optPath = args[++i];
          wpRootDir=optPath;
        }
      } else if (args[i].equals("-installtheme")) {
        wpInstallTheme = true;
      } else if (args[i].equals("-xmlaccess")) {
         xmlaccess = true;
         if ((i+1<args.length)&&(!args[i+1].startsWith("-"))) {
           String optPath = args[++i];
           xmlaccessPath = optPath;
         }
      } else if (args[i].equals("-ibmapi")) {
        wpPortletAPI = IBM_PORTLET_API;
      } else if (args[i].equals("-jsr168")) {
        // Also clears any earlier -c2a or -c2a_war, so a click-to-action path survives only if
        // given after -jsr168.
        wpPortletAPI = JSR168_PORTLET_API;
        wpC2A_jar    = null;
        wpC2A_war    = null;
      } else if (args[i].equals("-noc2a")) {
        wpC2A_jar    = null;
        wpC2A_war    = null;
      } else if (args[i].equals("-c2a")) {
        wpC2A_jar = args[++i];
      } else if (args[i].equals("-c2a_war")) {
        wpC2A_war = args[++i];
      } else if (args[i].equals("-lang")) {
        wpDefaultLang = args[++i];
      } else if (args[i].equals("-locales")) {
        String tmpLocalesStr = args[++i];

        // 'all' in any letter case defers the list to the catalog scan below; otherwise the value
        // is split on commas, so 'en,fr,de' gives three entries.
        if ("all".equalsIgnoreCase(tmpLocalesStr)) {
          wpLocales = null;
        } else {
          StringTokenizer tmpLocales = new StringTokenizer(tmpLocalesStr,",");
          wpLocales = new String[tmpLocales.countTokens()];
          for (int j=0; j<wpLocales.length; j++) {
            wpLocales[j] = tmpLocales.nextToken();
          }
        }
      }	else if (args[i].equals("-customClass")) {
        	// Classes and argument strings are paired by position, and are used only when both
        	// lists are non-empty and the same size.
        	customClasses.addElement(args[++i]);
        }	else if (args[i].equals("-customArgs")) {
        	customArgs.addElement(args[++i]);
      } else if (args[i].equals("-oldLoader")) {
        SERVLET_MANAGER_CLASS=OLD_SERVLET_MANAGER_CLASS;
      } else if (args[i].equals("-wsrpConsumer")) {
        wpMachineName = args[++i];
      } else if (args[i].equals("-h")) {
        // The help text shown depends on whether -eclipse appeared earlier on the command line,
        // since arguments are handled in order. Returning 0 here skips all other work.
        if (eclipseSetup) {
          System.out.println();
          System.out.println("Command Options :");
          System.out.println();
          System.out.println("\t-rootURI J2EEApplicationURI");
          System.out.println("\t-db JDBCURL User Password JDBCDriverClass JDBCDataSourceClass");
          System.out.println("\t-datasource DataSourceJNDIName [User Password]");
          System.out.println("\t-env EnvironmentName");
          System.out.println("\t\tUse custom class loader");
          System.out.println("\t-was5");
          System.out.println("\t\tTargets WebSphere 5.x");
        } else {
          System.out.println();
          System.out.println("Command Options :");
          System.out.println();
          System.out.println("\t-p RuntimeViewPath");
          System.out.println("\t-resourceURI RuntimeViewVirtualDirectoryURI");
          System.out.println("\t[-rootURI J2EEApplicationURI]");
          System.out.println("\t[-db JDBCURL User Password JDBCDriverClass JDBCDataSourceClass]");
          System.out.println("\t[-datasource DataSourceJNDIName [User Password]]");
          System.out.println("\t[-war WARFile]");
          System.out.println("\t[-ear EARFile]");
          System.out.println("\t[-xml WebXMLFile]");
          System.out.println("\t[-env EnvironmentName]");
          System.out.println("\t[-addResources] put resources in war file");
          System.out.println("\t-was5");
          System.out.println("\t-was6");
          System.out.println("\t\tTargets WebSphere 5.x");
          System.out.println("\t[-lang DefaultLang]");
          System.out.println("\t[-locale ListOfLanguages]");
          System.out.println("\t[-wp [WPRootDir]]");
          System.out.println("\t\tTargets WebSphere Portal, with root directory.");
          System.out.println("\t[-jsr168]");
          System.out.println("\t\tDeploys Portlets based on the JSR168 API (default)");
          System.out.println("\t[-ibmapi]");
          System.out.println("\t\tDeploys Portlets based on the IBM API");
          System.out.println("\t[-c2a <pbportlet.jar path>]");
          System.out.println("\t\tProvide the 'pbportlet.jar' path to support Click-To-Action. For IBM API only!");
          System.out.println("\t[-c2a_war <war file>]");
          System.out.println("\t\tProvide a war file that contains the 'pbportlet.jar' path to support Click-To-Action. For IBM API only!");
          System.out.println("\t[-noc2a]");
          System.out.println("\t\tDo not support Click-To-Action (default). For IBM Portlets only!");
        }
        return 0;
      } else {
        // Any option not matched above stops processing with status 1, before the database or
        // files are touched.
        System.err.println("## Bad arguments. See -h for arguments definition.");
        return 1;
      }

    }
    // -p is mandatory; printing help is the only way to succeed without it.
    if (rtvFilePath==null) {
      System.err.println("## Missing -p option. See -h for arguments.");
      return 1;
    }
    // Portal mode drops the root URI (the servlet manager gets a ContextRootFile init-param
    // instead) and leaves resourceURI as given; other modes derive missing values.
    if (wpConfig) {
      if (rootURI!=null) {
        System.out.println("## WARNING : you're generating WAR file for WebSphere Portal. Root URI ("+rootURI+") will be ignored.");
        rootURI = null;
      }

    } else {
      if (rootURI==null) {
        // The default is '/' plus the name of the first runtime view's parent directory: rtvPath
        // '/work/app/rtv/' gives '/app'. For './rtv/' run from '/work', the absolute parent is
        // '/work/.', whose name is '.', so the code goes one level higher and gives '/work'.
        rootURI = "/" + new File(new File(rtvPath).getAbsoluteFile().getParent()).getName();
        if (rootURI.equals("/."))
          rootURI = "/" + new File(new File(new File(rtvPath).getAbsoluteFile().getParent()).getParent()).getName();
      }

      if (resourceURI==null) {
        // Resources are then served through the file servlet under the root URI, so '/app' gives
        // '/app/file/'.
        resourceURI = rootURI + "/file/";
        System.out.println("## WARNING : using file servlet to access resource files.");
        System.out.println("             Direct access through web server improves performances.");
        System.out.println("             Use -resourceURI to define web server virtual directory.");
      }
    }
    // Each class is loaded by name and built with its public no-argument constructor, then
    // receives its argument string. Failures covered by the catches print a warning and skip that
    // entry, so customSetup can hold fewer objects than classes listed.
    if ((!customClasses.isEmpty())&&(!customArgs.isEmpty())&&(customClasses.size()==customArgs.size())) {
    	customSetup = new Vector();
    	for (int i=0;i<customClasses.size();i++) {
			String className=(String)customClasses.elementAt(i);
			String args2=(String)customArgs.elementAt(i);

			try {
				ICustomSetup setup=(ICustomSetup)Class.forName(className).newInstance();
				setup.setArguments(args2);
				customSetup.addElement(setup);
			} catch (InstantiationException e) {
				System.out.println("## WARNING : "+className+" cannot be instantated");
			} catch (IllegalAccessException e) {
				System.out.println("## WARNING : "+className+" cannot be accessed");
			} catch (ClassNotFoundException e) {
				System.out.println("## WARNING : "+className+" not found");
			} catch (ClassCastException e) {
				System.out.println("## WARNING : "+className+" does not implement com.lanvebex.catjsystem.catjsyadmin.ICustomSetup");
			}
    	}
    }
    System.out.println("## Creating environment with following parameters:");
    System.out.println("   RTV directory         :"+rtvFilePath);
    System.out.println("   RTV Virtual Directory :"+resourceURI);
    System.out.println("   Web root URI          :"+rootURI);
    System.out.println("   Database parameters   :");
    for (int i=0;i<dbSetup.length;i++) {
      // The third parameter is the password
      System.out.println("                          "+(i==2?"********":dbSetup[i]));
    }
    if (customSetup!=null) {
      for (int i=0;i<customClasses.size();i++) {
        System.out.println("   Custom class : "+customClasses.elementAt(i));
        System.out.println("   Custom args  : "+customArgs.elementAt(i));
      }
    }
    try {
      // decodeParams expands any {xor}-prefixed values before the manager instance named 'JSystem'
      // is created. checkConnection then tests access, and any failure returns 2 before the
      // environment is changed.
      CATPersistencyManager.createInstance("JSystem",decodeParams(dbSetup));
      CATPersistencyManager.checkConnection("JSystem");
    } catch (Exception e) {
      System.err.println("## DB access failure.");
      e.printStackTrace(System.err);
      return 2;
    }
    System.out.println("## DB Connection OK");

    CATEnvironment env=null;
    try {
      // Values are written into the environment named by -env ('default' if absent) and stored by
      // save. With -addResources, CATInstallPath is deleted instead of set, which matches the
      // resources packed into the WAR later.
      env = new CATEnvironment(envName);

      if (addResources)
        env.delVariable("CATInstallPath");
      else
        env.setValue("CATInstallPath", rtvFilePath);
      if (rootURI!=null)
        env.setValue("CATServletRootURI", rootURI+"/");
      if (resourceURI!=null)
        env.setValue("CATDialogResourceURI", resourceURI);
      if (!transaction)
        env.setValue("CATTransactionOnServlet","false");
      env.setValue("CATUserSettingPath", "Administrator;%USER%");
      // CATDialogResourcePath is deleted on every run, whatever options are given.
      env.delVariable("CATDialogResourcePath");
      if (eclipseDir!=null) {
        // With -ws, LazyLoading is set to true only when no value is stored yet, so an existing
        // setting is kept.
        if (env.getValue("LazyLoading",null)==null)
          env.setValue("LazyLoading","true");
      }
      env.save();
    } catch (Exception e) {
      System.err.println("## Environment creation failed");
      e.printStackTrace(System.err);
      return 3;
    }
    System.out.println("## Environment creation OK");
    System.gc();
    System.out.println("## Environment dump");
    // Lists every stored variable, printing 'null' for any variable with no value.
    String variables[] = env.getVariables();
    for (int i=0;i<variables.length;i++)
      System.out.println("   "+variables[i]+"=["+env.getValue(variables[i],"null")+"]");

    // Resolves 'all' locales: 'en' first, then the default language if different, then each
    // catalog subdirectory name that LangMap maps to a language code. Duplicates are skipped.
    // After the first two, the order follows searchDirectories, which comes from Hashtable
    // enumeration and is not sorted.
    if (wpLocales==null) {
      File[] msgCatalogDirs = searchDirectories(rtvFilePath, "resources/msgcatalog");
      Vector supportedLangs = new Vector();
      supportedLangs.addElement("en");
      if (!supportedLangs.contains(wpDefaultLang))
        supportedLangs.addElement(wpDefaultLang);
      for (int i=0;i<msgCatalogDirs.length;i++) {
        String langCode = LangMap.getLangCode(msgCatalogDirs[i].getName());
        if (langCode!=null) {
          if (!supportedLangs.contains(langCode))
            supportedLangs.addElement(langCode);
        }
      }
      wpLocales = new String[supportedLangs.size()];
      supportedLangs.copyInto(wpLocales);
    }
    if (wpConfig) {
      System.out.println("## Default Language: "+wpDefaultLang);
      StringBuffer locales = new StringBuffer();
      for (int i=0; i<wpLocales.length; i++) {
        if (i>0)
          locales.append(", ");
        locales.append(wpLocales[i]);
      }
      System.out.println("## Deployed Languages: "+locales.toString());
    }

    // Theme and Skin
    if ((wpConfig)&&(wpInstallTheme)) {
    	wpInstallTheme=false;
    	System.out.println("## Install 'ENOVIA' theme and skin for WebSphere Portal.");
    	if (wpRootDir==null)
    		System.err.println("## Warning: WebSphere Portal root directory not given. Use option -wp <wp_root_dir>. Theme and Skin won't be installed.");
    	else {

    		// Search for the installedApps directory
    		File wpInstalledDir = new File(wpRootDir+File.separator+".."
    				+File.separator+"AppServer"
    				+File.separator+"profiles"
    				+File.separator+"default"
    				+File.separator+"installedApps");
    		if (!wpInstalledDir.exists()) {
    			System.err.println("## Warning: Bad WebSphere Portal root directory '"
    					+wpRootDir
    					+"': unable to find directory '"+wpInstalledDir.getPath()+"'. "
    							+"Theme and Skin won't be installed.");
    		} else if (!wpInstalledDir.isDirectory()) {
    			System.err.println("## Warning: Bad WebSphere Portal root directory '"
    					+wpRootDir
    					+"': '"+wpInstalledDir.getPath()+"' is a file (expected to be a directory)."
    							+" Theme and Skin won't be installed.");
    		} else {
    			// Browse Server Cell
    			String[] cellNodes = wpInstalledDir.list();
    			int nbWpsSearchFound = 0;
    			if (cellNodes!=null) for (int i=0;i<cellNodes.length;i++) {
    			// Search for wps war file
    				File wpsFile = new File(wpRootDir+File.separator+".."
    						+File.separator+"AppServer"
    						+File.separator+"profiles"
    						+File.separator+"default"
    						+File.separator+"installedApps"
    						+File.separator+cellNodes[i]
    					    +File.separator+"wps.ear"
    					    +File.separator+"wps.war");
    				// Only cell nodes that contain a wps.ear/wps.war directory are used; others
    				// are skipped without a message.
    				if ((!wpsFile.exists())||(!wpsFile.isDirectory())) {
    					// Nothing
    				} else {
    					nbWpsSearchFound++;
    					System.out.println("   --> Installing Theme and Skin for cell node '"+cellNodes[i]+"'.");
    					// The theme zip is searched for through the whole runtime view path list;
    					// a null result skips only the theme, and the skin is still tried.
    					File wpThemeFile = CATUtilities.searchFile(rtvFilePath, "resources/WP/HTML/ENOVIA_theme_5.zip");
    					if (wpThemeFile==null) {
    						System.err.println("## Warning: Theme zip file 'resources/WP/HTML/ENOVIA_theme_5.zip' not found in the runtime view. Theme installation will be skipped.");
    					} else {
    						// Files are extracted under themes/html/ENOVIA in the cell's wps.war,
    						// and the trailing separator lets entry names be appended directly.
    						String wpThemeDir = wpRootDir+File.separator+".."
    								+File.separator+"AppServer"
    								+File.separator+"profiles"
    								+File.separator+"default"
    								+File.separator+"installedApps"
    								+File.separator+cellNodes[i]
    								+File.separator+"wps.ear"
    								+File.separator+"wps.war"
    								+File.separator+"themes"
    								+File.separator+"html"
    								+File.separator+"ENOVIA"
    								+File.separator;
    						try {
    							ZipFile themeZip = new ZipFile(wpThemeFile);
    							Enumeration entries = themeZip.entries();
    							// Extract files to destination directory
    							while (entries.hasMoreElements()) {
    								ZipEntry entry = (ZipEntry) entries.nextElement();
    								String outName = entry.getName();
    								// Zip entry names use '/', so on platforms whose separator is
    								// a backslash they are converted before being joined to the
    								// target directory.
    								if (File.separatorChar=='\\')
    									outName = outName.replace('/','\\');
    								// Directory entries are skipped; the parent directories of
    								// each file are created from its path instead.
    								if (entry.isDirectory()) {

    								} else {
    									// Create file on disk
    									File outFile = new File(wpThemeDir+outName);
    									new File(outFile.getParent()).mkdirs();
    									InputStream in = themeZip.getInputStream(entry);
    									OutputStream out = new FileOutputStream(outFile);
    									byte[] buffer = new byte[4096];
    									int len = 0;
    									// read returns -1 at end of stream, which ends the copy;
    									// each chunk is written with its real length, so the last
    									// partial buffer is not padded.
    									while ((len = in.read(buffer)) >= 0) {
    										out.write(buffer, 0, len);
    									}
    									out.flush();
    									out.close();
    									in.close();
    								}
    							}
    						} catch (Exception e) {
    							// An exception stops this archive partway, leaving any files
    							// already written in place, and control moves on to the skin.
    							System.err.println("## Warning: Exception while installing Theme file '"+wpThemeFile.getPath()+"' in '"+wpThemeDir+"'. Theme installation will be skipped.");
    							e.printStackTrace(System.err);
    						}
    					}
    					// Skin
    					File wpSkinFile = CATUtilities.searchFile(rtvFilePath, "resources/WP/HTML/ENOVIA_skin_5.zip");
    					// The skin uses the same extraction as the theme, but targets
    					// skins/html/ENOVIA.
    					if (wpSkinFile==null) {
    						System.err.println("## Warning: Skin zip file 'resources/WP/HTML/ENOVIA_skin_5.zip' not found in the runtime view. Skin installation will be skipped.");
    					} else {
    						String wpSkinDir = wpRootDir+File.separator+".."
    								+File.separator+"AppServer"
    								+File.separator+"profiles"
    								+File.separator+"default"
    								+File.separator+"installedApps"
    								+File.separator+cellNodes[i]
    								+File.separator+"wps.ear"
    								+File.separator+"wps.war"
    								+File.separator+"skins"
    								+File.separator+"html"
    								+File.separator+"ENOVIA"
    								+File.separator;
    						// Each cell node opens its own ZipFile on the same skin archive.
    						try {
    							ZipFile skinZip = new ZipFile(wpSkinFile);
    							Enumeration entries = skinZip.entries();
    							// Extract files to destination directory
    							while (entries.hasMoreElements()) {
    								ZipEntry entry = (ZipEntry) entries.nextElement();
    								String outName = entry.getName();
    								if (File.separatorChar=='\\')
    									outName = outName.replace('/','\\');
    								if (entry.isDirectory()) {

    								} else {
    									// Create file on disk
    									File outFile = new File(wpSkinDir+outName);
    									new File(outFile.getParent()).mkdirs();
    									InputStream in = skinZip.getInputStream(entry);
    									OutputStream out = new FileOutputStream(outFile);
    									byte[] buffer = new byte[4096];
    									int len = 0;
    									while ((len = in.read(buffer)) >= 0) {
    										out.write(buffer, 0, len);
    									}
    									out.flush();
    									out.close();
    									in.close();
    								}
    							}
    						} catch (Exception e) {
    							System.err.println("## Warning: Exception while installing Skin file '"+wpSkinFile.getPath()+"' in '"+wpSkinDir+"'. Skin installation will be skipped.");
    							e.printStackTrace(System.err);
    						}
    					}
    				}
    			}
    			// End of wp search
    			if (nbWpsSearchFound>0)
    				wpInstallTheme=true;
    			else
    				System.err.println("## Warning: Unable to find server cell node in directory '"+wpInstalledDir.getPath()+"' is a file (expected to be a directory). Theme and Skin won't be installed.");
    		}
    	}
    }

    // Generate web.xml file
    CATXMLNode web_app = new CATXMLNode("web-app");
    // Children are appended in the order the 2.3 DTD requires: display-name, servlets, servlet
    // mappings, security constraints, login config, then roles. A new element must be added at its
    // DTD position.
    web_app.setAttr("id","CATJSystem");

    CATXMLNode displayName = new CATXMLNode("display-name");
    displayName.setFirstContent("ENOVIA Infrastructure");
    web_app.addNode(displayName);

    // The class name comes from SERVLET_MANAGER_CLASS, which -wp or -oldLoader may have switched
    // during parsing.
    CATXMLNode servletManager = createServlet("CATServletManager", "CATJSystem Servlet Manager", SERVLET_MANAGER_CLASS);

    int n = dbSetup.length;
    // Only the last element is tested, so with -db a JNDI name must be the final value to become
    // JSystemJNDI. -datasource puts its name first, at index 0.
    if (dbSetup[n-1].startsWith("jdbc/")) {
      servletManager.addNode(createParam("JSystemJNDI", dbSetup[n-1]));
    }
    // Only the first value goes into the descriptor: the JDBC URL or data-source name. The user
    // and password at indexes 1 and 2 are not added here.
    servletManager.addNode(createParam("Persistency0", dbSetup[0]));
    servletManager.addNode(createParam("Environment", envName));
    // forWAS5 starts true and -was5 sets it to true, so the install path is added as an init-param
    // on this path.
    if (forWAS5)
    	servletManager.addNode(createParam("CATInstallPath", rtvFilePath));
    if (wpConfig)
      servletManager.addNode(createParam("ContextRootFile", "/../META-INF/application.xml"));

    // Each setup's names and values are paired by index and cut to the shorter array, so an extra
    // name or value is dropped.
    if (customSetup!=null)
    {
    	Enumeration	setups=customSetup.elements();
    	while (setups.hasMoreElements())
    	{
    		ICustomSetup setup=(ICustomSetup)setups.nextElement();

    		String paramNames[]=setup.getParameterNames();
    		String paramValues[]=setup.getParameterValues();
    		int nbParams=paramNames.length;
    		if (nbParams>paramValues.length) nbParams=paramValues.length;

    		for (int j=0; j<nbParams;j++)
    			servletManager.addNode(createParam(paramNames[j],paramValues[j]));
       	}
    }

    // A positive load-on-startup value makes the container start the manager when the application
    // loads.
    CATXMLNode load_on_startup = new CATXMLNode("load-on-startup");
    load_on_startup.setFirstContent("1");

    servletManager.addNode(load_on_startup);
    web_app.addNode(servletManager);

    // In portal mode the manager gets an id. With the IBM API, a portlet servlet is added; its
    // class is the wrapper when a click-to-action jar or war was given, and the real portlet class
    // then goes into the wrapper init-param. Otherwise it gets C2A=false.
    if (wpConfig) {
      servletManager.setAttr("id", SERVLET_MANAGER_CLASS);
      if (wpPortletAPI==IBM_PORTLET_API) {
        CATXMLNode portlet = createServlet("JDialogGenericPortlet",
                                           "CATJDialog Generic Portlet",
                                           ((wpC2A_jar==null)&&(wpC2A_war==null))?IBM_PORTLET_CLASS:IBM_PORTLET_WRAPPER_CLASS);
        portlet.setAttr("id",IBM_PORTLET_CLASS);
        portlet.addNode(createParam("Environment", envName));

        if ((wpC2A_jar==null)&&(wpC2A_war==null)) {
          portlet.addNode(createParam("C2A", "false"));
        } else {
          portlet.addNode(createParam(IBM_PORTLET_WRAPPER_ATTR, IBM_PORTLET_CLASS));
        }
        web_app.addNode(portlet);
        web_app.addNode(createMapping("JDialogGenericPortlet","/"+IBM_PORTLET_CLASS+"/*"));
      }
    }
    String[] servlets = CATUtilities.searchFileNames(rtvFilePath, "resources/servlet", ".XMLServlet");
    Vector authenticatedServlets = new Vector();
    Vector everyoneServlets = new Vector();
    for (int i=0;i<servlets.length;i++) {
      web_app.addNode(createMapping("CATServletManager","/"+servlets[i]+"/*"));
      CATXMLNode xmlConfig = CATXMLNode.createNode(CATUtilities.searchFile(rtvFilePath, "resources/servlet/"+servlets[i]+".XMLServlet"));
      if (xmlConfig.attrIs("Authenticated","false"))
        everyoneServlets.addElement("/"+servlets[i]+"/*");
      else
        authenticatedServlets.addElement("/"+servlets[i]+"/*");
    }

    // Security constraints, BASIC login and the two roles are written only outside portal mode.
    // Each constraint is added only when its URL list is non-empty, while both roles are always
    // declared.
    if (wpConfig==false) {
      String[] authURLs = new String[authenticatedServlets.size()];
      authenticatedServlets.copyInto(authURLs);
      String[] everyURLs = new String[everyoneServlets.size()];
      everyoneServlets.copyInto(everyURLs);
      if (authURLs.length>0)
        web_app.addNode(createSecurityConstraints("AllAuthenticated",authURLs, true));
      if (everyURLs.length>0)
        web_app.addNode(createSecurityConstraints("Everyone",everyURLs, false));
      web_app.addNode(createLoginConfig("ENOVIA V5 Login","BASIC"));
      web_app.addNode(createRole("AllAuthenticated","AllAuthenticated People"));
      web_app.addNode(createRole("Everyone","Everyone"));
    }

    // Writes a standalone descriptor plus ibm-web-ext.xmi in the same directory, using the copy
    // with reloading enabled; a failure returns 3.
    if (xmlName!=null) {
      // Generate xml file
      System.out.println("## Create servlet deployment web.xml file");
      try {
        FileWriter xml = new FileWriter(new File(xmlName));
        xml.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.write("<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n");
        web_app.streamNode(xml,"");
        xml.flush();
        xml.close();
        // For a bare name such as 'web.xml', getParent is null, and File(null, child) resolves
        // against the current directory, so both files end up side by side.
        xml = new FileWriter(new File(new File(xmlName).getParent(), "ibm-web-ext.xmi"));
        xml.write(_web_ext_eclipse);
        xml.flush();
        xml.close();
      } catch (IOException e) {
        System.err.println("## web.xml file creation failed");
        e.printStackTrace();
        return 3;
      }
    }

    CATXMLNode portlet_xml = null;
    CATXMLNode websphereResources_xml = null;
    CATXMLNode wasres_from_wp_xml = null;
    // The portal engine is loaded reflectively, and its static getDeployment returns three nodes:
    // the portlet descriptor, the xmlaccess document, and a node whose content is later set to the
    // copied WAR's URL. Any failure is only printed and leaves all three null, which skips
    // portlet.xml and xmlaccess output.
    if (wpConfig) {
      try {
    	Class engine=Class.forName("com.lanvebex.catjsystem.catjsyadmin.CATWPDeployment");
        if (wpMachineName!=null) {
          engine.getMethod("setWPMachineName", new Class[]{String.class}).invoke(null, new Object[] { wpMachineName });
        }
    	// getMethod needs the exact parameter types, including primitive boolean and int; the
    	// arguments are passed boxed and unboxed by invoke.
    	Method getDeployment = engine.getMethod("getDeployment", new Class[]{String.class,String.class,String.class,String[].class,String.class,Boolean.TYPE,Boolean.TYPE,Integer.TYPE});
        Boolean genXmlaccess = ((xmlaccess)?Boolean.TRUE:Boolean.FALSE);
        Boolean installTheme = ((wpInstallTheme)?Boolean.TRUE:Boolean.FALSE);
        Integer portletAPI = new Integer(wpPortletAPI);
    	CATXMLNode[] nodes = (CATXMLNode[])getDeployment.invoke(null, new Object[]{ rtvFilePath, envName, wpDefaultLang, wpLocales, warName, genXmlaccess, installTheme, portletAPI });
    	portlet_xml=nodes[0];
    	websphereResources_xml=nodes[1];
    	wasres_from_wp_xml=nodes[2];
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }

    // -ws names the workspace; checkRuntime compares its WEB-INF/lib jars with the runtime view
    // and may copy the bootstrap jar there.
    if (eclipseDir!=null) { // ie we're setting up an envirnoment in recent eclipse

      if (useEclipseCP) {
        System.out.println("WARNING !");
        System.out.println("   EclipseSetup is not generating the Java Build Path anymore.");
        System.out.println("   Please use the  'CAA Project/Update libpath' command of");
        System.out.println("   the CAA customization of Eclipse or setup the Java Build Path");
        System.out.println("   manully from the project Properties.");
       }
      checkRuntime(eclipseDir, rtvPathNames);
    }

    // The WAR is built in one pass into a new file; an exception returns 4 and can leave a partly
    // written file.
    if (warName!=null) {
      // Generate WAR file
      System.out.println("## Create Web Application Archive file (WAR)");
      try {
        FileOutputStream war_out = new FileOutputStream(warName);
        ZipOutputStream war_zip = new ZipOutputStream(war_out);
        createWar(new File(warName).getName(),rtvFilePath,web_app,portlet_xml,wpPortletAPI,wpC2A_jar,wpC2A_war,war_zip,useEclipseCP,addResources);
        war_zip.close();
      } catch (Exception e) {
        System.err.println("## WAR file creation failed");
        e.printStackTrace();
        return 4;
      }
    }
    // The root URI without its leading slash names both the application and its nested WAR, so
    // '/app' gives 'app.war' inside the EAR.
    if (earName!=null) {
      // Generate EAR file
      System.out.println("## Create Enterprise Application Archive file (EAR)");
      try {
        FileOutputStream ear_out = new FileOutputStream(earName);
        ZipOutputStream ear_zip = new ZipOutputStream(ear_out);
        createEar(rootURI.substring(1),rootURI,rtvFilePath,web_app,ear_zip,useEclipseCP,addResources);
        ear_zip.close();
      } catch (Exception e) {
        System.err.println("## EAR file creation failed");
        e.printStackTrace();
        return 4;
      }
    }
    // This runs only when the engine returned an xmlaccess node. Without an -xmlaccess path, the
    // file goes to <wpRoot>/bin/Deploy<name>.xml, where name is the WAR file name up to its first
    // dot, and the WAR is copied into <wpRoot>/bin. For example, -war out/Enovia.app.war gives
    // DeployEnovia.xml.
    if (websphereResources_xml!=null) {
      boolean generateAccess=true;
      if (xmlaccessPath==null) {
        File warFile = new File(warName);

        String executionName = warFile.getName();
        int index = executionName.indexOf('.');
        if (index>=0) executionName=executionName.substring(0,index);
        xmlaccessPath = wpRootDir+File.separator+"bin"+File.separator+"Deploy"+executionName+".xml";

        String warCopy = wpRootDir+File.separator+"bin"+File.separator+warFile.getName();
        System.out.println("   ... copying WAR file to: "+warCopy);
        try {
          FileInputStream in = new FileInputStream(warName);
          FileOutputStream out = new FileOutputStream(warCopy);
          byte[] buffer = new byte[4096];
          int len = 0;
          while ((len = in.read(buffer)) >= 0) {
            out.write(buffer, 0, len);
          }
          out.flush();
          out.close();
          in.close();

          // The URL keeps the literal $server_root$ token and appends only the WAR file name; it
          // is set only when the copy succeeds, so on failure the node keeps whatever the engine
          // put there.
          wasres_from_wp_xml.setContent("file:///$server_root$/bin/"+warFile.getName());
        } catch (Exception e) {
          System.err.println("## Warning: error while copying WAR file to: "+warCopy+". Use generated WAR.");
          e.printStackTrace();
        }

      }
      // A write failure here only prints a warning; the method still returns 0.
      if (generateAccess) {
        System.out.println("## Create xmlaccess file: "+xmlaccessPath);
        try {
          FileWriter war_bnd = new FileWriter(new File(xmlaccessPath));
          war_bnd.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
          websphereResources_xml.streamNode(war_bnd,"");
          war_bnd.flush();
          war_bnd.close();
        } catch (Exception e) {
          System.err.println("## Warning: xmlaccess file creation failed");
          e.printStackTrace();
        }
      }
    }
    return 0;
  }

  /**
   * Returns a new array of the same length and leaves the input unchanged. A value is decoded only
   * if it starts with '{xor}' and the rest passes isBase64; it is then base64-decoded, each byte
   * is XORed with 95, and the bytes become a String in the platform default charset. Other values,
   * such as a plain user name, are copied as they are.
   */
  protected static String[] decodeParams(String[] params) {
    String newparams[] = new String[params.length];
    for (int i=0; i<params.length; i++) {
      String theParam = params[i];

      if ((theParam.startsWith("{xor}"))&&(isBase64(theParam.substring(5)))) {
        byte[] decodedPassword = Util.base64(theParam.substring(5));
        for (int j=0; j<decodedPassword.length; j++) {
          decodedPassword[j]^=95;
        }
        newparams[i] = new String(decodedPassword);
      } else {
        newparams[i] = theParam;
      }
    }
    return newparams;
  }

  /**
   * Checks only the character set: up to two trailing '=' are ignored, and every other byte must
   * be A-Z, a-z, 0-9, '+' or '/'. Length is not checked, so 'abc' passes, while 'a=b' fails
   * because its '=' is not at the end.
   */
  private static boolean isBase64(String value) {
    boolean result = true;
    byte[] asArray = value.getBytes();

    int n = asArray.length;
    if ((n>0)&&(asArray[n-1]=='=')) n--;
    if ((n>0)&&(asArray[n-1]=='=')) n--;

    for (int i=0; i<n; i++) {
      if (((asArray[i]<'A')||(asArray[i]>'Z'))&&
          ((asArray[i]<'a')||(asArray[i]>'z'))&&
          ((asArray[i]<'0')||(asArray[i]>'9'))&&
          ((asArray[i]!='+'))&&
          ((asArray[i]!='/'))) {
        result = false;
        break;
      }
    }
    return result;
  }

  /**
   * Looks for the workspace's web content directory under three names in turn and returns without
   * output if none exists. It then makes sure WEB-INF/lib exists, copies the bootstrap jar from
   * the runtime view, and prints warnings for jars that are stale, missing from the runtime view,
   * or also built by workspace projects. No other jar is written.
   */
  private static void checkRuntime(String workspaceDir, Vector rtvDir) {
    Vector updatedJars = new Vector();
    StringBuffer path = new StringBuffer();
    // Joins the path elements back into one separator-delimited list, the form searchFile takes.
    for (int i=0;i<rtvDir.size();i++) {
      if (i>0) path.append(File.pathSeparator);
      path.append(rtvDir.elementAt(i));
    }
    String rtv = path.toString();

    // Look for the web content directory of the workspace
    File webContent = new File(workspaceDir, "WebContent");
    if (!webContent.isDirectory()) {
      webContent = new File(workspaceDir, "Web Content");
      if (!webContent.isDirectory()) {
        webContent = new File(workspaceDir, "webApplication");
        if (!webContent.isDirectory())
          return;
      }
    }
    File rtvLibPath = new File(webContent, "WEB-INF");
    if (!rtvLibPath.isDirectory())
      rtvLibPath.mkdir();
    rtvLibPath = new File(rtvLibPath, "lib");
    if (!rtvLibPath.isDirectory())
      rtvLibPath.mkdir();
    Hashtable eclipseProjects = new Hashtable();
    // A src entry whose path ends in '/src' names a project, and a project directory ending in
    // '.mj' maps to a jar of the same base name: 'Foo/Bar.mj/src' becomes 'Bar.jar'. A null node
    // from createNode skips this step.
    CATXMLNode cp = CATXMLNode.createNode(new File(new File(workspaceDir),".classpath"));
    if (cp!=null) {
      for (Enumeration entries=cp.getChildren();entries.hasMoreElements();) {
        CATXMLNode entry = (CATXMLNode)entries.nextElement();
        if ((entry.tagIs("classpathentry"))&&(entry.attrIs("kind","src"))) {
          String path2 = entry.getAttr("path","");
          if (!path2.endsWith("/src")) continue;
          path2 = path2.substring(0,path2.length()-"/src".length());
          int index = path2.lastIndexOf("/");
          if (index<0) continue;
          path2 = path2.substring(index+1);
          if (path2.endsWith(".mj")) {
            path2 = path2.substring(0, path2.length()-3)+".jar";
            eclipseProjects.put(path2,path2);
          }
        }
      }
    }
    // The bootstrap jar is copied over any existing copy on each run; copy errors are printed and
    // the check continues.
    File bootstrapJar = CATUtilities.searchFile(rtv, "docs/javaserver/CATJsyWASBootstrap.jar");
    if (bootstrapJar!=null && bootstrapJar.exists()) {
      try {
        FileInputStream in = new FileInputStream(bootstrapJar);
        FileOutputStream out = new FileOutputStream(new File(rtvLibPath,"CATJsyWASBootstrap.jar"));
        byte[] buffer = new byte[4096];
        int len = 0;
        while ((len = in.read(buffer)) >= 0) {
          out.write(buffer, 0, len);
        }
        in.close();
        out.close();
      } catch (Throwable t) {
        System.err.println("## Error while copying CATJsyWASBootstrap.jar in WEB-INF/lib");
        t.printStackTrace();
      }
    }

    // Each WEB-INF/lib jar except the bootstrap jar falls into one of three cases. It is listed by
    // a workspace project (reported separately), absent from docs/java in the runtime view
    // (reported by name), or newer there than the local copy (reported by its runtime path). Older
    // or equally old jars are not reported.
    String jars[] = rtvLibPath.list();
    Vector eclipseJarExclude = new Vector();
    for (int i=0;i<jars.length;i++) {
      if(jars[i].equalsIgnoreCase("CATJsyWASBootstrap.jar")) continue;
      if (jars[i].endsWith(".jar")) {
        File localJar = new File(rtvLibPath,jars[i]);
        File updatedJar = CATUtilities.searchFile(rtv,"docs/java/"+jars[i]);
        // Hashtable.contains tests values, not keys; each value was stored equal to its key, so
        // this matches jar names.
        if(eclipseProjects.contains(jars[i])) { // Eclipse is using the jar .. do not copy
          eclipseJarExclude.addElement(jars[i]);
        } else  if (updatedJar==null) {
          updatedJars.addElement(jars[i]);
        } else if (updatedJar.lastModified()>localJar.lastModified()) {
          updatedJars.addElement(updatedJar);
        }
      }
    }
    if (updatedJars.size()>0) {
      System.out.println("## WARNING : some .jar files in your WebSphere runtime directory");
      System.out.println("   are different from the ones in your Workspace concatenation:");
      for (int i=0;i<updatedJars.size();i++)
        System.out.println("      "+updatedJars.elementAt(i));
      System.out.println("   Your runtime environment may not work properly.");
      System.out.println("   Please update those files in webApplication/WEB-INF/lib.");
    }
    if (eclipseJarExclude.size()>0) {
      System.out.println("## WARNING : some .jar files in your WebSphere runtime directory");
      System.out.println("   are also part of your Eclipse project :");
      for (int i=0;i<eclipseJarExclude.size();i++)
        System.out.println("      "+eclipseJarExclude.elementAt(i));
      System.out.println("   Your runtime environment may not work properly.");
      System.out.println("   Please remove those files from the webApplication/WEB-INF/lib");
      System.out.println("   directory.");
    }
  }

  /**
   * Adds servlet-name, display-name and servlet-class in DTD order; callers append init-params and
   * load-on-startup afterwards, which must follow servlet-class.
   */
  private static CATXMLNode createServlet(String name, String display, String clazz) {
    CATXMLNode servlet = new CATXMLNode("servlet");
    CATXMLNode servletName = new CATXMLNode("servlet-name");
    servletName.setFirstContent(name);
    servlet.addNode(servletName);
    CATXMLNode displayName = new CATXMLNode("display-name");
    displayName.setFirstContent(display);
    servlet.addNode(displayName);
    CATXMLNode servletClass = new CATXMLNode("servlet-class");
    servletClass.setFirstContent(clazz);
    servlet.addNode(servletClass);
    return servlet;
  }

  private static CATXMLNode createMapping(String servlet, String path) {
    CATXMLNode servletMapping = new CATXMLNode("servlet-mapping");
    CATXMLNode servletName = new CATXMLNode("servlet-name");
    servletName.setFirstContent(servlet);
    servletMapping.addNode(servletName);
    CATXMLNode urlPattern = new CATXMLNode("url-pattern");
    urlPattern.setFirstContent(path);
    servletMapping.addNode(urlPattern);
    return servletMapping;
  }

 /**
  * These methods are listed in the authenticated constraint. The Everyone constraint lists none,
  * and under the servlet specification a collection without http-method entries applies to all
  * methods.
  */
 private static String[] HTTP_METHODS = {"GET", "PUT", "OPTIONS", "POST", "HEAD", "DELETE", "TRACE"};

  /**
   * auth-method comes before realm-name, as the DTD orders them.
   */
  private static CATXMLNode createLoginConfig(String realm, String method) {
    CATXMLNode login = new CATXMLNode("login-config");
    CATXMLNode authMethod = new CATXMLNode("auth-method");
    authMethod.setFirstContent(method);
    login.addNode(authMethod);
    CATXMLNode realmName = new CATXMLNode("realm-name");
    realmName.setFirstContent(realm);
    login.addNode(realmName);
    return login;
  }

  /**
   * description comes before role-name, as the DTD requires for security-role.
   */
  private static CATXMLNode createRole(String role, String desc) {
    CATXMLNode security = new CATXMLNode("security-role");
    CATXMLNode description = new CATXMLNode("description");
    description.setFirstContent(desc);
    security.addNode(description);
    CATXMLNode roleName = new CATXMLNode("role-name");
    roleName.setFirstContent(role);
    security.addNode(roleName);
    return security;
  }

  /**
   * Builds one constraint per role: the role name is used as the web-resource-name, the
   * description and the required role. http-method entries follow the URL patterns and are added
   * only when restricted is true.
   */
  private static CATXMLNode createSecurityConstraints(String role, String[] patterns, boolean restricted) {
    CATXMLNode constraint = new CATXMLNode("security-constraint");
    CATXMLNode resources = new CATXMLNode("web-resource-collection");
    constraint.addNode(resources);
    CATXMLNode roleName = new CATXMLNode("web-resource-name");
    roleName.setFirstContent(role);
    resources.addNode(roleName);
    CATXMLNode description = new CATXMLNode("description");
    description.setFirstContent(role);
    resources.addNode(description);
    for (int i=0;i<patterns.length;i++) {
      CATXMLNode urlPattern = new CATXMLNode("url-pattern");
      urlPattern.setFirstContent(patterns[i]);
      resources.addNode(urlPattern);
    }
    if (restricted) {
      for (int i=0;i<HTTP_METHODS.length;i++) {
        CATXMLNode httpMethod = new CATXMLNode("http-method");
        httpMethod.setFirstContent(HTTP_METHODS[i]);
        resources.addNode(httpMethod);
      }
    }
    CATXMLNode authZ = new CATXMLNode("auth-constraint");
    constraint.addNode(authZ);
    roleName = new CATXMLNode("role-name");
    roleName.setFirstContent(role);
    authZ.addNode(roleName);
    return constraint;
  }

  /**
   * Gives the name/value pair that process attaches under a servlet element, after servlet-class.
   */
  private static CATXMLNode createParam(String name, String value) {
    CATXMLNode paramNode = new CATXMLNode("init-param");
    CATXMLNode paramName = new CATXMLNode("param-name");
    paramName.setFirstContent(name);
    paramNode.addNode(paramName);
    CATXMLNode paramValue = new CATXMLNode("param-value");
    paramValue.setFirstContent(value);
    paramNode.addNode(paramValue);
    return paramNode;
  }

  /**
   * Writes entries one after another to a single zip stream: the manifest, web.xml, optionally
   * portlet.xml and its jars, the binding and extension files, then either every jar of the path
   * list or just the bootstrap jar, then optional resources. Writers wrapping the zip are flushed
   * but not closed, since closing them would close the zip. Each putNextEntry closes the previous
   * entry, and the caller finishes or closes the stream.
   */
  private static void createWar(String warName, String rtvPath, CATXMLNode webApp, CATXMLNode portletapp, int portletAPI, String portletIBM, String c2a_war, ZipOutputStream zip, boolean addLibPath, boolean addResources) throws IOException {
    zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
    // The manifest gets title headers only when a portlet descriptor is packed; otherwise the
    // minimal manifest is used.
    Writer manifest = new OutputStreamWriter(zip);
    if (portletapp!=null) {
      manifest.write("Manifest-Version: 1.0\n");
      manifest.write("Specification-Title: "+APPLICATION_NAME);
      manifest.write("\n");
      manifest.write("Implementation-Title: "+APPLICATION_NAME);
      manifest.write("\n");
      manifest.write("\n");
    } else {
      manifest.write(_manifest);
    }
    manifest.flush();

    zip.putNextEntry(new ZipEntry("WEB-INF/web.xml"));
    Writer appxml = new OutputStreamWriter(zip);
    appxml.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    appxml.write("<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"http://java.sun.com/dtd/web-app_2_3.dtd\">\n");
    webApp.streamNode(appxml,"");
    appxml.flush();

    if (portletapp!=null) {
      zip.putNextEntry(new ZipEntry("WEB-INF/portlet.xml"));
      Writer portletxml = new OutputStreamWriter(zip, "UTF8");
      portletxml.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      // Only the IBM API descriptor gets a DOCTYPE; JSR168 output has just the XML declaration
      // before the tree.
      if (portletAPI==IBM_PORTLET_API) {
        portletxml.write("<!DOCTYPE portlet-app-def PUBLIC \"-//IBM//DTD Portlet Application 1.1//EN\" \"portlet_1.1.dtd\">\n");
      }
      portletapp.streamNode(portletxml,"");
      portletxml.flush();
      // The portlet resource jar and click-to-action jar are added here only when the whole path
      // list is not being packed as jars.
      if (!addLibPath) {

        addFileInZip(zip,"WEB-INF/lib/CATJPortletRes.jar", makeJarsPath(rtvPath), "CATJPortletRes.jar");
        // A -c2a jar path takes priority over -c2a_war. The war is searched for
        // WEB-INF/lib/pbportlet.jar, and that entry's stream is copied. Missing files only print
        // errors, and the WAR is still produced.
        if (portletIBM!=null) {
          addFileInZip(zip,"WEB-INF/lib/pbportlet.jar", new File(portletIBM));
        } else if (c2a_war!=null) {
          try {
            File war = new File(c2a_war);
            if (!war.exists()) {
              System.err.println("## Error war file with C2A Wrapper '"+c2a_war+"' not found.");
            } else {
              ZipFile wafFile = new ZipFile(war);
              ZipEntry pbportlet = wafFile.getEntry("WEB-INF/lib/pbportlet.jar");
              if (pbportlet==null) {
                System.err.println("## Error C2A Wrapper 'pbportlet.jar' not found in war '"+c2a_war+"'.");
              } else {
                addFileInZip(zip,"WEB-INF/lib/pbportlet.jar", wafFile.getInputStream(pbportlet));
              }
            }
          } catch (Exception e) {
            System.err.println("## Exception while adding C2A wrapper 'pbportlet.jar' from war '"+c2a_war+"':");
            e.printStackTrace();
          }
        }
      }
    }

    zip.putNextEntry(new ZipEntry("WEB-INF/ibm-web-bnd.xmi"));
    appxml = new OutputStreamWriter(zip);
    appxml.write(_web_bnd);
    appxml.flush();

    zip.putNextEntry(new ZipEntry("WEB-INF/ibm-web-ext.xmi"));
    appxml = new OutputStreamWriter(zip);
    appxml.write(_web_ext);
    appxml.flush();

    // Files named excludedserverJars.txt found in the jar directories list one jar name per line,
    // trimmed. Any jar whose file name matches a line is left out of WEB-INF/lib.
    if (addLibPath) { // Add all jars of the concatenation
      String concatenation = makeJarsPath(rtvPath);

      Hashtable excludes = new Hashtable();
      File[] excludeFiles = CATUtilities.searchFiles(concatenation, "", "excludedserverJars.txt");
      for (int i=0;i<excludeFiles.length;i++) {
        try {
          FileReader in = new FileReader(excludeFiles[i]);
          LineNumberReader inReader = new LineNumberReader(in);
          for (String line=inReader.readLine();line!=null;line=inReader.readLine()) {
            excludes.put(line.trim(), excludeFiles[i]);
          }
          inReader.close();
        } catch (Throwable t) {
          t.printStackTrace();
        }
      }

      File[] jars = CATUtilities.searchFiles(concatenation, "", ".jar");
      for (int i=0;i<jars.length;i++) {
        String jarName = jars[i].getName();
        if(excludes.containsKey(jarName))
          continue;
        addFileInZip(zip,"WEB-INF/lib/"+jarName, jars[i]);
      }
    } else {
      // makeJarsPath expands each root into its docs/javacommon, docs/javaserver and docs/java
      // directories, so the bootstrap jar is searched in that order for every root.
      File bootstrapJar = CATUtilities.searchFile(makeJarsPath(rtvPath),"CATJsyWASBootstrap.jar");
      addFileInZip(zip,"WEB-INF/lib/"+bootstrapJar.getName(), bootstrapJar);
    }
    // Scans every runtime view root breadth first, using needsScanning as a queue. size counts
    // bytes of the chosen files only, and the printed figure is rounded down to whole kilobytes.
    if (addResources) {
      long size = 0;
      StringTokenizer catpath = new StringTokenizer(rtvPath,File.pathSeparator);
      Hashtable resources = new Hashtable();
      while (catpath.hasMoreElements()) {
        String rootPath = catpath.nextToken();
        Vector needsScanning = new Vector();
        needsScanning.addElement(new File(rootPath));
        while (needsScanning.size()>0) {
          File matching = (File)needsScanning.elementAt(0);
          needsScanning.removeElementAt(0);
          String[] files = matching.list();
          for (int i=0;i<files.length;i++) {
            File toAdd = new File(matching,files[i]);
            if (toAdd.isDirectory())
              needsScanning.addElement(toAdd);
            else {
              // This strips the root path and its separator, so "root/a/b.txt" becomes "a/b.txt".
              // The root token is normalized first, so a trailing separator on it is ignored.
              String relativeName = toAdd.toString().substring(new File(rootPath).toString().length()+1);
              // First file found in the concatenation wins
              if (!resources.containsKey(relativeName)) {
                resources.put(relativeName,rootPath);
                size+= toAdd.length();
              }
            }
          }
        }
      }
      System.out.println("   "+(size/1024)+" kb resource files to load");
      byte[] buffer = new byte[4096];
      int len=0;
      // Entries are written in Hashtable enumeration order, not scan order; each file is read in
      // full and its entry closed before the next one starts.
      for (Enumeration resList=resources.keys();resList.hasMoreElements();) {
        String fileName = resList.nextElement().toString();
        String rootPath = resources.get(fileName).toString();
        File inPath = new File(rootPath, fileName);

        FileInputStream in = new FileInputStream(inPath);
        // The entry name always uses '/', so platform separators are converted, such as
        // "resources/a/b.txt".
        zip.putNextEntry(new ZipEntry("resources/"+fileName.replace(File.separatorChar,'/')));
        while ((len = in.read(buffer)) > 0) {
          zip.write(buffer, 0, len);
        }
        in.close();
        zip.closeEntry();
      }
    }
  }

  /**
   * Writes the EAR's META-INF files, then the WAR as a nested zip stream inside the entry
   * <earName>.war, then any custom files. finish on the inner stream completes the nested archive
   * while the outer stream stays open; zip.finish then ends the EAR, and process closes it.
   */
  private static void createEar(String earName, String rootURI, String rtvPath, CATXMLNode webApp, ZipOutputStream zip, boolean addLibPath, boolean addResources) throws IOException {
    zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
    Writer manifest = new OutputStreamWriter(zip);
    manifest.write(_manifest);
    manifest.flush();

    zip.putNextEntry(new ZipEntry("META-INF/was.policy"));
    Writer policy = new OutputStreamWriter(zip);
    policy.write(_was_policy);
    policy.flush();

    zip.putNextEntry(new ZipEntry("META-INF/application.xml"));
    Writer appxml = new OutputStreamWriter(zip);
    // earName fills both the application name and the WAR name, and rootURI fills the context
    // root: 'app' and '/app' give web-uri app.war and context-root /app.
    appxml.write(replace(replace(replace(_application_xml5,"%APP_NAME%",earName),"%WAR_NAME%",earName),"%ROOT_URI%",rootURI));
    appxml.flush();

    zip.putNextEntry(new ZipEntry("META-INF/ibm-application-bnd.xmi"));
    appxml = new OutputStreamWriter(zip);
    appxml.write(_app_bnd5);
    appxml.flush();

    zip.putNextEntry(new ZipEntry("META-INF/ibm-application-ext.xmi"));
    appxml = new OutputStreamWriter(zip);
    appxml.write(replace(_app_ext5,"%WAR_NAME%",earName));
    appxml.flush();



    zip.putNextEntry(new ZipEntry(earName+".war"));
    ZipOutputStream war = new ZipOutputStream(zip);
    // A null portlet node and API 0 mean no portlet.xml and no portlet jars; the addLibPath and
    // addResources choices carry through to the nested WAR.
    createWar(earName,rtvPath,webApp,null,0,null,null,war,addLibPath,addResources);

    war.flush();
    war.finish();
    // war.close() closes file out

    //Write CUSTOM files
    if (customSetup!=null)
    {
    	Enumeration	setups=customSetup.elements();
    	while (setups.hasMoreElements())
    	{
    		ICustomSetup setup=(ICustomSetup)setups.nextElement();

			// Each custom setup names its files, and generateFile writes each one into an EAR
			// entry with exactly that name.
			String files[]=setup.getFileNames();
			for (int i=0; i<files.length;i++)
			{
				zip.putNextEntry(new ZipEntry(files[i]));
				Writer os = new OutputStreamWriter(zip);
				setup.generateFile(files[i],os);
				os.flush();
			}
    	}
    }
    // Stop ear
    zip.closeEntry();
    zip.finish();
  }

  private static String replace(String source, String match, String with) {
    // Rescans from the start after each substitution until match is no longer found, so match must
    // be non-empty and with must not contain it. For example, replace('a%X%b%X%', '%X%', '1')
    // gives 'a1b1'.
    for (int position;(position=source.indexOf(match))>=0;source=source.substring(0,position)+with+source.substring(position+match.length()));
    return source;
  }

  /**
   * For each root in order, appends root/docs/javacommon, root/docs/javaserver and root/docs/java,
   * joined by the path separator. On Unix, '/a:/b' gives
   * '/a/docs/javacommon:/a/docs/javaserver:/a/docs/java:/b/docs/javacommon:/b/docs/javaserver:/b/docs/java'.
   */
  private static String makeJarsPath(String catpath) {
    StringTokenizer catpathtok = new StringTokenizer(catpath,File.pathSeparator);
    StringBuffer jarspath = new StringBuffer();
    while (catpathtok.hasMoreElements()) {
      String root = catpathtok.nextToken();
      if (jarspath.length()>0) jarspath.append(File.pathSeparator);
      jarspath.append(root);jarspath.append(File.separator);jarspath.append("docs");jarspath.append(File.separator);jarspath.append("javacommon");
      jarspath.append(File.pathSeparator);
      jarspath.append(root);jarspath.append(File.separator);jarspath.append("docs");jarspath.append(File.separator);jarspath.append("javaserver");
      jarspath.append(File.pathSeparator);
      jarspath.append(root);jarspath.append(File.separator);jarspath.append("docs");jarspath.append(File.separator);jarspath.append("java");
    }
    return jarspath.toString();
  }

  /**
   * Resolves the file through the path list; if it is not found, it prints a message and returns
   * false without creating an entry.
   */
  static boolean addFileInZip(ZipOutputStream zip, String zipPath, String path, String file) {
    File inFile = CATUtilities.searchFile(path, file);
    if (inFile==null) {
      System.err.println("## Error while adding file '"+file+"' in zip: file not found in concatenation '"+path+"'.");
      return false;
    } else {
      return addFileInZip(zip,zipPath,inFile);
    }
  }

  /**
   * Opens the file and delegates to the stream version; a failure to open is printed and returns
   * false.
   */
  static boolean addFileInZip(ZipOutputStream zip, String zipPath, File inPath) {
    try {
      return addFileInZip(zip, zipPath, new FileInputStream(inPath));
    } catch (Throwable t) {
      System.err.println("## Error while adding file '"+inPath.getName()+"' with entry '"+zipPath+"' in zip:");
      t.printStackTrace();
      return false;
    }
  }

  /**
   * Creates the entry and copies the stream until read returns -1. The entry stays open until the
   * next putNextEntry or finish, and a failure after putNextEntry can leave it partly written.
   */
  static boolean addFileInZip(ZipOutputStream zip, String zipPath, InputStream in) {
    try {
      zip.putNextEntry(new ZipEntry(zipPath));
      int len = 0;
      byte[] buf = new byte[4096];
      while ((len = in.read(buf)) >= 0)
        zip.write(buf,0,len);
      return true;
    } catch (Throwable t) {
      System.err.println("## Error while adding entry '"+zipPath+"' in zip:");
      t.printStackTrace();
      return false;
    }
  }

  /**
   * Collects the direct subdirectories of subdir under each root, keyed by name, and the first
   * root that holds a name wins. Roots without that subdir are skipped. The result order follows
   * Hashtable enumeration, not path order.
   */
  private static final File[] searchDirectories(String concatenation, String subdir) {
    Hashtable foundFiles = new Hashtable();
    StringTokenizer tokens = new StringTokenizer(concatenation, File.pathSeparator);
    while (tokens.hasMoreTokens()) {
      String concatElement = tokens.nextToken();
      File searchin = new File(concatElement, subdir);
      if (searchin.isDirectory()) {
        String[] localDirs = searchin.list();
        for (int i=0;i<localDirs.length;i++) {
          File localDir = new File(searchin, localDirs[i]);
          if (localDir.isDirectory()) {
            File localFile = (File)foundFiles.get(localDirs[i]);
            if (localFile==null) {
              foundFiles.put(localDirs[i], localDir);
            }
          }
        }
      }
    }

    int i=0;
    File[] result = new File[foundFiles.size()];
    for (Enumeration e=foundFiles.elements();e.hasMoreElements();result[i++]=(File)e.nextElement());
    return result;
  }

 /**
  * Scans the inherited table from index 1, comparing column 0 with the given name and returning
  * column 1, or null when nothing matches; row 0 is never compared.
  */
 private static final class LangMap extends CATCodePageV5Map {
   public static String getLangCode(String codePage) {
     for (int i=1; i<table.length; i++) {
       if (codePage.equals(table[i][0]))
         return table[i][1];
     }
     return null;
   }
 }

}
