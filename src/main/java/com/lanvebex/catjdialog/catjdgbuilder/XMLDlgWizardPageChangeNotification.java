/*
 * Notification that carries the index of the wizard page that became active, dispatched by
 * XMLDlgWizard.setCurrentSelection.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

public class XMLDlgWizardPageChangeNotification extends CATVBTNotification {

  private int pageNumber = -1;

  public XMLDlgWizardPageChangeNotification(int page) {
    super("XMLDlgNotification");
    pageNumber = page;
  }

  public int getPageNumber() {
    return pageNumber;
  }
}
