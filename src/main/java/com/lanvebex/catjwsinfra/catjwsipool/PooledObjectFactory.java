/*
 * Makes objects for Pool, which prints any exception and gets null.
 */
package com.lanvebex.catjwsinfra.catjwsipool;

import com.lanvebex.catjwsinfra.ConfigurationException;

public interface PooledObjectFactory
{
   public Object createObject() throws ConfigurationException;
}
