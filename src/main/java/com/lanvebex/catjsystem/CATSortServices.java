package com.lanvebex.catjsystem;

/**
 * Sorting of object arrays with a CATIComparator.
 */
public class CATSortServices
{
  private static final CATIComparator _caseSensitive = new CATIComparator() {
    public int compare(Object o1, Object o2) {
      // String.valueOf turns a null element into the text "null", so nulls sort as that word.
      return String.valueOf(o1).compareTo(String.valueOf(o2));
    }
  };

  private static final CATIComparator _ignoreCase = new CATIComparator() {
    public int compare(Object o1, Object o2) {
      return String.valueOf(o1).compareToIgnoreCase(String.valueOf(o2));
    }
  };

  /**
   * Sort the array in place (stable).
   * @param array      objects to sort
   * @param comparator order of the objects
   * @param ascending  false gives the reverse order
   */
  public static void sort(Object[] array, final CATIComparator comparator, final boolean ascending)
  {
    // Arrays.sort on objects is stable. Equal elements therefore keep their input order even when
    // ascending is false, because only the comparator result is negated.
    java.util.Arrays.sort(array, new java.util.Comparator() {
      public int compare(Object o1, Object o2) {
        int c = comparator.compare(o1, o2);
        return ascending ? c : -c;
      }
    });
  }

  /**
   * Comparator of the string forms of objects.
   * @param caseSensitive false to ignore the case of letters
   */
  public static CATIComparator getStringComparator(boolean caseSensitive)
  {
    return caseSensitive ? _caseSensitive : _ignoreCase;
  }
}
