package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Vector;

public class CATComboBox extends CATLeafElement
{
   private static CATNotification _comboActivated = new CATNotification("ComboBox Item Selected");
   private Vector _items = new Vector();
   private String _selected=null;
   private boolean _enable=true;
   private boolean _editable=false;

   private CATITranslator _translator;

   public CATComboBox( CATDialog parent, String name )
   {
     super( parent, name );
     _items = new Vector();
   }

   public CATNotification getComboActivatedNotification() { return _comboActivated; }

   /** Define a translator for the combo box items.
     * This translator, if available, will be used to translate the
     * management values of the combo items to their display values
     * and vice-versa.
     * This method requires the combo-box to be not editable.
     * @see com.lanvebex.catjdialog.CATITranslator
     * @see com.lanvebex.catjdialog.CATComboBox#setEditable(boolean)
     */
   public void setItemTranslator(CATITranslator t) {
      // Editable combos and translators exclude each other; both setters check this whichever one
      // is called last.
      if ( _editable ) {
	 getSession().Assert("CATComboBox","CATComboBox.setItemTranslator",
			     "Editable combo-boxes do not support item translators.");
      }
      _translator = t;
   }

   /** Return the item translator (if any).
     * @see com.lanvebex.catjdialog.CATITranslator
     * @see com.lanvebex.catjdialog.CATComboBox#setItemTranslator
     */
   public CATITranslator getItemTranslator() {
      return _translator;
   }

   /** Get the sensitivity of this combo-box.
     * @return true if the combo-box is sensitive, false otherwise.
     */
   public boolean getEnable() { return _enable; }

   /** Set the sensitivity of this combo-box.
     * @param sensitive is true to enable the combo-box, or false to disable it.
     */
   public void setEnable( boolean sensitive )
   {
      _enable = sensitive;
   }

   /** Get the editable attribute of this combo-box.
     * @return true if the combo-box is editable, false otherwise.
     */
   public boolean getEditable() { return _editable; }

   /** Set the editable attribute of this combo-box.
     * @param editable is true to make the combo-box editable, or false otherwise.
     */
   public void setEditable( boolean editable )
   {
      _editable = editable;
      if ( _editable && _translator != null) {
	 getSession().Assert("CATComboBox","CATComboBox.setEditable",
			     "Editable combo-boxes do not support item translators.");
      }
   }

   /** Return the selected item in the combo.
     */
   public String getSelection()
   {
      return _selected;
   }

   /** Return the index of the selected item in the combo.
     */
   public int getSelectionIndex() { 
      // The lookup goes by string, so with duplicate items this returns the first occurrence, and
      // -1 when nothing is selected.
      return _items.indexOf(_selected);
   }

   /** Return this combobox label.
     */
   public String getTitle()
   {
     return getNLS( getName(),getName() );
   }

   /** Initialize this combo-box from an XML node.
     * @param node is the XML description of this combo-box.
     */
   public void initFromXML( CATXMLNode node )
   {
      super.initFromXML( node );

      _items.removeAllElements();
      Enumeration enum_ = node.getChildren();
      CATXMLNode item;
      while ( enum_.hasMoreElements() ) {
	 item = (CATXMLNode)enum_.nextElement();
	 if ( item.getTag().compareTo("Item") == 0 ) {
	    _items.addElement( item.getAttr("Title","") );
	 }
      }
      // Keeps a selection made before the XML load; otherwise the first parsed item is selected.
      if ( _selected == null && _items.size() > 0 )
	 _selected = (String)_items.elementAt(0);
   }

   /** Return the set of combo items.
     * @return an array of strings.
     */
   public String[] getItemList() {
      String[] result = new String[_items.size()];
      _items.copyInto(result);
      return result;
   }
   /** Set the list of items.
    * Same as setItems.
    * @param items is an array of strings.
    */
   public void setItemList(String[] items) {
     setItems( items );
   }

   /** Return an enumeration of all combo items.
     */
   public Enumeration getItems()
   {
      return _items.elements();
   }

   /** Return the number of items contained in the combo.
     */
   public int getItemCount()
   {
      return _items.size();
   }

   /** Define the combo items.
     * Calling this method triggers a repaint of the combo.
     * @param items is an enumeration of strings.
     */
   public void setItems( Enumeration items )
   {
     _items.removeAllElements();
     _selected = null;
     while ( items.hasMoreElements() ) {
       // Elements are stored as given; getItem and getSelection later cast them to String, so
       // non-string elements fail there.
       _items.addElement( items.nextElement() );
     }
     if ( _items.size() > 0 )
       _selected = (String)_items.elementAt(0);
     // One refresh after the whole list is rebuilt, not one per added item.
     sendNotification( CATPrivate._refreshContent );
   }

   /** Define the combo items.
     * Calling this method triggers a repaint of the combo.
     * @param items is an array of strings.
     */
   public void setItems( String[] items )
   {
     _items.removeAllElements();
     // Clear before refilling so an empty array leaves no selection; a non-empty one selects its
     // first item.
     _selected = null;
     for ( int i=0; i<items.length; i++ ) _items.addElement( items[i] );
     if ( _items.size() > 0 )
       _selected = (String)_items.elementAt(0);
     sendNotification( CATPrivate._refreshContent );
   }

   /** Return the item value at specified index.
     * @param n is the index where to find the item.
     * @return the item string.
     */
   public String getItem( int n )
   {
     return (String)_items.elementAt(n);
   }

   /** Add a translatable item in this combo.
     * Calling this method triggers a repaint of the combo.
     * It is advised to use translatable strings as combo-items.
     * The translation will be computed at time of drawing.
     * <p>Keep in mind that the items are part of the search
     * target of the translation database, so that even translatable
     * strings, as a resource, may appear in an editor.
     * Use the combo translator whenever this is annoying.
     * @param item is a translatable string.
     * @see com.lanvebex.catjdialog.CATResourceManager#getNLS
     */
   public void addItem( String item )
   {
     _items.addElement( item );
     // The first item added to an empty combo becomes the selection; later additions leave the
     // selection unchanged.
     if ( _items.size() == 1 ) _selected = item;
     sendNotification( CATPrivate._refreshContent );
   }

   /** Define a translatable item at a specified index in this combo
     * Calling this method triggers a repaint of the combo.
     * It is advised to use translatable strings as combo-items.
     * The translation will be computed at time of drawing.
     * <p>Keep in mind that the items are part of the search
     * target of the translation database, so that even translatable
     * strings, as a resource, may appear in an editor.
     * Use the combo translator whenever this is annoying.
     * @param item is a translatable string.
     * @param atIndex is the index where to insert the item.
     * @see com.lanvebex.catjdialog.CATResourceManager#getNLS
     */
   public void insertItem(String item, int atIndex)
   {
      _items.insertElementAt(item, atIndex);
      // Only an insert into an empty, unselected combo selects the item; inserting before the
      // selection moves its index but keeps the same string selected.
      if ( _selected == null && _items.size() == 1 ) _selected = item;
      sendNotification( CATPrivate._refreshContent );
   }

   /** Remove an item from this combo.
     * Calling this method triggers a repaint of the combo.
     * @param item is the translatable string to remove.
     * @see com.lanvebex.catjdialog.CATResourceManager#getNLS
     */
   public void removeItem( String item )
   {
      // Removing the selected string drops the selection, and the first remaining item is then
      // selected; removing the last item leaves the selection null.
      if ( _selected != null && _selected.equals( item ) )
         _selected = null;
      // Vector.removeElement removes only the first equal occurrence, so a duplicated string stays
      // listed once more.
      _items.removeElement( item );
      if ( _selected == null && _items.size() > 0 )
  	 _selected = (String)_items.elementAt(0);
      sendNotification( CATPrivate._refreshContent );
   }

   /** Remove an item from this combo.
     * @param n is the index of the item to remove.
     */
   public void removeItem( int n )
   {
      removeItem( (String)_items.elementAt(n) );
   }

   /** Define the selected item.
     * @param item is a translatable string of an existing item.
     * @see com.lanvebex.catjdialog.CATResourceManager#getNLS
     */
   public void setSelection( String item )
   {
     // Unlike setItems, setSelection does not require the string to be one of the items; any
     // non-null string is accepted as the selection.
     if ( _internalSetSelection(null, item) ) 
       sendNotification( CATPrivate._refreshSelection );
   }

   /** Define the selected item.
     * @param n is the index of the selected item.
     */
   public void setSelection( int n )
   {
     setSelection( (String)_items.elementAt(n) );
   }

   /** Inform the combo to set internally its selected item.
      * <b>For internal use only.</b>
      */
   public boolean _internalSetSelection(CATNotificationList l, String cn)
   {
      // A null name never clears the selection, and reselecting the current string returns false,
      // so no notification or recorded event is produced.
      if ( cn == null ) return false;
      if ( _selected != null && _selected.compareTo(cn) == 0 )
         return false;
      _selected = cn;
      // A notification list is present only for changes coming from the user interface; only those
      // raise the activation notification and get recorded, while setSelection just refreshes.
      if ( l != null ) {
	 l.add( this, getComboActivatedNotification() );
	 if ( getRecordSupport() != null )
	    getRecordSupport().addEvent( this, "SetSelection", new Object[]{cn} );
      }
      return true;
   }

   /* --------------
    * Internal API
    * ------------ */

   /** Store the current state of the combo-box in a record.
    * <b>For internal use only.</b>
    */
   public void _internalRecordState(CATRecord r,boolean checkState) {
      r.recordWidgetCheck(this, "Selection", getSelection());
   }

   /** Used by "save" and "and undo/redo" mechanisms to return an implementation dependent state of the object 
    * that can be used later with "restoreState" method .<br>
    * For internal use only.
    */
   public Object saveState()
   {
      Object[] result = new Object[3];
      result[0] = _selected;
      // A copy of the item Vector goes into the state, so later edits to the combo do not change
      // this saved state.
      result[1] = _items.clone();
      // Enable is stored as text, and restoreState reads only the exact string "true" back as
      // enabled.
      result[2] = "" + _enable;
      return result;
   }
   
   /** Used by "load" and "undo" mechanisms to restore a state previously returned by the saveState method. <br> 
    * For internal use only.
    */
   public void restoreState(Object state)
   {
      if ( state instanceof Object[] ) {
         Object[] tmp = (Object[])state;
         // format de l'objet suivant la classe
         // _selected, _items, _enable
         if ( tmp.length == 3 ) {
            _selected = (String)tmp[0];
            _items    = (Vector)((Vector)tmp[1]).clone();
            if ( tmp[2] != null && ((String)tmp[2]).compareTo("true") == 0 )
               _enable = true;
            else
               _enable = false;
         }
      }
   }
}
