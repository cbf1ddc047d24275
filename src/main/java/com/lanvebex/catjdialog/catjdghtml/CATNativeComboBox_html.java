/*
 * Renders a combo box as an HTML select element and maps the submitted value back to a selection.
 * When the combo has an item translator, each option carries the raw item as its value and shows
 * the translated text, and the field name gains a Tag suffix that translateMessage checks before
 * accepting a value. computeSize sizes the widget from the widest displayed item.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATBrowserProperties;

import java.io.IOException;
import java.util.Enumeration;

/** @private HTML renderer for class @CATNativeComboBox.
    <br><br>
*/
public class CATNativeComboBox_html extends CATHTMLWidgetRenderer
{
  // Render method
  //--------------
  public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter docw, CATDialog  dialog, CATRect rect)
    throws IOException
  {
    // No style class for browser type 2 before version 6.0
    //-----------------------------------------------------
    boolean dontUseStyleClass = renderer.getBrowser().getType()==CATBrowserProperties.BROWSERTYPE_NETSCAPE &&
      renderer.getBrowser().getVersion() < 6.0f;

    // Netscape browsers older than 6.0 get neither a width style nor a style class.
    CATComboBox comboBox = (CATComboBox) dialog;
    // Get current combo param
    //------------------------
    String selectedItem = ((CATComboBox) dialog).getSelection();
    // With no selection, the selected string is empty, so only an empty item would be marked as
    // selected.
    if (selectedItem == null) selectedItem = "";

    // Build combo box
    //----------------
    String name = renderer.getName(dialog);
    docw.write("<select name=\"");
    docw.write(name);
    // The name becomes "<name>&Tag" only when there is a translator, which matches the "Tag"
    // attribute that translateMessage requires in that case.
    if (comboBox.getItemTranslator()!=null)
      docw.write("&Tag");
    docw.write("\"");

    if (!dontUseStyleClass) {
      docw.write(" style='width: ");
      docw.write(String.valueOf(rect.w));
      docw.write(";'");
      docw.write(" class='textfield'");
    }

    // A change submits the form only if a callback is registered for the combo-activated
    // notification. Otherwise, the selection is sent with the next submit.
    if (((CATCallbackSource)comboBox).hasCallback(comboBox.getComboActivatedNotification()))
      docw.write(" onChange=\"sendData('" + docw.getFormName() + "');\"");
    if (!comboBox.getEnable())
      docw.write(" DISABLED=true");
    docw.writeln(">");

    // Write items
    //-------------
    Enumeration itemsEnum=((CATComboBox)dialog).getItems();
    // Each item becomes one option, and the option equal to the current selection is marked as
    // selected.
    while(itemsEnum.hasMoreElements()) {
       String item = (String) itemsEnum.nextElement();
       docw.write("<option");
       if (selectedItem.equals(item)) docw.write(" selected");
       // With a translator, the value attribute holds the encoded raw item and the visible text
       // holds its encoded translation. Without a translator, there is no value attribute, so the
       // browser submits the option text, which is the item itself.
       if (comboBox.getItemTranslator()!=null) {
         docw.write(" value='");
         docw.write(CATHTMLUtilities.encodeAsHTMLValue(item));
         docw.write("'>");
         docw.writeln(CATHTMLUtilities.encodeAsHTMLValue(comboBox.getItemTranslator().translate(comboBox, item)));
       } else {
         docw.write(">");
         docw.writeln(CATHTMLUtilities.encodeAsHTMLValue(item));
       }
    }

    // End of combo box
    //-----------------
    docw.writeln("</select>");
  }

  // Translate information sent by HTTP
  //------------------------------------
  public void translateMessage(CATNotificationList notifList,  CATDialog dialog,
                               String value, String attribute)
  {
    CATComboBox combo = (CATComboBox)dialog;
    // If we have an item translator, the attribute has to be "Tag"
    // Otherwise, we ignore this param
    //---------------------
    if (combo.getItemTranslator()!=null) {
      // When there is a translator, a value whose attribute is anything other than "Tag",
      // including null, leaves the selection unchanged.
      if (attribute!=null && attribute.equals("Tag"))
        combo._internalSetSelection(notifList, value);
    } else
      combo._internalSetSelection(notifList, value);
  }

  // Compute widget size
  //---------------------
  public CATSize computeSize(CATDialog dialog)
  {
    int longestWidth = 0;
    Enumeration itemsEnum;
    CATComboBox comboBox = (CATComboBox) dialog;

    // Retrieve font to compute widget width
    //--------------------------------------
    CATTheme browserTheme = CATHTMLTheme.getTheme(dialog);
    CATIFont font = browserTheme.getFont("Font");

    // Compute width according to items
    //---------------------------------
    itemsEnum = ((CATComboBox)dialog).getItems();
    while(itemsEnum.hasMoreElements())
    {
      String currentItem = itemsEnum.nextElement().toString();
      if (currentItem == null) continue;

      // Get translated value
      //---------------------
      if (comboBox.getItemTranslator()!=null) {
        // A null translation falls back to the raw item, so the width is always measured on some
        // text.
        String newItem = comboBox.getItemTranslator().translate(comboBox, currentItem);
        if (newItem!=null) currentItem = newItem;
      }
      CATSize itemSize = font.getStringDimension(currentItem);
      // The width is the widest item plus 48, and the height is fixed at 22. With a widest item of
      // 80 pixels, the result is 128 x 22.
      longestWidth = Math.max(longestWidth, itemSize.w);
    }

    // Compute and return size
    //------------------------
    return new CATSize(longestWidth + 48, 22);
  }
}
