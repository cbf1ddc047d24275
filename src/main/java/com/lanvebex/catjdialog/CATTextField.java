package com.lanvebex.catjdialog;

/**
 * Single-line text widget.
 * <br><b>Role:</b> With the widget, the user can enter and display text data.
 * <br>
 * <br><b>Usages:</b> 
 * <br> - When the user input the field: the value of the field cannot be read, a notification has to be send to a memorizing object to get the value of the field.
 * A callback can be used to send a command for reading value of the field and taking into account for the rest of the dialog box behaviour.
 * <br> - When the value must be updated in another component: the value of the component must be changed programmatically with the {@link #setText setText()} method. 
 */
public class CATTextField extends CATDialog
{
  /**
   * Defaults: 16 columns wide, 1 line high, at most 10000 characters, empty text.
   */
  private boolean _password = false;
  private boolean _enable = true;
  private int     _width = 16;
  private int     _height = 1;
  private int     _maxLength = 10000;
  private String  _text = "";
  private String  _expectedRegExp = null;
  private String  _tooltip;
  
  /** Constructor.
   * <br><b>Role:</b> Constructs a new text field. 
   * @param parent parent dialog.
   * @param name Dialog name.
   */  
  public CATTextField(CATDialog parent, String name)
  {
    super(parent, name);
    _text = "";
    // The tooltip is read from the NLS resource "Tooltip" at construction time; setTooltip
    // replaces it.
    _tooltip = getNLS("Tooltip", null);
  }

  /** Accessor.
   * <br><b>Role:</b> Returns the value of the field.
   * @return The value of the field.
   */  
  public String getText()
  {
    return _text;
  }
  
  /** Accessor.
   * <br><b>Role:</b> Sets the value of the Edit field.
   * @param text The value of the field.
   */  
  public void setText(String text)
  {
    // A refresh notification is sent only when the text actually changed, so setting the same
    // value twice sends nothing.
    if (_internalSetText(null, text))
      sendNotification(CATPrivate._refreshText);
  }

  /** Accessor.
   * <br><b>Role:</b> Returns true if entered text must be hidden.
   * @return true if entered text must be hidden.
   */  
  public boolean getPassword()
  {
    return _password;
  }
  
  /** Accessor.
   * <br><b>Role:</b> Sets whether entered text must be hidden.
   * @param hide true if entered text must be hidden.
   */  
  public void setPassword(boolean hide)
  {
    _password = hide;
  }
  
  /** Accessor.
   * <br><b>Role:</b> Returns number of columns displayed.
   * @return Number of columns displayed.
   */  
  public int getWidth()
  {
    return _width;
  }
  
  /** Accessor.
   * <br><b>Role:</b> Sets the number of columns displayed.
   * @param width Number of columns displayed.
   */  
  public void setWidth(int width)
  {
    _width = width;
  }
  
  /** Accessor.
   * <br><b>Role:</b> Returns number of lines.
   * @return Number of lines.
   */  
  public int getHeight()
  {
    return _height;
  }
  
  /** Accessor.
   * <br><b>Role:</b> Sets the number of lines.
   * @param height Number of lines.
   */  
  public void setHeight(int height)
  {
    _height = height;
  }
  

  /** Accessor.
   * <br><b>Role:</b> Returns the maximum number of characters the user may enter.
   * @return Maximum number of characters.
   */  
  public int getMaxLength()
  {
    return _maxLength;
  }
  
  /** Accessor.
   * <br><b>Role:</b> Sets the maximum number of characters the user may enter.
   * @param max Maximum number of characters.
   */  
  public void setMaxLength(int max)
  {
    _maxLength = max;
  }

  /** Accessor.
   * <br><b>Role:</b> The field is enabled when enable is true, otherwise it is disabled.
   * @return Enabled state.
   */  
  public boolean getEnable()
  {
    return _enable;
  }
  
  /** Accessor.
   * <br><b>Role:</b> Set whether the field is enabled.
   * @param enable Enabled state.
   */  
  public void setEnable(boolean enable)
  {
    _enable = enable;
  }
  
  /**
   * Tooltip management.
   * <br><b>Role:</b> Gets tooltip displayed on rollover.
   * @return Tooltip.
   */  
  public String getTooltip()
  {
    return _tooltip;
  }

  /** Accessor.
   * <br><b>Role:</b> Sets tooltip displayed on rollover.
   * @param tooltip tooltip.
   */  
  public void setTooltip(String tooltip)
  {
    _tooltip = tooltip;
  }

  
  
  /** Accessor.
   * <br><b>Role:</b> Returns the expected format for the content of the field.
   * @return The expected format
   */  
  public String getExpectedFormat()
  {
    return _expectedRegExp;
  }
  
  /** Accessor.
   * <br><b>Role:</b> Sets he expected format for the content of the field.
   * @param expectedFormat Regular expression specifying the expected content.
   */  
  public void setExpectedFormat(String expectedFormat)
  {
    _expectedRegExp = expectedFormat;
  }
  
  public Object saveState()
  {
    // Only the text and enabled state are saved; restoreState expects exactly this two-element
    // form.
    String [] some = { _text, _enable+"" };
    return some;
  }
  public void restoreState(Object o)
  {
    if (o instanceof String[])
    {
      String[] some = (String[])o;
      // An array of any other length is ignored, leaving the current state untouched.
      if (some.length != 2) return;
      _text = some[0];
      // Any value other than exactly "true", including null, disables the field.
      if ((some[1] == null) || (some[1].compareTo("true") != 0))
        _enable = false;
      else
        _enable = true;
    }
  }
  
  /**
   * A null text is stored as an empty string, so _text is never null and compareTo is safe.
   */
  public boolean _internalSetText(CATNotificationList l, String text)
  {
    if (text == null) text = "";
    // Returns false when the text is unchanged, so callers can skip notifying.
    if (_text.compareTo(text) == 0) return false;
    _text = text;
    // A record event is added only when the change comes with a notification list; programmatic
    // setText passes null and is not recorded.
    if (l != null)
    {
      if (getRecordSupport() != null)
        getRecordSupport().addEvent(this, "SetText", new Object[] {text});
    }
    return true;
  }
  
  public void _internalRecordState(CATRecord r, boolean onPreview)
  {
    // The current text is recorded as a check value named "Text".
    r.recordWidgetCheck(this, "Text", getText() );
  }
}
