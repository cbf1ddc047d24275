/*
 * Renders a logout button as a clickable image with normal, highlight and disabled states from a
 * shared image generator. Each render first writes a script defining `STLogout`, which calls
 * `STLinksLogout` when the page defines it. An enabled click runs `STLogout` and then navigates to
 * the logout URI. The hidden input starts as "NotActivated", and any other value received
 * activates the button.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjsystem.CATServletManager;

import java.io.IOException;

public class CATLogoutButton_html extends CATHTMLWidgetRenderer {
  /**
   * Each renderer instance holds the generator registered under "Button". It is used both for the
   * image URIs and for sizing.
   */
  protected CATSimpleImageGenerator _ig = CATSimpleImageGenerator.get("Button");

  public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out, CATDialog dialog, CATRect rect) throws IOException {
      CATButton data = (CATButton) dialog;
      // Images are generated at the layout rectangle's size. `computeSize` instead asks for the
      // "Normal" image's own size.
      CATSize imgSize = new CATSize(rect.w,rect.h);
      // javascript function calling STLinksLogout when it is defined
      String script = "<SCRIPT>";
      script+=" function STLogout()";
      script+=" {";
      script+=" \tif (typeof STLinksLogout==\"function\")";
      script+="  \t\tSTLinksLogout();";
      script+=" }";
    
      script+="</SCRIPT>";
      
      out.write(script);

	String myname = renderer.getName(dialog);
        String tip = data.getTooltip();
        // When no tooltip is set, the title serves as the tooltip.
        if(tip == null) tip = data.getTitle();
        if (data.getEnable()) {	// enable button
	    String inactiveValue = "NotActivated";
	    
	    // A hidden input of "NotActivated" lets `translateMessage` tell a real click from an
	    // untouched button.
	    out.addHiddenInput(myname,inactiveValue);
            String normaluri = _ig.getImageURI(data,imgSize,"Normal"   ,data.getTitle());
            String overuri   = _ig.getImageURI(data,imgSize,"Highlight",data.getTitle());
	    
	    // build window.navigate for link
	    String action =  "window.navigate('" + CATServletManager.getURI(data.getSession(),"logout") + "');" ;
	    // `STLogout` must run before the navigation, since `window.navigate` leaves the page.
	    script = "STLogout(); "+action;
            CATButton_html.renderClickImage(renderer,out,normaluri,overuri,"BUTTON@"+myname,script,true,tip,false);
        } else {
            // Disabled buttons get only the "Disabled" image, with no highlight and no script.
            CATButton_html.renderClickImage(renderer,out,_ig.getImageURI(data,imgSize,"Disabled",data.getTitle()),null,"BUTTON@"+myname,null,false,tip,false);
        }
    }

    public void translateMessage(CATNotificationList list,CATDialog dialog,String msgcode,String strdata) {
        // Any code other than "NotActivated", including null, activates the button.
        if(msgcode != null && msgcode.equals("NotActivated")) {
           // ignore: the button was not activated
        } else {
            CATButton data = (CATButton)dialog;
            data._internalActivate(list);
        }
    }

    public CATSize computeSize(CATDialog dialog) {
        CATButton button = (CATButton)dialog;
        return _ig.getImageSize(button,"Normal",button.getTitle());
    }
}
