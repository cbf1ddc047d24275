/*
 * Command-line entry point: it loads the file named by the ODTEnvFile system property into
 * Properties, one key=value pair per line. It then passes the arguments and these properties to
 * the remote starter when ODTMode is "remote" in any letter case, and to the local starter
 * otherwise. A missing ODTEnvFile exits with 129, and a file that cannot be opened or read exits
 * with 128.
 */
package com.lanvebex.catjsystem.catjsyodt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public final class CATOdtStarter
{

    public static void main(String[] args)
    {
        // verifications des variables d'environnements
        String envFileName = System.getProperty("ODTEnvFile");
        if (envFileName == null)
        {
            System.out.println("Error: env. var. 'ODTEnvFile' missing. "
                    + "Use java parameter ODTEnvFile=[Environment file path]");
            System.exit(129); // quitter si aucune env. variable
        }
        
        Properties env = new Properties();
        try
        {
            File file = new File(envFileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            while ((line = in.readLine()) != null)
            {
               // Each line is split at its first '=', so "A=b=c" gives key "A" and value "b=c".
               // Lines without '=' are ignored, nothing is trimmed, and "=x" stores an empty key.
               // A repeated key keeps its last value.
               int index = line.indexOf('=');
               if (index >= 0)
                   env.put(line.substring(0,index), line.substring(index+1));
            }
        }
        catch(FileNotFoundException e)
        {
            System.out.println("Error: could not find 'ODTEnvFile' file: '" + envFileName + "'");
            System.exit(128);
        }
        catch(IOException e)
        {
            System.out.println("Error: while reading 'ODTEnvFile' file: '" + envFileName + "'");
            System.exit(128);
        }
        
        String mode = System.getProperty("ODTMode");
        // Any ODTMode other than "remote", including no value at all, selects local mode.
        if (mode != null && mode.equalsIgnoreCase("remote"))
            CATRemoteOdtStarter.main(args,env);
        else
            CATLocalOdtStarter.main(args,env);
    }
}
