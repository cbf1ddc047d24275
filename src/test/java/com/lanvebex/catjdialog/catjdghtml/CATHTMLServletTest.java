/*
 * Drives HTML dialogs of an in-process servlet manager through a browser session: it posts form
 * fields named after widget paths and checks the pages that come back. A class-wide setup writes
 * two dialog definitions into a temporary install folder, starts the manager with port 0 and keeps
 * the port it reports; each test's browser session connects to that port. The Hello controller
 * holds the dialog's logic, and the dialog XML names its methods as the callbacks run when a
 * posted field presses a button, selects a tree node or uploads a file. The last tests use no
 * server: they build widgets in a portlet document manager of a new session and call them
 * directly.
 */
package com.lanvebex.catjdialog.catjdghtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjdialog.CATAskBox;
import com.lanvebex.catjdialog.CATDateEditor;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATErrorBox;
import com.lanvebex.catjdialog.CATFileUploader;
import com.lanvebex.catjdialog.CATIUploadNotification;
import com.lanvebex.catjdialog.CATKeyTreeModel;
import com.lanvebex.catjdialog.CATKeyTreeModelCtxMenuEx;
import com.lanvebex.catjdialog.CATKeyTreeModelWrapper;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATReplyNotification;
import com.lanvebex.catjdialog.CATSimpleMenuModel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjdialog.CATTreeNodeInfo;
import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventManager;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventManagerImpl;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventThematics;
import com.lanvebex.catjsystem.catjsypersistency.jdbc.CATJDBCConnection;
import com.lanvebex.catjsystem.catjsyhttp.localserver.BrowserSession;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HTML dialogs of an in-process server as a browser sees them: a dialog and its controller, the
 * message, ask and error boxes, the admin dialogs, a refused licence, the helper servlets, the XML
 * renderer of the AWT client, the workplace portal and a dialog rendered into a portlet.
 */
public class CATHTMLServletTest {

	/** Controller of the test dialog. */
	public static class Hello implements CATKeyTreeModel, CATKeyTreeModelCtxMenuEx {
		/**
		 * Bound by name to the widgets whose Attribute gives these names in the Hello dialog XML
		 * written in start.
		 */
		public CATLabel _answer;
		public CATTextField _who;
		public CATTree _tree;
		public CATPathEditor _path;
		public CATFileUploader _file;
		public String getRootKey() { return "R"; }
		/**
		 * Only key R gets child keys, A and B, and the tree test expects exactly these two when it
		 * expands R; every other key gets none set.
		 */
		public CATTreeNodeInfo getNodeInfo(String key, boolean sub) {
			CATTreeNodeInfo info = new CATTreeNodeInfo(key.equals("R"), key);
			if (key.equals("R")) info.setChildrenKeys(new String[] {"A", "B"});
			return info;
		}
		/**
		 * Every key gets the same one-item menu; its Rename command reaches onMenu with the
		 * clicked key as the context, so the label reads "Rename A".
		 */
		public CATMenuModel getContextualMenu(String key) { return new CATSimpleMenuModel(_tree, new String[] {"Rename"}); }
		/**
		 * Runs as the dialog's onCreate: the tree and the path editor both read this one key
		 * model, the path editor through a wrapper.
		 */
		public void onCreate(CATDialog d, CATNotification n, Object o) {
			_tree.setKeyModel(this);
			_path.setKeyPathModel(new CATKeyTreeModelWrapper(this));
		}
		public void onPress(CATDialog d, CATNotification n, Object o) { _answer.setTitle("Hello " + _who.getText()); }
		public void onAsk(CATDialog d, CATNotification n, Object o) {
			// Stacks an ask box on the dialog's document manager and routes its reply notification
			// to onReply; after OK the test expects "Reply 1".
			CATAskBox b = (CATAskBox) CATDocumentManager.getDocumentManager(d).stack(CATAskBox.class, null);
			b.setTitle("Sure?");
			b.addCallback(b.getReplyNotification(), this, "onReply", null);
		}
		public void onReply(CATDialog d, CATNotification n, Object o) { _answer.setTitle("Reply " + ((CATReplyNotification) n).getReply()); }
		public void onFail(CATDialog d, CATNotification n, Object o) {
			// An error with a nested cause: the rendered box must show both "Hello - Outer" and
			// "Hello - Inner", and the event log test counts the stored Hello/Outer events.
			CATDocumentManager.getDocumentManager(d).errorBox(new CATError(new CATError("Hello", "Inner"), "Hello", "Outer"), null, CATErrorBox.ERROR);
		}
		public void onSelect(CATDialog d, CATNotification n, Object o) { _answer.setTitle("Selected " + _tree.getSelectedKey()); }
		public void onMenu(CATDialog d, CATNotification n, Object o) { _answer.setTitle(((CATMenuNotification) n).getCommand() + " " + ((CATMenuNotification) n).getContext()); }
		/**
		 * Starts the upload of the file uploader; the uploaded file then reaches onUpload, not
		 * this method.
		 */
		public void onSend(CATDialog d, CATNotification n, Object o) { _file.proceedWithUpload(); }
		public void onUpload(CATDialog d, CATNotification n, Object o) throws Exception {
			// Reads the whole upload and decodes it as UTF-8, so the multipart body "file body"
			// makes the label "Got file body".
			_answer.setTitle("Got " + new String(((CATIUploadNotification) n).getUploadSupport().getFileInputStream().readAllBytes(), "UTF-8"));
		}
		public void onLater(CATDialog d, CATNotification n, Object o) {
			// Returns before the label changes, so the request that pressed Later answers first;
			// the change reaches the client only through its callback queue.
			new Thread() { public void run() {
				// once the client polls (its queue exists), the label changes on the server
				CATSession s = _answer.getSession();
				// The session property an HTML page's queue is stored under, keyed by the document
				// manager's name.
				String html = "CallbackQueue." + CATDocumentManager.getDocumentManager(_answer).getName();
				// Checks every 20 ms for either queue, the XML client's or the HTML page's; an
				// interrupt ends the thread and leaves the label unchanged.
				while (s.getProperty("CallbackQueueXML") == null && s.getProperty(html) == null)
					try { sleep(20); } catch (InterruptedException e) { return; }
				_answer.setTitle("Later");
				// The Answer label is declared AsyncRefreshable in the dialog XML, which lets this
				// change be pushed to the waiting poll.
				_answer.requestAsyncRefresh();
			} }.start();
		}
		/**
		 * The Licensed dialog calls this from its onCreate; the test expects a refusal page that
		 * never shows the label's text.
		 */
		public void onLicensed(CATDialog d, CATNotification n, Object o) { d.checkProductLicense("Hello.prd"); }
	}

	/**
	 * Written once in start, which JUnit runs before any test instance exists, so the browser
	 * field below always sees the real port.
	 */
	private static int _port;
	/**
	 * JUnit builds a new instance for each test method, so each test gets its own browser session
	 * on the shared server.
	 */
	private final BrowserSession _browser = new BrowserSession(_port);

	/**
	 * Creates missing parent folders first; FileWriter uses the platform's default charset, which
	 * is enough here because the texts are plain ASCII.
	 */
	private static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	@BeforeClass
	public static void start() throws Exception {
		// The temporary folder becomes the install path, searched before the webapp folder because
		// start joins both with the path separator.
		File install = Files.createTempDirectory("html").toFile();
		String c = Hello.class.getName();
		// Each entry is the body of one widget element; its Name value is reused below to place
		// the widget.
		String[] widgets = {
			"TextField Name='Who' Attribute='_who'", "Button Name='Press' onButtonActivated='onPress'",
			"Button Name='Ask' onButtonActivated='onAsk'", "Button Name='Fail' onButtonActivated='onFail'",
			"Tree Name='Tree' Attribute='_tree' onSelection='onSelect' onMenu='onMenu'", "PathEditor Name='Path' Attribute='_path'",
			"FileUploader Name='File' Attribute='_file' onUpload='onUpload'", "Button Name='Send' onButtonActivated='onSend'",
			"Label Name='Answer' Title='Not pressed' Attribute='_answer' AsyncRefreshable='true'", "Button Name='Later' onButtonActivated='onLater'" };
		StringBuffer dlg = new StringBuffer("<DialogFrame Name='Hello' Title='Hello' Controller='" + c + "' onCreate='onCreate'><Frame Name='Main'>");
		for (int i = 0; i < widgets.length; i++)
			dlg.append("<" + widgets[i] + "/><GC Name='" + widgets[i].split("'")[1] + "' X='0' Y='" + i + "'/>");
		write(new File(install, "resources/dialog/Hello.XMLDlg"), dlg.append("</Frame></DialogFrame>").toString());
		write(new File(install, "resources/dialog/Licensed.XMLDlg"),
			"<DialogFrame Name='Licensed' Controller='" + c + "' onCreate='onLicensed'><Label Name='L' Title='Licensed content'/></DialogFrame>");
		// Port 0 is passed and the port actually listened on is read back for the browser
		// sessions.
		_port = new LocalServletManager(install.getPath() + File.pathSeparator + new File("src/main/webapp").getAbsolutePath(), 0).getListeningPort();
	}

	@Test
	public void dialogAndBoxes() throws Exception {
		// Field names read Jdg_Root0_Hello_Main_ then the widget name: window Root0, dialog Hello,
		// frame Main.
		assertTrue(_browser.call("html/Hello", null).contains("Not pressed"));
		// Who and Press go in one request; the text is set before the press is handled, so the
		// label reads "Hello Ann".
		assertTrue(_browser.call("html/Hello", "JdgFrame=Main&Jdg_Root0_Hello_Main_Who=Ann&Jdg_Root0_Hello_Main_Press=Activate").contains("Hello Ann"));
		assertTrue(_browser.call("html/Hello", "JdgFrame=Main&Jdg_Root0_Hello_Main_Ask=Activate").contains("Sure?"));
		// The OK button of the stacked ask box has its own path, with CATAskBox as the dialog and
		// frame names.
		assertTrue(_browser.call("html/Hello", "JdgFrame=Main&Jdg_Root0_CATAskBox_CATAskBox_ButtonArea_OK=Activate").contains("Reply 1"));
		String error = _browser.call("html/Hello", "JdgFrame=Main&Jdg_Root0_Hello_Main_Fail=Activate");
		assertTrue(error.contains("Hello - Outer") && error.contains("Hello - Inner"));
		// Closing the error box shows Hello again with the label still at "Reply 1", so widget
		// state lasts across requests of the session.
		assertTrue(_browser.call("html/Hello", "JdgFrame=Main&Jdg_Root0_ErrorBox_ErrorBox_ButtonArea_Close=Activate").contains("Reply 1"));
		assertTrue(_browser.open("NoSuchCommand").contains("The command [NoSuchCommand] does not exist."));
	}

	@Test
	public void dateEditorTakesDatesOfItsPattern() throws Exception {
		// a quoted prefix holding date letters, then month names in the session's language
		CATSession session = new CATSession(null, "English", "default", null);
		CATSession.setCurrentSession(session);
		CATHTMLPortletHelper.initPortalSession(session, CATHTMLPortletHelper.JSR168_WPAPI, "Mozilla/5.0");
		CATDateEditor date = new CATDateEditor(CATHTMLPortletHelper.newPortlet(session), "Due");
		date.setFormat("'Dated 'yyyy-MM-dd");
		// The input lacks the quoted "Dated " prefix but must still parse.
		date._internalSetInputValue(null, "2024-03-05");
		assertTrue(date.isInputValid() && date.getDate() != null);
		// A German session makes the month name of the pattern read in German, as in "5. März
		// 2024".
		session = new CATSession(null, "de", "default", null);
		CATSession.setCurrentSession(session);
		CATHTMLPortletHelper.initPortalSession(session, CATHTMLPortletHelper.JSR168_WPAPI, "Mozilla/5.0");
		date = new CATDateEditor(CATHTMLPortletHelper.newPortlet(session), "Due");
		date.setFormat("d. MMMM yyyy");
		date._internalSetInputValue(null, "5. M\u00e4rz 2024");
		assertTrue(date.isInputValid() && date.getDate() != null);
	}

	@Test
	public void adminDialogsAndLicence() throws Exception {
		assertTrue(_browser.call("html/LDAPConfig/corp", null).contains("value=\"member;uniqueMember\""));
		assertTrue(_browser.open("FileConfig/corp").contains("File driver corp"));
		assertTrue(_browser.open("CATJadTrace").contains("[ ] CATSession"));
		// Posting the same tree row twice toggles the trace: ticked after the first post, unticked
		// after the second.
		assertTrue(_browser.call("html/CATJadTrace", "JdgFrame=Main&Jdg_Root0_CATJadTrace_Main_Traces=CATSession/0").contains("[x] CATSession"));
		assertTrue(_browser.call("html/CATJadTrace", "JdgFrame=Main&Jdg_Root0_CATJadTrace_Main_Traces=CATSession/0").contains("[ ] CATSession"));
		String po = _browser.open("CATPOConfig");
		assertTrue(po.contains("Jdg_Root0_CATJadOptions_Main_OptionsFrame_CATPOConfig_Main_ComboBox1") && po.contains("\"%2FCATJadLicenseGroup\""));
		// The selection key is escaped twice: %252F turns into %2F once decoded, matching the
		// "%2FCATJadLicenseGroup" key the page showed.
		_browser.call("tree?JdgFrame=Main&JdgForm=JdgForm&Root=Jdg_Root0_CATJadOptions_Main_Categories&Action=Select&Sel=%252FCATJadLicenseGroup", null);
		// The next render of the options shows the licence group's panel, which reports that no
		// licensing services exist here.
		assertTrue(_browser.call("html/CATPOConfig?JdgFrame=Main", null).contains("Licensing services not available"));
		String refused = _browser.open("Licensed");
		assertTrue(refused.contains("No license authorizing command [Licensed] is active.") && !refused.contains("Licensed content"));
	}

	@Test
	public void eventLogQuery() throws Exception {
		// the event log pointed at PostgreSQL (its tables have columns named Key and Value), in its own
		// schema, empty at each run, then started, its System thematics switched on and saved, in its admin dialog
		try (java.sql.Connection db = java.sql.DriverManager.getConnection("jdbc:postgresql://localhost:5432/eventlog", "jsystem", "jsystem")) {
			// Dropping and recreating the schema gives empty tables at each run.
			db.createStatement().execute("drop schema if exists htmltest cascade");
			db.createStatement().execute("create schema htmltest");
		}
		assertTrue(_browser.call("html/CATEventLogAdmin", null).contains(">System<"));
		String f = "Jdg_Root0_CATEventLogAdmin_Main_";
		// Set database pressed twice: the second finds the connection the first one checked, as on a
		// server whose event log has already run
		for (int i = 0; i < 2; i++)
			_browser.call("html/CATEventLogAdmin", "JdgFrame=Main&" + f + "URL=jdbc:postgresql://localhost:5432/eventlog?autosave=always%26currentSchema=htmltest&" + f + "User=jsystem&"
				+ f + "Password=jsystem&" + f + "Driver=org.postgresql.Driver&" + f + "SetDriver=Activate");
		_browser.call("html/CATEventLogAdmin", "JdgFrame=Main&" + f + "Start=Activate");
		// 0/0 ticks the first row of the thematics table, the System row the page was checked for.
		_browser.call("html/CATEventLogAdmin", "JdgFrame=Main&" + f + "Thematics=0/0");
		_browser.call("html/CATEventLogAdmin", "JdgFrame=Main&" + f + "Save=Activate");
		// the query dialog's report, from its Query link, counted in the Hello error box's events
		java.util.concurrent.Callable<Integer> errorEvents = () -> {
			assertTrue(_browser.open("CATEventLogQuery").contains("[ ] Message"));
			String page = _browser.call("html/CATEventLogQuery", "JdgFrame=Main&Jdg_Root0_CATEventLogQuery_Main_Query=Activate");
			// The report's address is cut from the QueryLink href and its &amp; entities restored
			// before it is requested.
			String report = _browser.call(page.split("QueryLink' href='/RootServlet/")[1].split("'")[0].replace("&amp;", "&"), null);
			// Counts the report lines that have the System thematic, tab-separated, and the
			// Hello/Outer error.
			return (int) java.util.regex.Pattern.compile("\tSystem\t.*\tCATError: CATError\\[Hello/Outer\\]").matcher(report).results().count();
		};
		// an error box stores one event (the first one makes the tables of an empty database)
		java.util.concurrent.Callable<String> fail = () -> {
			_browser.open("Hello");
			return _browser.call("html/Hello", "JdgFrame=Main&Jdg_Root0_Hello_Main_Fail=Activate");
		};
		// The first failure runs before counting so that the baseline already includes the event
		// that made the tables.
		fail.call();
		int before = errorEvents.call();
		assertTrue(fail.call().contains("Hello - Outer"));
		assertEquals(before + 1, (int) errorEvents.call());
	}

	@Test
	public void helperServlets() throws Exception {
		assertTrue(_browser.call("css/LCANav", null).contains("{"));
		// The width segment 39 must come back as an image 39 pixels wide.
		assertEquals(39, javax.imageio.ImageIO.read(new URL(_browser._root + "draw?Args=LCANav/SIButton/39/17/4E6F726D616C/5072657373")).getWidth());
		// a negative size makes no image: a bad request rather than a success
		_browser.call("draw?Args=LCANav/SIButton/-39/17/4E6F726D616C/5072657373", null, null, 400);
		// Opens Hello so that the tree, menu, path and upload servlets below find its widgets in
		// the session.
		_browser.call("html/Hello", null);
		String w = "JdgFrame=Main&JdgForm=JdgForm&Widget=Jdg_Root0_Hello_Main_";
		// Replacing Widget by Root names the tree in a Root parameter; expanding R lists the
		// children A and B from getNodeInfo.
		assertTrue(_browser.call("tree?" + w.replace("Widget", "Root") + "Tree&Action=Expand&Node=R", null).contains("[[0,\"A\",\"A\",null], [0,\"B\",\"B\",null]]"));
		_browser.call("tree?" + w.replace("Widget", "Root") + "Tree&Action=Select&Sel=B", null);
		// A selection made through the tree servlet shows up in the next render through onSelect.
		assertTrue(_browser.call("html/Hello?JdgFrame=Main", null).contains("Selected B"));
		// The menu servlet, asked at a position for item A, lists the single Rename entry from
		// getContextualMenu.
		assertTrue(_browser.call("htmlmenu?" + w + "Tree&ItemID=A&x=5&y=6", null).contains("menuArray = [[1,'Rename',null,'Rename']]"));
		_browser.call("htmlmenu?" + w + "Tree&ItemID=A&Command=Rename", null);
		assertTrue(_browser.call("html/Hello?JdgFrame=Main", null).contains("Rename A"));
		// The path editor's incremental request for key path R lists the same two children as the
		// tree.
		assertTrue(_browser.call("htmlincr?" + w + "Path&KeyPath=R&ImgName=i", null).contains("'R',[[\"A\",\"A\",null,false],[\"B\",\"B\",null,false]]"));
		// Pressing Send through the upload servlet answers a script that submits the page's upload
		// form.
		assertTrue(_browser.call("upload", "JdgFrame=Main&JdgForm=JdgForm&Jdg_Root0_Hello_Main_Send=Activate").contains("parent.Jdg_processUpload('JdgForm');"));
		String part = "--XyZ\r\nContent-Disposition: form-data; name=\"Jdg_Root0_Hello_Main_File\"; filename=\"a.txt\"\r\n"
			+ "Content-Type: text/plain\r\n\r\nfile body\r\n--XyZ--\r\n";
		// The multipart part is named after the File widget; after the upload the answer sends the
		// browser back to the Hello page.
		assertTrue(_browser.call("upload?JdgFrame=Main", part, "multipart/form-data; boundary=XyZ", 200).contains("window.location='/RootServlet/html/Hello?JdgFrame=Main'"));
		assertTrue(_browser.call("html/Hello?JdgFrame=Main", null).contains("Got file body"));
		// Closing frame Main through the kill servlet is expected to answer 304.
		_browser.call("kill/Main/close", null, null, 304);
	}

	@Test
	public void xmlRenderer() throws Exception {
		String xml = "<?xml version=\"1.0\"?><EventLog>";
		// An event log holding no event is sent first and its answer is not checked.
		_browser.call("xml", xml + "</EventLog>", "text/xml", 200);
		// An event from /Root naming the Hello command creates its component under /Root/Hello.
		assertTrue(_browser.call("xml", xml + "<Event Source=\"/Root\" Command=\"Hello\"/></EventLog>", "text/xml", 200).contains("<CreateComponent Source=\"/Root/Hello\">"));
		// Who is empty here, so the label becomes "Hello " with a trailing space.
		assertTrue(_browser.call("xml", xml + "<Event Source=\"/Root/Hello/Main/Press\"/></EventLog>", "text/xml", 200).contains("<Event Source=\"/Root/Hello/Main/Answer\" Title=\"Hello \"/>"));
		_browser.call("xml", xml + "<Event Source=\"/Root/Hello/Main/Later\"/></EventLog>", "text/xml", 200);
		// The xmlcallback poll creates the queue the onLater thread waits for, and its answer
		// carries the label's new title.
		assertTrue(_browser.call("xmlcallback", null).contains("<Event Source=\"/Root/Hello/Main/Answer\" Title=\"Later\"/>"));
	}

	@Test
	public void xmlRenderer2ConnectToUnknownWindow() throws Exception {
		// a client connecting to a command window the session does not have is still answered
		String xml = "<?xml version=\"1.0\"?><EventLog><ConnectCmd ID=\"Gone\" RootPath=\"/Gone/Hello\"/>";
		// The ActivateCmd is still answered with a component at /W1 after connecting to the
		// unknown window Gone.
		assertTrue(_browser.call("xml2", xml + "<ActivateCmd ID=\"W1\" Command=\"Hello\"/></EventLog>", "text/xml", 200).contains("<CreateComponent Source=\"/W1\">"));
	}

	@Test
	public void htmlCallback() throws Exception {
		_browser.call("html/Hello", null);
		String page = _browser.call("html/Hello", "JdgFrame=Main&Jdg_Root0_Hello_Main_Later=Activate");
		// the hidden frame is empty while the page loads: its onLoad handler starts the poll
		assertTrue(page.contains("<iframe name='JdgCallback' style='display:none'></iframe>"));
		// The onload function's body, up to the first line holding only a closing brace.
		String onLoad = page.split("function JdgBody_onload")[1].split("\n}\n")[0];
		// The poll address is the path given to location.replace for the hidden frame.
		String poll = onLoad.split("frames\\['JdgCallback'\\]\\.location\\.replace\\('/RootServlet/")[1].split("'")[0];
		// The poll answers a script that makes the page post again, after which the render shows
		// "Later".
		assertTrue(_browser.call(poll, null).contains("parent.sendData();"));
		assertTrue(_browser.call("html/Hello", "JdgFrame=Main").contains("Later"));
	}

	@Test
	public void workplaceAndPortlet() throws Exception {
		// The workplace page loads its command area in a frame addressed by JdgFrame=Main.CmdArea.
		assertTrue(_browser.call("html/Workplace", null).contains("src='/RootServlet/html/?JdgFrame=Main.CmdArea'"));
		assertTrue(_browser.call("html/?JdgFrame=Main.CmdArea", null).contains("Trace Name"));
		assertTrue(_browser.call("html/?JdgFrame=Main.Banner", null).contains("Jdg_Root0_Workplace_Header_Tools_Logout"));

		CATSession session = new CATSession(null, "English", "default", null);
		CATSession.setCurrentSession(session);
		CATHTMLPortletHelper.initPortalSession(session, CATHTMLPortletHelper.JSR168_WPAPI, "Mozilla/5.0");
		CATDocumentManager portlet = CATHTMLPortletHelper.newPortlet(session);
		portlet.activate("Hello", null);
		Hashtable params = new Hashtable();
		// Field names in a portlet start with the portlet's name instead of Root0.
		params.put("Jdg_" + portlet.getName() + "_Hello_Main_Who", "Pat");
		params.put("Jdg_" + portlet.getName() + "_Hello_Main_Press", "Activate");
		// Applies the parameters as a posted form would; the render below must then show the
		// pressed button's result.
		CATHTMLPortletHelper.translateMessage(session, portlet.getName(), params);
		StringWriter page = new StringWriter();
		CATHTMLPortletHelper.render(session, portlet.getName(), page, "P1", 400, 300);
		assertTrue(page.toString().contains("Hello Pat"));
	}

	// ---- dialog widgets rendered into a portlet: the ask box's stored reply, the viewer's documents ----

	private static CATDocumentManager portlet() {
		// Each call makes a new session and sets it as current, so every test below starts from
		// its own widgets.
		CATSession session = new CATSession(null, "English", "default", null);
		CATSession.setCurrentSession(session);
		CATHTMLPortletHelper.initPortalSession(session, CATHTMLPortletHelper.JSR168_WPAPI, "Mozilla/5.0");
		return CATHTMLPortletHelper.newPortlet(session);
	}

	@Test
	public void askBoxStoresTickedReply() throws Exception {
		// a box asked with a reply repository, its store-reply box ticked, answered yes
		CATDocumentManager portlet = portlet();
		CATAskBox box = (CATAskBox) portlet.stack(CATAskBox.class, null);
		// The time makes the repository id unique per run, so a reply stored by an earlier run
		// cannot satisfy the assertion.
		String id = "HTMLTest" + System.currentTimeMillis();
		box.setDefaultReplyRepository(id);
		Hashtable params = new Hashtable();
		params.put("Jdg_" + portlet.getName() + "_CATAskBox_CATAskBox_Question_StoreReply", "on");
		params.put("Jdg_" + portlet.getName() + "_CATAskBox_CATAskBox_ButtonArea_OK", "Activate");
		CATHTMLPortletHelper.translateMessage(portlet.getSession(), portlet.getName(), params);
		com.lanvebex.catjsystem.CATSetting setting = new com.lanvebex.catjsystem.CATSetting(portlet.getSession().getEnv(), false);
		// The stored reply is read from a setting of the portlet session's environment.
		assertEquals(com.lanvebex.catjdialog.CATJDialogPrefs.REPLY_YES, com.lanvebex.catjdialog.CATJDialogPrefs.getDefaultReply(setting, id));
	}

	@Test
	public void viewerListsAddedDocumentOnce() throws Exception {
		com.lanvebex.catjdialog.CAT3DViewer viewer = new com.lanvebex.catjdialog.CAT3DViewer(portlet(), "Viewer");
		viewer.openInNew3DViewer(new String[] {"a.model"});
		viewer.addDocument("b.model");
		// Both documents are listed, b only once, in the order they came in.
		assertEquals(java.util.Arrays.asList("a.model", "b.model"), java.util.Arrays.asList(viewer.getDocuments()));
	}

	@Test
	public void freshViewerAddsInViewer() throws Exception {
		com.lanvebex.catjdialog.CAT3DViewer viewer = new com.lanvebex.catjdialog.CAT3DViewer(portlet(), "Viewer");
		// Passing the viewer's own UUID adds the document to this viewer.
		viewer.addInViewer(new String[] {"b.model"}, viewer.getUUID());
		assertEquals(java.util.Arrays.asList("b.model"), java.util.Arrays.asList(viewer.getDocuments()));
	}

	@Test
	public void themeGroupGoesOnPastBadColour() throws Exception {
		// a colour that cannot be read, before a good colour and a subgroup in the same group
		com.lanvebex.catjdialog.theme.CATTheme theme = new com.lanvebex.catjdialog.theme.CATTheme(new java.io.StringReader("<Theme><Group Name='G'><Color Name='Bad' rgb='ZZ0000'/>"
			+ "<Color Name='Good' rgb='FF0000'/><Group Name='S'><Color Name='Sub' rgb='00FF00'/></Group></Group></Theme>"), null);
		// The colour ZZ0000 cannot be read, yet the parse goes on: FF0000 gives red 255 and the
		// subgroup's 00FF00 gives green 255.
		assertEquals(255, theme.getColor("G.Good").getRed());
		assertEquals(255, theme.getColor("G.S.Sub").getGreen());
	}

	@Test
	public void cardChangedCallbackSeesNewCard() throws Exception {
		// the callback on the card change records the container's current card
		com.lanvebex.catjdialog.CATCardContainer cards = new com.lanvebex.catjdialog.CATCardContainer(portlet(), "Cards");
		new com.lanvebex.catjdialog.CATFrame(cards, "One");
		new com.lanvebex.catjdialog.CATFrame(cards, "Two");
		String[] seen = new String[1];
		// The one-slot array goes in as the callback data, so onCard can hand the current card
		// back to the test.
		cards.addCallback(cards.getCurrentCardChangedNotification(), this, "onCard", seen);
		cards.setCurrentCard("Two");
		assertEquals("Two", seen[0]);
	}

	/**
	 * Runs as the card-changed callback; the assertion shows that the card it reads is already the
	 * new one.
	 */
	public void onCard(CATDialog d, CATNotification n, Object seen) { ((String[]) seen)[0] = ((com.lanvebex.catjdialog.CATCardContainer) d).getCurrentCard(); }

	/** Tree model whose root key lists the arguments of its model URL. */
	public static class UrlModel implements CATKeyTreeModel {
		private final String _root;
		/**
		 * Arrays.toString of the arguments: {"a,b"} gives "[a,b]", while two split arguments would
		 * give "[a, b]".
		 */
		public UrlModel(CATDialog d, String[] args) { _root = java.util.Arrays.toString(args); }
		public String getRootKey() { return _root; }
		public CATTreeNodeInfo getNodeInfo(String key, boolean sub) { return new CATTreeNodeInfo(false, key); }
	}

	@Test
	public void modelUrlKeepsCommaInArgument() throws Exception {
		// a tree model URL with one argument holding a comma
		CATTree tree = new CATTree(portlet(), "Tree");
		tree.setModelURL(com.lanvebex.catjdialog.CATPrivate.makeModelUrl(UrlModel.class.getName(), new String[] {"a,b"}));
		assertEquals("[a,b]", tree.getKeyModel().getRootKey());
	}

	@Test
	public void advFilterEditorFindsTableNamedWithUnderscore() throws Exception {
		// the advanced filter editor, on the Hello command, of a table whose name holds '_'
		CATDocumentManager portlet = portlet();
		com.lanvebex.catjdialog.CATTable table = new com.lanvebex.catjdialog.CATTable(portlet, "My_Table");
		table._internalShowAdvFilterEditor(null, 0, "Hello", "x");
		// The editor opens as the active command of the session's AdvEditor command window.
		CATDialog editor = com.lanvebex.catjdialog.CATSessionManager.getSessionManager(portlet.getSession()).getCommandWindow("AdvEditor").getActiveCommand();
		// Mapping the editor back must find the table even though its name holds an underscore.
		assertEquals(table, com.lanvebex.catjdialog.CATTable.advEditorGetTable(editor));
	}

	@Test
	public void monoselectionTreeIgnoresSelectedKeys() throws Exception {
		CATTree tree = new CATTree(portlet(), "Tree");
		tree.setSelectedKeys(new String[] {"A"});
		// A tree left in its default mode keeps no selection set through setSelectedKeys.
		assertNull(tree.getSelectedKeys());
	}
}
