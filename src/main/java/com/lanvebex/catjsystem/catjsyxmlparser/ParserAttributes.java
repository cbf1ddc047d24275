/*
 * Holds the attributes of one tag in five parallel arrays, so index n in every array describes the
 * same attribute. addAttribute appends an entry and grows the arrays, and clear empties the list
 * for reuse. The getters read by index without checking it against getLength.
 */
package com.lanvebex.catjsystem.catjsyxmlparser;

// Une class allegee pour envoyer les attributes d'une balise

public class ParserAttributes {

	/**
	 * Number of slots in use; it never exceeds the array length.
	 */
	private int length;
	/**
	 * Each of the five arrays starts with capacity 10, and all five are always resized together to
	 * the same length.
	 */
	private String[] _uri = new String[10];
	private String[] _local = new String[10];
	private String[] _qname = new String[10];
	private String[] _type = new String[10];
	private String[] _value = new String[10];

	public ParserAttributes() {
		super();
	}

	public int getLength() {
		return length;
	}

	public String getURI(int n) {
		return _uri[n];
	}

	public String getLocalName(int n) {
		return _local[n];
	}

	public String getQName(int n) {
		return _qname[n];
	}

	public String getType(int n) {
		return _type[n];
	}

	public String getValue(int n) {
		return _value[n];
	}

	/**
	 * Resets only the count; old entries stay in the arrays until they are overwritten.
	 */
	public void clear() {
		length = 0;
	}

	public void addAttribute(String uri, String local, String qname, String type, String value) {
		// On the eleventh attribute, increaseCapacity(15) doubles the capacity from 10 to 20 and
		// copies all five arrays.
		if (length == _uri.length) {
			increaseCapacity(length + 5);
		}

		_uri[length] = uri;
		_local[length] = local;
		_qname[length] = qname;
		_type[length] = type;
		_value[length++] = value;
	}

	private void increaseCapacity(int min) {
		int newLength = _uri.length;

		if (newLength >= min)
			return;

		// Doubling repeats until the capacity reaches min.
		while (newLength < min) {
			newLength *= 2;
		}

		String[] tmpStr;

		tmpStr = _uri;
		_uri = new String[newLength];
		System.arraycopy(tmpStr, 0, _uri, 0, tmpStr.length);

		tmpStr = _local;
		_local = new String[newLength];
		System.arraycopy(tmpStr, 0, _local, 0, tmpStr.length);

		tmpStr = _qname;
		_qname = new String[newLength];
		System.arraycopy(tmpStr, 0, _qname, 0, tmpStr.length);

		tmpStr = _type;
		_type = new String[newLength];
		System.arraycopy(tmpStr, 0, _type, 0, tmpStr.length);

		tmpStr = _value;
		_value = new String[newLength];
		System.arraycopy(tmpStr, 0, _value, 0, tmpStr.length);
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("Attributes=(");
		for (int i = 0; i < getLength(); i++) {
			if (i != 0)
				buf.append(", ");

			buf.append("[uri=");
			buf.append(getURI(i));
			buf.append(", localName=");
			buf.append(getLocalName(i));
			buf.append(", qName=");
			buf.append(getQName(i));
			buf.append(", type=");
			buf.append(getType(i));
			buf.append(", value=");
			buf.append(getValue(i));
			buf.append(']');
		}
		buf.append(')');

		return buf.toString();
	}
};
