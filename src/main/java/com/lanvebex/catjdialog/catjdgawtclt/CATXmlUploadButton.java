/*
 * Subclasses CATXmlButton with an action handler that does nothing.
 */
package com.lanvebex.catjdialog.catjdgawtclt;

import java.awt.event.ActionEvent;

public class CATXmlUploadButton extends CATXmlButton {

 public void actionPerformed(ActionEvent arg0) {
 }

}
