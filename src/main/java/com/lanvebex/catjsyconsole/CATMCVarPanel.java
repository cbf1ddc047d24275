/*
 * Shows the variables captured at each checkpoint received over the application's socket
 * connection, one JTree per checkpoint, picked from a combo box. processMessage runs on the socket
 * listener thread: "CKP" messages build or replace a checkpoint in the ckpts vector, and "GTO"
 * messages expand a node of a stored checkpoint. Changes to the combo box are handed to the event
 * thread with invokeLater. Picking a combo entry runs showTree, which finds the checkpoint by its
 * "number: name" label and installs a new tree model. Continue sends a "WKP" message back, and
 * cleanup drops every checkpoint.
 */
package com.lanvebex.catjsyconsole;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  display the variables
 */
public class CATMCVarPanel extends JPanel implements CATIMCListener, CATIMonitorConstants
{
  /**
   * Gets a fresh model each time a checkpoint is activated, and a null model when none is
   * selected.
   */
  private JTree tree;
  /**
   * Panel-wide display preferences, copied onto each checkpoint root when it is activated and kept
   * when the user switches checkpoints.
   */
  private boolean bShowStatic=false;
  private boolean bQualified=false;
  private JCheckBox cbStatic, cbQualified;
  private JButton btnContinue, btnInvoke;
  private CATMCApplication appli;
  /**
   * Holds CATMCVarCheckPoint objects that match the combo entries by label, not by position, since
   * combo items are added later on the event thread.
   */
  private Vector           ckpts = new Vector();
  private JComboBox        ckptChoice;
  /**
   * Shows the calling stack of the current checkpoint as HTML built by formatStack.
   */
  private JLabel           stack;
  
  

  /**
   * Null whenever no checkpoint is selected; the listeners, processMessage and showTree all read
   * it to decide whether to act.
   */
  private CATMCVarCheckPoint currentCkPt;

  
  /**
   * Looked up once when the class loads, so CATMCResources must be ready before the first panel
   * exists.
   */
  private static final String CHECKPOINTS       = CATMCResources.getString("CheckPointDialog.CheckPoint");
  private static final String SHOWSTATIC        = CATMCResources.getString("CheckPointDialog.ShowStatic");
  private static final String SHOWQUALIFIED     = CATMCResources.getString("CheckPointDialog.ShowQualified");
  private static final String CONTINUE          = CATMCResources.getString("CheckPointDialog.Continue");
  private static final String INVOKE            = CATMCResources.getString("CheckPointDialog.Invoke");
  private static final String CODEINVOKE        = CATMCResources.getString("CheckPointDialog.CodeInvoke");
  private static final String CALLINGSTACK      = CATMCResources.getString("CheckPointDialog.CallingStack");
  

  public CATMCVarPanel(CATMCApplication appli)
  {
    super();

    this.appli = appli;
    setLayout(new BorderLayout());

    // The false argument turns off double buffering for these two container panels.
    JPanel choicePanel = new JPanel(false);
    JPanel northPanel = new JPanel(false);
    northPanel.setLayout(new BorderLayout());
    choicePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    choicePanel.add(new JLabel(CHECKPOINTS));

    ckptChoice = new JComboBox();
    // Deselecting and selecting both land here, so the current selection is re-read each time; an
    // emptied combo gives index -1, which clears the view.
    ckptChoice.addItemListener(new ItemListener() 
                                   {
                                     public void itemStateChanged(ItemEvent e) 
                                     {
				                               JComboBox cb = (JComboBox)e.getSource();
				                               showTree(cb.getSelectedIndex());
                                     }
                                   }
                              );
                                        		                    

    choicePanel.add(ckptChoice);

    // set the static checkbox

    cbStatic = new JCheckBox(SHOWSTATIC);
    cbStatic.setSelected(bShowStatic);
    // A JCheckBox change listener also fires on rollover and press, so the flag is compared with
    // the root's state and the model is reloaded only on a real toggle.
    cbStatic.addChangeListener(new ChangeListener() 
                                                {
                                                  public void stateChanged(ChangeEvent e) 
                                                  {
				                                            JCheckBox checkBox = (JCheckBox)e.getSource();
                                                    bShowStatic=checkBox.isSelected();

                                                    if (currentCkPt!=null && bShowStatic!=currentCkPt.checkPointRoot.staticShown())
                                                    {
                                                      currentCkPt.checkPointRoot.showStatic(bShowStatic);
                                                      ((CATMCVarTreeModel)tree.getModel()).reload();
                                                    }
				                                          }
                                                }
                                                );

    choicePanel.add(cbStatic);

    cbQualified = new JCheckBox(SHOWQUALIFIED);
    cbQualified.setSelected(bQualified);
    cbQualified.addChangeListener(new ChangeListener() 
                                                {
                                                  public void stateChanged(ChangeEvent e) 
                                                  {
				                                            JCheckBox checkBox = (JCheckBox)e.getSource();
                                                    bQualified=checkBox.isSelected();

                                                    if (currentCkPt!=null && bQualified!=currentCkPt.checkPointRoot.qualifiedNamesShown())
                                                    {
                                                      currentCkPt.checkPointRoot.showQualifiedNames(bQualified);
                                                      ((CATMCVarTreeModel)tree.getModel()).reload();
                                                    }
				                                          }
                                                }
                                                );

    choicePanel.add(cbQualified);

    // set the Continue button

    btnContinue = new JButton(CONTINUE);

    // Resumes the current checkpoint and removes it from both lists; removing the combo item can
    // move the selection, and then showTree runs again.
    btnContinue.addActionListener(new ActionListener() 
                                      {
                                        public void actionPerformed(ActionEvent e) 
                                        {
                                          // For checkpoint number 3 this sends "WKP 3".
                                          String id = "WKP "+currentCkPt.checkPointNumber;
                                          // Buttons are disabled before the combo item is removed,
                                          // so they come back on only if the selection moves to
                                          // another checkpoint.
                                          enableButtons(false);
                                          ckpts.removeElement(currentCkPt);
                                          ckptChoice.removeItem(currentCkPt.checkPointNumber+": "+currentCkPt.checkPointName);
                                          appli.getSocketListener().writeMessage(id);
                                        }
                                      }
                                 );

    choicePanel.add(btnContinue);

    // set the Invoke button

    btnInvoke = new JButton(INVOKE);

    // Opens a CATMCVarInvoke dialog on the current checkpoint; it does nothing when no checkpoint
    // is selected.
    btnInvoke.addActionListener(new ActionListener() 
                                      {
                                        public void actionPerformed(ActionEvent e) 
                                        {
                                          if (currentCkPt!=null)
                                          {
                                            new CATMCVarInvoke(appli.getFrame(), CODEINVOKE).build(currentCkPt, appli);
                                          }
                                        }
                                      }
                                 );

    choicePanel.add(btnInvoke);

    northPanel.add(choicePanel, BorderLayout.CENTER);

    add(BorderLayout.NORTH, northPanel);

    // tree
    
    stack  = new JLabel();
    JScrollPane s1 = new JScrollPane();
    s1.getViewport().add(stack);

    tree = new JTree();
    // The tree stays empty until a checkpoint is chosen.
    tree.setModel(null);
    // The tree must be registered for the tooltips that the renderer sets to appear.
    ToolTipManager.sharedInstance().registerComponent(tree);
    tree.setCellRenderer(new com.lanvebex.catjsyconsole.CATMCVarTreeCellRenderer());
    // A row height of -1 lets the cell renderer size each row.
    tree.setRowHeight(-1);
    JScrollPane s2 = new JScrollPane();
    s2.getViewport().add(tree);
    JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    pane.setContinuousLayout(true);
    // Places the divider 50 pixels from the top, leaving the stack label a small pane above the
    // variable tree.
    pane.setDividerLocation(50);
    pane.setTopComponent(s1);
    pane.setBottomComponent(s2);
    add(BorderLayout.CENTER, pane);

    // Nothing can be used until the first checkpoint arrives.
    enableButtons(false);

    // we want to register for any socket message
    this.appli.getSocketListener().addListener(this);
   }          


  /**
   * processMessage<br>
   * process a socket message from the Socket Listener (not in the AWT event thread)
   */
  public void processMessage(String msg)
  {
    // CKP numero nom caller
    if (msg.startsWith("CKP ")) 
    {
      try
      {
        // parse the message
        StringTokenizer tok = new StringTokenizer(msg.substring("CKP ".length()));
        String number       = tok.nextToken();
        String s            = tok.nextToken();

        CATMCVarCheckPoint ckPt = CATMCVarTreeNode.buildVarTree(tok.nextToken(), appli);
        ckPt.checkPointName = s;
        ckPt.checkPointNumber = number;

        // A checkpoint with the same name and number replaces the old entry in place; its combo
        // label is unchanged, so only the displayed tree may need refreshing.
        int j=0;
        boolean bAdd=true;
        while (j<ckpts.size())
        {
          CATMCVarCheckPoint aux = (CATMCVarCheckPoint) ckpts.elementAt(j);
          if (aux.checkPointName.equals(ckPt.checkPointName) && aux.checkPointNumber.equals(ckPt.checkPointNumber))
          {
            ckpts.setElementAt(ckPt, j);
            bAdd=false;
            if (aux==currentCkPt)
            {
              // The replaced checkpoint was on screen, so the new tree is activated on the event
              // thread.
              currentCkPt=ckPt;
              // activate the new tree
              SwingUtilities.invokeLater(new Runnable()
                                            {
                                              public void run()
                                              {
                                                activateCurrentCheckPoint();
                                              }
                                            }
                                        );
            }
            break;
          }
          else
            ++j;
        }

        if (bAdd)
        {
          // The vector is updated at once, while the combo entry follows later on the event
          // thread.
          ckpts.addElement(ckPt);
          // add the new checkpoint
          SwingUtilities.invokeLater(new Runnable()
                                        {
                                          public void run()
                                          {
                                            ckptChoice.addItem(ckPt.checkPointNumber+": "+ckPt.checkPointName);
                                          }
                                        }
                                    );
        }
      }
      catch (Exception e)
      {
        // Any parse or build failure is reported in the status bar and the message is dropped.
        appli.setStatusMessage("unable to process checkpoint "+e.getMessage());
        e.printStackTrace();
      }

    }
    // GTO numero nom id cast
    else
      if (msg.startsWith("GTO ")) 
      {
        try
        {
          // parse the message
          StringTokenizer tok = new StringTokenizer(msg.substring("GTO ".length()));
          String number       = tok.nextToken();
          String s            = tok.nextToken();
          String id           = tok.nextToken();
          String cast         = tok.nextToken();

          for (int j=0; j<ckpts.size(); j++)
          {
            CATMCVarCheckPoint ckPt = (CATMCVarCheckPoint) ckpts.elementAt(j);
            if (ckPt.checkPointName.equals(s) && ckPt.checkPointNumber.equals(number))
            {
              CATMCVarTreeNode aux=ckPt.checkPointRoot.getTreeNode(id);
              if (aux!=null)
              {
                aux.buidChildren(cast);
              }
            }
          }
        }
        catch (Exception e)
        {
          appli.setStatusMessage("unable to process getobject "+e.getMessage());
          e.printStackTrace();
        }
      }
  }

  /**
   * Every checkpoint root is notified through notifyAllNodes before the vector is replaced by an
   * empty one, and the combo is then cleared on the event thread.
   */
  public void cleanup()
  {
    for (int j=0; j<ckpts.size(); j++)
    {
      CATMCVarCheckPoint ckPt = (CATMCVarCheckPoint) ckpts.elementAt(j);
      ckPt.checkPointRoot.notifyAllNodes();
    }

    ckpts=new Vector();

    // clear the checkpoint list
    SwingUtilities.invokeLater(new Runnable()
                                  {
                                    public void run()
                                    {
                                      ckptChoice.removeAllItems();
                                    }
                                  }
                              );
  }

  /**
   * The combo entry is matched against each stored checkpoint's "number: name" label; with
   * duplicate labels the first match wins, and an index of -1 resets the view.
   */
  private void showTree(int i)
  {
    if (i!=-1)
    {
      String s = (String) ckptChoice.getItemAt(i);
      currentCkPt = null;
      Enumeration elements = ckpts.elements();
      while (elements.hasMoreElements())
      {
          CATMCVarCheckPoint aux = (CATMCVarCheckPoint) elements.nextElement();
          if (s.equals(aux.checkPointNumber+": "+aux.checkPointName))
          {
            currentCkPt=aux;
            break;
          }
      }

      if (currentCkPt!=null)
        activateCurrentCheckPoint();
    }
    else
    {
      currentCkPt = null;
      tree.setModel(null);
      enableButtons(false);
      stack.setText(null);
    }
  }
  
  /**
   * Applies the panel's static and qualified-name settings to the root only where they differ,
   * then shows the new model and the stack and enables the controls.
   */
  private void activateCurrentCheckPoint()
  {
    if (bShowStatic!=currentCkPt.checkPointRoot.staticShown())
      currentCkPt.checkPointRoot.showStatic(bShowStatic);

    if (bQualified!=currentCkPt.checkPointRoot.qualifiedNamesShown())
      currentCkPt.checkPointRoot.showQualifiedNames(bQualified);

    tree.setModel(new CATMCVarTreeModel(currentCkPt.checkPointRoot));

    formatStack(currentCkPt.checkPointStack);
    enableButtons(true);
  }

  /**
   * Builds an HTML label with a bold header and one line per stack frame.
   */
  private void formatStack(String aux)
  {
    StringBuffer body = new StringBuffer();
						
    body.append("<html><b>&nbsp;"+CALLINGSTACK+"</b><br>");
    StringTokenizer t = new StringTokenizer(aux, "\n");
    while (t.hasMoreTokens())
    {
      String line = t.nextToken();
      // Text up to and including the first "at " is cut, so "  at a.B.m(B.java:10)" becomes
      // "a.B.m(B.java:10)"; lines without it are kept whole.
      int i = line.indexOf("at ");
      if (i>-1)
        line = line.substring(i+3);
      body.append("&nbsp;");
      body.append(line);
      body.append("<br>");
    }

    body.append("</html>");
    stack.setText(body.toString());
  }

  /**
   * All five controls, the checkpoint chooser included, are switched together.
   */
  private void enableButtons(boolean bState)
  {
    ckptChoice.setEnabled(bState);
    cbStatic.setEnabled(bState);
    cbQualified.setEnabled(bState);
    btnContinue.setEnabled(bState);
    btnInvoke.setEnabled(bState);
  }
}
