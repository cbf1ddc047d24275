package com.lanvebex.catjdialog;

/**
 * This Portal is one of the built-in implementations in JAD of a portal through which an application
   can be driven.
 *
 */
public class CATPortal extends CATDocumentManager implements CATIMultiViewedDocMgr {

  private String _title;

	/**
	 * Instantiates a CATPortal.
	 * @param parent a CATDialog. As any dialog object the constructor
	 * of CATPortal requires a parent dialog object along with its object
	 * name used to build the internal hierarchy of dialogs which composes
	 * a dialog agent.
	 * @param name the name of the new to-be-created CATPortal. All object
	 * created in JAD, are given a name in addition of its parent.
	 */
	public CATPortal(CATDialog parent, String name) {
		super(parent,name);

		// Every portal owns a work area named "WorkArea", which the activation and stacking
		// methods rely on.
		new CATWorkArea(this,"WorkArea");
	}

  /**
   * Returns the kid box designated by the constant string "Header".
   */
  public CATDialog getHeader() {
    return getChild("Header");
  }

  /**
   * Returns the kid box designated by the constant string "WorkArea".
   */
  public CATWorkArea getWorkArea() {
    return (CATWorkArea)getChild("WorkArea");
  }

  /**
   * Counts "Starter0", "Starter1" and so on up to the first missing name; a gap hides later
   * starters.
   */
  public int countStarterAreas() {
    int index = 0;
    while (getChild("Starter"+index)!=null)
      index++;
    return index;
  }

  public CATDialog getStarterArea(int index) {
    return getChild("Starter"+index);
  }

	protected boolean isChildDisplayed(CATDialog child) {
		return true;
	}

  protected boolean displayChild(CATDialog child) {
    // A portal with no parent is always displayed; otherwise its parent decides.
    return (getParent()==null)?true:getParent().displayChild(this);
  }

  public CATDialog _internalDoActivate(boolean shown,String box,String cmd) {
    return getWorkArea().addPersistent(box,cmd);
  }
  protected CATDialog _internalDoStack(boolean shown,String box,String cmd) {
    return getWorkArea().setTransient(box,cmd);
  }
  protected CATDialog _internalDoStack(boolean shown,boolean stackOnly,Class cmdGate,String cmdName,String cmdId) {
    // Only gate class and command name reach the work area; the other arguments are ignored.
    return getWorkArea().setTransient(cmdGate,cmdName);
  }
  /**
   * Unstacking always reports false; the work area keeps its transient content.
   */
  protected boolean _internalDoUnstack(boolean shown) {
    return false;
  }

  // children's state is not recorded by the portal
  public void _internalRecordState(CATRecord bckup,boolean applyLast) {}


	public boolean allowsViews() {
		return true;
	}

	/**
	 * Gets the name of the document. If no title has
   * been set in advance, the NLS 'Title' is automatically looked for in
   * the dialog's NLS file.
	 */
	public String getTitle() {
		if (_title == null)
			return getNLS("Title", getName());
		else
			return _title;
	}

	public void setTitle(String title) {
		_title = title;
	}

}
