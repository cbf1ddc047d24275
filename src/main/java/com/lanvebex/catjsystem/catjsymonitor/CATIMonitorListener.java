package com.lanvebex.catjsystem.catjsymonitor;

/**
 * Interface de l'objet natif qui est abonne aux traces.
 * Envoie une chaine formatee au client a travers le gestionnaire de trace.
 */
public interface CATIMonitorListener {

  /**
   * Ecrire la chaine formatee vers le client
   * @param message Message destine au client
   */
  public void writeToClient(String message);

}
