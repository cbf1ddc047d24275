package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTMsg;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;

/**
 * A composite that holds at most one child.
 */
public abstract class XMLDlgCompositeMonoElt extends XMLDlgComposite {
    /**
     * Crée un nouveau dialogue multiple composite.
     * @param node      Référence sur l'XMLDlgJNode d'origine.
     * @param parent    Parent de l'XMLDlgControl créé.
     * @param monitor   Etat de la progression du chargement du document.
     */
    public XMLDlgCompositeMonoElt(XMLDlgJNode node,
                                  XMLDlgComposite parent,
                                  IProgressMonitor monitor)
    {
        super(node, parent, monitor);
    }

    /**
     * InsertTag est surchargé afin d'accepter qu'un seul élement dans le composite
     */
    public XMLDlgControl insertTag(String text) {
        /** Si le composite est MonoElement et qu'il a déjà un fils, on ne crée pas de nouveau fils
          */
        if (childControls.size() > 0) {

            String strTitle = CATVBTMsg.get("DialogEditorError.MonoElement.Title");
            String strRecommandation = CATVBTMsg.get("DialogEditorError.MonoElement.Recommandations");
            String strEclipseMessage = CATVBTMsg.get("DialogEditorError.MonoElement.Reasons");
            // Severity 4 is IStatus.ERROR, in line with the dialog's display mask.
            Status status = new Status(4, "MonoElement", 1, strEclipseMessage, null);
            // The null shell leaves the dialog without a parent window.
            ErrorDialog errorDlg = new ErrorDialog(null, strTitle, strRecommandation, status, IStatus.ERROR);
            errorDlg.open();

            return null;
        }
        else {
            return super.insertTag(text);
        }
    }
}
