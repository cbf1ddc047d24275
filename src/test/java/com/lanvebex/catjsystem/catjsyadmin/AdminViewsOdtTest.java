/*
 * Starts one in-process LocalServletManager on a free port, over a temporary install tree and the
 * project webapp. A BrowserSession then drives the admin dialogs by posting the form fields a page
 * would send. The workspace _ws and its InputData folder _in are shared by the tests: wizards
 * write scripts there and the tests read them back. Field names take the form
 * Jdg_<frame>_<dialog>_<path>, preceded by a frame field, so each test builds a prefix once and
 * uses substring to drop the leading frame part when appending further fields.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyhttp.localserver.BrowserSession;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;
import com.lanvebex.catjsystem.catjsyodt.CATOdtStarter;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ODT, debug, performance and ACL admin dialogs of an in-process server as a browser uses them
 * (their views are in AdminViewsTest): an ODT recorded through the wizard and its control window
 * and replayed by the ODT driver; a requests ODT; the portal recording; the debug dialog's tables;
 * the performance monitor's journal; the ACL editor's unknown user.
 */
public class AdminViewsOdtTest {

	private static int _port;
	private static File _ws;
	private static File _in;
	private final BrowserSession _browser = new BrowserSession(_port);

	@BeforeClass
	public static void start() throws Exception {
		File install = Files.createTempDirectory("odtviews").toFile();
		// The install tree holds one ODT init description, DemoInit. Its description "demo
		// service" later shows on the wizards' environment page.
		new File(install, "resources/odtinit").mkdirs();
		Files.write(new File(install, "resources/odtinit/DemoInit.XMLOdtInit").toPath(), "<OdtInit Class='DemoInit' Description='demo service'/>".getBytes());
		// a workspace holding one framework with its test input folder, and the files a new database is made of
		_ws = Files.createTempDirectory("odtws").toFile();
		new File(_ws, "Demo.tst/IdentityCard").mkdirs();
		_in = new File(_ws, "Demo.tst/FunctionTests/InputData");
		_in.mkdirs();
		// ToolsData/Eclipse is what the wizard zips into a new database. sub/a.txt is the file
		// read back from Db.JSYSTEMDB.zip.
		new File(_ws, "ToolsData/Eclipse/sub").mkdirs();
		Files.write(new File(_ws, "ToolsData/Eclipse/sub/a.txt").toPath(), "data".getBytes());
		// Port 0 lets the server pick a free port. The install path lists the temporary tree, then
		// src/main/webapp, joined with the platform path separator.
		_port = new LocalServletManager(install.getPath() + File.pathSeparator + new File("src/main/webapp").getAbsolutePath(), 0).getListeningPort();
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void recordAndReplayOdt() throws Exception {
		// w prefixes every wizard field. next appends the Next button's activation, so a single
		// call fills in a page and moves on.
		String w = "JdgFrame=Main&Jdg_Root0_CreateODT2_Wizard_", next = "&" + w.substring(13) + "PrivateButtonArea_Next=Activate";
		_browser.open("CreateODT2");
		// The workspace page answers with the framework list, which must contain the Demo.tst
		// folder created in start.
		assertTrue(_browser.call("html/CreateODT2", w + "Workspace_Workspace=" + URLEncoder.encode(_ws.getPath(), "UTF-8") + next).contains("['Demo.tst']"));
		_browser.call("html/CreateODT2", w + "Framework_FrameworkList%26Tag=Demo.tst" + next);
		// a replay script needs no module nor package page
		assertTrue(_browser.call("html/CreateODT2", w + "ODT_ODTName=Rec&" + w.substring(13) + "ODT_Database=on" + next).contains("demo service"));
		_browser.call("html/CreateODT2", w + "Environment_EnvTable=DemoInit/0");
		_browser.call("html/CreateODT2", "JdgFrame=Main" + next);
		// an empty database name adds nothing; a name adds a database made of the tools data
		assertFalse(_browser.call("html/CreateODT2", w + "Database_DatabaseName=&" + w.substring(13) + "Database_Add=Activate").contains("'Db'"));
		assertTrue(_browser.call("html/CreateODT2", w + "Database_DatabaseName=Db&" + w.substring(13) + "Database_Add=Activate").contains("['Db'], 0"));
		// Entry paths in the zip are relative to ToolsData/Eclipse, so sub/a.txt holds the "data"
		// written in start.
		assertEquals("data", new String(new ZipFile(new File(_in, "Db.JSYSTEMDB.zip")).getInputStream(new java.util.zip.ZipEntry("sub/a.txt")).readAllBytes()));
		assertTrue(_browser.call("html/CreateODT2", "JdgFrame=Main" + next).contains("Record the ODT Rec"));
		// The second Next returns the link to the control window, which runs in frame Root1.
		assertTrue(_browser.call("html/CreateODT2", "JdgFrame=Main" + next).contains("html/ODTControl/Root0?JdgFrame=Root1"));
		// The generated shell script names the chosen environment, the database zip and the
		// recorded file.
		assertTrue(read(new File(_ws, "Demo.tst/FunctionTests/TestCases/Rec.sh")).contains(
			"CATJRunOdt -DODTEnv=DemoInit -DdatabaseName=Db.JSYSTEMDB.zip com.lanvebex.catjdialog.CATReplay Rec.jdr"));
		// the control window opens, runs a command in the recorded window, comments and stops
		_browser.call("html/ODTControl/Root0?JdgFrame=Root1", null);
		String ctl = "JdgFrame=Root1&Jdg_Root1_ODTControl_Main_";
		_browser.call("html/ODTControl/Root0", ctl + "Commands=CATJadTrace/0");
		_browser.call("html/CATJadTrace", "JdgFrame=Main&Jdg_Root0_CATJadTrace_Main_Traces=CATSession/0");
		_browser.call("html/ODTControl/Root0", ctl + "CommentArea=one+trace&" + ctl.substring(15) + "Comment=Activate");
		_browser.call("html/ODTControl/Root0", ctl + "Stop=Activate");
		// Stop writes Rec.jdr into the input folder. The command, the cell selection and the
		// comment made while recording each appear in it.
		String jdr = read(new File(_in, "Rec.jdr"));
		assertTrue(jdr, jdr.contains("ActivateCommand(\"Root0\", \"CATJadTrace\", \"\");") && jdr.contains("CellSelection(\"CATSession\", 0)") && jdr.contains("// one trace"));
		// the ODT driver replays it
		File tmp = Files.createTempDirectory("odttmp").toFile();
		Files.write(new File(tmp, "env.txt").toPath(), ("ADL_ODT_TMP=" + tmp + "\n").getBytes());
		// The replay runs in a fresh JVM through CATOdtStarter with the same classpath. ADL_ODT_IN
		// points it at the folder holding Rec.jdr and the database zip.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-DCATMonitorPort=0", "-DODTEnvFile=" + tmp + "/env.txt", "-DODTClass=com.lanvebex.catjdialog.CATReplay",
			"-DLIST_RTV=" + new File("src/main/webapp").getAbsolutePath(), "-DADL_ODT_TMP=" + tmp, "-DADL_ODT_IN=" + _in,
			CATOdtStarter.class.getName(), "Rec.jdr").redirectErrorStream(true).start();
		// The output is read to the end before waitFor, so the child never blocks on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, out.contains("## Activate command: CATJadTrace/"));
	}

	@Test
	public void requestsOdt() throws Exception {
		String w = "JdgFrame=Main&Jdg_Root0_CATCreateRequestsODT_Wizard_", next = "&" + w.substring(13) + "PrivateButtonArea_Next=Activate";
		_browser.open("CATCreateRequestsODT");
		_browser.call("html/CATCreateRequestsODT", w + "Workspace_Workspace=" + URLEncoder.encode(_ws.getPath(), "UTF-8") + next);
		_browser.call("html/CATCreateRequestsODT", w + "Framework_FrameworkList%26Tag=Demo.tst" + next);
		_browser.call("html/CATCreateRequestsODT", w + "ODT_ODTName=" + next);
		// without an ODT name the wizard stays on the environment page
		assertTrue(_browser.call("html/CATCreateRequestsODT", "JdgFrame=Main" + next).contains("demo service"));
		// Previous goes back to the ODT page so that the name Req can be given.
		_browser.call("html/CATCreateRequestsODT", w + "PrivateButtonArea_Previous=Activate");
		_browser.call("html/CATCreateRequestsODT", w + "ODT_ODTName=Req" + next);
		assertTrue(_browser.call("html/CATCreateRequestsODT", "JdgFrame=Main" + next).contains("Record the ODT Req"));
		assertTrue(_browser.call("html/CATCreateRequestsODT", "JdgFrame=Main" + next).contains("html/ODTRequestsControl/Root0?JdgFrame=Root1"));
		_browser.call("html/ODTRequestsControl/Root0?JdgFrame=Root1", null);
		// This request is made while the requests control is recording, so it ends up as a
		// SendRequest line in Req.script.
		_browser.call("file/resources/sample/hello.txt", null);
		String ctl = "JdgFrame=Root1&Jdg_Root1_ODTRequestsControl_Main_";
		_browser.call("html/ODTRequestsControl/Root0", ctl + "CommentArea=got+hello&" + ctl.substring(15) + "Comment=Activate");
		_browser.call("html/ODTRequestsControl/Root0", ctl + "Stop=Activate");
		String script = read(new File(_in, "Req.script"));
		assertTrue(script, script.contains("SendRequest(\"file\", \"/resources/sample/hello.txt\"") && script.contains("// got hello"));
		assertTrue(read(new File(_ws, "Demo.tst/FunctionTests/TestCases/Req.sh")).contains("CATRequestsReplay Req.script"));
	}

	@Test
	public void portalOdt() throws Exception {
		// portal mode: the wizard runs in the stacker portlet, the traces in another portlet
		_browser.call("html/CATJadTrace?WPS=1&ID=P1", null);
		_browser.call("html/CATJadTrace?WPS=1&ID=P1", null);
		// In portal mode the prefix starts with WPS=1&ID=STACK instead of a frame field.
		// substring(15) drops that part, including its separator.
		String u = "html/CreateODT2/portal", w = "WPS=1&ID=STACK&Jdg_STACK_CreateODT2_Wizard_", next = "&" + w.substring(15) + "PrivateButtonArea_Next=Activate";
		_browser.call(u + "?WPS=1&ID=STACK", null);
		_browser.call(u, w + "Workspace_Workspace=" + URLEncoder.encode(_ws.getPath(), "UTF-8") + next);
		_browser.call(u, w + "Framework_FrameworkList%26Tag=Demo.tst" + next);
		_browser.call(u, w + "ODT_ODTName=Port" + next);
		_browser.call(u, "WPS=1&ID=STACK" + next);
		assertTrue(_browser.call(u, "WPS=1&ID=STACK" + next).contains("html/ODTPortalControl/STACK?JdgFrame=Root0"));
		String ctl = "JdgFrame=Root0&Jdg_Root0_ODTPortalControl_Main_", trace = "WPS=1&ID=P1&Jdg_P1_CATJadTrace_Main_Traces=CATSession/0";
		assertTrue(_browser.call("html/ODTPortalControl/STACK?JdgFrame=Root0", null).contains("[ ] Traces (CATJadTrace)"));
		// a click on a portlet starts recording it, a second one stops
		assertTrue(_browser.call("html/ODTPortalControl/STACK", ctl + "DocMgrs=P1/0").contains("[x] Traces (CATJadTrace)"));
		// This selection is recorded, because the click just above started recording P1.
		_browser.call("html/CATJadTrace", trace);
		assertTrue(_browser.call("html/ODTPortalControl/STACK", ctl + "DocMgrs=P1/0").contains("[ ] Traces (CATJadTrace)"));
		_browser.call("html/CATJadTrace", trace);
		_browser.call("html/ODTPortalControl/STACK", ctl + "Stop=Activate");
		String jdr = read(new File(_in, "Port.jdr"));
		assertTrue(jdr, jdr.contains("NewStackerSessionManager();") && jdr.contains("ActivateCommand(\"P1\", \"CATJadTrace\", \"\");"));
		// indexOf equal to lastIndexOf means the selection appears at most once. So the selection
		// made after the second click, which stopped recording, was left out.
		assertEquals(jdr, jdr.indexOf("CellSelection(\"CATSession\", 0)"), jdr.lastIndexOf("CellSelection(\"CATSession\", 0)"));
	}

	@Test
	public void debugDialog() throws Exception {
		String d = "JdgFrame=Main&Jdg_Root0_CATDebugController_Main_";
		// The CATSession trace state is read on opening because this test does not set it. The
		// click must then flip it.
		boolean on = _browser.open("CATDebugController").contains("[x] CATSession");
		assertTrue(_browser.call("html/CATDebugController", d + "Traces=CATSession/0").contains((on ? "[ ] " : "[x] ") + "CATSession"));
		// a click on a command runs it in place of the debug dialog
		assertTrue(_browser.call("html/CATDebugController", d + "Commands=CATPerformanceMonitor/0").contains("Elapse Time (ms)"));
	}

	@Test
	public void performanceMonitor() throws Exception {
		String t = "JdgFrame=Main&Jdg_Root0_CATPerformanceMonitor_Main_Table%26Toolbar=";
		_browser.open("CATPerformanceMonitor");
		// Before Start the journal does not list the monitor's own class. After Start, a refresh
		// does list it.
		assertFalse(_browser.call("html/CATPerformanceMonitor", t + "Refresh").contains(">com.lanvebex.catjsystem.catjsyadmin.CATPerformanceMonitor<"));
		_browser.call("html/CATPerformanceMonitor", t + "Start");
		assertTrue(_browser.call("html/CATPerformanceMonitor", t + "Refresh").contains(">com.lanvebex.catjsystem.catjsyadmin.CATPerformanceMonitor<"));
		// Stop turns the journal off again.
		_browser.call("html/CATPerformanceMonitor", t + "Stop");
	}

	@Test
	public void aclEditorUnknownUser() throws Exception {
		// the P&O file driver knows alice and the group designers
		CATEnvironment env = new CATEnvironment("default");
		CATSetting settings = new CATSetting(env, true);
		CATPO.setDriver(settings, "local", "File");
		CATPO.setDriversOrder(settings, new String[] { "local" });
		// Each repository is saved after its own settings are made: the driver list in
		// CATPOManager, and the file path in PO_File_local.
		settings.saveRepo("CATPOManager");
		settings.setString("PO_File_local", "Path", "src/main/webapp/resources/podriver/po.xml");
		settings.saveRepo("PO_File_local");
		((CATPO) CATServerManager.getServer(env, "CATJsyPO")).init(env);
		// a selects the Access tab, presses Add and ends with the SID field, so each call appends
		// the user name to look up.
		String a = "JdgFrame=Main&Jdg_Root0_ACLEditor_ST%26Tag=Access&Jdg_Root0_ACLEditor_Add=Activate&Jdg_Root0_ACLEditor_SID=";
		_browser.open("ACLEditor");
		String page = _browser.call("html/ACLEditor", a);
		// With an empty SID, nothing is added and no error is shown.
		assertFalse(page.contains("not found") || page.contains(">Access<"));
		assertTrue(_browser.call("html/ACLEditor", a + "nobody").contains("User [nobody] not found"));
		// Closes the error message box before a known user is tried.
		_browser.call("html/ACLEditor", "JdgFrame=Main&Jdg_Root0_MessageBox_MessageBox_ButtonArea_Close=Activate");
		assertTrue(_browser.call("html/ACLEditor", a + "alice").contains(">Alice Martin<"));
	}
}
