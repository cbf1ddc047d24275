/*
 * Starts an in-process server once, from a temporary install directory holding a security server
 * file and five written dialogs, and keeps its xml URL in _xml. Each test starts a command through
 * CATJDialogServices with inPage, which places the command's component in the page container. It
 * then finds widgets by name or class and drives them with AWT events or direct calls. The tests
 * check what comes back: a label's text, a controller's static field, the trace state, or whether
 * the server still finds a dialog.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATWizard;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommand;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommandContainer;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommandContainerManager;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATIServer;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATJDialogServices;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATButton;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATScrollerBar;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATTable;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyhttp.localserver.LocalServletManager;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.StringTokenizer;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AWT client on dialogs of an in-process server (xml2 servlet): the button press reaches
 * the controller, its answer comes back into the AWT label; a missing server starts nothing; a
 * click on a row of the trace admin table switches the trace.
 */
public class CATJDialogServerTest {

	/** Controller of the test dialog. */
	public static class Hello {
		/**
		 * Matches the Attribute of the Answer label in AwtHello.XMLDlg; onPress sets its title,
		 * which the test reads back on the client side.
		 */
		public CATLabel _answer;
		public void onPress(CATDialog d, CATNotification n, Object o) { _answer.setTitle("Pressed at server"); }
		/**
		 * Used by AwtClose; it unstacks the command so that the server no longer finds the dialog
		 * by its path.
		 */
		public void onClose(CATDialog d, CATNotification n, Object o) { CATDocumentManager.getDocumentManager(d).unstack(); }
	}

	/** Controller of the test table: the button shows the row selected in the table. */
	public static class Pick {
		public CATLabel _picked;
		public com.lanvebex.catjdialog.CATTable _rows;
		/**
		 * A null selection gives "none"; otherwise the selected row's key, such as "second" after
		 * the click in tableSelectionReachesServerWithNextEvent.
		 */
		public void onPick(CATDialog d, CATNotification n, Object o) { _picked.setTitle(_rows.getSelection() == null ? "none" : _rows.getSelection()._key); }
	}

	/** Controller of the test list: its table shows one row until Clear drops the table's model. */
	public static class Clear {
		public CATLabel _cleared;
		public com.lanvebex.catjdialog.CATTable _rows;
		public void onCreate(CATDialog d, CATNotification n, Object o) {
			// One column titled Name and one key, "first", whose only cell shows the key itself.
			_rows.setKeyModel(new com.lanvebex.catjdialog.CATKeyTableModel() {
				public int getColumnCount() { return 1; }
				public String getColumnTitle(int c) { return "Name"; }
				public int getKeyCount() { return 1; }
				public void getKeys(int i, String[] keys) { keys[0] = "first"; }
				public String getCell(String key, int c) { return key; }
			});
		}
		/**
		 * The model is dropped before the title is set, so "Cleared" on the client shows the
		 * controller went on after setKeyModel(null).
		 */
		public void onClear(CATDialog d, CATNotification n, Object o) { _rows.setKeyModel(null); _cleared.setTitle("Cleared"); }
	}

	/** Controller of the test wizard: Next moves to the next step. */
	public static class Steps {
		/**
		 * Static, so the test reads the step reached without holding the controller instance.
		 */
		static String _position;
		public CATWizard _wizard;
		public void onNext(CATDialog d, CATNotification n, Object o) { _wizard.moveNext(); _position = _wizard.getPosition(); }
	}

	private static void write(File f, String text) throws Exception {
		// Creates the missing directories of the resources tree before writing.
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	/**
	 * Depth-first search that tests a component before its children and returns the first match,
	 * or null when none matches. A Class matches only the exact runtime class, not a subclass.
	 */
	private static Component find(Component c, Object nameOrClass) {
		if (nameOrClass.equals(c.getName()) || nameOrClass.equals(c.getClass())) return c;
		if (c instanceof Container)
			for (Component k : ((Container)c).getComponents()) {
				Component x = find(k, nameOrClass);
				if (x != null) return x;
			}
		return null;
	}

	// commands shown in a panel, as the applet does in its page
	private final Container page = new Container();
	/**
	 * createRootContainer adds the command's component to page and closeContainer empties it.
	 * Stacked containers are null, and URL windows are ignored.
	 */
	private final CATICommandContainerManager inPage = new CATICommandContainerManager() {
		public CATICommandContainer createRootContainer(String title) {
			return new CATICommandContainer() {
				public void setCommand(CATICommand command) { page.add(command.getComponent()); }
				public void closeContainer(CATICommand command) { page.removeAll(); }
				public void setStatusMessage(String status) {}
				public void setTitle(String title) {}
			};
		}
		public CATICommandContainer createStackContainer(String title, CATICommandContainer opener) { return null; }
		public void openUrlWindow(String type, String url) {}
	};

	/**
	 * Set once in start and shared by every test, each of which adds its own server entry in the
	 * session.
	 */
	private static String _xml;

	@BeforeClass
	public static void start() throws Exception {
		// Every dialog the tests start by name, except CATJadTrace, is written here with the
		// controller classes above.
		File install = Files.createTempDirectory("awtclt").toFile();
		write(new File(install, "resources/server/CATSecurityManager.XMLServer"), "<Server Class=\"com.lanvebex.catjdialog.CATSecurityManager\" Description=\"security\"/>");
		write(new File(install, "resources/dialog/AwtHello.XMLDlg"),
			"<DialogFrame Name=\"AwtHello\" Title=\"Hello\" Controller=\"" + Hello.class.getName() + "\">"
			+ "<Frame Name=\"Main\"><Button Name=\"Press\" Title=\"Press\" onButtonActivated=\"onPress\"/>"
			+ "<Label Name=\"Answer\" Title=\"Not pressed\" Attribute=\"_answer\"/>"
			+ "<GC Name=\"Press\" X=\"0\" Y=\"0\"/><GC Name=\"Answer\" X=\"0\" Y=\"1\"/></Frame></DialogFrame>");
		write(new File(install, "resources/dialog/AwtClose.XMLDlg"),
			"<DialogFrame Name=\"AwtClose\" Title=\"Close\" Controller=\"" + Hello.class.getName() + "\">"
			+ "<Frame Name=\"Main\"><Button Name=\"Close\" Title=\"Close\" onButtonActivated=\"onClose\"/><GC Name=\"Close\" X=\"0\" Y=\"0\"/></Frame></DialogFrame>");
		write(new File(install, "resources/dialog/AwtPick.XMLDlg"),
			"<DialogFrame Name=\"AwtPick\" Title=\"Pick\" Controller=\"" + Pick.class.getName() + "\">"
			+ "<Frame Name=\"Main\"><Table Name=\"Rows\" Attribute=\"_rows\"/><Button Name=\"Pick\" Title=\"Pick\" onButtonActivated=\"onPick\"/>"
			+ "<Label Name=\"Picked\" Title=\"none\" Attribute=\"_picked\"/>"
			+ "<GC Name=\"Rows\" X=\"0\" Y=\"0\"/><GC Name=\"Pick\" X=\"0\" Y=\"1\"/><GC Name=\"Picked\" X=\"0\" Y=\"2\"/></Frame></DialogFrame>");
		write(new File(install, "resources/dialog/AwtSteps.XMLDlg"),
			"<DialogFrame Name=\"AwtSteps\" Title=\"Steps\" Controller=\"" + Steps.class.getName() + "\">"
			+ "<Wizard Name=\"Wizard\" Attribute=\"_wizard\" onNext=\"onNext\">"
			+ "<Frame Name=\"One\"><Label Name=\"First\" Title=\"First step\"/><GC Name=\"First\" X=\"0\" Y=\"0\"/></Frame>"
			+ "<Frame Name=\"Two\"><Label Name=\"Second\" Title=\"Second step\"/><GC Name=\"Second\" X=\"0\" Y=\"0\"/></Frame>"
			+ "</Wizard></DialogFrame>");
		write(new File(install, "resources/dialog/AwtClear.XMLDlg"),
			"<DialogFrame Name=\"AwtClear\" Title=\"Clear\" Controller=\"" + Clear.class.getName() + "\" onCreate=\"onCreate\">"
			+ "<Frame Name=\"Main\"><Table Name=\"Rows\" Attribute=\"_rows\"/><Button Name=\"Clear\" Title=\"Clear\" onButtonActivated=\"onClear\"/>"
			+ "<Label Name=\"Cleared\" Title=\"none\" Attribute=\"_cleared\"/>"
			+ "<GC Name=\"Rows\" X=\"0\" Y=\"0\"/><GC Name=\"Clear\" X=\"0\" Y=\"1\"/><GC Name=\"Cleared\" X=\"0\" Y=\"2\"/></Frame></DialogFrame>");
		// The install path and src/main/webapp are joined with File.pathSeparator. Port 0 is
		// passed, and the URL takes the port read back from getListeningPort.
		LocalServletManager server = new LocalServletManager(install.getPath() + File.pathSeparator + new File("src/main/webapp").getAbsolutePath(), 0);
		_xml = "http://localhost:" + server.getListeningPort() + "/RootServlet/xml";
	}

	@Test
	public void pressButtonSeeAnswer() throws Exception {
		CATICommand command = CATJDialogServices.addServerInSession(_xml, null).startCommand(inPage, "AwtHello", "");
		assertNotNull(command);
		((CATXmlButton)find(page, "Press")).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Press"));
		// The Answer component is a container whose first child is the view label holding the
		// text.
		assertEquals("Pressed at server", ((com.lanvebex.catjdialog.catjdgawtclt.view.CATLabel)((Container)find(page, "Answer")).getComponent(0)).getText());

		// Nothing listens on port 1, so startCommand gives null and adds nothing to page.
		assertNull(CATJDialogServices.addServerInSession("http://localhost:1/RootServlet/xml", null).startCommand(inPage, "AwtHello", ""));
	}

	@Test
	public void closedCommandIsNoLongerFound() throws Exception {
		// the controller unstacks its command: the client no longer finds the command's dialog by name
		CATIServer server = CATJDialogServices.addServerInSession(_xml, null);
		// The path is split on "/" and walked by getChild from the server entry; the same path is
		// checked before and after the press.
		String path = ((CATIXmlDialog)server.startCommand(inPage, "AwtClose", "").getComponent()).getPath();
		assertNotNull(((CATIXmlDialog)server).getChild(new StringTokenizer(path, "/")));
		((CATXmlButton)find(page, "Close")).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Close"));
		assertNull(((CATIXmlDialog)server).getChild(new StringTokenizer(path, "/")));
	}

	@Test
	public void scrollerBarBoundSendsItsValue() {
		// a maximum below the value moves the value: the listener gets the bar's value, not the bound
		CATScrollerBar bar = new CATScrollerBar(null, Adjustable.VERTICAL, 50, 10, 0, 100, null, null, null, null, null, null);
		// Holds the value of the last adjustment event; it stays 0 if none is sent.
		int[] got = new int[1];
		bar.addAdjustmentListener(e -> got[0] = e.getValue());
		bar.setMaximum(40);
		assertEquals(bar.getValue(), got[0]);
	}

	@Test
	public void wizardNextShowsStepOfServer() throws Exception {
		// Next reaches the controller, which moves the wizard; the client shows the step it moved to
		Assume.assumeFalse("the wizard's title is an AWT Label, which needs a display", GraphicsEnvironment.isHeadless());
		assertNotNull(CATJDialogServices.addServerInSession(_xml, null).startCommand(inPage, "AwtSteps", ""));
		Container wizard = (Container)find(page, "Wizard");
		assertTrue(find(wizard, "One").isVisible());
		CATButton next = null;
		// The third child of the wizard holds a container whose children are all cast to
		// CATButton. next stays null if no label is "Next".
		for (Component c : ((Container)((Container)wizard.getComponent(2)).getComponent(0)).getComponents())
			if ("Next".equals(((CATButton)c).getLabel())) next = (CATButton)c;
		// A null event is passed; the press alone sends Next to the server.
		next.mousePressed(null);
		assertEquals("Two", Steps._position);
		assertTrue(find(wizard, "Two").isVisible());
		assertFalse(find(wizard, "One").isVisible());
	}

	@Test
	public void clickTraceRowSwitchesTrace() throws Exception {
		// the trace admin table has a cell action callback: a click on a row switches its trace
		page.setFont(new Font("Dialog", Font.PLAIN, 12));
		// CATJadTrace is none of the dialogs written in start.
		assertNotNull(CATJDialogServices.addServerInSession(_xml, null).startCommand(inPage, "CATJadTrace", ""));
		CATTable rows = (CATTable)find(find(page, "Traces"), CATTable.class);
		CATTrace trace = CATTrace.getTrace("CATSession");
		boolean was = trace.isActivated();
		// The table's height before the click, compared after the server sends the content back.
		int count = rows.getMaximum().height;
		rows.actionPerformed(new ActionEvent(rows, ActionEvent.ACTION_PERFORMED, "0,CATSession"));
		assertEquals(!was, trace.isActivated());
		// the table shows the content the server sends back
		assertEquals(count, rows.getMaximum().height);
		// The second click switches the trace back, leaving CATSession's trace as it was found for
		// any later code.
		rows.actionPerformed(new ActionEvent(rows, ActionEvent.ACTION_PERFORMED, "0,CATSession"));
		assertEquals(was, trace.isActivated());
	}

	@Test
	public void tableSelectionReachesServerWithNextEvent() throws Exception {
		// a table without callbacks: the row clicked reaches the server with the next event sent
		page.setFont(new Font("Dialog", Font.PLAIN, 12));
		assertNotNull(CATJDialogServices.addServerInSession(_xml, null).startCommand(inPage, "AwtPick", ""));
		CATTable rows = (CATTable)find(find(page, "Rows"), CATTable.class);
		// The AwtPick table has no callbacks, so this click sends nothing alone; the selection
		// travels with the Pick press below.
		rows.actionPerformed(new ActionEvent(rows, ActionEvent.ACTION_PERFORMED, "0,second"));
		((CATXmlButton)find(page, "Pick")).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Pick"));
		assertEquals("second", ((com.lanvebex.catjdialog.catjdgawtclt.view.CATLabel)((Container)find(page, "Picked")).getComponent(0)).getText());
	}

	@Test
	public void controllerDropsTableModel() throws Exception {
		// the controller drops the table's model: the table is sent without rows and the
		// controller goes on
		page.setFont(new Font("Dialog", Font.PLAIN, 12));
		// onCreate has given the table its one-row model when the command starts; the Clear press
		// then drops it.
		assertNotNull(CATJDialogServices.addServerInSession(_xml, null).startCommand(inPage, "AwtClear", ""));
		((CATXmlButton)find(page, "Clear")).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Clear"));
		assertEquals("Cleared", ((com.lanvebex.catjdialog.catjdgawtclt.view.CATLabel)((Container)find(page, "Cleared")).getComponent(0)).getText());
	}
}
