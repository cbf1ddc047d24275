package com.lanvebex.catjdialog;

/**
  * Storage class of column sorting information.
  */
public class CATColumnSort {
/**
 * Index of the sorted column, paired with the sort direction below.
 */
public int _col;
public boolean _ascending;
}
