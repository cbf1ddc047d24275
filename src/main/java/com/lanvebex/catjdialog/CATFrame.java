package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The CATFrame class contains other widgets positioned with grid constraints.
 * <br>
 * <b>Role</b>:
 * It lets you define a layout to position widgets relative to each other,
 * using grid constraints for children and resizable values for rows and columns.
 */
public class CATFrame extends CATDialog implements CATIDefaultButton {
    /**
     * The grid constraints.
     */
    private Hashtable _constraints;

    /**
     * The column resizable values.
     */
    private Hashtable _columns;
    
    /**
     * The row resizable values.
     */
    private Hashtable _rows;

    /**
     * PACKED property.
     */
    private boolean _packed = false;

    /**
     * Button always accepting the return key.
     */
    private CATButton _defaultButton;
    
    /**
     * Builds a CATFrame container in a specified container.
     * @param iParent The CATDialog father.
     * @param iName   The name that uniquely identifies the object in its
     *                container.
     */
    public CATFrame(CATDialog iParent, String iName) {
        super(iParent, iName);

        _constraints = new Hashtable();
        _columns     = new Hashtable();
        _rows        = new Hashtable();
    }

    /**
     * Retrieves the resizable forecast for a specified column.
     * A 0 stands for a constant size, a higher number stands for the
     * number of units.<br>
     * <b> Note: </b> The default value is 0.
     * @param iColumn The column index.
     */
    public int getColumnResizable(int iColumn) {
        Integer ret = (Integer) _columns.get(new Integer(iColumn));
        // Columns never set count as 0, a constant size.
        return (ret == null) ? 0 : ret.intValue();
    }

    /**
     * Gets the sum of the column resizable values in this CATFrame.
     */
    public int getColumnTotal() {
        int n = 0;
        // Only explicitly set columns count toward the total; unset ones add 0.
        for (Enumeration e = _columns.elements(); e.hasMoreElements() ;)
            n += ((Integer)e.nextElement()).intValue();
        return n;
    }

    /**
     * Retrieves the resizable forecast for a specified row.
     * A 0 stands for a constant size, a higher number stands for the
     * number of units.<br>
     * <b> Note: </b> The default value is 0.
     * @param iRow The row index.
     */
    public int getRowResizable(int iRow) {
        Integer ret = (Integer) _rows.get(new Integer(iRow));
        return (ret == null) ? 0 : ret.intValue();
    }

    /**
     * Gets the sum of the row resizable values in this CATFrame.
     */
    public int getRowTotal() {
        int n = 0;
        // Only explicitly set rows count toward the total; unset ones add 0.
        for (Enumeration e = _rows.elements(); e.hasMoreElements() ;)
            n += ((Integer)e.nextElement()).intValue();
        return n;
    }

    /**
     * Specifies whether or not this panel should be packed.
     */
    public boolean getPacked() {
        return _packed;
    }

    /**
     * Specifies whether or not this panel should be packed.
     */
    public void setPacked(boolean iPacked) {
        _packed = iPacked;
    }

    /**
     * Gets the grid constraints for a child of this CATFrame, or null if none are set.
     * These constraints describe how a child is positioned within a grid of cells
     * of the CATFrame.
     * @param iChildName - a unique name assigned to the object in the xml file.
     */
    public GC getConstraints(String iChildName) {
        // Constraints are keyed by child name, so two children with the same name share one entry.
        return (GC) _constraints.get(iChildName);
    }

    /**
     * Initialization method for a CATFrame that uses information from the XML class file.
     * @see CATXMLNode
     */
    public void initFromXML(CATXMLNode iNode) {
        // The children are built first, so the DefaultButton lookup can find its widget by name.
        super.initFromXML(iNode);

        // Default button
        String name = iNode.getAttr("DefaultButton", null);
        if (name != null) {
            CATDialog w = getChild(name);
            // A missing child or a non-button name is ignored, leaving the default button unset.
            if (w != null && w instanceof CATButton)
                setDefaultButton((CATButton) w);
        }

        // Constraints (GC)
        for (Enumeration e=iNode.getChildren(); e.hasMoreElements();) {
            CATXMLNode node = (CATXMLNode) e.nextElement();
            // Unknown tags are skipped. A non-numeric X, Y, W or H attribute throws
            // NumberFormatException.
            if (node.getTag().compareTo("GC") == 0) {

                // Anchor flags: L=1, R=2, T=4, B=8
                int anchor = 0;

                // A letter may appear anywhere in A, so "LR" gives an anchor of 1|2 = 3. The
                // default "L" gives 1.
                String A = node.getAttr("A", "L");
                if (A.indexOf('L') >= 0) anchor|= 1;
                if (A.indexOf('R') >= 0) anchor|= 2;
                if (A.indexOf('T') >= 0) anchor|= 4;
                if (A.indexOf('B') >= 0) anchor|= 8;

                // Fill flags: H=1, V=2
                int fill = 0;

                // Fill is read from attribute J, not F. The default "N" matches neither letter, so
                // fill is 0.
                String F = node.getAttr("J", "N");
                if (F.indexOf('H') >= 0) fill|= 1;
                if (F.indexOf('V') >= 0) fill|= 2;

                // A GC without a Name attribute is stored under a null key, which Hashtable
                // rejects with a NullPointerException.
                String childName = node.getAttr("Name", null);
                GC gc = new GC(Integer.parseInt(node.getAttr("X", "0")),
                               Integer.parseInt(node.getAttr("Y", "0")),
                               Integer.parseInt(node.getAttr("W", "1")),
                               Integer.parseInt(node.getAttr("H", "1")),
                               anchor,
                               fill);

                setConstraints(childName, gc);
            } else if (node.getTag().compareTo("Column") == 0) {
                int x = Integer.parseInt(node.getAttr("X", "0"));
                int w = Integer.parseInt(node.getAttr("W", "1"));
                setColumnResizable(x, w);

            } else if (node.getTag().compareTo("Row") == 0) {
                int y = Integer.parseInt(node.getAttr("Y", "0"));
                int w = Integer.parseInt(node.getAttr("W", "1"));
                setRowResizable(y, w);
            }
        }

        // Checks overlaps and sizes once all constraints from the XML are in place.
        checkLayout();
    }

    /**
     * Sets automatic resizable forecast for a specified column.
     * A 0 stands for a constant size, a higher number stands for the
     * number of units.
     * @param iColumn The column index.
     * @param iW      The resizable value.
     */
    public void setColumnResizable(int iColumn, int iW) {
        // Setting a value replaces any earlier value for the same column, and every change asks
        // for a layout refresh.
        _columns.put(new Integer(iColumn), new Integer(iW));
        sendNotification(CATPrivate._refreshLayout);
    }

    
    /**
     * Sets the grid constraints for a child.
     * @param iChild The child whose constraints you want to set.
     * @param iGC    The grid constraints of the child.
     */
    public void setConstraints(CATDialog iChild, GC iGC) {
        // Constraints are keyed by the child's current name; renaming the child later leaves them
        // under the old name.
        _constraints.put(iChild.getName(), iGC);
        sendNotification(CATPrivate._refreshLayout);
    }

    /**
     * Sets the grid constraints for a child designated by its name.
     * @param iChild The name given to the child in the xml class file.
     * @param iGC    The grid constraints of the child.
     */
    public void setConstraints(String iChild, GC iGC) {
        _constraints.put(iChild, iGC);
        sendNotification(CATPrivate._refreshLayout);
    }

    /**
     * Sets automatic resizable forecast for a specified row.
     * A 0 stands for a constant size, a higher number stands for the
     * number of units.
     * @param iRow The row index.
     * @param iW   The resizable value.
     */
    public void setRowResizable(int iRow, int iW) {
        _rows.put(new Integer(iRow), new Integer(iW));
        sendNotification(CATPrivate._refreshLayout);
    }

    /**
     * @internal
     */
    public Hashtable getColumnW() {
        return _columns;
    }

    /**
     * @internal
     */
    public Hashtable getRowW() {
        return _rows;
    }

    /**
     * Defines a button that will always receive the Return key.
     * @param iButton The button
     */
    public void setDefaultButton(CATButton iButton) {
        _defaultButton = iButton;
    }

    /**
     * Retrieves the button that always receives the Return (Default Button)
     */
    public CATButton getDefaultButton() {
        return _defaultButton;
    }

    /**
     * Checks the layout for overlapping cells and for
     * negative or zero dimensions.
     */
    public void checkLayout() {
        // World dimension calculus
        int x1 = 0;
        int y1 = 0;
        int x2 = 1;
        int y2 = 1;
        
        for (Enumeration e=_constraints.elements(); e.hasMoreElements(); ) {
            GC gc = (GC) e.nextElement();
            x1 = Math.min(gc._x, x1);
            x2 = Math.max(gc._x+gc._w-1, x2);
            y1 = Math.min(gc._y, y1);
            y2 = Math.max(gc._y+gc._h-1, y2);
        }

        // Each cell holds the name of the child occupying it, so an overlap can report both names.
        String world[][] = new String[x2-x1+1][y2-y1+1];
        
        // Constraints
        for (Enumeration e=_constraints.keys(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            GC gc = (GC) _constraints.get(key);
            
            // A zero or negative size is reported through Assert, and the cell loops below then
            // run zero times for it.
            if (gc._w <= 0 || gc._h <= 0)
                getSession().Assert("CATDialog", "CATFrame.checkLayout",
                  "Grid Constraints with 0 or negative width or height ["+getPath()+"/"+key+"]");
            
            for (int x=0; x<gc._w; ++x) {
                // Cell indices are shifted by x1 and y1 so that negative grid coordinates map to
                // array index 0.
                int cx = gc._x+x-x1;
                for (int y=0; y<gc._h; ++y) {
                    int cy = gc._y+y-y1;
                    
                    // Overlap test
                    if (world[cx][cy] != null)
                        getSession().Assert("CATDialog", "CATFrame.checkLayout",
                            "Grid Constraints overlap in cell ["+(gc._x+x)+","+(gc._y+y)+"] for components "+
                            key+" and "+world[cx][cy]);
                    
                    // Fill cell
                    world[cx][cy] = key;
                }
            }
        }
    }

    /**
     * Saves this state.
     * @internal
     */
    public Object saveState() {
        return null;
    }

    /**
     * Restores this state.
     * @internal
     */
    public void restoreState(Object iState) {
    }
}
