/*
 * Shows and edits the ordered list of P&O drivers in a table panel. The class is its own table key
 * model: getKeyCount, getKeys and getCell read the driver order and types from the option panel's
 * setting on each call, so every change made through CATPO only needs refreshContent to redraw.
 * Each row key has the form "row;driverName"; getKeys builds it, and getRow and getDriverName
 * split it again. Context menu commands and double clicks open a driver's own configuration panel
 * or move the driver. The Add, Delete and Restore buttons change the stored list, and
 * onFlushChanges reinitialises the running PO server from the environment.
 */
package com.lanvebex.catjadministration.catjpoui;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCellActionNotification;
import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATKeyTableModelCtxMenuEx;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATSimpleMenuModel;
import com.lanvebex.catjdialog.CATSimpleTranslator;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.util.Enumeration;
import java.util.Vector;

public class CATPOConfig extends CATKeyTableModel implements CATKeyTableModelCtxMenuEx
{
    /** OnInitialize CATPOConfig
     *
     * @return    none
     */
    public void onInitialize(CATDialog dialog, CATNotification notification, Object web)
    {
        // The "po" translator localises the driver type names shown in the combo box.
        _ComboBox1.setItemTranslator(new CATSimpleTranslator("po"));

        // Creation du menu
        _Content.setKeyModel(this);
        // The menu is built from the command names in _commands, and getContextualMenu returns it
        // for every cell.
        _menu = new CATSimpleMenuModel(dialog, _commands);
        
        try
        {
            String[] drivers = CATPO.getDriverNames(dialog.getSession());
            for (int i=0; i<drivers.length; i++)
            {
                String shortName = drivers[i];
                // Import and ImportFromWAS are left out, so they cannot be added from this panel.
                if (!shortName.equals("Import") && !shortName.equals("ImportFromWAS"))
                    _ComboBox1.addItem(drivers[i]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

        /** OnCellMenu de CATPOConfig
         *
         * @return    none
         */
        public void onCellMenu(CATDialog dialog, CATNotification notification, Object web)
        {
            _trace.traceEntry("CATPOConfig.onCellMenu", new Object[0]);
    
            CATMenuNotification notif = (CATMenuNotification) notification;

            CATCellSelection sel = (CATCellSelection) notif.getContext();

            // Keys look like "0;MyDriver"; only the part after the first ';' is needed here.
            String driverName = getDriverName(sel._key);

            if (notif.getCommand().equals("Configure"))
            {
                // The panel name is the driver type plus "Config", and the driver name is passed
                // as its document, which the panel reads back with CATDocumentManager.getDocument
                // as CATLDAPConfig does.
                String driverType = CATPO.getDriverType(_Option.getSetting(), driverName);

                _trace.traceText("  type="+driverType);

                // On stack le driver en parametre
                CATDocumentManager.getDocumentManager(dialog).stack(driverType + "Config", driverName);
            }
            else if (notif.getCommand().equals("Moveup"))
            {
                // The order change is written to the setting, then refreshContent rebuilds the
                // keys, since the row numbers inside them shift.
                CATPO.moveDriverBefore(_Option.getSetting(), driverName);
                refreshContent();
            }
            else if (notif.getCommand().equals("Movedown"))
            {
                CATPO.moveDriverAfter(_Option.getSetting(), driverName);
                refreshContent();
            }
            _trace.traceExit("CATPOConfig.onCellMenu", new Object[0]);
        }

        /** OnCellAction de CATPOConfig
         *  Cette methode est appelee lorsque l'on double-clique sur le driver
         *
         * @return    none
         */
        public void onCellAction(CATDialog dialog, CATNotification notification, Object web)
        {
            _trace.traceEntry("CATPOConfig.onCellAction", new Object[0]);
            CATCellActionNotification notif = (CATCellActionNotification) notification;

            // A double click does the same as the Configure command.
            String driverName = getDriverName(notif.getSelection()._key);
            String driverType = CATPO.getDriverType(_Option.getSetting(), driverName);

            CATDocumentManager.getDocumentManager(dialog).stack(driverType + "Config", driverName);
            _trace.traceExit("CATPOConfig.onCellAction", new Object[0]);
        }

        /** OnFlushChanges de CATPOConfig
         *  On reinitialise le serveur PO.
         *
         * @return    none
         */
        public void onFlushChanges(CATDialog dialog, CATNotification notification, Object web)
        {
            _trace.traceEntry("CATPOConfig.onFlushChanges", new Object[0]);
    
            CATEnvironment env = dialog.getSession().getEnv();
            // The running PO server is looked up by name and reinitialised, so setting changes
            // made here take effect in it.
            CATPO settings = (CATPO) CATServerManager.getServer(env, "CATJsyPO");
            settings.init(env);
    
            _trace.traceExit("CATPOConfig.onFlushChanges", new Object[0]);
        }

    public void onRestore(CATDialog dialog, CATNotification notification, Object web)
    {
        // Every driver in the stored order is removed, leaving the list empty; the selection is
        // cleared because its keys no longer match any row.
        String[] drivernames = CATPO.getDriversOrder(_Option.getSetting());
        for (int i=0; i<drivernames.length; i++)
            CATPO.removeDriver(_Option.getSetting(), drivernames[i]);
        _Content.setSelectedKeys(null);
        refreshContent();
    }

    public void onAdd(CATDialog dialog, CATNotification notification, Object web)
    {
        // Both a driver name and a type must be given; otherwise the field is only cleared.
        if (!_TextField1.getText().equals("") && !_ComboBox1.getSelection().equals(""))
        {
            String[] drivernames = CATPO.getDriversOrder(_Option.getSetting());
            for (int i=0; i<drivernames.length; i++)
            {
                // An existing name only gets its type replaced and keeps its position; the early
                // return skips the move below.
                if (drivernames[i].equals(_TextField1.getText()))
                {
                    // On remplace le driver
                    CATPO.setDriver(_Option.getSetting(), _TextField1.getText(), _ComboBox1.getSelection());
                    
                    refreshContent();
                    _TextField1.setText("");
                    return;
                }
            }

            // A new driver is stored and then moved with moveDriverBefore, the same call the
            // Moveup command uses.
            CATPO.setDriver(_Option.getSetting(), _TextField1.getText(), _ComboBox1.getSelection());
            CATPO.moveDriverBefore(_Option.getSetting(), _TextField1.getText());
            refreshContent();
        }
        _TextField1.setText("");
    }

    public void onDelete(CATDialog dialog, CATNotification notification, Object web)
    {
        // Selected keys are mapped to names before removal; the selection is then cleared because
        // its keys carry row numbers that shift once rows are gone.
        String[] selKeys = _Content.getSelectedKeys();
        if (selKeys != null)
        {
            for (int i=0; i<selKeys.length; i++)
            {
                String driverName = getDriverName(selKeys[i]);
                CATPO.removeDriver(_Option.getSetting(), driverName);
            }
            _Content.setSelectedKeys(null);
            refreshContent();
        }
    }

    /**
     * Parses the row index before the first ';', so "2;LDAP1" gives 2.
     */
    private int getRow(String key)
    {
        key = key.substring(0, key.indexOf(';'));
        return Integer.parseInt(key);
    }

    /**
     * Returns everything after the first ';', so a name that itself contains ';' stays whole.
     */
    private String getDriverName(String key)
    {
        key = key.substring(key.indexOf(';')+1);
        return key;
    }

    ////// Methodes en rapport avec la CATTable
    public int getKeyCount()
    {
        // The stored driver count less any "ImportFromWAS" entry, which getKeys hides.
        String[] drivers = CATPO.getDriversOrder(_Option.getSetting());
        // Example: the order A, ImportFromWAS, B gives 3 - 1 = 2 rows.
        int count = drivers.length;
        for (int i=0; i<drivers.length; i++)
            if (drivers[i].equals("ImportFromWAS"))
                count -= 1;
        return count;
    }

    /**
     * Three columns: position, driver name and localised type.
     */
    public int getColumnCount()
    {
        return 3;
    }

    /**
     * Cells have no enabled or checked state here: the setters do nothing, and getEnable and
     * getCheck always return true.
     */
    public void setEnable(int x, int y, boolean flag)
    {
    }

    public boolean getEnable(int x, int y)
    {
        return true;
    }

    /**
     * Fills keys with the visible rows from start onward, skipping each ImportFromWAS entry so the
     * row numbers match getKeyCount.
     */
    public void getKeys(int start, String[] keys)
    {
        String[] drivers = CATPO.getDriversOrder(_Option.getSetting());
        
        // Le driver ImportFromWAS n'est pas affiche dans la table

        int skipwas = 0;
        // Counts ImportFromWAS entries before the start row; the bound grows with skipwas, so the
        // scan reaches as far as the hidden entries push the start.
        for (int j=0; j<start+skipwas; j++)
            if (drivers[j].equals("ImportFromWAS"))
                skipwas += 1;
        
        // Trace with the order A, ImportFromWAS, B, start 0 and two keys: i=0 gives "0;A"; at i=1,
        // drivers[1] is ImportFromWAS, so skipwas becomes 1 and drivers[2] gives "1;B".
        for (int i=0; i<keys.length; i++)
        {
            if (drivers[start+i+skipwas].equals("ImportFromWAS"))
                skipwas += 1;
            String driver = drivers[start+i+skipwas];

            // The row number is the visible index, not the position in the stored order.
            keys[i] = "" + (start+i) + ';' + driver;
        }
    }

    public String getCell(String key, int column)
    {
        // Column 0 shows the row counted from 1, so key "0;A" shows 1.
        if (column == 0)
            return String.valueOf(getRow(key)+1);
        if (column == 1)
            return getDriverName(key);
        if (column == 2)
        {
            String driverType = CATPO.getDriverType(_Option.getSetting(), getDriverName(key));
            // The type is shown through its NLS message, with the type itself as the fallback
            // text.
            return _Content.getNLS(driverType, driverType);
        }

        return "";
    }

    public void setCheck(int x, int y, boolean flag)
    {
    }

    public String getImage(int x, int y)
    {
        return "";
    }

    public String getLink(int x, int y)
    {
        return null;
    }

    public boolean getCheck(int x, int y)
    {
        return true;
    }

    public String getColumnTitle(int column)
    {
        if (column == 0)
            return  _Content.getNLS("Order","Order");
        if (column == 1)
            return _Content.getNLS("Name","Name");
        if (column == 2)
            return _Content.getNLS("Type","Type");
        return "";
    }

    /**
     * Every cell gets the same menu, whatever the key or column.
     */
    public CATMenuModel getContextualMenu(String key, int column)
    {
        return _menu;
    }

    /**
     * A fixed menu over a vector of item keys: each label is the key itself, with no icons,
     * submenus or check boxes.
     */
    public class MenuModel implements CATMenuModel
    {
        private Vector _items;

        public MenuModel(Vector items)
        {
            super();
            _items = items;
        }

        public boolean isSubMenu(String key, Object context)
        {
            return false;
        }

        public boolean isChecked(String key, Object context)
        {
            return false;
        }

        public boolean isCheckBox(String key, Object context)
        {
            return false;
        }

        public String getItemIcon(String key, Object web)
        {
            return null;
        }

        public String getItemLabel(String key, Object web)
        {
            return key;
        }

        public Enumeration getItems(String key, Object web)
        {
            return _items.elements();
        }
    }

    public CATOptionPanel _Option;

    public CATTable _Content;

    public CATButton _Restore;

    public CATButton _DeleteButton;

    public CATButton _add;

    public CATLabel _Label1;

    public CATLabel _Label2;

    public CATTextField _TextField1;

    public CATComboBox _ComboBox1;


    /**
     * Menu command names; onCellMenu matches each one by name.
     */
    private static String[] _commands = {"Configure", "Moveup", "Movedown"};
    
    private CATSimpleMenuModel _menu;

    private static CATIMonitor _trace = CATMonitorManager.get("PO");
}
