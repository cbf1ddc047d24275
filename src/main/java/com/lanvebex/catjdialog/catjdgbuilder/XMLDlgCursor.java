/*
 * Every cursor is created once, as the class is loaded, on the default display. All users share
 * the same instances, so no caller may dispose one without breaking the others. The private
 * constructor keeps the class from being instantiated.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

/**
 * The mouse cursors of the layout page: selection, move, resize in each direction, and docking
 * of a moved control against the sides of a cell (shown with the resize cursor of that side).
 */
public class XMLDlgCursor
{
	/**
	 * Display.getDefault creates a display on the calling thread when none exists, so this class
	 * should first be touched from the SWT user-interface thread.
	 */
	private static final Display display = Display.getDefault();

	public static final Cursor arrowCursor = new Cursor(display, SWT.CURSOR_ARROW);
	public static final Cursor moveCursor = new Cursor(display, SWT.CURSOR_SIZEALL);
	/**
	 * Same system cursor as dockWestEastCursor; the two differ only in the name callers use.
	 */
	public static final Cursor eastWestCursor = new Cursor(display, SWT.CURSOR_SIZEWE);
	public static final Cursor northSouthCursor = new Cursor(display, SWT.CURSOR_SIZENS);
	public static final Cursor northEastSouthWestCursor = new Cursor(display, SWT.CURSOR_SIZENESW);
	public static final Cursor northWestSouthEastCursor = new Cursor(display, SWT.CURSOR_SIZENWSE);
	/**
	 * Shown where the dragged control cannot be dropped.
	 */
	public static final Cursor noWayCursor = new Cursor(display, SWT.CURSOR_NO);
	/**
	 * The cross marks a moved control released from the sides it was docked to.
	 */
	public static final Cursor undockCursor = new Cursor(display, SWT.CURSOR_CROSS);

	/**
	 * Docked on one or two adjacent sides: each uses the resize cursor of that side or corner.
	 */
	public static final Cursor dockNorthCursor = new Cursor(display, SWT.CURSOR_SIZEN);
	public static final Cursor dockNorthEastCursor = new Cursor(display, SWT.CURSOR_SIZENE);
	public static final Cursor dockEastCursor = new Cursor(display, SWT.CURSOR_SIZEE);
	public static final Cursor dockSouthEastCursor = new Cursor(display, SWT.CURSOR_SIZESE);
	public static final Cursor dockSouthCursor = new Cursor(display, SWT.CURSOR_SIZES);
	public static final Cursor dockSouthWestCursor = new Cursor(display, SWT.CURSOR_SIZESW);
	public static final Cursor dockWestCursor = new Cursor(display, SWT.CURSOR_SIZEW);
	public static final Cursor dockNorthWestCursor = new Cursor(display, SWT.CURSOR_SIZENW);
	/**
	 * Docked on two opposite sides: the cursor points along both of them.
	 */
	public static final Cursor dockWestEastCursor = new Cursor(display, SWT.CURSOR_SIZEWE);
	public static final Cursor dockNorthSouthCursor = new Cursor(display, SWT.CURSOR_SIZENS);
	// Docked on three sides: the cursor of the free side's opposite.
	public static final Cursor dockAllButEastCursor = new Cursor(display, SWT.CURSOR_SIZEW);
	/**
	 * Docked on all sides but west, so the east resize cursor is shown.
	 */
	public static final Cursor dockAllButWestCursor = new Cursor(display, SWT.CURSOR_SIZEE);
	/**
	 * Docked on all sides but south, so the north resize cursor is shown.
	 */
	public static final Cursor dockAllButSouthCursor = new Cursor(display, SWT.CURSOR_SIZEN);
	/**
	 * Docked on all sides but north, so the south resize cursor is shown.
	 */
	public static final Cursor dockAllButNorthCursor = new Cursor(display, SWT.CURSOR_SIZES);
	/**
	 * Docked on all four sides: the same system cursor as moveCursor.
	 */
	public static final Cursor dockAllCursor = new Cursor(display, SWT.CURSOR_SIZEALL);

	private XMLDlgCursor() { }
}
