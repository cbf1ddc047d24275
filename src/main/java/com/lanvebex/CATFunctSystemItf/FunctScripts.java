package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.Collection;
import com.lanvebex.javabridge.ScriptException;

/**
  * Cette interface fournit les primitives utilisees pour manipuler la collection 
  * d'objets FunctScript de CAA V5.
  * <br>  Les objets de type FunctScript sont des modelisations
  * de scripts. 
 */
public interface   FunctScripts
  extends Collection
{

	/**
	 * Retourne un objet Script particulier de la collection.
	 @param iIndice 
	 *    index dans la collection des Scripts.
  	 * @return Script designe par l'indice passe en argument.	 
	 *
	 */
  public FunctScript Elem(Object iIndice)
    throws ScriptException;

	/**
	 * Creer un nouvel objet Script.
	 @param iNom 
	 *    Nom du nouveau Script.
	 *
	 */
  public FunctScript Create(String iNom) 
    throws ScriptException;


	/**
	 * Efface un objet Script de la collection.
	 @param iScript 
	 *    Objet Script a effacer.
	 *
	 */
  public void Delete(FunctScript iScript) 
    throws ScriptException;


}
