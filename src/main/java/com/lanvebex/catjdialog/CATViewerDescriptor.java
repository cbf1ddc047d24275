package com.lanvebex.catjdialog;

/**
* Describes an opened viewer.
*/

public class CATViewerDescriptor {

/** Viewer Type. */
	public static final int TYPE_3D = 0;
	/**
	 * Values 0 and 1 differ from CATViewer's type constants 1 and 2.
	 */
	public static final int TYPE_2D = 1;

	private String displayName;
	private String viewerID  ;
	private int 	type     ;
	private boolean current  ;


/**
* Constructs a CATViewerDescriptor.
*/
	public CATViewerDescriptor(String iDisplayName, String iID, int iType, boolean iCurrent) {
		displayName = iDisplayName;
		viewerID    = iID;
		type        = iType;
		current     = iCurrent;

		// Every construction prints its fields to standard output.
		System.out.println("   iDisplayName : " + displayName);
		System.out.println("   iID          : " + viewerID  );
		System.out.println("   iType        : " + type      );
		System.out.println("   iCurrent     : " + current   );
	}


/**
* Gets displayName.
*/
	public String getDisplayName()
	{
		return displayName;
	}


/**
* Gets viewerID.
*/
	public String getViewerID()
	{
		return viewerID;
	}


/**
* Gets type.
*/
	public int getType()
	{
		return type;
	}


/**
* Gets whether this is the current viewer.
*/
	public boolean isCurrent()
	{
		return current;
	}

}
