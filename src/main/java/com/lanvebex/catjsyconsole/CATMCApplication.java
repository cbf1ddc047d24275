/*
 * Builds the main window and owns the socket listener that the panels share. begin creates the
 * listener first, then a menu, a tabbed pane with four panels and a status line, and centres the
 * frame on screen. Each panel registers itself with the listener while it is being constructed.
 * The tabs stay disabled until enableTab is called after a connection is made, and disableTab
 * restores the menu's connect option.
 */
package com.lanvebex.catjsyconsole;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class CATMCApplication extends JPanel implements CATIMonitorConstants {

  	// resources
	private static final String MONITORSTATUS   =  CATMCResources.getString("MainDialog.MonitorStatus");
	private static final String TRACEOUTPUT   =  CATMCResources.getString("MainDialog.TraceOutput");
	private static final String COUNTERS   =  CATMCResources.getString("MainDialog.Counters");
	private static final String CHECKPOINTS   =  CATMCResources.getString("MainDialog.CheckPoints");

	private CATMCSocketListener socketListener;

	// static variables
	private static final int PREFERRED_WIDTH = 950;
	private static final int PREFERRED_HEIGHT = 640;

	// private variables
	private JFrame frame;
	private JTabbedPane tabbedPane;
	private JTextField statusField;
	private CATMCMenu menu;

	public static void main(String argv[]) {
		CATMCApplication client = new CATMCApplication();
		client.begin();
	}

	public void begin() {

		// This must come before the panels are built, because their constructors call
		// getSocketListener().addListener and would otherwise get null.
		socketListener = new CATMCSocketListener(this);

		frame = new JFrame();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				// Closing the window ends the whole JVM, including the counter polling thread that
				// never stops on its own.
				System.exit(0);
			}
		});

		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));

		menu = new CATMCMenu(this);
		add(menu, BorderLayout.NORTH);

		tabbedPane = new JTabbedPane();
		add(tabbedPane,BorderLayout.CENTER);

		statusField = new JTextField("");
		statusField.setEditable(false);
		add(statusField,BorderLayout.SOUTH);

		// main panels
		tabbedPane.addTab(MONITORSTATUS, new CATMCCommandPanel(this));
		tabbedPane.addTab(TRACEOUTPUT, new CATMCTraceOutputPanel(this));

		tabbedPane.addTab(COUNTERS, new CATMCCounterPanel(this));
		tabbedPane.addTab(CHECKPOINTS, new CATMCVarPanel(this));

		// Starts in the disconnected state: the whole tab tree is disabled and only connect is
		// offered.
		disableTab();

		frame.setTitle("Monitor Console");
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.pack();

		Dimension dlgSize = frame.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the packed frame; for example, a 950-wide frame on a 1920-wide screen gets x =
		// 960 - 475 = 485.
		frame.setLocation((screenSize.width/2) - (dlgSize.width/2),
			    (screenSize.height/2) - (dlgSize.height/2));

		frame.show();
	}

	public JFrame getFrame() {
		return frame;
	}

	public CATMCSocketListener getSocketListener() {
		return socketListener;
	}

	// Set message to show at bottom of window.
	synchronized public void setStatusMessage(String message) {
		statusField.setText(message);
	}

	public void disableTab() {
		menu.setConnectAvailable(true);
		menu.setDisconnectAvailable(false);
		setEnabled(tabbedPane, false);
	}

	public void enableTab() {
		menu.setConnectAvailable(false);
		menu.setDisconnectAvailable(true);
		setEnabled(tabbedPane, true);
	}

	/**
	 * Recurses depth-first so every nested child is switched, not just the tab pane, because
	 * disabling a container in Swing does not disable its children.
	 */
	private void setEnabled(Component comp, boolean b) {
		if (comp instanceof Container) {
	    Component[] children = ((Container)comp).getComponents();
		for (int i=0;i<children.length;i++) {
		    setEnabled(children[i], b);
		}
	    }
	    comp.setEnabled(b);
	}

}
