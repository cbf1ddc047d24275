/*
 * Declares the operations on one analysis entity, which AnalysisEntityJNIImpl implements in
 * process; every method may throw ScriptException.
 */
package com.lanvebex.CATAnalysisInterfaces;

import com.lanvebex.InfInterfaces.AnyObject;
import com.lanvebex.InfInterfaces.Reference;
import com.lanvebex.InfInterfaces.ReferenceHolder;
import com.lanvebex.MecModInterfaces.Constraint;
import com.lanvebex.MecModInterfaces.Part;
import com.lanvebex.ProductStructureInterfaces.Product;
import com.lanvebex.ProductStructureInterfaces.Publication;
import com.lanvebex.javabridge.ScriptException;

public interface AnalysisEntity
	extends AnyObject
{
	String Type() throws ScriptException;
	BasicComponents BasicComponents() throws ScriptException;
	/**
	 * A value is addressed by a request name, a set name and three int indices; GetValue returns
	 * it as a plain Object and SetValue replaces it with iNewValue.
	 */
	Object GetValue(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz) throws ScriptException;
	void SetValue(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz, java.lang.Object iNewValue) throws ScriptException;
	/**
	 * Returns nothing and instead takes a ReferenceHolder, the holder type used for out
	 * parameters.
	 */
	void GetReference(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz, ReferenceHolder oLinkedObject) throws ScriptException;
	void SetReference(java.lang.String iRequestName, java.lang.String iSetName, int Ix, int Iy, int Iz, Reference iLinkedObject) throws ScriptException;
	AnalysisSupports AnalysisSupports() throws ScriptException;
	/**
	 * The five AddSupportFrom variants differ only in the types of their two arguments;
	 * AddSupportFromProduct takes its support as a Reference, not a Product.
	 */
	void AddSupportFromReference(Reference iRequestedSupport, Reference iSupport) throws ScriptException;
	void AddSupportFromPart(Product iRequestedSupport, Part iSupport) throws ScriptException;
	void AddSupportFromConstraint(Product iRequestedSupport, Constraint iSupport) throws ScriptException;
	void AddSupportFromProduct(Product iRequestedSupport, Reference iSupport) throws ScriptException;
	void AddSupportFromPublication(Product iRequestedSupport, Publication iSupport) throws ScriptException;
	AnalysisImages AnalysisImages() throws ScriptException;
	AnalysisLocalEntities AnalysisLocalEntities() throws ScriptException;
}
