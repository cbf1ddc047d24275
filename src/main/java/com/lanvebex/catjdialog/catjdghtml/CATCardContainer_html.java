/*
 * Shows only the current card of a card container. Both sizing and rendering delegate to the child
 * at the current card index, and when that child is null the size is 0x0 and nothing is written.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCardContainer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;

import java.io.IOException;

public class CATCardContainer_html extends CATHTMLWidgetRenderer {
    
    public CATSize computeSize(CATDialog dialog) {
        CATCardContainer card = (CATCardContainer)dialog;
        CATDialog cardItem = card.getChild(card.getCurrentCard());
        if (cardItem == null) return new CATSize(0,0);
        
        return getSize(cardItem);
    }
    
    
    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out, CATDialog dialog, CATRect rect) throws IOException {
        CATCardContainer card = (CATCardContainer)dialog;
        
        // --- Make sure firing of callback will be properly converted to refresh
        card.addCallback(card.getCurrentCardChangedNotification(), renderer, "onInternalChange", null);
        
        CATDialog cardItem = card.getChild(card.getCurrentCard());
        // With no current card child the callback is still registered, but no HTML is produced.
        if (cardItem == null) return;
        
        renderer.render(out, cardItem, rect);
    }
    
    
    public void translateMessage(CATNotificationList messages, CATDialog dialog, String fieldName, String fieldValue) {
    }
    
}
