package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTPluginUtilities;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

public class XMLDlgToolbar extends XMLDlgControl implements PaintListener, MouseTrackListener 
{
  private static final int INSET = 4;
  
  private String imageDefault = null;
  
  /**
   * Static, so the first toolbar to ask fills the list and every later toolbar shares it.
   */
  private static Vector autoDescriptors = null;

	public XMLDlgToolbar(XMLDlgJNode control, XMLDlgComposite parent, IProgressMonitor javaMonitor)
	{
	  super(control,parent,javaMonitor);
	}
	
  public int getImageNumber()
  {
     return XMLDlgPlugin.TOOLBAR;
  }
	
  public Vector getAutomaticDescriptors()
  {
     if (autoDescriptors == null)
     {
        autoDescriptors = getControlAutomaticDescriptors();
     }
     return autoDescriptors;
  }
  
	public void render(Composite parent)
	{
	  XMLDlgDrawable widget = new XMLDlgDrawable(parent, SWT.NONE);
     controlWidget = widget;
     addBehavior();
     if(imageDefault == null)
     {
      try
      {
        // The path is resolved once per instance; if the lookup throws, the trace is printed and
        // the path stays null.
        imageDefault = CATVBTPluginUtilities.getServerInstallationPath().getFile() + "resources/graphic/DefaultToolbarIcon.jpg";
      }
      catch(Exception e)
      {
        e.printStackTrace();    
      }        
     }
     ImageData idt = new ImageData(imageDefault);      
     // Leaves room for three icons, each with a 4-pixel inset on both sides plus 1; a 16 by 16
     // icon gives a size of 75 by 29.
     widget.setOurSize(new Point((idt.width + 2 * INSET + 1) * 3, idt.height + 2  * INSET + 5));
     widget.setBackground(colorBackground);
     widget.addPaintListener(this);
	}

  public void mouseExit(MouseEvent e)
  {
  }

  public void mouseHover(MouseEvent e)
  {
  }
  
  public void mouseEnter(MouseEvent e)
  {
  }
  
  public void paintControl(PaintEvent e)
  {
     GC gc = e.gc;
     Rectangle rect = controlWidget.getBounds();
     gc.setBackground(XMLDlgUtil.lightGreyColor);
     gc.fillRectangle(0, 0, rect.width - 2, rect.height - 2);
     gc.setForeground(XMLDlgUtil.darkGreyColor);
     gc.drawRectangle(0, 0, rect.width - 2, rect.height - 2);
     gc.drawRectangle(2, 2, rect.width - 6, rect.height - 6);
     // The icon is reread from disk on each paint and disposed after drawing, so no image handle
     // outlives the call.
     ImageData idt = new ImageData(imageDefault);      
     Image image = new Image(null,idt);
     // Icons sit 6 pixels apart after a 6-pixel margin; a 16-pixel-wide icon lands at x 6, 28 and
     // 50.
     int x = 6;
     int y = 6;
     gc.drawImage(image,x,y);
     x += idt.width + 6;
     gc.drawImage(image,x,y);
     x += idt.width + 6;
     gc.drawImage(image,x,y);
     image.dispose();
  }
}
