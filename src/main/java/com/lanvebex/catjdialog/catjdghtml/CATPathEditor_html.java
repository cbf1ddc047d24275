/*
 * Renders a path editor widget as a row of HTML links, one per key path step, and answers the
 * browser's navigation and children requests for it. render reads each step's label, icon and
 * expandability from the key path model and decides, by mode, which steps get a click handler, a
 * separator and a children arrow. Clicking a step link comes back through translateMessage, which
 * decodes the message name as a key path and hands it to the editor's _internalSetPath. Clicking a
 * children arrow comes back as an incremental request, which processIncrChange answers with a
 * script listing the node's children, so the encodeIDArray calls in render must stay matched with
 * the decodeIDArray calls in both handlers.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyPathTreeModel;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATTreeNodeInfo;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.IOException;
import java.util.Hashtable;

public class CATPathEditor_html extends CATHTMLWidgetRenderer implements CATIHTMLIncrChangeSupport
{  
    public void render(CATHTMLRenderer renderer,
                       CATHTMLDocumentWriter docWriter,
                       CATDialog dialog,
                       CATRect rect)throws IOException
    {
        CATPathEditor pathEditor=(CATPathEditor)dialog;

        // check for model changes
        pathEditor.addCallback(CATPrivate._refreshContent,renderer,"onInternalChange",null);
    
        // check path!=null
        String[] keyPath=pathEditor.getKeyPath();
        // A null path renders nothing at all, not even the script includes or the hidden input.
        if (keyPath==null) return;

        // common vars
        String name=renderer.getName(dialog);
    
        // local vars
        int mode=pathEditor.getMode();
        CATKeyPathTreeModel treeModel=pathEditor.getKeyPathModel();

        // write include for path editor scripts
        if (mode!=CATPathEditor.VIEWONLY_MODE)
        {
          docWriter.includeScript("PathEditor.js");
          docWriter.addHiddenInput(name,null);
          // The script that sets HTMLINCR_SERVLET_URI is guarded by its key, so several editors in
          // up-down or editable mode in one document write it once; it exposes the incremental
          // servlet's URI to the page scripts.
          if (((mode==CATPathEditor.EDITABLE_MODE)||(mode==CATPathEditor.NAVIGABLE_UPDOWN_MODE))
              &&(!docWriter.isScriptWritten("PATHEDITOR_INIT")))
          {
            docWriter.includeScript("PopupWindow.js");
            docWriter.writeScript("PATHEDITOR_INIT","<script language=javascript>\n"+
                                  "var HTMLINCR_SERVLET_URI='"+
                                  CATServletManager.getURI(dialog.getSession(), "htmlincr")+"';\n"
                                  +"</script>");
          }
        }    

        // iterate on key path
        for (int i=0; i<keyPath.length; i++)
        {
            // build the key path up to the current position (all the steps)
            String[] kp=new String[i+1];
            // kp is the prefix ending at step i; for path {"A","B","C"} at i=1 it is {"A","B"},
            // the key used for the model lookup and encoded into this step's link and arrow.
            System.arraycopy(keyPath,0,kp,0,kp.length);

            // read informations from the model
            String label=keyPath[i];
            String icon=null;
            boolean expandable=false;
            // Without a model the raw key is the label, with no icon and not expandable; the
            // lookup passes false as the third argument, where processIncrChange passes true.
            if(treeModel!=null)
            {
              CATTreeNodeInfo nodeInfo=treeModel.getNodeInfo(pathEditor,kp,false);
              label=nodeInfo.getLabel();
              if (pathEditor.getDisplayIcons()) icon=nodeInfo.getIcon();
              expandable=nodeInfo.isExpandable();
            } 

            // render the node
            if ((i>0)||(pathEditor.getDisplayRoot()))
            {
                if(mode!=CATPathEditor.VIEWONLY_MODE) 
                  docWriter.write("<a href=# class=JdgPathEditor");
                // Only steps before the last get an onclick, and none do unless something listens
                // to the path-changed notification.
                if ((mode!=CATPathEditor.VIEWONLY_MODE)
                    &&pathEditor.hasCallback(pathEditor.getPathChangedNotification())
                    &&(i<keyPath.length-1))
                {
                  docWriter.write(" onclick=\"");
                  docWriter.write("JdgPathEditor_Navigate('");
                  docWriter.write(docWriter.getFormName());
                  docWriter.write("','");
                  docWriter.write(name);
                  docWriter.write("','");
                  docWriter.write(CATHTMLUtilities.encodeIDArray(kp));
                  docWriter.write("');\"");
                }
                if(mode!=CATPathEditor.VIEWONLY_MODE)
                  docWriter.write(">");
                if (icon!=null)
                {
                  docWriter.write("<img border=0 align=absmiddle style='margin-right:5px' src='");
                  docWriter.write(renderer.getIconURI(icon));
                  docWriter.write("'>");
                }
                docWriter.writeAsHTML(label);
                if(mode!=CATPathEditor.VIEWONLY_MODE)
                  docWriter.write("</a>");
                
                // Every step but the last is followed by a separator; the last gets one only when
                // expandable in editable or up-down mode. For a three-step path in
                // NAVIGABLE_UP_MODE that gives two separators.
                boolean writeSeparator=false;
                if(i<keyPath.length-1) writeSeparator=true;
                if (!writeSeparator)
                {
                    if((mode==CATPathEditor.EDITABLE_MODE))
                        writeSeparator=expandable;
                }
                if(!writeSeparator)                       
                {
                    if((mode==CATPathEditor.NAVIGABLE_UPDOWN_MODE)
                        &&expandable
                        &&(i==keyPath.length-1))
                    writeSeparator=true;
                }
                
                if(writeSeparator)
                {
                  docWriter.write("&nbsp;");
                  docWriter.writeAsHTML(pathEditor.getSeparator());
                  docWriter.write("&nbsp;");
                }
            }

            // render children arrows
            boolean writeChildrenArrow=false;
            // Editable mode puts an arrow after each step but the last, and after the last only if
            // expandable; up-down mode only after an expandable last step. For {"A","B"} with B
            // not expandable, editable mode draws one arrow and up-down mode none.
            if (mode==CATPathEditor.EDITABLE_MODE)
            {
                writeChildrenArrow=(i<keyPath.length-1) || expandable;
            } else if (mode==CATPathEditor.NAVIGABLE_UPDOWN_MODE)
            {
                writeChildrenArrow=(i==keyPath.length-1) && expandable;
            }
            
            if (writeChildrenArrow)
            {
                String theme_url = "Theme_"+CATTheme.getThemeName(dialog);
                String more_url=renderer.getIconURI(theme_url+"/MessageBoxMore_off.gif");
    
                String alt=null;
                StringBuffer action=new StringBuffer("JdgPathEditor_InvokeChildren(this, '");
                action.append(docWriter.getFormName()); action.append("','");
                action.append(name);action.append("','");
                action.append(CATHTMLUtilities.encodeIDArray(kp)); action.append("');");
                // The image id joins the widget name, "@" and the encoded prefix, so each step's
                // arrow has its own id.
                CATButton_html.renderClickImage(renderer,docWriter,
                                            more_url,alt,
                                            name+"@"+CATHTMLUtilities.encodeIDArray(kp),
                                            action.toString(),
                                            false, null, true);
                docWriter.write("&nbsp;");
            }
        }
        
    }


  /**
   * Empty names are ignored; _internalSetPath records the event and queues the path-changed
   * notification on nlist only when the decoded path differs from the current one.
   */
  public void translateMessage(CATNotificationList nlist,
                               CATDialog dialog,
                               String name,
                               String value)
  {
    // ignore empty messages
    if ((name==null)||(name.length()==0)) return;

    // get widget: must be a path editor
    CATPathEditor pathEditor = (CATPathEditor)dialog;

    // decode keypath
    String[] keyPath = CATHTMLUtilities.decodeIDArray(name);
    
    // Navigate
    System.out.println("--> CATPathEditor.translateMessage('"+name+"')"
                       +": navigate on "+arrayToString(keyPath));
    pathEditor._internalSetPath(nlist, keyPath);
  }
  /**
   * Formats an array for trace output, e.g. {"A","B"} gives "[A,B]", and null gives "null".
   */
  private static String arrayToString(Object[] o)
  {
    if (o==null) return "null";
    StringBuffer buf = new StringBuffer();
    buf.append("[");
    for (int i=0; i<o.length; i++)
    {
      if (i>0) buf.append(",");
      buf.append(o[i]);
    }
    buf.append("]");
    return buf.toString();
  }
  
  /**
   * Compute the size of this widget
  */
  public CATSize computeSize(CATDialog dialog)
  {
    // Reports a fixed 10 by 10 size whatever the path length.
    return new CATSize(10,10);
  }

  
    /**
     * Handles a request for the children of a key path step
     */
    public void processIncrChange(CATHTMLFrame hiddenRequestFrame,
                                  Hashtable message,
                                  CATHTMLDocumentWriter docWriter,
                                  CATDialog dialog) throws IOException
    {  
        CATPathEditor pathEditor=(CATPathEditor)dialog;

        // extract info from message
        String keyPathString = (String)message.get("KeyPath");
    
        // load tree children
        CATKeyPathTreeModel treeModel=pathEditor.getKeyPathModel();
        // KeyPath is the encoded prefix sent by the arrow's action; the lookup here passes true,
        // unlike render.
        String[] kp=CATHTMLUtilities.decodeIDArray(keyPathString);
        System.out.println(pathEditor.toString()+" is requesting children on "+arrayToString(kp));
        CATTreeNodeInfo nodeInfo=treeModel.getNodeInfo(dialog,kp,true);

        // write response script
        String funNameBase=CATHTMLSessionManager.getHTMLName(dialog);
        // Builds parent.JdgPathEditor_ShowChildren(image name, form, widget name, key path,
        // children) and queues it on the hidden request frame; the request-supplied strings go
        // through toJsString.
        StringBuffer functionCall=new StringBuffer("parent.JdgPathEditor_ShowChildren(");
        functionCall.append("'"); functionCall.append(toJsString((String)message.get("ImgName"))); functionCall.append("','");
        functionCall.append(toJsString((String)message.get("JdgForm"))); functionCall.append("','");
        functionCall.append(funNameBase); functionCall.append("','");
        functionCall.append(toJsString(keyPathString)); functionCall.append("',");
        
        // write children array
        functionCall.append("[");
        // One array is reused for every child: the prefix is copied once and the last slot
        // overwritten, so for kp {"A"} with children X and Y the model is asked for {"A","X"} then
        // {"A","Y"}. Each entry is [encoded key, label, icon or null, expandable].
        String[] childKeyPath=new String[kp.length+1];
        System.arraycopy(kp,0,childKeyPath,0,kp.length);
        for(int i=0;i<nodeInfo.getChildrenKeys().length;i++)
        {
            if(i>0) functionCall.append(",");
            childKeyPath[childKeyPath.length-1]=nodeInfo.getChildrenKeys()[i];
            CATTreeNodeInfo childNodeInfo=treeModel.getNodeInfo(dialog,childKeyPath,false);
            functionCall.append("[");
            functionCall.append("\""); functionCall.append(CATHTMLUtilities.encodeID(nodeInfo.getChildrenKeys()[i])); functionCall.append("\",");
            functionCall.append("\""); functionCall.append(CATUtilities.encodeToJsString(childNodeInfo.getLabel())); functionCall.append("\",");
            String icon = childNodeInfo.getIcon();
            if (icon==null) functionCall.append("null");
            else {functionCall.append("\""); functionCall.append(icon);
                        // An icon name without a dot gets ".gif" appended, so "folder" becomes
                        // "folder.gif" while "folder.png" is kept.
                        if (icon.indexOf('.')<0) functionCall.append(".gif");
                        functionCall.append("\"");};
            functionCall.append(",");
            functionCall.append(String.valueOf(childNodeInfo.isExpandable()));
            functionCall.append("]");
        }
        functionCall.append("]");
        functionCall.append(");");
        hiddenRequestFrame.addLocalScript(functionCall.toString());
        
        return;
    }

    private static String toJsString(String value)
    {
        // A missing parameter becomes the text null, which the caller's quotes turn into the
        // string 'null' in the script.
        if (value==null) return "null";
        return CATUtilities.encodeToJsString(value);
    }
  
}
