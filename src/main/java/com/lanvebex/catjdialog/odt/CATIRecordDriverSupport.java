/*
 * Lets an object report the name of its record driver.
 */
package com.lanvebex.catjdialog.odt;

public interface CATIRecordDriverSupport {
  String getRecordDriverName();
}
