package com.lanvebex.catvbteclipse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Edits the source of a Java class held in a workspace file: fields, methods, method bodies and
 * imports are added to the first type of the file. The source is parsed with the JDT DOM and
 * changed as text; saveJava writes it back to the file.
 */
public class JavaRessourceHandler
{
	private IFile _javaFile = null;
	private String _source = null;
	private boolean _modified = false;
	private boolean _verbose = false;

	public JavaRessourceHandler()
	{
	}

	/**
	 * State is reset first. A missing file or a failed read therefore leaves _source null, and
	 * every edit and saveJava then does nothing.
	 */
	public void loadJava(IFile file, boolean verbose)
	{
		_javaFile = file;
		_verbose = verbose;
		_source = null;
		_modified = false;
		if (file == null || !file.exists())
			return;
		try {
			InputStream in = file.getContents(true);
			// Decoded with the file's charset; saveJava encodes with the same one.
			_source = new String(in.readAllBytes(), file.getCharset());
			in.close();
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	public IFile getJavaFile()
	{
		return _javaFile;
	}

	/** The editor input of the loaded class, or null when no source is loaded. */
	public IEditorInput getJavaEditorInput()
	{
		return (_source == null) ? null : new FileEditorInput(_javaFile);
	}

	public void saveJava()
	{
		saveJava(null);
	}

	/**
	 * Writes only after an edit. On failure _modified stays true, so a later call writes again.
	 */
	public void saveJava(IProgressMonitor monitor)
	{
		if (!_modified || _source == null)
			return;
		try {
			// The first true forces the write even if the file is out of sync with the file
			// system; the second keeps local history.
			_javaFile.setContents(new ByteArrayInputStream(_source.getBytes(_javaFile.getCharset())), true, true, monitor);
			_modified = false;
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	public void createField(String type, String name)
	{
		createField(type, name, null);
	}

	/** Adds "public type name [= init];" unless the class has a field of that name. */
	public void createField(String type, String name, String init)
	{
		TypeDeclaration type0 = getType();
		if (type0 == null)
			return;
		FieldDeclaration[] fields = type0.getFields();
		for (int i = 0; i < fields.length; i++) {
			List fragments = fields[i].fragments();
			for (int j = 0; j < fragments.size(); j++)
				if (((VariableDeclarationFragment) fragments.get(j)).getName().getIdentifier().equals(name))
					return;
		}
		// After the last field, else at the start of the class body.
		int offset = (fields.length > 0) ? end(fields[fields.length - 1])
				: _source.indexOf('{', type0.getName().getStartPosition()) + 1;
		insert(offset, "\r\n\tpublic " + type + " " + name + ((init == null) ? "" : " = " + init) + ";");
	}

	public void createMethod(String name, String returnType, String[] paramTypes, String[] paramNames, String[] exceptionTypes)
	{
		createMethodInternal(name, returnType, paramTypes, paramNames, exceptionTypes);
	}

	/** Adds an empty public method before the end of the class unless it already has it. */
	protected void createMethodInternal(String name, String returnType, String[] paramTypes, String[] paramNames, String[] exceptionTypes)
	{
		TypeDeclaration type = getType();
		if (type == null || findMethod(type, name, paramTypes) != null)
			return;
		StringBuffer text = new StringBuffer("\r\n\tpublic " + returnType + " " + name + "(");
		// paramNames must have at least as many entries as paramTypes.
		for (int i = 0; paramTypes != null && i < paramTypes.length; i++)
			text.append((i > 0 ? ", " : "") + paramTypes[i] + " " + paramNames[i]);
		text.append(")");
		for (int i = 0; exceptionTypes != null && i < exceptionTypes.length; i++)
			text.append((i > 0 ? ", " : " throws ") + exceptionTypes[i]);
		text.append(" {\r\n\t}\r\n");
		// end(type) - 1 is the closing brace of the class, so the method goes just before it.
		insert(end(type) - 1, text.toString());
	}

	/** Replaces the body of the method (created first if missing) by the given code. */
	public void setMethodBody(String name, String returnType, String[] paramTypes, String[] paramNames, String[] exceptionTypes, String code)
	{
		// The type is parsed again because the insert may have moved every offset.
		createMethodInternal(name, returnType, paramTypes, paramNames, exceptionTypes);
		TypeDeclaration type = getType();
		MethodDeclaration method = (type == null) ? null : findMethod(type, name, paramTypes);
		if (method == null || method.getBody() == null)
			return;
		int start = method.getBody().getStartPosition();
		// Keeps the opening '{' and everything from the closing '}' on. Example: body "{ x; }" at
		// 10, length 6, keeps [0, 11) and [15, end).
		_source = _source.substring(0, start + 1) + "\r\n" + code + "\r\n\t" + _source.substring(end(method.getBody()) - 1);
		_modified = true;
	}

	/** Adds "import name;" unless the file imports it already. */
	public void addImport(String name)
	{
		CompilationUnit unit = parse();
		if (unit == null)
			return;
		List imports = unit.imports();
		for (int i = 0; i < imports.size(); i++)
			if (((ImportDeclaration) imports.get(i)).getName().getFullyQualifiedName().equals(name))
				return;
		// With neither imports nor a package the import goes at offset 0, starting with a line
		// break.
		int offset = 0;
		if (imports.size() > 0)
			offset = end((ASTNode) imports.get(imports.size() - 1));
		else if (unit.getPackage() != null)
			offset = end(unit.getPackage());
		insert(offset, "\r\nimport " + name + ";");
	}

	/** Opens the class in the Java editor of the workbench and selects the named member. */
	public void revealInJavaEditor(String member)
	{
		if (_javaFile == null || !PlatformUI.isWorkbenchRunning())
			return;
		try {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IEditorPart part = IDE.openEditor(page, _javaFile);
			TypeDeclaration type = getType();
			// Found by name only, so the first overload is selected; the selection spans the name.
			MethodDeclaration method = (type == null) ? null : findMethod(type, member, null);
			if (method != null && part instanceof ITextEditor)
				((ITextEditor) part).selectAndReveal(method.getName().getStartPosition(), member.length());
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	private CompilationUnit parse()
	{
		if (_source == null)
			return null;
		// Each call parses the current text anew with Java 17 compliance, so positions always
		// match _source.
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		Hashtable options = new Hashtable();
		JavaCore.setComplianceOptions(JavaCore.VERSION_17, options);
		parser.setCompilerOptions(options);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource(_source.toCharArray());
		return (CompilationUnit) parser.createAST(null);
	}

	private TypeDeclaration getType()
	{
		CompilationUnit unit = parse();
		// Only the first top-level type counts. When it is not a TypeDeclaration, for instance an
		// enum or a record, every edit does nothing.
		if (unit == null || unit.types().isEmpty() || !(unit.types().get(0) instanceof TypeDeclaration))
			return null;
		return (TypeDeclaration) unit.types().get(0);
	}

	/** The method of that name; with parameter types given, only one with the same simple types. */
	private MethodDeclaration findMethod(TypeDeclaration type, String name, String[] paramTypes)
	{
		MethodDeclaration[] methods = type.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (!methods[i].getName().getIdentifier().equals(name))
				continue;
			if (paramTypes == null)
				return methods[i];
			List params = methods[i].parameters();
			boolean same = (params.size() == paramTypes.length);
			for (int j = 0; same && j < params.size(); j++)
				same = ((SingleVariableDeclaration) params.get(j)).getType().toString().equals(paramTypes[j]);
			if (same)
				return methods[i];
		}
		return null;
	}

	private static int end(ASTNode node)
	{
		return node.getStartPosition() + node.getLength();
	}

	private void insert(int offset, String text)
	{
		// Offsets are char indexes into _source, the same array the parser saw.
		_source = _source.substring(0, offset) + text + _source.substring(offset);
		_modified = true;
		if (_verbose)
			System.out.println("JavaRessourceHandler: " + _javaFile.getName() + ": " + text.trim());
	}
}
