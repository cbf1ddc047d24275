package com.lanvebex.javabridge.security;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * JLoginDialog is used
 * to easily prompt a login dialog to the user.
 * The Java method <code>requestLoginInfo</code> brings up a Swing dialog that prompt to the user
 * a comment text, a user field and a password field.
 * Both user and password fields are blank by default; the labels are placed on the left,
 * aligned to the right, and the fields are placed on the right.
 * When the user press the OK button, the method returns the input values stored in a String array.
 * The first item of the array is the user name and the second item is the password.
 * When the user press the Cancel button, the method returns null.
 **/

public class JLoginDialog
{ 

  /**
   * Displays a login dialog, with custom message.
   * @param message the message to be displayed in the dialog.
   * @return an array of string containing, in this order, the input login and the input password.
   * Returns null if the user pressed the Cancel button.
   */
public static String[]  requestLoginInfo(String message)
{
	// returned value
	String values[] = null;
	// Components definition
    JLabel    textLabel     = new JLabel(message);
    JLabel    userLabel     = new JLabel("User : ");
    // The width of 20 is in columns and only sets the preferred size; it does not limit how many
    // characters can be typed.
    JTextComponent   userField  = new JTextField(20);
    JLabel    passwordLabel = new JLabel("Password : ");
    JPasswordField passwordField = new JPasswordField(20);
    // Styling
	passwordField.setEchoChar('*');
    // Panel organisation
	Container textPanel = Box.createVerticalBox();
	textPanel.add(textLabel);
	Container leftUserPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	leftUserPanel.add(userLabel);
	Container leftPasswordPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	leftPasswordPanel.add(passwordLabel);
	// Both side grids have two rows so each label lines up with its field in rightPanel; a row
	// added on one side needs a matching row on the other.
	Container leftPanel = new JPanel(new GridLayout(2, 1));
	leftPanel.add(leftUserPanel);
	leftPanel.add(leftPasswordPanel);
	Container rightPanel = new JPanel(new GridLayout(2, 1));
	rightPanel.add(userField);
	rightPanel.add(passwordField);
	Container centralPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	centralPanel.add(leftPanel);
	centralPanel.add(rightPanel);
	textPanel.add(centralPanel);
	
    // Request of the login info
    int status = JOptionPane.showOptionDialog(null, textPanel, "Login", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
    // Closing the window returns CLOSED_OPTION, which is handled like Cancel and yields null.
    if(status == JOptionPane.OK_OPTION)
    {
      values    = new String[2];
	  values[0] = userField.getText();
      // getPassword returns a char array. It is copied into a String to fit the return type, so an
      // empty password gives an empty string, not null.
      values[1] = new String(passwordField.getPassword());
    }
	
    return values;
}

}
