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
 * Does the workbench's part for the plug-in's editors. Arguments: workspace directory, job, seconds to
 * stay open. Jobs: layout (Sample.XMLDlg in the dialog editor), property (the property dialog of a
 * control, and a property changed as its OK does), preview, source, theme (Sample.XMLTheme in the theme
 * editor, a colour changed as its colour button does), wizard (Finish of the new-dialog wizard page).
 * The project P is copied from the directory given as fourth argument (001_lanvebex/example/P) into the
 * workspace; the plug-in's licence check
 * refuses, so the jobs run without its activator.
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
				Object text = ((sun.misc.Unsafe) f.get(null)).allocateInstance(org.eclipse.ui.editors.text.TextEditor.class);
				set(org.eclipse.ui.texteditor.AbstractTextEditor.class, text, "fExplicitDocumentProvider",
						Proxy.newProxyInstance(IEditorSite.class.getClassLoader(), new Class[] { org.eclipse.ui.texteditor.IDocumentProvider.class },
								(p, m, a) -> m.getName().equals("getDocument") ? document : (m.getReturnType() == boolean.class) ? Boolean.FALSE : null));
				set(EditorPart.class, text, "editorInput", input);
				set(ownerClass, owner, "editor", text);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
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

	public static void main(String[] args) throws Exception
	{
		try {
			run(args);
		} catch (Throwable t) {
			t.printStackTrace(System.out);
		} finally {
			System.exit(0);
		}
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
			if (jar.matches(".*/org\\.eclipse\\.(core\\.(runtime|resources|jobs|contenttype|expressions|filesystem)|equinox\\.(common|registry|preferences|app))-[^/]*\\.jar")
					|| jar.matches(".*/(org\\.osgi\\.service\\.prefs|jna)-[^/]*\\.jar"))
				bundles.append(bundles.length() > 0 ? "," : "").append("reference:file:" + jar);
		props.put("osgi.bundles", bundles.toString());
		EclipseStarter.setInitialProperties(props);
		EclipseStarter.startup(new String[0], null);
		// Started here, once the framework runs, in the order they need each other.
		String[] order = { "org.eclipse.equinox.common", "org.eclipse.core.jobs", "org.eclipse.equinox.registry",
				"org.eclipse.equinox.preferences", "org.eclipse.core.contenttype", "org.eclipse.equinox.app",
				"org.eclipse.core.runtime", "org.eclipse.core.resources" };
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

	static java.util.List<org.eclipse.swt.widgets.Control> all(Composite parent)
	{
		java.util.List<org.eclipse.swt.widgets.Control> list = new java.util.ArrayList<org.eclipse.swt.widgets.Control>();
		for (org.eclipse.swt.widgets.Control c : parent.getChildren()) {
			list.add(c);
			if (c instanceof Composite)
				list.addAll(all((Composite) c));
		}
		return list;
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

	private static void run(String[] args) throws Exception
	{
		File wsDir = new File(args[0]).getAbsoluteFile();
		String job = args.length > 1 ? args[1] : "layout";
		startWorkspace(wsDir);

		// The plug-in's activator checks the licence first: it refuses here, so the jobs run without it.
		try {
			new XMLDlgPlugin().start(EclipseStarter.getSystemBundleContext());
		} catch (Exception e) {
			System.out.println("XMLDlgPlugin.start: " + e.getMessage());
		}

		IProject project = openProject(wsDir, new File(args.length > 3 ? args[3] : "001_lanvebex/example/P"));
		IFile dialog = project.getFile("M/CNext/resources/dialog/Sample.XMLDlg");
		if (job.equals("wizard")) {
			wizard(project);
			return;
		}

		Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		shell.setText(dialog.getName());
		shell.setLayout(new FillLayout());
		shell.setSize(900, 600);
		if (job.equals("theme")) {
			// The builder's widget list is read when a dialog editor opens; the theme editor's demo dialog needs it.
			// Both are parts of one window, whose context menus they share.
			openEditor(shell, dialog, new Editor());
			for (org.eclipse.swt.widgets.Control c : shell.getChildren())
				c.dispose();
			shell.setText("Sample.XMLTheme");
			ThemeEditor theme = openEditor(shell, project.getFile("M/CNext/resources/stylesheets/Sample.XMLTheme"), new ThemeEditor());
			shell.open();
			// What the colour button does once a colour is picked in the colour dialog.
			theme.modifyColor("Background", 255, 255, 192);
			System.out.println("Theme source now:\n" + theme.source.document.get());
			loop(display, shell, args);
			return;
		}
		Editor editor = openEditor(shell, dialog, new Editor());
		shell.open();
		if (job.equals("property")) {
			XMLDlgControl control = (XMLDlgControl) editor.getModel().getChildren(null)[0];
			PreferenceDialog dlg = propertyDialog(shell, control);
			dlg.setBlockOnOpen(false);
			dlg.open();
			// What the page's OK does with an edited value: the control takes it inside one modification.
			for (org.eclipse.ui.views.properties.IPropertyDescriptor d : control.getPropertyDescriptors())
				if (d.getId().toString().endsWith(".Title") || d.getId().toString().endsWith(".Level")) {
					editor.beginModification();
					control.setPropertyValue(d.getId(), d.getId().toString().endsWith(".Title") ? "Hello world" : "2");
					editor.endModification();
					System.out.println("Set " + d.getId() + "; source now:\n" + editor.source.document.get());
				}
		} else if (job.equals("preview")) {
			editor.showPage(1);
			for (org.eclipse.swt.widgets.Control c : all(shell))
				if (c instanceof org.eclipse.swt.browser.Browser)
					System.out.println("Preview URL: " + ((org.eclipse.swt.browser.Browser) c).getUrl());
		}
		else if (job.equals("source"))
			editor.showPage(2);
		loop(display, shell, args);
	}

	static void loop(Display display, Shell shell, String[] args) throws Exception
	{
		long end = System.currentTimeMillis() + 1000L * (args.length > 2 ? Integer.parseInt(args[2]) : 3600);
		while (!shell.isDisposed() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
		EclipseStarter.shutdown();
	}

	/** File > New > dialog: the wizard's page fills in the names, Finish creates the files in the module. */
	static void wizard(IProject project) throws Exception
	{
		com.lanvebex.catjdialog.catjdgbuilder.XMLDlgFileCreationInput input = new com.lanvebex.catjdialog.catjdgbuilder.XMLDlgFileCreationInput();
		input._fileCreationPath = project.getFullPath().append("M/CNext/resources/dialog");
		input._controllerPath = project.getFullPath().append("M/Sample.mj/src/sample");
		input._controllerName = "NewCtl";
		input._widgetName = "NewCtl";
		input._fileName = "New.XMLDlg";
		input._widgetType = "Frame";
		IFile dlg = com.lanvebex.catjdialog.catjdgbuilder.XMLDlgCreationWizardPage.createNewDlg(input, null, new org.eclipse.core.runtime.NullProgressMonitor());
		for (String path : new String[] { dlg.getProjectRelativePath().toString(), "M/CNext/resources/msgcatalog/New.CATNls", "M/Sample.mj/src/sample/NewCtl.java", "M/Sample.mj/Imakefile.mk", "M/IdentityCard/IdentityCard.h" }) {
			IFile f = project.getFile(path);
			System.out.println(path + (f.exists() ? " created:\n" + new String(f.getContents().readAllBytes()) : " missing"));
		}
		EclipseStarter.shutdown();
	}
}
