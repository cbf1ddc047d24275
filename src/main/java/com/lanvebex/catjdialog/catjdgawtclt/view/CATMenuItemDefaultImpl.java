/*
 * Menu item holding a label, an optional ID and icon, and a list of action listeners notified when
 * the item is selected.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class CATMenuItemDefaultImpl implements CATIMenuItem
{
  public CATMenuItemDefaultImpl( String iLabel )
  {
    _label = iLabel;
  }

  public String getLabel()
  {
    return _label;
  }

  public void setID( Object iID )
  {
    _id = iID;
  }

  public Object getID()
  {
    return _id;
  }

  public void setIcon( Image iIcon )
  {
    _icon = iIcon;
  }

  public Image getIcon()
  {
    return _icon;
  }

  /**
   * Sends one ACTION_PERFORMED event with command MenuItemSelected to each listener in
   * registration order; with no listener registered it does nothing.
   */
  public void selected()
  {
    if( _listeners == null )
      return;

    ActionEvent event = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "MenuItemSelected" );
    
    Enumeration list = _listeners.elements();
    while( list.hasMoreElements() )
    {
      ActionListener listener = (ActionListener) list.nextElement();
      listener.actionPerformed( event );
    }
  }

  /**
   * Creates the list on first use; adding the same listener twice makes it get called twice.
   */
  public void addActionListener( ActionListener iListener )
  {
    if( _listeners == null )
      _listeners = new Vector();

    _listeners.addElement( iListener );
  }


  private String _label;
  private Object _id;
  private Image _icon;
  private Vector _listeners;
}
