package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATDate;
import com.lanvebex.catjsystem.CATDateFormat;
import com.lanvebex.catjsystem.CATMessageCatalog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * Edit field for date.
 * The input string is parsed with the edit format of this editor.
 */
public class CATDateEditor extends CATDialog {
	private CATDate _date;
	private boolean _enable;
	private boolean _invalid;
	private String _input;
	private String _format;
	private String _edtfmt;

	public CATDateEditor(CATDialog parent, String name) {
		super(parent, name);
		_enable = true;
		_invalid = false;
		_date = null;
		_input = null;
		_format = null;
		_edtfmt = null;

		// Needs a session at construction, because the default format is taken from its locale.
		setFormat(null);
	}

	public CATDate getDate() {
		return _date;
	}

	public void setDate(CATDate date) {
		boolean modify = _internalSetDate(null, date);
		if (modify)
			sendNotification(CATPrivate._refreshContent);
	}

	
	/**
	 * Returns the pattern of this editor visible by the user.
	 * This pattern is expurged of its prefix and postfix according to {@link #getEditFormat(String)}.
	 * The default value is the default date format of the session locale.
	 * 
	 * @return the current format.
	 * @see #getEditFormat(String)
	 * @see #getDate()
	 * @see #setDate(CATDate)  
	 */
	public String getFormat() {
		return _format;
	}
	
	/**
	 * Returns the edit pattern of this editor.
	 * This pattern is set with the value {@link #getEditFormat(String)}.
	 * 
	 * @return the current edit format.
	 * @see #getFormat()
	 * @see #getDate()
	 */
	public String getEditFormat() {
		return _edtfmt;
	}

	
	/**
	 * Set the pattern of this editor.  
	 * The pattern is a sequence of characters according to {@link SimpleDateFormat}.
	 *
	 * @param format pattern to parse the date.
	 * @see #getFormat()
	 * @see #getEditFormat(String)
	 * @see #getDate()
	 */
	public void setFormat(String format) {
		if (format == null) {
			// With no pattern, the session locale's default date pattern is used unchanged as the
			// edit pattern.
			_format = CATDateFormat.getDefaultDateFormat(getSession().getLocale(), 0).toPattern();
			_edtfmt = _format;
		}
		else {
			_format = format;
			_edtfmt = getEditFormat(_format);
		}
	}
	
	/**
	 * Extract the date pattern by removing the prefix and the postfix.
	 * A date pattern is, at least, a prefix (ex: "Dated") directly attached
	 * to a pair of year, number of month or name of month, number of day.
	 * The resulting pattern is directly parsable by a {@link SimpleDateFormat}.
	 * 
	 * @param format original pattern
	 * @return format limit to date pattern
	 */
	public static String getEditFormat(String format) {
		String edit = format;
		// Null and one-character patterns are returned as given.
		if (format != null && format.length() > 1) {
			char c;
	
			int i = 0;
			int len = edit.length() -1;
			c = edit.charAt(i);
			// Skip leading characters up to the first 'y', 'M' or 'd' outside quotes. For
			// "'Dated 'yyyy-MM-dd" the first date letter sits at index 8, so i becomes 8.
			boolean quoted = false;
			while (i < len && (quoted || (c != 'y' && c != 'M' && c != 'd'))) {
				if (c == '\'')
					quoted = !quoted;
				c = edit.charAt(++i);
			}
			
			c = edit.charAt(len);
			// Walk back from the end to the last date letter outside quotes, never passing i. For
			// "yyyy-MM-dd' (local)'", len stops at index 9.
			quoted = false;
			while (len > i && (quoted || (c != 'y' && c != 'M' && c != 'd'))) {
				if (c == '\'')
					quoted = !quoted;
				c = edit.charAt(--len);
			}
			
			// When i and len meet (no date letters, or only one), the pattern is returned
			// unchanged.
			if (len > i) {
				edit = edit.substring(i, len+1);
			}
		}
		
		return edit;
	}
	
	public boolean isInputValid() {
		// Empty input counts as valid. Otherwise there must be a parsed date and no parse failure.
		return _input == null || _input.length() == 0 || (!_invalid && _date != null);
	}

	public boolean getEnable() {
		return _enable;
	}

	public void setEnable(boolean value) {
		_enable = value;
	}


	public boolean _internalSetInputValue(CATNotificationList worker,
			String value) {
		value = value.trim();
		_input = value;
		
		// use parse
		if (_input.length() == 0) {
			_date = null;
		}
		else {
			SimpleDateFormat df = new SimpleDateFormat(_edtfmt, CATMessageCatalog.getLocale(getSession().getLocale()));
			try {
				// Strict parsing rejects out-of-range fields such as a 13th month instead of
				// rolling them into the next year.
				df.setLenient(false);
				Date date = df.parse(value);
				_invalid = false;
				_date = new CATDate(date);
			}
			catch (ParseException e) {
				// On failure _date keeps its earlier value, so isInputValid depends on _invalid to
				// report the bad input.
				_invalid = true;
			}
			if (!isInputValid()) {
				System.err.println("Using date pattern: "+_edtfmt+" for locale: "+getSession().getLocale());
			}
		}

		if (worker != null && getRecordSupport() != null)
			getRecordSupport().addEvent(this, "SetInputValue",
					new Object[] { value });

		// Always reports a change, whether the parse succeeded or not.
		return true;
	}

	public String _internalGetInputValue() {
		return _input;
	}

	public boolean _internalSetDate(CATNotificationList worker, CATDate date) {
		boolean modify = true;
		// Returns false when the date is unchanged (both null, or equal), so setDate sends no
		// refresh. A change clears _input, so the typed text no longer overrides the date.
		if (date == null) {
			if (_date == null)
				modify = false;
		} else if (date.equals(_date))
			modify = false;

		if (modify) {
			_date = date;
			_input = null;
		}

		return modify;
	}

	
	public void _internalRecordState(CATRecord param, boolean def) {
		param.recordWidgetCheck(this, "Date", getDate());
	}
}
