/*
 * Declares a container that takes one widget as its content through setContent.
 */
package com.lanvebex.catjdialog.catjdgawtclt.util;

public interface CATIWidgetContainer {
  public void setContent(CATIWidget widget);
}
