/*
 * Hands out reusable objects from a stack, making new ones through the factory when it is empty,
 * and takes them back with put. The stack is the lock for every change, and cleanPool, run from
 * PoolManager's timer, pops spare objects down to the minimum size.
 */
package com.lanvebex.catjwsinfra.catjwsipool;

import java.util.Stack;

public class Pool
{

   /** unused objects; cleanPool pops them while the pool is bigger than _minSize
   	 */
   private Stack _unusedObjects;
   private int _minSize;
   private PooledObjectFactory _factory;

   public Pool(int minSize, PooledObjectFactory factory)
   {
      // Sizes below 1 are raised to 1, so cleanPool keeps at least one spare, but the fill loop
      // below still uses the size as given.
      if (minSize > 0) {
         _minSize = minSize;
      } else {
         _minSize = 1;
      }

      _factory = factory;

      /* prepare a pool of object*/
      _unusedObjects = new Stack();

      synchronized (_unusedObjects) {
         for (int i = 0; i < minSize; i++) {
            Object o = null;
            try {
               o = _factory.createObject();
            } catch (Exception e) {
               e.printStackTrace();
            }
            if (o != null) {
               _unusedObjects.push(o);
            }
         }
      }
   }


   public Object get()
   {
      Object o = null;
      synchronized (_unusedObjects) {
         if (_unusedObjects.size() > 0) {
            o = _unusedObjects.pop();
         } else {
            // When the stack is empty a new object is made; if the factory throws, get returns
            // null.
            try {
               o = _factory.createObject();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
      return o;
   }

   public void put(Object o)
   {
      synchronized (_unusedObjects) {
         _unusedObjects.push(o);
      }
   }

   protected void cleanPool()
   {
      while (_unusedObjects.size() > _minSize) {
         synchronized (_unusedObjects) {
            // The size is checked again under the lock because another thread may have taken
            // objects since the loop test.
            if (_unusedObjects.size() > _minSize) {
               _unusedObjects.pop();
            }
         }
      }

   }
}
