package com.lanvebex.CATFunctSystemItf;

/**
* A set of FunctionalObject.
*/
public interface FunctionalObjects extends com.lanvebex.InfInterfaces.Collection
{
	/**
	* Accesses an element in the FunctionalObjects collection.
	* @param iElem
	* The index or key of the element.
	* @return
	*  The element located at the specified index in the collection.
	*/
	public FunctionalObject Elem(Object iElem) throws com.lanvebex.javabridge.ScriptException;

	/**
	* Creates a new FunctionalObject in this FunctionalObjects collection.
	* @param iName
	*  The type name of the new FunctionalObject.
	* @return
	*  The new instance.
	*/
	public FunctionalObject Create(String iName) throws com.lanvebex.javabridge.ScriptException;

	/**
	* Creates a new FunctionalObjectProxy in this FunctionalObjects collection.
	* @param iName
	*  The type name of the new FunctionalObjectProxy.
	* @param iProxiedDescription
	*  The FunctionalDescription proxied by the new proxy.
	* @return
	*  The new instance.
	*/
	public FunctionalObjectProxy CreateProxy(String iName, FunctionalDescription iProxiedDescription) throws com.lanvebex.javabridge.ScriptException;

	/**
	* Suppresses a FunctionalObject from this collection
	* @param iObject
	*  The FunctionalObject to destroy.
	*/
	public void Delete(FunctionalObject iObject) throws com.lanvebex.javabridge.ScriptException;

}
