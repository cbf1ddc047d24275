package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

/*************************** XMLDlgJavaRenameNotification ******* XMLDlg *
 * Warn the JavaHandler about the renaming of a field, and locate the old field name.
 */
public class XMLDlgJavaRenameNotification extends CATVBTNotification
{
/**
 * The control whose Java field is renamed. Its current name gives the old field.
 */
private XMLDlgControl Object = null;
private String NewJavaField = null;

  public XMLDlgJavaRenameNotification(XMLDlgControl IControlToRename, String INewJavaName)
  {
  // Every rename notification uses the "XMLDlgNotification" name.
  super("XMLDlgNotification");
  Object = IControlToRename;
  NewJavaField = INewJavaName;
  }

  public XMLDlgControl getObject() {
    return Object;
  }

  public String getNewJavaName() {
    return NewJavaField;
  }


} // </CLASSE>
