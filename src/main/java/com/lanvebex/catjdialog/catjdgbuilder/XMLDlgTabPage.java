/*
 * Displays a tabbed container in the dialog editor. render builds a three-column grid: a banner of
 * tab images across the top, a page canvas in the middle, and themed border cells around them.
 * Only the selected child control is rendered into the page. getBannerSize builds each child's
 * normal, highlight and selected tab images from theme skins, and getBorderImages loads the border
 * images; getBorderImages must run first because getBannerSize and createBorder both read
 * borderImages. Mouse handlers on the banner find the tab under the pointer with
 * getCurrentMouseItem, switch the selection and forward events to that tab's child, while in theme
 * demo mode each tab's look comes from its child's name instead.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATColorFactory;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATImageFactory;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATSkinBorder;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Implements a folder
 */
public class XMLDlgTabPage
        extends XMLDlgComposite
        implements PaintListener,
        MouseListener,
        XMLDlgIPageContainer  {
    /**
     * Padding in pixels added to both the text width and the text height when sizing each tab
     * image.
     */
    private static final int INSET = 4;
    /**
     * Shared by every instance and computed once, on the first call to getAutomaticDescriptors.
     */
    private static Vector autoDescriptors = null;

    /**
     * Strip across the top that draws the tab images; it stays null until render runs, which
     * setCurrentSelection checks.
     */
    private XMLDlgDrawable banner =  null;

    /**
     * Border cells indexed by position: 1 top-right, 2 right, 3 bottom-right, 4 bottom, 5
     * bottom-left, 6 left, 7 top-left; slot 0 is never created because the top edge is painted
     * inside the banner.
     */
    private XMLDlgDrawable[]	borders = new XMLDlgDrawable[8];

    /**
     * Holds the rendered control of the selected child, laid out in a single column.
     */
    private Canvas page = null;

    /**
     * Index into childControls of the shown tab; showCurrentSelection resets it to 0 when it is
     * past the end.
     */
    private int currentSelection = 0;
    /**
     * SWT control of the child currently rendered in the page, disposed before the next child is
     * rendered so the page holds one at a time.
     */
    private Control currentSelectionControl = null;
    /**
     * Tab index under the mouse, or -1 for none; outside demo mode it selects the highlight image.
     */
    private int currentMouseSelection = -1;

    /**
     * Parallel arrays with one image per child in childControls order, filled by getBannerSize.
     */
    private Image[] normalImage   = null;
    private Image[] highlightImage = null;
    private Image[] selectedImage  = null;
    /**
     * Eight border images in the same index order as borders, with 0 being the top edge.
     */
    private Image[] borderImages    = null;

    /**
     * Refreshed from the editor on each render; when true, tab looks come from child names and no
     * hover tracking is installed.
     */
    private boolean isThemeDemo = false;

    /**
     * Constructor
     */
    public XMLDlgTabPage (XMLDlgJNode model,
                          XMLDlgComposite parent,
                          IProgressMonitor monitor) {
        super (model, parent, monitor);

        // Inserts a "Frame" tag only when the model has no children; a model that already has
        // children is left as it is.
        if (model._children.size() == 0)
            insertTag("Frame");
    }

    public int getImageNumber() {
        return XMLDlgPlugin.TABPAGE;
    }

    public Vector getAutomaticDescriptors() {
        if (autoDescriptors == null) autoDescriptors = getControlAutomaticDescriptors();
        return autoDescriptors;
    }

    @Override
    public void render(Composite parent) {

        // Must come first: getBannerSize reads borderImages[0] when there are no children, and
        // every createBorder call sizes its cell from borderImages.
        getBorderImages();
        // Read before getBannerSize below, which chooses tab images according to this flag.
        isThemeDemo = getRoot().getEditor().isThemeDemo();
        // This composite is 3 columns wide: the banner and the page
        // are surrounded by the border cells
        Composite composite = new Composite (parent, 0);
        controlWidget = composite;
        addBehavior();

        composite.setBackground (colorBackground);
        composite.addPaintListener (this);

        // Three columns filled row by row, so the creation order below places the cells as 7,
        // banner, 1; then 6, page, 2; then 5, 4, 3.
        XMLDlgGridLayout layout = new XMLDlgGridLayout();
        layout.numColumns = 3;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout (layout);

        // top-left corner
        createBorder (7, composite);

        banner = new XMLDlgDrawable (composite, 0);
        banner.setBackground (colorBackground);
        // getBannerSize builds the tab image sets and returns their summed width and tallest
        // height, so the banner's preferred size matches its tabs.
        banner.setOurSize(getBannerSize());
        GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = GridData.FILL;
        banner.setLayoutData (data);
        banner.addMouseListener (this);
        banner.setCursor (XMLDlgCursor.arrowCursor);
        banner.addPaintListener (this);

        // Hover tracking is added only outside demo mode, and each handler redraws only when the
        // hovered tab actually changes.
        if (!isThemeDemo) {
            // add mouse move behaviour to the banner
            banner.addListener (SWT.MouseMove, new Listener() {
                public void handleEvent (Event e) {
                    int item = getCurrentMouseItem (e.x, e.y);
                    if (item != currentMouseSelection) {
                        currentMouseSelection = item;
                        banner.redraw();
                    }
                }
            });
            // Entering the banner is treated like a move, so a tab lights up even before the first
            // move event.
            banner.addListener (SWT.MouseEnter, new Listener() {
                public void handleEvent (Event e) {
                    int item = getCurrentMouseItem (e.x, e.y);
                    if (item != currentMouseSelection) {
                        currentMouseSelection = item;
                        banner.redraw();
                    }
                }
            });
            // Leaving the banner clears any highlight.
            banner.addListener (SWT.MouseExit, new Listener() {
                public void handleEvent (Event e) {
                    if (currentMouseSelection != -1) {
                        currentMouseSelection = -1;
                        banner.redraw();
                    }
                }
            });
        }

        createBorder (1, composite);

        createBorder (6, composite);

        page = new Canvas (composite, 0);
        page.setBackground (colorBackground);
        page.addPaintListener (this);
        GridData gridData = new GridData ();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = false;
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        page.setLayoutData (gridData);

        XMLDlgGridLayout pageLayout = new XMLDlgGridLayout();
        pageLayout.numColumns = 1;
        page.setLayout (pageLayout);

        createBorder (2, composite);

        createBorder (5, composite);

        createBorder (4, composite);

        createBorder (3, composite);

        // Cleared so showCurrentSelection disposes nothing before rendering the selected child
        // into the newly created page.
        currentSelectionControl = null;
        showCurrentSelection();
    }

    @Override
    public void dispose() {
    }

    public void setCurrentSelection (int index) {
        // Selecting the already shown index does nothing.
        if (currentSelection == index)
            return;

        currentSelection = index;
        // Before render the index is only stored; render shows it later.
        if ((banner == null) || (banner.isDisposed()))
            return;

        showCurrentSelection();
        // Re-lays out the page for the newly rendered child, then redraws the banner so the
        // selected tab image moves.
        page.layout (true);
        banner.redraw();
    }

    private void showCurrentSelection() {
        // With no children the page stays empty and the index is left untouched.
        if (childControls.isEmpty())
            return;

        // Example: with 3 children, any index of 3 or more falls back to 0.
        if (currentSelection > (childControls.size()-1))
            currentSelection = 0;

        // The previous page content is disposed before rendering so two children never share the
        // page.
        if (currentSelectionControl != null)
            currentSelectionControl.dispose();

        XMLDlgControl control = (XMLDlgControl)childControls.elementAt (currentSelection);
        control.render (page);
        // the context menu is attached to the banner
        banner.setMenu(getMenuManager().createContextMenu(banner));
        // Remembered so the next selection change can dispose it.
        currentSelectionControl = control.getSWTControl();
    }

    @Override
    public void paintControl (PaintEvent e) {
        // Banner painting: tab images left to right, then the top border tiled up to the right
        // edge.
        if (e.getSource() == banner) {
            Point size = banner.getSize();
            int offset = 0;
            // normalImage holds one entry per child, so i also indexes childControls.
            for (int i=0;i<normalImage.length;i++) {
                Image image = null;
                // Demo mode picks the image by the child's name; otherwise selected takes
                // precedence over hovered, and hovered over normal.
                if (isThemeDemo) {
                    String selectedtab = ((XMLDlgControl)childControls.elementAt (i)).getName();
                    if (selectedtab.equals("SelectedTab"))
                        image = selectedImage[i];
                    else if (selectedtab.equals("HighlightTab"))
                        image = highlightImage[i];
                    else
                        image = normalImage[i];
                } else {
                    image = (i == currentSelection) ? selectedImage[i] :
                               (i == currentMouseSelection) ? highlightImage[i] : normalImage[i];
                }

                int imageWidth  = image.getImageData().width;
                int imageHeight = image.getImageData().height;
                // Centres each tab vertically, clamped at 0: a 24-pixel banner and a 20-pixel
                // image give a yOffset of 2.
                int yOffset = Math.max (0, (size.y-imageHeight) / 2);

                e.gc.drawImage (image, offset, yOffset);
                offset += imageWidth;
            }

            // finish the banner with the top border
            int borderWidth = borderImages[0].getImageData().width;
            // Aligns the top border with the bottom of the banner; tiles continue until offset
            // reaches the banner width, so the last one may be clipped.
            int borderyOffset = size.y-borderImages[0].getImageData().height;
            while (offset < size.x) {
                e.gc.drawImage (borderImages[0], offset, borderyOffset);
                offset += borderWidth;
            }
        }
        else {
            // Starts at 1 because borders[0] is never created; the matching border's image is
            // tiled in both directions across its cell.
            for (int i=1;i<borders.length;i++) {
                if (e.getSource() == borders[i]) {
                    Point size = borders[i].getSize();
                    int imageWidth  = borderImages[i].getImageData().width;
                    int imageHeight = borderImages[i].getImageData().height;
                    for (int x=0; x<size.x; x+=imageWidth) {
                        for (int y=0; y<size.y; y+=imageHeight) {
                            e.gc.drawImage (borderImages[i], x, y);
                        }
                    }
                    // Border cells return here, so only the banner, the page and the main
                    // composite reach the inherited painter.
                    return;
                }
            }
        }
        super.paintControl (e);
    }

    @Override
    public void mouseDoubleClick (MouseEvent e) {
        // A double-click over a tab goes to that tab's child; anywhere else the inherited handler
        // runs.
        if (e.getSource() == banner) {
            int item = getCurrentMouseItem (e.x, e.y);
            if (item != -1) {
                ((XMLDlgControl)childControls.elementAt (item)).mouseDoubleClick (e);
                return;
            }
        }
        super.mouseDoubleClick (e);
    }

    @Override
    public void mouseDown (MouseEvent e) {
        if (e.getSource() == banner) {
            // In demo mode a click on a tab reports the child's name to the editor instead of
            // changing the selection.
            if (isThemeDemo) {
                int item = getCurrentMouseItem (e.x, e.y);
                if (item != -1) {
                    getRoot().getEditor().setMouseDownItem(e, ((XMLDlgControl)childControls.elementAt(item)).getName());
                    return;
                }
            }
            else {
                int item = getCurrentMouseItem (e.x, e.y);
                // A press on any tab, new or already selected, ends by forwarding the event to the
                // now selected child's mouseDown.
                if (item != -1) {
                    // When switching tabs, the root's current control is cleared before
                    // showCurrentSelection disposes the old child's control.
                    if (item != currentSelection) {
                        getRoot().setCurrentControl (null);
                        currentSelection = item;
                        showCurrentSelection();
                        page.layout (true);
                        // forces the layout management
                        Composite parent = getRoot().getSWTControl().getParent();
                        // The root's parent is resized to its preferred size but never below its
                        // container's client area; for example, preferred 300x200 in a 500x150
                        // client area gives 500x200.
                        Point pt = parent.computeSize (SWT.DEFAULT, SWT.DEFAULT, true);
                        Rectangle rect = parent.getParent().getClientArea();
                        pt.x = Math.max (rect.width, pt.x);
                        pt.y = Math.max (rect.height, pt.y);
                        parent.setBounds (new Rectangle (0, 0, pt.x, pt.y));
                        parent.layout();

                        banner.redraw();
                    }
                    ((XMLDlgControl)childControls.elementAt (currentSelection)).mouseDown (e);
                    return;
                }

                // A press on the banner outside every tab makes this tab page the parent's current
                // control.
                getParent().setCurrentControl (this);
            }
        }
        else {
            // Presses on the page, the borders or the main composite get the inherited handling.
            super.mouseDown (e);
        }
    }

    @Override
    public void mouseUp (MouseEvent e) {
        if (e.getSource() == banner) {
            int item = getCurrentMouseItem (e.x, e.y);
            // Only a release over the selected tab goes to its child; a release over another tab
            // or empty banner goes to the inherited handler.
            if (item == currentSelection) {
                ((XMLDlgControl)childControls.elementAt (currentSelection)).mouseUp (e);
                return;
            }
        }
        super.mouseUp (e);
    }

    @Override
    public boolean isGridLayout() {
        return false;
    }

    public Canvas getCanvas() {
        return page;
    }

    /**
     * Builds the tab images and returns the size of the banner.
     */
    private Point getBannerSize() {
        // With no children the three image arrays are empty and the banner takes the size of the
        // top border image.
        if (childControls.size() == 0) {
            normalImage = new Image[0];
            highlightImage = new Image[0];
            selectedImage = new Image[0];
            Image image= borderImages[0];
            return new Point (image.getImageData().width,
                              image.getImageData().height);
        }

        Vector vNormal = new Vector ();
        Vector vHighlight = new Vector ();
        Vector vSelected = new Vector ();
        // All three skins share one theme font and one text colour, looked up by fixed keys.
        CATTheme	theme       = getRoot().getEditor().getTheme();
        CATIFont	font        = theme.getFont ("TabPage.Font");
        CATIColor	textColor   = theme.getColor ("TabPage.Text");
		CATSkin    normalSkin  = theme.getSkin ("TabPage.Normal");
		CATSkin    highlightSkin  = theme.getSkin ("TabPage.Highlight");
		CATSkin    selectedSkin  = theme.getSkin ("TabPage.Selected");

        for (int i=0; i<childControls.size(); i++) {
            XMLDlgControl control = (XMLDlgControl)childControls.elementAt (i);
            String title = control.getResource( "Title" );
            // Falls back to the child's name when its Title resource is null or empty.
            if (( title == null) || (title.length()==0) )
                title = control.getName();

            CATSize strlen = font.getStringDimension (title);

            // Width is the skin's preferred width plus the text width plus INSET, at least 60;
            // height is at least text height plus INSET. For example, preferred 10x20 with 30x12
            // text gives 60x20, and the text is drawn at (15, 4).
            CATSize size = normalSkin.getPreferredSize();
            size.w += strlen.w+INSET;
            size.w  = Math.max (60, size.w);
            size.h = Math.max (size.h, strlen.h+INSET);

            CATIImage  tmp = CATImageFactory.getBufferedImage( size.w, size.h);
                    CATIGraphicContext gc  = tmp.getGraphicContext();

            normalSkin.paint( gc, 0, 0, size.w, size.h);
            gc.drawString  (font,
                            textColor,
                            title,
                            (size.w-strlen.w)/2,
                            (size.h-strlen.h)/2);
            // The buffered image is cast to XMLDlgImage to keep its native SWT image.
            vNormal.addElement (((XMLDlgImage)tmp).getNative());

            // Highlight and selected images are built the same way from their own skins, so one
            // tab's three images can differ in size.
            size = highlightSkin.getPreferredSize();
            size.w += strlen.w+INSET;
            size.w  = Math.max (60, size.w);
            size.h = Math.max (size.h, strlen.h+INSET);

            tmp = CATImageFactory.getBufferedImage( size.w, size.h);
                    gc  = tmp.getGraphicContext();

            highlightSkin.paint( gc, 0, 0, size.w, size.h);
            gc.drawString  (font,
                            textColor,
                            title,
                            (size.w-strlen.w)/2,
                            (size.h-strlen.h)/2);
            vHighlight.addElement (((XMLDlgImage)tmp).getNative());

            size = selectedSkin.getPreferredSize();
            size.w += strlen.w+INSET;
            size.w  = Math.max (60, size.w);
            size.h = Math.max (size.h, strlen.h+INSET);

            tmp = CATImageFactory.getBufferedImage( size.w, size.h);
                    gc  = tmp.getGraphicContext();

            selectedSkin.paint( gc, 0, 0, size.w, size.h);
            gc.drawString  (font,
                            textColor,
                            title,
                            (size.w-strlen.w)/2,
                            (size.h-strlen.h)/2);

            vSelected.addElement (((XMLDlgImage)tmp).getNative());
        }

        normalImage = new Image[vNormal.size()];
        vNormal.copyInto (normalImage);
        highlightImage = new Image[vHighlight.size()];
        vHighlight.copyInto (highlightImage);
        selectedImage = new Image[vSelected.size()];
        vSelected.copyInto (selectedImage);

        // Banner width sums the image each tab shows at rest (selected for the current index,
        // normal otherwise, or by name in demo mode); its height is the tallest such image.
        int w = 0;
        int h = 0;
        for (int i=0;i<normalImage.length;i++) {
            Image image=null;
            if (isThemeDemo) {
                String selectedtab = ((XMLDlgControl)childControls.elementAt (i)).getName();
                if (selectedtab.equals("SelectedTab"))
                    image = selectedImage[i];
                else if (selectedtab.equals("HighlightTab"))
                    image = highlightImage[i];
                else
                    image = normalImage[i];
            } else {
                image = (i == currentSelection) ? selectedImage[i] : normalImage[i];
            }

            w += image.getImageData().width;
            h = Math.max(h, image.getImageData().height);
        }

        return new Point (w, h);
    }

    /**
     * Loads the border images from the theme, falling back to black squares.
     */
    private void getBorderImages() {
        // Always eight slots: 0 is the top edge, then corners and edges clockwise through 7, the
        // top-left corner.
        borderImages = new Image[8];

        CATTheme theme = getRoot().getEditor().getTheme();

        CATIColor black = CATColorFactory.getColor( 0, 0, 0);
		CATSkin skinBorder     = theme.getSkin ("TabPage.Border");
        for (int i=0;i<borderImages.length;i++) {
            // The theme skin is used only when it is a CATSkinBorder; otherwise every slot gets
            // the fallback square.
            if ((skinBorder != null) &&
                ((Object)skinBorder instanceof CATSkinBorder)) {
                CATSkinBorder skin = ((CATSkinBorder)(Object)skinBorder);
                CATIImage     tmp  = null;

                switch (i) {
                    case 0 : tmp = skin.getTopImage();
						break;
                    case 1 : tmp = skin.getTopRightImage();
						break;
                    case 2 : tmp = skin.getRightImage();
						break;
                    case 3 : tmp = skin.getRightBottomImage();
						break;
                    case 4 : tmp = skin.getBottomImage();
						break;
                    case 5 : tmp = skin.getBottomLeftImage();
						break;
                    case 6 : tmp = skin.getLeftImage();
						break;
                    case 7 : tmp = skin.getLeftTopImage();
						break;
                }
                // A slot whose theme image is missing falls through to a 2x2 black square, so no
                // slot is null after the loop.
                if (tmp != null) {
                    borderImages[i] = ((XMLDlgImage)tmp).getNative();
                    continue;
                }
            }
            int w = 2;
            int h = 2;

            CATIImage image = CATImageFactory.getBufferedImage( w, h);
                    CATIGraphicContext gc = image.getGraphicContext();
            gc.fillRect( black, 0, 0, w, h);
            borderImages[i] = ((XMLDlgImage)image).getNative();
        }
    }

    /**
     * Adds one border cell sized to its border image; the caller's call order decides its place in
     * the grid.
     */
    private void createBorder (int index,
                               Composite parent) {

        borders[index] = new XMLDlgDrawable (parent, 0);
        borders[index].setBackground (colorBackground);
        borders[index].setOurSize (new Point (borderImages[index].getImageData().width,
                                             borderImages[index].getImageData().height));
        // GridData style flags for each border cell
        int widthhint=0;
        switch (index) {
            case 1 : widthhint=  40; break;
            case 2 : widthhint=1072; break;
            case 3 : widthhint=  34; break;
            case 4 : widthhint= 770; break;
            case 5 : widthhint= 130; break;
            case 6 : widthhint=1168; break;
            case 7 : widthhint= 136; break;
     }
        // Presses on a border reach the inherited mouseDown, and its painting is done by the
        // tiling branch of paintControl.
        borders[index].setLayoutData (new GridData(widthhint));
        borders[index].addMouseListener (this);
        borders[index].setCursor (XMLDlgCursor.arrowCursor);
        borders[index].addPaintListener (this);
    }

    /**
     * Returns the index of the tab under the given banner position, or -1.
     */
    private int getCurrentMouseItem (int x, int y) {
        // A point outside the banner's size returns -1 at once.
        Point size = banner.getSize();
        if (x<0) return -1;
        if (x>size.x) return -1;

        if (y<0) return -1;
        if (y>size.y) return -1;

        // Walks the tabs left to right, choosing widths as getBannerSize does; with widths 60 and
        // 80, x=70 falls in tab 1 and any x of 140 or more returns -1.
        Rectangle rect = new Rectangle (0, 0, 0, size.y);
        for (int i=0; i<normalImage.length; i++) {

            Image image=null;
            if (isThemeDemo) {
                String selectedtab = ((XMLDlgControl)childControls.elementAt (i)).getName();
                if (selectedtab.equals("SelectedTab"))
                    image = selectedImage[i];
                else if (selectedtab.equals("HighlightTab"))
                    image = highlightImage[i];
                else
                    image = normalImage[i];
            } else {
                image = (i == currentSelection) ? selectedImage[i] : normalImage[i];
            }

            rect.width = image.getImageData().width;

            if (rect.contains (x, y))
                return i;

            rect.x += rect.width;
        }
        return -1;
    }
}
