package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.Document;
import com.lanvebex.javabridge.ScriptException;

/**
 * Represents a document that contains functional elements.
 */
public interface FunctionalDocument
       extends Document
{
//====================================================================
// PROPERTIES
//====================================================================
  
  /*--- FacetManagers ----------------------------------------------*/
  
  /**
   * Retrieves the functional managers collection available in the functional
   * document.
   * <br>
   * All the functional descriptions built from the functional model  use these
   * managers to provide the corresponding functional facets.
   */
  public FunctFacetManagers FacetManagers ()
      throws ScriptException;
  
  /*--- OriginalDescription ----------------------------------------------*/
  
  /**
   * The document's functional description that was read when the document
   * was loaded or activated.
   * <br>
   * <br><b>Role</b>: Retrieves the read-only view of the functional document.
   */
  public FunctionalDescription OriginalDescription ()
      throws ScriptException;
  
  /*--- CurrentDescription ----------------------------------------------*/
  
  /**
   * The edition functional description of the document.
   * <br>
   * <br><b>Role</b>: Retrieves the editable view of the functional document.
   */
  public FunctionalDescription CurrentDescription ()
      throws ScriptException;
  

}
