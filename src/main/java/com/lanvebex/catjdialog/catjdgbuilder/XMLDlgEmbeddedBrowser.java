/*
 * Wraps an OLE automation object created from a control site and drives it by method name. Each
 * navigation method asks getIDsOfNames for the dispatch ID of a name, invokes it, and throws a
 * plain Exception if the lookup or the invocation returns null. The style constant is exposed for
 * callers. dispose releases the automation object and clears the field, so it belongs after the
 * last navigation call.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.Variant;

public class XMLDlgEmbeddedBrowser{
	public final static String Style = "Shell.Explorer";
	private OleAutomation oleObject ;
	
	public XMLDlgEmbeddedBrowser (OleControlSite eClient){
		oleObject  = new OleAutomation(eClient);
	}

	public void dispose(){
		if (oleObject!=null){
			oleObject.dispose();
		oleObject = null;
		}
	}
	public void goBack()throws Exception{
			//obtain the ID of the selected method
		int[] names = oleObject.getIDsOfNames(new String[]{"GoBack"});
		// A null ID array means the name is not known to the object; the message goes to standard
		// output before the throw.
		if(names == null)
		{
			System.out.println("GoBack_IDs_not_found_ERROR_");
			throw new Exception();
		}
		int id = names[0]; 
		// A null result from invoke is treated as failure.
		if(oleObject.invoke(id) == null)
			throw new Exception();
	}
	public void goForward()throws Exception{
			//obtain the ID of the selected method
		int[] names = oleObject.getIDsOfNames(new String[]{"GoForward"});
		if(names == null)
		{
			System.out.println("GoForward_IDs_not_found_ERROR_");
			throw new Exception();
		}
		int id = names[0]; 
		if(oleObject.invoke(id) == null)
			throw new Exception();
	}
	public void navigate(String url)throws Exception{

		// Asking for two names returns the method's ID first and the ID of its named parameter
		// "URL" second.
		int[] ids = oleObject.getIDsOfNames(new String[]{"Navigate","URL"});
		if(ids == null)
		{
			System.out.println("Navigate_IDs_not_found_ERROR_");
			throw new Exception();
		}

		int id = ids[0]; 

		// The url is passed as a named argument: the ids[1] entry tells invoke which parameter the
		// single Variant fills.
		Variant pVarResult = oleObject.invoke(id, new Variant[]{new Variant(url)}, new int[]{ids[1]});
		if(pVarResult == null)
			throw new Exception();
	}
	public void refresh()throws Exception{
		int[] names = oleObject.getIDsOfNames(new String[]{"Refresh"});
		if(names == null)
		{
			System.out.println("Refresh_IDs_not_found_ERROR_");
			throw new Exception();
		}

		int id = names[0]; 

		//call the selected method
		if(oleObject.invoke(id) == null)
			throw new Exception();
	}

	public void stop()throws Exception{
		int[] names = oleObject.getIDsOfNames(new String[]{"Stop"});
		if(names == null)
		{
			System.out.println("Stop_IDs_not_found_ERROR_");
			throw new Exception();
		}

		int id = names[0]; 

		//call the selected method
		if(oleObject.invoke(id) == null)
			throw new Exception();

	}
}
