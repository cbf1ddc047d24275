/*
 * Renders a work area as an HTML frameset, with the persistent area in the first row and the
 * transient area in the second, each in its own frame. The row split comes from the two areas'
 * sizes, clamped by a minimum height and percentage. renderWorkAreaScript emits the JavaScript
 * variables and body handlers that client-side maximize and restore code reads, passing the same
 * minimums so both sides enforce one rule.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATCallbackSource;
import com.lanvebex.catjdialog.CATCommandContainer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.CATWorkArea;
import com.lanvebex.catjdialog.catjdghtml.impl.CATJdgFrameImpl;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.io.IOException;

public class CATWorkArea_html extends CATHTMLWidgetRenderer {
    /**
     * Minimum pixel height applied to each area before computing the split; it is also sent to the
     * client script.
     */
    private static int WA_MIN_HEIGHT = 150;
    /**
     * Minimum share, in percent, that either row gets when both areas are shown.
     */
    private static int WA_MIN_PERCENT = 20;

    public void renderDocumentRoot(CATHTMLRenderer renderer,
                                   CATHTMLRootDef def,
	                           CATDialog dialog, 
	                           CATRect parentRect) throws IOException {
        def.setType(1);
    }            

    public void render(CATHTMLRenderer renderer, CATHTMLDocumentWriter out,
                       CATDialog dialog, CATRect rect) throws IOException {
        CATWorkArea wa = (CATWorkArea) dialog;
        CATTheme theme = CATHTMLTheme.getTheme(dialog);
        
        out.write("<FRAMESET id='WorkAreaFS'");
        // The two areas are split only when the transient area has children; otherwise the
        // persistent area takes all rows.
        if (CATPrivate.countChildren(wa.getTransientArea()) > 0) {
            CATSize perSize = renderer.getSize(wa.getPersistentArea());
            // Heights are raised to the minimum before the ratio, so a tiny area still gets a
            // share and the denominator is at least 300.
            perSize.h = Math.max(perSize.h, WA_MIN_HEIGHT);
            CATSize tranSize = renderer.getSize(wa.getTransientArea());
            tranSize.h = Math.max(tranSize.h, WA_MIN_HEIGHT);
            // Worked example: persistent 150 and transient 450 give 15000/600 = 25, so rows are
            // 25% and 75%. Persistent 150 and transient 1000 give 13, which is clamped to 20.
            int hPercent = (100 * perSize.h) /
                    (perSize.h + tranSize.h);
            if (hPercent < WA_MIN_PERCENT) {
                hPercent = WA_MIN_PERCENT;
            }
            else if (hPercent > (100 - WA_MIN_PERCENT)) {
                hPercent = 100 - WA_MIN_PERCENT;
            }
            out.write(" rows='" + String.valueOf(hPercent) + "%," +
                      String.valueOf(100 - hPercent) + "%'");
            out.write(" framespacing=4 border=4");

        }
        else {
            // The empty transient row gets zero height and there is no frame spacing.
            out.write(" rows='100%,0'");
            out.write(" framespacing=0 border=4");
        }
        out.write(" bordercolor='");
        out.write(theme.getColor("Portal.WorkArea.Sep").getName());
        out.write("'");
        out.writeln(">");


        CATJdgFrameImpl jdg;

        // Frames are written in row order, so the persistent area fills the first row.
        jdg = CATJdgFrameImpl.renderFrameForWidget(renderer, out,
                          wa.getPersistentArea(), 
                          "scrolling=no frameborder=1"+
                          " style='border-style: solid; border-width: 0;'",
                          wa.getPersistentArea().getName());
        jdg.setStyleManager(new CATPortal_html.BodyClassStyleManager("StdFrame"));
        

        jdg = CATJdgFrameImpl.renderFrameForWidget(renderer, out,
                          wa.getTransientArea(), 
                          "scrolling=no frameborder=1"+
                          " style='border-style: solid; border-width: 0;'",
                          wa.getTransientArea().getName());
        jdg.setStyleManager(new CATPortal_html.BodyClassStyleManager("StdFrame"));

        // jdg now refers to the transient frame, and that frame receives the refresh callback.
        if (CATPrivate.countChildren(wa.getTransientArea()) == 0) {
            // if the transient area is empty, listen for refresh
            // notifications so that the transient frame can be updated
            // when it shows contents again
            ((CATCallbackSource) wa.getTransientArea()).addCallback(
                    CATPrivate._refreshSelection,
                    jdg, "onInternalChange", null);
        }
        out.writeln("</FRAMESET>");
    }

    public void translateMessage(CATNotificationList nl, CATDialog dialog, 
                                  String src, String id) {
    }

    /**
     * cmdcont must be a dialog whose parent is a CATWorkArea, and also a CATDocumentManager; the
     * casts fail otherwise.
     */
    protected static void renderWorkAreaScript(boolean isMaximizable,
                                               CATHTMLRenderer renderer,
                                               CATHTMLDocumentWriter out,
                                               CATCommandContainer cmdcont) {
        CATWorkArea wa = (CATWorkArea)((CATDialog)cmdcont).getParent();
        String name;
                                                   
        name = renderer.getName(wa); 
                                                   
        String themeDir = "Theme_" + CATTheme.getThemeName(cmdcont);
        String maxIcon =  themeDir + "/PortletMax.gif";
        String restIcon = themeDir + "/PortletRestore.gif";
    
        maxIcon = renderer.getIconURI(maxIcon);
        restIcon = renderer.getIconURI(restIcon);

        out.includeScript("WorkArea.js");                           
        StringBuffer tmp = new StringBuffer("<script language='JavaScript'>\n");
        tmp.append("WA_MAXIMIZE_ICON_URL='");
        tmp.append(maxIcon);
        tmp.append("';\n");
        tmp.append("WA_RESTORE_ICON_URL='");
        tmp.append(restIcon);
        tmp.append("';\n");
        tmp.append("WA_MIN_PERCENT=");
        tmp.append(String.valueOf(WA_MIN_PERCENT));
        tmp.append(";\n");
        tmp.append("WA_MIN_HEIGHT=");
        tmp.append(String.valueOf(WA_MIN_HEIGHT));
        tmp.append(";\n");
        // WA_INDEX gives this container's row (1 persistent, 2 transient), and WA_OTHER_NAME names
        // the sibling area.
        if (cmdcont == wa.getPersistentArea()) {
            tmp.append("WA_INDEX=1;\n");
            tmp.append("WA_OTHER_NAME='");
            tmp.append(wa.getTransientArea().getName());
            tmp.append("';\n");
        }
        else {
            tmp.append("WA_INDEX=2;\n");
            tmp.append("WA_OTHER_NAME='");
            tmp.append(wa.getPersistentArea().getName());
            tmp.append("';\n");
        }
        
        // A preferred height is sent only while a command is active in this container.
        if (cmdcont.getActiveCommand() != null) {
            tmp.append("WA_PREFERED_HEIGHT=");
            tmp.append(String.valueOf(renderer.getSize(cmdcont).h));
            tmp.append(";\n");
        }
        tmp.append("</script>\n");
        out.writeScript("WAInit",tmp.toString());
                                                   
        // The visibility property is read and then removed, so it applies to one page load only.
        String workAreaInitial = (String) ((CATDocumentManager) cmdcont).getSession().getProperty(
                (((CATDialog) cmdcont).getPath()) + "@VISIBILITY");
        if (workAreaInitial != null) {
            ((CATDocumentManager) cmdcont).getSession().removeProperty(
                    (((CATDialog) cmdcont).getPath()) + "@VISIBILITY");
            out.addBodyEventHandler("onLoad", 
                       "wa_setVisibility('" + out.getFormName() + "', '" +
                       name + "', " + workAreaInitial +
                       ");");
        }
        // The click image starts with the restore icon; the onLoad handler then calls
        // wa_updateIcon to set the icon from client state.
        if (isMaximizable) {
            String click = "wa_maximizeOrRestore('" + out.getFormName() +
                                 "', '" + name + "', event);";
            String tooltip = ((CATDocumentManager)cmdcont).getSession()
                            .getMessageCatalog()
                            .get("CATCmdContainerTooltips", "MaximizeRestore");
            CATButton_html.renderClickImage( renderer, out,
                        restIcon, null,
                       "MAXMIN@" + name ,
                       click, false, tooltip, true);
           out.addBodyEventHandler("onLoad",
                                        "wa_updateIcon('" + out.getFormName() +
                                        "', '" + name + "');");
        }
    }

    /**
     * Always reports 0x0; render derives the split from the two areas' own sizes instead.
     */
    public CATSize computeSize(CATDialog dialog) {
    	return new CATSize(0, 0);            	        	
    }
}
