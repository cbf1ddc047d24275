/*
 * Backs a debug panel with a theme chooser and three tables: dialog command names that can be
 * opened, traces that can be switched on and off, and environment variables with their values.
 * onCreate fills the theme list from ".XMLTheme" files and attaches one key model per table. The
 * command and trace models load their names in start and drop them in stop, while the environment
 * model reads the live environment on every call. onApply stores the chosen theme in
 * CATDialogLook, and onTrace flips a trace and refreshes its table.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATCellActionNotification;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLTheme;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSortServices;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.util.Vector;

public class CATDebugController {
    public CATComboBox _Look;
    public CATTable _Commands;
    public CATTable _Traces;
    public CATTable _env;

    /**
     * Lists ".XMLDlg" names found under resources/dialog of the install path. Its constructor asks
     * the table for an ascending sort on its single column.
     */
    private static class CommandTableModel extends CATKeyTableModel {
        private CATTable _table;
        private String[] _commands;
        private final CATDebugController controller;


        public CommandTableModel(CATDebugController controller, CATTable table) {
            this.controller = controller;
            _commands = null;
            _table = table;
            _table.sort(0, true);
        }

        public void getKeys(int start, String[] keys) {
            // start must have run, and start + keys.length must not exceed getKeyCount().
            System.arraycopy(_commands, start, keys, 0,  keys.length);
        }

        public String getCell(String key, int column) {
            return key;
        }

        public int getColumnCount() {
            return 1;
        }

        public String getColumnTitle(int column) {
            return "Command Name";
        }

        public int getKeyCount() {
            return _commands.length;
        }

        public boolean isColumnSortable(int column) {
            return true;
        }

        public void start(CATSession session) {
            _commands = CATUtilities.searchFileNames(session.getEnv().getValue("CATInstallPath",null), "resources/dialog", ".XMLDlg");
            // Each start re-sorts the freshly searched names in the direction of the table's last
            // sort, so a sort order chosen by the user survives reloading.
            if (_table.getLastSort() != null)
                CATSortServices.sort(_commands, CATSortServices.getStringComparator(false), _table.getLastSort()._ascending);
        }

        public void stop(CATSession session) {
            _commands = null;
        }
    }

    /**
     * Has no start or stop. Both getKeys and getKeyCount call getVariables each time, so rows
     * follow the environment as it is at the moment of the call.
     */
    private static class EnvTableModel extends CATKeyTableModel {
        private CATEnvironment _env;
        private final CATDebugController controller;

        public EnvTableModel(CATDebugController controller, CATEnvironment env) {
            this.controller = controller;
            _env = env;
        }

        public void getKeys(int start, String[] keys) {
            System.arraycopy(_env.getVariables(), start, keys, 0,  keys.length);
        }

        public String getCell(String key, int column) {
            if (column == 0)
                return key;
            // Variables without a value show "- empty -".
            return _env.getValue(key, "- empty -");
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnTitle(int column) {
            if (column == 0)
                return "Variable";
            return "Value";
        }

        public int getKeyCount() {
            return _env.getVariables().length;
        }
    }

    /**
     * Lists all trace names, sorted once per start, with a check box whose state is read from the
     * trace itself on each redraw.
     */
    private static class TraceTableModel extends CATKeyTableModel {
        private String[] _traces;
        private final CATDebugController controller;

        private TraceTableModel(CATDebugController controller) {
            this.controller = controller;
        }

        public void getKeys(int start, String[] keys) {
            System.arraycopy(_traces, start, keys, 0,  keys.length);
        }

        public String getCell(String key, int column) {
            return key;
        }

        public int getColumnCount() {
            return 1;
        }

        public String getColumnTitle(int column) {
            return "Trace Name";
        }

        public int getKeyCount() {
            return _traces.length;
        }

        public int getType(String key, int column) {
            return tCHECK;
        }

        public boolean getState(String key, int column) {
            CATTrace trace = CATTrace.getTrace(key);
            return trace.isActivated();
        }

        public void start(CATSession session) {
            _traces = CATTrace.getTraces();
            // The names are moved into a Vector so that CATUtilities.sort can order them, then
            // copied back into the array.
            Vector v = new Vector(_traces.length);
            for (int i = 0; i < _traces.length; i++) {
                v.addElement(_traces[i]);
            }
            CATUtilities.sort(v);
            _traces = new String[v.size()];
            v.copyInto(_traces);
        }

        public void stop(CATSession session) {
            _traces = null;
        }
        
    }
    public void onEditEnv(CATDialog invoking, CATNotification notification, Object client) {
        CATDocumentManager docManager = CATDocumentManager.getDocumentManager(invoking);

        // Opens the "CATJadEnvEditor" dialog on the same document manager's stack.
        docManager.stack("CATJadEnvEditor", null);
    }

    public void onCreate( CATDialog invoking, CATNotification notification, Object client ) {
        String[] stylesheets = CATUtilities.searchFileNames(_Look.getSession().getEnv().getValue("CATInstallPath",null), "resources/stylesheets", ".XMLTheme");
        for (int i = 0; i < stylesheets.length; i++) {
            _Look.addItem(stylesheets[i]);
        }

        // Selects the theme currently in use so the combo box matches the panel's look.
        String style = CATTheme.getThemeName(_Look);
        _Look.setSelection(style);

        _Commands.setKeyModel(new CommandTableModel(this, _Commands));
        _Traces.setKeyModel(new TraceTableModel(this));
        // Rows cannot be selected, so clicking a check box reaches onTrace as a cell action.
        _Traces.setSelectionMode(CATTable.NO_SELECTION_MODE);
        _env.setKeyModel(new EnvTableModel(this, _env.getSession().getEnv()));
    }

    public void onApply( CATDialog invoking, CATNotification notification, Object client ) {
        CATEnvironment env = _Look.getSession().getEnv();
        // Only the CATDialogLook variable changes here. Nothing is reloaded.
        env.setValue("CATDialogLook", _Look.getSelection());
    }

    public void onCommand( CATDialog invoking, CATNotification notification, Object client ) {
        CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_Commands);
        // The selected row's key is the dialog name, and it is activated with no extra argument.
        docManager.activate(_Commands.getSelection()._key, null);
    }

    public void onTrace( CATDialog invoking, CATNotification notification, Object client ) {
        String traceName = ((CATCellActionNotification)notification).getSelection()._key;
        CATTrace trace = CATTrace.getTrace(traceName);
        trace.activate(!trace.isActivated());
        // The check box shows the new state only after the model content is refreshed.
        _Traces.getKeyModel().refreshContent();
    }

    public void onReloadTheme( CATDialog invoking, CATNotification notification, Object client ) {
        CATHTMLTheme.reloadTheme();
    }
}
