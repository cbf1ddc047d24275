package com.lanvebex.catjsystem;

public class CATParsedURL {
    private String protocol;
    private String host;
    private int port;
    private String path;
    private String query;

    private String uri;

    public CATParsedURL( String url ) {
        uri = url;
        String token = url.replace('\\','/');
        // Protocol detection
        int col = token.indexOf(':');
        if( col!=-1 ) {
            protocol = token.substring(0,col).toLowerCase();
            token = token.substring(col+1);
        }
        // Get rid of any leading slash
        while( token.length()>0 && token.charAt(0)=='/' )
            token = token.substring(1);
        // Check if we have a query
        col = token.indexOf('?');
        // The query is cut before the path is looked for, so a '/' inside the query never starts
        // the path.
        if( col!=-1 ) {
            query = token.substring(col+1);
            token = token.substring(0,col);
        }
        // Check if we have a path
        col = token.indexOf('/');
        if( col!=-1 ) {
            path = token.substring(col);
            token = token.substring(0,col);
        }
        // Check if we have an explicit port
        col = token.indexOf(':');
        // A port that is not a number, as in "host:abc", gives -1.
        if( col!=-1 ) {
            try {
                port = Integer.parseInt(token.substring(col+1));
            }
            catch( NumberFormatException nfe ) {
                port = -1;
            }
            host = token.substring(0,col).toLowerCase();
        }
        else {
            host = token.toLowerCase();
            // With no explicit port, http defaults to 80, https to 443, and anything else to -1.
            if( "http".equals(protocol) )
                port = 80;
            else if( "https".equals(protocol) )
                port = 443;
            else
                port = -1;
        }
    }
    
    public String getQuery() {return query;}
    public String getHost() {return host;}
    public String getPath() {return path;}
    public String getFile() {return query==null ? path : path+'?'+query;}
    public int getPort() {return port;}
    public String getProtocol() {return protocol;}
    public String getUri() {return uri;}

}
