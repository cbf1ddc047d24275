/*
 * Renders a grid-layout frame as XML: its name, its default button, each child rendered
 * recursively, and then its layout as GC, Column and Row child nodes. renderLayout is shared by
 * get and onLayoutChanged, so a layout refresh logs an Event carrying the same kind of layout
 * nodes as the first render. The layout nodes follow the child nodes because renderLayout runs
 * after the child loop.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATFrame_xml extends CATXMLWidgetRenderer
{
  public CATFrame_xml ()
  {
  }

  public CATXMLNode get (CATDialog d, CATXMLRenderer X)
  {
    CATXMLNode n = super.get (d, X);
    CATFrame f = (CATFrame)d;
    f.addCallback (CATPrivate._refreshLayout,    this, "onLayoutChanged", X);
    n.setAttr ("Name", d.getName ());
    // DefaultButton is written only when a default button exists.
    if ( f.getDefaultButton () != null)
    {
      n.setAttr ("DefaultButton", f.getDefaultButton ().getName ());
    }
    Enumeration e = f.getChildren ();
    while ((e!=null) && e.hasMoreElements ())
    {
      CATDialog child = (CATDialog) e.nextElement ();
      CATXMLNode childnode = CATXMLRenderer.render (child, X);
      n.addNode (childnode);
    }
    renderLayout (f, n);
    return (n);
  } // get

  private void renderLayout (CATFrame f, CATXMLNode n)
  {
    int cmax = 0;
    int rmax = 0;

    Enumeration e = f.getChildren ();
    while ((e!=null) && e.hasMoreElements ())
    {
      CATDialog child = (CATDialog) e.nextElement ();
      // Children without constraints produce no GC node and do not count toward the column and row
      // maxima.
      GC gc = f.getConstraints (child.getName ());
      if ( gc != null )
      {
        // For example, _justify 3 gives J="HV" and _align 5 gives A="TL"; letters always appear in
        // H, V and T, B, L, R order.
        CATXMLNode gcn = new CATXMLNode ("GC");
        gcn.setAttr ("Name", child.getName ());
        gcn.setAttr ("X", (new Integer (gc._x)).toString ());
        gcn.setAttr ("Y", (new Integer (gc._y)).toString ());
        gcn.setAttr ("H", (new Integer (gc._h)).toString ());
        gcn.setAttr ("W", (new Integer (gc._w)).toString ());
        // justify bits: 1 = horizontal, 2 = vertical
        gcn.setAttr ("J", ""+((gc._justify & 1) != 0 ?"H":"")+((gc._justify & 2) != 0 ?"V":""));
        // align bits: 4 = top, 8 = bottom, 1 = left, 2 = right
        gcn.setAttr ("A", ""+((gc._align & 4) != 0 ?"T":"")+((gc._align & 8) != 0 ?"B":"")+((gc._align & 1) != 0 ?"L":"")+((gc._align & 2) != 0 ?"R":""));
        n.addNode (gcn);
        // Only the starting cell counts: a child at X 2 with W 3 raises cmax to 2, not 4.
        if ( gc._x > cmax ) cmax = gc._x;
        if ( gc._y > rmax ) rmax = gc._y;
      }
    }
    // Checks every column index from 0 through the highest starting X and emits a Column only for
    // a nonzero resizable weight; children at X 0 and 2 check columns 0, 1 and 2. With no
    // constrained children, only column 0 and row 0 are checked.
    for ( int i=0 ; i<=cmax ; i++ )
    {
      if ( f.getColumnResizable (i) != 0 )
      {
        CATXMLNode cn = new CATXMLNode ("Column");
        cn.setAttr ("X", (new Integer (i)).toString ());
        cn.setAttr ("W", (new Integer (f.getColumnResizable (i))).toString ());
        n.addNode (cn);
      }
    }
    for ( int i=0 ; i<=rmax ; i++ )
    {
      if ( f.getRowResizable (i) != 0 )
      {
        CATXMLNode cn = new CATXMLNode ("Row");
        cn.setAttr ("Y", (new Integer (i)).toString ());
        // Row nodes also use the attribute name W for the weight.
        cn.setAttr ("W", (new Integer (f.getRowResizable (i))).toString ());
        n.addNode (cn);
      }
    }
  }

  public void onLayoutChanged (CATDialog d, CATNotification b, Object X)
  {
    CATFrame f = (CATFrame)d;
    CATXMLNode n = new CATXMLNode ("Event");
    n.setAttr ("Source", f.getPath ());
    // The Event gets the full current set of layout nodes, not only the entries that changed.
    renderLayout (f, n);
    ((CATXMLRenderer)X).logMessage (n);
    return;
  } // onLayoutChanged
  
} // class CATFrame_xml
