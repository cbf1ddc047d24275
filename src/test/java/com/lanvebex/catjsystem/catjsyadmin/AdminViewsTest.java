package com.lanvebex.catjsystem.catjsyadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATUploadButton;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The environment, setting, message catalog, event log, security, preference, portal, proxy, single
 * sign-on, quick bar, upload and message history views of an in-process server as a browser uses
 * them: each view with its controller's widgets, then the rules of the dialogs that hold one.
 */
public class AdminViewsTest {

	/** Controller of a dialog with an upload button, which stacks the upload box. */
	public static class Up {
		public CATUploadButton _file;
		public CATLabel _answer;
		private ByteArrayOutputStream _got = new ByteArrayOutputStream();
		public void onCreate(CATDialog d, CATNotification n, Object o) { _file.setTargetStream(_got); }
		public void onUpload(CATDialog d, CATNotification n, Object o) { _answer.setTitle("Got " + _file.getSource() + " " + _got); }
	}

	private static String _root;
	private static File _out;
	private String _cookie;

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
		new File(ws, "FW/CNext/resources/msgcatalog/French").mkdirs();
		new File(ws, "FW/CNext/resources/dialog").mkdirs();
		new File(ws, "FW/IdentityCard").mkdirs();
		write(new File(install, "resources/workplaces/Demo.XMLWkpLayout"), "<Workplace><Pagegroup><Pageinst Name='Main'/></Pagegroup><Page Name='Main'/></Workplace>");
		write(new File(install, "resources/dialog/Up.XMLDlg"), "<DialogFrame Name='Up' Controller='" + Up.class.getName() + "' onCreate='onCreate'><Frame Name='Main'>"
			+ "<UploadButton Name='File' Title='Send' Attribute='_file' onUpload='onUpload'/><Label Name='Answer' Title='Nothing' Attribute='_answer'/>"
			+ "<GC Name='File' X='0' Y='0'/><GC Name='Answer' X='0' Y='1'/></Frame></DialogFrame>");
		_out = new File(ws, "out");
		int port = new LocalServletManager(install.getPath() + File.pathSeparator + new File("src/main/webapp").getAbsolutePath(), 0).getListeningPort();
		_root = "http://localhost:" + port + "/RootServlet/";
	}

	private String call(String uri, String post) throws Exception {
		return call(uri, post, null, 200);
	}

	private String call(String uri, String post, String contentType, int expected) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(uri.startsWith("http") ? uri : _root + uri).openConnection();
		if (_cookie != null) c.setRequestProperty("Cookie", _cookie);
		c.setInstanceFollowRedirects(false);
		if (post != null) {
			c.setDoOutput(true);
			if (contentType != null) c.setRequestProperty("Content-Type", contentType);
			OutputStream out = c.getOutputStream();
			out.write(post.getBytes("UTF-8"));
			out.close();
		}
		assertEquals(uri, expected, c.getResponseCode());
		String set = c.getHeaderField("Set-Cookie");
		if (set != null) _cookie = set.split(";")[0];
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		for (int n; (n = in.read()) != -1; ) buf.write(n);
		return buf.toString("UTF-8");
	}

	/** Opens a command in a new browser session. */
	private String open(String command) throws Exception {
		_cookie = null;
		return call("html/" + command, null);
	}

	/** Posts fields of the page's form: name=value pairs, names relative to the prefix. */
	private String post(String command, String prefix, String... fields) throws Exception {
		StringBuffer form = new StringBuffer("JdgFrame=Main");
		for (int i = 0; i < fields.length; i += 2)
			form.append("&Jdg_Root0_" + prefix + fields[i] + "=" + java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
		return call("html/" + command, form.toString());
	}

	@Test
	public void viewsRenderTheirControllersWidgets() throws Exception {
		String options = "Jdg_Root0_CATJadOptions_Main_OptionsFrame_";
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
			{ "MessagesHistory", "_Main_History", ">Rank<", "_ButtonArea_Close" } };
		for (int i = 0; i < views.length; i++) {
			String page = open(views[i][0]);
			for (int j = 1; j < views[i].length; j++)
				assertTrue(views[i][0] + " " + views[i][j], page.contains(views[i][j]));
		}
	}

	@Test
	public void environmentEditorSetsTheIFrameModeOfThePortalConfig() throws Exception {
		// without the IFrame mode the portal configuration refuses to open
		assertTrue(open("CATJadPortalConfig").contains("IFrame mode is desactivated"));
		// from the list into the editor: an empty name sets nothing, a name and value are set and saved
		open("CATEnvironmentList");
		assertTrue(call("html/CATEnvironmentList", "JdgFrame=Main&Jdg_Root0_CATEnvironmentList_Main_Content=default/0").contains("CATJadEnvEditor_Editor_Main_Name"));
		String editor = "CATJadOptions_Main_OptionsFrame_CATJadEnvEditor_Editor_Main_";
		assertFalse(post("CATJadOptions", editor, "Name", "", "Value", "1", "Set", "Activate").contains(">1<"));
		assertTrue(post("CATJadOptions", editor, "Name", "CATEnableIFrame", "Value", "1", "Set", "Activate").contains(">CATEnableIFrame<"));
		post("CATJadOptions", editor, "Save", "Activate");
		// the portal configuration then opens, generates the workplace of the install and stores its output folder
		assertTrue(open("CATJadPortalConfig").contains("_Main_WPSServer"));
		String result = post("CATJadPortalConfig", "CATJadPortalConfig_Main_", "ResultOutput", _out.getPath(), "AppPort", "", "Deploy", "Activate");
		assertTrue(result.contains("ENOVIA_Config_Builder.xml and ENOVIA_Config_Eraser.xml are available in " + _out.getPath()));
		assertTrue(new File(_out, "WPS/ENOVIA_Config_Builder.xml").isFile());
		assertTrue(open("CATJadPortalConfig").contains("value=\"" + _out.getPath() + "\""));
	}

	@Test
	public void settingRepositoryTakesTypedValues() throws Exception {
		open("CATSettingRepositoryContent/default/Administrator/Demo");
		String p = "CATSettingRepositoryContent_Main_";
		assertTrue(post("CATSettingRepositoryContent", p, "Name", "Port", "ComboType", "integer", "Value", "8080", "Set", "Activate").contains(">8080<"));
		// a value that is no number of the type is not stored
		assertFalse(post("CATSettingRepositoryContent", p, "Value", "eighty", "Set", "Activate").contains(">eighty<"));
		post("CATSettingRepositoryContent", p, "Save", "Activate");
		assertTrue(open("CATSettingRepositoryContent/default/Administrator/Demo").contains(">integer<"));
	}

	@Test
	public void proxyPortFallsBackTo80AndPasswordIsKept() throws Exception {
		open("CATProxyConfig");
		String p = "CATProxyConfig_Main_";
		post("CATProxyConfig", p, "Host", "proxy.example", "Port", "3128", "Password", "pw", "Apply", "Activate");
		String page = open("CATProxyConfig");
		assertTrue(page.contains("value=\"proxy.example\"") && page.contains("value=\"3128\"") && page.contains("value=\"pw\""));
		post("CATProxyConfig", p, "Port", "none", "Apply", "Activate");
		assertTrue(open("CATProxyConfig").contains("value=\"80\""));
	}

	@Test
	public void optionPanelsStoreOnApply() throws Exception {
		// a text panel hands its fields to the options when it is left, and Apply stores them
		open("CATMailConfig");
		String o = "CATJadOptions_Main_OptionsFrame_";
		post("CATJadOptions", o + "CATMailConfig_Main_", "Server", "smtp.example", "Port", "2525");
		call("tree?JdgFrame=Main&JdgForm=JdgForm&Root=Jdg_Root0_CATJadOptions_Main_Categories&Action=Select&Sel=%252FCATJadToolbarPrefs", null);
		// the toolbar's text-only policy hides the icon size
		String prefs = post("CATJadOptions", o + "CATJadToolbarPrefs_Main_", "Policy", "Text only");
		assertFalse(prefs.contains("IconSize_Size_Large"));
		post("CATJadOptions", "CATJadOptions_ButtonArea_", "Apply", "Activate");
		assertTrue(open("CATMailConfig").contains("value=\"smtp.example\""));
		assertTrue(open("CATJadToolbarPrefs").contains("value='Text only'"));
	}

	@Test
	public void catalogSelectorOpensTheEditor() throws Exception {
		open("CATMessageCatalogSelector");
		String editor = post("CATMessageCatalogSelector", "CATMessageCatalogSelector_Main_", "Catalog", "Demo.CATNls", "Edit", "Activate");
		assertTrue(editor.contains(">English<") && editor.contains(">French<") && editor.contains(">Hello<"));
	}

	@Test
	public void securityAddsRolesAndAuditsUsers() throws Exception {
		open("CATJDialogSecurity");
		String p = "CATJadOptions_Main_OptionsFrame_CATJDialogSecurity_Main_";
		assertFalse(post("CATJadOptions", p, "NewRole", "", "AddRole", "Activate").contains(">Editors<"));
		assertTrue(post("CATJadOptions", p, "NewRole", "Editors", "AddRole", "Activate").contains(">Editors<"));
		assertTrue(post("CATJadOptions", p, "Roles", "Editors/0").contains("CATJDialogSecurity_Main_RoleACL_ACLEditor"));
		// the audit grants the roles with no ACL, not the new role with an empty one
		String audit = post("CATJadOptions", p, "User", "nobody", "Audit", "Activate").split("Roles for nobody")[1].split("Commands for nobody")[0];
		assertTrue(audit.contains(">Administrator<") && !audit.contains("Editors"));
	}

	@Test
	public void quickbarWizardClosesOnFinish() throws Exception {
		open("CATJdgQuickbarSetup");
		String next = "CATJdgQuickbarSetup_Wizard_PrivateButtonArea_";
		assertTrue(post("CATJdgQuickbarSetup", next, "Next", "Activate").contains("Press Finish to close"));
		assertTrue(post("CATJdgQuickbarSetup", next, "Next", "Activate").contains("No active document"));
	}

	@Test
	public void uploadButtonStacksTheUploadBox() throws Exception {
		open("Up");
		String box = post("Up", "Up_Main_", "File", "Activate");
		String action = box.split("<form name=UPLOAD ACTION='")[1].split("'")[0];
		String part = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n"
			+ "Content-Type: text/plain\r\n\r\nfile body\r\n--XyZ--\r\n";
		call("http://" + new URL(_root).getAuthority() + action, part, "multipart/form-data; boundary=XyZ", 302);
		assertTrue(call("html/Up?JdgFrame=Main", null).contains("Got a.txt file body"));
	}
}
