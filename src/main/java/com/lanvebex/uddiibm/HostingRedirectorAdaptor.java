/*
 * Wraps a uddi4j HostingRedirector behind IHostingRedirector and exposes only its binding key.
 * That key is read from and written to the wrapped instance, which IbmUddiFactory creates empty.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IHostingRedirector;

import org.uddi4j.datatype.binding.HostingRedirector;

public class HostingRedirectorAdaptor implements IHostingRedirector {
    
    HostingRedirector _hostingRedirector;
    
    HostingRedirectorAdaptor(HostingRedirector hostingRedirector){
        _hostingRedirector = hostingRedirector;
    }

    public String getBindingKey(){
        return _hostingRedirector.getBindingKey();
    }
    
    public void setBindingKey(String bindingKey){
        _hostingRedirector.setBindingKey(bindingKey);
    }

}
