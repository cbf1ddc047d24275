package com.lanvebex.catjsystem.catjsymonitor;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Point d'arret en attente.
 * Le thread arrete attend sur cet objet; le client de debugging y depose des evenements
 * (commandes EXE et GTO) que le thread arrete execute avant d'attendre a nouveau.
 */
public class CATMonitorSnippet implements CATIMonitorConstants {

  private CATMonitorObjectStreamer streamer;
  private String name;
  private Vector events = new Vector();

  public CATMonitorSnippet(CATMonitorObjectStreamer streamer, String name) {
    this.streamer = streamer;
    this.name = name;
  }

  // **** Depot d'un evenement (sous le verrou du snippet)
  void addEvent(Object event) {
    events.addElement(event);
  }

  public Enumeration getEvents() {
    // Enumerates a copy, so events added or removed during the iteration do not disturb it.
    return ((Vector)events.clone()).elements();
  }

  public void removeEvents() {
    events.removeAllElements();
  }

  /**
   * Executer un evenement recu du client :
   * "GTO ref objId token" renvoie "GTO ref name token children",
   * "EXE ref method types... "args"" renvoie "RES result".
   */
  public void execute(Object event) {
    CATIMonitorListener listener = CATMonitorManager.getDebugListener();
    // Without a debug listener the event is dropped and nothing runs.
    if (listener == null) return;
    String command = (String)event;
    StringTokenizer tok = new StringTokenizer(command.substring(4));
    String ref = tok.nextToken();
    if (command.startsWith(GETOBJECTMARKER)) {
      int objId = Integer.parseInt(tok.nextToken());
      String token = tok.nextToken();
      CATMonitorManager.writeMessage(listener,
          GETOBJECTMARKER+ref+" "+name+" "+token+" "+streamer.streamChildren(objId)+"\n");
    }
    else if (command.startsWith(EXECUTEMARKER)) {
      // Arguments start at the first double quote, so the method and type names before it must not
      // contain one. The ref token is skipped again in the head.
      int quote = command.indexOf('"');
      String head = quote < 0 ? command : command.substring(0, quote);
      String args = quote < 0 ? "" : command.substring(quote);
      tok = new StringTokenizer(head.substring(4));
      tok.nextToken();
      String method = tok.nextToken();
      Vector types = new Vector();
      while (tok.hasMoreTokens()) types.addElement(tok.nextToken());
      // The result goes back after RESULTMARKER, without the ref.
      CATMonitorManager.writeMessage(listener, RESULTMARKER+streamer.invoke(method, types, args)+"\n");
    }
  }
}
