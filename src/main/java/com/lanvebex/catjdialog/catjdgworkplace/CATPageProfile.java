package com.lanvebex.catjdialog.catjdgworkplace;

import com.lanvebex.catjdialog.CATGridLayout;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.GC;

import java.util.Hashtable;

/**
 * Defines the publication page, e.g: name, list of applications. <br>
 */
public class CATPageProfile {


  /** Only the generative application (the first one) is requested, placed at the top left of the page. <br> */
  public static int ONLY_GENERATIVE_APP = 0;
  /** All the applications but the generative application in the page profile are requested. <br> */
  public static int WITHOUT_GENERATIVE_APP = 1;
  /** All the applications are requested; the grid is built with all of them but the generative application. <br> */
  public static int ALL_APPS = 2;

  /**
   * Backing store of fixed capacity 50, allocated on first add; only the first nbApp entries are
   * valid.
   */
  private CATAppInstanceProfile[] AppTab	= null;
  private int nbApp						  = 0;

  private String Name = "";
  private String Id 	= "";
  private String Type = null;

  private String Editor = null;

  /** Sets the profile name  <br>
   * @param I_name Page name <br>
   */
  public void setName(String I_name) 	{
    Name=I_name;
  }
  /** Getting the profile name. <br>
   * @return Page name <br>
   */
  public String getName() 	{
    return Name;
  }

  /** Sets the profile type  <br>
   * @param I_type Page type <br>
   */
  public void setType(String I_type) 	{
    Type=I_type;
  }

  /** Get page type  <br>
   * @return Page type as defined for WPS. <br>
   */
  public String getType() 	{
    return Type;
  }

  /** Seting the profile identifer information  <br>
   * @param I_id Page identifier <br>
   */
  public void setId(String I_id) 	{
    Id=I_id;
  }

  /** Getting the profile identifer information  <br>
   * @return profile identifier <br>
   */
  public String getId() 	{
    return Id;
  }


  /** Setting the editor associated with the page  <br>
   * @param I_Editor Page editor <br>
   */
  public void setEditor(String I_Editor) 	{
    Editor=I_Editor;
  }

  /** Getting the editor associated with the page <br>
   *  @return Getting the page editor identifier <br>
   */
  public String getEditor() 	{
    return Editor;
  }

  /**
   * Adds an application instance to the page <br>
   * @param I_WkpId Workplace identifier (used for instance id computation). <br>
   *                The same application can appear in several workspaces in the same page and possibly at different
   *          location but the instance id should never be replicated.<br>
   * @param I_RefAppId Application identifier <br>
   * @param I_Layout   Application location on the page <br>
   */
  public void addAppInstance(String I_WkpId, String I_RefAppId, GC I_Layout)	{

    if (AppTab == null) 	{
      // A 51st addAppInstance call overflows this array with ArrayIndexOutOfBoundsException.
      AppTab	= new CATAppInstanceProfile[50];
      nbApp	= 0;
    }
    // The instance id concatenates workplace id, page id and app id, e.g. "W1"+"P2"+"A_3" gives
    // "W1P2A_3", and then "W1P2A03" after '_' is replaced.
    String id = new StringBuffer().append(I_WkpId).append(this.Id).append(I_RefAppId).toString();
    this.AppTab[nbApp] 				= new CATAppInstanceProfile();
    this.AppTab[nbApp].RefAppId 	= I_RefAppId;
    this.AppTab[nbApp].Layout 		= I_Layout;
    this.AppTab[nbApp].Id 			= id.replace('_', '0');
    nbApp++;
  }

  /**
   * Gets the page application instance list  <br>
   * @param I_LayoutInfo ALL_APPS, WITHOUT_GENERATIVE_APP or ONLY_GENERATIVE_APP <br>
   * @param I_WPSE WPSE service.<br>
   * @return Application instance list  <br>
   */
  public CATAppInstanceProfile[] getAppInstanceList(int I_LayoutInfo, CATWorkplaceServices I_WPSE) {

    if (this.AppTab == null) return null;

    int i = 0;
    CATAppInstanceProfile[] l_AppProfileTab = null;
    // The entry at index 0 is treated as the generative application; the grid is built from the
    // others only, but all nbApp entries are returned.
    if (I_LayoutInfo ==ALL_APPS)	{
      if (nbApp > 1)	{
        CATAppInstanceProfile[] Ref = new CATAppInstanceProfile[nbApp -1];
        for (i = 1; i< nbApp; i++)
          Ref[i - 1] = this.AppTab[i];
        GC[] TG  =  new GC[nbApp - 1];
        for (i = 0;i < nbApp - 1; i++)
          TG[i] = Ref[i].Layout;
        //Build the Grid with the applications other than the generative app.
        CATGridLayout.buildGrid(new CATSize(1000,800),Ref,TG,new Hashtable(),new Hashtable(), I_WPSE, 0, 0, null);
      }

      l_AppProfileTab = new CATAppInstanceProfile[nbApp];
      for (i = 0; i < nbApp; i++) l_AppProfileTab[i] = this.AppTab[i];
    }
    else if (I_LayoutInfo ==WITHOUT_GENERATIVE_APP)	{
      // Returns null when the page holds only the generative app.
      if (nbApp > 1)	{
        l_AppProfileTab = new CATAppInstanceProfile[nbApp-1];
        for (i = 1; i< nbApp; i++)
          l_AppProfileTab[i - 1] = this.AppTab[i];
      }
    }
    else if (I_LayoutInfo==ONLY_GENERATIVE_APP)	{
      //Set the generative app to the Top Left
      this.AppTab[0].Layout = new GC(0,0,1,1,0,0);
      // Overwrites the stored Layout of the first app as a side effect of this call.
      l_AppProfileTab      = new CATAppInstanceProfile[1];
      l_AppProfileTab[0] = this.AppTab[0];
    }
    // Returns null for any unrecognised I_LayoutInfo value.
    return l_AppProfileTab;
  }

  /**
   * Getting application references  <br>
   * @return Array of the application reference <br>
   */
  public String[] getAppList() {

    if (this.AppTab == null) 	return null;

    int i = 0;
    String[] l_AppTab = new String[nbApp];
    for (i = 0;i < nbApp; i++) {
      l_AppTab[i] = this.AppTab[i].RefAppId;
    }
    return l_AppTab;
  }


  /**
   * Diplays page profile attributes <br>
   * @param  I_sb  Output stream <br>
   */
  public void Dump(StringBuffer I_sb) {

    if (I_sb ==null) return ;
    I_sb.append("-- Page -----------------------------------").append("\n");
    I_sb.append(new StringBuffer().append("\t\tName:").append(this.Name).toString()).append("\n");
    I_sb.append(new StringBuffer().append("\t\tId:").append(this.Id).toString()).append("\n");
    I_sb.append(new StringBuffer().append("\t\tType:").append(this.Type).toString()).append("\n");
    I_sb.append("Application index list").append("\n");
    // Dumps only the first nbApp entries; nulls past that point are never touched.
    for (int i = 0;i < nbApp; i++)
      AppTab[i].Dump(I_sb);
    I_sb.append("-------------------------------------------").append("\n");
  }
}
