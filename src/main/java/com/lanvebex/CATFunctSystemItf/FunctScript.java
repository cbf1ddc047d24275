package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.ScriptException;

/**
  * Cette interface fournit les primitives utilisees pour manipuler l'objet Script
  * de CAA V5.
 */
public interface   FunctScript
  extends AnyObject
{

	/**
	 * Recupere le texte du script.
	 * @return
	 *    Le texte du script.
 	 *
 	 */
  public String ScriptText()
    throws ScriptException;

	/**
	 * Initialise le texte du script.
	 * @param iTextScript
	 *    Le texte du script.
 	 *
 	 */
  public void ScriptText(String iTextScript) 
    throws ScriptException;

}
