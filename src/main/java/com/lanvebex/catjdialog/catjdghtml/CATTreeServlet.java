/*
 * Handles a tree's collapse, expand and select requests and answers each one with an HTML
 * document. request builds the document writer and runs processRequest, then always renders the
 * document to the response, even when processing threw. processRequest finds the frame through the
 * session manager and redirects to logout if it is missing. It then looks up the tree named by
 * Root, applies Action using the Node, Selection or Sel parameters, runs event processing, and
 * flushes queued scripts into the document. An expand queues a script from
 * getRefreshTreeNodeScript, which turns the expanded subtree into nested JavaScript arrays through
 * renderTreeAsJSArray and passes them to JdgTree_refreshNode.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyPathTreeModel;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjdialog.CATTreeNodeInfo;
import com.lanvebex.catjdialog.catjdghtml.impl.CATDocWriterImpl;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjsystem.CATLogoutServlet;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CATTreeServlet extends CATServlet
{
    /**
     * One monitor is shared by every request, and it is used for tracing parameters, errors and
     * the produced HTML.
     */
    private static CATIMonitor _trace
	= CATMonitorManager.get("CATTreeServlet");

    public void request(String uid, CATSession session, CATServletRequest req) throws IOException
    {
        _trace.traceText("request(" + uid + ") - params: "
            + req.getParameters());
        req.setContentType("text/html; charset=utf-8");
        req.setCache(false);
        // The document is built in memory here and written to the response only after processing
        // ends.
        CATDocWriterImpl hdw = new CATDocWriterImpl(session, req.getBrowserProperties(), 0);

        try
        {
            // Any Throwable is caught and traced so that the response below is still rendered.
            processRequest(uid, session, req, hdw);
	}
        catch( Throwable t )
        {
	    if( t instanceof Exception )
		_trace.traceException("Error in CATTreeServlet:", (Exception)t);
            else
            {
		_trace.traceText("Error in CATTreeServlet:");
		t.printStackTrace();
            }
	}

	// When tracing at level 0, the document is rendered twice: once into a string for the trace,
	// and once into the response as UTF-8.
	if (_trace.isTracing(0))
	{
	    StringWriter trw = new StringWriter();
	    hdw.renderHTMLDocument(trw, null);
	    _trace.traceText("HTML source:\n" + trw.toString());
	    Writer pw = new OutputStreamWriter(req.getOutput(), "UTF8");
	    hdw.renderHTMLDocument(pw, null);
	    pw.flush();
	} else {
	    Writer pw = new OutputStreamWriter(req.getOutput(), "UTF8");
	    hdw.renderHTMLDocument(pw, null);
	    pw.flush();
	}
    }

    public void processRequest(String uid, CATSession session, CATServletRequest req, CATHTMLDocumentWriter hdw) throws IOException
    {
        hdw.includeScript("CATJDialog.js");
	CATSessionManager manager = CATSessionManager.getSessionManager(session);
	CATHTMLSessionManager hsm = (CATHTMLSessionManager)manager;
        String jdgframeName = req.getParameter("JdgFrame");
        // A missing session manager or an unknown frame name is treated as a session interruption,
        // and the response only redirects the top window to the logout URL.
        CATHTMLFrame jdgframe = (hsm == null) ? null :
	    hsm.getJdgFrame(jdgframeName);
	if( jdgframe == null )
	{
	    // Session interruption.
	    String redirectTarget =
                CATLogoutServlet.getUrlToLogoutServlet(session, false,
			null, null, 1);

	    _trace.traceText("Session timeouted. Redirect to :"
                + redirectTarget);

	    hdw.addBodyEventHandler("onLoad",
		"Jdg_redirect('" + redirectTarget + "',top);", false);
	    return;
	}
	CATJdgFrameImpl reqhidframe =
	    CATJdgFrameImpl.getRequestHiddenFrame(jdgframe);
        String jdgformName = req.getParameter("JdgForm");
        String treename = req.getParameter("Root");
        // The Root parameter names a component that is cast to CATTree, so any other component
        // type fails here.
        CATTree root = (CATTree) hsm.getComponent(treename);
        String action = req.getParameter("Action");
	// A missing Action becomes empty. No branch matches, but event processing and the script flush
	// still run.
	if( action == null ) action = "";

        ((CATDialog)root).getRecordSupport();
	CATNotificationList nl = new CATNotificationList();

	// In key-path mode, Node holds an encoded path decoded into segments; otherwise it holds one
	// encoded node name.
	if( action.equals("Collapse") ) {
            Object parentNotif = null;
            String[] keypath = null;
	    if( root.isKeyPathMode() )
	    {
                String int_keypath_str = req.getParameter("Node");
                keypath = CATHTMLUtilities.decodeIDPath(int_keypath_str);
		root._internalCollapseKeyPath(nl, keypath);
            }
	    else {
                String node_str = req.getParameter("Node");
                String nodeName = CATHTMLUtilities.decodeID(node_str);
                keypath = new String[] { nodeName };
		root._internalCollapse(nl, nodeName);
	    }

	    // An optional Selection is applied through the tree's html renderer in the same
	    // notification list as the collapse.
	    String selection = req.getParameter("Selection");
	    if (selection != null)
	    {
		CATHTMLWidgetRenderer rn = (CATHTMLWidgetRenderer)((CATDialog)root).getExtension("html");
		rn.translateMessage(nl, root, selection, "Selection");
	    }
	} else if( action.equals("Expand") ) {
            Object parentNotif = null;
            String[] keypath = null;
	    if( root.isKeyPathMode() )
	    {
                String int_keypath_str = req.getParameter("Node");
                keypath = CATHTMLUtilities.decodeIDPath(int_keypath_str);
		root._internalExpandKeyPath(nl, keypath);
            }
	    else {
                String node_str = req.getParameter("Node");
                String nodeName = CATHTMLUtilities.decodeID(node_str);
                keypath = new String[] { nodeName };
		root._internalExpand(nl, nodeName);
            }

            String parentStr = "parent";
            // After the expand, a script is queued on the frame that redraws the node together
            // with its new children.
            jdgframe.addLocalScript(getRefreshTreeNodeScript(root, keypath, "^this^", jdgformName));
	} else if( action.equals("Select") )
	{
	    CATHTMLWidgetRenderer rn = (CATHTMLWidgetRenderer)((CATDialog)root).getExtension("html");
	    rn.translateMessage(nl, root, req.getParameter("Sel"), "Selection");
	}

	// The before-processing hook runs first, then the notifications are flushed, then the end hook
	// runs. Finally, the queued scripts are written into the response through the hidden request
	// frame.
	CATPrivate.fireBeforeEventProcessing(session, nl);
	nl.flush();
	CATPrivate.fireEndOfEventProcessing(session);
        hsm.flushScripts(reqhidframe, hdw);
    }

    public static String getRefreshTreeNodeScript(CATTree root, String[] keypath,
	    String parentStr, String jdgformName)
    {
	StringBuffer html = new StringBuffer();
	// The script first declares treeArray, then passes it to the refresh call.
	html.append("  var treeArray = ");
	renderTreeAsJSArray(root, keypath, html);
	html.append(";\n");

        String rootName = CATHTMLSessionManager.getHTMLName(root);

        // add the test for knowing if the tree is inside an IFrame
        int begin_id = rootName.indexOf("_");
        // The frame name is the text between the first and second underscores of the tree's HTML
        // name, so "x_F1_y" gives "F1". The name must contain at least two underscores.
        String jdgFrameName = rootName.substring ( (rootName.indexOf("_")+1), rootName.indexOf("_",begin_id+1));

        CATHTMLSessionManager smChk = (CATHTMLSessionManager)CATSessionManager.getSessionManager( ((CATDialog)root).getSession());
        // In iframe mode the call targets that named frame under top; otherwise it goes through
        // parentStr, guarded by a test that parentStr exists.
        boolean jdgFrameIsIF = smChk.getWPSIFrameEnable();
        if  ( jdgFrameIsIF  )
        {
System.out.println("jsVarToTreeFrame:  top.frames[\"" + jdgFrameName + "\"].JdgTree_refreshNode");
            html.append("    top.frames[\"" + jdgFrameName + "\"].JdgTree_refreshNode(");
        } else {
	    html.append("  if(" + parentStr + ")\n");
	    html.append("    " + parentStr + ".JdgTree_refreshNode(");
        }
	// The arguments are the encoded key path, the array, the tree's HTML name, the menu flag,
	// whether a selection callback exists, and true.
	html.append("\"");
	html.append(CATHTMLUtilities.encodeIDPath(keypath));
	html.append("\"");
	html.append(", treeArray, \"");
	html.append(CATHTMLSessionManager.getHTMLName(root));
	html.append("\", ");
	html.append(root.hasMenu());
	html.append(", ");
	html.append(((CATCallbackSource)root).hasCallback(root.getSelectionNotification()));
	html.append(", true");
	html.append(");\n");
	return html.toString();
    }

    /**
     * Each node becomes [state, "encoded name", "label", icon], where state is 0 for not
     * expandable, 1 for collapsed and 2 for expanded. Only expanded nodes get a fifth element
     * listing their children recursively, and a missing model or node info gives null.
     */
    protected static void renderTreeAsJSArray(CATTree root, String[] keypath, StringBuffer dst)
    {
	CATKeyPathTreeModel kpm = root.getKeyPathModel();

	if( kpm == null )
	{
	    dst.append("null");
	    return ;
	}

	boolean expanded = root.isKeyPathExpanded(keypath);
	CATTreeNodeInfo info = kpm.getNodeInfo(root, keypath, expanded);
	if( info == null )
	{
	    dst.append("null");
	    return ;
	}

	dst.append("[");
	if( !info.isExpandable() )
	    dst.append("0");
	else if( !expanded )
	    dst.append("1");
	else
	    dst.append("2");
	dst.append(",\"");
        // The key path must be non-empty, since its last segment is this node's own key.
        String nodeName = keypath[keypath.length-1];
	dst.append(CATHTMLUtilities.encodeID(nodeName));
	dst.append("\",\"");
	dst.append(CATUtilities.encodeToJsString(info.getLabel()));
	dst.append("\",");
	String icon = info.getIcon();
	if( icon == null )
	    dst.append("null");
	else
	{
	    dst.append("\"");
	    dst.append(icon);
	    // An icon without a dot gets ".gif" appended, so "folder" becomes "folder.gif".
	    if( icon.indexOf('.') < 0 )
		dst.append(".gif");
	    dst.append("\"");
	}
	if( info.isExpandable() && expanded )
	{
	    dst.append(",");
	    // We directly push the array expression into subfiled.
	    dst.append("[");
	    String[] children = info.getChildrenKeys();
	    if( children != null && children.length > 0 )
	    {
		// childpath is reused across siblings and only its last slot is overwritten. Each
		// recursive call copies it into its own longer array, so deeper levels leave it intact.
		String[] childpath = new String[keypath.length + 1];
                System.arraycopy(keypath, 0, childpath, 0, keypath.length);

		for( int i = 0; i < children.length; i++ )
		{
		    if( i != 0 )
			dst.append(", ");
		    childpath[childpath.length - 1] = children[i];
		    renderTreeAsJSArray(root, childpath, dst);
		}
	    }
	    dst.append("]");
	}
	dst.append("]");
    }
}
