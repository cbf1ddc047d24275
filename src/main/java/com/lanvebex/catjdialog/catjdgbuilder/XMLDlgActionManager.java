/*
 * Lazily builds and caches two lists of insert actions: basic ones copied from
 * XMLDlgUtil.insertActions and custom ones obtained from XMLDlgUtil.getInsertCustomAction.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Vector;

public class XMLDlgActionManager 
{
	public Vector basicInsertAction = null;
	public Vector customInsertAction = null;
	
	public XMLDlgActionManager()
	{
	}
	
	public Vector getBasicActions()
	{
		// The array is copied on the first call only, so later changes to it are not reflected.
		if(basicInsertAction == null)
		{
			basicInsertAction = new Vector();
			for(int i=0; i<XMLDlgUtil.insertActions.length; i++)
			{
				basicInsertAction.addElement(XMLDlgUtil.insertActions[i]);
			}			
		}
		return basicInsertAction;
	}
	
	public Vector getCustomActions()
	{
		if(customInsertAction == null)
		{
		    customInsertAction = XMLDlgUtil.getInsertCustomAction();
		}
		return customInsertAction;
	}
}
