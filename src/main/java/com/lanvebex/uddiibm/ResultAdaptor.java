/*
 * Exposes a uddi4j Result as IResult, flattening its optional ErrInfo element into separate text
 * and code strings.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IResult;

import org.uddi4j.response.ErrInfo;
import org.uddi4j.response.Result;

class ResultAdaptor implements IResult{
	Result _result;
	
	ResultAdaptor(Result result){
		_result = result;
	}
	
	public String getErrInfo(){
		// Both ErrInfo getters return null when the result carries no ErrInfo element. getErrNo
		// and getKeyType read the result itself and need no such check.
		ErrInfo errInfo = _result.getErrInfo();
		return errInfo==null?null:errInfo.getText();
	}
	
	public String getErrCode(){
		ErrInfo errInfo = _result.getErrInfo();
		return errInfo==null?null:errInfo.getErrCode();
	}
	
	public String getErrNo(){
		return _result.getErrno();
	}
	
	public String getKeyType(){
		return _result.getKeyType();
	}

}
