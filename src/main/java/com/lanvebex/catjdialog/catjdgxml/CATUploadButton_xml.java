/*
 * Receives an uploaded file from the client. The message content is decoded to bytes and, when the
 * element gives a target stream, written and flushed to it; uploadDone is then called with the
 * FileName attribute whether or not the write succeeded.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjsystem.CATIUploader;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.IOException;
import java.io.OutputStream;

public class CATUploadButton_xml extends CATXMLWidgetRenderer 
{
  public void process(CATNotificationList nl, CATDialog element, CATXMLNode node, CATXMLRenderer data) 
  {
    CATIUploader ul = (CATIUploader) element;
    String xmlStr = node.getAttr("FileName",null);
    byte[] tmpS = CATUtilities.decodeBinary(node.getContent());
    OutputStream os = ul.getTarget(null);
    if(os != null)
    {
    	try
    	{
      	  os.write(tmpS);
      	  os.flush();
    	} 
       catch (IOException ioe) 
    	{
      	   ioe.printStackTrace();
    	}
    }
    ul.uploadDone(xmlStr,null);
  }
}
