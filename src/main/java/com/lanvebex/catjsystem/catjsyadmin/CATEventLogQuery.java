/*
 * Builds a separator-delimited text report of logged events from the request parameters. The
 * format.* parameters set the layout, format.fields picks the columns, and each
 * select.<field>[.<comp>] parameter adds a filter on a static event column or on an extension
 * property name. makeReport then runs one joined query and writes a header line followed by one
 * line per event. When extension properties are involved, each event spans several consecutive
 * result rows, one per property, and these rows are folded into a single output line. The
 * separator, placeholder and formatter fields are defaults that makeReport overwrites from the
 * parameters, so an override stays in effect for later calls on the same instance.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjsystem.CATDate;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTime;
import com.lanvebex.catjsystem.catjsyeventlog.CATEvent;
import com.lanvebex.catjsystem.catjsyeventlog.CATEventManager;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnDate;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnInteger;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnTime;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsyreporting.CATIReportingProcessor;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Extracts events from the event log into a separated text report.
 */
public class CATEventLogQuery extends CATIReportingProcessor {
	
	/** Accepted parameter preffixes: select parameters */
	private static String SELECT   = "select.";
	
	/** output text separator */
	private String _separator = "\t";
	
	/** text written for missing values */
	private String _nonavail  = "-";
	
	/** output date format */
	SimpleDateFormat _outDateFormat = new SimpleDateFormat("d/M/yy");
	/** output time format */
	SimpleDateFormat _outTimeFormat = new SimpleDateFormat("H:mm:ss");
	
	
	/**
	 * Creates a new event log query.
	 */
	public CATEventLogQuery(CATSession session, Hashtable param) {
		super(session,param);
	}
	
	/**
	 * The body is plain text with one header line and one line per event, whichever separator is
	 * configured.
	 */
	public String getReportMIMEType() {
		return "application/vnd.ms-excel";
	}
	
	public void makeReport(OutputStream out) throws IOException {
		// fields[0] is taken as the key field, and both parameter loops skip it, so it can never
		// be filtered on or requested by name.
		String[] fields = CATEvent.getExtensionTableFields();
		// The same connection name supplies the default extension field list and the persistency
		// connection used for the query.
		String connectionName = CATEventManager.getImpl(
									this.getSession().getEnv())
									.getConnectionName();
		String keyField =  fields[0];
		
		// The three select vectors are parallel, with index i of names, comparators and values
		// describing one filter, so they must always be appended together; the ext* vectors hold
		// names that are not static columns.
		Vector selectNames       = new Vector();
		Vector selectComparators = new Vector();
		Vector selectValues      = new Vector();
		Vector extSelectNames       = new Vector();
		Vector extSelectComparators = new Vector();
		Vector extSelectValues      = new Vector();
		Vector returnNames       = new Vector();
		Vector extReturnNames    = new Vector();

		String param;
		// A missing parameter keeps the current field value, so an override set by an earlier call
		// on this instance is kept.
		param = (String)getParameters().get("format.separator");
		if ( param!=null )
			_separator = param;
		param = (String)getParameters().get("format.nonavail");
		if ( param!=null )
			_nonavail = param;
		param = (String)getParameters().get("format.date");
		if ( param!=null )
			_outDateFormat = new SimpleDateFormat(param);
		param = (String)getParameters().get("format.time");
		if ( param!=null )
			_outTimeFormat = new SimpleDateFormat(param);
			
		param = (String)getParameters().get("format.fields");
		if ( param!=null ) {
			// For example, "type,user,custom" yields static columns for the names getStaticColumn
			// knows and extension names for the rest, in the given order. StringTokenizer skips
			// empty tokens, and duplicates are dropped by the contains checks.
			StringTokenizer st = new StringTokenizer(param,",");
			while( st.hasMoreTokens() ) {
				String field = st.nextToken();
				if ( field.equals(keyField) )
					continue;
				CATColumn column = CATEvent.getStaticColumn(field);
				if ( column!=null) {
					if ( !returnNames.contains(column) )
						returnNames.addElement(column);
				} else {
					if ( !(extReturnNames.contains(field)) )
						extReturnNames.addElement(field);
				}
			}
		}
		
		// Only the first dot after the prefix splits field from comparator: "select.date.ge" gives
		// key "date" and comp "ge", "select.type" defaults to "eq", and "select.a.b.c" gives comp
		// "b.c", which maps to code 0 below. Filter order follows Hashtable enumeration order.
		Enumeration e = getParameters().keys();
		while( e.hasMoreElements() ) {
			String key = (String)e.nextElement();
			String value = (String)getParameters().get(key);
			if ( key.startsWith(SELECT) ) {
				key = key.substring(SELECT.length());
				String comp = "eq";
				int i = key.indexOf('.');
				if ( i>=0 ) {
					comp = key.substring(i+1);
					key  = key.substring(0,i);
				}
				if ( key.equals(keyField) )
					continue;
				CATColumn column = CATEvent.getStaticColumn(key);
				if ( column!=null) {
				    // Enum filters compare numeric codes: the text value is translated by getValue
				    // and stored as an Integer, and unknown text drops the filter after a console
				    // message.
				    if ( column instanceof CATEvent.CATColumnEnum) {
				    	Short enumValue = ((CATEvent.CATColumnEnum)column).getValue(value);
				    	if ( enumValue == null ) {
				    		System.out.println("Unknown Type: " + value);
				    		continue;
				    	}
				    	selectComparators.addElement(comp);
					    selectNames.addElement(column);
					    selectValues.addElement(new Integer(enumValue.intValue()));
				    } else if ( column instanceof CATColumnDate ) {
				    	try {
				    		// The value must match the default locale's date-time pattern, and a
				    		// value that fails to parse drops the filter.
				    		Date date = DateFormat.getDateTimeInstance().parse(value);
				    		CATDate cat_date = new CATDate(date);
				    		selectComparators.addElement(comp);
						    selectNames.addElement(column);
						    selectValues.addElement(cat_date);
				    	} catch(ParseException ex) {
				    		System.out.println("Time field value not recognized as a date: " + value);
				    	} catch (Exception ex) {
				    		System.out.println("Time field comparator unknown: " + comp);
				    	}
				    } else if ( column instanceof CATColumnTime ) {
				    	try {
							Date date = DateFormat.getDateTimeInstance().parse(value);
				    		CATTime cat_time = new CATTime(date);
				    		selectComparators.addElement(comp);
						    selectNames.addElement(column);
						    selectValues.addElement(cat_time);
						} catch(ParseException ex) {
				    		System.out.println("Time field value not recognized as a date: " + value);
				    	} catch (Exception ex) {
				    		System.out.println("Time field comparator unknown: " + comp);
				    	}
				    } else if( column instanceof CATColumnInteger ) {
						try {
							// A value that is not a valid integer drops the filter instead of
							// failing the report.
							Integer l = new Integer(value);
							selectComparators.addElement(comp);
						    selectNames.addElement(column);
						    selectValues.addElement(l);
						} catch (NumberFormatException ex) {
							System.out.println(key + " field value not recognized as a Long: " + value);
						} catch (Exception ex) {
							System.out.println(key + " field comparator unknown: " + comp);
						}
					} else {
						// Any other static column is compared against the raw parameter string.
						selectComparators.addElement(comp);
						selectNames.addElement(column);
						selectValues.addElement(value);
					}
				} else {
					// Extension filters are only logged below, and they count when deciding
					// whether the extension columns are joined in.
					extSelectNames.addElement(key);
					extSelectValues.addElement(value);
					extSelectComparators.addElement(comp);
				}
			}
		}
		
		// With no requested fields, the output gets every static column after the first, plus
		// every extension field name known for the connection.
		if ( returnNames.size() ==0 && extReturnNames.size()==0 ) {
			// by default all static columns but the key
			CATColumn[] allColumns = CATEvent.getStaticTableDef().getColumns();
			for(int c=1;c<allColumns.length;c++) {
				// but the ID (invisible field)
				returnNames.addElement(allColumns[c]);
			}
			String[] allExtColumns = CATEvent.getExtensionFields(connectionName);
			for(int c=0;c<allExtColumns.length;c++) {
				extReturnNames.addElement(allExtColumns[c]);
			}
		}
		
		// nbRealCol is captured before the insertions below, so it counts only the requested
		// static columns. With three of them and extensions on, returnNames becomes [extKey, s1,
		// s2, s3, propKey, propValue], firstColIndex is 1, additionalPropKeyIdx is 4 and
		// additionalPropValueIdx is 5.
		int useExtensions = 1;
		int firstColIndex = 0;
		int nbRealCol = returnNames.size();
		int additionalPropKeyIdx = 0;
		int additionalPropValueIdx = 0;
		if ( extSelectNames.size()==0 && extReturnNames.size()==0 ) {
			useExtensions = 0;
		} else {
			firstColIndex = 1;
			
			// the extension key column comes first,
			// the property key and value columns come last
			returnNames.insertElementAt(CATEvent.getExtensionTableDef().getColumns()[0],0);
			additionalPropKeyIdx = returnNames.size();
			additionalPropValueIdx = additionalPropKeyIdx+1;
			returnNames.addElement(CATEvent.getExtensionTableDef().getColumns()[1]);
			returnNames.addElement(CATEvent.getExtensionTableDef().getColumns()[2]);
		}
		
		// fromNames, values and comps are built in the same vector order, so entry i of each
		// describes the same filter.
		String[] fromNames = new String[selectNames.size()];
		for(int i=0;i<selectNames.size();i++) {
			fromNames[i] = ((CATColumn)selectNames.elementAt(i)).getName();
		}
		Object values[] = new Object[selectValues.size()];
		selectValues.copyInto(values);
		// comparator codes expected by the persistency layer
		int comps[] = new int[selectComparators.size()];
		for(int i=0;i<selectComparators.size();i++) {
			String comp = (String)selectComparators.elementAt(i);
			if ( comp.equals("lt") ) {
				comps[i] = 2;
			} else if (comp.equals("le")) {
				comps[i] = 1;
			} else if (comp.equals("gt")) {
				comps[i] = 3;
			} else if (comp.equals("ge")) {
				comps[i] = 4;
			} else if (comp.equals("like")) {
				comps[i] = 6;
			} else if (comp.equals("ne")) {
				comps[i] = 5;
			} else {
				// "eq" and any unrecognised comparator text both map to 0.
				comps[i] = 0;
			}
		}
		
		// selNames follows returnNames one for one, so row[i] from the result set is formatted
		// with the column returnNames.elementAt(i).
		String[] selNames = new String[returnNames.size()];
		for(int i=0;i<returnNames.size();i++) {
			selNames[i] = ((CATColumn)returnNames.elementAt(i)).getName();
		}
		
		boolean first = true;
		// Output the headers
		for (int i = firstColIndex; i < firstColIndex+nbRealCol; i++) {
			if ( first ) first = false;
			else 
				out.write(_separator.getBytes());
			out.write(selNames[i].getBytes());
		}
		for (int i = 0; i < extReturnNames.size(); i++) {
			if ( first ) first = false;
			else 
				out.write(_separator.getBytes());
			out.write(((String)extReturnNames.elementAt(i)).getBytes());
		}
		int NEWLINE = '\n';
		out.write(NEWLINE);
		
		System.out.println("Select: " + toString(fromNames)
			+ " - comps: " + toString(selectComparators)
			+ " - values: " + toString(values));
		System.out.println("Return: " + toString(selNames));
		System.out.println("Extension Select: " + toString(extSelectNames)
			+ " - values: " + toString(extSelectValues));
		System.out.println("Extension Return: " + toString(extReturnNames));
		
		// startTime is also the base for the total time logged at the end.
		long startTime = System.currentTimeMillis();
		CATResultSet rs = CATPersistencyManager.getConnection(connectionName).selectExt(
						CATEvent.getJoinTableDef(),
						fromNames,comps,values,
						selNames,
						false,
						new String[] { keyField },
						null);
		long queryTime = System.currentTimeMillis() - startTime;
		
		long writingTime = 0;
		int numberOfEvents = 0;
		// Each result row carries one property of one event. Row 0 is the extension key, and rows
		// are folded while that key stays the same, so the rows of one event must be adjacent or
		// it is written as several lines. For example, rows (A,k1,v1), (A,k2,v2), (B,k1,v3) give
		// one line for A with k1 and k2, then one line for B.
		if ( useExtensions != 0 ) {
			Object[] row = null;
			// gets the columns of the first row
			String refField = null;
			Hashtable additionalProps = new Hashtable();
			if ( rs.next() ) {
				row = rs.getRow();
				refField = (String) row[0];  
				additionalProps.clear();
				// A property is kept only when both its key and value are non-null, and a repeated
				// key overwrites the earlier value.
				if ( row[additionalPropKeyIdx] != null && row[additionalPropValueIdx] != null)
					additionalProps.put(row[additionalPropKeyIdx],row[additionalPropValueIdx]);
			}
			while ( row != null ) {
				numberOfEvents++;
				// gets the next row
				Object[] nextRow = null;
				// One row of lookahead: the next row decides whether the current event is
				// complete.
				if ( rs.next() )
					nextRow = rs.getRow();
				// as long as it has the same index, only collect its extension property
				if ( nextRow != null && nextRow[0].equals(refField) ) {
					if ( nextRow[additionalPropKeyIdx] != null && nextRow[additionalPropValueIdx] != null)
						additionalProps.put(nextRow[additionalPropKeyIdx],nextRow[additionalPropValueIdx]);
					continue;
				}
				
				// Now nextRow has an index != than the current row
				// outputs current row columns and packed extension columns
				long writingStart = System.currentTimeMillis();
				first = true;
				for (int i = firstColIndex; i < firstColIndex + nbRealCol; i++) {
					if ( first ) first = false;
					else
						out.write(_separator.getBytes());
					// row[i] is formatted by the type of its own column, skipping index 0, which
					// holds the extension key.
					out.write(fieldToString((CATColumn)returnNames.elementAt(i),row[i]).getBytes());
				}
				for (int i = 0; i < extReturnNames.size(); i++) {
					if ( first ) first = false;
					else
						out.write(_separator.getBytes());
					Object obj = additionalProps.get(extReturnNames.elementAt(i));
					// A property absent for this event is written as the placeholder text.
					if ( obj == null )
						out.write(_nonavail.getBytes());
					else
						out.write(obj.toString().getBytes());
				}
				out.write(NEWLINE);
				writingTime += System.currentTimeMillis() - writingStart;
				// A null nextRow ends the loop once the last event has been written.
				row = nextRow;
				
				if ( row != null ) {
					// the new row to handle
					additionalProps.clear();
					refField = (String) row[0];
					if ( row[additionalPropKeyIdx] != null && row[additionalPropValueIdx] != null)
						additionalProps.put(row[additionalPropKeyIdx],row[additionalPropValueIdx]);
				}
			}
		} else {
			while ( rs.next() ) {
				numberOfEvents++;
				Object[] row = rs.getRow();
				if ( row == null )
					continue;
				long writingStart = System.currentTimeMillis();
				// Without extensions, firstColIndex is 0 and every returned column is written in
				// selection order.
				for (int i = firstColIndex; i < row.length; i++) {
					if ( i > firstColIndex ) 
						out.write(_separator.getBytes());
					out.write(fieldToString((CATColumn)returnNames.elementAt(i),row[i]).getBytes());
				}
				out.write(NEWLINE);
				writingTime += System.currentTimeMillis() - writingStart;
			}
		}
		// The result set is closed only after the whole report has been written.
		rs.close();
		System.out.println(" ... total time: " + (System.currentTimeMillis()-startTime) + " ms for " + numberOfEvents + " events");
		System.out.println(" ... query: " + queryTime + " ms");
		System.out.println(" ... write time: " + writingTime + " ms");
	}
	
	/**
	 * Formats a column value for the report output.
	 */
	private String fieldToString(CATColumn col,Object val) {
		// Null values of any type print as the placeholder; date values are converted through
		// their millisecond time.
		if ( val==null )
			return _nonavail;
		else if (col instanceof CATColumnDate) {
			CATDate date = (CATDate)val;
			return _outDateFormat.format(new Date(date.getTime()));
		} else if (col instanceof CATColumnTime) {
			CATTime time = (CATTime)val;
			// The CATTime value is handed straight to the formatter.
			return _outTimeFormat.format(time);
		} else if ( col instanceof CATEvent.CATColumnEnum ) {
			// The stored value is cast to Integer and narrowed to a short before getItem turns it
			// back into its text.
			short id = ((Integer)val).shortValue();
			return ((CATEvent.CATColumnEnum)col).getItem(id);
		} else
			return val.toString();
	}
	
	/**
	 * Used only for the console log: for example {a, null, c}, where null elements print as "null"
	 * through string concatenation and a null array prints as "null".
	 */
	private static String toString(Object[] objs) {
		if ( objs==null )
			return "null";
		StringBuffer res = new StringBuffer("{");
		for(int i=0;i<objs.length;i++) {
			if ( i > 0 )
				res.append(", ");
			res.append(""+objs[i]);
		}
		res.append("}");
		return res.toString();
	}
	
	/**
	 * Does the same as the array form for a Vector, so comparator and extension lists log in the
	 * same brace format.
	 */
	private static String toString(Vector objs) {
		if ( objs==null )
			return "null";
		StringBuffer res = new StringBuffer("{");
		for(int i=0;i<objs.size();i++) {
			if ( i > 0 )
				res.append(", ");
			res.append(""+objs.elementAt(i));
		}
		res.append("}");
		return res.toString();
	}
	
}
