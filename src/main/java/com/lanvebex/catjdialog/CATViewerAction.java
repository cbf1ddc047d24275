package com.lanvebex.catjdialog;

/**
* A  viewer dialog java bean action
*/

public class CATViewerAction {


/** Viewer action: open in a new viewer (3D|2D). */
	public static final int OPEN_IN_3D = 0;
	/**
	 * These codes start at 0, unlike the viewer type constants in CATViewer.
	 */
	public static final int OPEN_IN_2D = 1;

/** Viewer action variable (Add keyword if the viewer is already opened). */
	public static final int ADD_IN = 2;


    /**
     * Arrays are held as given, not copied, so later changes by the caller show through.
     */
    private String[] docs;
    private String  viewerID;
    private int     type;
    private String[] scripts;


/**
* Constructs a CATViewerAction.
*/
	public CATViewerAction(String[] iDocs, String[] iScripts, int iType) {
		docs=iDocs;
	  	type=iType;
	  	// Without a target viewer the ID is the empty string, never null.
	  	viewerID="";
	  	scripts=iScripts;
	}


/**
* Constructs a CATViewerAction.
*/
	public CATViewerAction(String[] iDocs, String[] iScripts, int iType, String iViewerID) {
		docs=iDocs;
	  	type=iType;
	  	viewerID=iViewerID;
	  	scripts=iScripts;
	}


/**
* Gets the Document URLs.
*/
	public String[] getDocuments() {
		return docs;
	}


/**
* Gets the action type.
*/
	public int getType() {
		return type;
	}


/**
* Gets the Viewer ID.
*/
	public String getViewerID() {
		return viewerID;
	}


/**
* Gets the scripts.
*/
	public String[] getScripts() {
		return scripts;
	}


}
