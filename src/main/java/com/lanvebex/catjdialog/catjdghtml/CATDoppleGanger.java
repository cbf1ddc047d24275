/*
 * Composes two theme images side by side into one picture and reports the picture's size, acting
 * as an image generator known to CATDrawServlet. One shared instance is created on the first call
 * to getDoppleGanger, and its constructor registers it with the servlet. The getImageURI helpers
 * pack the two skin names into a two-element parameter array. They then ask CATDrawServlet for a
 * URI built from this generator, a size and that array, and drawImage and getImageSize read the
 * same two entries back.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATTheme;

public class CATDoppleGanger implements CATIImageGenerator{
    protected static CATDoppleGanger _inst = null;
    /**
     * Creates the instance on first call, and every later call returns that same object.
     */
    public static CATDoppleGanger getDoppleGanger() {
        if(_inst==null) {
            // Create object.
            _inst = new CATDoppleGanger();
        }
        return _inst;
    }

    protected CATDoppleGanger() {
        // Register object.
        CATDrawServlet.register(this);
    }

    /**
     * inParams needs at least two entries: index 0 names the left image and index 1 the right one.
     */
    public void drawImage(CATTheme inTheme,CATIGraphicContext inGc,CATSize inSize,String[] inParams){

        /*  params should have only two elements in them*/

        // Erase (TBC in HTML).
        inGc.fillRect(inTheme.getColor("Portal.Starter.Background"),0,0,inSize.w,inSize.h);

        String lChild1Path  = inParams[0];
        String lChild2Path  = inParams[1];

        // lEnd is the x position where the next image starts.
        int lEnd = 0 ;

        CATIImage lImage1 = inTheme.getImage(lChild1Path);
        if (lImage1 != null){
        	int lHeight1 = lImage1.getHeight();
        	// Each image is centred vertically; with an area 40 high and an image 24 high, y is
        	// (40-24)/2 = 8.
        	inGc.drawImage(lImage1,lEnd,(inSize.h-lHeight1)/2,lImage1.getWidth(),lImage1.getHeight());
        	// Advancing by the first width puts the second image right after it, and if the first
        	// image is missing the second starts at x 0.
        	lEnd += lImage1.getWidth();
        }

        CATIImage lImage2 = inTheme.getImage(lChild2Path);
        if (lImage2 != null){
        	int lHeight2 = lImage2.getHeight();
        	inGc.drawImage(lImage2,lEnd,(inSize.h-lHeight2)/2,lImage2.getWidth(),lImage2.getHeight());
        }
    }

    /**
     * Width is the sum of both image widths and height is the taller one, so 30x20 and 50x24 give
     * 80x24. A missing image adds nothing.
     */
    public CATSize getImageSize(CATTheme inTheme, String[] inParams){
    	CATSize lResult = new CATSize(0,0);

    	String lChild1Path  = inParams[0];
        String lChild2Path  = inParams[1];

        CATIImage lImage1 = inTheme.getImage(lChild1Path);
        if (lImage1 != null){
        	lResult.w = lImage1.getWidth();
        	lResult.h = lImage1.getHeight();
        }

        CATIImage lImage2 = inTheme.getImage(lChild2Path);
        if (lImage2 != null){
        	lResult.w += lImage2.getWidth();
        	lResult.h = Math.max(lResult.h, lImage2.getHeight());
        }

        return lResult;    }

	public CATSize getImageSize(CATTheme inTheme, String inSkin1, String inSkin2) {
		String[] lParams = new String[2];
		lParams[0] = inSkin1;
		lParams[1] = inSkin2;

		return getImageSize(inTheme, lParams);
	}

	public String getName() {
        return "Dopple";
    }

    public final String getImageURI(CATDialog inDialog,CATTheme inTheme,String inSkin1,String inSkin2) {
        String[] lParams = new String[2];
        lParams[0] = inSkin1;
        lParams[1] = inSkin2;
    	
        // This overload measures the images itself, while the next one uses the size the caller
        // passes.
        CATSize inSize = getImageSize(inTheme, lParams);
        return CATDrawServlet.getImageURI(inDialog,this,inSize,lParams);
    }

    public final String getImageURI(CATDialog inDialog,CATSize inSize,String inSkin1,String inSkin2) {
        String[] lParams = new String[2];
        lParams[0] = inSkin1;
        lParams[1] = inSkin2;
        return CATDrawServlet.getImageURI(inDialog,this,inSize,lParams);
    }


}
