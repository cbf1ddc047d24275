package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/**
 * A CATOptionRepository
 */
public abstract class CATOptionRepository extends CATCallbackSource {

  /**
   * One shared instance for all repositories, so listeners match by this same object.
   */
  private static CATNotification _valueChanged = new CATNotification("Option Value Changed");

  /**
   * Methods in order to send notification
   */
   public CATNotification getValueChangedNotification() {
     return _valueChanged;
   }


  /*
   * Method that stores the values
   */
   public abstract void flush(CATSession session, boolean isPreference);

  /*
   * Method that restores the values
   */
  public abstract void cancel(CATSession session, boolean isPreference);

 
}
