package com.lanvebex.catjdialog.catjdgawtclt.view;

import java.awt.Rectangle;

/**
 * A graph selection.
 */
class GraphSelect {

  /**
   * The selection rect.
   */
  public Rectangle rect;

  /**
   * The node where it happens.
   */
  public CATITreeNode node;
}
