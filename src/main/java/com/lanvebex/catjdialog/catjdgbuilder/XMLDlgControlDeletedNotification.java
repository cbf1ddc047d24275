package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTNotification;

/**
 * Cet objet défini une notification lancée lorsqu'un contrôle est détruit.
 */
public class XMLDlgControlDeletedNotification extends CATVBTNotification
{
   /**
    * The field is named Object, which shadows java.lang.Object inside this class.
    */
   private XMLDlgControl Object = null;

   /**
    * Constructeur.
    * @param control L'objet détruit.
    */
   public XMLDlgControlDeletedNotification(XMLDlgControl control)
   {
      // All editor notifications share the "XMLDlgNotification" name; listeners tell them apart by
      // class.
      super("XMLDlgNotification");
      Object = control;
   }

   public XMLDlgControl getObject()
   {
      return Object;
   }
}
