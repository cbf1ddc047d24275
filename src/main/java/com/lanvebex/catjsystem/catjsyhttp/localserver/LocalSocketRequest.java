/*
 * Parses an HTTP request head from a stream and exposes it through servlet-style accessors. The
 * constructor reads lines until a blank one: the first line gives the method, location and
 * protocol, and each later line is a header, stored under its lower-cased name. It then wraps the
 * rest of the stream as the body, using chunked or Content-Length framing, and splits the location
 * into context path, servlet path and path info. Parameters, locale, cookies and the session are
 * worked out lazily on first access.
 */
package com.lanvebex.catjsystem.catjsyhttp.localserver;

import com.lanvebex.catjsystem.CATChunkedInputStream;
import com.lanvebex.catjsystem.CATCookie;
import com.lanvebex.catjsystem.catjsyhttp.ContentLengthInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class LocalSocketRequest
{

	private InputStream inputStream;
	private String method;
	private String location;
	private String protocol;
	private String host;
	private int port;
	private String servletPath;
	private String pathInfo;
	private String contextPath;
	private Hashtable headers = new Hashtable();
	private Vector headerNames = new Vector();
	private Locale locale;

	private static SimpleDateFormat _formatter;
	private Hashtable params;

	public LocalSocketRequest(InputStream stream, String iHost, int iPort)
	{
		host = iHost;
		port = iPort;

		// Starts at -1 so the first non-empty line gets index 0 and is treated as the request
		// line.
		int lineCount = -1;
		String errorMessage = null;
		try
		{
			while (true)
			{
				StringBuffer sb = new StringBuffer();
				int ch = -1;
				// Each byte becomes one char, CR bytes are dropped and LF ends the line, so both
				// CRLF and bare LF line endings are accepted.
				while ((ch = stream.read()) != -1)
				{
					if (ch == 13)
					{
						continue;
					}
					if (ch == 10)
					{
						break;
					}
					sb.append((char) ch);
				}

				String line = sb.toString();
				// A blank line ends the header block; a stream that ends before any byte of a line
				// also yields an empty line and stops the loop.
				if (line.length() == 0)
				{
					break;
				}

				lineCount++;
				if (lineCount == 0)
				{
					// The "request line". Must contain HTTP method,
					// translated URL and protocol version, separated by white
					// spaces
					StringTokenizer stok = new StringTokenizer(line);
					method = stok.nextToken();
					// The error is recorded rather than thrown, because a throw inside this try
					// would be replaced by the generic message in the catch block.
					if (!(method.equals("GET"))
						&& !method.equals("POST")
						&& !method.equals("HEAD")
						&& !method.equals("PUT"))
					{
						errorMessage =
							"Invalid http method '"
								+ method
								+ "': only GET and POST are supported";
					}

					// A request line with fewer than three tokens makes nextToken throw; the catch
					// block turns that into the generic header error.
					location = stok.nextToken();
					protocol = stok.nextToken();
				} else
				{
					// Any of the other lines should be a "field: value" line.
					// Thus,
					// split by ":" and trim white spaces around both.

					int pos = line.indexOf(':');
					// A header line without ':' gives pos -1, so substring throws and the whole
					// request is rejected with the generic message.
					String key = line.substring(0, pos);
					String value = line.substring(pos + 1).trim();
					headerNames.addElement(key);
					// The lookup map keeps only the last value for a repeated header name, while
					// headerNames keeps every occurrence in its original case.
					headers.put(key.toLowerCase(), value);
				}
			}
		} catch (Exception e)
		{
			// Any failure while reading or parsing, including an IOException from the stream,
			// surfaces as this single unchecked exception.
			throw new RuntimeException(
				"Invalid or incomplete http message header");
		}

		if (errorMessage != null)
		{
			throw new RuntimeException(errorMessage);
		}
		// A null location means no request line was read at all, for example when the stream was
		// empty.
		if (location == null)
		{
			throw new RuntimeException(
				"Invalid or incomplete http message header");
		}

		// If present, the Content-Length header specifies the length of the
		// following entity. If the Content-Length header is not present,
		// the entity is read as a chunked stream when sent so, else it is empty.
		long len = getContentLength();
		if (len == -1 && "chunked".equalsIgnoreCase(getHeaderValue("Transfer-Encoding")))
		{
			this.inputStream = new CATChunkedInputStream(stream);
		} else
		{
			this.inputStream = new ContentLengthInputStream(stream, len);
		}

		// Next step: split the location, without its query string, into
		// context path, servlet path and path info.
		int pos = location.indexOf('?');
		// Example: "/app/srv/a/b?x=1" gives contextPath "/app", then servletPath "srv" with no
		// leading slash, and pathInfo "/a/b". A location of "/app" alone gives empty servletPath
		// and pathInfo.
		if (pos == -1)
		{
			contextPath = location;
		} else
		{
			contextPath = location.substring(0, pos);
		}
		pos = contextPath.indexOf('/', 1);
		if (pos == -1)
		{
			// No second slash: the whole path is the context, with no servlet path.
			servletPath = "";
		} else
		{
			servletPath = contextPath.substring(pos + 1);
			contextPath = contextPath.substring(0, pos);
		}
		pos = servletPath.indexOf('/');
		if (pos != -1)
		{
			pathInfo = servletPath.substring(pos);
			servletPath = servletPath.substring(0, pos);
		} else
		{
			pathInfo = "";
		}
	}

	protected String getProtocol()
	{
		return protocol;
	}

	public Locale getLocale()
	{

		// The locale is derived once and cached, so later changes to this object's headers are not
		// reflected.
		if (locale == null)
		{
			String langHeader = getHeaderValue("Accept-Language");
			if (langHeader == null)
			{
				locale = Locale.getDefault();

			} else
			{
				// If we find a comma or a semicolon in the header string, we cut
				// the string at that point. This is a hack for getting a
				// simplistic
				// support for language matching here. The usual case with these
				// headers is that we get a list of languages where the first
				// one
				// is the most preferred one. Therefore, we ignore everything
				// after
				// the first comma or the first semicolon.

				int comma = langHeader.indexOf(',');
				if (comma != -1)
				{
					langHeader = langHeader.substring(0, comma);
				}
				int semicolon = langHeader.indexOf(';');
				if (semicolon != -1)
				{
					langHeader = langHeader.substring(0, semicolon);
				}

				langHeader = langHeader.trim();
				int dash = langHeader.indexOf('-');
				String lang = null;
				String country = null;
				// Example: "fr-ca;q=0.8, en" is cut to "fr-ca", which gives language "fr" and
				// country "CA". A header of "de" with no dash gives language "de" and country
				// "DE".
				if (dash == -1)
				{
					lang = langHeader;
					country = langHeader.toUpperCase();
				} else
				{
					lang = langHeader.substring(0, dash);
					country = langHeader.substring(dash + 1).toUpperCase();
				}
				locale = new Locale(lang, country);

			}
		}
		return locale;
	}

	public String getParameter(String name)
	{
		return (String) getParameters().get(name);
	}

	public Enumeration getParameterNames()
	{
		return getParameters().keys();
	}

	public String getRequestURI()
	{
		int idx = location.indexOf('?');
		return (idx == -1) ? location : location.substring(0, idx);
	}

	public String getQueryString()
	{
		int idx = location.indexOf('?');
		// Returns null when there is no '?' and an empty string when the '?' ends the location.
		return (idx == -1) ? null : location.substring(idx + 1);
	}

	public InputStream getInputStream()
	{
		return this.inputStream;
	}

	public String getContentType()
	{
		return getHeaderValue("Content-Type");
	}

	public int getContentLength()
	{
		String value = getHeaderValue("Content-Length");
		if (value == null)
		{
			return -1;
		} else
		{
			// A missing header gives -1, and a non-numeric value throws NumberFormatException.
			return Integer.parseInt(value);
		}
	}

	public String getContextPath()
	{
		return contextPath;
	}

	public String getHeader(String name)
	{
		return getHeaderValue(name);
	}

	public String getRemoteHost()
	{
		return null;
	}

	public String getMethod()
	{
		return method;
	}

	public String getScheme()
	{
		return "http";
	}

	public int getServerPort()
	{
		return port;
	}

	/**
	 * The value must match the RFC 1123 pattern in GMT used by getDateProducer; an absent header
	 * gives -1 and an unparsable one throws IllegalArgumentException.
	 */
	public long getDateHeader(String name)
	{
		String value = getHeaderValue(name);
		long ret = -1;
		if (value != null)
		{
			try
			{
				SimpleDateFormat format = getDateProducer();
				ret = format.parse(value).getTime();
			} catch (ParseException pe)
			{
				throw new IllegalArgumentException(
					"Malformed Date/Time " + value);
			}
		}

		return ret;
	}
	public String getServletPath()
	{
		return this.servletPath;
	}
	public String getPathInfo()
	{
		return this.pathInfo;
	}
	public String getServerName()
	{
		return this.host;
	}
	public String getRemoteUser()
	{
		return null;
	}
	public String getAttribute(String key)
	{
		return null;
	}
	public CATCookie[] getCookies()
	{
		String cdata = getHeader("Cookie");
		if (cdata == null)
		{
			return new CATCookie[] {
		};
		}
		// StringTokenizer skips empty segments, so ";;" adds no cookies; a token without '='
		// becomes a cookie with that name and an empty value.
		StringTokenizer stok = new StringTokenizer(cdata, ";");
		CATCookie[] x = new CATCookie[stok.countTokens()];
		for (int i = 0; i < x.length; i++)
		{
			String token = stok.nextToken().trim();
			int pos = token.indexOf('=');
			x[i] = new CATCookie();
			x[i].setName(pos == -1 ? token : token.substring(0, pos));
			x[i].setValue(pos == -1 ? "" : token.substring(pos + 1));
		}
		return x;
	}
	public LocalSocketSession getSession()
	{
		// When no LocalSessionID cookie matches a registered session, a new session is created and
		// registered, so repeated calls without that cookie each create a separate session.
		LocalSocketSession sess = getExistingSession();
		if (sess == null)
		{
			sess = new LocalSocketSession();
			LocalSocketSession.putSession(sess);
		}
		return sess;
	}

	protected LocalSocketSession getExistingSession()
	{
		LocalSocketSession sess = null;
		String rawCookies = getHeaderValue("Cookie");
		if (rawCookies != null)
		{

			StringTokenizer stok = new StringTokenizer(rawCookies, ";");
			while (stok.hasMoreTokens())
			{
				String token = stok.nextToken().trim();
				int pos = token.indexOf('=');
				// A cookie token without '=' is skipped.
				if (pos == -1)
				{
					continue;
				}
				String cmd = token.substring(0, pos);
				// The name match ignores case, and the first LocalSessionID token decides the
				// result; an unknown id yields null even if a later token would match.
				if (cmd.equalsIgnoreCase("LocalSessionID"))
				{
					String sessID = token.substring(pos + 1);
					sess = LocalSocketSession.getSession(sessID);
					break;
				}
			}
		}
		return sess;
	}

	private SimpleDateFormat getDateProducer()
	{
		// A single formatter is built lazily and shared by all instances through the static field.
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

	protected String getHeaderValue(String name)
	{
		return (String) headers.get(name.toLowerCase());
	}

	private Hashtable getParameters()
	{
		if (params == null)
		{
			params = new Hashtable();
			int pos = location.indexOf('?');
			// Parameters come from the query string when the location has a '?'; a POST body is
			// read only when it has none.
			if (pos > -1)
			{
				// location contains a HTTP "query string". Split by "&" and
				// "=", and
				// append to params.
				extractParameters(location.substring(pos + 1));
			} else // try to find POST parameters
			{
				if ("POST".equals(method))
				{
					String encoding = getContentType();
					if ((encoding != null)
						&& encoding.equalsIgnoreCase(
							"application/x-www-form-urlencoded"))
					{
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] b = new byte[1024];
						int a = 0;
						// The body is read until end of stream or an IOException, which consumes
						// getInputStream for any later reader.
						while (a >= 0)
						{
							try
							{
								a = inputStream.read(b);
							} catch (IOException e)
							{

								a = -1;
							}
							if (a > 0)
							{
								baos.write(b, 0, a);
							} else
							{
								break;
							}
						}
						// new String uses the platform default charset to turn the body bytes into
						// text before decoding.
						extractParameters(new String(baos.toByteArray()));
					}
				}
			}
		}
		return params;
	}
	private void extractParameters(String param)
	{
		StringTokenizer stok = new StringTokenizer(param, "&");
		while (stok.hasMoreTokens())
		{
			String token = stok.nextToken();
			String name = token;
			String value = "";
			int pos = token.indexOf('=');
			if (pos != -1)
			{
				name = token.substring(0, pos);
				value = token.substring(pos + 1);
			}
			// A later pair with the same name replaces the earlier one, and a token without '='
			// maps to an empty string.
			params.put(decode(name), decode(value));
		}
	}

	private String decode(String param)
	{
		StringBuffer newParam = new StringBuffer();
		for (int i = 0; i < param.length(); i++)
		{
			char c = param.charAt(i);
			// Example: "a%20b+c" decodes to "a b c"; each %XX yields one char, so multi-byte UTF-8
			// sequences come out as separate chars, and a '%' with fewer than two following
			// characters makes substring throw.
			if (c == '%')
			{
				newParam.append(
					(char) Integer.parseInt(
						param.substring(i + 1, i + 3),
						16));
				i = i + 2;
			} else if (c == '+')
			{
				newParam.append(' ');
			} else
			{
				newParam.append(c);
			}
		}
		return newParam.toString();
	}
}
