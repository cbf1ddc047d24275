package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjsystem.CATTrace;

import java.io.File;
import java.lang.reflect.Constructor;

/**
* Factory to instanciate CATIImage objects.
* You should use this factory to be independant from the implementation of these objects.
*
*/

public class CATImageFactory {
       
    /** Implementation CATAwtImage. You can use another implementation by assigning an other class. */
    public static Class imageClass = null;
    
    /**
     * These hold the reflected constructors of imageClass. They are resolved together by
     * initConstructors and stay null if resolution fails.
     */
    private static Constructor fileConstructor = null;
    private static Constructor cropConstructor = null;
    private static Constructor filteredConstructor = null;
    private static Constructor bufferedConstructor = null;
    private static boolean loaded = false;
    
    private static CATTrace _trace = CATTrace.getTrace("CATImageFactory");
    
    /**
    * Instanciates a CATIImage object from a file.
    * @param file the image file
    * @return the instanciated object
    */
    public static CATIImage getFileImage(File file) {
        // This throws NullPointerException on a null file before the null-returning path is
        // reached.
        _trace.println(file.toString());
       
        CATIImage img = null;
        initConstructors();
        try {
            // Any failure, including a null constructor or an exception from the image
            // constructor, is swallowed, so callers get null rather than an exception.
            img = (CATIImage) fileConstructor.newInstance(file);
        }
        catch (Throwable ignore) {}
               
        return img;
        
    }
    
    /**
    * Instanciates a CATIImage object resulting of another image which has been cropped.
    * @param srcImage the image to crop
    * @param x the x coordinate of the crop
    * @param y the y coordinate of the crop
    * @param width the width of the crop
    * @param height the height of the crop
    * @return the instanciated object
    */
    public static CATIImage getCropImage(CATIImage srcImage, int x, int y, int width, int height) {
       
        CATIImage img = null;
        initConstructors();
        try {
            img = (CATIImage) cropConstructor.newInstance(srcImage,new Integer(x),new Integer(y),new Integer(width),new Integer(height));
        }
        catch (Throwable ignore) {}
               
        return img;
        
    }
    
    /**
    * Instanciates a CATIImage object resulting of another image which has been filtered.
    * @param srcImage the image to filter
    * @param filter the filter to be applied to the image
    * @return the instanciated object
    */
    public static CATIImage getFilteredImage(CATIImage srcImage, CATIImageFilter filter) {
        CATIImage img = null;
        initConstructors();
        try {
            img = (CATIImage) filteredConstructor.newInstance(srcImage,filter);
        }
        catch (Throwable ignore) {}
               
        return img;
        
    }
    
    /**
    * Instanciates an empty CATIImage object without a color.
    * @param w the width of the image
    * @param h the height of the image
    * @return the instanciated object
    */
    public static CATIImage getBufferedImage(int w, int h) {
        // Same as the three-argument form with a null color.
        return getBufferedImage(w, h, null);
    }
    
    /**
    * Instanciates an empty CATIImage object.
    * @param w the width of the image
    * @param h the height of the image
    * @param color the color of the image, may be null
    * @return the instanciated object
    */
    public static CATIImage getBufferedImage(int w, int h, CATIColor color) {
        CATIImage img = null;
        initConstructors();
        try {
            img = (CATIImage) bufferedConstructor.newInstance(new Integer(w),new Integer(h),color);
        }
        catch (Throwable ignore) {}
               
        return img;
    }
    
    private static void initConstructors() {
        // Runs at most once because loaded is set before any lookup. If a lookup throws, every
        // constructor from that one onward stays null for good and later calls do not retry.
        if (fileConstructor == null && !loaded) {
            try {
                loaded = true;
                // look for AWT implementation if not specified
                if (imageClass == null) imageClass = Class.forName("com.lanvebex.catjdialog.catjdgawtobj.CATAwtImage");
                // The implementation must declare public constructors with exactly these parameter
                // types, because getConstructor does not match subtypes or primitives.
                fileConstructor   = imageClass.getConstructor(new Class[] {(fileClass==null)           ? (fileClass = loadClass("java.io.File")) : fileClass});
                // The int coordinates are boxed into Integer in getCropImage, so the constructor
                // must take Integer, not int.
                cropConstructor   = imageClass.getConstructor(new Class[] {(imageInterfaceClass==null) ? (imageInterfaceClass = loadClass("com.lanvebex.catjdialog.theme.CATIImage")) : imageInterfaceClass,
                                                                            (integerClass==null)        ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
                                                                            (integerClass==null)        ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
                                                                            (integerClass==null)        ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
                                                                            (integerClass==null)        ? (integerClass = loadClass("java.lang.Integer")) : integerClass});
                filteredConstructor = imageClass.getConstructor(new Class[] {(imageInterfaceClass==null) ? (imageInterfaceClass = loadClass("com.lanvebex.catjdialog.theme.CATIImage")) : imageInterfaceClass,
                                                                            (imageFilterClass==null)    ? (imageFilterClass = loadClass("com.lanvebex.catjdialog.theme.CATIImageFilter")) : imageFilterClass});
                bufferedConstructor = imageClass.getConstructor(new Class[] {(integerClass==null)        ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
                                                                            (integerClass==null)        ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
                                                                            (colorClass==null)          ? (colorClass = loadClass("com.lanvebex.catjdialog.theme.CATIColor")) : colorClass});
            }
            catch (Throwable ignore) {}
        }
    }
    
    /**
     * These cache the Class objects looked up while resolving constructors. Each is filled lazily
     * and then reused.
     */
    static Class fileClass;
    static Class imageInterfaceClass;
    static Class integerClass;
    static Class imageFilterClass;
    static Class colorClass;
    
    // Resolves a class by name, turning a missing class into a NoClassDefFoundError
    static Class loadClass(String name) {
    try {
        return Class.forName(name);
    }
    catch (ClassNotFoundException cnfe) {
        // Rethrown as an Error so the caller in initConstructors can catch it as a Throwable.
        throw new NoClassDefFoundError(cnfe.getMessage());
    }
    }
}
