package com.lanvebex.catjsystem.catjsyodt;

import java.io.OutputStream;

/**
 * Small ODT: writes its arguments into a file of ADL_ODT_TMP, reads it back and checks it;
 * the argument "fail" makes the check step fail.
 */
public class CATSampleOdt implements CATIOdt
{
    /**
     * Returns 0 on success and 1 if the temporary file cannot be written or read. A first argument
     * "fail" throws only after step 2 has run.
     */
    public int runOdt(CATIOdtSupport iOdtSupport, String[] args)
    {
        iOdtSupport.printTrace("step 1: user " + iOdtSupport.getSession().getUser().getName());
        try
        {
            OutputStream out = iOdtSupport.writeOdtTmpFile("sample.txt");
            // Arguments are joined with commas, so {"a", "b"} writes "a,b". No arguments writes an
            // empty file.
            out.write(String.join(",", args).getBytes("UTF-8"));
            out.close();
            byte[] read = iOdtSupport.readOdtTmpFile("sample.txt").readAllBytes();
            iOdtSupport.printTrace("step 2: read back [" + new String(read, "UTF-8") + "]");
        }
        catch (java.io.IOException e)
        {
            iOdtSupport.printStack("step 2 failed", e);
            return 1;
        }
        if (args.length > 0 && args[0].equals("fail"))
            throw new IllegalStateException("step 3: check failed on purpose");
        return 0;
    }
}
