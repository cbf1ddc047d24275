package com.lanvebex.catjdialog.catjdgawtclt.impl;

import com.lanvebex.catjdialog.catjdgawtclt.CATIXmlDialog;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommand;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATICommandContainerManager;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATIServer;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATIWidget;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATIWidgetContainer;
import com.lanvebex.catjdialog.catjdgawtclt.util.CATJDialogServices;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtImage;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATIImageCollection;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * CATJDialogServer instance represent a Web CATIA server.
 * It handles session management and the dispatch of commands and events to the document managers.
 *
 * The client keeps a log of events which is sent to the server with the next request.
 * The server reply is then processed.
 */
public class CATJDialogServer extends CATBaseContainer implements CATIImageCollection, CATIServer
{
  private String _rootUrl;
  private String _sessionCookie;
  private Hashtable _images=new Hashtable();
  private Hashtable _env=new Hashtable();
  // Server theme
  private CATTheme  _theme;

  // Request/Reply implementation
  private int _counter;
  private CATXMLNode _log;
  
  // Public methods
  public CATJDialogServer(String url)
  {
    this(url,null);
  }
  
  /**
   * @param url Root server URL (where the xml servlet responds to).
   * @param sessionCookie Session cookie used to join an existing session. null if launching a new session.
   */
  public CATJDialogServer(String url, String sessionCookie)
  {
    super(null,null);
    this._sessionCookie=sessionCookie;
    if (url.endsWith("/xml"))
      this._rootUrl=url.substring(0,url.length()-4);
    else if (url.endsWith("/"))
      this._rootUrl=url.substring(0,url.length()-1);
    else
      this._rootUrl=url;
    
    // Queued, not sent: the Connection event goes out with the first request.
    logEvent(new CATXMLNode("Connection"));
  }

  // Component standard purposes
  public String toString()
  {
    return "CATJDialogServer ["+this._rootUrl+"]";
  }

  public String getRootUrl()
  {
    return this._rootUrl;
  }
  
  // CATIServer interface
  public CATICommand startCommand(CATICommandContainerManager containerManager, String commandName, String documentName)
  {
    // Each started command gets a new manager under the first unused name "Root0", "Root1", and so
    // on.
    return newDocumentManager(containerManager,getFreeDocumentManagerName()).CLIENT_startCommand(commandName,documentName);
  }
  
  public CATIWidget connectWidget(CATIWidgetContainer container, String root, String path)
  {
    // A manager is reused by name, otherwise created with the default container manager.
    CATJDialogDocumentManager docManager=getDocumentManager(root);
    if (docManager==null)
      docManager=newDocumentManager(CATJDialogServices.getDefaultContainerManager(),root);
    return docManager.CLIENT_connectWidget(container,path);
  }

  // Internal methods: Document manager
  /**
   * Get a document manager by its name
   */
  private CATJDialogDocumentManager getDocumentManager(String name)
  {
    return (CATJDialogDocumentManager)getDirectChild(name);
  }
  
  private String getFreeDocumentManagerName()
  {
    // Terminates because only a finite number of children can exist.
    for (int i=0; true; i++)
    {
      String name="Root"+i;
      if (getDirectChild(name)==null) 
        return name;
    }
  }
  
  private CATJDialogDocumentManager newDocumentManager(CATICommandContainerManager containerManager,String name)
  {
    CATJDialogDocumentManager docManager=new CATJDialogDocumentManager(this,containerManager,name);
    addChild(docManager);
    return docManager;
  }

  
  // Internal methods: theme and images    
  /** Get theme */
  protected CATTheme getTheme()
  {
    return this._theme;
  }
  
  /**
   * Retrieves the image named imageName.
   * Implements CATIImageCollection.getImage() interface.
   * <BR>- if the image url is a file:// url, creates an image from the local file
   * <BR>- if it is an http:// url, loads it through the network, and creates an image with the loaded resource.
   * <BR>-- in both cases, the image is stored in this._images hashtable, to avoid loaded many times the same image.
   * If imageName is of the form 'base#x,y,w,h' a subpart of the base image is returned.
   */
  public CATIImage getImage(String imageName)
  {
    // Cache hit also covers sub-images, which are stored under their full "base#x,y,w,h" name.
    CATIImage image=(CATIImage)this._images.get(imageName);
    if (image!=null)
      return image;
    
    // Check sub-image
    int i=imageName.lastIndexOf("#");
    if (i>=0)
    {
      // The base image is loaded and cached on its own first; exactly four comma-separated numbers
      // follow "#", else null. A non-number throws NumberFormatException out of this method.
      CATIImage base=getImage(imageName.substring(0,i));
      if (base==null)
        return null;

      StringTokenizer st=new StringTokenizer(imageName.substring(i+1),",");
      if (st.countTokens()!=4)
        return null;
      Integer x=Integer.valueOf(st.nextToken());
      Integer y=Integer.valueOf(st.nextToken());
      Integer w=Integer.valueOf(st.nextToken());
      Integer h=Integer.valueOf(st.nextToken());

      image=new CATAwtImage(base,x,y,w,h);
      this._images.put(imageName,image);
      return image;
    }
    
    try
    {
      // Prefix with the resource URI; absolute paths are served by the server's file servlet
      String urlName=""+this._env.get("CATDialogResourceURI")+imageName;
      // Only a leading slash on the combined name switches to the server file servlet; the
      // resource prefix is then dropped.
      if (urlName.startsWith("/"))
        urlName=this._rootUrl+"/file/"+imageName;
      
      System.out.println("-->"+this+": getImage("+imageName+"): using url="+urlName);
      if (urlName.startsWith("file://"))
      {
        File file=new File(urlName.substring(7));
        image=new CATAwtImage(file);
      }
      else if (urlName.startsWith("http://"))
      {
        try
        {
          URL url=new URL(urlName);
          URLConnection urlconn=url.openConnection();
          urlconn.setDoOutput(false);
          urlconn.setDoInput(true);
          urlconn.setUseCaches(false);
          
          // Use session cookie if supplied
          if (this._sessionCookie!=null)
            urlconn.setRequestProperty("Cookie", this._sessionCookie);

          // Loads the still image available at location 'urlName'
          urlconn.connect();
          InputStream is=urlconn.getInputStream();
          ByteArrayOutputStream bos=new ByteArrayOutputStream();
          byte[] buf=new byte[4096];
          // Reads the whole body into memory before decoding.
          for (int n; (n=is.read(buf))>=0; )
            bos.write(buf,0,n);
          is.close();
          image=new CATAwtImage(bos.toByteArray());
        }
        catch (Throwable t)
        {
          // Image stays null and is reported as missing below
          image=null;
        }
      }

      if (image==null)
      {
        System.out.println("Missing image "+imageName);
        System.out.println("				url "+urlName);
        return null;
      }
      
      // Add the image to the collection.
      this._images.put(imageName,image);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }

    return image;
  }

  // Internal methods: web communication  
  /** Sends request of sub-dialogs to the server */
  protected CATXMLNode request(CATXMLNode nodeToSend)
  {
    CATXMLNode nodeReceived=null;
    try
    {
      String urlName=this._rootUrl+"/xml2";

      System.out.println("#================#");
      System.out.println("#  SEND REQUEST  #");
      System.out.println("#================#");
      System.out.println("URL: "+urlName);
      System.out.println("REQUEST: "+(nodeToSend==null?"NULL":("\n"+nodeToSend.toString(true,"| "))));

      URLConnection uc=new URL(urlName).openConnection();
      // A null node sends a body-less request.
      uc.setDoOutput(nodeToSend!=null);
      uc.setDoInput(true);
      uc.setUseCaches(false);
      uc.setRequestProperty("Content-type", "text/xml");
      
      // Use session cookie if supplied
      if (this._sessionCookie!=null)
        uc.setRequestProperty("Cookie", this._sessionCookie);

      // Push XML to server
      if (nodeToSend!=null)
      {
        OutputStream os=uc.getOutputStream();
        Writer writer=new OutputStreamWriter(os,"UTF-8");
        writer.write("<?xml version=\"1.0\"?>\r\n");
        nodeToSend.streamNode(writer);
        writer.write("\r\n");
        writer.flush();
        writer.close();
        os.close();
      }
      
      // Read reply.
      uc.connect();
      // Reading the reply is what actually carries out the exchange.
      InputStream is = uc.getInputStream();
      Reader reader=new InputStreamReader(is,"UTF-8");
      nodeReceived=CATXMLNode.createNode(reader);

      // Close connection
      reader.close();
      is.close();
      
      // A new Set-Cookie replaces the session cookie for all later requests and image loads.
      String cookie=uc.getHeaderField("Set-Cookie");
      if (cookie!=null)
        this._sessionCookie=cookie;

      System.out.println("#===================#");
      System.out.println("#  REPLY            #");
      System.out.println("#===================#");
      System.out.println(nodeReceived==null?"NULL":nodeReceived.toString(true,"| "));
    }
    catch (Exception e)
    {
      System.out.println("#===================#");
      System.out.println("#  EXCEPTION        #");
      System.out.println("#===================#");
      e.printStackTrace();
      nodeReceived=null;
    }
    return nodeReceived;
  }
  
  /** Add an event to server request node */
  protected void logEvent(CATXMLNode node)
  {
    if (this._log==null)
      this._log=new CATXMLNode("EventLog");
    this._log.addNode(node);
  }

  /** Send an event to server, instead of just registering it. */
  protected void sendEvent(CATXMLNode node)
  {
    // The queued log plus this event go in one request; the log is cleared afterwards even if the
    // request failed, so queued events are then lost.
    if (this._log==null)
      this._log=new CATXMLNode("EventLog");
    this._log.addNode(node);
    CATXMLNode reply=request(this._log);
    if (reply!=null)
      processMessage(reply);
    this._log=null;
  }
  
  /** Process of any sub-dialogs message. */
  public void processMessage(CATXMLNode reply)
  {
    // Process server reply.
    if (!reply.tagIs("EventLog"))
    {
      System.out.println("Unknown tag: "+((CATXmlDefaultNode)reply).getTag()+"\n"+reply.toString(true,"| "));
      return;
    }
    for (Enumeration children=((CATXmlDefaultNode)reply).getChildren(); children.hasMoreElements(); )
    {
      CATXMLNode childNode=(CATXMLNode)children.nextElement();
      System.out.println(((CATXmlDefaultNode)childNode).getTag()+" "+childNode.getAttr("Source",null));
      
      if (childNode.tagIs("Event"))
      {
        // A null Source makes the tokenizer throw, stopping the remaining children.
        CATIXmlDialog comp=getChild(new StringTokenizer(childNode.getAttr("Source",null),"/"));
        if (comp!=null)
          comp.processMessage(childNode);
      }
      else if (childNode.tagIs("CreateComponent"))
        SERVER_CreateComponent(childNode.getAttr("Source",null),childNode);
      else if (childNode.tagIs("DestroyComponent"))
        SERVER_DestroyComponent(childNode.getAttr("Source",null));
      else if (childNode.tagIs("Environment"))
      {
        for (Enumeration env=((CATXmlDefaultNode)childNode).getChildren(); env.hasMoreElements(); )
        {
          CATXMLNode envNode=(CATXMLNode)env.nextElement();
          // Later values overwrite earlier ones with the same name.
          this._env.put(envNode.getAttr("Name",""),envNode.getAttr("Value",""));
        }
      }
      else if (childNode.tagIs("Theme"))
      {
        StringWriter writer=new StringWriter();
        childNode.streamNode(writer);
        // The theme node is rebuilt from its serialized text; each Theme node replaces the
        // previous theme.
        this._theme=new CATTheme(new StringReader(writer.getBuffer().toString()),this);
      }
      else
        System.out.println("Unknown tag: "+((CATXmlDefaultNode)childNode).getTag()+"\n"+childNode.toString(true,"| "));
    }
  }
  
  /** The root and tail parts of the reference. */
  private String []splitRootAndTail(String reference)
  {
    // Gets the document manager name and the rest of the path.
    if (reference==null)
      return null;
    // References must start with "/": "/Root0/A/B" splits into "Root0" and "A/B", "/Root0" into
    // "Root0" and null.
    if ((reference.length()==0) || (reference.charAt(0)!='/'))
      return null;
    
    int i=reference.indexOf('/',1);
    if (i<0)
      return new String[] { reference.substring(1), null };
    return new String[] { reference.substring(1,i), reference.substring(i+1) };
  }

  /**
   * Server notifies that component referenced by path should be destroyed.
   */
  private void SERVER_DestroyComponent(String path)
  {
    String []docManagerRoot_pathtail=splitRootAndTail(path);
    // A bare manager reference is ignored; whole managers are never destroyed this way.
    if ((docManagerRoot_pathtail==null) || (docManagerRoot_pathtail[0]==null) || (docManagerRoot_pathtail[1]==null))
      return;
    CATJDialogDocumentManager docManager=getDocumentManager(docManagerRoot_pathtail[0]);
    if (docManager==null)
      return;
    docManager.SERVER_DestroyComponent(docManagerRoot_pathtail[1]);
  }
  
  /**
   * Server notifies that component referenced by path should be created.
   */
  private void SERVER_CreateComponent(String path, CATXMLNode rootDefinition)
  {
    String []docManagerRoot_pathtail=splitRootAndTail(path);
    if ((docManagerRoot_pathtail==null) || (docManagerRoot_pathtail[0]==null))
      return;
    
    if (docManagerRoot_pathtail[1]==null)
    {
      CATJDialogDocumentManager docManager=getDocumentManager(docManagerRoot_pathtail[0]);
      if (docManager!=null)
      {
        System.out.println("received Create DocumentManager request from server that destroys an existing DocumentManager: "+docManagerRoot_pathtail[0]);
        docManager.SERVER_close();
      }
      else
        docManager=newDocumentManager(CATJDialogServices.getDefaultContainerManager(),docManagerRoot_pathtail[0]);
      
      CATXMLNode firstChild = rootDefinition.getFirstChild();
      if(firstChild == null)
      {
        return;
      }
      // The component definition sits two levels down: the request's first child wraps it.
      CATXMLNode componentDefinition=firstChild.getFirstChild();
      if (componentDefinition==null)
      {
        return;
      }

      String name=null;
      if (componentDefinition!=null)
        name=componentDefinition.getAttr("Name",null);
      // The component's Name becomes its path, so with no slash it is stacked as a command; a null
      // Name makes the path lookup throw.
      docManager.SERVER_CreateComponent(name, componentDefinition);
    }
    else
    {
      CATJDialogDocumentManager docManager=getDocumentManager(docManagerRoot_pathtail[0]);
      if (docManager==null)
        return;
      
      CATXMLNode firstChild = rootDefinition.getFirstChild();
      if(firstChild == null)
      {
        return;
      }

      // Sub-paths go to an existing manager only; unknown managers are ignored.
      docManager.SERVER_CreateComponent(docManagerRoot_pathtail[1], firstChild);
    }
  }
};
