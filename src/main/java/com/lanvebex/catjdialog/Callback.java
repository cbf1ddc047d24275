package com.lanvebex.catjdialog;

/**
 * Class used to handle callback method.
 */
class Callback {
  /**
   * object containing callback method.
   */
  public Object _target;

  /**
   * Method name.
   */
  public String _method;
  
  /**
   * Arbitrary data set by user when registring.
   * It's forwarded to method after Notification argument.
   */
  public Object _data;
}
