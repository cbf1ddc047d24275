package com.lanvebex.catjdialog.catjdgbuilder;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.eclipse.core.runtime.Path;
import org.junit.Test;

/** What the creation wizard writes: the .XMLDlg naming its controller, and the controller class. */
public class XMLDlgCreationWizardPageTest
{
	@Test
	public void dialogAndControllerContents() throws Exception
	{
		XMLDlgFileCreationInput input = new XMLDlgFileCreationInput();
		input._fileName = "sample1.XMLDlg";
		input._controllerPath = new Path("/P/M/F.mj/src/com/x");
		input._controllerName = "Ctl";
		input._widgetName = "Ctl";
		input._widgetType = "Frame";
		String dlg = read(XMLDlgCreationWizardPage.getDlgInitialContents(input));
		assertTrue(dlg, dlg.startsWith("<?xml version=\"1.0\"?>\r\n") && dlg.contains("<Frame "));
		assertTrue(dlg, dlg.contains("Controller=\"com.x.Ctl\"") && dlg.contains("Name=\"Ctl\""));
		String java = read(XMLDlgCreationWizardPage.getJavaInitialContents(input));
		assertTrue(java, java.contains("package com.x;") && java.contains("public class Ctl extends CATUserDialog"));
		assertTrue(java, java.contains("super(iParent, iName, \"sample1\");"));
		assertTrue(read(XMLDlgCreationWizardPage.getNlsInitialContents(input)).isEmpty());
	}

	private static String read(InputStream in) throws Exception
	{
		return new String(in.readAllBytes());
	}
}
