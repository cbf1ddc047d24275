package com.lanvebex.catjdialog.catjdgawtclt.view;

import java.awt.Image;

/**
 * A menu separator, with neither label nor icon.
 */
class SeparatorItem implements CATIMenuItem
{

   /**
    * Return the label of an item.
    * @return label
    */
   public String getLabel()
   {
      // The label is null because a separator has no text.
      return null;
   }

   /**
    * Return the icon for an item.
    * @return the icon
    */

   public Image getIcon()
   {
      // The icon is null because a separator has no image.
      return null;
   }

   /**
    * An item has been selected.
    */
   public void selected()
   {
   }


}
