/*
 * Renders a frame dialog as an HTML table, laying out its visible children on a grid built from
 * their constraints, and computes the frame's minimum size from the same grid. render first
 * registers callbacks so that adding, removing or re-showing a child calls onInternalChange on the
 * renderer. It then collects the visible children and their constraints in two passes and has
 * CATGridLayout build the grid. The grid is either packed, where it sets the size, or fitted to
 * pos. Each grid row becomes a table row, and each child is rendered recursively in the cell where
 * it starts. computeSize repeats the collection step and asks the layout for a minimum size.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATGrid;
import com.lanvebex.catjdialog.CATGridLayout;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.GC;

import java.io.IOException;
import java.util.Enumeration;

public class CATFrame_html extends CATHTMLWidgetRenderer
{
  /**
   * When true, the gap between cells comes from the table's cellspacing, set to the theme padding.
   * When false, each cell gets CSS padding on its inner sides instead.
   */
  private static boolean OUTER_MARGIN = true;

  public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog dialog, CATRect pos) throws IOException
  {
    // A hidden frame writes nothing and registers no callbacks.
    if (!dialog.getVisibility()) return;
    int padding = CATHTMLTheme.getTheme(dialog).getInteger("InnerSpacing");
    boolean rescaleV = false;
    boolean rescaleH = false;

    CATFrame frame = (CATFrame)dialog;
    // These callbacks are added again on every render, so a new or removed child notifies the
    // renderer through onInternalChange.
    frame.addCallback(frame.getNewChildNotification(), renderer, "onInternalChange", null);
    frame.addCallback(frame.getRemoveChildNotification(), renderer, "onInternalChange", null);

    // With no children enumeration, render returns before any HTML is written.
    Enumeration enum0 = frame.getChildren();
    if (enum0 == null) return;

    int nb = 0;
    while (enum0.hasMoreElements())
    {
      CATDialog child = (CATDialog)enum0.nextElement();
      if (child == null) continue;
      // Hidden children take no cell, but they get a visibility callback so the renderer hears
      // when they appear. Only visible children are counted, and the count sizes both arrays.
      if (!child.getVisibility())
        child.addCallback(CATPrivate._refreshVisibility, renderer, "onInternalChange", null);
      else
        nb++;
    }
    // When no child is visible, no table is written at all.
    if (nb == 0) return;

    CATDialog[] children = new CATDialog[nb];
    GC[] cstr = new GC[nb];
    int ind = 0;
    // This second pass must see the same visible children as the first, because ind indexes arrays
    // sized by nb.
    enum0 = frame.getChildren();
    while (enum0.hasMoreElements())
    {
      CATDialog child = (CATDialog)enum0.nextElement();
      if (child == null) continue;
      if (!child.getVisibility()) continue;
      children[ind] = child;
      cstr[ind] = frame.getConstraints(children[ind].getName());
      // A missing constraint is reported through the session, but the null is still stored in cstr
      // and handed to the grid layout.
      if (cstr[ind] == null)
 	dialog.getSession().Assert("CATJDialog", "CATFrame_html", "Missing constaints for widget [" + children[ind].getName() + "] in frame [" + dialog.getPath() + "]");
      ind++;
    }
    
    CATGrid grid = null;
    // A packed frame is wrapped in an outer table with one centred cell. It is closed at the end
    // of render with the matching removeIndent.
    if (frame.getPacked())
    {
      writer.write("<table class=PackedFrame border=0 cellpadding=0 cellspacing=0");
      writer.addIndent();
	// Write width / height
      if (CATPosition.isLooseConstr(pos))
      {
	writer.writeln(" width='100%'");
        writer.writeln(" height='100%'");
      }
      else
	writer.write(" width=" + pos.w);
      writer.write(">");
      writer.write("<tr><td align=center valign=middle>");

      CATSize sz = new CATSize(0, 0);
      // A null target size makes the layout compute its own size into sz. That size then replaces
      // pos.w and pos.h, so the inner table gets the packed width.
      grid = CATGridLayout.buildGrid(null, children, cstr, frame.getColumnW(), frame.getRowW(), this, padding, padding, sz);
      pos.w = sz.w;
      pos.h = sz.h;
    }
    else
    {
      CATSize sz = new CATSize(pos.w, pos.h);
      // An unpacked frame's grid is fitted to the size given in pos.
      grid = CATGridLayout.buildGrid(sz, children, cstr, frame.getColumnW(), frame.getRowW(), this, padding, padding, null);
    }

     // A fixed-size unpacked frame is laid out in pixels, so the page is asked to reload when the
     // browser is resized.
     if (!frame.getPacked() && !CATPosition.isLooseConstr(pos)) writer.setReloadOnResize();
    
    int sizeV = 0;
    // Vertical rescaling applies only to unpacked frames whose position is vertically justified or
    // unknown. Under a loose constraint, the row weights are summed here to become percentages.
    rescaleV = (!frame.getPacked() && CATPosition.isVJustOrUnk(pos));
    if ((CATPosition.isLooseConstr(pos)) && rescaleV)
    {
      for (int row = grid.getFirstRow() ; row <= grid.getLastRow() ; row++)
      {
        // Rows with no weight entry add nothing to sizeV.
        Integer w = (Integer)frame.getRowW().get(new Integer(row));
	if (w != null) sizeV += w.intValue();
      }
    }

    int sizeH = 0;
    // This works like the vertical case, summing column weights into sizeH for percentage widths.
    rescaleH = (!frame.getPacked() && CATPosition.isHJustOrUnk(pos));
    if ((CATPosition.isLooseConstr(pos)) && rescaleH)
    {
      for (int col = grid.getFirstColumn() ; col <= grid.getLastColumn() ; col++)
      {
        Integer w = (Integer)frame.getColumnW().get(new Integer(col));
	if (w != null) sizeH += w.intValue();
      }
    }

    // Build TABLE
    writer.write("<table cellpadding=0");

    // debug
    CATHTMLUtilities.writeDebugTableBorderTags(renderer, writer, dialog);

    if (frame.getPacked())
      writer.write(" class=InsideFrame");
    else
      writer.write(" class=JdgDef");
    // Spacing between cells
    if (OUTER_MARGIN)
    {
      writer.write(" cellspacing=");
      writer.write(String.valueOf(padding));
    }

    // Under a loose constraint, percent sizes are written only on the axes being rescaled.
    // Otherwise the table gets a pixel width from pos.w.
    if (CATPosition.isLooseConstr(pos))
    {
      if (rescaleH) writer.write(" width='100%'");
      if (rescaleV) writer.write(" height='100%'");
    }
    else
    {
      writer.write(" width=");
      writer.write(String.valueOf(pos.w));
    }
    writer.writeln(">");
    writer.addIndent();

    // Paint grid
    for (int y = grid.getFirstRow() ; y <= grid.getLastRow() ; y++)
    {
      writer.write("<tr");
      if (CATPosition.isLooseConstr(pos) && rescaleV)
      {
	// Without any weights, rows share the height equally by integer division, so 3 rows get 33%
	// each. With weights, a row of weight 2 out of a sum of 5 gets 40%. A row with no weight or
	// zero weight gets no height.
	if (sizeV == 0)
	{
          writer.write(" height='");
          writer.write(String.valueOf(100 / (grid.getLastRow() - grid.getFirstRow() + 1)));
          writer.write("%'");
	}
	else
	{
          Integer w = (Integer)frame.getRowW().get(new Integer(y));
	  if ((w != null) && (w.intValue() > 0))
	  {
            writer.write(" height='");
            writer.write(String.valueOf((w.intValue() * 100) / sizeV));
            writer.write("%'");
	  }
	}
      }
      writer.writeln(">");
      writer.addIndent();
      for (int x = grid.getFirstColumn() ; x <= grid.getLastColumn() ; x++)
      {
        // A spanning child can be returned for several grid cells.
        CATDialog child = (CATDialog)grid.getComponent(x, y);

        // look for child and constaints
        CATDialog toRender = null;
        GC constr = null;
        if (child == null)
        {
          toRender = child;
          constr = null;
        }
        else
        {
          GC gc = frame.getConstraints(child.getName());
          // A td is written only at a child's origin cell; the other cells it covers come from
          // colspan and rowspan.
          if ((gc._x != x) || (gc._y != y)) continue;
          // justify bits: 1 = horizontal, 2 = vertical
          if ((rescaleH && ((gc._justify & 1) == 0)) ||
              (rescaleV && ((gc._justify & 2) == 0)))
          {
            // If the frame rescales along an axis the child does not justify on, the child is
            // rendered unchanged. Otherwise simplifyChild may swap in another dialog and
            // constraints, and a null result renders an empty cell.
            toRender = child;
            constr = gc;
          }
          else
          {
            CATHTMLUtilities.DialogAndConstr simpl = CATHTMLUtilities.simplifyChild(child, gc);
            toRender = (simpl == null) ? null : simpl._dialog;
            constr = (simpl == null) ? null : simpl._gc;
          }
        }

        // HERE WE START THE TD
        writer.write("<td");
        // Column widths follow the same percent rules as row heights. Example: 4 unweighted
        // columns get 25% each, and a column of weight 1 out of a sum of 3 gets 33%.
        if (CATPosition.isLooseConstr(pos))
	{
          if (rescaleH)
	  {
	    if (sizeH == 0)
            {
              writer.write(" width='");
              writer.write(String.valueOf(100 / (grid.getLastColumn() - grid.getFirstColumn() + 1)));
              writer.write("%'");
	    }
	    else
	    {
              Integer w = (Integer)frame.getColumnW().get(new Integer(x));
	      if ((w != null) && (w.intValue() > 0))
              {
                writer.write(" width='");
                writer.write(String.valueOf((w.intValue() * 100) / sizeH));
                writer.write("%'");
              }
             }
          }
          writer.write(" nowrap");
        }
        else if (toRender == null)
        {
          // An empty cell in a fixed layout is one column wide and one row high, less the padding
          // that cellspacing already takes.
          writer.write(" width=");
          writer.write(String.valueOf(grid.getColumnWidth(x) - padding));
          writer.write(" height=");
          writer.write(String.valueOf(grid.getRowHeight(y) - padding));
        }
        else
        {
          // Write width, height
          int width = -padding;
          // A spanning cell sums the sizes of the columns and rows it covers, less one padding.
          // Example: colspan 2 over widths 100 and 120 with padding 4 gives width 216.
          for (int dx = 0 ; dx < constr._w ; dx++) width += grid.getColumnWidth(x + dx);
          writer.write(" width=");
          writer.write(String.valueOf(width));
          int height = -padding;
          for (int dy = 0 ; dy < constr._h ; dy++) height += grid.getRowHeight(y + dy);
          writer.write(" height=");
          writer.write(String.valueOf(height));
          writer.write(" nowrap");
        }
        
        if (toRender == null)
        {
          // Here we write Emptycell and close the TD
          writer.writeln(">&nbsp;</td>");
        }
        else
        {
          // Padding between cells when no cellspacing is used

          if (!OUTER_MARGIN)
	  {
  	    // With padding 5, left and top get 2 and right and bottom get 3. A side gets padding only
  	    // where the position checks below allow it.
  	    int paddingLeft = padding/2;
	    int paddingRight = padding - paddingLeft;
            writer.write(" style='");
            if (x > grid.getFirstColumn())
            {
              writer.write("padding-left:");
              writer.write(String.valueOf(paddingLeft));
              writer.write(";");
            }
            if (x < grid.getLastColumn() - 1)
            {
              writer.write("padding-right:");
              writer.write(String.valueOf(paddingRight));
              writer.write(";");
            }
            if (y > grid.getFirstRow())
            {
              writer.write("padding-top:");
              writer.write(String.valueOf(paddingLeft));
              writer.write(";");
            }
            if (y < grid.getLastRow() - 1) 
            {
              writer.write("padding-bottom:");
              writer.write(String.valueOf(paddingRight));
              writer.write(";");
            }
            writer.write("'");
          }

          // Write colspan, rowspan, align, valign
          if (constr._w > 1)
          {
            writer.write(" colspan=");
            writer.write("" + constr._w);
          }
          if (constr._h > 1)
          {
            writer.write(" rowspan=");
            writer.write("" + constr._h);
          }
          // align bits: 1 = left, 2 = right, 4 = top, 8 = bottom
          writer.write(" align=");
          // Left wins over right and top wins over bottom. With no bit set, the cell is centred
          // and vertically middle.
          writer.write(((constr._align & 1) != 0) ? "left" :
                      ((constr._align & 2) != 0) ? "right" :
                      "center");
          writer.write(" valign=");
          writer.write(((constr._align & 4) != 0) ? "top" :
                      ((constr._align & 8) != 0) ? "bottom" :
                      "middle");
          writer.writeln(">");
          
          // The child is rendered recursively at the grid position of its origin cell, carrying
          // its own justify bits in the CATPosition.
          renderer.render(writer, toRender, new CATPosition(grid.getPosition(x, y), constr._justify));
          writer.writeln("</td>");
        }
      }
      writer.removeIndent();
      writer.writeln("</tr>");
    }
    writer.removeIndent();
    writer.writeln("</table>");
    if (frame.getPacked())
    {
      writer.removeIndent();
      writer.writeln("</td></tr></table>\n");
    }
  }

  /**
   * Frames take no action on translated messages.
   */
  public void translateMessage(CATNotificationList msg, CATDialog dialog, String s1, String s2) 
  {

  }

  /**
   * Minimum size from the grid layout. As in render, only the visible children count.
   */
  public CATSize computeSize(CATDialog dialog)
  {
    // A hidden frame takes no space, which matches render writing nothing for it.
    if (!dialog.getVisibility()) return new CATSize(0, 0);
    CATFrame frame = (CATFrame)dialog;
    int padding = CATHTMLTheme.getTheme(dialog).getInteger("InnerSpacing");
    Enumeration enum0 = frame.getChildren();
    if ((enum0 == null) || !enum0.hasMoreElements()) return new CATSize(0, 0);
    int nb = 0;
    while (enum0.hasMoreElements())
    {
      CATDialog child = (CATDialog)enum0.nextElement();
      if ((child != null) && child.getVisibility()) nb++;
    }
    if (nb == 0) return new CATSize(0, 0);
    CATDialog[] children = new CATDialog[nb];
    GC[] cstr = new GC[nb];
    int ind = 0;
    enum0 = frame.getChildren();
    while (enum0.hasMoreElements())
    {
      CATDialog child = (CATDialog)enum0.nextElement();
      if ((child == null) || !child.getVisibility()) continue;
      children[ind] = child;
      cstr[ind] = frame.getConstraints(children[ind].getName());
      if (cstr[ind] == null)
 	dialog.getSession().Assert("CATJDialog", "CATFrame_html", "Missing constaints for widget [" + children[ind].getName() + "] in frame [" + dialog.getPath() + "]");
      ind++;
    }
    // The minimum size comes from the same children, constraints, weights and padding on both axes
    // that render passes to buildGrid.
    return CATGridLayout.getMinimumSize(children, cstr, frame.getColumnW(), frame.getRowW(), this, padding, padding);
  }
}
