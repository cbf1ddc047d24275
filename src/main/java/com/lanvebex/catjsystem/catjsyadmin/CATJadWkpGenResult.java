/*
 * Shows the result of a generation: displayResults decodes the dialog's document from a hex string
 * into the text field, and clickDone unstacks the dialog's document manager, which closes it.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.CATUtilities;

public class CATJadWkpGenResult extends CATUserDialog {

  public CATJadWkpGenResult(CATDialog iBuilder, String iName) {
    super(iBuilder, iName, "CATJadWkpGenResult");
  }

  public CATJadWkpGenResult(){}  

  public void clickDone( CATDialog
    d, CATNotification ntf, Object clientData) {
	  CATDocumentManager.getDocumentManager(d).unstack();
    }

  public void displayResults(CATDialog d, CATNotification n, Object clientData) {
  	String results = CATUtilities.decodeFromHexString(CATDocumentManager.getDocument(d));

  	// When decoding yields null, the field shows a fixed placeholder message instead of the
  	// results.
  	if(results != null)
	    _resultGen.setText(results);
    else
    	_resultGen.setText("No information!");
    	    
  }
  
  public CATTextField _resultGen;
  
}
