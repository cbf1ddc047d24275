/*
 * Adapts a CATServletRequest to the IWsRequest interface, so server-side transport code can read
 * the request and write the response without depending on the servlet layer. Each method forwards
 * directly to the wrapped request with no added logic. The request is kept for the object's
 * lifetime, and because the constructor does not check it, a null request fails only when a method
 * is first called.
 */
package com.lanvebex.catjwsinfra;

import com.lanvebex.catjsystem.CATServletRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Default Servlet implementation of the IWsRequest server side interface, wrapping an
 * incoming CATServletRequest.
 *
 */
public class IWsRequestServletImpl implements IWsRequest {

    public IWsRequestServletImpl(CATServletRequest request) {
        this.request=request;
    }

    public int getContentLength() {
        return request.getContentLength();
    }

    public String getContentType(){
        return request.getContentType();
    }

    public InputStream getInput() throws IOException {
        return request.getInput();
    }

    public String getRequestURI(){
        return request.getRequestURI();
    }

    public void sendError(int errorCode) throws IOException{
        request.sendError(errorCode);
    }

    public void setContentLength(int length) {
        request.setContentLength(length);
    }

    public void setContentType(String contentType){
        request.setContentType(contentType);
    }

    public OutputStream getOutput() throws IOException {
        return request.getOutput();
    }

    private CATServletRequest request;
}
