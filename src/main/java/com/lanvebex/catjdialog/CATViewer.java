package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/**
 * A viewer dialog object that opens documents in 3D or 2D viewers.
 */

public class CATViewer extends CATDialog  {

	/**
	 * Holds at most one pending request; each open or add call replaces it and getAction hands it
	 * out once, then clears it.
	 */
	private CATViewerAction action;

	private CATViewerDescriptor[] descriptors 	= null;
	private CATViewerDescriptor[] descriptors3D = null;
	private CATViewerDescriptor[] descriptors2D = null;

	private CATViewerDescriptor currentDescriptor = null;

	/**
	 * These lists are only filled by the open, add and setURL calls; until one of them runs they
	 * are empty, and the append paths add to the empty list.
	 */
	private String[] docs3DLoaded = new String[0];
    private String[] docs2DLoaded = new String[0];

	private boolean is3Dready = false;
	private boolean is2Dready = false;

	/**
	 * Stays 0 until load succeeds, so getViewerType returns 0 when no model has been loaded
	 * through load.
	 */
	private int lastModelType = 0;

/** Viewer type variable (3D|2D). */
	public static final int CATVIEWER_TYPE_3D = 1;
	public static final int CATVIEWER_TYPE_2D = 2;



/**
* Constructs a CATViewer object.
*/
	public CATViewer(CATDialog iParent, String iName) {
		super(iParent, iName);

		// Registers for viewer notifications keyed on the session ID, so every viewer in the same
		// session matches the same notification.
		CATHookup.getHookup(CATSession.getCurrentSession()).addCallback(new CATViewerNotification(null,getUUID()), this, "onViewerUpdate", null);
	}


/**
* Loads the model (URL) in a new viewer of the given type.
@param iURL The URL to load.
@param iType the viewer type : 3d or 2d.
@throws CATViewerException if the viewer type is invalid.
*/
    public void load(String iURL, int iType) throws CATViewerException {

		// Constants here are 1 and 2, which differ from the action codes 0 and 1 and the
		// descriptor types 0 and 1; do not pass one set for another.
		switch ( iType )
		{
		case CATVIEWER_TYPE_3D:
			openInNew3DViewer( new String[] { iURL } );
			break;
		case CATVIEWER_TYPE_2D:
			openInNew2DViewer( new String[] { iURL } );
			break;
		default:
			throw new CATViewerException("Invalid Viewer Type");			
		} 
		
		// Reached only after a valid type, so an invalid type leaves the previous value in place.
		lastModelType = iType ;

	}


		/**
		*	Return the viewer type
		*/

	public int getViewerType() {
		return lastModelType ;
	}


/**
* Requests a new 3D viewer to load the documents and execute the scripts.
*@param iDoc The documents to load.
*@param iScripts The scripts to execute.
*/
	public void openInNew3DViewerAndExecuteScripts(String[] iDoc, String[] iScripts) {

		// The ready flag is set on request, before any viewer has answered.
		is3Dready = true;

        // Replaces the 3D list rather than appending, and keeps the caller's array itself.
        docs3DLoaded = iDoc;

		action = new CATViewerAction(iDoc, iScripts, CATViewerAction.OPEN_IN_3D);

		// The receiving side is expected to fetch the request through getAction.
		sendNotification(CATPrivate._refreshUrl);
	}


/**
* Requests a new 3D viewer to load the documents.<br>
* This method is equivalent to CATViewer.openInNew3DViewerAndExecuteScripts(iDoc,null).
*@param iDoc The documents to load.
* @see #openInNew3DViewerAndExecuteScripts
*/
	public void openInNew3DViewer(String[] iDoc) {
		openInNew3DViewerAndExecuteScripts(iDoc, null);
	}


/**
* Requests a new 2D viewer to load the documents and execute the scripts.
*@param iDoc The documents to load.
*@param iScripts The scripts to execute.
*/
	public void openInNew2DViewerAndExecuteScripts(String[] iDoc, String[] iScripts) {

		is2Dready = true;

        docs2DLoaded = iDoc;

		action = new CATViewerAction(iDoc, iScripts, CATViewerAction.OPEN_IN_2D);

		sendNotification(CATPrivate._refreshUrl);
	}


/**
* Requests a new 2D viewer to load the documents.<br>
* This method is equivalent to CATViewer.openInNew2DViewerAndExecuteScripts(iDoc,null).
*@param iDoc The documents to load.
* @see #openInNew2DViewerAndExecuteScripts
*/
	public void openInNew2DViewer(String[] iDoc) {
		openInNew2DViewerAndExecuteScripts(iDoc, null);
	}


/**
* Adds the documents to an already opened viewer.<br>
*@param iDoc The documents to load.
*@param iIdentifier The identifier of the viewer to add the documents in.
*/
	public void addInViewer(String[] iDoc, String iIdentifier)
	{
		// The subclass, not any viewer type argument, decides which document list grows.
		if (this instanceof CAT3DViewer)
		{
			// For example, 2 loaded documents plus 3 new ones give an array of 5 with the new ones
			// at indexes 2 to 4.
			String[] lDocs = new String[docs3DLoaded.length + iDoc.length];

			System.arraycopy(docs3DLoaded, 0, lDocs, 0, docs3DLoaded.length);
			for(int i=0; i<iDoc.length; i++)
				lDocs[docs3DLoaded.length+i]=iDoc[i];

			docs3DLoaded = lDocs;
		}
		else
		{
			String[] lDocs = new String[docs2DLoaded.length + iDoc.length];

			System.arraycopy(docs2DLoaded, 0, lDocs, 0, docs2DLoaded.length);
			for(int i=0; i<iDoc.length; i++)
				lDocs[docs2DLoaded.length+i]=iDoc[i];

			docs2DLoaded = lDocs;
		}
		// Only the newly added documents go into the action, not the merged list.
		action = new CATViewerAction(iDoc, null, CATViewerAction.ADD_IN, iIdentifier);

		sendNotification(CATPrivate._refreshUrl);
	}


/**
 *	Return the viewers' list.
 */
	public CATViewerDescriptor[] getDescriptors () {
		return descriptors;
	}


/**
 *	Return the 3D viewers' list.
 */
	public CATViewerDescriptor[] getDescriptors3D () {
		return descriptors3D;
	}


/**
 *	Return the 2D viewers' list.
 */
	public CATViewerDescriptor[] getDescriptors2D () {
		return descriptors2D;
	}


/**
 *	Return the current viewer.
 */
	public CATViewerDescriptor getCurrentDescriptor () {
		return currentDescriptor;
	}


/**
* Gets the pending ViewerAction and clears it.
*/
	public CATViewerAction getAction() {
		// Read and clear, so a second call returns null until another request is made.
		CATViewerAction lTmp = action;
		action=null;
		return lTmp;
	}


/**
* Gets the identifier of the current session, used as the viewer identifier.
*/
	public String getUUID() {
		// Every viewer in the same session returns the same value.
		return CATSession.getCurrentSession().getID();
	}


/**
* Specifies if the viewer is ready for 3D CAD support.
*/
	public boolean isReadyFor3D() {
		return is3Dready;
	}


/**
* Specifies if the viewer is ready for 2D CAD support.
*/
	public boolean isReadyFor2D() {
		return is2Dready;
	}


////////////// DEPRECATED /////////////

	/** @deprecated */
	public CATDialog getProperty() {
		System.out.println("NCT - CATViewer::getProperty - DEPRECATED");
		return getChild("Property");
	}


	/** @deprecated */
	public String getURL() {
		System.out.println("NCT - CATViewer::getURL - DEPRECATED");
		// Yields null before any viewer list has arrived and an empty string after, never the real
		// URL.
		if (this instanceof CAT3DViewer)
		{
			if (descriptors3D == null)
				return null;
			else
				return "";
		}
		else
		{
			if (descriptors2D == null)
				return null;
			else
				return "";
		}
	}


	/** @deprecated */
	public void setURL(String iURL) {
		System.out.println("NCT - CATViewer::setURL - DEPRECATED");
		String[] lDoc = new String[1];
		lDoc[0]=iURL;
		if (this instanceof CAT3DViewer)
		{
			// The same assignment is repeated inside the open call.
			docs3DLoaded = lDoc;
			openInNew3DViewer(lDoc);
		}
		else
		{
			docs2DLoaded = lDoc;
			openInNew2DViewer(lDoc);
		}
	}


	/** @deprecated */
	public void setDocuments(String[] iURLs) {
		System.out.println("NCT - CATViewer::setDocuments - DEPRECATED");
	}


	/** @deprecated */
	public String[] getDocuments() {
        if (this instanceof CAT3DViewer)
    		return docs3DLoaded;
        else
    		return docs2DLoaded;
    }


	/** @deprecated */
	public void addDocument(String iURL) {
		System.out.println("NCT - CATViewer::addDocument - DEPRECATED");
		String[] lDoc = new String[1];
		lDoc[0]=iURL;
		// addInViewer appends the document to the loaded documents.
		if (this instanceof CAT3DViewer)
		{
			// Adds to the first listed viewer of the matching type, or falls back to the session
			// ID when no list has arrived.
			if (descriptors3D != null)
				addInViewer( lDoc, descriptors3D[0].getViewerID() );
			else
				addInViewer( lDoc, getUUID() );
		}
		else
		{
			if (descriptors2D != null)
				addInViewer( lDoc, descriptors2D[0].getViewerID() );
			else
				addInViewer( lDoc, getUUID() );
		}
	}


	/** @deprecated */
	public double getWebID() {
		System.out.println("NCT - CATViewer::getWebID - DEPRECATED");
		return 0;
	}


/**
* Called back when the viewer is updated.
* The notification contents hold four lines per viewer: identifier, display name, type ("3D" or other) and "current" flag.
*/
	public void onViewerUpdate(CATDialog iDialogOrigine, CATNotification iNotification, Object iParameters)
	{
		System.out.println("!!! onViewerUpdate");

		if (iNotification instanceof CATViewerNotification)
		{
			// Cast to String, so a notification carrying another object type throws
			// ClassCastException.
			String lContents = (String)(((CATViewerNotification)iNotification).getObject());

			if (lContents != null)
			{
				// All lists are dropped before parsing, so an early return on malformed input
				// leaves them null.
				descriptors = null;

				descriptors3D = null;
				descriptors2D = null;

				currentDescriptor = null;

				int lCount3D = 0;
				int lCount2D = 0;

				int lNbr = 0;
				// Each viewer takes four newline-ended lines; for example 9 newlines give 2
				// viewers and the extra line is ignored.
				for (int i=0; i<lContents.length(); i++)
					if (lContents.charAt(i) == '\n')
						lNbr++;
				lNbr/=4;

				if (lNbr > 0)
				{
					CATViewerDescriptor[] lTmp = new CATViewerDescriptor[lNbr];

					int j, k;
					String lDisplayName=null, lID=null, lType=null, lCurrent=null;
					int typ = 0;
					boolean bCurr = false;

					for (int i=0; i<lNbr; i++)
					{

						j = lContents.indexOf('\n');
						if (j == -1) return ;
						lID = (lContents.substring(0, j));
						lContents = (lContents.substring(j+1));

						j = lContents.indexOf('\n');
						if (j == -1) return ;
						lDisplayName = (lContents.substring(0, j));
						lContents = (lContents.substring(j+1));

						j = lContents.indexOf('\n');
						if (j == -1) return ;
						lType = (lContents.substring(0, j));
						lContents = (lContents.substring(j+1));

						// Any type other than exactly "3D" is counted as 2D.
						if (lType.equals("3D"))
						{
							lCount3D++;
							typ = CATViewerDescriptor.TYPE_3D;
						}
						else
						{
							lCount2D++;
							typ = CATViewerDescriptor.TYPE_2D;
						}

						j = lContents.indexOf('\n');
						if (j == -1) return ;
						lCurrent = (lContents.substring(0, j));
						lContents = (lContents.substring(j+1));

						if (lCurrent.equals("current"))
						{
							bCurr = true;
						}
						else
						{
							bCurr = false;
						}

						lTmp[i] = new CATViewerDescriptor(lDisplayName, lID, typ, bCurr);

						// If several entries are marked current, the last one wins.
						if (bCurr)
						{
							currentDescriptor=lTmp[i];
						}
					}

					// An arrays stays null when no viewer of that type is listed, never empty.
					if (lCount3D > 0)
						descriptors3D = new CATViewerDescriptor[lCount3D];

					if (lCount2D > 0)
						descriptors2D = new CATViewerDescriptor[lCount2D];

					k = 0;
					j = 0;
					// Splits by type while keeping the received order within each type.
					for (int i=0; i<lTmp.length; i++)
					{
						if ( lTmp[i].getType() == CATViewerDescriptor.TYPE_3D)
						{
							descriptors3D[k] = lTmp[i];
							k++;
						}
						else
						{
							descriptors2D[j] = lTmp[i];
							j++;
						}
					}
					// Set last, so the full list is published only after a complete parse.
					descriptors = lTmp;
				}

			}
		}
	}

}
