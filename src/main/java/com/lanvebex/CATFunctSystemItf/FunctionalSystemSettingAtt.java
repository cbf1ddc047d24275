package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.InfInterfaces.SettingController;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.StringHolder;

/**
 * Interface of the Functional System Setting Controller
 */
public interface FunctionalSystemSettingAtt extends SettingController {

    /**
     * Returns the parameter indicating the configuration of the document content at
    Creation mode (in particuhar, its dependancy to specification structure).
     */
    public int DocumentContentAtCreation() throws ScriptException;

    /**
     * Sets the parameter indicating the configuration of the document content at
    Creation mode (in particuhar, its dependancy to specification structure).
     */
    public void DocumentContentAtCreation(int iVal) throws ScriptException;

    /**
     * Returns name and description of the parameter indicating the configuration of
    the document content at Creation mode (in particuhar, its dependancy to specification structure).
     */
    public boolean GetDocumentContentAtCreationInfo(StringHolder oName, StringHolder oDescription) throws ScriptException;

    /**
     * Sets the lock of the parameter indicating the configuration of the document
    content at Creation mode.
     */
    public void SetDocumentContentAtCreationLock(boolean iValue) throws ScriptException;

    /**
     * Returns the parameter indicating if when a Functional element name contains
    multiple cells (using the Chr(10) character as cell separator) each cell is
    considered as an elementary name or if the Functional element name contains a
    single string.
     */
    public int SplitFunctionalObjectName() throws ScriptException;

    /**
     * Sets the parameter indicating if when a Functional element name contains
    multiple cells (using the Chr(10) character as cell separator) each cell is
    considered as an elementary name or if the Functional element name contains a
    single string.
     */
    public void SplitFunctionalObjectName(int iVal) throws ScriptException;

    /**
     * Returns name and description of the parameter indicating if when a Functional
    element name contains multiple cells (using the Chr(10) character as cell
    separator) each cell is considered as an elementary name or if the Functional
    element name contains a single string.
     */
    public boolean GetSplitFunctionalObjectNameInfo(StringHolder oName, StringHolder oDescription) throws ScriptException;

    /**
     * Sets the lock of the parameter indicating if when a Functional element name
    contains multiple cells (using the Chr(10) character as cell separator) each
    cell is considered as an elementary name or if the Functional element name
    contains a single string.
     */
    public void SetSplitFunctionalObjectNameLock(boolean iValue) throws ScriptException;

    /**
     * Returns the string used as carriage return.
     */
    public String StringUsedAsCarriageReturn() throws ScriptException;

    /**
     * Sets the string used as carriage return.
     */
    public void StringUsedAsCarriageReturn(String iVal) throws ScriptException;

    /**
     * Returns name and description of the string used as carriage return.
     */
    public boolean GetStringUsedAsCarriageReturnInfo(StringHolder oName, StringHolder oDescription) throws ScriptException;

    /**
     * Sets the lock of the string used as carriage return.
     */
    public void SetStringUsedAsCarriageReturnLock(boolean iValue) throws ScriptException;

    /**
     * Returns the parameter indicating how the functional actions are presented.
     */
    public int FunctionalActionPresentation() throws ScriptException;

    /**
     * Sets the parameter indicating how the functional actions are presented.
     */
    public void FunctionalActionPresentation(int iVal) throws ScriptException;

    /**
     * Returns name and description of the parameter indicating how the functional
    actions are presented.
     */
    public boolean GetFunctionalActionPresentationInfo(StringHolder oName, StringHolder oDescription) throws ScriptException;

    /**
     * Sets the lock of the parameter indicating how the functional actions are
    presented.
     */
    public void SetFunctionalActionPresentationLock(boolean iValue) throws ScriptException;

    /**
     * Returns the parameter indicating if the functional actions exposes its parameter
    values or not.
     */
    public int ShowParameters() throws ScriptException;

    /**
     * Sets the parameter indicating if the functional actions exposes its parameter
    values or not.
     */
    public void ShowParameters(int iVal) throws ScriptException;

    /**
     * Returns name and description of the parameter indicating if the functional
    actions exposes its parameter values or not.
     */
    public boolean GetShowParametersInfo(StringHolder oName, StringHolder oDescription) throws ScriptException;

    /**
     * Sets the lock of the parameter indicating if the functional actions exposes its
    parameter values or not.
     */
    public void SetShowParametersLock(boolean iValue) throws ScriptException;

    /**
     * Returns the parameter indicating if the included relations exposes its parameter
    values or not.
     */
    public int ShowRelations() throws ScriptException;

    /**
     * Sets the parameter indicating if the included relations exposes its parameter
    values or not.
     */
    public void ShowRelations(int iVal) throws ScriptException;

    /**
     * Returns name and description of the parameter indicating if the included
    relations exposes its parameter values or not.
     */
    public boolean GetShowRelationsInfo(StringHolder oName, StringHolder oDescription) throws ScriptException;

    /**
     * Sets the lock of the parameter indicating if the included relations exposes its
    parameter values or not.
     */
    public void SetShowRelationsLock(boolean iValue) throws ScriptException;

    /**
     * Returns the parameter indicating the type of icon used in the frame to present
    each functional action in the Places Catalog.
     */
    public int TypeOfIconOnFunctionalElement() throws ScriptException;

    /**
     * Sets the parameter indicating the type of icon used in the frame to present each
    functional action in the Places Catalog.
     */
    public void TypeOfIconOnFunctionalElement(int iVal) throws ScriptException;

    /**
     * Returns name and description of the parameter indicating the type of icon used
    in the frame to present each functional action in the Places Catalog.
     */
    public boolean GetTypeOfIconOnFunctionalElementInfo(StringHolder oName, StringHolder oDescription) throws ScriptException;

    /**
     * Sets the lock of the parameter indicating the type of icon used in the frame to
    present each functional action in the Places Catalog.
     */
    public void SetTypeOfIconOnFunctionalElementLock(boolean iValue) throws ScriptException;

    /**
     * Returns the parameter indicating if the synchronization status of the local
    parameter cache is shown.
     */
    public int ShowSynchroStatusOfLocalParamCache() throws ScriptException;

    /**
     * Sets the parameter indicating if the synchronization status of the local
    parameter cache is shown.
     */
    public void ShowSynchroStatusOfLocalParamCache(int iVal) throws ScriptException;

    /**
     * Returns name and description of the parameter indicating if the synchronization
    status of the local parameter cache is shown.
     */
    public boolean GetShowSynchroStatusOfLocalParamCacheInfo(StringHolder oName, StringHolder oDescription) throws ScriptException;

    /**
     * Sets the lock of the parameter indicating if the synchronization status of the
    local parameter cache is shown.
     */
    public void SetShowSynchroStatusOfLocalParamCacheLock(boolean iValue) throws ScriptException;
}
