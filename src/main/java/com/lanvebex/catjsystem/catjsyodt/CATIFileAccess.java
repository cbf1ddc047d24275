package com.lanvebex.catjsystem.catjsyodt;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Raw file access on physical paths, without the ODT directory prefixes that CATIOdtSupport adds.
 */
public interface CATIFileAccess
{
    /**
     * @param iFilename physical filename to read from.
     * @return an inputstream to read from physical file
     * @exception FileNotFoundException if 'iFilename' cannot be found or opened.
     */
    public InputStream readFile(String iFilename) throws FileNotFoundException;

    /**
     * @param iFilename physical filename to overwrite.
     * @return an outputstream to fill physical file
     * @exception IOException if 'iFilename' cannot be found or written.
     */
    public OutputStream writeFile(String iFilename) throws IOException;
}
