/*
 * Declares anything that can supply an AWT Component to place in a container.
 */
package com.lanvebex.catjdialog.catjdgawtclt.util;

import java.awt.Component;

public interface CATIWidget {
  public Component getComponent();
}
