package com.lanvebex.catjdialog;

import java.util.Enumeration;

/**
 * A wizard shows its steps (child dialogs) one at a time, with <b>Previous</b>, <b>Next</b>/<b>Finish</b> and
 * <b>Cancel</b> buttons. The <b>Previous</b> button is hidden on the first step and the <b>Next</b> button
 * becomes <b>Finish</b> on the last step.
 */

public class CATWizard extends CATDialog {

	private CATFrame _buttons;
	private CATButton _previous;
	private CATButton _next;
	private CATButton _cancel;

	private String _position = null;
	private String _title;
	private String _image;

	/**
	 * Static, so all wizards share the same notification objects; listeners cannot tell instances
	 * apart by notification.
	 */
	private static CATNotification _notifPrevious = new CATNotification("Wizard.Previous");
	private static CATNotification _notifNext = new CATNotification("Wizard.Next");
	private static CATNotification _notifCancel = new CATNotification("Wizard.Cancel");

//////////////////////////////////////////////////////////////////////

/**
* Constructs a CATWizard java object. A CATWizard must be constructed under a CATDialog object.
 * @param iParent is the parent CATDialog of this CATWizard object.
 * @param iName is the name of this CATWizard object.
*/

	public CATWizard (CATDialog iParent, String iName)
    {
		super(iParent, iName);
		// The button frame is itself a child, and every scan of the steps below must skip it.
		_buttons = new CATFrame(this, "PrivateButtonArea");
		_previous = new CATButton(_buttons, "Previous");
		_next = new CATButton(_buttons, "Next");
		_cancel = new CATButton(_buttons, "Cancel");
		// Cancel goes to the right of Next and Previous to the left; column 0 is the one that
		// stretches.
		_buttons.setConstraints("Previous",new GC(0,0,1,1,2,0));
		_buttons.setConstraints("Next",new GC(1,0,1,1,0,0));
		_buttons.setConstraints("Cancel",new GC(2,0,1,1,1,0));
		_buttons.setColumnResizable(0,1);
		// The notification is passed as the callback argument, so one handler can forward
		// whichever button fired.
		_next.addCallback(_next.getButtonActivatedNotification(), this, "_internalOnButton", getNextNotification());
		_previous.addCallback(_previous.getButtonActivatedNotification(), this, "_internalOnButton", getPreviousNotification());
		_cancel.addCallback(_cancel.getButtonActivatedNotification(), this, "_internalOnButton", getCancelNotification());
	}

//////////////////////////////////////////////////////////////////////

/**
* Gets the title of the CATWizard object.
* @returns String The CATWizard title
*/
	public String getTitle()
	{
		// The title is fetched lazily once and cached; setTitle overrides it.
		if (_title == null)
			_title = getNLS("Title", getName());
		return _title;
	}

//////////////////////////////////////////////////////////////////////

/**
* Sets the title of this CATWizard object.
* @param iTitle is the CATWizard title.
*/
	public void setTitle(String iTitle)
	{
		_title = iTitle;
	}

//////////////////////////////////////////////////////////////////////

/**
* Gets the image of the CATWizard.
* @returns String The image.
*/
	public String getImage()
	{
		if (_image == null)
			_image = getNLS("Image", null);
		return _image;
	}

//////////////////////////////////////////////////////////////////////

/**
* Sets the image of the CATWizard.
* @param iImage is the image.
*/
	public void setImage(String iImage)
	{
		_image = iImage;
	}

//////////////////////////////////////////////////////////////////////

/**
* Gets the identification of the current position in the CATWizard.
* Defaults to the first step if no position was set.
* @returns String A handle to this CATWizard position.
*/
	public String getPosition()
	{
		// With no position set, it defaults to the first child that is not the button frame; with
		// no steps it stays null.
		if (_position == null)
		{
			CATDialog lChild=null;
			Enumeration lChildren;
			lChildren = this.getChildren();
			while (lChildren.hasMoreElements())
			{
				lChild = (CATDialog)lChildren.nextElement();
				if (lChild != _buttons)
					break;
				lChild = null;
			}
			if (lChild != null)
				setPosition(lChild.getName());
		}

		return _position;
	}

//////////////////////////////////////////////////////////////////////

/**
* Sets this CATWizard Position which causes the resynchronization of the CATWizard step button state.
* @param iPosition is the name of the step to be set in the wizard.
*/
	public void setPosition(String iPosition)
	{
		_position = iPosition;

		// lMid ends up true only when the first step is selected, and lLast only when the final
		// step is selected.
		boolean lFirst = true;
		boolean lLast = false;
		boolean lMid = false;
		CATDialog lChild;
		Enumeration lChildren;

		lChildren = this.getChildren();
		while (lChildren.hasMoreElements())
		{
			lChild = (CATDialog)lChildren.nextElement();
			if (lChild != _buttons)
			{
				// The selected step is matched by name, so two steps sharing a name make both
				// count as selected.
				if (lChild.getName().equals(_position))
				{
					lLast = true;
					if (lFirst)
					{
						lMid = true;
					}
				}
				else
				{
					lLast = false;
					if (lFirst)
					{
						lMid = false;
					}
				}
				lFirst = false;
			}
		}

		_previous.setTitle("< Previous");

		if (lLast)
			_next.setTitle("Finish");
		else
			_next.setTitle("Next >");

		// Previous is hidden only on the first step.
		if (lMid)
			_previous.setVisibility(false);
		else
			_previous.setVisibility(true);

		// The view is refreshed after the button texts and visibility have been updated.
		sendNotification(CATPrivate._refreshWizard);
	}

//////////////////////////////////////////////////////////////////////

/**
* Moves to the next step associated to the CATWizard object.
*/
	public void moveNext() {
		// Walks the children to the current step and moves to the one after it; on the last step
		// it stays put.
		CATDialog lTheChild =  getChild(getPosition());
		CATDialog lChild;
		Enumeration lChildren;
		lChildren = this.getChildren();
		while (lChildren.hasMoreElements())
		{
			lChild = (CATDialog)lChildren.nextElement();
			if (lChild == lTheChild)
			{
				// The next child is taken without checking for the button frame; since that frame
				// is created first, it normally comes before the steps.
				if (lChildren.hasMoreElements())
					setPosition(((CATDialog)lChildren.nextElement()).getName());
				break;
			}
		}
	}

//////////////////////////////////////////////////////////////////////

/**
* Moves to the previous step associated to the CATWizard object.
*/
	public void movePrevious()
	{
		CATDialog lTheChild =  getChild(getPosition());
		CATDialog lChild;
		Enumeration lChildren;
		String lPrevious = null;
		lChildren = this.getChildren();
		while (lChildren.hasMoreElements())
		{
			lChild = (CATDialog)lChildren.nextElement();
			if (lChild == lTheChild)
			{
				// On the first step lPrevious is still null, which clears the position so it falls
				// back to the first step.
				setPosition(lPrevious);
				break;
			}
			else if (lChild != _buttons)
				lPrevious = lChild.getName();
		}
	}

//////////////////////////////////////////////////////////////////////

/**
* Gets <b>Previous</b> button notification of CATWizard dealing
* handling the callback that is performed when this button is pushed.
* @return CATNotification the notification associated with the <b>Previous</b> button.
*/
	public CATNotification getPreviousNotification()
	{
		return _notifPrevious;
	}

//////////////////////////////////////////////////////////////////////

/**
* Gets <b>Next</b> button notification of CATWizard dealing
* handling the callback that is performed when this button is pushed.
* @return CATNotification the notification associated with the <b>Next</b> button.
*/
	public CATNotification getNextNotification()
	{
		return _notifNext;
	}

//////////////////////////////////////////////////////////////////////

/**
* Gets <b>Cancel</b> button notification of CATWizard dealing handling the callback that is performed when this button is pushed.
* @return CATNotification the notification associated with the <b>Cancel</b> button.
*/
	public CATNotification getCancelNotification()
	{
		return _notifCancel;
	}

//////////////////////////////////////////////////////////////////////

	public void _internalOnButton(CATDialog iSource, CATNotification iNotification, Object iInfo)
	{
		// Re-sends the button's wizard notification from the wizard itself, so listeners attach to
		// the wizard and not to the buttons.
		sendNotification((CATNotification)iInfo);
	}

//////////////////////////////////////////////////////////////////////

	public Object saveState()
	{
		// The wizard does not save its position, so restoring does nothing.
		return null;
	}

//////////////////////////////////////////////////////////////////////

	public void restoreState(Object iState)
	{
	}

//////////////////////////////////////////////////////////////////////

}
