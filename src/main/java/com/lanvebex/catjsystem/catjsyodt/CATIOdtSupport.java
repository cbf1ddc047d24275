package com.lanvebex.catjsystem.catjsyodt;

import com.lanvebex.catjsystem.CATSession;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface for the support used in ODT
 */
public interface CATIOdtSupport
{
    /**
     * mode local (the ODT is replayed on the local machine)
     */
    public static final int LOCAL_MODE = 1;

    /**
     * mode remote (the ODT is replayed on a remote server)
     */
    public static final int REMOTE_MODE = 2;

    /**
     * @return the name of the ODT
     */
    public String getOdtName();

    /**
     * @param iName the name of a property
     * @return the value of a property. Looks only into java properties for LOCAL_MODE.
     */
    public String getProperty(String iName);

    /**
     * @param iName the name of a variable
     * @return the value of an environment variable of the ODT.
     */
    public String getenv(String iName);

    /**
     * @return the CATSession in which the ODT runs
     */
    public CATSession getSession();

    /**
     * @param iText the text to print
     */
    public void printTrace(String iText);

    /**
     * @param iTitle the text to be formated (titled box)
     */
    public void printTitle(String iTitle);

    /**
     * @param iText the text to be formated (titled box)
     * @param e the throwable whose stack trace must be printed
     */
    public void printStack(String iText, Throwable e);

	/**
     * @param iKey to activate
     */
    public void activateTrace(String iKey);

    /**
     * @return the mode used by the replayer
     */
    public int getMode();


    /**
     * @param iFileName the name of a file
     * @return an inputstream pointing on the specified file. The filename is relative to the input ADL directory.
     * @exception FileNotFoundException if 'iFileName' cannot be found or opened.
     */
    public InputStream readOdtInFile(String iFileName) throws FileNotFoundException;

    /**
     * @param iFileName the name of a file
     * @return an outputstream filling the specified file. The filename is relative to the output ADL directory.
     * @exception IOException if 'iFileName' cannot be found or written.
     */
    public OutputStream writeOdtOutFile(String iFileName) throws IOException;

    /**
     * @param iFileName the name of a file
     * @return an inputstream pointing on the specified file. The filename is relative to the temporary Adele directory.
     * @exception FileNotFoundException if 'iFileName' cannot be found or opened.
     */
    public InputStream readOdtTmpFile(String iFileName) throws FileNotFoundException;

    /**
     * @param iFileName the name of a file
     * @return an outputstream filling the specified file. The filename is relative to the temporary Adele directory.
     * @exception IOException if 'iFileName' cannot be found or written.
     */
    public OutputStream writeOdtTmpFile(String iFileName) throws IOException;
}
