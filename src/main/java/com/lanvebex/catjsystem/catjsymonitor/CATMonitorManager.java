package com.lanvebex.catjsystem.catjsymonitor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Gestionnaire des objets CATIMonitor.
 * Il tient le registre des moniteurs par nom, les abonnes a leurs traces (listeners externes
 * recevant toutes les traces, clients de la console abonnes par filtre), les points d'arret
 * en attente, et interprete les commandes du protocole de trace (SET, GTM, SFM, GFM, SBC, GCN,
 * WKP, EXE, GTO).
 */
public class CATMonitorManager implements CATIMonitorConstants {

  // **** Registre des moniteurs (nom -> CATMonitor) *****************************
  static private Hashtable monitors = new Hashtable();

  // **** Listeners recevant les traces de tous les moniteurs ********************
  static private Vector externalListeners = new Vector();

  // **** Clients de la console : listener -> filtre des noms de moniteurs *******
  static private Hashtable clientFilters = new Hashtable();

  // **** Client de debugging (recoit les points d'arret) ************************
  static private CATIMonitorListener debugListener;

  // **** Points d'arret en attente (reference -> CATMonitorSnippet) *************
  static private Hashtable checkPoints = new Hashtable();
  /**
   * References start at 1 and are never reused while the process runs.
   */
  static private int checkPointCounter = 0;

  // **** Format de trace applique aux moniteurs *********************************
  static private int traceFormat = TRACEDATE | TRACETHREAD | TRACECALLER;

  // **** Console socket server **************************************************
  // The console (catjsyconsole.CATMCApplication) connects through CATMonitorSocketServer,
  // started with the traces file. Each connection is a CATIMonitorListener writing to the
  // socket; it hands each received message to executeCommand(listener, message) and calls
  // removeListener(listener) when the connection ends.

  private CATMonitorManager() {
  }

  /**
   * Return the monitor of the given name, created on first use.
   * @param name Nom du moniteur
   * @return Le moniteur
   */
  public static synchronized CATIMonitor get(String name) {
    // A null name throws, because Hashtable rejects null keys.
    CATMonitor monitor = (CATMonitor)monitors.get(name);
    if (monitor == null) {
      monitor = new CATMonitor(name);
      monitor.traceFormat = traceFormat;
      for (Enumeration e = externalListeners.elements(); e.hasMoreElements();)
        monitor.addListener((CATIMonitorListener)e.nextElement());
      for (Enumeration e = clientFilters.keys(); e.hasMoreElements();) {
        CATIMonitorListener client = (CATIMonitorListener)e.nextElement();
        if (matchFilter(name, (String)clientFilters.get(client)))
          monitor.addListener(client);
      }
      // Stored only after the format and listeners are set, so a monitor that is already visible
      // is fully set up.
      monitors.put(name, monitor);
    }
    return monitor;
  }

  /**
   * Read the traces configuration file ("name [level]" lines) and switch on the listed traces.
   * @param filename Chemin du fichier
   */
  public static void setTraceConfigurationFile(String filename) {
    // The traces file is applied before the console server starts.
    new CATMonitorDefaultTraces().initTraces(filename);
    CATMonitorSocketServer.startDefault();
  }

  /**
   * Switch the trace of a monitor on (all levels) or off.
   */
  public static synchronized void activateTrace(String name, boolean on) {
    // get takes the same class lock, which Java allows to be re-entered. Switching off also resets
    // the level to 0.
    CATMonitor monitor = (CATMonitor)get(name);
    monitor.bTrace = on;
    monitor.traceLevel = on ? MAXLEVEL : 0;
  }

  /**
   * Add a listener receiving the traces of every monitor.
   */
  public static synchronized void addExternalListener(CATIMonitorListener listener) {
    // The listener is attached to existing monitors here; monitors created later get it in get.
    if (!externalListeners.contains(listener))
      externalListeners.addElement(listener);
    for (Enumeration e = monitors.elements(); e.hasMoreElements();)
      ((CATMonitor)e.nextElement()).addListener(listener);
  }

  /**
   * Add a listener receiving the traces of every monitor, unless some listener is already there.
   */
  public static synchronized void addExternalListenerIfNoListener(CATIMonitorListener listener) {
    // Does nothing once any external listener or console client is known.
    if (externalListeners.isEmpty() && clientFilters.isEmpty())
      addExternalListener(listener);
  }

  public static synchronized void removeExternalListener(CATIMonitorListener listener) {
    externalListeners.removeElement(listener);
    // A listener that is also a console client stays attached to the monitors.
    if (!clientFilters.containsKey(listener))
      for (Enumeration e = monitors.elements(); e.hasMoreElements();)
        ((CATMonitor)e.nextElement()).removeListener(listener);
  }

  /**
   * Forget a listener (external or console client), e.g. when its connection is closed.
   * Points d'arret en attente de ce client sont liberes.
   */
  public static void removeListener(CATIMonitorListener listener) {
    // Check points are woken after the class lock is released. A check point thread holds its
    // snippet lock while calling registerCheckPoint, so taking snippet locks under the class lock
    // could deadlock.
    synchronized (CATMonitorManager.class) {
      clientFilters.remove(listener);
      externalListeners.removeElement(listener);
      for (Enumeration e = monitors.elements(); e.hasMoreElements();)
        ((CATMonitor)e.nextElement()).removeListener(listener);
      if (debugListener != listener) return;
      debugListener = null;
    }
    // Copied first because woken check points unregister themselves during the loop.
    Vector pending = new Vector(checkPoints.values());
    for (Enumeration e = pending.elements(); e.hasMoreElements();)
      wakeUp((CATMonitorSnippet)e.nextElement(), null);
  }

  /**
   * Return the client that receives the check points, or null.
   */
  public static CATIMonitorListener getDebugListener() {
    return debugListener;
  }

  /**
   * Register a waiting check point.
   * @return reference du point d'arret
   */
  public static synchronized int registerCheckPoint(CATMonitorSnippet snippet) {
    // Pre-increment, so the first reference is 1.
    int ref = ++checkPointCounter;
    checkPoints.put(new Integer(ref), snippet);
    return ref;
  }

  public static synchronized void unRegisterCheckPoint(int ref) {
    checkPoints.remove(new Integer(ref));
  }

  /**
   * Send a message to a listener; a failing listener is dropped.
   */
  public static void writeMessage(CATIMonitorListener listener, String message) {
    try {
      // Locking on the listener keeps messages from several threads from interleaving on one
      // client.
      synchronized (listener) {
        listener.writeToClient(message);
      }
    }
    catch (Throwable t) {
      // Any Throwable, including an Error, drops the listener; a dropped debug client also
      // releases pending check points.
      System.err.println("CATMonitorManager: listener removed after error "+t);
      removeListener(listener);
    }
  }

  /**
   * Execute a command of the trace protocol received from a listener (console client or traces file).
   * @param listener Emetteur de la commande, destinataire des reponses
   * @param command  Commande (marqueur de 4 caracteres suivi des parametres)
   */
  public static void executeCommand(CATIMonitorListener listener, String command) {
    // Adding a space after trimming brings a three-character command up to the 4-character marker
    // length; a blank command becomes 1 character and is ignored.
    command = command.trim() + " ";
    if (command.length() < 4) return;
    String marker = command.substring(0, 4);
    StringTokenizer tok = new StringTokenizer(command.substring(4));
    // A missing token or a bad number ends up in the catch, and the command is ignored. For SET
    // nothing is applied, since every token is parsed before the monitor is changed.
    try {
      if (marker.equals(SETMARKER)) {
        // SET name trace level count debug
        String name = tok.nextToken();
        // Any token other than "true" (in any case) reads as false.
        boolean trace = Boolean.valueOf(tok.nextToken()).booleanValue();
        int level = Integer.parseInt(tok.nextToken());
        boolean count = Boolean.valueOf(tok.nextToken()).booleanValue();
        boolean debug = Boolean.valueOf(tok.nextToken()).booleanValue();
        synchronized (CATMonitorManager.class) {
          CATMonitor monitor = (CATMonitor)get(name);
          monitor.bTrace = trace;
          // Capped above only; a negative level is kept.
          monitor.traceLevel = Math.min(level, MAXLEVEL);
          monitor.bCounting = count;
          monitor.bDebugging = debug;
          // Check points go to the last client that set debug on. Setting it off leaves
          // debugListener as it is.
          if (debug) debugListener = listener;
        }
      }
      else if (marker.equals(GETMONITORSMARKER)) {
        // STA name trace level count debug ...
        StringBuffer sb = new StringBuffer(STATEMARKER);
        synchronized (CATMonitorManager.class) {
          for (Enumeration e = monitors.keys(); e.hasMoreElements();) {
            String name = (String)e.nextElement();
            CATMonitor monitor = (CATMonitor)monitors.get(name);
            sb.append(name).append(' ').append(monitor.bTrace).append(' ').append(monitor.traceLevel)
              .append(' ').append(monitor.bCounting).append(' ').append(monitor.bDebugging).append(' ');
          }
        }
        writeMessage(listener, sb.append('\n').toString());
      }
      else if (marker.equals(SETFORMATMARKER)) {
        // Applies to existing monitors and, through the stored value, to monitors created later.
        int format = Integer.parseInt(tok.nextToken());
        synchronized (CATMonitorManager.class) {
          traceFormat = format;
          for (Enumeration e = monitors.elements(); e.hasMoreElements();)
            ((CATMonitor)e.nextElement()).traceFormat = format;
        }
      }
      else if (marker.equals(GETFORMATMARKER)) {
        writeMessage(listener, GETFORMATMARKER + traceFormat);
      }
      else if (marker.equals(SUBSCRIBEMARKER)) {
        // SBC filter : le client recoit les traces des moniteurs dont le nom correspond au filtre
        String filter = tok.hasMoreTokens() ? tok.nextToken() : "*";
        synchronized (CATMonitorManager.class) {
          // Replaces any earlier filter. Monitors that do not match lose this listener unless it
          // is also external.
          clientFilters.put(listener, filter);
          for (Enumeration e = monitors.keys(); e.hasMoreElements();) {
            String name = (String)e.nextElement();
            CATMonitor monitor = (CATMonitor)monitors.get(name);
            if (matchFilter(name, filter)) monitor.addListener(listener);
            else if (!externalListeners.contains(listener)) monitor.removeListener(listener);
          }
        }
      }
      else if (marker.equals(GETCOUNTERSMARKER)) {
        // GCN name current maximum minimum average ...
        StringBuffer sb = new StringBuffer(GETCOUNTERSMARKER);
        synchronized (CATMonitorManager.class) {
          for (Enumeration e = monitors.elements(); e.hasMoreElements();) {
            Hashtable counters = ((CATMonitor)e.nextElement()).counters;
            for (Enumeration c = counters.keys(); c.hasMoreElements();) {
              String name = (String)c.nextElement();
              CATMonitorCounter counter = (CATMonitorCounter)counters.get(name);
              // Spaces become underscores so each reply field stays one token. Counters of all
              // monitors share one reply, so the same name can appear twice.
              sb.append(name.replace(' ', '_')).append(' ').append(counter.getCurrentValue()).append(' ')
                .append(counter.getMaximumValue()).append(' ').append(counter.getMinimumValue()).append(' ')
                .append(counter.getAverageValue()).append(' ');
            }
          }
        }
        writeMessage(listener, sb.append('\n').toString());
      }
      else if (marker.equals(WAKEUPMARKER)) {
        // An unknown reference yields null, which wakeUp ignores.
        wakeUp((CATMonitorSnippet)checkPoints.get(Integer.valueOf(tok.nextToken())), null);
      }
      else if (marker.equals(EXECUTEMARKER) || marker.equals(GETOBJECTMARKER)) {
        // EXE/GTO reference ... : execute par le programme arrete au point d'arret
        wakeUp((CATMonitorSnippet)checkPoints.get(Integer.valueOf(tok.nextToken())), command.trim());
      }
    }
    catch (Exception e) {
      System.err.println("CATMonitorManager: bad command "+command);
    }
  }

  // **** Reveille un point d'arret, avec un evenement a executer ou pour le terminer
  static private void wakeUp(CATMonitorSnippet snippet, Object event) {
    // A missing reference is ignored.
    if (snippet == null) return;
    synchronized (snippet) {
      // The event is queued before notify under the same lock, so the woken thread always finds
      // it.
      if (event != null) snippet.addEvent(event);
      snippet.notify();
    }
  }

  // **** Filtre de noms avec jokers '*'
  static private boolean matchFilter(String name, String filter) {
    // Literal parts are quoted and each '*' becomes ".*". Example: "net*" matches "network" but
    // not "subnet". An empty filter matches only an empty name.
    StringBuffer regex = new StringBuffer();
    StringTokenizer tok = new StringTokenizer(filter, "*", true);
    while (tok.hasMoreTokens()) {
      String t = tok.nextToken();
      regex.append(t.equals("*") ? ".*" : java.util.regex.Pattern.quote(t));
    }
    // The whole name must match, not just a part of it.
    return name.matches(regex.toString());
  }
}
