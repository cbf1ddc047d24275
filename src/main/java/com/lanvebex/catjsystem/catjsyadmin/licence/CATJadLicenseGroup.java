/*
 * Backs a table dialog where each visible licensed product is a row and each group of the
 * session's PO is a role column, so that groups can be granted or refused use of a product.
 * onCreate checks that a license manager exists, then builds the ProductGroupList model, hooks the
 * submit callbacks and adds a Reset toolbar. Cell clicks toggle entries in the model's
 * product-to-groups table, and onBeforeSubmit writes that table through GroupLicensing and resets
 * the license server. The _writeSettings flag limits the settings write of a click or reset to
 * once per submit cycle, and onAfterSubmit clears it.
 */
package com.lanvebex.catjsystem.catjsyadmin.licence;

import com.lanvebex.catjdialog.CATCellActionNotification;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATLicenseServer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATSortServices;
import com.lanvebex.catjsystem.GroupLicensing;
import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMException;
import com.lanvebex.catjsystem.catjsylm.CATLMProduct;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypo.CATIGroup;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATJadLicenseGroup
{
    public CATTable _Table;
    public CATOptionPanel _Option;
    
    /**
     * True once a click or Reset has touched the "Licence.AdminSettings" entry since the last
     * submit, so later actions skip that write.
     */
    private boolean _writeSettings = false;
    private boolean _adminMode = false;
    /**
     * Stays null when onCreate finds no license manager, because the method returns before
     * building it.
     */
    private ProductGroupList _productModel = null;
    
    
    public void onCreate(CATDialog dlog, CATNotification nli, Object usr)
    {
        _adminMode = false;

        // Without a license manager the document is unstacked and an error box shown, and no
        // callbacks, model or toolbar are set up.
        if ( CATLicenseServer.getLM(dlog.getSession()) == null )
        {
            // No LM available 
            CATDocumentManager.getDocumentManager(_Table).unstack(); // unstack the document
            CATDocumentManager.getDocumentManager(_Table).MessageBox(
                            _Option.getNLS("NoLicenseService.Title", "Error"), 
                            _Option.getNLS("NoLicenseService.Details", "Licensing services not available"), 
                            2);
            return;
        }

        // Callbacks are named by method, so renaming onBeforeSubmit or onAfterSubmit breaks them.
        _Option.registerToBeforeSubmit("CATJadLicenseGroup", this, "onBeforeSubmit", null);
        _Option.registerToAfterSubmit("CATJadLicenseGroup", this, "onAfterSubmit", null);

        _productModel = new ProductGroupList(this, dlog.getSession());
        _Table.setKeyModel(_productModel);
        _Table.setSelectionMode(0);
        // _adminMode is set false at the start of this method, so this branch runs each time the
        // table is set up.
        if ( !_adminMode ) 
        {
            _Table.setToolbar(new MenuModel());
            _Table.addCallback(_Table.getToolbarNotification(), this, "onToolbar", null);
        }
    }
    
    public void onBeforeSubmit(CATDialog dlog, CATNotification nli, Object usr)
    {
        try 
        {
            GroupLicensing gLicensing = new GroupLicensing();
            int pos = 0;
            
            // Only products with an entry in the map are written, so a product that never had
            // groups is left untouched.
            Hashtable prdList = _productModel.getPrdList();

            String prdName = null;
            Enumeration en1 = prdList.keys();
            while ( en1.hasMoreElements() ) 
            {
                prdName = (String) en1.nextElement();
                Vector groups = (Vector) prdList.get(prdName);
                // Each Vector is copied into a String array, e.g. "PrdA" -> [Everybody] gives
                // setLicense("PrdA", {"Everybody"}); a Vector emptied by clicks writes an empty
                // array.
                pos = groups.size();
                String[] groupsList = new String[pos];
                for ( int i = 0; i < groupsList.length; i++ ) 
                {
                    groupsList[i] = (String)groups.elementAt(i);
                }
                gLicensing.setLicense(prdName, groupsList);
            }

            // Falls back to the current session when the dialog has none.
            if ( dlog.getSession() == null )
            {
                CATLicenseServer.reset(CATSession.getCurrentSession());
            }
            else
            {
                CATLicenseServer.reset(dlog.getSession());
            }
        }
        catch ( CATLMException lme ) 
        {
            System.err.println("CATLMException onBeforeSubmit "+lme.getMessage());
            lme.printStackTrace();
        }
    }
    
    public void onAfterSubmit(CATDialog dlog, CATNotification nli, Object usr) 
    {
        // Re-arms the one-time settings write for the next editing cycle.
        _writeSettings = false;
    }

     public void onToolbar(CATDialog dlog, CATNotification nli, Object usr)
    {
        // The first reset since the last submit clears the "Licence.AdminSettings" repository.
        if ( !_writeSettings )
        {
            _writeSettings = true;
            try 
            {
                CATSetting settings = _Option.getSetting();
                // A null setting returns here, which also skips the model reset below.
                if (settings == null) return;
                settings.resetRepo("Licence.AdminSettings");
            }
            catch ( Exception _ea ) 
            {
                _ea.printStackTrace();
            }
        }
        // reset model
         _productModel.reset(dlog.getSession());
        _productModel.refreshContent();
    }

    public void onCell(CATDialog dlog, CATNotification nli, Object usr) 
    {
        CATCellActionNotification cTabNLI    = (CATCellActionNotification)nli;
        // Column 0 holds the product name, so only role columns act on a click.
        if ( cTabNLI.getSelection()._column > 0)
        {
            if ( !_writeSettings )
            {
                _writeSettings = true;
                try 
                {
                    CATSetting settings = _Option.getSetting();
                    // A null setting returns before the click is applied.
                    if (settings == null) return;
                    settings.setString("Licence.AdminSettings", "Modify", "", 0);
                }
                catch ( Exception _ea ) 
                {
                    _ea.printStackTrace();
                }
            }
            // The row key is the product name, and the column picks the role through setState's
            // column-1 mapping.
            _productModel.setState(cTabNLI.getSelection()._key, cTabNLI.getSelection()._column);
            
            //refresh the LM
            CATLicenseServer.reset(dlog.getSession());
            _productModel.refreshContent();
        }
    }

    // Inner class for the table
    private static class ProductGroupList extends CATKeyTableModel 
    {
        /**
         * Visible product names, sorted; each one is a row key.
         */
        private String[] _listLicences = null;
        /**
         * Group IDs; column c (c >= 1) shows _roles[c-1], and "Everybody" is kept first when
         * present.
         */
        private String[] _roles = null;
        /**
         * Product name to Vector of group IDs; products with no groups, or whose lookup failed,
         * have no entry.
         */
        private Hashtable _prdList = null;        

        /**
         * Used only to fetch the localized title of column 0.
         */
        private final CATJadLicenseGroup owner;
        
        public ProductGroupList( CATJadLicenseGroup uit_owner, CATSession session) 
        {
            owner = uit_owner;
            init(session);
        }

        /**
         * With no license manager, _listLicences and _prdList keep their previous values, null on
         * the first call, while _roles is always rebuilt.
         */
        private void init(CATSession session) 
        {
            _roles = null;
            // Licences
            CATLM lm = CATLicenseServer.getLM(session);
           
            GroupLicensing gLicensing = new GroupLicensing();
            if ( lm != null )
            {
                CATLMProduct [] lmProducts = lm.getProductArray();
                int lmProdLength    = lmProducts.length;
                // Keep only the visible products
                
                CATLMProduct [] dispProducts = new CATLMProduct[lmProdLength];
                int index=0;
                // Visible products are packed to the front; e.g. 5 products with the 1st, 3rd and
                // 4th visible give index 3 and a 3-element array.
                for ( int i=0; i<lmProdLength; i++)
                {
                    CATLMProduct lmProduct = lmProducts[i];                            
                    if ( lmProduct.isVisible() )
                    {
                        dispProducts[index] = lmProduct;
                        index++;
                    }
                }
                // Products visible to the customer
                lmProducts = new CATLMProduct[index];
                System.arraycopy(dispProducts, 0, lmProducts, 0, index);
                // Products to be displayed in the table
                if ( lmProducts!= null )
                {
                    _listLicences = new String[lmProducts.length]; 
                    int nbLicences = lmProducts.length;
                    _prdList = new Hashtable(lmProducts.length);
                    for ( int i = 0; i < nbLicences; i++ ) 
                    {
                        _listLicences[i] = lmProducts[i].getName();
                        try 
                        {                
                            // A failure for one product is printed and that product simply gets no
                            // entry; the loop goes on.
                            String [] groupsList = gLicensing.getGroups(_listLicences[i]);
                            if ( (groupsList != null)  && (groupsList.length > 0 ) ) 
                            {
                                int nb = groupsList.length;
                                Vector groupsVec = new Vector(nb);
                                for ( int j = 0; j < nb; j++ )
                                {
                                    groupsVec.addElement(groupsList[j]);
                                }
                                _prdList.put(_listLicences[i], groupsVec);
                            }
                        }
                        catch ( CATLMException lme ) 
                        {
                            System.err.println("ProductGroupList Init "+lme.getMessage());
                        }
                    }
                    // Only the row order is sorted; the map is keyed by name and unaffected.
                    CATSortServices.sort(_listLicences, CATSortServices.getStringComparator(true), true);
                }
            }
            
            // PO          
            int pos = 0;
            // The roles array grows by one slot per group, copying the old entries each time.
            for ( Enumeration enumIGroups = session.getPO().getGroups();  enumIGroups.hasMoreElements() ; )
            {
                CATIGroup iGroup = (CATIGroup)enumIGroups.nextElement();
                if ( _roles == null )
                {
                    _roles = new String[1];
                    pos = 0;
                }
                else
                {
                    String[] newRoles = new String[_roles.length + 1];
                    System.arraycopy(_roles, 0, newRoles, 0, _roles.length);
                    pos = _roles.length;
                    _roles = newRoles; 
                }
                _roles[pos] = iGroup.getID();
            }
            
            if ( _roles == null )
            {
                // An empty array lets the sort and the loop below run with no groups, and
                // getColumnCount then returns 1.
                _roles = new String[0];
            }
            // Sorting then shifting puts "Everybody" first and keeps the rest sorted, e.g. [Admin,
            // Design, Everybody, Users] becomes [Everybody, Admin, Design, Users].
            CATSortServices.sort(_roles, CATSortServices.getStringComparator(true), true);
            // Move "Everybody" to the first column
            for ( int i = 0; i < _roles.length; i++ )
            {
                if ( _roles[i].equals("Everybody") )
                {
                    for (int j = i; j > 0; j--)
                    {
                        _roles[j] = _roles[j-1];
                    }
                    _roles[0] = "Everybody";
                    break;
                }                
            }
        }

        public void reset(CATSession session) 
        {
            init(session);
        }

        /**
         * Toggles role _roles[column-1] for the product; column must be at least 1, as column 0
         * would index -1.
         */
        public void setState(String prdName, int column) 
        {
            if ( _prdList.containsKey(prdName) ) 
            {
                Vector groups = (Vector) _prdList.get(prdName);
                // Column 1 acts as an exclusive toggle: setting it replaces every other group with
                // _roles[0], e.g. [Admin, Users] becomes [Everybody].
                if ( column == 1 ) 
                {
                    // All group selected
                    if ( groups.contains(_roles[0]) )
                    {
                        groups.removeElement(_roles[0]);
                    }
                    else 
                    {
                        groups.removeAllElements();
                        groups.addElement(_roles[0]);
                    }
                }
                else 
                {
                    // Setting any other role drops _roles[0], e.g. [Everybody] plus a click on
                    // column 3 gives [_roles[2]]; unsetting the last role leaves an empty Vector
                    // in the map.
                    if ( groups.contains(_roles[column-1]) ) 
                    {
                        groups.removeElement(_roles[column-1]);
                    }
                    else 
                    {
                        groups.removeElement(_roles[0]);
                        groups.addElement(_roles[column-1]);
                    }
                }
            }
            else 
            {
                // A product without an entry gets a new list holding just the clicked role.
                Vector newGroups = new Vector();
                newGroups.addElement(_roles[column-1]);
                _prdList.put(prdName,newGroups);
            }
        }

        public void stop( CATSession session ) 
        {
            
        }
        
        //  Table model methods.
        public int getColumnCount() 
        {
            // One column for the product name plus one per role.
            if (_trace.isTracing(0))
                _trace.traceEntry("getColumnCount()", null);

            int nbRoles = 1;
            if (_roles != null ) nbRoles += _roles.length;

            if (_trace.isTracing(0))
                _trace.traceExit("getColumnCount()", new Integer(nbRoles));

            return nbRoles;
         }
        
        public String getColumnTitle(int col) 
        {
            // Role columns have empty titles; their role ID is returned by getCell instead.
            if ( col == 0 )
            {
                return owner._Table.getNLS("Column.Component","Component");
            }
            
            return "";
        }

        public int getKeyCount() 
        {
            if ( _listLicences == null) 
            {
                return 0;
            }
            else 
            {
                // One row per visible product.
                return _listLicences.length;
            }
        }

        public String getCell(String row, int column) 
        {
            if ( column == 0)
            {
                return row;
            }
            else 
            {
                // Role cells show the role ID whatever the row; the row only matters to getState.
                return _roles[column-1];            
            }
        }
        
        public int getType(String row, int column) 
        {
            if ( column == 0 )
            {
                return 0;
            } 
            else 
            {
                // Role cells report type 8; these are the cells whose values come from getState
                // and whose clicks reach setState.
                return 8;
            }
            
        }

        public boolean getState(String row, int column) 
        {
            // A product without an entry reads as unchecked in every role column.
            if ( _prdList.containsKey(row) )
            {
                Vector groups = (Vector)_prdList.get(row);
                return groups.contains(_roles[column-1]);
            }
            else
            {
                return false;
            }
        }

        public void getKeys(int start, String[] dest) 
        {
            if ( _listLicences == null ) return;
            // Copies at most what remains after start, e.g. 10 names, start 8 and a 5-slot dest
            // copy 2, leaving the other slots untouched.
            int valuesCopied = Math.min(dest.length, _listLicences.length - start);
            for ( int i = 0; i < valuesCopied; ++i ) 
            {
                dest[i] = _listLicences[i+start];
            }
        }

        private Hashtable getPrdList() 
        {
            // The live map is returned, so onBeforeSubmit reads exactly what setState has edited.
            return _prdList;
        }
    }

    private class MenuModel implements CATMenuModel 
    {
        /**
         * A null item name asks for the top level, which holds only "Reset"; no item has children.
         */
        public Enumeration getItems(String itemName, Object arg)
        {
            if ( itemName == null )
            {
                Vector rc = new Vector();
                rc.addElement("Reset");
                return rc.elements();
            }
            return null;
        }

        public String getItemLabel(String itemName, Object arg) 
        {
            // Looks up "Menu.<item>.Title", falling back to the item name itself.
            return _Table.getNLS("Menu."+itemName+".Title", itemName);
        }

        public String getItemIcon(String itemName, Object arg) 
        {
            // Every item gets the same reset icon.
            return "icons/small/I_CMDJadReset.gif";
        }
        
        public boolean isSubMenu(String itemName, Object arg) 
        {
            return false;
        }

        public boolean isCheckBox(String itemName, Object arg) 
        {
            return false;
        }

        public boolean isChecked(String itemName, Object arg) 
        {
            return false;
        }
    }

    /**
     * Shared by all instances and used by the model's getColumnCount for entry and exit tracing.
     */
    private static CATIMonitor _trace = CATMonitorManager.get("LicenseUI");
}
