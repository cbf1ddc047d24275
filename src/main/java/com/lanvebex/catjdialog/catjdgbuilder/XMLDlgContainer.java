package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catjdialog.theme.CATTheme;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Shell;

/**
 * Common contract for the hosts of a dialog document, which provide its resources, controller,
 * theme and the undo/redo history.
 */
public interface XMLDlgContainer {

	/**
	 * @return Shell or workbench parent shell depending on editor type(DialogEditor or Dialog Page or use in Dialog Imbeddded editor)
	 */
	public Shell getShell();
	
	public IFile getCurrentFile();
	
	public boolean isReadOnly();
	
	public XMLDlgImageProvider getImageProvider();

	public void setNls(XMLDlgNls nls);
	public XMLDlgNls getNls();

	public void setJava(XMLDlgJava java);
	public XMLDlgJava getJava();

	public CATTheme getTheme();
	public void setTheme(CATTheme _theme, String themeName);
	public boolean isThemeDemo();
	
	public boolean isImbedded();
	
	// Exécute une action.
	public void executeAction(XMLDlgAction action);
	
	// Undo / redo info
	public void beginModification();
	public void endModification();
	public void pushModification(Object modification);
	public Object popModification();
	public boolean canUndo();
	public boolean canRedo();
	public void beginReplay();
	public void endReplay();
	/**
	 * Undo and redo move the history; the model then pops and applies each modification until null
	 * is returned.
	 */
	public boolean undo();
	public boolean redo();

	public void setMouseDownItem(MouseEvent e, String path);
	public void setMouseUpItem(MouseEvent e, String path);

	public XMLDlgCompositeBase getModel();

	/**
	 * @return true is container context allows controller edition
	 */
	public boolean manageJavaController();
}
