// Stand-in for the licence server client (native licence component not available): it always refuses.
package com.lanvebex.catjsystem.catjsylm;

/**
 * Licence manager client. No licence server can be reached: initialisation and every request
 * fail, and nothing is authorised.
 */
public class CATLM
{
    private String _icPath;

    private CATLM(String icPath)
    {
        _icPath = icPath;
    }

    public static CATLM Make(String icPath)
    {
        return new CATLM(icPath);
    }

    public void initialize() throws CATLMException
    {
        throw new CATLMException(new IllegalStateException("No licence server available (licence data: " + _icPath + ")"));
    }

    public CATLMContext openContext()
    {
        return new CATLMContext();
    }

    public void request(CATLMContext context, String licId, boolean wait, Object info) throws CATLMException
    {
        throw new CATLMException(new IllegalStateException("Licence " + licId + " refused: no licence server available"));
    }

    public void release(CATLMContext context)
    {
    }

    public void closeContext(CATLMContext context)
    {
    }

    public boolean isProductAuthorized(CATLMContext context, String product)
    {
        return false;
    }

    public boolean isFrameworkAuthorized(CATLMContext context, String framework, int level)
    {
        return false;
    }

    public CATLMProduct[] getProductArray()
    {
        return new CATLMProduct[0];
    }
}
