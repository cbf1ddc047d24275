package com.lanvebex.catjdeploymentutilities.catjdearchive;

import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.jdbc.CATJDBCConnection;

/**
 * Runtime self-check. List of tests:
 *<br>- check if database is accessible (checkConnection)
 *<p>
 * args : DB key=value;...
 *<br>- if "DB" check database
 *<p>
 * <br>return 0=OK
 *<br>return 2=DB_ACCESS_FAILED
  */
public class CATCheckRuntime {


   /**
    * Exit status is 0 when no arguments are given or the first is not "DB", 0 after a successful
    * connection check, and 2 when the check throws.
    */
   public static void main(String[] args) {
      // Turn off DataSource mode
      CATJDBCConnection._useDataSource = false;

      if (args.length == 0)
         System.exit(0);
      if (args[0].equals("DB")) {
         // Drops the leading "DB" token so only key=value arguments reach decodeParams.
         String[] parameters = new String[args.length-1];
         for (int i=0 ; i<parameters.length ; i++) {
            parameters[i] = args[i+1];
         }
         String str[] = CATSetEnvironment.decodeParams(parameters);
         CATPersistencyManager.createInstance("JSystem", str);
         // Throwable is caught so that driver loading errors also map to exit code 2 instead of an
         // uncaught stack trace.
         try {
            CATPersistencyManager.checkConnection("JSystem");
         }
         catch (Throwable e) {
            System.err.println("## DB access failure.");
            System.err.println(e.toString());
            System.exit(2);
         }
         System.exit(0);
      }
   }
}
