/*
 * Exercises a pool of sample echo servants built by the pool manager from a factory wrapped to
 * count its calls. The count shows when objects are created: at pool creation up to the minimum,
 * on get once the idle ones run out, and again after the manager's alarm has trimmed the pool. A
 * second pool whose factory always throws checks that get returns null.
 */
package com.lanvebex.catjwsinfra.catjwsipool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjwsinfra.CATServiceUtilities;
import com.lanvebex.catjwsinfra.ConfigurationException;
import com.lanvebex.catjwsinfra.ServiceDescriptor;
import com.lanvebex.catjwsinfra.ServiceFactory;
import com.lanvebex.catjwsinfra.catjwssample.ICATEcho;

import org.junit.Test;

/**
 * A pool of servants of the sample service, as the server keeps them: created up front to the
 * minimum size, created on demand beyond it, trimmed back to the minimum by the pool manager's alarm.
 */
public class PoolTest
{
  /**
   * Counts the calls to the first pool's factory; the anonymous factory updates it.
   */
  int _created;

  @Test
  public void poolOfServants() throws Exception
  {
    // The persistency manager exists once per JVM, so it is created only if no earlier test did.
    if (CATPersistencyManager.getInstance("JSystem") == null)
      CATPersistencyManager.createInstance("JSystem", null);
    CATEnvironment env = new CATEnvironment("wspool");
    env.setValue("CATInstallPath", "src/main/webapp");
    CATServiceUtilities.getInstance().setCurrentEnvironment(env);
    final ServiceFactory servants = new ServiceFactory(ServiceDescriptor.getDescriptorById("urn:com:lanvebex:CATJWSInfra:CATJWSSample:CATEcho"));
    Pool pool = PoolManager.getInstance().createPool(2, new PooledObjectFactory() {
      public Object createObject() throws ConfigurationException
      {
        _created++;
        return servants.createObject();
      }
    });
    // Minimum size 2: both servants are made when the pool is created, before any get.
    assertEquals(2, _created);
    // The third get finds no idle servant, so the factory runs a third time.
    ICATEcho a = (ICATEcho) pool.get(), b = (ICATEcho) pool.get(), c = (ICATEcho) pool.get();
    assertEquals(3, _created);
    assertEquals("echo: pooled", c.echo("pooled"));
    pool.put(a);
    pool.put(b);
    pool.put(c);
    // With three servants idle, the alarm trims to the minimum of two. c, put last, is dropped and
    // b, a come back last in first out, so the third get needs a fourth servant.
    PoolManager.getInstance().alarm();
    assertSame(b, pool.get());
    assertSame(a, pool.get());
    pool.get();
    assertEquals(4, _created);

    Pool broken = PoolManager.getInstance().createPool(1, new PooledObjectFactory() {
      public Object createObject() throws ConfigurationException
      {
        throw new ConfigurationException("no servant");
      }
    });
    // The factory's ConfigurationException does not reach the caller; get answers null.
    assertNull(broken.get());
  }
}
