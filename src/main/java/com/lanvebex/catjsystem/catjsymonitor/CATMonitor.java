package com.lanvebex.catjsystem.catjsymonitor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe d'un objet CATIMonitor.
 * Implantation d'un transmetteur de trace.
 */

public class CATMonitor implements  CATIMonitor, CATIMonitorConstants {

  // Patron de la date (jour de l'annee, heure, minutes, secondes, ms)
  // Se rajoute à l'entete si le bit TRACEDATE du format est positionne
  static protected SimpleDateFormat traceDateFormatter = new SimpleDateFormat("DDD.HH.mm.ss.SSS");

  // **** Entete des messages circulant sur le serveur ****************************
  static private final String ENTERING     = "Entering...";
  static private final String EXITING      = "Exiting...";
  static private final String EXCEPTION    = "Exception...";
  static private final String PARAM        = "param ";
  static private final String RETURNVALUE  = "return value=";
  static private final String OBJECTDUMP   = "Object dump...";

  // **** Sauvegarde de l'identite du monitor *************************************
  private String traceName;

  // **** Variables propres de la classe ******************************************
  protected boolean bTrace;
  protected boolean bDebugging;
  protected boolean bCounting;

  // **** Parametres de la trace **************************************************
  protected int traceLevel    = 0;
  protected int traceIndent;
  /**
   * With the default format, a line reads "TRC <date> <thread> <caller> ...".
   */
  protected int traceFormat   = TRACEDATE | TRACETHREAD | TRACECALLER;

  // **** Var statique globale extracion caller ***********************************
  static private CATMonitorCallerExtract callerExtract = new CATMonitorCallerExtract();
  /**
   * One Throwable is shared and refilled under its own lock, so a new exception is not allocated
   * for each trace line.
   */
  private Throwable stackProvider = new Throwable();

  // **** Liste des abonnes *******************************************************
  private Vector subscriber = new Vector();

  // **** Liste des compteurs *****************************************************
  protected Hashtable counters  = new Hashtable();
  
  // **** Indication de suspension de trace *****************************************************
  private boolean bSuspend = false;

  // **** Var statique globale du nom de la HOST  ***********************************
  static private String hostName;
  
  static {
    try 
	{
	  hostName = InetAddress.getLocalHost().getHostName();
	}
	catch (Exception e) { hostName="Unknown"; }
  }

  /**
   *  Constructeur de classe
   */
  protected CATMonitor(String name) {
    traceName = name;
  }

  // **** Methode de CATIMonitor ***********************************************
  // ****************************************************************************
  // ****************************************************************************

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#isTracing(int)
   */
  public boolean isTracing(int level) {
    // A trace is emitted only when tracing is on, the level is within traceLevel, and at least one
    // listener exists. Level 0 passes whenever tracing is on.
    return bTrace && level<=traceLevel && !subscriber.isEmpty();
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#traceIndent()
   */
  public synchronized void traceIndent() {
    traceIndent++;
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#traceUnindent()
   */
  public synchronized void traceUnindent() {
    traceIndent--;
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#traceSuspend()
   */
  public void traceSuspend() {
  	bSuspend = true;
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#traceResume()
   */
  public void traceResume() {
  	bSuspend = false;
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#traceEntry(String, Object[])
   */
  public void traceEntry(String name, Object[] param) {
    if (bTrace && !bSuspend && !subscriber.isEmpty()) {
      String strparam = null;
      if (param != null) {
        StringBuffer fparam = new StringBuffer();
        for (int i=0; i<param.length; i++) {
          fparam.append(PARAM);
          fparam.append(i);
          fparam.append('=');
          fparam.append(param[i]);
          if (i<param.length-1) fparam.append(',');
        }
        strparam = fparam.toString();
      }
      // Offset 3 picks the stack frame of the caller of traceEntry, skipping formatMessage and
      // this method.
      formatMessage(ENTERING, name, strparam, 3);
    }
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#traceExit(String, Object)
   */
  public void traceExit(String name, Object value) {
    if (bTrace && !bSuspend && !subscriber.isEmpty()) {
      String strvalue = null;
      if (value != null) {
        StringBuffer fvalue = new StringBuffer(RETURNVALUE);
        fvalue.append(value);
        strvalue = fvalue.toString();
      }
      formatMessage(EXITING, name, strvalue, 3);
    }
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#traceException(String, Throwable)
   */
  public void traceException(String name, Throwable value) {
    // the caller shown is this method's caller, one frame above the next method's
    traceException(name, value, 1);
  }

  // For a class that traces for its caller (CATTrace): the caller shown is depth frames further up
  public void traceException(String name, Throwable value, int depth) {
    if (bTrace && !bSuspend && !subscriber.isEmpty()) {
      StringWriter fexcept = new StringWriter();
      // value must be non-null.
      value.printStackTrace(new PrintWriter(fexcept));
      formatMessage(EXCEPTION, name, fexcept.toString(), 3 + depth);
    }
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#traceText(String)
   */
  public void traceText(String message) {
    // the caller shown is this method's caller, one frame above the next method's
    traceText(message, 1);
  }

  // For a class that traces for its caller (CATTrace): the caller shown is depth frames further up
  public void traceText(String message, int depth) {
    if (bTrace && !bSuspend && !subscriber.isEmpty())
      formatMessage(null, message, null, 3 + depth);
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#traceObject(String,Object)
   */
  public void traceObject(String name, Object value) {
    if (bTrace && !bSuspend && !subscriber.isEmpty()) {
      // The name is ignored here; the dumped text goes into the template slot.
      formatMessage(OBJECTDUMP, (value==null ? "null" : value.toString()), null, 3);
    }
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#traceCounter(String,String)
   */
  public void traceCounter(String name, String comment) {
    if (bTrace && !bSuspend && bCounting && !subscriber.isEmpty()) {
    }
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#traceCounters(String)
   */
  public void traceCounters(String comment) {
    if (bTrace && !bSuspend && bCounting && !subscriber.isEmpty()) {
    }
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#isDebugging()
   */
  public boolean isDebugging() {
    return bDebugging;
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#checkPoint(String,Object)
   */
  public void checkPoint(String monitor, Object object) {
    if (bDebugging) {
      // Verification de la presence d'un listener
      CATIMonitorListener listener = CATMonitorManager.getDebugListener();
      if (listener == null) return;
      // Constitution de la pile d'appel, sans la premiere ligne (entete du Throwable)
      StringWriter stackWriter = new StringWriter();
      synchronized(stackProvider) {
        // The stack must be refilled at this point so that it shows this call and not an earlier
        // one.
        stackProvider.fillInStackTrace();
        stackProvider.printStackTrace(new PrintWriter(stackWriter));
      }
      String stack = stackWriter.toString();
      int i = stack.indexOf('\n');
      if (i>-1) stack = stack.substring(i+1);
      // Constitution du root du debugger
      monitor = monitor.replace(' ','_');
      CATMonitorObjectStreamer monitorstreamer = new CATMonitorObjectStreamer(object);
      CATMonitorSnippet snippet = new CATMonitorSnippet(monitorstreamer, monitor);
      synchronized(snippet) {
        // The snippet is registered under its lock, so a client wake-up cannot arrive before
        // wait() has begun.
        int ref = CATMonitorManager.registerCheckPoint(snippet);
        boolean middleLoop = true;
        try {
          while (middleLoop) {
            String objectDumped = monitorstreamer.stream(stack);
            // L'emission du message se fait sous le verrou du snippet pour que
            // le client ne puisse le reveiller qu'une fois la mise en attente faite.
            CATMonitorManager.writeMessage(listener, CHECKPOINTMARKER+ref+" "+monitor+" "+objectDumped);
            // Tant que l'on a pas un evenement, on est en attente
            snippet.wait();
            Enumeration events = snippet.getEvents();
            // Execution des evenements recus puis nouvelle attente
            if (events.hasMoreElements()) {
              while (events.hasMoreElements())
                snippet.execute(events.nextElement());
              snippet.removeEvents();
            }
            // Reveil sans evenement : fin du point d'arret
            else {
              middleLoop = false;
            }
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        // Always unregistered, even after an exception, so the reference does not leak.
        CATMonitorManager.unRegisterCheckPoint(ref); 
      }
    }
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#isCounting()
   */
  public boolean isCounting() {
    return bCounting;
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#counterIncrement(String)
   */
  public void counterIncrement(String name) {
    if (bCounting) {
    }
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#counterSetValue(String, int)
   */
  public void counterSetValue(String name, int value) {
    if (bCounting) {
      // The Hashtable rejects a null name.
      CATMonitorCounter counter = (CATMonitorCounter)counters.get(name);
      if (counter == null) {
        counter = new CATMonitorCounter();
        counters.put(name, counter);
      }
      counter.setValue(value);
    }
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#counterSetValue(String, double)
   */
  public void counterSetValue(String name, double value) {
    if (bCounting) {
    }
  }

  /**
   *  Interfacage CATIMonitor
   *  @see CATIMonitor#counterReset(String)
   */
  public void counterReset(String name) {
    if (bCounting) {
    }
  }

  // **** Methode de CATMonitor ************************************************
  // ****************************************************************************
  // ****************************************************************************

  // **** Formate le message et l'emet vers les abonnes

  private void formatMessage(String format, String template, String message, int offset) {
    if (subscriber.size() > 0) {

      // Constitution du message a emettre
      StringBuffer formatBuffer = new StringBuffer(256);
      formatBuffer.append(TRACEMARKER);
      // Nom de la machine locale
	  if ((traceFormat & TRACEHOST) != 0) {
		formatBuffer.append(hostName);
	    formatBuffer.append(' ');
	  }
      // Format de date
      if ((traceFormat & TRACEDATE) != 0) {
        synchronized(traceDateFormatter) {
          formatBuffer.append(traceDateFormatter.format(new Date()));
        }
        formatBuffer.append(' ');
      }
      // Format du thread
      if ((traceFormat & TRACETHREAD)!= 0) {
        formatBuffer.append(Thread.currentThread().getName());
        formatBuffer.append(' ');
      }
      if ((traceFormat & TRACENAME) != 0) {
        formatBuffer.append(traceName);
        formatBuffer.append(' ');
      }
      if ((traceFormat & TRACECALLER) != 0) {
        synchronized(stackProvider) {
          synchronized(callerExtract) {
            stackProvider.fillInStackTrace();
            callerExtract.setDepth(offset);
            stackProvider.printStackTrace(callerExtract);
            formatBuffer.append(callerExtract.getValue());
          }
        }
        formatBuffer.append(' ');
      }
      // Indent is capped at MAXINDENT; a negative indent caused by extra unindents adds no spaces.
      int i = Math.min(traceIndent, MAXINDENT);
      for(int j = 0; j < i; j++)
        formatBuffer.append(' ');

      if (format != null) {
        formatBuffer.append(format);
        formatBuffer.append(' ');
      }

      if (template != null) {
        formatBuffer.append(template);
        formatBuffer.append(' ');
      }

      if (message != null) {
        formatBuffer.append(message);
        formatBuffer.append(' ');
      }
      formatBuffer.append('\n');
      // The formatted line is rebuilt for each listener, and the order follows the list order.
      for (Enumeration listeners = subscriber.elements(); listeners.hasMoreElements();)
        CATMonitorManager.writeMessage((CATIMonitorListener)listeners.nextElement(),formatBuffer.toString());
    }
  }

  /**
   * Listeners are kept without duplicates.
   */
  protected synchronized void addListener(CATIMonitorListener listener) {
    if (!subscriber.contains(listener))
      subscriber.addElement(listener);
  }

  protected synchronized void removeListener(CATIMonitorListener listener) {
    if (subscriber.contains(listener))
      subscriber.removeElement(listener);
  }
}
