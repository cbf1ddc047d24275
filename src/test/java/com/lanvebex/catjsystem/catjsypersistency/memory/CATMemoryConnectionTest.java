/*
 * Checks the in-memory connection end to end: rows are inserted, selected by an equal column
 * value, then deleted, with counts and row order asserted after each step.
 */
package com.lanvebex.catjsystem.catjsypersistency.memory;

import static org.junit.Assert.*;

import org.junit.Test;

import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnInteger;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnString;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;

public class CATMemoryConnectionTest {

  private final CATTable table = new CATTable("Users",
      new CATColumn[] {new CATColumnString("Name", 80), new CATColumnInteger("Age")});

  @Test
  public void storesSelectsAndDeletesRows() {
    CATMemoryConnection con = new CATMemoryConnection(null);
    // The column list runs Age then Name, the reverse of the table's Name then Age, so each row's
    // values follow this list: ann is 30.
    con.insert(table, new String[] {"Age", "Name"},
        new Object[][] {{Integer.valueOf(30), "ann"}, {Integer.valueOf(40), "bob"}, {Integer.valueOf(30), "cid"}});

    // Only ann and cid have Age 30; the asserts expect them back in insertion order.
    CATResultSet rs = con.select(table, new String[] {"Age"}, new Object[] {Integer.valueOf(30)}, null);
    assertEquals(2, rs.getCount());
    assertTrue(rs.next());
    assertEquals("ann", rs.getString("Name"));
    assertEquals(30, rs.getInteger("Age"));
    assertTrue(rs.next());
    assertEquals("cid", rs.getString("Name"));
    assertFalse(rs.next());

    con.delete(table, new String[] {"Name"}, new Object[] {"bob"});
    // Null names and values select every row: three rows minus the deleted bob leaves two.
    assertEquals(2, con.select(table, null, null, null).getCount());
    assertEquals(0, con.select(table, new String[] {"Name"}, new Object[] {"bob"}, null).getCount());
  }
}
