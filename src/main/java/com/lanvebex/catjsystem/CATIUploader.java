/*
 * Upload contract whose four methods each receive the same kind of factory object argument.
 */
package com.lanvebex.catjsystem;

import java.io.OutputStream;

public interface CATIUploader
{
  public String getID(Object factory);

  public OutputStream getTarget(Object factory);

  public String getName(Object factory);

  public void uploadDone(String name, Object factory);
}
