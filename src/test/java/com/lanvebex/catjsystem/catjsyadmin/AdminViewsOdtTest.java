package com.lanvebex.catjsystem.catjsyadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjdialog.CATTransientCtrlServer;
import com.lanvebex.catjdialog.odt.CATRecordDriverManager;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;
import com.lanvebex.catjsystem.catjsyodt.CATOdtStarter;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ODT, debug, performance and ACL admin dialogs of an in-process server as a browser uses them:
 * each view with its controller's widgets; an ODT recorded through the wizard and its control window
 * and replayed by the ODT driver; a requests ODT; the portal recording; the debug dialog's tables;
 * the performance monitor's journal; the ACL editor's unknown user.
 */
public class AdminViewsOdtTest {

	private static String _root;
	private static File _ws;
	private static File _in;
	private String _cookie;

	@BeforeClass
	public static void start() throws Exception {
		File install = Files.createTempDirectory("odtviews").toFile();
		new File(install, "resources/odtinit").mkdirs();
		Files.write(new File(install, "resources/odtinit/DemoInit.XMLOdtInit").toPath(), "<OdtInit Class='DemoInit' Description='demo service'/>".getBytes());
		// a workspace holding one framework with its test input folder, and the files a new database is made of
		_ws = Files.createTempDirectory("odtws").toFile();
		new File(_ws, "Demo.tst/IdentityCard").mkdirs();
		_in = new File(_ws, "Demo.tst/FunctionTests/InputData");
		_in.mkdirs();
		new File(_ws, "ToolsData/Eclipse/sub").mkdirs();
		Files.write(new File(_ws, "ToolsData/Eclipse/sub/a.txt").toPath(), "data".getBytes());
		int port = new LocalServletManager(install.getPath() + File.pathSeparator + new File("src/main/webapp").getAbsolutePath(), 0).getListeningPort();
		_root = "http://localhost:" + port + "/RootServlet/";
	}

	private String call(String uri, String post) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(_root + uri).openConnection();
		if (_cookie != null) c.setRequestProperty("Cookie", _cookie);
		if (post != null) {
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(post.getBytes("UTF-8"));
			out.close();
		}
		assertEquals(uri, 200, c.getResponseCode());
		String set = c.getHeaderField("Set-Cookie");
		if (set != null) _cookie = set.split(";")[0];
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		for (int n; (n = in.read()) != -1; ) buf.write(n);
		return buf.toString("UTF-8");
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void viewsRender() throws Exception {
		String[][] views = {
			{ "CreateODT2", "Jdg_Root0_CreateODT2_Wizard_Workspace_Workspace", "Next" },
			{ "CATCreateRequestsODT", "Jdg_Root0_CATCreateRequestsODT_Wizard_Workspace_Workspace", "Next" },
			{ "ODTControl", "Jdg_Root0_ODTControl_Main_CommentArea", ">CATDebugController<" },
			{ "ODTPortalControl", "Jdg_Root0_ODTPortalControl_Main_DocMgrs", "Jdg_Root0_ODTPortalControl_Main_CommentArea" },
			{ "ODTRequestsControl", "Jdg_Root0_ODTRequestsControl_Main_CommentArea", "Jdg_Root0_ODTRequestsControl_Main_Stop" },
			{ "CATDebugController", "['LCANav']", ">CATInstallPath<", "Trace Name", ">ODTControl<" },
			{ "CATPerformanceMonitor", "Elapse Time (ms)", "Jdg_Root0_CATPerformanceMonitor_Main_Table&amp;Toolbar" },
			{ "ACLEditor", "Jdg_Root0_ACLEditor_SID", "'Jdg_Root0_ACLEditor_ST'", "Identity" } };
		for (int i = 0; i < views.length; i++) {
			_cookie = null;
			String page = call("html/" + views[i][0], null);
			for (int j = 1; j < views[i].length; j++)
				assertTrue(views[i][0] + ": " + views[i][j], page.contains(views[i][j]));
		}
		CATEnvironment env = new CATEnvironment("default");
		assertTrue(CATServerManager.getServer(env, "RecordDriverManager") instanceof CATRecordDriverManager);
		assertTrue(CATServerManager.getServer(env, "CATTransientCtrl") instanceof CATTransientCtrlServer);
	}

	@Test
	public void recordAndReplayOdt() throws Exception {
		_cookie = null;
		String w = "JdgFrame=Main&Jdg_Root0_CreateODT2_Wizard_", next = "&" + w.substring(13) + "PrivateButtonArea_Next=Activate";
		call("html/CreateODT2", null);
		assertTrue(call("html/CreateODT2", w + "Workspace_Workspace=" + URLEncoder.encode(_ws.getPath(), "UTF-8") + next).contains("['Demo.tst']"));
		call("html/CreateODT2", w + "Framework_FrameworkList%26Tag=Demo.tst" + next);
		// a replay script needs no module nor package page
		assertTrue(call("html/CreateODT2", w + "ODT_ODTName=Rec&" + w.substring(13) + "ODT_Database=on" + next).contains("demo service"));
		call("html/CreateODT2", w + "Environment_EnvTable=DemoInit/0");
		call("html/CreateODT2", "JdgFrame=Main" + next);
		// an empty database name adds nothing; a name adds a database made of the tools data
		assertFalse(call("html/CreateODT2", w + "Database_DatabaseName=&" + w.substring(13) + "Database_Add=Activate").contains("'Db'"));
		assertTrue(call("html/CreateODT2", w + "Database_DatabaseName=Db&" + w.substring(13) + "Database_Add=Activate").contains("['Db'], 0"));
		assertEquals("data", new String(new ZipFile(new File(_in, "Db.JSYSTEMDB.zip")).getInputStream(new java.util.zip.ZipEntry("sub/a.txt")).readAllBytes()));
		assertTrue(call("html/CreateODT2", "JdgFrame=Main" + next).contains("Record the ODT Rec"));
		assertTrue(call("html/CreateODT2", "JdgFrame=Main" + next).contains("html/ODTControl/Root0?JdgFrame=Root1"));
		assertTrue(read(new File(_ws, "Demo.tst/FunctionTests/TestCases/Rec.sh")).contains(
			"CATJRunOdt -DODTEnv=DemoInit -DdatabaseName=Db.JSYSTEMDB.zip com.lanvebex.catjdialog.CATReplay Rec.jdr"));
		// the control window opens, runs a command in the recorded window, comments and stops
		call("html/ODTControl/Root0?JdgFrame=Root1", null);
		String ctl = "JdgFrame=Root1&Jdg_Root1_ODTControl_Main_";
		call("html/ODTControl/Root0", ctl + "Commands=CATJadTrace/0");
		call("html/CATJadTrace", "JdgFrame=Main&Jdg_Root0_CATJadTrace_Main_Traces=CATSession/0");
		call("html/ODTControl/Root0", ctl + "CommentArea=one+trace&" + ctl.substring(15) + "Comment=Activate");
		call("html/ODTControl/Root0", ctl + "Stop=Activate");
		String jdr = read(new File(_in, "Rec.jdr"));
		assertTrue(jdr, jdr.contains("ActivateCommand(\"Root0\", \"CATJadTrace\", \"\");") && jdr.contains("CellSelection(\"CATSession\", 0)") && jdr.contains("// one trace"));
		// the ODT driver replays it
		File tmp = Files.createTempDirectory("odttmp").toFile();
		Files.write(new File(tmp, "env.txt").toPath(), ("ADL_ODT_TMP=" + tmp + "\n").getBytes());
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-DCATMonitorPort=0", "-DODTEnvFile=" + tmp + "/env.txt", "-DODTClass=com.lanvebex.catjdialog.CATReplay",
			"-DLIST_RTV=" + new File("src/main/webapp").getAbsolutePath(), "-DADL_ODT_TMP=" + tmp, "-DADL_ODT_IN=" + _in,
			CATOdtStarter.class.getName(), "Rec.jdr").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, out.contains("## Activate command: CATJadTrace/"));
	}

	@Test
	public void requestsOdt() throws Exception {
		_cookie = null;
		String w = "JdgFrame=Main&Jdg_Root0_CATCreateRequestsODT_Wizard_", next = "&" + w.substring(13) + "PrivateButtonArea_Next=Activate";
		call("html/CATCreateRequestsODT", null);
		call("html/CATCreateRequestsODT", w + "Workspace_Workspace=" + URLEncoder.encode(_ws.getPath(), "UTF-8") + next);
		call("html/CATCreateRequestsODT", w + "Framework_FrameworkList%26Tag=Demo.tst" + next);
		call("html/CATCreateRequestsODT", w + "ODT_ODTName=" + next);
		// without an ODT name the wizard stays on the environment page
		assertTrue(call("html/CATCreateRequestsODT", "JdgFrame=Main" + next).contains("demo service"));
		call("html/CATCreateRequestsODT", w + "PrivateButtonArea_Previous=Activate");
		call("html/CATCreateRequestsODT", w + "ODT_ODTName=Req" + next);
		assertTrue(call("html/CATCreateRequestsODT", "JdgFrame=Main" + next).contains("Record the ODT Req"));
		assertTrue(call("html/CATCreateRequestsODT", "JdgFrame=Main" + next).contains("html/ODTRequestsControl/Root0?JdgFrame=Root1"));
		call("html/ODTRequestsControl/Root0?JdgFrame=Root1", null);
		call("file/resources/sample/hello.txt", null);
		String ctl = "JdgFrame=Root1&Jdg_Root1_ODTRequestsControl_Main_";
		call("html/ODTRequestsControl/Root0", ctl + "CommentArea=got+hello&" + ctl.substring(15) + "Comment=Activate");
		call("html/ODTRequestsControl/Root0", ctl + "Stop=Activate");
		String script = read(new File(_in, "Req.script"));
		assertTrue(script, script.contains("SendRequest(\"file\", \"/resources/sample/hello.txt\"") && script.contains("// got hello"));
		assertTrue(read(new File(_ws, "Demo.tst/FunctionTests/TestCases/Req.sh")).contains("CATRequestsReplay Req.script"));
	}

	@Test
	public void portalOdt() throws Exception {
		_cookie = null;
		// portal mode: the wizard runs in the stacker portlet, the traces in another portlet
		call("html/CATJadTrace?WPS=1&ID=P1", null);
		call("html/CATJadTrace?WPS=1&ID=P1", null);
		String u = "html/CreateODT2/portal", w = "WPS=1&ID=STACK&Jdg_STACK_CreateODT2_Wizard_", next = "&" + w.substring(15) + "PrivateButtonArea_Next=Activate";
		call(u + "?WPS=1&ID=STACK", null);
		call(u, w + "Workspace_Workspace=" + URLEncoder.encode(_ws.getPath(), "UTF-8") + next);
		call(u, w + "Framework_FrameworkList%26Tag=Demo.tst" + next);
		call(u, w + "ODT_ODTName=Port" + next);
		call(u, "WPS=1&ID=STACK" + next);
		assertTrue(call(u, "WPS=1&ID=STACK" + next).contains("html/ODTPortalControl/STACK?JdgFrame=Root0"));
		String ctl = "JdgFrame=Root0&Jdg_Root0_ODTPortalControl_Main_", trace = "WPS=1&ID=P1&Jdg_P1_CATJadTrace_Main_Traces=CATSession/0";
		assertTrue(call("html/ODTPortalControl/STACK?JdgFrame=Root0", null).contains("[ ] Traces (CATJadTrace)"));
		// a click on a portlet starts recording it, a second one stops
		assertTrue(call("html/ODTPortalControl/STACK", ctl + "DocMgrs=P1/0").contains("[x] Traces (CATJadTrace)"));
		call("html/CATJadTrace", trace);
		assertTrue(call("html/ODTPortalControl/STACK", ctl + "DocMgrs=P1/0").contains("[ ] Traces (CATJadTrace)"));
		call("html/CATJadTrace", trace);
		call("html/ODTPortalControl/STACK", ctl + "Stop=Activate");
		String jdr = read(new File(_in, "Port.jdr"));
		assertTrue(jdr, jdr.contains("NewStackerSessionManager();") && jdr.contains("ActivateCommand(\"P1\", \"CATJadTrace\", \"\");"));
		assertEquals(jdr, jdr.indexOf("CellSelection(\"CATSession\", 0)"), jdr.lastIndexOf("CellSelection(\"CATSession\", 0)"));
	}

	@Test
	public void debugDialog() throws Exception {
		_cookie = null;
		String d = "JdgFrame=Main&Jdg_Root0_CATDebugController_Main_";
		boolean on = call("html/CATDebugController", null).contains("[x] CATSession");
		assertTrue(call("html/CATDebugController", d + "Traces=CATSession/0").contains((on ? "[ ] " : "[x] ") + "CATSession"));
		// a click on a command runs it in place of the debug dialog
		assertTrue(call("html/CATDebugController", d + "Commands=CATPerformanceMonitor/0").contains("Elapse Time (ms)"));
	}

	@Test
	public void performanceMonitor() throws Exception {
		_cookie = null;
		String t = "JdgFrame=Main&Jdg_Root0_CATPerformanceMonitor_Main_Table%26Toolbar=";
		call("html/CATPerformanceMonitor", null);
		assertFalse(call("html/CATPerformanceMonitor", t + "Refresh").contains(">com.lanvebex.catjsystem.catjsyadmin.CATPerformanceMonitor<"));
		call("html/CATPerformanceMonitor", t + "Start");
		assertTrue(call("html/CATPerformanceMonitor", t + "Refresh").contains(">com.lanvebex.catjsystem.catjsyadmin.CATPerformanceMonitor<"));
		call("html/CATPerformanceMonitor", t + "Stop");
	}

	@Test
	public void aclEditorUnknownUser() throws Exception {
		// the P&O file driver knows alice and the group designers
		CATEnvironment env = new CATEnvironment("default");
		CATSetting settings = new CATSetting(env, true);
		CATPO.setDriver(settings, "local", "File");
		CATPO.setDriversOrder(settings, new String[] { "local" });
		settings.saveRepo("CATPOManager");
		settings.setString("PO_File_local", "Path", "src/main/webapp/resources/podriver/po.xml");
		settings.saveRepo("PO_File_local");
		((CATPO) CATServerManager.getServer(env, "CATJsyPO")).init(env);
		_cookie = null;
		String a = "JdgFrame=Main&Jdg_Root0_ACLEditor_ST%26Tag=Access&Jdg_Root0_ACLEditor_Add=Activate&Jdg_Root0_ACLEditor_SID=";
		call("html/ACLEditor", null);
		String page = call("html/ACLEditor", a);
		assertFalse(page.contains("not found") || page.contains(">Access<"));
		assertTrue(call("html/ACLEditor", a + "nobody").contains("User [nobody] not found"));
		call("html/ACLEditor", "JdgFrame=Main&Jdg_Root0_MessageBox_MessageBox_ButtonArea_Close=Activate");
		assertTrue(call("html/ACLEditor", a + "alice").contains(">Alice Martin<"));
	}
}
