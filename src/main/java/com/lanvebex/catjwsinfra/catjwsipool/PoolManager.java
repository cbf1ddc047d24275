/*
 * Keeps one shared list of pools and trims them every 30 seconds: the constructor sets an alarm,
 * and each alarm call cleans every listed pool, then sets the next one. Only pools made through
 * createPool are cleaned.
 */
package com.lanvebex.catjwsinfra.catjwsipool;

import com.lanvebex.catjsystem.CATAlarmManager;
import com.lanvebex.catjsystem.CATIAlarmListener;

import java.util.Enumeration;
import java.util.Vector;

public class PoolManager implements CATIAlarmListener
{

   private Vector _poolList = new Vector();
   private int _cleanupInterval = 30 * 1000;
   private static PoolManager _instance = null;

   private PoolManager()
   {
      CATAlarmManager.getInstance().create(_cleanupInterval, this);
   }

   public static PoolManager getInstance()
   {
      if (_instance == null) {
         _instance = new PoolManager();
      }
      return _instance;
   }


   public Pool createPool(int minSize, PooledObjectFactory factory)
   {
      Pool pool = new Pool(minSize, factory);
      synchronized (_poolList) {
         _poolList.addElement(pool);
      }
      return pool;
   }


   public void alarm()
   {
      synchronized (_poolList) {
         Enumeration e = _poolList.elements();
         while (e.hasMoreElements()) {
            ((Pool)e.nextElement()).cleanPool();
         }
      }
      // Setting the alarm again after each run is what makes trimming repeat every interval.
      CATAlarmManager.getInstance().create(_cleanupInterval, this);
   }
}
