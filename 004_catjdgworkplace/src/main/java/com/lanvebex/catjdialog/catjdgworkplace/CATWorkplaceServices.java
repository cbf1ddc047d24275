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
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class CATWorkplaceServices implements CATIDialogSizer
{
  private CATSession	curSession   = null;
  
  private CATWorkplaceProfile	WP_Profiles[] = null;
  private int				nbMaxWkps  = 200;

  
  private CATAppProfile cmdDICO[] = null;
  private int				nbMaxCmds  = 300;
  private int				nbMaxInstCmds  = 600;

  private CATConfigEAppServer appServerConf = null;
  private String servletName = null;
  private StringBuffer msgResults = null;
  
  private static CATTrace 	_trace = CATTrace.getTrace("CATWorkplaceServices");

  private CATSetting settings = null;
  private static String SettingsName = "PortalConfig";

  /** root path of the runtime view */
  String rootWS = null;

  String rootURL = null;

  String TempRepPath = "C:\\tmp";

  /** default extension of e-application file */
  String suffixeApp = ".XMLeApp";

  /** default extension of workplace file */
  String suffixeWkp = ".XMLWkp";

  /** default extension workplace layout file */
  String suffixeWkpLayout = ".XMLWkpLayout";

  /** ID of current workplace */
  String currentAWP = null;


  /** name of class of generative portlet */
  String genPortletClass = "com.lanvebex.catjdialogwps.catjportletres.CATGenerativePortlet";

  public void initConfig(CATSession s, String servletName, int use_my_settings)
  {

    curSession = s;
    this.servletName = servletName;
    
    CATEnvironment env = curSession.getEnv();
    
    if (msgResults != null)
    {
      msgResults = null;
    }

    appServerConf = new CATConfigEAppServer(s, servletName);

    if (use_my_settings == 0)
    {
      try
      {
        if (settings == null)
        {
          /** create the instance of CATSetting on first use */
          settings = new CATSetting(env, true);
        }
        
        appServerConf.Server = settings.getString(SettingsName, "AppHostName", appServerConf.Server);
        appServerConf.Port = settings.getInt(SettingsName, "AppPort", appServerConf.Port);
        appServerConf.URLRoot = settings.getString(SettingsName, "AppURLRoot", appServerConf.URLRoot);
        this.TempRepPath = settings.getString(SettingsName, "OutputResult", TempRepPath);
      }
      catch (CATSystemException e)
      {
        e.printStackTrace();
      }
    }

    /** the install path of the runtime view */
    this.rootWS = env.getValue("CATInstallPath", null);

    /** reading the dictionary of applications and workplaces in the runtime view */
    String currentLanguage = getCurrentLanguage();
    CATMessageCatalog cat = new CATMessageCatalog(env, currentLanguage);
    readDictionnary(cat);
    buildWorkplaces(cat);
  }

  /**
   * Gives the workplace profile array
   * 
   */
  public CATWorkplaceProfile[] getWorkplaceProfile()
  {
    return WP_Profiles;
  }

  /**
   * Gives the workplace profile of one workplace
   * 
   * @param Id
   *          the ID of the workplace (file name)
   */
  public CATWorkplaceProfile getWorkplaceProfile(String Id)
  {
    CATWorkplaceProfile V[] = getWorkplaceProfile();
    if (V == null)
      return null;

    /** search the workplace in the workplaces array */
    int	pos  = -1;
    int	n  = V.length;
    for (int i = 0; i < n; i++)
    {
      if (V[i].getId(0).compareTo(Id) == 0)
      {
        pos = i;
        break;
      }
    }
    if (pos == -1)
    {
      return null;
    }

    return WP_Profiles[pos];
  }

  /**
   * Gives the e-application Profile array.
   * 
   */
  public CATAppProfile[] geteApps()
  {
    return cmdDICO;
  }

  public String getCurrentWorkplace()
  {
    return currentAWP;
  }

  /**
   * Reads the e-application dictionary in the runtime view.
   */
  private void readDictionnary(CATMessageCatalog cat)
  {

    /** get list of e-application files in the runtime view */
    String dicoPath = File.separator + "resources" + File.separator + "eapplications";
    File[]	eAppList  = CATUtilities.searchFiles(rootWS, dicoPath, "XMLeApp");

    if (eAppList == null)
    {
      PWAR("No available eapplication in the runtimeview");
      return;
    }

    /** loop to read e-application files */
    CATAppProfile	V[]  = new CATAppProfile[nbMaxCmds];
    int nbApp = 0;
    int	n  = eAppList.length;

    CATXMLNode eApp = null;
    // Files are taken last to first, so eAppList[n-1] is read first; for n=3 the order is indices
    // 2, 1, 0.
    for (int i = 0; i < n; i++)
    {
      File file = eAppList[ (n - i - 1)];

      /** ========== Get XML element from eapplication file ========== */
      eApp = CATXMLNode.createNode(file);
      
      int existFlg = 0; // flag to check if any child exists.
      // A profile is allocated for every file, but the slot is reused by the next file unless
      // nbApp is advanced below, so a file whose body has no children leaves no entry.
      V[nbApp] = new CATAppProfile(); // create one element of e-application profile array.
      
      String Id = file.getName();
      int cur  = Id.indexOf(".");
      if (cur != -1)
      {
        Id = Id.substring(0, cur);
      }
      
      // The Id is the file name up to its first dot, with '/', '&' and ' ' turned into '_'; "my
      // app.v2.XMLeApp" gives "my_app".
      V[nbApp].Id = formatForId(Id);

      // When the file cannot be parsed the profile is left in V[nbApp] and overwritten by the next
      // file, so unreadable files are skipped without any message.
      if (eApp != null)
      {
        // Assumes the root has a first child that is a CATXmlDefaultNode; a root without children
        // fails on the getChildren call.
        CATXmlDefaultNode	bodyNode  = (CATXmlDefaultNode)eApp.getFirstChild();
        
        Enumeration childs = bodyNode.getChildren();
        while (childs.hasMoreElements())
        {
          CATXmlDefaultNode	child  = (CATXmlDefaultNode)childs.nextElement();
          String tagName   = child.getTag();
          String tagValue  = child.getContent();
          
          if (tagName.compareTo("document") == 0)
          {
            V[nbApp].Document = tagValue;
          }
          else if (tagName.compareTo("server") == 0)
          {
            V[nbApp].Server = tagValue;
          }
          else if (tagName.compareTo("port") == 0)
          {
            V[nbApp].Port = tagValue;
          }
          else if (tagName.compareTo("urlroot") == 0)
          {
            V[nbApp].URLRoot = tagValue;
          }
          else if (tagName.compareTo("command") == 0)
          {
            V[nbApp].Command = tagValue;
          }
          else if (tagName.compareTo("module") == 0)
          {
            V[nbApp].Module = tagValue;
          }
          else if (tagName.compareTo("icon_n") == 0)
          {
            V[nbApp].IconN = tagValue;
          }
          else if (tagName.compareTo("native") == 0)
          {
            V[nbApp].Native = tagValue;
          }
          else if (tagName.compareTo("iframe_width") == 0)
          {
            V[nbApp].IframeWidth = tagValue;
          }
          else if (tagName.compareTo("iframe_height") == 0)
          {
            V[nbApp].IframeHeight = tagValue;
          }

          // Set by any child at all, not only by a recognised tag, so a body with only unknown
          // tags still counts as an e-application.
          if (existFlg == 0)
          {
            existFlg = 1;
          }
        } /* loop on nodes */


        /**
         * Adjust "server", "port" and "urlroot" with the settings.
         */
        if (appServerConf != null)
        {
          V[nbApp].Server = appServerConf.Server;
          // A port of 0 means no port, so an empty string is stored instead of "0".
          if (appServerConf.Port == 0)
          {
            V[nbApp].Port = "";
          }
          else
          {
            V[nbApp].Port = String.valueOf(appServerConf.Port);
          }
          V[nbApp].URLRoot = appServerConf.URLRoot;
        }

        /** Find the name matching the id in the NLS table */
        String Name = null;
        // The NLS lookup uses the raw Id, before formatForId, while the profile stores the
        // formatted Id; both only match when the name has no '/', '&' or ' '.
        Name = getNLS(cat, Id, "Title");

        if (Name != null)
        {
          V[nbApp].Title = Name;
        }
        else
        {
          V[nbApp].Title = V[nbApp].Id + "_no_NLS";
          String mess = "No NLS name for eapplication:" + V[nbApp].Id + ", this name will be replaced by: " +
                        V[nbApp].Title;
          PWAR(mess);
        }

        /** support for short help and long help for eapplications */
        String val = getNLS(cat, Id, "ShortHelp");
        if (val != null)
        {
          V[nbApp].ShortHelp = val;
        }
        val = getNLS(cat, Id, "LongHelp");
        if (val != null)
        {
          V[nbApp].LongHelp = val;
        }

        if (existFlg == 1)
        {
          nbApp++;
        }

        // Once nbMaxCmds (300) entries are stored, reading stops and only those entries are
        // published.
        if (nbApp == nbMaxCmds)
        {
          String mess  = new String("Too many eapplications (max=");
          mess = mess + String.valueOf(nbMaxCmds) + ")";
          PERR(mess);
          break;
        }
      }
    } /* loop on eapplication files */

    // cmdDICO is only assigned when at least one e-application was read; otherwise it keeps
    // whatever value it already had.
    if (nbApp != 0)
    {
      cmdDICO = new CATAppProfile[nbApp];
      for (int i = 0; i < nbApp; i++)
      {
        cmdDICO[i] = V[i];
      }
    }
    else
    {
      return;
    }
  }

  /**
   * Read workplace profiles and builds all profile in programmatic view.
   * 
   * @param cat
   *          the message catalog used for NLS names
   */
  private void buildWorkplaces(CATMessageCatalog cat)
  {
    /** get list of workplace files in the runtime view */
    String dicoWkp = File.separator + "resources" + File.separator + "workplaces";
    File[] wkpList  = CATUtilities.searchFiles(rootWS, dicoWkp, "XMLWkpLayout");

    if (wkpList == null)
    {
      PWAR("No available workplace in the runtimeview");
      return;
    }

    /** loop to read workplace layout files */
    CATWorkplaceProfile[] V  = new CATWorkplaceProfile[nbMaxWkps];
    int nbWkp = 0;
    int	n  = wkpList.length;

    // Sorted with CATJComparator before the reverse loop below, so the workplace order depends on
    // that comparator and on the false flag.
    CATSortServices.sort(wkpList, new CATJComparator(), false);

    CATXMLNode wkp = null;
    for (int i = 0; i < n; i++)
    {
      // Reverse order over the sorted list, the same as for the e-applications.
      File file = wkpList[ (n - i - 1)];
      
      // Checked before the file is read, so at most nbMaxWkps (200) workplaces are kept and the
      // rest are dropped after one error.
      if (nbWkp == nbMaxWkps)
      {
        PERR("Too many workplaces");
        break;
      }

      String Id = file.getName();
      int	cur  = Id.indexOf(".");
      if (cur != -1)
      {
        Id = Id.substring(0, cur);
      }
      
      wkp = CATXMLNode.createNode(file);
      
      CATXMLNode page_g = null;
      if (wkp != null)
      {
        // Only the first Pagegroup child is used to create the pages.
        page_g = getFirstChildWithTag(wkp, "Pagegroup");
      }
      else
      {
        continue;
      }

      if (page_g == null)
      {
        PERR("bad file format");
        continue;
      }

      V[nbWkp] = new CATWorkplaceProfile();
      Enumeration childs = ((CATXmlDefaultNode)page_g).getChildren();
      
      while(childs.hasMoreElements())
      {
        CATXMLNode pinst = (CATXMLNode)childs.nextElement();
        
        String tagName = ((CATXmlDefaultNode)pinst).getTag();
        
        if (tagName.compareTo("Pageinst") == 0)
        {
          String Idatt = null;
          String Name = null;
          // A Pageinst without a Name attribute gives a null Idatt, so the NLS key becomes
          // "Page.null".
          Idatt = pinst.getAttr("Name", Idatt);
          String msgId = "Page.";
          msgId = msgId + Idatt;
          // Page names are looked up in the catalog under the workplace Id with the key
          // "Page.<name>".
          Name = getNLS(cat, Id, msgId);

          if (Name != null && Name.length() != 0)
          {
            Name = Name;
          }
          else
          {
            Name = Idatt;
            Name = Name + "_no_NLS";
            String mess = "No NLS name for page:" + Idatt + ", this name will be replace by: " + Name;
            PWAR(mess);
          }
          V[nbWkp].createNewPage(Idatt, Name);
        }
      }

      /** Find the name matching the id in the NLS table */
      String Name = null;
      // "Title" is preferred; "Workplace" is still accepted as a fallback but logs a warning.
      Name = getNLS(cat, Id, "Title");
      if (Name == null)
      {
        Name = getNLS(cat, Id, "Workplace");
        if (Name != null)
        {
          String mess = "Deprecated argument in NLS file: use 'Title' attribute instead of 'Workplace' for workplace: " +
                        Id;
          PWAR(mess);
        }
      }
      // setId is only called when a name was found, so a workplace without an NLS title keeps the
      // Id that CATWorkplaceProfile gives by default.
      if (Name != null)
      {
        V[nbWkp].setName(Name);
        String tmpId = formatForId(Name);
        V[nbWkp].setId(Id);
      }

      /** support for available workplace help files */
      String val = getNLS(cat, Id, "LongHelp");
      if (val != null)
      {
        V[nbWkp].setLongHelp(val);
      }

      /** support for workplace referenced pages (with provider) and non referenced pages (application) */
      CATXMLNode pnl = null;
      // Page elements are read directly under the root, not under Pagegroup; editor, type and app
      // positions are attached to pages by name, so a page must already have been created from a
      // Pageinst.
      Enumeration pnl_list = this.getChildrenWithTag(wkp, "Page");
      if (pnl_list != null)
      {
        while (pnl_list.hasMoreElements())
        {
          pnl = (CATXMLNode)pnl_list.nextElement();
          
          String pnl_name = pnl.getAttr("Name", null);     // pnl name
          String pnl_type = pnl.getAttr("Type", null);     // pnl type
          String pnl_editor = pnl.getAttr("Editor", null);  // pnl editor
          if (pnl_editor != null)
          {
            CATPageProfile page_p = V[nbWkp].getPage(pnl_name);
            if (page_p != null)
            {
              page_p.setEditor(pnl_editor);
            }
          }

          // The counter is reset for each page, so apps without coordinates are stacked in rows 0,
          // 1, 2... within that page.
          int cbv = 0; // row given to apps without explicit coordinates
          Enumeration eapp_list = ((CATXmlDefaultNode)pnl).getChildren();

          // set type if it is not null.
          while (eapp_list.hasMoreElements())
          {
            CATXMLNode eapp = (CATXMLNode)eapp_list.nextElement();
            
            String nd_tag = ((CATXmlDefaultNode)eapp).getTag();
            if ((nd_tag.compareTo("App") == 0) || (nd_tag.compareTo("GC") == 0))
            {
              // The layout values are X, Y, W and H followed by two zeros, with width and height
              // defaulting to 1 cell.
              int[] gbp = new int[6];
              for (int k = 0; k < 6; k++)
              {
                gbp[k] = 0;
              }
              gbp[2] = 1;
              gbp[3] = 1;
              
              String[]			coord_name  = {"X", "Y", "W", "H"};
              int selfExpressed  = 0;
              for (int k = 0; k < coord_name.length; k++)
              {
                String	gbp_c  = null;
                gbp_c = eapp.getAttr(coord_name[k], gbp_c);
                if (gbp_c == null)
                {
                  continue;
                }
                
                // A coordinate that is not an integer throws NumberFormatException and stops the
                // whole workplace build.
                gbp[k] = Integer.parseInt(gbp_c);
                selfExpressed = 1;
              }
              
              // An app with at least one coordinate keeps its own position and does not advance
              // cbv; an app with none goes to column 0 of the next free row.
              if (selfExpressed == 0)
              {
                gbp[1] = cbv;
                cbv++;
              }
              
              GC selfGC = new GC(gbp[0], gbp[1], gbp[2], gbp[3], gbp[4], gbp[5]);
              String eAppId = eapp.getAttr("Name", null);
              V[nbWkp].addAppInstance(pnl_name, eAppId, selfGC);
            }

            // Runs for every child of the page, not only for App or GC children, so a page without
            // children never gets its type set.
            if (pnl_type != null)
            {
              CATPageProfile page = V[nbWkp].getPage(pnl_name);
              if (page != null)
              {
                page.setType(pnl_type);
              }
            }

          } // while (eapp_list)
        } // while (pnl_list)
      }
      // Reached for every file that has a Pagegroup, even when no NLS name or pages were found.
      nbWkp++;
    } /* loop on workplace files */

    if (nbWkp != 0)
    {
      WP_Profiles = new CATWorkplaceProfile[nbWkp];
      for (int i = 0; i < nbWkp; i++)
      {
        WP_Profiles[i] = V[i];
      }
    }
    else
    {
      return;
    }
  }

  /**
   * Gives the eapplication (e-application) instances array of a page.
   * Instances without a reference in the dictionary are dropped.
   * 
   * @param inPSP
   *          a page profile
   * @param val
   *          flag passed to the page profile
   */
  public CATAppInstanceProfile[] getAppInstances(CATPageProfile inPSP, int val)
  {
    if (inPSP == null)
      return null;

    // The array returned by the page profile is modified in place, since unreferenced entries are
    // set to null.
    CATAppInstanceProfile V[]  = inPSP.getAppInstanceList(val, this);
    if (V == null)
      return null;

    int n  = V.length;
    int m  = 0;
    for (int i = 0; i < n; i++)
    {
      // Each lookup that fails also records an ERROR through getAppFromId, in addition to the
      // WARNING below.
      if (getAppFromId(V[i].RefAppId) == null)
      {
        String mess = new String("Application \"");
        mess = mess + V[i].RefAppId + "\" has no reference in the ap dictionary";
        PWAR(mess);
        V[i] = null;
        m++;
      }
    }

    /** cleaning the V array */
    if (m == 0)
    {
      return V;
    }
    // When every instance was dropped, the result is null rather than an empty array.
    if (n - m == 0)
      return null;
    CATAppInstanceProfile outV[]  = new CATAppInstanceProfile[n - m];
    m = 0;
    for (int i = 0; i < n; i++)
    {
      if (V[i] != null)
      {
        outV[m] = V[i];
        m++;
      }
    }
    return outV;
  }

  /**
   * Gives the profiles of the commands to deploy.
   * 
   * @param WkpPArray
   *          the workplace profiles
   * @param all_cmd
   *          a flag indicating the workplaces to scan. If equals 0, takes all the workplaces. If equals 1, takes only
   *          the shown workplaces.
   */
  public CATAppProfile[] getAppList(CATWorkplaceProfile WkpPArray[], int all_cmd)
  {
    if (WkpPArray == null)
      return null;
    int nbwkp  = WkpPArray.length;
    
    String[] refAppId = new String[this.nbMaxInstCmds];
    int pos = 0;
    
    for (int i = 0; i < nbwkp; i++)
    {
      // When all_cmd is neither 0 nor 1, no workplace is scanned and the result is null.
      if ((all_cmd == 0) || ((all_cmd == 1) && (WkpPArray[i].ShowFlg)))
      {
        CATPageProfile[] inPSP = WkpPArray[i].getPages();
        if (inPSP != null)
        {
          for (int j = 0; j < inPSP.length; j++)
          {
            String[] instApp = inPSP[j].getAppList();
            if (instApp != null)
            {
              int cb = instApp.length;
              for (int k = 0; k < cb; k++)
              {
                // More than nbMaxInstCmds (600) references in total, duplicates included, makes
                // the whole result null.
                if (pos == this.nbMaxInstCmds)
                {
                  PERR("Too many commands are implemented!!!");
                  return null;
                }
                refAppId[pos] = instApp[k];
                pos++;
              }
            }
          } // for j
        } // inPSP
      }
    }

    if (pos == 0)
      return null;

    /** remove redundant elements in the refAppId array */
    int nb = 0;
    // Deduplicates in place by compacting the unique Ids to the front of refAppId while keeping
    // their first-seen order; the cost is quadratic in pos.
    for (int i = 0; i < pos; i++)
    {
      boolean	found  = false;
      for (int j = 0; j < nb; j++)
      {
        if (refAppId[j].compareTo(refAppId[i]) == 0)
        {
          found = true;
          break;
        }
      }
      if (!found)
      {
        /** append a new command in the commands in use */
        refAppId[nb] = refAppId[i];
        nb++;
      }
    }

    /** get the corresponding command profiles */
    CATAppProfile[] outV_init  = new CATAppProfile[nb];
    int		i = 0;
    for (int j = 0; j < nb; j++)
    {
      if (getAppFromId(refAppId[j]) != null)
      {
        outV_init[i] = getAppFromId(refAppId[j]);
        i++;
      }
    }

    // Ids with no profile are skipped, so the array is shrunk to the i profiles that were found.
    if (i != nb)
    {
      CATAppProfile[] outV  = new CATAppProfile[i];
      for (int j = 0; j < i; j++)
      {
        outV[j] = outV_init[j];
      }
      return outV;
    }
    else
    {
      return outV_init;
    }
  }

  /**
   * Gives the profile of a command wrt its command ID
   * 
   * @param id
   *          the ID of the command (file name)
   */
  public CATAppProfile getAppFromId(String id)
  {
    // A null cmdDICO, meaning no dictionary was read, is reported with the same message as a null
    // id.
    if ((id == null) || (cmdDICO == null))
    {
      PERR("Wrong application string");
      return null;
    }

    int		n  = cmdDICO.length;
    for (int i = 0; i < n; i++)
    {
      // Linear search on the formatted Id stored by readDictionnary.
      if (id.compareTo(cmdDICO[i].Id) == 0)
      {
        return cmdDICO[i];
      }
    }

    String mess = new String("Application \"");
    mess = mess + id + "\" not found in the app repository!!!";
    PERR(mess);
    return null;
  }
  
  /**
   * Adapts the width of eapps in the portlet.
   * 
   * @param grid
   *          the grid containing the commands of a page.
   */
  public void adaptPortletWidth(CATGrid grid)
  {

    /**
     * In the case there is just one column, set the width as 100%. In the case there are more than 1 column, read
     * the width of each cell from the command dictionary.
     */
    if (grid == null)
    {
      return;
    }

    int[]	limit  = new int[4];
    limit[0] = grid.getFirstColumn();
    limit[1] = grid.getLastColumn();
    limit[2] = grid.getFirstRow();
    limit[3] = grid.getLastRow();

    // n is the column count; for columns 2 to 4 it is 3.
    int n = limit[1] - limit[0] + 1;
    String[] width = new String[n];

    /** When there is only one column. set the width as "100" */
    if (n == 1)
    {
      for (int i = limit[2]; i < limit[3] + 1; i++)
      {
        // Assumes every row of a single-column grid holds a CATAppInstanceProfile in its column; an
        // empty cell would throw here.
        CATAppInstanceProfile app = (CATAppInstanceProfile)grid.getComponent(limit[0], i);
        app.WidthPercent = "100";
      }
      return;
    } /* if (n==1) */
    
    /** get the width of commands from the command dictionary */
    for (int i = limit[2]; i < limit[3] + 1; i++)
    {
      int		k  = 0;
      for (int j = limit[0]; j < limit[1] + 1; j++)
      {
        CATAppInstanceProfile app = (CATAppInstanceProfile)grid.getComponent(j, i);
        if (app != null)
        {
          // Throws if the app's RefAppId is not in the dictionary. The widths collected here are
          // never applied, and k is reset for each row, so later rows overwrite earlier ones.
          width[k] = (getAppFromId(app.RefAppId)).IframeWidth;
          k++;
        }
      }
    }

  } /* adaptPortletWidth*/

  /**
   * Flushes the results
   */
  public void flushOutput()
  {
    if(msgResults != null)
    {
      msgResults = null;
    }
  }

  /**
   * Dump the maintained objects to the results buffer
   * 
   */
  public void Dump()
  {
    // Nothing is written to the results buffer unless the trace is activated.
    if (!_trace.isActivated())
    {
      return;
    }
    POUT("========== Beginning of dump ================");
    POUT("- App Repository -------------------------------");
    if (cmdDICO != null)
    {
      int nb  = cmdDICO.length;
      POUT("Number of apps: " + nb);
      for (int i = 0; i < nb; i++)
      {
        POUT("--- app #" + String.valueOf(i) + "=" + cmdDICO[i].Id);
      }
    }
    else
    {
      POUT("No app repository!!!");
    }
    POUT("- Workplace Dump -------------------------------");
    if (WP_Profiles != null)
    {
      int nb  = WP_Profiles.length;
      POUT("Number of WP: " + String.valueOf(nb));
      for (int i = 0; i < nb; i++)
      {
        POUT("--- WP #" + String.valueOf(i) + ":");
        // The buffer is passed directly, so the profile appends to the same log that POUT uses.
        WP_Profiles[i].Dump(this.msgResults);
      }
    }
    else
    {
      POUT("No workplace");
    }

    POUT("- Concrete Application List -------------------------------");
    // Running the dump also adds any ERROR lines that come from looking up apps.
    CATAppProfile[] iV  = this.getAppList(this.WP_Profiles, 0);
    if (iV != null)
    {
      int nb = iV.length;
      for (int i = 0; i < nb; i++)
      {
        POUT("Id App# " + iV[i].Id);
      }
    }
    else
    {
      PERR("No concrete application!!!");
    }

    POUT("============== End of dump ==================");
  }

  /**
   * Gives the app at the specified index in the command dictionary.
   */
  public CATAppProfile getApplicationProfile(int id)
  {
    // A negative index is not checked here.
    if ((cmdDICO == null) || (id >= cmdDICO.length))
      return null;
    return cmdDICO[id];
  }

  /**
   * Gives the value of variable rootWS of the manager.
   */
  public String getRTVPath()
  {
    return this.rootWS;
  }

  /**
   * Gives the settings' name.
   */
  public static String getSettingsName()
  {
    return SettingsName;
  }

  /**
   * Gets the server profile currently in use attributes.
   */
  public CATConfigEAppServer geteAppServerProfile()
  {
    return this.appServerConf;
  }

  /**
   * Gets the current language of NLS strings
   */
  public String getCurrentLanguage()
  {
    if (curSession == null)
    {
      return null;
    }
    return curSession.getLocale();
  }

  /**
   * Gives the Temporary path for path.
   */
  public String getTempRepPath()
  {
    return this.TempRepPath;
  }

  /**
   * Sets a new Eapplication(apps) Server profile if the methods argument is not NULL.
   * 
   * return 0 - OK; return 1 - ERROR;
   */
  public int updateAppConfig(CATConfigEAppServer inAppSF, String RepPath)
  {
    if (inAppSF == null)
      return 1;

    if (this.settings == null)
    {
      if (curSession == null)
        return 1;
      CATEnvironment env = curSession.getEnv();
      // The settings object is created lazily, as in initConfig, so the values can be saved even
      // when initConfig skipped loading them.
      this.settings = new CATSetting(env, true);
    }

    try
    {
      this.settings.setString(SettingsName, "AppHostName", inAppSF.Server, 0);

      int valP = inAppSF.Port;
      this.settings.setInt(SettingsName, "AppPort", valP, 0);

      this.settings.setString(SettingsName, "AppURLRoot", inAppSF.URLRoot, 0);

      if (RepPath != null)
      {
        this.settings.setString(SettingsName, "OutputResult", RepPath, 0);
      }

      this.settings.saveRepo(SettingsName);
    }
    catch (CATSystemException e)
    {
      // A failed save is only printed; the in-memory configuration is still replaced and 0 is
      // returned.
      e.printStackTrace();
    }

    this.appServerConf = inAppSF;

    if (RepPath != null)
    {
      this.TempRepPath = RepPath;
    }

    // Pushes the new server, port and URL root into every loaded e-application, using the same
    // port-0 rule as the one applied at read time.
    if (this.cmdDICO != null)
    {
      int		n  = this.cmdDICO.length;
      for (int i = 0; i < n; i++)
      {
        this.cmdDICO[i].Server = this.appServerConf.Server;
        if (appServerConf.Port == 0)
        {
          this.cmdDICO[i].Port = "";
        }
        else
        {
          this.cmdDICO[i].Port = String.valueOf(this.appServerConf.Port);
        }
        this.cmdDICO[i].URLRoot = this.appServerConf.URLRoot;
      }
    }
    return 0;
  }

  /**
   * Gives the name of generative class.
   */
  public String getGenerativePortletClass()
  {
    return this.genPortletClass;
  }

  /**
   * @see com.lanvebex.catjdialog.CATIDialogSizer#getSize(java.lang.Object)
   */
  public CATSize getSize(Object o)
  {
    if (o == null)
    {
      PERR("CATWorkplaceServices.getSize(NULL)!");
      return new CATSize(0, 0);
      
    }

    // Any non-null argument that is not a CATAppInstanceProfile throws ClassCastException.
    CATAppInstanceProfile aip = (CATAppInstanceProfile)o;
    CATAppProfile app = getAppFromId(aip.RefAppId);
    if (app == null)
    {
      PERR("CATWorkplaceServices.getSize(" + aip.RefAppId + ") --> application profile not found!");
      return new CATSize(0, 0);
    }

    // IframeWidth and IframeHeight must be integer strings; a missing or non-numeric value yields
    // a 0x0 size.
    try
    {
      return new CATSize(Integer.parseInt(app.IframeWidth), Integer.parseInt(app.IframeHeight));
    }
    catch (NumberFormatException e)
    {
      PERR("CATWorkplaceServices.getSize(" + aip.RefAppId + ") --> iframe size is not a number!");
      return new CATSize(0, 0);
    }
  }

  /** Creates the directory and its parents; returns 0 on success, 1 on error. */
  public int createDirectory(String path)
  {
    File f = new File(path);
    
    // An existing directory counts as success with no change made.
    if (f.exists())
    {
      if (!f.isDirectory())
      {
        PERR("Path \"" + path + "\" already exists and is a file.");
        return 1;
      }
    }
    else
    {
      try
      {
        if (!f.mkdirs())
        {
          PERR("Could not create directory \"" + path + "\".");
          return 1;
        }
      }
      catch (Exception e)
      {
        PERR("Exception raised while trying to create directory \"" + path + "\"");
        return 1;
      }
    }
    return 0;
  }

  public String getNLS(CATMessageCatalog cat, String repertoire, String asId)
  {
    String result = cat.get(repertoire, asId);
    return result;
  }

  public String formatForId(String inArg)
  {
    String aRes = null;
    aRes = inArg;
    // Each '/', '&' and ' ' becomes '_'; "A&B C" gives "A_B_C". A null argument throws.
    aRes = aRes.replace('/', '_');
    aRes = aRes.replace('&', '_');
    aRes = aRes.replace(' ', '_');
    return aRes;
  }

  /**
   * Gives the first child of node with the given tag, or null.
   */
  public CATXMLNode getFirstChildWithTag(CATXMLNode node, String tag)
  {
    
    // Expects a CATXmlDefaultNode; any other node type throws ClassCastException.
    CATXmlDefaultNode myNode = (CATXmlDefaultNode)node;
    String myTag = tag;
    Enumeration nodeEnum	= myNode.getChildren();
    
    if (nodeEnum == null)
    {
      return null;
    }
    
    while (nodeEnum.hasMoreElements())
    {
      CATXMLNode child = (CATXMLNode)nodeEnum.nextElement();
      
      if ( child.tagIs(myTag))
      {
        return child;
      }
    }

    return null;
  }

  /**
   * Gives the children of node with the given tag.
   */
  public Enumeration getChildrenWithTag(CATXMLNode node, String tag)
  {
    CATXmlDefaultNode myNode = (CATXmlDefaultNode)node;
    String myTag = tag;
    Enumeration nodeEnum	= myNode.getChildren();
    
    Vector v = new Vector();
    
    if (nodeEnum != null)
    {
      while (nodeEnum.hasMoreElements())
      {
        CATXMLNode child = (CATXMLNode) nodeEnum.nextElement();
        
        if ( child.tagIs(myTag))
        {
          v.addElement(child);
        }
      }
    }

    // Never null; when nothing matches, the enumeration is simply empty.
    return v.elements();
  }

  public File getFile(String inRootWS, String repertoire, String inSuffixe)
  {
    File[] outDico  = CATUtilities.searchFiles(inRootWS, repertoire, inSuffixe);
    if ((outDico == null) || (outDico.length == 0))
    {
      PWAR("No file in: " + inRootWS + "=> " + repertoire + inSuffixe);
      return null;
    }
    // Ambiguous matches are treated like no match, so exactly one file must exist.
    if (outDico.length > 1)
    {
      PWAR("More than one file occurrence in: " + inRootWS + "=> " + repertoire + inSuffixe);
      return null;
    }

    return outDico[0];
  }

  /**
   * Appends msg and a newline to the results buffer
   * @param msg
   */
  public void POUT(String msg)
  {
    // The buffer is created on first output; flushOutput and initConfig drop it, so the log starts
    // over.
    if (msgResults == null)
    {
      msgResults = new StringBuffer();
      msgResults.ensureCapacity(1 * 1000);
    }
    msgResults.append(msg).append("\n");
  }
  
  /**
   * Redirects msg to POUT, marking it as ERROR.
   * @param msg the error message
   */
  public void PERR(String msg)
  {
    String resString = "ERROR: ";
    POUT(resString + msg);
  }

  /**
   * Redirects msg to POUT, marking it as WARNING.
   * @param msg the warning message
   */
  public void PWAR(String msg)
  {
    String resString = "WARNING: ";
    POUT(resString + msg);
  }

  /**
   * Gets the log string buffer content.
   * @return StringBuffer log contents
   */
  public StringBuffer getResults()
  {
    return msgResults;
  }
}
