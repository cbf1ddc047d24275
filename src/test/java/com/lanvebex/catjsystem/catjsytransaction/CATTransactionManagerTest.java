package com.lanvebex.catjsystem.catjsytransaction;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class CATTransactionManagerTest {

  private final Vector events = new Vector();

  private CATTransactionListener listener(final String name) {
    return new CATTransactionListener() {
      public void beforeCompletion() { events.addElement(name + ".before"); }
      public void afterCompletion(int status) { events.addElement(name + ".after" + status); }
    };
  }

  @Test
  public void commitRollbackAndListeners() throws Exception {
    final CATTransactionManager tx = CATTransactionManager.getInstance();
    assertNull(tx.getTransactionId());
    try {
      tx.registerTransactionListener(listener("none"));
      fail("no transaction is running");
    } catch (CATTransactionException expected) {
    }

    final CATTransactionId[] ids = new CATTransactionId[2];
    tx.runTransactional(false, new ICATTransactional() {
      public void runTransactional(Object obj) throws Exception {
        ids[0] = tx.getTransactionId();
        tx.registerTransactionListener(listener((String)obj));
        // a joined call runs in the same transaction
        tx.runTransactional(false, new ICATTransactional() {
          public void runTransactional(Object o) throws Exception { ids[1] = tx.getTransactionId(); }
        }, null);
      }
    }, "ok");
    assertNotNull(ids[0]);
    assertSame(ids[0], ids[1]);
    assertEquals("[ok.before, ok.after" + CATTransactionManager.STATUS_COMMITTED + "]", events.toString());
    assertNull(tx.getTransactionId());

    events.clear();
    try {
      tx.runTransactional(false, new ICATTransactional() {
        public void runTransactional(Object obj) throws Exception {
          tx.registerTransactionListener(listener("ko"));
          throw new IllegalStateException("fails");
        }
      }, null);
      fail("the work's exception goes through");
    } catch (IllegalStateException expected) {
    }
    assertEquals("[ko.after" + CATTransactionManager.STATUS_ROLLEDBACK + "]", events.toString());
    assertNull(tx.getTransactionId());
  }
}
