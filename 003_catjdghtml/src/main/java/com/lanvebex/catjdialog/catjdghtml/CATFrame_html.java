/*
 * Renders a frame's visible children as an HTML table laid out by CATGridLayout, and computes the
 * minimum size of that grid. render registers change callbacks with the renderer, gathers the
 * visible children and their GC constraints in two passes (count, then fill), and builds the grid
 * either from the given layout size or, for a packed frame, from the grid's own size, which is
 * then written back into layout. It then writes one row per grid row and one cell per child at its
 * origin cell, sized in percent from the row and column weights when the layout is loose, or in
 * pixels from the grid otherwise. computeSize repeats the same child gathering and asks
 * CATGridLayout for the minimum size; translateMessage does nothing.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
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

/**
  * HTML renderer for CATFrame
  */
public class CATFrame_html extends CATHTMLWidgetRenderer {
	/**
	 * When true, the inner spacing is written as the table's cellspacing; when false, each child
	 * cell gets CSS padding made from halves of the spacing instead.
	 */
	private static boolean OUTER_MARGIN = true;

	/**
	  * Render the component
	  *
	  * Lays out the visible children of the frame on a grid and renders
	  * them as an HTML table. Nothing is rendered if the frame is hidden.
	  *
	  * @param renderer (CATHTMLRenderer)
      *	  		This is the renderer used to render the children.
	  * @param writer (CATHTMLDocumentWriter)
      *             This is the writer to which the document is sent
	  * @param dialog (CATDialog)
	  *		This is a reference to the component to be rendered.
	  * @param layout (CATRect)
	  *		This is the expected bounding rectangle. For a packed frame,
	  *		its size is set to the size of the grid.
	  */
	public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter writer, CATDialog dialog, CATRect layout) throws IOException {

		// A hidden frame writes nothing and returns before any callback is registered.
		if(!dialog.getVisibility()) return;

		// The same theme spacing is used for both directions in the grid and is subtracted from
		// each cell's pixel size below.
		int innerSpacing = CATHTMLTheme.getTheme(dialog).getInteger("InnerSpacing");

		// The dialog must be a CATFrame; the two callbacks make the renderer's onInternalChange
		// run whenever a child is added or removed.
		CATFrame frame = (CATFrame)dialog;

		((CATCallbackSource)frame).addCallback(
								((CATDialog)frame).getNewChildNotification(),
								renderer,
								"onInternalChange",
								null
								);
		((CATCallbackSource)frame).addCallback(
								((CATDialog)frame).getRemoveChildNotification(),
								renderer,
								"onInternalChange",
								null
								);

		Enumeration children = ((CATDialog)frame).getChildren();
										
		if(children == null) return;

		// The first pass only counts visible, non-null children so that the arrays below can be
		// sized exactly.
		int nb = 0;
		while(children.hasMoreElements()) {
			CATDialog child = (CATDialog)children.nextElement();
			// A hidden child is skipped, but gets a visibility callback so that showing it later
			// also triggers onInternalChange.
			if(child == null) continue;
			else if(!child.getVisibility()) {
				((CATCallbackSource)child).addCallback(
					CATPrivate._refreshVisibility,
					renderer,
					"onInternalChange",
					null
					);
				continue;
			}
			nb++;
		}

		// With no visible child, not even an empty table is written.
		if(nb == 0) return;

		CATDialog dialogs[] = new CATDialog[nb];
		GC constraints[] = new GC[nb];
		children = ((CATDialog)frame).getChildren();
		
		// The index advances only when a slot is filled; this filter must match the counting pass
		// or the arrays would be mis-sized.
		for (int i = 0; children.hasMoreElements(); ) {
			CATDialog c = (CATDialog)children.nextElement();

			if(c == null || !c.getVisibility()) continue;					
			dialogs[i] = c;
			constraints[i] = frame.getConstraints(dialogs[i].getName());

			// A child without constraints is reported through the session's assert_, naming the
			// widget and the frame path.
			if(constraints[i] == null) 
				dialog.getSession().assert_(
					"CATJDialog",
					"CATFrame_html",
					"Missing constaints for widget ["+dialogs[i].getName() + "] in frame ["+dialog.getPath()+"]"
					);
			i++;
		}

		CATGrid grid = null;
	
		// A packed frame is wrapped in an outer table with the grid centred in its single cell.
		if(frame.getPacked()) {
			writer.write("<table class=PackedFrame border=0 cellpadding=0 cellspacing=0");
			writer.addIndent();

			// The fixed width written here is the incoming layout.w, before it is replaced by the
			// grid size below.
			if(CATPosition.isLooseConstr(layout)) {
				writer.writeln(" width='100%'");
				writer.writeln(" height='100%'");
			}
			else {
				writer.write(" width=" + layout.w);
			}

			writer.write(">");
			
			writer.write("<tr><td align=center valign=middle>");		
			
			CATSize s = new CATSize(0,0);
			// With no available size, the grid takes its own size, which s receives and which is
			// copied into layout so the caller sees the packed size.
			grid = CATGridLayout.buildGrid(null,dialogs,constraints,frame.getColumnW(),frame.getRowW(),this,innerSpacing,innerSpacing,s);
			layout.w = s.w;
			layout.h = s.h;
		}
		else {
			// A frame that is not packed fits its grid to the width and height given by the
			// layout.
			grid = CATGridLayout.buildGrid(
								new CATSize(layout.w, layout.h),
								dialogs,
								constraints,
								frame.getColumnW(),
								frame.getRowW(),
								this,
								innerSpacing,
								innerSpacing,
								null // no optional stuff
								);
		}

		// A fixed pixel layout depends on the window size, so the writer is asked to reload the
		// page on resize.
		if(!frame.getPacked() && !CATPosition.isLooseConstr(layout))
			writer.setReloadOnResize();		

		boolean justifyVertical = (! frame.getPacked() && CATPosition.isVJustOrUnk(layout));

		int totalWeightV = 0;

		// Sums the row weights over the grid's rows; rows with no weight add nothing.
		if(CATPosition.isLooseConstr(layout) && justifyVertical) {
			Integer weight;		
			for (int i = grid.getFirstRow(); i <= grid.getLastRow(); i++) {
				weight = (Integer)frame.getRowW().get(new Integer(i));
				if(weight != null)
					totalWeightV += weight.intValue();
			}
		}

		// Horizontal justification mirrors the vertical case, using the column weights.
		boolean justifyHorizontal = (! frame.getPacked() && CATPosition.isHJustOrUnk(layout));

		int totalWeightH = 0;

		if(CATPosition.isLooseConstr(layout) && justifyHorizontal) {
			Integer weight;		
			for (int i = grid.getFirstColumn(); i <= grid.getLastColumn(); i++) {
				weight = (Integer)frame.getColumnW().get(new Integer(i));
				if(weight != null) totalWeightH += weight.intValue();
			}
		}

		writer.write("<table cellpadding=0");		
		CATHTMLUtilities.writeDebugTableBorderTags(renderer,writer,dialog);

		if(frame.getPacked()) writer.write(" class=InsideFrame");
		else writer.write(" class=JdgDef");

		if(OUTER_MARGIN) {
			writer.write(" cellspacing=");
			writer.write(String.valueOf(innerSpacing));
		}

		// A loose layout gets 100% only in the justified directions; a fixed layout gets a pixel
		// width.
		if(CATPosition.isLooseConstr(layout)) {
			if(justifyHorizontal) writer.write(" width='100%'");
			if(justifyVertical) writer.write(" height='100%'");
		}
		else {
			writer.write(" width=");
			writer.write(String.valueOf(layout.w));
		}

		writer.writeln(">");
		writer.addIndent();

		for (int y = grid.getFirstRow(); y <= grid.getLastRow(); y++) {
				writer.write("<tr");

				if(CATPosition.isLooseConstr(layout) && justifyVertical) {
					// With no weights, rows share the height evenly, e.g. 3 rows each get 100/3 =
					// 33%; otherwise weights 1 and 3 give 25% and 75%, and unweighted rows get no
					// height.
					if(totalWeightV == 0) {
						writer.write(" height='");
						writer.write(String.valueOf(100/(grid.getLastRow()-grid.getFirstRow()+1)));
						writer.write("%'");
					}
					else {
						Integer weight;		
						weight = (Integer)frame.getRowW().get(new Integer(y));

						if(weight != null && weight.intValue() > 0) {
							writer.write(" height='");
							writer.write(String.valueOf(weight.intValue()*100 / totalWeightV));
							writer.write("%'");
						}
					}
				}

				writer.writeln(">");
				writer.addIndent();

				for (int x = grid.getFirstColumn(); x <= grid.getLastColumn(); x++) {
					// A spanning child is returned for every cell it covers, so only its origin
					// cell writes a td; colspan and rowspan cover the rest.
					CATDialog dialog0 = (CATDialog)grid.getComponent(x,y);
					GC gc = null;
					
					if(dialog0 != null) {
						gc = frame.getConstraints(dialog0.getName());

						// spanned cell, already rendered from its origin
						if(gc._x != x || gc._y != y)
						    continue;
					}

					// simplifyChild may replace both the child and its constraints; a null result
					// is written as an empty cell.
					CATHTMLUtilities.DialogAndConstr dac = CATHTMLUtilities.simplifyChild(dialog0,gc);
					
					CATDialog child = dac == null ? null : dac._dialog;
					gc = dac == null ? null : dac._gc;

					writer.write("<td");

					if(CATPosition.isLooseConstr(layout)) {
						if(justifyHorizontal) {
							// Columns follow the same percent rule as rows, e.g. weights 2 and 2
							// give 50% each.
							if(totalWeightH == 0) {
								writer.write(" width='");
								writer.write(String.valueOf(100/(grid.getLastColumn()-grid.getFirstColumn()+1)));
								writer.write("%'");
							}
							else {
								Integer weight;		
								weight = (Integer)frame.getColumnW().get(new Integer(x));

								if(weight != null && weight.intValue() > 0) {
									writer.write(" width='");
									writer.write(String.valueOf(weight.intValue()*100 / totalWeightH));
									writer.write("%'");
								}
							}
						}

						writer.write(" nowrap");
					}
					else {
						if(child != null) {
							// The width sums every spanned column minus one spacing, e.g. columns
							// of 100 and 120 with spacing 4 give 216; the height is computed the
							// same way over rows.
							int w = -innerSpacing;
							for (int i = 0; i < gc._w; i++) 
								w += grid.getColumnWidth(x+i); 
		
							writer.write(" width=");
							writer.write(String.valueOf(w));
			
							int h = -innerSpacing;
							for (int i = 0; i < gc._h; i++) 
								h += grid.getRowHeight(y+i); 
		
							writer.write(" height=");
							writer.write(String.valueOf(h));

							writer.write(" nowrap");
						}
						else {
							// An empty cell is sized to its single column and row, less the
							// spacing.
							writer.write(" width=");
							writer.write(String.valueOf(grid.getColumnWidth(x)-innerSpacing));
			
							writer.write(" height=");
							writer.write(String.valueOf(grid.getRowHeight(y)-innerSpacing));
						}
					}
					
					if(child != null) {
						if(!OUTER_MARGIN) {
							// The spacing is split with the odd pixel going right and bottom, e.g.
							// spacing 5 gives 2 on the left and top and 3 on the right and bottom.
							int p1 = innerSpacing/2;
							int p2 = innerSpacing-p1;

							writer.write(" style='");

							if(x > grid.getFirstColumn()) {
								writer.write("padding-left:");
								writer.write(String.valueOf(p1));
								writer.write(";");
							}

							if(x < grid.getLastColumn() - 1) {
								writer.write("padding-right:");
								writer.write(String.valueOf(p2));
								writer.write(";");
							}

							if(y > grid.getFirstRow()) {
								writer.write("padding-top:");
								writer.write(String.valueOf(p1));
								writer.write(";");
							}

							if(y < grid.getLastRow() - 1) {
								writer.write("padding-bottom:");
								writer.write(String.valueOf(p2));
								writer.write(";");
							}
		
							writer.write("'");
						}

						if(gc._w > 1) {
							writer.write(" colspan=");
							writer.write(gc._w+"");
						}

						if(gc._h > 1) {
							writer.write(" rowspan=");
							writer.write(gc._h+"");
						}

						writer.write(" align=");
										
						// Alignment is read from bit flags: 1 left, 2 right, otherwise centre; 4
						// top, 8 bottom, otherwise middle; left and top win if both bits of a pair
						// are set.
						writer.write(
							(gc._align & 1) != 0 ? "left" :
							(gc._align & 2) != 0 ? "right" : "center");
						
						writer.write(" valign=");
										
						writer.write(
							(gc._align & 4) != 0 ? "top" :
							(gc._align & 8) != 0 ? "bottom" : "middle");

						writer.writeln(">");

						// The child gets a CATPosition made from the grid's position for this cell
						// and the constraint's justify value.
						renderer.render(
							writer,
							child,
							new CATPosition(
									grid.getPosition(x,y),
									gc._justify
									)
							);
			
						writer.writeln("</td>");
					}
					else {
						writer.writeln(">"+ "&nbsp;"+"</td>");
					}								
				}

				writer.removeIndent();
				writer.writeln("</tr>");
			}

		writer.removeIndent();
		writer.writeln("</table>");

		// Closes the outer packed wrapper and the indent opened when it was written.
		if(frame.getPacked()) {
			writer.removeIndent();
			writer.writeln("</td></tr></table>\n");
		}	
	}

	/**
	  * Compute the component minimum size for display
	  *
	  * This is the minimum size of the grid holding the children of the frame,
	  * or an empty size if the frame is hidden or has no child.
	  *
	  * @param dialog (CATDialog)
	  *		This is a reference to the component to be rendered.
	  *
	  * @return (CATSize)
	  *		The minimum size of the component.
      *
      */
	public CATSize computeSize(CATDialog dialog) {

		// A hidden frame takes no space.
		if(!dialog.getVisibility()) return new CATSize(0,0);				

		CATFrame frame = (CATFrame)dialog;
		int innerSpacing = CATHTMLTheme.getTheme(dialog).getInteger("InnerSpacing");
		Enumeration children = ((CATDialog)frame).getChildren();

		int nb = 0;
		// The null check sits in the loop condition here, so a null enumeration yields a count of
		// zero.
		while(children != null && children.hasMoreElements()) {
			CATDialog child = (CATDialog)children.nextElement();
			if(child == null || !child.getVisibility()) continue;
			nb++;
		}

		if(children == null || nb == 0) return new CATSize(0,0);

		{
			CATDialog dialogs[] = new CATDialog[nb];
			GC constraints[] = new GC[nb];
			children = ((CATDialog)frame).getChildren();
		
			// Uses the same visibility filter as render, so both methods lay out the same set of
			// children.
			for (int i = 0; children.hasMoreElements(); ) {
				CATDialog c = (CATDialog)children.nextElement();
				if(c == null || !c.getVisibility()) continue;
				dialogs[i] = c;
				constraints[i] = frame.getConstraints(dialogs[i].getName());

				if(constraints[i] == null) 
					dialog.getSession().assert_(
						"CATJDialog",
						"CATFrame_html",
						"Missing constaints for widget ["+dialogs[i].getName() + "] in frame ["+dialog.getPath()+"]"
						);

				i++;
			}

			// The minimum size comes from the same constraints, weights and spacing as the grid
			// built in render.
			return CATGridLayout.getMinimumSize(
								dialogs,
								constraints,
								frame.getColumnW(),
								frame.getRowW(),
								this,
								innerSpacing,
								innerSpacing
								);
		}		
	}

 	/**
	  * Translate messages; a frame has none of its own.
	  *
	  * @param messageList (CATNotificationList)
	  *		The list of messages.
	  * @param dialog (CATDialog)
	  *		This is the component to be rendered.
	  * @param key (String)
	  *		The message key.
	  * @param message (String)
      *     The message.
	  */
	public void translateMessage(CATNotificationList messageList,
							
								  CATDialog dialog,
								  String key,
								  String message
								  )
	{
	}
}
