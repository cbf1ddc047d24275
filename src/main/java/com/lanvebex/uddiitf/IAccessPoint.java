/*
 * Describes a service endpoint as address text plus a URL type string.
 */
package com.lanvebex.uddiitf;

public interface IAccessPoint {
	
	/**
	 * Named values for the URL type; setUrlType accepts any String, so nothing here enforces this
	 * set.
	 */
	public static final String FAX = "fax";
	public static final String FTP = "ftp";
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	public static final String MAILTO = "mailto";
	public static final String PHONE = "phone";
	public static final String OTHER = "other";
	
	public String getUrlType();
	public void setUrlType(String value);
	
	public String getText();
	public void setText(String value);

}
