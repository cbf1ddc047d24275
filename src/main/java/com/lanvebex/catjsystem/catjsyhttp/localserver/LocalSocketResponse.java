/*
 * Builds an HTTP/1.1 response into a caller-supplied stream. Status, headers and cookies are
 * buffered until the first body write through getOutputStream, which writes the status line,
 * headers and cookies at that point. When no Content-Length was set at that moment, a chunked
 * Transfer-Encoding header is added and the body goes through a CATChunkedOutputStream.
 * endOfStream must be called last: it writes a header-only response if nothing was written, and it
 * ends the chunked stream. After the headers are written, further changes to headers, cookies or
 * status throw.
 */
package com.lanvebex.catjsystem.catjsyhttp.localserver;

import com.lanvebex.catjsystem.CATChunkedOutputStream;
import com.lanvebex.catjsystem.CATCookie;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class LocalSocketResponse
{

	private boolean headerWritten;
	private ResponseOutputStream stream;
	private OutputStream outputStream;
	private LocalSocketRequest request;
	private Hashtable headers = new Hashtable();

	private Vector cookies = new Vector();
	private int status = 200;

	private static SimpleDateFormat _formatter;

	public LocalSocketResponse(
		OutputStream iOutputStream,
		LocalSocketRequest iRequest)
	{
		outputStream = iOutputStream;
		request = iRequest;
	}

	public void setLocale(Locale locale)
	{
		// Example: Locale("fr", "CA") sets Content-Language to "fr-ca"; a locale with no country
		// sets just "fr".
		String language = locale.getLanguage();
		String country = locale.getCountry();
		if (country.length() > 0)
		{
			language = language + '-' + country.toLowerCase();
		}
		setHeader("Content-Language", language);
	}

	public OutputStream getOutputStream()
	{
		// The wrapper is created once, so every caller shares its state about whether the headers
		// have already been written.
		if (stream == null)
		{
			stream = new ResponseOutputStream(this, outputStream);
		}
		return stream;
	}

	public void endOfStream() throws IOException
	{
		// With no body written, the response is closed with an explicit length of 0 so no chunked
		// encoding is used; a HEAD response gets no Content-Length here.
		if (!headerWritten)
		{
			headers.remove("Transfer-Encoding");
			// No body has been written: announce an empty entity,
			// except for HEAD requests.
			if (!request.getMethod().equals("HEAD"))
			{
				headers.put("Content-Length", "0");
			}
			// Creating the wrapper ensures stream is non-null before endOfStream is called on it.
			getOutputStream();
		}
		stream.endOfStream();
		outputStream.flush();
	}
	public void setHeader(String name, String value)
	{
		if (headerWritten)
		{
			throw new RuntimeException("Too late to set header");
		} else
		{
			headers.put(name, value);
		}
	}
	public void addCookie(CATCookie cookie)
	{
		if (headerWritten)
		{
			throw new RuntimeException("Too late to set header");
		} else
		{
			cookies.addElement(cookie);
		}
	}
	public CATCookie[] getCookies()
	{
		CATCookie[] x = new CATCookie[cookies.size()];
		if (x.length > 0)
		{
			cookies.copyInto(x);
		}
		return x;
	}
	public void sendRedirect(String iTo)
	{
		setStatus(302); // SC_MOVED_TEMPORARY
		String to = iTo;
		if (iTo.startsWith("/"))
		{
			String scheme = request.getScheme();
			int port = request.getServerPort();
			String uri =
				scheme
					+ "://"
					+ request.getServerName()
					+ (((scheme.equalsIgnoreCase("http") && port != 80)
						|| (scheme.equalsIgnoreCase("https") && port != 443))
						? (":" + port)
						: "")
					+ iTo;
			to = uri;
		}
		setHeader("Location", to);
		setHeader("Connection", "Keep-Alive");
		setContentType("text/html");
		StringBuffer sb = new StringBuffer();
		sb.append(
			"<html><head><title>Object moved</title></head><body><h1>Object Moved</h1>This object may be found <a HREF=\"");
		sb.append(to);
		sb.append("\">here</a></body></html>");
		// Setting an explicit length makes the following write send the headers without chunking.
		setContentLength(sb.length());
		try
		{
			getOutputStream().write(sb.toString().getBytes());
		} catch (IOException ioe)
		{
			// A write failure is only printed, so the caller of sendRedirect never sees it.
			ioe.printStackTrace();
		}
	}

	public void setStatus(int i)
	{
		if (headerWritten)
		{
			throw new RuntimeException("Too late to set status");
		} else
		{
			status = i;
		}
	}
	public void setContentType(String move)
	{
		setHeader("Content-Type", move);
	}
	public void setContentLength(int len)
	{
		setHeader("Content-Length", String.valueOf(len));
	}

	public void setDateHeader(String key, long value)
	{
		setHeader(
			key,
			getDateProducer().format(new Date(value)));
	}

	public void reset() throws IllegalStateException
	{
		if (headerWritten)
		{
			throw new IllegalStateException("headers already writen");
		} else
		{
			// Cookies are kept; only the headers and status are cleared.
			headers.clear();
			status = 200;
		}
	}

	private SimpleDateFormat getDateProducer()
	{
		if (_formatter == null)
		{
			_formatter =
				new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss zzz",
					Locale.US);
			_formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		}
		return _formatter;
	}

	// returns true if the Transfer-Encoding: chunked Header has been
	// added by this method. In this case, a CATChunkedOutputStream
	// must be used in order to pass further data
	private boolean writeHeaders() throws IOException
	{
		StringBuffer sb = new StringBuffer();
		// The reason phrase is "OK" for 200 and "KO" for any other status, and the order of
		// headers follows the Hashtable's enumeration, which is not fixed.
		sb.append("HTTP/1.1 ").append(status).append(' ').append(
			(status == 200) ? "OK" : "KO").append(
			"\r\n");
		for (Enumeration keys = headers.keys(); keys.hasMoreElements();)
		{
			String key = (String) keys.nextElement();
			String value = (String) headers.get(key);
			sb.append(key).append(": ").append(value).append("\r\n");

		}

		for (Enumeration elements = cookies.elements(); elements.hasMoreElements();)
		{
			sb
				.append(
					((CATCookie) elements.nextElement()).generateServerHeader())
				.append(
				"\r\n");
		}

		// The containsKey check is case-sensitive, so only a header stored under exactly
		// "Content-Length", as setContentLength does, turns chunking off.
		boolean writeChunked = (!headers.containsKey("Content-Length"));
		if (writeChunked)
		{
			sb.append("Transfer-Encoding: chunked").append("\r\n");
		}
		sb.append("\r\n");
		outputStream.write(sb.toString().getBytes());
		return writeChunked;
	}

	private static class ResponseOutputStream extends OutputStream
	{
		/**
		 * primarydest is the raw response stream; secondarydest is either that stream or a chunked
		 * wrapper around it, chosen when the headers are first written.
		 */
		private OutputStream primarydest;
		private OutputStream secondarydest;
		private final LocalSocketResponse response;

		public ResponseOutputStream(
			LocalSocketResponse iResponse,
			OutputStream iPrimaryDest)
		{
			response = iResponse;
			primarydest = iPrimaryDest;
			secondarydest = iPrimaryDest;
		}

		/**
		 * Before the headers are written, close and flush act directly on the raw stream.
		 */
		public void close() throws IOException
		{
			secondarydest.close();
		}

		public void flush() throws IOException
		{
			secondarydest.flush();
		}

		public void write(byte[] b, int off, int len) throws IOException
		{
			// The first write of any kind sends the headers and chooses the framing; all three
			// write overloads repeat this same check.
			if (!response.headerWritten)
			{
				secondarydest =
					response.writeHeaders()
						? new CATChunkedOutputStream(primarydest)
						: primarydest;
				response.headerWritten = true;
			}
			secondarydest.write(b, off, len);
		}

		public void write(byte[] b) throws IOException
		{
			if (!response.headerWritten)
			{
				secondarydest =
					response.writeHeaders()
						? new CATChunkedOutputStream(primarydest)
						: primarydest;
				response.headerWritten = true;
			}
			secondarydest.write(b);
		}

		public void write(int ch) throws IOException
		{
			if (!response.headerWritten)
			{
				secondarydest =
					response.writeHeaders()
						? new CATChunkedOutputStream(primarydest)
						: primarydest;
				response.headerWritten = true;
			}
			secondarydest.write(ch);
		}

		public void endOfStream() throws IOException
		{
			// This path runs only when no body byte was written: it writes the headers without the
			// chunked header and leaves secondarydest as the raw stream.
			if (!response.headerWritten)
			{
				response.headerWritten = true;
				// Send the headers without the transfer-encoding chunked

				StringBuffer sb = new StringBuffer();
				// Transfer-Encoding is not written on this path, only the status, the stored
				// headers and the cookies.
				sb
					.append("HTTP/1.1 ")
					.append(response.status)
					.append(' ')
					.append((response.status == 200) ? "OK" : "KO")
					.append(
					"\r\n");
				for (Enumeration keys = response.headers.keys();
					keys.hasMoreElements();
					)
				{
					String key = (String) keys.nextElement();
					String value = (String) response.headers.get(key);
					sb.append(key).append(": ").append(value).append("\r\n");

				}

				for (Enumeration elements = response.cookies.elements();
					elements.hasMoreElements();
					)
				{
					sb
						.append(
							((CATCookie) elements.nextElement()).generateServerHeader())
						.append(
						"\r\n");
				}

				sb.append("\r\n");
				response.outputStream.write(sb.toString().getBytes());

				secondarydest = primarydest; // In case more data is sent afterwards
			}

			// Only a chunked body needs a terminator; if the terminator fails to write, the error
			// is printed and not rethrown.
			if (secondarydest instanceof CATChunkedOutputStream)
			{
				try
				{
					((CATChunkedOutputStream) secondarydest).endOfStream();
				} catch (IOException ioe)
				{
					ioe.printStackTrace();
				}
			}

		}
	}
}
