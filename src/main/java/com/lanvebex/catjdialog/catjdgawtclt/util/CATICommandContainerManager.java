/*
 * Declares a factory for root containers and for stacked containers tied to an opener container,
 * plus a way to open a URL window by type.
 */
package com.lanvebex.catjdialog.catjdgawtclt.util;

public interface CATICommandContainerManager {
  public CATICommandContainer createRootContainer(String title);

  public CATICommandContainer createStackContainer(String title, CATICommandContainer openerContainer);

  public void openUrlWindow(String type, String url);
}
