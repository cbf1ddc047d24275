/*
 * Plugin activator for the dialog builder. A static block registers the builder's color, font and
 * image classes with the theme factories, and the constructor records the instance returned by
 * getDefault. The integer constants index imageDescriptors; start fills its 31 slots from icons
 * under the server installation path, after it creates the shared thread pool, checks the licence
 * and fetches the application proxy. setCCPObject stores the object for paste and enables the
 * paste action, which start leaves disabled. getWACAddin builds the add-in lazily on first use. It
 * relies on the licence manager, application proxy and thread pool that start sets up, so it must
 * not run before activation.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.theme.CATColorFactory;
import com.lanvebex.catjdialog.theme.CATFontFactory;
import com.lanvebex.catjdialog.theme.CATImageFactory;
import com.lanvebex.catjwacintegration.CATVBTWACAddin;
import com.lanvebex.catvbteclipse.CAACommandRunnable;
import com.lanvebex.catvbteclipse.CAAProjectsPlugin;
import com.lanvebex.catvbteclipse.CAASequencedThreadPool;
import com.lanvebex.catvbteclipse.IApplicationProxy;
import com.lanvebex.catvbtjbase.CATVBTLicenceManager;
import com.lanvebex.catvbtjbase.CATVBTMsg;
import com.lanvebex.catvbtjbase.CATVBTPluginUtilities;

import java.net.URL;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.resource.DataFormatException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class XMLDlgPlugin extends AbstractUIPlugin {

	//The shared instance.
	private	static	XMLDlgPlugin plugin;

	// Button
	public static final int BUTTON = 0;
	/**
	 * Each constant is both a control/action kind and an index into imageDescriptors.
	 */
	public static final int CHECKBOX = 1;
	public static final int COMBOBOX = 2;
	public static final int RADIOBUTTON = 3;
	public static final int UPLOADBUTTON = 4;
	// container
	public static final int FRAME  = 5;
	// display
	public static final int WEBLINK = 6;
	public static final int LABEL = 7;
	public static final int LINK   = 8;
	// data view 
	public static final int TABLE = 9;
	// container 
	public static final int TABPAGE = 10;
	public static final int TEXTFIELD = 11;
	// data view
	public static final int TREE = 12;
	// container
	public static final int VIEWER = 13;
	// container
	public static final int WEBPARTFRAME = 14;
	// action
	public static final int CUT = 15;
	public static final int COPY = 16;
	public static final int PASTE = 17;
	public static final int DELETE = 18;
	public static final int PROPERTY = 19;
	public static final int UNDO = 20;
	public static final int REDO = 21;
	public static final int DELLCD = 22;
	public static final int DELLCE = 23;
	
	//new containers
	public static final int USERDIALOG = 24;
	public static final int WIZARD = 25;
	
	// new displays
	public static final int DIALOGBOX = 26;
	public static final int DIALOGFRAME = 27;
	public static final int EDITREPLICA = 28;
		
	// new controls
	public static final int CALENDAR   = 29;
	public static final int TOOLBAR    = 30;
	
	//Image to display in editor
	public static ImageDescriptor[]	imageDescriptors = new ImageDescriptor[31] ;
    /**
     * Set in start to the root entry of this bundle.
     */
    protected static URL BASE_URL = null;
	
	  
	/**
	 * Set in start; stop and getWACAddin depend on it.
	 */
	private CATVBTLicenceManager _LicenceManager = null;
	private CATVBTWACAddin       _WACAddin       = null;
	private IApplicationProxy           Application     =   null;
	/**
	 * Static and created only if still null, so one pool outlives a stop and restart of the
	 * plugin.
	 */
	public static CAASequencedThreadPool threadpool = null; 
	/**
	 * Holds whatever setCCPObject last stored for paste; null until then.
	 */
	private Object ccp = null;

	// register the builder's color, font and image classes with the theme factories
	static {
		// Runs at class load, before any instance exists, so the factories see the builder classes
		// first.
		CATColorFactory.colorClass = XMLDlgColor.class;
		CATFontFactory.fontClass = XMLDlgFont.class;
		CATImageFactory.imageClass = XMLDlgImage.class;
	}

	/**
	 * The constructor.
	 */
	public XMLDlgPlugin() {
		super();
		
		// Registers a message file with CATVBTMsg before any of its lookups in this class.
		CATVBTMsg.addNLSFile("CATVBTEclipsePlugin");
		
		XMLDlgPlugin.plugin = this;
	}

	/**
	 * Returns the shared instance.
	 */
	public static	XMLDlgPlugin   getDefault() {
		return plugin;
	}

	public void setCCPObject(Object theccp)
	{
		ccp = theccp;
		// Paste is enabled on any call, even one that stores null.
		XMLDlgUtil.pasteAction.setEnabled(true);
	}
	public Object getCCPObject()
	{
		return ccp;
	}

	public static ImageData  getImageData(int  imageIndex) {
		// An index outside 0 to 30 throws ArrayIndexOutOfBoundsException. An unset slot throws
		// NullPointerException. Only a descriptor with no data reaches the DataFormatException
		// below.
		ImageData	imageData	= imageDescriptors[imageIndex].getImageData();
		
		if (imageData == null){
			throw new DataFormatException(XMLDlgMsg.get("DialogEditorError.NoIcon"));
		}
		return imageData;
	}

	public static Image  createImage(int  imageIndex) {
		// Returns a new SWT Image on each call. The caller owns it and must dispose it.
		return imageDescriptors[imageIndex].createImage();
	}
	
	public static ImageDescriptor  getImageDescriptor(int  imageIndex) {
		return imageDescriptors[imageIndex];
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext	context) throws Exception {
	
	
		super.start(context);
     
     // Reused when the plugin starts again, because the field is static.
     if (threadpool == null){
       threadpool = new CAASequencedThreadPool(); 
     }
     
		_LicenceManager	= CATVBTLicenceManager.getDefault() ;
		
		// A return value of 1 aborts activation by throwing an exception whose message is the
		// status text.
		if (_LicenceManager.getLicenceInServer("WAC") == 1) {
			Status          status  =   new Status(IStatus.ERROR, "CAAV5Plugin", 1,
							    	                         CATVBTMsg.get("CAAServerError.InitFail"), null);
      throw new Exception(status.toString()) ;	
		}

		
		 // Initialize Access to the CAA Server
    //==============================================
    Application   = CAAProjectsPlugin.getDefault().getApplicationProxy();
	
		   
		try {
		  // Everything from here to the icon loading shares one catch, so a failure is printed and
		  // start still goes on.
		  BASE_URL =  getBundle().getEntry ("/");	
		
		// Icon paths resolve relative to this URL. A base "file:/srv/" gives
		// "file:/srv/resources/graphic/icons/WACButton.gif", while "file:/srv" without the slash
		// replaces its last segment and gives "file:/resources/graphic/icons/WACButton.gif".
		URL CATIAHomeDir = CATVBTPluginUtilities.getServerInstallationPath() ;	
						
			imageDescriptors[BUTTON] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACButton.gif") );
			imageDescriptors[CHECKBOX] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACCheckBox.gif") );
			imageDescriptors[COMBOBOX] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACComboBox.gif") );
			imageDescriptors[RADIOBUTTON] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACRadioButton.gif") );
			imageDescriptors[UPLOADBUTTON] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACUpload.gif") );
			imageDescriptors[FRAME] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACFrame.gif") );
			imageDescriptors[WEBLINK] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACWebLink.gif") );
			imageDescriptors[LABEL] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACLabel.gif") );
			imageDescriptors[LINK] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACLink.gif") );
			imageDescriptors[TABLE] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACTable.gif") );
			imageDescriptors[TABPAGE] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACTabpage.gif") );
			imageDescriptors[TEXTFIELD] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACTextField.gif") );
			imageDescriptors[TREE] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACTree.gif") );
			imageDescriptors[VIEWER] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACViewer.gif") );
			imageDescriptors[WEBPARTFRAME] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACWebPartFrame.gif") );
			imageDescriptors[CUT] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/DlgCut.gif") );
			imageDescriptors[COPY] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/DlgCopy.gif") );
			imageDescriptors[PASTE] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/DlgPaste.gif") );
			imageDescriptors[DELETE] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/DlgDelete.gif") );
			imageDescriptors[PROPERTY] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/DlgProperty.gif") );
			imageDescriptors[UNDO] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/DlgUndo.gif") );
			imageDescriptors[REDO] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/DlgRedo.gif") );
			imageDescriptors[DELLCD] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/DlgDeleteLCD.gif") );
			imageDescriptors[DELLCE] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/DlgDeleteLCE.gif") );
			imageDescriptors[USERDIALOG] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACUserDialog.gif") );
			imageDescriptors[WIZARD] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACWizard.gif") );
			imageDescriptors[DIALOGBOX] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/dialogbox.gif") );
			imageDescriptors[DIALOGFRAME] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/dialogframe.gif") );	
			imageDescriptors[EDITREPLICA] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/editreplica.gif") );
			imageDescriptors[CALENDAR] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACCalendar.gif") );
            imageDescriptors[TOOLBAR] = ImageDescriptor.createFromURL( new URL(CATIAHomeDir, "resources/graphic/icons/WACToolbar.gif") );
    }
		catch (Exception exc) {
			exc.printStackTrace(System.out); 
		}
		// Paste stays disabled until setCCPObject stores something.
		XMLDlgUtil.pasteAction.setEnabled(false);
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext	context) {
		System.out.println("XMLDlgPlugin : shutdown") ;
    // Assumes start ran far enough to set the licence manager.
    _LicenceManager.ReleaseLicence();
	}

	public CATVBTWACAddin getWACAddin()
	{
     // Built once. It stays null when no licence manager exists or when creation failed, so a
     // later call tries again.
     if ( ( _WACAddin == null ) && ( _LicenceManager != null ) )
     {
		 _WACAddin = new CATVBTWACAddin("WACAddin");
		 
    // A result of -1 means creation failed. The error dialog opens, the field is reset and null is
    // returned.
    if (_WACAddin.CreateInstance() == -1)
    { 
    	System.out.println("Initialisation of WACAddin failed") ;
      _WACAddin   = null;      
      Status      status  =   new Status(IStatus.ERROR, "CAAV5Plugin", 1,
                                CATVBTMsg.get("CAAServerError.InitFail"), null);
        ErrorDialog        dialog  = new ErrorDialog(null,
		                                           CATVBTMsg.get("CAAServerError.title"),
		                                           CATVBTMsg.get("CAAServerError.NoWACAddin"),
		                                                 status, IStatus.ERROR);
		dialog.open();
      return null;	
		}
		 
    // run the server environment script
    //=========================

    try {
          URL CATIAHomeDir = CATVBTPluginUtilities.getServerInstallationPath() ; 
    	      URL fileURL =   new URL(CATIAHomeDir, "resources/CATVBTServer/CATVBTWSADEnv.bat");
            // Platform.resolve turns the bundle-relative URL into a local file path. waitFor
            // blocks this thread until the script exits.
            Runtime.getRuntime().exec( new String[] {Platform.resolve(fileURL).getFile()}, null).waitFor();
    }
    catch (Exception exc) {
      // A script failure is only printed; the add-in setup still continues.
      System.out.println(exc.toString()) ; 
    }		     
    //=========================    
          	
		_WACAddin.SetApplicationProcess(Application.GetPseudoProcessId());
		_WACAddin.SetApplication(Application);
		// Passes the native handle of the first workbench window's shell.
		_WACAddin.SetEclipseWindow (getWorkbench().getWorkbenchWindows()[0].getShell().handle);
		 // Initialisation runs on the shared pool, so it may still be pending when this method
		 // returns.
		 threadpool.RegisterNewThreadRequest(new CAACommandRunnable("InitTck",_WACAddin));
     }
  	
		// Returns the cached add-in, or null if there is no licence manager or creation failed.
		return _WACAddin ;
	}
	public IApplicationProxy getApplicationProxy()
	{
		return Application ;
	}
}
