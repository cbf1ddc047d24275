package com.lanvebex.catvbteclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.junit.Test;

public class JavaRessourceHandlerTest
{
	private final StringBuffer saved = new StringBuffer();

	/** A workspace file over a string: contents, setContents, exists, charset, name. */
	private IFile file(final String contents)
	{
		saved.append(contents);
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class[] { IFile.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "exists": return Boolean.TRUE;
			case "getCharset": return "UTF-8";
			case "getName": return "Ctl.java";
			case "getContents": return new ByteArrayInputStream(saved.toString().getBytes("UTF-8"));
			case "setContents":
				saved.setLength(0);
				saved.append(new String(((InputStream) a[0]).readAllBytes(), "UTF-8"));
				return null;
			default: return null;
			}
		});
	}

	@Test
	public void editsTheControllerOnceAndSaves()
	{
		JavaRessourceHandler java = new JavaRessourceHandler();
		java.loadJava(file("package p;\r\n\r\nimport com.lanvebex.catjdialog.*;\r\n\r\npublic class Ctl extends CATUserDialog {\r\n\tpublic Ctl() {\r\n\t}\r\n}\r\n"), false);
		String[] types = { "CATDialog", "CATNotification", "Object" };
		String[] names = { "iDialog", "iNotification", "iData" };
		java.createField("CATPushButton", "ok");
		java.createField("CATPushButton", "ok");
		java.createMethod("onOk", "void", types, names, null);
		java.createMethod("onOk", "void", types, names, null);
		java.setMethodBody("onOk", "void", types, names, null, "\t\tok = null;");
		java.addImport("java.util.Vector");
		java.addImport("java.util.Vector");
		java.saveJava();
		String src = saved.toString();
		assertEquals(src, src.indexOf("public CATPushButton ok;"), src.lastIndexOf("public CATPushButton ok;"));
		assertEquals(src, src.indexOf("public void onOk(CATDialog iDialog, CATNotification iNotification, Object iData) {") + 12,
				src.lastIndexOf("onOk("));
		assertTrue(src, src.indexOf("ok = null;") > src.indexOf("onOk("));
		assertTrue(src, src.indexOf("import java.util.Vector;") > src.indexOf("import com.lanvebex.catjdialog.*;"));
		assertEquals(src, src.indexOf("import java.util.Vector;"), src.lastIndexOf("import java.util.Vector;"));
		assertTrue(src, src.trim().endsWith("}") && src.indexOf("onOk(") < src.trim().lastIndexOf("}"));
	}
}
