/*
 * Builds in-memory XML descriptor trees for deploying configured commands as portlets, using the
 * command descriptions loaded from a configuration directory. getDeployment emits one of two
 * descriptor layouts, chosen by an integer API type: a legacy portlet-app-def with one concrete
 * portlet per command, or a JSR168 portlet-app. When asked, it also builds a portal update request
 * that can add a skin and theme, registers the web application URL and grants access to
 * authenticated users. Three private helpers wrap name/value pairs in the element shapes each
 * layout needs. The static WP_MACHINE_NAME, set through setWPMachineName, is read only by the
 * JSR168 layout, so it must be set before getDeployment to have any effect.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATCommandDescriptionServer;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.File;

/**
 * This class offers class methods to generate for the given Environment
 * an IBM WebSphere Portal Deployment. The deployment is made either using the 1.2
 * IBM or the JSR168 standard APIs.
 */

public class CATWPDeployment {
  private static final String APPLICATION_NAME="ENOVIA Application";
  private static final String GENERIC_PORTLET_ID="JDialogApp";
  private static final String IBM_PORTLET_CLASS="com.lanvebex.catjdialogwps.catjportletres.JDialogGenericPortlet";
  private static final String JSR168_PORTLET_CLASS="com.lanvebex.catjdialogwps.catjportletres.JDialogJSR168Portlet";
  /**
   * Values accepted for iPortletAPIType; any other value skips both layout branches, and element
   * [0] of the result is then null.
   */
  private static final int IBM_PORTLET_API=1;
  private static final int JSR168_PORTLET_API=2;
  /**
   * Shared by every call in the JVM and null until setWPMachineName is called; when non-null, each
   * JSR168 portlet gets a proxy.servlet.url init parameter built from it.
   */
  private static String WP_MACHINE_NAME=null;

  /**
   * Constructs a set of XML descriptors to be installed in the WP portal.
   * @param iConfigDir CATIA Configuration file path
   * @param iEnvironmentName Name of the Environment of interest
   * @param iDefaultLocale Locale to use for the default portlet names and parameters
   * @param iLocales Locales to be used in the internationalization
   * @param iEnvWebAppURI Pointer to the Environment Web application
   * @param iWithEnvSpecWebServices true if the Environment specific Web application request must be built.
   * @param iWithSkin true if the skin and theme must be built.
   * @param iPortletAPIType IBM or STD JSR168
   * @return a set of XML nodes described here:
   * [0] The portlet XML file
   * [1] The Web Application descriptor (1.2 format)
   * [2] The Web Application pointer (to the war file)
   */
  public static CATXMLNode[] getDeployment(
      java.lang.String iConfigDir,
      java.lang.String iEnvironmentName,
      java.lang.String iDefaultLocale,
      java.lang.String[] iLocales,
      java.lang.String iEnvWebAppURI,
      boolean iWithEnvSpecWebServices,
      boolean iWithSkin,
      int iPortletAPIType
  ) {
  		// The output is made of three parts: the portlet XML descriptor, its wrapper and the WAR file
  		// that are returned in that order.
      CATXMLNode lRootWP1 = null;
      // Both this and lEnvSpecWebAppURI stay null unless iWithEnvSpecWebServices is true, so
      // elements [1] and [2] of the result are null in that case.
      CATXMLNode lEnvRequest = null;
      CATXMLNode lEnvSpecWebAppURI = null;

      CATCommandDescriptionServer lCommandDescriptionServer = new CATCommandDescriptionServer();

      // The server must be initialised from the configuration directory before any of the command
      // queries below.
      lCommandDescriptionServer.init(iConfigDir);

      CATXMLNode lWebApp = null;
      CATXMLNode lPortletApp = null;
      CATXMLNode lRef = null;
      // lWebApp is created only inside this block, which is why every later use of lWebApp is
      // guarded by lEnvRequest!=null.
      if (iWithEnvSpecWebServices) {
        lEnvRequest = new CATXMLNode("request");
        lEnvRequest.setAttr("type","update");
        lEnvRequest.setAttr("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
        lEnvRequest.setAttr("xsi:noNamespaceSchemaLocation","PortalConfig_1.2.xsd");

        CATXMLNode lPortal=new CATXMLNode("portal");
        lPortal.setAttr("action","locate");
        lEnvRequest.addNode(lPortal);
        // The skin is added before the theme, and the theme's defaultskinref must equal the skin's
        // uniquename (wps.ENOVIA_skin_ref) for the link to hold. lPortletApp is only a scratch
        // variable here and is reassigned in the branches below.
        if (iWithSkin) {
          lPortletApp=new CATXMLNode("skin");
          lPortletApp.setAttr("action","update");
          lPortletApp.setAttr("active","true");
          lPortletApp.setAttr("uniquename", "wps.ENOVIA_skin_ref");
          lPortletApp.setAttr("objectid", "wps.ENOVIA_skin_ref");
          lPortletApp.setAttr("resourceroot", "ENOVIA");
          lRef = new CATXMLNode("localedata");
          lRef.setAttr("locale", "en");
          CATXMLNode lDescription=new CATXMLNode("title");
          lDescription.setContent("ENOVIA");
          lRef.addChild(lDescription);
          lPortletApp.addChild(lRef);
          lPortal.addNode(lPortletApp);

          lPortletApp=new CATXMLNode("theme");
          lPortletApp.setAttr("action","update");
          lPortletApp.setAttr("active","true");
          lPortletApp.setAttr("defaultskinref","wps.ENOVIA_skin_ref");
          lPortletApp.setAttr("uniquename", "wps.ENOVIA_theme_ref");
          lPortletApp.setAttr("objectid", "wps.ENOVIA_theme_ref");
          lPortletApp.setAttr("resourceroot", "ENOVIA");
          lRef = new CATXMLNode("localedata");
          lRef.setAttr("locale", "en");
          CATXMLNode lDescriptor=new CATXMLNode("title");
          lDescriptor.setContent("ENOVIA");
          lRef.addChild(lDescriptor);
          lPortletApp.addChild(lRef);
          lPortal.addNode(lPortletApp);
        }

        lWebApp = new CATXMLNode("web-app");
        lWebApp.setAttr("action", "update");
        lWebApp.setAttr("active", "true");

        // This same url node goes into the request and is also returned as element [2], so a
        // change to one shows up in the other.
        lEnvSpecWebAppURI = new CATXMLNode("url");
        File lFile = new File(iEnvWebAppURI);
        lEnvSpecWebAppURI.setContent("file:///" + lFile.getAbsolutePath().replace('\\', '/'));
        lWebApp.addNode(lEnvSpecWebAppURI);

        lPortal.addNode(lWebApp);
      }

      if (iPortletAPIType==CATWPDeployment.IBM_PORTLET_API) {
        lRootWP1 = new CATXMLNode("portlet-app-def");
        lPortletApp = new CATXMLNode("portlet-app");
        lRootWP1.addNode(lPortletApp);
        lPortletApp.setAttr("uid", IBM_PORTLET_CLASS);
        // In this layout the web-app uid in the request is the bare portlet class name; the JSR168
        // branch adds a ".webmod" suffix instead.
        if (lEnvRequest!=null)
          lWebApp.setAttr("uid", IBM_PORTLET_CLASS);
        lPortletApp.setAttr("major-version","1");
        lPortletApp.setAttr("minor-version","0");

        CATXMLNode lPortletAppName = new CATXMLNode("portlet-app-name");
        lPortletAppName.setFirstContent(APPLICATION_NAME);
        lPortletApp.addNode(lPortletAppName);

        // Add base Portlet for all specs.
        CATXMLNode lPortlet = new CATXMLNode("portlet");
        // The single abstract portlet shared by all commands; each concrete-portlet below points
        // back to it through href "#" plus this id.
        lPortlet.setAttr("id", GENERIC_PORTLET_ID);
        lPortlet.setAttr("href", "WEB-INF/web.xml#"+IBM_PORTLET_CLASS);
        lPortlet.setAttr("major-version", "1");
        lPortlet.setAttr("minor-version", "0");
        lPortletApp.addNode(lPortlet);

        // Add WP_GENERIC_PORTLET_ID element
        CATXMLNode lPortletName = new CATXMLNode("portlet-name");
        lPortletName.setFirstContent(GENERIC_PORTLET_ID);
        lPortlet.addNode(lPortletName);

        // Cache expiry 0 and shared NO apply to the abstract portlet and so to every concrete
        // portlet that references it.
        CATXMLNode lCache=new CATXMLNode("cache");
        lPortlet.addNode(lCache);
        lRef=new CATXMLNode("expires");
        lRef.setFirstContent("0");
        lCache.addNode(lRef);
        lRef=new CATXMLNode("shared");
        lRef.setFirstContent("NO");
        lCache.addNode(lRef);

        lRef=new CATXMLNode("allows");
        lPortlet.addNode(lRef);
        lRef.addNode(new CATXMLNode("maximized"));
        lRef.addNode(new CATXMLNode("minimized"));

        lRef=new CATXMLNode("supports");
        lPortlet.addNode(lRef);
        CATXMLNode lMarkup=new CATXMLNode("markup");
        lMarkup.setAttr("name","html");
        lRef.addNode(lMarkup);
        lMarkup.addNode(new CATXMLNode("view"));

        String[] lCommandsNames=lCommandDescriptionServer.getAllCommandsWithInfo(null, null);
        for (int i=0; i<lCommandsNames.length; i++) {
          String lCommandName=lCommandsNames[i];

          // Only commands declaring a "Portlet" property are deployed as portlets.
          if (lCommandDescriptionServer.getCommandProperty(null, lCommandName, "Portlet")!=null) {
            // The suffix is the command's position in the full command list, not a count of
            // deployed portlets. If the command at index 0 lacks a Portlet property and the one at
            // index 1 has it, the uid ends in ".2", and the gap remains.
            String lPortletName2=IBM_PORTLET_CLASS+"."+(i+1);
          	CATXMLNode lConcreteApp=new CATXMLNode("concrete-portlet-app");
          	lConcreteApp.setAttr("uid",lPortletName2);
          	lRootWP1.addNode(lConcreteApp);
          	lPortletAppName = new CATXMLNode("portlet-app-name");
            lPortletAppName.setFirstContent(APPLICATION_NAME);
            lConcreteApp.addNode(lPortletAppName);

            lPortlet = new CATXMLNode("concrete-portlet");
        	lPortlet.setAttr("href", "#"+GENERIC_PORTLET_ID);
        	lConcreteApp.addNode(lPortlet);
            lPortletName = new CATXMLNode("portlet-name");
            lPortletName.setFirstContent(lCommandName);
            lPortlet.addNode(lPortletName);

            lRef = new CATXMLNode("default-locale");
            lRef.setFirstContent(iDefaultLocale);
            lPortlet.addNode(lRef);

            // In this layout each deployed command gets its own portlet-app entry under web-app,
            // keyed by the same uid as its concrete-portlet-app. Each entry maps all authenticated
            // portal users to the User action set.
            if (lEnvRequest!=null) {
              lPortletApp=new CATXMLNode("portlet-app");
              lPortletApp.setAttr("action","update");
              lPortletApp.setAttr("active","true");
              lPortletApp.setAttr("uid",lPortletName2);
              lWebApp.addNode(lPortletApp);
              lRef=new CATXMLNode("access-control");
              lPortletApp.addNode(lRef);
              CATXMLNode lRole=new CATXMLNode("role");
              lRef.addNode(lRole);
              lRole.setAttr("actionset","User");
              lRole.setAttr("update","set");
              CATXMLNode lSubject=new CATXMLNode("mapping");
              lRole.addNode(lSubject);
              lSubject.setAttr("subjectid","all authenticated portal users");
              lSubject.setAttr("subjecttype","USER_GROUP");
              lSubject.setAttr("update","set");
            }
            // One language element per requested locale. Titles and short titles are queried with
            // the command name as the third argument, while descriptions and keywords are queried
            // with an empty string. An empty iLocales array produces no language elements.
            for (int l=0; l<iLocales.length; l++) {
	          String lLocale=iLocales[l];
	          lRef = new CATXMLNode("language");
	          lRef.setAttr("locale", lLocale);
	          lPortlet.addNode(lRef);

	          CATXMLNode lPortDescr = new CATXMLNode("title");
	          lPortDescr.setFirstContent(lCommandDescriptionServer.getCommandTitle(lCommandName, lLocale, lCommandName));
	          lRef.addNode(lPortDescr);

	          lPortDescr = new CATXMLNode("title-short");
	          lPortDescr.setFirstContent(lCommandDescriptionServer.getCommandShortHelp(lCommandName, lLocale, lCommandName));
	          lRef.addNode(lPortDescr);

	          lPortDescr = new CATXMLNode("description");
	          lPortDescr.setFirstContent(lCommandDescriptionServer.getCommandLongHelp(lCommandName, lLocale, ""));
	          lRef.addNode(lPortDescr);

	          lPortDescr = new CATXMLNode("keywords");
	          lPortDescr.setFirstContent(lCommandDescriptionServer.getCommandKeyWords(lCommandName, lLocale, ""));
	          lRef.addNode(lPortDescr);
            }

            // StartCommand is added for every deployed command. Document and MinWidth are added
            // only when their properties are declared.
            lPortlet.addNode(createWP_IBM_ConfigParam("StartCommand", lCommandDescriptionServer.getXMLDlgName(null, lCommandName)));
            String lDefaultDoc=lCommandDescriptionServer.getCommandProperty(null, lCommandName, "DefaultDoc");
            if (lDefaultDoc!=null)
              lPortlet.addNode(createWP_IBM_ConfigParam("Document", lDefaultDoc));
            String lMinWidth=lCommandDescriptionServer.getCommandProperty(null, lCommandName, "Portlet.MinWidth");
            if (lMinWidth!=null)
              lPortlet.addNode(createWP_IBM_ConfigParam("MinWidth", lMinWidth));
            String lMinHeight=lCommandDescriptionServer.getCommandProperty(null, lCommandName, "Portlet.MinHeight");
            // MinHeight falls back to "150", so every concrete portlet carries a MinHeight
            // parameter even when the command declares none.
            if (lMinHeight==null)
            	lMinHeight="150";
            if (lMinHeight!=null)
              lPortlet.addNode(createWP_IBM_ConfigParam("MinHeight", lMinHeight));
          }
        }
      } else if (iPortletAPIType==CATWPDeployment.JSR168_PORTLET_API) {
        // The root carries the portlet-app 1.0 namespace and schema location, and its id is the
        // JSR168 portlet class name.
        lRootWP1 = new CATXMLNode("portlet-app");
        lRootWP1.setAttr("xmlns","http://java.sun.com/xml/ns/portlet/portlet-app_1_0.xsd");
        lRootWP1.setAttr("version","1.0");
        lRootWP1.setAttr("xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
        lRootWP1.setAttr("xsi:schemaLocation","http://java.sun.com/xml/ns/portlet/portlet-app_1_0.xsd http://java.sun.com/xml/ns/portlet/portlet-app_1_0.xsd");
        lRootWP1.setAttr("id",JSR168_PORTLET_CLASS);
        // Unlike the legacy layout, the request here holds a single portlet-app entry for the
        // whole application rather than one per command.
        if (lEnvRequest!=null) {
          lWebApp.setAttr("uid", JSR168_PORTLET_CLASS+".webmod");

          lPortletApp = new CATXMLNode("portlet-app");
          lPortletApp.setAttr("action","update");
          lPortletApp.setAttr("active","true");
          lPortletApp.setAttr("uid",JSR168_PORTLET_CLASS);
          lWebApp.addNode(lPortletApp);
          lRef=new CATXMLNode("access-control");
          lPortletApp.addNode(lRef);
          CATXMLNode lRole=new CATXMLNode("role");
          lRef.addNode(lRole);
          lRole.setAttr("actionset","User");
          lRole.setAttr("update","set");
          CATXMLNode lSubject=new CATXMLNode("mapping");
          lRole.addNode(lSubject);
          lSubject.setAttr("subjectid","all authenticated portal users");
          lSubject.setAttr("subjecttype","USER_GROUP");
          lSubject.setAttr("update","set");
        }

        String[] lCommandsNames=lCommandDescriptionServer.getAllCommandsWithInfo(null, null);
        for (int i=0; i<lCommandsNames.length; i++) {
          String lCommandName=lCommandsNames[i];

          // Only commands declaring a "Portlet" property are deployed as portlets.
          if (lCommandDescriptionServer.getCommandProperty(null, lCommandName, "Portlet")!=null) {
            // Portlet elements are appended under the root in the order of the command list, and
            // only for commands with a Portlet property.
            CATXMLNode lPortlet = new CATXMLNode("portlet");
		    lRootWP1.addNode(lPortlet);

		    CATXMLNode lPortletName = new CATXMLNode("portlet-name");
	    	lPortletName.setFirstContent(lCommandName);
		    lPortlet.addNode(lPortletName);

		    // The first display-name, with no xml:lang, uses the default locale. One more
		    // display-name follows for each entry in iLocales, tagged with that locale.
		    CATXMLNode lPortletDisplayName = new CATXMLNode("display-name");
		    lPortletDisplayName.setFirstContent(lCommandDescriptionServer.getCommandTitle(lCommandName, iDefaultLocale, lCommandName));
            lPortlet.addNode(lPortletDisplayName);

            for (int l=0; l<iLocales.length; l++) {
	          String lLocale=iLocales[l];

	          lPortletDisplayName = new CATXMLNode("display-name");
	          lPortletDisplayName.setAttr("xml:lang", lLocale);
	          lPortletDisplayName.setFirstContent(lCommandDescriptionServer.getCommandTitle(lCommandName, lLocale, lCommandName));
	          lPortlet.addNode(lPortletDisplayName);
            }

            
		    lRef = new CATXMLNode("portlet-class");
		    lRef.setFirstContent(JSR168_PORTLET_CLASS);
		    lPortlet.addNode(lRef);

          	// The Environment value comes straight from iEnvironmentName and StartCommand from the
          	// command's dialog name, so every portlet shares one class but starts a different
          	// command.
          	lPortlet.addNode(createWP_JSR168_InitParam("wps.markup", "html"));
          	lPortlet.addNode(createWP_JSR168_InitParam("Environment", iEnvironmentName));
          	lPortlet.addNode(createWP_JSR168_InitParam("StartCommand", lCommandDescriptionServer.getXMLDlgName(null, lCommandName)));
          	if (WP_MACHINE_NAME!=null)
	          	lPortlet.addNode(createWP_JSR168_InitParam("proxy.servlet.url", "http://"+WP_MACHINE_NAME+":10038"+"/CATJDialogProxy/proxy"));
          	String lDefaultDoc=lCommandDescriptionServer.getCommandProperty(null, lCommandName, "DefaultDoc");
          	if (lDefaultDoc!=null)
	          	lPortlet.addNode(createWP_JSR168_InitParam("Document", lDefaultDoc));

          	// An expiration-cache of 0 matches the expires value of 0 used in the legacy layout.
          	lRef = new CATXMLNode("expiration-cache");
          	lRef.setFirstContent("0");
          	lPortlet.addNode(lRef);

		    lRef=new CATXMLNode("supports");
		    lPortlet.addNode(lRef);
		    CATXMLNode lMimeType=new CATXMLNode("mime-type");
		    lMimeType.setFirstContent("text/html");
		    lRef.addNode(lMimeType);
		    lMimeType=new CATXMLNode("portlet-mode");
		    lMimeType.setFirstContent("view");
		    lRef.addNode(lMimeType);

		    // Each locale from iLocales is also declared as a supported-locale, after the supports
		    // block.
		    for (int l=0; l<iLocales.length; l++) {
			  CATXMLNode lSuppLocale=new CATXMLNode("supported-locale");
			  lSuppLocale.setContent(iLocales[l]);
			  lPortlet.addNode(lSuppLocale);
            }

			CATXMLNode lPortDescr=new CATXMLNode("portlet-info");
			lPortlet.addNode(lPortDescr);

			lRef=new CATXMLNode("title");
		    lRef.setFirstContent(lCommandDescriptionServer.getCommandTitle(lCommandName, iDefaultLocale, lCommandName));
		    lPortDescr.addNode(lRef);

          	// A null third argument is passed here, and the null checks that follow drop
          	// short-title and keywords when no value comes back.
          	String lInfo=lCommandDescriptionServer.getCommandShortHelp(lCommandName, iDefaultLocale, null);
          	if (lInfo!=null) {
			  lRef=new CATXMLNode("short-title");
		      lRef.setFirstContent(lInfo);
			  lPortDescr.addNode(lRef);
          	}

          	lInfo=lCommandDescriptionServer.getCommandKeyWords(lCommandName, iDefaultLocale, null);
          	if (lInfo!=null) {
			  lRef=new CATXMLNode("keywords");
		      lRef.setFirstContent(lInfo);
			  lPortDescr.addNode(lRef);
          	}

          	// The preferences node is filled first and attached last. Because MinHeight defaults
          	// to "150", it never ends up empty.
          	lPortDescr=new CATXMLNode("portlet-preferences");
          	String lMinWidth=lCommandDescriptionServer.getCommandProperty(null, lCommandName, "Portlet.MinWidth");
            String lMinHeight=lCommandDescriptionServer.getCommandProperty(null, lCommandName, "Portlet.MinHeight");
            if (lMinWidth!=null)
              lPortDescr.addNode(createWP_JSR168_PortletPref("MinWidth", lMinWidth));
            if (lMinHeight==null)
            	lMinHeight="150";
            if (lMinHeight!=null)
              lPortDescr.addNode(createWP_JSR168_PortletPref("MinHeight", lMinHeight));
            lPortlet.addNode(lPortDescr);
          }
        }
      }
      // The array always has three slots: descriptor root, portal update request and web
      // application URL node. Any of these may be null, depending on the flags and the API type.
      return new CATXMLNode[] {lRootWP1,lEnvRequest,lEnvSpecWebAppURI};
  }

  /**
   * Wraps one name/value pair as a config-param with param-name and param-value children; used
   * only by the legacy layout.
   */
  private static CATXMLNode createWP_IBM_ConfigParam(String iName, String iValue)
  {
    CATXMLNode lConfigParam=new CATXMLNode("config-param");
    CATXMLNode lRef = new CATXMLNode("param-name");
    lRef.setFirstContent(iName);
    lConfigParam.addNode(lRef);
    lRef = new CATXMLNode("param-value");
    lRef.setFirstContent(iValue);
    lConfigParam.addNode(lRef);
    return lConfigParam;
  }

  /**
   * Wraps one name/value pair as an init-param with name and value children, as used in the JSR168
   * portlet element.
   */
  private static CATXMLNode createWP_JSR168_InitParam(String iName, String iValue)
  {
    CATXMLNode lConfigParam=new CATXMLNode("init-param");
    CATXMLNode lRef = new CATXMLNode("name");
    lRef.setFirstContent(iName);
    lConfigParam.addNode(lRef);
    lRef = new CATXMLNode("value");
    lRef.setFirstContent(iValue);
    lConfigParam.addNode(lRef);
    return lConfigParam;
  }

  /**
   * Same shape as the init-param helper but under a preference element, for the
   * portlet-preferences block.
   */
  private static CATXMLNode createWP_JSR168_PortletPref(String iName, String iValue)
  {
    CATXMLNode lConfigParam=new CATXMLNode("preference");
    CATXMLNode lRef = new CATXMLNode("name");
    lRef.setFirstContent(iName);
    lConfigParam.addNode(lRef);
    lRef = new CATXMLNode("value");
    lRef.setFirstContent(iValue);
    lConfigParam.addNode(lRef);
    return lConfigParam;
  }

  /**
   * Stores the name in static state, so it affects every later getDeployment call in the same JVM.
   * Passing null stops the proxy.servlet.url parameter from being emitted.
   */
  public static void setWPMachineName(String iName) {
    WP_MACHINE_NAME=iName;
  }
}
