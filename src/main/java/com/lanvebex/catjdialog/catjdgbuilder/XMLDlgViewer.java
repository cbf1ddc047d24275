/*
 * Edits a viewer element inside a dialog editor by showing either an embedded ActiveX 3D viewer or
 * a static logo in a white one-column composite. render creates the composite and hands it to
 * buildOLE, which picks the branch from bShowActiveX and the node's URL attribute. A left double
 * click flips bShowActiveX, tears down the current child and the OLE objects, and calls buildOLE
 * again while keeping the old bounds. The frame, site and automation fields are shared by
 * buildOLE, oleDispose and widgetDisposed, and the site and automation are released before the
 * frame.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;

/**
 * Viewer Control
 */
public class XMLDlgViewer extends XMLDlgControl implements DisposeListener, PaintListener {

    // Parameters
    private static final String OLEID = "{23E98E8B-6488-404D-AD64-EC871637B433}";

    // Attributes
    private OleFrame oleFrame = null;

    /**
     * Null whenever no ActiveX is live; after its try block, buildOLE treats a null site as the
     * sign that loading failed.
     */
    private OleControlSite oleControlSite = null;

    /**
     * Automation handle used to set the viewer's src property; oleDispose releases it before the
     * site.
     */
    private OleAutomation oleObject = null;

    /**
     * Starts false, so the first render of an instance shows the logo; only a double click asks
     * for the ActiveX, and buildOLE can still force the flag back to false.
     */
    private boolean bShowActiveX = false;

    // Auto add descriptors
    private static Vector autoDescriptors = null;;

    // --------------------------------------------------------------------------------------
    // Constructor
    // --------------------------------------------------------------------------------------
    public XMLDlgViewer(XMLDlgJNode node, XMLDlgComposite parent, IProgressMonitor monitor)
    {
        super(node, parent, monitor);
    }

    // --------------------------------------------------------------------------------------
    // Get the position of the icon in the palette
    // --------------------------------------------------------------------------------------
    public int getImageNumber()
    {
        return XMLDlgPlugin.VIEWER;
    }

    // --------------------------------------------------------------------------------------
    // Get the automatic properties
    // --------------------------------------------------------------------------------------
    public Vector getAutomaticDescriptors()
    {
        // Static cache, so every viewer instance shares one descriptor vector built on the first
        // request.
        if (autoDescriptors == null)
            autoDescriptors = getControlAutomaticDescriptors();
        return autoDescriptors;
    }

    // --------------------------------------------------------------------------------------
    // Create the primary widget associated to the control
    // --------------------------------------------------------------------------------------
    public void render(Composite parent)
    {
        // Create the widget
        Composite composite = new Composite(parent, SWT.NONE);
        // Assigned here because mouseDoubleClick later casts controlWidget back to this composite
        // to find its first child.
        controlWidget = composite;
        addBehavior();
        composite.setBackground(XMLDlgUtil.whiteColor);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);

        // Build the OLE
        buildOLE(composite);
    }

    private void buildOLE(Composite composite)
    {
        // Analyze the source
        String instancedFileName = getCATNodeAttr("URL", "");
        // Only a non-empty URL ending in .cgr can be shown in the ActiveX: "model.cgr" keeps the
        // flag, while "model.wrl" or an empty URL clears it and leads to the logo.
        if ((instancedFileName.length() == 0) || (!instancedFileName.endsWith(".cgr")))
            bShowActiveX = false;

        // Case 1 - display the ActiveX
        if (bShowActiveX)
        {
            oleFrame = new OleFrame(composite, SWT.CLIP_CHILDREN);
            GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
            oleFrame.setLayoutData(data);

            try
            {
                // Any failure while creating the site or the automation, or while activating in
                // place, lands in the catch, which disposes the frame and nulls all three fields.
                oleControlSite = new OleControlSite(oleFrame, SWT.NONE, OLEID);
                oleObject = new OleAutomation(oleControlSite);
                oleControlSite.doVerb(OLE.OLEIVERB_INPLACEACTIVATE);
            }
            catch (Exception e)
            {
                oleFrame.dispose();
                oleFrame = null;
                oleControlSite = null;
                oleObject = null;
            }
            // After the error box, the flag is flipped to false and buildOLE recurses into the
            // logo branch; this cannot loop, because the logo branch never calls buildOLE.
            if (oleControlSite == null)
            {
                MessageBox error = new MessageBox(composite.getShell(), SWT.OK);
                error.setText("ActiveX problem");
                error.setMessage("cannot load ActiveX CAT3DWebViewer");
                error.open();
                bShowActiveX = !bShowActiveX;
                buildOLE(composite);
            }
            else
            {
                String[] src = new String[] { "src" };
                // Looks up the dispatch id of the control's src property so the property can be
                // set by id below.
                int[] srcID = oleObject.getIDsOfNames(src);

                // Remove the server information -- usefull for the editor
                String fileToBeSet = instancedFileName;
                int iRoot = instancedFileName.indexOf("/file/");
                if (iRoot > -1)
                {
                    String buff = instancedFileName.substring(iRoot + 5);
                    try
                    {
                        // Walk up from the edited file to its project
                        IContainer parent1 = getRoot().getEditor().getCurrentFile().getParent();
                        // Climbs the parents until an IProject is reached; any exception on this
                        // path is swallowed, and fileToBeSet keeps the full URL.
                        while (!(parent1 instanceof IProject))
                            parent1 = parent1.getParent();
                        IContainer webdocFolder = XMLDlgUtil.getNamedFolder(parent1, "intel_a");
                        fileToBeSet = webdocFolder.getLocation().toString() + buff;
                        fileToBeSet = fileToBeSet.replace('/', '\\');
                    }
                    catch (Exception e)
                    {
                    }
                }

                // The OLE requires abosulte file
                Variant variant = new Variant(fileToBeSet);
                // Set the property
                oleObject.setProperty(srcID[0], variant);
            }
        }
        // Case 2 - you just display a logo
        else
        {
            // Logo branch: the image is drawn in paintControl rather than held by a label, so it
            // can be centred.
            XMLDlgDrawable pictureContainer = new XMLDlgDrawable(composite, SWT.LEFT);
            Image image = getRoot().getEditor().getImageProvider().getImage("CATJDialogTstLogoWAC.jpg");
            int w = image.getImageData().width;
            int h = image.getImageData().height;
            // A 10-pixel floor keeps the preferred size usable even for a tiny image.
            w = Math.max(w, 10);
            h = Math.max(h, 10);
            pictureContainer.setOurSize(new Point(w, h));
            pictureContainer.setBackground(XMLDlgUtil.whiteColor);
            // This object paints the logo and listens for its mouse events, which is how double
            // clicks reach mouseDoubleClick.
            pictureContainer.addPaintListener(this);
            GridData imageGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
            pictureContainer.setLayoutData(imageGridData);
            pictureContainer.addMouseListener(this);
            pictureContainer.setMenu(getMenuManager().createContextMenu(pictureContainer));
            pictureContainer.setCursor(XMLDlgCursor.arrowCursor);
        }
    }

    // --------------------------------------------------------------------------------------
    // Dispose/Release
    // --------------------------------------------------------------------------------------
    public void widgetDisposed(DisposeEvent e)
    {
        // Dispose OLE
        oleDispose();

        // Then dispose the Frame
        if (oleFrame != null)
            oleFrame.dispose();
        // Nulled in all cases, so a later dispose event leaves the frame alone.
        oleFrame = null;

        // Finally release the control
        super.widgetDisposed(e);
    }

    private void oleDispose()
    {
        // The in-place client is deactivated before the automation object is released, and the
        // site is disposed only after both.
        if (oleObject != null)
        {
            if (oleControlSite != null)
                oleControlSite.deactivateInPlaceClient();
            oleObject.dispose();
        }
        oleObject = null;
        if (oleControlSite != null)
            oleControlSite.dispose();
        oleControlSite = null;
    }

    // --------------------------------------------------------------------------------------
    // On Double click: toggle the display
    // --------------------------------------------------------------------------------------
    public void mouseDoubleClick(MouseEvent e)
    {
        if (e.button == 1)
        {
            // Inverse
            bShowActiveX = !bShowActiveX;
            Composite composite = (Composite) controlWidget;

            // Last time bounds
            Control widget = composite.getChildren()[0];
            // The composite's only child is either the OLE frame or the logo drawable; its bounds
            // are saved so the replacement appears in the same place.
            Rectangle bounds = widget.getBounds();

            // Dispose OLE
            oleDispose();
            // Disposing the old child first makes the newly built widget index 0 again below.
            widget.dispose();

            // Build the OLE
            buildOLE(composite);

            // Set the Bounds
            widget = composite.getChildren()[0];
            // Copies the saved bounds onto the replacement, because buildOLE does not lay out the
            // composite again.
            widget.setBounds(bounds);
        }
    }

    // --------------------------------------------------------------------------------------
    // Paint: draw the image
    // --------------------------------------------------------------------------------------
    public void paintControl(PaintEvent e)
    {
        Control control = (Control) e.getSource();

        // Only the logo drawable is painted here; paint events from other sources do nothing.
        if (control instanceof XMLDlgDrawable)
        {
            // Get the bounds
            Rectangle bounds = control.getBounds();
            Point size = ((XMLDlgDrawable) control).getOurSize();

            // Centres the logo: bounds 100 wide and a size 60 wide give dx 20, while a control
            // narrower than the image gives a negative offset, clamped to 0 so the image starts at
            // the left edge.
            int dx = (bounds.width - size.x) / 2;
            int dy = (bounds.height - size.y) / 2;
            dx = Math.max(0, dx);
            dy = Math.max(0, dy);

            // The image is fetched again from the editor's image provider on each paint.
            Image image = getRoot().getEditor().getImageProvider().getImage("CATJDialogTstLogoWAC.jpg");
            e.gc.drawImage(image, dx, dy);
        }
    }
}
