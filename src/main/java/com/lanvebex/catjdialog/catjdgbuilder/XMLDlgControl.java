/*
 * Abstract editor-side model of one dialog control: it wraps a structural node (CATNode) and an
 * optional grid-coordinate node (GCNode), attaches mouse, menu and layout behaviour to the SWT
 * widget a subclass renders, and exposes the control to a property sheet. Property ids are built
 * from fixed prefixes, and getControlPropertyDescriptors, getControlPropertyValue and
 * setControlPropertyValue all decode the same id format to reach node attributes, nls resources,
 * grid fields or event callback names. Attribute and resource changes go through setters that push
 * an array describing the change to the root editor inside beginModification/endModification. Nls
 * keys and control paths are built by walking the parent chain and joining names with dots.
 * Notifications bubble from a control up through its parents by dispatch.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catvbtjbase.CATVBTNotification;
import com.lanvebex.catvbtjbase.CATVBTNotificationDispatcher;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/** 
 * Abstract base class for Second generation dialog builder basic elements. 
 * It is abstract and therefore each of its sub-classes must implement the following methods:
 * <TABLE>
 * <TR>
 * <TD>render(Composite parent)</TD>
 * <TD>Create a native Widget into the parent composite.</TD>
 * </TR>
 * <TR>
 * <TD>getAutomaticDescriptors()</TD>
 * <TD>Return the special properties for the XMLDlgControl.</TD>
 * </TR>
 * </TABLE>
 * @see XMLDlgContainer
 */
public abstract class XMLDlgControl 
  extends XMLDlgControlBase 
        implements MouseListener, DisposeListener
{
  /** Horizontal alignment constants. */
  public static final int LEFT=1, RIGHT=2, CENTER=3;

  /** Vertical alignment constants. */
  public static final int TOP=1, BOTTOM=2, MIDDLE=3;

  /** Pointer to the corresponding XMLDlgJNode description. */
  protected XMLDlgJNode CATNode;

  /** Pointer to the parent container. */
  protected XMLDlgComposite parent;

  /** Pointer to the grid coordinates Node. */
  private XMLDlgJNode GCNode=null;

  /** The horizontal and vertical grid widget layout position and size. */
  private GridData gd=new GridData();

  /**
   * Created anew on each left-button press in an editable grid-layout parent and used to start a
   * drag from the press point in display coordinates.
   */
  protected XMLDlgControlLayout controlLayout=null;

  /**
   * Widget that addBehavior decorates and getSWTControl returns; widgetDisposed resets it to null
   * once SWT disposes the widget.
   */
  protected Control controlWidget=null;
  // The TreeItem that corresponds to that control or null.
  private TreeItem treeItem=null;

  /**
   * Filled by initGraphics from the editor theme ids "Background", "Text" and "Font".
   */
  protected Color colorBackground=null;
  protected Font label0Font=null;
  protected Color label0Color=null;

  /** GridLayout content. */
  private int X=0,         // Column index
              Y=0,         // Row index
              W=1,         // Horizontal span
              H=1;         // Vertical span
  /**
   * MIDDLE and CENTER share the value 3, so the horizontal default MIDDLE reads as CENTER
   * everywhere these fields are compared.
   */
  private int horizontalAlignment=MIDDLE; // or LEFT or RIGHT
  private int verticalAlignment=MIDDLE;   // or TOP or BOTTOM
  /**
   * The initial true values hold only until setGCNode runs, which sets each fill to false unless
   * the "J" attribute contains 'H' or 'V'.
   */
  private boolean horizontalFill=true,
                  verticalFill=true;

  /**
   * Shared by every control; getControlPropertyDescriptors appends these only when the parent uses
   * a grid layout.
   */
  private static Vector layoutDescriptors=XMLDlgUtil.getLayoutDescriptors();

  // Generic strings
  private static final String xALREADYNAME=XMLDlgMsg.get("Property.general.controlNameInUse");
  /**
   * Messages returned by the cell editor validators built in getControlPropertyDescriptors; a
   * validator returns null to accept a value.
   */
  private static final String xALREADYJAVA=XMLDlgMsg.get("Property.general.javaNameInUse");
  private static final String xENTERNAME=XMLDlgMsg.get("Property.general.emptyName");
  private static final String xNOSPACE=XMLDlgMsg.get("Property.general.spaceforbibben");
  private static final String xINVALIDCHAR=XMLDlgMsg.get("Property.general.invalidcharacter");
  /**
   * Category and display labels given to the property descriptors built in
   * getControlPropertyDescriptors and getEventMethods.
   */
  private static final String xGENERAL=XMLDlgMsg.get("Property.category.general");
  private static final String xNAME=XMLDlgMsg.get("Property.general.name");
  private static final String xTAG=XMLDlgMsg.get("Property.general.tag");
  private static final String xJAVA=XMLDlgMsg.get("Property.general.javaField");
  private static final String xTRUE=XMLDlgMsg.get("Various.true");
  private static final String xFALSE=XMLDlgMsg.get("Various.false");
  private static final String xEVENTS=XMLDlgMsg.get("Property.category.events");

  /**
   * Property id formats: actionPrefix plus an attribute name for event callbacks, and
   * generalPrefix plus a type and a name, e.g. "XMLDlg.Control.General.String.name", for the fixed
   * general properties.
   */
  public static final String actionPrefix="XMLDlg.Control.action.";
  public static final String generalPrefix="XMLDlg.Control.General.";
  public static final String javaNamePropertie=generalPrefix+"String.javaName";

  /**
   * Widget description whose name equals the node tag; it supplies property defaults, and while it
   * stays null every default is "" (or "true" for Boolean).
   */
  protected XMLDlgWidgetDescription _widgetDescriptor=null;

  /** Progess monitor. */
  protected IProgressMonitor monitor;

  /**
   * One context menu model shared by all controls; the static block fills it once at class load,
   * and addBehavior creates a native menu from it for each widget.
   */
  protected static MenuManager menuManager=new MenuManager("XMLDlgControl");
  /**
   * Created lazily by getDispatcher, so dispatch skips the local step until someone asks for the
   * dispatcher.
   */
  private CATVBTNotificationDispatcher _Dispatcher=null;

  static {
    menuManager.add(XMLDlgUtil.undoAction);
    menuManager.add(XMLDlgUtil.redoAction);
    menuManager.add(new Separator());
    menuManager.add(XMLDlgUtil.deleteAction);
    menuManager.add(new Separator());
    menuManager.add(XMLDlgUtil.cutAction);
    menuManager.add(XMLDlgUtil.copyAction);
    menuManager.add(XMLDlgUtil.pasteAction);
    menuManager.add(new Separator());
    menuManager.add(XMLDlgUtil.propertyAction);
  }
    
  /** 
   * Constructs an object with its JNode and Parent container. 
   * @param cNode Its CAT node element.
   * @param parent The parent Container.
   * @param monitor The progress monitor, or null.
   */
  public XMLDlgControl(XMLDlgJNode cNode, XMLDlgComposite parent,IProgressMonitor monitor)
  {
    // CATNode must be assigned before initWidgetDescriptor, which reads its tag.
    this.parent=parent;
    CATNode=cNode;  
    this.monitor=monitor;
  
    initWidgetDescriptor();
    
    // One unit of progress per constructed control.
    if (this.monitor!=null) this.monitor.worked(1);
  }
  
  /**
   * Scans the basic widget list for the first description whose name equals the node tag; the null
   * check makes repeat calls do nothing once a match is found.
   */
  public void initWidgetDescriptor()
  {
    if (_widgetDescriptor==null) {
      String tag=CATNode.getTag();
      for (Enumeration e=XMLDlgUtil.getBasicWidgets(null).elements();e.hasMoreElements();) {
        XMLDlgWidgetDescription _widgetDesc=(XMLDlgWidgetDescription)e.nextElement();
        if (_widgetDesc.getName().equals(tag)) {
          _widgetDescriptor=_widgetDesc;
          break;
        }// endif
      }// endfor
    }// endif
  }
  
  /** Returns the structural element. */
  public XMLDlgJNode getCATNode() { return CATNode; }

  /** Returns the structural Parent container. */
  public XMLDlgComposite getParent() { return parent; }

  /** Returns the root parent container. */
  public XMLDlgCompositeBase getRoot() { return parent.getRoot(); }

  /** Sets name and resources. */
  public void setName(String newName)
  {
    // If any child of the parent already carries newName, the method returns without renaming
    // anything and without any message.
    if (parent!=null)
    {
      Object [] tmp= parent.getChildren(null);
      for (int i=0;i<tmp.length;i++)
      {
        if (((XMLDlgControl)tmp[i]).getName().equals(newName)) 
        return; // Name already in use
      }
    }
    // The old name must be read before the node attribute changes, because the nls rename below
    // needs both the old and the new key prefix.
    String oldName=getName();
    String resolvedName=newName;
    // Rename runs on the parent so the keys are built from the parent's path plus this control's
    // old and new names.
    if (parent!=null) parent.changeResourceName(oldName, resolvedName);
    // The grid node carries its own copy of the name, kept in step only when the grid node exists.
    if (GCNode!=null)
    { setGCNodeAttr("Name",newName); }
    setCATNodeAttr("Name",newName);
  }

  /** Returns name. */
  public String getName() 
  { return CATNode.getAttr("Name","NoName"); }

  /** Renders self into a parent container. */
  public abstract void render(Composite p);
    
  /**
   * Needs a root editor with a theme; getColor and getFont cast the theme entries and return their
   * native objects.
   */
  public void initGraphics()
  {
    colorBackground = getColor("Background");
    label0Color = getColor("Text");
    label0Font = getFont("Font");
  }

  /**
   * Stores the outline tree item that setOutlineFocus selects when this control is clicked.
   */
  public void mapTreeItem(TreeItem ti)
  { treeItem=ti; }

  /** An XMLDlgControl uses its Composite pane as main Widget pane for graphics rendering. */
  public Control getSWTControl() { return controlWidget; }

  /**
   * Returns the shared static menu model rather than one owned by this control.
   */
  public MenuManager getMenuManager() { return menuManager; }
    
  // Add widget behaviour
  public void addBehavior()
  {
    // Must run after a subclass has set controlWidget, since every step below dereferences it.
    controlWidget.addDisposeListener(this);
    controlWidget.addMouseListener(this);
    // Layout data comes from getGridData, so span, grab and alignment follow the current grid
    // fields and the parent's expandable rows and columns.
    controlWidget.setLayoutData(getGridData());
    controlWidget.setMenu(getMenuManager().createContextMenu(controlWidget));
    controlWidget.setCursor(XMLDlgCursor.arrowCursor);
    // Only the control that is its own root gets the keyboard shortcut listener.
    if (getRoot()==this) {
      controlWidget.addKeyListener(new XMLDlgControlShortcutListener(this));
    }
  }
    
  /**
   * Calls the subclass dispose hook first, then drops the widget reference so later code sees the
   * widget as gone.
   */
  public void widgetDisposed(DisposeEvent e)
  {
    dispose();
    controlWidget = null;
  }

  /** Dispose call: Please redefine if you need */
  public void dispose()
  { }

  /**
   * Ignored in theme demo and read-only modes.
   */
  public void mouseDoubleClick(MouseEvent e)
  { 
    if (getRoot().getEditor().isThemeDemo() || getRoot().getEditor().isReadOnly()) return;
    // On a left double-click, the first action attribute that has a value, in descriptor order, is
    // revealed in the Java editor; when no callback is set, an edit notification is dispatched
    // instead.
    if (e.button==1)
    {
      Vector autoDescVec=getAutomaticDescriptors();
      for (int i=0; i<autoDescVec.size();i++)
      {
        String className=(String)((PropertyDescriptor) autoDescVec.elementAt(i)).getId();
        if (className.startsWith(actionPrefix))
        {
          String attrName=className.substring(actionPrefix.length());
          String attrValue=getCATNodeAttr(attrName, null);
          if (attrValue!=null)
          {
            // Reveal this callback in the Java editor
            getRoot().getEditor().getJava().revealInJavaEditor(attrValue);
            return;
          }
        }
      }// endfor
      dispatch(new XMLDlgEditNotification(this));
    }// endif
  }

  /**
   * Records the pressed item with the editor, selects it in the outline and makes it the root's
   * current control before any drag is considered.
   */
  public void mouseDown(MouseEvent e)
  {
    getRoot().getEditor().setMouseDownItem(e,this.getName());
    setOutlineFocus();
    getRoot().setCurrentControl(this);
    // Dragging is offered only when the editor is writable, the control has a parent and that
    // parent uses a grid layout.
    if (!getRoot().getEditor().isReadOnly() && parent!=null && parent.isGridLayout())
    {
      if (e.button==1) {
       controlLayout = new XMLDlgControlLayout(this, getSWTControl(), XMLDlgControlLayout.NONE );
       // Mouse coordinates are widget-relative, so they are converted to display coordinates
       // before the drag starts.
       Point p = getSWTControl().toDisplay(new Point(e.x, e.y));
       controlLayout.startDrag(p);
      }
    }
  }

  public void mouseUp(MouseEvent e)
  {}

  /**
   * Selects the tree item stored by mapTreeItem, when an outline page and its tree viewer exist.
   */
  public void setOutlineFocus()
  {
    XMLDlgOutlinePage dgOutlinePage = getRoot().getOutlinePage();
    if (dgOutlinePage!=null)
    {
      TreeViewer tr = dgOutlinePage.getTreeViewer0();
      if (tr!=null)
      {
        TreeItem ti[] = { treeItem };
        tr.getTree().setSelection(ti);
      }
    }
  }
    
  /** Copies to clipboard then delete itself. */
  public void cut()
  { copy(); delete(); }
  
  /** Copies itself to clipboard. */
  public void copy()
  {
    // → Payload=Object[4]:
    // { XMLDlgJNode          CATNode
    //   String[]             Resources (nls)
    //   String               GC Alignment "A" (default "LM")
    //   String               GC Justification "J" (default "") }
    Object payload[]=new Object[4];
    // The payload stores a clone of the node rather than the live node.
    payload[0]=this.getCATNode().clone(); // (XMLDlgJNode)
    payload[1]=this.getAllResources();    // String[]
    // Without a grid node these fall back to "LM" and "", the same defaults noted in the payload
    // layout above.
    payload[2]=this.getGCNodeAttr("A","LM"); // Alignment
    payload[3]=this.getGCNodeAttr("J","");   // Justification
    XMLDlgPlugin.getDefault().setCCPObject(payload);
  }
    
  /** Delegates the paste to its parent. */
  public void paste()
  {
    // Paste is handled entirely by the parent, so this requires a parent.
    parent.paste();
  }
    
  /** Inserts a tag through its parent. */
  public XMLDlgControl insertTag(String tag)
  { 
    // The tag is inserted through the parent, so the new control becomes a sibling of this one.
    return parent.insertTag(tag);
  }

  /** Deletes itself. */
  public void delete()
  {
    // A control without a parent is left in place.
    if (parent!=null) parent.remove(this);
  }
    
  /** Removes a child control. */
  public void remove(XMLDlgControl c)
  { }

  // Accessor:
  /** gets a property from CATNode. */
  public String getCATNodeAttr(String ID, String defaultValue)
  { return CATNode.getAttr(ID, defaultValue);  }

  /** sets a property in CATNode. */
  public void setCATNodeAttr(String ID, String value)
  { 
    // Modification record layout: method name, dotted path from getPathFromControl, attribute id,
    // new value, and old value (read before the change).
    String [] modif = new String [5];

    modif[0] = "setCATNodeAttr";
    modif[1] = getPathFromControl(this);
    modif[2] = ID;
    modif[3] = value;
    modif[4] = CATNode.getAttr (ID, null);

    // Null or empty removes the attribute, so later reads return whatever default the caller
    // passes.
    if (value==null || value.length()==0) { CATNode.removeAttr(ID); }
    else { CATNode.setAttr(ID, value); }
    recordModification(modif);
  }

  /** gets a property from GCNode. */
  public String getGCNodeAttr(String ID, String defaultValue)
  { 
    // With no grid node every read returns the given default.
    if (GCNode==null) return defaultValue;
    else return GCNode.getAttr(ID, defaultValue);
  }

  /** sets a property to GCNode. */
  public void setGCNodeAttr(String ID, String value)
  { 
    // Without a grid node nothing is changed and nothing is recorded.
    if (GCNode!=null)
    {
      String [] modif = new String [5];

      modif[0] = "setGCNodeAttr";
      modif[1] = getPathFromControl(this);
      modif[2] = ID;
      modif[3] = value;
      modif[4] = GCNode.getAttr (ID, null);

      if (value==null || value.length()==0) { GCNode.removeAttr(ID); }
      else { GCNode.setAttr(ID, value); }

      // Re-running setGCNode reparses X, Y, W, H, alignments and fills from the node, so the
      // fields always match its attributes after a write.
      setGCNode (getGCNode());

      recordModification(modif);
    }
  }

  // methods for internationalization
  /** returns value of a key from nls */
  public String getResource(String key)
  {
    // Builds the nls key from this control up to, but not including, the root: for key "Title" on
    // "OK" inside "Frame1" under root "Dlg", the loop yields "OK.Title" and then
    // "Frame1.OK.Title".
    String completeKey = key;
    XMLDlgControl current = this;

    while (current.getParent() != null)
    {
      completeKey = current.getName()+"."+completeKey;
      current = current.getParent();
    }
    if (current.getRoot().getEditor().getNls()!=null)
    {
      String val = current.getRoot().getEditor().getNls().getValue(completeKey);
      // A missing nls entry reads as an empty string, while having no nls at all yields a fixed
      // marker text.
      if (val==null) val="";
      return val;
    }
    else return "no nls resource!";
  }

  /** sets value of a key from nls */
  public void setResource(String key, String value)
  {
    // Same key construction as getResource, so the root's name is never part of the key.
    String completeKey = key;
    XMLDlgControl current = this;

    while (current.getParent() != null)
    {
      completeKey = current.getName()+"."+completeKey;
      current = current.getParent();
    }
    if (current.getRoot().getEditor().getNls()!=null)
    {
      // The old value is read before setValue so the pushed record holds [method name, key, old
      // value, new value]; with no nls, nothing is written or recorded.
      current.getRoot().getEditor().beginModification();

      Object [] modif = new Object [4];

      modif[0] = "setResource";
      modif[1] = completeKey;
      modif[2] = current.getRoot().getEditor().getNls().getValue(completeKey);
      modif[3] = value;

      current.getRoot().getEditor().pushModification (modif);

      current.getRoot().getEditor().getNls().setValue(completeKey, value);

      current.getRoot().getEditor().endModification();
    }
  }
    
  /** Changes all the key in nls from name, ie replace oldName by newName. */
  public void changeResourceName(String oldName, String newName)
  {
    // Called on the parent with a child's old and new names; both keys end with a dot so only
    // whole name segments match, e.g. "Frame1.OK." becomes "Frame1.Cancel." when child "OK" of
    // "Frame1" is renamed.
    String oldKey = oldName+".";
    String newKey = newName+".";
    XMLDlgControl current = this;

    while (current.getParent() != null)
    {
      oldKey = current.getName()+"."+oldKey;
      newKey = current.getName()+"."+newKey;
      current = current.getParent();
    }
    // The rename record [method name, old key prefix, new key prefix] is pushed before the nls
    // change is applied.
    current.getRoot().getEditor().beginModification();

    Object [] modif = new Object [3];

    modif[0] = "changeResourceName";
    modif[1] = oldKey;
    modif[2] = newKey;

    current.getRoot().getEditor().pushModification (modif);

    current.getRoot().getEditor().getNls().changeKey(oldKey, newKey);

    current.getRoot().getEditor().endModification();
  }

  /** Removes all nls resources under this control's key. */
  public void removeAllResources()
  {
    // the key is built by walking up the parent hierarchy
    String theKey = "";
    // The key ends with a dot and excludes the root's name; for the root itself it is the empty
    // string.
    XMLDlgControl current = this;

    while (current.getParent() != null)
    {
      theKey = current.getName()+"."+theKey;
      current = current.getParent();
    }
    current.getRoot().getEditor().getNls().removeAllValues(theKey);
  }
    
  /** Returns all its local resources (including children controls). */
  public String [] getAllResources()
  {
    // the key is built by walking up the parent hierarchy
    String theKey = "";
    // Same prefix as removeAllResources, so the returned values cover this control and any keys
    // nested under its name.
    XMLDlgControl current = this;

    while (current.getParent() != null)
    {
      theKey = current.getName()+"."+theKey;
      current = current.getParent();
    }
    return current.getRoot().getEditor().getNls().getAllValues(theKey);
  }

  /** Default value for content assistant. */
  public XMLDlgIContentAssistant getContentAssistant()
  {
    // Subclasses may override; null means no content assistance.
    return null;
  }

  /** Returns the full name of a control within its dialog scope */
  public String getPathFromControl(XMLDlgControl c)
  {
    // Unlike nls keys, this path includes the root's name and ends with a dot, e.g.
    // "Dlg.Frame1.OK.".
    String path = "";

    while (c!=null)
    {
      path = c.getName() + '.' + path;
      c = c.getParent();
    }
    return path;
  }

  /** Returns a control from its full name */
  public XMLDlgControl getControlFromPath(String name)
  {
    // The tokenizer drops the trailing dot, so "Dlg.Frame1.OK." splits into Dlg, Frame1 and OK; an
    // empty name gives no tokens and returns null.
    StringTokenizer tk = new StringTokenizer(name, ".");
    String []       tkv= new String [tk.countTokens()];
    // Create a simple list
    for (int j=0;j<tkv.length;j++) tkv[j]=tk.nextToken();
    // For each name of its hierarchy
    Object []        lc= new Object[1];
    // The first token is matched against the root alone, and each later token against the children
    // of the previous match.
    lc[0] = getRoot();
    XMLDlgControl    c = null;
    for (int i=0;i<tkv.length;i++)
    {
      c = null;
      // For each item in the hierarchy
      for (int j=0;j<lc.length;j++)
      {
        XMLDlgControl     tmp = (XMLDlgControl) lc [j];
        String tmpName        = tmp.getName();
        if (tkv [i].equals(tmpName))
        { c = tmp; break; }
      }
      // Children are fetched only when more tokens remain, so the last match is what gets
      // returned.
      if (c!=null && i<tkv.length-1) { lc = c.getChildren(null); }
    }
    return c;
  }

  // the description of an edition
  // the array has to begin with the name of a method of XMLDlgControl
  // then the attributes should be in a format compatible with the method
  // the direct edition of the attributes must not be done but through a method
  protected void recordModification (Object modif)
  {
    // Wraps a single record in its own begin/end pair; callers that already opened a modification
    // nest inside it.
    XMLDlgContainer cont = getRoot().getEditor();

    cont.beginModification();
    cont.pushModification (modif);
    cont.endModification();
  }
    
  // Abstract class methods:
  // ---------------------------------------------------------------------------------------------
  // → responsible for describing its specialized automatic properties:
  public abstract Vector getAutomaticDescriptors();

  // → common methods to PropertySource and ITreeContentProvider :
  // => As Children Tree interface
  // => As a Property Source
  public Vector getControlAutomaticDescriptors()
  {
    // Returns three fixed general descriptors (tag, name, javaName) followed by one per property
    // reported by getProperties.
    Vector back= new Vector();
    String tag=  this.getShortClassName();
    String prefix= getPrefixDescriptor();
       
    //Property #0: The tag of the Control
    PropertyDescriptor descriptor0= new PropertyDescriptor(XMLDlgControl.generalPrefix+"String.tag",xTAG);
    descriptor0.setCategory(xGENERAL);
    back.addElement(descriptor0);
       
    //Property #1: The Name of the Control:
    XMLDlgTextPropertyDescriptor descriptor1= 
      new XMLDlgTextPropertyDescriptor (XMLDlgControl.generalPrefix+"String.name", xNAME);
    descriptor1.setCategory(xGENERAL);
    back.addElement(descriptor1);
    
    //Property #2: JavaName of the Control for event callback generation:
    XMLDlgTextPropertyDescriptor descriptor2= 
      new XMLDlgTextPropertyDescriptor (javaNamePropertie, xJAVA);
    descriptor2.setCategory(xGENERAL);
    back.addElement(descriptor2);

    // If getProperties throws, the trace is printed and only the three general descriptors are
    // returned.
    String [][] myProperties=null;
    try { myProperties = getProperties(); }
    catch (Exception e) { e.printStackTrace(); }
    if (myProperties!=null) {
      int nbprop=myProperties.length;
      for (int i=0;i<nbprop;i++)
      {
        // Static properties list
        String nlsPropertyKey = myProperties[i][0]+".Title";
        String ipdTitle=XMLDlgXMLNls.get(getShortClassName(),nlsPropertyKey);
        if (ipdTitle.length()==0) ipdTitle=myProperties[i][0];
        // Types ending in ".String" become text properties, booleans a two-entry combo, ints a
        // validated text field; a property of any other type gets no descriptor.
        if (myProperties[i][1].endsWith(".String"))
        {
          XMLDlgTextPropertyDescriptor descr;
          // Title and Image are stored as nls resources, e.g. "XMLDLG.Label.NLSString.Title";
          // other strings become node attributes such as "XMLDLG.Label.String.Text".
          if (myProperties[i][0].equals("Title") || myProperties[i][0].equals("Image"))
          {
            descr= new XMLDlgTextPropertyDescriptor (prefix+"NLSString."+myProperties[i][0], ipdTitle);
          }
          else 
          {
            descr= new XMLDlgTextPropertyDescriptor (prefix+"String."+myProperties[i][0], ipdTitle);
          }
          descr.setCategory(xGENERAL);
          back.addElement(descr);
        }
        else if (myProperties[i][1].equals("boolean") || myProperties[i][1].endsWith(".Boolean"))
        {
          // Combo index 0 means true and 1 false, matching the Integer values used by
          // getControlPropertyValue and setControlPropertyValue.
          String booleanChoice[] ={xTRUE,xFALSE};
          XMLDlgComboBoxPropertyDescriptor descr2= 
            new XMLDlgComboBoxPropertyDescriptor (prefix+"Boolean."+myProperties[i][0], ipdTitle, booleanChoice);
          descr2.setLabelProvider(new XMLDlgUtil.TrueFalseLabelProvider());
          descr2.setCategory(xGENERAL);
          back.addElement(descr2);
        }
        else if (myProperties[i][1].equals("int") || myProperties[i][1].endsWith(".Integer"))
        {
          XMLDlgTextPropertyDescriptor descr= new XMLDlgTextPropertyDescriptor (prefix+"Integer."+myProperties[i][0], ipdTitle);
          descr.setValidator(new XMLDlgUtil.IntegerCellEditorValidator());
          descr.setCategory(xGENERAL);
          back.addElement(descr);
        }
      }// endfor
    }// endif
    return back;
  }

  public Vector getEventMethods() throws Exception
  {
    Vector back= new Vector();
    try
    {
      // The local variable shadows the imported CATDialog type inside this block; the class it
      // names comes from getCATDialogClassName.
      Class CATDialog = Class.forName(getCATDialogClassName()); 
      Method [] m = CATDialog.getMethods();
      for (int i=0;i<m.length;i++)
      {
        String methName = m[i].getName();
        // Each public method named get...Notification becomes an event property:
        // getActivateNotification loses "get" (3 chars) and "Notification" (12 chars), giving
        // "onActivate".
        if (methName.startsWith("get") && methName.endsWith("Notification"))
        {
          String eventName = "on"+methName.substring(3,methName.length()-12);
          XMLDlgTextPropertyDescriptor descriptor3= 
            new XMLDlgTextPropertyDescriptor (actionPrefix+eventName, eventName);
          descriptor3.setCategory(xEVENTS);
          back.addElement(descriptor3);
        }// endif
      }//  endfor
    }// endtry
    catch (Exception ex) 
    { System.out.println(getCATDialogClassName()); ex.printStackTrace(); }
    return back;
  }

  /** gets the properties list from CATDialog. */
  public String[][] getProperties() throws Exception
  { return CATDialog.getProperties(getCATDialogClassName()); }

  /** returns condensed classname. */
  protected String getShortClassName()
  {
    String longName = this.getClass().getName();
    // Strips the package and the "XMLDlg" prefix from the runtime class name, e.g.
    // "...catjdgbuilder.XMLDlgLabel" gives "Label"; this requires the subclass to live in that
    // package with that prefix.
    return longName.substring("com.lanvebex.catjdialog.catjdgbuilder.XMLDlg".length());
  }

  /** returns tag descriptor for properties. */
  public String getPrefixDescriptor()
  { return "XMLDLG."+getShortClassName()+"."; }

  /** returns corresponding classname. */
  public String getCATDialogClassName()
  { return "com.lanvebex.catjdialog.CAT"+getShortClassName(); }

  /** returns corresponding Short classname. */
  public String getCATDialogShortClassName()
  {
    // Returns only the part after the last dot, e.g. "CATLabel".
    String tmp = getCATDialogClassName();
    return tmp.substring (tmp.lastIndexOf(".")+1);
  }

  /**
   * Gathers automatic, event and, under a grid parent, layout descriptors, then sets a validator
   * on each name, javaName and action descriptor.
   */
  public IPropertyDescriptor[] getControlPropertyDescriptors()
  {
    String prefix = getPrefixDescriptor();
    Vector tmpVect = new Vector();

    Enumeration alldesc = getAutomaticDescriptors().elements();
    while (alldesc.hasMoreElements()) { tmpVect.addElement(alldesc.nextElement()); }

    // An exception from getEventMethods also skips the layout descriptors, since both share this
    // try block.
    try
    {
      Enumeration thisdesc = getEventMethods().elements();
      while (thisdesc.hasMoreElements()) { tmpVect.addElement(thisdesc.nextElement()); }
    
      if (parent!=null && parent.isGridLayout())
      {
        alldesc = layoutDescriptors.elements();
        while (alldesc.hasMoreElements()) { tmpVect.addElement(alldesc.nextElement()); }
      }
    }
    catch (Exception e)
    { e.printStackTrace(); }

    // Kept in a local so the anonymous validators can compare against this control; inside them,
    // this would mean the validator.
    XMLDlgControl current= this;
    for (int i=0; i<tmpVect.size();i++)
    {
      PropertyDescriptor descr= (PropertyDescriptor) tmpVect.elementAt(i);
      // Choose the right validator for each property
      if (descr.getId().equals (generalPrefix+"String.name"))
      {
        descr.setValidator(new ICellEditorValidator() {
          public String isValid(Object value) {
            // Names must be non-empty and free of spaces, underscores and dots (dots separate
            // segments in paths and nls keys), and unique among the parent's other children.
            if (value==null || ((String)value).length()==0) return xENTERNAME;
            else if ( ((String)value).indexOf(' ')!=-1 || ((String)value).indexOf('_')!=-1 || 
              ((String)value).indexOf('.')!=-1) 
            return xINVALIDCHAR;
            else{ 
              if(parent != null ) {
                Object [] tmp= parent.getChildren(null);
                for (int j=0;j<tmp.length;j++)
                {
                  XMLDlgControl tmpControl = (XMLDlgControl) tmp[j];
                  if(tmpControl!=current && tmpControl.getName().equals((String)value))
                  return xALREADYNAME;
                }
              }
              return null; // Valid value
            }
          }
        });
      }// endif
      else if (descr.getId().equals(generalPrefix+"String.javaName"))
      {
        descr.setValidator(new ICellEditorValidator() {
          public String isValid(Object value) {
            // Null is rejected but an empty string is accepted and clears the java name; otherwise
            // the name must not be used by any other control under the root.
            if (value==null){ return xENTERNAME; }
            else if (((String)value).indexOf(' ')!=-1) { return xNOSPACE; }
            else if (((String)value).length()==0) {return null;}
            else
            {	
              XMLDlgControl localReference= getRoot().getJavaNameReference((String)value);
              if (localReference==null || localReference==current) return null;
              return xALREADYJAVA;
            }
          }
        });
      }// endif
      else if (((String)descr.getId()).startsWith(actionPrefix))
      {
        descr.setValidator(new ICellEditorValidator() {
          public String isValid(Object value) {
            // Callback names only need to be non-null and free of spaces; empty is accepted and
            // removes the callback.
            if (value==null){ return xENTERNAME; }
            else if (((String)value).indexOf(' ')!=-1) { return xNOSPACE; }
            else if (((String)value).length()==0) {return null;}
            return null;
          }
        });
      }// endif
    }// endfor

    IPropertyDescriptor[] back = new IPropertyDescriptor[tmpVect.size()];
    tmpVect.copyInto(back);
    return back;
  }

  public Object getControlPropertyValue (String id)
  {
    String prop = getPrefixDescriptor();
    if (id.startsWith(generalPrefix))
    {
      String pType=id.substring(generalPrefix.length());
      // Takes what follows the first dot after the prefix:
      // "XMLDlg.Control.General.String.javaName" gives "javaName".
      String pName=pType.substring(pType.substring(0, pType.indexOf('.')).length()+1);

      if (pName.equals("tag")) return CATNode.getTag();
      if (pName.equals("name")) return getName();
      if (pName.equals("javaName"))
      {
        String javaName ="";
        // The java name is stored in the node's "Attribute" attribute.
        javaName=getCATNodeAttr("Attribute","");
        return javaName;
      }// endif
      else return null;
    }// endif
    else if (id.startsWith(prop))
    {
      // Splits "XMLDLG.Label.Boolean.Visible" into type "Boolean" and property "Visible".
      String pType=id.substring(prop.length());
      pType=pType.substring(0,pType.indexOf("."));
      String property=id.substring(prop.length()+pType.length()+1);

      if (pType.equals("NLSString")) { return getResource(property); }// endif
      else if (pType.equals("String")) return getCATNodeAttr(property, getPropertyDefaultValue(property, pType));
      else if (pType.equals("Boolean"))
      { return getCATNodeAttr(property, getPropertyDefaultValue(property, pType)).equals("true")?new Integer(0):new Integer(1); }// endif
      else if (pType.equals("Integer")) return getCATNodeAttr(property, getPropertyDefaultValue(property, pType));
      else return getCATNodeAttr(property, getPropertyDefaultValue(property, pType));
    }
    else if (id.startsWith("XMLDlg.Control.Layout."))
    {
      // Layout ids map to the grid fields: row to Y, column to X, width to W, height to H.
      id=id.substring("XMLDlg.Control.Layout.".length());
      if (id.equals("row")) return Integer.toString(Y);
      else if (id.equals("column")) return Integer.toString(X);
      else if (id.equals("width")) return Integer.toString(W);
      else if (id.equals("height")) return Integer.toString(H);
      else if (id.equals("align")) return new Integer((horizontalFill)?3:(horizontalAlignment==LEFT)?0:((horizontalAlignment==CENTER)?1:2));
      else if (id.equals("valign")) return new Integer((verticalFill)?3:(verticalAlignment==TOP)?0:((verticalAlignment==MIDDLE)?1:2));
      else return null;
    }
    else if (id.startsWith(actionPrefix))
    {
      // Reads the stored callback name, falling back to the widget description's default.
      String attname=id.substring(actionPrefix.length());
      return getCATNodeAttr(attname, getPropertyDefaultValue(attname, "String"));
    }
    else return null;
  }
    
  /**
   * The widget description's default comes first; an empty Boolean default becomes "true".
   */
  private String getPropertyDefaultValue(String property, String pType)
  {
    String value="";
    if (_widgetDescriptor!=null) {
      value=_widgetDescriptor.getDefaultPropValue(property);
    }// endif
    if (value.length()==0 && pType.equals("Boolean")) value="true";
    return value;
  }

  /**
   * Every branch runs between beginModification and endModification and ends with a change
   * notification, even when the value was not applied.
   */
  public void setControlPropertyValue (String id, Object value)
  {
    String prop = getPrefixDescriptor();
    getRoot().getEditor().beginModification();
    if (id.startsWith(generalPrefix))
    {
      String pType=id.substring(generalPrefix.length());
      pType=pType.substring(0, pType.indexOf("."));
      String property=id.substring(generalPrefix.length()+pType.length()+1);
      // Renaming goes through setName, which silently ignores a name already used by a sibling.
      if (property.equals("name")) setName((String)value);
      else if (property.equals("javaName"))
      { 
        // Clearing the java name empties "Attribute", which removes it, and dispatches a
        // reset-publish notification.
        if (value==null || ((String)value).equals(""))
        { setCATNodeAttr("Attribute", ""); 
        dispatch(new XMLDlgResetPublishNotification(this)); 
        }
        else
        {
          String oldJava= getCATNodeAttr("Attribute","");
          // Applied only when no control under the root uses the name yet; this includes the
          // control itself, so setting the current name again changes nothing.
          if(getRoot().getJavaNameReference((String)value)==null)
          { 
            setCATNodeAttr("Attribute", (String)value);
            String tmp=this.getClass().getName();
            int index=tmp.indexOf("XMLDlg");
            // "XMLDlg" is 6 characters, so for XMLDlgLabel the field type becomes "CATLabel".
            String tmpVal= "CAT"+tmp.substring(index+6);
            getRoot().getEditor().getJava().createField(tmpVal, (String)value);
            // A previous non-empty name produces a rename notification; otherwise a publish
            // notification is sent.
            if (oldJava!=null && oldJava.length()!=0)
              dispatch(new XMLDlgJavaRenameNotification(this, (String)value)); // remove previous value
            else dispatch(new XMLDlgPublishNotification   (this)); // create a new one
          }
        }
      }
      else
      {
        if (pType.equals("String")) setCATNodeAttr(property,(String)value);
        else setCATNodeAttr(property,(String)value);
      }
    }
    else if (id.startsWith (prop))
    {
      String pType=id.substring(prop.length());
      pType=pType.substring(0,pType.indexOf("."));
      String property=id.substring(prop.length()+pType.length()+1);
      if (pType.equals("NLSString")) setResource(property,(String)value);
      else if (pType.equals("String")) setCATNodeAttr(property,(String)value);
      else if (pType.equals("Boolean")) 
      {
        // Combo index 0 stores "true" and any other index stores "false".
        setCATNodeAttr(property,(((Integer)value).intValue()==0)?"true":"false");
      }
      else if (pType.equals("Integer"))
      {
        setCATNodeAttr(property,(String)value);
      }
      else setCATNodeAttr(property,(String)value);
    }
    else if (id.startsWith("XMLDlg.Control.Layout."))
    {
      id=id.substring("XMLDlg.Control.Layout.".length());
      if (id.equals("row"))
      {
        // The field is set first; with a grid node, setGCNodeAttr then reparses it from the node,
        // and without one only the field changes.
        Y=Integer.parseInt((String)value);
        setGCNodeAttr("Y",(String)value);
      }
      else if (id.equals("column")) 
      { 
        X=Integer.parseInt((String)value); 
        setGCNodeAttr("X",(String)value);
      }
      else if (id.equals("width")) 
      { 
        W=Integer.parseInt((String)value); 
        setGCNodeAttr("W",(String)value);
      }
      else if (id.equals("height")) 
      { 
        H=Integer.parseInt((String)value); 
        setGCNodeAttr("H",(String)value);
      }
      else if (id.equals("align"))
      { 
        // Index 3 turns on fill; the "J" value is rebuilt from both fills, e.g. "HV" or "V".
        int v=((Integer)value).intValue();
        horizontalFill = (v==3);
        setGCNodeAttr("J",  ((horizontalFill)?"H":"")+((verticalFill)?"V":"")  );
        // Index 0 gives LEFT, 2 gives RIGHT, and 1 or 3 gives CENTER; with a grid node the write
        // above has already reloaded every field from the node.
        horizontalAlignment = (v==0)?LEFT:((v==2)?RIGHT:CENTER);
        // "A" is two letters, horizontal L/C/R then vertical T/M/B, e.g. "LT" or "CM".
        setGCNodeAttr("A",  (((horizontalAlignment==LEFT)?"L":((horizontalAlignment==CENTER)?"C":"R"))+((verticalAlignment==TOP)?"T":((verticalAlignment==MIDDLE)?"M":"B"))  ));
      }
      else if (id.equals("valign"))
      {
        // Mirrors the horizontal case: index 3 fills, 0 is TOP, 2 is BOTTOM, and 1 or 3 is MIDDLE.
        int v=((Integer)value).intValue();
        verticalFill = (v==3);
        setGCNodeAttr("J", ((horizontalFill)?"H":"")+((verticalFill)?"V":"")  );
        verticalAlignment=(v==0)?TOP:((v==2)?BOTTOM:MIDDLE);
        setGCNodeAttr("A", (((horizontalAlignment==LEFT)?"L":((horizontalAlignment==CENTER)?"C":"R"))+((verticalAlignment==TOP)?"T":((verticalAlignment==MIDDLE)?"M":"B"))  ) );
      }
    }
    else if (id.startsWith(actionPrefix))
    {
      String attname=id.substring(actionPrefix.length());
      // A non-empty name makes the Java editor create a void callback taking (CATDialog iDialog,
      // CATNotification iNotification, Object iData) before the name is stored.
      if (((String)value).length()>0)
      {
        String [] paramTypes={ "CATDialog", "CATNotification", "Object"};
        String [] paramNames={ "iDialog", "iNotification", "iData" };
        getRoot().getEditor().getJava().createMethod((String)value, "void", paramTypes, paramNames,null);
      }
      setCATNodeAttr(attname, (String)value);
    }
    dispatch(new XMLDlgChangeNotification(this));
    getRoot().getEditor().endModification();
  }
    
  // methods to handle GC nodes
  /** Loads information from a subtree of grid coordinates. */
  public void setGCNode(XMLDlgJNode cNode)
  {
    // Replaces the grid node and reparses every grid field from it; a null node resets the fields
    // to the defaults given below.
    GCNode = cNode;
	
    String xStr = getGCNodeAttr ("X"            ,"0");
    String yStr = getGCNodeAttr ("Y"            ,"0");
    String wiStr = getGCNodeAttr ("W"           ,"1");
    String heStr = getGCNodeAttr ("H"           ,"1");
    String alStr = getGCNodeAttr ("A"           ,""); // "" = default
    String juStr = getGCNodeAttr ("J"           ,""); // "" = default
    // Non-numeric values fall back to 0 for positions and 1 for spans instead of throwing.
    try { X = Integer.parseInt(xStr); } catch (NumberFormatException e) { X=0; }
    try { Y = Integer.parseInt(yStr); } catch (NumberFormatException e) { Y=0; }
    try { W = Integer.parseInt(wiStr); } catch (NumberFormatException e) { W=1; }
    try { H = Integer.parseInt(heStr); } catch (NumberFormatException e) { H=1; }
    // Literals 3, 2 and 1 equal CENTER, RIGHT and LEFT, with 'C' checked before 'R'; "RB" gives
    // RIGHT and BOTTOM, and "" gives LEFT and MIDDLE.
    horizontalAlignment= (alStr.indexOf('C')>-1)?3:((alStr.indexOf('R')>-1)?2:1);
	verticalAlignment = (alStr.indexOf('T')>-1)?1:((alStr.indexOf('B')>-1)?2:3);
    // Fill holds only when "J" contains the letter, so an absent "J" turns off both fills.
    horizontalFill=(juStr.indexOf('H')>-1);
    verticalFill  =(juStr.indexOf('V')>-1);
  }

  /** Returns the structural element of grid coordinates. */
  public XMLDlgJNode getGCNode() { return GCNode; }
    
  /** Returns column index in layout. */
  public int getColumn() { return X; }

  /** Returns row index in layout. */
  public int getRow() { return Y; }

  /** Returns num column in layout. */
  public int getWidth() { return W; }

  /** Returns num row in layout. */
  public int getHeight() { return H; }

  /** Returns horizontal alignment in layout. */
  public int getHorizontalAlignment() { return horizontalAlignment; }

  /** Returns vertical alignment in layout. */
  public int getVerticalAlignment() { return verticalAlignment; }

  public boolean getHorizontalFill() { return horizontalFill; }
  public boolean getVerticalFill()  { return verticalFill; }

  /**
   * Updates and returns the same GridData instance on each call instead of allocating a new one.
   */
  public GridData getGridData()
  {
    gd.horizontalSpan = W;
    gd.verticalSpan   = H;

    // Extra space is grabbed when the parent marks this control's column (or row) as expandable,
    // and always when there is no parent.
    gd.grabExcessHorizontalSpace=(parent==null)?true:
      parent.isColumnExpandable(X);
    gd.grabExcessVerticalSpace=(parent==null)?true:
      parent.isRowExpandable(Y);

    gd.horizontalAlignment= (horizontalAlignment==LEFT)?GridData.BEGINNING:
      ((horizontalAlignment==RIGHT)?GridData.END:GridData.CENTER);
    gd.verticalAlignment  = (verticalAlignment==TOP)?GridData.BEGINNING:
      ((verticalAlignment==BOTTOM)?GridData.END:GridData.CENTER);

    // Frames and page containers always fill both directions, whatever their alignment fields say.
    if (horizontalFill || (this instanceof XMLDlgFrame) || (this instanceof XMLDlgIPageContainer) )  
      gd.horizontalAlignment= GridData.FILL;
    if (verticalFill   || (this instanceof XMLDlgFrame) || (this instanceof XMLDlgIPageContainer) )
      gd.verticalAlignment=GridData.FILL;
    return gd;
  }

  /**
   * Recursively recreates Java artefacts for this control and its descendants: the field for its
   * java name, then a callback method for each action attribute with a value.
   */
  public void installJavaFieldAndMethods()
  {
    String [] paramTypes={ "CATDialog", "CATNotification", "Object"};
    String [] paramNames={ "iDialog", "iNotification", "iData" };
    String attValue= CATNode.getAttr("Attribute",null);

    if (attValue!=null && attValue.length()>0)
    {
      XMLDlgControl	localReference= getRoot().getJavaNameReference(attValue);
      // If another control already owns the java name, the attribute is removed from this node
      // directly, without a modification record.
      if (localReference!=null && localReference!=this)
        CATNode.removeAttr("Attribute");
      else
      {  
        String tmp= this.getClass().getName();
        int index=tmp.indexOf("XMLDlg");
        String tmpVal= "CAT"+tmp.substring(index+6);
        getRoot().getEditor().getJava().createField(tmpVal, attValue);
      }
    }// endif
    // Create all the callback methods
    Vector autoDescVec=getAutomaticDescriptors();
    for (int i=0; i<autoDescVec.size();i++)
    {
      String className=(String)((PropertyDescriptor) autoDescVec.elementAt(i)).getId();
      if (className.startsWith(actionPrefix))
      {
        String attrName=className.substring(actionPrefix.length());
        String attrValue=getCATNodeAttr(attrName, null);
        if (attrValue!=null)
          getRoot().getEditor().getJava().createMethod(attrValue, "void", paramTypes, paramNames,null);
      }// endif
    }// endfor
    // Only composites descend into their children.
    if (this instanceof XMLDlgComposite)
    { // Call the children to iterate the process.
      Object[] children=((XMLDlgComposite)this).getChildren(null);
      for (int i=0;i<children.length;i++)
      {
        ((XMLDlgControl)children[i]).installJavaFieldAndMethods();
      }// endfor
    }
  }

  // Find this control or a descendant control whose JavaName corresponds with String javaName
  protected XMLDlgControl getJavaNameReference(String javaName)
  {
    // Depth-first search that checks this control before its children and returns the first match,
    // or null.
    if (getCATNodeAttr("Attribute","").equals(javaName))
      return this;
    else
    {
      Object [] tmp=getChildren(null);
      for (int i=0;i<tmp.length;i++)
      {
        XMLDlgControl localReference=((XMLDlgControl)tmp[i]).getJavaNameReference(javaName);
        if (localReference!=null) return localReference;
      }// endfor
      return null;
	 }// endif
  }
  
  // Pick these Objects in the current editor theme:
  protected Color getColor(String id)
  { return ((XMLDlgColor)getRoot().getEditor().getTheme().getColor(id)).getNative();}
  
  /**
   * Like getColor, this casts the theme entry and returns its native object.
   */
  protected Font getFont(String id)
  { return ((XMLDlgFont)getRoot().getEditor().getTheme().getFont(id)).getNative();}

  
  // Delegation pattern to implement an Event propagation
  
  /** Returns the notification dispatcher, created on demand. */
  public CATVBTNotificationDispatcher getDispatcher()
  {
    // Created on first request and kept for the life of the control.
    if (_Dispatcher==null)
      _Dispatcher=new CATVBTNotificationDispatcher();
    return _Dispatcher;
  }

  /** Dispatches the Notificator's event, and its parent's one */
  public void dispatch(CATVBTNotification iNotif)
  {
    // Parent test and Event bubbling
    if (getParent()!=null)
      getParent().dispatch(iNotif);
    // The parent's dispatch runs first and recurses upward, so the root's dispatcher is notified
    // before the originating control's own one.
    if (_Dispatcher!=null)
      _Dispatcher.dispatchNotification(iNotif);
  }

  /** Remove publications made within dialogBuilder. */
  public void resetPublish() {
    // Clears the java name through the generic property setter, then announces the reset to this
    // control and its ancestors.
    setPropertyValue("XMLDlg.Control.General.String.javaName","");
    dispatch(new XMLDlgResetPublishNotification(this));
  }

}// end class XMLDlgControl
