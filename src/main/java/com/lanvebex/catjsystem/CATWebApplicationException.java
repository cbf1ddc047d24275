package com.lanvebex.catjsystem;

//
// System exception carrying an NLS message key,
// available through getNLSMessageKey().
//

 public class CATWebApplicationException extends CATSystemException
{
    /**
     * Defaults to the empty string, but the constructor can store null.
     */
    String _NLSMessage = "";

	public CATWebApplicationException(String iSource, String iMessage, String iExceptionMsg, String iNLSMessage)
	{
		super(iSource, iMessage, iExceptionMsg);
		_NLSMessage = iNLSMessage;
	}

    /**
     * Return the nls key corresponding to the CATWebApplicationException.
     */
    public String getNLSMessageKey() { return _NLSMessage; }
}
