/*
 * Adapts a servlet ServletContext to the IServletContext interface, forwarding attribute get, set
 * and remove and real-path lookups unchanged to the wrapped context.
 */
package com.lanvebex.catjsystem.catjsyj2ee;

import com.lanvebex.catjsystem.IServletContext;

import javax.servlet.ServletContext;

/**
 * JSystem neutral access to the application server
 */
final class CATJ2EEServletContext implements IServletContext {
    /**
     * Set once in the package-private constructor; every method reads through it.
     */
    private final ServletContext _ctx;

    CATJ2EEServletContext(ServletContext ctx) {
        _ctx = ctx;
    }

    public Object getAttribute(String name) {
        return _ctx.getAttribute(name);
    }

    public void setAttribute(String name, Object value) {
        _ctx.setAttribute(name, value);
    }

    public void removeAttribute(String name) {
        _ctx.removeAttribute(name);
    }

    public String getRealPath(String path) {
        return _ctx.getRealPath(path);
    }
}
