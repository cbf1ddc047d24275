package com.lanvebex.catjdialog.catjdgawtclt.view;

/**
 * A column definition.
 */
class ColumnDefinition {

  /**
   * Constructor.
   * @param title the title
   */
  public ColumnDefinition(String title) {
    _title = title;
  }

  /**
   * Set the computed (max. in view) width.
   * @param width the computed width
   */
  public void setMaxWidth(int width) {
    _maxWidth = width;
  }

  /**
   * Set the width given by the user; -1 resets it, widths of 10 or less are ignored.
   * @param width the width
   */
  public void setUserWidth(int width) {
    // Only widths above 10 are kept, apart from -1, so a drag cannot shrink a column to nothing;
    // 10 itself is ignored.
    if (width > 10 || width == -1) {
      _userWidth = width;
    }
  }

  /**
   * Return the effective width.
   * @return the width
   */
  public int getWidth() {
    // A value of -1 means no user width, so the computed maximum applies.
    if (_userWidth == -1) {
      return _maxWidth;
    }
    return _userWidth;
  }
  /**
   * Return the max. width of the column.
   * @return the width
   */
   public int getMaxWidth()
   {
    return _maxWidth;
  }

  /**
   * Max width computed.
   */
  private int _maxWidth = 0;
  /**
   * Width enforced by user interaction.
   */
  private int _userWidth = -1;
  /**
   * The title of the column.
   */
  public String _title;
}
