/*
 * Builds a one-page wizard for a new dialog document. The workbench calls init first, which stores
 * the workbench and selection and sets the title. addPages then passes those two values to the
 * single page, and finishing is left entirely to that page.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTMsg;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Cet objet contient tous les composants nécessaires à la création
 * d'un nouveau document de type dialogue.
 */
public class XMLDlgCreationWizard extends Wizard implements INewWizard
{
   private IStructuredSelection selection;
   private IWorkbench workbench;
   private XMLDlgCreationWizardPage mainPage;

   /**
    * Constructeur par défaut.
    */
   public XMLDlgCreationWizard()
   {
      super();
   }

   public void addPages()
   {
      // The page is created here rather than in the constructor because the workbench and
      // selection are only set once init has run.
      mainPage = new XMLDlgCreationWizardPage(workbench, selection);
      addPage(mainPage);
   }

   public void init(IWorkbench workbench, IStructuredSelection selection)
   {
      this.workbench = workbench;
      this.selection = selection;
      CATVBTMsg.addNLSFile("CATJDialogBuilder");
      setWindowTitle(XMLDlgMsg.get("CreationWizard.title"));
   }

   public boolean performFinish()
   {
      // The page's result is returned as is, so a false result keeps the wizard open.
      return mainPage.finish();
   }
}
