/*
 * Renders a tree widget as XML and handles tree messages from the client. get registers refresh
 * and selection callbacks, then nests a Create event under the widget node; that event holds the
 * tree from the root key and descends only into expanded nodes. Refreshes are reported as bare
 * Refresh events and selections as Selection events carrying the selected key, both through the
 * engine passed as callback data. process dispatches on the message Type to set the selection,
 * reply with a popup menu, fire a command, or expand a node and send its children.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjdialog.CATTreeNodeInfo;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATTree_xml extends CATXMLWidgetRenderer {
  public CATXMLNode get(CATDialog element, CATXMLRenderer engine) {
    CATXMLNode node = null;
    CATTree tree = (CATTree)element;

    tree.addCallback(CATPrivate._refreshTree, this, "onModelChanged", engine);
    tree.addCallback(tree.getSelectionNotification(), this, "onSelection", engine);

    node = super.get(element, engine);
    if(tree.hasCallback(tree.getSelectionNotification()))
       node.setAttr("HasCallbackOnSelect","true");
    if(tree.hasMenu())
       node.setAttr("HasPopup","true");
    CATXMLNode event = new CATXMLNode("Event");
    event.setAttr("Source", tree.getPath());
    event.setAttr("Type", "Create");
    if(tree.hasMenu())
       event.setAttr("HasPopup","true");
    if(tree.getDisplayRoot())
       event.setAttr("DisplayRoot","true");
    else
       event.setAttr("DisplayRoot","false");

    String[] keyPath = new String[1];
    keyPath[0] = tree.getKeyPathModel().getRootKey(tree);
    renderTree(tree, keyPath, event);
    node.addNode(event);
    return node;
  }

  /**
   * Appends to node a Node or Leaf element for the last key of keyPath. When that node is
   * expandable and expanded, it recurses depth-first into each child with keyPath plus the child
   * key. Children are added to sub_node before sub_node joins node, so the XML follows the
   * nesting, and a null node info drops the node along with its whole subtree.
   */
  private void renderTree(CATTree tree, String[] keyPath, CATXMLNode node)
  {
    CATTreeNodeInfo node_info;
    boolean boolExpanded = tree.isKeyPathExpanded(keyPath);
    node_info = tree.getKeyPathModel().getNodeInfo(tree, keyPath, boolExpanded);
    if(node_info == null)
	return;
   
    CATXMLNode sub_node  = new CATXMLNode(node_info.isExpandable()?"Node":"Leaf");
    sub_node.setAttr("Label",node_info.getLabel());
    sub_node.setAttr("Icon",node_info.getIcon());
    sub_node.setAttr("Key",keyPath[keyPath.length-1]);

    if(node_info.isExpandable()&& boolExpanded) 
    {
       // get children
       String[] children = node_info.getChildrenKeys();
       if(children != null)
       {
         // One extended path array is reused across siblings, with only its last slot overwritten.
         // Each recursive call makes its own longer copy, so siblings do not disturb each other:
         // root r with children a and b renders paths [r,a] and then [r,b].
         String[] sub_values = new String[keyPath.length+1];
         System.arraycopy(keyPath,0,sub_values,0,keyPath.length);
         for(int i=0;i<children.length;i++)
         {
	   sub_values[sub_values.length-1] = children[i];
	   renderTree(tree,sub_values,sub_node);
         }
       }
     }

    node.addNode(sub_node);
  }

  public void onModelChanged(CATDialog element, CATNotification notif, Object data) {
    CATTree tree = (CATTree) element;
    CATXMLNode node = new CATXMLNode("Event");
    node.setAttr("Source", tree.getPath());
    node.setAttr("Type", "Refresh");
    ((CATXMLRenderer)data).logMessage(node);
  }

  public void onSelection(CATDialog element, CATNotification notif, Object data) {
    CATTree tree = (CATTree) element;
    CATXMLNode node = new CATXMLNode("Event");
    node.setAttr("Source", tree.getPath());
    node.setAttr("Type", "Selection");
    node.setAttr("Selection", tree.getSelectedKey());
    ((CATXMLRenderer)data).logMessage(node);
  }

  public void process(CATNotificationList nl, CATDialog element, CATXMLNode node, CATXMLRenderer data) 
  {
    CATTree tree = (CATTree) element;
    CATXMLNode msgXML;
    CATXMLNode xmlEvent;
    CATXMLNode childNode;
    
    msgXML = node;
    String type = msgXML.getAttr("Type", "");
    // Each Type reads the node key from Node, which defaults to 0; MultiSelect selects just that
    // one key.
    if (type.equals("SingleSelect")) 
    {
	tree._internalSetSelectedKey(nl, msgXML.getAttr("Node", "0"));
    } else if (type.equals("MultiSelect")) { 
	String list[] = new String[1];
	list[0] = msgXML.getAttr("Node", "0");
	tree._internalSetSelectedKeys(nl, list);
    } else if (type.equals("Popup")) 
    {
       String node_id = msgXML.getAttr("Node","0");
       CATMenuModel mm = tree.getMenu(node_id);
       xmlEvent = new CATXMLNode("Event");
       xmlEvent.setAttr("Source", tree.getPath());
       xmlEvent.setAttr("Node", msgXML.getAttr("Node","0"));
       xmlEvent.setAttr("Type", "DisplayPopup");
       xmlEvent.addNode(CATXMLMenuModelHelper.renderMenu(mm, (String)null,node_id));
       if(xmlEvent != null)
         data.logMessage(xmlEvent);
    } else if(type.equals("Command")) 
    {
	String item_id;
        String node_id = msgXML.getAttr("Node","0");
        // Without an ID, the first item of the node's menu is used as the default command; if
        // there is none, nothing is fired.
        item_id = msgXML.getAttr("ID",null);
        if(item_id==null)
        {
          // Execute default command ...
          item_id = CATXMLMenuModelHelper.findFirstItem(tree.getMenu(node_id),null,node_id);
          if(item_id==null)
	      return;
        }
        tree._internalFireCommand(node_id, item_id);
    } else 
    {
        // Any Type not matched above is treated as an expand request.
        String node_id = msgXML.getAttr("Node","0");
	tree._internalExpand(nl,node_id);
        // Let's render the newly expanded node.
        CATTreeNodeInfo nodeInfo = tree.getKeyPathModel().getNodeInfo(tree,new String[] {node_id},true);
        if(nodeInfo == null)
          return;
        xmlEvent = new CATXMLNode("Event");
        xmlEvent.setAttr("Source", tree.getPath());
        xmlEvent.setAttr("Type", "Expand");
        xmlEvent.setAttr("Key",node_id);
        String []children = nodeInfo.getChildrenKeys();
        if(children != null)
        {
          for(int i=0;i<children.length;i++)
          {
	    // Render child i
	   nodeInfo = tree.getKeyPathModel().getNodeInfo(tree, 
                  new String[] {children[i]}, false);
           if(nodeInfo == null)
             continue;
           childNode = new CATXMLNode(nodeInfo.isExpandable()?"Node":"Leaf");
           childNode.setAttr("Label", nodeInfo.getLabel());
           childNode.setAttr("Icon", nodeInfo.getIcon());
           childNode.setAttr("Key", children[i]);
           xmlEvent.addNode(childNode);
          }
        }
        data.logMessage(xmlEvent);
      }
   }
}
