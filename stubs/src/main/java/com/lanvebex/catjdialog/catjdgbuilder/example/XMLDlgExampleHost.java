// Stand-in for the Eclipse workbench: runs the resources bundles (workspace) in-process and hosts the plug-in's editor pages in an SWT shell.
package com.lanvebex.catjdialog.catjdgbuilder.example;

import com.lanvebex.catjdialog.catjdgbuilder.XMLDlgControl;
import com.lanvebex.catjdialog.catjdgbuilder.XMLDlgEditor;
import com.lanvebex.catjdialog.catjdgbuilder.XMLDlgPlugin;
import com.lanvebex.catjdialog.catjdgbuilder.XMLDlgPropertyPage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Does the workbench's part for the plug-in: activates it, and opens Sample.XMLDlg of the project P
 * (copied into the workspace) in the dialog editor, with the editor site, property dialog and source
 * page that the workbench gives.
 */
public class XMLDlgExampleHost
{
	/** Tells OSGi which bundle a class of the class path belongs to (the jar it was loaded from). */
	public static class ClassPathBundles implements FrameworkUtilHelper
	{
		public Optional<Bundle> getBundle(Class<?> classFromBundle)
		{
			if (EclipseStarter.getSystemBundleContext() == null || classFromBundle.getProtectionDomain().getCodeSource() == null)
				return Optional.empty();
			String jar = new File(classFromBundle.getProtectionDomain().getCodeSource().getLocation().getPath()).getName();
			for (Bundle b : EclipseStarter.getSystemBundleContext().getBundles())
				if (b.getLocation().endsWith("/" + jar))
					return Optional.of(b);
			return Optional.empty();
		}
	}

	/** The nested source editor's part: the document of the .XMLDlg in a read-only viewer, saved to the file. */
	public static class SourcePage extends EditorPart
	{
		public org.eclipse.jface.text.Document document;
		IFile file;

		public void doSave(IProgressMonitor monitor)
		{
			try {
				file.setContents(new ByteArrayInputStream(document.get().getBytes()), true, false, monitor);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
		public void doSaveAs() { }
		public void init(IEditorSite site, IEditorInput input) { }
		public boolean isDirty() { return false; }
		public boolean isSaveAsAllowed() { return false; }
		public void createPartControl(Composite parent) { }
		public void setFocus() { }

		/**
		 * Gives the owner's text editor field an editor that only hands out this page's document
		 * (the workbench's text editor can't be created here), and returns the viewer showing it.
		 */
		public Composite create(Composite container, Object owner, Class<?> ownerClass, IEditorInput input)
		{
			try {
				file = ((org.eclipse.ui.IFileEditorInput) input).getFile();
				setSite((IEditorSite) none(IEditorSite.class));
				document = new org.eclipse.jface.text.Document(new String(file.getContents().readAllBytes()));
				java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
				f.setAccessible(true);
				// allocateInstance runs no constructor, so the text editor's fields stay null
				// except those set below. The workbench creates its editors through their
				// constructors and init.
				Object text = ((sun.misc.Unsafe) f.get(null)).allocateInstance(org.eclipse.ui.editors.text.TextEditor.class);
				set(org.eclipse.ui.texteditor.AbstractTextEditor.class, text, "fExplicitDocumentProvider",
						Proxy.newProxyInstance(IEditorSite.class.getClassLoader(), new Class[] { org.eclipse.ui.texteditor.IDocumentProvider.class },
								(p, m, a) -> m.getName().equals("getDocument") ? document : (m.getReturnType() == boolean.class) ? Boolean.FALSE : null));
				set(EditorPart.class, text, "editorInput", input);
				set(ownerClass, owner, "editor", text);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
			// The viewer is read-only here, unlike the workbench's text editor, whose text can be
			// edited.
			org.eclipse.jface.text.TextViewer viewer = new org.eclipse.jface.text.TextViewer(container, SWT.H_SCROLL | SWT.V_SCROLL);
			viewer.setDocument(document);
			viewer.setEditable(false);
			return (Composite) viewer.getControl();
		}

		private static void set(Class<?> type, Object target, String name, Object value) throws Exception
		{
			java.lang.reflect.Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(target, value);
		}
	}

	/** The theme editor with its source page given by the host. */
	public static class ThemeEditor extends com.lanvebex.catjdialog.catjdgbuilder.XMLDlgThemeEditor
	{
		public SourcePage source = new SourcePage();

		protected void createPage1()
		{
			setPageText(addPage(source.create(getContainer(), this, com.lanvebex.catjdialog.catjdgbuilder.XMLDlgThemeEditor.class, getEditorInput())), "Source");
		}

		protected IEditorPart getEditor(int pageIndex)
		{
			return pageIndex == 1 ? source : super.getEditor(pageIndex);
		}
	}

	/**
	 * The dialog editor with its source page given by the host: the workbench's text editor can't be
	 * created here, so the editor's text editor only hands out the document shown in the page.
	 */
	public static class Editor extends XMLDlgEditor
	{
		public SourcePage source = new SourcePage();

		protected int createPage2()
		{
			int index = addPage(source.create(getContainer(), this, XMLDlgEditor.class, getEditorInput()));
			setPageText(index, "Source");
			return index;
		}

		protected IEditorPart getEditor(int pageIndex)
		{
			return pageIndex == 2 ? source : super.getEditor(pageIndex);
		}

		public void showPage(int index)
		{
			setActivePage(index);
		}
	}

	/**
	 * Arguments: workspace directory, seconds to stay open, project directory (stubs/example/P).
	 * The plug-in is activated first, as the workbench does; when its activator refuses (its licence
	 * check), the refusal is printed and the host ends with exit code 1, opening nothing.
	 */
	public static void main(String[] args) throws Exception
	{
		File wsDir = new File(args[0]).getAbsoluteFile();
		startWorkspace(wsDir);
		try {
			// Here the activator gets the system bundle's context. In the workbench, a plug-in's
			// activator gets its own bundle's context.
			new XMLDlgPlugin().start(EclipseStarter.getSystemBundleContext());
		} catch (Exception e) {
			System.out.println("XMLDlgPlugin.start: " + e.getMessage());
			EclipseStarter.shutdown();
			System.exit(1);
		}
		IProject project = openProject(wsDir, new File(args.length > 2 ? args[2] : "stubs/example/P"));
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(900, 600);
		openEditor(shell, project.getFile("M/CNext/resources/dialog/Sample.XMLDlg"), new Editor());
		shell.open();
		loop(display, shell, args.length > 1 ? Integer.parseInt(args[1]) : 3600);
		System.exit(0);
	}

	/** Starts the framework with the resources bundles and opens the workspace in wsDir. */
	public static void startWorkspace(File wsDir) throws Exception
	{
		Map<String, String> props = new HashMap<String, String>();
		props.put("osgi.instance.area", wsDir.toURI().toString());
		props.put("osgi.configuration.area", new File(wsDir, ".config").toURI().toString());
		props.put("osgi.parentClassloader", "app");
		props.put("org.osgi.framework.bootdelegation", "*");
		props.put("osgi.noShutdown", "true");
		props.put("eclipse.ignoreApp", "true");
		StringBuffer bundles = new StringBuffer();
		for (String jar : System.getProperty("java.class.path").split(File.pathSeparator))
			if (jar.matches(".*/org\\.eclipse\\.(core\\.(runtime|resources|jobs|contenttype|expressions|filesystem)|equinox\\.(common|registry|preferences|app)|core\\.commands|text|jdt\\.core)-[^/]*\\.jar")
					|| jar.matches(".*/(org\\.osgi\\.service\\.prefs|jna|ecj)-[^/]*\\.jar"))
				bundles.append(bundles.length() > 0 ? "," : "").append("reference:file:" + jar);
		props.put("osgi.bundles", bundles.toString());
		EclipseStarter.setInitialProperties(props);
		EclipseStarter.startup(new String[0], null);
		// Started here, once the framework runs, in the order they need each other.
		String[] order = { "org.eclipse.equinox.common", "org.eclipse.core.jobs", "org.eclipse.equinox.registry",
				"org.eclipse.equinox.preferences", "org.eclipse.core.contenttype", "org.eclipse.equinox.app",
				"org.eclipse.core.runtime", "org.eclipse.core.resources", "org.eclipse.jdt.core" };
		for (String name : order) {
			if (name.equals("org.eclipse.core.resources")) {
				// The content type manager is a declarative service; no service runtime runs here, so it is registered by hand.
				org.eclipse.core.internal.content.ContentTypeManager manager = new org.eclipse.core.internal.content.ContentTypeManager();
				manager.addRegistryChangeListener(org.eclipse.core.runtime.RegistryFactory.getRegistry());
				EclipseStarter.getSystemBundleContext().registerService(org.eclipse.core.runtime.content.IContentTypeManager.class, manager, null);
			}
			for (Bundle b : EclipseStarter.getSystemBundleContext().getBundles())
				if (name.equals(b.getSymbolicName()) && b.getState() != Bundle.ACTIVE)
					b.start();
		}
		for (int i = 0; i < 100; i++) {
			try {
				ResourcesPlugin.getWorkspace();
				return;
			} catch (IllegalStateException e) {
				Thread.sleep(100);
			}
		}
	}

	/** Makes project P from the files under the directory from (copied into the workspace first). */
	public static IProject openProject(File wsDir, File from) throws Exception
	{
		copy(from, new File(wsDir, "P"));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("P");
		if (!project.exists())
			project.create(null);
		project.open(null);
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		return project;
	}

	private static void copy(File from, File to) throws Exception
	{
		if (from.isDirectory()) {
			to.mkdirs();
			for (File f : from.listFiles())
				copy(f, new File(to, f.getName()));
		} else if (!to.exists())
			java.nio.file.Files.copy(from.toPath(), to.toPath());
	}

	/** A workbench service that does nothing (part, key binding and context services of the site). */
	static Object none(Class<?> type)
	{
		return Proxy.newProxyInstance(IEditorSite.class.getClassLoader(), new Class[] { type },
				(p, m, a) -> (m.getReturnType() == boolean.class) ? Boolean.FALSE : null);
	}

	/** Opens the file in the editor in the shell, the way the workbench opens an editor part. */
	public static <T extends org.eclipse.ui.part.MultiPageEditorPart> T openEditor(final Shell shell, IFile file, T editor) throws Exception
	{
		final ISelectionProvider[] provider = new ISelectionProvider[1];
		// Only the calls named below get answers. Any other site call gives null or false, where
		// the workbench's site gives its page, window and action bars.
		IEditorSite site = (IEditorSite) Proxy.newProxyInstance(IEditorSite.class.getClassLoader(), new Class[] { IEditorSite.class }, (p, m, a) -> {
			switch (m.getName()) {
			case "getShell": return shell;
			case "getId": return "com.lanvebex.catjdialog.catjdgbuilder.XMLDlgEditor";
			case "setSelectionProvider": provider[0] = (ISelectionProvider) a[0]; return null;
			case "getSelectionProvider": return provider[0];
			case "getService": return none((Class<?>) a[0]);
			case "getKeyBindingService": return none(org.eclipse.ui.INestableKeyBindingService.class);
			case "hashCode": return System.identityHashCode(p);
			case "equals": return p == a[0];
			case "toString": return "XMLDlgExampleHost site";
			default: return (m.getReturnType() == boolean.class) ? Boolean.FALSE : null;
			}
		});
		editor.init(site, new FileEditorInput(file));
		editor.createPartControl(shell);
		return editor;
	}

	/** The property dialog of a control holding the plug-in's property page (as XMLDlgPropertyPage.showProperty opens it in the workbench). */
	public static PreferenceDialog propertyDialog(Shell shell, XMLDlgControl control)
	{
		XMLDlgPropertyPage page = new XMLDlgPropertyPage();
		page.setElement(control);
		page.setTitle(control.getName());
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode("XMLDlgPropertyPage", page));
		return new PreferenceDialog(shell, manager);
	}

	/** Runs the shell's events for the given seconds, then stops the framework. */
	static void loop(Display display, Shell shell, int seconds) throws Exception
	{
		// This stops after the given seconds even while the shell is still open, unlike the
		// workbench, which runs until its window closes.
		long end = System.currentTimeMillis() + 1000L * seconds;
		while (!shell.isDisposed() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
		EclipseStarter.shutdown();
	}
}
