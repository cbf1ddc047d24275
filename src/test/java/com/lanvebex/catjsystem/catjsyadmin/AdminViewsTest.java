/*
 * Opens admin views of an in-process servlet manager through a browser session, checks the widgets
 * each page shows, then posts fields to check the rules of the dialogs behind them. start builds a
 * temporary workspace: an install folder with a message catalog, a workplace layout and the Up
 * dialog, and a framework folder FW with its catalog and an empty French folder beside it. The
 * manager serves the install folder before the webapp folder. The _out folder is used by the
 * portal configuration test, and the install folder is found again through _out's parent by the
 * tests that add files after start.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTransientCtrlServer;
import com.lanvebex.catjdialog.CATUploadButton;
import com.lanvebex.catjdialog.catjdgworkplace.CATPageProfile;
import com.lanvebex.catjdialog.catjdgworkplace.CATWorkplaceProfile;
import com.lanvebex.catjdialog.catjdgworkplace.CATWorkplaceServices;
import com.lanvebex.catjdialog.odt.CATRecordDriverManager;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyprofiler.CATCallTracker;
import com.lanvebex.catjsystem.catjsyprofiler.CATClassStat;
import com.lanvebex.catjsystem.catjsyhttp.localserver.BrowserSession;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The environment, setting, message catalog, event log, security, preference, portal, proxy, single
 * sign-on, quick bar, upload, message history, ODT, debug, performance and ACL views of an in-process
 * server as a browser uses them: each view with its controller's widgets, then the rules of the dialogs
 * that hold one.
 */
public class AdminViewsTest {

	/** Controller of a dialog with an upload button, which stacks the upload box. */
	public static class Up {
		public CATUploadButton _file;
		public CATLabel _answer;
		/**
		 * Collects every uploaded byte for this controller instance; onUpload prints its content
		 * after the file's source name.
		 */
		private ByteArrayOutputStream _got = new ByteArrayOutputStream();
		/**
		 * The target stream is set at creation, before any upload can start, so the box's upload
		 * lands in _got.
		 */
		public void onCreate(CATDialog d, CATNotification n, Object o) { _file.setTargetStream(_got); }
		public void onUpload(CATDialog d, CATNotification n, Object o) { _answer.setTitle("Got " + _file.getSource() + " " + _got); }
	}

	private static int _port;
	private static File _out;
	private final BrowserSession _browser = new BrowserSession(_port);

	/**
	 * Writes the text as UTF-8 bytes, creating missing parent folders first.
	 */
	private static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	@BeforeClass
	public static void start() throws Exception {
		// a workspace: the install folder, and a framework whose catalog has a French folder beside it
		File ws = Files.createTempDirectory("adminviews").toFile();
		File install = new File(ws, "install");
		write(new File(install, "resources/msgcatalog/Demo.CATNls"), "Greeting = \"Hello\";\n");
		write(new File(ws, "FW/CNext/resources/msgcatalog/Demo.CATNls"), "Greeting = \"Hello\";\n");
		// The French folder stays empty here; the catalog editor test later adds a French catalog
		// under the install folder.
		new File(ws, "FW/CNext/resources/msgcatalog/French").mkdirs();
		new File(ws, "FW/CNext/resources/dialog").mkdirs();
		new File(ws, "FW/IdentityCard").mkdirs();
		write(new File(install, "resources/workplaces/Demo.XMLWkpLayout"), "<Workplace><Pagegroup><Pageinst Name='Main'/></Pagegroup><Page Name='Main'/></Workplace>");
		write(new File(install, "resources/dialog/Up.XMLDlg"), "<DialogFrame Name='Up' Controller='" + Up.class.getName() + "' onCreate='onCreate'><Frame Name='Main'>"
			+ "<UploadButton Name='File' Title='Send' Attribute='_file' onUpload='onUpload'/><Label Name='Answer' Title='Nothing' Attribute='_answer'/>"
			+ "<GC Name='File' X='0' Y='0'/><GC Name='Answer' X='0' Y='1'/></Frame></DialogFrame>");
		// Not created here; the portal configuration writes its output into it.
		_out = new File(ws, "out");
		_port = new LocalServletManager(install.getPath() + File.pathSeparator + new File("src/main/webapp").getAbsolutePath(), 0).getListeningPort();
	}

	@Test
	public void viewsRenderTheirControllersWidgets() throws Exception {
		String options = "Jdg_Root0_CATJadOptions_Main_OptionsFrame_";
		// Each row gives the command opened first, then fragments its page must contain; fragments
		// starting with _Main_ match any dialog's field path.
		String[][] views = {
			{ "CATEnvironmentList", "Jdg_Root0_CATEnvironmentList_Main_Content", ">default<" },
			{ "CATJadEnvEditor", options + "CATJadEnvEditor_Editor_Main_Value", ">CATInstallPath<", "Editor_ButtonArea_OK" },
			{ "CATSettingRepositoryContent/default/Administrator/Demo", "_Main_ComboLock", "_Main_Refresh", "default / Administrator / Demo" },
			{ "CATMessageCatalogSelector", "_Main_Catalog", "value='FW'" },
			{ "MessageCatalogEditor/FW*Demo.CATNls", "_Main_Language", ">French<", ">Greeting<" },
			{ "CATEventLogAdmin", "_Main_DefaultStats", "_Main_Driver", ">System<", "[x]" },
			{ "CATJDialogSecurity", options + "CATJDialogSecurity_Main_PortletsMatrix", options + "CATJDialogSecurity_Main_User", ">Administrator<" },
			{ "CATJDialogTheme", "Jdg_Root0_CATJDialogTheme_Theme_Theme_Entry", "Hello<" },
			{ "CATJadTablePrefs", options + "CATJadTablePrefs_Main_Toolbar", "value='Text only'" },
			{ "CATJadToolbarPrefs", options + "CATJadToolbarPrefs_Main_Policy", "value='Icons" },
			{ "CATJadWkpGenResult/48656C6C6F", "_Main_Result", ">Hello<" },
			{ "CATJavaPluginConfig", options + "CATJavaPluginConfig_Main_Mozilla" },
			{ "CATJdgQuickbarSetup", "_Wizard_PrivateButtonArea_Next", "Jdg_Root0_CATJdgQuickbarSetup_Wizard_Commands_EnvTable" },
			{ "CATMailConfig", options + "CATMailConfig_Main_Server", "_Main_Port" },
			{ "CATProxyConfig", "_Main_Password", "Anonymous<" },
			{ "CATSSOConfig", "_Main_CustomServlet", "value=\".mycompany.org\"" },
			{ "UploadBox/$txt$_Root0_X", "uploader/_Root0_X", "Select a file with extension: txt" },
			{ "MessagesHistory", "_Main_History", ">Rank<", "_ButtonArea_Close" },
			{ "CreateODT2", "Jdg_Root0_CreateODT2_Wizard_Workspace_Workspace", "Next" },
			{ "CATCreateRequestsODT", "Jdg_Root0_CATCreateRequestsODT_Wizard_Workspace_Workspace", "Next" },
			{ "ODTControl", "Jdg_Root0_ODTControl_Main_CommentArea", ">CATDebugController<" },
			{ "ODTPortalControl", "Jdg_Root0_ODTPortalControl_Main_DocMgrs", "Jdg_Root0_ODTPortalControl_Main_CommentArea" },
			{ "ODTRequestsControl", "Jdg_Root0_ODTRequestsControl_Main_CommentArea", "Jdg_Root0_ODTRequestsControl_Main_Stop" },
			{ "CATDebugController", "['LCANav']", ">CATInstallPath<", "Trace Name", ">ODTControl<" },
			{ "CATPerformanceMonitor", "Elapse Time (ms)", "Jdg_Root0_CATPerformanceMonitor_Main_Table&amp;Toolbar" },
			{ "ACLEditor", "Jdg_Root0_ACLEditor_SID", "'Jdg_Root0_ACLEditor_ST'", "Identity" } };
		for (int i = 0; i < views.length; i++) {
			String page = _browser.open(views[i][0]);
			for (int j = 1; j < views[i].length; j++)
				assertTrue(views[i][0] + " " + views[i][j], page.contains(views[i][j]));
		}
		CATEnvironment env = new CATEnvironment("default");
		// The named servers are looked up for the default environment and must have the expected
		// classes.
		assertTrue(CATServerManager.getServer(env, "RecordDriverManager") instanceof CATRecordDriverManager);
		assertTrue(CATServerManager.getServer(env, "CATTransientCtrl") instanceof CATTransientCtrlServer);
	}

	@Test
	public void environmentEditorSetsTheIFrameModeOfThePortalConfig() throws Exception {
		// without the IFrame mode the portal configuration refuses to open
		assertTrue(_browser.open("CATJadPortalConfig").contains("IFrame mode is desactivated"));
		// from the list into the editor: an empty name sets nothing, a name and value are set and saved
		_browser.open("CATEnvironmentList");
		// Selecting the default row of the list opens the environment editor.
		assertTrue(_browser.call("html/CATEnvironmentList", "JdgFrame=Main&Jdg_Root0_CATEnvironmentList_Main_Content=default/0").contains("CATJadEnvEditor_Editor_Main_Name"));
		String editor = "CATJadOptions_Main_OptionsFrame_CATJadEnvEditor_Editor_Main_";
		// post takes the command, a field prefix, then name and value pairs; an empty name sets
		// nothing, so the value 1 never appears.
		assertFalse(_browser.post("CATJadOptions", editor, "Name", "", "Value", "1", "Set", "Activate").contains(">1<"));
		assertTrue(_browser.post("CATJadOptions", editor, "Name", "CATEnableIFrame", "Value", "1", "Set", "Activate").contains(">CATEnableIFrame<"));
		_browser.post("CATJadOptions", editor, "Save", "Activate");
		// the portal configuration then opens, generates the workplace of the install and stores its output folder
		assertTrue(_browser.open("CATJadPortalConfig").contains("_Main_WPSServer"));
		// AppPort is sent empty along with the output folder.
		String result = _browser.post("CATJadPortalConfig", "CATJadPortalConfig_Main_", "ResultOutput", _out.getPath(), "AppPort", "", "Deploy", "Activate");
		assertTrue(result.contains("ENOVIA_Config_Builder.xml and ENOVIA_Config_Eraser.xml are available in " + _out.getPath()));
		assertTrue(new File(_out, "WPS/ENOVIA_Config_Builder.xml").isFile());
		assertTrue(_browser.open("CATJadPortalConfig").contains("value=\"" + _out.getPath() + "\""));
	}

	@Test
	public void applicationWithoutIFrameSizeIsLaidOut() throws Exception {
		// an application file without iframe_width and iframe_height, twice on a page: the page's grid is still built
		File install = new File(_out.getParentFile(), "install");
		// Written after the server started; initConfig below reads the install files itself.
		write(new File(install, "resources/eapplications/NoSize.XMLeApp"), "<eApp><App><command>NoSize</command></App></eApp>");
		write(new File(install, "resources/workplaces/NoSize.XMLWkpLayout"), "<Workplace><Pagegroup><Pageinst Name='Apps'/></Pagegroup><Page Name='Apps'><App Name='NoSize'/><App Name='NoSize'/></Page></Workplace>");
		CATWorkplaceServices services = new CATWorkplaceServices();
		services.initConfig(new CATSession(null, "English", "default", null), "CATJadPortalConfig", 0);
		CATPageProfile page = null;
		// Keeps the page Apps of the last workplace profile that has one.
		for (CATWorkplaceProfile wp : services.getWorkplaceProfile()) if (wp.getPage("Apps") != null) page = wp.getPage("Apps");
		// The same application placed twice counts as two instances.
		assertEquals(2, services.getAppInstances(page, CATPageProfile.ALL_APPS).length);
	}

	@Test
	public void settingRepositoryTakesTypedValues() throws Exception {
		_browser.open("CATSettingRepositoryContent/default/Administrator/Demo");
		String p = "CATSettingRepositoryContent_Main_";
		assertTrue(_browser.post("CATSettingRepositoryContent", p, "Name", "Port", "ComboType", "integer", "Value", "8080", "Set", "Activate").contains(">8080<"));
		// a value that is no number of the type is not stored
		assertFalse(_browser.post("CATSettingRepositoryContent", p, "Value", "eighty", "Set", "Activate").contains(">eighty<"));
		_browser.post("CATSettingRepositoryContent", p, "Save", "Activate");
		assertTrue(_browser.open("CATSettingRepositoryContent/default/Administrator/Demo").contains(">integer<"));
	}

	@Test
	public void settingRepositoryDeletesASavedValue() throws Exception {
		// A repository of its own, so this test does not touch the values saved in Demo.
		_browser.open("CATSettingRepositoryContent/default/Administrator/DemoDelete");
		String p = "CATSettingRepositoryContent_Main_";
		assertTrue(_browser.post("CATSettingRepositoryContent", p, "Name", "Timeout", "ComboType", "integer", "Value", "30", "Set", "Activate").contains(">Timeout<"));
		_browser.post("CATSettingRepositoryContent", p, "Save", "Activate");
		// the saved value is gone from the view once deleted, before the deletion is saved
		assertFalse(_browser.post("CATSettingRepositoryContent", p, "Name", "Timeout", "Delete", "Activate").contains(">Timeout<"));
	}

	@Test
	public void proxyPortFallsBackTo80AndPasswordIsKept() throws Exception {
		_browser.open("CATProxyConfig");
		String p = "CATProxyConfig_Main_";
		_browser.post("CATProxyConfig", p, "Host", "proxy.example", "Port", "3128", "Password", "pw", "Apply", "Activate");
		String page = _browser.open("CATProxyConfig");
		assertTrue(page.contains("value=\"proxy.example\"") && page.contains("value=\"3128\"") && page.contains("value=\"pw\""));
		// A port that is not a number is replaced by 80.
		_browser.post("CATProxyConfig", p, "Port", "none", "Apply", "Activate");
		assertTrue(_browser.open("CATProxyConfig").contains("value=\"80\""));
	}

	@Test
	public void optionPanelsStoreOnApply() throws Exception {
		// a text panel hands its fields to the options when it is left, and Apply stores them
		_browser.open("CATMailConfig");
		String o = "CATJadOptions_Main_OptionsFrame_";
		// Posted without any button: the fields stay in the panel until the tree selection below
		// leaves it.
		_browser.post("CATJadOptions", o + "CATMailConfig_Main_", "Server", "smtp.example", "Port", "2525");
		_browser.call("tree?JdgFrame=Main&JdgForm=JdgForm&Root=Jdg_Root0_CATJadOptions_Main_Categories&Action=Select&Sel=%252FCATJadToolbarPrefs", null);
		// the toolbar's text-only policy hides the icon size
		String prefs = _browser.post("CATJadOptions", o + "CATJadToolbarPrefs_Main_", "Policy", "Text only");
		assertFalse(prefs.contains("IconSize_Size_Large"));
		_browser.post("CATJadOptions", "CATJadOptions_ButtonArea_", "Apply", "Activate");
		assertTrue(_browser.open("CATMailConfig").contains("value=\"smtp.example\""));
		assertTrue(_browser.open("CATJadToolbarPrefs").contains("value='Text only'"));
	}

	@Test
	public void optionPanelStoresItsEditsOnOk() throws Exception {
		// OK without Apply stores what the visible panel holds
		_browser.open("CATMailConfig");
		// The field and the OK button are posted in one request with the shared CATJadOptions_
		// prefix.
		_browser.post("CATJadOptions", "CATJadOptions_", "Main_OptionsFrame_CATMailConfig_Main_Server", "smtp.ok.example", "ButtonArea_OK", "Activate");
		assertTrue(_browser.open("CATMailConfig").contains("value=\"smtp.ok.example\""));
	}

	@Test
	public void catalogSelectorOpensTheEditor() throws Exception {
		_browser.open("CATMessageCatalogSelector");
		String editor = _browser.post("CATMessageCatalogSelector", "CATMessageCatalogSelector_Main_", "Catalog", "Demo.CATNls", "Edit", "Activate");
		assertTrue(editor.contains(">English<") && editor.contains(">French<") && editor.contains(">Hello<"));
	}

	@Test
	public void catalogEditorShowsEachLanguagesText() throws Exception {
		// a French catalog installed beside the English one
		write(new File(_out.getParentFile(), "install/resources/msgcatalog/French/Demo.CATNls"), "Greeting = \"Bonjour\";\n");
		// Clears the catalog cache so that the French file written just before is read.
		CATMessageCatalog.cleanCache();
		String editor = _browser.open("MessageCatalogEditor/FW*Demo.CATNls");
		assertTrue(editor.contains(">Hello<") && editor.contains(">Bonjour<"));
	}

	@Test
	public void callTrackerTimesTheTrackedCalls() throws Throwable {
		CATCallTracker tracker = CATCallTracker.newTracker(null, CATCallTracker.STATS_TRACKING);
		tracker.start();
		try {
			// Calls Thread.sleep(50) on the current thread through the tracker, so the call lasts
			// at least 50 ms.
			CATCallTracker.trackCall(null, null, null, Thread.currentThread(), "sleep", new Class[] { long.class }, new Object[] { 50L });
		} finally {
			tracker.stop();
		}
		// Takes the first class entry; both its inclusive and exclusive times must cover the 50 ms
		// sleep.
		CATClassStat stat = (CATClassStat) tracker.getClassesStats().nextElement();
		assertTrue(stat.getInclusiveTime() >= 50 && stat.getExclusiveTime() >= 50);
	}

	@Test
	public void securityAddsRolesAndAuditsUsers() throws Exception {
		_browser.open("CATJDialogSecurity");
		String p = "CATJadOptions_Main_OptionsFrame_CATJDialogSecurity_Main_";
		// An empty role name adds nothing.
		assertFalse(_browser.post("CATJadOptions", p, "NewRole", "", "AddRole", "Activate").contains(">Editors<"));
		assertTrue(_browser.post("CATJadOptions", p, "NewRole", "Editors", "AddRole", "Activate").contains(">Editors<"));
		assertTrue(_browser.post("CATJadOptions", p, "Roles", "Editors/0").contains("CATJDialogSecurity_Main_RoleACL_ACLEditor"));
		// the audit grants the roles with no ACL, not the new role with an empty one
		String audit = _browser.post("CATJadOptions", p, "User", "nobody", "Audit", "Activate").split("Roles for nobody")[1].split("Commands for nobody")[0];
		assertTrue(audit.contains(">Administrator<") && !audit.contains("Editors"));
	}

	@Test
	public void quickbarWizardClosesOnFinish() throws Exception {
		_browser.open("CATJdgQuickbarSetup");
		String next = "CATJdgQuickbarSetup_Wizard_PrivateButtonArea_";
		// The first Next reaches the wizard's last page; the second closes it, leaving no active
		// document.
		assertTrue(_browser.post("CATJdgQuickbarSetup", next, "Next", "Activate").contains("Press Finish to close"));
		assertTrue(_browser.post("CATJdgQuickbarSetup", next, "Next", "Activate").contains("No active document"));
	}

	@Test
	public void uploadButtonStacksTheUploadBox() throws Exception {
		_browser.open("Up");
		String box = _browser.post("Up", "Up_Main_", "File", "Activate");
		// The upload box's form action is cut from its UPLOAD form tag.
		String action = box.split("<form name=UPLOAD ACTION='")[1].split("'")[0];
		String part = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n"
			+ "Content-Type: text/plain\r\n\r\nfile body\r\n--XyZ--\r\n";
		// The part is named file; the upload is expected to answer with a 302 redirect.
		_browser.call(action, part, "multipart/form-data; boundary=XyZ", 302);
		assertTrue(_browser.call("html/Up?JdgFrame=Main", null).contains("Got a.txt file body"));
	}
}
