/*
 * Button control variant that keeps all of its parent's behaviour but reports its own image number
 * and descriptor list.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

public class XMLDlgUploadButton extends XMLDlgButton 
{
 
  /**
   * Not static, so each upload button builds and keeps its own list on first request.
   */
  private Vector autoDescriptors = null;

  public XMLDlgUploadButton(XMLDlgJNode control, XMLDlgComposite parent, IProgressMonitor javaMonitor)
  {
     super(control,parent,javaMonitor);
  }

  public int getImageNumber()
  {
     return XMLDlgPlugin.UPLOADBUTTON;
  }
  
  public Vector getAutomaticDescriptors()
  {
     if (autoDescriptors == null)
     {
        autoDescriptors = getControlAutomaticDescriptors();
     }
     return autoDescriptors;
  }

 
 }
