/*
 * Implements IUddiProxy over a uddi4j UDDIProxy client, so callers work only with the uddiitf
 * types. Each inquiry and publish method follows one pattern. Arguments of uddiitf types are
 * turned into uddi4j form by Converter's to* methods, while key vectors and strings pass
 * unchanged. The matching UDDIProxy call then runs, and its response is turned back with a from*
 * method. Failures anywhere in that chain are caught and rethrown as IbmUddiException, but the two
 * URL setters have no such wrapping.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IAssertionStatusReport;
import com.lanvebex.uddiitf.IAuthToken;
import com.lanvebex.uddiitf.IBindingDetail;
import com.lanvebex.uddiitf.IBusinessDetail;
import com.lanvebex.uddiitf.IBusinessList;
import com.lanvebex.uddiitf.ICompletionStatus;
import com.lanvebex.uddiitf.IDispositionReport;
import com.lanvebex.uddiitf.IKeyedReference;
import com.lanvebex.uddiitf.IPublisherAssertionDetail;
import com.lanvebex.uddiitf.IRegisteredInfo;
import com.lanvebex.uddiitf.IRelatedBusinessesList;
import com.lanvebex.uddiitf.IServiceDetail;
import com.lanvebex.uddiitf.IServiceList;
import com.lanvebex.uddiitf.ITModelDetail;
import com.lanvebex.uddiitf.ITModelList;
import com.lanvebex.uddiitf.IUddiProxy;
import com.lanvebex.uddiitf.UddiException;

import java.net.MalformedURLException;
import java.util.Vector;

import org.uddi4j.client.UDDIProxy;

class UddiProxyAdaptor implements IUddiProxy {
    /**
     * The single uddi4j client that all calls go to; it is set once by the package-private
     * constructor and never replaced here.
     */
    UDDIProxy _proxy;

    UddiProxyAdaptor(UDDIProxy proxy) {
        _proxy = proxy;
    }

    /**
     * A MalformedURLException from the client reaches the caller unchanged, unlike the registry
     * calls below, which wrap every failure.
     */
    public void setInquiryURL(String inquiryURL) throws MalformedURLException {
        _proxy.setInquiryURL(inquiryURL);
    }

    public void setPublishURL(String publishURL) throws MalformedURLException {
        _proxy.setPublishURL(publishURL);
    }

    /**
     * Only the find qualifiers and the tModel bag need conversion; serviceKey and maxRows pass to
     * find_binding exactly as given.
     */
    public IBindingDetail findBinding(Vector findQualifiers, String serviceKey, Vector tModelBag, int maxRows) throws UddiException {
        try {
            return Converter.fromBindingDetail(_proxy.find_binding(Converter.toFindQualifiers(findQualifiers), serviceKey, Converter.toTModelBag(tModelBag), maxRows));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * Each of the six vectors gets its own Converter method, in the same order as the
     * find_business parameters; maxRows is forwarded untouched.
     */
    public IBusinessList findBusiness(Vector names, Vector discoveryURLs, Vector identifierBag, Vector categoryBag,
                                      Vector tModelBag, Vector findQualifiers, int maxRows) throws UddiException {
        try {
            return Converter.fromBusinessList(_proxy.find_business(Converter.toNames(names),
                    Converter.toDiscoveryURLs(discoveryURLs), Converter.toIdentifierBag(identifierBag), Converter.toCategoryBag(categoryBag),
                    Converter.toTModelBag(tModelBag), Converter.toFindQualifiers(findQualifiers), maxRows));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * The single keyed reference is converted with toKeyedReference, while businessKey goes
     * through as a plain string.
     */
    public IRelatedBusinessesList findRelatedBusinesses(String businessKey, IKeyedReference keyedReference,
                                                        Vector findQualifiers, int maxRows) throws UddiException {
        try {
            return Converter.fromRelatedBusinessesList(_proxy.find_relatedBusinesses(businessKey,
                    Converter.toKeyedReference(keyedReference), Converter.toFindQualifiers(findQualifiers), maxRows));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * Follows the same pattern as findBusiness, but businessKey passes through as a string, while
     * names, category bag, tModel bag and qualifiers are each converted.
     */
    public IServiceList findService(String businessKey, Vector names, Vector categoryBag, Vector tModelBag,
                                    Vector findQualifiers, int maxRows) throws UddiException {
        try {
            return Converter.fromServiceList(_proxy.find_service(businessKey,
                    Converter.toNames(names), Converter.toCategoryBag(categoryBag), Converter.toTModelBag(tModelBag),
                    Converter.toFindQualifiers(findQualifiers), maxRows));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * Unlike findBusiness and findService, the name here is one plain String handed straight to
     * find_tModel rather than a converted vector of names.
     */
    public ITModelList findTModel(String name, Vector categoryBag, Vector identifierBag, Vector findQualifiers,
                                  int maxRows) throws UddiException {
        try {
            return Converter.fromTModelList(_proxy.find_tModel(name, Converter.toCategoryBag(categoryBag),
                    Converter.toIdentifierBag(identifierBag), Converter.toFindQualifiers(findQualifiers), maxRows));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * The key vector goes to get_bindingDetail without conversion, and only the response passes
     * through Converter. The other get*Detail and delete* methods treat their key vectors the same
     * way.
     */
    public IBindingDetail getBindingDetail(Vector serviceKeys) throws UddiException {
        try {
            return Converter.fromBindingDetail(_proxy.get_bindingDetail(serviceKeys));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    public IBusinessDetail getBusinessDetail(Vector businessKeys) throws UddiException {
        try {
            return Converter.fromBusinessDetail(_proxy.get_businessDetail(businessKeys));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    public IServiceDetail getServiceDetail(Vector serviceKeys) throws UddiException {
        try {
            return Converter.fromServiceDetail(_proxy.get_serviceDetail(serviceKeys));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    public ITModelDetail getTModelDetail(Vector tModelKeys) throws UddiException {
        try {
            return Converter.fromTModelDetail(_proxy.get_tModelDetail(tModelKeys));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * authInfo passes as is, and the completion status is converted with toCompletionStatus before
     * the report is requested.
     */
    public IAssertionStatusReport getAssertionStatusReport(String authInfo, ICompletionStatus completionStatus) throws UddiException {
        try {
            return Converter.fromAssertionStatusReport(_proxy.get_assertionStatusReport(authInfo, Converter.toCompletionStatus(completionStatus)));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * Every delete returns a disposition report converted with fromDispositionReport, rather than
     * the deleted entities.
     */
    public IDispositionReport deleteBinding(String authInfo, Vector serviceKeys) throws UddiException {
        try {
            return Converter.fromDispositionReport(_proxy.delete_binding(authInfo, serviceKeys));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    public IDispositionReport deleteBusiness(String authInfo, Vector businessKeys) throws UddiException {
        try {
            return Converter.fromDispositionReport(_proxy.delete_business(authInfo, businessKeys));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    public IDispositionReport deleteService(String authInfo, Vector serviceKeys) throws UddiException {
        try {
            return Converter.fromDispositionReport(_proxy.delete_service(authInfo, serviceKeys));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    public IDispositionReport deleteTModel(String authInfo, Vector tModelKeys) throws UddiException {
        try {
            return Converter.fromDispositionReport(_proxy.delete_tModel(authInfo, tModelKeys));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * Unlike the key-based deletes, the assertions vector is converted with toPublisherAssertions
     * before delete_publisherAssertions runs.
     */
    public IDispositionReport deletePublisherAssertions(String authInfo, Vector publisherAssertions) throws UddiException {
        try {
            return Converter.fromDispositionReport(_proxy.delete_publisherAssertions(authInfo,
                    Converter.toPublisherAssertions(publisherAssertions)));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * Ends the session named by authInfo; the reply comes back as a disposition report, as with
     * the deletes.
     */
    public IDispositionReport discardAuthToken(String authInfo) throws UddiException {
        try {
            return Converter.fromDispositionReport(_proxy.discard_authToken(authInfo));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * userID and cred go to get_authToken unchanged. In UDDI, the token returned here supplies the
     * authInfo string that the publish, delete and assertion methods take.
     */
    public IAuthToken getAuthToken(String userID, String cred) throws UddiException {
        try {
            return Converter.fromAuthToken(_proxy.get_authToken(userID, cred));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * Reads what the holder of authInfo has published, returned through fromRegisteredInfo.
     */
    public IRegisteredInfo getRegisteredInfo(String authInfo) throws UddiException {
        try {
            return Converter.fromRegisteredInfo(_proxy.get_registeredInfo(authInfo));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * The template vector is converted with toBindingTemplateVector.
     */
    public IBindingDetail saveBinding(String authInfo, Vector bindingTemplates) throws UddiException {
        // save_binding returns the saved templates as a binding detail, which is converted with
        // fromBindingDetail, the same converter that findBinding and getBindingDetail use.
        try {
            return Converter.fromBindingDetail(_proxy.save_binding(authInfo, Converter.toBindingTemplateVector(bindingTemplates)));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * toBusinessEntities converts the entities for save_business, and the business detail reply
     * goes back through fromBusinessDetail, as in getBusinessDetail.
     */
    public IBusinessDetail saveBusiness(String authInfo, Vector businessEntities) throws UddiException {
        try {
            return Converter.fromBusinessDetail(_proxy.save_business(authInfo, Converter.toBusinessEntities(businessEntities)));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * The reply is a service detail converted with fromServiceDetail, matching getServiceDetail.
     */
    public IServiceDetail saveService(String authInfo, Vector businessServices) throws UddiException {
        try {
            // The service vector is converted with toBusinessServiceVector.
            return Converter.fromServiceDetail(_proxy.save_service(authInfo, Converter.toBusinessServiceVector(businessServices)));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * The tModels are converted with toTModels and the reply with fromTModelDetail, giving the
     * same result type as getTModelDetail.
     */
    public ITModelDetail saveTModel(String authInfo, Vector tModels) throws UddiException {
        try {
            return Converter.fromTModelDetail(_proxy.save_tModel(authInfo, Converter.toTModels(tModels)));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * add_publisherAssertions answers with a disposition report, whereas setPublisherAssertions
     * below returns the resulting assertion detail.
     */
    public IDispositionReport addPublisherAssertions(String authInfo, Vector publisherAssertions) throws UddiException {
        try {
            return Converter.fromDispositionReport(_proxy.add_publisherAssertions(authInfo,
                    Converter.toPublisherAssertions(publisherAssertions)));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * Only authInfo is sent; the assertions come back through fromPublisherAssertionDetail.
     */
    public IPublisherAssertionDetail getPublisherAssertions(String authInfo) throws UddiException {
        try {
            return Converter.fromPublisherAssertionDetail(_proxy.get_publisherAssertions(authInfo));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

    /**
     * Converts the given assertions as addPublisherAssertions does, but the response is a
     * publisher assertion detail rather than a disposition report. In UDDI, set replaces the
     * caller's whole assertion set.
     */
    public IPublisherAssertionDetail setPublisherAssertions(String authInfo, Vector publisherAssertions) throws UddiException {
        try {
            return Converter.fromPublisherAssertionDetail(_proxy.set_publisherAssertions(authInfo,
                    Converter.toPublisherAssertions(publisherAssertions)));
        }
        catch (Throwable e) {
            throw new IbmUddiException(e);
        }
    }

}
