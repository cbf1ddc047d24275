package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATImageFactory;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
  * Servlet drawing images with the registered image generators.
  *
  * The request names the theme, the generator, the image size and the
  * generator arguments; the image is sent back as PNG, or as JPEG for
  * browsers of type 4.
  */
public class CATDrawServlet extends CATServlet {

	// Whether the arguments are passed in the path rather than
	// in the "Args" parameter
	private static boolean ARGS_IN_PATH = false;

	private long _startup;
	private static Hashtable _generators = new Hashtable();
	protected static CATIColor _transparentColor = null;
	
	public void init(CATEnvironment env) {
		_startup = System.currentTimeMillis();
	}
	
	public void request(String path, CATSession session, CATServletRequest request) throws IOException {	
		request.setDateHeader("Last-Modified",_startup);
		request.setDateHeader("Date", System.currentTimeMillis());
		request.setDateHeader("Expires", System.currentTimeMillis()+6000000L);
	
		if(request.getMethod().equals("HEAD")) return;

		boolean png = request.getBrowserProperties().getType() != 4;
		StringTokenizer st = new StringTokenizer(ARGS_IN_PATH?path : request.getParameter("Args"),"/");
		
		// First
		CATTheme theme = CATHTMLTheme.getTheme(session,st.nextToken());

		// Second
		String name = st.nextToken();
		CATIImageGenerator d = (CATIImageGenerator)_generators.get(name);

		if(d != null) {
			// Third, fourth
			CATSize size = new CATSize(0,0);
			size.w = Integer.parseInt(st.nextToken());
			size.h = Integer.parseInt(st.nextToken());
			if(size.w <= 0 || size.h <= 0) {
				// No image can be made of this size.
				request.sendError(400);
				return;
			}

			String args[] = new String[st.countTokens()];

			// Remaining
			for (int i = 0; i < args.length; i++) {
				String arg = st.nextToken();

				if(arg.equals("null")) args[i] = null;
				else args[i] = CATHTMLWidgetRenderer.decode(arg);
			}

			CATIImage buffer = CATImageFactory.getBufferedImage(size.w,size.h,png? _transparentColor : null);
			d.drawImage(theme,buffer.getGraphicContext(),size,args);

			try {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
		
				if(png) {			
					buffer.encodePNG(os);
					request.setContentType("image/png");
				}
				else {
					buffer.encodeJPEG(os);		
					request.setContentType("image/jpeg");
				}
	
				request.setContentLength(os.size());
				os.writeTo(request.getOutput());
			}
			catch(IOException e) {}
			catch(Throwable e) {
				e.printStackTrace();
				request.sendError(500);
			}
		}
		else request.sendError(404);
	}
	
	public long getLastModified(String path, CATSession s, CATServletRequest req) {
		return _startup;
	}

	/**
	  * 
	  * Draw the text according to the skin, semantic and font.
	  */
	public static void drawText(CATIGraphicContext gc, CATSkin skin, CATIFont font, CATIColor color,String txt,CATSize dim) {		
		skin.paint(gc,0,0,dim.w,dim.h);
		
		CATSize sd = font.getStringDimension(txt);
		CATRect trim = skin.getMargins();

		gc.drawString(
			font,
			color,
			txt,
			(dim.w + trim.x - trim.w - sd.w)/2,
			(dim.h + trim.y - trim.h - sd.h)/2
			);

		// underlined font style
		if((font.getStyle() & 4) != 0) 
			gc.fillRect(
				color,
				(dim.w + trim.x - trim.w - sd.w)/2,
				(dim.h + trim.y - trim.h + sd.h)/2,
				sd.w,
				1);
	}

	/**
	  * Computes the text dimension according to the skin, the semantics and the text size
	  *
	  */
	public static CATSize getTextSize(CATSkin skin, CATIFont font, String txt) {		
		// borders
		CATRect trim = skin.getMargins();
		
		// text label
		CATSize sd = font.getStringDimension(txt);
		
		// margins + borders + label
		CATSize s = new CATSize(
			trim.x + trim.w + sd.w,
			trim.y + trim.h + sd.h);

		// preferred size
		CATSize ps = skin.getPreferredSize();
		s.w = Math.max(s.w,ps.w);
		s.h = Math.max(s.h,ps.h);
		
		return s;
	}

	/**
	  * produce URL according to the displaying environmnent (URL's parameters or path extension)
	  * and the text to be displayed
	  */
	public static String getImageURI(CATDialog p, CATIImageGenerator g, CATSize s, String args[]) { 
		StringBuffer sb = new StringBuffer();

		sb.append(CATServletManager.getURI(p.getSession(),"draw"));

		if(ARGS_IN_PATH) sb.append("/");
		else sb.append("?Args=");

		sb.append(CATTheme.getThemeName(p));
		sb.append("/");
		sb.append(g.getName());
		sb.append("/");
		sb.append(s.w);
		sb.append("/");
		sb.append(s.h);

		for (int i = 0; i < args.length; i++) {
			sb.append("/");

			if(args[i] != null && args[i].length() > 0)
				sb.append(CATHTMLWidgetRenderer.encode(args[i]));
			else
				sb.append("null");
		}

		return sb.toString();
	}

	public static String getImageURI(CATSession p, CATIImageGenerator g, CATSize s, String args[]) { 
		StringBuffer sb = new StringBuffer();

		sb.append(CATServletManager.getURI(p,"draw"));

		if(ARGS_IN_PATH) sb.append("/");
		else sb.append("?Args=");

		sb.append(CATTheme.getThemeName(p));
		sb.append("/");
		sb.append(g.getName());
		sb.append("/");
		sb.append(s.w);
		sb.append("/");
		sb.append(s.h);

		for (int i = 0; i < args.length; i++) {
			sb.append("/");

			if(args[i] != null && args[i].length() > 0)
				sb.append(CATHTMLWidgetRenderer.encode(args[i]));
			else
				sb.append("null");
		}

		return sb.toString();
	}

	public static void register(CATIImageGenerator g) {
		_generators.put(g.getName(),g);
	}

	public static CATIImageGenerator get(String name) {
		return (CATIImageGenerator)_generators.get(name);
	}
}
