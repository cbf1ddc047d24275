/*
 * Wraps one find qualifier string; the constants give the names it may carry.
 */
package com.lanvebex.uddiitf;

public interface IFindQualifier {
	
	/**
	 * Options for how names are matched.
	 */
	public static final String exactNameMatch = "exactNameMatch";
	public static final String caseSensitiveMatch = "caseSensitiveMatch";
	
	/**
	 * Sort orders, ascending and descending, by name and by date.
	 */
	public static final String sortByNameAsc = "sortByNameAsc";
	public static final String sortByNameDesc = "sortByNameDesc";
	public static final String sortByDateAsc = "sortByDateAsc";
	public static final String sortByDateDesc = "sortByDateDesc";
	
	/**
	 * Options for combining keys with OR.
	 */
	public static final String orLikeKeys = "orLikeKeys";
	public static final String orAllKeys = "orAllKeys";
	
	/**
	 * Further options; andAllKeys is the AND counterpart of the OR options above.
	 */
	public static final String combineCategoryBags = "combineCategoryBags";
	public static final String serviceSubset = "serviceSubset";
	public static final String andAllKeys = "andAllKeys";

	
	public String getValue();
	
	public void setValue(String value);

}
