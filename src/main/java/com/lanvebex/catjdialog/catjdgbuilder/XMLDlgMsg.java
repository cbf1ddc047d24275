/*
 * Looks up localized messages through CATVBTMsg, and either overload registers the
 * "CATJDialogBuilder" message file on its first call, guarded by a static flag.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTMsg;




public class XMLDlgMsg
{
	private static boolean NLSLoaded = false;

	private XMLDlgMsg() { }

	public static String get(String n) 
	{
		if (!NLSLoaded)
		{
			CATVBTMsg.addNLSFile("CATJDialogBuilder");
			NLSLoaded = true;
		}
		return CATVBTMsg.get(n);
	}

	public static String get(String n, String a1)
	{
		if (!NLSLoaded)
		{
			CATVBTMsg.addNLSFile("CATJDialogBuilder");
			NLSLoaded = true;
		}
		return CATVBTMsg.get(n, a1);
	}
}
