/*
 * Declares the contract for handing out and taking back connections, converting strings both ways,
 * and reporting which database is in use.
 */
package com.lanvebex.catjsystem.catjsypersistency.jdbc;

import com.lanvebex.catjsystem.catjdbc.Connection;

interface CATIJDBCConnectionPool {
   Connection get();
   void release(Connection c);
   String mangle(String s);
   String unmangle(String s);
   boolean isDB2();
   boolean isOracle();
}
