/*
 * Provides a two-page editor for an XML theme file: a "Display" page for editing the theme and a
 * read-only "Source" page that shows the generated XML. init parses the file, or a built-in
 * default when the file is empty, into the in-memory tree xmlTheme and builds a CATTheme from it.
 * It also loads the JDialogTheme.XMLDlg dialog model, which is rendered as a live demo. Edits from
 * the Display widgets (colors, fonts, skin classes) change xmlTheme directly. themeChanged then
 * pushes the serialized XML into the source document, rebuilds the CATTheme, refills the color
 * combos, re-renders the demo and reselects the current item. Saving goes through the nested text
 * editor, so the file receives whatever themeChanged last wrote there.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATIImageCollection;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * Acts as the XMLDlgContainer for the demo model and as the CATIImageCollection that resolves its
 * image URLs. Most undo/modification callbacks are empty because the demo is only displayed, never
 * edited through the model.
 */
public class XMLDlgThemeEditor extends MultiPageEditorPart 
	implements XMLDlgContainer, CATIImageCollection
{
	/**
	 * File name searched for under the project's intel_a/resources/dialog folder; its dialog
	 * definition becomes the demo rendered on the Display page.
	 */
	private final static String JDIALOGTHEME = "JDialogTheme.XMLDlg";
	
	/**
	 * Labels of the item selector combo, in combo order. Indices 0 to 16 are shared with
	 * ItemNames, setMouseDownItem and the switch in selectItem, so these arrays must keep the same
	 * length and order.
	 */
	private final static String [] Items = new String []
		{"body",
		 "level 1",
		 "level 2",
		 "level 3",
		 "level 4",
		 "level 5",
		 "level 6",
		 "banner",
		 "tree",
		 "table header",
		 "table odd row",
		 "table even row",
		 "normal button",
		 "highlight button",
		 "normal tab",
		 "highlight tab",
		 "selected tab",
		};

	/**
	 * Theme key prefix for each entry of Items, at the same index. selectItem appends
	 * "Background", "Text" or "Font", so index 1 gives "Heading1.Background", while index 7 gives
	 * "BannerBackground".
	 */
	private final static String [] ItemNames = new String []
		{"",
		 "Heading1.",
		 "Heading2.",
		 "Heading3.",
		 "Heading4.",
		 "Heading5.",
		 "Heading6.",
		 "Banner",
		 "Tree.",
		 "Table.Header.",
		 "Table.Line.",
		 "Table.Line2.",
		 "Button.",
		 "Button.",
		 "TabPage.",
		 "TabPage.",
		 "TabPage.",
		};
		

	/**
	 * Fallback XML used when the edited file has no content. The lines are concatenated without
	 * separators before parsing.
	 */
	private final static String [] defaultTheme =
	{
		"<?xml version=\"1.0\"?>",
		"<Theme>",
		"   <Color Name=\"Background\" r=\"255\" g=\"255\" b=\"255\"/>",
		"	<Group Name=\"TabPage\">",
		"		<Skin	Name=\"Normal\"	Class=\"Flat\"/>",
		"		<Skin	Name=\"Selected\"	Class=\"Flat\"/>",
		"		<Skin	Name=\"Highlight\"	Class=\"Flat\"/>",
		"	</Group>",
		"	<Group Name=\"Button\">",
		"		<Skin	Name=\"Normal\"	Class=\"Flat\"/>",
		"		<Skin	Name=\"Highlight\"	Class=\"Flat\"/>",
		"	</Group>",
		"</Theme>",
	};

	/**
	 * Demo dialog definition file located in init; getCurrentFile returns it to the demo model.
	 */
	private IFile	JDialogTheme = null;
	private XMLDlgNls	JDialogNls = null;
	private XMLDlgJava	JDialogJava = null;
	private XMLDlgImageProvider JDialogImageProvider = null;
	/**
	 * Parsed snapshot of xmlTheme, rebuilt by loadTheme after each change and handed to the demo
	 * through getTheme.
	 */
	private CATTheme editingTheme = null;

	// used for theme demo
	private XMLDlgCompositeBase demo = null;

	private boolean isReadOnly;
	private TextEditor editor = null;
	/**
	 * Static cache keyed by image URL, shared by every editor instance, so an image or clip is
	 * built only once per URL. Failed loads are not stored.
	 */
	private static Hashtable _images = new Hashtable();

	public XMLDlgThemeEditor()
	{
		super();
		// The provider receives this editor, so image lookups end in getImage below.
		JDialogImageProvider = new XMLDlgImageProvider(this);
	}
	
	public boolean isSaveAsAllowed()
	{
		return true;
	}
	
	public void gotoMarker(IMarker marker)
	{
		setActivePage(0);
		IDE.gotoMarker(getEditor(0), marker);
	}

	/**
	 * Save-as is delegated to the source page (index 1), then the tab text and the editor input
	 * are updated to the newly chosen file.
	 */
	public void	doSaveAs()
	{
		IEditorPart editor = getEditor(1);
		editor.doSaveAs();
		setPageText(1, editor.getTitle());
		setInput(editor.getEditorInput());
	}

	/**
	 * The source page's document holds the XML written by themeChanged, so saving it persists the
	 * edits made on the Display page.
	 */
	public void doSave(IProgressMonitor monitor) 
	{
		getEditor(1).doSave(monitor);
	}
	
	/**
	 * The Display page must be built first: themeChanged writes into the editor field, which only
	 * exists after createPage1.
	 */
	protected void createPages()
	{
		createPage0();
		createPage1();
	}
	
	protected void createPage0()
	{
		// The master composite is not stretched by the ScrolledComposite, so the resize listener
		// below sizes it by hand.
		ScrolledComposite scroller = 
			new ScrolledComposite(getContainer(), SWT.H_SCROLL | SWT.V_SCROLL);
		master = 
			new Composite(scroller, SWT.BORDER);
		GridLayout lay = 
			new GridLayout();
		lay.numColumns = 1;
		master.setLayout(lay);
		
		Composite r = 
			layoutComposite = new Composite(master, SWT.NULL);
		r.setLayout(new FillLayout());
		GridData gd2 = 
			new GridData();
		gd2.grabExcessHorizontalSpace = true;
		gd2.grabExcessVerticalSpace = true;
		gd2.horizontalAlignment = GridData.FILL;
		gd2.verticalAlignment = GridData.FILL;
		r.setLayoutData(gd2);
		
		buildThemeSelector(master);
		initComboColors();
		
		scroller.setContent(master);
		// Gives master at least the visible client area and at least its preferred size. Example:
		// a 400x300 client area and a preferred size of 500x200 give bounds of 500x300, so
		// horizontal scrolling appears.
		scroller.addListener(SWT.Resize,
			new Listener()
			{
				public void handleEvent(Event e)
				{
					if (e.type == SWT.Resize)
					{
						Point p = master.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
						Rectangle r =master.getParent().getClientArea();
						int w = Math.max(r.width, p.x);
						int h = Math.max(r.height, p.y);
						master.setBounds(new Rectangle(0, 0, w, h));
						master.redraw();
					}
				}
			});
		
		// Needs demo, which init has already built from the JDialogTheme file.
		genLayout();
		setPageText(addPage(scroller), "Display");	
	}
	
	/**
	 * Hosts a TextEditor on the same input, which provides the document that themeChanged
	 * overwrites and that doSave persists.
	 */
	protected void createPage1()
	{
		try
		{
			editor = new TextEditor();
			int index = addPage(editor, getEditorInput());
			// The widget is found by searching the container, then made non-editable because all
			// edits go through the Display page.
			StyledText text = getTextWidget(getContainer());
			if (text != null)
			{
				text.setEditable(false);
				text.setFont(new Font(Display.getDefault(), "Verdana", 10, SWT.NONE));
				text.setBackground(new Color(Display.getDefault(), 245, 245, 245));
			}
			setPageText(index, "Source");	
		}
		catch (PartInitException e)
		{
			ErrorDialog.openError(getSite().getShell(), "Error Creating Nested Editor", null, e.getStatus());
		}
	}
	
	/**
	 * Depth-first search over the child tree. It returns the first StyledText met, or null if
	 * there is none.
	 */
	private StyledText getTextWidget(Composite parent)
	{
		Control [] children = parent.getChildren();
		for (int i =0 ; i < children.length; i++)
		{
			if (children[i] instanceof StyledText)
				return (StyledText)children[i];
			else if (children[i] instanceof Composite)
			{
				StyledText text = getTextWidget((Composite)children[i]);
				if (text != null)
					return text;
			}
		}
		return null;
	}

	/**
	 * Runs before createPages and loads xmlTheme, editingTheme and demo, which the page builders
	 * rely on. Any failure is printed and rethrown as a PartInitException.
	 */
	public void init(IEditorSite site, IEditorInput input)
		throws PartInitException
	{
		if (!(input instanceof IFileEditorInput))
			throw new PartInitException("Invalid Input");
		// Files whose location contains an intel_a segment are refused; that folder is where the
		// demo and images are read from.
		if (((IFileEditorInput)input).getFile().getLocation().toString().indexOf("intel_a") != -1)
			throw new PartInitException("editing Runtime View files not permitted");
		super.init(site, input);
		try
		{
			InputStream is =
				((IFileEditorInput)input).getFile().getContents();
			// A stream reporting zero available bytes is taken as an empty file, and the default
			// theme is parsed instead.
			if (is.available() == 0)
			{
				StringBuffer content = new StringBuffer();
				for (int i = 0; i < defaultTheme.length; i++)
					content.append(defaultTheme[i]);
				xmlTheme = CATXMLNode.createNode(new StringReader(content.toString()));
			}
			else
			{
				xmlTheme =
					CATXMLNode.createNode(new InputStreamReader(is));
			}

			is.close();
			// Builds editingTheme before the demo is created, so the demo can fetch it through
			// getTheme.
			loadTheme(xmlTheme);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.out);
			throw new PartInitException("Invalid Input");
		}
		try
		{
			IContainer container = ((IFileEditorInput)input).getFile().getParent();
			// Walks up to the project, then descends intel_a/resources/dialog. If no
			// JDialogTheme.XMLDlg file is there, JDialogTheme stays null, the read below fails,
			// and init reports "JDialogTheme file not found or invalid".
			while (!(container instanceof IProject))
				container = container.getParent();
			container = XMLDlgUtil.getNamedFolder(container, "intel_a");
			container = XMLDlgUtil.getNamedFolder(container, "resources");
			container = XMLDlgUtil.getNamedFolder(container, "dialog");
			IResource [] files = container.members();
			for (int i = 0; i < files.length; i++)
			{
				if (files[i].getName().equals(JDIALOGTHEME)
				    && files[i] instanceof IFile)
				{
					JDialogTheme = (IFile)files[i];
					break;
				}
			}
		
			InputStream is = JDialogTheme.getContents();
			XMLDlgJNode n =
			    XMLDlgJNode.read(new InputStreamReader(is));
			is.close();
			// The model is registered with this editor as its document, which supplies the theme,
			// the images and the mouse callbacks.
			demo = XMLDlgUtil.buildModel(n, null);
			demo.setDocument(this);
		}	
		catch (Exception e)
		{
			e.printStackTrace(System.out);
			throw new PartInitException("JDialogTheme file not found or invalid");
		}		
		
		IFile file = ((IFileEditorInput)input).getFile();
		// For a read-only file the check-out dialog is offered first, then the flag is read again
		// to reflect its outcome.
		if (file.isReadOnly())
		{
			new XMLDlgCheckOutDialog(getSite().getShell(), file).open();
			isReadOnly = file.isReadOnly();
		}
		setPartName(input.getName());
	}

	// XMLDlgContainer interface

	public Shell	getShell()
	{
		return getSite().getShell();
	}

	/**
	 * Returns the demo dialog file, not the theme being edited.
	 */
	public IFile	getCurrentFile()
	{
		return JDialogTheme;
	}

	public boolean	isReadOnly()
	{
		// always true
		return true;
	}

	public XMLDlgImageProvider	getImageProvider()
	{
		return JDialogImageProvider;
	}

	public void	setNls(XMLDlgNls nls)
	{
		JDialogNls = nls;
	}

	public XMLDlgNls	getNls()
	{
		return JDialogNls;
	}

	public void	setJava(XMLDlgJava java)
	{
		JDialogJava = java;
	}

	public XMLDlgJava	getJava()
	{
		return JDialogJava;
	}

	/**
	 * Returns the CATTheme rebuilt by loadTheme, so the demo always paints with the latest edits.
	 */
	public CATTheme	getTheme()
	{
		return editingTheme;
	}

	public void	setTheme(CATTheme theme, String name)
	{
		// not implemented
	}

	public boolean	isThemeDemo()
	{
		// used for theme demo
		return true;
	}

	public void	executeAction(XMLDlgAction action)
	{
		// not implemented
	}

	public void	beginModification()
	{
		// not implemented
	}

	public void	endModification()
	{
		// not implemented
	}

	public void	pushModification(Object modification)
	{
		// not implemented
	}

	public Object	popModification()
	{
		// not implemented
		return null;
	}

	public boolean	canUndo()
	{
		// not implemented
		return false;
	}

	public boolean	canRedo()
	{
		// not implemented
		return false;
	}

	public void	beginReplay()
	{
		// not implemented
	}

	public void	endReplay()
	{
		// not implemented
	}

	public boolean	undo()
	{
		// not implemented
		return false;
	}

	public boolean	redo()
	{
		// not implemented
		return false;
	}

	/**
	 * Called with the name of the demo element that was clicked; it selects the matching Items
	 * index. "WebPartFrame" and any unknown name select index 0 (body).
	 */
	public void	setMouseDownItem(MouseEvent e, String itemname)
	{
		int item = 0;
		if (itemname.equals("Tree"))
			item = 8;
		else if (itemname.equals("NormalTab"))
			item = 14;
		else if (itemname.equals("HighlightTab"))
			item = 15;
		else if (itemname.equals("SelectedTab"))
			item = 16;
		else if (itemname.equals("Level1"))
			item = 1;
		else if (itemname.equals("Level2"))
			item = 2;
		else if (itemname.equals("Level3"))
			item = 3;
		else if (itemname.equals("Level4"))
			item = 4;
		else if (itemname.equals("Level5"))
			item = 5;
		else if (itemname.equals("Level6"))
			item = 6;
		else if (itemname.equals("TableHeader"))
			item = 9;
		else if (itemname.equals("TableOddRow"))
			item = 10;
		else if (itemname.equals("TableEvenRow"))
			item = 11;
		else if (itemname.equals("WebPartFrame"))
			item = 0;
		else if (itemname.equals("NormalButton"))
			item = 12;
		else if (itemname.equals("HighlightButton"))
			item = 13;
		selectItem(item);
	}

	public void	setMouseUpItem(MouseEvent e, String itemname)
	{
	}

	/**
	 * Resolves a URL to an image, using the static cache first. A URL of the form "path#x,y,w,h"
	 * is a clip: "img/a.gif#0,0,16,16" loads (and caches) "img/a.gif" recursively, then caches the
	 * 16x16 clip at 0,0 under the full URL.
	 */
	public CATIImage	getImage(String imageurl)
	{
		CATIImage image = (CATIImage)_images.get(imageurl);
		if (image != null)
	 		return image;

		// lastIndexOf means only the text after the final '#' is read as clip coordinates.
		int index = imageurl.lastIndexOf("#");
		if (index >= 0)
		{
			// a clip of another image
			String sourcename = imageurl.substring(0, index);
			CATIImage source = getImage(sourcename);
			if (source == null)
				return null;
			StringTokenizer specials = new StringTokenizer(imageurl.substring(index +1), ",");
			// Anything other than exactly four comma-separated values returns null, and nothing is
			// cached.
			if (specials.countTokens() != 4)
				return null;
			Integer x = Integer.valueOf(specials.nextToken());
			Integer y = Integer.valueOf(specials.nextToken());
			Integer w = Integer.valueOf(specials.nextToken());
			Integer h = Integer.valueOf(specials.nextToken());
			image = new XMLDlgImage(source, x, y, w, h);
			_images.put(imageurl, image);
			return image;
		}
		
		try
		{
			// Plain paths are resolved against the project's intel_a folder on disk. A failure is
			// printed and gives null.
			IContainer container = ((IFileEditorInput)getEditorInput()).getFile().getParent();
			while (!(container instanceof IProject))
				container = container.getParent();
			container = XMLDlgUtil.getNamedFolder(container, "intel_a");
			
			String filename = container.getLocation().toString() + "/" + imageurl;
			File file = new File(filename);
			image = new XMLDlgImage(file);
			_images.put(imageurl, image);
			return image;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Serializes the tree and parses the text into a fresh CATTheme, so editingTheme is a snapshot
	 * that must be rebuilt after every change to xmlTheme.
	 */
	protected void loadTheme(CATXMLNode xmlTheme)
	{
		StringWriter writer = new StringWriter();
		xmlTheme.streamNode(writer);
		editingTheme = new CATTheme(new StringReader(writer.getBuffer().toString()), this);
	}

	/* Theme Display Generation */
	
	private Composite layoutComposite;
	
	/**
	 * Disposes the previous demo widgets, then re-renders the model into the same composite.
	 * initGraphics runs before render so the new theme is picked up.
	 */
	protected void genLayout()
	{
		Control [] kids = layoutComposite.getChildren();
		for (int i = 0; i < kids.length; i++)
			kids[i].dispose();

		// renders the demo skeleton
		demo.initGraphics();
		demo.render(layoutComposite);
		layoutComposite.layout();
	}
	
	/* Theme Selection and Editing UI */
	
	private Composite master, skin, skinflat, skinbox, skinfiltered;
	private Button flat, box, filtered;
	private Combo itemSelector = null;
	private XMLDlgThemeColorButton bgSelector = null;
	private XMLDlgThemeColorButton fgSelector = null;
	private XMLDlgThemeFontButton fontSelector = null;
	private Label labbg = null, labfg = null, labfont = null;
	private Label	leftLabel = null, centerLabel = null, rightLabel = null;
	private XMLDlgThemeImage		leftButton = null, centerButton = null, rightButton = null;
	
	Combo			comboColors = null;
	XMLDlgThemeColorButton	buttonColors = null;

	Combo			cmbColors = null;
	Combo			cmbBorderColors = null;
	Combo			cmbFilteredColors = null;
	Text			textBorderWidth = null;
	
	/**
	 * Builds a four-column grid: a row of labels, then the item selector with the background,
	 * foreground and font editors beneath them. Below that come a four-column-wide skin panel (one
	 * radio button plus one detail panel for each of flat, box and filtered), a separator and the
	 * named-color row.
	 */
	private void buildThemeSelector(Composite parent)
	{
		Composite r = new Composite(parent, SWT.NULL);
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		r.setLayoutData(gd);
		GridLayout lay = new GridLayout();
		lay.numColumns = 4;
		lay.makeColumnsEqualWidth = true;
		r.setLayout(lay);
		
		Label l = new Label(r, SWT.LEFT);
		l.setText("Select Item:");
		GridData gdi = new GridData();
		l.setLayoutData(gdi);

		labbg = new Label(r, SWT.LEFT);
		labbg.setText("Background:");
		GridData gdd = new GridData();
		labbg.setLayoutData(gdd);
		
		labfg = new Label(r, SWT.LEFT);
		labfg.setText("Foreground:");
		GridData gdf = new GridData();
		labfg.setLayoutData(gdf);

		labfont = new Label(r, SWT.LEFT);
		labfont.setText("Font:");
		GridData gdg = new GridData();
		labfont.setLayoutData(gdg);

		// Read-only, so the selection index always matches an Items entry. The selection listener
		// drives selectItem.
		itemSelector = new Combo(r, SWT.DROP_DOWN | SWT.READ_ONLY);
		for (int i = 0; i < Items.length; i++)
			itemSelector.add(Items[i]);
		itemSelector.addSelectionListener(new XMLDlgThemeEditorItemSelectionListener(this));

		GridData gd1 = new GridData();
		gd1.horizontalAlignment = GridData.FILL;
		itemSelector.setLayoutData(gd1);

		bgSelector = new XMLDlgThemeColorButton(r, this);
		fgSelector = new XMLDlgThemeColorButton(r, this);
		fontSelector = new XMLDlgThemeFontButton(r, this);
		
		// Two columns: each radio button sits beside its own detail panel, and
		// selectItem/activateSkinType enable only the panel matching the skin's Class.
		skin = new Composite(r, SWT.NULL);
		GridData dt = new GridData();
		dt.horizontalSpan=4;
		dt.horizontalAlignment = GridData.FILL;
		dt.grabExcessHorizontalSpace = true;
		skin.setLayoutData(dt);
		GridLayout lx = new GridLayout();
		lx.numColumns = 2;
		skin.setLayout(lx);
		
		flat = new Button(skin, SWT.RADIO);
		flat.addSelectionListener(new XMLDlgThemeEditorFlatSkinListener(this));
		flat.setText("flat");
		GridData ga = new GridData();
		ga.horizontalAlignment = GridData.FILL;
		flat.setLayoutData(ga);

		skinflat = new Composite(skin, SWT.BORDER);
		GridData dtflat = new GridData();
		dtflat.grabExcessHorizontalSpace = true;
		dtflat.horizontalAlignment = GridData.FILL;
		skinflat.setLayoutData(dtflat);
		GridLayout lxf = new GridLayout();
		lxf.makeColumnsEqualWidth = true;
		lxf.numColumns = 6;
		skinflat.setLayout(lxf);

		l = new Label(skinflat, SWT.RIGHT);
		l.setText("Color:");
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gdi);
		cmbColors = new Combo(skinflat, SWT.DROP_DOWN | SWT.READ_ONLY);
		cmbColors.addSelectionListener(new XMLDlgThemeEditorColorListener(this));
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		cmbColors.setLayoutData(gdi);
		l = new Label(skinflat, SWT.RIGHT);
		l.setText("BorderColor:");
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gdi);
		cmbBorderColors = new Combo(skinflat, SWT.DROP_DOWN | SWT.READ_ONLY);
		cmbBorderColors.addSelectionListener(new XMLDlgThemeEditorBorderColorListener(this));
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		cmbBorderColors.setLayoutData(gdi);
		l = new Label(skinflat, SWT.RIGHT);
		l.setText("BorderWidth:");
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gdi);
		textBorderWidth = new Text(skinflat, SWT.BORDER);
		textBorderWidth.addSelectionListener(new XMLDlgThemeEditorBorderWidthListener(this));
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		textBorderWidth.setLayoutData(gdi);

		box = new Button(skin, SWT.RADIO);
		box.addSelectionListener(new XMLDlgThemeEditorBoxSkinListener(this));
		box.setText("box");
		ga = new GridData();
		ga.horizontalAlignment = GridData.FILL;
		box.setLayoutData(ga);
		
		skinbox = new Composite(skin, SWT.BORDER);
		GridData dtbox = new GridData();
		dtbox.grabExcessHorizontalSpace = true;
		dtbox.horizontalAlignment = GridData.FILL;
		skinbox.setLayoutData(dtbox);
		GridLayout lxb = new GridLayout();
		lxb.makeColumnsEqualWidth = true;
		lxb.numColumns = 3;
		skinbox.setLayout(lxb);

		leftLabel = new Label(skinbox, SWT.LEFT);
		leftLabel.setText("Left:");
		GridData gdl = new GridData();
		gdl.horizontalAlignment = GridData.FILL;
		leftLabel.setLayoutData(gdl);
		centerLabel = new Label(skinbox, SWT.LEFT);
		centerLabel.setText("Center:");
		GridData gdc = new GridData();
		gdc.horizontalAlignment = GridData.FILL;
		centerLabel.setLayoutData(gdc);
		rightLabel = new Label(skinbox, SWT.LEFT);
		rightLabel.setText("Right:");
		GridData gdr = new GridData();
		gdr.horizontalAlignment = GridData.FILL;
		rightLabel.setLayoutData(gdr);

		leftButton = new XMLDlgThemeImage(skinbox, leftLabel, this);
		centerButton = new XMLDlgThemeImage(skinbox, centerLabel, this);
		rightButton = new XMLDlgThemeImage(skinbox, rightLabel, this);		

		filtered = new Button(skin, SWT.RADIO);
		filtered.addSelectionListener(new XMLDlgThemeEditorFilteredSkinListener(this));
		filtered.setText("filtered");
		ga = new GridData();
		ga.horizontalAlignment = GridData.FILL;
		filtered.setLayoutData(ga);
		
		skinfiltered = new Composite(skin, SWT.BORDER);
		GridData dtfiltered = new GridData();
		dtfiltered.grabExcessHorizontalSpace = true;
		dtfiltered.horizontalAlignment = GridData.FILL;
		skinfiltered.setLayoutData(dtfiltered);
		GridLayout lxfiltered = new GridLayout();
		lxfiltered.makeColumnsEqualWidth = true;
		lxfiltered.numColumns = 6;
		skinfiltered.setLayout(lxfiltered);
		
		l = new Label(skinfiltered, SWT.RIGHT);
		l.setText("Color:");
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gdi);
		cmbFilteredColors = new Combo(skinfiltered, SWT.DROP_DOWN | SWT.READ_ONLY);
		cmbFilteredColors.addSelectionListener(new XMLDlgThemeEditorFilterColorListener(this));
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		cmbFilteredColors.setLayoutData(gdi);
		// The four empty labels fill the rest of the filtered panel's six-column row, so its combo
		// gets the same width as the flat panel's combos.
		l = new Label(skinfiltered, SWT.LEFT);
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gdi);
		l = new Label(skinfiltered, SWT.LEFT);
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gdi);
		l = new Label(skinfiltered, SWT.LEFT);
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gdi);
		l = new Label(skinfiltered, SWT.LEFT);
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gdi);
		
		l = new Label(r, SWT.SEPARATOR | SWT.HORIZONTAL);
		gdi = new GridData();
		gdi.horizontalSpan = 4;
		gdi.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gdi);
		
		l = new Label(r, SWT.LEFT);
		l.setText("namedColors:");
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gdi);

		// Lists the top-level named colors; the color button beside it edits the one in
		// currentEditingColor.
		comboColors = new Combo(r, SWT.DROP_DOWN);
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		comboColors.setLayoutData(gdi);
		comboColors.addSelectionListener(new XMLDlgThemeEditorNamedColorListener(this));
		buttonColors = new XMLDlgThemeColorButton(r, this);
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		buttonColors.setLayoutData(gdi);
		
		l = new Label(r, SWT.LEFT);
		gdi = new GridData();
		gdi.horizontalAlignment = GridData.FILL;
		l.setLayoutData(gdi);

		// Runs last, once every selector widget exists, because selectItem configures all of them.
		selectItem(0);
	}
	
	/**
	 * Recurses into children before the control itself, so disabling a panel greys out every
	 * widget inside it.
	 */
	private void enable(Control c, boolean enable)
	{
		if (c instanceof Composite)
		{
			Control [] children =
				((Composite)c).getChildren();
			for (int i = 0; i < children.length; i++)
				enable(children[i], enable);
		}
		c.setEnabled(enable);
	}

	/**
	 * Skin element of the selected item, set by activateSkinType and cleared by selectItem.
	 * changeSkin does nothing while it is null, that is, for items without a skin.
	 */
	CATXMLNode		skinNode = null;

	/**
	 * Named color shown in the named-color row. It keeps its selection across refills of the
	 * combos in initComboColors.
	 */
	String			currentEditingColor = null;

	/**
	 * Stores the color as a six-digit hex "rgb" attribute on the Color element for name, creating
	 * the element if needed. Each channel is padded to two digits, so r=10, g=255, b=0 gives
	 * "0aff00"; this assumes values from 0 to 255.
	 */
	public void modifyColor(String name, int r, int g, int b)
	{
		CATXMLNode node = getXMLNode("Color", name);
		String rs = Integer.toHexString(r);
		if (rs.length() < 2)
			rs = "0" + rs;
		String gs = Integer.toHexString(g);
		if (gs.length() < 2)
			gs = "0" + gs;
		String bs = Integer.toHexString(b);
		if (bs.length() < 2)
			bs = "0" + bs;
		node.setAttr("rgb", rs + gs + bs);
		themeChanged();
	}

	/**
	 * Writes face, size and the bold/italic flags decoded from the SWT style bits, then refreshes
	 * everything through themeChanged.
	 */
	public void modifyFont(String name, String face, int size, int style)
	{
		CATXMLNode node = getXMLNode("Font", name);
		node.setAttr("Face", face);
		node.setAttr("Size", Integer.toString(size));
		node.setAttr("Bold", ((style & SWT.BOLD) == SWT.BOLD) ? "true" : "false");
		node.setAttr("Italic", ((style & SWT.ITALIC) == SWT.ITALIC) ? "true" : "false");
		themeChanged();
	}

	/**
	 * Finds or creates the element for a theme key. The part before the first dot names a
	 * top-level element, matched by its Name attribute whatever its tag and created as a Group if
	 * absent; the rest is matched against children with the given tag. Example:
	 * "Table.Header.Background" uses group "Table" and element name "Header.Background"; a key
	 * without a dot is looked up directly under the root.
	 */
	private CATXMLNode getXMLNode(String tag, String name)
	{
		CATXMLNode group = null;
		int index = name.indexOf('.');
		if (index > -1)
		{
			String groupname = name.substring(0, index);
			for (Enumeration e = xmlTheme.getChildren(); e.hasMoreElements();)
			{
				CATXMLNode n = (CATXMLNode)e.nextElement();
				if (n.getAttr("Name", "").equals(groupname))
				{
					group = n;
					break;
				}
			}
			if (group == null)
			{
				group = new CATXMLNode("Group");
				group.setAttr("Name", groupname);
				xmlTheme.addNode(group);
			}
			name = name.substring(index + 1);
		}
		else
			group = xmlTheme;
		
		for (Enumeration e = group.getChildren(); e.hasMoreElements();)
		{
			CATXMLNode n = (CATXMLNode)e.nextElement();
			if (n.tagIs(tag))
			{
				if (n.getAttr("Name", "").equals(name))
					return n;
			}
		}
		CATXMLNode node = new CATXMLNode(tag);
		node.setAttr("Name", name);
		group.addNode(node);
		return node;
	}
	
	/**
	 * In-memory theme tree and the single source of truth: every edit changes it, and the source
	 * text and CATTheme are regenerated from it.
	 */
	private CATXMLNode	xmlTheme = null;

	/**
	 * Rebuilds everything that depends on xmlTheme, in order: the source document, editingTheme,
	 * the color combos, the demo, and finally the selector widgets for the current item.
	 */
	public void themeChanged()
	{
		if (xmlTheme != null)
		{
			StringBuffer text = new StringBuffer();
			text.append("<?xml version=\"1.0\"?>");
			StringWriter os = new StringWriter();
			xmlTheme.streamNode(os);
			// After this, each '>' gets CR LF inserted right after it. The ++i together with the
			// loop's increment resumes scanning past the inserted break, so "<a><b/>" becomes
			// "<a>\r\n<b/>\r\n".
			text.append(os.toString());
				// a line break after each tag
				for (int i = 0; i < text.length(); i++)
					if (text.charAt(i) == '>')
						 text.insert(++i, "\r\n");
			IDocumentProvider provider = editor.getDocumentProvider();
			IDocument doc = provider.getDocument(editor.getEditorInput());
			doc.set(text.toString());
			loadTheme(xmlTheme);
			initComboColors();
			genLayout();
			selectItem(itemSelector.getSelectionIndex());
		}
	}

	/**
	 * Shows the theme settings of Items[item] and enables only the editors that apply to it. The
	 * skin panel is enabled only for buttons and tabs, through activateSkinType.
	 */
	final void selectItem(int item)
	{
		// Cleared first, so a skin bound for the previously selected item cannot be changed by
		// changeSkin after switching.
		skinNode = null;
		itemSelector.select(item);
		String name = ItemNames[item];
		bgSelector.setColor(name + "Background");
		fgSelector.setColor(name + "Text");
		fontSelector.setFont(name + "Font");
		leftButton.unsetImageName();
		centerButton.unsetImageName();
		rightButton.unsetImageName();
		// Banner disables all editors. Buttons and tabs disable only the background editor,
		// because their background comes from the skin.
		switch (item)
		{
		case 2:
		case 1:
		case 0:
		case 3:
		case 4:
		case 5:
		case 6: // body and levels
			enable(bgSelector, true);
			enable(fgSelector, true);
			enable(fontSelector, true);
			enable(labbg, true);
			enable(labfg, true);
			enable(labfont, true);
			enable(skin, false);
			break;
		case 7: // banner
			enable(bgSelector, false);
			enable(fgSelector, false);
			enable(fontSelector, false);
			enable(labbg, false);
			enable(labfg, false);
			enable(labfont, false);
			enable(skin, false);
			break;
		case 8: // tree
			enable(bgSelector, true);
			enable(fgSelector, true);
			enable(fontSelector, true);
			enable(labbg, true);
			enable(labfg, true);
			enable(labfont, true);
			enable(skin, false);
			break;
		case 9: // table header
		case 10: // table odd row
		case 11: // table even row
			enable(bgSelector, true);
			enable(fgSelector, true);
			enable(fontSelector, true);
			enable(labbg, true);
			enable(labfg, true);
			enable(labfont, true);
			enable(skin, false);
			break;
		case 12: // button normal
		case 13: // button highlight
			enable(bgSelector, false);
			enable(fgSelector, true);
			enable(fontSelector, true);
			enable(labbg, false);
			enable(labfg, true);
			enable(labfont, true);
			activateSkinType("Button", item==12 ? "Normal" : "Highlight");
			break;
		case 14: // tab normal
		case 15: // tab highlight
		case 16: // tab selected
			enable(bgSelector, false);
			enable(fgSelector, true);
			enable(fontSelector, true);
			enable(labbg, false);
			enable(labfg, true);
			enable(labfont, true);
			activateSkinType("TabPage", item==14 ? "Normal" : item==15 ? "Highlight" : "Selected");
			break;
		default:
			break;
		}
		master.layout();
	}
	
	/**
	 * Finds the Group element named groupName, then its Skin child named skinName, and stores it
	 * in skinNode. If either is missing, or the Class is not Flat, Box or Filtered, the whole skin
	 * panel is disabled.
	 */
	private void	activateSkinType(String groupName, String skinName)
	{
		CATXMLNode group = null;
		for (Enumeration e = xmlTheme.getChildren(); e.hasMoreElements();)
		{
			CATXMLNode n = (CATXMLNode)e.nextElement();
			if (n.tagIs("Group"))
				if (n.getAttr("Name", "").equals(groupName))
				{
					group = n;
					break;
				}					
		}
		if (group == null)
		{
			enable(skin, false);
			return;
		}
		for (Enumeration e = group.getChildren(); e.hasMoreElements();)
		{
			CATXMLNode n = (CATXMLNode)e.nextElement();
			if (n.tagIs("Skin"))
				if (n.getAttr("Name", "").equals(skinName))
				{
					skinNode = n;
					break;
				}					
		}
		if (skinNode == null)
		{
			enable(skin, false);
			return;
		}
		// The Class attribute picks which radio button is checked and which detail panel is
		// enabled.
		String skinType = skinNode.getAttr("Class", "");
		if (skinType.equals("Flat"))
		{
			flat.setSelection(true);
			box.setSelection(false);
			filtered.setSelection(false);
			enable(skin, true);
			enable(skinflat, true);
			enable(skinbox, false);
			enable(skinfiltered, false);
			// A stored color name missing from the combo leaves the combo's previous selection
			// unchanged.
			String[] items = cmbColors.getItems();
			String out = skinNode.getAttr("Color", "");
			for (int i = 0; i < items.length; i++)
			{
				if (out.equals(items[i]))
				{
					cmbColors.select(i);
					break;
				}
			}
			items = cmbBorderColors.getItems();
			out = skinNode.getAttr("BorderColor", "");
			for (int i = 0; i < items.length; i++)
			{
				if (out.equals(items[i]))
				{
					cmbBorderColors.select(i);
					break;
				}
			}
			// A missing BorderWidth attribute is shown as "0".
			out = skinNode.getAttr("BorderWidth", "0");
			textBorderWidth.setText(out);				
		}
		else if (skinType.equals("Box"))
		{
			flat.setSelection(false);
			box.setSelection(true);
			filtered.setSelection(false);
			enable(skin, true);
			enable(skinflat, false);
			enable(skinbox, true);
			enable(skinfiltered, false);
			// Binds each image editor to the attribute it edits; the centre editor maps to the
			// "Middle" attribute.
			leftButton.setNode(skinNode, "Left");
			centerButton.setNode(skinNode, "Middle");
			rightButton.setNode(skinNode, "Right");
		}
		else if (skinType.equals("Filtered"))
		{
			flat.setSelection(false);
			box.setSelection(false);
			filtered.setSelection(true);
			enable(skin, true);
			enable(skinflat, false);
			enable(skinbox, false);
			enable(skinfiltered, true);
		}
		else
		{
			enable(skin, false);
		}
	}

	/**
	 * Collects only Color elements directly under the root, skipping "Background", "Text" and any
	 * dotted name. Colors stored inside groups therefore never appear in the combos.
	 */
	final String [] getColorNames()
	{
		// get color list
		Vector colors =
			new Vector();
		for (Enumeration e = xmlTheme.getChildren(); e.hasMoreElements();)
		{
			CATXMLNode n = (CATXMLNode)e.nextElement();
			if (n.tagIs("Color"))
			{
				String colorName = n.getAttr("Name", null);
				if ((colorName != null) && !colorName.equals("Background") && !colorName.equals("Text") &&
						(colorName.indexOf('.') == -1))
					colors.addElement(colorName);
			}
		}
		String [] colorNames = new String [colors.size()];
		colors.copyInto(colorNames);
		return colorNames;
	}

	/**
	 * Names of the top-level Filter elements; a Filter without a Name contributes null.
	 */
	private String [] getFilterNames()
	{
		// get filter list
		Vector colors =
			new Vector();
		for (Enumeration e = xmlTheme.getChildren(); e.hasMoreElements();)
		{
			CATXMLNode n = (CATXMLNode)e.nextElement();
			if (n.tagIs("Filter"))
			{
				colors.addElement(n.getAttr("Name", null));
			}
		}
		String [] colorNames = new String [colors.size()];
		colors.copyInto(colorNames);
		return colorNames;
	}

	/**
	 * Fills all four color combos with the same list, then reselects currentEditingColor, which
	 * defaults to the first name. If that color no longer exists, no entry is selected.
	 */
	private void initComboColors()
	{
		// get color list
		String	[] colorNames = getColorNames();

		comboColors.removeAll();
		for (int i = 0; i < colorNames.length; i++)
			comboColors.add(colorNames[i]);
		cmbColors.removeAll();
		for (int i = 0; i < colorNames.length; i++)
			cmbColors.add(colorNames[i]);
		cmbBorderColors.removeAll();
		for (int i = 0; i < colorNames.length; i++)
				cmbBorderColors.add(colorNames[i]);
		cmbFilteredColors.removeAll();
		for (int i = 0; i < colorNames.length; i++)
				cmbFilteredColors.add(colorNames[i]);
		if (currentEditingColor == null && colorNames.length > 0)
			currentEditingColor = colorNames[0];
		for (int i = 0; i < colorNames.length; i++)
		{
			if (currentEditingColor.equals(colorNames[i]))
			{
				comboColors.select(i);
				buttonColors.setColor(currentEditingColor);
				break;
			}
		}
	}

	/**
	 * Applies the checked radio button to skinNode. It acts only when the Class actually changes,
	 * adding any missing attributes the new class needs before calling themeChanged.
	 */
	final void changeSkin()
	{
		if (skinNode == null)
			return;
		String skinType = null;
		if (flat.getSelection())
			skinType = "Flat";
		else if (box.getSelection())
			skinType = "Box";
		else if (filtered.getSelection())
			skinType = "Filtered";
		// Re-clicking the radio button that matches the current Class changes nothing.
		if (skinType != null && (skinNode != null) && !skinNode.getAttr("Class", "").equals(skinType))
		{
			if (skinType.equals("Flat"))
			{
				if (skinNode.getAttr("Color", null) == null)
					skinNode.setAttr("Color", "Background");
				if (skinNode.getAttr("BorderColor", null) == null)
					skinNode.setAttr("BorderColor", "Background");
				if (skinNode.getAttr("BorderWidth", null) == null)
					skinNode.setAttr("BorderWidth", "0");
			}
			else if (skinType.equals("Box"))
			{
				if (skinNode.getAttr("Left", null) == null)
					skinNode.setAttr("Left", "Undefined");
				if (skinNode.getAttr("Middle", null) == null)
					skinNode.setAttr("Middle", "Undefined");
				if (skinNode.getAttr("Right", null) == null)
					skinNode.setAttr("Right", "Undefined");
			}
			else
			{
				// A Normal skin is never switched to Filtered; reselecting the item restores the
				// radio buttons from the unchanged XML.
				if (skinNode.getAttr("Name", "").equals("Normal"))
				{
					// a Normal skin cannot be filtered, restore the previous state
					selectItem(itemSelector.getSelectionIndex());
					return;
				}
				else
				{
					if (skinNode.getAttr("Reference", null) == null)
					{
						// Filtered skins point to their group's Normal skin, e.g. highlight tab
						// (index 15) gets "TabPage.Normal".
						skinNode.setAttr("Reference", ItemNames[itemSelector.getSelectionIndex()] + "Normal");
					}
					// The default filter is the first named color, or "Background" if there are no
					// named colors.
					if (skinNode.getAttr("Filter", null) == null)
					{
						String filter = "Background";
						String [] colors = getColorNames();
						if (colors.length > 0)
						{
							filter = colors[0];
							cmbFilteredColors.select(0);
						}
						skinNode.setAttr("Filter", filter);
					}
					{
						String filter = skinNode.getAttr("Filter", "");
						String [] filters = getFilterNames();
						boolean found = false;
						for (int i = 0; i < filters.length; i++)
						{
							if (filter.equals(filters[i]))
							{
								found = true;
								break;
							}
						}
						// If no top-level Filter carries that name, one is added that is named
						// after the color, uses that color, and has class CATHighlightFilter.
						if (!found)
						{
							CATXMLNode node = new CATXMLNode("Filter");
							node.setAttr("Name", filter);
							node.setAttr("Color", filter);
							node.setAttr("Class", "CATHighlightFilter");
							xmlTheme.addNode(node);
						}
					}
				}
			}
			// Class is set last, after the new class's attributes exist, and themeChanged then
			// regenerates the source and the demo.
			skinNode.setAttr("Class", skinType);
			themeChanged();
		}
	}	

	// 	  XMLDlgContainer methods

	public boolean isImbedded()
	{
		return false;
	}
	
	public XMLDlgCompositeBase getModel()
	{
		return null;
	}
	
	public boolean manageJavaController()
	{
		return false;
	}
	
	/**
	 * Returns this editor itself as the EditorPart.
	 */
	public EditorPart getEditor()
	{
		return this;
	}
}
