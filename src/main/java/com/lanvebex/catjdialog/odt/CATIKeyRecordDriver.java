/*
 * Record driver contract that converts criteria objects to flat string keys for a dialog, and
 * back.
 */
package com.lanvebex.catjdialog.odt;

import com.lanvebex.catjdialog.CATDialog;

public interface CATIKeyRecordDriver {
  String[] getKeysFromCriterias(String[] driverArgs,CATDialog dialog, Object[] criterias) throws Exception;
  Object[] getCriteriasFromKeys(String[] driverArgs,CATDialog dialog, String[] keys) throws Exception;
}
