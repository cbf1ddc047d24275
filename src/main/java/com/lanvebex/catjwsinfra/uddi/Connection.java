package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;
import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.uddiitf.IUddiProxy;
import com.lanvebex.uddiitf.UddiFactory;

import java.net.MalformedURLException;

/**
 * Defines connection parameters with a private UDDI registry, to perform inquiry
 * operations (<i>find_</i> and <i>get_</i> xxxx) and publish operations
 * (<i>save_</i> xxxx and <i>delete_</i> xxxx) on various UDDI structures.
 * <br>
 * Inquiry and publish operations use their own URLs.
 */
public final class Connection {

    // ------- Attributes -------------------
    /**
     * URL to perform inquiry operations.
     */
    private String _inquiryUrl; // String

    /**
     * URL to performs publish operations.
     */
    private String _publishUrl; // String

    /**
     * Name of the user authorized to publish in the UDDI registry.
     */
    private String _publisherUsr; // String

    /**
     * Password for the user authorized to publish in the UDDI registry.
     */
    private String _publisherPwd; // String

    /**
     * Authorization token information,
     * returned by a successfull authentication with the credentials 
     * given by _publisherUsr and _publisherPwd.
     */
    private String _authInfo; // String

    /**
     * Factory to create UDDI objects from interface definitions.
     */
    private UddiFactory _factory; // UddiFactory

    /**
     * Proxy to invoke UDDI operations.
     */
    private IUddiProxy _proxy; // IUddiProxy

    /**
     * Object that allows to invoke inquiry operations.
     */
    private Inquiry _inquiry; // Inquiry

    /**
     * Object that allows to invoke publish operations.
     */
    private Publish _publish; // Publish
    
    /**
     * UDDI registry connection parameters coming from session.
     * 
     * @param session
     *            A valid CATSession instance.
     * @exception UDDIConnectionException
     *                Thrown if CATSession or CATEnvironment is null, if one of
     *                UDDI endpoint URLs is null or invalid, if CATSettings
     *                cannot be read or if the UDDI registry is not responding.
     * 
     * @see CATSession#getEnv
     */
    public Connection(CATSession session)
            throws UDDIConnectionException {

        // check session
        if (session == null) {
            throw new UDDIConnectionException("CATSession is null");
        }

        // get environment
        CATEnvironment environment = session.getEnv();

        // check environment
        if (environment == null) {
            throw new UDDIConnectionException("CATEnvironment is null");
        }

        // create proxy
        _factory = UddiFactory.getInstance();
        // The proxy must exist before the URLs are set, because the setters pass each URL on to
        // it.
        _proxy = _factory.createProxy();

        // get server URLs
        String inquiryUrl = environment.getValue("CATUDDIInquiryURL", null);
        // Both URLs must be present in the environment; a missing one fails construction before
        // any credentials are read.
        String publishUrl = environment.getValue("CATUDDIPublishURL", null);

        // check server URLs
        if (inquiryUrl == null) {
            throw new UDDIConnectionException("UDDI inquiry URL is null");
        }

        if (publishUrl == null) {
            throw new UDDIConnectionException("UDDI publish URL is null");
        }

        // set server URLs
        setInquiryUrl(inquiryUrl);
        setPublishUrl(publishUrl);

        // read Publisher credentials in CATSettings.xml
        try {
            // A missing username or password is stored as null, which leaves getAuthInfo returning
            // null instead of requesting a token.
            CATSetting settings = new CATSetting(environment, true);

            String username = settings.getString("UDDIRegistry", 
                                                 "CATUDDIPublisherUsr", 
                                                 null);
            String password = settings.getString("UDDIRegistry", 
                                                 "CATUDDIPublisherPwd", 
                                                 null);

            if (password != null) {
                // The stored password is Base64-encoded and is decoded with the platform default
                // charset before use.
                password = new String(CATBase64Utils.decode(password));
            }

            // set credentials
            setPublisherUsr(username);
            setPublisherPwd(password);
        } catch (CATSettingException e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIConnectionException("Unable to read CATSettings");
        }
        
        // create Inquiry and Publish objects
        _inquiry = new Inquiry(this);
        // Both objects receive this connection before it is fully checked; the ping below can
        // still make the constructor throw.
        _publish = new Publish(this);
        
        // test connectivity
        pingUDDIRegistry();
    }

    /**
     * Establishes a connection to a UDDI registry to perform inquiry and
     * publish operations.
     * 
     * @param inquiryUrl
     *            URL to perform inquiry operations or null.
     * @param publishUrl
     *            URL to performs publish operations or null.
     * @param username
     *            Username of an account enabled to publishing operations or
     *            null.
     * @param password
     *            Password of an account enabled to publishing operations or
     *            null, must be base 64 encoded.
     * @exception UDDIConnectionException
     *                Thrown if one of inquiry or publish URLs is not a valid URL.
     */
    public Connection(String inquiryUrl, String publishUrl,
                       String username, String password)
            throws UDDIConnectionException {

        // create proxy
        _factory = UddiFactory.getInstance();
        // Unlike the session constructor, this one does not check the URLs for null and does not
        // ping the registry. A null URL is skipped by the setters and leaves that URL unset.
        _proxy = _factory.createProxy();

        // set server URLs
        setInquiryUrl(inquiryUrl);
        setPublishUrl(publishUrl);

        // set credentials
        if (password != null) {
            // The password must already be Base64-encoded, as in the settings file.
            password = new String(CATBase64Utils.decode(password));
        }

        setPublisherUsr(username);
        setPublisherPwd(password);

        // create Inquiry and Publish objects
        _inquiry = new Inquiry(this);
        _publish = new Publish(this);
    }

    /**
    * Checks if UDDI registry is responding reliably.
    * 
    * @exception UDDIConnectionException Thrown if UDDI registry is not responding
    *                                or reliable;
    *                                in this case authentication operations and
    *                                inquiry operations cannot be performed.
    */
    private void pingUDDIRegistry()
    	throws UDDIConnectionException {

		try	{
			// Queries UDDI registry
			_proxy.findTModel("%",null,null,null,1);
		} catch (Throwable e)	{
	        TraceUtils.traceException(Utils.getTrace(), e);
			throw new UDDIConnectionException("UDDI registry is not responding");
		}
    }

    /**
     * Returns UDDI proxy.
     * 
     * @return An IUddiProxy instance.
     */
    public IUddiProxy getProxy(){
        return _proxy;
    }

    /**
     * Returns UDDI inquiry object.
     * 
     * @return An Inquiry instance.
     */
    public Inquiry getInquiryProxy() {
        return _inquiry;
    }

    /**
     * Returns UDDI publish object.
     * 
     * @return A Publish instance.
     */
    public Publish getPublishProxy() {
        return _publish;
    }
    
    /**
     * Returns factory to be able to create UDDI information structures
     * (entities, services, bindings, types, ...).
     * 
     * @return A UddiFactory instance.
     */
    public UddiFactory getFactory() {
        return _factory;
    }


    /**
     * Sets URL to perform inquiry operations.
     * 
     * @param url
     *            A valid URL to perform inquiry operations.
     * @exception UDDIConnectionException
     *                Thrown if given inquiry URL is not a valid URL.
     */
    public void setInquiryUrl(String url)
            throws UDDIConnectionException {

        try {
            // The comparison is by reference, so an equal string in a different instance still
            // resets the proxy URL and the token.
            if ((url != null) && (_inquiryUrl != url)) {
                _inquiryUrl = url;
                _proxy.setInquiryURL(url);
                TraceUtils.traceInfo(Utils.getTrace(), "Inquiry URL: " + url);

                // refresh authentication information
                _authInfo = null;
            }
        } catch (MalformedURLException e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIConnectionException("Invalid inquiry URL value");

        }
    }

    /**
     * Returns URL to perform inquiry operations.
     * 
     * @return A valid inquiry URL.
     */
    public String getInquiryUrl() {
        return _inquiryUrl;
    }

    /**
     * Sets URL to perform publish operations.
     * 
     * @param publishUrl
     *            A valid URL to perform publish operations.
     * @exception UDDIConnectionException
     *                Thrown if given publish URL is not a valid URL.
     */
    public void setPublishUrl(String publishUrl)
            throws UDDIConnectionException {
        try {
            // The comparison is by reference, the same as in setInquiryUrl.
            if ((publishUrl != null) && (_publishUrl != publishUrl)) {
                _publishUrl = publishUrl;
                _proxy.setPublishURL(publishUrl);
                TraceUtils.traceInfo(Utils.getTrace(), "Publish URL: "
                        + publishUrl);

                // refresh authentication information
                _authInfo = null;
            }
        } catch (MalformedURLException e) {
            TraceUtils.traceException(Utils.getTrace(), e);
            throw new UDDIConnectionException("Invalid publish URL value");
        }
    }

    /**
     * Returns URL to perform publish operations.
     * 
     * @return A valid publish URL.
     */
    public String getPublishUrl() {
        return _publishUrl;
    }

    /**
     * Sets username of an account enabled to publish in the UDDI registry.
     * 
     * @param username
     *            A non-null username.
     */
    public void setPublisherUsr(String username) {

        TraceUtils.traceInfo(Utils.getTrace(), "Username: " + username);
        _publisherUsr = username;
    }

    /**
     * Sets password for the previously given username.
     * 
     * @param password
     *            A non-null password.
     */
    public void setPublisherPwd(String password) {

        // the password value itself is never traced
        TraceUtils.traceInfo(
                              Utils.getTrace(),
                              "Password: "
                                      + (((password != null)) ? "********"
                                              : password));
        _publisherPwd = password;
    }

    /**
     * @return Authentication token information.
     * @exception UDDIAuthenticationException
     *                Thrown if, with credentials supplied with Connection
     *                creation, authentication operation fails.
     */
    public String getAuthInfo()
            throws UDDIAuthenticationException {
        // The token is fetched lazily and then cached until a URL change clears it. With either
        // credential missing, null is returned and no request is made.
        if ((_authInfo == null) && (_publisherUsr != null)
                && (_publisherPwd != null)) {
            // Compute authentication token information
            try {
                // Any failure of the call, including a runtime error, becomes a
                // UDDIAuthenticationException, and _authInfo stays null so the next call tries
                // again.
                _authInfo = _proxy.getAuthToken(_publisherUsr, _publisherPwd)
                        .getAuthInfoString();
            } catch (Throwable e) {
                TraceUtils.traceException(Utils.getTrace(), e);
                throw new UDDIAuthenticationException(
                        "Unable to fetch authorization token information from UDDI registry");
            }
        }
        return _authInfo;
    }

}
