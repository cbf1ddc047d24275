/*
 * Modal dialog for choosing one of a checkpoint's method descriptors, entering argument values and
 * sending an invocation request, then showing the result returned. build lays out the dialog,
 * registers it as a socket listener, fills the method list and shows it. Selecting an entry
 * rebuilds the argument fields in showArgs, and the invoke button turns the selection and field
 * texts into an EXE message. A RES message then fills the result label below the fields. Cancel or
 * closing the window unregisters the listener, while connection loss calls cleanup, which only
 * hides and disposes.
 */
package com.lanvebex.catjsyconsole;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class CATMCVarInvoke extends JDialog implements CATIMCListener, CATIMonitorConstants {
    private CATMCApplication appli;
    private CATMCVarCheckPoint checkPoint;
    private JComboBox methChoice;
    private JPanel args;
    private JLabel result;
    private final static String METHODS = CATMCResources.getString("InvokeDialog.Methods");
    private final static String INVOKE = CATMCResources.getString("InvokeDialog.Invoke");
    private final static String CANCEL = CATMCResources.getString("InvokeDialog.Cancel");
    private final static String RESULT = CATMCResources.getString("InvokeDialog.Result");


    /**
     * Sets only the owner and title; build must follow because it sets the checkpoint, the
     * application and every component.
     */
    CATMCVarInvoke(JFrame frame, String title) {
        super(frame,title);
    }

    public void build(CATMCVarCheckPoint checkPoint, CATMCApplication appli) {
        this.checkPoint = checkPoint;
        this.appli = appli;
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closePanel();
            }
        });
        // Registered before show, because show blocks on a modal dialog and RES replies arrive
        // while it is open.
        this.appli.getSocketListener().addListener(this);
        // Closing the window goes through closePanel, so it also removes the listener.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        JPanel top = new JPanel(false);
        top.setLayout(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel(CATMCVarInvoke.METHODS));
        this.methChoice = new JComboBox();
        methChoice.addItemListener(
                new ItemListener() {
                    public void itemStateChanged(ItemEvent evt) {
                        JComboBox source = (JComboBox)evt.getSource();
                        CATMCVarInvoke.this.showArgs(source.getSelectedIndex());
                    }
                }
        );
        top.add(this.methChoice);
        this.args = new JPanel();
        JScrollPane sp = new JScrollPane();
        sp.getViewport().add(args);
        sp.setPreferredSize(new Dimension(500,200));
        JPanel bottom = new JPanel(false);        
        bottom.setLayout(new FlowLayout(FlowLayout.LEFT));
        JButton okButton = new JButton(CATMCVarInvoke.INVOKE);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CATMCVarInvoke.this.executeInvoke();
            }
        });
        bottom.add(okButton);
        JButton cancelButton = new JButton(CATMCVarInvoke.CANCEL);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CATMCVarInvoke.this.closePanel();
            }
        });
        bottom.add(cancelButton);
        getContentPane().add(BorderLayout.NORTH, top);
        getContentPane().add(BorderLayout.CENTER, sp);
        getContentPane().add(BorderLayout.SOUTH, bottom);
        // With a non-empty list, the first added item becomes selected and its item event runs
        // showArgs, which creates the result label before pack.
        fillCombo();

        pack();

        // centering dialog
        Rectangle frameRect = this.appli.getFrame().getBounds();
        
        // Centers on the application frame: for an 800x600 frame at (0,0) and a 520x300 dialog the
        // location is (140,150).
        setLocation(frameRect.x + frameRect.width/2 - getWidth()/2, 
                frameRect.y + frameRect.height/2 - getHeight()/2);
        // Blocks until the dialog is hidden, since it is modal.
        show();
    }

    /**
     * Each descriptor is whitespace-separated: integer modifier mask, return type, name, then
     * parameter types; "9 int max int int" is shown as "public static int max( int ,int)".
     */
    private void fillCombo() {
        String[] methods = checkPoint.checkPointMethods;
        for (int i = 0; i < methods.length; i++) {
            StringTokenizer token = new StringTokenizer(methods[i]);
            // A non-integer first token throws NumberFormatException, and fewer than three tokens
            // throws NoSuchElementException.
            int mod = Integer.parseInt(token.nextToken());
            String pre = Modifier.toString(mod);
            String type = token.nextToken();
            String name = token.nextToken();
            pre = pre + " " + type + " " + name + "( ";
            while (token.hasMoreTokens()) {
                String param = token.nextToken();
                pre = pre + param;
                if (token.hasMoreTokens()) {
                    pre = pre + " ,";
                }
            }
            pre = pre + ")";
            methChoice.addItem(pre);
        }
    }

    /**
     * Rebuilds the argument area: one row per parameter with the type, a pN label and a text
     * field, then a result label spanning three columns. An index of -1 leaves the area empty.
     */
    private void showArgs(int index) {
        args.removeAll();
        String[] methods = checkPoint.checkPointMethods;
        if (index < 0 || index >= methods.length) {
            return;
        }
        StringTokenizer token = new StringTokenizer(methods[index]);
        // Skip modifiers, return type and method name
        Integer.parseInt(token.nextToken());
        token.nextToken();
        token.nextToken();
        Vector params = new Vector();
        while (token.hasMoreTokens()) {
            params.addElement(token.nextToken());
        }
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        args.setLayout(gbl);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        for (int i = 0; i < params.size(); i++) {
            gbc.gridy = i;
            gbc.weightx = 0;
            JLabel lab = new JLabel(" " + ((String)params.elementAt(i)) + " ");
            gbc.gridx = 0;
            gbl.setConstraints(lab, gbc);
            args.add(lab);
            lab = new JLabel(" p"+i+": ");
            gbc.gridx = 1;
            gbl.setConstraints(lab, gbc);
            args.add(lab);
            JTextField tf = new JTextField();
            if (i == 0) {
                // Only the first field gets the CATMCUtil focus handler, which acts once per
                // window.
                CATMCUtil.bugInputLocales(tf);
            }
            gbc.gridx = 2;
            gbc.weightx = 1;
            gbl.setConstraints(tf, gbc);
            args.add(tf);
        }
        gbc.gridx = 0;
        gbc.gridy = params.size();
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // A new label for each rebuild, so a result shown for an earlier method is not kept.
        this.result = new JLabel();
        gbl.setConstraints(result, gbc);
        args.add(result);
        // Lays out and repaints directly because components are swapped inside a dialog that is
        // already visible.
        args.getLayout().layoutContainer(args);
        args.repaint();
    }

    private void executeInvoke() {
        int index = methChoice.getSelectedIndex();
        String[] methods = checkPoint.checkPointMethods;
        if (index < 0 || index >= methods.length) {
            return;
        }
        StringTokenizer token = new StringTokenizer(methods[index]);
        // Skip modifiers and return type
        token.nextToken();
        token.nextToken();
        String name = token.nextToken();
        String msg = "EXE " + checkPoint.checkPointNumber + " " + name + " ";
        while (token.hasMoreTokens()) {
            name = token.nextToken();
            msg = msg + name + " ";
        }
        StringBuffer sb = new StringBuffer(msg);
        Component[] comps = args.getComponents();
        // Only text fields contribute, in component order, which matches parameter order from
        // showArgs; labels are skipped.
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JTextField) {
                sb.append('"');
                String txt = ((JTextField)comps[i]).getText();
                for (int j = 0; j < txt.length(); j++) {
                    char c = txt.charAt(j);
                    // Escaping lets the receiver find where each quoted value ends.
                    if (c == '\\' || c == '"') {
                        sb.append('\\');
                    }
                    sb.append(c);
                }
                sb.append('"');
            }
        }
        this.appli.getSocketListener().writeMessage(sb.toString());
    }

    /**
     * Puts each non-empty line of the RES payload on its own row of an HTML label; StringTokenizer
     * skips empty lines, so "RES 12\nok" gives two rows.
     */
    public void processMessage(String message) {
        if (message.startsWith("RES ")) {
            String value = message.substring("RES ".length());
            StringBuffer sb = new StringBuffer();
            sb.append("<html><b>&nbsp;--&gt;"+CATMCVarInvoke.RESULT+":</b><br>");
            StringTokenizer st = new StringTokenizer(value,"\n");
            while (st.hasMoreTokens()) {
                String v = st.nextToken();
                sb.append("&nbsp;");
                sb.append(v);
                sb.append("<br>");
            }
            sb.append("</html>");
            this.result.setText(sb.toString());
            this.args.getLayout().layoutContainer(args);
            this.args.repaint();
        }
    }

    /**
     * Removes the listener before disposing, so later messages no longer reach this dialog; used
     * by cancel and by window closing.
     */
    final void closePanel() {
        this.appli.getSocketListener().removeListener(this);
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Called on connection loss; hides and disposes without removing this from the listener list.
     */
    public void cleanup() {
        this.setVisible(false);
        this.dispose();
    }
}
