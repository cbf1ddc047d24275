/*
 * Shows an editable preview of a wizard dialog built from an XML dialog description. render builds
 * a grid-laid composite with a top heading strip for the title, an optional left strip for an
 * image, a page canvas that shows one child control at a time, and a bottom strip on which the
 * Previous, Next or Finish, and Cancel buttons are painted from images this class generates. Mouse
 * events on the bottom strip update the hovered-button index, and clicks move the page index. Each
 * page change re-renders the selected child into the canvas and dispatches a page-change
 * notification. The heading colors and font come from initGraphics, so it must run before render.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATImageFactory;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class XMLDlgWizard extends XMLDlgComposite
  implements PaintListener, MouseListener, XMLDlgIPageContainer {

  public static final String WIZARDPAGECHANGED = "WizardPageChanged";

  /**
   * Shared by every wizard instance and filled once, on the first call to getAutomaticDescriptors.
   */
  private static Vector autoDescriptors = null;
  public XMLDlgDrawable top = null;
  /**
   * Stays null when the "Image" resource is empty, and paintControl and showCurrentSelection check
   * for this.
   */
  public XMLDlgDrawable left = null;
  public XMLDlgDrawable bottom = null;
  public Image imgPreviousNormal = null;
  public Image imgPreviousHighlight = null;
  public Image imgNextNormal = null;
  public Image imgNextHighlight = null;
  public Image imgCancelNormal = null;
  public Image imgCancelHighlight = null;
  public Image imgFinishNormal = null;
  public Image imgFinishHighlight = null;
  public Color headingForegroundColor = null;
  public Color headingBackgroundColor = null;
  public Font headingFont = null;
  public Canvas page = null;
  /**
   * Index into childControls of the page shown. showCurrentSelection resets an out-of-range value
   * to 0.
   */
  public int currentSelection = 0;
  /**
   * SWT control of the page rendered last, disposed before the next page is rendered.
   */
  public Control currentSelectionControl = null;
  /**
   * Hovered bottom button: -1 none, 0 Previous, 1 Next or Finish, 2 Cancel. paintControl and
   * getCurrentMouseItem use the same codes.
   */
  public int currentMouseSelection = -1;

  private static final String btnN = "Button.Normal";
  private static final String btnH = "Button.Highlight";
  /**
   * Padding added to both the text width and the text height when sizing a button image.
   */
  private final static int INSET = 4;


  public XMLDlgWizard(XMLDlgJNode parent, XMLDlgComposite composite, IProgressMonitor monitor) {
    super(parent, composite, monitor);
  }

  public int getImageNumber() {
    return XMLDlgPlugin.WIZARD;
  }

  public Vector getAutomaticDescriptors() {
    if (autoDescriptors == null)
      autoDescriptors = getControlAutomaticDescriptors();
    return autoDescriptors;
  }

  public void setControlPropertyValue(String attr, Object value) {
    super.setControlPropertyValue(attr, value);

    String prefixDescriptor = getPrefixDescriptor();
    // The rest of the attribute must hold a dot, or indexOf returns -1 and substring throws. For
    // example, the prefix followed by "NLSString.Title" gives descriptor "NLSString" and attribute
    // "Title".
    if (attr.startsWith(prefixDescriptor)) {
      attr = attr.substring(prefixDescriptor.length());
      String descriptor = attr.substring(0, attr.indexOf("."));
      attr = attr.substring(descriptor.length() + 1);

      if (descriptor.equals("NLSString"))
        dispatch(new XMLDlgWizardNlsNotification(attr, (String) value));
    }
  }

  /**
   * Each of the eight button images is disposed only if set, then nulled, so a second call does
   * nothing to them.
   */
  public void dispose() {
    if (imgPreviousNormal != null)
      imgPreviousNormal.dispose();
    imgPreviousNormal = null;
    if (imgPreviousHighlight != null)
      imgPreviousHighlight.dispose();
    imgPreviousHighlight = null;
    if (imgNextNormal != null)
      imgNextNormal.dispose();
    imgNextNormal = null;
    if (imgNextHighlight != null)
      imgNextHighlight.dispose();
    imgNextHighlight = null;
    if (imgCancelNormal != null)
      imgCancelNormal.dispose();
    imgCancelNormal = null;
    if (imgCancelHighlight != null)
      imgCancelHighlight.dispose();
    imgCancelHighlight = null;
    if (imgFinishNormal != null)
      imgFinishNormal.dispose();
    imgFinishNormal = null;
    if (imgFinishHighlight != null)
      imgFinishHighlight.dispose();
    imgFinishHighlight = null;
  }

  public void initGraphics() {
    super.initGraphics();

    headingForegroundColor = getColor("Heading1.Text");
    headingBackgroundColor = getColor("Heading1.Background");
    headingFont = getFont("Heading1.Font");
  }

  /**
   * render : the method to instantialize the widget
   */
  public void render(Composite parent) {
    // First of all, create the widget ....
    Composite shellTmp = new Composite(parent, SWT.NONE);
    // Assigned before addBehavior runs, which sets size, position, default properties and
    // automatic descriptors.
    controlWidget = shellTmp;
    // To initialize the size, the position, the default properties and
    // the automatic descriptors.
    addBehavior();

    String image = getResource("Image");

    // Customize the composite in order to run the wizard.
    shellTmp.setBackground(XMLDlgUtil.backgroundButton);
    shellTmp.addPaintListener(this);
    // Customize the layout in order to run the wizard.
    XMLDlgGridLayout layout = new XMLDlgGridLayout();
    // With an image, a second column holds the left strip beside the page, so the top and bottom
    // strips span both columns.
    if (image.length() > 0)
      layout.numColumns = 2;
    else
      layout.numColumns = 1;
    layout.horizontalSpacing = 2;
    layout.verticalSpacing = 2;
    layout.marginWidth = 2;
    layout.marginHeight = 2;
    shellTmp.setLayout(layout);

    // Create the top composite.
    top = new XMLDlgDrawable(shellTmp, SWT.NONE);
    top.setBackground(headingBackgroundColor);
    // Create the top layout data according to the layout.
    GridData td = new GridData();
    String topTitle = getResource("Title");
    if (topTitle.length() <= 0)
      topTitle = getName();
    // A temporary GC measures the title in the heading font so the top strip is sized to fit it.
    // It is disposed right away because it owns a native resource.
    GC gc = new GC(top);
    gc.setFont(headingFont);
    Point p = gc.stringExtent(topTitle);
    gc.dispose();
    top.setOurSize(p);
    td.grabExcessHorizontalSpace = true;
    td.horizontalAlignment = GridData.FILL;
    if (image.length() > 0)
      td.horizontalSpan = 2;
    else
      td.horizontalSpan = 1;
    top.setLayoutData(td);
    top.addMouseListener(this);
    top.setCursor(XMLDlgCursor.arrowCursor);
    top.addPaintListener(this);

    // Create the left composite.
    left = null;
    if (image.length() > 0) {
      left = new XMLDlgDrawable(shellTmp, SWT.NONE);
      left.setBackground(colorBackground);
      // Create the left layout data according to the layout.
      Image tmpImage = getRoot().getEditor().getImageProvider().getImage(image);
      // The left strip takes the image's pixel size, the same size paintControl later draws at
      // 0,0.
      left.setOurSize(new Point(tmpImage.getImageData().width, tmpImage.getImageData().height));
      GridData ld = new GridData();
      ld.grabExcessHorizontalSpace = false;
      ld.horizontalAlignment = GridData.BEGINNING;
      ld.verticalAlignment = GridData.FILL;
      ld.horizontalSpan = 1;
      left.setLayoutData(ld);
      left.addMouseListener(this);
      left.setCursor(XMLDlgCursor.arrowCursor);
      left.addPaintListener(this);
    }

    // Create the main composite.
    page = new Canvas(shellTmp, SWT.NONE);
    page.setBackground(colorBackground);
    // Create the main layout data.
    GridData pd = new GridData();
    pd.grabExcessHorizontalSpace = true;
    pd.grabExcessVerticalSpace = true;
    pd.horizontalAlignment = GridData.FILL;
    pd.verticalAlignment = GridData.FILL;
    page.setLayoutData(pd);

    // Create the bottom composite.
    bottom = new XMLDlgDrawable(shellTmp, SWT.NONE);
    bottom.setBackground(colorBackground);
    // getButtonImages also creates all eight button images, which painting and hit-testing of the
    // bottom strip dereference.
    bottom.setOurSize(getButtonImages());
    // Create the bottom layout data according to the layout.
    GridData bd = new GridData();
    bd.grabExcessHorizontalSpace = true;
    bd.horizontalAlignment = GridData.FILL;
    if (image.length() > 0)
      bd.horizontalSpan = 2;
    else
      bd.horizontalSpan = 1;
    bottom.setLayoutData(bd);
    bottom.addMouseListener(this);
    bottom.setCursor(XMLDlgCursor.arrowCursor);
    bottom.addPaintListener(this);
    // Add the mouse move to handle roll.
    bottom.addListener(SWT.MouseMove, new Listener() {
        public void handleEvent(Event e) {
          // Redraws only when the hovered button changes, so plain movement over one button causes
          // no repaint.
          int tmpCurrentMouseSelection = getCurrentMouseItem(e.x, e.y);
          if (tmpCurrentMouseSelection != currentMouseSelection) {
            currentMouseSelection = tmpCurrentMouseSelection;
            bottom.redraw();
          }
        }
      }
      );
    // Add the mouse track action to handle roll.
    bottom.addListener(SWT.MouseEnter, new Listener() {
        public void handleEvent(Event e) {
          int tmpCurrentMouseSelection = getCurrentMouseItem(e.x, e.y);
          if (tmpCurrentMouseSelection != currentMouseSelection) {
            currentMouseSelection = tmpCurrentMouseSelection;
            bottom.redraw();
          }
        }
      }
      );
    // Add the mouse track action to handle roll.
    bottom.addListener(SWT.MouseExit, new Listener() {
        public void handleEvent(Event e) {
          // Leaving the strip clears any hover highlight.
          if (currentMouseSelection != -1) {
            currentMouseSelection = -1;
            bottom.redraw();
          }
        }
      }
      );

    // Customize the layout in order to run the wizard.
    XMLDlgGridLayout layoutPage = new XMLDlgGridLayout();
    layoutPage.numColumns = 1;
    page.setLayout(layoutPage);
    // Cleared so that showCurrentSelection does not dispose a control from an earlier render.
    currentSelectionControl = null;

    showCurrentSelection();
  }

  public Canvas getCanvas() {
    return page;
  }

  /**
   * No range check here. Before render, top is null, so the index is only stored. After render,
   * showCurrentSelection may reset the index to 0, and that reset value is the one dispatched.
   * Setting the same index again dispatches nothing.
   */
  public void setCurrentSelection(int index) {
    if (currentSelection == index)
      return;

    currentSelection = index;

    if (top != null && ! top.isDisposed()) {
      showCurrentSelection();

      // Layout the page in order to fit the newly rendered page.
      page.layout(true);
      bottom.redraw();

      // Dispatch the XMLDlgWizardPageChangeNotification to the dispatcher
      // in order to inform that the active page has changed.
      dispatch(new XMLDlgWizardPageChangeNotification(currentSelection));
    }
  }

  public int getCurrentPageSelected() {
    return currentSelection;
  }

  public void showCurrentSelection() {
    // With no children, the index and the shown control stay as they are.
    if (childControls.isEmpty())
      return;

    // Both a negative index and one past the end wrap to the first page.
    if (currentSelection < 0)
      currentSelection = 0;
    if (currentSelection > childControls.size() - 1)
      currentSelection = 0;

    if (currentSelectionControl != null)
      currentSelectionControl.dispose();
    XMLDlgControl child = (XMLDlgControl) childControls.elementAt(currentSelection);
    child.render(page);
    // A fresh context menu is created for each strip on every page change.
    top.setMenu(getMenuManager().createContextMenu(top));
    if (left != null)
      left.setMenu(getMenuManager().createContextMenu(left));
    bottom.setMenu(getMenuManager().createContextMenu(bottom));
    currentSelectionControl = child.getSWTControl();
  }

  /**
   * paintControl : The method to paint the widget.
   */
  public void paintControl(PaintEvent e) {
    if (e.getSource() == top) {
      Rectangle rect = top.getBounds();
      String topTitle = getResource("Title");
      if (topTitle.length() <= 0)
        topTitle = getName();

      e.gc.setForeground(headingForegroundColor);
      e.gc.setFont(headingFont);
      Point pointText = e.gc.stringExtent(topTitle);
      // Centers the title, clamped at 0 when the text is wider than the strip. Example: strip 200
      // wide, text 80 wide, x = (200 - 80) / 2 = 60.
      int textX = Math.max(0, (rect.width - pointText.x) / 2);
      int textY = Math.max(0, (rect.height - pointText.y) / 2);
      e.gc.drawString(topTitle, textX, textY, true);
      return;
    }

    if (e.getSource() == left) {
      if (left != null) {
        String image = getResource("Image");
        if (image.length() > 0) {
          Image tmpImage = getRoot().getEditor().getImageProvider().getImage(image);
          e.gc.drawImage(tmpImage, 0, 0);
        }
      }
      return;
    }

    // Buttons are placed right to left, with the same geometry as getCurrentMouseItem: Cancel 2 px
    // from the right edge, then Next or Finish 3 px to its left, then Previous 3 px further left.
    // Each is centered vertically.
    if (e.getSource() == bottom) {
      Point ourSize = bottom.getSize();

      Rectangle rectButton = new Rectangle(0, 0,
        imgCancelNormal.getImageData().width,
        imgCancelNormal.getImageData().height
        );
      rectButton.x = ourSize.x - rectButton.width - 2;
      rectButton.y = Math.max(0, (ourSize.y - rectButton.height) / 2);

      Image imgNamedResource = imgCancelNormal;
      if (currentMouseSelection == 2)
        imgNamedResource = imgCancelHighlight;
      Image imgP = imgNamedResource;
      e.gc.drawImage(imgP, rectButton.x, rectButton.y);

      imgNamedResource = imgFinishNormal;
      // Finish shows on the last page and also when there are no children. Next shows on any other
      // page.
      if (childControls.size() != 0 && (currentSelection != childControls.size() - 1))
        imgNamedResource = imgNextNormal;
      rectButton.width = imgNamedResource.getImageData().width;
      rectButton.height = imgNamedResource.getImageData().height;
      rectButton.x -= rectButton.width + 3;
      rectButton.y = Math.max(0, (ourSize.y - rectButton.height) / 2);

      if (imgNamedResource == imgFinishNormal && currentMouseSelection == 1)
        imgNamedResource = imgFinishHighlight;
      else if (imgNamedResource == imgNextNormal && currentMouseSelection == 1)
        imgNamedResource = imgNextHighlight;
      imgP = imgNamedResource;
      e.gc.drawImage(imgP, rectButton.x, rectButton.y);

      // Previous is painted on every page except the first.
      if (currentSelection != 0) {
        rectButton.width = imgPreviousNormal.getImageData().width;
        rectButton.height = imgPreviousNormal.getImageData().height;
        rectButton.x -= rectButton.width + 3;
        rectButton.y = Math.max(0, (ourSize.y - rectButton.height) / 2);

        imgNamedResource = imgPreviousNormal;
        if (currentMouseSelection == 0)
          imgNamedResource = imgPreviousHighlight;
        imgP = imgNamedResource;
        e.gc.drawImage(imgP, rectButton.x, rectButton.y);
      }
      return;
    }

    super.paintControl(e);
  }

  /**
   * mouseDown : switch to the previous or next page when the matching button is clicked
   */
  public void mouseDown(MouseEvent e) {
    // Clicking Finish on the last page, Cancel, Previous on the first page, or empty space falls
    // through to the superclass handler.
    if (e.getSource() == bottom) {
      int useItem = getCurrentMouseItem(e.x, e.y);
      if ((useItem == 0) && (currentSelection > 0)) {
        setCurrentSelection(currentSelection - 1);
        return;
      }
      if ((useItem == 1) && (currentSelection < childControls.size() - 1)) {
        setCurrentSelection(currentSelection + 1);
        return;
      }
    }

    super.mouseDown(e);
  }

  /**
   * Hit-tests the painted buttons and returns the codes of currentMouseSelection. Example: bottom
   * width 300 with Cancel, Next and Previous each 60 wide gives Cancel x = 300 - 60 - 2 = 238,
   * Next x = 238 - 63 = 175 and Previous x = 175 - 63 = 112.
   */
  public int getCurrentMouseItem(int x, int y) {
    Point ourSize = bottom.getSize();

    // Compute the rectangle of the cancel button.
    Rectangle rectButton = new Rectangle(0, 0,
      imgCancelNormal.getImageData().width,
      imgCancelNormal.getImageData().height
      );
    rectButton.x = ourSize.x - rectButton.width - 2;
    rectButton.y = Math.max(0, (ourSize.y - rectButton.height) / 2);
    if (rectButton.contains(x, y))
      return 2;

    // Compute the rectangle of the next button.
    Image imgNamedResource = imgFinishNormal;
    if (childControls.size() != 0 && (currentSelection != childControls.size() - 1))
      imgNamedResource = imgNextNormal;
    rectButton.width = imgNamedResource.getImageData().width;
    rectButton.height = imgNamedResource.getImageData().height;
    rectButton.x -= rectButton.width + 3;
    rectButton.y = Math.max(0, (ourSize.y - rectButton.height) / 2);
    if (rectButton.contains(x, y))
      return 1;

    // On the first page Previous is not painted, so it is not hit-tested.
    if (currentSelection == 0)
      return -1;

    // Compute the rectangle of the previous button.
    rectButton.width = imgPreviousNormal.getImageData().width;
    rectButton.height = imgPreviousNormal.getImageData().height;
    rectButton.x -= rectButton.width + 3;
    rectButton.y = Math.max(0, (ourSize.y - rectButton.height) / 2);
    if (rectButton.contains(x, y))
      return 0;

    return -1;
  }

  public Point getButtonImages() {
    imgPreviousNormal = getButtonImage("< Previous", false);
    imgPreviousHighlight = getButtonImage("< Previous", true);
    imgNextNormal = getButtonImage("Next >", false);
    imgNextHighlight = getButtonImage("Next >", true);
    imgCancelNormal = getButtonImage("Cancel", false);
    imgCancelHighlight = getButtonImage("Cancel", true);
    imgFinishNormal = getButtonImage("Finish", false);
    imgFinishHighlight = getButtonImage("Finish", true);

    // The preferred strip size is the Previous, Next and Cancel widths plus 10 wide, and their
    // tallest height plus 5 high.
    int width = imgPreviousNormal.getImageData().width + imgNextNormal.getImageData().width + imgCancelNormal.getImageData().width + 10;
    int height = Math.max(imgPreviousNormal.getImageData().height, imgNextNormal.getImageData().height);
    height = Math.max(height, imgCancelNormal.getImageData().height);
    height += 5;

    return new Point(width, height);
  }

  /**
   * Draws a themed button into an offscreen image: the skin sized to the text, then the text
   * centered. Example: skin preferred size 10 x 20 and text 40 x 14 give width 10 + 40 + 4 = 54,
   * raised to 60, height max(20, 18) = 20, and text at (10, 3).
   */
  public Image getButtonImage(String btnText, boolean highlight) {
    // ---------------------------
    // Get the theme to run the box
    // ---------------------------
    CATTheme defaultTheme = getRoot().getEditor().getTheme();
    // Get the font to use.
    CATIFont defaultFont = defaultTheme.getFont("Button.Font");
    // Get the color to use.
    CATIColor defaultColor = defaultTheme.getColor("Button.Text");
    // Get the skins to use.
    CATSkin defaultSkin = defaultTheme.getSkin(highlight ? btnH : btnN);
    // Measure the string to draw.
    CATSize stringDim = defaultFont.getStringDimension(btnText);
    // This is the minimal size according to the skin.
    CATSize dim = defaultSkin.getPreferredSize();
    // Compute the normal size according to the skin, the string and the inset.
    dim.w += stringDim.w + INSET;
    // Enforce a minimal button width and a height that fits the string.
    dim.w = Math.max(60, dim.w);
    dim.h = Math.max(dim.h, stringDim.h + INSET);
 
    // Compute the buffered image to use to draw the button image.
    CATIImage bufferedImage = CATImageFactory.getBufferedImage(dim.w, dim.h, null);
    CATIGraphicContext gc = bufferedImage.getGraphicContext();

    // Build the button image.
    defaultSkin.paint(gc, 0, 0, dim.w, dim.h);
    gc.drawString(defaultFont, defaultColor, btnText, (dim.w - stringDim.w) / 2, (dim.h - stringDim.h) / 2);

    // Return the button image.
    return ((XMLDlgImage) bufferedImage).getNative();
  }

  public boolean isGridLayout() {
    return false;
  }
}
