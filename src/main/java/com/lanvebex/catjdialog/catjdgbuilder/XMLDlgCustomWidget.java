/*
 * Serves as the design-time control for a custom widget. It looks up the registered widget
 * descriptor whose name matches the node's tag and draws that widget's preview image on a
 * drawable. It also reflects on the widget class, loaded through the project's class loader, to
 * list its events and its get/set properties. Setting the java name property creates a Java field
 * and dispatches notifications. Most methods dereference _widgetDescriptor without a check, so
 * initWidgetDescriptor must have found a match before they run.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTClassLoader;
import com.lanvebex.catvbtjbase.exception.CATVBTInvalidPrerequisitesException;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 *	Custom Widgets
 */
public class XMLDlgCustomWidget extends XMLDlgControl implements PaintListener {
	
	/**
	 * Per-instance, and overwritten on every call to getAutomaticDescriptors rather than cached.
	 */
	private Vector autoDescriptors = null;	
	/**
	 * Set by render and read by paintControl; stays null when the descriptor has no preview image.
	 */
	private Image image = null;
	
	public XMLDlgCustomWidget(XMLDlgJNode node , XMLDlgComposite composite, IProgressMonitor monitor) {
		super(node ,composite, monitor); 
	}
	

	/**
	* get the widget descriptor associated with this widget
	* Retrieves from the registered custom widgets the widget descriptor that has
	* the same name as this tag 
	*/
	public void initWidgetDescriptor() {
		// The lookup runs only while no descriptor is set, so later calls keep the first match.
		if (_widgetDescriptor == null) {
			String currentTag = CATNode.getTag();
			Enumeration enumerator = XMLDlgUtil.getCustomWidgets(null).elements();
			// The loop stops at the first match, so with duplicate names the earliest in the
			// enumeration wins; with no match the descriptor stays null.
			while(enumerator.hasMoreElements() && _widgetDescriptor == null) {
				XMLDlgWidgetDescription aDescriptor = (XMLDlgWidgetDescription)enumerator.nextElement();
				if (aDescriptor.getName().equals(currentTag))
					_widgetDescriptor = aDescriptor;
			}
		}
	}
	
	/**
	* set to -1 since CUSTOM widgets get their image directly
	*/
	public int getImageNumber() {
		// -1 means no numbered image; the image comes from getImageDescriptor instead.
		return -1;
	}

	/**
	* returns the image descriptor of the widget descriptor
	*/
	public ImageDescriptor getImageDescriptor() {
		// Throws NullPointerException if initWidgetDescriptor found no matching descriptor.
		return _widgetDescriptor.getImageDescriptor();
	}

	private final static String xGENERAL = XMLDlgMsg.get("Property.category.general");
	private final static String xNAME = XMLDlgMsg.get("Property.general.name");
	private final static String xTAG = XMLDlgMsg.get("Property.general.tag");
	private final static String xJAVA = XMLDlgMsg.get("Property.general.javaField");
	private final static String xEVENTS = XMLDlgMsg.get("Property.category.events");

	/** 
	* declares the properties of the property tables
	* @return Vector. The vector contains XMLDlgPropertyDescriptor objects.
	*/
	public Vector getAutomaticDescriptors() {
		autoDescriptors = getControlAutomaticDescriptors();
		return autoDescriptors;
	}

	/** 
	* declares new methods to the property tables*
	* @returns the list of Events CatdlgControl descriptors
	*/ 
	public Vector getEventMethods()
	throws CATVBTInvalidPrerequisitesException
	{
		Vector vEvent = new Vector();

		try {
			// Loading through the project's class loader lets widget classes that live in the
			// user's project resolve.
			Class clas = CATVBTClassLoader.getClassLoader(getRoot().getEditor().getCurrentFile().getProject())
					.loadClass(_widgetDescriptor.getFullClassName());
			if (clas != null) {
				Method[] methods = clas.getMethods();
				for(int i=0; i<methods.length; i++) {
					String sMethName = methods[i].getName();
					if  (sMethName.startsWith("get") && sMethName.endsWith("Notification")) {
						// Strips "get" and the 12 characters of "Notification", e.g.
						// getClickNotification gives substring(3, 8) = "Click", so the event is
						// onClick; getNotification alone gives just "on".
						String catEventName = "on" + sMethName.substring(3, sMethName.length()-12);
						// The property id becomes e.g. "XMLDlg.Control.action.onClick", with
						// display name onClick.
						XMLDlgTextPropertyDescriptor ev = new XMLDlgTextPropertyDescriptor(
						"XMLDlg.Control.action."+catEventName,catEventName);
						ev.setCategory(xEVENTS);				
						vEvent.addElement(ev);
					}
				}
			}
		} catch (CATVBTInvalidPrerequisitesException e) {
			// Only the prerequisites exception propagates; any other failure is printed and the
			// events gathered so far are returned.
			throw e;
		} catch (Exception e) {
			System.err.println(getCATDialogClassName());
			e.printStackTrace();
		}
		return vEvent;
	}
	
	/**
	* Handles the java field name property; other properties are
	* handled by the superclass.
	*/
	public void setControlPropertyValue(String property, Object value) {
		getPrefixDescriptor();
		if (property.startsWith("XMLDlg.Control.General.")) {
			// E.g. "XMLDlg.Control.General.General.javaName" gives shortID "General.javaName",
			// category "General" and display name "javaName"; shortID must contain a dot or
			// substring throws.
			String shortID = property.substring("XMLDlg.Control.General.".length());
			// The category name ends at the first dot of shortID; the rest is the display name.
			String categoryName = shortID.substring(0, shortID.indexOf("."));
			String displayName = shortID.substring(categoryName.length()+1);

			if (displayName.equals("javaName")) {
				// The field and attribute changes are bracketed by beginModification and
				// endModification on the editor.
				getRoot().getEditor().beginModification();
				if (value != null && !((String)value).equals("")) {
					String oldJavaField = getCATNodeAttr("Attribute", "");
					// If another control already uses this name, nothing is changed, but the
					// change notification below still fires.
					XMLDlgControl javaRef = getRoot().getJavaNameReference((String)value);
					if (javaRef == null) {
                        setCATNodeAttr("Attribute", (String)value);
						String javaType = this.getShortClassName();
						getRoot().getEditor().getJava().createField(javaType, (String)value);
						// A rename notification is sent when a field name already existed;
						// otherwise the control is newly published.
						if (oldJavaField != null && oldJavaField.length() != 0)
							dispatch( new XMLDlgJavaRenameNotification(this, (String)value));
						else
							dispatch(new XMLDlgPublishNotification(this));
					}
				} else {
					setCATNodeAttr("Attribute", "");	// deletes if empty
					dispatch(new XMLDlgResetPublishNotification(this));	// removes property
				}
				dispatch(new XMLDlgChangeNotification(this));
				getRoot().getEditor().endModification();
				return;
			}
		}
		// Every property other than the general javaName one goes to the superclass.
		super.setControlPropertyValue(property, value);
	}
	
	public void initGraphics() {
		super.initGraphics();
		
	}
	
	public void render(Composite composite) {
		// Reset first so a render without a preview does not paint an image from an earlier
		// render.
		image = null;
		if (_widgetDescriptor == null)
			return;
		String previewImage = _widgetDescriptor.getPreviewImage();
		boolean hasImage = (previewImage != null && previewImage.length() > 0);
		XMLDlgDrawable controlDrawable = new XMLDlgDrawable(composite, SWT.LEFT);
		controlWidget = controlDrawable;
		addBehavior();
		int imgWidth = 0;
		int imgHeight = 0;
		if (hasImage) {
			image = getRoot().getEditor().getImageProvider().getImage(previewImage);
			// The extra 8 pixels leave a 4-pixel margin on each side, matching the x + 4 used in
			// paintControl.
			imgWidth = image.getImageData().width + 8;
			imgHeight = image.getImageData().height;
		}
		// Sizes are at least 5 by 5; e.g. a 16x16 preview gives 24 by 16, and no preview gives 5
		// by 5.
		int width = Math.max(imgWidth, 5);
		int height = Math.max(imgHeight, 5);
		// Subclasses may enlarge the size through computeExtraSpace and paint into it through
		// drawExtra.
		controlDrawable.setOurSize(computeExtraSpace(new Point(width, height)));
		controlDrawable.addPaintListener(this);
	}
	
	public Point computeExtraSpace(Point widgetSize) {
		// default: do nothing
		return widgetSize;
	}
	
	public void drawExtra(GC gc, Rectangle bounds) {
		// default: do nothing
	}
	
	public void paintControl (PaintEvent e) {
		GC gc = e.gc;
		Rectangle bounds = controlWidget.getBounds();
		Point ourSize = ((XMLDlgDrawable)controlWidget).getOurSize();
		// Centres the content, e.g. bounds 40 wide and ourSize 24 give xPadding 8, so the image is
		// drawn at x = 12; a smaller widget clamps the padding to 0.
		int xPadding = Math.max(0, (bounds.width - ourSize.x) / 2);
		int yPadding = Math.max(0, (bounds.height - ourSize.y) / 2);
		int offset = 0;
		if (image != null) {
			gc.drawImage(image, xPadding + 4, yPadding);
			offset = xPadding + (image.getImageData().width + 8);
		}
	}
	
	protected String getShortClassName() {
        String fullClassName = _widgetDescriptor.getNode().getAttr("Class", "");
        // E.g. "a.b.Widget" gives "Widget"; without a dot lastIndexOf returns -1 and the whole
        // string is kept.
        return fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
    }
    
	public String getPrefixDescriptor() {
        return this.getShortClassName();
	}
    
    public String getCATDialogClassName() {
	    return _widgetDescriptor.getNode().getAttr("Class", "");
    }
    
	public String[][] getProperties()
	throws CATVBTInvalidPrerequisitesException
	{
	    String[][] result = null;
	    try {
	        Class clas = CATVBTClassLoader.getClassLoader(getRoot().getEditor().getCurrentFile().getProject())
	                .loadClass(_widgetDescriptor.getFullClassName());
            Method[] methods = clas.getMethods();
            Vector vNames = new Vector();
            Vector vTypes = new Vector();
            for(int i=0; i<methods.length; i++) {
                // A property is a zero-argument getter paired with a setter that takes the
                // getter's return type.
                if  (methods[i].getName().startsWith("get") && methods[i].getParameterTypes().length == 0) {
                    String propertyName = methods[i].getName().substring(3);
                    Class[] propertyTypes = new Class[] { methods[i].getReturnType() };
                    try {
                        // getMethod throws NoSuchMethodException instead of returning null, so a
                        // read-only getter such as Object.getClass prints a trace and is skipped.
                        Method setter = clas.getMethod("set" + propertyName, propertyTypes);
                        if (setter != null) {
                            vNames.addElement(propertyName);
                            // Arrays are reported as the component name plus "[]", e.g. "int[]",
                            // rather than the "[I" form that Class.getName gives.
                            if (propertyTypes[0].isArray())
                                vTypes.addElement(propertyTypes[0].getComponentType().getName() + "[]");
                            else 
                                vTypes.addElement(propertyTypes[0].getName());
                        }
                    } catch (java.lang.NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Each row holds the property name in column 0 and its type name in column 1.
            result = new String[vNames.size()][2];
            for(int i=0; i<vNames.size(); i++) {
                result[i][0] = (String)(vNames.elementAt(i));
                result[i][1] = (String)(vTypes.elementAt(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any other exception the method returns null.
            if (e instanceof CATVBTInvalidPrerequisitesException)
                throw (CATVBTInvalidPrerequisitesException)e;
        }
		return result;
	}
	
	public String[] getNotifications()
	throws CATVBTInvalidPrerequisitesException
	{
	    try {
            Vector vEvents = getEventMethods();
            // The display names, e.g. onClick, are returned in the same order as getEventMethods
            // lists them.
            String[] result = new String[vEvents.size()];
            Enumeration e = vEvents.elements();
            int i = 0;
            while (e.hasMoreElements()) {
                XMLDlgTextPropertyDescriptor descriptor = (XMLDlgTextPropertyDescriptor)e.nextElement();
                result[i] = descriptor.getDisplayName();
                i += 1;
            }
            return result;
        } catch (CATVBTInvalidPrerequisitesException e) {
            throw e;
        }
	}
}
