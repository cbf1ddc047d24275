/*
 * Exposes a uddi4j Description through IDescription. Reads and writes of text and language go
 * straight to the wrapped object, so changes show up wherever that object is held.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IDescription;

import org.uddi4j.datatype.Description;

public class DescriptionAdaptor implements IDescription {
    Description _description;
    
    DescriptionAdaptor(Description description){
        _description = description;
    }
    
    public String getText(){
        return _description.getText();
    }
    
    public void setText(String text){
        _description.setText(text);
    }
    
    public String getLang(){
        return _description.getLang();
    }
    
    public void setLang(String lang){
        _description.setLang(lang);
    }
}
