/*
 * Serves a stylesheet built from a theme. request sets the text/css content type and the caching
 * date headers, looks up the CATTheme for the session and path, and calls getCSS. getCSS appends
 * every CSS rule line by line into one StringBuffer, which request then prints and flushes in a
 * single write. The rules take their colors, fonts, integers and skins from the theme by dotted
 * key names, and a few rules change with the browser type and version reported by
 * CATBrowserProperties. The private helpers printbg, printbrdrbgclr and printfont turn a skin or
 * font into declarations, and the println overloads append pieces followed by a newline.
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
 * Servlet used to generate CSS script depending on a theme
 */
public class CATCSSServlet extends CATServlet
{
	/**
	 * Handles one stylesheet request. The path is logged, passed to CATHTMLTheme.getTheme to pick
	 * the theme, and, without its first character, passed to getCSS as the theme name used in
	 * image URLs.
	 */
	public void request(String path,CATSession session, CATServletRequest servletreq) throws IOException
	{
		_trace.println(path);
		//first header
		servletreq.setContentType("text/css");
		// One timestamp is read once and used for all three date headers, so Last-Modified, Date
		// and Expires agree with each other.
		long timestamp = System.currentTimeMillis();
		servletreq.setDateHeader("Last-Modified",timestamp);
		servletreq.setDateHeader("Date",timestamp);
		// Expires is set 3600000 ms (60 minutes) after the response time, so a browser may reuse
		// the cached stylesheet for up to an hour before asking again.
		servletreq.setDateHeader("Expires",timestamp+3600000);
		//and the CSS itself...
		CATTheme theme = CATHTMLTheme.getTheme(session,path);
		CATBrowserProperties properties = servletreq.getBrowserProperties();
		// The writer is created only after the headers are set, and it wraps the request's output
		// stream.
		PrintWriter pw = new PrintWriter(servletreq.getOutput());
		// path.substring(1) drops the leading character, so "/Blue" becomes "Blue". An empty path
		// makes substring throw StringIndexOutOfBoundsException before any CSS is written.
		StringBuffer sb = getCSS(path.substring(1),theme,session,properties);
		// The whole stylesheet is built in memory first, so an exception from a missing theme
		// entry aborts the response before any of the body is printed.
		pw.print(sb.toString());
		// The flush pushes the buffered text into the underlying stream. The writer is not closed,
		// so the output stream stays open for the caller.
		pw.flush();
	}
	
	/**
	 * Builds the complete stylesheet as text. Each rule is a selector line, its declarations and a
	 * closing brace, and each line comes from one of the println overloads. Selectors are emitted
	 * in a fixed order, and later rules in the text win over earlier ones of equal specificity.
	 */
	private StringBuffer getCSS(String themename,CATTheme theme,CATSession session,CATBrowserProperties properties)
	{
		// Every helper below appends to this one buffer, and each line it receives ends with "\n".
		StringBuffer sb = new StringBuffer();
		//quelques variables
		boolean ns4orie = false;
		// cursor is used by the clickable elements (tree nodes, toolbars, calendar days, links).
		// cursor2 is used by the table header and table toolbar cells.
		String cursor = "pointer";
		String cursor2 = "default";
		// browser type 1 uses the legacy "hand" cursor
		if (properties.getType()==1)
			cursor = "hand";
		// browser type 2 below version 6 gets reduced input styling
		if (properties.getType()==2 && properties.getVersion()<6.0f)
			ns4orie = true;
		// filepath ends with a slash, so the later "resources/graphic/..." suffixes make a full
		// URL, for example getURI result + "/resources/graphic/slider.cur".
		String filepath = CATServletManager.getURI(session,"file")+"/";
		//JdgDynImg
		println(sb,".JdgDynImg {");
		// The chroma filter is emitted only when a transparent color is configured and the browser
		// type is 1. Otherwise the .JdgDynImg rule is left empty.
		if (CATDrawServlet._transparentColor!=null && properties.getType()==1)
			println(sb,"\tfilter:progid:DXImageTransform.Microsoft.Chroma(color=",CATDrawServlet._transparentColor.getName(),");");
		println(sb,"}");
		//JdgTopWPF
		println(sb,"td.JdgTopWPF {");
		println(sb,"\tbackground-position:bottom;");
		println(sb,"\tbackground-repeat:repeat-x;");
		println(sb,"}");
		//JdgDefBody
		println(sb,".JdgDefBody {");
			// printbg writes either a background color or a background image, depending on the
			// skin registered for "Background".
			printbg(sb,theme,filepath,"Background");
			println(sb,"\tcolor:",theme.getColor("Text").getName(),";");
			printfont(sb,theme.getFont("Font"));
			println(sb,"\tmargin: 0;");
		println(sb,"}");
		//body JdgDefBody
		println(sb,"body.JdgDefBody {");
		println(sb,"\tmargin: 2;");
		println(sb,"}");
		//JdgDef
		println(sb,".JdgDef {");
			println(sb,"\tcolor:",theme.getColor("Text").getName(),";");
			printfont(sb,theme.getFont("Font"));
		println(sb,"}");
		//BODY Portal_Banner
		println(sb,"body.Portal_Banner {");
			printbg(sb,theme,filepath,"Portal.Banner.Background");
			println(sb,"\tcolor:",theme.getColor("Portal.Banner.Text").getName(),";");
			println(sb,"\tmargin: 0;");
			println(sb,"\tscrollbar-arrow-color:",theme.getColor("Scroll.Arrow").getName(),";");
			println(sb,"\tscrollbar-darkshadow-color:",theme.getColor("Scroll.Background").getName(),";");
			println(sb,"\tscrollbar-face-color:",theme.getColor("Scroll.Background").getName(),";");
			println(sb,"\tscrollbar-highlight-color:",theme.getColor("Scroll.Border").getName(),";");
			println(sb,"\tscrollbar-shadow-color:",theme.getColor("Scroll.Border").getName(),";");
			// The scrollbar track color comes from the portal header background key, while the
			// other scrollbar colors come from the Scroll keys.
			println(sb,"\tscrollbar-track-color:",theme.getColor("Portal.Header.Background").getName(),";");
		println(sb,"}");
		//Portal ZONES
		for (int i=0;i<4;i++)
		{
			// The loop runs for i = 0 to 3 and emits body.Portal_Starter_0 to
			// body.Portal_Starter_3. Each rule reads its own "Portal.Starter.i.Background" key for
			// both the page background and the scrollbar track.
			println(sb,"body.Portal_Starter_"+i+" {");
			println(sb,"\tbackground-color:",theme.getColor("Portal.Starter."+i+".Background").getName(),";");
			println(sb,"\tmargin: 0;");
			println(sb,"\tscrollbar-arrow-color:",theme.getColor("Scroll.Arrow").getName(),";");
			println(sb,"\tscrollbar-darkshadow-color:",theme.getColor("Scroll.Background").getName(),";");
			println(sb,"\tscrollbar-face-color:",theme.getColor("Scroll.Background").getName(),";");
			println(sb,"\tscrollbar-highlight-color:",theme.getColor("Scroll.Border").getName(),";");
			println(sb,"\tscrollbar-shadow-color:",theme.getColor("Scroll.Border").getName(),";");
			println(sb,"\tscrollbar-track-color:",theme.getColor("Portal.Starter."+i+".Background").getName(),";");
			println(sb,"}");
		}
		//PortletTitleBar
		println(sb,"td.PortletTitleBar {");
			printbg(sb,theme,filepath,"Portal.TitleBar.Background");
			println(sb,"\tcolor:",theme.getColor("Portal.TitleBar.Text").getName(),";");
			printfont(sb,theme.getFont("Portal.TitleBar.Font"));
			println(sb,"\tmargin: 0;");
			println(sb,"\tpadding: 0;");
		println(sb,"}");
		//PortletTitleBarCombo
		println(sb,"select.PortletTitleBar, input.PortletTitleBar {");
		// The right border is removed so the field can sit flush against whatever follows it in
		// the title bar.
		println(sb,"   border-right-width: 0;");
			println(sb,"\tbackground-color:",theme.getColor("Portal.TitleBar.Combo.Background").getName(),";");
			println(sb,"\tcolor:",theme.getColor("Portal.TitleBar.Text").getName(),";");
			printfont(sb,theme.getFont("Portal.TitleBar.Font"));
		println(sb,"}");
		//TBCombo
			println(sb,"table.TBCombo {");
			println(sb,"   border-width: 1px;");
			println(sb,"   border-style: solid;");
			println(sb,"   border-color: ",theme.getColor("TextField.Border").getName(),";");
			println(sb,"}");
				println(sb,"td.TBCombo {");
				println(sb,"   border-width: 1px;");
				println(sb,"   border-style: solid;");
				println(sb,"   border-color: ",theme.getColor("Portal.TitleBar.Menu.Background").getName(),";");
				printfont(sb,theme.getFont("Portal.TitleBar.Menu.Font"));
				println(sb,"   color:",theme.getColor("Portal.TitleBar.Menu.Text").getName(),";");
				println(sb,"   background-color:",theme.getColor("Portal.TitleBar.Menu.Background").getName(),";");
				println(sb,"   padding-left: 2px;");
				// The 16px right padding appears in every combo cell rule in this method and keeps
				// the text clear of the right edge of the cell.
				println(sb,"   padding-right: 16px;");
				println(sb,"}");
				println(sb,"td.TBComboH {");
				println(sb,"   border-width: 1px;");
				println(sb,"   border-style: outset;");
				println(sb,"   border-color: ",theme.getColor("Background").getName(),";");
				printfont(sb,theme.getFont("Portal.TitleBar.Menu.Highlight.Font"));
				println(sb,"   color:",theme.getColor("Portal.TitleBar.Menu.Highlight.Text").getName(),";");
				println(sb,"   background-color:",theme.getColor("Portal.TitleBar.Menu.Highlight.Background").getName(),";");
				println(sb,"   padding-left: 2px;");
				println(sb,"   padding-right: 16px;");
				println(sb,"}");
		//HomeletTitleBar
		println(sb,"td.HomeletTitleBar {");
			printbg(sb,theme,filepath,"Homelet.TitleBar.Background");
			println(sb,"\tcolor:",theme.getColor("Homelet.TitleBar.Text").getName(),";");
			printfont(sb,theme.getFont("Homelet.TitleBar.Font"));
			println(sb,"\tmargin: 0;");
			println(sb,"\tpadding: 0;");
		println(sb,"}");
		//HomeletTitleBarCombo
		println(sb,"select.HomeletTitleBar, input.HomeletTitleBar {");
			println(sb,"   border-right-width: 0;");
			println(sb,"   background-color:",theme.getColor("Homelet.TitleBar.Combo.Background").getName(),";");
			println(sb,"   color:",theme.getColor("Homelet.TitleBar.Text").getName(),";");
			printfont(sb,theme.getFont("Homelet.TitleBar.Font"));
		println(sb,"}");
		//HBCombo
			println(sb,"table.HBCombo {");
			println(sb,"   border-width: 1px;");
			println(sb,"   border-style: solid;");
			println(sb,"   border-color: ",theme.getColor("TextField.Border").getName(),";");
			println(sb,"}");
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
		//MessageArea
		println(sb,"table.MessageArea {");
			printbg(sb,theme,filepath,"Portal.MessageArea.Background");
			println(sb,"\tcolor:",theme.getColor("Portal.MessageArea.Text").getName(),";");
			printfont(sb,theme.getFont("Portal.MessageArea.Font"));
			// A border is emitted only when the color name differs from the exact string
			// "#000000". A theme that uses that exact name gets a message area without a border.
			// The comparison is case sensitive.
			if (!theme.getColor("Portal.MessageArea.BorderColor").getName().equals("#000000"))
			{
				println(sb,"\tborder-width: 2px;");
				println(sb,"\tborder-style: solid;");
				println(sb,"\tborder-color: ",theme.getColor("Portal.MessageArea.BorderColor").getName(),";");
			}
		println(sb,"}");
		//BODY BROWSER
		println(sb,"body.Browser {");
			// The browser body takes the tree background, so it matches the div.Tree rule below.
			printbg(sb,theme,filepath,"Tree.Background");
			println(sb,"\tmargin: 0;");
		println(sb,"}");
		//BODY StdFrame
		println(sb,"body.StdFrame {");
			printbg(sb,theme,filepath,"Background");
			println(sb,"\tmargin: 0;");
		println(sb,"}");
		//TextField
		println(sb,".textfield {");
			// The font is always written. The colors, border and padding follow only when ns4orie
			// is false.
			printfont(sb,theme.getFont("TextField.Font"));
			if (!ns4orie)
			{
				println(sb,"\tbackground-color:",theme.getColor("TextField.Background").getName(),";");
				println(sb,"\tcolor:",theme.getColor("TextField.Text").getName(),";");
				println(sb,"\tborder-width: 1px;");
				println(sb,"\tborder-style: solid;");
				println(sb,"\tborder-color: ",theme.getColor("TextField.Border").getName(),";");
				println(sb,"\tpadding: 1px;");
			}
		println(sb,"}");
		//input cell
		println(sb,".inputcell {");
			printfont(sb,theme.getFont("TextField.Font"));
			println(sb,"\tbackground-color:transparent;");
			println(sb,"\tcolor:",theme.getColor("TextField.Text").getName(),";");
			println(sb,"\tborder-width: 0px;");
			println(sb,"\tpadding: 1px;");
		println(sb,"}");
		//input cell Focus
		println(sb,".inputcellfocus {");
			printfont(sb,theme.getFont("TextField.Font"));
			println(sb,"\tbackground-color:",theme.getColor("TextField.Background").getName(),";");
			println(sb,"\tcolor:",theme.getColor("TextField.Text").getName(),";");
			println(sb,"\tborder-width: 1px;");
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-color: ",theme.getColor("TextField.Border").getName(),";");
			println(sb,"\tpadding: 0px;");
		println(sb,"}");
		//Combo
			println(sb,"input.Combo {");
				printfont(sb,theme.getFont("TextField.Font"));
				println(sb,"\tbackground-color:",theme.getColor("TextField.Background").getName(),";");
				println(sb,"\tcolor:",theme.getColor("TextField.Text").getName(),";");
				println(sb,"\tborder-width: 1px;");
				println(sb,"\tborder-right-width: 0;");
				println(sb,"\tborder-style: solid;");
				println(sb,"\tborder-color: ",theme.getColor("TextField.Border").getName(),";");
				println(sb,"\tpadding: 1px;");
			println(sb,"}");
				println(sb,"table.Combo {");
				println(sb,"\tborder-width: 1px;");
				println(sb,"\tborder-style: solid;");
				println(sb,"\tborder-color: ",theme.getColor("TextField.Border").getName(),";");
				println(sb,"}");
				println(sb,"td.Combo {");
				printfont(sb,theme.getFont("TextField.Font"));
				println(sb,"\tpadding-left: 2px;");
				println(sb,"\tpadding-right: 16px;");
				println(sb,"}");
				// The highlighted combo cell uses fixed white text on a fixed background color and
				// does not read the theme.
				println(sb,"td.ComboH {");
				printfont(sb,theme.getFont("TextField.Font"));
				println(sb,"\tcolor:white;");
				println(sb,"\tbackground-style:solid;");
				println(sb,"\tbackground-color:#0a246a;");
				println(sb,"\tpadding-left: 2px;");
				println(sb,"\tpadding-right: 16px;");
				println(sb,"}");
		//MVCombo
			println(sb,"textarea.MVCombo {");
				printfont(sb,theme.getFont("TextField.Font"));
				if (!ns4orie)
				{
					println(sb,"\tbackground-color:",theme.getColor("TextField.Background").getName(),";");
					println(sb,"\tcolor:",theme.getColor("TextField.Text").getName(),";");
					println(sb,"\tborder-width: 1px;");
					println(sb,"\tborder-style: solid;");
					println(sb,"\tborder-color: ",theme.getColor("TextField.Border").getName(),";");
					println(sb,"\tpadding: 1px;");
				}
			println(sb,"}");
				println(sb,"table.MVCombo {");
				println(sb,"\tborder-width: 1px;");
				println(sb,"\tborder-style: solid;");
				println(sb,"\tborder-color: ",theme.getColor("TextField.Border").getName(),";");
				println(sb,"}");
				println(sb,"td.MVCombo {");
				printfont(sb,theme.getFont("TextField.Font"));
				println(sb,"\tborder-width: 1px;");
				println(sb,"\tborder-style: solid;");
				// printbrdrbgclr picks the border color of td.MVCombo from the "Background" skin,
				// so the cell border blends with the page background.
				printbrdrbgclr(sb,theme,filepath,"Background");
				println(sb,"\tpadding-left: 2px;");
				println(sb,"\tpadding-right: 16px;");
				println(sb,"}");
				// The highlighted multi-value cell uses the same fixed colors as td.ComboH and
				// also draws its border in the fixed background color.
				println(sb,"td.MVComboH {");
				printfont(sb,theme.getFont("TextField.Font"));
				println(sb,"\tcolor:white;");
				println(sb,"\tbackground-style:solid;");
				println(sb,"\tbackground-color:#0a246a;");
				println(sb,"\tborder-width: 1px;");
				println(sb,"\tborder-style: solid;");
				println(sb,"\tborder-color:#0a246a;");
				println(sb,"\tpadding-left: 2px;");
				println(sb,"\tpadding-right: 16px;");
				println(sb,"}");
		//Banner
		println(sb,"td.Banner {");
			printfont(sb,theme.getFont("Banner.Font"));
			println(sb,"\tcolor:",theme.getColor("Banner.Text").getName(),";");
		println(sb,"}");
		//TABLE TOOLBAR
		println(sb,"img.TableToolbar {");
			println(sb,"\tcursor: ",cursor,";");
		println(sb,"}");
		//table Inside Frame
		println(sb,"table.InsideFrame {");
			// The inside frame border is drawn in the theme's text color.
			printbg(sb,theme,filepath,"Background");
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-color: ",theme.getColor("Text").getName(),";");
			println(sb,"\tborder-width: 2;");
		println(sb,"}");
		//table Packed Frame
		println(sb,"table.PackedFrame {");
			printbg(sb,theme,filepath,"Packed.Background");
		println(sb,"}");
		//table Web Part
		println(sb,"table.WebPart {");
			println(sb,"\tmargin: 4;");
		println(sb,"}");
		// td.WebPartContent is emitted only when the border skin is a CATSkinFlat. A null skin or
		// any other skin type fails instanceof and leaves the selector out entirely.
		CATSkin skin = theme.getSkin("WebPartFrame.Border");
		if (skin instanceof CATSkinFlat)
		{
			println(sb,"td.WebPartContent {");	
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-color: ",((CATSkinFlat)skin).getBorderColor().getName(),";");
			// getBorderWidth goes through the int overload of println and is written without a
			// unit, for example "border-width: 2;".
			println(sb,"\tborder-width: ",((CATSkinFlat)skin).getBorderWidth(),";");
			println(sb,"}");
		}
		// The title rule follows the same rule as the content rule: it is written only for a
		// CATSkinFlat skin, and then also carries the title text color and font.
		skin = theme.getSkin("WebPartFrame.Title");
		if (skin instanceof CATSkinFlat)
		{
			println(sb,"td.WebPartTitle {");	
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-color: ",((CATSkinFlat)skin).getBorderColor().getName(),";");
			println(sb,"\tborder-width: ",((CATSkinFlat)skin).getBorderWidth(),";");
			println(sb,"\tcolor:",theme.getColor("WebPartFrame.Title").getName(),";");
			printfont(sb,theme.getFont("WebPartFrame.Title.Font"));
			println(sb,"}");
		}
		//table Wizard
		println(sb,"table.Wizard {");
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-color: ",theme.getColor("Wizard.Text").getName(),";");
			println(sb,"\tborder-width: 2;");
			println(sb,"\tmargin: 0;");
		println(sb,"}");
		//td Wizard
		println(sb,"td.Wizard {");
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-color: ",theme.getColor("Wizard.Text").getName(),";");
			println(sb,"\tborder-width: 2;");
			println(sb,"\tmargin: 0;");
		println(sb,"}");
		//TABLE
		println(sb,"table.Table {");
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-bottom-color: ",theme.getColor("Table.Header.Background").getName(),";");
			println(sb,"\tborder-left-color: ",theme.getColor("Table.BorderRight").getName(),";");
			println(sb,"\tborder-right-color: ",theme.getColor("Table.BorderLeft").getName(),";");
			println(sb,"\tborder-top-color: ",theme.getColor("Table.Header.BorderBottom").getName(),";");
			println(sb,"\tborder-width: 1;");
		println(sb,"}");
		// The header cell mixes comma arguments and string concatenation. Both forms produce one
		// line per call.
		println(sb,"td.TableHeader {");
			println(sb,"\tbackground: ",theme.getColor("Table.Header.Background").getName(),";");
			println(sb,"\tcolor: ",theme.getColor("Table.Header.Text").getName(),";");
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-top-color: "+theme.getColor("Table.Header.BorderTop").getName()+";");
			println(sb,"\tborder-left-color: "+theme.getColor("Table.Header.BorderLeft").getName()+";");
			println(sb,"\tborder-bottom-color: "+theme.getColor("Table.Header.BorderBottom").getName()+";");
			println(sb,"\tborder-right-color: "+theme.getColor("Table.Header.BorderRight").getName()+";");
			println(sb,"\tborder-width: 1;");
			// Header cells use cursor2, which stays "default" on every browser.
			println(sb,"\tcursor: ",cursor2,";");
			printfont(sb,theme.getFont("Table.Header.Font"));
		println(sb,"}");
		
		/* table header cusomsation */
		println(sb,".TableCusto {");
		println(sb,"\tbackground-color:",theme.getColor("TextField.Background").getName(),";");
		println(sb,"\tcolor:",theme.getColor("TextField.Text").getName(),";");
		println(sb,"\tborder-width: 1px;");
		println(sb,"\tborder-style: solid;");
		println(sb,"\tborder-color: ",theme.getColor("TextField.Border").getName(),";");
		// The false argument makes the lookup optional. A null result falls back to the header
		// font made smaller.
		CATIFont fontCusto = theme.getFont("Table.Header.Custo.Font", false);
		if (fontCusto != null)
			printfont(sb, fontCusto);
		else
		{
			CATIFont fontHeader = theme.getFont("Table.Header.Font");
			// This fallback writes only size and family, not bold or italic. For example, a header
			// font of 10pt gives a customisation font of 8pt in the same family.
			println(sb,"\tfont-size:",fontHeader.getSize() - 2,"pt;");
			println(sb,"\tfont-family: ",fontHeader.getFamily(),";");
		}
		println(sb,"}");
		
		println(sb,"a.SortableHeader {");
			println(sb,"\tcolor: ",theme.getColor("Table.Header.Text").getName(),";");
			printfont(sb,theme.getFont("Table.Header.Font"));
		println(sb,"}");
		// Hovering over a sortable header changes only the color, to the theme's Highlight color.
		// The font comes from the base rule.
		println(sb,"a.SortableHeader:hover {");
			println(sb,"\tcolor: ",theme.getColor("Highlight").getName(),";");
		println(sb,"}");	
		
		println(sb,"td.TableToolbar {");
			println(sb,"\tbackground: ",theme.getColor("Table.Toolbar.Background").getName(),";");
			println(sb,"\tcolor: ",theme.getColor("Table.Toolbar.Text").getName(),";");
			println(sb,"\tcursor: ",cursor2,";");
			println(sb,"\tpadding-right: 8px;");
			printfont(sb,theme.getFont("Table.Toolbar.Font"));
		println(sb,"}");
		println(sb,"a.Roll {");
			println(sb,"\tcolor: ",theme.getColor("Table.Toolbar.Text").getName(),";");
			printfont(sb,theme.getFont("Table.Toolbar.Font"));
			// The link cursor is a cursor file served from the shared graphics folder, not one of
			// the keywords held in cursor.
			println(sb,"\tcursor: url(",filepath,"resources/graphic/slider.cur);");
		println(sb,"}");
		println(sb,"a.Roll:hover {");
			println(sb,"\tcolor: ",theme.getColor("Highlight").getName(),";");
		println(sb,"}");
		// The loop runs for i = 0 to 4. For each level it emits td.TableN and td.TableNBis, and,
		// when ns4orie is true, the anchor rules a.TN and a.TNB.
		for (int i=0;i<5;i++)
		{
			println(sb,"td.Table"+i+" {");
				println(sb,"\tbackground: ",theme.getColor("Table."+i+".Background").getName(),";");
				println(sb,"\tcolor: ",theme.getColor("Table."+i+".Text").getName(),";");
				println(sb,"\tborder-style: solid;");
				println(sb,"\tborder-top-color: "+theme.getColor("Table."+i+".BorderTop").getName()+";");
				println(sb,"\tborder-left-color: "+theme.getColor("Table."+i+".BorderLeft").getName()+";");
				println(sb,"\tborder-bottom-color: "+theme.getColor("Table."+i+".BorderBottom").getName()+";");
				println(sb,"\tborder-right-color: "+theme.getColor("Table."+i+".BorderRight").getName()+";");
				println(sb,"\tborder-width: 1;");
				printfont(sb,theme.getFont("Table."+i+".Font"));
				// The padding values are joined by string concatenation and end with " ;" with no
				// unit, for example "padding-left: 4 ;".
				println(sb,"\tpadding-left: "+theme.getInteger("Table."+i+".Padding-left")+" ;");
				println(sb,"\tpadding-right: "+theme.getInteger("Table."+i+".Padding-right")+" ;");
			println(sb,"}");
			//alt bis
			println(sb,"td.Table"+i+"Bis {");
				println(sb,"\tbackground: ",theme.getColor("Table."+i+".Bis.Background").getName(),";");
				println(sb,"\tcolor: ",theme.getColor("Table."+i+".Bis.Text").getName(),";");
				println(sb,"\tborder-style: solid;");
				println(sb,"\tborder-top-color: "+theme.getColor("Table."+i+".Bis.BorderTop").getName()+";");
				println(sb,"\tborder-left-color: "+theme.getColor("Table."+i+".Bis.BorderLeft").getName()+";");
				println(sb,"\tborder-bottom-color: "+theme.getColor("Table."+i+".Bis.BorderBottom").getName()+";");
				println(sb,"\tborder-right-color: "+theme.getColor("Table."+i+".Bis.BorderRight").getName()+";");
				println(sb,"\tborder-width: 1;");
				printfont(sb,theme.getFont("Table."+i+".Bis.Font"));
				println(sb,"\tpadding-left: "+theme.getInteger("Table."+i+".Padding-left")+" ;");
				println(sb,"\tpadding-right: "+theme.getInteger("Table."+i+".Padding-right")+" ;");
			println(sb,"}");
			// The a.T rules repeat each cell's text color and font and turn off underlining. They
			// are emitted only when ns4orie is true.
			if (ns4orie)
			{
			//a T
			println(sb,"a.T"+i+" {");
				println(sb,"\ttext-decoration: none;");
				println(sb,"\tcolor: ",theme.getColor("Table."+i+".Text").getName(),";");
				printfont(sb,theme.getFont("Table."+i+".Font"));
			println(sb,"}");
			//a T
			println(sb,"a.T"+i+"B {");
				println(sb,"\ttext-decoration: none;");
				println(sb,"\tcolor: ",theme.getColor("Table."+i+".Bis.Text").getName(),";");
				printfont(sb,theme.getFont("Table."+i+".Bis.Font"));
			println(sb,"}");
			}
		}
		//TableSelected
		println(sb,"td.TableSelected {");
			println(sb,"\tbackground: ",theme.getColor("Table.Highlight").getName(),";");
			println(sb,"\tcolor: ",theme.getColor("Table.Highlight.Text").getName(),";");
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-color: ",theme.getColor("Table.Background").getName(),";");
			println(sb,"\tborder-width: 1;");
			println(sb,"\tpadding-left: "+theme.getInteger("Table.Padding-left")+" ;");
			println(sb,"\tpadding-right: "+theme.getInteger("Table.Padding-right")+" ;");
			printfont(sb,theme.getFont("Table.Highlight.Font"));
		println(sb,"}");
		//TREE
		println(sb,"div.Tree {");
			println(sb,"\toverflow: auto;");
			printbg(sb,theme,filepath,"Tree.Background");
		println(sb,"}");
		println(sb,"table.Tree {");
			println(sb,"\tcolor: ",theme.getColor("Tree.Text").getName(),";");
			println(sb,"\tpadding:0; border-style: none; border-width: 0; margin: 0;");
			printfont(sb,theme.getFont("Tree.Font"));
		println(sb,"}");
		println(sb,"td.TreeV {");
			println(sb,"\tbackground-position: left; background-repeat: repeat-y; vertical-align: top;");
			// themename is the path without its first character, so path "/Blue" gives
			// ".../resources/graphic/Theme_Blue/Tree_V.gif", tiled vertically to draw the tree's
			// connecting line.
			println(sb,"\tbackground-image: url(",filepath,"resources/graphic/Theme_"+themename+"/Tree_V.gif);");
			println(sb,"\tvertical-align: top;");
		println(sb,"}");
		println(sb,"td.Tree {");
			println(sb,"\tvertical-align: top;");
		println(sb,"}");
		println(sb,"td.TreeNode {");
			println(sb,"\tcursor: ",cursor,";");
			println(sb,"\tpadding: 1px;");
			println(sb,"\tvertical-align: top;");
		println(sb,"}");
		println(sb,"span.Tree {");
			println(sb,"\ttext-decoration: none;");
			println(sb,"\tcolor: ",theme.getColor("Text").getName(),";");
			println(sb,"\tcursor: ",cursor,";");
		println(sb,"}");
		//TITLE
		for (int i=1;i<5;i++)
		{
			CATIFont font = theme.getFont("Heading"+i+".Font");
			println(sb,"h",i," {");
			println(sb," color:",theme.getColor("Heading"+i+".Text").getName(),";");
			// The four values follow CSS shorthand order: top, right, bottom, left. The padding
			// line below is built from the same four Heading Margin keys.
			println(sb," margin:",theme.getInteger("Heading"+i+".Margin-top")+" "+theme.getInteger("Heading"+i+".Margin-right")+" "+theme.getInteger("Heading"+i+".Margin-bottom")+" "+theme.getInteger("Heading"+i+".Margin-left"),";");
			println(sb," padding:",theme.getInteger("Heading"+i+".Margin-top")+" "+theme.getInteger("Heading"+i+".Margin-right")+" "+theme.getInteger("Heading"+i+".Margin-bottom")+" "+theme.getInteger("Heading"+i+".Margin-left"),";");
			printfont(sb,font);
			println(sb,"}");
		}
		// Dialog frame titles reuse the Heading1 color and font, so changing those keys also
		// changes this rule.
		println(sb,"td.DialogFrameTitle {");
			println(sb," color:",theme.getColor("Heading1.Text").getName(),";");
			printfont(sb,theme.getFont("Heading1.Font"));
		println(sb,"}");
		
		//TOOLBAR
		println(sb,"table.Toolbar { background:none; }");
		println(sb,"td.Toolbar {");
			println(sb,"\tcursor: ",cursor,";");
		println(sb,"}");
		//TOOLTIP
		println(sb,"div.Tooltip {");
			println(sb,"\tbackground: #FFFFE1;");
			println(sb,"\tborder: 1px solid black;");
			println(sb,"\tfont-family: tooltip;");
			println(sb,"\tfont-size: 8pt;");
		println(sb,"}");
		//JdgTooltip
		println(sb,"table.JdgTooltip {");
			println(sb,"\tfont-family: tooltip;");
			println(sb,"\tfont-size: 8pt;");
		println(sb,"}");	
		//Popup menu
		println(sb,"div.PopupMenu {");
			println(sb,"\tbackground:",theme.getColor("Menu.Background").getName(),";");
			println(sb,"\tz-index: 0;");
			println(sb,"\tborder-style: outset;");
			println(sb,"\tborder-width: 1;");
		println(sb,"}");
		println(sb,"table.Menu {");
			printfont(sb,theme.getFont("Menu.Font"));
			println(sb,"\tmargin: 2px;");
			println(sb,"\tcursor: default;");
		println(sb,"}");
		println(sb,"tr.Menu {");
			println(sb,"\tbackground:",theme.getColor("Menu.Background").getName(),";");
			println(sb,"\tpadding-right: 16px;");
			println(sb,"\tpadding-left: 8px;");
		println(sb,"}");
		println(sb,"tr.MenuDisabled {");
			println(sb,"\tcolor:",theme.getColor("Menu.Disabled").getName(),";");
		println(sb,"}");
		println(sb,"tr.MenuHighlight {");
			println(sb,"\tbackground:",theme.getColor("Menu.Highlight").getName(),";");
		println(sb,"}");
		println(sb,"td.Menu {");
			println(sb,"\tpadding-left : 8px;");
			println(sb,"\tpadding-right: 16px;");
		println(sb,"}");
		//calendar
		println(sb,"table.Cal {");
			println(sb,"\tbackground-color: ",theme.getColor("Calendar.TitleBackground").getName(),";");
		println(sb,"}");
		println(sb,"table.CalMonth {");
			println(sb,"\tbackground-color: ",theme.getColor("Calendar.MonthBackground").getName(),";");
		println(sb,"}");
		
		println(sb,"td.CalTitle {");
			println(sb,"\tbackground-color: ",theme.getColor("Calendar.TitleBackground").getName(),";");
			printfont(sb,theme.getFont("Calendar.Title.Font"));
			println(sb,"\tcolor:",theme.getColor("Calendar.Title.Color").getName(),";");
		println(sb,"}");
		
		// The navigation cell's border color is the title background, so the cell blends into the
		// title row.
		println(sb,"td.CalNav {");
			printbg(sb,theme,filepath,"Calendar.Nav.Background");
			printfont(sb,theme.getFont("Calendar.Nav.Font"));
			println(sb,"\tcolor:",theme.getColor("Calendar.Nav.Color").getName(),";");
			println(sb,"\tcursor: ",cursor,";");
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-color: ",theme.getColor("Calendar.TitleBackground").getName(),";");
			println(sb,"\tborder-width: 1;");
		println(sb,"}");
		
		println(sb,"td.CalDayHeader {");
			printbg(sb,theme,filepath,"Calendar.DayHeader.Background");
			printfont(sb,theme.getFont("Calendar.DayHeader.Font"));
			println(sb,"\tcolor:",theme.getColor("Calendar.DayHeader.Color").getName(),";");
		println(sb,"}");
		
		println(sb,"td.CalDay {");
			printfont(sb,theme.getFont("Calendar.Day.Font"));
			println(sb,"\tcolor:",theme.getColor("Calendar.Day.Color").getName(),";");
			println(sb,"\tbackground-color: ",theme.getColor("Calendar.Day.Background").getName(),";");
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-color: ",theme.getColor("Calendar.Day.Background").getName(),";");
			println(sb,"\tborder-width: 1;");
			println(sb,"\tcursor: ",cursor,";");
		println(sb,"}");
		
		// Weekend days differ from td.CalDay only in the background and border color, which come
		// from the WeekEnd key.
		println(sb,"td.CalWEDay {");
			printfont(sb,theme.getFont("Calendar.Day.Font"));
			println(sb,"\tcolor:",theme.getColor("Calendar.Day.Color").getName(),";");
			println(sb,"\tbackground-color: ",theme.getColor("Calendar.Day.Background.WeekEnd").getName(),";");
			println(sb,"\tborder-style: solid;");
			println(sb,"\tborder-color: ",theme.getColor("Calendar.Day.Background.WeekEnd").getName(),";");
			println(sb,"\tborder-width: 1;");
			println(sb,"\tcursor: ",cursor,";");
		println(sb,"}");
		
		// The selected day has no border declaration of its own and takes its background from the
		// global Highlight color.
		println(sb,"td.CalSelDay {");
			printfont(sb,theme.getFont("Calendar.Day.Font"));
			println(sb,"\tcolor:",theme.getColor("Calendar.Day.Color").getName(),";");
			println(sb,"\tbackground-color: ",theme.getColor("Highlight").getName(),";");
			println(sb,"\tcursor: ",cursor,";");
		println(sb,"}");
	
		println(sb,"td.TabPageContent {");
			printbg(sb,theme,filepath,"TabPage.Background");
		println(sb,"}");
		
		println(sb,"a.Link {");
			printfont(sb,theme.getFont("Link.Font"));
			println(sb,"\tcolor:",theme.getColor("Link.Text").getName(),";");
			println(sb,"\ttext-decoration: underline;");
			println(sb,"\tcursor: ",cursor,";");
		println(sb,"}");
		
		println(sb,"a.LinkDisabled {");
			printfont(sb,theme.getFont("Link.Disabled.Font"));
			println(sb,"\tcolor:",theme.getColor("Link.Disabled.Text").getName(),";");
			println(sb,"\ttext-decoration: underline;");
		println(sb,"}");
		
		// The :visited rule comes after a.Link, so for visited links its font and color take
		// precedence over the a.Link values.
		println(sb,"a.Link:visited {");
			printfont(sb,theme.getFont("Link.Visited.Font"));
			println(sb,"\tcolor:",theme.getColor("Link.Visited.Text").getName(),";");
			println(sb,"\ttext-decoration: underline;");
			println(sb,"\tcursor: ",cursor,";");
		println(sb,"}");
		return sb;
	}
	
	/**
	 * Writes the background declaration for one theme key. A missing skin or an unknown skin type
	 * falls back to theme.getColor(propname). An image skin gives a fixed background image, and a
	 * flat skin gives its own color.
	 */
	private final static void printbg(StringBuffer sb,CATTheme theme,String filepath,String propname)
	{
		CATSkin skin = theme.getSkin(propname);
		if (skin==null)
		{
			println(sb,"\tbackground-color:",theme.getColor(propname).getName(),";");
			return;
		}
		if (skin instanceof CATSkinImage)
		{
			String imagename = ((CATSkinImage)skin).getImageName();
			// A name with no dot gets ".jpg" appended, so "Wood" becomes "Wood.jpg", while
			// "Wood.png" is left unchanged.
			if (imagename.indexOf('.')<0)
				imagename+=".jpg";
			println(sb,"\tbackground-image: url(",filepath+"resources/graphic/"+imagename,");");
			// With a fixed attachment, the image stays in place while the content scrolls.
			println(sb,"\tbackground-attachment: fixed;");
		} else
		if (skin instanceof CATSkinFlat)
		{
			println(sb,"\tbackground-color:",((CATSkinFlat)skin).getColor().getName(),";");
		} else
		println(sb,"\tbackground-color:",theme.getColor(propname).getName(),";");
	}
	
	/**
	 * Uses the same branch structure as printbg but writes border-color. An image skin cannot
	 * supply a color, so it gives a fixed white border.
	 */
	private final static void printbrdrbgclr(StringBuffer sb,CATTheme theme,String filepath,String propname)
	{
		CATSkin skin = theme.getSkin(propname);
		if (skin==null)
		{
			println(sb,"\tborder-color:",theme.getColor(propname).getName(),";");
			return;
		}
		if (skin instanceof CATSkinImage)
		{
			println(sb,"\tborder-color: white;");
		} else
		if (skin instanceof CATSkinFlat)
		{
			println(sb,"\tborder-color:",((CATSkinFlat)skin).getColor().getName(),";");
		} else
		println(sb,"\tborder-color:",theme.getColor(propname).getName(),";");
	}

	/**
	 * Writes the size in points and the family, then one declaration for each style bit that is
	 * set. A style of 3 gives both bold and italic, and a style of 0 gives neither.
	 */
	private final static void printfont(StringBuffer sb,CATIFont font)
	{
		println(sb,"\tfont-size:",font.getSize(),"pt;");
		println(sb,"\tfont-family: ",font.getFamily(),";");
		// style bit 1 = bold, bit 2 = italic
		if ((font.getStyle()&1)!=0)
			println(sb,"\tfont-weight: bold;");
		if ((font.getStyle()&2)!=0)
			println(sb,"\tfont-style: italic;");
	}

	/**
	 * Appends the text and a newline. All the other overloads follow the same pattern with more
	 * pieces.
	 */
	private final static void println(StringBuffer sb,String text)
	{
		sb.append(text);
		sb.append("\n");
	}

	private final static void println(StringBuffer sb,String text1,String text2)
	{
		sb.append(text1);
		sb.append(text2);
		sb.append("\n");
	}

	private final static void println(StringBuffer sb,String text1,String text2,String text3)
	{
		sb.append(text1);
		sb.append(text2);
		sb.append(text3);
		sb.append("\n");
	}

	/**
	 * StringBuffer.append(int) writes the decimal digits, so sizes and loop indexes need no
	 * conversion to String first.
	 */
	private final static void println(StringBuffer sb,String text1,int text2,String text3)
	{
		sb.append(text1);
		sb.append(text2);
		sb.append(text3);
		sb.append("\n");
	}

	/**
	 * A single trace shared by all requests to this class. request uses it to log each requested
	 * path.
	 */
	private static CATTrace _trace = CATTrace.getTrace("CATCSSServlet");

}
