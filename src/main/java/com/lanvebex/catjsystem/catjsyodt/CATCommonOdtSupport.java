/*
 * Supplies the shared half of an ODT support: it keeps the session and builds file paths for the
 * input, output and temporary directories. Each path helper reads a directory property through
 * getProperty, joins it with the file separator property and the given name, then passes the
 * result to readFile or writeFile. Subclasses provide property lookup, raw file access, mode and
 * printing, and this class only combines them. When a directory property is absent, the helper
 * prints an error through printTrace and returns null rather than throwing, so callers must check
 * for null.
 */
package com.lanvebex.catjsystem.catjsyodt;

import com.lanvebex.catjsystem.CATSession;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sert de base commune aux supports d'ODT
 */
public abstract class CATCommonOdtSupport implements CATIOdtSupport, CATIFileAccess
{
   
   /**
    * Set once by the constructor and returned unchanged by getSession; nothing here reassigns it.
    */
   private CATSession _session;

    public CATCommonOdtSupport(CATSession iSession)
    {
        _session = iSession;
    }
    
    /**
     * Runs stop when the object is finalized; stop is empty here, so cleanup happens only if a
     * subclass overrides it.
     */
    public void finalize()
    {
        stop();
    }

    public String getFileSeparator()
    {
        // The separator comes from the same property source as the directories, so a directory
        // "/in", separator "/" and name "a.txt" give "/in/a.txt".
        return getProperty("file.separator");
    }

    public abstract int getMode();

    public abstract String getProperty(String iName);

    public abstract InputStream readFile(String iFilename) throws FileNotFoundException;

    public abstract OutputStream writeFile(String iFilename) throws IOException;

    public abstract void printTrace(String iText);

    public abstract void printTitle(String iTitle);

    public abstract void printStack(String iText, Throwable e);

    public void stop()
    {
    }

    public CATSession getSession()
    {
        return _session;
    }

    public String getOdtName()
    {
        return getProperty("ODT_LOG_NAME");
    }

    public InputStream readOdtInFile(String iFileName) throws FileNotFoundException
    {
        String adlInDirectory = getProperty("ADL_ODT_IN");
        if (adlInDirectory == null)
        {
            printTrace("Error: env. var. 'ADL_ODT_IN' missing. Use java parameter ADL_ODT_IN=[input Adele directory]");
            return null;
        }
        // The name is appended as is, so a name such as "sub/a.txt" points into a subdirectory of
        // ADL_ODT_IN.
        String filename = adlInDirectory + getFileSeparator() + iFileName;
        return readFile(filename);
    }

    public OutputStream writeOdtOutFile(String iFileName) throws IOException
    {
        String adlOutDirectory = getProperty("ADL_ODT_OUT");
        if (adlOutDirectory == null)
        {
            printTrace("Error: env. var. 'ADL_ODT_OUT' missing. Use java parameter ADL_ODT_OUT=[output Adele directory]");
            return null;
        }
        String filename = adlOutDirectory + getFileSeparator() + iFileName;
        return writeFile(filename);
    }

    public InputStream readOdtTmpFile(String iFileName) throws FileNotFoundException
    {
        String adlTmpDirectory = getProperty("ADL_ODT_TMP");
        if (adlTmpDirectory == null)
        {
            printTrace("Error: env. var. 'ADL_ODT_TMP' missing. Use java parameter ADL_ODT_TMP=[temporary Adele directory]");
            return null;
        }
        // Reading and writing temporary files use the same ADL_ODT_TMP directory, so a file
        // written by writeOdtTmpFile can be read back by readOdtTmpFile under the same name.
        String filename = adlTmpDirectory + getFileSeparator() + iFileName;
        return readFile(filename);
    }

    public OutputStream writeOdtTmpFile(String iFileName) throws IOException
    {
        String adlTmpDirectory = getProperty("ADL_ODT_TMP");
        if (adlTmpDirectory == null)
        {
            printTrace("Error: env. var. 'ADL_ODT_TMP' missing. Use java parameter ADL_ODT_TMP=[temporary Adele directory]");
            return null;
        }
        String filename = adlTmpDirectory + getFileSeparator() + iFileName;
        return writeFile(filename);
    }

}
