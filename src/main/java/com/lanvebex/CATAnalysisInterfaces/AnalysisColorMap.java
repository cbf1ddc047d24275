package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.javabridge.ScriptException;

/** 
 * Defines the common set of Colormap operations.
 * <br>
 * <b>Role:</b>Application Programming Interface that allows to manage a color map.
 * <br>
 * SmoothMode, DiscreteMode, InverseMode, and DistributionMode properties of the AnalysisColorMap object are obsolete.
 * 
 * @see AnyObject
 */
public interface AnalysisColorMap extends AnyObject
{

    /**
     * 
     * @return  
     * Gives the imposed maximum value to isosurface
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract double ImposedMaxValue() throws ScriptException;

    /**
     * Sets the imposed maximum value to isosurface
     * 
     * @param  Max  
     * Imposed maximum value
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void ImposedMaxValue(double Max) throws ScriptException;

    /**
     * 
     * @return  
     * Gives the imposed minimum value to isosurface
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract double ImposedMinValue() throws ScriptException;

    /**
     * Sets the imposed minimum value to isosurface
     * 
     * @param  Min  
     * Imposed minimum value
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void ImposedMinValue(double Min) throws ScriptException;

    /**
     * 
     * @return  
     * Gives the number of colors in the colormap
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract int NbColors() throws ScriptException;

    /**
     * Sets the number of colors in the colormap
     * 
     * @param  NbCol  
     * Number of colors for Color Map
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void NbColors(int NbCol) throws ScriptException;

    /**
     * 
     * @return  
     * Gives the smooth mode of colors
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract Object SmoothMode() throws ScriptException;

    /**
     * Sets the smooth mode of colors
     * 
     * @param  iSmoothMode  
     * Mode of color to choose
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void SmoothMode(Object iSmoothMode) throws ScriptException;

    /**
     * 
     * @return  
     * Gives the discrete mode of colors
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract Object DiscreteMode() throws ScriptException;

    /**
     * Sets the discrete mode of colors 
     * 
     * @param  iDiscreteMode  
     * Mode of color to choose
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void DiscreteMode(Object iDiscreteMode) throws ScriptException;

    /**
     * 
     * @return  
     * Gives the mode of colors : inverted RGB
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract Object InverseMode() throws ScriptException;

    /**
     * Sets the mode of colors : inverted RGB
     * 
     * @param  IsToInvert  
     * Indicates if colormap is to invert
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void InverseMode(Object IsToInvert) throws ScriptException;

    /**
     * 
     * @return  
     * Gives the distribution mode of colors
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract SPMDistributionMode DistributionMode() throws ScriptException;

    /**
     * Chooses the distribution mode
     * 
     * @param  iDistributionMode  
     * Mode of color to choose
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void DistributionMode(SPMDistributionMode iDistributionMode) throws ScriptException;

    /**
     * 
     * @param  iIndex  
     * Index of isometric
     * 
     * @return  
     * Gives a distribution value
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract double GetDistributionValue(int iIndex) throws ScriptException;

    /**
     * Sets a couple (value ,color ) for the distribution mode
     * 
     * @param  iIndex  
     * Index of isometric
     * @param  Value  
     * Value of this isometric
     * @param  Color  
     * Color of this isometric
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void SetDistributionValue(int iIndex, double Value, Object Color) throws ScriptException;

    /**
     * Updates the colors of the colormap
     *
     * @exception ScriptException
     *  An exception containing the error code of the error that has occurred.
     */
    public abstract void Update() throws ScriptException;

}
