/*
 * Serves theme-dependent images drawn on demand by named generators, and builds the URIs that ask
 * for them. Generators go into a shared static table through register. getImageURI packs theme
 * name, generator name, width, height and parameters into slash-separated tokens, and request
 * splits them back in that same order, draws into a fresh buffered image and sends it as PNG or
 * JPEG. init must run first, so that the startup time used for Last-Modified and getLastModified
 * is set.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATColorFactory;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATImageFactory;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATBrowserProperties;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/** Servlet for displaying images that require some computation, or vary with the theme */

public class CATDrawServlet extends CATServlet {
    /**
     * Passed as the background colour only when building a PNG buffer; JPEG buffers get null
     * instead.
     */
    protected static CATIColor _transparentColor = CATColorFactory.getColor(0,254,0);
    /**
     * Set once by init and used as the fixed modification time of every image, so cached copies
     * stay valid until the servlet starts again.
     */
    private long _startup;

    public CATDrawServlet() {
    }

    public void init(CATEnvironment inEnv){
        // Startup initialization.

        _startup = System.currentTimeMillis();

    }

    public void request(String inPat, CATSession inSession, CATServletRequest inReq) throws IOException {
        // Initialize response.
        inReq.setDateHeader("Last-Modified",_startup);
        inReq.setDateHeader("Date",System.currentTimeMillis());
        // Expires is 6000000 ms, that is 100 minutes, after the current time.
        inReq.setDateHeader("Expires",System.currentTimeMillis()+6000000L);

        // A HEAD request gets only the date headers above, with no image drawn or encoded.
        if(!inReq.getMethod().equals("HEAD")) {
            // Append Encoder.

            boolean inPNG = true;
            
            if(inReq.getBrowserProperties().getType() == CATBrowserProperties.BROWSERTYPE_ICE){
                // Browser type 4 gets JPEG instead of PNG.
                    inPNG = false;
            }
            // Get Generator and parameters from Args.

            String lArgs;
            // Reads the same flag as getImageURI, so parsing and URI building agree on where the
            // tokens live: the request path, or the Args query parameter.
            if(ARGS_IN_PATH) {
                lArgs = inPat;
            }else {
                lArgs = inReq.getParameter("Args");
            }
            StringTokenizer lArgsTok = new StringTokenizer(lArgs,"/");

            // The theme is resolved before the generator is looked up, so it is resolved even when
            // the answer is a 404.
            String lTheme = lArgsTok.nextToken();
            CATTheme lUsedTheme = CATHTMLTheme.getTheme(inSession,lTheme);
            String lGeneratorName = lArgsTok.nextToken();
            CATIImageGenerator lGenerator = (CATIImageGenerator) _generators.get(lGeneratorName);
            if(lGenerator==null) {
                inReq.sendError(404);
            }else {
                CATSize lSize = new CATSize(0,0);
                // A missing token throws NoSuchElementException and a non-numeric size throws
                // NumberFormatException; both happen outside the try below and leave this method.
                lSize.w = Integer.parseInt(lArgsTok.nextToken());
                lSize.h = Integer.parseInt(lArgsTok.nextToken());
                if(lSize.w<=0 || lSize.h<=0) {
                    // No image can be made of this size.
                    inReq.sendError(400);
                    return;
                }

                // Extract params.
                String[] lParams = new String[lArgsTok.countTokens()];
                // The array was sized from the tokens left after the four fixed ones. The literal
                // token "null" becomes a null entry. getImageURI writes that token for both null
                // and empty strings, so both arrive here as null.
                for(int i=0;i<lParams.length;i++) {
                    String lParam = lArgsTok.nextToken();
                    if(lParam.equals("null")) {
                        lParams[i] = null;
                    }else {
                        lParams[i] = CATHTMLWidgetRenderer.decode(lParam);
                    }
                }
                // Image to render into.
                CATIImage lImage = CATImageFactory.getBufferedImage(lSize.w,lSize.h,inPNG?_transparentColor:null);
                // Draw image.
                lGenerator.drawImage(lUsedTheme,lImage.getGraphicContext(),lSize,lParams);

                // Writing buffer.
                try {
                    // Encoding into memory first lets the exact Content-Length be set before any
                    // byte is written to the output.
                    ByteArrayOutputStream lBuffer = new ByteArrayOutputStream();

                    // JPEG/PNG encoder.
                    if(inPNG)  {
                        lImage.encodePNG(lBuffer);
                        inReq.setContentType("image/png");
                    }else   {
                        lImage.encodeJPEG(lBuffer);
                        inReq.setContentType("image/jpeg");
                    }
                    // Render.
                    inReq.setContentLength(lBuffer.size());
                    lBuffer.writeTo(inReq.getOutput());
                }catch(IOException exc) {
                }catch(Throwable ouch) {
                    // Any other failure during drawing output is printed and answered with a 500
                    // error.
                    ouch.printStackTrace();
                    inReq.sendError(500);
                }
            }
        }
    }

    /**
     * Always returns the startup time, whatever the arguments, so clients can revalidate cached
     * images against it.
     */
    public long getLastModified(String inPat, CATSession inSession, CATServletRequest inReq) {
        // Always unchanged : favor caching.
        return _startup;
    }

    /**
     * Paints the skin over the whole area, then draws the text centred inside the skin's margins.
     */
    public static void drawText(CATIGraphicContext inGc,CATSkin inSkin,CATIFont inFont,CATIColor inColor,String inText,CATSize inSize) {
        // Composite image.
        inSkin.paint(inGc,0,0,inSize.w,inSize.h);
        // Get text size.
        CATSize lTextSize = inFont.getStringDimension(inText);
        // Margins are used as left x, top y, right w, bottom h. Example: width 100, left 10, right
        // 6, text width 40 gives x = (100+10-6-40)/2 = 32, which centres the text in the 84-pixel
        // band from 10 to 94.
        CATRect lMargins = inSkin.getMargins();
        // Display.
        inGc.drawString(inFont,inColor,inText,(inSize.w+lMargins.x-lMargins.w-lTextSize.w)/2,(inSize.h+lMargins.y-lMargins.h-lTextSize.h)/2);

    }

    /**
     * Returns the size needed to hold the text plus the skin's margins, never smaller than the
     * skin's preferred size.
     */
    public static CATSize getTextSize(CATSkin inSkin,CATIFont inFont,String inText) {
        // Composite size.
        CATRect lMargins = inSkin.getMargins();
        // Get text size.
        CATSize lTextSize = inFont.getStringDimension(inText);
        CATSize lResult = new CATSize(lMargins.x+lMargins.w+lTextSize.w,lMargins.y+lMargins.h+lTextSize.h);

        // Example: margins 10/4/6/4 and text 40x12 give 56x20; a preferred size of 60x18 then
        // gives 60x20.
        CATSize lSkinSize = inSkin.getPreferredSize();
        lResult.w = Math.max(lResult.w,lSkinSize.w);
        lResult.h = Math.max(lResult.h,lSkinSize.h);

        return lResult;
    }

    /**
     * Example, with the flag false: theme blue, generator btn, size 80x20 and params {"OK", null}
     * produce the draw URI followed by ?Args=blue/btn/80/20/, the encoded OK, and /null.
     */
    public static String getImageURI(CATDialog inDialog,CATIImageGenerator inGenerator,CATSize inSize,String[] inParams) {
        StringBuffer lBuffer = new StringBuffer();
        lBuffer.append(CATServletManager.getURI(inDialog.getSession(),"draw"));
        if(ARGS_IN_PATH) {
            lBuffer.append("/");
        }else {
            lBuffer.append("?Args=");
        }

        lBuffer.append(CATTheme.getThemeName(inDialog));

        lBuffer.append("/");
        lBuffer.append(inGenerator.getName());
        lBuffer.append("/");
        lBuffer.append(inSize.w);
        lBuffer.append("/");
        lBuffer.append(inSize.h);

        for(int i=0;i<inParams.length;i++) {
            lBuffer.append("/");
            if((inParams[i]!=null) && (inParams[i].length()>0)) {
                lBuffer.append(CATHTMLWidgetRenderer.encode(inParams[i]));
            }else {
                lBuffer.append("null");
            }
        }
        return lBuffer.toString();
    }

    /**
     * Same format as the dialog overload, but both the base URI and the theme name come from the
     * session.
     */
    public static String getImageURI(CATSession inSession,CATIImageGenerator inGenerator,CATSize inSize,String[] inParams) {
        StringBuffer lBuffer = new StringBuffer();
        lBuffer.append(CATServletManager.getURI(inSession,"draw"));
        if(ARGS_IN_PATH) {
            lBuffer.append("/");
        }else {
            lBuffer.append("?Args=");
        }

        lBuffer.append(CATTheme.getThemeName(inSession));

        lBuffer.append("/");
        lBuffer.append(inGenerator.getName());
        lBuffer.append("/");
        lBuffer.append(inSize.w);
        lBuffer.append("/");
        lBuffer.append(inSize.h);

        for(int i=0;i<inParams.length;i++) {
            lBuffer.append("/");
            if((inParams[i]!=null) && (inParams[i].length()>0)) {
                lBuffer.append(CATHTMLWidgetRenderer.encode(inParams[i]));
            }else {
                lBuffer.append("null");
            }
        }
        return lBuffer.toString();
    }

    /**
     * A generator with the same name replaces the earlier one. A null name makes Hashtable throw
     * NullPointerException.
     */
    public static void register(CATIImageGenerator inGenerator) {
        // Register generator.

        _generators.put(inGenerator.getName(),inGenerator);
    }

    /**
     * Returns null for an unknown name, the same case that request answers with 404.
     */
    public static CATIImageGenerator get(String inName) {
        return (CATIImageGenerator) _generators.get(inName);
    }

    /**
     * Never changed in this class, so URIs use the Args query parameter.
     */
    private static boolean ARGS_IN_PATH = false;

    // Pool of registered generators.
    private static Hashtable _generators = new Hashtable();
}
