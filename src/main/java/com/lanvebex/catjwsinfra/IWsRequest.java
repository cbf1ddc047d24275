package com.lanvebex.catjwsinfra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This interface wraps an incoming servlet request, used by the IWsServerTransport service.
 *
 * It should be notified that most of the methods defined here relate to getting infos
 * from the http headers. Hence, this interface may not be the right one if a non-HTTP transport
 * protocol is used.
 */
public interface IWsRequest {

    /**
     * Get the Content-Type header of the http request.
     *
     * @return the Http request's Content-Type header.
     */
    public String getContentType();

    /**
     * Get the Content-Length header of the http request.
     *
     * @return the Http request's Content-Length header.
     */
    public int getContentLength();
    
    /**
     * Gets the value of the Uri part (after the Http server part) of the request.
     * It may or may not be the servlet path. This depends on the servlet container's configuration!
     *
     * @return the request's Uri part.
     */
    public String getRequestURI();

    /**
     * Set the Content-Type header of the http response.
     *
     * @param contentType the Content-Type header value.
     */
    public void setContentType(String contentType);

    /**
     * Set the Content-Length header of the http response.
     *
     * @param contentLength the Content-Length header value.
     */
    public void setContentLength(int contentLength);

    /**
     * Gets the binary input stream of the http request.
     *
     * @return the active input stream.
     */
    public InputStream getInput() throws IOException;

    /**
     * Gets the binary output stream of the http response.
     * 
     * No headers (e.g content-length) must be set after the outputstream has been opened!
     *
     * @return the active outputstream.
     */
    public OutputStream getOutput() throws IOException;

    /**
     * Send an http error containing the specified status code to the client.
     *
     * @param errorCode error code http number.
     */
    public void sendError(int errorCode) throws IOException;

}
