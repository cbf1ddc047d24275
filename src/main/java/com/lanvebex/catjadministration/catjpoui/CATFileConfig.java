/*
 * Edits the stored file path of one P&O file driver. onCreate reads the driver name from the
 * panel's document, appends it to the dialog title and fills the text field from the setting
 * section "PO_File_" plus that name. onOK checks that the typed path exists and is readable, then
 * writes it back to the same section and closes the panel; onBack closes the panel without saving.
 * The CATSetting created in onCreate is kept in _settings, so onOK relies on onCreate having run
 * first.
 */
package com.lanvebex.catjadministration.catjpoui;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATMessageBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.File;

public final class CATFileConfig
{
    /** OnCreate de CATFileConfig
     *  On appelle un CATSetting pour recuperer le path du fichier PO.
     *
     * @return    none
     */
    public void onCreate(CATDialog dialog, CATNotification notification, Object context)
    {
        try
        {
            // The document is the driver name passed when this panel was stacked; an empty name
            // means the panel was opened without one.
            name = CATDocumentManager.getDocument(_Path);
            if (name.equals(""))
                CATDocumentManager.getDocumentManager(dialog).MessageBox("Enable to access this panel directly","You must access this Panel from POConfig",CATMessageBox.ERROR);
            
            _DialogBox.setTitle(_DialogBox.getTitle() + name);
            _settings = new CATSetting(dialog.getSession().getEnv(), true);
            // The third argument is the default returned when the section has no Path key yet.
            String path = _settings.getString("PO_File_"+name,"Path","E:\\po.xml");
            _trace.traceText("Reading Path is 'PO_File" + name + "' CATSetting gives " + path);
            _Path.setText(path);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** OnOK de CATFileConfig
     *  On verifie l'existance ainsi que la validite du path.
     *
     * @return    none
     */
    public void onOK(CATDialog dialog, CATNotification notification, Object context)
    {
        try
        {
            String filename = _Path.getText();
            File f = new File(filename);

            // Each failed check shows an error box and leaves the panel open so the path can be
            // corrected; nothing is saved.
            if (!f.exists())
            {
                _trace.traceText("File " + filename + " does not exist on the server");
                CATDocumentManager.getDocumentManager(dialog).MessageBox("P&O File error", "File " + filename + " does not exist on the server", 
                                                                         CATMessageBox.ERROR);
            }
            else
            {
                if(!f.canRead())
                {
                    _trace.traceText("File " + filename + " cannot be read");
                    CATDocumentManager.getDocumentManager(dialog).MessageBox("P&O File error", "File " + filename + " cannot be read", 
                                                                             CATMessageBox.ERROR);
                }
                else
                {
                    // Written to the same section onCreate read from, so reopening the panel shows
                    // the new path; saveRepo then stores that section.
                    _settings.setString("PO_File_"+name+"", "Path", filename, 0);
                    _settings.saveRepo("PO_File_"+name);
                    // The panel closes only on this branch, after a successful save.
                    CATDocumentManager.getDocumentManager(_Path).unstack();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** OnBack de CATFileConfig
     *
     * @return    none
     */
    public void onBack(CATDialog dialog, CATNotification notification, Object context)
    {
        CATDocumentManager.getDocumentManager(_Path).unstack();
    }

    /**
     * Driver name taken from the document, shared by onCreate and onOK to build the section name.
     */
    private String name = "";

    public CATTextField _Path;

    public CATDialogBox _DialogBox;

    private CATSetting _settings;

    // Declaration ou intantiation d'un CATIMonitor pour permettre
    // les traces
    private static CATIMonitor _trace = CATMonitorManager.get("PO");
}
