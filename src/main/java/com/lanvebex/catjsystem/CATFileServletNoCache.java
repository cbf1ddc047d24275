package com.lanvebex.catjsystem;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves files through URIs carrying a per-process identifier segment, so a URI from an earlier
 * run differs from the current one.
 */
public class CATFileServletNoCache extends CATFileServlet
{
  // Unique identifier inserted in filenocache URIs
  private static final String _id = '/' + (new CATUUID()).toString() + '/';

  public CATFileServletNoCache()
  {
    super();
  }

  /**
   * The URI is expected to start with "/<id>/..."; everything from the second '/' on is the file
   * name. Without a second '/', indexOf gives -1 and substring throws.
   */
  public void request(String uri, CATSession ses, CATServletRequest req) throws IOException
  {
    // Strip off NoCache identifier from uri to get file name
    super.request(uri.substring(uri.indexOf('/', 1)), ses, req);
  }

  public long getLastModified(String uri, CATSession ses, CATServletRequest req)
  {
    // Strip off NoCache identifier from uri to get file name
    return super.getLastModified(uri.substring(uri.indexOf('/', 1)), ses, req);
  }

  /**
   * Returns the full URL for serving the specified image or any other file.
   * @param  ses the applet session.
   * @param  uri the relative URI, corresponding to a file resource name under a servlet root URI.
   * @return the full URL.
   */
  public static String getURI(CATSession ses, String uri)
  {    
    // Prepends the unique identifier to the file URI

    String relativeURI = CATServletManager.getURI(ses, "filenocache") + _id + uri;

    // With a proxy URL set, the URI is wrapped in angle brackets so the pattern in convertURL
    // finds the '>' terminator, then the brackets are removed.
    if (ses.getProperty("CATJDialogProxy.URL") != null)
    {
      relativeURI = convertURL("<" + relativeURI + ">");

      relativeURI = relativeURI.substring(1, relativeURI.length()-1);
    }

    return relativeURI;
  }

  /**
   * Converts the links referencing file resources under the local root URI 
   * with the CATJDialogProxy URL and session ID.
   * @param content the contents.
   * @return contents where the links are converted.
   */ 
  private static String convertURL(String content) 
  {
    // Reads the current session, not the one passed to getURI.
    String psID=(String) CATSession.getCurrentSession().getProperty("HTTP.Session");
    String catjdialogproxyurl=(String) CATSession.getCurrentSession().getProperty("CATJDialogProxy.URL");

    // keep only the first path segment of the servlet root URI
    String tmpurl = CATSession.getCurrentSession().getEnv().getValue("CATServletRootURI", null);
    // E.g. a root URI "/app/servlet" is cut to "/app".
    int i = tmpurl.indexOf('/', 1);
    if(i != -1) tmpurl=tmpurl.substring(0, i);

    // tmpurl is inserted unquoted, so regex characters in the root URI act as pattern syntax.
    String pattern="([\"|'|,]?)("+tmpurl+"/?.*?)([\"|']?)([\\s|>|<|;|,|\"])";

    /*
       ([\"|'|,]?)                  group(1): optional " or ' or , 
       (                            group(2)
       tmpurl                       root URI prefix
       /?.*?                        optional slash and rest (non greedy)
       )
       ([\"|']?)                    group(3): optional " or '
       ([\\s|>|<|;|,|\"])           group(4): whitespace or < > ; , " |
     */

    Pattern p = Pattern.compile(pattern);
    Matcher m = p.matcher(content);
    StringBuffer sb=new StringBuffer();
    String replace="";

    int instr=0,sl=0,sl2=0;

    while(m.find()){
      // sl and sl2 locate the first two '/' after the root prefix; the segment between them
      // receives "/psID=" behind it.
      sl=m.group(2).indexOf('/',1);//index of slash in the web resource
      sl2=m.group(2).indexOf('/',sl+1);
      int reqmark=m.group(2).indexOf('?',sl+1);       

      if(sl==-1){ //missing slash
        if (reqmark==-1)
          instr=sl=sl2=m.group(2).length();
        else
          instr=sl=sl2=m.group(2).length()-reqmark;
      }

      if(sl2==-1 && reqmark==-1) 
        replace=catjdialogproxyurl+m.group(2).substring(sl)+"/psID="+psID;
      else if (reqmark!=-1 && (sl2>=reqmark ||sl2<= -1))
        replace=catjdialogproxyurl+m.group(2).substring(sl,reqmark)+"/psID="+psID+m.group(2).substring(reqmark);
      else
        replace=catjdialogproxyurl+m.group(2).substring(sl,sl2)+"/psID="+psID+m.group(2).substring(sl2);

      // Groups 1, 3 and 4 keep the surrounding quotes and terminator; replace is placed as is, so
      // a '$' or '\\' in it is read as replacement syntax.
      m.appendReplacement(sb, "$1" + replace + "$3$4");

    }

    m.appendTail(sb);

    return sb.toString();
  }
}
