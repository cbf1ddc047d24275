/*
 * Notification that carries the page control to delete from a wizard, named "XMLDlgNotification".
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

public class XMLDlgWizardDeletePageNotification extends CATVBTNotification {

  private XMLDlgControl _page = null;

  public XMLDlgWizardDeletePageNotification(XMLDlgControl page) {
    super("XMLDlgNotification");
    _page = page;
  }

  public XMLDlgControl getPageToDelete() {
    return _page;
  }
}
