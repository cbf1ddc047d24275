package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * This class is a base class for composite controls.
 * This class manages a common behaviour.
 */
public abstract class XMLDlgCompositeBase extends XMLDlgControl
{
   private XMLDlgContainer editor;

   // Outline Page associé à l'éditeur (peut être null)
   private XMLDlgOutlinePage outlinePage = null;

   // Property Page associé à l'éditeur (peut être null)
   private PropertySheetPage propertyPage = null;

   // Contrôle actuellement sélectionné
   private XMLDlgControl currentControl = null;

   /**
    * Si ce composite est imbriqué dans un autre document qui le rend donc intrasquable, ce champ
    * contiendra la référence de ce XMLDlgControl.  Ainsi l'outlinePage pourra avoir un contrôle
    * sélectionné valable lors du passage de l'éditeur ImbededDialogEditor à l'éditeur
    * DialogEditor.
    */
   private XMLDlgControl embeddingParent = null;

   /**
    * Crée un nouveau composite.
    * @param node Référence sur l'XMLDlgJNode d'origine.
    * @param parent Parent de l'XMLDlgControl créé.
    * @param monitor Etat de la progression du chargement du document.
    */
   public XMLDlgCompositeBase(XMLDlgJNode node, XMLDlgComposite parent, IProgressMonitor monitor)
   {
      super(node, parent, monitor);
   }

   /**
    * Retourne la racine (XMLDlgRoot).
    * @return La racine.
    */
   public XMLDlgCompositeBase getRoot()
   {
      // Climbs getParent() to the topmost control; the cast assumes the top of any hierarchy is a
      // composite base, otherwise a ClassCastException is thrown.
      XMLDlgControl current = this;
      while (current.getParent() != null)
         current = current.getParent();
      return (XMLDlgCompositeBase) current;
   }

   /**
    * Retourne le document associé à ce composite.
    * @return Le document.
    */
   public XMLDlgContainer getEditor()
   {
      return editor;
   }

   /**
    * Définit un document associé à ce Composite. A appeller par le descendant en dessous
    * si on considère que tout document est associé en tant que segment racine de la
    * hiérarchie.
    * @param editor Le document associé à ce composite.
    */
   public void setDocument(XMLDlgContainer editor)
   {
      this.editor = editor;
      // The controller name is read before the editor is touched; when the node has no Controller
      // attribute it falls back to the empty string.
      String controllerName = CATNode.getAttr("Controller", "");

      // Création du chargeur de ressources
      if (editor.getNls() == null)
      {
         editor.setNls(new XMLDlgNls(editor));
         String fileName = editor.getCurrentFile().getName();
         // The resource file name replaces the last extension, e.g. "Panel.CATUIxml" gives
         // "Panel.CATNls"; a name with no dot makes lastIndexOf return -1 and substring throws.
         String fileNameNls =
            fileName.substring(0, fileName.lastIndexOf('.')) + ".CATNls";
         editor.getNls().loadNls(fileNameNls);
      }

      // Chargement du contrôleur
      editor.setJava(new XMLDlgJava(editor));
      if (editor.manageJavaController())
      {
         editor.getJava().loadJava(controllerName);

         // Mise en place des champs et méthodes spécifiques du contrôleur de boite de dialogue
         installJavaFieldAndMethods();
      }
   }

   /**
    * Définit la page d'outline associée à ce document.
    * @param outlinePage Page d'outline.
    */
   public void setOutlinePage(XMLDlgOutlinePage outlinePage)
   {
      this.outlinePage = outlinePage;
   }

   /**
    * Retourne la referencce sur la page d'outline.
    * @return La page d'outline.
    */
   protected XMLDlgOutlinePage getOutlinePage()
   {
      return outlinePage;
   }

   /**
    * Définit la page de propriétés associée à ce document.
    * @param propertyPage Page de propriétés.
    */
   public void setPropertyPage(PropertySheetPage propertyPage)
   {
      this.propertyPage = propertyPage;

      // met à jour aussi le outlinePage de la PropertyPage
      XMLDlgComposite me = (XMLDlgComposite) this;
      // The outline page must already be set before this call, since the current outlinePage value
      // is what gets passed on.
      me.setOutlinePageForExternalDialogs(this.outlinePage);
   }

   /**
    * Retourne la page de propriétés associée à ce document.
    * @return La page de propriétés.
    */
   protected PropertySheetPage getPropertyPage()
   {
      return propertyPage;
   }

   /**
    * Exécute une action.
    * @param action L'action à effectuer.
    */
   public void executeAction(XMLDlgAction action)
   {
      // Categories 1 to 6 act on the selected control and do nothing when nothing is selected; 7
      // and 8 always go through the root, so undo and redo apply to the whole document.
      switch (action.getCategory())
      {
         case 1 :
            if (currentControl != null)
               currentControl.insertTag(action.getText());
            break;

         case 2 :
            if (currentControl != null)
               currentControl.delete();
            break;

         case 3 :
            if (currentControl != null)
               currentControl.cut();
            break;

         case 4 :
            if (currentControl != null)
               currentControl.copy();
            break;

         case 5 :
            if (currentControl != null)
               currentControl.paste();
            break;

         case 6 :
            // Sélectionne le control à décrire en cours.
            if (currentControl != null)
               dispatch(new XMLDlgEditNotification(currentControl));
            break;

         case 7 :
            getRoot().undo();
            break;

         case 8 :
            getRoot().redo();
            break;
         default :
            break;
      }
   }

   /**
    * Annule les opérations d'un composite. Retour sur la racine de la page
    * même si par exemple la séquence inverse appelle ce Undo sur un enfant auquel une
    * modification a été faite.
    */
   public void undo()
   {
      // Replays recorded modifications in reverse; the editor is in replay mode between
      // beginReplay and endReplay so the inverse calls are not recorded again.
      if (getEditor().canUndo())
      {
         Object value = null;
         Object[] subValue;
         String name = null;
         XMLDlgControl control;
         XMLDlgControl controlFrom;
         Enumeration e;
         getEditor().beginReplay();
         getEditor().undo();
         // Each modification is an Object array whose slot 0 names the operation; the later slots
         // differ by operation as listed below.
         while ((value = getEditor().popModification()) != null)
         {
            subValue = (Object[]) value;
            name = (String) subValue[0];
            if (name.equals("setCATNodeAttr"))
            {
               // [0] setCATNodeAttr
               // [1] path de l'Object concerné
               // [2] attribut modifié
               // [3] ancienne valeur, dont on ne se sert pas
               // [4] nouvelle
               control = this.getControlFromPath((String) subValue[1]);
               // A path that no longer resolves is skipped silently, so a partly stale history
               // does not stop the rest of the replay.
               if (control != null)
                  control.setCATNodeAttr((String) subValue[2], (String) subValue[4]);
            }
            else
               if (name.equals("setGCNodeAttr"))
               {
                  // [0] setGCNodeAttr
                  // [1] path de l'Object concerné
                  // [2] attribut modifié
                  // [3] ancienne valeur, dont on ne se sert pas
                  // [4] nouvelle
                  control = this.getControlFromPath((String) subValue[1]);
                  if (control != null)
                     control.setGCNodeAttr((String) subValue[2], (String) subValue[4]);
               }
               else
                  if (name.equals("insertTag"))
                  {
                     // [0] insertTag
                     // [1] path du père
                     // [2] path de l'Object ajouté
                     control = getControlFromPath((String) subValue[1]);
                     if (control != null)
                     {
                        controlFrom = getControlFromPath((String) subValue[2]);
                        if (controlFrom != null)
                           control.remove(controlFrom);
                     }
                  }
                  else
                     if (name.equals("delete"))
                     {
                        // [0] delete
                        // [1] path du père d'où l'on supprime le fils
                        // [2] enregistrement avant le delete de l'XMLDlgJNode associé
                        // [3] enregistrement après le delete de l'XMLDlgJNode associé
                        // [4] tableau des propriétés du contrôle supprimé
                        control = this.getControlFromPath((String) subValue[1]);
                        // Only composites can restore a deleted child, so a parent path that
                        // resolves to a plain control is ignored.
                        if (control != null && control instanceof XMLDlgComposite)
                           ((XMLDlgComposite) control).undelete(
                              (XMLDlgJNode) subValue[2],
                              (XMLDlgJNode) subValue[3],
                              (String[]) subValue[4]);
                     }
                     else
                        if (name.equals("paste"))
                        {
                           // [0] paste
                           // [1] path du père
                           // [2] path de l'Object ajouté
                           control = getControlFromPath((String) subValue[1]);
                           if (control != null)
                           {
                              controlFrom = getControlFromPath((String) subValue[2]);
                              if (controlFrom != null)
                                 control.remove(controlFrom);
                           }
                        }
                        else
                           if (name.equals("setResource"))
                           {
                              // Restores the resource value stored in slot 2.
                              getEditor().getNls().setValue(
                                 (String) subValue[1],
                                 (String) subValue[2]);
                           }
                           else
                              if (name.equals("changeResourceName"))
                              {
                                 // Keys are swapped, renaming the new key in slot 2 back to the
                                 // old key in slot 1.
                                 getEditor().getNls().changeKey(
                                    (String) subValue[2],
                                    (String) subValue[1]);
                              }
                              else
                                 if (name.equals("setRowColumnExpandable"))
                                 {
                                    // [0] setRowColumnExpandable
                                    // [1] path de l'Object concerné
                                    // [2] ancienne valeur de widthToggleArray
                                    // [3] ancienne valeur de heightToggleArray
                                    // [4] nouvelle valeur
                                    // [5] nouvelle valeur
                                    control = this.getControlFromPath((String) subValue[1]);
                                    if (control != null
                                       && control instanceof XMLDlgComposite)
                                       ((XMLDlgComposite) control).setRowColumnExpandable(
                                          (Vector) subValue[2],
                                          (Vector) subValue[3]);
                                 }
                                 else
                                    if (name.equals("setObjectContents"))
                                    {
                                       // [0] setObjectContents
                                       // [1] path de l'Object concerné
                                       // [2] ancien fils de l'XMLDlgJNode, on restaure cet ensemble entier
                                       // [3] nouveau
                                       control = this.getControlFromPath((String) subValue[1]);

                                       // détruit l'existant
                                       // On détruit par l'intermédiaire d'un CATNode plutôt que par des
                                       // appels de remove car cela offre une souplesse d'utilisation de cette
                                       // opération meme si le contrôle depuis lequel elle est appelée est un
                                       // enfant de celui dont l'objet a réellement été modifié.
                                       Vector tmpVector = control.getCATNode()._children;
                                       // Children are removed from the end so that removal does
                                       // not shift the indexes still to be visited.
                                       for (int i = tmpVector.size() - 1; i >= 0; i--)
                                          control.getCATNode().removeXMLNode(
                                             (XMLDlgJNode) tmpVector.elementAt(i));

                                       // met le nouveau
                                       e = ((Vector) subValue[2]).elements();
                                       XMLDlgJNode child;
                                       while (e.hasMoreElements())
                                       {
                                          child = (XMLDlgJNode) e.nextElement();
                                          // Clones are added so the stored snapshot stays
                                          // untouched and can be replayed again later.
                                          control.getCATNode().addXMLNode((XMLDlgJNode) child.clone());
                                       }
                                    }
         }
         getEditor().endReplay();
      }
   }

   /**
    * Déroule une nouvelle fois les opérations d'un composite.
    */
   public void redo()
   {
      // Mirror of undo: each recorded modification is reapplied with its new value, inside a
      // replay block.
      if (getEditor().canRedo())
      {
         Object value = null;
         Enumeration e;
         Object[] subValue;
         String name = null;
         XMLDlgControl control;

         getEditor().beginReplay();
         getEditor().redo();
         while ((value = getEditor().popModification()) != null)
         {
            subValue = (Object[]) value;
            name = (String) subValue[0];
            if (name.equals("setCATNodeAttr"))
            {
               // [0] setCATNodeAttr
               // [1] path de l'Object concerné
               // [2] attribut modifié
               // [3] nouvelle valeur
               control = this.getControlFromPath((String) subValue[1]);
               if (control != null)
                  control.setCATNodeAttr((String) subValue[2], (String) subValue[3]);
            }
            else
               if (name.equals("setGCNodeAttr"))
               {
                  // [0] setGCNodeAttr
                  // [1] path de l'Object concerné
                  // [2] attribut modifié
                  // [3] nouvelle valeur
                  control = this.getControlFromPath((String) subValue[1]);
                  if (control != null)
                     control.setGCNodeAttr((String) subValue[2], (String) subValue[3]);
               }
               else

                  if (name.equals("insertTag"))
                  {
                     // [0] insertTag
                     // [1] path du père
                     // [2] path de l'Object ajouté
                     // [3] le tag XML représentation de l'objet ajouté
                     control = getControlFromPath((String) subValue[1]);
                     if (control != null)
                        control.insertTag((String) subValue[3]);
                  }
                  else
                     if (name.equals("delete"))
                     {
                        // [0] delete
                        // [1] path du père d'où l'on supprime le fils
                        // [2] enregistrement avant le delete
                        // [3] enregistrement après le delete
                        control = this.getControlFromPath((String) subValue[1]);
                        // The deleted child is found again by its Name attribute, falling back to
                        // "NoName"; only the first matching child is removed.
                        if (control != null)
                        {
                           XMLDlgJNode contents = (XMLDlgJNode) subValue[2];
                           XMLDlgControl sel;
                           Object[] children = control.getChildren(null);
                           for (int i = 0; i < children.length; i++)
                           {
                              sel = (XMLDlgControl) children[i];
                              if (sel.getName().equals(contents.getAttr("Name", "NoName")))
                              {
                                 control.remove(sel);
                                 break;
                              }
                           }
                        }
                     }
                     else
                        if (name.equals("paste"))
                        {
                           // [0] paste
                           // [1] path du père
                           // [2] path de l'Object ajouté
                           // [3] l'objet copié-collé dans un clone elle se fait dans cette fonction
                           control = getControlFromPath((String) subValue[1]);
                           // The clipboard object is saved, replaced by the recorded pasted
                           // object, and restored afterwards, so redoing a paste leaves the user's
                           // clipboard as it was.
                           Object cLoneSource = XMLDlgPlugin.getDefault().getCCPObject(); // CLONE from the paste.
                                                                                          // Annexe opération paste
                           if (control != null)
                           {
                              XMLDlgPlugin.getDefault().setCCPObject(subValue[3]);
                              control.paste();
                           }
                           XMLDlgPlugin.getDefault().setCCPObject(cLoneSource); // real object
                        }
                        else
                           if (name.equals("setResource"))
                           {
                              getEditor().getNls().setValue(
                                 (String) subValue[1],
                                 (String) subValue[3]);
                           }
                           else
                              if (name.equals("changeResourceName"))
                              {
                                 // Renames the key from slot 1 to slot 2.
                                 getEditor().getNls().changeKey(
                                    (String) subValue[1],
                                    (String) subValue[2]);
                              }
                              else
                                 if (name.equals("setRowColumnExpandable"))
                                 {
                                    // [0] setRowColumnExpandable
                                    // [1] path de l'Object concerné
                                    // [2] ancienne valeur de widthToggleArray
                                    // [3] ancienne valeur de heightToggleArray
                                    // [4] nouvelle valeur
                                    // [5] nouvelle valeur
                                    control = this.getControlFromPath((String) subValue[1]);
                                    if (control != null
                                       && control instanceof XMLDlgComposite)
                                       ((XMLDlgComposite) control).setRowColumnExpandable(
                                          (Vector) subValue[4],
                                          (Vector) subValue[5]);
                                 }
                                 else
                                    if (name.equals("setObjectContents"))
                                    {
                                       // [0] setObjectContents
                                       // [1] path de l'Object concerné
                                       // [2] ancien fils de l'XMLDlgJNode
                                       // [3] nouveau, seul celui est restauré
                                       control = this.getControlFromPath((String) subValue[1]);

                                       // détruit l'existant
                                       // On détruit par l'intermédiaire d'un CATNode plutôt que par des
                                       // appels de remove car cela offre une souplesse d'utilisation de cette
                                       // opération meme si le contrôle depuis lequel elle est appelée est un
                                       // enfant de celui dont l'objet a réellement été modifié.
                                       Vector tmpVector = control.getCATNode()._children;
                                       for (int i = tmpVector.size() - 1; i >= 0; i--)
                                          control.getCATNode().removeXMLNode(
                                             (XMLDlgJNode) tmpVector.elementAt(i));

                                       // met le nouveau
                                       e = ((Vector) subValue[3]).elements();
                                       XMLDlgJNode child;
                                       while (e.hasMoreElements())
                                       {
                                          child = (XMLDlgJNode) e.nextElement();
                                          control.getCATNode().addXMLNode((XMLDlgJNode) child.clone());
                                       }
                                    }
         }
         getEditor().endReplay();
      }
   }

   /**
    * Définit le contrôle actuellement sélectionné.
    * @param control Le contrôle sélectionné.
    */
   public void setCurrentControl(XMLDlgControl control)
   {
      // L'appel ne sera pas propagé vers l'OutlinePage si l'éditeur en cours est ImbededDialogEditor
      // et si la valeur de embeddingParent est différente de null.
      if ((this.embeddingParent == null)
         || ((this.embeddingParent != null)
            && (!((XMLDlgContainer) this.embeddingParent).isReadOnly())))
      {
         // désélectionne l'ancien si nécessaire.
         Control swtControl;
         Rectangle rect;

         // Clears the focus rectangle and cursor of the previous selection before switching.
         if (currentControl != null)
         {
            swtControl = currentControl.getSWTControl();
            if (swtControl != null && currentControl.getParent() != null)
            {
               rect = swtControl.getBounds();
               currentControl.getParent().drawFocusRect(rect, false);
               swtControl.setCursor(XMLDlgCursor.arrowCursor);
            }
         }

         // enregistre dans cet élément si différent de null
         currentControl = control;
         if (currentControl != null)
         {
            // sélectionne ce nouveau deplie eventuellement les arbres (pas atteint par les XMLDlgEditPage)
            XMLDlgControl previousControl = currentControl;
            XMLDlgComposite parent = currentControl.getParent();
            // A document root has no parent, so the walk continues through the control that embeds
            // it, if there is one.
            if (parent == null)
            {
               XMLDlgControl emb = ((XMLDlgComposite) previousControl).getEmbeddingParent();
               if (emb != null)
               {
                  parent = emb.getParent();
                  previousControl = emb;
               }
            }
            // Each ancestor records the selection and, if it holds pages, shows the page
            // containing the path, so the selected control becomes visible.
            while (parent != null)
            {
               // Déplie eventuellement l'arbre
               if (parent instanceof XMLDlgCompositeBase)
                  ((XMLDlgCompositeBase) parent).valuateCurrentControl(currentControl);

               if (parent instanceof XMLDlgIPageContainer)
               {
                  Object[] children = parent.getChildren(null);
                  for (int n = 0; n < children.length; n++)
                  {
                     if (children[n] == previousControl)
                     {
                        ((XMLDlgIPageContainer) parent).setCurrentSelection(n);
                        break;
                     }
                  }
               }

               previousControl = parent;
               parent = parent.getParent();
               if (parent == null)
               {
                  XMLDlgControl emb = ((XMLDlgComposite) previousControl).getEmbeddingParent();
                  if (emb != null)
                  {
                     parent = emb.getParent();
                     previousControl = emb;
                  }
               }
               while (parent != null)
               {
                  // Déplie eventuellement l'arbre
                  if (parent instanceof XMLDlgCompositeBase)
                     ((XMLDlgCompositeBase) parent).valuateCurrentControl(currentControl);

                  if (parent instanceof XMLDlgIPageContainer)
                  {
                     Object[] children = parent.getChildren(null);
                     for (int n = 0; n < children.length; n++)
                     {
                        if (children[n] == previousControl)
                        {
                           ((XMLDlgIPageContainer) parent).setCurrentSelection(n);
                           break;
                        }
                     }
                  }

                  previousControl = parent;
                  parent = parent.getParent();
                  if (parent == null)
                  {
                     XMLDlgControl emb = ((XMLDlgComposite) previousControl).getEmbeddingParent();
                     if (emb != null)
                     {
                        parent = emb.getParent();
                        previousControl = emb;
                     }
                  }
               }

               swtControl = currentControl.getSWTControl();
               if (swtControl != null && currentControl.getParent() != null)
               {
                  rect = swtControl.getBounds();
                  currentControl.getParent().drawFocusRect(rect, true);
                  swtControl.setCursor(XMLDlgCursor.moveCursor);
               }

               // donne le focus à l'éditeur courant.
               Control ctrl = getSWTControl();
               if (ctrl != null)
                  ctrl.forceFocus();

               // envoie une notification indiquant que le contrôle sélectionné a été modifié.
               dispatch(new XMLDlgSelectNotification(currentControl));
            }

            // Draws the focus rectangle, gives the editor the focus and dispatches the select
            // notification; when the walk ran, these steps were already done once inside it.
            swtControl = currentControl.getSWTControl();
            if (swtControl != null && currentControl.getParent() != null)
            {
               rect = swtControl.getBounds();
               currentControl.getParent().drawFocusRect(rect, true);
               swtControl.setCursor(XMLDlgCursor.moveCursor);
            }

            // donne le focus à l'éditeur courant.
            Control ctrl = getSWTControl();
            if (ctrl != null)
               ctrl.forceFocus();

            // envoie une notification indiquant que le contrôle sélectionné a été modifié.
            dispatch(new XMLDlgSelectNotification(currentControl));
         }
      }
   }

   /**
    * Définit le contrôle actuellement sélectionné.
    * @param control Le contrôle sélectionné.
    */
   private void valuateCurrentControl(XMLDlgControl control)
   {
      // Records the selection without redrawing or notifying, so ancestors do not start their own
      // propagation.
      currentControl = control;
   }

   /**
    * Retourne le contrôle actuellement sélectionné.
    * @return Le contrôle sélectionné.
    */
   public XMLDlgControl getCurrentControl()
   {
      return currentControl;
   }

   /**
    * Retourne le parent de ce document si celui-ci est utilisé comme contrôle intrasquable dans
    * un autre document. Par défaut la valeur renvoyée est null car le document n'est pas liée
    * initialement à aucun autre. Cette valeur est mise à jour par le réferencement de ce document
    * dans un autre.
    * @return La référence sur le pparent.
    */
   public XMLDlgControl getEmbeddingParent()
   {
      return embeddingParent;
   }

   /**
    * Définit le parent Embedding de ce document.
    * Ce champ est renseigné directement lors de l'ouverture de l'éditeur ImbededDialogEditor.
    * @param embeddingParent
    */
   public void setEmbeddingParent(XMLDlgControl embeddingParent)
   {
      this.embeddingParent = embeddingParent;
   }
}
