/*
 * A leaf dialog element that holds a title, an image, a tooltip and an integer level. The title
 * and image setters keep a has-value flag and send a refresh notification only when the value
 * actually changes; the level and tooltip setters notify nothing. initFromXML fills the title and
 * image through getNLS lookups when the XML attributes enable them. saveState and restoreState
 * round-trip all four values as a string array.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATXMLNode;

public class CATLabel extends CATLeafElement
{
  private int _level = 0;
  
  private String _title = null;
  private boolean _hasTitle = false;
  
  private String _image = null;
  private boolean _hasImage = false;
  
  private String _tooltip = null;

  public CATLabel(CATDialog parent, String name)
  {
    this( parent, name, 0);
  }
  
  public CATLabel(CATDialog parent, String name, int level)
  {
    super(parent, name);
    _level = level;
    // The initial tooltip is read through getNLS under "Tooltip", with an empty string as the
    // fallback argument.
    _tooltip = getNLS("Tooltip", "");
  }
  
  //-----------------------------------------------------------------------------
  // get/setTitle
  // HasTitle returns true if a non null title has been set
  //-----------------------------------------------------------------------------
  public String getTitle()
  {
    return _title;
  }
  
  public void setTitle(String title)
  {
    // Clearing notifies only if a title was set, so repeated null calls send nothing.
    if ( title == null )
    {
      if ( _hasTitle == false )
        return;
      _hasTitle = false;
      _title = null;
      sendNotification(CATPrivate._refreshTitle);
      return;
    }
    else if (_title == null || title.compareTo(_title) != 0) {
      _hasTitle = true;
      _title = title;
      sendNotification(CATPrivate._refreshTitle);
    }
  }
  
  public boolean hasTitle()
  {
    return _hasTitle;
  }
  
  //-----------------------------------------------------------------------------
  // get/setLevel
  //-----------------------------------------------------------------------------               
  public int getLevel()
  {
    return _level;
  }
  
  public void setLevel(int level)
  {
    // A level change sends no notification, so listeners are not refreshed.
    _level = level;
  }

  //-----------------------------------------------------------------------------
  // get/setImage
  // HasImage returns true if a non null image has been set
  //-----------------------------------------------------------------------------
  public String getImage()
  {
    return _image;
  }
  
  public void setImage(String image)
  {
    if ( image == null )
    {
      if ( _hasImage == false )
        return;
      _hasImage = false;
      _image = null;
      sendNotification(CATPrivate._refreshImage);
      return;
    }
    else if (_image == null || image.compareTo(_image) != 0)
    {
      _image = image;
      _hasImage = true;
      sendNotification(CATPrivate._refreshImage);
    }
  }
  
  public boolean hasImage()
  {
    return _hasImage;
  }
  
  public String getTooltip()
  {
    return _tooltip;
  }
  
  public void setTooltip(String tooltip)
  {
    // The tooltip is replaced silently, with no refresh notification.
    _tooltip = tooltip;
  }
  
  //-----------------------------------------------------------------------------
  // Initialisation using CATMessageCatalog and XML CCS
  //-----------------------------------------------------------------------------
  public void initFromXML(CATXMLNode node)
  {
    super.initFromXML(node);

    // Title getting
    _hasTitle = node.getAttr("hasText", "true").toLowerCase().equals("true");
    // The title defaults to enabled when hasText is absent, while the image below defaults to
    // disabled when hasImage is absent.
    if ( _hasTitle )
    {
      // A title set before initialisation is kept; otherwise getNLS is asked for "Title", with the
      // element name as the fallback argument.
      if (_title == null)
        _title = getNLS("Title", getName());
    }
    else
    {
      // A disabled title becomes an empty string rather than null.
      _title = "";
    }
    
    // Image getting: falls back to "" when the element has no image
    _hasImage = node.getAttr("hasImage", "false").toLowerCase().equals("true");
      
    if ( _hasImage )
    {
      if (_image == null)
        _image = getNLS("Image", getName());
    }
    else
    {
      _image = "";
    }
  }
  //-----------------------------------------------------------------------------
  // Interface CATDialog
  //-----------------------------------------------------------------------------
  public Object saveState()
  {
    String[] state = new String[4];
    // The level is stored as decimal text; the title, image and tooltip slots may hold null.
    state[0] = "" + _level;
    state[1] = _title;
    state[2] = _image;
    state[3] = _tooltip;
    return state;
  }
  
  public void restoreState(Object oState)
  {
    if ( oState instanceof String[] )
    {
      String[] state = (String[]) oState;
      // A 3-element state is accepted and carries no tooltip; any other length leaves the label
      // unchanged.
      if ( state.length != 3 && state.length != 4 ) return;
      try
      {
        // An unparsable level keeps the current value; decode also accepts hex, so "0x10" gives
        // 16.
        _level = Integer.decode(state[0]).intValue();
      }
      catch ( NumberFormatException nfe )
      {
        ;
      }
      _title = state[1];
      // The flag is derived from content, so a saved empty title restores with hasTitle false even
      // if it was true when saved.
      if ( _title != null && _title.length() > 0 )
        _hasTitle = true;
      else
        _hasTitle = false;
      _image = state[2];
      if ( _image != null && _image.length() > 0 )
        _hasImage = true;
      else
        _hasImage = false;
      // A 3-element state clears the tooltip to null.
      _tooltip = (state.length == 4) ? state[3] : null;
    }
  }
  
}
