/*
 * Sends InputBox to the remote stub by name, as parallel arrays of seven parameter types and
 * values. The returned array holds the result in its first element. A RemoteException is turned
 * into a ScriptException carrying its text.
 */
package com.lanvebex.InfInterfaces;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class ApplicationRMI extends AnyObjectRMI implements com.lanvebex.InfInterfaces.Application
{
    public ApplicationRMI(RemoteCATBaseDispatch rmiStubIn){ super(rmiStubIn); }


    public String InputBox(String iPrompt, String iTitle, String iDefault, short iXPos, short iYPos, String iHelpFile, int iHelpContext) throws ScriptException
    {
    	try
    	{
		Object rmi_loc_retour;
		Object[] RMIargs = new Object[7];
		Class[] parTypes = new Class[7];
		parTypes[0] = ClassMap.String;
		RMIargs[0] = iPrompt;
		parTypes[1] = ClassMap.String;
		RMIargs[1] = iTitle;
		parTypes[2] = ClassMap.String;
		RMIargs[2] = iDefault;
		// The coordinates travel boxed, with their primitive types declared alongside so the
		// remote side can match the signature.
		parTypes[3] = ClassMap.ShortType;
		RMIargs[3] = new Short(iXPos);
		parTypes[4] = ClassMap.ShortType;
		RMIargs[4] = new Short(iYPos);
		parTypes[5] = ClassMap.String;
		RMIargs[5] = iHelpFile;
		parTypes[6] = ClassMap.IntegerType;
		RMIargs[6] = new Integer(iHelpContext);
		// The stub returns an array, and the string typed by the user is its first element.
		rmi_loc_retour = _rmiStub.invoke("InputBox", parTypes, RMIargs)[0];
		return (String)rmi_loc_retour;
    	}
    	catch(RemoteException ree){ throw new ScriptException(ree.toString()); }
    }

}
