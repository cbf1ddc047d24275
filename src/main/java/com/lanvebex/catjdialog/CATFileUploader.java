/*
 * Wraps a file upload widget that takes an upload support object, trims its file name and
 * broadcasts a single reusable upload notification carrying that support to listeners. When
 * recording support is present, _internalUpload records a "ReplayUpload" widget call; for valid
 * files it first copies the uploaded stream into the recording data input directory and hands
 * listeners a ReplayUploadSupport reading that copy. _internalReplayUpload reopens the recorded
 * copy by relative name and feeds it back through _internalUpload. The notification holds the
 * support only while sendNotification runs, so listeners must read it during handling.
 */
package com.lanvebex.catjdialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CATFileUploader extends CATDialog {
	private UploadNotification uploadNotif;
	private String _fileName;
	private String _tooltip;
	private int _width;
	private boolean _enable;
	
	public CATFileUploader(CATDialog iParent, String iName) {
		super(iParent, iName);
		
		// One notification object is reused for every upload; only its support field changes per
		// call.
		uploadNotif = new UploadNotification("Upload Notification");
		_fileName = null;
		_width = 30;
		_enable = true;
		// The tooltip comes from the NLS "Tooltip" key, with null when no entry exists.
		_tooltip = getNLS("Tooltip", null);
	}
	
    public CATNotification getUploadNotification(){
    	return uploadNotif;
    }
    
    public void proceedWithUpload() {
    	// Only sets a volatile session flag; no upload work happens here.
    	getSession().setVolatileProperty("CATJDialog_DoUpload", "true");
    }    
    
	public String getFileName() {
		return _fileName;
	}

	public boolean getEnable() {
		return _enable;
	}
	
	public void setEnable(boolean iState) {
		_enable = iState;
	}

	public int getWidth() {
		return _width;
	}

	public void setWidth(int iWidth) {
		_width = iWidth;
	}

	public String getTooltip() {
		return _tooltip;
	}

	public void setTooltip(String iTooltip) {
		_tooltip = iTooltip;
	}
	
	public boolean _internalSetFileName (CATNotificationList notificationList, String iValue) {
		if (iValue != null) {
			// Whitespace is trimmed and a blank name becomes null, e.g. "  " gives null and "
			// a.txt " gives "a.txt".
			iValue = iValue.trim();
			if (iValue.length() == 0)
				iValue = null;
		}
		_fileName = iValue;
		
		// The event is recorded only when a notification list is passed and recording is active.
		if ( (notificationList != null) && (getRecordSupport() != null) ) {
			getRecordSupport().addEvent(this, "SetFileName", new Object[] {iValue});
		}
		
	    return true;
	}	
	
	public boolean _internalUpload(CATIUploadSupport usp) {
		// Same normalization as _internalSetFileName, applied to the name reported by the upload
		// support.
		_fileName = usp.getFileName();
		if (_fileName != null) {
			_fileName = _fileName.trim();
			if (_fileName.length() == 0)
				_fileName = null;
		}
		uploadNotif._uploadsupport = usp;
		if (getRecordSupport() != null) {
			// Invalid content is recorded with a null path, so replay rebuilds it with an empty
			// stream.
			if (usp.looksLikeAnInvalidFile()) {
				// The content is not a correct file.
				// We simply keep the stream as is.
				getRecordSupport().recordWidgetCall(this,"ReplayUpload",
	             		new Object[] {_fileName, usp.getFileContentType(), new Boolean(usp.looksLikeAnInvalidFile()), null});
			} else {
				// We must copy the stream into the recording directory to be able
				// to replay it. The file must then be read from this file.
                String path = usp.getFileName().replace('\\', '/');
                // Backslashes were turned into slashes so only the last segment is kept, e.g.
                // "C:\dir\a.txt" gives "a.txt", placing the copy directly in the data input
                // directory.
                int slash = path.lastIndexOf('/');
                if (slash >= 0)
                    path = path.substring(slash + 1);
                File inputFile = new File(getRecordSupport().getDataInputDir(), path);
                try {
                	FileOutputStream fos = new FileOutputStream(inputFile);
                	byte buffer[] = new byte[2048];
                	int i;
                	int length = 0;
                	while ((i=usp.getFileInputStream().read(buffer)) >= 0) {
                		fos.write(buffer, 0, i);
                		length += i;
                	}
                	fos.close();
                    // The copy loop consumed the original stream, so listeners get a new support
                    // reading from the saved file instead.
                    uploadNotif._uploadsupport = new ReplayUploadSupport(_fileName, usp.getFileContentType(), false,
                    		new FileInputStream(inputFile));
                    System.out.println("CATFileUploader successfully copied uploaded file in "+inputFile);
                } catch (Exception e) {
                	System.out.println("Error while saving or loading upload file copy "+inputFile);
                	e.printStackTrace();
                }
	            getRecordSupport().recordWidgetCall(this,"ReplayUpload",
	               	new Object[] {_fileName, usp.getFileContentType(), new Boolean(usp.looksLikeAnInvalidFile()), path});
			}
		}
		
		sendNotification(getUploadNotification());
		// Cleared after dispatch so getUploadSupport returns null outside a notification.
		uploadNotif._uploadsupport = null;
		return true;
	}

    public boolean _internalReplayUpload (String iFileName, String iFileContentType, boolean iInvalid, String inputFileName) throws FileNotFoundException {
        InputStream inFile = null;
        // Invalid uploads carry no file, so inFile stays null and ReplayUploadSupport substitutes
        // an empty stream.
        if (!iInvalid) {
            try {
                inFile = getReplaySupport().readOdtInFile(inputFileName);                
            } catch (FileNotFoundException fne) {
                getReplaySupport().printTrace("Error: input file '"+inputFileName+
                    "' for CATFileUploader not found in ADL_ODT_IN ("+
                    getReplaySupport().getenv("ADL_ODT_IN")+
                    "). You must change it to a relative filename (from ADL_ODT_IN).");
                // The trace explains that the recorded name must be relative to ADL_ODT_IN, then
                // the failure propagates to the caller.
                throw fne;
            }
        }
        
        return _internalUpload(new ReplayUploadSupport(iFileName, iFileContentType, iInvalid, inFile));
    }
	
	private static class ReplayUploadSupport implements CATIUploadSupport {
		private String _fileName;
		private String _fileContentType;
		private boolean _invalid;
		private InputStream _fileInput;
	
		public ReplayUploadSupport(String iFileName, String iFileContentType, boolean iInvalid, InputStream inFile) {
			_fileName = iFileName;
			_fileContentType = iFileContentType;
			_invalid = iInvalid;
			// An empty stream replaces null so getFileInputStream always returns a usable stream.
			if (inFile == null)
				_fileInput = new ByteArrayInputStream(new byte[0]);
			else
				_fileInput = inFile;
		}
		
		public String getFileContentType() {
			return _fileContentType;
		}
	
		public InputStream getFileInputStream() {
			return _fileInput;
		}
	
		public String getFileName() {
			return _fileName;
		}
	
		public boolean looksLikeAnInvalidFile() {
			return _invalid;
		}
		
		protected void finalize () throws Throwable {
		    _fileInput.close();
		}
	}
	
    /**
     * Inner class so the enclosing uploader can set the protected support field directly before
     * and after each dispatch.
     */
    public class UploadNotification extends CATNotification implements CATIUploadNotification {
        protected CATIUploadSupport _uploadsupport;
       
        public UploadNotification(String iName) {
        	super(iName);
        }
       
        public CATIUploadSupport getUploadSupport() {
            return _uploadsupport;
        }
    }
}
