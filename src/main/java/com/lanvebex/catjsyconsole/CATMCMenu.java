/*
 * Builds a menu bar with a single menu whose items open the connection dialog, close the
 * application's socket listener and exit. Enabling Connect and Disconnect is left to the owner
 * through the two setters, and both items start enabled.
 */
package com.lanvebex.catjsyconsole;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Menu bar of the main window: opens and closes the connection to a monitored process.
 */
public class CATMCMenu extends JMenuBar {

	// resources
	private static final String CONNECTION = CATMCResources.getString("Menu.Connection");
	/**
	 * Labels are resolved once, when the class loads; the same keys are passed to getMnemonic for
	 * each item's mnemonic.
	 */
	private static final String CONNECT    = CATMCResources.getString("Menu.Connect");
	private static final String DISCONNECT = CATMCResources.getString("Menu.Disconnect");
	private static final String EXIT       = CATMCResources.getString("Menu.Exit");

	private CATMCApplication appli;
	/**
	 * Kept as fields so the setters can enable or disable them after construction; the Exit item
	 * needs no field.
	 */
	private JMenuItem connectItem;
	private JMenuItem disconnectItem;

	public CATMCMenu(CATMCApplication appli) {
		this.appli = appli;

		JMenu menu = new JMenu(CONNECTION);
		menu.setMnemonic(CATMCResources.getMnemonic("Menu.Connection"));

		connectItem = new JMenuItem(CONNECT, CATMCResources.getMnemonic("Menu.Connect"));
		connectItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Modal dialog: returns once connected or closed by the user.
				new CATMCConnection(CATMCMenu.this.appli).open();
			}
		});
		menu.add(connectItem);

		disconnectItem = new JMenuItem(DISCONNECT, CATMCResources.getMnemonic("Menu.Disconnect"));
		disconnectItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The reader thread sees the closed socket and resets the tabs.
				CATMCMenu.this.appli.getSocketListener().close();
			}
		});
		menu.add(disconnectItem);

		menu.addSeparator();
		JMenuItem exitItem = new JMenuItem(EXIT, CATMCResources.getMnemonic("Menu.Exit"));
		exitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Ends the JVM at once with status 0; this handler does not close the socket
				// listener first.
				System.exit(0);
			}
		});
		menu.add(exitItem);

		// The bar holds only this one menu.
		add(menu);
	}

	public void setConnectAvailable(boolean b) {
		connectItem.setEnabled(b);
	}

	public void setDisconnectAvailable(boolean b) {
		disconnectItem.setEnabled(b);
	}
}
