/*
 * Renders a wizard as a three-row HTML table: the title as a heading, then the wizard image beside
 * the current card, then the private button area. computeSize returns the preferred size from the
 * same parts, and both methods scale the heading font's string height by 1.5. render subtracts
 * fixed padding from the rect to size the card, and computeSize adds matching padding back.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATWizard;

import java.io.IOException;

public class CATWizard_html extends CATHTMLWidgetRenderer {

    public void translateMessage(CATNotificationList list, CATDialog dialog,
            String s, String s1) {}

    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out,
                       CATDialog dialog, CATRect rect) throws IOException {
        CATWizard wizard = (CATWizard) dialog;
        String cardName = wizard.getPosition();
        CATSize stringDim = CATHTMLTheme.getTheme(dialog).getFont("Heading1.Font")
                .getStringDimension(wizard.getTitle()) ;
        // Heading row height is 1.5 times the string height. For example, 16 gives 24.
        stringDim.h = (int)(1.5 * stringDim.h);
        CATSize imageDim = CATHTMLTheme.getImageSize(wizard.getImage());
        CATSize buttonDim = getSize(dialog.getChild("PrivateButtonArea"));
        // Worked example: rect 400x300, image 100 wide, heading 24 and buttons 30 high give width
        // 396, height 292, card 284x218.
        int width = rect.w - 4;
        int height = rect.h - 8;
        int cardWidth = width - imageDim.w - 12;
        int cardHeight = height-stringDim.h-buttonDim.h-20;

        // Loose constraints use percentages; otherwise every cell gets pixel sizes and the page
        // reloads on resize.
        if (CATPosition.isLooseConstr(rect)) {
            out.writeln("<table class=Wizard border=0 cellspacing=2 cellpadding=0"+
                    " width='100%' height='100%'>");    	
            out.writeln("<tr>");
            out.write("<td colspan=2 nowrap align=center valign=top>");
        }
        else {
            out.writeln("<table class=Wizard border=0 cellspacing=2 cellpadding=0>");
            out.writeln("<tr>");
            out.setReloadOnResize();
            out.write("<td colspan=2 width=\"" + (width - 4) +
                    "\" height=\"" + stringDim.h + "\"" +
                    " nowrap align=center valign=top>");
        }
        out.write("<h1>" + wizard.getTitle() + "</h1>");
        out.writeln("</td>");
        out.writeln("</tr>");
        
        out.writeln("<tr>");
        if (CATPosition.isLooseConstr(rect)) {
            out.write("<td nowrap align=left valign=top bcolor=gold>");
        }
        else {
            out.write("<td width=\"" + imageDim.w + "\" height=\"" +
                    cardHeight + "\"" +
                    " nowrap align=left valign=top bcolor=gold>");
        }
        out.write("<img border=0 src=\"" + renderer.getIconURI(wizard.getImage()) + "\">");
        out.writeln("</td>");        

        if (CATPosition.isLooseConstr(rect)) {
            out.write("<td class=Wizard width='100%' height='100%' nowrap align=left valign=top>");
        }
        else {
            out.write("<td class=Wizard width=\"" + cardWidth + "\" height=\"" +
                    cardHeight + "\"" +
                    " nowrap align=left valign=top>");
        }
        // With no current card, a non-breaking space keeps the cell from collapsing.
        if (cardName == null) {
            out.writeln("&nbsp;");        	
        }
        else {
        	CATDialog card = dialog.getChild(cardName);
            // The card is rendered at the computed card size even when the cell itself is
            // percentage-sized.
            renderer.render(out, card, new CATRect(0, 0, cardWidth, cardHeight));
        }
        out.writeln("</td>");
        out.writeln("</tr>");
        
        out.writeln("<tr>");
        if (CATPosition.isLooseConstr(rect)) {
        	out.write("<td colspan=2 nowrap align=right valign=middle>");
        }
        else {
            out.write("<td colspan=2 width=\"" + (width - 4) +
                    "\" height=\"" + buttonDim.h + "\"" +
                    " nowrap align=right valign=middle>");
        }
        // The button area is rendered at its own preferred size, not stretched to the row.
        renderer.render(out, dialog.getChild("PrivateButtonArea"),
                new CATRect(0, 0, buttonDim.w, buttonDim.h));
        out.writeln("</td>");
        out.writeln("</tr>");
        out.writeln("</table>");
    }

    public CATSize computeSize(CATDialog dialog) {
        CATWizard wizard = (CATWizard) dialog;
        String cardName = wizard.getPosition();
        CATSize stringDim = CATHTMLTheme.getTheme(dialog).getFont("Heading1.Font")
                .getStringDimension(wizard.getTitle()) ;
        stringDim.h = (int)(1.5 * stringDim.h);
        CATSize imageDim = CATHTMLTheme.getImageSize(wizard.getImage());
        CATSize cardDim = (cardName==null) ?
                new CATSize(0,0) :
                getSize(dialog.getChild(cardName));
        CATSize buttonDim = getSize(dialog.getChild("PrivateButtonArea"));

        // Width is the widest of the three rows plus padding. For example, title 150, image 100 +
        // card 200, buttons 180 give max(162, 306, 184) = 306.
        int width = Math.max(
                Math.max(stringDim.w + 12,
                        imageDim.w + cardDim.w + 6),
                		buttonDim.w + 4);
        int height = stringDim.h +
                Math.max(imageDim.h, cardDim.h) +
                buttonDim.h;
        
        // These 20 pixels correspond to the 20 render subtracts when computing cardHeight.
        height += 20;
        return new CATSize(width, height);
    }
}
