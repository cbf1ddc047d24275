package com.lanvebex.catjdialog;

/**
 * The CATGrid class provides the layout informations for the widgets
 * of a dialog.
 * <br><br>
 * <b>Description</b>: The CATGrid is a structure which is similar to the grid constraints
 * of a CATFrame. However the CATGrid is not updatable at the contrary to a CATFrame.
 */
public class CATGrid {
    /**
     * The first column.
     */
    private int _firstC;

    /**
     * The first row.
     */
    private int _firstR;

    /**
     * The columns.
     */
    private int _cols[];

    /**
     * The rows.
     */
    private int _rows[];

    /**
     * The components.
     */
    private Object _components[][];

    /**
     * The positions.
     */
    private CATRect _positions[][];

    /**
     * Builds a CATGrid object to store the positioning informations of the widgets.
     */
    public CATGrid(int iFirstColumn,
              int iFirstRow,
              int iColumns[],
              int iRows[],
              Object iWidgets[][],
              CATRect iPositions[][])
    {
        _firstC     = iFirstColumn;
        _firstR     = iFirstRow;
        _cols       = iColumns;
        _rows       = iRows;
        _components = iWidgets;
        _positions  = iPositions;
    }

    /**
     * Gets the width of a column.
     */
    public int getColumnWidth(int iColumn) {
        // Column indices are absolute; array slot 0 is column _firstC. With _firstC = -1, column 0
        // reads _cols[1]. Indices outside the range throw ArrayIndexOutOfBoundsException.
        return _cols[iColumn - _firstC];
    }

    /**
     * Gets the height of a row.
     */
    public int getRowHeight(int iRow) {
        // Row indices are offset by _firstR in the same way as columns.
        return _rows[iRow - _firstR];
    }

    /**
     * Gets the first column index.
     */
    public int getFirstColumn() {
        return _firstC;
    }

    /**
     * Gets the first row index.
     */
    public int getFirstRow() {
        return _firstR;
    }

    /**
     * Gets the last column index.
     */
    public int getLastColumn() {
        // With _firstC = -1 and 3 columns, the last column is 1.
        return _firstC + _cols.length-1;
    }

    /**
     * Gets the last row index.
     */
    public int getLastRow() {
        return _firstR + _rows.length-1;
    }

    /**
     * Gets the components for a cell of this grid.
     */
    public Object getComponent(int iC, int iR) {
        // Both arrays are indexed [column][row], each offset by the first index.
        return _components[iC - _firstC][iR - _firstR];
    }

    /**
     * Gets the position of a widget for a cell of this grid.
     */
    public CATRect getPosition(int iC, int iR) {
        return _positions[iC - _firstC][iR - _firstR];
    }

    public String toString() {
        // The loops print zero-based array positions, not grid indices, so with a nonzero first
        // index the labels differ from the indices used by the getters.
        StringBuffer s = new StringBuffer("CATGrid("+_rows.length+" rows x "+_cols.length+" cols)");
        s.append(" - rows height");
        for (int r=0; r<_rows.length; ++r)
            s.append(" "+r+":"+_rows[r]);
        s.append(" - cols width");
        for (int c=0; c<_cols.length; ++c)
            s.append(" "+c+":"+_cols[c]);
        return s.toString();
    }
}
