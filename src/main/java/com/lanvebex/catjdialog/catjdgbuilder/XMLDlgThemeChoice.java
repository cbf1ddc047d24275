/*
 * Provides the dialog editor's toolbar with a read-only combo of theme files and supplies images
 * for those themes. The constructor collects theme base paths, meaning file paths without the
 * .XMLTheme suffix, from the stylesheets folder of each workspace and prerequisite. If none is
 * found there, it falls back to the server installation's stylesheets folder, then applies the
 * first theme to the editor straight away. createControl fills the combo from the same styles
 * array, and widgetSelected loads and applies the chosen entry. Parsed themes and resolved images
 * are cached in static tables keyed by path, so all instances share them, and this object passes
 * itself to each theme it parses as the image collection.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATIImageCollection;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catvbtjbase.CATVBTPluginUtilities;

import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class XMLDlgThemeChoice extends ControlContribution implements SelectionListener, CATIImageCollection {
	private static final String xCHOOSETHEME			= XMLDlgMsg.get("Various.choose.theme");	
	private static final String xEDITORERROR			= XMLDlgMsg.get("DialogEditorError.title");
	private static final String xNOTHEME				= XMLDlgMsg.get("DialogEditorError.NoTheme");

	private XMLDlgContainer editor = null;
	private org.eclipse.swt.widgets.Combo combo = null;
	/**
	 * Theme base paths in the order they were found, index-aligned with the combo items. Stays
	 * null when no theme was found.
	 */
	private String[] styles = null;

	private static final String EXTENSION = ".XMLTheme";
	private IProject project;
	/**
	 * Index into styles of the theme currently applied to the editor, kept in step with the combo
	 * selection.
	 */
	private int current = 0;
	/**
	 * Static caches shared by all instances. _images maps a requested image path to its image;
	 * _themes maps a theme base path to its parsed theme.
	 */
	private static Hashtable _images = new Hashtable();
	private static Hashtable _themes = new Hashtable();

	public XMLDlgThemeChoice(XMLDlgContainer editor, String themeID) {
		super(themeID);
		this.editor = editor;
		Vector v = new Vector();
		try {
			boolean found = false;
			// getImage reads project again later, so it must be set before any image lookup.
			project = editor.getCurrentFile().getProject();
			String[] wspsAndPrereqs = CATVBTPluginUtilities.getWspAndPrerequisites(project, "intel_a");
			for (int i = 0; wspsAndPrereqs!=null && i < wspsAndPrereqs.length; i++) {
				File themeDir = new File(wspsAndPrereqs[i], "intel_a"+File.separator+"resources"+File.separator+"stylesheets");
				if (themeDir.exists()) {
					String[] themesDir = themeDir.list();
					for (int j = 0; j < themesDir.length; j++) {
						if (themesDir[j].endsWith(EXTENSION)) {
							found = true;
							String styleFile = File.separator+"intel_a"+File.separator+"resources"+File.separator+"stylesheets"+File.separator+themesDir[j];
							boolean hasIt = false;
							for (int k = 0; !hasIt && k < v.size(); k++ ) {
								if (((String)v.elementAt(k)).indexOf(styleFile) != -1) {
									hasIt = true;
								}
							}
							if (!hasIt) {
								String strTheme = themeDir+File.separator+themesDir[j].substring(0, themesDir[j].indexOf(EXTENSION));
								v.addElement(strTheme);
							}
						}
					}
				}
			}
			// The server installation is searched only when no workspace or prerequisite folder
			// contained a theme file.
			if (!found) {
				File themeDir = new File(CATVBTPluginUtilities.getServerInstallationPath().getFile()+"resources"+File.separator+"stylesheets");
				if (themeDir.exists()) {
					String[] themesDir = themeDir.list();
					for (int j = 0; j < themesDir.length; j++) {
						if (themesDir[j].endsWith(EXTENSION)) {
							found = true;
							String strTheme = themeDir+File.separator+themesDir[j].substring(0, themesDir[j].indexOf(EXTENSION));
							v.addElement(strTheme);
						}
					}
				}
			}		
			// With no theme anywhere, an error dialog is shown and the thrown exception sends
			// control to the catch, which returns. The finally block then does nothing because v
			// is empty, and styles stays null.
			if (!found) {
				IStatus ierr = new Status(IStatus.ERROR, xEDITORERROR, 1, xNOTHEME,	null);
				ErrorDialog.openError(editor.getShell(), xEDITORERROR, null, ierr);
				throw new Exception();
			}
		} catch (Exception e) {
			return;
		} finally {
			// Runs even after a caught exception, so any themes gathered before a failure are
			// still published and the first one is applied.
			if (v.size() > 0) {
				styles = new String[v.size()];
				v.copyInto(styles);
				current = 0;
				editor.setTheme(loadTheme(current), styles[current]);
			}
		}
	}

	public void dispose() {
		if (combo != null) {
			combo.dispose();
		}
		combo = null;
	}

	/**
	 * Returns the cached theme for this path if there is one. Otherwise it reads the base path
	 * plus .XMLTheme, caches the result and returns it. On failure the error is printed and
	 * nothing is cached, so a later call tries again; the return value is null when reading or
	 * parsing failed.
	 */
	protected CATTheme loadTheme(int idx) {
		String strDir = styles[idx];
		CATTheme t = (CATTheme)_themes.get(strDir);
		if (t == null) {
			try {
				File folder = new File(strDir+EXTENSION);
				FileReader r = new FileReader(folder);
				t = new CATTheme(r, this);
				r.close();
				_themes.put(strDir, t);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return t;
	}

	/**
	 * Items are added in styles order, so a combo index equals a styles index. With no styles, the
	 * combo stays empty.
	 */
	protected Control createControl(Composite parent) {
		combo = new org.eclipse.swt.widgets.Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setToolTipText(xCHOOSETHEME);
		combo.addSelectionListener(this);
		int i;
		for (i = 0; this.styles != null && i < this.styles.length; i++) {
			combo.add(this.styles[i]);
		}
		combo.select(current);
		return combo;
	}

	public void widgetDefaultSelected(SelectionEvent arg0) {}

	public void widgetSelected(SelectionEvent e) {
		int i = ((org.eclipse.swt.widgets.Combo) e.getSource()).getSelectionIndex();
		// Reselecting the current theme does nothing, which avoids a reload and an editor update.
		if (i != current) {
			current = i;
			editor.setTheme(loadTheme(current), styles[current]);
		}
	}

	/**
	 * A path of the form base#x,y,w,h names a sub-rectangle of another image. The base part,
	 * before the last "#", is resolved first by recursion and then wrapped with the four integers;
	 * for example, "a.gif#0,0,16,16" gives the 16x16 region at the origin of a.gif. A suffix
	 * without exactly four comma-separated parts returns null.
	 */
	public CATIImage getImage(String path) {
		CATIImage img = (CATIImage)_images.get(path);
		if (img != null)
			return img;
		int index = path.lastIndexOf("#");
		if (index >= 0) {
			CATIImage parent = this.getImage(path.substring(0, index));
			if (parent == null)
				return null;
			StringTokenizer st = new StringTokenizer(path.substring(index + 1), ",");
			if (st.countTokens() != 4)
				return null;
			Integer x = Integer.valueOf(st.nextToken());
			Integer y = Integer.valueOf(st.nextToken());
			Integer w = Integer.valueOf(st.nextToken());
			Integer h = Integer.valueOf(st.nextToken());
			img = new XMLDlgImage(parent, x.intValue(), y.intValue(), w.intValue(), h.intValue());
			_images.put(path, img);
			return img;
		}
		try {
			File f = null;
			String strImage = null, strImage2 = null;
			File fileImage = null;
			// A plain path is looked up under each workspace or prerequisite's intel_a folder in
			// order, with forward slashes converted to the platform separator. The first file that
			// exists is used.
			String[] wspsAndPrereqs = CATVBTPluginUtilities.getWspAndPrerequisites(project, "intel_a");
			for (int i = 0; wspsAndPrereqs!=null && i < wspsAndPrereqs.length && fileImage == null; i++) {
				strImage = wspsAndPrereqs[i]+File.separator+"intel_a"+File.separator+path;
				strImage2 = strImage.replace('/', File.separatorChar);
				f = new File(strImage2);
				if (f.exists()) {
					fileImage = f;
				}
			}
			// Falls back to the server installation path. If neither location has the file, null
			// is returned and nothing is cached, so a later call searches again.
			if (fileImage == null) {
				strImage = CATVBTPluginUtilities.getServerInstallationPath().getFile()+path;
				strImage2 = strImage.replace('/', File.separatorChar);
				f = new File(strImage2);
				if (f.exists()) {
					fileImage = f;
				}
			}
			if (fileImage != null) {
				img = new XMLDlgImage(fileImage);
				_images.put(path, img);
				return img;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
