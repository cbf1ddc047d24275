/*
 * Runs a page-by-page wizard that prepares an ODT under a workspace framework folder and starts
 * recording its requests. The user picks a workspace, a "*.tst" framework, an ODT name,
 * environment init services, and optionally a database zip and a PO file. onNext acts on the
 * current page's name, and onPrevious steps back past disabled pages. The chosen environment keys
 * live in _environment, which is shared by the table model (check marks), onSelectEnv (toggling)
 * and execute (the -DODTEnv option). Every output file goes under
 * <workspace>/<framework>/FunctionTests, and user-typed names are first checked with isInside so
 * they stay in their target folder.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATCellActionNotification;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATMessageBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWizard;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyhttprecord.CATRequestsRecord;
import com.lanvebex.catjsystem.catjsyodt.CATOdtInitManager;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CATCreateRequestsODT extends CATUserDialog {
    public CATTextField _Workspace;
    public CATComboBox _FrameworkList;
    public CATTextField _ODTName;
    public CATTextField _DatabaseName;
    public CATComboBox _ComboBox2;
    public CATCheckBox _Database;
    public CATCheckBox _PO;
    public CATComboBox _POComboBox;
    public CATTextField _POFileName;
    public CATLabel _Label1;
    public CATWizard _Wizard;
    public CATRadioButton _Local;
    public CATRadioButton _Remote;
    public CATCheckBox _TreeEventsWithPath;
    public CATCheckBox _ExternKeys;
    public CATCheckBox _ExternWidgetPaths;
    public CATTable _EnvTable;
    /**
     * Built once by fillEnvironment, so leaving and re-entering the environment page keeps the
     * same model and its check marks.
     */
    private EnvironmentModel _envModel;
    /**
     * Holds the checked init service names in the order they were clicked, and that order is the
     * order written after -DODTEnv.
     */
    private Vector _environment = new Vector();

    public CATCreateRequestsODT(CATDialog parent, String objectDialogName) {
        super(parent, objectDialogName, "CATCreateRequestsODT");
    }
    public CATCreateRequestsODT() {
    }

    /**
     * The first three pages advance with moveNext. Later pages jump with setPosition, so the
     * Database and PO pages are reached only when their check boxes are set.
     */
    public void onNext( CATDialog invoking, CATNotification notification, Object client ) {
        System.out.println("NEXT PAGE (cur: "+_Wizard.getPosition()+")");
        // Only "*.tst" folders that contain an IdentityCard directory are listed. list() returns
        // null when the workspace path is not a readable directory, and no framework is then listed.
        if (_Wizard.getPosition().equals("Workspace")) {
            File wsFile = new File(_Workspace.getText());
            String wsFileChildrenName[] = wsFile.list();
            if (wsFileChildrenName == null)
                wsFileChildrenName = new String[0];
            Vector vFrameWorks = new Vector();
            for (int i=0; i<wsFileChildrenName.length; i++) {
                if (wsFileChildrenName[i].endsWith(".tst")) {
                    File tstDir = new File(wsFile,wsFileChildrenName[i]);
                    if ((tstDir.isDirectory()) && (new File(tstDir,"IdentityCard").isDirectory()))
                        vFrameWorks.addElement(wsFileChildrenName[i]);
                }
            }
            // Replaces the framework list on each pass, so a changed workspace path is rescanned
            // when Next is pressed again.
            _FrameworkList.setItems(vFrameWorks.elements());
            _Wizard.moveNext();
        } else if (_Wizard.getPosition().equals("Framework")) {
            System.out.println("Framework: "+_FrameworkList.getSelection());
            // With no framework selected, nothing happens and the wizard stays on this page. The
            // empty argument fills the database list without preselecting an entry.
            if (_FrameworkList.getSelection() != null) {
                fillDBCombobox("");
                _Wizard.moveNext();
            }
        } else if (_Wizard.getPosition().equals("ODT")) {
            // The table model is attached only on the first visit to this page.
            fillEnvironment();
            _Wizard.moveNext();
        } else if (_Wizard.getPosition().equals("Environment")) {
            // An empty name blocks Next on this page, so execute always receives a non-empty ODT
            // name.
            if (!_ODTName.getText().equals("")) { // if ODT name is not empty
                if (_Database.getState()) {
                    _Wizard.setPosition("Database");
                } else {
                    if (_PO.getState()) {
                        fillPOCombobox();
                        _Wizard.setPosition("PO");
                    } else {
                        fillFinish();
                        _Wizard.setPosition("Finish");
                    }
                }
            }
        } else if (_Wizard.getPosition().equals("Database")) {
            if (_PO.getState()) {
                fillPOCombobox();
                _Wizard.setPosition("PO");
            } else {
                fillFinish();
                _Wizard.setPosition("Finish");
            }
        } else if (_Wizard.getPosition().equals("PO")) {
            fillFinish();
            _Wizard.setPosition("Finish");
        } else if (_Wizard.getPosition().equals("Finish")) {
            // IOExceptions from invalid names or file writes, and any other exception, end here
            // and are shown as an error box. The wizard stays open.
            try {
                execute(_Workspace.getText(),
                        _FrameworkList.getSelection(),
                        _ODTName.getText(),
                        _ComboBox2.getSelection(),
                        _POComboBox.getSelection());
            } catch (Exception e) {
                CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_Wizard);
                docManager.MessageBox("ODT Creation Failed", e.getMessage(),
                                      CATMessageBox.ERROR);
            }
        }
    }

    /**
     * Keeps moving in one direction until the wizard lands on an allowed page. Database and PO are
     * skipped when unchecked, and Preferences is always skipped. For example, moving back onto PO
     * with PO unchecked moves back again, and the recursion then checks the new page.
     */
    private void checkPageAvailability(boolean bNext) {
        if (_Wizard.getPosition().equals("Database")) {
            if (!_Database.getState()) {
                if (bNext)
                    _Wizard.moveNext();
                else
                    _Wizard.movePrevious();
                checkPageAvailability(bNext);
            }
        } else if (_Wizard.getPosition().equals("PO")) {
            if (!_PO.getState()) {
                if (bNext)
                    _Wizard.moveNext();
                else
                    _Wizard.movePrevious();
                checkPageAvailability(bNext);
            }
        } else if (_Wizard.getPosition().equals("Preferences")) {
            if (bNext)
                _Wizard.moveNext();
            else
                _Wizard.movePrevious();
            checkPageAvailability(bNext);
        }
    }


    public void onPrevious( CATDialog invoking, CATNotification notification, Object client ) {
        _Wizard.movePrevious();
        checkPageAvailability(false);
    }

    /**
     * Lists FunctionTests/InputData of the selected framework and keeps only names ending in
     * ".JSYSTEMDB.zip", cut by those 14 characters, e.g. "base.JSYSTEMDB.zip" becomes "base". A
     * missing folder gives an empty list.
     */
    public void fillDBCombobox(String dbName) {
        File documentFile = new File(new File(_Workspace.getText()),_FrameworkList.getSelection());
        File functionTestsFile = new File(documentFile,"FunctionTests");
        File inputDataFile = new File(functionTestsFile,"InputData");
        String[] fileNameArray = inputDataFile.list();
        if (fileNameArray == null)
            fileNameArray = new String[0];
        Vector vDatabaseNames = new Vector();
        for (int i=0; i<fileNameArray.length; i++) {
            if (fileNameArray[i].endsWith(".JSYSTEMDB.zip")) {
                vDatabaseNames.addElement(fileNameArray[i].substring(0,fileNameArray[i].length()-14));
            }
        }
        _ComboBox2.setItems(vDatabaseNames.elements());
        // onAdd passes the new database name here, so the freshly created zip is selected.
        if (!dbName.equals("")) // if not empty
            _ComboBox2.setSelection(dbName);
    }

    /**
     * Same scan as fillDBCombobox but in InputData/PO, keeping ".xml" files without their
     * 4-character suffix, e.g. "user.xml" becomes "user".
     */
    public void fillPOCombobox() {
        File documentFile = new File(new File(_Workspace.getText()),_FrameworkList.getSelection());
        File functionTestsFile = new File(documentFile,"FunctionTests");
        File inputDataFile = new File(functionTestsFile,"InputData");
        File poFile = new File(inputDataFile,"PO");
        String[] fileNameArray = poFile.list();
        if (fileNameArray == null)
            fileNameArray = new String[0];
        Vector vPONames = new Vector();
        for (int i=0; i<fileNameArray.length; i++) {
            if (fileNameArray[i].endsWith(".xml")) {
                vPONames.addElement(fileNameArray[i].substring(0,fileNameArray[i].length()-4));
            }
        }
        _POComboBox.setItems(vPONames.elements());
    }

    public void fillFinish() {
        // Appends the ODT name to the label's current title rather than replacing it.
        _Label1.setTitle(_Label1.getTitle()+_ODTName.getText());
    }

    /**
     * Proposes a workspace from CATInstallPath: the parent folder of its first entry. For example,
     * "/w/inst:/other" is trimmed to "/w/inst", giving "/w".
     */
    public void onCreate( CATDialog invoking, CATNotification notification, Object client ) {
        String installPath = _Wizard.getSession().getEnv().getValue("CATInstallPath","");
        // The test is > 0, so a separator at index 0 leaves the value untouched.
        if (installPath.indexOf(File.pathSeparator) > 0) { // keep only the first entry of the install path
            installPath = installPath.substring(0,installPath.indexOf(File.pathSeparator));
        }
        File installPathFile = new File(installPath);
        _Workspace.setText(installPathFile.getParent().toString());
    }

    /**
     * Zips the workspace's ToolsData/Eclipse tree into InputData/<name>.JSYSTEMDB.zip, naming
     * entries relative to the Eclipse folder. It then refills the database list with the new name
     * selected.
     */
    public void onAdd(CATDialog invoking, CATNotification notification, Object client) {
        if (!_DatabaseName.getText().equals("")) { // if not empty
            File fOut = new File(new File(_Workspace.getText()),"");
            File fToolsData = new File(fOut,"ToolsData");
            File fEclipse = new File(fToolsData,"Eclipse");
            File documentFile = new File(fOut,_FrameworkList.getSelection());
            File functionTestsFile = new File(documentFile,"FunctionTests");
            File inputDataFile = new File(functionTestsFile,"InputData");
            String dbName = _DatabaseName.getText();
            File dbFile = new File(inputDataFile,dbName+".JSYSTEMDB.zip");
            // The field is cleared before the write, so it is also empty after a failure.
            _DatabaseName.setText("");
            try {
                // A name such as "../x" resolves outside InputData and is rejected before any file
                // is opened.
                if (!isInside(inputDataFile, dbFile))
                    throw new IOException("Invalid database name: " + dbName);
                FileOutputStream fos =new FileOutputStream(dbFile);
                // start Zip Stream
                ZipOutputStream zos = new ZipOutputStream(fos);
                // done stays false when copyAllFile throws. The finally block then closes the
                // stream and deletes the partial zip. On success, zos.close() writes the zip
                // directory before the file is closed.
                boolean done = false;
                try {
                    copyAllFile(fEclipse,fEclipse.getPath(),zos);
                    zos.close();
                    fos.close();
                    done = true;
                } finally {
                    if (!done) {
                        fos.close();
                        dbFile.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A partly written file is removed and the user is told; the list is left as it was.
                CATDocumentManager.getDocumentManager(_Wizard).MessageBox("Database Creation Failed", e.getMessage(), CATMessageBox.ERROR);
                return;
            }
            // Reached only after a successful write, since the catch block returns.
            fillDBCombobox(dbName);
        }
    }

    public void onAddPO(CATDialog invoking, CATNotification notification, Object client) {
    }

    /**
     * Compares canonical paths, so "..", "." and links are resolved first. The trailing separator
     * stops a sibling from matching. For example, base "/w/InputData" becomes "/w/InputData/",
     * which "/w/InputData2/x" does not start with. The base folder itself is not counted as
     * inside.
     */
    private static boolean isInside(File base, File f) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator))
            basePath = basePath + File.separator;
        return f.getCanonicalPath().startsWith(basePath);
    }

    private void fillEnvironment() {
        if (_envModel != null)
            return;

        _envModel = new EnvironmentModel(this);
        _EnvTable.setKeyModel(_envModel);
    }

    /**
     * Two-column model for the environment table: a check box with the init service name, and its
     * description. _mgr and _names are set in start and cleared in stop, so the getters rely on
     * start having run.
     */
    private static class EnvironmentModel extends CATKeyTableModel {
        private CATOdtInitManager _mgr;
        private String[] _names;
        private final CATCreateRequestsODT controller;


        private EnvironmentModel(CATCreateRequestsODT controller) {
            this.controller = controller;
        }

        public void getKeys(int start, String[] keys) {
            // Copies keys.length names beginning at start, so start + keys.length must not exceed
            // getKeyCount().
            System.arraycopy(_names, start, keys, 0,  keys.length);
        }

        public String getCell(String key, int column) {
            if (column == 0) {
                return key;
            } else {
                String desc = _mgr.getInitServiceDescription(key);
                // Services without a description show the NLS "NoDesc" text instead of null.
                if (desc == null)
                    desc = controller._EnvTable.getNLS("NoDesc", "no desc.");
                return desc;
            }
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnTitle(int column) {
            if (column == 0) {
                return controller._EnvTable.getNLS("Name", "_name_");
            }
            return controller._EnvTable.getNLS("Description", "_desc_");
        }

        public int getKeyCount() {
            return _names.length;
        }

        public int getType(String key, int column) {
            if (column == 0)
                return tCHECK;
            else
                return tSTRING;
        }

        public boolean getState(String key, int column) {
            // The check state comes from the controller's _environment for either column, so
            // toggles made in onSelectEnv appear on the next redraw.
            return controller._environment.contains(key);
        }

        public void start(CATSession session) {
            // Names are fetched from the "CATJsyOdtInit" server each time the table starts.
            _mgr = (CATOdtInitManager) CATServerManager.getServer(controller._EnvTable.getSession().getEnv(), "CATJsyOdtInit");
            _names = _mgr.getInitServiceNames();
        }

        public void stop(CATSession session) {
            _mgr = null;
            _names = null;
            
        }
    }

    /**
     * Each click on a row flips that key in or out of _environment, so two clicks on the same key
     * leave it unselected.
     */
    public void onSelectEnv(CATDialog invoking, CATNotification notification, Object client) {
        String key = ((CATCellActionNotification)notification).getSelection()._key;

        if (_environment.contains(key))
            _environment.removeElement(key);
        else
            _environment.addElement(key);
    }

    
    // Adds every file under fEntry to the zip, named relative to inputPath
    private void copyAllFile(File fEntry, String inputPath, ZipOutputStream zos) {
        String 	noPathName;

        // A directory adds only its children, so empty folders produce no zip entry.
        if (fEntry.isDirectory()) {
            try {
                String fileChildren[] = fEntry.list();
                for (int i=0; i<fileChildren.length; i++) {
                    File fileChild = new File(fEntry,fileChildren[i]);
                    copyAllFile(fileChild,inputPath,zos);
                }
            } catch (Exception e) {
                // Any failure, including a folder that cannot be listed, becomes a
                // RuntimeException, which the catch block in onAdd reports.
                throw new RuntimeException(e);
            }
        } else {
            try {
                // The entry name is the path after inputPath and one separator. For example,
                // inputPath "/w/ToolsData/Eclipse" and file "/w/ToolsData/Eclipse/a/b.txt" give
                // "a/b.txt".
                noPathName = fEntry.getPath().substring(fEntry.getPath().indexOf(inputPath)+inputPath.length()+1,fEntry.getPath().length());
                zos.putNextEntry(new ZipEntry(noPathName));
                File f = new File(fEntry.getPath());
                FileInputStream fis = new FileInputStream(f);
                try {
                    // Each file is read into a buffer sized to its full length and written as the
                    // current entry's data.
                    byte[] buffer = new byte[(int)f.length()];
                    fis.read(buffer);
                    zos.write(buffer);
                } finally {
                    fis.close();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Writes TestCases/<name>.sh, switches the session PO to ODT mode and opens a command window.
     * It then closes the wizard and starts recording requests into InputData/<name>.script, with
     * that window's requests filtered out.
     */
    private void execute(String wsPath, String docName, String odtName, String databaseName, String poName) throws IOException {
        CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_Wizard);

        // "login.sh" becomes "login", so the files are "login.sh" and "login.script" rather than
        // "login.sh.sh".
        if (odtName.endsWith(".sh"))
            odtName = odtName.substring(0,odtName.length()-3);
        File fOut = new File(new File(wsPath),docName);
        File functionTestsFile = new File(fOut,"FunctionTests");
        // mkdir makes one level only and leaves an existing folder untouched, so the framework
        // folder must already exist for these to be created.
        functionTestsFile.mkdir();
        File inputDataFile = new File(functionTestsFile,"InputData");
        inputDataFile.mkdir();
        File testCasesFile = new File(functionTestsFile,"TestCases");
        testCasesFile.mkdir();
        File poFile = new File(inputDataFile,"PO");
        poFile.mkdir();
        File recordFile;

        String scriptName = odtName+".script";
        File shellFile = new File(testCasesFile,odtName+".sh");
        // Both derived names are checked before the shell file is opened, so a bad name writes
        // nothing.
        if (!isInside(testCasesFile, shellFile) || !isInside(inputDataFile, new File(inputDataFile, scriptName)))
            throw new IOException("Invalid ODT name: " + odtName);
        FileWriter fw = new FileWriter(shellFile);
        fw.write("# CATJDialog Record ODT - generated file\n");
        if (_Remote.getState())
            fw.write("SetOdtParam TYPE=WAS\n\n");
        if (_PO.getState())
            fw.write("cp -rp $ADL_ODT_IN/PO/" + poName + ".xml $ADL_ODT_TMP/po.xml\n");
        // With keys A,B checked, database "base" and PO on, the line reads "CATJRunOdt
        // -DODTEnv=A,B -DdatabaseName=base.JSYSTEMDB.zip -Duser=<id> ...CATRequestsReplay
        // login.script".
        fw.write("CATJRunOdt");
        if (_environment != null && _environment.size() > 0) {
            fw.write(" -DODTEnv=");

            for (int i = 0; i < _environment.size(); i++) {
                if (i > 0)
                    fw.write(",");
                fw.write((String)_environment.elementAt(i));
            }

        }
        if (_Database.getState()) {
            fw.write(" -DdatabaseName="+databaseName+".JSYSTEMDB.zip");
        }
        if (_PO.getState())
            fw.write(" -Duser="+docManager.getSession().getUserID());
        fw.write(" com.lanvebex.catjsystem.catjsyadmin.CATRequestsReplay ");
        fw.write(scriptName);
        fw.write("\n");
        fw.close();
        CATSession session = docManager.getSession();
        CATPO po = session.getPO();
        session.getEnv();
        // When the PO box is unchecked poName may be null, which yields "null.xml".
        po.switchODTMode(poFile + File.separator + poName + ".xml", session.getEnv());

        CATSessionManager sessionManager = CATSessionManager.getSessionManager(_Wizard.getSession());
        // The command window is created before recording starts so that its name can be handed to
        // RecordChecker.
        CATDocumentManager commandManager = sessionManager.newCommandWindow(null, true);

        docManager.unstack();
        recordFile = new File(inputDataFile,scriptName);

        new CATRequestsRecord(docManager.getSession(),
                              recordFile,
                              true,
                              new RecordChecker(commandManager.getName(), null));
        // Opens the "ODTRequestsControl" dialog in the new command window, passing the document
        // manager's name.
        commandManager.activate("ODTRequestsControl",docManager.getName());
    }

    /**
     * Decides per request whether it is recorded. An "html" request whose JdgFrame parameter
     * equals the control frame name is skipped, as is any service named in _avoidServlets. A null
     * list skips no service, which is how execute uses it.
     */
    public static class RecordChecker implements CATRequestsRecord.CATIRecordChecker {
        private String _controlFrameName;
        private String[] _avoidServlets;


        public RecordChecker(String controlFrameName, String[] avoidServlets) {
            _controlFrameName = controlFrameName;
            _avoidServlets = avoidServlets;
        }

        public boolean record(String serviceName, String expectedReply, CATServletRequest request) {
            if (serviceName.equals("html")) {
                String frame = request.getParameter("JdgFrame");
                // Calling equals on the stored name means a request without JdgFrame (null) is
                // still recorded.
                if (_controlFrameName.equals(frame))
                    return false;
            }
            if (_avoidServlets != null) {
                for (int i = 0; i < _avoidServlets.length; i++) {
                    if (_avoidServlets[i].equals(serviceName))
                        return false;
                }
            }
            return true;
        }
    }

    /**
     * Closes the wizard without writing any file.
     */
    public void onCancel( CATDialog invoking, CATNotification notification, Object client ) {
        CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_Wizard);
        docManager.unstack();
    }
}
