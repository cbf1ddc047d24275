/*
 * Lets the user pick a JPEG for one attribute of a theme node and mark a sub-rectangle of it by
 * dragging. The attribute holds either a bare name or "name#x,y,w,h", and setNode parses it into
 * the committed rectangle. mouseDown picks a grab zone via getLocation, mouseMove builds a pending
 * rectangle and previews it in the referrer label, and mouseUp writes it back to the node and
 * tells the editor. paintControl draws the image at the current zoom, outlining the pending
 * rectangle during a drag and the committed one otherwise. A double click replaces the image
 * through a file dialog.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjsystem.CATXMLNode;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IFileEditorInput;

public class XMLDlgThemeImage extends XMLDlgDrawable implements PaintListener, MouseListener, MouseMoveListener
{

  private Label referrer;
  private String defaultText;

  private CATXMLNode node = null;

  private XMLDlgThemeEditor editor;

  private String which = null;

  private String imageName = null;

  private Image image = null;

  /**
   * Committed rectangle in image pixels, as last read from or written to the node.
   */
  private int xi;
  private int yi;
  private int wi;
  private int hi;

  /**
   * Pending rectangle during a drag; it is rebuilt from the committed one on each move, so it
   * differs only while bTrack is true.
   */
  private int nx, ny, nw, nh;

  /**
   * Zoom factor, cycled 1, 2, 4, 8 by the middle button and reset to 1 by setNode; every screen
   * coordinate is an image coordinate times this value.
   */
  private int currentMagnifier = 0;

  /**
   * Screen point of the left-button press that started the drag; each move is measured from here.
   */
  private Point ptI;

  /**
   * Grab zone from getLocation at press time: 0 outside, 1 left edge, 2 right, 3 top, 4 bottom, 5
   * interior.
   */
  private int type;

  private boolean bTrack = false;

  public XMLDlgThemeImage(Composite parent, Label referrer, XMLDlgThemeEditor editor)
  {
     super(parent,SWT.NONE);
     this.referrer = referrer;
     this.editor = editor;
     defaultText = referrer.getText();
     setOurSize(new Point(100, 50));
     setData(new Integer(1));
     addPaintListener(this);
     addMouseListener(this);
     addMouseMoveListener(this);
     GridData gd = new GridData();
     gd.horizontalAlignment = GridData.FILL;
     setLayoutData(gd);
  }

  /**
   * The paint and mouse handlers return early while the name is null, so this makes the control
   * inert and restores the label text captured in the constructor.
   */
  public void unsetImageName()
  {
     imageName = null;
     referrer.setText(defaultText);
  }

  public void setNode(CATXMLNode imgNode, String which)
  {
     this.which = which;
     node = imgNode;
     imageName = node.getAttr(which,null);
     referrer.setText(imageName == null ? "" : imageName);
     currentMagnifier = 1;
     if (imageName != null)
     {
        String fileName = imageName;
        // The part before '#' names the file, which is loaded as name.jpg; the rectangle defaults
        // to the whole image.
        int i = imageName.indexOf("#");
        if (i > -1)
           fileName = imageName.substring(0,i);
        fileName += ".jpg";
        image = editor.getImageProvider().getImage(fileName);
        xi = 0;
        nx = 0;
        yi = 0;
        ny = 0;
        nw = wi = image.getImageData().width;
        nh = hi = image.getImageData().height;
        if (i > -1)
        {
           StringTokenizer st = new StringTokenizer(imageName.substring(i + 1),",");
           // Only exactly four comma tokens set the rectangle: "tab#10,4,20,8" gives x 10, y 4,
           // width 20, height 8, while "tab#10,4" keeps the whole image. A non-numeric token
           // throws NumberFormatException.
           if (st.countTokens() == 4)
           {
              nx = xi = Integer.valueOf(st.nextToken()).intValue();
              ny = yi = Integer.valueOf(st.nextToken()).intValue();
              nw = wi = Integer.valueOf(st.nextToken()).intValue();
              nh = hi = Integer.valueOf(st.nextToken()).intValue();
           }
        }
     }
     redraw();
  }

  public void paintControl(PaintEvent e)
  {
     if (imageName == null)
        return;
     GC gc = e.gc;
     int imgWidth = image.getImageData().width;
     int imgHeight = image.getImageData().height;
     // The whole image is stretched from the origin by the zoom factor; at zoom 2, a rectangle of
     // 10,4,20,8 is outlined at 20,8 with size 40 by 16.
     int x1 = imgWidth * currentMagnifier;
     int y1 = imgHeight * currentMagnifier;
     gc.drawImage(image,0,0,imgWidth,imgHeight,0,0,x1,y1);
     gc.setForeground(XMLDlgUtil.blackColor);
     int rxi = bTrack ? nx : xi;
     int ryi = bTrack ? ny : yi;
     int rwi = bTrack ? nw : wi;
     int rhi = bTrack ? nh : hi;
     int x = rxi * currentMagnifier;
     int y = ryi * currentMagnifier;
     int w = rwi * currentMagnifier;
     int h = rhi * currentMagnifier;
     gc.drawLine(x,y,x + w,y);
     gc.drawLine(x + w,y,x + w,y + h);
     gc.drawLine(x + w,y + h,x,y + h);
     gc.drawLine(x,y + h,x,y);
  }

  public void mouseDoubleClick(MouseEvent e)
  {
     if (e.button != 1)
        return;
     bTrack = false;
     redraw();
     // Ends any drag first, so the outline returns to the committed rectangle while the dialog is
     // open.
     FileDialog fd = new FileDialog(editor.getShell());
     fd.setFilterExtensions(new String[] { "*.jpg" });
     IFileEditorInput ifi = (IFileEditorInput) editor.getEditorInput();
     IContainer parent = ifi.getFile().getParent();
     // Climbs from the edited file's folder to its project, where the image folder
     // intel_a/resources/graphic is resolved.
     while (!(parent instanceof IProject))
        parent = parent.getParent();
     try
     {
        IContainer wabFolder = XMLDlgUtil.getNamedFolder(parent,"intel_a");
        IContainer resFolder = XMLDlgUtil.getNamedFolder(wabFolder,"resources");
        IContainer imgFolder = XMLDlgUtil.getNamedFolder(resFolder,"graphic");
        String check = imgFolder.getLocation().toOSString();
        fd.setFilterPath(check);
        String fileName = fd.open();
        System.out.println("filter " + check + " jpeg " + fileName);
        // Files outside that folder, or not ending in .jpg, are ignored.
        if ((fileName != null) && (fileName.startsWith(check)) && (fileName.endsWith(".jpg")))
        {
           // relative path
           fileName = fileName.substring(check.length() + 1);
           int lastDot = fileName.indexOf('.');
           fileName = fileName.substring(0,lastDot);
           node.setAttr(which,fileName);
           // Any of the Left, Middle and Right attributes still missing gets the same image name,
           // so a fresh node has all three filled.
           if (node.getAttr("Left","Undefined").equals("Undefined"))
              node.setAttr("Left",fileName);
           if (node.getAttr("Middle","Undefined").equals("Undefined"))
              node.setAttr("Middle",fileName);
           if (node.getAttr("Right","Undefined").equals("Undefined"))
              node.setAttr("Right",fileName);
           editor.themeChanged();
        }
     }
     catch (Exception ex)
     {
        ex.printStackTrace();
     }
  }

  public void mouseDown(MouseEvent e)
  {
     if (imageName == null)
        return;
     // SWT button 2 is the middle button.
     if (e.button == 2)
     {
        currentMagnifier *= 2;
        if (currentMagnifier > 8)
           currentMagnifier = 1;
        redraw();
     }
     else
     {
        if (e.button == 1)
        {
           ptI = new Point(e.x,e.y);
           type = getLocation(e.x,e.y);
           // A drag starts only when the press lands on the committed rectangle.
           bTrack = (type != 0);
        }
     }
  }

  /**
   * Maps a screen point to a zone of the scaled committed rectangle. The edge strips are 2 screen
   * pixels thick and are tested left, right, top, bottom in that order, so a corner counts as a
   * side edge.
   */
  private int getLocation(int x1, int y1)
  {
     Point pt = new Point(x1,y1);
     Rectangle rectGlob = new Rectangle(xi * currentMagnifier,yi * currentMagnifier,wi * currentMagnifier,hi
        * currentMagnifier);
     int type = 0;
     if (rectGlob.contains(pt))
     {
        Rectangle left = new Rectangle(xi * currentMagnifier,yi * currentMagnifier,2,hi * currentMagnifier);
        Rectangle right = new Rectangle((xi + wi - 2) * currentMagnifier,yi * currentMagnifier,2,hi
           * currentMagnifier);
        Rectangle top = new Rectangle(xi * currentMagnifier,yi * currentMagnifier,wi * currentMagnifier,2);
        Rectangle bottom = new Rectangle(xi * currentMagnifier,(yi + hi - 2) * currentMagnifier,
           wi * currentMagnifier,2);
        if (left.contains(pt))
           type = 1;
        else if (right.contains(pt))
           type = 2;
        else if (top.contains(pt))
           type = 3;
        else if (bottom.contains(pt))
           type = 4;
        else
           type = 5;
     }
     return type;
  }

  public void mouseUp(MouseEvent e)
  {
     if (e.button != 1)
        return;
     if (imageName == null)
        return;
     if (!bTrack)
        return;
     // A click with no movement leaves the node untouched.
     if ((nx != xi) || (ny != yi) || (nw != wi) || (nh != hi))
     {
        String fileName = imageName;
        int i = imageName.indexOf('#');
        if (i != -1)
           fileName = fileName.substring(0,i);
        // Rebuilds the attribute as name#x,y,w,h, replacing any old region, then makes the pending
        // rectangle the committed one.
        String value = fileName + "#" + nx + "," + ny + "," + nw + "," + nh;
        node.setAttr(which,value);
        xi = nx;
        yi = ny;
        wi = nw;
        hi = nh;
        editor.themeChanged();
     }
     bTrack = false;
  }

  public void mouseMove(MouseEvent e)
  {
     if (imageName == null)
        return;
     if (bTrack)
     {
        // Starting from the committed rectangle each time means the result depends only on the
        // total distance from the press point, not on earlier moves.
        nx = xi;
        ny = yi;
        nw = wi;
        nh = hi;
        switch (type)
        {
        case 1:
           // Integer division truncates, so at zoom 4 a 3-pixel move changes nothing. Dragging the
           // left edge keeps the right edge fixed: with x 10, width 20, zoom 2 and a 50-pixel move
           // right, the delta is 25, giving x 35 and width -5, which the clamp below turns into x
           // 28, width 2.
           nx = xi + (e.x - ptI.x) / currentMagnifier;
           nw = wi - (e.x - ptI.x) / currentMagnifier;
           // Past the image's left side, x stops at 0 and the width absorbs the overshoot.
           if (nx < 0)
           {
              nw -= nx;
              nx = 0;
           }
           else if (nw < 2)
           {
              nx -= (2 - nw);
              nw = 2;
           }
           break;
        case 2:
           // The right edge only enforces a width of at least 2.
           nw = wi + (e.x - ptI.x) / currentMagnifier;
           if (nw < 2)
              nw = 2;
           break;
        case 3:
           // Same rule as the left edge, applied vertically.
           ny = yi + (e.y - ptI.y) / currentMagnifier;
           nh = hi - (e.y - ptI.y) / currentMagnifier;
           if (ny < 0)
           {
              nh -= ny;
              ny = 0;
           }
           else if (nh < 2)
           {
              ny -= (2 - nh);
              nh = 2;
           }
           break;
        case 4:
           nh = hi + (e.y - ptI.y) / currentMagnifier;
           if (nh < 2)
              nh = 2;
           break;
        case 5:
           // A move keeps the size and stops the corner at 0 on each axis.
           nx = xi + (e.x - ptI.x) / currentMagnifier;
           if (nx < 0)
              nx = 0;
           ny = yi + (e.y - ptI.y) / currentMagnifier;
           if (ny < 0)
              ny = 0;
           break;
        }
        redraw();
        String fileName = imageName;
        int i = imageName.indexOf('#');
        if (i != -1)
           fileName = fileName.substring(0,i);
        String value = fileName + "#" + nx + "," + ny + "," + nw + "," + nh;
        // The label previews the pending value; the node changes only on mouseUp.
        referrer.setText(value);
     }
     else
     {
        // While no drag is active, the cursor shows what a press at this point would grab.
        int location = getLocation(e.x,e.y);
        Cursor cursor = XMLDlgCursor.arrowCursor;
        if ((location == 1) || (location == 2))
           cursor = XMLDlgCursor.eastWestCursor;
        else if ((location == 3) || (location == 4))
           cursor = XMLDlgCursor.northSouthCursor;
        else if (location == 5)
           cursor = XMLDlgCursor.moveCursor;
        setCursor(cursor);
     }
  }
}
