package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * To dispatch requests to the adequate renderers.
 * The CATXMLServlet2 is responsible for holding the CATXMLRenderer2 and
 * to forward the event to it.
 */
public class CATXMLServlet2 extends CATServlet {

  public CATXMLServlet2() {
  }

  /**
   * One renderer is kept per session under the property "XMLRenderer2" and reused across requests,
   * so queued messages survive between them.
   */
  public void request(String uri, CATSession session, CATServletRequest request) throws IOException {
    _trace.println("request("+uri+") - parameters: "+request.getParameters());

    try {
      // Retrieve the renderer from the session
      CATXMLRenderer2 renderer = (CATXMLRenderer2)session.getProperty("XMLRenderer2");
      if (renderer == null) {
        renderer = new CATXMLRenderer2(session);

        session.setProperty("XMLRenderer2", renderer);
        _trace.println("new CATXMLRenderer2() - " + renderer);
      }
      request.setContentType("text/xml");

      // Buffering lets Content-Length be set from the full response before any byte is sent.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();

      // Process the message and write it to the ByteArrayOutputStream
      renderer.processMessage(session, request, request.getInput(), bos, request.getParameters());

      request.setContentLength(bos.size());

      OutputStream out = request.getOutput();

      bos.writeTo(out);
      out.flush();
    }
    catch (Exception e) {
      // Failures are only printed and the response may then be left empty.
      e.printStackTrace();
    }
  }

  private static CATTrace _trace = CATTrace.getTrace("CATXMLServlet2");
}
