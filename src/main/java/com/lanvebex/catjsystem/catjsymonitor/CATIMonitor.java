package com.lanvebex.catjsystem.catjsymonitor;

/**
 * Interface de gestion des traces unifiee :
 * <UL>
 * <LI>Message de trace
 * <LI>Suivi de la performance
 * <LI>Debugging
 * </UL>
 * C'est principalement un objet de ce type qui permet l'instrumentation du serveur.
 */
public interface CATIMonitor {

  /**
   * Notifier si un niveau de trace est activé
   * @param level Niveau de trace (0 trace toujours active)
   * @return Indication si la trace est active
   */
  public boolean isTracing(int level);

  /**
   * Formater les messages suivants en indentant
   */
  public void traceIndent();

  /**
   * Formater les messages suivants en desindentant
   */
  public void traceUnindent();

  /**
   * Suspend la trace en cours
   */
  public void traceSuspend();

  /**
   * Reprendre la trace (à l'état avant le dernier suspend)
   */
  public void traceResume();

  /**
   * Formater un message d'entree de methode
   * @param name Nom de la methode appelee
   * @param param Parametre de la methode
   */
  public void traceEntry(String name, Object[] param) ;

  /**
   * Formater un message de sortie de methode
   * @param name Nom de la methode appelee
   * @param value Parametre de la methode
   */
  public void traceExit(String name, Object value);

  /**
   * Tracer une exception
   * @param name Commentaire sur l'exception
   * @param value Valeur de l'exception
   */
  public void traceException(String name, Throwable value);

  /**
   * Formater un message libre
   * @param message Message a formater
   */
  public void traceText(String message);

  /**
   * Dumper un objet
   * @see Object#toString()
   */
  public void traceObject(String name, Object value);

  /**
   * Dumper un index de compteur
   * Un index de compteur est constitué d'une <i>string-clef</i> qui est utilisé
   * pour associé un texte libre (le commentaire) et garantir l'unicité des compteurs.
   * @param name Nom du compteur
   * @param comment Commentaire
   */
  public void traceCounter(String name, String comment);

  /**
   * Dumper l'ensemble des compteurs
   * @param comment Commentaire
   */
  public void traceCounters(String comment);

  /**
   * Notifier si la la session de debugging est active
   * @return Indication si la debugging est possible
   */
  public boolean isDebugging();

  /**
   * Etablir un point d'arret au niveau de l'objet monitore
   * @param name    Nom du point d'arret
   * @param value   Valeur de l'objet
   */
  public void checkPoint(String name, Object value);

  /**
   * Notifier si l'instrumentation par les compteurs est active
   * @return Indication si la performance est active
   */
  public boolean isCounting();

  /**
   * Increment d'une unite le contenu du compteur
   * @param name    Nom de l'objet monitore
   */
  public void counterIncrement(String name) ;

  /**
   * Memoriser la valeur entiere d'un compteur
   * @param name    Nom de l'objet monitore
   * @param value   Valeur entiere
   */
  public void counterSetValue(String name, int value)  ;

  /**
   * Memoriser la valeur decimale d'un compteur
   * @param name    Nom de l'objet monitore
   * @param value   Valeur decimale
   */
  public void counterSetValue(String name,  double value);

  /**
   * Reinitialiser le compteur
   * @param name    Nom de l'objet monitore
   */
  public void counterReset(String name) ;

}
