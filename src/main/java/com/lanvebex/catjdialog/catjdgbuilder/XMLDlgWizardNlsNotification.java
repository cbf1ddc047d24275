/*
 * Notification that carries a translatable string's name and value, dispatched by XMLDlgWizard
 * when an "NLSString" property is set.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

public class XMLDlgWizardNlsNotification extends CATVBTNotification {

  private String _name;
  private String _value;

  public XMLDlgWizardNlsNotification(String name, String value) {
    super("XMLDlgNotification");
    _name = name;
    _value = value;
  }

  public String getNlsName() {
    return _name;
  }

  public String getNlsValue() {
    return _value;
  }
}
