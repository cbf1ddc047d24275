/*
 * Adapts one CATEnvironment to the option repository interface used by the environment editor.
 * Reads pass straight through to the environment. setValue and delVariable send a value-changed
 * notification and then change the environment in memory, and only flush writes it out with save.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATOptionRepository;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvException;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

/**
 * Option repository wrapping one CATEnvironment. A construction failure is rethrown as an
 * unchecked exception.
 */
public class CATEnvironmentRepository extends CATOptionRepository 
{
  private CATEnvironment _manager;
    
  public  CATEnvironmentRepository(String iEnvName)
  {
      try
      {
        _manager = new CATEnvironment(iEnvName);    
      }
      catch (CATEnvException iEx)
      {       throw new IllegalStateException(iEx);     }
  }
    
  public  void    flush(CATSession i_session, boolean i_send)
  {
    try
    { 
	// A failed save is printed and not passed on, so callers cannot tell it failed.
	_manager.save(); 
    }
    catch (CATEnvException iEx)
    {      iEx.printStackTrace();     }
     
  }
  
  /**
   * Cancel does nothing, so edits already made in memory stay in the environment.
   */
  public  void    cancel(CATSession i_session, boolean i_send)
  {
  }
   
  public  int getVariablesLength()
  {
       return _manager.getVariables().length; 
  }
  
  public  String  getValue(String iName,String iDefaultRet)
  {  
       return _manager.getValue(iName,"");
  }
  
  public void setValue(String iName,String  iValue)
  {
        // The notification goes out before the environment is changed.
        sendNotification(getValueChangedNotification());
	_manager.setValue(iName,iValue);
  }
  
  public String[] getVariables()
  {
      return _manager.getVariables();
  }

  public void delVariable(String iName)
  {
        sendNotification(getValueChangedNotification());
	_manager.delVariable(iName);
  }
}
