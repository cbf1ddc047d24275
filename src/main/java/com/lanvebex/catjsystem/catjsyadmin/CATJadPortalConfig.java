/*
 * Collects application-server and portal-server settings and a result directory, lets the user
 * choose workplace profiles in a table, and runs a workplace generator. onCreate fills the fields
 * and the profile table. If the CATEnableIFrame setting is "0", it instead unstacks itself and
 * shows an error. onDeployActivated reads the fields back and marks each profile shown or hidden
 * by its row selection. It then writes both configurations, runs the generator and opens a result
 * command with the hex-encoded output. initParameters refills the fields from newly built default
 * configurations.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATMessageBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.catjdgworkplace.CATConfigEAppServer;
import com.lanvebex.catjdialog.catjdgworkplace.CATConfigWPSServer;
import com.lanvebex.catjdialog.catjdgworkplace.CATWorkplaceProfile;
import com.lanvebex.catjdialog.catjdgworkplace.CATWorkplaceServices;
import com.lanvebex.catjdialog.catjdgworkplace.CATWorkplaceV5;
import com.lanvebex.catjdialog.catjdgworkplace.CATWorkplaceWPS;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;

/**
 * Generates the Portal Workplaces
 * 
 * 
 */

public class CATJadPortalConfig extends CATUserDialog {

    /**
     * Built in onCreate; onDeployActivated reuses it for profiles and output, so it needs onCreate
     * to have gone past the IFrame check.
     */
    private CATWorkplaceServices SWP = null;

    private CATConfigEAppServer eAppConfig = null;

    private CATConfigWPSServer WPSConfig = null;

    private CATWorkplaceWPS WPSGen = null;

    /**
     * Table model whose rows are keyed as prefKey followed by the row index.
     */
    public CATJadWorkplaceList _modWkp = new CATJadWorkplaceList();

    public CATTable _lstWkp;

    public CATTextField _txtFWPSServer, _txtFWPSPath, _txtFWPSUsr, _txtFWPSPwd;

    public CATTextField _txtFResultOutput;

    public CATTextField _txtFAppPort, _txtFAppURLRoot, _txtFAppHostname;

    private static CATTrace _trace = CATTrace.getTrace("CATJadPortalConfig");

    public CATJadPortalConfig(CATDialog dialog, String name) {
        super(dialog, name, "PortalConfig");
    }

    public CATJadPortalConfig() {
    }

    // Cell selection callback
    public void selectCell(CATDialog dialog, CATNotification notify, Object data) {
    }

    public void onCreate(CATDialog dialog, CATNotification notify, Object data) {
        // A missing value defaults to "0", and surrounding blanks are trimmed before the
        // comparison.
        if (dialog.getSession().getEnv().getValue("CATEnableIFrame", "0")
                    .trim().equals("0")) {
            CATDocumentManager.getDocumentManager(dialog).unstack();
            CATDocumentManager.getDocumentManager(dialog).MessageBox("Command disabled",
                    "IFrame mode is desactivated", CATMessageBox.ERROR);
            return;
        }
        SWP = new CATWorkplaceServices();
        CATSession session = dialog.getSession();
        SWP.initConfig(session, "CATJadPortalConfig", 0);

        eAppConfig = SWP.geteAppServerProfile();

        WPSGen = new CATWorkplaceWPS(session);
        WPSConfig = WPSGen.getWPSConfig();

        String repPath = SWP.getTempRepPath();

        initFields(WPSConfig, eAppConfig, repPath);

        CATWorkplaceProfile list[] = SWP.getWorkplaceProfile();
        String titles[] = { "Title", "Information" };
        _modWkp.setColumnTitles(titles);

        // With no profiles, the table keeps its column titles but gets no key model.
        if (list == null) {
            return;
        }
        // Cells are flattened row by row: for 3 profiles and 2 columns the array holds 6 entries,
        // and profile 1 fills indices 2 and 3 with its name and long help.
        int cellcount = titles.length;
        int listcount = list.length;
        String cellval[] = new String[listcount * cellcount];

        for (int i = 0, j = 0; i < listcount; i++, j = i * cellcount) {
            cellval[j] = list[i].getName(0);
            cellval[j + 1] = list[i].getLongHelp();
        }
        _modWkp.setColumnValues(cellval, cellcount);
        // The keys follow row order, and setting them all as selected starts every profile as
        // chosen.
        String keys[] = new String[listcount];
        for (int i = 0; i < listcount; i++) {
            keys[i] = CATJadWorkplaceList.prefKey + String.valueOf(i);
        }
        _lstWkp.setSelectedKeys(keys);
        _lstWkp.setSelectionMode(CATTable.LINE_SELECTION_MODE);
        _lstWkp.setKeyModel(_modWkp);
    }

    public void onClose(CATDialog dialog, CATNotification notify, Object data) {
        CATDocumentManager.getDocumentManager(dialog).unstack();

    }

    private void initFields(CATConfigWPSServer WPSConfig,
                CATConfigEAppServer eAppConfig, String resultOutput) {
        _txtFWPSServer.setText(WPSConfig.Server);
        _txtFWPSPath.setText(WPSConfig.getBinPath());
        _txtFWPSUsr.setText(WPSConfig.UsrAdmin);
        _txtFWPSPwd.setText(WPSConfig.PwdAdmin);
        _txtFResultOutput.setText(resultOutput);
        _txtFAppHostname.setText(eAppConfig.Server);
        // Port 0 is shown as an empty field; onDeployActivated turns an empty field back into 0.
        if (eAppConfig.Port == 0)
            _txtFAppPort.setText("");
        else
            _txtFAppPort.setText(String.valueOf(eAppConfig.Port));
        _txtFAppURLRoot.setText(eAppConfig.URLRoot);

        // Keeps the configurations passed in, so after initParameters the deploy step edits the
        // new defaults.
        this.WPSConfig = WPSConfig;
        this.eAppConfig = eAppConfig;

    }

    public void onDeployActivated(CATDialog dialog, CATNotification notify,
                Object data) {
        // Let's collect the dialog parameters

        // WPS            
        String WPSServer = _txtFWPSServer.getText();
        String WPSPath = _txtFWPSPath.getText();
        String usr = _txtFWPSUsr.getText();
        String pwd = _txtFWPSPwd.getText();
        // Result output
        String repPath = _txtFResultOutput.getText();

        // eAppServer
        String server = _txtFAppHostname.getText();
        String urlRoot = _txtFAppURLRoot.getText();
        // A root without a leading slash gets one, for example "portal" becomes "/portal", and an
        // empty root becomes "/".
        if (urlRoot.indexOf("/") != 0)
            urlRoot = "/" + urlRoot;
        String port = _txtFAppPort.getText();
        // Show only the selected workplaces
        String key = "";
        CATWorkplaceProfile list[] = SWP.getWorkplaceProfile();
        // The profiles are read again and their count is assumed to match the keys built in
        // onCreate; a null list counts as no profiles.
        int listcount = (list == null) ? 0 : list.length;
        for (int i = 0; i < listcount; i++) {
            key = CATJadWorkplaceList.prefKey + String.valueOf(i);
            // Rows are matched by index, so an unselected row hides the profile at the same
            // position.
            if (_lstWkp.isKeySelected(key) == false) {
                list[i].ShowFlg = false;
            }

            else {
                list[i].ShowFlg = true;
            }
        }

        // Before running the builder, update the global parameters
        // **************************

        SWP.POUT("Run workplace builder...");
        SWP.Dump();

        eAppConfig.Server = server;
        eAppConfig.URLRoot = urlRoot;
        // An empty port is stored as 0. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException after the server and URL root have already been assigned.
        if (port != null && port.compareTo("") == 0)
            eAppConfig.Port = 0;
        else
            eAppConfig.Port = Integer.parseInt(port);
        SWP.updateAppConfig(eAppConfig, repPath);

        WPSConfig.Server = WPSServer;
        WPSConfig.setBinPath(WPSPath);
        WPSConfig.UsrAdmin = usr;
        WPSConfig.PwdAdmin = pwd;
        // The portal settings are written back only after the application config has been updated.
        WPSGen.setWPSConfig(WPSConfig);

        // ********************************************************
        // Let's run the building process
        // ********************************************************
        SWP.flushOutput();
        WPSGen.generateWPSWorkplaces(SWP, 0L);

        // Also generate the V5 workplaces when the trace is activated
        if (_trace.isActivated())
            new CATWorkplaceV5().generateV5Workplaces(SWP);

        SWP.POUT("End of job");
        // Let's get the output and pass it to the result command
        StringBuffer buff = SWP.getResults();
        // Encode the result as a hex string

        int Res_start = 0;
        // The whole result buffer is copied into a String and hex-encoded, then passed as the
        // document of the CATJadWkpGenResult command.
        int Res_end = buff.length();
        char pResTmp[] = new char[Res_end];
        buff.getChars(Res_start, Res_end, pResTmp, 0);
        String res = new String(pResTmp);
        String resEnc = CATUtilities.encodeToHexString(res);
        CATDocumentManager.getDocumentManager(dialog).activate("CATJadWkpGenResult", resEnc);
    }

    public void initParameters(CATDialog dialog, CATNotification notify,
                Object data) {
        WPSConfig = new CATConfigWPSServer();
        CATSession session = dialog.getSession();
        eAppConfig = new CATConfigEAppServer(session, "CATJadPortalConfig");
        // Fills the fields from new default configurations, with C:\tmp as the output directory.
        initFields(WPSConfig, eAppConfig, "C:\\tmp");
    }

}
