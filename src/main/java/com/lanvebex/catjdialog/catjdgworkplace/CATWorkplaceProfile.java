package com.lanvebex.catjdialog.catjdgworkplace;

import com.lanvebex.catjdialog.GC;

import java.util.Arrays;

/**
 * Defines a workplace: identifier, name, editor and pages. <br>
 */
public class CATWorkplaceProfile {

	
	public boolean ShowFlg		  = true;

	private String 	wpId 		 = null;
	private String 	Name 		 = null;
	private String 	Editor 		 = null;
	/**
	 * Information associated with a workplace long help <br>
	 */
	private String 	LongHelpInfo = "No help information";

	private CATPageProfile[] pgTab	= null;
	private int nbPages				= 0;

	private String		BizAppID 	= null;
	private String 		WarId		= null;

	String themeRef = "ENOVIA";
	static String themePath = "ENOVIA_theme";
	String skinRef = "ENOVIA";
	static String skinPath = "ENOVIA_skin";
	
	/** Sets the workplace name
	 * @param I_name Workplace name <br>
	 */
	public void setName(String I_name	) 	{ this.Name=I_name	; }

	/** Returns the workplace name <br>
	 * @param I_info Information type <br>
	 *               0 = Name <br>
	 *               otherwise = ENOVIA + Name <br>
     * @return Workplace name <br>
     */
	public String getName(int I_info) 	{ 
      if (I_info==0)
			return  this.Name;
      else
			return  new StringBuffer().append("ENOVIA ").append(this.Name).toString();
    }

	/** Returns the workplace identifier <br>
	 * @param I_info Information type <br>
	 *                 0 = identifier <br>
	 *                 otherwise = identifier prefixed with ENOVIA_ <br>
     * @return Workplace identifier <br>
     */
	public String getId(int I_info) {
	  if (I_info==0)
	    return this.wpId;
	  else
		return new StringBuffer().append("ENOVIA_").append(this.wpId).toString(); 
	  }

	/**
	 * Showing the workplace identifier, e.g:  Plugin identifier <br>
	 * @param I_Id  Workplace Id <br>
	 */
	public void setId(String I_Id)		{ this.wpId = I_Id; }

	/** Showing the workplace editor information
	 * @param I_Editor Workplace editor <br>
	 */
	public void setEditor(String I_Editor) 	{ this.Editor=I_Editor; }

	/** Getting the editor associated with a Workplace <br>
	 *  @return Workplace editor identifer <br>
	 */
	public String getEditor() 	{ return Editor; }

	public void setLongHelp(String I_longHelp) {
	  LongHelpInfo = I_longHelp;
	}
	
	public String getLongHelp() {

		return LongHelpInfo; 
	}

	public String getThemeRef(String I_version) { return themeRef; }
	public String getSkinRef(String I_version) { return skinRef; }
	public String getThemePath() { return themePath; }
	public String getSkinPath() { return skinPath; }

	/**
	 * Creates a new page in the workplace. <br>
	 * @param I_Id    Page identifier <br>
	 * @param I_Name  Page Name <br>
	 */
	public void createNewPage(String I_Id, String I_Name)	{

		// Capacity of 100 pages; a 101st createNewPage throws ArrayIndexOutOfBoundsException.
		if (this.nbPages == 0) pgTab = new CATPageProfile[100];

		pgTab[this.nbPages] = new CATPageProfile();
		pgTab[this.nbPages].setId(I_Id);
		pgTab[this.nbPages].setName(I_Name);
		nbPages++;
	}

	/**
	 * Gets the application list of the workplace <br>
	 * @return Application list of the workplace without duplicate references <br>
	 */
	public String[] getAppList()	{

	  // References are gathered across all pages before duplicates are removed; the array
	  // starts with room for 50 and grows as needed.
	  final int maxSize = 50;
	  int i ;
	  String[] TabApp = new String[maxSize];

	  int nb = 0 ;
		for (i = 0;i < this.nbPages; i++)
		{
			String[] ListApp = pgTab[i].getAppList();
			if (ListApp == null) continue;
			for (int j = 0; j < ListApp.length ; j++)
			{
				if (nb == TabApp.length) TabApp = Arrays.copyOf(TabApp, nb * 2);
				TabApp[nb] = ListApp[j];
				nb ++;
			}
		}
		// If no applications then return null;
		if (nb == 0) return null;
		// If some application references are duplicated we should remove them
		boolean isPresent = false;
		int nb2 = 0;
		for (i = 0; i < nb; i++) {
		  isPresent = false;
		  for (int j = 0; j < nb2 ; j++) {
		    if (TabApp[j].compareTo(TabApp[i]) == 0) {
		      isPresent = true;
				break;
			}
		  }
		  if (!isPresent) {
		    TabApp[nb2] = TabApp[i];
		    nb2++;
		  }
		}
		String[] TabAppReal = new String[nb2];
		for (i = 0; i < nb2; i++) TabAppReal[i] = TabApp[i];
		return TabAppReal;
	}

	/**
	 * Adds an application (instance) to an existing page of the plug-in <br>
	 *  @param I_PageId Page identifier <br>
	 *  @param I_RefAppId Application identifier <br>
	 *  @param I_Layout Layout lement used to place the application instance in  <br>
	 *   the page <br>
	 */
	public void addAppInstance(String I_PageId, String I_RefAppId, GC I_Layout) {

	  // The app is added only to the first page with a matching id; an unknown page id is silently
	  // ignored.
	  for (int i = 0;i < this.nbPages; i++)	  {
		if (this.pgTab[i].getId().compareTo(I_PageId) ==0)	{
		  this.pgTab[i].addAppInstance(this.wpId, I_RefAppId, I_Layout);
		  break;
		}
	  }
	}

   /**
     * Gets the number of pages <br>
     * @return Number of pages <br>
     */
	public int	getNbPages()		  	{ return this.nbPages; }

   /**
    * Gets the pages of the workplace. <br>
    * @return List of the pages, or null if there is none<br>
    */
	public CATPageProfile[] getPages()  {

	  if (this.nbPages == 0) return null;
	  CATPageProfile[] list = new CATPageProfile[this.nbPages];
	  // Returns a copy of the array, so callers cannot resize or reorder the internal page list,
	  // but the page objects themselves are shared.
	  System.arraycopy(this.pgTab,0,list,0,this.nbPages);
	  return list;
	}

   /**
    * Gets the page associated with an identifier <br>
    * @param I_pgId Id of the page we are looking for<br>
    * @return Page profile <br>
    */
	public CATPageProfile getPage(String I_pgId) {

	  for (int i = 0;i < this.nbPages; i++)
	    if (pgTab[i].getId().compareTo(I_pgId) == 0) return pgTab[i];
	  return null;
	}

    /**
     * Displays the attribute values of the workplace <br>
     * @param  I_sb Output stream <br>
     */
	public void Dump(StringBuffer I_sb)
	{
	  if (I_sb == null) return ;
	  // The workplace id goes to standard output, not to I_sb, while the pages are written to
	  // I_sb.
	  POUT("Workplace id: " + this.wpId);
	  for (int i = 0; i < this.nbPages; i++)
		pgTab[i].Dump(I_sb);
	}

	private void POUT(String I_In) {
	  System.out.println(I_In);
	}
}
