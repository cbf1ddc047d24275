package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A <tt>CATTabPage</tt> instance lays out its children
 * in a visual 'foldable pane' such that only 
 * one child is seen at a time.
 * <p> <b>Notes</b> You can dynamically add or remove tabs.
 */
public class CATTabPage extends CATDialog
{
  private CATNotification 					_tabActivated = new CATNotification("Tab Page Selected");
  private Vector								_order = new Vector(); // (String) names of tabs
  private Hashtable 							_titles = new Hashtable(); // (String->String) mapping between names and titles
  private String 								_selected; // The selected tab
  
  private boolean 							_tabVisibility = true; // is the tab visible
  
  /**
   * Constructor.
   * @param parent The enclosing dialog for this tab page.
   * @param name The name of this tab page.
   */
  public CATTabPage(CATDialog parent, String name)
  {
    super(parent, name);
  }
  
  /**
   * Returns the current selected page.
   */
  public String getSelection()
  {
    // With no explicit choice the first tab counts as selected, but _selected itself stays null.
    if(_selected == null && _order.size() > 0) return (String)_order.elementAt(0);
    return _selected;
  }
  
  /**
   * Select a new page
   */
  public void setSelection(String name)
  {
    if(_internalSetSelection(null, name)) sendNotification(CATPrivate._refreshSelection);
  }
  
  /**
   * Returns all pages (as String - type) that are included in this CATTabPage instance.
   */
  public Enumeration  getTabs() {return _order.elements();}
  
  /**
   * Assign tabs to be (in order) the one in the provided enumeration.
   */
  public void setTabs(Enumeration tabs)
  {
    // Any non-String element is stored by its toString. The selection is not checked against the
    // new list.
    _order = new Vector();
    
    while(tabs.hasMoreElements())
    {
      _order.addElement(tabs.nextElement().toString());
    }
    
    sendNotification(CATPrivate._refreshSelection);
  }
  
  //
  // Add / Remove tabs
  //
  
  //
  // Add a tab to the end of the list.
  // @param title The new tab to add.
  //
  public void addTab(String title)  {_order.addElement(title); sendNotification(CATPrivate._refreshSelection);}

  //
  // Add a tab at a specified position.
  //
  public void addTabAt(String title, int i) {_order.insertElementAt(title, i); sendNotification(CATPrivate._refreshSelection);}

  //
  // Remove a tab
  //
  public void removeTab(String title) {_order.removeElement(title); sendNotification(CATPrivate._refreshSelection);}

  //
  // Removes and destroys a tab
  //
  public void removeAndDestroyTab(String title) 
  {
		CATDialog child = getChild(title);
		
		// Destruction is requested before the tab is removed from the order. A title with no child
		// only removes the entry.
		if(child != null) child.requestDestruction();

		_order.removeElement(title); 
		sendNotification(CATPrivate._refreshSelection);
	}

  //
  // Remove a tab at specified position.
  //
  public void removeTabAt(int i) {_order.removeElementAt(i); sendNotification(CATPrivate._refreshSelection);}

  //
	// Removes and Destroys a tab at specified position.
	//
  public void removeAndDestroyTabAt(int i)
  {
		// An out-of-range index throws here, before anything is changed.
		CATDialog child = getChild((String)_order.elementAt(i));

		if(child != null) child.requestDestruction();

		_order.removeElementAt(i); 
		sendNotification(CATPrivate._refreshSelection); 
	}

  //
  // Returns the number of tab.
  //
  public int getTabCount() {return _order.size();}

  //
  // Get a tab a the specified position.
  //
  public String getTabAt(int i) {return (String)_order.elementAt(i);}
  
  //
  // Set the displayed title of a tab.
  //
  public void setTabTitle(String tab, String title)
  {
  	_titles.put(tab, title);
  	
    sendNotification(CATPrivate._refreshSelection);
  }
  
  //
  // Returns the title of a tab.
  //
  public String getTabTitle(String tab)
  {
    String str = (String)_titles.get(tab);
    
  	if(str != null) return str;
  	
  	// The NLS key is the tab name plus ".Title", and the tab name itself is the fallback.
  	return getNLS(tab+".Title", tab);
  }
  
  //
  // Set the visibility
  // @param on <code>true</code> to set the tab
  // visible and <code>false</code> to set the tab
  // invisible.
  //
  public void setTabVisibility(boolean on)  {_tabVisibility = on;}

  //
  // Tells whether the tab is visible or not.
  //
  public boolean getTabVisibility()  {return _tabVisibility;}

  //
  // Get notifications when tab selected
  //
  public CATNotification getTabActivatedNotification() {return _tabActivated;}

  /**
   * The returned value is the one referenced in the tab selection list.
   */
  protected boolean isChildDisplayed(CATDialog child)
  {
    String sel = this.getSelection();
    
    if(sel == null) return false;
    
    return this.getChild(sel) == child;
  }
  
  /**
   * Assign the currently selected tab.
   */
  protected boolean displayChild(CATDialog child)
  {
    // The selection is changed before the parent displays the child.
    this.setSelection(child.getName());
    
    return super.displayChild(child);
  }
  
  public void initFromXML(CATXMLNode node)
  {
    super.initFromXML(node);

    _order = new Vector();
    
    Enumeration children = node.getChildren();
    
    while(children.hasMoreElements())
    {
      CATXMLNode TabNode = (CATXMLNode)(children.nextElement());

      // Child nodes with no Name attribute add null entries to the order.
      _order.addElement(TabNode.getAttr("Name", null));
    }
  }
  
  ///////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////
  //
  // Private stuff
  //
  //
  ///////////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////////
  
  // Select a new tab: change current selection
  public boolean _internalSetSelection(CATNotificationList notifs, String tabName)
  {
    if(tabName == null) return false;

    // Reselecting the current tab returns false, so no refresh or activation notification is sent.
    if(_selected != null && _selected.compareTo(tabName) == 0) return false;
    
    _selected = tabName;

    // Activation and recording happen only when a notification list is given. setSelection passes
    // null and sends only a refresh.
    if(notifs != null)
    {
        notifs.add(this, getTabActivatedNotification());
      
      // add event to the test session only
      if(this.getRecordSupport() != null)
      {
        this.getRecordSupport().addEvent(this, "SetSelection", new Object[] {tabName});
      }
    }
    
    return true;
  }

  public void _internalRecordState(CATRecord state, boolean checkContent)
  {
  	// Check number of tabs
  	state.recordWidgetCheck(this, "TabCount", new Integer(getTabCount()));
  	// Check current selection
  	state.recordWidgetCheck(this, "Selection", getSelection());
  	
  	super._internalRecordState(state, checkContent);
  }

  //
  // Recorder support
  //
  public Object saveState()
  {
  	Object[]	state = new Object[3];
  	
  	// Copies of the Vector and Hashtable are stored, so later edits do not change the saved state.
  	state[0] = _order.clone();
  	state[1] = _titles.clone();
  	state[2] = _selected;
  	
  	return state;
  }

  //
  // Recorder support (on playback)
  //
  public void 	restoreState(Object state)
  {
  	if(state instanceof Object[])
    {
    	Object[] 		vals = (Object[])state;
      // Any state that is not a three-element array is ignored.
      if(vals.length == 3)
      {
      	_order		= (Vector)((Vector)vals[0]).clone();
      	_titles		= (Hashtable)((Hashtable)vals[1]).clone();
      	_selected  	= (String)vals[2];
      }
    }
  }
}
