package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjsystem.CATXMLNode;

import java.util.StringTokenizer;

/**
 * internal : interface of every client component rebuilt from a server dialog
 */

public interface CATIXmlDialog
{
  // initialisation from the server definition, after creation by name
  public void init(CATJDialogConnection conn, CATIXmlDialog parent, CATXMLNode definition) ;

  // path of the component on the server, e.g. "/Root0/a/b"
  public String getPath() ;

  // component reached by the remaining tokens of a path, or null
  public CATIXmlDialog getChild(StringTokenizer path) ;

  // message sent by the server to this component
  public void processMessage(CATXMLNode msg) ;

  // retrieves the data of the view before an event is sent
  public void commit() ;
}
