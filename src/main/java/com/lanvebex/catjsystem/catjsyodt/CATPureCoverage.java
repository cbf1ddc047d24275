package com.lanvebex.catjsystem.catjsyodt;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Helper pour l'utilisation de PureCoverage
 */

public class CATPureCoverage
{
    /**
     * A fixed path where saveData is expected to write, and stopAndGetFile opens it.
     */
    private static final String COVERAGE_FILENAME = "c:\\temp\\COV_WAS.txt";

    private static final String COVERAGE_CLASS = "com.Rational.Coverage";
    
    /**
     * Result codes returned by the reflected coverage methods; ERROR marks a reflection failure
     * rather than a tool answer.
     */
    public static final int OK    = 1;
    public static final int KO    = 0;
    public static final int ERROR = -1;

    /**
     * Stops and disables any earlier recording, ignoring their results, before starting a fresh
     * one. Only isRunning and startRecordingData must return OK.
     */
    public static boolean start()
    {
        if (isRunning() != OK)
            return false;
        stopRecordingData();
        disableRecordingData();
        if (startRecordingData() != OK)
            return false;
        return true;
    }

    /**
     * Returns null when the tool is not running or the save fails. Disabling comes after the save
     * so the data is written first.
     */
    public static InputStream stopAndGetFile() throws FileNotFoundException
    {
        if (isRunning() != OK)
            return null;
        stopRecordingData();
        if (saveData() != OK)
            return null;
        disableRecordingData();
        return new FileInputStream(COVERAGE_FILENAME);
    }

    private static int staticCall(String iMethod)
    {
       return staticCall(iMethod,new Class[0],new Object[0]);
    }

    /**
     * Looks up the class and method on every call and swallows every failure as ERROR, including a
     * missing class and a non-Integer result.
     */
    private static int staticCall(String iMethod, Class[] iParamTypes, Object[] iParamValues)
    {
        try
        {
            Class covClass = Class.forName(COVERAGE_CLASS);
            Method covMethod = covClass.getMethod(iMethod,iParamTypes);
            return ((Integer)covMethod.invoke(null,iParamValues)).intValue();
        }
        catch(Exception e)
        {
            return ERROR;
        }        
    }

    /**
     * Is the PureCoverage software running ?
     */
    public static int isRunning()
    {
        return staticCall("isRunning");
    }

    /**
     * Turn off recording completly. No coverage data is gathered.
     */
    public static int disableRecordingData()
    {
        return staticCall("disableRecordingData");
    }

    /**
     * Turn on recording. Coverage data is gathered as functions are intercepted.
     */
    public static int startRecordingData()
    {
        return staticCall("startRecordingData");
    }

    /**
     * Turn off recording. No coverage data is gathered.
     */
    public static int stopRecordingData()
    {
        return staticCall("stopRecordingData");
    }

    /**
     * Is the test recording or not.
     */
    public static int isRecordingData()
    {
        return staticCall("isRecordingData");
    }

    /**
     * Clear all currently collected data
     */
    public static int clearData()
    {
        return staticCall("clearData");
    }

    /**
     * Save the currently collected data to the coverage data file
     */
    public static int saveData()
    {
        return staticCall("saveData");
    }

    /**
     * Add an annotation to the data in the coverage data file
     */
    public static int addAnnotation(final String iAnnotation)
    {
        return staticCall("addAnnotation",new Class[] {String.class},new Object[] {iAnnotation});
    }

}
