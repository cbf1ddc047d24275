/*
 * Adds to a button only an upload ID and the accepted extensions, which the upload box sets. Both
 * stay null until set.
 */
package com.lanvebex.catjdialog;

public class CATUploadForm  extends CATButton {

  // upload identifier
  public String _id;

  // extensions to be accepted
  public String[] _acceptedExtensions;

  public CATUploadForm(CATDialog dialog, String name)
  {
    super(dialog, name);
  }

  public void setID( String id )
  {
      _id = id;
  }

  public String getID()
  {
      return _id;
  }

  public void setAcceptedExtensions( String[] extensions )
  {
      _acceptedExtensions = extensions;
  }

  public String[] getAcceptedExtensions()
  {
     return _acceptedExtensions;
  }
}
