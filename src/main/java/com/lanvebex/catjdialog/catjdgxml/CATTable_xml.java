/*
 * Connects a table widget to an XML client. get renders a window of rows with the toolbar, columns
 * and selection, and registers a per-table handler so that model or content refreshes send a fresh
 * UpdateRegion event through the stored renderer. process reads the first child of an incoming
 * node and uses its tag prefix to choose an action: it answers row, popup and sort requests with
 * new XML, or forwards cell edits, commands and selections to the table's internal setters.
 * getListContent writes the row content for all three paths: the first render, refresh events and
 * row requests.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATCellActionNotification;
import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Vector;

public class CATTable_xml extends CATXMLWidgetRenderer
{
   /**
    * Engine that onContentChanged uses to log events; it is set only on the handler instance that
    * get creates, because the callback data slot carries the table instead.
    */
   private CATXMLRenderer _renderer; 
   public CATXMLNode get(CATDialog element, CATXMLRenderer systCmd)
   {
     CATXMLNode node = null;
     // A new handler is made for each rendered table, so _renderer is set on that handler and not
     // on the object get runs on.
     CATTable_xml caxTabl = new CATTable_xml();
     CATTable table = (CATTable) element;
     CATKeyTableModel keyModel = table.getKeyModel();
     caxTabl._renderer = systCmd;
     node = super.get(element, systCmd);

     if(keyModel != null) 
     {
	keyModel.addCallback(CATPrivate._refreshContent, caxTabl, "onContentChanged", table);
	// Content is written only when a key model exists, and the first window starts at row 0.
	getListContent(table, node, 0);
     }
     table.addCallback(CATPrivate._refreshModel, caxTabl, "onContentChanged", table);

     // Cell-select and row-select callbacks both set the same HasCallbacks flag; action callbacks
     // have their own flag.
     if(table.hasCallback(table.getCellSelectNotification()))
	node.setAttr("HasCallbacks", "true");

     if(table.hasCallback(table.getRowSelectNotification()))
	node.setAttr("HasCallbacks", "true");

     if(table.hasCallback(table.getCellActionNotification()))
	node.setAttr("HasActionCallbacks", "true");

     return node;
   }

   /**
    * Writes into node a window of at most 75 rows near firstRow. Before the rows come the F and L
    * bounds, an optional toolbar B, the row count D, the column count M, the column headers T and
    * the selection S; then follows one R node per row, each with one C node per cell. The model is
    * activated for the table's session before any read, and all n keys are fetched first so rows
    * can be indexed by position.
    */
   private void getListContent(CATTable aTable, CATXMLNode node, int firstRow)
   {
     CATKeyTableModel model = aTable.getKeyModel();
     model.activate(aTable.getSession());
     CATMenuModel toolbar = aTable.getToolbar();
     CATXMLNode caxNode;
     CATXMLNode caxSubNode;
     int r, c;
     int n  =  model.getKeyCount();

     String keys[] = new String[n];

     model.getKeys(0, keys);

     int firstItem = firstRow;
     int nbItems = 75;
     // The window starts 25 rows before the requested row when that is still above zero. firstRow
     // 100 gives rows 75 to 150, while firstRow 25 gives 25 to 100, since 25-25 is not above 0.
     // lastItem is clamped to n, so with n 120 the first case ends at 120.
     if(firstItem-25 > 0)
       firstItem -= 25;
   
     int lastItem = firstItem + nbItems;
     if(lastItem >=n)
       lastItem = n;

     caxNode = new CATXMLNode("F");
     caxNode.setContent(Integer.toString(firstItem));
     node.addNode(caxNode);

     caxNode = new CATXMLNode("L");
     caxNode.setContent( Integer.toString(lastItem));
     node.addNode(caxNode);

     if(toolbar!=null)
     {
	CATXMLNode caxRootTB;
   	Enumeration e;

    	 caxRootTB = new CATXMLNode("B");
    	 e = toolbar.getItems(null, aTable);
    	 while (e.hasMoreElements())
    	 {
          String xmlStr;
    	  String id = e.nextElement().toString();
    	  xmlStr = toolbar.getItemLabel(id, aTable);
    	  caxNode = new CATXMLNode("X");
    	  caxNode.setAttr("Y", xmlStr);
    	  caxRootTB.addNode(caxNode);
    	 }
       node.addNode(caxRootTB);
    }

    caxSubNode = new CATXMLNode("D");
    caxSubNode.setContent(Integer.toString(n)); //number of rows
    node.addNode(caxSubNode);

    caxSubNode = new CATXMLNode("M");
    caxSubNode.setContent(Integer.toString(model.getColumnCount()));
    node.addNode(caxSubNode);

    caxSubNode = new CATXMLNode("T");
    node.addNode(caxSubNode);

    for(c = 0;c<model.getColumnCount();c++)
    {
      caxNode = new CATXMLNode("C");
      caxNode.setAttr("V",model.getColumnTitle(c));
      caxNode.setAttr("S",model.isColumnSortable(c)?"1":"0");
      // The direction of the last sort is written on every column header, not only on the sorted
      // column.
      if(aTable.getLastSort() != null)
        caxNode.setAttr("O",aTable.getLastSort()._ascending?"1":"0");
      caxSubNode.addNode(caxNode);
    }

    caxSubNode = new CATXMLNode("S");
    String toAdd = CATXMLUtilities.encodeIDArray(aTable.getSelectedKeys());
    // A semicolon is always appended after the encoded selected keys.
    caxSubNode.setContent(toAdd+";");  
    node.addNode(caxSubNode);

    for(r = firstItem;r<lastItem;r++)
    {
      caxSubNode = new CATXMLNode("R");
      node.addNode(caxSubNode);

      for(c = 0;c<model.getColumnCount();c++)
      {
        caxNode = new CATXMLNode("C");
        caxSubNode.addNode(caxNode);
        // Each cell carries its text V and its row key K; ModifyModel messages address cells by
        // that same K.
        caxNode.setAttr("V", model.getCell(keys[r], c));
        caxNode.setAttr("K", keys[r]);
        int nType = model.getType(keys[r], c);
        // cell type bits: 0x10 editable, 1 image, 2 check box, 8 radio box, 0x20 three-state, 4 link
        if ((nType&CATKeyTableModel.tEDITABLE) != 0)
          caxNode.setAttr("E", "true");
 
        // The editable bit is tested on its own, but the display kinds form a chain where the
        // first matching bit wins. With the bits above, type 0x12 sets E and C, and type 0x03 sets
        // only I, because image is tested before check box.
        if((nType &CATKeyTableModel.tIMAGE ) != 0)
        {
          caxNode.setAttr("I", model.getImage(keys[r], c));
        }
        else if((nType &CATKeyTableModel.tCHECK ) != 0)
        {
          caxNode.setAttr("C", model.getState(keys[r], c)?"true":"false");
        }
        else if((nType &CATKeyTableModel.tRADIO ) != 0)
        {
          caxNode.setAttr("R", model.getState(keys[r], c)?"true":"false");
        }
        else if((nType &CATKeyTableModel.tCHECK3STATE ) != 0) 
	{
	  caxNode.setAttr("S", model.get3State(keys[r], c));
        }              
        else if((nType &CATKeyTableModel.tLINK ) != 0)
        {
	  caxNode.setAttr("L", model.getLink(keys[r], c));
        }
      }
   }
 }
  
  /**
   * Wraps a full content render from row 0 in an Event node with an UpdateRegion child; it is used
   * after refreshes and after sorts.
   */
  private CATXMLNode renderTableContent(CATTable aTable)
  {
    CATXMLNode caxNode = new CATXMLNode("Event");
    caxNode.setAttr("Source", aTable.getPath());
    if(aTable.hasCallback(aTable.getCellSelectNotification()))
       caxNode.setAttr("HasCallbacks", "true");
    CATXMLNode subNode = new CATXMLNode("UpdateRegion");
    // A table without a key model gets an empty region, as get renders it.
    if(aTable.getKeyModel() != null)
      getListContent(aTable, subNode, 0);
    caxNode.addNode(subNode);

    return caxNode;
  }

  /**
   * Callback for both _refreshContent and _refreshModel; data is the table passed at registration.
   * It registers on the table's current key model, so content refreshes from that model also reach
   * this handler, and then logs the refreshed content through _renderer.
   */
  public void onContentChanged(CATDialog element, CATNotification notif, Object data)
  {
    CATTable table = (CATTable) data;
    if (table.getKeyModel() != null)
    {
      table.getKeyModel().addCallback(CATPrivate._refreshContent,
         this, "onContentChanged", table);
    }
      _renderer.logMessage(renderTableContent(table));

  }

  /**
   * A message with no children does nothing. Tags are tested by prefix in order, so ActionPopup
   * must be checked before the fallback branch, whose Action test would also match it.
   */
  public void  process(CATNotificationList nl, CATDialog element, CATXMLNode node, CATXMLRenderer data)
  {
    CATTable table = (CATTable) element;
    CATXMLNode child = null;
    Enumeration e = node.getChildren();
    CATXMLNode childNode = node.getFirstChild();
    if(childNode==null)
	return;

    if(childNode.getTag().startsWith("AskRow"))
    {
      child = node.getFirstChild();
      CATXMLNode xmlEvent = new CATXMLNode("Event");
      xmlEvent.setAttr("Source", table.getPath());
      // The request's Node attribute is echoed in the reply, and R gives the row that the 75-row
      // window is built around.
      xmlEvent.setAttr("Node", childNode.getAttr("Node","0"));
      xmlEvent.setAttr("Type", "FillNewRow");
      CATXMLNode chNode = new CATXMLNode("FillNewRow");
      getListContent(table, chNode, Integer.parseInt((child.getAttr("R", "0"))));
      xmlEvent.addNode(chNode);
      if(xmlEvent!=null)
       data.logMessage(xmlEvent);
    }
    else if(childNode.getTag().startsWith("Popup"))
    {
      // Without a menu, a popup request gets no reply.
      if(table.hasMenu())
      {
 	CATCellSelection sel;
        child = node.getFirstChild();
        sel = new CATCellSelection(child.getAttr("R","0"),
	       Integer.parseInt(child.getAttr("C","0")));
        CATMenuModel mm = table.getMenu(sel);
	CATXMLNode xmlEvent = new CATXMLNode("Event");
        xmlEvent.setAttr("Source", table.getPath());
        xmlEvent.setAttr("Node", childNode.getAttr("Node","0"));
        xmlEvent.setAttr("Type", "DisplayPopup");
        xmlEvent.addNode(CATXMLMenuModelHelper.renderMenu(mm, (String)null,sel));
        if(xmlEvent != null)
           data.logMessage(xmlEvent);
      }
    }
    else if(childNode.getTag().startsWith("ModifyModel"))
    {
	child = node.getFirstChild();
        table._internalSetCell(nl,
           new CATCellSelection( child.getAttr("K","0"), Integer.parseInt(child.getAttr("C","0"))),
	   child.getAttr("V","0"));
    }
    else if(childNode.getTag().startsWith("Sort"))
    {
	child = node.getFirstChild();
        CATXMLNode xmlEvent = null;

     	// O of 0 sorts ascending and any other value sorts descending; the whole content is then
     	// sent again from row 0.
     	table._internalSort(nl, Integer.parseInt(child.getAttr("C","0")), 
                          (child.getAttr("O", "0").equals("0")? true : false));
        xmlEvent = renderTableContent(table);
        data.logMessage(xmlEvent);
    }
    else if(childNode.getTag().startsWith("ActionPopup"))
    {
      CATCellSelection cs = new CATCellSelection(childNode.getAttr("R", "0"),Integer.parseInt( childNode.getAttr("C","0")));
      table._internalFireCommand(cs,childNode.getAttr("ID",""));
    }
    else if(childNode.getTag().startsWith("Command"))
    {
      table._internalActivateToolbar(nl, childNode.getAttr("Item", ""));
    }
    else
    {
	if(table.getSelectionMode()== CATTable.CELL_SELECTION_MODE)
        {
	  child = node.getFirstChild();
          if(child==null)
          {
	    table._internalSetSelection(nl, null);
          }
          else
          {
            String r = child.getAttr("R", null);
            int c = Integer.parseInt(child.getAttr("C", "0"));
 	    table._internalSetSelection(nl, new CATCellSelection(r,c));
          }
        }
	else if(table.getSelectionMode()==CATTable.LINE_SELECTION_MODE)
        {
	  Vector keys = new Vector();
	  // In line mode, an Action tag fires the cell action notification for R and C instead of
	  // changing the selection.
	  if(childNode.getTag().startsWith("Action"))
          {
	    CATCellActionNotification notif;
            notif = table.getCellActionNotification();
            String r = childNode.getAttr("R", "0");
            int c = Integer.parseInt(childNode.getAttr("C", "0"));
            notif.setSelection(new CATCellSelection(r,c));
            element.sendNotification(notif);
          }
          else
          {
            String[] ret_keys = null;
            // The R attribute of every child becomes a selected key; with no children, ret_keys
            // stays null and null is passed.
            while(e.hasMoreElements())
            {
              CATXMLNode subnode = null;
              try
              {
                subnode =(CATXMLNode) e.nextElement();
                String xmlStr = subnode.getAttr("R", "0");
                keys.addElement((Object)xmlStr);
              }catch(Exception exc) {exc.printStackTrace();}
            }

           if(keys.size()>0)
           {
             ret_keys= new String[keys.size()];
            for(int i=0;i<ret_keys.length;i++)
             ret_keys[i] = (String)keys.elementAt(i);
           }
	   table._internalSetSelectedKeys(nl, ret_keys);
         }
      }
      else
      {
        // In any other mode only Action tags are handled, and other selection messages are
        // ignored.
        if(childNode.getTag().startsWith("Action"))
        {
          CATCellActionNotification notif;
          notif = table.getCellActionNotification();
          String r = childNode.getAttr("R", "0");
          int c = Integer.parseInt(childNode.getAttr("C", "0"));
          notif.setSelection( new CATCellSelection(r,c));
          element.sendNotification(notif);
        }
      }
   }
 }
}
