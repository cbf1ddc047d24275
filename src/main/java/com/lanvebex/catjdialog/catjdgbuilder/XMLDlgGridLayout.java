package com.lanvebex.catjdialog.catjdgbuilder;

import java.lang.reflect.Method;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Grid layout of the builder's dialogs: lays the children out in numColumns columns with their
 * GridData, as the SWT GridLayout does (which cannot be subclassed); the work is done by a
 * GridLayout given the settings of this layout.
 */
public class XMLDlgGridLayout extends Layout
{
	public int numColumns = 1;
	public int marginWidth = 5;
	public int marginHeight = 5;
	public int horizontalSpacing = 5;
	public int verticalSpacing = 5;

	/**
	 * Each instance owns its own GridLayout, so that layout's caches belong to this layout only.
	 */
	private final GridLayout grid = new GridLayout();

	/**
	 * Layout's computeSize, layout and flushCache are protected, so they are reached through
	 * reflection with setAccessible to delegate to the GridLayout.
	 */
	private static Method computeSize, layout, flushCache;

	static {
		try {
			computeSize = GridLayout.class.getDeclaredMethod("computeSize", Composite.class, int.class, int.class, boolean.class);
			layout = GridLayout.class.getDeclaredMethod("layout", Composite.class, boolean.class);
			flushCache = GridLayout.class.getDeclaredMethod("flushCache", Control.class);
			computeSize.setAccessible(true);
			layout.setAccessible(true);
			flushCache.setAccessible(true);
		} catch (Exception e) {
			// If the GridLayout lacks any of these methods, loading this class fails.
			throw new ExceptionInInitializerError(e);
		}
	}

	public XMLDlgGridLayout()
	{
	}

	private Object call(Method method, Object... args)
	{
		// The public fields are copied before every call, so a change to them takes effect at the
		// next size or layout request.
		grid.numColumns = numColumns;
		grid.marginWidth = marginWidth;
		grid.marginHeight = marginHeight;
		grid.horizontalSpacing = horizontalSpacing;
		grid.verticalSpacing = verticalSpacing;
		try {
			return method.invoke(grid, args);
		} catch (Exception e) {
			// Exceptions thrown inside the GridLayout reach callers wrapped in a RuntimeException.
			throw new RuntimeException(e);
		}
	}

	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flush)
	{
		return (Point) call(computeSize, composite, wHint, hHint, flush);
	}

	protected void layout(Composite composite, boolean flush)
	{
		call(layout, composite, flush);
	}

	protected boolean flushCache(Control control)
	{
		return ((Boolean) call(flushCache, control)).booleanValue();
	}
}
