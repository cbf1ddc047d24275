/*
 * Static helpers for the ODT proxy: null-tolerant closing that logs failures, byte-at-a-time
 * reading of a line or a whole stream, and console printing of text in an ASCII box, every line
 * prefixed with "# ". The readers turn each byte into one char, so the text is only as wide as its
 * bytes.
 */
package com.lanvebex.catjsystem.catjsyodt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.util.StringTokenizer;

public class CATTools {

	private final static String prefix = "# ";

	private final static int intMargin = 1;

	private final static char vertCar = '|';

	private final static char lineCar = '-';

	private final static char crossCar = '+';

	public static void closeSafe(InputStream i) {
		if (i == null) {
			return;
		}
		try {
			i.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void closeSafe(OutputStream o) {
		if (o == null) {
			return;
		}
		try {
			o.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void closeSafe(Socket s) {
		if (s == null) {
			return;
		}
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null only when the stream is already at end; otherwise the text up to but not
	 * including '\n', so an empty line gives "" and a '\r' is kept.
	 */
	public static String readLine(InputStream is) throws IOException {
		int c = is.read();
		if (c == (-1)) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		while ((c != (-1)) && (c != '\n')) {
			sb.append((char) c);
			c = is.read();
		}

		return sb.toString();
	}

	public static String readAll(InputStream is) throws IOException {
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = is.read()) != (-1)) {
			sb.append((char) c);
		}
		return sb.toString();
	}

	public static void printLine(String line) {
		System.out.println(line);
	}

	/**
	 * The width is the longest line split on '\n', while printing splits on both '\n' and '\r' and
	 * skips empty lines; a null text is printed as "null". For "ab\ncde" with both flags true, max
	 * is 3 and the output is "# +-----+", "# | ab  |", "# | cde |", "# +-----+". beforeContent
	 * drops the top line when false, drawFrame drops the right border, and the bottom line is
	 * always printed.
	 */
	public static void printFramed(String text, boolean beforeContent, boolean drawFrame) {
		StringTokenizer st = new StringTokenizer(new StringBuffer().append("").append(text).toString(), "\n");
		int max = 0;
		while (st.hasMoreTokens()) {
			int n = st.nextToken().length();
			if (n > max) {
				max = n;
			}
		}

		if (beforeContent) {
			printLine(max);
		}

		StringTokenizer tok = new StringTokenizer(new StringBuffer().append("").append(text).toString(), "\n\r");
		while (tok.hasMoreTokens()) {
			printFramedLine(tok.nextToken(), max, drawFrame);
		}

		printLine(max);
	}

	private static void printFramedLine(String text, int fillLength, boolean drawFrame) {
		System.out.print(prefix);
		System.out.print(vertCar);

		printRepeat(' ', intMargin);
		if (drawFrame) {
			System.out.print(text);

			// The right padding is (width - length) + margin, e.g. "ab" at width 3 gets 2 spaces
			// before the border.
			printRepeat(' ', ((fillLength - text.length()) + intMargin));
			System.out.println(vertCar);
		} else {
			System.out.println(text);
		}
	}

	private static void printRepeat(char car, int times) {
		for (int i = 0; i < times; i++) {
			System.out.print(car);
		}
	}

	/**
	 * The border is the width plus the margin on both sides, e.g. width 3 gives five '-' between
	 * the '+' corners.
	 */
	private static void printLine(int length) {
		System.out.print(prefix);

		System.out.print(crossCar);

		printRepeat(lineCar, (length + (intMargin * 2)));

		System.out.println(crossCar);
	}

	/**
	 * Returns the full printed stack trace of t as a string.
	 */
	public static String getStack(Throwable t) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		t.printStackTrace(pw);

		return sw.toString();
	}
}
