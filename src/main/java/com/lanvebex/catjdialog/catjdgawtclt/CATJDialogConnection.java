package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATIImageCollection;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.Component;

/**
 * internal : link of the client components with the server
 */

public abstract class CATJDialogConnection implements CATIImageCollection
{
  // image from the server
  public abstract CATIImage getImage(String id) ;

  // client theme
  public abstract CATTheme getTheme() ;

  // synchronous call : returns the answer of the server
  public abstract CATXMLNode request(CATXMLNode msg) ;

  // queues an event, sent with the next call
  public abstract void logEvent(CATXMLNode event) ;

  // sends the queued events and this one
  public abstract void sendEvent(CATXMLNode event) ;

  // url of the server
  public abstract String getRootUrl() ;

  // opens or updates a window showing an url
  public abstract void openUrlWindow(String windowName, String url) ;

  // creates the client component from its server definition
  public abstract Component createComponent(CATXMLNode n, CATIXmlDialog parent) ;
}
