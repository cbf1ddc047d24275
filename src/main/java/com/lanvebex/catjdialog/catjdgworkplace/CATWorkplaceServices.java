package com.lanvebex.catjdialog.catjdgworkplace;

import com.lanvebex.catjdialog.CATGrid;
import com.lanvebex.catjdialog.CATIDialogSizer;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATSortServices;
import com.lanvebex.catjsystem.CATSystemException;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
  * A class that supplies services to all classes of the workplace package.
  * <p>Here <i>services</i> implies the following :
  * <ul>
  * <li>an access to the PortalConfig.Settings repository.
  * <li>the access to the profiles of C++ workplaces,
  * <li>the access to the root directory of the current RTV.
  * <li>a way to search for specific files in the RTV w/o caring of the OS platform.
  * <li>a storage of messages to be exploited by any process.
  *</ul>
  */
public class CATWorkplaceServices implements CATIDialogSizer {
  private CATSession curSession              = null;
  private CATWorkplaceProfile WP_Profiles[]  = null;
  private int nbMaxWkps                      = 200;

  private CATAppProfile cmdDICO[]              = null;
  private int nbMaxCmds                        = 300;
  private int nbMaxInstCmds                    = 600;
  private CATConfigEAppServer appServerConf    = null;

  private String servletName                   = null;
  private StringBuffer msgResults              = null; 
  private static CATTrace _trace               = CATTrace.getTrace("CATWorkplaceServices");
  private CATSetting settings                  = null;
  private static String SettingsName           = "PortalConfig";

  String rootWS                                = null;
  String rootURL                               = null;
  String TempRepPath                           = "C:\\tmp";
  String suffixeApp                            = ".XMLeApp";
  String suffixeWkp                            = ".XMLWkp";
  String suffixeWkpLayout                      = ".XMLWkpLayout";
  String currentAWP                            = null;
  String genPortletClass                       = 
    "com.lanvebex.catjdialogwps.catjportletres.CATGenerativePortlet";

  /**
    * The constructor.
    */
  public CATWorkplaceServices() {
     // Nothing to do
  }

  /**
    * Initialization method of the services hosted by this class.
    * @param theSession the session established in this servlet.
    * @param theServletName the current servlet name.
    * @param theConfig the configuration mode:
    *        - <b>0</b> for a complete initialization (i.e. rereading settings and dictionnaries).
    *        - any other value rereads the dictionnaries without rereading the settings.
    * @see com.lanvebex.catjsystem.CATSession
    */
  public void initConfig(CATSession theSession,String theServletName,int theConfig) {

    //- Recopie de la reference locale sur la session
    curSession     = theSession;
    servletName    = theServletName;
    // The session must not be null here, because its environment is read at once.
    CATEnvironment theEnv   = curSession.getEnv();

    //- Flush eventuel des messages memorises
    if (msgResults != null) msgResults = null;

    //- Remise a zero et reinitialisation de la config d'acces au serveur des apps
    if (theConfig == 0 || appServerConf == null)
      appServerConf = new CATConfigEAppServer(theSession, theServletName);

    // Only mode 0 reads the settings. In any other mode the server configuration already in
    // memory is kept, and defaults are used only when none exists yet.
    if (theConfig == 0 ) {
      try {
        
        //- Creationversion persistance du fichier de config
        if (settings == null) settings = new CATSetting(theEnv,true);

        //- Recuperation eventuelle des parametres de la configuration
        appServerConf.Server     = settings.getString(SettingsName,"AppHostName",appServerConf.Server);        
        appServerConf.Port         = settings.getInt(SettingsName,"AppPort",appServerConf.Port);        
        appServerConf.URLRoot    = settings.getString(SettingsName,"AppURLRoot",appServerConf.URLRoot);
        TempRepPath               = settings.getString(SettingsName,"OutputResult",TempRepPath);
        
      } catch (CATSystemException e) {
         // If reading the settings fails, the stack trace is printed and initialization goes on
         // with the values already set.
         e.printStackTrace();
      }  
    }
    
    //- Recuperation de la racine du chemin courant du RTV
    rootWS                  = theEnv.getValue("CATInstallPath",null);

    //- Ouverture du fichier catalogue de messages pour les NLS
    String lang = getCurrentLanguage();
    CATMessageCatalog mdoc = new CATMessageCatalog(theEnv, lang);
          
    //- Lecture du Dictionnaire des applications
    readDictionnary(mdoc);

    //- Lecture des fichiers de workplaces
    buildWorkplaces(mdoc);
    
  }

  /**
    * Returns the list of all workplace profiles.
    * @return the list of all workplace profiles defined on this computer.
    * @see com.lanvebex.catjdialog.catjdgworkplace.CATWorkplaceProfile
    */
  public CATWorkplaceProfile[] getWorkplaceProfile(){
    return WP_Profiles;
  }
  
  /**
    * Returns a workplace via its id.
    * @param theId the searched workplace id.
    * @see com.lanvebex.catjdialog.catjdgworkplace.CATWorkplaceProfile
    */
  public CATWorkplaceProfile getWorkplaceProfile(String theId){
    CATWorkplaceProfile wkPs[] = getWorkplaceProfile();
    if (wkPs == null) return null;

    int j    = wkPs.length;
    int p    = -1;
    // A match is on the id at position 0 and is case-sensitive. The first match wins.
    for (int i=0;i<j;i++) if (wkPs[i].getId(0).compareTo(theId) == 0) {p=i;break;}
    if (p == -1) return null;
    
    return WP_Profiles[p];
  } 

  /**
    * Returns the applications dictionary.
    * @return the list of aplications defined in the RTV.
    * @see com.lanvebex.catjdialog.catjdgworkplace.CATAppProfile
    */
  public CATAppProfile[] geteApps(){
    return cmdDICO;
  }
  
  /**
    * Returns the current main workplace.
    * @return the id of the current main workplace.
    * @see com.lanvebex.catjdialog.catjdgworkplace.CATWorkplaceProfile
    */
  public String getCurrentWorkplace(){
    return currentAWP;
  }
  
  /**
    * Reads eapplication files of current RTV w/ the applications names.
    * The applications names are provided in the NLS XML catalog.
    * <p>Informations on applications are stored in APP XML files (.XMLeApp suffix)
    * @param theCat the NLS catalog.
    */
  private void readDictionnary(CATMessageCatalog theCat){
    //- Recherche des fichiers de description des apps
    String DirLoc = new StringBuffer().append(File.separator).append("resources").append(File.separator).append("eapplications").toString();

    File[]  fApps  = CATUtilities.searchFiles(rootWS,DirLoc,"XMLeApp");
    if (fApps == null) {
       PWAR("No available eapplication in the runtimeview");
       return;
    }

    CATAppProfile[] tmp      = new CATAppProfile[nbMaxCmds];
    int tmpIndex             = 0;
    int j                    = fApps.length;
    File file                = null;
    for (int i=0;i<j;i++) {
      //- Ouverture des fichiers de description des apps
      //- La lecture se fait de la fin jusqu'au debut de la liste 
      //-  des fichiers.
      file       = fApps[j-i-1];
      CATXMLNode root          = CATXMLNode.createNode(file);
      Enumeration de           = null;
      CATXMLNode root2         = null;
      tmp[tmpIndex]            = new CATAppProfile();

      //- Recuperation du nom du fichier sans son extension (ex: PartDesign)
      String fileName          = file.getName();
      int sep                  = fileName.indexOf(".");
      if (sep != -1) fileName  = fileName.substring(0,sep);
      // The id is the file name up to its first dot, with slashes, ampersands and spaces turned
      // into underscores. For example, "Part Design.XMLeApp" becomes "Part_Design".
      String Nlsfile           = formatForId(fileName);
      tmp[tmpIndex].Id         = Nlsfile;

      //- Parcourir le fichier XML et renseigner les donnees
      boolean flagData         = false;
      String theTag            = null;
      String theValue          = null;
      if (root != null) {
        root2                  = root.getFirstChild();
        // Only the children of the first child of the document root are scanned. Tags that are not
        // listed below are ignored, but they still count as data for flagData.
        de                     = root2.getChildren();
        for (;de.hasMoreElements(); ) {
          root             = (CATXMLNode) de.nextElement();
          theTag               = root.getTag();
          theValue             = root.getContent();

          if (theTag.compareTo("document") == 0) {
            tmp[tmpIndex].Document = theValue;
          } else if (theTag.compareTo("server") == 0) {
            tmp[tmpIndex].Server = theValue;
          } else if (theTag.compareTo("port") == 0) {
            tmp[tmpIndex].Port = theValue;
          } else if (theTag.compareTo("urlroot") == 0) {
            tmp[tmpIndex].URLRoot = theValue;
          } else if (theTag.compareTo("command") == 0) {
            tmp[tmpIndex].Command = theValue;
          } else if (theTag.compareTo("module") == 0) {
            tmp[tmpIndex].Module = theValue;
          } else if (theTag.compareTo("icon_n") == 0) {
            tmp[tmpIndex].IconN = theValue;
          } else if (theTag.compareTo("native") == 0) {
            tmp[tmpIndex].Native = theValue;
          } else if (theTag.compareTo("iframe_width") == 0) {
            tmp[tmpIndex].IframeWidth = theValue;
          } else if (theTag.compareTo("iframe_height") == 0) {
            tmp[tmpIndex].IframeHeight = theValue;
          }

          if (!flagData) flagData = true;
        }//--- Fin du for identifiant des donnees

        // Server, port and URL root from the server configuration always replace any server, port
        // or urlroot tags read from the file.
        if (appServerConf != null) {
           tmp[tmpIndex].Server     = appServerConf.Server;           
           // A port of 0 means no port was configured, and it is stored as an empty string rather
           // than "0".
           if (appServerConf.Port == 0) 
             tmp[tmpIndex].Port     = "";           
           else 
             tmp[tmpIndex].Port     = String.valueOf(appServerConf.Port);           

           tmp[tmpIndex].URLRoot          = appServerConf.URLRoot;
        }
      
        String txtTitle                   = getNLS(theCat,fileName,"Title");
        if (txtTitle != null)
          tmp[tmpIndex].Title             = txtTitle;
        else {
          // With no NLS title, the id followed by "_no_NLS" is used so the application still has a
          // visible name.
          tmp[tmpIndex].Title          = new StringBuffer().append(tmp[tmpIndex].Id).append("_no_NLS").toString();
          PWAR(new StringBuffer().append("No NLS name for eapplication:").append(tmp[tmpIndex].Id).append(", this name will be replaced by: ").append(tmp[tmpIndex].Title).toString());
        }
        String txtSH                      = getNLS(theCat,fileName,"ShortHelp");
        if (txtSH != null) tmp[tmpIndex].ShortHelp = txtSH;
        String txtLH                      = getNLS(theCat,fileName,"LongHelp");
        if (txtLH != null) tmp[tmpIndex].LongHelp = txtLH;

        // A file whose root element has no children leaves flagData false, so its profile slot is
        // reused by the next file and the application is dropped.
        if (flagData) tmpIndex++;
        // The cap is checked only after a profile has been kept, so at most nbMaxCmds (300)
        // applications are read. The files still unread are skipped, and the applications
        // already read are copied below.
        if (tmpIndex == nbMaxCmds) {
          PERR(new StringBuffer().append("Too many eapplications (max=").append(String.valueOf(nbMaxCmds)).append(")").toString());
          break;
        }
      }//--- Fin si root != null
    }//--- Fin de la liste des fichiers XML d'applications

    //- Creation de la liste d'applications si necessaire
    if (tmpIndex != 0) {
      cmdDICO  = new CATAppProfile[tmpIndex];
      for (j=0;j<tmpIndex;j++) {
        cmdDICO[j]  = tmp[j];
      }
    }
  }

  /**
    * Reads Workplace files of current RTV w/ the workplaces names.
    * The workplaces names are provided in the NLS XML catalog.
    * <p>Informations on workplaces are stored in XML files (.XMLWkpLayout suffix)
    * @param theCat the NLS catalog.
    */
  private void buildWorkplaces(CATMessageCatalog theCat){

    //- Lecture repertoire contenant les fichiers WKP et Wkp Layout
    String DirLoc = new StringBuffer().append(File.separator).append("resources").append(File.separator).append("workplaces").toString();

    File[]  fWkps  = CATUtilities.searchFiles(rootWS,DirLoc,"XMLWkpLayout");
    if (fWkps == null) {
       PWAR("No available workplace in the runtimeview");
       return;
    }

    CATWorkplaceProfile[] tmp = new CATWorkplaceProfile[nbMaxWkps];
    int tmpIndex              = 0;
    int j                     = fWkps.length;
    // The files are sorted before the reverse walk below, so workplaces are built in the reverse
    // of CATJComparator's order.
    CATSortServices.sort(fWkps,new CATJComparator(),false);

    File file                 = null;
    for (int i=0;i<j;i++) {
      //- Parcourir les fichiers de description des Workplace
      //- La lecture se fait de la fin jusqu'au debut de la liste
      //-   triee des fichiers.
      file                 = fWkps[j-i-1];

      // The cap is tested before a file is parsed, so at most nbMaxWkps (200) workplaces are kept
      // and the remaining files are ignored.
      if (tmpIndex == nbMaxWkps) {
         PERR("Too many workplaces");
         break;
      }

      //-Recuperation du nom du fichier sans son extension (ex: PartWBench)
      String fileName          = file.getName();
      int sep                  = fileName.indexOf(".");
      if (sep != -1) fileName  = fileName.substring(0,sep);

      CATXMLNode root          = CATXMLNode.createNode(file);
      Enumeration de           = null;
      CATXMLNode child          = null;

      //- Aller chercher les differentes informations
      if (root != null) {
        //-Recuperation du tag conteneur de data
        CATXMLNode pageGroup   = getFirstChildWithTag(root,"Pagegroup");
        // A file without a Pagegroup child is skipped without taking a slot, so the profile array
        // has no gaps.
        if (pageGroup == null) {
          PERR("bad file format");
          continue;
        }
    
        //- Creation d'un workplace
        tmp[tmpIndex]         = new CATWorkplaceProfile();
    
        //-Parcours des infos sur les pages du workplace
        de                     = pageGroup.getChildren();
        for (;de.hasMoreElements(); ){
          child               = (CATXMLNode) de.nextElement();
          if ((child.getTag()).compareTo("Pageinst") != 0) continue;
    
          String pageId        = null;
          String pageName      = null;
          pageId               = child.getAttr("Name",null);
          // Page names are looked up in the NLS sub-catalog named after the layout file, under the
          // key "Page.<pageId>". An empty string counts as missing.
          String Nlsfile       = fileName; //- Nom du fichier contenant les NLS
          String txt           = getNLS(theCat,Nlsfile,
                                         new StringBuffer().append("Page.").append(pageId).toString());
          if (txt != null && txt.length() != 0)
            pageName     = txt;
          else {
            pageName     = new StringBuffer().append(pageId).append("_no_NLS").toString();
            PWAR(new StringBuffer().append("No NLS name for page:").append(pageId).append(", this name will be replace by: ").append(pageName).toString());
          }
          
          //- Creer un concretepage
          tmp[tmpIndex].createNewPage(pageId,pageName);
        }// - Fin du for Pageinst
    
        
        String nlsFile         = null;
        String wkpTitle        = null;
        String nlsId           = null;
  
        //- Creer le workplace puis renseigner les differentes infos
        nlsFile                = fileName;

        nlsId                  = "Title";
        wkpTitle               = getNLS(theCat,nlsFile,nlsId);
        // "Workplace" is still accepted as an NLS key when "Title" is missing, but a warning is
        // logged.
        if (wkpTitle == null) {
           nlsId                  = "Workplace";
           wkpTitle               = getNLS(theCat,nlsFile,nlsId);
           if (wkpTitle != null)
             PWAR(new StringBuffer().append("Deprecated argument in NLS file: use 'Title' attribute instead of 'Workplace' for workplace: ").append(nlsFile).toString());
          
        }
        // The id is set to the file name only when a title was found. A workplace without a title
        // keeps whatever id CATWorkplaceProfile gives it by default.
        if (wkpTitle != null) {
          tmp[tmpIndex].setName(wkpTitle);
          // This value of nlsId is overwritten before it is read again.
          nlsId            = formatForId(wkpTitle);
          tmp[tmpIndex].setId(nlsFile);
        }
  
        nlsId                  = "LongHelp";
        String longHelp        = getNLS(theCat,nlsFile,nlsId);
        if (longHelp != null) tmp[tmpIndex].setLongHelp(longHelp);

        //- Ajout des pages avec leurs layouts
        String pageName        = null;
        String pageType        = null; // Type de page: Desktop, Composite, Grid,... 
        String pageEditor      = null;
        String theTag          = null;
        Enumeration pages      = null;
        if ((pages = getChildrenWithTag(root,"Page")) != null){
          for (;pages.hasMoreElements(); ){
            child                 = (CATXMLNode) pages.nextElement();
            pageName             = child.getAttr("Name",null);
            pageType             = child.getAttr("Type",null);
            pageEditor           = child.getAttr("Editor",null);

            //- Cas de l'editeur associe a la page
            if (pageEditor != null) {
               CATPageProfile cp = tmp[tmpIndex].getPage(pageName);
               if (cp != null) cp.setEditor(pageEditor);
            }
    

            //- Parcours des descriptions d'apps associees aux pages
            int scrollY        = 0;
            Enumeration e      = null;
            for (e=child.getChildren();e.hasMoreElements(); ){
              CATXMLNode app   = (CATXMLNode) e.nextElement();

              theTag           = app.getTag();
              if (theTag.compareTo("App") == 0 ||
                  theTag.compareTo("GC") == 0) {
    
                // The layout slots are X, Y, W, H and two more values that stay 0. Width and
                // height default to 1, and only the first four slots are read from attributes.
                int GC[]         = new int[6];
                int pMax         = GC.length;
                for (int slot=0;slot<pMax;slot++) GC[slot] = 0;
                //- Largeur et hauteur par defaut
                GC[2]            = 1;
                GC[3]            = 1;
                pMax             = 4;
                String txtUBI[]  = new String[]{"X","Y","W","H"};  // Cles des coordonnees de l'app
                String txt       = null;
    
                //- Parcours des coordonnees de l'app
                //-       Si aucune coordonnee n'est donnee, l'app est
                //-         placee automatiquement sur la ligne suivante
                boolean isValid = false;
                for (int z=0;z<pMax;z++) {
                  //- Recuperation de la coord
                  txt          = app.getAttr(txtUBI[z],null);
                  if (txt != null) {
                    // A non-numeric coordinate throws NumberFormatException, and nothing in this
                    // method catches it.
                    GC[z]      = Integer.parseInt(txt);
                    // One given coordinate is enough to turn off auto-placement for the element.
                    // For example, giving only X="2" places the element at (2,0) with a 1x1 size.
                    isValid    = true;
                  }
                }
                if (!isValid) {
                  //- Incrementation de la ligne pour positionnement auto de la portlet
                  GC[1]          = scrollY;
                  scrollY++;
                }
    
                String appId   = app.getAttr("Name",null);
    
                //- Creer et positionner l'applicatoin sur le layout de la page
                tmp[tmpIndex].addAppInstance(pageName,appId,
                                                new GC(GC[0],GC[1],GC[2],GC[3],GC[4],GC[5]));
              }
            
              //- MAJ du champ Type de la page au cas par cas
              if (pageType != null) {
                // The page type is applied once for every child of the page, whatever its tag. A
                // page with no children never gets its type set.
                CATPageProfile cp = tmp[tmpIndex].getPage(pageName);
                if (cp != null) cp.setType(pageType);
              }
            }// - Fin du for instance App sur la page 
          }// - Fin du for page
        } // si les pages sont bien specifiees
        // The slot is kept even when the workplace has no title and no pages.
        tmpIndex++;
      }// - Fin si root non nul
    }// - Fin du for file

    //- Creation de la liste de WP si necessaire
    if (tmpIndex != 0) {
      // The array is sized exactly to the profiles that were kept. When none were kept,
      // WP_Profiles keeps its previous value, which may be null.
      WP_Profiles  = new CATWorkplaceProfile[tmpIndex];
      for (j=0;j<tmpIndex;j++) {
        WP_Profiles[j]   = tmp[j];
      }
    }

  }

  /**
    * Returns the instances of a given page.
    * <p>Instances whose application is not defined in the applications
    * dictionary are removed from the list.
    * @param theEntry the page profile.
    * @param cat the category flag passed to the page profile.
    * @return the filtered instances list.
    * @see com.lanvebex.catjdialog.catjdgworkplace.CATAppInstanceProfile
    */
  public CATAppInstanceProfile[] getAppInstances(CATPageProfile theEntry, int cat){
    if(theEntry == null) return null;
    
    CATAppInstanceProfile instances[] = theEntry.getAppInstanceList(cat,this);
    if (instances == null) return null;

    //- Verification pour les apps instanciees sur des pages que ces
    //-  applications sont bien defines dans le dictionnaire d'apps
    int j        = instances.length;
    int missI    = 0;
    for (int i=0;i<j;i++) {
      // Instances whose RefAppId is not in the dictionary are set to null in the array returned by
      // the page profile, and then compacted out below.
      if (getAppFromId(instances[i].RefAppId) == null) {
        PWAR(new StringBuffer().append("Application \"").append(instances[i].RefAppId).append("\" has no reference in the ap dictionary").toString());
        instances[i]  = null;
        missI++;
      }
    }// Fin du for balayage liste App instances

    //- Calcul de la nouvelle liste
    CATAppInstanceProfile result[] = null;
    if (missI == 0) result  = instances;
    else {
      // If every instance was dropped, null is returned rather than an empty array.
      if (j-missI == 0) return null;
      result     = new CATAppInstanceProfile[j-missI];
      int resultIndex                  = 0;
      for (int i=0;i<j;i++) {
        if (instances[i] != null) { 
          result[resultIndex]  = instances[i];
          resultIndex++;
        }
      }
    }

    return result;
  }

  /**
    * Returns the applications instantiated in the pages of the given workplaces.
    * <p>Each application is returned once; applications missing from the
    * dictionary are left out.
    * @param theArr an input array of workplaces; null gives a null result.
    * @param cat the filter on the workplaces:
    * <ul>
    * <li><b>0</b> for all the given workplaces,
    * <li><b>1</b> for the shown workplaces only.
    * </ul>
    * @return the list of filtered applications.
    * @see com.lanvebex.catjdialog.catjdgworkplace.CATWorkplaceProfile
    * @see com.lanvebex.catjdialog.catjdgworkplace.CATAppProfile
    */
  public CATAppProfile[] getAppList(CATWorkplaceProfile[] theArr,int cat){

    if (theArr == null) return null;
    
    String tmpApps[]        = new String[nbMaxInstCmds];  // Tableau temporaire de constantes representant les applications instanciees
    int tmpIndex            = 0;
    String pageApps[]             = null;

    //- Parcours des workplaces du RTV actif
    int workspaces          = theArr.length;
    for (int i=0;i<workspaces;i++) {
      
      // A cat value other than 0 or 1 selects no workplaces, and the method then returns null.
      if(cat == 0 || (cat==1 && theArr[i].ShowFlg == true)){
        CATPageProfile[] catPages = theArr[i].getPages();
        if(catPages == null) continue;

        //-  parcours des pages du Wkp courant
        for(int p=0; p< catPages.length;p++ ){
          if(null ==  (pageApps = catPages[p].getAppList())) continue;

          //- balayage des applications de la page
          int n = pageApps.length;
          for(int j=0;j<n;j++){
            // More than nbMaxInstCmds (600) entries, counted before duplicates are removed, make
            // the whole method return null.
            if (tmpIndex == nbMaxInstCmds) {
               PERR("Too many commands are implemented!!!");
               return null;
            }

            //- Insertion de l'app au tableau d'apps
            tmpApps[tmpIndex] = pageApps[j];
            tmpIndex++;
          }//-- Fin du for balayage des apps de la page
        }
      }//--- Fin du if recuperation des infos sur le RTV

    }// Fin du for balayage des Workspace

    if (tmpIndex == 0) return null;

    //- Suppression des doublons dans le le dictionnaire d'applis concretes instanciees sur les pages
    int j             = 0;
    int count      = 0;
    // Duplicates are removed in place and the order of first appearance is kept. For example,
    // [A,B,A,C] becomes [A,B,C] in the first three slots, and count ends at 3.
    for (int i=0;i<tmpIndex;i++) {
      String dtype      = tmpApps[i];
      boolean blocked   = false;
      for (j=0;j<count;j++) {
        if (tmpApps[j].compareTo(dtype) == 0) {
          blocked   =  true;
          break;
        }
      }// Fin du for blocage entree redondante

      if (!blocked) {
        tmpApps[count]  = tmpApps[i];
        count++;
      }
    }// Fin du for Suppression des doublons

    //- Recuperation de la liste d'applications du RTV
    int nbApps           = count;
    CATAppProfile apps[] = new CATAppProfile[nbApps];
    count             = 0;
    for (int i=0;i<nbApps;i++) {
      // Unknown ids are skipped, so the result can be shorter than the number of distinct ids. It
      // is trimmed below to the exact size.
      if (getAppFromId(tmpApps[i]) != null) {
        apps[count]   = getAppFromId(tmpApps[i]);
        count++;
      }
    }//--- Fin du for recuperation de la liste d'app du RTV
    
    //- Recopie de la liste finale par un tableau de taille juste
    if (count != nbApps) {
      CATAppProfile trimmed[]  = new CATAppProfile[count];
      for (int i=0;i<count;i++) trimmed[i]  = apps[i];
      apps                   = trimmed;
    }
    
    return apps;
  }
  
  /**
    * Returns the application profile via its identifier.
    * @param theId the searched app id.
    * @return the application profile.
    * @see com.lanvebex.catjdialog.catjdgworkplace.CATAppProfile
    */
  public CATAppProfile getAppFromId(String theId){
    // A null id and a dictionary that was never built both log the same error and give null.
    if (theId == null || cmdDICO == null) {
       PERR("Wrong application string");
       return null;
    }
    
    int j    = cmdDICO.length;
    // The lookup is a linear, case-sensitive scan that returns the first profile with an equal id.
    for (int i=0;i<j;i++) if (theId.compareTo(cmdDICO[i].Id) == 0) return cmdDICO[i];
    PERR(new StringBuffer().append("Application \"").append(theId).append("\" not found in the app repository!!!").toString());

    return null;
  }

  /**
    * Adapts the size of a portlet to the layout of the page referencing this portlet.
    * <p> if the page has one portlet column => the width of the portlets will be 100%.
    * <p> if the page has more than one portlet column => the width attributes of the
    * referenced applications are collected row by row.
    * @param theGS the layout of a page.
    * @see com.lanvebex.catjdialog.CATGrid
    */
  public void adaptPortletWidth(CATGrid theGS){
    
    if (theGS == null) return;

    int xMin    = theGS.getFirstColumn();
    int xMax    = theGS.getLastColumn();
    int yMin    = theGS.getFirstRow();
    int yMax    = theGS.getLastRow();
    //- Attention a la conversion des coordonnees
    //-  du tableau en largeur et hauteur
    int xMax2    = (xMax-xMin) +1;
    String str[] = new String[xMax2];
    CATAppInstanceProfile instance = null;

    //- Partie commune Iframe --> 100%
    if (xMax2 == 1) {
      for (int iy=yMin;iy<yMax+1;iy++) { 
         // With a single column, the first column index is used as the x coordinate, and every
         // row from first to last must hold a component.
         instance   = (CATAppInstanceProfile) theGS.getComponent(xMin,iy);
         instance.WidthPercent  = "100";
      }
    } else {
      int curStrIndex      = 0;
      for (int iy=yMin;iy<yMax+1;iy++) {
        curStrIndex         = 0;
        for (int ix=xMin;ix<xMax+1;ix++) {

          instance   = (CATAppInstanceProfile) theGS.getComponent(ix,iy);
          if (instance != null) {
            // The IframeWidth of each non-empty cell is collected row by row, and the index is
            // reset at the start of every row.
            str[curStrIndex]     = getAppFromId(instance.RefAppId).IframeWidth;
            curStrIndex++;
          }
        }
      }
    }
  }
  
  /**
    * Flushes the content of the stack of messages.
    */
  public void flushOutput(){
    if (msgResults != null) msgResults = null;
  }

  /**
    * A debugging method that dumps all the current configuration
    * when the trace is activated.
    *  @see com.lanvebex.catjdialog.catjdgworkplace.CATWorkplaceProfile
    *  @see com.lanvebex.catjdialog.catjdgworkplace.CATAppProfile
    */
  public void Dump(){


    if (!_trace.isActivated()) return;

    int p 	= 0;

    POUT("========== Beginning of dump ================");
    POUT("- App Repository -------------------------------");
    if (cmdDICO == null) 
      POUT("No app repository!!!");
    else {
      p = cmdDICO.length;
      POUT(new StringBuffer().append("Number of apps: ").append(p).toString());
      for (int i=0;i<p;i++) POUT(new StringBuffer().append("--- app #").append(String.valueOf(i)).append("=").append(cmdDICO[i].Id).toString());
    }

    POUT("- Workplace Dump -------------------------------");
    if (WP_Profiles == null) 
      POUT("No workplace");
    else {
      p = WP_Profiles.length;
      POUT(new StringBuffer().append("Number of WP: ").append(String.valueOf(p)).toString());
      for (int i=0;i<p;i++) { 
        POUT(new StringBuffer().append("--- WP #").append(String.valueOf(i)).append(":").toString());
        // The workplace profile writes its dump into the same message buffer that POUT fills.
        WP_Profiles[i].Dump(msgResults);
      }
    }
    POUT("- Concrete Application List -------------------------------");
    // This call also writes warnings and errors into the message buffer.
    CATAppProfile aps[]  = getAppList(WP_Profiles,0);
    if (aps == null) 
    PERR("No concrete application!!!");
    else {
      p                        = aps.length;
      for (int i=0;i<p;i++) {
        POUT(new StringBuffer().append("Id App# ").append(aps[i].Id).toString());
      }
    }
    POUT("============== End of dump ==================");
  }

  /**
    * Returns the profile of a given eapplication.
    * @param theIdx link to the position of the application in the private
    * dictionary.
    * @return the application profile.
    */
  public CATAppProfile getApplicationProfile(int theIdx){
    // A negative index is not checked here.
    if (cmdDICO != null && theIdx < cmdDICO.length)
       return cmdDICO[theIdx];
    else
       return null;
  }

  /**
    * Returns the path of the loaded RTV.
    */
  public String getRTVPath(){
    return rootWS;
  }
  
  /** 
    * Returns the name used for the settings file.
    */
  public static String getSettingsName(){
    return SettingsName;
  }

  /** 
    * Returns the InfoApp Server profile.
    */
  public CATConfigEAppServer geteAppServerProfile(){
    return appServerConf;
  }

  /** 
    * Returns the current language of the session.
    * @return the current language.
    */
  public String getCurrentLanguage(){
    if (curSession == null) return null;
    return curSession.getLocale();
  }
  
  
  /**
    * Returns the path of the 'Save' path.
    * <p>The 'Save' feature of the workplace save the workplace layout
    * into an XML file.
    * @return the path of the temporary file repository.
    */
  public String getTempRepPath(){
    return TempRepPath;
  }

  /** 
    * Updates the app server configuration profile.
    * <p>The server config profile and the repository path are the information passed
    * by the configuration servlet.
    * <p>This server configuration is saved in the Setting Repository matching the
    * SettingsName field.
    * @param theConf the server config profile provided by the configuration servlet.
    * @param repPath the repository path provided by the configuration servlet.
    * @return the info on the operation:
    * <ul>
    * <li><b>1</b> if no configuration was given or no session is available.
    * <li><b>0</b> otherwise.
    * </ul>
    */
  public int updateAppConfig(CATConfigEAppServer theConf, String repPath){

    if (theConf == null) return 1;

    //- Creationversion persistance du fichier de config
    if (settings == null) {
      // Without an open settings repository or a session to create one from, nothing is saved and
      // the in-memory configuration is not updated.
      if (curSession == null) return 1;

      CATEnvironment theEnv   = curSession.getEnv();
      settings = new CATSetting(theEnv,true);
      
    }

    //- Remplacement dans les settings des valeurs de configuration
    try {
      settings.setString(SettingsName,"AppHostName",theConf.Server,0);        
      settings.setInt(SettingsName,"AppPort",theConf.Port,0);        
      settings.setString(SettingsName,"AppURLRoot",theConf.URLRoot,0);
      if (repPath != null) settings.setString(SettingsName,"OutputResult",repPath,0);
      // The values are saved to the PortalConfig repository. A failure is only printed, and the
      // in-memory update below still happens.
      settings.saveRepo(SettingsName);

    } catch (CATSystemException e) {
      e.printStackTrace();
    }  
    
    //- Recopie de la nouvelle configuration dans la config en memoire
    appServerConf               = theConf;
    if (repPath != null) TempRepPath         = repPath;

    //- Mise a jour de la configuration en memoire
    if (cmdDICO != null) {
      int j         = cmdDICO.length;
      for (int i=0;i<j;i++) {
        cmdDICO[i].Server          = appServerConf.Server;           

        if (appServerConf.Port == 0) 
          cmdDICO[i].Port     = "";           
        else 
          cmdDICO[i].Port     = String.valueOf(appServerConf.Port);           

        cmdDICO[i].URLRoot            = appServerConf.URLRoot;
      }
    }
    
    return 0;
  }

  /**
    * Returns the name of the generative portlet.
    */
  public String getGenerativePortletClass(){
    return genPortletClass;
  }

  /**
    *  Returns the portlet size of an application.
    */
  public CATSize getSize(Object theObj){

    // A missing object or application yields a 0x0 size instead of an exception.
    if (theObj == null){
       PERR("CATWorkplaceServices.getSize(NULL)!");
       return new CATSize(0,0);
    } 

    // The argument must be a CATAppInstanceProfile, or the cast throws ClassCastException.
    CATAppInstanceProfile aProf = (CATAppInstanceProfile)theObj;
    CATAppProfile refApp         = getAppFromId(aProf.RefAppId);

    if (refApp == null){
      PERR(new StringBuffer().append("CATWorkplaceServices.getSize(").append(aProf.RefAppId).append(") --> application profile not found!").toString());
      return new CATSize(0,0);
    }

    // The iframe width and height are strings taken from the application file. A missing or
    // non-numeric value yields a 0x0 size.
    try {
      return new CATSize(Integer.parseInt(refApp.IframeWidth),
                          Integer.parseInt(refApp.IframeHeight));
    } catch (NumberFormatException e) {
      PERR(new StringBuffer().append("CATWorkplaceServices.getSize(").append(aProf.RefAppId).append(") --> iframe size is not a number!").toString());
      return new CATSize(0,0);
    }

  }


  /**
    * Creates a directory.
    * <p>This method is used to write files in a repository, in consequence 
    * we do no test if it is possible to write in the existing directory.
    * @param theDir the directory to be created.
    * @return the info on the creation of the directory:
    * - <b>0</b> if everything went right.
    * - <b>1</b> if there were problems.
    */
  public int createDirectory(String theDir){

    File tarRep     = new File(theDir);
    
    // mkdirs also creates any missing parent directories. The only failure it reports is a false
    // return value.
    if (!tarRep.exists()){
       try {
          boolean created    = tarRep.mkdirs();
          if (created)
             return 0;
          else {
            PERR(new StringBuffer().append("Could not create directory \"").append(theDir).append("\".").toString());
            return 1;
          }
       } catch (Exception e) {
          PERR(new StringBuffer().append("Exception raised while trying to create directory \"").append(theDir).append("\"").toString());
          return 1;
       }
    }
    
    // If the path already exists as a directory, 0 is returned. Whether it can be written to is
    // not checked.
    if (!tarRep.isDirectory()){
      PERR(new StringBuffer().append("Path \"").append(theDir).append("\" already exists and is a file.").toString());
      return 1;
    }

    return 0;

  }

  /** 
    * Returns the selected NLS name.
    * @param theCatalog the target catalog.
    * @param theNLSFile the target sub-catalog in this main catalog.
    * @param theLabel the targeted NLS label.
    * @return the NLS name for the targeted NLS label in this catalog.
    */
  public String getNLS(CATMessageCatalog theCatalog, String theNLSFile, String theLabel){
    return theCatalog.get(theNLSFile,theLabel);
  }

  /**
    * Replaces slashes, ampersands and spaces in a string by underscores.
    * @param theStr the target string.
    * @return the modified string.
    */
  public String formatForId(String theStr){
    // The replacement is done one character at a time. For example, "A/B & C" becomes "A_B___C".
    theStr   = theStr.replace('/','_');
    theStr   = theStr.replace('&','_');
    theStr   = theStr.replace(' ','_');
    return theStr; 
  }

  /**
    * Returns a node, child of a node.
    * <p>In case of more than one entry the first occurence of the child node in the children list
    * of the given node is returned.
    * @param theNode the target node.
    * @param theTag the tag/name of the target child.
    * @return the first matching child (if existing).
    */
  public CATXMLNode getFirstChildWithTag(CATXMLNode theNode, String theTag){
     Enumeration de    = theNode.getChildren();
     // Only the direct children of the node are searched, not deeper levels.
     if (de == null) return null;

     CATXMLNode child   = null;
     for (;de.hasMoreElements(); ) {
        child  = (CATXMLNode) de.nextElement();
        if (child.tagIs(theTag)) return child;
     }
     return null;
  }

  /**
    * Returns an enumerator of the children of a node.
    * <p>This method browses the children list of the node and collects
    * the children having the wanted tag.
    * @param theNode the target node.
    * @param theTag the tag name of the wanted children.
    * @return the list of children.
    */
  public Enumeration getChildrenWithTag(CATXMLNode theNode, String theTag){
    Enumeration children   = theNode.getChildren();
    Vector matches         = new Vector();

    if (children != null){
      CATXMLNode achild   = null;
      for (;children.hasMoreElements();) {
        achild     = (CATXMLNode) children.nextElement();
        if (achild.tagIs(theTag))
           matches.addElement(achild);
      }
    }
    // The result is never null. When nothing matches, the enumeration is empty.
    return matches.elements();
  }

  /**
    * Returns the RTV file matching the given search arguments.
    * @param theRTV the RTV path.
    * @param theDir a subdirectory in the RTV, ex:"\resources\graphic".
    * @param theSuffix the file extension searched, ex:".txt".
    */
  public File getFile(String theRTV,String theDir,String theSuffix){
    File files[]  = CATUtilities.searchFiles(theRTV,theDir,theSuffix);
    
    // Only a single match is accepted. Both no match and more than one match give null together
    // with a warning.
    if (files == null || files.length == 0) {
       PWAR(new StringBuffer().append("No file in: ").append(theRTV).append("=> ").append(theDir).append(theSuffix).toString());
       return null;
    }

    if (files.length > 1) {
       PWAR(new StringBuffer().append("More than one file occurrence in: ").append(theRTV).append("=> ").append(theDir).append(theSuffix).toString());
       return null;
    }

    return files[0];
  }
  
  /**
    * Writes on a stack of messages.
    * @param theMsg the string to be written.
    */
  public void POUT(String theMsg){
    // The buffer is created when the first message arrives. Flushing sets it back to null, and
    // getResults then returns null until the next message.
    if (msgResults == null) {
      msgResults = new StringBuffer();
      msgResults.ensureCapacity(1000);
    }

    msgResults.append(theMsg).append("\n");
  }
  
  /** 
    * Writes a string message prefixed by "ERROR: ".
    */
  public void PERR(String theMsg){
    theMsg = new StringBuffer().append("ERROR: ").append(theMsg).toString();
    POUT(theMsg);
  }
  
  /** 
    * Writes a string message prefixed by "WARNING: ".
    */
  public void PWAR(String theMsg){
    theMsg = new StringBuffer().append("WARNING: ").append(theMsg).toString();
    POUT(theMsg);
  }
  
  /**
    * Returns all the messages written in the stack messages.
    */
  public StringBuffer getResults(){
    return msgResults;
  }
}
