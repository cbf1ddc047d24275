package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;

/**
 * Position of a functional Element
 */
public interface FunctionalPosition extends com.lanvebex.CATFunctSystemItf.FunctionalElement {

    /**
     * Returns the X coordinate of the functional position.
     */
    public double X() throws ScriptException;

    /**
     * Returns the Y coordinate functional position.
     */
    public double Y() throws ScriptException;

    /**
     * Modifies the coordinates of the functional position.
     */
    public void SetCoords(double iX, double iY) throws ScriptException;
}
