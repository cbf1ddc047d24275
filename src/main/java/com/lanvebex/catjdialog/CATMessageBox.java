/*
 * A message box dialog whose title and details are held by child labels, and whose severity picks
 * the icon shown in the image label. Closing it unstacks the document manager of the source
 * dialog.
 */
package com.lanvebex.catjdialog;

public class CATMessageBox extends CATUserDialog implements CATITitleDialog {

  public CATMessageBox(CATDialog iParent, String iName) {
    super(iParent, iName, "MessageBox");
  }

  public CATMessageBox() {
    super();
  }

  public void onClose(CATDialog iSource, CATNotification iNotif, Object iArg) {
    // The document manager is looked up from the source dialog passed in, not from this box.
    CATDocumentManager.getDocumentManager(iSource).unstack();
  }

  public void setTitle(String iTitle) {
     _messageBox.setTitle(iTitle);
  }

  public String getTitle() {
    return _messageBox.getTitle();
  }

  public void setDetails(String iDetails) {
     _Details.setTitle(iDetails);
  }

  public String getDetails() {
    return _Details.getTitle();
  }

  public int getSeverity() {
    return _severity;
  }

  public void setSeverity(int iSeverity) {
    _severity=iSeverity;
    // An unknown severity falls back to the info icon, while _severity still keeps the value that
    // was passed.
    switch(_severity) {
        case INFO :
          _Image.setImage("I_Msg_Info_Big.gif");
          break;
        case WARNING :
          _Image.setImage("I_Msg_Warning_Big.gif");
          break;
        case ERROR :
          _Image.setImage("I_Msg_Error_Big.gif");
          break;
        default :
          _Image.setImage("I_Msg_Info_Big.gif");
          break;
      }
    _Image.setTitle(null);
  }

  private int _severity = INFO;
  public final static int INFO = 0;
  public final static int WARNING = 1;
  public final static int ERROR = 2;

  public CATDialogBox _messageBox;
  public CATLabel _Details;
  public CATLabel _Image;
}
