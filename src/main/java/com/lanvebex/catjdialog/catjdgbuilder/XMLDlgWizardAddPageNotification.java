/*
 * Notification that carries the wizard control and the file creation input for a page to add. Like
 * the other wizard notifications here, it is built with the name "XMLDlgNotification".
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

public class XMLDlgWizardAddPageNotification extends CATVBTNotification {

  private XMLDlgFileCreationInput _file = null;
  private XMLDlgControl _wizard = null;

  public XMLDlgWizardAddPageNotification(XMLDlgControl wizard, XMLDlgFileCreationInput file) {
    super("XMLDlgNotification");
    _file = file;
    _wizard = wizard;
  }

  public XMLDlgFileCreationInput getFile() {
    return _file;
  }

  public XMLDlgControl getWizard() {
    return _wizard;
  }
}
