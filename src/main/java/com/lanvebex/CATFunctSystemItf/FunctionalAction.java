package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;

/**
 * Cette interface modelise une action entre deux points.
 * <br>Cette interface etend l'interface <tt>FunctionalElement</tt>.
 */ 
public interface   FunctionalAction
  extends FunctionalElement
{

	/**
	 * Retourne le point d'ou sort l'action portee par le noeud courant.
	 * @return
	 *    Point de depart de l'action.
	 *    
	 */
  public FunctionalPosition From()
    throws ScriptException;



	/**
	 * Definit le point d'ou sort l'action portee par le noeud courant.
	 * @param iPoint 
	 *    Point de depart de l'action.
	 */
  public void From(FunctionalPosition iPoint) 
    throws ScriptException;



	/**
	 * Retourne le point ou arrive l'action portee par le noeud courant.
	 * @return
	 *    Point d'arrivee de l'action.
	 *    
	 */
  public FunctionalPosition To()
    throws ScriptException;



	/**
	 * Definit le point ou arrive l'action portee par le noeud courant.
	 * @param iPoint 
	 *    Point d'arrivee de l'action.
	 */
  public void To(FunctionalPosition iPoint) 
    throws ScriptException;




	/**
	 *  Retourne la direction d'application de l'action par le noeud courant.
	 * @return
	 *    Direction d'application.
	 *    
	 */
  public CATFunctOrientationDirection OrientationDirection()
    throws ScriptException;



	/**
	 * Defini la direction d'application de l'action par le noeud courant.
	 * @param iDirection
	 *    Direction d'application.
	 *    
	 */
  public void OrientationDirection(CATFunctOrientationDirection iDirection)
    throws ScriptException;




	/**
	 * Retourne le Groupe d'Actions auquel appartient l'action 
	 * portee par le noeud courant.
	 * @return
	 *    Groupe d'actions.
	 *    
	 */
  public FunctActionsGroup Group()
    throws ScriptException;




	/**
	 * Inverse le sens de l'action.
	 */
  public void InvertDirection()
    throws ScriptException;




	/**
	 * Retourne une facette portee par le noeud.
	 * @param pFacetMgr
	 *    Le gestionnaire de la facette demandee.
	 *
	 */
  public FunctionalFacet GetFacet(FunctionalFacetMgr pFacetMgr)
    throws ScriptException;




	/**
	 * Retourne une facette portee par le noeud.
	 * @param oFacetName
	 *    Le nom de la facette demandee.
	 *
	 */
  public FunctionalFacet GetFacetByName(String oFacetName) 
    throws ScriptException;




	/**
	 * Recherche une facette portee par le noeud.
	 * @param pFacetMgr
	 *    Le gestionnaire de la facette demandee.
	 *
	 */
  public FunctionalFacet SearchFacet(FunctionalFacetMgr	pFacetMgr,
						boolean V5_CATIA_TRUE)
    throws ScriptException;



	/**
	 * Recherche une facette portee par le noeud.
	 * @param iFacetName
	 *    Le nom de la facette demandee.
	 *
	 */
  public FunctionalFacet SearchFacetByName(String iFacetName,
						boolean V5_CATIA_TRUE)
    throws ScriptException;
}
