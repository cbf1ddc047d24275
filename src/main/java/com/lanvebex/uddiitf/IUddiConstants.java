/*
 * Key names for settings entries: registry inquiry and publish URLs, remote and publisher
 * credentials, and proxy configuration.
 */
package com.lanvebex.uddiitf;

public interface IUddiConstants {

	// Location in the settings of the UDDI registry url.
	public static final String CATUDDI_INQUIRYURL = "CATUDDIInquiryURL";
	/**
	 * Publish URL entry, the counterpart of the inquiry URL entry above.
	 */
	public static final String CATUDDI_PUBLISHURL = "CATUDDIPublishURL";

	/**
	 * Registry repository name, followed by the entries for remote credentials.
	 */
	public static final String CATSETTING_UDDI_REPOSITORY = "UDDIRegistry";
	public static final String CATSETTING_UDDI_REMOTE_USERNAME = "CATUDDIRemoteUsr";
	public static final String CATSETTING_UDDI_REMOTE_PASSWORD = "CATUDDIRemotePwd";

	/**
	 * Entries for publisher credentials; only the entry names live here, not their values.
	 */
	public static final String CATSETTING_UDDI_PUBLISHER_USERNAME = "CATUDDIPublisherUsr";
	public static final String CATSETTING_UDDI_PUBLISHER_PASSWORD = "CATUDDIPublisherPwd";

	/**
	 * Proxy repository name and its credential entries.
	 */
	public static final String CATSETTING_PROXY_REPOSITORY = "ProxyConfig";
	public static final String CATSETTING_PROXY_USERNAME = "ProxyUsername";
	public static final String CATSETTING_PROXY_PASSWORD = "ProxyPassword";
}
