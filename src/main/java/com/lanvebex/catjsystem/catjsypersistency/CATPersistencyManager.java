/*
 * Keeps a static registry of named instance definitions and lazily builds at most one cached
 * connection per name. The two-argument createInstance picks a driver class from the prefix of the
 * first parameter, wraps it in a definition and registers it. Registering also drops any cached
 * connection for that name. getConnection returns the cached connection, or builds one by
 * reflection through the driver class's constructor that takes the definition. Driver Class
 * objects are resolved on first use and kept in static fields.
 */
package com.lanvebex.catjsystem.catjsypersistency;

import com.lanvebex.catjsystem.CATTrace;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class CATPersistencyManager
{
   static private CATTrace _trace = CATTrace.getTrace("CATPersistencyServer");

   /**
    * Maps instance name to its definition; a Hashtable rejects null keys, so every definition
    * needs a non-null name.
    */
   static private Hashtable _instances = new Hashtable();
   static private Hashtable _connections = new Hashtable();

   public static CATInstanceDefinition getInstance(String name)
   {
      return (CATInstanceDefinition)_instances.get(name);
   }

   public static void createInstance(CATInstanceDefinition instance)
   {
      // A later definition with the same name replaces the earlier one.
      _instances.put(instance._name, instance);
      // A new definition replaces the connection made from the previous one.
      _connections.remove(instance._name);
      _trace.println( "Added "+instance._name);
   }

   /**
    * Each field is filled by the first call that needs it (the conditional assignments below) and
    * reused afterwards.
    */
   static Class memoryConnectionClass;
   static Class jdbcOracleConnectionClass;
   static Class jdbcConnectionClass;
   static Class fileConnectionClass;
   static Class instanceDefinitionClass;

   /**
    * Examples: null or empty parameters give the memory driver with the parameters passed
    * unchanged; {"jdbc:oracle:thin:..."} or {"jdbc/pool"} give the Oracle driver; {"jdbc:odbc:x"}
    * gives the generic JDBC driver; {"file:/var/db"} gives the file driver with the single
    * parameter "/var/db".
    */
   public static void createInstance(String name, String[] parameters)
   {
      if ( parameters == null || parameters.length == 0 || parameters[0] == null )
      {
         createInstance(
            new CATInstanceDefinition(
               name,
               ((memoryConnectionClass!=null)?memoryConnectionClass:(memoryConnectionClass = classForName("com.lanvebex.catjsystem.catjsypersistency.memory.CATMemoryConnection")))
               .getName(), parameters));
      }
      else if ( parameters[0].startsWith( "jdbc:oracle:" )
           ||   parameters[0].startsWith( "jdbc/" ) )
      {
         // Tested before the plain "jdbc:" branch, because every "jdbc:oracle:" URL also starts
         // with "jdbc:" and would otherwise get the generic driver.
         createInstance(
            new CATInstanceDefinition(
               name,
               ((jdbcOracleConnectionClass!=null)?jdbcOracleConnectionClass:(jdbcOracleConnectionClass = classForName("com.lanvebex.catjsystem.catjsypersistency.jdbc.CATJDBCConnectionOracle")))
               .getName(), parameters));
      }
      else if ( parameters[0].startsWith( "jdbc:" ) )
      {
         createInstance(
            new CATInstanceDefinition(
               name,
               ((jdbcConnectionClass!=null)?jdbcConnectionClass:(jdbcConnectionClass = classForName("com.lanvebex.catjsystem.catjsypersistency.jdbc.CATJDBCConnection")))
               .getName(), parameters));
      }
      else if ( parameters[0].startsWith( "file:" ) )
      {
         // Only the path after "file:" is passed on; any further parameters are dropped.
         createInstance(
            new CATInstanceDefinition(
               name,
               ((fileConnectionClass!=null)?fileConnectionClass:(fileConnectionClass = classForName("com.lanvebex.catjsystem.catjsypersistency.file.CATFileConnection")))
               .getName(), new String[] { parameters[0].substring("file:".length()) }));
      }
      else
      {
         // Any other first parameter is rejected and nothing is registered.
         throw new RuntimeException( "Unknown Persistency Driver" );
      }
   }

   public static CATConnection getConnection(String name)
   {
      // Locking the table makes a concurrent miss for the same name build one connection, not two.
      synchronized ( _connections )
      {
         CATConnection result = (CATConnection)_connections.get(name);
         if ( result == null )
         {
            result = createConnection( name );
            // Hashtable rejects null values; undefined connections are returned as null
            if ( result != null )
               _connections.put( name, result );
         }
         return result;
      }
   }

   /**
    * Fails both for a name that was never defined and for a driver that could not be built, since
    * getConnection returns null in both cases; otherwise the driver's own check decides.
    */
   public static void checkConnection( String name )
   {
      CATConnection connection = getConnection( name );
      if ( connection == null )
      {
         throw new RuntimeException( "Connection not defined ["+name+"]" );
      }
      connection.check();
   }

   /**
    * Returns null when the name has no definition or when loading or constructing the driver
    * throws; the error is only printed.
    */
   private static CATConnection createConnection(String name)
   {
      _trace.println("Instanciate "+name);

      CATInstanceDefinition instance =
         (CATInstanceDefinition)_instances.get(name);

      if ( instance == null )
         return null;

      CATConnection connection = null;
      try
      {
         // The driver class must have a public constructor taking a CATInstanceDefinition, which
         // receives the registered definition.
         Class c = Class.forName(instance._driverclass);
         Constructor constructor =
            c.getConstructor(
               new Class[] {
                  (instanceDefinitionClass!=null)?instanceDefinitionClass:(instanceDefinitionClass = classForName("com.lanvebex.catjsystem.catjsypersistency.CATInstanceDefinition")) } );
         connection = (CATConnection)constructor.newInstance(new Object[]{instance});

      }
      catch ( Throwable t )
      {
         t.printStackTrace();
         connection = null;
      }
      return connection;
   }

   /**
    * Turns the checked ClassNotFoundException into an Error, so the lookup can be used inside the
    * expressions above without a try block.
    */
   static Class classForName(String name)
   {
      try
      {
         return Class.forName(name);
      }
      catch ( ClassNotFoundException e )
      {
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }
}
