package com.lanvebex.catjdialog.catjdgworkplace;

import com.lanvebex.catjsystem.CATIComparator;

import java.io.File;

/**
 * Describes a file comparator used for sorting files <br>
 */
public class CATJComparator implements CATIComparator {

	/**
	 * Compares the names of 2 files <br>
	 * @param I_obj1 First object of the comparison <br>
	 * @param I_obj2 Second object of the comparison <br>
	 * @return < 0 if I_obj1 < I_obj2, 0 if I_obj1 = I_obj2, >0 otherwise <br>
	 */
	public int compare(Object I_obj1, Object I_obj2) {
		// Both arguments must be File instances; anything else throws ClassCastException. Ordering
		// is by name only, case-sensitive, and ignores the directory.
		return ((File) I_obj1).getName().compareTo(((File) I_obj2).getName());
	}
}
