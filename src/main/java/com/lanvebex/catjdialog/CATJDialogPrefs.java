package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;

import java.util.StringTokenizer;

/**
 * Class to handle dynamic dialog preferences. These dynamic global preferences are
 * gathered here in one place.
 * This class is utilities oriented (only static methods).
 * <p>
 * Prefs are stored through the given setting controller; don't forget to save
 * your settings with {@link #save}.
 */
public class
CATJDialogPrefs
{

// we have a preference repo named 'JDialogPrefs'
private static String	JDialogPrefsRepository = "JDialogPrefs";


//------------------------------------------------------------------------------------
//
//                  General management
//
//------------------------------------------------------------------------------------

/**
  * Saves all dialog preferences modified.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Perf controller to get the repository.
  * @return
  *   <tt>true</tt> if save succeeded
  *   <tt>false</tt> when cannot save
 */
public static boolean
save(
 CATSetting		iSettingController)
{
if ( iSettingController == null )
  return false;

try
  {
  // Only the JDialogPrefs repository is saved; any CATSettingException becomes false.
  iSettingController.saveRepo(JDialogPrefsRepository);
  return true;
  }
catch (CATSettingException e)
  {
  return false;
  }
} // the end of the save method ----------------------------------------------------

// internal method to get repository data
private static int
getInt(
 CATSetting	 iSettingController,
 String		 iAttributeName,
 int		 iDefaultValue)
{
if ( iSettingController == null )
  return iDefaultValue;

try
  {
  // The default is returned both when the key is missing and when the read fails, so callers
  // cannot tell the two apart.
  return iSettingController.getInt(JDialogPrefsRepository,iAttributeName,iDefaultValue);
  }
catch (CATSettingException e)
  {
  return iDefaultValue;
  }
} // the end of the getInt method ---------------------------------------------------

// internal method to set repository data
private static boolean
setInt(
 CATSetting		iSettingController,
 String		 iAttributeName,
 int			 iValue)
{
if ( iSettingController == null )
  return false;
try
  {
  // The last argument is passed as 0, as in every other set call in this class.
  iSettingController.setInt(JDialogPrefsRepository,iAttributeName,iValue,0);
  return true;
  }
catch (CATSettingException e)
  {
  return false;
  }
} // the end of the setInt method ---------------------------------------------------


//------------------------------------------------------------------------------------
//
//                      Ask box preferences
//
//------------------------------------------------------------------------------------

/**
  * Reply values (as appearing in the configuration file).
 */
// --------------------------------------------------------------------------
                   public static final int        REPLY_UNK =0;
// --------------------------------------------------------------------------
                   public static final int        REPLY_NO  =1;
                   public static final int        REPLY_YES =2;


/**
  * Retrieves default reply stored in preference settings for a given askbox (identified by ID).
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Controller
  * @param iAskBoxID
  *   The asking box unique identifier
  * @return 
  *   The default reply. It can be:
  *    <dt>REPLY_UNK
  *   <dd>No default reply was set (this asking box must appear each time is called). This is the
  *       default value.
  *    <dt>REPLY_YES or REPLY_NO
  *   <dd>The default to apply
 */
public static int
getDefaultReply(
 CATSetting		iSettingController,
 String		 iAskBoxID)
{
// A null box ID or controller, a missing key or a read failure all give REPLY_UNK, so the box is
// shown again.
if ( iAskBoxID != null && iSettingController != null )
	try
	{
	// The key is spelled "Relpy" and must stay so, or replies already stored become unreadable.
	return iSettingController.getInt(JDialogPrefsRepository,"AskBox."+iAskBoxID+".Relpy",REPLY_UNK);
	}
	catch (CATSettingException e)
	{
	}
return REPLY_UNK;
} // the end of the getDefaultReply method ------------------------------------------

/**
  * Stores the default reply of a given askbox (identified by ID), under the key that
  * getDefaultReply reads.
 */
public static boolean
setDefaultReply(
 CATSetting		iSettingController,
 String		 iAskBoxID,
 int			 iReply)
{
return setInt(iSettingController,"AskBox."+iAskBoxID+".Relpy",iReply);
} // the end of the setDefaultReply method ------------------------------------------


//------------------------------------------------------------------------------------
//
//                      Tree toolbar preferences
//
//------------------------------------------------------------------------------------

/**
  * The CATJDialogPrefs.setToolbarDisplayPolicy enables the setting of how tree toolbars
  * should be configured, ie by default having just icons, or having icons and texts or
  * even just text.
  * <br>It can have one of the following values:
  * <UL><LI>TOOLBAR_ICON_ONLY
  * <LI>TOOLBAR_TEXT_ONLY
  * <LI>TOOLBAR_ICON_TEXTRIGHT
  * <LI>TOOLBAR_ICON_TEXTBOTTOM
  * </UL>
  * This is a global policy applying as a default behavior to all trees (hence the
  * toolbars) where not explicitly set.
 */
public static final boolean	TOOLBAR_POLICY_ON =true;
public static final int	TOOLBAR_ICON_ONLY =0;
public static final int	TOOLBAR_TEXT_ONLY =1;
public static final int	TOOLBAR_ICON_TEXTRIGHT =2;
public static final int	TOOLBAR_ICON_TEXTBOTTOM =3;
public static final int NB_TOOLBAR_POLICIES =4;

/**
  * Retrieves the tree toolbar display policy. When no setting controller is given
  * or the preference cannot be read, the default policy is returned.
 */
public static int
getToolbarDisplayPolicy(
 CATSetting		iSettingController)
{
// The value read is not checked against NB_TOOLBAR_POLICIES, so any stored int is passed through.
return getInt(iSettingController,"Toolbar.Policy",_defaultToolbarPolicy);
} // the end of the getToolbarDisplayPolicy method ----------------------------------

/**
  * Sets the tree toolbar display policy in the preferences.
 */
public static boolean
setToolbarDisplayPolicy(
 CATSetting		iSettingController,
 int				iPolicy)
{
// iPolicy is stored as given, with no range check.
return setInt(iSettingController,"Toolbar.Policy",iPolicy);
} // the end of the setToolbarDisplayPolicy method ----------------------------------

/**
  * The CATJDialogPrefs.setTableToolbarDisplayPolicy enables the setting of how table
  * toolbars should be configured. It can have one of the 4 previous values.
  * This is a global policy applying as a default behavior to all tables (hence the
  * toolbars) where not explicitly set.
 */
// --------------------------------------------------------------------------
              private static int    _defaultToolbarPolicy =TOOLBAR_ICON_ONLY;
              /**
               * Tables default to text-only toolbars, whereas trees default to icon-only.
               */
              private static int   _defaultTableToolbarPolicy =TOOLBAR_TEXT_ONLY;
// --------------------------------------------------------------------------
// the end of the _default? variables -------------------------------------------------

/**
  * Retrieves the table toolbar display policy. When no setting controller is given
  * or the preference cannot be read, the default policy is returned.
 */
public static int
getTableToolbarDisplayPolicy(
 CATSetting		iSettingController)
{
return getInt(iSettingController,"TableToolbar.Policy",_defaultTableToolbarPolicy);
} // the end of the getTableToolbarDisplayPolicy method -----------------------------

/**
  * Sets the table toolbar display policy in the preferences.
 */
public static boolean
setTableToolbarDisplayPolicy(
 CATSetting			iSettingController,
 int				iPolicy)
{
return setInt(iSettingController,"TableToolbar.Policy",iPolicy);
} // the end of the setTableToolbarDisplayPolicy method -----------------------------

/**
  * Retrieves the Nls string associated with a ToolbarPolicy. This can be used to
  * fill a combo list showing the available ToolbarPolicies.
 */
public static String
getToolbarPolicyNls(
 int				iPolicy,
 CATSession			session)
{
// session must not be null. The catalog key is built from the number, for example
// "ToolbarPolicy.2.Title" for TOOLBAR_ICON_TEXTRIGHT.
return session.getMessageCatalog().get("JDialogPrefs","ToolbarPolicy."+iPolicy+".Title");
} // the end of the getToolbarPolicyNls method --------------------------------------


//------------------------------------------------------------------------------------
//
//                      Table preferences
//
//------------------------------------------------------------------------------------

/**
  * These constants are the available cell truncate policies.
  * <BR><I>One just have to choose between one of them :</I>
  * <dt>TRUNCATE_CELL_POPUP_POLICY
  * <dd>    cuts the cell content of the table with a "..." if it is too long to be
             entirely displayed.
             A tiny popup window appears above a cell where the data does not fit
             in the cell size to be displayed. This popup window contains the full
             cell content.
  * <dt>TRUNCATE_ROW_POPUP_POLICY
  * <dd>    a popup window appears if all columns does not fit into the size
             defined by the application. It contains the row info.
  * <dt>WRAP_POLICY
  * <dd>    Does not cut the content of the cell as just text wraps (line feed)
             if it is too long to be entirely displayed.
  */
public static final int TRUNCATE_CELL_POPUP_POLICY =0;
public static final int TRUNCATE_ROW_POPUP_POLICY =1;
public static final int WRAP_POLICY =2;
public static final int NB_TRUNCATE_POLICIES =3;


/***
  * These methods read and save the cell truncate policy in the preferences.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Controller
  * @return 
  *   <tt>true</tt> if succeeded
  *   <tt>false</tt> otherwise
  * @see #setCellTruncatePolicy
*/
//------------------------------------------------------------------------------------
//                 Tables use for width automanagement
//------------------------------------------------------------------------------------
              private static int    _defaultTableTruncPolicy =TRUNCATE_CELL_POPUP_POLICY;
// --------------------------------------------------------------------------
public static int
getCellTruncatePolicy(
 CATSetting		iSettingController)
{
return getInt(iSettingController,"Table.TruncPolicy",_defaultTableTruncPolicy);
} // the end of the getCellTruncatePolicy method ------------------------------------

public static boolean
setCellTruncatePolicy(
 CATSetting			iSettingController,
 int				iPolicy)
{
return setInt(iSettingController,"Table.TruncPolicy",iPolicy);
} // the end of the setCellTruncatePolicy method ------------------------------------

/**
  * Retrieves the Nls string associated with a CellTruncatePolicy. This can be used to
  * fill a combo list showing the available TruncatePolicies.
 */
public static String
getCellTruncatePolicyNls(
 int			iPolicy,
 CATSession		session)
{
// Same key pattern as for toolbars, for example "TruncPolicy.1.Title" for
// TRUNCATE_ROW_POPUP_POLICY.
return session.getMessageCatalog().get("JDialogPrefs","TruncPolicy."+iPolicy+".Title");
} // the end of the getCellTruncatePolicyNls method ---------------------------------

//                Internal method to get the repo name prefix of a table
//                (null when the table has no preferences)
private static String
getRepoPrefix(
 CATTable		iTable,
 CATKeyTableModel	iTableModel)
{
// iTableModel must not be null; every table key depends on this prefix.
return iTableModel.getTablePrefsRepository(iTable);
} // the end of the getRepoPrefix method -------------------------------------------

/**
  * Removes all preferences for a given table.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Controller
  * @param iTable
  *   The table to consider
  * @param iTableModel
  *   The corresponding table model
  * @return
  *   <tt>true</tt> if succeeded
  *   <tt>false</tt> otherwise
 */
public static boolean
resetTablePrefs(
 CATSetting		iSettingController,
 CATTable		iTable,
 CATKeyTableModel	iTableModel)
{
// The table prefix scopes every key as "Table.<prefix>.<suffix>"; a null prefix means the table
// keeps no preferences, so nothing is deleted and false is returned.
String TableID = getRepoPrefix(iTable, iTableModel);

if ( TableID == null || iSettingController == null )
  return false;

try
	{
	CATSetting.CATAttribute[] theAttrs = iSettingController.getAttributes(JDialogPrefsRepository);
	// A repository with no attributes counts as already reset, so true is returned.
	if ( theAttrs == null )
	   return true;

	// Only keys starting with "Table.<prefix>." are removed, the trailing dot keeping prefix "A"
	// from matching keys of a table prefixed "AB". Deletion stops at the first failure, leaving
	// any earlier deletions in place.
	for (int i=0; i<theAttrs.length; i++)
	   if ( theAttrs[i]._name.startsWith("Table."+TableID+".") )
		  iSettingController.delete(JDialogPrefsRepository,theAttrs[i]._name,theAttrs[i]._type);

	return true;
	}
	catch (CATSettingException e)
	{
	return false;
	}
} // the end of the resetTablePrefs method -----------------------------------------


/**
  * Retrieves the columns order for a shared table.
  * If table had not been modified, returns the default table order.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Controller
  * @param iTable
  *   The table to consider
  * @param iTableModel
  *   The corresponding table model
  * @return 
  *   Integer array containing columns index in correct order
  * @see #shiftCol
 */
public static int[]
getAllColsOrder(
 CATSetting		iSettingController,
 CATTable		iTable,
 CATKeyTableModel	iTableModel)
{
int NbColumns = iTableModel.getColumnCount();
int theCols[] = new int[NbColumns];

String TableID = getRepoPrefix(iTable, iTableModel);

if ( TableID != null && iSettingController != null )
	{
	try
	  {
	  // The order is stored as a comma-separated list of column indexes, for example "2,0,1" for a
	  // three-column table; a missing key falls through to the identity order below.
	  String	 Value = iSettingController.getString(JDialogPrefsRepository,"Table."+TableID+".CellsOrder",null);
	  if ( Value != null )
	    {
	    StringTokenizer	 Tok = new StringTokenizer(Value,",");
		int				 i =0;
		int				 colId;

		while ( Tok.hasMoreTokens() )
			{
			colId = Integer.parseInt(Tok.nextToken());
			// Indexes at or beyond the current column count are dropped, so an order saved when
			// the model had more columns still loads: with 3 columns, "3,1,0,2" keeps 1,0,2. More
			// in-range tokens than columns would overflow theCols, and a non-numeric token throws
			// NumberFormatException, neither being caught here.
			if ( colId < NbColumns )
				 theCols[i++] = colId;
			}
		// Positions not filled from the stored list take their own index, so "1" on a three-column
		// table gives 1,1,2; duplicates are not removed.
		if ( i < NbColumns )
			{
			for (int j=i; j< NbColumns; j++)
				theCols[j] = j;
			}
		return theCols;
	    }
	  }
	  catch (CATSettingException e)
	  {}
	}

// No prefix, no controller, no stored order or a read failure all give the identity order 0..n-1.
for (int i=0; i< NbColumns; i++)
	theCols[i] = i;

return theCols;
} // the end of the getAllColsOrder method ------------------------------------------


/**
  * Shifts a cell at a given position to the left or to the right.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Controller
  * @param iTable
  *   The table to consider
  * @param iTableModel
  *   The corresponding table model
  * @param iColId
  *   Index of the column to shift
  * @param iToTheLeft
  *   Direction of the shift :
  *   <dt> <tt>true</tt>
  *   <dd>the cell will be shifted to the left.
  *   <dt> <tt>false</tt>
  *   <dd>the cell will be shifted to the right.
  * @return
  *   <tt>true</tt> if succeeded
  *   <tt>false</tt> otherwise
  * @see #getAllColsOrder
 */
public static boolean
shiftCol(
 CATSetting		iSettingController,
 CATTable		iTable,
 CATKeyTableModel	iTableModel,
 int				iColId,
 boolean			iToTheLeft)
{
if ( iSettingController == null )
   return false;

String TableID = getRepoPrefix(iTable, iTableModel);

if ( TableID != null )
	{
	// The swap works on positions in the current order, not on column ids: shifting position 1
	// left in 2,0,1 gives 0,2,1. iColId must be at least 1 to shift left and at most n-2 to shift
	// right, or the array index is out of range.
	int	theCols[] = getAllColsOrder(iSettingController,iTable,iTableModel);

	if ( iToTheLeft )
		{
		int  tmp =theCols[iColId];
		theCols[iColId] =theCols[iColId-1];
		theCols[iColId-1] =tmp;
		}
	else
		{
		int  tmp =theCols[iColId];
		theCols[iColId] =theCols[iColId+1];
		theCols[iColId+1] =tmp;
		}

	// The whole order is rewritten in the same comma-separated form getAllColsOrder parses, so a
	// shift also saves the identity positions that were only defaulted before.
	StringBuffer Value = new StringBuffer();

	for (int j=0; j< theCols.length; j++)
		{
		if ( j > 0 )
			Value.append(",");
		Value.append(String.valueOf(theCols[j]));
		}

	try
	  {
	  iSettingController.setString(JDialogPrefsRepository,"Table."+TableID+".CellsOrder",Value.toString(),0);
	  return true;
	  }
	catch (CATSettingException e)
	  {
	  return false;
	  }
	}
return false;
} // the end of the shiftCol method -------------------------------------------------

/**
  * Checks whether a column is displayed.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Controller
  * @param iTable
  *   The table to consider
  * @param iTableModel
  *   The corresponding table model
  * @param iColId
  *   Index of the column
  * @return
  *   <tt>true</tt> if the column is displayed
  *   <tt>false</tt> otherwise
  * @see #setDisplayedCol
 */
public static boolean
isDisplayedCol(
 CATSetting		iSettingController,
 CATTable		iTable,
 CATKeyTableModel	iTableModel,
 int				iColId)
{
String TableID = getRepoPrefix(iTable, iTableModel);

if ( TableID != null && iSettingController != null )
	{
	try
	  {
	  // Columns default to displayed; a key is written only once setDisplayedCol is called for
	  // that column index.
	  return iSettingController.getBoolean(JDialogPrefsRepository,"Table."+TableID+".D."+iColId,true);
	  }
	  catch (CATSettingException e)
	  {}
	}
return true;
} // the end of the isDisplayedCol method -------------------------------------------

/**
  * Displays or hides a column.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Controller
  * @param iTable
  *   The table to consider
  * @param iTableModel
  *   The corresponding table model
  * @param iColId
  *   Index of the column to toggle
  * @param iDisplayed
  *   Displays or hides the column :
  *   <dt> <tt>true</tt>
  *   <dd>Displays the column.
  *   <dt> <tt>false</tt>
  *   <dd>Hides the column.
  * @return 
  *   <tt>true</tt> if succeeded
  *   <tt>false</tt> otherwise
  * @see #isDisplayedCol
 */
public static boolean
setDisplayedCol(
 CATSetting		iSettingController,
 CATTable		iTable,
 CATKeyTableModel	iTableModel,
 int				iColId,
 boolean			iDisplayed)
{
if ( iSettingController == null )
   return false;

String TableID = getRepoPrefix(iTable, iTableModel);

if ( TableID != null )
	{
	try
	  {
	  iSettingController.setBoolean(JDialogPrefsRepository,"Table."+TableID+".D."+iColId,iDisplayed,0);
	  return true;
	  }
	  catch (CATSettingException e)
	  {}
	}
return false;
} // the end of the setDisplayedCol method -----------------------------------------

/**
  * Retrieves the displayed columns, in order, for a shared table.
  * If table had not been modified, returns the default table order.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Controller
  * @param iTable
  *   The table to consider
  * @param iTableModel
  *   The corresponding table model
  * @return 
  *   Integer array containing column indexes in correct order
  * @see #getAllColsOrder
  * @see #isDisplayedCol
*/
public static int[]
getDisplayedColsOrder(
 CATSetting		iSettingController,
 CATTable		iTable,
 CATKeyTableModel	iTableModel)
{
int theAllCols[] = getAllColsOrder(iSettingController,iTable,iTableModel);
int theTmpCols[] = new int[theAllCols.length];
int pos =0;

// Display state is looked up by column id, not by position, so hiding a column follows it when the
// order changes.
for (int i=0; i<theAllCols.length; i++)
   if ( isDisplayedCol(iSettingController,iTable,iTableModel,theAllCols[i]) )
	  theTmpCols[pos++] = theAllCols[i];

// When every column is displayed the working array is returned as is; otherwise it is trimmed to
// the displayed count, which may be zero.
if ( pos == theAllCols.length )
   return theTmpCols;

int theCols[] = new int[pos];
System.arraycopy(theTmpCols,0,theCols,0,pos);
return theCols;
} // the end of the getDisplayedColsOrder method -----------------------------------

/**
  * Retrieves the width of a column.
  * If the column had not been modified, returns the default column width.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Controller
  * @param iTable
  *   The table to consider
  * @param iTableModel
  *   The corresponding table model
  * @param iColIndex
  *   Index of the column
  * @return
  *   Width of the column
  * @see #setColWidth
 */
public static int
getColWidth(
 CATSetting		iSettingController,
 CATTable		iTable,
 CATKeyTableModel	iTableModel,
 int				iColIndex)
{
	String TableID = getRepoPrefix(iTable, iTableModel);

	if ( TableID != null && iSettingController != null )
	{
		try
		{
			// Integer.MIN_VALUE marks "nothing stored", so a stored width of exactly that value
			// cannot be told apart and falls back to the model width.
			int iWidth = iSettingController.getInt(JDialogPrefsRepository,"Table."+TableID+".W."+iColIndex,Integer.MIN_VALUE);
			if ( iWidth != Integer.MIN_VALUE )
			{
				return iWidth;
			}
		}
		catch (CATSettingException e)
		{}
	}

	// Used when no prefix, no controller, no stored width or a read failure leaves no stored
	// value.
	return iTableModel.getColumnWidth(iColIndex);
} // the end of the getColWidth method ----------------------------------------------

/**
  * Sets the column width.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Controller
  * @param iTable
  *   The table to consider
  * @param iTableModel
  *   The corresponding table model
  * @param iColIndex
  *   Index of the column
  * @param iColWidth
  *   Width of the column
  * @return 
  *   <tt>true</tt> if succeeded
  *   <tt>false</tt> otherwise
  * @see #getColWidth
 */
public static boolean
setColWidth(
 CATSetting		iSettingController,
 CATTable		iTable,
 CATKeyTableModel	iTableModel,
 int				iColIndex,
 int				iColWidth)
{
if ( iSettingController == null )
	return false;

String TableID = getRepoPrefix(iTable, iTableModel);

if ( TableID != null )
	{
	try
		{
		iSettingController.setInt(JDialogPrefsRepository,"Table."+TableID+".W."+iColIndex,iColWidth,0);
		return true;
		}
	catch (CATSettingException e)
		{}
	}

return false;
} // the end of the setColWidth method ----------------------------------------------

// Minimum Table height
private static final int	TABLE_MIN_ROWS =3;

/**
  * Returns the minimum height of a table stored in the preferences (at least
  * TABLE_MIN_ROWS), or the current table height when none is stored.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iSettingController
  *   Controller
  * @param iTable
  *   The table to consider
  * @param iTableModel
  *   The corresponding table model
  * @return 
  *   <tt>int</tt> the minimum height
  * @see #setMinimumHeight
 */
public static int
getMinimumHeight(
 CATSetting		iSettingController,
 CATTable		iTable,
 CATKeyTableModel	iTableModel)
{
String TableID = getRepoPrefix(iTable, iTableModel);

if ( TableID != null && iSettingController != null )
	{
	try
		{
		// As for widths, Integer.MIN_VALUE means no stored height and leads to the table's current
		// height.
		int iHeight = iSettingController.getInt(JDialogPrefsRepository,"Table."+TableID+".H",Integer.MIN_VALUE);
		if ( iHeight != Integer.MIN_VALUE )
			{
				// Stored heights are raised to TABLE_MIN_ROWS on read as well as on write, so a
				// value written by other means, such as 1, still comes back as 3.
				if ( iHeight < TABLE_MIN_ROWS )
				return TABLE_MIN_ROWS;
			return iHeight;
			}
		}
	catch (CATSettingException e)
		{}
	}

return iTable.getHeight();
}

public static boolean
setMinimumHeight(
 CATSetting		iSettingController,
 CATTable		iTable,
 CATKeyTableModel	iTableModel,
 int				iTableMinHeight)
{
	if ( iSettingController == null )
	return false;

	// The minimum is applied before saving, so a request for 0 stores 3.
	if ( iTableMinHeight < TABLE_MIN_ROWS )
	iTableMinHeight = TABLE_MIN_ROWS;

	String TableID = getRepoPrefix(iTable, iTableModel);

	if ( TableID != null )
	{
		try
	{
		iSettingController.setInt(JDialogPrefsRepository,"Table."+TableID+".H",iTableMinHeight,0);
		return true;
		}
	catch (CATSettingException e)
		{}
	}

	return false;
}

/**
  * Tells if the table is customizable.
  * <BR><B>Configuration constraints</B>
  * <UL><LI><I>None</I></UL>
  * @param iTable
  *   The table to consider
  * @param iTableModel
  *   The corresponding table model
  * @return 
  *   <tt>true</tt> if customizable
  *   <tt>false</tt> otherwise
*/
public static boolean
isCustomizable(
 CATTable		iTable,
 CATKeyTableModel	iTableModel)
{
	// A table is customizable only when its model gives a repository prefix.
	return getRepoPrefix(iTable, iTableModel)!=null;
} // the end of the isCustomizable method ----------------------------------------

public static boolean
isExportable(
 CATTable		iTable,
 CATKeyTableModel	iTableModel)
{
	return iTableModel.isListExportable();
}

} // the end of the CATJDialogPrefs class -----------------------------------------------------------------------
