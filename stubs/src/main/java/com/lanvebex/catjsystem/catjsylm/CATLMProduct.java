// Stand-in for the licence server client (native licence component not available): it always refuses.
package com.lanvebex.catjsystem.catjsylm;

/**
 * Product known to the licence server.
 */
public class CATLMProduct
{
    private String _name;
    private boolean _visible;

    CATLMProduct(String name, boolean visible)
    {
        _name = name;
        _visible = visible;
    }

    public String getName()
    {
        return _name;
    }

    public boolean isVisible()
    {
        return _visible;
    }
}
