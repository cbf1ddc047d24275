/*
 * Holds a completion status as text; the three constants name its expected values, though setText
 * accepts any String.
 */
package com.lanvebex.uddiitf;

public interface ICompletionStatus {
	
	
		public static final String complete = "complete";
		public static final String fromKeyIncomplete = "fromKeyIncomplete";
		public static final String toKeyIncomplete = "toKeyIncomplete";

	
			public String getText();
			
			public void setText(String value);
}
