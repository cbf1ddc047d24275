/*
 * Builds a CATTime from a Calendar value and writes it through a CATColumnTime into a temporary
 * random-access file. It then reads and compares the value back, checking that both the instant
 * and the text survive the round trip.
 */
package com.lanvebex.catjsystem;

import static org.junit.Assert.*;

import com.lanvebex.catjsystem.catjsypersistency.CATColumnTime;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

import org.junit.Test;

public class CATTimeTest {

  @Test
  public void timeRoundTripThroughFileColumn() throws Exception {
    Calendar c = Calendar.getInstance();
    // Calendar months start at 0. set leaves the milliseconds of the current instant in place, so
    // the getTime comparison below also covers them.
    c.set(2001, 4, 6, 9, 5, 7);
    CATTime time = new CATTime(c.getTime());
    assertEquals("09:05:07", time.toString());

    File f = File.createTempFile("time", ".data");
    f.deleteOnExit();
    RandomAccessFile r = new RandomAccessFile(f, "rw");
    CATColumnTime column = new CATColumnTime("Time");
    column.writeToFile(r, time);
    // Each read and compare starts again at offset 0, where the single value was written.
    r.seek(0);
    CATTime read = (CATTime)column.readFromFile(r);
    r.seek(0);
    assertTrue(column.compareToFile(r, time));
    r.close();
    assertEquals(time.getTime(), read.getTime());
    assertEquals(time.toString(), read.toString());
  }
}
