/*
 * Local-mode ODT support: properties come from JVM system properties, environment variables come
 * from the Properties supplied by the starter, files are opened directly on local disk, and output
 * goes through CATTools and standard output.
 */
package com.lanvebex.catjsystem.catjsyodt;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class CATLocalOdtSupport extends CATCommonOdtSupport
{
    /**
     * getenv reads only this map and never the process environment.
     */
    private Properties _env;

    public CATLocalOdtSupport(CATSession iSession, Properties iEnv) throws RuntimeException
    {
        super(iSession);
        _env = iEnv;
    }

    public int getMode()
    {
        return LOCAL_MODE;
    }

    public String getOdtName()
    {
        return getProperty("ODT_LOG_NAME");
    }

    public String getenv(String iName)
    {
        return _env.getProperty(iName);
    }

    public String getProperty(String iName)
    {
        return System.getProperty(iName);
    }

    public void activateTrace(String iName)
    {
        // Activates the trace only if the monitor for this key is not already tracing at level 1.
        if (!CATMonitorManager.get(iName).isTracing(1))
            CATMonitorManager.activateTrace(iName,true);
    }

    public InputStream readFile(String iFilename) throws FileNotFoundException
    {
        return new FileInputStream(iFilename);
    }
    
    public OutputStream writeFile(String iFilename) throws IOException
    {
        File file = new File(iFilename);
        // Missing parent directories are created before the file is opened, so writing into a new
        // subfolder of ADL_ODT_OUT works; the result of mkdirs is not checked.
        File dir = new File(file.getParent());
        if (!dir.exists())
            dir.mkdirs();
        return new FileOutputStream(file);
    }

    public void printTrace(String iText)
    {
        CATTools.printLine(iText);
    }

    public void printTitle(String iTitle)
    {
        System.out.println("");
        CATTools.printFramed(iTitle, true, true);
    }

    public void printStack(String iText, Throwable e)
    {
        // With no text, the exception's own message is used as the frame title.
        if (iText == null)
            iText = e.getMessage();
        System.out.println("");
        CATTools.printFramed(iText, true, true);
        CATTools.printFramed(CATTools.getStack(e), false, false);
    }


}
