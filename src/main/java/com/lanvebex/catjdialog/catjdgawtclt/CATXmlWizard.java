/*
 * Builds a wizard panel from an XML node: a title label on top, a card-layout area holding one
 * card per created child step, and Previous, Next and Cancel buttons at the bottom. Button presses
 * are not handled locally. Each press is sent as an event carrying the wizard's path, and the
 * visible card changes only when a message with a Position attribute reaches processMessage. Path
 * lookups descend through the card area by component name, and commit is passed on to each child
 * that was created.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATButton;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATPanel;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Supports Wizard implementation.
 */
public class CATXmlWizard
  extends Panel
  implements CATIXmlDialog,
             ActionListener {
  public void init(CATJDialogConnection conn, CATIXmlDialog dial, CATXMLNode n) {
    // The path is the parent's path plus this node's Name. For example, parent path /dm/cmd and
    // Name Steps give /dm/cmd/Steps, and both the event Source and child lookups depend on it.
    _path = dial.getPath()+"/"+n.getAttr("Name","");
    _connection = conn;

    setLayout(new BorderLayout());

    add("North", new Label(n.getAttr("Title","")));

    add("Center", _content);
    _content.setLayout(_cl);

    Panel pan = new CATPanel(conn.getTheme().getSkin("Wizard.ButtonArea"));
    add("South", pan);
    BorderLayout l = new BorderLayout();
    l.setVgap(8);
    l.setHgap(8);
    pan.setLayout(l);

    Panel bstate = new CATPanel(null);
    bstate.setLayout(new GridLayout(1,3));
    pan.add("East", bstate);
    _prev = new CATButton(conn.getTheme(), "Previous");
    _prev.addActionListener(this);
    bstate.add(_prev);
    _next = new CATButton(conn.getTheme(), "Next");
    _next.addActionListener(this);
    bstate.add(_next);
    _cancel = new CATButton(conn.getTheme(), "Cancel");
    _cancel.addActionListener(this);
    bstate.add(_cancel);

    Enumeration e = n.getChildren();
    while(e.hasMoreElements()) {
    	CATXMLNode content = (CATXMLNode)e.nextElement();
      // Children the connection cannot create come back as null; they are skipped and get no card.
      Component child = conn.createComponent(content, this);
      if(child != null) {
        child.setName(content.getAttr("Name",""));
        // Each card is registered under its child's Name, so a Position value must equal one of
        // these names for show to switch cards.
        _content.add(content.getAttr("Name",""), child);
        _children.addElement(child);
      }
    }
    // Applies the initial Position if the node carries one; otherwise CardLayout keeps showing the
    // first card added.
    processMessage(n);
  }

  public String getPath() {
    return _path;
  }

  /**
   * Consumes one token and matches it against the card names. If tokens remain, the matched child
   * resolves them. No match, or a match that is not a CATIXmlDialog, yields null.
   */
  public CATIXmlDialog getChild(StringTokenizer st) {
      String tkn = st.nextToken();

      Component[] childs = _content.getComponents();
      if(childs == null)
        return null;
      for(int i=0; i < childs.length; i++) {     
        if(childs[i].getName().equals(tkn)) {
          if(childs[i] instanceof CATIXmlDialog) {
            if (! st.hasMoreTokens()) {
              return (CATIXmlDialog)childs[i];
            } else {
              return ((CATIXmlDialog)childs[i]).getChild(st);
            }
          } else {
            // widget does not extend CATIXmlDialog
            return null;
          }
          
        }
      }
      return null;
    }
  
  /**
   * The server sends the name of the step it moved to in Position; that card is shown.
   */
  public void processMessage(CATXMLNode n) {  
    String position = n.getAttr("Position", null);
    if(position != null)
      _cl.show(_content, position);
  }

  public void commit() {
    for(Enumeration e = _children.elements(); e.hasMoreElements(); ) {
      ((CATIXmlDialog)e.nextElement()).commit();
    }
  }

  /**
   * A button press is sent to the server as the wizard's Button; the controller moves the wizard,
   * and the new Position comes back to processMessage.
   */
  public void actionPerformed(ActionEvent e) {
    CATXMLNode msg = new CATXMLNode("Event");
    msg.setAttr("Source", _path);
    // Any source other than the Previous or Next button is reported as Cancel.
    msg.setAttr("Button", e.getSource() == _prev ? "Previous" : e.getSource() == _next ? "Next" : "Cancel");
    _connection.sendEvent(msg);
  }

  public boolean isDoubleBuffered() {
    return true;
  }
  
  /**
   * Overriding update to call paint directly skips the background clearing that Component.update
   * does first, so repaints do not flash the background.
   */
  public void update(Graphics g) {
    paint(g);
  }

  private CardLayout _cl = new CardLayout();
  private Panel _content = new Panel();
  private Vector _children = new Vector();
  private CATButton _prev;
  private CATButton _next;
  private CATButton _cancel;
  private CATJDialogConnection _connection;

  private String _path;
}
