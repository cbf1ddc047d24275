/*
 * Declares a server known by a root URL. It starts commands in containers from a given manager and
 * connects widgets into a widget container, both chosen by string identifiers.
 */
package com.lanvebex.catjdialog.catjdgawtclt.util;

public interface CATIServer {
  public String getRootUrl();

  public CATICommand startCommand(CATICommandContainerManager containerManager,
                                  String commandModel,
                                  String type);

  public CATIWidget connectWidget(CATIWidgetContainer container,
                                  String command,
                                  String type);

}
