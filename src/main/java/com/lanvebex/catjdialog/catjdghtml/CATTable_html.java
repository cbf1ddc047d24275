package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATJDialogPrefs;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATSetting;

import java.io.IOException;

/**
 * Draws a table of its key model as an HTML table: a header row of column titles, then one row
 * per key. A click on a cell posts "<key>/<column>", which selects and activates the cell; a
 * toolbar set on the table is drawn above it and posts its command under "<name>&Toolbar".
 */
public class CATTable_html extends CATHTMLWidgetRenderer {

	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out, CATDialog dialog, CATRect rect) throws IOException {
		CATTable table = (CATTable) dialog;
		CATKeyTableModel model = table.getKeyModel();
		String name = renderer.getName(dialog);
		// Cell clicks post "<key>/<column>" into this hidden input under the table's name. An
		// empty post has no slash and is ignored by translateMessage.
		out.addHiddenInput(name, "");
		if (table.getToolbar() != null) {
			// Both are final so that the anonymous script renderer below can capture them.
			final String input = name + "&Toolbar", form = out.getFormName();
			out.addHiddenInput(input, "");
			CATToolbar_html.renderToolbar(renderer, out, table, table.getToolbar(), null,
				CATJDialogPrefs.getToolbarDisplayPolicy(new CATSetting(table.getSession().getEnv(), false)), false, false,
				new CATHTMLUtilities.ScriptRenderer() {
					public String getScript(String item) { return "return submitHidden('" + input + "','" + CATHTMLUtilities.encodeAsJsString(item) + "','" + form + "');"; }
				}, "Toolbar");
		}
		out.write("<table class=Table border=1 cellspacing=0 cellpadding=2>");
		if (model == null) {
			out.write("</table>");
			return;
		}
		// The model is activated with the session before any title, key or cell is read.
		model.activate(table.getSession());
		int columns = model.getColumnCount();
		out.write("<tr>");
		for (int c = 0; c < columns; c++)
			out.write("<th>" + CATHTMLUtilities.encodeAsHTML(model.getColumnTitle(c), false) + "</th>");
		out.write("</tr>\n");
		String[] keys = new String[model.getKeyCount()];
		model.getKeys(0, keys);
		for (int r = 0; r < keys.length; r++) {
			out.write("<tr>");
			for (int c = 0; c < columns; c++) {
				String text = model.getCell(keys[r], c);
				// A check cell always gets a "[x] " or "[ ] " prefix, so it never falls back to
				// &nbsp;, even with null text.
				if ((model.getType(keys[r], c) & CATKeyTableModel.tCHECK) != 0)
					text = (model.getState(keys[r], c) ? "[x] " : "[ ] ") + (text == null ? "" : text);
				String value = CATHTMLUtilities.encodeID(keys[r]) + "/" + c;
				out.write("<td nowrap style='cursor:pointer;' onClick=\"return submitHidden('" + name + "','" + value + "','" + out.getFormName() + "');\">");
				out.write(text == null ? "&nbsp;" : CATHTMLUtilities.encodeAsHTML(text, false));
				out.write("</td>");
			}
			out.write("</tr>\n");
		}
		out.write("</table>");
	}

	public void translateMessage(CATNotificationList messages, CATDialog dialog, String value, String tag) {
		if ("Toolbar".equals(tag)) {
			if (value != null && value.length() > 0)
				((CATTable) dialog)._internalActivateToolbar(messages, value);
			return;
		}
		// The column is taken after the last slash, so a slash inside the encoded key does not
		// split it.
		int slash = (value == null) ? -1 : value.lastIndexOf('/');
		if (slash < 0)
			return;
		CATTable table = (CATTable) dialog;
		// A non-numeric column part makes parseInt throw.
		CATCellSelection cell = new CATCellSelection(CATHTMLUtilities.decodeID(value.substring(0, slash)), Integer.parseInt(value.substring(slash + 1)));
		table._internalSetSelection(messages, cell);
		// Selection is set before activation, so the activated cell is already the selected one.
		table._internalActivateCell(messages, cell);
	}

	public CATSize computeSize(CATDialog dialog) {
		CATKeyTableModel model = ((CATTable) dialog).getKeyModel();
		if (model == null)
			return new CATSize(100, 20);
		// The extra row is the header. For example, 3 columns and 5 keys give 360x120. With no
		// columns the table is still 120 wide.
		return new CATSize(120 * Math.max(1, model.getColumnCount()), 20 * (model.getKeyCount() + 1));
	}
}
