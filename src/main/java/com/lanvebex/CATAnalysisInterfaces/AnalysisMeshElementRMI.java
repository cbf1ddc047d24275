/*
 * Remote proxy for a mesh element; it declares no operations, so the stub handed to the
 * constructor only reaches the AnyObjectRMI base.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObjectRMI;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

public class AnalysisMeshElementRMI extends AnyObjectRMI implements AnalysisMeshElement
{

  // ---------------- Constructors --------------------------------------------------------
  public AnalysisMeshElementRMI(RemoteCATBaseDispatch rmiStub)
  {
    super(rmiStub);
  }

}
