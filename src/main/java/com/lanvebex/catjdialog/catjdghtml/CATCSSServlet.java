/*
 * Builds a CSS stylesheet from the session's theme and returns it as the response body. request
 * sets the content type and cache headers, resolves the theme from the session and URL, and passes
 * the URL without its first character to getCSS. getCSS fills one StringBuffer with rules in a
 * fixed order, reading colours, fonts, integers and skins from the theme by dotted keys, and
 * changes some rules by browser type and version. printbg, printbrdrbgclr and printfont turn a
 * skin or font into declarations, and the println overloads append pieces plus a newline. Besides
 * the static trace, the only outside state read is CATDrawServlet's static transparent colour.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATSkinFlat;
import com.lanvebex.catjdialog.theme.CATSkinImage;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Has no instance fields, so every call to request builds the sheet again from its arguments
 * alone.
 */
public class CATCSSServlet extends CATServlet
{
	/**
	 * Trace channel shared by all instances; request writes each incoming URL to it before any
	 * header is set.
	 */
	private static CATTrace _trace=CATTrace.getTrace("CATCSSServlet");
	

	/**
	 * The url is cut with substring(1) before it reaches getCSS, so "/Blue" becomes "Blue". An
	 * empty url would make substring throw StringIndexOutOfBoundsException after the headers have
	 * already been set.
	 */
	public void request(String url, CATSession session, CATServletRequest request) throws IOException
	{
		_trace.println(url);

		// setContentType(String mime)
		request.setContentType("text/css");

		// Expires
		long now=System.currentTimeMillis();
		// Last-Modified and Date share one timestamp, so each response looks freshly generated.
		request.setDateHeader("Last-Modified",now);
		request.setDateHeader("Date",now);
		// 60*60*1000 is 3,600,000 ms, so the sheet expires one hour after it was served and
		// browsers may cache it for that long.
		request.setDateHeader("Expires",now+60*60*1000);

		// The theme is resolved from the full url, leading character included, while getCSS gets
		// the shortened form.
		CATTheme theme=CATHTMLTheme.getTheme(session,url);

		CATBrowserProperties props=request.getBrowserProperties();
		// The writer is flushed at the end but never closed, which leaves the underlying stream to
		// its owner.
		PrintWriter writer=new PrintWriter(request.getOutput());
		// CSS output
		writer.print(getCSS(url.substring(1),theme,session,props).toString());

		// Without this flush, buffered CSS could stay in the PrintWriter, because the writer is
		// never closed.
		writer.flush();
	}
	
	/**
	 * Returns the buffer rather than a String. url is the theme name part of the request and is
	 * used only in the tree line image path. Rules come out in source order, and that order
	 * matters wherever two selectors match the same element.
	 */
	private StringBuffer getCSS(String url, CATTheme theme, CATSession session, CATBrowserProperties props)
	{
		StringBuffer sb=new StringBuffer();
		
		// IE gets its own "hand" cursor value and every other browser gets the standard "pointer".
		// This one value is reused for every clickable element below.
		String hand=props.getType()==CATBrowserProperties.BROWSERTYPE_IE?"hand":"pointer";
		// browser type 2 below version 6 gets reduced styles
		boolean legacyBrowser=props.getType()==CATBrowserProperties.BROWSERTYPE_NETSCAPE&&props.getVersion()<6;
				
		// Fixed to "default" and used only for table header and toolbar cells.
		String cursor="default";
		
		// contextPath always ends in "/", so resource paths such as "resources/graphic/..." can be
		// appended to it directly.
		String contextPath=new StringBuffer().append(CATServletManager.getURI(session,"file")).append("/").toString();
		// The converted path is used only when the session has a proxy URL property set.
		if (session.getProperty("CATJDialogProxy.URL")!=null)
		{
			// Angle brackets are added before conversion, and substring takes off exactly the
			// first and last character afterwards. The converted text must therefore still carry
			// one delimiter at each end, or real path characters would be cut off.
			String path="<" + contextPath + ">";
			path=CATHTMLUtilities.convertURL(path);
			contextPath=path.substring(1,path.length()-1);
		}
		
		// This rule is always written; its body is empty unless the filter condition below holds.
		println(sb,".JdgDynImg {");
		// The chroma filter is an IE-only property, so it is added only for IE and only when
		// CATDrawServlet has a transparent colour set.
		if (CATDrawServlet._transparentColor!=null&&props.getType()==CATBrowserProperties.BROWSERTYPE_IE)
		{
			println(sb,"    filter:progid:DXImageTransform.Microsoft.Chroma(color=",CATDrawServlet._transparentColor.getName(),");");
		}
		println(sb,"}");
		println(sb,"td.JdgTopWPF {");
		println(sb,"    background-position:bottom;");
		println(sb,"    background-repeat:repeat-x;");
		println(sb,"}");

		// .JdgDefBody <=> BODY
		println(sb,".JdgDefBody {");
		// printbg decides between a colour and an image background, depending on the theme's
		// Background skin.
		printbg(sb,theme,contextPath,"Background");
		println(sb,"    color:",theme.getColor("Text").getName(),";");
		printfont(sb,theme.getFont("Font"));
		println(sb,"    margin: 0;");
		println(sb,"}");
		println(sb,"body.JdgDefBody {"); // redefinition (the "body." selector takes precedence)
		// Body elements keep margin 2 while every other .JdgDefBody element keeps the margin 0 set
		// above.
		println(sb,"    margin: 2;"); 
		println(sb,"}");

		// .JdgDef <=> Others
		println(sb,".JdgDef {");
		println(sb,"    color:",theme.getColor("Text").getName(),";");
		printfont(sb,theme.getFont("Font"));
		println(sb,"}");

		// body.Portal_Banner
		println(sb,"body.Portal_Banner {");
		printbg(sb,theme,contextPath,"Portal.Banner.Background");
		println(sb,"    color:",theme.getColor("Portal.Banner.Text").getName(),";");
		println(sb,"    margin: 0;");
		// Face and darkshadow share Scroll.Background, highlight and shadow share Scroll.Border,
		// and the track uses the portal header background.
		println(sb,"    scrollbar-arrow-color:",theme.getColor("Scroll.Arrow").getName(),";");
		println(sb,"    scrollbar-darkshadow-color:",theme.getColor("Scroll.Background").getName(),";");
		println(sb,"    scrollbar-face-color:",theme.getColor("Scroll.Background").getName(),";");
		println(sb,"    scrollbar-highlight-color:",theme.getColor("Scroll.Border").getName(),";");
		println(sb,"    scrollbar-shadow-color:",theme.getColor("Scroll.Border").getName(),";");
		println(sb,"    scrollbar-track-color:",theme.getColor("Portal.Header.Background").getName(),";");
		println(sb,"}");

		// body.Portal_Starter_#N
		for (int i=0;i<4;i++)
		{
			// The loop runs i = 0..3, so it writes Portal_Starter_0 to Portal_Starter_3. For i = 2
			// the key is "Portal.Starter.2.Background", and the scrollbar track takes that same
			// colour.
			println(sb,"body.Portal_Starter_"+i+" {");
			println(sb,"    background-color:",theme.getColor("Portal.Starter."+i+".Background").getName(),";");
			println(sb,"    margin: 0;");
			println(sb,"    scrollbar-arrow-color:",theme.getColor("Scroll.Arrow").getName(),";");
			println(sb,"    scrollbar-darkshadow-color:",theme.getColor("Scroll.Background").getName(),";");
			println(sb,"    scrollbar-face-color:",theme.getColor("Scroll.Background").getName(),";");
			println(sb,"    scrollbar-highlight-color:",theme.getColor("Scroll.Border").getName(),";");
			println(sb,"    scrollbar-shadow-color:",theme.getColor("Scroll.Border").getName(),";");
			println(sb,"    scrollbar-track-color:",theme.getColor("Portal.Starter."+i+".Background").getName(),";");
			println(sb,"}");
		}

		// td.PortletTitleBar
		println(sb,"td.PortletTitleBar {");
		// The title bar background comes from a skin when there is one; see printbg.
		printbg(sb,theme,contextPath,"Portal.TitleBar.Background");
		println(sb,"    color:",theme.getColor("Portal.TitleBar.Text").getName(),";");
		printfont(sb,theme.getFont("Portal.TitleBar.Font"));
		println(sb,"    margin: 0;");
		println(sb,"    padding: 0;");
		println(sb,"}");

		println(sb,"select.PortletTitleBar, input.PortletTitleBar {");
		println(sb,"   border-right-width: 0;");
		println(sb,"    background-color:",theme.getColor("Portal.TitleBar.Combo.Background").getName(),";");
		println(sb,"    color:",theme.getColor("Portal.TitleBar.Text").getName(),";");
		printfont(sb,theme.getFont("Portal.TitleBar.Font"));
		println(sb,"}");

		// table.TBCombo
		println(sb,"table.TBCombo {");
		println(sb,"   border-width: 1px;");
		println(sb,"   border-style: solid;");
		println(sb,"   border-color: ",theme.getColor("TextField.Border").getName(),";");
		println(sb,"}");

		// td.TBCombo
		println(sb,"td.TBCombo {");
		println(sb,"   border-width: 1px;");
		println(sb,"   border-style: solid;");
		// The border colour is the same as the background colour set below, so the 1px border is
		// there but blends into the cell.
		println(sb,"   border-color: ",theme.getColor("Portal.TitleBar.Menu.Background").getName(),";");
		printfont(sb,theme.getFont("Portal.TitleBar.Menu.Font"));
		println(sb,"   color:",theme.getColor("Portal.TitleBar.Menu.Text").getName(),";");
		println(sb,"   background-color:",theme.getColor("Portal.TitleBar.Menu.Background").getName(),";");
		println(sb,"   padding-left: 2px;");
		println(sb,"   padding-right: 16px;");
		println(sb,"}");

		// td.TBComboH
		println(sb,"td.TBComboH {");
		println(sb,"   border-width: 1px;");
		println(sb,"   border-style: outset;");
		// The highlighted cell has an outset border in the Background colour. Its left and right
		// padding match td.TBCombo, so swapping classes does not change the padding.
		println(sb,"   border-color: ",theme.getColor("Background").getName(),";");
		printfont(sb,theme.getFont("Portal.TitleBar.Menu.Highlight.Font"));
		println(sb,"   color:",theme.getColor("Portal.TitleBar.Menu.Highlight.Text").getName(),";");
		println(sb,"   background-color:",theme.getColor("Portal.TitleBar.Menu.Highlight.Background").getName(),";");
		println(sb,"   padding-left: 2px;");
		println(sb,"   padding-right: 16px;");
		println(sb,"}");


		// td.HomeletTitleBar
		println(sb,"td.HomeletTitleBar {");
		// The Homelet rules mirror the Portal title bar rules above, reading Homelet keys instead.
		printbg(sb,theme,contextPath,"Homelet.TitleBar.Background");
		println(sb,"    color:",theme.getColor("Homelet.TitleBar.Text").getName(),";");
		printfont(sb,theme.getFont("Homelet.TitleBar.Font"));
		println(sb,"    margin: 0;");
		println(sb,"    padding: 0;");
		println(sb,"}");

		println(sb,"select.HomeletTitleBar, input.HomeletTitleBar {");
		println(sb,"   border-right-width: 0;");
		println(sb,"   background-color:",theme.getColor("Homelet.TitleBar.Combo.Background").getName(),";");
		println(sb,"   color:",theme.getColor("Homelet.TitleBar.Text").getName(),";");
		printfont(sb,theme.getFont("Homelet.TitleBar.Font"));
		println(sb,"}");

		// table.HBCombo
		println(sb,"table.HBCombo {");
		println(sb,"   border-width: 1px;");
		println(sb,"   border-style: solid;");
		println(sb,"   border-color: ",theme.getColor("TextField.Border").getName(),";");
		println(sb,"}");

		// td.HBCombo
		println(sb,"td.HBCombo {");
		println(sb,"   border-width: 1px;");
		println(sb,"   border-style: solid;");
		println(sb,"   border-color: ",theme.getColor("Homelet.TitleBar.Menu.Background").getName(),";");
		printfont(sb,theme.getFont("Homelet.TitleBar.Menu.Font"));
		println(sb,"   color:",theme.getColor("Homelet.TitleBar.Menu.Text").getName(),";");
		println(sb,"   background-color:",theme.getColor("Homelet.TitleBar.Menu.Background").getName(),";");
		println(sb,"   padding-left: 2px;");
		println(sb,"   padding-right: 16px;");
		println(sb,"}");

		// td.HBComboH
		println(sb,"td.HBComboH {");
		println(sb,"   border-width: 1px;");
		println(sb,"   border-style: outset;");
		println(sb,"   border-color: ",theme.getColor("Background").getName(),";");
		printfont(sb,theme.getFont("Homelet.TitleBar.Menu.Highlight.Font"));
		println(sb,"   color:",theme.getColor("Homelet.TitleBar.Menu.Highlight.Text").getName(),";");
		println(sb,"   background-color:",theme.getColor("Homelet.TitleBar.Menu.Highlight.Background").getName(),";");
		println(sb,"   padding-left: 2px;");
		println(sb,"   padding-right: 16px;");
		println(sb,"}");


		// .MessageArea
		println(sb,"table.MessageArea {");
		// The message area background uses the same skin-or-colour choice as the other printbg
		// calls.
		printbg(sb,theme,contextPath,"Portal.MessageArea.Background");
		println(sb,"    color:",theme.getColor("Portal.MessageArea.Text").getName(),";");
		printfont(sb,theme.getFont("Portal.MessageArea.Font"));
		// Exact string comparison: a border colour named "#000000" produces no border lines at
		// all, and any other name produces a 2px solid border.
		if (!theme.getColor("Portal.MessageArea.BorderColor").getName().equals("#000000"))
		{
			println(sb,"    border-width: 2px;");
			println(sb,"    border-style: solid;");
			println(sb,"    border-color: ",theme.getColor("Portal.MessageArea.BorderColor").getName(),";");
		}
		println(sb,"}");


		// Browser
		println(sb,"body.Browser {");
		printbg(sb,theme,contextPath,"Tree.Background");
		println(sb,"    margin: 0;");
		println(sb,"}");
		
		println(sb,"body.StdFrame {");
		printbg(sb,theme,contextPath,"Background");
		println(sb,"    margin: 0;");
		println(sb,"}");

		// .textfield
		println(sb,".textfield {");
		printfont(sb,theme.getFont("TextField.Font"));
		// Legacy browsers get only the font for .textfield; colours, border and padding are left
		// out.
		if (!legacyBrowser)
		{
			println(sb,"    background-color:",theme.getColor("TextField.Background").getName(),";");
			println(sb,"    color:",theme.getColor("TextField.Text").getName(),";");
			println(sb,"    border-width: 1px;");
			println(sb,"    border-style: solid;");
			println(sb,"    border-color: ",theme.getColor("TextField.Border").getName(),";");
			println(sb,"    padding: 1px;");
		}
		println(sb,"}");

		// .inputcell
		println(sb,".inputcell {");
		printfont(sb,theme.getFont("TextField.Font"));
		// Transparent, with no border and 1px padding.
		println(sb,"    background-color:transparent;");
		println(sb,"    color:",theme.getColor("TextField.Text").getName(),";");
		println(sb,"    border-width: 0px;");
		println(sb,"    padding: 1px;");
		println(sb,"}");

		// .inputcellfocus
		println(sb,".inputcellfocus {");
		printfont(sb,theme.getFont("TextField.Font"));
		println(sb,"    background-color:",theme.getColor("TextField.Background").getName(),";");
		println(sb,"    color:",theme.getColor("TextField.Text").getName(),";");
		println(sb,"    border-width: 1px;");
		println(sb,"    border-style: solid;");
		println(sb,"    border-color: ",theme.getColor("TextField.Border").getName(),";");
		println(sb,"    padding: 0px;");
		println(sb,"}");

		// input.Combo
		println(sb,"input.Combo {");
		printfont(sb,theme.getFont("TextField.Font"));
		println(sb,"    background-color:",theme.getColor("TextField.Background").getName(),";");
		println(sb,"    color:",theme.getColor("TextField.Text").getName(),";");
		println(sb,"    border-width: 1px;");
		// Only the right border is removed; the other three sides keep the 1px solid border.
		println(sb,"    border-right-width: 0;");
		println(sb,"    border-style: solid;");
		println(sb,"    border-color: ",theme.getColor("TextField.Border").getName(),";");
		println(sb,"    padding: 1px;");
		println(sb,"}");

		// table.Combo
		println(sb,"table.Combo {");
		println(sb,"    border-width: 1px;");
		println(sb,"    border-style: solid;");
		println(sb,"    border-color: ",theme.getColor("TextField.Border").getName(),";");
		println(sb,"}");

		// td.Combo
		println(sb,"td.Combo {");
		printfont(sb,theme.getFont("TextField.Font"));
		println(sb,"    padding-left: 2px;");
		println(sb,"    padding-right: 16px;");
		println(sb,"}");

		// td.ComboH
		println(sb,"td.ComboH {");
		printfont(sb,theme.getFont("TextField.Font"));
		// The highlighted combo uses fixed literal colours, not theme keys, so theme changes do
		// not affect it.
		println(sb,"    color:white;");
		println(sb,"    background-style:solid;");
		println(sb,"    background-color:#0a246a;");
		println(sb,"    padding-left: 2px;");
		println(sb,"    padding-right: 16px;");
		println(sb,"}");

		// textarea.MVCombo
		println(sb,"textarea.MVCombo {");
		printfont(sb,theme.getFont("TextField.Font"));
		// Same legacy rule as .textfield: only the font is written for old Netscape.
		if (!legacyBrowser)
		{
			println(sb,"    background-color:",theme.getColor("TextField.Background").getName(),";");
			println(sb,"    color:",theme.getColor("TextField.Text").getName(),";");
			println(sb,"    border-width: 1px;");
			println(sb,"    border-style: solid;");
			println(sb,"    border-color: ",theme.getColor("TextField.Border").getName(),";");
			println(sb,"    padding: 1px;");
		}
		println(sb,"}");

		// table.MVCombo
		println(sb,"table.MVCombo {");
		println(sb,"    border-width: 1px;");
		println(sb,"    border-style: solid;");
		println(sb,"    border-color: ",theme.getColor("TextField.Border").getName(),";");
		println(sb,"}");

		// td.MVCombo
		println(sb,"td.MVCombo {");
		printfont(sb,theme.getFont("TextField.Font"));
		println(sb,"    border-width: 1px;");
		println(sb,"    border-style: solid;");
		// The border colour comes from the Background skin through printbrdrbgclr, not from a
		// colour key.
		printbrdrbgclr(sb,theme,contextPath,"Background");
		println(sb,"    padding-left: 2px;");
		println(sb,"    padding-right: 16px;");
		println(sb,"}");

		// td.MVComboH
		println(sb,"td.MVComboH {");
		printfont(sb,theme.getFont("TextField.Font"));
		// The same fixed literals as td.ComboH; the border colour matches the background colour.
		println(sb,"    color:white;");
		println(sb,"    background-style:solid;");
		println(sb,"    background-color:#0a246a;");
		println(sb,"    border-width: 1px;");
		println(sb,"    border-style: solid;");
		println(sb,"    border-color:#0a246a;");
		println(sb,"    padding-left: 2px;");
		println(sb,"    padding-right: 16px;");
		println(sb,"}");

		// td.Banner
		println(sb,"td.Banner {");
		// The banner cell gets only font and colour, with no background.
		printfont(sb,theme.getFont("Banner.Font"));
		println(sb,"    color:",theme.getColor("Banner.Text").getName(),";");
		println(sb,"}");

		// img.TableToolbar
		println(sb,"img.TableToolbar {");
		// The cursor is "hand" on IE and "pointer" elsewhere, as chosen at the top of getCSS.
		println(sb,"    cursor: ",hand,";");
		println(sb,"}");

		// table.InsideFrame
		println(sb,"table.InsideFrame {");
		// The inside frame gets a background from printbg and a 2-wide border in the Text colour.
		printbg(sb,theme,contextPath,"Background");
		println(sb,"    border-style: solid;");
		println(sb,"    border-color: ",theme.getColor("Text").getName(),";");
		println(sb,"    border-width: 2;");
		println(sb,"}");
		
		// table.PackedFrame
		println(sb,"table.PackedFrame {");
		// Packed frames use their own Packed.Background skin or colour.
		printbg(sb,theme,contextPath,"Packed.Background");
		println(sb,"}");
	   
		// table.WebPart
		println(sb,"table.WebPart {");
		println(sb,"    margin: 4;");
		println(sb,"}");

		// td.WebPartContent is written only when the border skin is a CATSkinFlat. Any other skin,
		// or null (instanceof is false for null), leaves the class with no rule.
		CATSkin skin=theme.getSkin("WebPartFrame.Border");
		if (skin instanceof CATSkinFlat)
		{
			println(sb,"td.WebPartContent {");
			println(sb,"    border-style: solid;");
			println(sb,"    border-color: ",((CATSkinFlat)skin).getBorderColor().getName(),";");
			// The border width goes through the int overload of println, so it is written as a
			// plain number with no unit.
			println(sb,"    border-width: ",((CATSkinFlat)skin).getBorderWidth(),";");
			println(sb,"}");
		}

		// The same flat-skin condition applies to the title; without it, td.WebPartTitle gets no
		// colour or font either.
		skin=theme.getSkin("WebPartFrame.Title");
		if (skin instanceof CATSkinFlat)
		{
			println(sb,"td.WebPartTitle {");
			println(sb,"    border-style: solid;");
			println(sb,"    border-color: ",((CATSkinFlat)skin).getBorderColor().getName(),";");
			println(sb,"    border-width: ",((CATSkinFlat)skin).getBorderWidth(),";");
			println(sb,"    color:",theme.getColor("WebPartFrame.Title").getName(),";");
			printfont(sb,theme.getFont("WebPartFrame.Title.Font"));
			println(sb,"}");
		}

		
		// table.Wizard
		println(sb,"table.Wizard {");
		println(sb,"    border-style: solid;");
		// The Wizard table and its cells share the Wizard.Text colour for a 2-wide solid border.
		println(sb,"    border-color: ",theme.getColor("Wizard.Text").getName(),";");
		println(sb,"    border-width: 2;");
		println(sb,"    margin: 0;");
		println(sb,"}");

		// td.Wizard
		println(sb,"td.Wizard {");
		println(sb,"    border-style: solid;");
		println(sb,"    border-color: ",theme.getColor("Wizard.Text").getName(),";");
		println(sb,"    border-width: 2;");
		println(sb,"    margin: 0;");
		println(sb,"}");
		

		// table.Table
		println(sb,"table.Table {");
		println(sb,"    border-style: solid;");
		// Each side of the table border reads its own key; the bottom border takes the header
		// background colour.
		println(sb,"    border-bottom-color: ",theme.getColor("Table.Header.Background").getName(),";");
		println(sb,"    border-left-color: ",theme.getColor("Table.BorderRight").getName(),";");
		println(sb,"    border-right-color: ",theme.getColor("Table.BorderLeft").getName(),";");
		println(sb,"    border-top-color: ",theme.getColor("Table.Header.BorderBottom").getName(),";");
		println(sb,"    border-width: 1;");
		println(sb,"}");

		// td.TableHeader
		println(sb,"td.TableHeader {");
		println(sb,"    background: ",theme.getColor("Table.Header.Background").getName(),";");
		println(sb,"    color: ",theme.getColor("Table.Header.Text").getName(),";");
		println(sb,"    border-style: solid;");
		// These lines join the value into the first string and use the two-argument overload; the
		// output is the same as with the three-argument form.
		println(sb,"    border-top-color: "+theme.getColor("Table.Header.BorderTop").getName()+";");
		println(sb,"    border-left-color: "+theme.getColor("Table.Header.BorderLeft").getName()+";");
		println(sb,"    border-bottom-color: "+theme.getColor("Table.Header.BorderBottom").getName()+";");
		println(sb,"    border-right-color: "+theme.getColor("Table.Header.BorderRight").getName()+";");
		println(sb,"    border-width: 1;");
		println(sb,"    cursor: ",cursor,";");
		printfont(sb,theme.getFont("Table.Header.Font"));
		println(sb,"}");

		// .TableCusto
		println(sb,".TableCusto {");
		println(sb,"    background-color:",theme.getColor("TextField.Background").getName(),";");
		println(sb,"    color:",theme.getColor("TextField.Text").getName(),";");
		println(sb,"    border-width: 1px;");
		println(sb,"    border-style: solid;");
		println(sb,"    border-color: ",theme.getColor("TextField.Border").getName(),";");
		// The false argument lets this lookup return null, and null triggers the fallback below.
		CATIFont font=theme.getFont("Table.Header.Custo.Font",false);
		if (font!=null) printfont(sb,font);
		else
		{
			// In the fallback, the header font is used 2pt smaller: a 10pt header gives 8pt, and a
			// size of 2 or less gives 0 or a negative value. Unlike printfont, this path writes no
			// bold or italic.
			font=theme.getFont("Table.Header.Font");
			println(sb,"    font-size:",font.getSize()-2,"pt;");
			println(sb,"    font-family: ",font.getFamily(),";");
		}
		println(sb,"}");

		// a.SortableHeader
		println(sb,"a.SortableHeader {");
		println(sb,"    color: ",theme.getColor("Table.Header.Text").getName(),";");
		printfont(sb,theme.getFont("Table.Header.Font"));
		println(sb,"}");

		// a.SortableHeader:hover
		println(sb,"a.SortableHeader:hover {");
		// Hovering a sortable header switches it to the theme's Highlight colour.
		println(sb,"    color: ",theme.getColor("Highlight").getName(),";");
		println(sb,"}");

		// td.TableToolbar
		println(sb,"td.TableToolbar {");
		println(sb,"    background: ",theme.getColor("Table.Toolbar.Background").getName(),";");
		println(sb,"    color: ",theme.getColor("Table.Toolbar.Text").getName(),";");
		println(sb,"    cursor: ",cursor,";");
		println(sb,"    padding-right: 8px;");
		printfont(sb,theme.getFont("Table.Toolbar.Font"));
		println(sb,"}");

		// a.Roll
		println(sb,"a.Roll {");
		println(sb,"    color: ",theme.getColor("Table.Toolbar.Text").getName(),";");
		printfont(sb,theme.getFont("Table.Toolbar.Font"));
		// The custom cursor file is served from under contextPath, so proxy conversion applies to
		// it too.
		println(sb,"    cursor: url(",contextPath,"resources/graphic/slider.cur);");
		println(sb,"}");

		// a.Roll:hover
		println(sb,"a.Roll:hover {");
		println(sb,"    color: ",theme.getColor("Highlight").getName(),";");
		println(sb,"}");

		// td.Table0 (Table 1st type)
		// td.Table1 (Table 2nd type)
		// td.Table2 (Table 3rd type)
		// td.Table3 (Table 4th type)
		// td.Table4 (Table 5th type)
		for (int i=0;i<5;i++)
		{
			// td.TableN

			println(sb,"td.Table"+i+" {");
			// The loop runs i = 0..4, giving td.Table0 to td.Table4 and their Bis variants; for i
			// = 3 this key is "Table.3.Background".
			println(sb,"    background: ",theme.getColor("Table."+i+".Background").getName(),";");
			println(sb,"    color: ",theme.getColor("Table."+i+".Text").getName(),";");
			println(sb,"    border-style: solid;");
			println(sb,"    border-top-color: ",theme.getColor("Table."+i+".BorderTop").getName(),";");
			println(sb,"    border-left-color: ",theme.getColor("Table."+i+".BorderLeft").getName(),";");
			println(sb,"    border-bottom-color: ",theme.getColor("Table."+i+".BorderBottom").getName(),";");
			println(sb,"    border-right-color: ",theme.getColor("Table."+i+".BorderRight").getName(),";");
			println(sb,"    border-width: 1;");
			printfont(sb,theme.getFont("Table."+i+".Font"));
			// getInteger is joined with " ;" into one string, so no unit is written after the
			// number.
			println(sb,"    padding-left: ",theme.getInteger("Table."+i+".Padding-left")+" ;");
			println(sb,"    padding-right: ",theme.getInteger("Table."+i+".Padding-right")+" ;");
			println(sb,"}");

			// td.TableNBis

			println(sb,"td.Table"+i+"Bis {");
			// The Bis rule reads its own ".Bis." colour and font keys.
			println(sb,"    background: ",theme.getColor("Table."+i+".Bis.Background").getName(),";");
			println(sb,"    color: ",theme.getColor("Table."+i+".Bis.Text").getName(),";");
			println(sb,"    border-style: solid;");
			println(sb,"    border-top-color: ",theme.getColor("Table."+i+".Bis.BorderTop").getName(),";");
			println(sb,"    border-left-color: ",theme.getColor("Table."+i+".Bis.BorderLeft").getName(),";");
			println(sb,"    border-bottom-color: ",theme.getColor("Table."+i+".Bis.BorderBottom").getName(),";");
			println(sb,"    border-right-color: ",theme.getColor("Table."+i+".Bis.BorderRight").getName(),";");
			println(sb,"    border-width: 1;");
			printfont(sb,theme.getFont("Table."+i+".Bis.Font"));
			// The Bis rule uses the padding keys of the plain row style, so both styles of a table
			// share one padding.
			println(sb,"    padding-left: ",theme.getInteger("Table."+i+".Padding-left")+" ;");
			println(sb,"    padding-right: ",theme.getInteger("Table."+i+".Padding-right")+" ;");
			println(sb,"}");

			// a.T<i> and a.T<i>B rules exist only for legacy browsers and copy the cell's text
			// colour and font onto links.
			if (legacyBrowser)
			{
				// aTN (a.td.Table)
				println(sb,"a.T"+i+" {");
				println(sb,"    text-decoration: none;");
				println(sb,"    color: ",theme.getColor("Table."+i+".Text").getName(),";");
				printfont(sb,theme.getFont("Table."+i+".Font"));
				println(sb,"}");

				// aTB (Bis) (a.td.TableBis)
				println(sb,"a.T"+i+"B {");
				println(sb,"    text-decoration: none;");
				println(sb,"    color: ",theme.getColor("Table."+i+".Bis.Text").getName(),";");
				printfont(sb,theme.getFont("Table."+i+".Bis.Font"));
				println(sb,"}");
			}
		}

		// td.TableSelected : (Highlight)
		println(sb,"td.TableSelected {");
		// The selected cell uses Highlight colours and the unindexed Table padding keys, not any
		// of the Table.<i> keys.
		println(sb,"    background: ",theme.getColor("Table.Highlight").getName(),";");
		println(sb,"    color: ",theme.getColor("Table.Highlight.Text").getName(),";");
		println(sb,"    border-style: solid;");
		println(sb,"    border-color: ",theme.getColor("Table.Background").getName(),";");
		println(sb,"    border-width: 1;");
		println(sb,"    padding-left: " + theme.getInteger("Table.Padding-left") + " ;");
		println(sb,"    padding-right: " + theme.getInteger("Table.Padding-right") + " ;");
		printfont(sb,theme.getFont("Table.Highlight.Font"));
		println(sb,"}");

		// div.Tree
		println(sb,"div.Tree {");
		println(sb,"    overflow: auto;");
		// The tree container scrolls its own overflow and uses the Tree skin or colour as
		// background.
		printbg(sb,theme,contextPath,"Tree.Background");
		println(sb,"}");

		// table.Tree
		println(sb,"table.Tree {");
		println(sb,"    color: ",theme.getColor("Tree.Text").getName(),";");
		println(sb,"    padding:0; border-style: none; border-width: 0; margin: 0;");
		printfont(sb,theme.getFont("Tree.Font"));
		println(sb,"}");

		// td.TreeV
		println(sb,"td.TreeV {");
		println(sb,"    background-position: left; background-repeat: repeat-y; vertical-align: top;");
		// The theme name goes into the image path: for url "Blue" this gives contextPath +
		// "resources/graphic/Theme_Blue/Tree_V.gif", repeated down the left edge.
		println(sb,"    background-image: url(",contextPath,"resources/graphic/Theme_"+url+"/Tree_V.gif);");
		println(sb,"    vertical-align: top;");
		println(sb,"}");

		// td.Tree
		println(sb,"td.Tree {");
		println(sb,"    vertical-align: top;");
		println(sb,"}");

		// td.TreeNode
		println(sb,"td.TreeNode {");
		println(sb,"    cursor: ",hand,";");
		println(sb,"    padding: 1px;");
		println(sb,"    vertical-align: top;");
		println(sb,"}");

		// span.Tree
		println(sb,"span.Tree {");
		println(sb,"    text-decoration: none;");
	    println(sb,"    color: ",theme.getColor("Text").getName(),";");
		// Tree labels keep the default Text colour and show the clickable cursor.
		println(sb,"    cursor: ",hand,";");
		println(sb,"}");

		// The loop runs i = 1..4 and writes h1 to h4; the int overload joins "h" with the number.
		for (int i=1;i<5;i++)
		{
			CATIFont headingFont=theme.getFont("Heading"+i+".Font");
			println(sb,"h",i," {");
			println(sb," color:",theme.getColor("Heading"+i+".Text").getName(),";");

			// The CSS margin shorthand takes values in top, right, bottom, left order; for i = 2
			// they come from keys such as "Heading2.Margin-top".
			println(sb," margin:"+theme.getInteger("Heading"+i+".Margin-top")+" "+theme.getInteger("Heading"+i+".Margin-right")+
					" "+ theme.getInteger("Heading"+i+".Margin-bottom")+" "+theme.getInteger("Heading"+i+".Margin-left"),";");

			// Padding is built from the same Margin-* keys, so each side gets a padding equal to
			// its margin.
			println(sb," padding:"+theme.getInteger("Heading"+i+".Margin-top")+" "+theme.getInteger("Heading"+i+".Margin-right")+
					" "+ theme.getInteger("Heading"+i+".Margin-bottom")+" "+theme.getInteger("Heading"+i+".Margin-left"),";");

			printfont(sb,headingFont);
			println(sb,"}");
		}

		// td.DialogFrameTitle
		println(sb,"td.DialogFrameTitle {");
		// The dialog frame title reuses the Heading1 colour and font.
		println(sb," color:",theme.getColor("Heading1.Text").getName(),";");
		printfont(sb,theme.getFont("Heading1.Font"));
		println(sb,"}");

		// table.Toolbar
		println(sb,"table.Toolbar { background:none; }");

		println(sb,"td.Toolbar {");
		println(sb,"    cursor: ",hand,";");
		println(sb,"}");


		// div.Tooltip

		println(sb,"div.Tooltip {");
		// Tooltips use fixed literal values and ignore the theme.
		println(sb,"    background: #FFFFE1;");
		println(sb,"    border: 1px solid black;");
		println(sb,"    font-family: tooltip;");
		println(sb,"    font-size: 8pt;");
		println(sb,"}");

		// table.JdgTooltip
		println(sb,"table.JdgTooltip {");
		println(sb,"    font-family: tooltip;");
		println(sb,"    font-size: 8pt;");
		println(sb,"}");

		// div.PopupMenu
		println(sb,"div.PopupMenu {");
		// z-index 0 and an outset 1-wide border, with the Menu.Background colour.
		println(sb,"    background:",theme.getColor("Menu.Background").getName(),";");
		println(sb,"    z-index: 0;");
		println(sb,"    border-style: outset;");
		println(sb,"    border-width: 1;");
		println(sb,"}");

		// table.Menu
		println(sb,"table.Menu {");
		printfont(sb,theme.getFont("Menu.Font"));
		println(sb,"    margin: 2px;");
		println(sb,"    cursor: default;");
		println(sb,"}");

		// tr.Menu
		println(sb,"tr.Menu {");
		println(sb,"    background:",theme.getColor("Menu.Background").getName(),";");
		println(sb,"    padding-right: 16px;");
		println(sb,"    padding-left: 8px;");
		println(sb,"}");

		// tr.MenuDisabled
		println(sb,"tr.MenuDisabled {");
		// The disabled row changes only the text colour and keeps tr.Menu's background and
		// padding.
		println(sb,"    color:",theme.getColor("Menu.Disabled").getName(),";");
		println(sb,"}");

		// tr.MenuHighlight
		println(sb,"tr.MenuHighlight {");
		// The highlighted row replaces only the background.
		println(sb,"    background:",theme.getColor("Menu.Highlight").getName(),";");
		println(sb,"}");

		// td.Menu
		println(sb,"td.Menu {");
		println(sb,"    padding-left : 8px;");
		println(sb,"    padding-right: 16px;");
		println(sb,"}");


		// table.Cal
		println(sb,"table.Cal {");
		// table.Cal and td.CalTitle share Calendar.TitleBackground, and td.CalNav uses it for its
		// border.
		println(sb,"    background-color: ",theme.getColor("Calendar.TitleBackground").getName(),";");
		println(sb,"}");

		// table.CalMonth
		println(sb,"table.CalMonth {");
		println(sb,"    background-color: ",theme.getColor("Calendar.MonthBackground").getName(),";");
		println(sb,"}");

		// td.CalTitle
		println(sb,"td.CalTitle {");
		println(sb,"    background-color: ",theme.getColor("Calendar.TitleBackground").getName(),";");
		printfont(sb,theme.getFont("Calendar.Title.Font"));
		println(sb,"    color:",theme.getColor("Calendar.Title.Color").getName(),";");
		println(sb,"}");

		// td.CalNav
		println(sb,"td.CalNav {");
		// Nav cells take their background from a skin or colour through printbg.
		printbg(sb,theme,contextPath,"Calendar.Nav.Background");
		printfont(sb,theme.getFont("Calendar.Nav.Font"));
		println(sb,"    color:",theme.getColor("Calendar.Nav.Color").getName(),";");
		println(sb,"    cursor: ",hand,";");
		println(sb,"    border-style: solid;");
		println(sb,"    border-color: ",theme.getColor("Calendar.TitleBackground").getName(),";");
		println(sb,"    border-width: 1;");
		println(sb,"}");

		// td.CalDayHeader
		println(sb,"td.CalDayHeader {");
		printbg(sb,theme,contextPath,"Calendar.DayHeader.Background");
		printfont(sb,theme.getFont("Calendar.DayHeader.Font"));
		println(sb,"    color:",theme.getColor("Calendar.DayHeader.Color").getName(),";");
		println(sb,"}");

		// td.CalDay
		println(sb,"td.CalDay {");
		printfont(sb,theme.getFont("Calendar.Day.Font"));
		println(sb,"    color:",theme.getColor("Calendar.Day.Color").getName(),";");
		println(sb,"    background-color: ",theme.getColor("Calendar.Day.Background").getName(),";");
		println(sb,"    border-style: solid;");
		// The border colour equals the cell background, so the 1px border is there but blends into
		// the cell.
		println(sb,"    border-color: ",theme.getColor("Calendar.Day.Background").getName(),";");
		println(sb,"    border-width: 1;");
		println(sb,"    cursor: ",hand,";");
		println(sb,"}");
		
		// td.CalWEDay
		println(sb,"td.CalWEDay {");
		printfont(sb,theme.getFont("Calendar.Day.Font"));
		println(sb,"    color:",theme.getColor("Calendar.Day.Color").getName(),";");
		// Weekend cells match td.CalDay except for the WeekEnd background and border colour.
		println(sb,"    background-color: ",theme.getColor("Calendar.Day.Background.WeekEnd").getName(),";");
		println(sb,"    border-style: solid;");
		println(sb,"    border-color: ",theme.getColor("Calendar.Day.Background.WeekEnd").getName(),";");
		println(sb,"    border-width: 1;");
		println(sb,"    cursor: ",hand,";");
		println(sb,"}");

		// td.CalSelDay
		println(sb,"td.CalSelDay {");
		printfont(sb,theme.getFont("Calendar.Day.Font"));
		println(sb,"    color:",theme.getColor("Calendar.Day.Color").getName(),";");
		// The selected day gets the Highlight background and, unlike td.CalDay, no border rule.
		println(sb,"    background-color: ",theme.getColor("Highlight").getName(),";");
		println(sb,"    cursor: ",hand,";");
		println(sb,"}");

		// td.TabPageContent
		println(sb,"td.TabPageContent {");
		// Tab pages take their background through printbg.
		printbg(sb,theme,contextPath,"TabPage.Background");
		println(sb,"}");
		
		// a.Link
		println(sb,"a.Link {");
		printfont(sb,theme.getFont("Link.Font"));
		println(sb,"    color:",theme.getColor("Link.Text").getName(),";");
		println(sb,"    text-decoration: underline;");
		println(sb,"    cursor: ",hand,";");
		println(sb,"}");
		
		// a.LinkDisabled
		println(sb,"a.LinkDisabled {");
		// The disabled link gets no cursor rule, unlike a.Link and a.Link:visited.
		printfont(sb,theme.getFont("Link.Disabled.Font"));
		println(sb,"    color:",theme.getColor("Link.Disabled.Text").getName(),";");
		println(sb,"    text-decoration: underline;");
		println(sb,"}");
		
		// a.Link:visited
		println(sb,"a.Link:visited {");
		printfont(sb,theme.getFont("Link.Visited.Font"));
		println(sb,"    color:",theme.getColor("Link.Visited.Text").getName(),";");
		println(sb,"    text-decoration: underline;");
		println(sb,"    cursor: ",hand,";");
		println(sb,"}");

		// The caller turns the buffer into text with toString.
		return sb;
	}


	/**
	 * A null skin, or a skin that is neither an image nor flat, falls back to the theme colour
	 * with the same id. An image skin gives a fixed background image, and a flat skin gives its
	 * own colour.
	 */
	private static final void printbg(StringBuffer sb,CATTheme theme,String contextPath,String id)
	{
		CATSkin skin=theme.getSkin(id);
		if (skin==null)
		{
			println(sb,"    background-color:",theme.getColor(id).getName(),";");
		}
		else if (skin instanceof CATSkinImage)
		{
			// An image name without any dot gets ".jpg": "wood" becomes "wood.jpg" and "wood.png"
			// stays as it is. A dot anywhere in the name counts.
			String img=((CATSkinImage)skin).getImageName();

			// default to a .jpg extension
			if (img.indexOf('.')<0) img+=".jpg";

			println(sb,"   background-image: url(",contextPath+"resources/graphic/"+img,");");
			// A fixed attachment keeps the image in place while the content scrolls.
			println(sb,"   background-attachment: fixed;");
		}
		else if (skin instanceof CATSkinFlat)
		{
			// A flat skin supplies its own colour, which takes precedence over the theme colour
			// for the same id.
			println(sb,"    background-color:",((CATSkinFlat)skin).getColor().getName(),";");
		}
		else
		{
			println(sb,"    background-color:",theme.getColor(id).getName(),";");
		}

	}

	/**
	 * Uses the same four-way dispatch as printbg but writes border-color. An image skin gives
	 * white, since an image cannot serve as a border colour.
	 */
	private static final void printbrdrbgclr(StringBuffer sb,CATTheme theme,String contextPath,String id)
	{
		CATSkin skin=theme.getSkin(id);
		if (skin==null)
		{
			println(sb,"    border-color:",theme.getColor(id).getName(),";");
		}
		else if (skin instanceof CATSkinImage)
		{
			println(sb,"    border-color: white;");
		}
		else if (skin instanceof CATSkinFlat)
		{
			println(sb,"    border-color:",((CATSkinFlat)skin).getColor().getName(),";");
		}
		else
		{
			println(sb,"    border-color:",theme.getColor(id).getName(),";");
		}

	}
	/**
	 * The font must not be null, because it is used at once. Style 3 has both bits set and writes
	 * both bold and italic; style 0 writes only size and family.
	 */
	private static final void printfont(StringBuffer sb,CATIFont font)
	{
		println(sb,"    font-size:",font.getSize(),"pt;");
		println(sb,"    font-family: ",font.getFamily(),";");
		// style bit 1 = bold, bit 2 = italic
		if ((font.getStyle()&1)!=0) println(sb,"    font-weight: bold;");
		if ((font.getStyle()&2)!=0) println(sb,"    font-style: italic;");
	}

	/**
	 * Every overload appends its pieces in order and then one "\n", so each call writes exactly
	 * one line of the sheet.
	 */
	private static final void println(StringBuffer sb,String msg)
	{
		sb.append(msg);
		sb.append("\n");
	}

	private static final void println(StringBuffer sb,String msg,String msg2)
	{
		sb.append(msg);
		sb.append(msg2);
		sb.append("\n");
	}

	private static final void println(StringBuffer sb,String msg,String msg2,String msg3)
	{
		sb.append(msg);
		sb.append(msg2);
		sb.append(msg3);
		sb.append("\n");
	}
	/**
	 * Used for font sizes, border widths and heading numbers; StringBuffer.append(int) writes the
	 * value in decimal.
	 */
	private static final void println(StringBuffer sb,String msg,int val,String msg3)
	{
		sb.append(msg);
		sb.append(val);
		sb.append(msg3);
		sb.append("\n");
	}
}
