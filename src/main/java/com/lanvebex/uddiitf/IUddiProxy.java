/*
 * Client for a registry: inquiry calls find and fetch entries, while publish calls save, delete
 * and manage assertions under an auth info string. Inquiry and publish URLs are separate settings,
 * and their setters declare MalformedURLException for bad URL text. getAuthToken turns a user ID
 * and a credential into a token whose getAuthInfoString has the String type the publish calls
 * take, and discardAuthToken releases it. Every call other than the two URL setters declares
 * UddiException.
 */
package com.lanvebex.uddiitf;

import java.net.MalformedURLException;
import java.util.Vector;

public interface IUddiProxy {
	
	public void setInquiryURL(String value) throws MalformedURLException;
	
	public void setPublishURL(String value) throws MalformedURLException;
	
	/**
	 * Find calls take qualifiers and bags as raw Vectors plus an int row limit, and each result
	 * type exposes getTruncated.
	 */
	public IBindingDetail findBinding(Vector findQualifiers, String serviceKey, Vector tModelBag, int maxRows)  throws UddiException;

	public IBusinessList findBusiness(Vector findQualifiers, Vector names, Vector identifierBag, Vector categoryBag, Vector tModelBag, Vector discoveryURLs, int maxRows) throws UddiException;  

	public IRelatedBusinessesList findRelatedBusinesses(String businessKey, IKeyedReference keyedReference, Vector findQualifiers, int maxRows)  throws UddiException;
	
	public IServiceList findService(String businessKey, Vector namesCollection, Vector categoryBag, Vector tModelBag, Vector findQualifiersVector, int maxRows) throws UddiException;

	public ITModelList findTModel(String name, Vector categoryBag, Vector identifierBag, Vector findQualifiers, int maxRows) throws UddiException;

	/**
	 * Detail calls take a Vector of keys and return full records rather than the summary infos
	 * that find calls give.
	 */
	public IBindingDetail getBindingDetail(Vector bindingKeysString) throws UddiException;

	public IBusinessDetail getBusinessDetail(Vector businessKeysString) throws UddiException;

	public IServiceDetail getServiceDetail(Vector serviceKeysVector)  throws UddiException;

	public ITModelDetail getTModelDetail(Vector tModelKeys) throws UddiException;
		
	
	// Publish operations
	
	public IDispositionReport deleteBinding(String authInfoString, Vector bindingKeysString) throws UddiException;

	/**
	 * Delete calls return a disposition report instead of the deleted data.
	 */
	public IDispositionReport deleteBusiness(String authInfoString, Vector businessKeys) throws UddiException;

	public IDispositionReport deleteService(String authInfoString, Vector serviceKeys) throws UddiException;

	public IDispositionReport deleteTModel(String authInfoString, Vector tModelKeys) throws UddiException;

	public IDispositionReport deletePublisherAssertions(String authInfoString, Vector publisherAssertions) throws UddiException;

	public IDispositionReport discardAuthToken(String authInfoString) throws UddiException;

	/**
	 * Credentials go in and a token comes out; its auth info string is what the publish calls
	 * take.
	 */
	public IAuthToken getAuthToken(String userID, String cred) throws UddiException;

	/**
	 * Returns tModel and business infos for the given auth info.
	 */
	public IRegisteredInfo getRegisteredInfo(String authInfoString) throws UddiException;
	
	/**
	 * Each save call returns the detail type that matches what was saved; for example, saveBinding
	 * gives an IBindingDetail.
	 */
	public IBindingDetail saveBinding(String authInfoString, Vector bindingTemplates) throws UddiException;

	public IBusinessDetail saveBusiness(String authInfoString, Vector businessEntities) throws UddiException;

	public IServiceDetail saveService(String authInfoString, Vector businessServices)  throws UddiException;

	public ITModelDetail saveTModel(String authInfoString, Vector tModels) throws UddiException;
	
	/**
	 * Takes a completion status object rather than its text; the ICompletionStatus constants give
	 * its values.
	 */
	public IAssertionStatusReport getAssertionStatusReport(String authInfo, ICompletionStatus status) throws UddiException;
	
	/**
	 * add, get and set form the assertion trio: add returns a disposition report, while get and
	 * set return an assertion detail.
	 */
	public IDispositionReport addPublisherAssertions(String authInfo, Vector publisherAssertions)  throws UddiException;
	
	public IPublisherAssertionDetail getPublisherAssertions(String authInfo) throws UddiException;

	public IPublisherAssertionDetail setPublisherAssertions(String authInfo, Vector publisherAssertions) throws UddiException;
	
	

}
