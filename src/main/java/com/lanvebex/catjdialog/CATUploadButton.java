package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATIUploader;
import com.lanvebex.catjsystem.CATUploadServlet;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Button that opens an UploadBox and receives the uploaded content, either into a caller-set
 * stream or into a file at the target name.
 */
public class CATUploadButton extends CATButton implements CATIUploader {

    // set to true when it stacks a dialog
    private boolean                 _stack = false;

    // the name of the file
    private String                _filename;

    // extensions accepted to make the upload
    private String[]               _acceptedExtensions;

    // output stream whose target will receive the content of the uploaded file
    private OutputStream                _stream = null;

    // source (local computer) filename
    private String                _source = null;

    /**
     * Constructs an uploadButton in a Dialog.
     *
     * @param   parent The parent dialog which contains the button.
     * @param   ID     The Button ID.
     */
    public CATUploadButton(CATDialog parent, String ID) {

        super(parent, ID);

        // The callback is named by string, so renaming _internalOnUpload breaks the button
        // silently.
        addCallback(getButtonActivatedNotification(), this, "_internalOnUpload", null );
    }

    /**
     * Internal callback which stacks the UploadBox
     *
     * @param   parent The calling dialog..
     * @param   notification CATButton notification.
     * @param   data optional data..
     */
    public void _internalOnUpload(CATDialog parent, CATNotification notification, Object data)
    {

        // Registration comes first so the servlet can reach this button once the box is on screen;
        // uploadDone unregisters it.
        CATUploadServlet.register( this );

        if(_acceptedExtensions == null)
        {
            CATDocumentManager.getDocumentManager(this).stack("UploadBox", getID(this));
        } else {
            // Builds the "$ext1;ext2$id" document that CATUploadBox.onDocumentChanged splits back
            // apart.
            CATDocumentManager.getDocumentManager(this).stack("UploadBox", "$"+getAcceptedExtensionsList()+"$"+getID(this));
        }

        // Remembers that a box was stacked, so uploadDone unstacks it only once.
        _stack = true;
    }

    /**
     * Set target filename.<br>
     *
     * @param   filename The filename of the target (where to store the file).
     */
    public void setTarget(String filename)
    {
        _filename = filename;
    }

    /**
     * Get target filename.<br>
     *
     * @return The filename of the target (where to store the file).
     */
    public String getTarget()
    {
        return _filename;
    }

    /**
     * Set the accepted extensions.<br>
     *
     * @param extensions The Array of the extensions accepted for the Upload
     */
    public void setAcceptedExtensions(String[] extensions)
    {
        _acceptedExtensions = extensions;
    }

    /**
     * Get the accepted extensions.<br>
     *
     * @return  The Array of the extensions accepted for the Upload
     */
    public String[] getAcceptedExtensions()
    {
       return _acceptedExtensions;
    }

    /**
     * Set the stream where data will be stored.<br>
     *
     * @param stream The stream to be used to store data
     */
    public void setTargetStream(OutputStream stream)
    {
        _stream = stream;
    }

    /**
     * Get the stream where data will be stored.<br>
     *
     *@return stream The stream to be used to store data
     */
    public OutputStream getTargetStream()
    {
        return _stream;
    }

    /**
     * Get the source.<br>
     *
     *@return  the local filename
     */
    public String getSource()
    {
        return _source;
    }

    /**
     * get UploadDone notification
     *
     * @return UploadDone notification
     */
    public CATNotification getUploadNotification()
    {
        return _uploadDone;
    }

    //------------------
    // CATIUploader Interface
    //------------------

    /**
     * Gets the identification tag required for the upload
     *
     * @param   data Data that may be required to make the ID
     */
    public String getID(Object data)
    {
        // The ID is this widget's path, with the argument ignored, so it is stable for a given
        // widget.
        return getPath();
    }

    /**
     * Gives the where the data should be saved
     *
     * @param   data Data that may be required to get the target where data
     *           should be stored. If complex structures are used (Files, Zip)
     *           it is up to the user to cast its direct contents.
     */
    public OutputStream getTarget(Object data)
    {
        // A stream set by the caller wins over the target filename.
        if(_stream != null)
        {
            return _stream;
        } else {
            try {
                // A new file stream on every call; errors are printed and null comes back, so
                // callers must check for null.
                return new FileOutputStream(getTarget());
            } catch(Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Gives the name that should be given to the object saved
     *
     * @param   data Data that may be required to get the name of
     *           the object that is saved. If data is complex structures (Files, Zip)
     *           it is up to the user to cast its direct contents.
     */
    public String getName(Object data)
    {
        return getTitle();
    }

    /**
     * Acknowledges the Upload done (typicolly called from getTarget/Object
     * unless a specific Upload mechanism is needed. In that case, the upload
     * handler may call this method explicitely.
     *
     * @param   name The filename created
     *
     * @param  data The data which would have been present in the getTarget method
     */
    public void uploadDone(String name, Object data)
    {
        // recorded so that the replay mechanism can call it back
        if(getRecordSupport() != null)
        {
            // Recorded before any state changes so a replay passes the same name and data to
            // _internalUploadDone.
            getRecordSupport().recordWidgetCall(this, "UploadDone", new Object[] {name, data} );
        }

        _source = name;

        // delete from servlet
        CATUploadServlet.unregister( this );

        // Unstacking happens only when this button stacked the box itself; a direct call leaves
        // the document stack alone.
        if (_stack) {
            CATSessionManager.getSessionManager(this.getSession());
            CATDocumentManager dm = CATDocumentManager.getDocumentManager(this);
            dm.unstack();
            _stack = false;
        }
        sendNotification(_uploadDone);
    }

    /**
     * Acknowledges the Upload done (typicolly called from getTarget unless
     * a specific Upload mechanism is needed. In that case, the upload
     * handler may call this method explicitely.
     *
     * @param   name The filename created
     *
     * @param  data The data which would have been present in the getTarget method
     */
    public void _internalUploadDone(String name, Object data) throws FileNotFoundException, IOException
    {
        // handle replay of UploadButton -> load the newly created file
        if(getReplaySupport() != null)
        {
            // On replay the content is copied from the recorded input file into the target,
            // because no real upload takes place.
            OutputStream os = getTarget(null);

            InputStream is;

            try
            {
                is = getReplaySupport().readOdtInFile(name);
            } catch(FileNotFoundException e) {
                getReplaySupport().printTrace("Error: input file '"+name+
                    "' for UploadButton not found in ADL_ODT_IN ("+getReplaySupport().getenv("ADL_ODT_IN")+"). You must change it to a relative filename (from ADL_ODT_IN).");
                throw e;
            }

            int size = 256;
            byte[] buffer = new byte[size];

            int numBytes;
            // The loop stops on -1 at end of stream; neither stream is closed here.
            while( (numBytes = is.read(buffer)) > 0 )
            {
                os.write(buffer,0, numBytes);
            }
        }

        uploadDone(name, data);

    }

    //------------------
    // Private methods
    //------------------
    
    /**
     * returns the accepted extensions for the file to be uploaded.<br>
     *
     * @return The extensions separated by ';', or an empty string if none are set.
     *
     */
    private String getAcceptedExtensionsList()
    {
        // An empty string here still produces "$$id"; _internalOnUpload calls this only when
        // extensions are set.
        if ( _acceptedExtensions == null )
            return "";

        StringBuffer  sb = new StringBuffer();
     
        for ( int i=0; i < _acceptedExtensions.length; i++ )
        {
            if ( i > 0 )
                sb.append(";");
                
            sb.append( _acceptedExtensions[i] );
        }

        return sb.toString();
    }

    // Set the source.<br>
    //
    // @param filename The filename of the source (local computer)
    //
    public void setSource(String filename )
    {
        _source = filename;
    }


    // static variables name
    private static CATNotification _uploadDone = new CATNotification("UploadDone");
}
