/*
 * Presents a uddi4j DiscoveryURL as an IDiscoveryURL, with its text and use type read and written
 * on the wrapped instance. IbmUddiFactory.createDiscoveryURL builds that instance from its two
 * arguments.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IDiscoveryURL;

import org.uddi4j.util.DiscoveryURL;

class DiscoveryURLAdaptor implements IDiscoveryURL {
    DiscoveryURL _discoveryURL;
    
    DiscoveryURLAdaptor(DiscoveryURL discoveryURL){
        _discoveryURL = discoveryURL;
    }

    public String getText(){
        return _discoveryURL.getText();
    }
    
    public void setText(String text){
        _discoveryURL.setText(text);
    }
    
    public String getUseType(){
        return _discoveryURL.getUseType();
    }
    
    public void setUseType(String type){
        _discoveryURL.setUseType(type);
    }
}
