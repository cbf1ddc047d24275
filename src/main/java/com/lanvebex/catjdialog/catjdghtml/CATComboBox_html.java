package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATIDefaultButton;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;
import java.util.Enumeration;

public class CATComboBox_html extends CATHTMLWidgetRenderer
{
  public void render(CATHTMLRenderer catHTMLRenderer, CATHTMLDocumentWriter catHTMLDocumentWriter,
      CATDialog catdialog, CATRect catRect) throws IOException
  {
    // This renderer assumes the dialog is a CATComboBox; any other type fails at this cast.
    CATComboBox combo = (CATComboBox) catdialog;
    String suffixThemeName = "Theme_" + CATTheme.getThemeName(combo);

    // The value to display as the selected value (translate it if needed)
    String value = ((CATComboBox) catdialog).getSelection();
    // A null selection becomes an empty string, so the hidden tag, the translator and the HTML
    // encoding always receive a string.
    if (value == null) value = "";    
    
    // The name of the field
    String theRendererName = catHTMLRenderer.getName(catdialog);
    
    // Within a GridConstraints, we set a min width for the combo in order to prevent
    // the combo to be too much resized when some widgets for which the size can be computed
    // do not exist in the grid cells on the same row (For example, if some labels exist for some
    // columns but not for all).
    if (CATPosition.isLooseConstr(catRect)
     && CATPosition.isHJust(catRect))
    {
      // The minimum width comes from computeSize, which measures the widest item. This keeps a
      // stretched combo from shrinking below its content.
      CATHTMLUtilities.renderMinWidth(catHTMLDocumentWriter, computeSize(combo).w);
    }
    
    if (combo.getItemTranslator() != null)
    {
      // Store the non translated value in the tag field, so that the actual internal value can be
      // retrieved by searching for the translated value in the internal list of values.
      // (See translateMessage() below).
      catHTMLDocumentWriter.addHiddenInput(theRendererName + "&Tag", value);
      value = combo.getItemTranslator().translate(combo, value);
    }
    
    // Use a table to put toghether the "entry" field and the image.
    catHTMLDocumentWriter.write("<table BORDER=0 CELLPADDING=0 CELLSPACING=0><tr><td");
    
    // When using loose constraints, when the width is 100%, the html <table> tag has to be told.
    if (CATPosition.isLooseConstr(catRect)
     && CATPosition.isHJust(catRect))
    {
      // The table stretches to full width only when the input inside it is also set to 100%, which
      // happens under the same two conditions below.
      catHTMLDocumentWriter.write(" width='100%'");
    }
    
    catHTMLDocumentWriter.write(">");
    
    catHTMLDocumentWriter.write("<input");
    catHTMLDocumentWriter.write(" type=text");
    catHTMLDocumentWriter.write(" name=");  catHTMLDocumentWriter.write(theRendererName);
    catHTMLDocumentWriter.write(" class=Combo");
    // DISABLE
    if (!combo.getEnable())
    {
      catHTMLDocumentWriter.write(" DISABLED=true");
    }
    // EDITABLE
    else if (combo.getEditable())
    {
      // check if the combo is linked to a default btn
      // In that case, activate this default btn when the user hits the ENTER key
      // EXCEPT if the combo has a callback for the CALLBACK_ROW_SELECTED notification.
      // In the later case, the content of the input
      // is considered as a new value (ie non existing) and should not activate
      // the default button.
      if (combo.hasCallback(combo.getComboActivatedNotification()))
      {
        catHTMLDocumentWriter.write(" onKeyPress='activateButtonOnReturn(event);'");
      }
      else
      {
        // Without an activated callback, ENTER triggers the default button of the nearest
        // enclosing container, if there is one.
        CATButton defaultBtn = getDefaultButton(combo);
        if (defaultBtn != null)
        {
          catHTMLDocumentWriter.write(" onKeyPress=\"activateButtonOnReturn(event, '"+catHTMLRenderer.getName(defaultBtn)+"', '"+
              catHTMLDocumentWriter.getFormName()+"');\"");
        }
      }
      catHTMLDocumentWriter.write(" onMouseDown='hideCombo();'");
    }
    // NOT EDITABLE
    else
    {
      // A non-editable combo is read-only. Mouse and key events drive the list instead of typing.
      catHTMLDocumentWriter.write(" READONLY");
      catHTMLDocumentWriter.write(" UNSELECTABLE=on");
      catHTMLDocumentWriter.write(" onMouseDown='touchCombo(event);'");
      catHTMLDocumentWriter.write(" onKeyUp='keyPressed(event);'");
    }
    
    // TODO : utiliser la string de <body> pour calculer la version utile de ce max.
    catHTMLDocumentWriter.write(" maxlength=10000");
    
    // Style
    catHTMLDocumentWriter.write(" style='");
    if (CATPosition.isLooseConstr(catRect))
    {
      if(CATPosition.isHJust(catRect))
      {
        catHTMLDocumentWriter.write("width: 100%;");
      }
      else
      {
        // The input is 22 less than the rectangle's width, which leaves room for the arrow cell in
        // the same table row. For example, a width of 150 gives an input of 128.
        catHTMLDocumentWriter.write("width: "); catHTMLDocumentWriter.write(String.valueOf(catRect.w-22));  catHTMLDocumentWriter.write(";");
      }
    }
    else
    {
      catHTMLDocumentWriter.write("width: "); catHTMLDocumentWriter.write(String.valueOf(catRect.w-22));  catHTMLDocumentWriter.write(";");
    }
    // Read-only and disabled inputs show the default cursor instead of a text caret.
    if (!combo.getEnable()
     || !combo.getEditable())
    {
      catHTMLDocumentWriter.write("cursor:default;");
    }
    catHTMLDocumentWriter.write("'");
    

    catHTMLDocumentWriter.write(" value='");
    // The value goes inside a single-quoted attribute, so it is HTML-encoded here.
    catHTMLDocumentWriter.write(CATHTMLUtilities.encodeAsHTMLValue(value));
    catHTMLDocumentWriter.write("'");
    
    // end of input tag
    catHTMLDocumentWriter.write(">");
    
    catHTMLDocumentWriter.write("</td><td>");
    
    String destinationImageOverURI = null; // The URI of the image when the mouse pointer is over it.
    String destinationImageDownExpr = null; // The expression to evaluate when the user clicks on the image.
    
    String destinationImageOutURI = null; // The URI of the image
    
    // An enabled combo gets the normal and hover arrow images plus a click handler. A disabled
    // combo gets only the disabled arrow image.
    if (combo.getEnable())
    {
      destinationImageOutURI = catHTMLRenderer.getIconURI(suffixThemeName+"/ComboArrow.gif");
      destinationImageOverURI = catHTMLRenderer.getIconURI(suffixThemeName+"/ComboArrowH.gif");
      destinationImageDownExpr = "touchCombo(event, '"+catHTMLDocumentWriter.getFormName()+
      "', '"+theRendererName+"');";
    }
    else
    {
      destinationImageOutURI = catHTMLRenderer.getIconURI(suffixThemeName+"/ComboArrowD.gif");
    }
    // Write the image tag.
    catHTMLDocumentWriter.write("<img");
    // The image name is the field name prefixed with "COMBO@", which ties the arrow to its input.
    catHTMLDocumentWriter.write(" name='COMBO@");
    catHTMLDocumentWriter.write(theRendererName);
    catHTMLDocumentWriter.write("'");
    catHTMLDocumentWriter.write(" border=0 hspace=0 vspace=0");
    catHTMLDocumentWriter.write(" UNSELECTABLE=on");
    catHTMLDocumentWriter.write(" src='");
    catHTMLDocumentWriter.write(destinationImageOutURI);
    catHTMLDocumentWriter.write("'");
    if (destinationImageDownExpr != null)
    {
      catHTMLDocumentWriter.write(" style='cursor:pointer;'");
      catHTMLDocumentWriter.write(" onMouseDown=\""); catHTMLDocumentWriter.write(destinationImageDownExpr); catHTMLDocumentWriter.write("\"");

    }
    // The rollover handlers swap between the hover and normal images. They are added only when a
    // hover image exists, which means only when the combo is enabled.
    if (destinationImageOverURI != null)
    {
      catHTMLDocumentWriter.write(" onMouseOver=\"this.src='"+destinationImageOverURI+"';\"");
      catHTMLDocumentWriter.write(" onMouseOut=\"this.src='"+destinationImageOutURI+"';\"");  
    }
    catHTMLDocumentWriter.write(">");

    catHTMLDocumentWriter.write("</td></tr></table>");
    
    // Disabled combos get no scripts and no initCombo call, so they have no client-side list
    // behaviour.
    if (combo.getEnable())
    {
      catHTMLDocumentWriter.includeScript("PopupWindow.js");
      catHTMLDocumentWriter.includeScript("ComboBox.js");
            
      Enumeration e = null;
      String e_str = null;
      // This flag is true only when the combo is not editable and has a callback for the
      // combo-activated notification.
      boolean activateButtonOnComboListAutoValidation = false;

      // Compute the value "activateButtonOnComboListAutoValidation"
      if (!combo.getEditable())
      {
        if (  combo.hasCallback(combo.getComboActivatedNotification()) )
        {
          activateButtonOnComboListAutoValidation = true;
        }
      }
    

      StringBuffer initComboFunctionCall = new StringBuffer("initCombo(");
      
      // formName
      initComboFunctionCall.append("'");
      initComboFunctionCall.append(catHTMLDocumentWriter.getFormName());
      initComboFunctionCall.append("', ");
      // formField
      initComboFunctionCall.append("'");
      initComboFunctionCall.append(theRendererName);
      initComboFunctionCall.append("', ");
      // editable
      initComboFunctionCall.append(String.valueOf(combo.getEditable()));
      initComboFunctionCall.append(", ");
      // translate
      initComboFunctionCall.append(combo.getItemTranslator() != null);
      initComboFunctionCall.append(", ");
     
      // The items, and their translations if any.
      initComboFunctionCall.append("[");
      // Each entry is the item. When a translator exists, its translation follows it, so the array
      // alternates item and translation.
      boolean isFirstItem = true;
      for(e = ((CATComboBox) catdialog).getItems(); e.hasMoreElements(); )
      {
        e_str = (String) e.nextElement();
        // Prepare js String construction
        if (isFirstItem)
        {
          isFirstItem = false;
        }
        else
        {
          initComboFunctionCall.append(", ");
        }
        // the item
        initComboFunctionCall.append("'");
        initComboFunctionCall.append(privateEncodeToJsString(e_str));
        initComboFunctionCall.append("'");
        
        if (combo.getItemTranslator() != null)
        {
         // the translation
          initComboFunctionCall.append(", ");
          initComboFunctionCall.append("'");
          initComboFunctionCall.append(privateEncodeToJsString(combo.getItemTranslator().translate(combo, e_str)));
          initComboFunctionCall.append("'");
        }
      }
      initComboFunctionCall.append("], ");

      // The client receives the current selection index, so the list can start on the selected
      // row.
      initComboFunctionCall.append(combo.getSelectionIndex());
      initComboFunctionCall.append(", ");
      initComboFunctionCall.append(String.valueOf(activateButtonOnComboListAutoValidation));
      initComboFunctionCall.append(");");
          
      // initCombo runs on body load, after the input and image written above exist in the page.
      catHTMLDocumentWriter.addBodyEventHandler("onLoad", initComboFunctionCall.toString());
    }
  }

  protected static CATButton getDefaultButton(CATDialog root)
  {
    CATDialog parent;
    // The search starts at the parent, not at the combo itself. The nearest ancestor that has a
    // non-null default button wins.
    for(parent = root.getParent(); parent != null; parent = parent.getParent())
      if(parent instanceof CATIDefaultButton && ((CATIDefaultButton) parent).getDefaultButton() != null)
        return ((CATIDefaultButton) parent).getDefaultButton();

    return null;
  }

  public void translateMessage(CATNotificationList catNotificationList, CATDialog catdialog, String theValue, String theTag)
  {
    CATComboBox combo = (CATComboBox) catdialog;

    if (combo.getItemTranslator() != null)
    {
      // With a translator, the visible field holds translated text, so only the "&Tag" field,
      // which holds the untranslated value, may set the selection. Messages for the visible field
      // are ignored.
      if (theTag != null && theTag.equals("Tag"))
        combo._internalSetSelection(catNotificationList, theValue);
    }
    else
    {
      // Without a translator, the visible text is the internal value itself.
      combo._internalSetSelection(catNotificationList, theValue);
    }
  }

  /**
   * Return the CATSize for this Widget, on this device.
   * <br>
   */
  public CATSize computeSize(CATDialog catdialog)
  {
    CATComboBox combo = (CATComboBox) catdialog;
    
    // get the font of the theme
    CATIFont theFont = CATHTMLTheme.getTheme(catdialog).getFont("Font");
    
    int bestWidth = 0;
    for(Enumeration e = ((CATComboBox) catdialog).getItems(); e.hasMoreElements(); )
    {
      String e_str = (String) e.nextElement();
      // Null items are skipped. If an item's translation is null, the untranslated text is
      // measured instead.
      if (e_str != null)
      {
        if (combo.getItemTranslator() != null)
        {
          String translated = combo.getItemTranslator().translate(combo, e_str);
          if (translated != null)
          {
            e_str = translated;
          }
        }
        
        bestWidth = Math.max(bestWidth, 
          theFont.getStringDimension(e_str).w
        );
      }
    }

    // The reported size is the widest item plus 48 in width, with a fixed height of 22. For
    // example, if the widest item measures 100, the size is 148 x 22.
    return new CATSize(bestWidth + 48, 22);
  }
  
  // Escapes a string so that it can be placed inside a quoted JavaScript string literal.
  private static String privateEncodeToJsString(String aString)
  {
    if (aString == null)
    {
      return null;
    }

    char c = 0;
    StringBuffer result = new StringBuffer(aString.length());
    for (int i = 0; i < aString.length(); i++)
    {
      c = aString.charAt(i);
      switch (c)
      {
      case '\\':   result.append("\\\\");
                   break;
                   
      case '\'':   result.append("\\'");
                   break;
                   
      case '"':    result.append("\\\"");
                   break;
                   
      case '\n':   result.append("\\n");
                   break;
                   
      case '\r':   result.append("\\r");
                   break;
                   
      case '\t':   result.append("\\t");
                   break;
                   
      default:     result.append(aString.charAt(i));
                   break;
      }
    }

    return result.toString();
  }
}
