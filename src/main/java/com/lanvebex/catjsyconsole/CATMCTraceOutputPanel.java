/*
 * Swing panel that shows trace text pushed by the peer and lets the user set a trace filter and a
 * trace format. It registers with the application's socket listener, sends the filter in an SBC
 * message, and each time it is shown requests the format with GFM and resends the filter. Incoming
 * TRC text is appended to the text area on the event thread and, when redirection is on, to a
 * file; a GFM reply sets the five format boxes from a bit mask. Toggling a box rebuilds the mask
 * in composeFormat and sends it as SFM only when it changed.
 */
package com.lanvebex.catjsyconsole;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class CATMCTraceOutputPanel 
extends
JPanel
implements 
CATIMCListener, 
CATIMonitorConstants {
        /**
         * Current filter, initially "*"; compared with the field's text before an SBC is sent
         * again.
         */
        private String sFilter    = "*";
        private final CATMCApplication appli;
        private File outputFile   = null;
        /**
         * Last known format mask, taken from a GFM reply or from the last mask composeFormat
         * computed.
         */
        private int currentFormat = 0;
        /**
         * Set only while processMessage applies a GFM mask; composeFormat returns early while it
         * is set, so that update sends no SFM.
         */
        private boolean bInitializeFormat = false;
        /**
         * Set by the redirect box; only TRC messages arriving afterwards are written to the file.
         */
        private boolean bRedirect = false;
        private JCheckBox cbh, cbd, cbt, cbc, cbn;
        private JTextArea textArea;

        private final static String FILTER     = CATMCResources.getString("TraceDialog.Filter");
        private final static String TRACEFORMAT = CATMCResources.getString("TraceDialog.TraceFormat");
        private final static String HOST        = CATMCResources.getString("TraceDialog.Host");
        private final static String DATE        = CATMCResources.getString("TraceDialog.Date");
        private final static String THREAD      = CATMCResources.getString("TraceDialog.Thread");
        private final static String CALLER      = CATMCResources.getString("TraceDialog.Caller");
        private final static String NAME        = CATMCResources.getString("TraceDialog.Name");
        private final static String CLEAR       = CATMCResources.getString("TraceDialog.Clear");
        private final static String REDIRECT    = CATMCResources.getString("TraceDialog.Redirect");

    public CATMCTraceOutputPanel(CATMCApplication appliInstance) {
        this.appli = appliInstance;
        // Default target is TraceOutput.txt in the user's home directory, built from the user.home
        // and file.separator properties.
        outputFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "TraceOutput.txt");
        setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.add(new JLabel(CATMCTraceOutputPanel.FILTER));
        final JTextField tFilter = new JTextField(10);
        tFilter.setText(sFilter);
        tFilter.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Validated only if the value is different
                    if (!CATMCTraceOutputPanel.this.sFilter.equals(tFilter.getText())) {
                        CATMCTraceOutputPanel.this.sFilter = tFilter.getText();
                        // Fires when Enter is pressed in the field, so the filter is sent only on
                        // confirmation.
                        CATMCTraceOutputPanel.this.appli.getSocketListener().writeMessage("SBC " + CATMCTraceOutputPanel.this.sFilter);
                    }
                }
        });
        // Adds the CATMCUtil focus handler, which sends Alt+Shift through a Robot on the first
        // focus gain in each window.
        CATMCUtil.bugInputLocales(tFilter);
        panel.add(tFilter);
        panel.add(new JLabel(CATMCTraceOutputPanel.TRACEFORMAT));
        cbh = new JCheckBox(CATMCTraceOutputPanel.HOST);
        // Each of the five format boxes calls composeFormat, which reads all five boxes together.
        cbh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CATMCTraceOutputPanel.this.composeFormat();
            }
        });
        panel.add(cbh);
        cbd = new JCheckBox(CATMCTraceOutputPanel.DATE);
        cbd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CATMCTraceOutputPanel.this.composeFormat();
            }
        });
        panel.add(cbd);
        cbt = new JCheckBox(CATMCTraceOutputPanel.THREAD);
        cbt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CATMCTraceOutputPanel.this.composeFormat();
            }
        });
        panel.add(cbt);
        cbc = new JCheckBox(CATMCTraceOutputPanel.CALLER);
        cbc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CATMCTraceOutputPanel.this.composeFormat();
            }
        });
        panel.add(cbc);
        cbn = new JCheckBox(CATMCTraceOutputPanel.NAME);
        cbn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CATMCTraceOutputPanel.this.composeFormat();
            }
        });
        panel.add(cbn);
        JButton button = new JButton(CATMCTraceOutputPanel.CLEAR);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clears only the displayed text; the redirect file is left as is.
                CATMCTraceOutputPanel.this.textArea.setText("");
            }
        });
        panel.add(button);
        final JCheckBox cbRedirect = new JCheckBox(CATMCTraceOutputPanel.REDIRECT);
        cbRedirect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                CATMCTraceOutputPanel.this.bRedirect = ((JCheckBox)e.getSource()).isSelected();
            }
        });
        panel.add(cbRedirect);
        final JButton fileButton = new JButton(outputFile.getPath());
        fileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                if (CATMCTraceOutputPanel.this.outputFile != null) {
                    chooser.setSelectedFile(CATMCTraceOutputPanel.this.outputFile);
                }
                // After the choice, processMessage appends to the chosen file rather than
                // replacing it.
                int status = chooser.showOpenDialog(CATMCTraceOutputPanel.this.textArea);
                // On cancel the previous file stays selected and the button label is unchanged.
                if (status == JFileChooser.APPROVE_OPTION) {
                    CATMCTraceOutputPanel.this.outputFile = chooser.getSelectedFile();
                    ((JButton)e.getSource()).setText(CATMCTraceOutputPanel.this.outputFile.getPath());
                }
            }
        });
        
        panel.add(fileButton);
        add(panel, BorderLayout.NORTH);
        this.textArea = new JTextArea();
        this.textArea.setEditable(false);
        JScrollPane scroller = new JScrollPane(textArea);
        add(scroller, BorderLayout.CENTER);
        addComponentListener(new ComponentListener() {
            public void componentResized(ComponentEvent e) {
            }
            
            public void componentMoved(ComponentEvent e) {
            }
            
            // Runs each time the panel becomes visible, so the boxes and filter are brought in
            // line with the peer.
            public void componentShown(ComponentEvent e) {
                CATMCTraceOutputPanel.this.appli.getSocketListener().writeMessage("GFM ");
                CATMCTraceOutputPanel.this.appli.getSocketListener().writeMessage("SBC " + CATMCTraceOutputPanel.this.sFilter);
            }
            
            public void componentHidden(ComponentEvent e) {
            }
        });
        // Registered last, after the text area and boxes exist, because processMessage can be
        // called from the reader thread as soon as this returns.
        this.appli.getSocketListener().addListener(this);
    }

    /**
     * Nothing is released on connection loss; the panel keeps its text.
     */
    public void cleanup() {
    }

    /**
     * Called on the socket listener's reader thread.
     */
    public void processMessage(String message) {
        if (message.startsWith("TRC ")) {
            final String text = message.substring("TRC ".length());
            // Text area updates are handed to the event thread because this method runs on the
            // reader thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    CATMCTraceOutputPanel.this.textArea.append(text);
                    // Scrolls to the preferred height so the newest text is visible; the cast
                    // needs the text area's parent to be the scroll pane's viewport.
                    Dimension dim = CATMCTraceOutputPanel.this.textArea.getPreferredScrollableViewportSize();
                    ((JViewport)CATMCTraceOutputPanel.this.textArea.getParent()).
                    scrollRectToVisible(new Rectangle(0,dim.height, 10, 10));
                    if (CATMCTraceOutputPanel.this.bRedirect) {
                        if (CATMCTraceOutputPanel.this.outputFile != null) {
                            // Writes when the file is writable or does not yet exist, since
                            // FileOutputStream then creates it; the file is opened in append mode
                            // and closed for each message.
                            if (CATMCTraceOutputPanel.this.outputFile.canWrite() || !CATMCTraceOutputPanel.this.outputFile.exists()) {
                                try {
                                    FileOutputStream onWriter = new FileOutputStream(CATMCTraceOutputPanel.this.outputFile.getPath(), true);
                                    onWriter.write(text.getBytes());
                                    onWriter.flush();
                                    onWriter.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        } else {
            if (message.startsWith("GFM ")) {
                this.bInitializeFormat = true;
                // The rest of the message must be a decimal integer; otherwise
                // NumberFormatException propagates to the reader thread and ends it through its
                // teardown.
                int fmtCurrent = Integer.parseInt(message.substring("GFM ".length()));
                this.currentFormat = fmtCurrent;
                // Bits: 0x10 host, 0x01 date, 0x02 thread, 0x08 caller, 0x04 name; a mask of 19
                // (0x13) selects host, date and thread.
                cbh.setSelected((fmtCurrent & 0x10) == 0x10);
                cbd.setSelected((fmtCurrent & 0x01) == 0x01);
                cbt.setSelected((fmtCurrent & 0x02) == 0x02);
                cbc.setSelected((fmtCurrent & 0x08) == 0x08);
                cbn.setSelected((fmtCurrent & 0x04) == 0x04);
                this.bInitializeFormat = false;
            }
        }
    }
        
    private void composeFormat() {
        if (this.bInitializeFormat) {
            return;
        }        
        // Uses the same bits processMessage reads, so a received mask maps back to the same value;
        // with date and caller checked the mask is 0x09 and "SFM 9" is sent.
        int fmtCurrent = 0x00;
        if (cbh.isSelected()) {
            fmtCurrent |= 0x10;
        }
        if (cbd.isSelected()) {
            fmtCurrent |= 0x01;
        }
        if (cbt.isSelected()) {
            fmtCurrent |= 0x02;
        }
        if (cbc.isSelected()) {
            fmtCurrent |= 0x08;
        }
        if (cbn.isSelected()) {
            fmtCurrent |= 0x04;
        }        
        // Sends only when the mask differs from the last one composed here or received in a GFM reply.
        if (fmtCurrent != this.currentFormat) {
            this.appli.getSocketListener().writeMessage("SFM " + fmtCurrent);
        }
        this.currentFormat = fmtCurrent;
    }
}
