package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class XMLDlgTree extends XMLDlgControl implements PaintListener
{
  /**
   * Static, so all trees share the list filled by the first request.
   */
  private static Vector autoDescriptors = null;

  private Image image = null;

  public XMLDlgTree(XMLDlgJNode control, XMLDlgComposite parent, IProgressMonitor javaMonitor)
  {
     super(control,parent,javaMonitor);
  }

  public int getImageNumber()
  {
     return XMLDlgPlugin.TREE;
  }

  public Vector getAutomaticDescriptors()
  {
     if (autoDescriptors == null)
     {
        autoDescriptors = getControlAutomaticDescriptors();
     }
     return autoDescriptors;
  }

  public void initGraphics()
  {
     super.initGraphics();
     // Loaded once per instance here; render and paintControl use it as loaded, without scaling.
     image = getRoot().getEditor().getImageProvider().getImage("WACTreeImage.gif");
  }

  public void render(Composite parent)
  {
     XMLDlgDrawable widget = new XMLDlgDrawable(parent,SWT.NONE);
     controlWidget = widget;
     addBehavior();
     new GC(Display.getDefault()).dispose();
     widget.setOurSize(new Point(image.getImageData().width,image.getImageData().height));
     widget.setBackground(colorBackground);
     widget.addPaintListener(this);
  }

  public void paintControl(PaintEvent e)
  {
     e.gc.drawImage(image,0,0);
  }
}
