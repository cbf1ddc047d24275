package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATJDialogPrefs;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATRadioButtonGroup;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;

/**
 * Dialog callbacks for the toolbar preferences page. The widget fields are public and must be set
 * before onInit runs.
 */
public class CATJadToolbarPrefs{

	public CATComboBox _PolicyCB;
	public CATOptionPanel _Option;
	private static String _repoName = "JDialogPrefs";
	public CATWebPartFrame _webPartFrame;
	public CATRadioButton _small;
	public CATRadioButton _large;
	private CATRadioButtonGroup _radioButtonGrp = new CATRadioButtonGroup();
	private CATSetting _setting = null;
	
	
	/**
   * Callback on create dialog panel.
   */
	public void onInit(CATDialog obj, CATNotification ntfy, Object client_data) {
		
    try
    {
    // Fills combo box items and selects current one
    for (int i = 0; i < 4; i++){
    	// Exactly four policy entries are added, so the combo index is the policy number that
    	// getToolbarDisplayPolicy returns and setToolbarDisplayPolicy stores.
    	_PolicyCB.addItem(CATJDialogPrefs.getToolbarPolicyNls(i, obj.getSession()));
    }
    _PolicyCB.setSelection(CATJDialogPrefs.getToolbarDisplayPolicy(_Option.getSetting()));

     // The radio buttons are grouped and restored only when a setting object exists. With a null
     // setting they stay ungrouped and writeRepo does nothing.
     _setting = _Option.getSetting();
      if (null != _setting)
      {
	      _small.setGroup(_radioButtonGrp);
	      _large.setGroup(_radioButtonGrp);
	            
	  	  // With no stored "Small" key the default is true, so small icons are selected.
	  	  if (_setting.getBoolean (_repoName, "Small", true))
	        _radioButtonGrp.setSelection(_small);
	  	  else
	  	    _radioButtonGrp.setSelection(_large);
	  	  
	  	  //set enablement of the command icon size radio button group based on the command bar display policy
	  	  setIconSizeEnablement(CATJDialogPrefs.getToolbarDisplayPolicy(_Option.getSetting()));
	  	  
      }
    }
    catch (CATSettingException e ) {e.printStackTrace();}
  }

	
	
	/**
   * Callback called when the toolbar display policy changes.
   */
	public void onPolicyChanged(CATDialog obj, CATNotification ntfy, Object client_data) {

		// Updates setting
    CATJDialogPrefs.setToolbarDisplayPolicy(_Option.getSetting(),_PolicyCB.getSelectionIndex());
    //set enablement of the command icon size radio button group based on the command bar display policy
    setIconSizeEnablement(_PolicyCB.getSelectionIndex());
	}

	public void onSmallRBStateChanged(CATDialog obj, CATNotification ntfy, Object client_data) {
    
    writeRepo();
	}
	
	public void onLargeRBStateChanged(CATDialog obj, CATNotification ntfy, Object client_data) {
 
    writeRepo();
	}
	
	// Saves the icon size choice into the settings repository
	private void writeRepo()
	{
		try
    {
      if (null != _setting)
      {
	      // Both keys are written on each change, so "Small" and "Large" always mirror the two
	      // button states before the repository is saved.
	      _setting.setBoolean (_repoName, "Small", _small.getState());
	      _setting.setBoolean (_repoName, "Large", _large.getState());
	      _setting.saveRepo(_repoName);
      }
    }
    catch (CATSettingException e ){e.printStackTrace();}		
	}
	
	// Hides the icon size frame when the combo box selection is 1
	private void setIconSizeEnablement(int policy)
	{
    // The policy argument is not read. Visibility follows the combo's current selection, and index
    // 1 hides the icon size frame.
    if (_PolicyCB.getSelectionIndex() == 1) 
    {
    	_webPartFrame.setVisibility(false);
    }
    else
    {
    	_webPartFrame.setVisibility(true);
    }
	}
}
