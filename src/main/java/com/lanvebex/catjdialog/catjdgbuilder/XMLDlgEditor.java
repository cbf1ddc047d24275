package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catvbtjbase.CATVBTINotificationSubscriber;
import com.lanvebex.catvbtjbase.CATVBTNotification;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

public class XMLDlgEditor extends MultiPageEditorPart implements XMLDlgContainer, CATVBTINotificationSubscriber
{
	//Current project for the edited object
	private IProject _currentProject = null;

	// project name
	private String projectName;

	// Text editor
	private TextEditor editor;
	
	// Browser
	private OleFrame oleFrame;
	private OleControlSite oleControlSite;
	private XMLDlgEmbeddedBrowser webBrowser;
	
	// The main tree layout composite
	protected Composite layoutComposite;
		
	// The model
	protected XMLDlgCompositeBase model = null;
	
	// The outline page for the model
	private XMLDlgOutlinePage outlinePage = null;
	
	// Message handler
	protected XMLDlgNls nls = null;
	
	// Java Connector
	private XMLDlgJava java = null;
	
	// Theme choice
	protected XMLDlgThemeChoice themeChoice = null;
	private CATTheme theme = null;
	private String themeStyle = null;
	
	// Image provider
	protected XMLDlgImageProvider imageProvider = null;
	
	// Alterations of the model
	private Vector alterations = new Vector();
	private Vector currentAlteration = null;
	private int currentAlterationLevel = 0 ;
	
	private boolean bReplay = false;
	private int iCurrentStack = 0;
	private int iCurrentElement = 0;
	private boolean isReadOnly = false;
	
	// ActionManager
	protected XMLDlgActionManager _actionManager = null;

	public XMLDlgEditor()
	{
		super();
	}
	
	/* (non-Javadoc)
	 * Method declared on IEditorPart.
	 */
	public boolean isSaveAsAllowed() 
	{
		return true;
	}

	public void gotoMarker(IMarker marker)
	{
	}

	/**
	 * Save the source viewer page under a new name and use it as the new input
	 */
	public void doSaveAs() 
	{
		// Page 2 is the nested source TextEditor created by createPage2. Saving as goes through
		// it, and its new input becomes this editor's input.
		IEditorPart editor = getEditor(2);
		
		editor.doSaveAs();
		
		setPageText(2, editor.getTitle());
		
		setInput(editor.getEditorInput());
	}
	
	public void doSave(IProgressMonitor monitor) 
	{
		// We simply save the source viewer file
		getEditor(2).doSave(monitor);
		
		if (nls != null)
			nls.saveNls();
		
		if (java != null)
			java.saveJava();
	}
	
	/** 
	 * Define all the pages in the XMLDlgEditor: graphic layout, preview and source viewer
	 * */
	protected void createPages() 
	{
		// The pages are created in this order so that they get indices 0 (Layout), 1 (Preview) and
		// 2 (Source). pageChange, doSave, doSaveAs and genBrowser all rely on these fixed indices,
		// so reordering breaks them.
		try
		{
			createPage0();
			createPage1();
			createPage2();
		}
		catch (Throwable th)
		{
			MessageDialog.openError(null,"Error - createPages", th.toString());
		}
	}

	/**
	 * Update the contents of the tab that is switch to
	 * */
	protected void pageChange(int newPageIndex) 
	{
		super.pageChange(newPageIndex);
		
		if (newPageIndex == 0)
		{
			// The page we switch to is the graphic layout page
			genLayout();
		}
		else if (newPageIndex == 1)
		{
			// The page we switch to is the preview layout page
			genBrowser();
		}
	}

	protected int createPage0() 
	{
		// Building the main tree layout

		// Make the tree widget scrollable
		ScrolledComposite scrolledcomposite = new ScrolledComposite(getContainer(), SWT.H_SCROLL | SWT.V_SCROLL);

		layoutComposite = new Composite(scrolledcomposite, SWT.NONE);

		GridLayout layout = new GridLayout();

		layoutComposite.setLayout(layout);

		scrolledcomposite.setContent(layoutComposite);

		// Whenever the scrolled area resizes, the layout is stretched
		// to at least the visible client area, so small dialogs still fill the view and large ones
		// can scroll.
		scrolledcomposite.addListener(SWT.Resize, new Listener() 
		{
			public void handleEvent(Event event) 
			{
				if (event.type == SWT.Resize)
				{
					Point size = layoutComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);

					Rectangle clientArea = layoutComposite.getParent().getClientArea();

					int clientWidth = Math.max(clientArea.width, size.x);

					int clientHeight = Math.max(clientArea.height, size.y);

					layoutComposite.setBounds(new Rectangle(0, 0, clientWidth, clientHeight));

					layoutComposite.redraw();
				}
			}
		});

		/** To handle deletion through Del key: Warning Ctrl + Del won't work! */
		scrolledcomposite.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent event) 
			{
				// Only a bare DEL (character 127 with no modifier keys) deletes. With Ctrl held
				// the stateMask is not SWT.NONE, so nothing happens.
				if (event.character == (char) 127 /* DEL character */
						&& event.stateMask == SWT.NONE) 
				{
					// Delete the selected control.
					XMLDlgUtil.deleteAction.run();
				}
			}
		});

		// Generate the layout

		genLayout();

		int index = addPage(scrolledcomposite);

		setPageText(index, "Layout");

		return index;
	}

	protected int createPage1() 
	{
		// Create the frame hosting the OleControlSite
		Composite parent = new Composite (getContainer(), 0);
		parent.setLayout (new FillLayout ());
		oleFrame = new OleFrame (parent, 4096);
		try	{
			// If the browser control cannot be created, both OLE fields are left null. The Preview
			// page is still added so that page indices stay 0, 1 and 2.
			oleControlSite = new OleControlSite (oleFrame, SWT.NONE, "Shell.Explorer");
		} catch (SWTError e)
		{
			// Unrecoverable error creating the Control (Internet Explorer is not installed)
			oleFrame.dispose();
			oleFrame = null;
			oleControlSite = null;
		}
		if (oleControlSite == null)	{
			MessageBox msg = new MessageBox (parent.getShell (), 65537);
			msg.setText ("Preview_Error_UI_");
			msg.setMessage ("Internet_Explorer_could_no_UI_");
			msg.open ();
			} 

		int index = addPage(parent);
		setPageText(index, "Preview");
		return index;
	}
	
	protected int createPage2() 
	{
		int index = -1;
		try 
		{
			editor = new TextEditor();
			index = addPage(editor, getEditorInput());
			// This searches the whole page container depth-first and takes the first StyledText it
			// finds. The source page is then made read-only, so edits happen only through the
			// model.
			StyledText text = getTextWidget(getContainer());
			if (text != null)
			{
				text.setEditable(false);
				text.setFont(new Font(Display.getDefault(),"Verdana",10,SWT.NORMAL));
				text.setBackground(new Color(Display.getDefault(),245,245,245));
			}
			setPageText(index, "Source");
		} 
		catch (PartInitException e) 
		{
			ErrorDialog.openError(getSite().getShell(),"Error Creating Nested Editor", null, e.getStatus());
		}
		return index;
	}
	
	/**
	 * This is a depth-first search. It returns the first StyledText found among the descendants of
	 * container, or null if there is none.
	 */
	private StyledText getTextWidget(Composite container)
	{
	   Control children[] = container.getChildren();
	   for (int i = 0; i < children.length; i++)
	   {
	      if (children[i] instanceof StyledText)
	         return (StyledText) children[i];
	      
	      if (children[i] instanceof Composite)
	      {
	         StyledText nestedChild = getTextWidget((Composite) children[i]);
	         if (nestedChild != null) 
	            return nestedChild;
	      }
	   }
	   return null;
	}
	
	/** Typically, this method is called once when the Editor gets opened to display the associated file */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException
	{
		// We only manage files, not plain text
		if (!(input instanceof IFileEditorInput))
		{
			throw new PartInitException("Invalid Input");
		}
				
		// Files under an "intel_a" path are the runtime copies that genBrowser overwrites on every
		// preview, so they may not be opened for editing.
		if (((IFileEditorInput) input).getFile().getLocation().toString().indexOf("intel_a") != -1) 
			throw new PartInitException("editing Runtime View files not permitted");
		
		super.init(site, input);
		
		projectName = ((IFileEditorInput) input).getFile().getFullPath().segment(0);
		
		_currentProject = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		
		XMLDlgUtil.computeInsertCustomAction(this);
		_actionManager = new XMLDlgActionManager();
		themeChoice = new XMLDlgThemeChoice(this, "ThemeChoice");

		// XMLDlgThemeChoice is expected to call setTheme while it is being constructed. If no
		// theme was set by then, the editor cannot render and refuses to open.
		if (getTheme() == null)
		{
			throw new PartInitException("No Theme found");
		}
		
		// To initialize the image provider
		imageProvider = new XMLDlgImageProvider(this);
		
		// Extract the resource file and parse it
		IFile file = ((IFileEditorInput) input).getFile();
		
		// To init the NLS model
		XMLDlgXMLNls.init(file.getProject());
		
		// The model is built only for names containing ".XMLDlg". For any other file, model stays
		// null.
		if (file.getName().indexOf(".XMLDlg") >= 0)
		{
			try
			{
				// Walk up to the enclosing project
				IContainer container = file.getParent();
				while (container != null && !(container instanceof IProject)) 
					container = container.getParent();
				
				//If no project can be found, at least the editor must be launched to allow user modification
				projectName = (container == null?"":container.getName());

				InputStream inputStream = file.getContents();

				XMLDlgJNode xmlNode = XMLDlgJNode.read(new InputStreamReader(inputStream));

				inputStream.close();

				model = XMLDlgUtil.buildModel(xmlNode, null);
			}
			catch (Exception e)
			{
				e.printStackTrace(System.out);
					
				throw new PartInitException("Invalid Input");
			}
			if (file.isReadOnly()) 
			{
				XMLDlgCheckOutDialog dlg = new XMLDlgCheckOutDialog(getSite().getShell(), file);
				dlg.open();
				// The read-only flag is read again after the check-out dialog, because the dialog
				// may have made the file writable.
				isReadOnly = file.isReadOnly();
			}
			
			// Assign the document
			model.setDocument(this);
			
			// Update the property view when new choice have been made in the layout
			subscribe(model);
		}
		
		XMLDlgUtil.setGraphicEvents(false);
		setPartName(input.getName());
	}
	
	/** This method is called every time a modification is done to the model (by Layout, or Property Page) */
	public void modelChanged() 
	{
		if (model != null)
		{
			StringBuffer contents = new StringBuffer();
			// The serialized model replaces the whole source document, headed by an XML
			// declaration ending in CRLF. Edits made in the source page would be overwritten here.
			contents.append("<?xml version=\"1.0\"?>\r\n");
			StringWriter writer = new StringWriter();
			model.getCATNode().write(writer);
			contents.append(writer.toString());
			
			if (editor != null)
			{
				IDocumentProvider docProvider = editor.getDocumentProvider();
				IDocument doc = docProvider.getDocument(editor.getEditorInput());
				doc.set(contents.toString());
			}
			
			genLayout();
			
			if (outlinePage != null)
				outlinePage.updateTree();
		}
	}
	
	/** Subscribe for notifications from a model */
	public void subscribe(XMLDlgCompositeBase model)
	{
		model.getDispatcher().addSubscriber(this);
	}
	
	protected void genBrowser() 
	{
		try {
			
			// First make sure the model is saved as rtdlg, and the edited source if applicable

			getEditor(2).doSave(null);
			if (nls != null)
				nls.saveNls();
			
			if (java != null)
				java.saveJava();
			
			String locale = "";

			if (Locale.getDefault().getLanguage().equals("fr"))
				locale = "French/";

			// The runtime copy sits in the project's intel_a/resources/dialog folder under the
			// same file name.
			String rtdlgName = projectName + "/intel_a/resources/dialog/" + ((IFileEditorInput) getEditorInput()).getFile().getName();

			String directory = rtdlgName.substring(0, rtdlgName.lastIndexOf('/') + 1);

			// The last 7 characters of directory are "dialog/", and "msgcatalog/" takes their
			// place. For example, "P/intel_a/resources/dialog/" gives
			// "P/intel_a/resources/msgcatalog/French/<nls name>" under a French locale.
			String rtnlsName = (nls == null || nls.getFile() == null) ? null : directory.substring(0, directory.length() - 7) + "msgcatalog/" + locale + nls.getFile().getName();

			IFile rtdlg = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(rtdlgName));

			IFile rtnls = (rtnlsName == null) ? null : ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(rtnlsName));

			// Read-only runtime copies are made writable first; otherwise the overwrite below
			// would fail.
			if (rtdlg.exists() && rtdlg.isReadOnly()) 
				rtdlg.setReadOnly(false);

			if (rtnls != null && rtnls.exists() && rtnls.isReadOnly()) 
				rtnls.setReadOnly(false);

			boolean ok = false;

			// setContents works only on an existing file. When it fails, the copy falls back to
			// create, which covers a file that does not exist yet.
			try {
				rtdlg.setContents(((IFileEditorInput) getEditorInput()).getFile().getContents(true), true,false, null);
				ok = true;
			} catch (Exception e) {
				System.out.println("rtdlg.setContents failed");
			}

			if (!ok)
				try {
					rtdlg.create(((IFileEditorInput) getEditorInput()).getFile().getContents(true), true, null);
				} catch (Exception e) {
					System.out.println("rtdlg.create failed");
				}

			ok = false;

			if (rtnls != null)
			try {
				rtnls.setContents(nls.getFile().getContents(true), true, false, null);
				ok = true;
			} catch (Exception e) {
				System.out.println("rtnls.setContents failed");
			}

			if (!ok && rtnls != null)
				try {
					rtnls.create(nls.getFile().getContents(true), true, null);
				} catch (Exception e) {
					System.out.println("rtnls.create failed");
				}

			String resourceName = editor.getEditorInput().getName();
			// rtdlgName is reused here to hold the base name, which is the editor input name up to
			// its first dot. For example, "MyDlg.XMLDlg" gives "MyDlg".
			rtdlgName = resourceName.substring(0, resourceName.indexOf('.'));
			
			// The browser wrapper and the in-place activation (verb -5) happen only on the first
			// preview. Later previews just navigate again.
			if (webBrowser == null)
			{
			    webBrowser = new XMLDlgEmbeddedBrowser(oleControlSite);
			    
				// In-place activate the OLE site
				oleControlSite.doVerb (-5);
			}

			// Only the file-name part of the style path is sent. For example,
			// "C:\\themes\\Blue.css" gives "Blue.css". If the path ends with a slash, it is kept
			// whole.
			String tempStyle = themeStyle.replace('\\', '/');				
			int pos = tempStyle.lastIndexOf('/');
			if (pos > -1 && pos < (tempStyle.length() - 1))	tempStyle = tempStyle.substring(pos + 1);							

			webBrowser.navigate ("http://localhost:9080/" + projectName + "/html/" + rtdlgName + "?ReInit=&Look=" + tempStyle);
		} catch (Exception e) {		e.printStackTrace(System.out);
		}
	}

	/** Method called to define the object acting as the outline. */
	public Object initOutlinePage()
	{
		if (getEditorInput() instanceof IFileEditorInput)
		{
			outlinePage = new XMLDlgOutlinePage(model);
			model.setOutlinePage(outlinePage);
			((XMLDlgComposite)model).setOutlinePageForExternalDialogs(outlinePage);
			
			return outlinePage;
		}
		else
			return null;
	}
	
	/** Method called to define the object acting as the property page. */
	public Object initPropertyPage()
	{
		PropertySheetPage propertyPage = new PropertySheetPage();
		model.setPropertyPage(propertyPage);
		((XMLDlgComposite)model).setPropertyPageForExternalDialogs(propertyPage);
		
		return propertyPage;
	}
	
	/** Described at MultiPageEditorPart */
	public Object getAdapter(Class adapter)
	{
		// The outline and property pages are created afresh on each request and registered with
		// the model. Both expect a model to exist.
		if (adapter.equals(IContentOutlinePage.class))
			return initOutlinePage();
		else
			if (adapter.equals(IPropertySheetPage.class))
				return initPropertyPage();
		
		return super.getAdapter(adapter);
	}
	
	/** Generate the containers and forms of the tree layout */
	protected void genLayout()
	{
		// Dispose the previous rendering
		Control children[] = layoutComposite.getChildren();
		for (int i = 0; i < children.length; i++)
			children[i].dispose();

		// Render the model
		model.render(layoutComposite);

		// We adjust the size of the tree layout
		Point size = layoutComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		Rectangle clientArea = layoutComposite.getParent().getClientArea();
		int clientWidth = Math.max(clientArea.width, size.x);
		int clientHeight = Math.max(clientArea.height, size.y);
		layoutComposite.setBounds(new Rectangle(0, 0, clientWidth, clientHeight));
		layoutComposite.layout();
	}
	
	/** This method executes the action */
	public synchronized void executeAction(XMLDlgAction action)
	{
		model.executeAction(action);
	}
	
	/** Set the NLS handler */
	public void setNls(XMLDlgNls nls)
	{
		this.nls = nls;
	}
	
	/** Retrieve the NLS handlers */
	public XMLDlgNls getNls()
	{
		return nls;
	}
	
	/** Set the Java connector */
	public void setJava(XMLDlgJava java)
	{
		this.java = java;
	}
	
	/** Retrieve the Java connector */
	public XMLDlgJava getJava()
	{
		return java;
	}
	
	/** Tell the editor that the model is begin modified. This is used to manage undo and 
	 redo events (to catch the modifications into an action object). */
	public void beginModification()
	{
		// While undo or redo replays an alteration, the changes it makes are not recorded again.
		if (bReplay)
			return;
		
		if (currentAlteration == null)
		{
			// A new modification is begin
			currentAlteration = new Vector();
			currentAlterationLevel = 0 ;
		}
		else
		{
			// Nested modification inside an existing one
			currentAlterationLevel++;
		}
	}

	
	/** Tell the editor that the model is no more modified. Like beginModification, this is 
	 used to manage undo/redo. */
	public void endModification()
	{
		if (bReplay)
			return;
		
		if (currentAlteration != null)
		{
			// Only the outermost end commits. Each nested end just lowers the level by one.
			if (currentAlterationLevel == 0)
			{
				// Cut trailing elements that can't be redone
				for (int i = alterations.size()-1; i > iCurrentStack; i--)
				{
					alterations.removeElementAt(i);
				}
				alterations.addElement(currentAlteration);

				// iCurrentStack always points at the last applied alteration, and -1 means there
				// is nothing to undo.
				iCurrentStack = alterations.size()-1;
				
				currentAlteration = null;
				XMLDlgUtil.undoAction.setEnabled(canUndo());
				XMLDlgUtil.redoAction.setEnabled(canRedo());
				modelChanged();
			}
			else
			{
				currentAlterationLevel--;
			}
		}
	}
	
	/** In case a modification occur, push the data corresponding to the modification. This
	 is later used to redo or undo the modified item. */
	public void pushModification(Object modificationData)
	{
		if (bReplay)
		return;

		// Data pushed outside a begin/end pair is ignored.
		if (currentAlteration != null)
			currentAlteration.addElement(modificationData);
	}
	
	/** This method is called when an undo is require. This retrieve all the modifications
	 from teh last one to the first one and clear the current alteration. */
	public Object popModification()
	{
		Object modification = null;
		
		if (currentAlteration != null && iCurrentElement >= 0)
		{
			modification = currentAlteration.elementAt(iCurrentElement);
		
			iCurrentElement--;
		
			if (iCurrentElement < 0)
				currentAlteration = null;
		}
		
		return modification;
	}

	/** Whether an alteration can be undone */
	public boolean canUndo()
	{
		return (!(alterations.isEmpty()) && iCurrentStack >= 0);
	}
	
	/** Whether an alteration can be redone */
	public boolean canRedo()
	{
		return (!(alterations.isEmpty()) && iCurrentStack < alterations.size()-1);
	}
	
	/** Start replaying alterations */
	public void beginReplay()
	{
		bReplay = true;
	}
	
	/** Stop replaying alterations and refresh */
	public void endReplay()
	{
		bReplay = false;
		XMLDlgUtil.undoAction.setEnabled(canUndo());
		XMLDlgUtil.redoAction.setEnabled(canRedo());
		modelChanged();
	}

	/** Select the alteration to undo */
	public boolean undo()
	{
		if (!canUndo())
			return false;
		
		currentAlteration = (Vector)alterations.elementAt(iCurrentStack);
		iCurrentStack--;
		// Replay starts from the last item recorded in the alteration.
		iCurrentElement = currentAlteration.size()-1;
		return true;
	}
	
	/** Select the alteration to redo */
	public boolean redo()
	{
		if (!canRedo())
			return false;
		
		iCurrentStack++;
		currentAlteration = (Vector)alterations.elementAt(iCurrentStack);
		// Redo also replays from the last item recorded.
		iCurrentElement = currentAlteration.size()-1;
		return true;
	}
	
	/** Method Called when the current editor gets selected in the workbench */
	public void setFocus() 
	{
		XMLDlgUtil.undoAction.setEnabled(canUndo());
		XMLDlgUtil.redoAction.setEnabled(canRedo());
	}

	/**
	 * The theme choice and image provider are owned by this editor and are released before the
	 * base class disposes the pages.
	 */
	public void dispose()
	{
		if (themeChoice != null)
			themeChoice.dispose();
		if (imageProvider != null)
			imageProvider.dispose();
		super.dispose();
	}
	
	/** Set the theme to use */
	public void setTheme(CATTheme theme, String themeStyle)
	{
		this.theme = theme;
		this.themeStyle = themeStyle;
		
		if (model != null)
		{
			model.initGraphics();
			genLayout();
			
			if (outlinePage != null)
				outlinePage.updateTree();
		}
	}
	
	/** Retrieve the theme */
	public CATTheme getTheme()
	{
		return theme;
	}
	
	/** Retrieve the theme choice */
	public XMLDlgThemeChoice getThemeChoice()
	{
		return themeChoice;
	}
	
	/** Retrieve the image provider */
	public XMLDlgImageProvider getImageProvider()
	{
		return imageProvider;
	}
	
	public boolean isReadOnly()	{ return isReadOnly; 			}
	
	/** Set description at XMLDlgContainer */
	public boolean isThemeDemo()
	{
		return false;
	}
	
	public IFile getCurrentFile() {
	    return ((IFileEditorInput) getEditorInput()).getFile();
	}
	
	/** Set description at XMLDlgContainer */
	public EditorPart getEditor()
	{
		return this;
	}
	
	/** Set description at XMLDlgContainer */
	public Shell getShell()
	{
		return getSite().getShell();
	}
	
	/** Set description at XMLDlgContainer */
	public void setMouseDownItem(MouseEvent e, String action)
	{
	}
	
	/** Set description at XMLDlgContainer */
	public void setMouseUpItem(MouseEvent e, String action)
	{
	}
	
	/** Set description at XMLDlgContainer */
	public boolean isImbedded()
	{
		return false;
	}
	
	/** Retrieve the model  here for update model */
	public XMLDlgCompositeBase getModel()
	{
		return model;
	}
	
	/** Set the model as the composite base */
	public void setModel(XMLDlgCompositeBase model)
	{
		this.model = model;
	}
	
	/** Receive a notifucation from the model and act accordingly */
	public void receiveNotification (CATVBTNotification notification)
	{
		if (notification instanceof XMLDlgEditNotification)
		{
			// property page initialization (even if not visible)
			XMLDlgPropertyPage.showProperty(((XMLDlgEditNotification) notification).getObject());
		}
		else if (notification instanceof XMLDlgSelectNotification)
		{
			// Update selection in the property page
			PropertySheetPage propertyPage = model.getPropertyPage();
			if (propertyPage != null)
			{
				Object objects[] = new Object[1];
				objects [0] = ((XMLDlgSelectNotification) notification).getObject();
				propertyPage.selectionChanged(null, new StructuredSelection(objects));
			}
		}
		else if (notification instanceof XMLDlgSetFocusNotification)
		{
			XMLDlgControl focussedObject = ((XMLDlgSetFocusNotification) notification).getObject();
			if (focussedObject != null) focussedObject.getRoot().setCurrentControl ( focussedObject );
		}
		else if (notification instanceof XMLDlgDeleteNotification)
		{
			XMLDlgControl focussedObject = ((XMLDlgDeleteNotification) notification).getObject();
			if (focussedObject != null) focussedObject.delete();
		}
		//Reset event notification-------------------------------------------------------
		else if(notification instanceof XMLDlgDeleteEventNotification) 
		{
			XMLDlgControl focussedObject = ((XMLDlgDeleteEventNotification) notification).getObject();
			if ( focussedObject != null ){		    	
				String property = ((XMLDlgDeleteEventNotification) notification).getEvent();				
				// An empty event name is ignored. Otherwise the control's
				// "XMLDlg.Control.action.<event>" property is cleared.
				if (property.length() > 0) 
				    focussedObject.setPropertyValue("XMLDlg.Control.action."+property, "");
			}
		} 
		//--------------------------------------------------------------------------------
		else if(notification instanceof XMLDlgResetPublishNotification) 
		{
			XMLDlgControl focussedObject = ((XMLDlgResetPublishNotification) notification).getObject();
			if ( focussedObject != null ) 
			{
				String prefixDesc		= focussedObject.getPrefixDescriptor();
				String prefixValue		= "String.";
				String propertyNameDesc	= "javaName";
				// This clears the published Java name: the property is the control's descriptor
				// prefix followed by "String.javaName".
				focussedObject.setPropertyValue( prefixDesc + prefixValue + propertyNameDesc, "");
			}
		}
		//--------------------------------------------------------------------------------
		else if(notification instanceof XMLDlgWizardAddPageNotification) 
		{
			XMLDlgFileCreationInput objectInfo	= ((XMLDlgWizardAddPageNotification) notification).getFile();
			XMLDlgWizard focussedObject			= (XMLDlgWizard) ((XMLDlgWizardAddPageNotification) notification).getWizard();
		    
		    // A new UserDialog page is added to the wizard. Its template and name are the file
		    // name up to ".XMLDlg", so the file name must contain that suffix.
		    XMLDlgUserDialog userDialog = (XMLDlgUserDialog) focussedObject.insertTag ("UserDialog");			
			String fileName = objectInfo._fileName;
		    String baseName	= fileName.substring(0,fileName.indexOf(".XMLDlg"));		    
		    userDialog.setCATNodeAttr ("Template",baseName);
			userDialog.loadExternalFile ();			
			userDialog.setName(baseName);
					
			// The newly added page is the last child, so selecting it means selecting index count
			// - 1.
			int	nbChildren	= focussedObject.getChildren(null).length;			
			focussedObject.setCurrentSelection(nbChildren - 1);
		}
		//--------------------------------------------------------------------------------
		else if(notification instanceof XMLDlgWizardDeletePageNotification) 
		{
			((XMLDlgWizardDeletePageNotification) notification).getPageToDelete().delete();
		}
	}
	
	public boolean manageJavaController(){ return	true;	}

	public XMLDlgActionManager getActionManager() {return _actionManager;}
	public IProject			getCurrentProject() { return _currentProject; }    
}
