/*
 * Record driver contract that converts criteria objects to two-level key paths for a dialog, and
 * back.
 */
package com.lanvebex.catjdialog.odt;

import com.lanvebex.catjdialog.CATDialog;

public interface CATIKeyPathRecordDriver {
  String[][] getKeyPathsFromCriterias(String[] driverArgs,CATDialog dialog, Object[] criterias) throws Exception;
  Object[] getCriteriasFromKeyPaths(String[] driverArgs,CATDialog dialog, String[][] keyPaths) throws Exception;
}
