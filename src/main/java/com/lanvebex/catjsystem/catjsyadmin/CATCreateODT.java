/*
 * A wizard collects a workspace, framework, test mode, module, package, environment services, a
 * database archive and a PO file, then writes a shell script for an ODT and starts a recording
 * session. onNext and onPrevious call movePage, which steps the wizard and, by recursing, skips
 * the Database, PO, Module and Package pages when their checkbox or the chosen mode makes them
 * unneeded. initPage then fills the reached page's widgets by scanning folders under the workspace
 * text, which every later path is built from. _environment holds the init services ticked in the
 * environment table, and Next on the Finish page runs finish, which hands every selection to
 * execute.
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
import com.lanvebex.catjdialog.CATRecord;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWizard;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyodt.CATOdtInitManager;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CATCreateODT extends CATUserDialog
{
	public CATTextField _Workspace;
	public CATComboBox _Modes;
	public CATComboBox _FrameworkList;
	public CATComboBox _ModuleList;
	public CATComboBox _PackageList;
	public CATTextField _ODTName;
	public CATTextField _DatabaseName;		
	public CATComboBox _DatabaseDriver;
	public CATCheckBox _Database;
	public CATCheckBox _PO;
	public CATComboBox _POComboBox;
    public CATTextField _POFileName;
	public CATLabel _Label1;
	public CATWizard _Wizard;
	public CATRadioButton _Local;
	public CATRadioButton _Remote;
	public CATCheckBox _ExternKeys;
	public CATCheckBox _ExternWidgetPaths;
    public CATTable _EnvTable;
	/**
	 * Built on the first visit to the Environment page and kept, so revisiting that page does not
	 * rebuild the table.
	 */
	private EnvironmentModel _envModel;
    /**
     * Keys of the ticked init services in the order they were ticked; execute writes them in this
     * order into the -DODTEnv list.
     */
    private Vector _environment = new Vector();

     public CATCreateODT(CATDialog parent, String name) 
    {
        super(parent, name, "CreateODT2");
    }
    
    public CATCreateODT()
    {
    }

	public void onCreate(CATDialog dialog, CATNotification notif, Object data)
	{
		// Fills the widgets of the page shown first.
		initPage();
	}

	public void onCancel(CATDialog dialog, CATNotification notif, Object data)
	{
		CATDocumentManager mgr = CATDocumentManager.getDocumentManager(_Wizard);
		mgr.unstack();
	}

	public void onNext(CATDialog dialog, CATNotification notif, Object data)
	{
		// movePage may call finish and return without moving, in which case initPage runs again on
		// the Finish page.
		movePage(true);
		initPage();
	}

	public void onPrevious(CATDialog dialog, CATNotification notif, Object data)
	{
		// No initPage call here, so a page reached backwards keeps the contents it was given
		// before.
		movePage(false);
	}

	private void initPage()
	{
		if (_Wizard.getPosition().equals("Workspace"))
		{
			String installPath = _Wizard.getSession().getEnv().getValue("CATInstallPath", "");
			// Keeps only the first entry of a path list, e.g. "/opt/w/inst:/opt/x" becomes
			// "/opt/w/inst", whose parent "/opt/w" becomes the workspace; a separator at index 0
			// is not cut.
			if(installPath.indexOf(java.io.File.pathSeparator) > 0) { installPath = installPath.substring(0, installPath.indexOf(java.io.File.pathSeparator)) ; }
			File install = new File(installPath);
			_Workspace.setText(install.getParent().toString());
		}
		else if (_Wizard.getPosition().equals("Framework"))
		{
			File wks = new File(_Workspace.getText());
			String frmwks[] = wks.list();
			if (frmwks == null)
				frmwks = new String[0];
			Vector displayedList = new Vector();
			for (int i = 0; i < frmwks.length; i++)
			{
				// A framework is listed only if it is a directory ending in ".tst" that holds an
				// IdentityCard directory.
				if(frmwks[i].endsWith(".tst")){
					File frmwk = new File(wks, frmwks[i]);
					if (frmwk.isDirectory())
					{
						File idCard = new File(frmwk, "IdentityCard");
						if (idCard.isDirectory())					
							displayedList.addElement(frmwks[i]);				
					}
				}
			}
			_FrameworkList.setItems(displayedList.elements());
		}
		else if (_Wizard.getPosition().equals("ODT"))
		{
			// Index 0 is the JDR script and index 1 the Java program; movePage and execute rely on
			// this order.
			_Modes.setItemList(new String[] {"JDR Script", "Java Program"});
		}
		else if (_Wizard.getPosition().equals("Module"))
		{
			File src = new File( 
				new File(_Workspace.getText()), _FrameworkList.getSelection());
			String modules[] = src.list(new ModulesFilter());
			_ModuleList.setItems(modules);
		}
		else if (_Wizard.getPosition().equals("Package"))
		{
			File src = new File(_Workspace.getText()+File.separator+
				_FrameworkList.getSelection()+File.separator+
				_ModuleList.getSelection()+File.separator+"src");
			// Cleared first because fillPackages only appends items.
			_PackageList.setItems(new String[] {});
			fillPackages(src, null);
		}
		else if (_Wizard.getPosition().equals("Environment"))
		{
			if(_envModel != null)
				return;
			_envModel = new EnvironmentModel(this);
			_EnvTable.setKeyModel(_envModel);
		}
		else if (_Wizard.getPosition().equals("Database"))
		{
			if(_FrameworkList.getSelection()!=null){
				// Skipped when no framework is selected, since the InputData path is built from
				// that selection.
				fillDBCombobox("");
			}
		}
		else if (_Wizard.getPosition().equals("PO"))
		{
			File currentFW = new File(new File(_Workspace.getText()), _FrameworkList.getSelection());
			File currentFT = new File(currentFW, "FunctionTests");
			File currentDB = new File(currentFT, "InputData");
			File dst = new File(currentDB, "PO");			
			String POFileArray[] = dst.list();
			if (POFileArray == null)
				POFileArray = new String[0];
			Vector displayedList = new Vector();
			for (int i = 0; i < POFileArray.length; i++)
			{
				if(POFileArray[i].endsWith(".xml")){
					// Drops the 4-character ".xml" suffix, so "login.xml" is shown as "login".
					displayedList.addElement(POFileArray[i].substring(0, POFileArray[i].length()-4));
				}
			}
			_POComboBox.setItems(displayedList.elements());
		}
		else if (_Wizard.getPosition().equals("Finish"))
		{
			// Appends the ODT name to the label's current title.
			_Label1.setTitle(_Label1.getTitle()+_ODTName.getText());
		}
	}

	private void movePage(boolean next)
	{
		if (next)
		{
			// On the last page Next generates the ODT instead of moving.
			if (_Wizard.getPosition().equals("Finish"))
			{
				finish();
				return;
			}
			_Wizard.moveNext();
		}
		else
			_Wizard.movePrevious();

		// A skipped page is passed by recursing in the same direction, e.g. with the database box
		// unchecked Next lands on Database and moves on at once; mode 0 skips Module and Package,
		// which only the Java program needs.
		if (_Wizard.getPosition().equals("Database"))
		{
			if (!_Database.getState())
				movePage(next);
		}
		else if (_Wizard.getPosition().equals("PO"))
		{
			if (!_PO.getState())
				movePage(next);
		}
		else if (_Wizard.getPosition().equals("Module"))
		{
			if (_Modes.getSelectionIndex() == 0)
				movePage(next);
		}
		else if (_Wizard.getPosition().equals("Package"))
		{
			if (_Modes.getSelectionIndex() ==0 )
				movePage(next);
		}		
	}

	/**
	 * Walks the source tree depth first and adds only leaf directories as dotted names, e.g.
	 * src/com/foo/bar with no subfolders gives "com.foo.bar"; folders that have subfolders are not
	 * added, and a src with no subfolders adds nothing.
	 */
	private void fillPackages(File dir, String packagePath)
	{
		File f = null;
		if (packagePath == null)
			f = dir;
		else
			f = new File(dir+File.separator+packagePath);
		String list[] = f.list(new DirsFilter());
		if (list == null)
			list = new String[0];
		if (list.length == 0)
		{
			if (packagePath != null)
				_PackageList.addItem(packagePath.replace(File.separatorChar, '.'));
		}
		else
		{
			for (int i = 0; i < list.length; i++)
				fillPackages(dir, packagePath == null ? list[i] : packagePath+
					File.separator+list[i]);
		}
	}

    /**
     * Lists the InputData archives ending in the 14-character ".JSYSTEMDB.zip", e.g.
     * "test.JSYSTEMDB.zip" shows as "test"; a non-empty value selects that entry after refilling.
     */
    private void fillDBCombobox(String value){
    	File currentFW = new File(new File(_Workspace.getText()), _FrameworkList.getSelection());
		File currentFT = new File(currentFW, "FunctionTests");
		File currentDB = new File(currentFT, "InputData");
		String DBFileArray[] = currentDB.list();
		if (DBFileArray == null)
			DBFileArray = new String[0];
		Vector displayedList = new Vector();
		for (int i = 0; i < DBFileArray.length; i++)
		{
			if(DBFileArray[i].endsWith(".JSYSTEMDB.zip")){
				int length = DBFileArray[i].length()-14;
				displayedList.addElement(DBFileArray[i].substring(0, length));
			}
		}
		_DatabaseDriver.setItems(displayedList.elements());
		if( !value.equals("") )
			_DatabaseDriver.setSelection(value);
    }
    
    /**
     * Zips the contents of workspace/ToolsData/Eclipse into InputData/<name>.JSYSTEMDB.zip, then
     * refreshes the database list with the new name selected; an empty name does nothing.
     */
    public void onAdd(CATDialog dialog, CATNotification notif, Object data){
    	if(!_DatabaseName.getText().equals("")){
			String dbName = _DatabaseName.getText();
			File rootCatFolder = new File(new File(_Workspace.getText()), "");
			//ToolsData
			File toolsData = new File(rootCatFolder, "ToolsData");
			//ToolsData\\Eclipse
			File source = new File(toolsData, "Eclipse");
			//FrameworkName
			File currentFW = new File(rootCatFolder, _FrameworkList.getSelection());
			//FrameworkName\\FunctionTests
			File currentFT = new File(currentFW, "FunctionTests");
			//FrameworkName\\FunctionTests\\InputData
			File currentDB = new File(currentFT, "InputData");			
			File destination = new File(currentDB, _DatabaseName.getText()+".JSYSTEMDB.zip");
			// The field is cleared before the copy, so the name is kept in dbName for the refresh
			// below.
			_DatabaseName.setText("");
			FileOutputStream fos = null;
			try{
				fos = new FileOutputStream(destination);
				ZipOutputStream zip = new ZipOutputStream(fos);
				// copyAllFile wraps I/O errors in RuntimeException, which the catch below handles
				// like any other failure.
				copyAllFile(source,source.getPath(),zip);
				zip.close();
				fos.close();
			}catch(Exception exc){
				exc.printStackTrace();
				if(fos != null){
					try{ fos.close(); }catch(IOException e){}
					// A partly written archive is deleted so it does not show up in the database
					// list.
					destination.delete();
				}
				CATDocumentManager.getDocumentManager(_Wizard).MessageBox("Database Creation Failed", exc.getMessage(), CATMessageBox.ERROR);
				return;
			}			
			fillDBCombobox(dbName);
		}
    }

	public void onAddPO(CATDialog dialog, CATNotification notif, Object data)
	{		
	}

	public void onSelectEnv(CATDialog dialog, CATNotification notif, Object data)
	{
		// Clicking a row toggles its key in or out of the selection.
		String key = ((CATCellActionNotification) notif).getSelection()._key;
		if (_environment.contains(key))
			_environment.removeElement(key);
		else
			_environment.addElement(key);
	}

	/**
	 * Table model whose rows are the init service names of the CATJsyOdtInit server and whose
	 * check column reflects owner._environment.
	 */
	private static class EnvironmentModel extends CATKeyTableModel
	{
        private final CATCreateODT owner;

		private CATOdtInitManager _mgr;
		private String _names[];

        private EnvironmentModel(CATCreateODT owner)
		{
        	super();
            this.owner = owner;
		}

		public void getKeys(int offset, String keys[])
		{
			// Copies keys.length names starting at offset, so the caller must keep offset plus
			// that length within getKeyCount.
			System.arraycopy(_names, offset, keys, 0, keys.length);
		}

		public String getCell(String key, int column)
		{
			if (column == 0)
				return key;
			// Needs start to have run, since _mgr is only set there.
			String desc = _mgr.getInitServiceDescription(key);
			if (desc == null)
				desc = owner._EnvTable.getNLS("NoDesc", "no desc.");
			return desc;
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnTitle(int column)
		{
			if (column == 0)
				return owner._EnvTable.getNLS("Name", "_name_");
			return owner._EnvTable.getNLS("Description", "_desc_");
		}

		public int getKeyCount()
		{
			return _names.length;
		}

		// first column is checkable, the description column is plain
		public int getType(String key, int column)
		{
			if (column == 0)
				return tCHECK;
			return tSTRING;
		}

		public boolean getState(String key, int column)
		{
			return owner._environment.contains(key);
		}

		/**
		 * Fetches the manager and caches its names; stop clears both, so keys and cells are only
		 * available between start and stop.
		 */
		public void start(CATSession session)
		{
			_mgr = (CATOdtInitManager) CATServerManager.getServer(
				owner._EnvTable.getSession().getEnv(), "CATJsyOdtInit");
			_names = _mgr.getInitServiceNames();
		}

		public void stop(CATSession session)
		{
			_mgr = null;
			_names = null;
		}
	}
	
	/**
	 * Adds every file under the tree as an entry named by its path after the root path and
	 * separator, e.g. root "/w/ToolsData/Eclipse" and file "/w/ToolsData/Eclipse/conf/a.xml" give
	 * "conf/a.xml"; directories get no entries of their own.
	 */
	private void copyAllFile(File file, String path,ZipOutputStream zip){
		if(file.isDirectory()){
			try{
				String allFiles[] = file.list();
				for(int i = 0;i<allFiles.length;i++){
					copyAllFile(new File(file, allFiles[i]), path,zip);
				}
			}catch(Exception exc){
				throw new RuntimeException(exc);
			}
		}else{
			try{
				String fileName = file.getPath().substring(file.getPath().indexOf(path)+path.length()+1,file.getPath().length());
				zip.putNextEntry(new ZipEntry(fileName));
				File fileIn = new File(file.getPath());
				FileInputStream fis = new FileInputStream(fileIn);
				// The buffer is sized from the file length and filled by a single read call.
				byte[] content = new byte[(int) fileIn.length()];
				fis.read(content);
				fis.close();
				zip.write(content);
			}catch(Exception exc){
				throw new RuntimeException(exc);
			}
		}
	}

	private void finish()
	{	
		// Any failure is shown in an error box and the wizard stays open.
		try{
			execute(this._Modes.getSelectionIndex(),
				this._Workspace.getText(),
				this._FrameworkList.getSelection(),
				this._ModuleList.getSelection(),
				this._PackageList.getSelection(),
				this._ODTName.getText(),
				this._DatabaseDriver.getSelection(),
				this._POComboBox.getSelection());
		}catch(Exception exc){
			CATDocumentManager dm = CATDocumentManager.getDocumentManager(_Wizard);
			dm.MessageBox("ODT Creation Failed", exc.getMessage(), CATMessageBox.ERROR);
		}
	}
	
	private void execute(int mode, String workspace, String fwork, String modul, String pacage, String odt
		, String database, String poName) throws IOException 
	{ 
		CATDocumentManager dm = CATDocumentManager.getDocumentManager(_Wizard);	
		// Strips a typed ".sh" so "t.sh" does not become "t.sh.sh".
		if(odt.endsWith(".sh")){
			odt = odt.substring(0, odt.length()-3);
		}
		// Creating directories
		File wks = new File(new File(workspace), fwork);
		// workspace/fwork/FunctionTests
		File ft = new File(wks, "FunctionTests");
		// mkdir creates only the last level and returns false without throwing when the folder
		// already exists, so running again over an existing framework works.
		ft.mkdir();
		// workspace/fwork/FunctionTests/InputData
		File db = new File(ft, "InputData");
		db.mkdir();
		// workspace/fwork/FunctionTests/TestCases
		File tc = new File(ft, "TestCases");
		tc.mkdir();
		// workspace/fwork/FunctionTests/InputData/PO
		File PODir = new File(db, "PO");
		PODir.mkdir();
		// workspace/fwork/FunctionTests/TestCases/odt.sh
		File out = new File(tc, odt + ".sh");
		// Writing out.sh
		FileWriter fichier = new FileWriter(out);
		// Builds the script one line at a time; the run line comes out like "CATJRunOdt
		// -DODTEnv=A,B -DdatabaseName=db.JSYSTEMDB.zip -Duser=u com.lanvebex.catjdialog.CATReplay
		// t.jdr".
		fichier.write("# CATJDialog Record ODT - generated file\n");

		//SetOdtParam
		if(this._Remote.getState() )
		{
			fichier.write("SetOdtParam TYPE=WAS\n\n");
		}
		
		//PO
		if(this._PO.getState())
		{
			// Copies the chosen PO file to the temporary area as po.xml before the run.
			fichier.write("cp -rp $ADL_ODT_IN/PO/" + poName + ".xml $ADL_ODT_TMP/po.xml\n");				
		}	

		//run call
		fichier.write("CATJRunOdt");
		if(_environment != null && _environment.size() >0)
		{
			fichier.write(" -DODTEnv=");
			for(int i=0;i<_environment.size();i++){
				if(i>0) fichier.write(",");
				fichier.write((String) _environment.elementAt(i));
			}
		}
		
		//database
		if(this._Database.getState())
		{
			fichier.write(" -DdatabaseName=" + database + ".JSYSTEMDB.zip");								
		}
				
		//PO
		if(this._PO.getState())
		{
			fichier.write(" -Duser=" + dm.getSession().getUserID());										
		}

		CATRecord record = null;
		// Recording target: a replay file in the InputData folder or a Java source
		if(mode == 0)
		{
			// Mode 0 records into a .jdr replay file in InputData, which CATReplay plays back.
			String fCATReplay = odt + ".jdr";
			fichier.write(" com.lanvebex.catjdialog.CATReplay ");
			fichier.write(fCATReplay);
			File dbCATReplay = new File(db, fCATReplay);
	
			record = new CATRecord(dbCATReplay, _ExternWidgetPaths.getState(), _ExternKeys.getState(), false);
		}
		else
		{
			// Mode 1 runs the class package.odt and records into its Java source under the
			// module's src tree, e.g. "com.foo" and "T" give src/com/foo/T.java.
			String fODT = pacage + "." + odt;
			fichier.write(" " + fODT);
			String fJAVA = wks.getPath() + File.separator + modul + File.separator + "src" + File.separator + pacage.replace('.', File.separatorChar) + File.separator + odt + ".java";
	
			File ODTjava = new File(fJAVA);
			record = new CATRecord(odt, pacage, ODTjava, db, _ExternWidgetPaths.getState(), _ExternKeys.getState(), false);
		}

		//end of run call
		fichier.write("\n"); 
		
		// The script is closed before the recording session is started.
		fichier.close();
		
		CATPO po = dm.getSession().getPO();
		dm.getSession().getEnv();
		
		// Points the session PO at InputData/PO/<poName>.xml.
		po.switchODTMode( PODir + File.separator + poName + ".xml", dm.getSession().getEnv());

		CATSessionManager smgr = CATSessionManager.getSessionManager(_Wizard.getSession());
		CATDocumentManager cm = smgr.newCommandWindow(null,true);
		// The document name is read before unstack removes the wizard, and decides whether the
		// portal or the plain control is opened in the new window.
		String document = CATDocumentManager.getDocument(_Wizard);		
		dm.unstack();
		// The recorder is attached before the control is activated.
		dm._internalSetRecordSupport(record); 

		if (document != null && document.equals("portal"))
		   cm.activate("ODTPortalControl", dm.getName());
		else
		   cm.activate("ODTControl", dm.getName());
		
	}

	/**
	 * Accepts only subdirectories whose names end in ".mj".
	 */
	protected static class ModulesFilter implements FilenameFilter
	{
		public boolean accept(File f, String name)
		{
			if (!name.endsWith(".mj"))
				return false;
			File f2 = new File(f, name);
			if (f2.isDirectory())
				return true;
			return false;
		}
	}

	/**
	 * Accepts subdirectories only, so fillPackages never descends into plain files.
	 */
	protected static class DirsFilter implements FilenameFilter
	{
		public boolean accept(File f, String name)
		{
			File f2 = new File(f, name);
			if (f2.isDirectory())
				return true;
			return false;
		}
	}
}
