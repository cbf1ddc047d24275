/*
 * Static helpers for a dialog builder editor: shared SWT colors, localized labels, editing and
 * insert actions, layout property descriptors with their validator and label providers, reflective
 * construction of control objects from a node tree, and discovery of widget description files on
 * disk. buildModel opens a progress task and hands the root node to instantiate, which picks a
 * control class from the node tag and calls its three-argument constructor. getCustomWidgets scans
 * the widget directories once and caches two description lists. computeInsertCustomAction clears
 * those caches, rescans, and fills two parallel vectors of actions and descriptions.
 * getAllCustomWidgetCategories, getCustomActionByCategory and getInsertCustomAction read those
 * vectors, and the first two return null until computeInsertCustomAction has run.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTMsg;
import com.lanvebex.catvbtjbase.CATVBTPluginUtilities;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Static utility class holding various useful functions and colors.
 */
public class XMLDlgUtil
{
    /**
     * Shared colors are created once at class load with a null device, so SWT binds them to the
     * default display; each takes an RGB triple such as 53, 58, 144.
     */
    public static final Color backgroundButton = new Color(null, 53, 58, 144);
    public static final Color backgroundHighlightButton = new Color(null, 222, 88, 113);
    public static final Color whiteColor = new Color(null, 255, 255, 255);
    public static final Color blackColor = new Color(null, 0, 0, 0);
    public static final Color darkGreyColor = new Color(null, 128, 128, 128);
    public static final Color lightGreyColor = new Color(null, 214, 211, 206);
    public static final Color redColor = new Color(null, 255, 0, 0);
    public static final Color darkredColor = new Color(null, 139, 0, 0);
    public static final Color controlHighlightColor = new Color(null, 250, 175, 220);
    public static final Color controlCellColor = new Color(null, 132, 134, 236);

    /**
     * Localized strings are looked up once at class load; they serve as combo items, label
     * provider output and validator error messages below.
     */
    private static final String xTRUE = XMLDlgMsg.get("Various.true");
    private static final String xFALSE = XMLDlgMsg.get("Various.false");
    private static final String xLAYOUT = XMLDlgMsg.get("Property.category.layout");
    private static final String xROW = XMLDlgMsg.get("Property.layout.row");
    private static final String xCOLUMN = XMLDlgMsg.get("Property.layout.column");
    private static final String xWIDTH = XMLDlgMsg.get("Property.layout.width");
    private static final String xHEIGHT = XMLDlgMsg.get("Property.layout.height");
    private static final String xALIGN = XMLDlgMsg.get("Property.layout.align");
    private static final String xVALIGN = XMLDlgMsg.get("Property.layout.valign");
    private static final String xLEFT = XMLDlgMsg.get("Property.alignment.left");
    private static final String xCENTER = XMLDlgMsg.get("Property.alignment.center");
    private static final String xRIGHT = XMLDlgMsg.get("Property.alignment.right");
    private static final String xTOP = XMLDlgMsg.get("Property.alignment.top");
    private static final String xMIDDLE = XMLDlgMsg.get("Property.alignment.middle");
    private static final String xBOTTOM = XMLDlgMsg.get("Property.alignment.bottom");
    private static final String xFILL = XMLDlgMsg.get("Property.alignment.fill");
    private static final String xENTER = XMLDlgMsg.get("Property.messages.enterValue");
    private static final String xPOSIT = XMLDlgMsg.get("Property.messages.positiveValue");
    private static final String xNUMBER = XMLDlgMsg.get("Property.messages.numberValue");
    private static final String xINVALID = XMLDlgMsg.get("Various.invalidInput");

    /**
     * Localized labels for the editing actions declared further down.
     */
    private static final String xDELETE = XMLDlgMsg.get("Action.delete");
    private static final String xCUT = XMLDlgMsg.get("Action.cut");
    private static final String xCOPY = XMLDlgMsg.get("Action.copy");
    private static final String xPASTE = XMLDlgMsg.get("Action.paste");
    private static final String xPROPS = XMLDlgMsg.get("Action.properties");
    private static final String xUNDO = XMLDlgMsg.get("Action.undo");
    private static final String xREDO = XMLDlgMsg.get("Action.redo");

    // The actions used to add a new control
    public static XMLDlgAction insertActions[] = {
        new XMLDlgAction("Frame", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.FRAME), 1),
        new XMLDlgAction("WebPartFrame", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.WEBPARTFRAME), 1),
        new XMLDlgAction("TabPage", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.TABPAGE), 1),
        new XMLDlgAction("Wizard", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.WIZARD), 1),
        new XMLDlgAction("Label", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.LABEL), 1),
        new XMLDlgAction("Link", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.LINK), 1),
        new XMLDlgAction("WebLink", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.WEBLINK), 1),
        new XMLDlgAction("Button", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.BUTTON), 1),
        new XMLDlgAction("CheckBox", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.CHECKBOX), 1),
        new XMLDlgAction("RadioButton", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.RADIOBUTTON), 1),
        new XMLDlgAction("UploadButton", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.UPLOADBUTTON), 1),
        new XMLDlgAction("TextField", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.TEXTFIELD), 1),
        new XMLDlgAction("ComboBox", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.COMBOBOX), 1),
        new XMLDlgAction("Table", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.TABLE), 1),
        new XMLDlgAction("Tree", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.TREE), 1),
        new XMLDlgAction("Viewer", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.VIEWER), 1),
        new XMLDlgAction("DateEditor", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.CALENDAR), 1),
        new XMLDlgAction("Toolbar", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.TOOLBAR), 1),
        new XMLDlgAction("UserDialog", XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.USERDIALOG), 1)
    };

    /**
     * Editing actions; the third constructor argument is 2 through 8 here, while every entry in
     * insertActions uses 1.
     */
    public static XMLDlgAction deleteAction = new XMLDlgAction(xDELETE, XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.DELETE), 2);
    public static XMLDlgAction cutAction = new XMLDlgAction(xCUT, XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.CUT), 3);
    public static XMLDlgAction copyAction = new XMLDlgAction(xCOPY, XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.COPY), 4);
    public static XMLDlgAction pasteAction = new XMLDlgAction(xPASTE, XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.PASTE), 5);
    public static XMLDlgAction propertyAction = new XMLDlgAction(xPROPS, XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.PROPERTY), 6);
    public static XMLDlgAction undoAction = new XMLDlgAction(xUNDO, XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.UNDO), 7);
    public static XMLDlgAction redoAction = new XMLDlgAction(xREDO, XMLDlgPlugin.getImageDescriptor(XMLDlgPlugin.REDO), 8);

    public static final String CATCLASS = "com.lanvebex.catjdialog.CAT"; //$NON-NLS-1$
    /**
     * Static, so a single flag is shared by every editor in the running plugin; written only
     * through setGraphicEvents and read through isGraphicEvents.
     */
    private static boolean graphicEvents = false;

    /**
     * Joined to a short name to form a descriptor id, e.g. "XMLDlg.Control.Layout." + "row" gives
     * "XMLDlg.Control.Layout.row".
     */
    public static final String layoutPrefix = "XMLDlg.Control.Layout."; //$NON-NLS-1$

    /**
     * Set graphicEvent flag in class
     * @param b		boolean: value of the flag
     */
    public static void setGraphicEvents(boolean b)
    {
        graphicEvents = b;
    }

    /**
     * Return the graphicEvent flag
     * @return		boolean
     */
    public static boolean isGraphicEvents()
    {
        return graphicEvents;
    }

    /**
     * Method which returns the layout descriptors.
     * @return a Vector of layout descriptors.
     */
    public static Vector getLayoutDescriptors()
    {
        // A fresh Vector is built on each call and holds six descriptors in fixed order: row,
        // column, width, height, align, valign, all in the layout category.
        Vector setOfDescriptors = new Vector();

        XMLDlgTextPropertyDescriptor row = new XMLDlgTextPropertyDescriptor(layoutPrefix + "row", xROW);  //$NON-NLS-1$
        // The four numeric descriptors share the same validator rules: null input, non-integers
        // and negative numbers are rejected.
        row.setValidator(new IntegerCellEditorValidator());
        row.setCategory(xLAYOUT);
        setOfDescriptors.addElement(row);

        XMLDlgTextPropertyDescriptor column = new XMLDlgTextPropertyDescriptor(layoutPrefix + "column", xCOLUMN);  //$NON-NLS-1$
        column.setValidator(new IntegerCellEditorValidator());
        column.setCategory(xLAYOUT);
        setOfDescriptors.addElement(column);

        XMLDlgTextPropertyDescriptor width = new XMLDlgTextPropertyDescriptor(layoutPrefix + "width", xWIDTH);  //$NON-NLS-1$
        width.setValidator(new IntegerCellEditorValidator());
        width.setCategory(xLAYOUT);
        setOfDescriptors.addElement(width);

        XMLDlgTextPropertyDescriptor height = new XMLDlgTextPropertyDescriptor(layoutPrefix + "height", xHEIGHT);  //$NON-NLS-1$
        height.setValidator(new IntegerCellEditorValidator());
        height.setCategory(xLAYOUT);
        setOfDescriptors.addElement(height);

        // Item order must match AlignLabelProvider: index 0 is left, 1 center, 2 right and 3 fill.
        XMLDlgComboBoxPropertyDescriptor align = new XMLDlgComboBoxPropertyDescriptor(layoutPrefix + "align", xALIGN, //$NON-NLS-1$
            new String[] { xLEFT, xCENTER, xRIGHT, xFILL });
        align.setLabelProvider(new AlignLabelProvider());
        align.setCategory(xLAYOUT);
        setOfDescriptors.addElement(align);

        // Item order must match VAlignLabelProvider: index 0 is top, 1 middle, 2 bottom and 3
        // fill.
        XMLDlgComboBoxPropertyDescriptor valign = new XMLDlgComboBoxPropertyDescriptor(layoutPrefix + "valign", xVALIGN, //$NON-NLS-1$
            new String[] { xTOP, xMIDDLE, xBOTTOM, xFILL });
        valign.setLabelProvider(new VAlignLabelProvider());
        valign.setCategory(xLAYOUT);
        setOfDescriptors.addElement(valign);

        return setOfDescriptors;
    }

    /**
     * Validator used for the integer cell editors.
     */
    public static class IntegerCellEditorValidator implements ICellEditorValidator
    {
        /**
         * Test if data is a non-negative number
         */
        public String isValid(Object value)
        {
            // Per the JFace validator contract, a returned string is the error message and a null
            // return means the value is accepted.
            if (value == null) {
                return (xENTER);
            }

		   Integer theoObject = null;
            int ival;
            try {
                // The value is cast to String before parsing. parseInt throws for "", "abc", "1.5"
                // or an out-of-range value such as "3000000000", which yields the number message.
                // "-3" parses but is caught by the sign check below; "0" is accepted.
                ival = Integer.parseInt((String) value);
                theoObject = new Integer(ival);
            } catch (NumberFormatException e) {
                return (xNUMBER);
            }
                        
            if (theoObject.intValue() < 0) {
                return (xPOSIT);
            }

            return null;
        }
    }

    /**
     * Label provider used for alignment.
     */
    public static class AlignLabelProvider extends LabelProvider
    {
        /**
         * Return text value of alignment
         */
        public String getText(Object element)
        {
            // The element is the combo index as an Integer: 0 gives left, 1 center, 2 right, and
            // any other value, including 3 or -1, gives fill.
            int i = ((Integer) element).intValue();
            return (i == 0 ? xLEFT : (i == 1 ? xCENTER : (i == 2 ? xRIGHT : xFILL)));
        }
    }

    /**
     * Label provider used for vertical alignment.
     */
    public static class VAlignLabelProvider extends LabelProvider
    {
        /**
         * Return text value of alignment
         */
        public String getText(Object element)
        {
            // Same mapping as the horizontal provider: 0 top, 1 middle, 2 bottom, anything else
            // fill.
            int i = ((Integer) element).intValue();
            return (i == 0 ? xTOP : (i == 1 ? xMIDDLE : (i == 2 ? xBOTTOM : xFILL)));
        }
    }

    /**
     * Label provider used for TrueFalse.
     */
    public static class TrueFalseLabelProvider extends LabelProvider
    {
        /**
         * Return text Value of boolean (TRUE or FALSE)
         */
        public String getText(Object element)
        {
            // Index 0 maps to the true label and every other value to the false label.
            return (((Integer) element).intValue() == 0 ? xTRUE : xFALSE);
        }
    }

    /**
    * Method which builds the XMLDlgComposite model from a root node. 
    * @param node The root node used in building the UI.
    * @param progress The progress monitor, may be null.
    */
    public static XMLDlgComposite buildModel(XMLDlgJNode node, IProgressMonitor progress) throws PartInitException
    {
        // The task total is fixed at 30 units; each instantiate call reports one unit, so the bar
        // reaches its total after 30 controls whatever the tree size.
        final int max = 30;

        if (progress != null) {
            progress.beginTask(CATVBTMsg.get("Progress.Parsing.XmlDlg"), max); //$NON-NLS-1$
            // A single space resets the sub-task text for the new parse.
            progress.subTask(" "); //$NON-NLS-1$
        }

        try {
            // The root node has no parent composite, so null is passed as the parent.
            return (XMLDlgComposite) instantiate(node, null, progress);
        } catch (Exception e) {
            // If there was an error, signal it and cancel parse.
            e.printStackTrace(System.out);
            // Any failure, whether from reflection or from a control constructor, is printed to
            // standard output. The caller receives only a PartInitException carrying the localized
            // invalid-input message.
            throw new PartInitException(xINVALID);
        }
    }

    /**
    * Method which returns a widget which is instantiated from a subclass of XMLDlgControl
    * corresponding to the passed node tag.
    * @param node The node to instantiate.
    * @param root The parent composite.
    * @return The widget.
    */
    public static XMLDlgControl instantiate(XMLDlgJNode node, XMLDlgComposite root, IProgressMonitor progress) throws Exception
    {
        // Determine the class name corresponding to the current node.
        String className = (xmlDlgControlClass == null ? xmlDlgControlClass = loadClassForName("com.lanvebex.catjdialog.catjdgbuilder.XMLDlgControl") : xmlDlgControlClass).getName(); //$NON-NLS-1$
        // The package is taken from XMLDlgControl's own name, e.g.
        // "com.lanvebex.catjdialog.catjdgbuilder.XMLDlgControl" gives
        // "com.lanvebex.catjdialog.catjdgbuilder". The Class object is cached in a static field on
        // the first call.
        String classPackage = className.substring(0, className.lastIndexOf('.'));
        // A tag of "Button" resolves to "com.lanvebex.catjdialog.catjdgbuilder.XMLDlgButton".
        className = classPackage + ".XMLDlg" + node.getTag(); //$NON-NLS-1$
        Class clazz = null;

        try {
            // A failed lookup is swallowed on purpose so that clazz stays null and the fallback
            // below applies.
            clazz = Class.forName(className);
        } catch (Exception e) {
        }

        // Unknown tags fall back to the custom widget class.
        if (clazz == null) {
            // If the fallback class cannot be found either, ClassNotFoundException propagates to
            // the caller.
            clazz = Class.forName(classPackage + ".XMLDlgCustomWidget"); //$NON-NLS-1$
        }

        // Build the argument list to get the constructor.
          Class[] argTypes = new Class[] {
              xmlDlgJNodeClass  == null ? xmlDlgJNodeClass  = loadClassForName( "com.lanvebex.catjdialog.catjdgbuilder.XMLDlgJNode")  : xmlDlgJNodeClass, 
              xmlDlgCompositeClass  == null ?  xmlDlgCompositeClass  = loadClassForName("com.lanvebex.catjdialog.catjdgbuilder.XMLDlgComposite")  : xmlDlgCompositeClass,
              progressMonitorClass == null ? progressMonitorClass = loadClassForName("org.eclipse.core.runtime.IProgressMonitor") : progressMonitorClass
        };
        

        // The chosen class must have a public constructor taking exactly (XMLDlgJNode,
        // XMLDlgComposite, IProgressMonitor); otherwise getConstructor throws
        // NoSuchMethodException.
        Constructor cons = clazz.getConstructor( argTypes);
        
        // The progress monitor is passed through even when null. An exception thrown inside the
        // constructor arrives wrapped in InvocationTargetException.
        Object widget = cons.newInstance(new Object[] { node, root, progress } );

        if (progress != null) {
            // One work unit is reported per control created through this method.
            progress.worked(1);
        }

        // The cast fails with ClassCastException if the resolved class is not an XMLDlgControl
        // subtype.
        return (XMLDlgControl) widget;
    }

    /**
     * Only the direct children of the container are searched, and names are compared
     * case-sensitively. The first child that matches and is itself a container is returned;
     * otherwise a plain Exception with no message is thrown.
     */
    public static IContainer getNamedFolder(IContainer iContainer , String sFolderName) throws Exception
    {
       IResource[]        aresource= iContainer.members ();

       for(int i=0 ;i<aresource.length; i++)
       {
           if( aresource[i].getName().equals(sFolderName) && (aresource[i] instanceof IContainer))
           {
               return (IContainer) aresource[i];
           }
       }
       throw new Exception();
    }
    /** The XMLDlg widget descriptions */
    private static Vector customWidgetDescription = null; 
    /**
     * Descriptions parsed from files whose names appear in basicXMLWidget; filled by the same scan
     * that fills customWidgetDescription.
     */
    private static Vector basicWidgetDescription = null; 
    /**
     * File names of the built-in widgets; the scan uses them to sort each found file into the
     * basic or the custom list.
     */
    private static Vector basicXMLWidget = null;
    /**
     * Parallel to insertCustomWidgetDesc: the action at index i belongs to the description at
     * index i. Both are filled only by computeInsertCustomAction.
     */
    private static Vector insertCustomActions = null;
    private static Vector insertCustomWidgetDesc = null;
    
    /**
     * Lazily loaded through loadClassForName on first use in instantiate; package-private and not
     * synchronized.
     */
    static Class xmlDlgControlClass;
    static Class xmlDlgJNodeClass;
    static Class xmlDlgCompositeClass;
    static Class progressMonitorClass;      

    /**
     * The scan runs only while customWidgetDescription is null, and later calls return the cached
     * Vector. The editor input must be an IFileEditorInput, otherwise the cast below throws
     * ClassCastException.
     */
    public static Vector getCustomWidgets( EditorPart ep) {
	if( customWidgetDescription == null) {
	    // Files whose names are in this list go to the basic description list; every other
	    // .XMLWidget file is treated as custom.
	    basicXMLWidget=new Vector();
	    basicXMLWidget.addElement("Button.XMLWidget");
	    basicXMLWidget.addElement("CheckBox.XMLWidget");
	    basicXMLWidget.addElement("ComboBox.XMLWidget");
	    basicXMLWidget.addElement("DialogBox.XMLWidget");
	    basicXMLWidget.addElement("DialogFrame.XMLWidget");
	    basicXMLWidget.addElement("Frame.XMLWidget");
	    basicXMLWidget.addElement("Label.XMLWidget");
	    basicXMLWidget.addElement("Link.XMLWidget");
	    basicXMLWidget.addElement("RadioButton.XMLWidget");
	    basicXMLWidget.addElement("Table.XMLWidget");
	    basicXMLWidget.addElement("TabPage.XMLWidget");
	    basicXMLWidget.addElement("TextField.XMLWidget");
	    basicXMLWidget.addElement("Tree.XMLWidget");
	    basicXMLWidget.addElement("UploadButton.XMLWidget");
	    basicXMLWidget.addElement("DateEditor.XMLWidget");
	    basicXMLWidget.addElement("UserDialog.XMLWidget");
	    basicXMLWidget.addElement("Viewer.XMLWidget");
	    basicXMLWidget.addElement("WebLink.XMLWidget");
	    basicXMLWidget.addElement("WebPartFrame.XMLWidget");
	    basicXMLWidget.addElement("Wizard.XMLWidget");
	    
	    Vector vpath = new Vector();
  	    Vector vpathBasic = new Vector();
  	    // Need to get the catia run time directories.
  	    String runtime_dirs[] = CATVBTPluginUtilities.getWspAndPrerequisites(((IFileEditorInput) ep.getEditorInput()).getFile().getProject(), "intel_a");
  	    String dirs[] = null;
  	    // Local root directory and CATIA root directory.
  	    if (runtime_dirs!=null) {
 	      // One slot beyond the runtime directories is reserved for the server installation root.
 	      dirs=new String[runtime_dirs.length+1];
 	      for (int j=0; j<runtime_dirs.length;j++) {
 		  dirs[j] = runtime_dirs[j];
 	      }
  	    
 	      try {
 		String root = null;
 		root = CATVBTPluginUtilities.getServerInstallationPath().getFile();
 		int index = root.indexOf("intel_a");
 		// The path is cut just before "intel_a": for "/opt/inst/intel_a/code/", index is 10 and
 		// substring(0, 9) gives "/opt/inst". If "intel_a" is absent, index is -1, substring
 		// throws, the trace is printed and the last slot stays null.
 		root = root.substring(0,index-1);
 		dirs[dirs.length-1]=root;
   	      } catch (Exception e) {
 		e.printStackTrace();
  	      }
  	    }
  	    for (int j=0; dirs!=null&&j<dirs.length;j++) {
 	      // Each root is searched under <root>/intel_a/resources/widget.
 	      File d = new File( dirs[j]+File.separator+"intel_a"+File.separator+"resources"+File.separator+"widget"); 
 	      if (d.exists()) {
 		String[] samples = d.list();
 		for (int k=0; k<samples.length;k++) 
 		    {
 			// Only files ending in .XMLWidget are considered.
 			if (samples[k].endsWith(".XMLWidget")) {
 			    if (basicXMLWidget.indexOf(samples[k])==-1) {
 				boolean isGood = true;
 				// Duplicates are detected by this relative suffix. Directories are visited in
 				// order, so a file found in an earlier root wins and same-named files in later
 				// roots are skipped.
 				String toCmp = File.separator+"intel_a"+File.separator+"resources"+File.separator+"widget"+File.separator+samples[k];
 				for (int tmp = 0; isGood&&tmp<vpath.size();tmp++) {
 				    String tmpSt =(String)vpath.elementAt(tmp);
 				    if (tmpSt.indexOf(toCmp) != -1) {
 					// the same widget file was already found in an earlier directory
 					isGood = false;
 				    }
 				}
 				if (isGood)
 				    vpath.addElement(d.toString()+File.separator+samples[k]);
 			    } else {
 				boolean isGood = true;
 				// Same first-found-wins rule, applied to the built-in widget files.
 				String toCmp = File.separator+"intel_a"+File.separator+"resources"+File.separator+"widget"+File.separator+samples[k];
 				for (int tmp = 0; isGood&&tmp<vpathBasic.size();tmp++) {
 				    String tmpSt =(String)vpathBasic.elementAt(tmp);
 				    if (tmpSt.indexOf(toCmp) != -1) {
 					// the same widget file was already found in an earlier directory
 					isGood = false;
 				    }
 				}
 				if (isGood)
 				    vpathBasic.addElement(d.toString()+File.separator+samples[k]);
 			    }
 			}
 		}
 	      }
  	    }
	
 	    // Each custom file is opened and parsed into a description named after the file. For
 	    // example, ".../widget/MyCtl.XMLWidget" gives "MyCtl". A file that fails to open or parse
 	    // is printed and skipped, so this list can be shorter than vpath.
 	    Enumeration e = vpath.elements();
 	    customWidgetDescription = new Vector();
 	    while (e.hasMoreElements()) {
 		try {
 		    String pathWidgetXML = (String)e.nextElement();
 		    FileReader fileB = new FileReader(pathWidgetXML);
 		    String name = pathWidgetXML.substring(pathWidgetXML.lastIndexOf(File.separator)+1);
 		    name = name.substring(0, name.indexOf(".XMLWidget"));
 		    XMLDlgWidgetDescription widgetDesc =new XMLDlgWidgetDescription(name,fileB); 
 		    customWidgetDescription.addElement(widgetDesc);
  		} catch (Exception ex) {
  		    ex.printStackTrace();		
  		}
 	    }
	    
 	    // Built-in files are parsed the same way into basicWidgetDescription.
 	    e = vpathBasic.elements();
 	    basicWidgetDescription = new Vector();
 	    while (e.hasMoreElements()) {
 		try {
 		    String pathWidgetXML = (String)e.nextElement();
 		    FileReader fileB = new FileReader(pathWidgetXML);
 		    String name = pathWidgetXML.substring(pathWidgetXML.lastIndexOf(File.separator)+1);
 		    name = name.substring(0, name.indexOf(".XMLWidget"));
 		    XMLDlgWidgetDescription widgetDesc =new XMLDlgWidgetDescription(name,fileB); 
 		    basicWidgetDescription.addElement(widgetDesc);
 		} catch (Exception ex) {
 		    ex.printStackTrace();		
 		}
 	    }
	}
        // Returns the shared cached Vector, not a copy.
        return customWidgetDescription;
    }
    
    public static Vector getBasicWidgets( XMLDlgEditor ep) {
	// Both caches are assigned in the same scan, so triggering getCustomWidgets fills this one
	// too.
	if (basicWidgetDescription == null) {
	    getCustomWidgets( ep);
	}
	return basicWidgetDescription;
    }

    public static void computeInsertCustomAction(EditorPart ep) {
    	// Clearing both description caches forces getCustomWidgets to rescan the directories. Both
    	// parallel vectors are also replaced, so earlier actions are dropped.
    	insertCustomActions = null;
    	basicWidgetDescription = null;
    	customWidgetDescription = null;
    	insertCustomActions = new Vector();
    	insertCustomWidgetDesc = new Vector();
    	Vector wd = getCustomWidgets( ep);
    	Enumeration enumResult = wd.elements();
    	while (enumResult.hasMoreElements()) {
    	    XMLDlgWidgetDescription description = (XMLDlgWidgetDescription) enumResult.nextElement();
    	    String name = description.getName();
    	    String icon = description.getIcon();
    	    String preview = description.getPreviewImage();
    	    // Only descriptions with both a non-empty icon and a non-empty preview image become
    	    // insert actions.
    	    if (icon.length()>0&&preview.length()>0) {
    		// The icon is looked up under <dir>/intel_a/resources/graphic/<icon> in the runtime
    		// directories only, not the server root. The first directory that contains it is used.
    		String dirs[] = CATVBTPluginUtilities.getWspAndPrerequisites(((IFileEditorInput) ep.getEditorInput()).getFile().getProject(), "intel_a");
    		String toTest = "";
    		boolean found = false;
    		for (int i=0; i<dirs.length;i++) {
    		    toTest =dirs[i]+File.separator+"intel_a"+File.separator+"resources"+File.separator+"graphic"+File.separator+icon;
    		    File f = new File(toTest);
    		    if (f.exists()) {
    			found = true;
    			break;
    		    }
    		}
    		if (found) {
    		    try {
    			ImageDescriptor imgDesc = null;
    			// A file URL is built from the found path. The action takes the widget name and
    			// the same type value 1 as the built-in insert actions. The action and the
    			// description are appended one after the other, keeping index i of each vector
    			// paired.
    			imgDesc = ImageDescriptor.createFromURL(new URL("file", null, -1,toTest));
    			description.setImageDescriptor(imgDesc);
    			XMLDlgAction mAction = new XMLDlgAction(name, imgDesc, 1);
    			insertCustomActions.addElement(mAction);
    			insertCustomWidgetDesc.addElement(description);
    		    } catch (Exception exIO) {
    			exIO.printStackTrace(System.out);
    		    }
    		}
    	    }
    	}
    }

    /**
     * Returns the distinct categories in first-seen order, compared with equals, or null if
     * computeInsertCustomAction has not run.
     */
    public static Vector getAllCustomWidgetCategories() {
    	Vector categories = new Vector();
    	if (insertCustomWidgetDesc!=null) {
    	    Enumeration enumCWD = insertCustomWidgetDesc.elements();
    	    while (enumCWD.hasMoreElements()) {
    		XMLDlgWidgetDescription desc = (XMLDlgWidgetDescription) enumCWD.nextElement();
    		if (!categories.contains(desc.getCategorie()))
    		    categories.addElement(desc.getCategorie());
    	    }
    	} else
    	    return null;
    	return categories;
    }

    public static Vector getCustomActionByCategory(String sCategory) {
    	Vector theAction = new Vector();
    	// Both vectors are walked in step, relying on their parallel order. The result is the
    	// actions whose description category equals sCategory, or null before
    	// computeInsertCustomAction has run.
    	if (insertCustomWidgetDesc!=null&&insertCustomActions!=null) {
    	    // Descriptions and actions are stored in parallel order.
    	    Enumeration enumCWD = insertCustomWidgetDesc.elements();
    	    Enumeration enumActions = insertCustomActions.elements();
    	    while (enumCWD.hasMoreElements()&&enumActions.hasMoreElements()) {
    		XMLDlgAction act = (XMLDlgAction) enumActions.nextElement();
    		XMLDlgWidgetDescription desc = (XMLDlgWidgetDescription) enumCWD.nextElement();
    		if (desc.getCategorie().equals(sCategory)) theAction.addElement(act);
    	    }
	}
	else 
	    return null;
	return theAction;		    
    }

    public static boolean isACustomWidget(String sName) {
	// Matches names exactly against custom descriptions only, not built-in ones; returns false if
	// no scan has happened yet.
	if (customWidgetDescription != null) {
	    Enumeration em = customWidgetDescription.elements();
	    while (em.hasMoreElements()) {
		if (((XMLDlgWidgetDescription)em.nextElement()).getName().equals(sName))
		    return true;
	    }
	}
	return false;
    }
    public static Vector getInsertCustomAction() {
	// Returns the shared vector, or null before computeInsertCustomAction has run.
	return insertCustomActions;
    }

    static Class loadClassForName(String className) {
        try {
            // The checked ClassNotFoundException is turned into NoClassDefFoundError, keeping its
            // message. This lets the inline lazy initializers in instantiate call this method
            // without a try block.
            return Class.forName( className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
