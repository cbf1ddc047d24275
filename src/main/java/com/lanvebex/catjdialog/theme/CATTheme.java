/*
 * Builds a theme from an XML description: the shared static CATXmlApplication parses it into a
 * tree of Th* nodes, and createGroup flattens that tree into hash tables keyed by dotted paths
 * such as "Button.Normal". Colors, skins and fonts are looked up along a fallback chain that drops
 * one group level at a time, while filters and margin integers need an exact path. Entries are
 * built in a fixed order (colors, fonts and margins, then filters, then skins, then subgroups), so
 * skins and filters created during loading can already resolve entries of their own and enclosing
 * groups.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlApplication;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlElement;
import com.lanvebex.catjsystem.catjsyxmlapp.ICATXml;

import java.awt.Font;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATTheme {

    /**
     * Each table maps a full dotted path (group prefix plus entry name) to the built object;
     * _integer holds the Integer values of margin entries.
     */
    private Hashtable _properties = new Hashtable();
    private Hashtable _colors     = new Hashtable();
    private Hashtable _skins      = new Hashtable();
    private Hashtable _filters    = new Hashtable();
    private Hashtable _fonts      = new Hashtable();
    private Hashtable _integer    = new Hashtable();

    /**
     * Environment key and default value read by getThemeName.
     */
    private static final String DIALOGLOOK = "CATDialogLook";
    private static final String DEFAULT    = "LCANav"; 

    /**
     * Returned by getSkin once the fallback chain runs out of parent paths.
     */
    private CATSkin           _defaultSkin; 
    /**
     * Must be set before createGroup, because skins built there load their images through
     * getImage.
     */
    private CATIImageCollection _collection;
    
    public static void checkInitializable() throws Throwable {
	CATToolkitInit.checkInitializable();
    }
    
    /**
     * xmlApplication is static, so the XML location set here is shared by every theme built
     * afterwards until another constructor resets it.
     */
    public CATTheme(String xmlThemeFile, String folder, CATIImageCollection theCollection) {
	_defaultSkin = new CATSkinDefault(this, null);
	xmlApplication.setXmlLocation(folder);
	ThBase root = (ThBase)xmlApplication.readXmlFile(xmlThemeFile);
	_collection = theCollection;
	createGroup(root, "");
    }

    public CATTheme(Reader theXmlReader, CATIImageCollection theCollection) {
	_defaultSkin = new CATSkinDefault(this, null);
	// Clears any location a previous file-based construction set on the shared parser.
	xmlApplication.setXmlLocation(null);
	ThBase root = (ThBase)xmlApplication.readXmlStream(theXmlReader);
	_collection = theCollection;
	createGroup(root, "");
    }

    /**
     * Adds the children of one node to the tables under the prefix theGroup, in four passes over
     * the children. A node with no children yields a null enumeration; the exception this raises
     * is caught by the outer handler, which prints the group path.
     */
    private void createGroup(ThBase theBase, String theGroup) {
	try {
	    Enumeration ele;
	    for( ele = theBase.getChildren() ; ele.hasMoreElements() ; ) {
		ThBase child = (ThBase)ele.nextElement();
		// A failing entry is reported and passed over, so the rest of the group is still created.
		try {
		    if ( child instanceof ThColor ) {
			_colors.put(theGroup+child.getName(), child.getObject(this));
		    }
		    else if ( child instanceof ThFont ) {
			_fonts.put(theGroup+child.getName(), child.getObject(this));
		    }
		    else if ( child instanceof ThMargin ) {
			_integer.put(theGroup+child.getName(), child.getObject(this));
		    }
		} catch(Exception exc) {
		    System.out.println("Unexpected error in CATTheme.createGroup() iPath = "+theGroup+child.getName());
		}
	    }
	    // Second pass: filters, once the colors they may reference exist; a filter that fails to
	    // construct comes back null and is left out.
	    for( ele = theBase.getChildren() ; ele.hasMoreElements() ; ) {
		ThBase child = (ThBase)ele.nextElement();
		if ( child instanceof ThFilter ) {
		    Object theFilter = child.getObject(this);
		    if ( theFilter != null )
			_filters.put(theGroup+child.getName(), theFilter);
		}
	    }
	    // Third pass: skins, which can now resolve colors and filters of this group and of groups
	    // already loaded above it.
	    for( ele = theBase.getChildren() ; ele.hasMoreElements() ; ) {
		ThBase child = (ThBase)ele.nextElement();
		if ( child instanceof ThSkin) {
		    Object theSkin = child.getObject(this);
		    if ( theSkin != null )
			_skins.put(theGroup+child.getName(), theSkin);
		}
	    }
	    // Subgroups come last. Their prefix extends the current one, so a group Big inside Button
	    // stores its skin Normal under Button.Big.Normal.
	    for( ele = theBase.getChildren() ; ele.hasMoreElements() ; ) {
		ThBase child = (ThBase)ele.nextElement();
		if ( child instanceof ThGroup) {
		    createGroup(child, theGroup+child.getName()+".");
		}
	    }
	} catch(Exception exc) {
	    System.out.println("Unexpected error in CATTheme.createGroup() iPath = "+theGroup);
	}
    }

    /**
     * Unresolved paths climb through getParent until null, which gives black; for example A.B.C
     * tries A.B.C, then A.C, then C.
     */
    public CATIColor getColor(String iPath) {
	if ( iPath == null )
	    return CATColorFactory.getColor(0, 0, 0);
	CATIColor theColor = (CATIColor)_colors.get(iPath);
	return( theColor == null ? getColor(getParent(iPath)) : theColor);
    }

    /**
     * Same climb as getColor, but it ends at the default skin instead of black.
     */
    public CATSkin getSkin(String iPath) {
	if ( iPath == null )
	    return _defaultSkin;
	CATSkin theSkin = (CATSkin)_skins.get(iPath);
	return(theSkin == null ? getSkin(getParent(iPath)) : theSkin);
    }

    /**
     * Builds a resource path: any #suffix is split off, .jpg is appended unless the name already
     * ends in .gif, .png or .jpg (case-sensitive), and the suffix is put back, so btn#2 becomes
     * resources/graphic/btn.jpg#2.
     */
    public CATIImage getImage(String iPath) {
	if ( iPath == null )
	    return null;
	int sharpIndex = iPath.lastIndexOf("#"); // index of sharp character in the string

	String fileName = sharpIndex < 0 ? iPath : iPath.substring(0, sharpIndex);
	String[] availableExtensions = new String[] { ".gif", ".png", ".jpg" }; 
	boolean hasExtension = false;
	for ( int whichExtension = 0; whichExtension < availableExtensions.length; whichExtension++ )
	    if ( fileName.endsWith(availableExtensions[whichExtension]) ) {
		hasExtension = true;
		break;
	    }
	if ( !hasExtension )
	    fileName = fileName + ".jpg";
	
	if( sharpIndex < 0 )
	    return _collection.getImage("resources/graphic/"+fileName);
	else
	    return _collection.getImage("resources/graphic/"+fileName+iPath.substring(sharpIndex));
    }

    /**
     * Exact lookup only; filters do not climb to parent paths.
     */
    public CATIImageFilter getFilter(String path) {
	if ( path == null )
	    return null;
	return (CATIImageFilter)_filters.get(path);
    }

    /**
     * Climbs parent paths and falls back to plain 10-point Verdana when no font is found anywhere.
     */
    public CATIFont getFont(String iPath) {
        CATIFont retFont = getFont(iPath, true);
        if (retFont == null) {
            retFont = CATFontFactory.getFont("Verdana", Font.PLAIN, 10);
        }
        return retFont;
    }

    /**
     * With iIncludeParent false only the exact path is tried, so null means the path itself has no
     * font.
     */
    public CATIFont getFont(String iPath, boolean iIncludeParent) {
	if ( iPath == null )
	    return null;
	CATIFont theFont = (CATIFont)_fonts.get(iPath);
 	return( (theFont == null && iIncludeParent) ? getFont(getParent(iPath),true) : theFont);
    }
    
    /**
     * Exact lookup; a missing margin reads as 0, not an error.
     */
    public int getInteger(String path) {
	if ( path == null )
	    return 0;
	return( _integer.get(path) != null ?  ((Integer)_integer.get(path)).intValue() : 0 );
    }
    
    /**
     * Removes the last group segment but keeps the leaf name: A.B.C gives A.C (index 3,
     * parentIndex 1), A.C gives C, and C gives null, which ends every fallback chain.
     */
    private String getParent(String iPath) {
	int index = iPath.lastIndexOf(".");
	if ( index < 0 )
	    return null;
	String tmpPath = iPath.substring(0, index);
	int parentIndex = tmpPath.lastIndexOf(".");
	if ( parentIndex < 0 )
	    return iPath.substring(index+1);
	else
	    return tmpPath.substring(0, parentIndex) + iPath.substring(index);
    }

    /**
     * Passes DEFAULT as the fallback value when reading the look name from the session
     * environment.
     */
    public static final String getThemeName(CATDialog iDialog) {
        return iDialog.getSession().getEnv().getValue(DIALOGLOOK, DEFAULT);
    }

    public static final String getThemeName(CATSession iSession) {
        return iSession.getEnv().getValue(DIALOGLOOK, DEFAULT);
    }
    
    // xml management
    static CATXmlApplication xmlApplication = new CATXmlApplication("CATXmlTheme");

    /**
     * Class handles filled lazily by loadClass; the ThFilter and ThSkin constructor signatures
     * reuse them.
     */
    static Class thColorClass;
    static Class thFilterClass;
    static Class thFontClass;
    static Class thGroupClass;
    static Class thMarginClass;
    static Class thSkinClass;
    static Class thThemeClass;
    static Class themeClass;

    public static CATXmlApplication getXmlApplication()
    {
        return xmlApplication;
    }

    static {
	// Registers each XML element with the Th* class that holds it, then its attributes. Theme and
	// Group accept the same six child kinds, and Group lists itself, so groups nest to any depth.
	CATXmlElement theme  = new CATXmlElement("Theme", thThemeClass  == null ? (thThemeClass  = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThTheme" )) : thThemeClass );
	CATXmlElement color  = new CATXmlElement("Color", thColorClass  == null ? (thColorClass  = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThColor" )) : thColorClass );
	CATXmlElement filter = new CATXmlElement("Filter", thFilterClass == null ? (thFilterClass = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThFilter")) : thFilterClass);
	CATXmlElement font   = new CATXmlElement("Font", thFontClass   == null ? (thFontClass   = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThFont"  )) : thFontClass  );
	CATXmlElement group  = new CATXmlElement("Group", thGroupClass  == null ? (thGroupClass  = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThGroup" )) : thGroupClass );
 	CATXmlElement margin = new CATXmlElement("Margin", thMarginClass == null ? (thMarginClass = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThMargin")) : thMarginClass);
	CATXmlElement skin   = new CATXmlElement("Skin", thSkinClass   == null ? (thSkinClass   = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThSkin"  )) : thSkinClass  );

	ThColor .contributeToXmlApplication(color);
	ThFilter.contributeToXmlApplication(filter);
	ThFont  .contributeToXmlApplication(font);
	ThGroup .contributeToXmlApplication(group);
	ThMargin.contributeToXmlApplication(margin);
	ThSkin  .contributeToXmlApplication(skin);
	ThTheme .contributeToXmlApplication(theme);

	xmlApplication.addRootElement(theme);
	
	// theme sub elements
	theme.addChildElement(color);
	theme.addChildElement(font);
	theme.addChildElement(filter);
	theme.addChildElement(group);
	theme.addChildElement(margin);
	theme.addChildElement(skin);
	// group sub elements
	group.addChildElement(color);
	group.addChildElement(font);
	group.addChildElement(filter);
	group.addChildElement(group);
	group.addChildElement(margin);
	group.addChildElement(skin);
    }

    /**
     * Color node: ref takes priority over rgb, which takes priority over r, g and b; the result is
     * cached in _color.
     */
    public static class ThColor extends ThBase {
	public int _r,_g,_b;
	public String _rgb, _ref;
	public CATIColor _color;
	public ThColor(ICATXml element) {
	    super(element);
	}
	public static void contributeToXmlApplication(CATXmlElement element) {
	    ThBase.contributeToXmlApplication(element);
	    element.addAttribute("r", "_r", false);
	    element.addAttribute("g", "_g", false);
	    element.addAttribute("b", "_b", false);
	    element.addAttribute("rgb", "_rgb", true);
	    element.addAttribute("ref", "_ref", true);
	}
	public Object getObject(CATTheme theTheme) {
	    if ( _color != null )
		return _color;
	    // A reference resolves through the tables at load time, so it only finds colors stored
	    // before this node, such as earlier siblings or entries of enclosing groups; otherwise the
	    // fallback chain may end at black.
	    if ( _ref != null ) {
		_color = theTheme.getColor(_ref);
	    } else {
		if ( _rgb != null ) {
		    // rgb is read as three two-digit hex pairs: FF8000 gives 255, 128, 0.
		    _color = CATColorFactory.getColor(Integer.parseInt(_rgb.substring(0,2),16),
						      Integer.parseInt(_rgb.substring(2,4),16),
						      Integer.parseInt(_rgb.substring(4,6),16));
		} else {
		    _color = CATColorFactory.getColor(_r, _g, _b);
		}
	    }
	    return _color;
	}
    }
    /**
     * Filter node: the Class attribute names a class in this package, built by reflection through
     * a (CATTheme, ThFilter) constructor.
     */
    public static class ThFilter extends ThBase {
	public static final String PREFIX = "com.lanvebex.catjdialog.theme.";
	public static final Class[] _cstArgs = {themeClass == null ? (themeClass = loadClass("com.lanvebex.catjdialog.theme.CATTheme")) : themeClass,
                                                thFilterClass == null ? (thFilterClass = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThFilter")) : thFilterClass };
	public String _color;
	public Constructor _constructor;
	public ThFilter(ICATXml element) {
	    super(element);
	}
	public static void contributeToXmlApplication(CATXmlElement element) {
	    ThBase.contributeToXmlApplication(element);
	    element.addAttribute("Class", "getClazz", "setClazz", true);
	    element.addAttribute("Color", "_color", true);
	}
	/**
	 * Reverses setClazz by stripping the package prefix from the class name.
	 */
	public String getClazz() {
	    String packageName = _constructor.getDeclaringClass().getName();
	    return packageName.substring(PREFIX.length());
	}
	public void setClazz(String clazzName) throws Exception{
	    _constructor = Class.forName(PREFIX+clazzName).getConstructor(_cstArgs);
	}
	/**
	 * Builds a new filter on each call; nothing is cached here.
	 */
	public Object getObject(CATTheme iTheme) {
	    try {
		// Any construction failure is reported and yields null, so nothing is stored under the filter's path.
		return(_constructor.newInstance(new Object[] {iTheme, this}));
	    } catch(Exception exc) {
		exc.printStackTrace();
		return null;
	    }
	}
    }
    /**
     * Font node: bold and italic map to AWT style bits, and underline ORs 4 into the style passed
     * to CATFontFactory; the font is cached after the first call.
     */
    public static class ThFont extends ThBase {
	public int _size;
	public String _face;
	public boolean _bold, _italic, _underline;
	public CATIFont _font;
	public ThFont(ICATXml element) {
	    super(element);
	}
	public static void contributeToXmlApplication(CATXmlElement element) {
	    ThBase.contributeToXmlApplication(element);
	    element.addAttribute("Size", "_size", true);
	    element.addAttribute("Face", "_face", false);
	    element.addAttribute("Bold", "_bold", false);
	    element.addAttribute("Italic", "_italic", false);
	    element.addAttribute("Underline", "_underline", false);
	}
	public Object getObject(CATTheme theTheme) {
	    if ( _font != null )
		return _font;
	    int style = (_bold ? Font.BOLD : Font.PLAIN) | (_italic ? Font.ITALIC : Font.PLAIN);
	    int deco = _underline ? 4 : 0;
	    _font = CATFontFactory.getFont(_face, style|deco, _size);
	    return _font;
	}
    }
    /**
     * Skin node: the Class attribute is appended to PREFIX, so Flat builds CATSkinFlat and Image
     * builds CATSkinImage, each through a (CATTheme, ThSkin) constructor.
     */
    public static class ThSkin extends ThBase {
	public static final String PREFIX = "com.lanvebex.catjdialog.theme.CATSkin";
	public static final Class[] _cstArgs = {themeClass  == null ? (themeClass  = loadClass("com.lanvebex.catjdialog.theme.CATTheme")) : themeClass ,
                                                thSkinClass  == null ? (thSkinClass  = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThSkin")) : thSkinClass };

	/**
	 * Each margin defaults to 2 when the attribute is absent.
	 */
	public int _margin_left = 2;
	public int _margin_top = 2;
	public int _margin_right = 2;
	public int _margin_bottom = 2;

	public String _color;
	public String _borderColor;
	public int _borderWidth;
	public int _outMargin;
	public String _left, _leftTop, _top, _topRight, _right, _rightBottom, _bottom, _bottomLeft, _middle;
	public String _filter;
	public String _reference;
	public String _image;
	public Constructor _constructor;
	public ThSkin(ICATXml element) {
	    super(element);
	}
	public static void contributeToXmlApplication(CATXmlElement element) {
	    ThBase.contributeToXmlApplication(element);
	    element.addAttribute("Class", "getClazz", "setClazz", true);
	    element.addAttribute("margin-left", "_margin_left", false);
	    element.addAttribute("margin-top", "_margin_top", false);
	    element.addAttribute("margin-right", "_margin_right", false);
	    element.addAttribute("margin-bottom", "_margin_bottom", false);
	    element.addAttribute("Left", "_left", false);
	    element.addAttribute("LeftTop", "_leftTop", false);
	    element.addAttribute("Top", "_top", false);
	    element.addAttribute("TopRight", "_topRight", false);
	    element.addAttribute("Right", "_right", false);
	    element.addAttribute("RightBottom", "_rightBottom", false);
	    element.addAttribute("Bottom", "_bottom", false);
	    element.addAttribute("BottomLeft", "_bottomLeft", false);
	    element.addAttribute("Middle", "_middle", false);
	    element.addAttribute("Color", "_color", false);
	    element.addAttribute("Filter", "_filter", false);
	    element.addAttribute("Reference", "_reference", false);
	    element.addAttribute("BorderColor", "_borderColor", false);
	    element.addAttribute("BorderWidth", "_borderWidth", false);
	    element.addAttribute("out-margin", "_outMargin", false);
	    element.addAttribute("Image", "_image", false);
	}
	public String getClazz() {
	    String packageName = _constructor.getDeclaringClass().getName();
	    return packageName.substring(PREFIX.length());
	}
	public void setClazz(String clazzName) throws Exception{
	    _constructor = Class.forName(PREFIX+clazzName).getConstructor(_cstArgs);
	}
	/**
	 * A new skin is built on each call; a reflection failure prints its trace and returns null, so
	 * createGroup skips it.
	 */
	public Object getObject(CATTheme theTheme) {
	    try {
		return(_constructor.newInstance(new Object[] {theTheme, this}));
	    } catch(Exception exc) {
		exc.printStackTrace();
		return null;
	    }
	}
	/**
	 * Packs the margins as left, top, right, bottom into the rectangle's four fields.
	 */
	public CATRect getMargins() {
	    return new CATRect(_margin_left, _margin_top, _margin_right, _margin_bottom);
	}
    }
    /**
     * Group node: only a name, used as a path segment by createGroup.
     */
    public static class ThGroup extends ThBase {
	public ThGroup(ICATXml element) {
	    super(element);
	}
	public static void contributeToXmlApplication(CATXmlElement element) {
	    ThBase.contributeToXmlApplication(element);
	}
    }
    /**
     * Root node: it registers no attributes, and createGroup starts it with an empty prefix.
     */
    public static class ThTheme extends ThBase {	
	public ThTheme(ICATXml element) {
	    super(element);
	}
	public static void contributeToXmlApplication(CATXmlElement element) {
	}
    }
    /**
     * Margin node: its size is stored boxed in _integer and read back through getInteger.
     */
    public static class ThMargin extends ThBase {
	public int _size;
	public ThMargin(ICATXml element) {
	    super(element);
	}
	public static void contributeToXmlApplication(CATXmlElement element) {
	    ThBase.contributeToXmlApplication(element);
	    element.addAttribute("Size", "_size", true);
	}
	public Object getObject(CATTheme theTheme) {
	    return new Integer(_size);
	}
    }
    /**
     * Common node base: the element argument is ignored, children keep the order of addChild
     * calls, and getChildren returns null until the first child arrives.
     */
    public static abstract class ThBase implements ICATXml {
	public Vector _children;
	public String _name;
	public ThBase(ICATXml element) {
	}
	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	public Object getObject(CATTheme theTheme) { return null; }
	public static void contributeToXmlApplication(CATXmlElement element) {
	    element.addAttribute("Name", "getName", "setName", true);
	}
	public void addChild(ICATXml theChild) {
	    if ( _children == null )
		_children = new Vector();
	    _children.addElement(theChild);
	}
	public Enumeration getChildren() {
	    return _children == null ? null : _children.elements();
	}
    }

    /**
     * Turns a missing class into NoClassDefFoundError, since static initializers cannot throw
     * checked exceptions.
     */
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch(ClassNotFoundException exc) {
	    throw new NoClassDefFoundError(exc.getMessage());
	}
    }
}
