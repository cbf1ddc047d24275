/*
 * Wraps a uddi4j CompletionStatus so callers can read and change its text through
 * ICompletionStatus. Each call goes straight to the wrapped object.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.ICompletionStatus;

import org.uddi4j.response.CompletionStatus;

public class CompletionStatusAdaptor implements ICompletionStatus {
    CompletionStatus _status;
    
    CompletionStatusAdaptor(CompletionStatus status){
        _status = status;
    }
    
    public String getText(){
        return _status.getText();
    }
    
    public void setText(String text){
        _status.setText(text);
    }

}
