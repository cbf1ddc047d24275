/*
 * Modal dialog that asks for a host and port, opens a TCP socket and hands it to the shared socket
 * listener. On success the status line shows the connection, the main window's tabs are enabled
 * and the dialog closes. On failure the exception message goes to the status line and the dialog
 * stays open, so the user can try again.
 */
package com.lanvebex.catjsyconsole;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CATMCConnection extends JDialog  {

	private CATMCApplication appli;

	public CATMCConnection(CATMCApplication appli) {
		// Modal and owned by the main frame, so show in open blocks until dispose.
		super(appli.getFrame(), CATMCResources.getString("ConnectionDialog.title"), true);
		this.appli = appli;
	}

	public void open() {
		JLabel title = new JLabel(CATMCResources.getString("ConnectionDialog.description"));
		JPanel infosPanel = new JPanel();
	 	infosPanel.setLayout(new GridLayout(2,2));

		JLabel hostLabel = new JLabel(CATMCResources.getString("ConnectionDialog.host_name"));
		final JTextField hostname = new JTextField(8);
		// Pre-filled defaults: local machine, port 7300.
		hostname.setText("localhost");
		CATMCUtil.bugInputLocales(hostname);
		JLabel portLabel = new JLabel();
		portLabel.setText(CATMCResources.getString("ConnectionDialog.port_number"));
		final JTextField portnumber = new JTextField(4);
		portnumber.setText("7300");

		infosPanel.add(hostLabel);
		infosPanel.add(hostname);
		infosPanel.add(portLabel);
		infosPanel.add(portnumber);

		JButton connect = new JButton(CATMCResources.getString("ConnectionDialog.connect"));
		connect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String _hostname = hostname.getText();
				String _portnumber = portnumber.getText();

				try {
				 	// Connects synchronously on the event thread; a non-numeric port or a refused
				 	// connection both land in the catch below.
				 	Socket socket = new Socket(_hostname, Integer.parseInt(_portnumber));
					appli.setStatusMessage("host " + _hostname + " connected on port " + _portnumber);
					// The listener gets the socket before the tabs are enabled, so any command
					// sent from them has a live connection.
					appli.getSocketListener().open(socket);
					appli.enableTab();
					dispose();
				}
				catch (Exception e) {
					appli.setStatusMessage(e.getMessage());
				}
			}
		});

	    	JPanel cButtonPanel = new JPanel();
		cButtonPanel.setLayout(new BorderLayout());
	    	cButtonPanel.add(title,BorderLayout.NORTH);
	    	cButtonPanel.add(infosPanel,BorderLayout.CENTER);
		cButtonPanel.add(connect,BorderLayout.SOUTH);
		this.getContentPane().add(cButtonPanel);

 		pack();

		// set location

		Dimension dlgSize = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the packed dialog on the screen, using the same arithmetic as the main frame.
		setLocation((screenSize.width/2) - (dlgSize.width/2),
			    (screenSize.height/2) - (dlgSize.height/2));

		show();
	}
}
