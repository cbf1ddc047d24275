package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * internal : dialog base class
 */

public class CATXmlDialogBase extends Panel implements CATIXmlDialog
{
  // access method
  public String getName() { return _name ; }

  // --- internal ---

  // the component name
  private String _name ;

  // the component connection
  private CATJDialogConnection _connection ;

  // the component path
  private String _path ;

  // init the objects
  public void init(CATJDialogConnection conn, CATIXmlDialog father, CATXMLNode definition) {
    _connection = conn ;
    _name = definition.getAttr("Name", "") ;
    // A father with path "/A" and Name "b" gives "/A/b".
    _path = father.getPath() + "/" + _name ;
  }

  // access method
  public String getPath() { return _path ; }

  // return the component connection
  public CATJDialogConnection getConnection() { return _connection ; }

  // implementation is in each leaf class
  public void processMessage(CATXMLNode definition) {}

  // implementation is in each leaf class
  public CATIXmlDialog getChild(StringTokenizer st) { return null ; }

  // implementation is in each leaf class
  public void commit() {}
}
