/*
 * Mutable, serializable holder for one HTTP cookie's attributes. The constructors set -1 as the
 * "unset" marker for expires and max_age and record a creation timestamp, and callers fill in the
 * other fields through the setters. generateServerHeader then renders a Set-Cookie line, and
 * toString gives a one-line dump. isNewCookie selects the newer cookie variant: it forces version
 * 1 at construction, adds "Version=1" to the header and gives the "Cookie2" prefix in toString.
 */
package com.lanvebex.catjsystem;

import java.io.Serializable;

public class CATCookie implements Serializable
{
  private boolean discard;
  private boolean isNewCookie;
  private boolean secure;
  /**
   * -1 means no Max-Age; generateServerHeader leaves the attribute out only for exactly -1.
   */
  private int max_age;
  private int port;
  private int version;
  private int[] portlist;
  private long expires;
  /**
   * Milliseconds since the epoch when the object was built; no setter changes it.
   */
  private long timestamp;
  private String domain;
  private String host;
  private String name;
  private String value;
  private String path;
  private String comment;
  private String commentURL;
  private String protocol;
  
  public CATCookie() {
    this(false);
  }
  
  /**
   * version is set to 1 only here, so a later setIsNewCookie call leaves it unchanged.
   */
  public CATCookie(boolean isNewCookie) {
    this.isNewCookie = isNewCookie;
    if (this.isNewCookie){
      version = 1;
    }
    expires = -1;
    timestamp = System.currentTimeMillis();
    max_age = -1;
  }
  
  
  public String getComment()
  {
    return comment;
  }

  public String getCommentURL()
  {
    return commentURL;
  }

  public boolean isDiscard()
  {
    return discard;
  }

  public String getDomain()
  {
    return domain;
  }

  public long getExpires()
  {
    return expires;
  }

  public String getHost()
  {
    return host;
  }

  public boolean isNewCookie()
  {
    return isNewCookie;
  }

  public int getMax_age()
  {
    return max_age;
  }

  public String getName()
  {
    return name;
  }

  public String getPath()
  {
    return path;
  }

  public int getPort()
  {
    return port;
  }

  public int[] getPortlist()
  {
    return portlist;
  }

  public String getProtocol()
  {
    return protocol;
  }

  public boolean isSecure()
  {
    return secure;
  }

  public String getValue()
  {
    return value;
  }

  public int getVersion()
  {
    return version;
  }

  
  public void setComment(String comment)
  {
    this.comment = comment;
  }

  public void setCommentURL(String commentURL)
  {
    this.commentURL = commentURL;
  }

  public void setDiscard(boolean discard)
  {
    this.discard = discard;
  }

  public void setDomain(String domain)
  {
    this.domain = domain;
  }

  public void setExpires(long expires)
  {
    this.expires = expires;
  }

  public void setHost(String host)
  {
    this.host = host;
  }

  /**
   * Changes only the flag, which controls the Version attribute and the toString prefix; the
   * version field keeps its value.
   */
  public void setIsNewCookie(boolean b)
  {
    isNewCookie = b;
  }

  public void setMax_age(int max_age)
  {
    this.max_age = max_age;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  public void setPort(int port)
  {
    this.port = port;
  }

  public void setPortlist(int[] portlist)
  {
    this.portlist = portlist;
  }

  public void setProtocol(String protocol)
  {
    this.protocol = protocol;
  }

  public void setSecure(boolean secure)
  {
    this.secure = secure;
  }

  public void setValue(String value)
  {
    this.value = value;
  }

  public void setVersion(int version)
  {
    this.version = version;
  }


  /**
   * Name and value are always written, so a null name gives "null=...". Each set attribute then
   * follows in a fixed order. Example: name "id", value "42", path "/", secure true and max_age -1
   * give "Set-Cookie: id=42; Path=/; Secure". expires, port, portlist and discard never appear
   * here.
   */
  public String generateServerHeader() {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append("Set-Cookie: ").append(name).append('=').append(value);
    if (comment != null)
    {
      sbuf.append("; Comment=").append(comment);
    }
    if (domain != null)
    {
      sbuf.append("; Domain=").append(domain);
    }
    if (max_age != -1)
    {
      sbuf.append("; Max-Age=").append(max_age);
    }
    if (path != null)
    {
      sbuf.append("; Path=").append(path);
    }
    if (secure)
    {
      sbuf.append("; Secure");
    }
    // Depends on isNewCookie, not on the version field, so setVersion has no effect on the header.
    if (isNewCookie)
    {
      sbuf.append("; Version=1");
    }
    return sbuf.toString();
  }
  

  public String toString()
  {
    StringBuffer text = new StringBuffer();
    
    if (isNewCookie) {
      text.append("Cookie2[");
    }
    else {
      text.append("Cookie[");
    }
    text.append("protocol=").append(protocol).append(' ')
         .append("host=").append(host).append(' ')
         .append("port=").append(port).append(' ')
         .append("name=").append(name).append(' ')
         .append("value=").append(value).append(' ')
         .append("expires=").append(expires).append(' ')
         .append("path=").append(path).append(' ')
         .append("domain=").append(domain).append(' ')
         .append("secure=").append(secure).append(' ')
         .append("version=").append(version).append(' ')
         .append("discard=").append(discard).append(' ')
         .append("comment=").append(comment).append(' ')
         .append("commentURL=").append(commentURL).append(' ')
         .append("max_age=").append(max_age).append(' ');
    // Every port is followed by a comma, so {80, 8080} prints "portlist=80,8080," before the
    // closing bracket; a null list prints nothing.
    if (portlist != null) {
      text.append("portlist=");
      for (int i = 0; i < portlist.length; i++) {
        text.append(portlist[i]).append(',');
      }
    }
    text.append(']');
    return text.toString();
  }

  public long getTimestamp() {
    return timestamp;
  }
}
