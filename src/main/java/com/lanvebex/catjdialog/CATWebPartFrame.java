/*
 * Container dialog that frames one content child with a title, an optional style string and a
 * border flag, which defaults to on. The starting title comes from the localized "Title" resource
 * for the frame's name. The content is the first child in enumeration order.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;

public class CATWebPartFrame extends CATDialog implements CATIContainerDialog
{
	private String _title;
	private String _style = null;
	private boolean _border = true;

///////////////////////////////////////////////////////////////

	public CATWebPartFrame (CATDialog iParent, String iName)
	{
		super(iParent, iName);
		_title = getNLS("Title", iName);
	}

///////////////////////////////////////////////////////////////

	public boolean getBorder()
	{
		return _border;
	}

///////////////////////////////////////////////////////////////

	public void setBorder(boolean iBorder)
	{
		_border = iBorder;
	}

///////////////////////////////////////////////////////////////

	public String getTitle()
	{
		return _title;
	}

///////////////////////////////////////////////////////////////

	public void setTitle(String iTitle)
	{
		// A null iTitle makes compareTo throw; an equal title leaves the field unchanged.
		if (iTitle.compareTo(_title) != 0)
			_title = iTitle;
	}

///////////////////////////////////////////////////////////////

	public String getStyle()
	{
		return _style;
	}

///////////////////////////////////////////////////////////////

	public void setStyle(String iStyle)
	{
		_style = iStyle;
	}

///////////////////////////////////////////////////////////////

	public CATDialog getContent()
	{
		Enumeration lEnum = this.getChildren();
		// An absent or empty child enumeration yields null, so a frame with no children has no
		// content.
		if (lEnum != null && lEnum.hasMoreElements())
			return (CATDialog)lEnum.nextElement();
		return null;
	}

///////////////////////////////////////////////////////////////

	public Object saveState()
	{
		// No state is kept, and restoreState ignores its argument.
		return null;
	}

///////////////////////////////////////////////////////////////

	public void restoreState(Object iState)
	{
	}

///////////////////////////////////////////////////////////////

}
