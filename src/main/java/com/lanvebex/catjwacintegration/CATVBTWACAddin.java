package com.lanvebex.catjwacintegration;

import com.lanvebex.ServerBridge.CATIAAddin;

/** 
 * Add-in used by the WAC integration actions to run their commands.
 */

public class CATVBTWACAddin extends CATIAAddin
{

	public CATVBTWACAddin(String iName)
	{
		// The name is passed straight to CATIAAddin; nothing else is set up here.
		super(iName);
	}

}
