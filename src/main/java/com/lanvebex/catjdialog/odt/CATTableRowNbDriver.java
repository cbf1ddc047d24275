/*
 * Record driver for tables that names a row by its position in the table's key model, converting
 * between key strings and Integer row numbers; driver arguments are ignored and the dialog must be
 * a CATTable.
 */
package com.lanvebex.catjdialog.odt;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATTable;

import java.util.Hashtable;

public class CATTableRowNbDriver implements CATIKeyRecordDriver{
  // a criteria is the row number of a key (e.g : 12)
  public Object[] getCriteriasFromKeys(String[] driverArgs,CATDialog dialog, String[] keys) throws Exception {
    CATTable table = (CATTable)dialog;
    CATKeyTableModel model = table.getKeyModel();
    if (model == null) return null;

    // A null model yields null, while an empty key list yields an empty array without reading the
    // model.
    Integer[] r = new Integer[keys.length];

    if (keys.length == 0) return r;

    int keyCount = model.getKeyCount();
    String[] keySet = new String[keyCount];
    model.getKeys(0, keySet);

    // Indexing all keys once makes each lookup constant time; for keys {"a","b","c"}, "c" maps to
    // 2, and a duplicated key keeps its later position.
    Hashtable keyToIndex = new Hashtable(keyCount);
    for (int j=0; j<keySet.length; j++) {
      keyToIndex.put(keySet[j], new Integer(j));
    }
    for (int i=0; i<keys.length; i++) {
      r[i] = (Integer)keyToIndex.get(keys[i]);
      // Any unknown key fails the whole conversion with null rather than a partial array.
      if (r[i] == null) {
        return null;
      }
    }
    return r;
  }

  public String[] getKeysFromCriterias(String[] driverArgs,CATDialog dialog, Object[] criterias) throws Exception {
    CATTable table = (CATTable)dialog;
    CATKeyTableModel model = table.getKeyModel();
    if (model == null) return null;

    String[] r = new String[criterias.length];

    if (criterias.length == 0) return r;

    // Only the span from the lowest to the highest requested row is fetched: rows {5,9,7} fetch
    // keys 5..9 into a 5-slot array, and row 9 reads slot 9-5=4.
    int max = 0; int min = Integer.MAX_VALUE;
    for (int i=0; i<criterias.length; i++) {
      int row = ((Integer)criterias[i]).intValue();
      if (row > max) max = row;
      if (row < min) min = row;
    }

    String[] keySet = new String[max-min+1];
    model.getKeys(min, keySet);


    for (int i=0; i<criterias.length; i++) {
      r[i] = keySet[((Integer)criterias[i]).intValue()-min];
    }
    return r;
  }
}
