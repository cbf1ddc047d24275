/*
 * Shows the monitors reported by the connected process in an editable table and sends changes
 * back. A STA line replaces the full monitor list; the filter text then selects a subset, which is
 * sorted by name and shown. Editing a cell updates that row and at once sends a SET line with all
 * five fields. Refresh sends GTM to ask for the list again, and cleanup empties it.
 */
package com.lanvebex.catjsyconsole;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class CATMCCommandPanel extends JPanel implements CATIMCListener, CATIMonitorConstants {

	// resources
	private static final String NAME   =  CATMCResources.getString("CommandDialog.Name");
	private static final String ISTRACING   =  CATMCResources.getString("CommandDialog.IsTracing");
	private static final String TRACELEVEL   =  CATMCResources.getString("CommandDialog.TraceLevel");
	private static final String ISCOUNTING   =  CATMCResources.getString("CommandDialog.IsCounting");
	private static final String ISDEBUGGING   =  CATMCResources.getString("CommandDialog.IsDebugging");
	private static final String FILTER= CATMCResources.getString("CommandDialog.Filter");
	private static final String REFRESH = CATMCResources.getString("CommandDialog.Refresh");

	// members
	static final String colnames[] = {NAME,ISTRACING,TRACELEVEL,ISCOUNTING,ISDEBUGGING };
	private CATMCApplication appli;
	private JTable table;
	private TableModel tableModel;
	/**
	 * Full list from the last STA line; monitors below is the filtered, sorted view the table
	 * model reads.
	 */
	private Vector allMonitors = new Vector();
	Vector monitors = new Vector();
	/**
	 * A single asterisk matches every name, so everything shows until the user changes the filter.
	 */
	private String sFilter = "*";

	/**
	 * Row defaults (not tracing, level 99, not counting, not debugging) apply only to fields a
	 * parse fails to reach.
	 */
	class rowInfo {
		String name;
		Boolean bTrace = new Boolean(false);
		Integer level = new Integer(99);
		Boolean bCount = new Boolean(false);
		Boolean bDebug = new Boolean(false);

		private rowInfo() {}
	}

	public CATMCCommandPanel(CATMCApplication appli) {
		this.appli = appli;

		setLayout(new BorderLayout());
		setBorder(new EtchedBorder());

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		filterPanel.add(new JLabel(FILTER));
		final JTextField tFilter = new JTextField(10);
		tFilter.setText(sFilter);
		tFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The filter is only reapplied when Enter is pressed with text that differs from
				// the current pattern.
				if (!sFilter.equals(tFilter.getText())) {
					sFilter = tFilter.getText();
					applyFilter();
				}
			}
		});
		CATMCUtil.bugInputLocales(tFilter);
		filterPanel.add(tFilter);

		JButton button = new JButton(REFRESH);
		button.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent evt) {
				// Only sends the request; the table is rebuilt later, when the STA reply reaches
				// processMessage.
				CATMCCommandPanel.this.appli.getSocketListener().writeMessage(GETMONITORSMARKER);
			}
		});
		CATMCUtil.bugInputLocales(button);
		filterPanel.add(button);

		panel.add(filterPanel, BorderLayout.NORTH);

		tableModel = new AbstractTableModel() {
			public int getColumnCount() { return colnames.length; }
			public int getRowCount() { return monitors.size(); }
			public Object getValueAt(int row, int col) {
				rowInfo monitorInfo = (rowInfo) monitors.elementAt(row);
				if (col == 0) {
					return monitorInfo.name;
				}
				else if (col == 1) {
					return monitorInfo.bTrace;
				}
				else if (col == 2) {
					return monitorInfo.level;
				}
				else if (col == 3) {
					return monitorInfo.bCount;
				}
				else if (col == 4) {
					return monitorInfo.bDebug;
				}
				else {
					return null;
				}
			}
			// The column type is taken from row 0, so Boolean columns show as checkboxes and level
			// as an Integer editor.
			public Class getColumnClass(int c) { return getValueAt(0, c).getClass(); }
			public String getColumnName(int column) {return colnames[column];}
			public boolean isCellEditable(int row, int col) {
				// The name is the key used in SET lines, so it stays read-only.
				return (col != 0);
			}
			public void setValueAt(Object aValue, int row, int col) {
				rowInfo monitorInfo = (rowInfo) monitors.elementAt(row);
				if (col == 1) {
					monitorInfo.bTrace = (Boolean) aValue;
				}
				else if (col ==2) {
					int level = ((Integer) aValue).intValue();
					// only accept levels within range
					if (level >=0 && level <= MAXLEVEL) {
						monitorInfo.level = (Integer) aValue;
					}
				}
				else if (col == 3) {
					monitorInfo.bCount = (Boolean) aValue;
				}
				else if (col == 4) {
					monitorInfo.bDebug = (Boolean) aValue;
				}
				// Each accepted edit is pushed to the process at once; nothing is batched.
				sendCommand(monitorInfo);
			}
		};

		table = new JTable(tableModel);
		table.getColumn(ISTRACING).setPreferredWidth(0);
		table.getColumn(ISCOUNTING).setPreferredWidth(0);
		table.getColumn(ISDEBUGGING).setPreferredWidth(0);
		table.getColumn(TRACELEVEL).setPreferredWidth(0);

		panel.add(new JScrollPane(table), BorderLayout.CENTER);

		add(panel);

		appli.getSocketListener().addListener(this);
	}

	private void applyFilter() {
		// The view vector is swapped out and then re-sorted before revalidate and repaint.
		table.invalidate();
		monitors = filter(allMonitors, sFilter);
		sort(monitors);
		table.revalidate();
		table.repaint();
	}

	private static Vector filter(Vector aVector, String sFilter) {
		Vector rc = new Vector();
		for (Enumeration theEnum = aVector.elements(); theEnum.hasMoreElements(); ) {
			rowInfo monitorInfo = (rowInfo) theEnum.nextElement();
			if (matchFilter(monitorInfo.name, sFilter)) rc.addElement(monitorInfo);
		}
		return rc;
	}

	/**
	 * Glob match where only * is special. Without * the names must be equal. Otherwise each token
	 * between stars is searched in order. For example "a*c" against "abc": "a" is found at 0, then
	 * "c" by lastIndexOf at 2, giving end position 3, which equals the length, so it matches;
	 * "abd" fails because "c" is not found.
	 */
	private static boolean matchFilter(String sInput, String sFilter) {
		// if there is no * in the pattern match exactly
		if (sFilter.indexOf('*') == -1) return sInput.equals(sFilter);

		// we have at least a * in this pattern
		if (sFilter.equals("*")) return true;
		boolean bFirst = sFilter.startsWith("*");
		int iSearchPos = 0;
		int iPos = 0;
		StringTokenizer tok = new StringTokenizer(sFilter, "*");
		while (tok.hasMoreTokens()) {
			String sNextToken = tok.nextToken();
			// A last token with no trailing * must sit at the end, so it is located by lastIndexOf
			// rather than searched forward.
			iPos = (!tok.hasMoreTokens() && !sFilter.endsWith("*")) ? sInput.lastIndexOf(sNextToken) : sInput.indexOf(sNextToken, iSearchPos);
			// A token that is missing (-1) or found only before the end of the previous match
			// means no match.
			if (iPos < iSearchPos) return false; // pattern does not match
			// Unless the pattern starts with *, the first token must be a prefix of the name.
			if (!bFirst && iPos != 0) return false; // first token pattern does not match
			bFirst = true;
			iSearchPos = iPos + sNextToken.length();
		}
		// A trailing * accepts any rest; otherwise the last token must end exactly at the end of
		// the name.
		return (sFilter.endsWith("*") || iSearchPos == sInput.length());
	}

	private static void sort(Vector aVector) {
		// In-place ascending quicksort by name; an empty vector gives right = -1, which skips the
		// work.
		sort(aVector, 0, aVector.size()-1);
	}

	/**
	 * Hoare-style partition around the middle element, followed by recursion on both sides.
	 */
	private static void sort(Vector list, int left, int right) {
		int i = left, j = right;
		Object tmp;
		if (right > left) {
			rowInfo pivot = (rowInfo) list.elementAt((left + right) / 2);

			/* partition */
			while (i <= j) {
				while (i < right && ((rowInfo) list.elementAt(i)).name.compareTo(pivot.name) < 0) i++;
				while (j > left && ((rowInfo) list.elementAt(j)).name.compareTo(pivot.name) > 0) j--;
				if (i <= j) {
					tmp = list.elementAt(i);
					list.setElementAt(list.elementAt(j),i);
					list.setElementAt(tmp,j);
					i++;
					j--;
				}
			};

			/* recursion */
			if (left < j) sort(list, left, j);
			if (i < right) sort(list, i, right);
		}
	}

	// CATIMCListener
	public void processMessage(String message) {
		// process state
		if (message.startsWith(STATEMARKER)) {

			StringTokenizer tok = new StringTokenizer(message.substring(STATEMARKER.length()));

			// A fresh vector replaces the previous list, so monitors that are no longer reported
			// disappear.
			allMonitors = new Vector();
			while (tok.hasMoreTokens()) {
				try {
					rowInfo monitorInfo = new rowInfo();
					monitorInfo.name = tok.nextToken();
					// Boolean(String) is true only for "true" in any case; any other token reads
					// as false.
					monitorInfo.bTrace = new Boolean(tok.nextToken());
					monitorInfo.level = new Integer(tok.nextToken());
					monitorInfo.bCount = new Boolean(tok.nextToken());
					monitorInfo.bDebug = new Boolean(tok.nextToken());
					allMonitors.addElement(monitorInfo);
				} catch ( Exception e) {
					e.printStackTrace();
				}
			}
			applyFilter();
		}
	}

	/**
	 * Writes one line such as "SET mon1 true 5 false false", in the same field order as STA.
	 */
	public void sendCommand(rowInfo monitorInfo) {
		StringBuffer sb = new StringBuffer();
		sb.append(SETMARKER);
		sb.append(monitorInfo.name);
		sb.append(' ');
		sb.append(monitorInfo.bTrace);
		sb.append(' ');
		sb.append(monitorInfo.level);
		sb.append(' ');
		sb.append(monitorInfo.bCount);
		sb.append(' ');
		sb.append(monitorInfo.bDebug);
		appli.getSocketListener().writeMessage(sb.toString());
	}

	/**
	 * Empties the list and refreshes the view.
	 */
	public void cleanup() {
		allMonitors = new Vector();
		applyFilter();
	}

}
