package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWizard;

/**
 * Wizard dialog that leaves itself through its document manager on cancel or finish. The
 * constructors do not call a builder-taking super constructor.
 */
public class CATJdgQuickbarSetup extends CATUserDialog {
  /**
   * Constructs a <code>CATJdgQuickbarSetup</code> dialog object.
   *
   * @param iFather         The dialog object parent.
   * @param iPanelId        The dialog identifier.
   */
  public CATJdgQuickbarSetup(CATDialog iFather, String iPanelId) {  }

  public CATJdgQuickbarSetup() {  }  
  
  
/*****************************************************
 *  CALLBACKS
 *****************************************************/
 	
   
  public void onCreate(CATDialog obj, CATNotification ntfy, Object client_data) {
  }
  
  /**
   * Callback triggered when user clicks the quit button 
   */
  public void onCancel(CATDialog obj, CATNotification ntfy, Object client_data) {
       // Unstacking closes the wizard without running finish.
       CATDocumentManager.getDocumentManager(_Wizard).unstack();
  }
  
  /**
   * Callback triggered when user clicks the <i>Next</i> button of wizard
   */
  public void onNext(CATDialog obj, CATNotification ntfy, Object client_data) {
    movePage(true);
  }
  
  
  /**
   * Callback triggered when user clicks the <i>Previous</i>
   * button of wizard
   */
  public void onPrevious(CATDialog obj, CATNotification ntfy, Object client_data) {
    movePage(false);
  }
  
  // ----------------------------------------------------
  // UTILITIES
  // ----------------------------------------------------
  
  // Moves from one page to another
  
  // iDirection  True if forward, false otherwise.
  
  private void movePage(boolean iDirection) {
    if ( iDirection == true ) {
        // On the page named "Finish", Next closes the dialog instead of moving further.
        if (_Wizard.getPosition().equals("Finish")) {
            finish();
        } else {
            _Wizard.moveNext();
        }
    } else {
        // movePrevious is called even on the first page. What happens there depends on CATWizard.
        _Wizard.movePrevious();
    }
  }

  // ASSISTANT FINISH
  
  private void finish(){
     // Finish does the same as cancel. Nothing is saved from _EnvTable.
     CATDocumentManager.getDocumentManager(_Wizard).unstack();
  }
  //Widgets and Commands
  public CATWizard _Wizard;
  public CATTable _EnvTable; 
};
