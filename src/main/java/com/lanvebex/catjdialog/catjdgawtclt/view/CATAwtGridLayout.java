/*
 * AWT layout manager that hands grid placement to CATGridLayout. Callers register column widths
 * and row heights by index, and a GC constraint per component. On each sizing or layout pass the
 * registered components and their constraints are copied into two parallel arrays and passed to
 * CATGridLayout, with this object as the sizer that reports component sizes. Only components given
 * to setConstraints take part; the LayoutManager add and remove hooks do nothing.
 */
package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.CATGridLayout;
import com.lanvebex.catjdialog.CATIDialogSizer;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.GC;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;

public class CATAwtGridLayout implements java.awt.LayoutManager, CATIDialogSizer {
  /**
   * Stored under Integer keys; setting the same index again replaces the earlier value.
   */
  public void setColumnW(int i, int width)
  {
    _cols.put(new Integer(i),new Integer(width));
  }

  public void setRowW(int i, int height)
  {
    _rows.put(new Integer(i),new Integer(height));
  }

  /**
   * Registers or replaces comp's constraint; comp must be a java.awt.Component, since
   * layoutContainer and getSize cast to it.
   */
  public void setConstraints(Component comp, GC constraints)
  {
    _constraints.put(comp,constraints);
  }

  public void addLayoutComponent(String name,Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  /**
   * Preferred and minimum sizes are always the same.
   */
  public java.awt.Dimension preferredLayoutSize(java.awt.Container parent)
  {
    return minimumLayoutSize(parent);
  }

  public java.awt.Dimension minimumLayoutSize(java.awt.Container parent)
  {
    // With no registered components the minimum is zero by zero.
    if (_constraints.size()>0) { 
      Object[] comps=new Object[_constraints.size()];
      GC[] gcs = new GC[_constraints.size()];
      // keys() is walked once, so comps[j] and gcs[j] always describe the same component; the
      // order is the Hashtable's, not the order components were added to the container.
      Enumeration i=_constraints.keys();
      for (int j=0;j<comps.length;++j) {
        Object k=i.nextElement();
        comps[j]=k;
        gcs[j] = (GC) _constraints.get(k);
      }
      CATSize size=CATGridLayout.getMinimumSize(comps, gcs, _cols, _rows, this, 0, 0);
      return new java.awt.Dimension(size.w,size.h);
    }
    else {
      return new java.awt.Dimension(0,0);
    }
  }


  public void layoutContainer(java.awt.Container parent)
  {
    if (_constraints.size()>0) { 
      // Lays out against the container's full current size; rects[j] is applied as the bounds of
      // comps[j].
      Dimension d=parent.getSize();
      CATSize size=new CATSize(d.width,d.height);
      Object[] comps=new Object[_constraints.size()];
      GC[] gcs = new GC[_constraints.size()];
      Enumeration i=_constraints.keys();
      for (int j=0;j<comps.length;++j) {
        Object k=i.nextElement();
        comps[j]=k;
        gcs[j] = (GC) _constraints.get(k);
      }
      CATRect[] rects=CATGridLayout.layout(size,comps,gcs,_cols,_rows,this,0,0);
      for (int j=0;j<comps.length;++j) {
        ((java.awt.Component)comps[j]).setBounds(rects[j].x,
                                                 rects[j].y,
                                                 rects[j].w,
                                                 rects[j].h);
      }
    }
  }

  /**
   * Sizer callback that reports the component's AWT minimum size; for a CATButton this equals its
   * preferred size.
   */
  public CATSize getSize(Object component) {
    Dimension dim=((java.awt.Component)component).getMinimumSize();
    return new CATSize(dim.width,dim.height);
  }

  private Hashtable _cols     = new Hashtable(); 
  private Hashtable _rows     = new Hashtable(); 
  private Hashtable _constraints = new Hashtable(); 
}
