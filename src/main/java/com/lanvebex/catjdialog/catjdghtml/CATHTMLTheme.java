package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATIImageCollection;
import com.lanvebex.catjdialog.theme.CATImageFactory;
import com.lanvebex.catjdialog.theme.CATTheme;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A CATTheme object that knows how to load images and handle
 * references (used by CATRef in the XML style sheet).
 * The CATRef syntax for this theme is as follows: <br>
 * <li> <code>resourcePath-of-an-image</code> ((e.g. <code>MyTheme.jpg</code>)
 *  <li> <code>the-name-of-an-image#dx,dy,w,h</code> ((e.g. <code>toolbarImage#0,4,0,33))
 */
public class CATHTMLTheme implements CATIImageCollection {     

  private Hashtable _themes = new Hashtable();
  private Hashtable _images = new Hashtable();
  
  /**
   * Resource path.
   */
  private String resourcePath = null;

  private static CATHTMLTheme defaultTheme = new CATHTMLTheme();

  /** Force the default theme to be reread. */
  static public void reloadTheme()
  {
    // Locks the same monitor that getDynamicTheme takes on the default theme, so a reload cannot
    // interleave with a theme being loaded and cached.
    synchronized (defaultTheme){
      defaultTheme._themes.clear();
      defaultTheme._themes = new Hashtable();

      defaultTheme._images.clear();
      defaultTheme._images = new Hashtable();
    }
  }

  /**
   * @return a handle to the current theme object. 
   */
  public static CATTheme getTheme(CATDialog iDialog){
    return defaultTheme.getDynamicTheme(iDialog.getSession(),CATTheme.getThemeName(iDialog));
  }
  
  public static CATTheme getTheme(CATSession iSession, String iThemeName){      
    return defaultTheme.getDynamicTheme(iSession,iThemeName);
  }

  /**
   *  Returns the theme of the given name, loading and caching it on first use.
   *  Returns null if the theme cannot be loaded.
   */
  public CATTheme getDynamicTheme(CATSession iSession, String iThemeName) {
   try{
    CATTheme ret;
    synchronized (this) {
      ret = (CATTheme)_themes.get(iThemeName);

      if(null == ret)
      {
        // This is reassigned on every uncached theme load, and getImage searches whichever value
        // was set last.
        resourcePath = iSession.getEnv().getValue("CATInstallPath", null);
        ret = new CATTheme("resources/stylesheets/" + iThemeName + ".XMLTheme", resourcePath, this);
        _themes.put(iThemeName, ret);
      }
    }

    return ret;
    }
    catch(Exception e){
    	// A failed load is never put in the cache, so the next call for the same name tries to
    	// load it again.
    	return null;
   }
  }

  /**
   * Given an image resource path, returns the corresponding image object.
   * @param iPath the image file name, given a relative path to resourcePath environment.
   * Or the image file name with "#dx,dy,w,h" indicating the cropping rectangle. <br>
   */
  public CATIImage getImage(String iPath)
  {
    CATIImage img = (CATIImage)_images.get(iPath);
    if(null != img)
      return img;
    // The crop suffix follows the last '#'. For example, "toolbarImage#0,4,0,33" crops the image
    // "toolbarImage" with dx=0, dy=4, w=0 and h=33.
    int pos = iPath.lastIndexOf("#");
    if(pos >= 0)
    {
      img = getImage(iPath.substring(0, pos));
      if(img == null)
      {
        return null;
      }

      StringTokenizer tk = new StringTokenizer(iPath.substring(pos+1), ",");

      // Anything other than exactly four values gives null. A value that is not an integer throws
      // NumberFormatException out of this method.
      if(tk.countTokens() != 4)
      {
        return null;
      }
        
      CATIImage img2 = CATImageFactory.getCropImage(img,
                new Integer(tk.nextToken()).intValue(), //dx
                new Integer(tk.nextToken()).intValue(), //dy
                new Integer(tk.nextToken()).intValue(), //w
                new Integer(tk.nextToken()).intValue());//h
      
      // The cropped image is cached under its full path, suffix included. The base image is cached
      // separately by the recursive call.
      _images.put(iPath, img2);
      return img2;
    }
    
    File file = CATUtilities.searchFile(resourcePath, iPath);

    // A file that is missing or unreadable is not cached, so it is searched for again on every
    // call.
    if((null == file) || !file.exists() ||
        !file.canRead())
    {
      return null;
    }
    img = CATImageFactory.getFileImage(file);
    _images.put(iPath, img);
    return img;
  }

  /** Returns the size of a graphic resource, or 0x0 if it cannot be found. */
  public static CATSize getImageSize(String iImageResourceName)
  {
    CATSize res = new CATSize(0, 0);

    if (null == iImageResourceName)
    {
      return res;
    }

    CATIImage img=defaultTheme.getImage("resources/graphic/" + iImageResourceName);

    if (null != img)
    {
      res.w = img.getWidth();
      res.h = img.getHeight();
    }

    return res;
  }

}
