/*
 * Loads a dialog theme from XML and serves its colors, fonts, skins, filters, margin sizes and
 * images by dotted name. A static CATXmlApplication is set up once by the static block. It maps
 * each element name to an inner Th class and the attributes that class takes, so reading a file or
 * stream yields a tree of these objects. createGroup then walks the tree from the root with an
 * empty path, asks each entry for its object and stores it in one Hashtable per kind. When an
 * exact match is missing, lookups for colors, skins and fonts drop the nearest enclosing group
 * from the name and try again.
 */
package com.lanvebex.catjdialog.theme;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlApplication;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlElement;
import com.lanvebex.catjsystem.catjsyxmlapp.ICATXml;

import java.io.Reader;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CATTheme
{
  //
  // Startup methods
  //
  public static void checkInitializable() throws Throwable
  {
    CATToolkitInit.checkInitializable();
  }
  
  //
  // Constructor
  //
  public CATTheme(String iFileName, String iFileDirectory, 
		  			  CATIImageCollection iImageCollection)
  {
	  // Parse the XML theme file
    ICATXml rootXml;
    // xmlApplication is static and shared by every theme, so each constructor sets the location
    // before reading, because an earlier theme may have set a different one.
    xmlApplication.setXmlLocation(iFileDirectory);
    rootXml = xmlApplication.readXmlFile(iFileName);
    // _collection is set before createGroup, so it is already in place when createGroup hands this
    // theme to the filter and skin constructors.
    _collection = iImageCollection;
    
    // Create the Theme objects
    createGroup((ThBase)rootXml, "");
  }
  
  //
  // Constructor
  //
  public CATTheme(Reader iReader, CATIImageCollection iImageCollection)
  {
	  // Parse the XML theme info
    ICATXml rootXml;
    // A stream has no directory, so the location is cleared rather than left over from an earlier
    // file-based theme.
    xmlApplication.setXmlLocation(null);
    rootXml = xmlApplication.readXmlStream(iReader);
    _collection = iImageCollection;
    
    // Create the Theme objects
    createGroup((ThBase)rootXml, "");
  }
  
  //
  // Private methods
  //
  private void createGroup(ThBase iBase, String iPath)
  {
    // Objects are registered under their dotted path, for example "a.b.name" for an entry nested
    // in group a, then group b. A color, font or margin that fails (its creation throws, or its
    // object is null and the Hashtable refuses it) is passed over with a message, and the rest of
    // the group is still created. Any other exception, such as for a group with no children,
    // because getChildren returns null, stops the rest of this group and its subgroups, leaves
    // what was already stored in place, and only prints a message.
    try
    {
      // The children are walked four times, in a fixed order: colors, fonts and margins first,
      // then filters, then skins, then subgroups. Filters and skins are constructed with this
      // theme as an argument, so the simpler entries of the same group are already registered when
      // those constructors run. All of a group's own entries are stored before any nested group is
      // entered.
      Enumeration eTemp;
      ThBase      theBase;
      Object      theObject;
      
      // Objects creation
      for (eTemp = iBase.getChildren(); eTemp.hasMoreElements(); )
      {
        theBase = (ThBase)eTemp.nextElement();
        try
        {
          // Colors are created in document order. A ref to a color that comes later in this group,
          // or inside a subgroup, is not registered yet, so it resolves through getColor's parent
          // fallback. A repeated path replaces the earlier object in the table.
          if (theBase instanceof ThColor)
            _colors.put(iPath + theBase.getName(), theBase.getObject(this));
          else if (theBase instanceof ThFont)
            _fonts.put(iPath + theBase.getName(), theBase.getObject(this));
          else if (theBase instanceof ThMargin)
            _integer.put(iPath + theBase.getName(), theBase.getObject(this));
        }
        
        catch (Exception e)
        {
          System.out.println("Unexpected error in CATTheme.createGroup() iPath = " + iPath + theBase.getName());
        }
      }
      
      // Filters creation
      for (eTemp = iBase.getChildren(); eTemp.hasMoreElements(); )
        if ((theBase = (ThBase)eTemp.nextElement()) instanceof ThFilter
            && (theObject = theBase.getObject(this)) != null)
          _filters.put(iPath + theBase.getName(), theObject);
      
      // Skins creation
      for (eTemp = iBase.getChildren(); eTemp.hasMoreElements(); )
        if ((theBase = (ThBase)eTemp.nextElement()) instanceof ThSkin
            && (theObject = theBase.getObject(this)) != null)
          _skins.put(iPath + theBase.getName(), theObject);
      
      // Recursive creation
      for (eTemp = iBase.getChildren(); eTemp.hasMoreElements(); )
        if ((theBase = (ThBase)eTemp.nextElement()) instanceof ThGroup)
          createGroup(theBase, iPath + theBase.getName() + '.');
    }
    
    catch (Exception e)
    {
      System.out.println("Unexpected error in CATTheme.createGroup() iPath = " + iPath);
    }
  }

  //
  // Public methods
  //
  public CATIColor getColor(String iName)
  {
	  // Each recursion climbs one level: "a.b.fg" tries "a.fg", then "fg", and then getParent
	  // returns null and the null case answers black. A missing color therefore never yields null.
	  CATIColor color;
    
    // Pathological case
    if (iName == null)
      return CATColorFactory.getColor(0, 0, 0);
    
	// Retrieve the color
  	if ((color = (CATIColor)_colors.get(iName)) == null)
  	  return getColor(getParent(iName));
  	else
      return color;
  }
  
  /**
   * Climbs the same way as getColor but ends in _defaultSkin. Stored skins are never null, so this
   * method never returns null.
   */
  public CATSkin getSkin(String iName)
  {
	  CATSkin skin;
    
    if (iName == null)
      return _defaultSkin;    
    
	// Retrieve the skin
    if ((skin = (CATSkin)_skins.get(iName)) == null)
      return getSkin(getParent(iName));
    else
      return skin;
  }  
  
  /**
   * Builds a path under resources/graphic/ for the image collection and adds .jpg when the name
   * has no .gif, .png or .jpg ending; the test is case-sensitive. Example: "arrow#2" becomes
   * "resources/graphic/arrow.jpg#2", and "logo.png" becomes "resources/graphic/logo.png". There is
   * no parent fallback here.
   */
  public CATIImage getImage(String iName)
  {	
	int position;
	int i;
	String[] toolkitExtensionImages = {".gif", ".png", ".jpg"};
	String charImage = "resources/graphic/";
	
	if (iName == null)
      return null;
	
	// Any part starting at '#' is kept behind the file extension
	if((position = iName.lastIndexOf("#")) < 0)
	{
		boolean existExtension = false;
		for(i = 0; i < toolkitExtensionImages.length; i++)
		{
			if (iName.endsWith(toolkitExtensionImages[i]))
			{
				existExtension = true;
				break;
			}
		}
		
		// if the extension is not defined, the defined extension is jpg
		if (existExtension == false)
			iName = iName + ".jpg";
			
		return _collection.getImage(charImage + iName);
	}
	else
	{
		// Only the text before the last '#' is checked, so "a#b#c" becomes
		// "resources/graphic/a#b.jpg#c".
		String extensionImage = iName.substring(0, position);
		boolean existExtension = false;
		for(i = 0; i < toolkitExtensionImages.length; i++)
		{
			if (extensionImage.endsWith(toolkitExtensionImages[i]))
			{
				existExtension = true;
				break;
			}
		}
		
		// if the extension is not defined, the defined extension is jpg
		if (existExtension == false)
			extensionImage = extensionImage + ".jpg";
			
		return _collection.getImage(charImage + extensionImage + iName.substring(position));
	}
  }
  
  /**
   * Exact match only. Unlike colors, skins and fonts, a filter name is not retried at the parent
   * level, so an unknown name gives null.
   */
  public CATIImageFilter getFilter(String iName)
  {	
	if (iName == null)
      return null;
    
    return (CATIImageFilter)_filters.get(iName);  
  }

  /**
   * Falls back to Verdana with style 0 and size 10 when no level of the name has a font, so
   * callers of this overload never get null.
   */
  public CATIFont getFont(String iName)
  {
	CATIFont font;
    if ((font = getFont(iName, true)) == null)
      return CATFontFactory.getFont("Verdana", 0, 10);
    else
      return font;
  }
  
  /**
   * With iUseParent false, only the exact path is tried and a missing font gives null. With true,
   * it climbs the same way as getColor and gives null once getParent runs out.
   */
  public CATIFont getFont(String iName, boolean iUseParent)
  {
	CATIFont font;
    
    if (iName == null)
      return null;
    
    // Retrieve the font, falling back to the parent path if allowed
    if ((font = (CATIFont)_fonts.get(iName)) == null && iUseParent)
      return getFont(getParent(iName), true);
    else
      return font;
  }

  /**
   * Reads the sizes stored from Margin entries. This is an exact match only, with no parent
   * fallback, and 0 stands for both a missing entry and a stored size of 0.
   */
  public int getInteger(String iName)
  {
	int value;
    
    // Pathological case
    if (iName == null)
      return 0;
    
    // Retrieve the margin
    if (_integer.get(iName) != null)
      value = ((Integer)_integer.get(iName)).intValue();
    else
      value = 0;
    
    return value;
  }
  
  /**
   * Removes the segment just before the last name and keeps the name itself: "a.b.name" gives
   * "a.name", "a.name" gives "name", and "name" gives null. Callers check for null before calling,
   * since a null path would throw here.
   */
  private String getParent(String iPath)
  {
	int point, secondPoint;
    
    // A name without any '.' has no parent
    if ((point = iPath.lastIndexOf(".")) < 0)
      return null;
    
    // Retrieve the parent path
    if ((secondPoint = iPath.substring(0, point).lastIndexOf(".")) < 0)
      return iPath.substring(point + 1);
    else
      return iPath.substring(0, secondPoint) + iPath.substring(point);
  }  
  
  /**
   * The theme name is read from the session environment under DIALOGLOOK, with DEFAULT as the
   * fallback value passed to getValue.
   */
  public static final String getThemeName(CATDialog iDialog)
  {
    return iDialog.getSession().getEnv().getValue(DIALOGLOOK, DEFAULT);
  }
  
  public static final String getThemeName(CATSession iSession)
  {
    return iSession.getEnv().getValue(DIALOGLOOK, DEFAULT);
  }  
  
  //
  // XML
  //
  public static CATXmlApplication getXmlApplication()
  {
    return xmlApplication;
  }
  
  //
  // Private Methods
  //
  static Class loadClass(String iName)
  {
    // A missing class becomes NoClassDefFoundError, an Error rather than an Exception. Raised from
    // the static block, it makes loading CATTheme itself fail.
    try
    {
      return Class.forName(iName);
    }
    
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  //
  // Inner Classes
  //
  public static class ThTheme
    extends ThBase
  {
    /**
     * Unlike the other elements, the root does not add the Name attribute. Its name is never used,
     * because createGroup starts the root at an empty path.
     */
    public static void contributeToXmlApplication(CATXmlElement iElement)
    {
    }
    
    public ThTheme(ICATXml iItem)
    {
      super(iItem);
    }
  }
  
  public static class ThSkin
    extends ThBase
  {
    /**
     * A new rectangle is built from the four margin fields on each call, in the order left, top,
     * right, bottom. Each margin is 2 unless the XML sets it.
     */
    public CATRect getMargins()
    {
      return new CATRect(_margin_left, _margin_top, _margin_right, _margin_bottom);
    }
    
    /**
     * Reverses setClazz by cutting PREFIX off the full class name, so
     * com.lanvebex.catjdialog.theme.CATSkinX reports "X". This throws while _constructor is still
     * null.
     */
    public String getClazz()
    {
      return _constructor.getDeclaringClass().getName().substring(PREFIX.length());
    }

    /**
     * The XML value is only a suffix: "X" loads com.lanvebex.catjdialog.theme.CATSkinX. That class
     * needs a public constructor taking the parameters listed in _cstArgs; a missing class or
     * constructor throws here.
     */
    public void setClazz(String iClazz) throws Exception
    {
      Class clazz = Class.forName(PREFIX + iClazz);
      _constructor = clazz.getConstructor(_cstArgs);
    }
    
    /**
     * A new skin is built on each call. Any failure is reported and returns null, and createGroup
     * then stores nothing for it.
     */
    public Object getObject(CATTheme iTheme)
    {
      try
      {
        return _constructor.newInstance( new Object[]
        {
			iTheme, this
        });
      }
      
      catch (Exception e)
      {
          e.printStackTrace();
          return null;
      }
    }
    
    /**
     * Class is bound to the getClazz and setClazz pair by name, and each other attribute is bound
     * to the field of the same name.
     */
    public static void contributeToXmlApplication(CATXmlElement iElement)
    {
      ThBase.contributeToXmlApplication(iElement);
      
      iElement.addAttribute("Class", "getClazz", "setClazz", true);
      
      iElement.addAttribute("margin-left",   "_margin_left",   false);
      iElement.addAttribute("margin-top",    "_margin_top",    false);
      iElement.addAttribute("margin-right",  "_margin_right",  false);
      iElement.addAttribute("margin-bottom", "_margin_bottom", false);
      
      iElement.addAttribute("Left",        "_left",        false);
      iElement.addAttribute("LeftTop",     "_leftTop",     false);
      iElement.addAttribute("Top",         "_top",         false);
      iElement.addAttribute("TopRight",    "_topRight",    false);
      iElement.addAttribute("Right",       "_right",       false);
      iElement.addAttribute("RightBottom", "_rightBottom", false);
      iElement.addAttribute("Bottom",      "_bottom",      false);
      iElement.addAttribute("BottomLeft",  "_bottomLeft",  false);
      iElement.addAttribute("Middle",      "_middle",      false);
      iElement.addAttribute("Color",       "_color",       false);
      iElement.addAttribute("Filter",      "_filter",      false);
      
      iElement.addAttribute("Reference", "_reference", false);
      
      iElement.addAttribute("BorderColor", "_borderColor", false);
      iElement.addAttribute("BorderWidth", "_borderWidth", false);
      
      iElement.addAttribute("out-margin", "_outMargin", false);
      
      iElement.addAttribute("Image", "_image", false);
    }
    
    /**
     * Margins start at 2, so a Skin element with no margin attributes still reports 2 on each
     * side.
     */
    public ThSkin(ICATXml iItem)
    {
      super(iItem);
      
      _margin_left   = 2;
      _margin_top    = 2;
      _margin_right  = 2;
      _margin_bottom = 2;
    }

    /**
     * _constructor stays null until setClazz runs, and getObject then fails and returns null.
     */
    public Constructor _constructor;
    public String     _left, _leftTop, _top, _topRight, _right, _rightBottom, _bottom, _bottomLeft, _middle;
    public String     _color;
    public String     _borderColor;
    public int        _borderWidth;
    public String     _filter;
    public String     _reference;
    public int        _margin_left, _margin_top, _margin_right, _margin_bottom;
    public int        _outMargin;
    public String     _image;

    /**
     * PREFIX has no trailing dot, so the Class value is appended to the CATSkin name itself,
     * unlike ThFilter.PREFIX.
     */
    public static final String PREFIX = "com.lanvebex.catjdialog.theme.CATSkin";
    /**
     * These are the parameters the skin constructor must declare; getObject passes its arguments
     * in the same order.
     */
    public static final Class[] _cstArgs =
    { 
		CATTheme.class, CATTheme.ThSkin.class
    };
  }
  
  public static class ThMargin
    extends ThBase
  {
    /**
     * Returns a new Integer on each call. createGroup stores it in _integer, and getInteger reads
     * it back from there. _size stays 0 when it is never set.
     */
    public Object getObject(CATTheme iTheme)
    {
      return new Integer(_size);                
    }    
    
    public static void contributeToXmlApplication(CATXmlElement iElement)
    {
      ThBase.contributeToXmlApplication(iElement);
      iElement.addAttribute("Size", "_size", true);
    }
    
    public ThMargin(ICATXml iItem)
    {
      super(iItem);
    }
    public int _size;
  }  
  
  /**
   * A group holds only a name. createGroup walks its children with the group name and a '.' added
   * to the path.
   */
  public static class ThGroup
    extends ThBase
  {
    public static void contributeToXmlApplication(CATXmlElement iElement)
    {
      ThBase.contributeToXmlApplication(iElement);
    }
    
    public ThGroup(ICATXml iItem)
    {
      super(iItem);
    }
  }  
  
  public static class ThFont
    extends ThBase
  {
    /**
     * The font is built on the first call and cached in _font, so later attribute changes do not
     * affect it. Example: with Bold and Underline set, the style is 1 | 4 = 5.
     */
    public Object getObject(CATTheme iTheme)
    {
      if (_font != null)
        return _font;      
      
      // Style bits: 1 = bold, 2 = italic, 4 = underline
      int style = (_bold? 1: 0) | (_italic? 2: 0);
      style |= (_underline? 4: 0);
      _font = CATFontFactory.getFont(_face, style, _size);
      return _font;
    }
    
    public static void contributeToXmlApplication(CATXmlElement iElement)
    {
      ThBase.contributeToXmlApplication(iElement);
      iElement.addAttribute("Size", "_size", true);
      iElement.addAttribute("Face", "_face", false);
      iElement.addAttribute("Bold", "_bold", false);
      iElement.addAttribute("Italic", "_italic", false);
      iElement.addAttribute("Underline", "_underline", false);
    }
    
    public ThFont(ICATXml iItem)
    {
      super(iItem);
    }
    public int      _size;
    public String   _face;
    public boolean  _bold;
    public boolean  _italic;
    public boolean  _underline;
    public CATIFont _font;    
  }
  
  public static class ThFilter
    extends ThBase
  {
    /**
     * Here PREFIX ends with the package dot, so the Class value is a plain class name in this
     * package, and getClazz returns that simple name.
     */
    public String getClazz()
    {
      return _constructor.getDeclaringClass().getName().substring(PREFIX.length());
    }

    public void setClazz(String iClazz) throws Exception
    {
      Class clazz = Class.forName(PREFIX + iClazz);
      _constructor = clazz.getConstructor(_cstArgs);
    }
    
    /**
     * A new filter is constructed on each call with this theme and this entry. Any failure,
     * including a Class attribute that was never set, prints a stack trace and returns null, and
     * createGroup skips that entry.
     */
    public Object getObject(CATTheme iTheme)
    {
      try
      {
        return _constructor.newInstance( new Object[]
        {									      
        	iTheme, this
        });
      }
      
      catch (Exception e)
      {
        e.printStackTrace();
        return null;
      }
    }
    
    public static void contributeToXmlApplication(CATXmlElement iElement)
    {
      ThBase.contributeToXmlApplication(iElement);
      
      iElement.addAttribute("Class", "getClazz", "setClazz", true);
      
      iElement.addAttribute("Color", "_color", true);
    }
    
    public ThFilter(ICATXml iItem)
    {
      super(iItem);
    }
    
    public Constructor _constructor;
    public String      _color;
    
    public static final String PREFIX = "com.lanvebex.catjdialog.theme.";
    public static final Class[] _cstArgs =
    {
		CATTheme.class, CATTheme.ThFilter.class
    };    
  }
  
  public static class ThColor
    extends ThBase
  {
    /**
     * The color is resolved once and cached in _color; ref wins over rgb, and rgb wins over r, g
     * and b. rgb is read as three two-digit hex pairs, so "FF8000" gives 255, 128, 0. Text shorter
     * than six characters, or a non-hex pair, throws, and createGroup reports it and moves on.
     * With nothing set, the color is 0, 0, 0.
     */
    public Object getObject(CATTheme iTheme)
    {
      if (_color != null)
        return _color;
      
      // ref is a full dotted name looked up through getColor, not a name relative to this entry's
      // group. It falls back like any other lookup and ends in black if nothing matches.
      if (_ref != null)
        _color = iTheme.getColor(_ref);
      else
        if (_rgb != null)
          _color = CATColorFactory.getColor(Integer.parseInt(_rgb.substring(0, 2), 16), 
                                            Integer.parseInt(_rgb.substring(2, 4), 16), 
                                            Integer.parseInt(_rgb.substring(4, 6), 16));
        else
          _color = CATColorFactory.getColor(_r, _g, _b);

      return _color;
    }
    
    public static void contributeToXmlApplication(CATXmlElement iElement)
    {
      ThBase.contributeToXmlApplication(iElement);
      iElement.addAttribute("r", "_r", false);
      iElement.addAttribute("g", "_g", false);
      iElement.addAttribute("b", "_b", false);
      iElement.addAttribute("rgb", "_rgb", true);
      iElement.addAttribute("ref", "_ref", true);
    }
    
    public ThColor(ICATXml iItem)
    {
      super(iItem);
    }
    public int     _r, _g, _b;
    public String  _rgb;
    public String  _ref;
    public CATIColor _color;
  }
 
  /**
   * Base class for every node the XML reader builds, holding the Name attribute and the child
   * list. getObject returns null by default, and createGroup asks for objects only from colors,
   * fonts, margins, filters and skins.
   */
  public abstract static class ThBase
    implements ICATXml
  {
    public String getName()
    {
      return _name;
    }
    
    public void setName(String iName)
    {
      _name = iName;
    }

    public Object getObject(CATTheme iTheme)
    {
      return null;
    }
    
    public static void contributeToXmlApplication(CATXmlElement iElement)
    {
      iElement.addAttribute("Name", "getName", "setName", true);
    }
    
    /**
     * The list is created with the first child, so a childless node keeps _children null and
     * getChildren returns null rather than an empty enumeration.
     */
    public void addChild(ICATXml iItem)
    {
      if (_children == null)
        _children = new Vector();
      _children.addElement(iItem);
    }
    
    public Enumeration getChildren()
    {
      return (_children == null? null: _children.elements());
    }
    
    /**
     * The item argument is not stored.
     */
    public ThBase(ICATXml iItem)
    {
    }
    public String _name;
    public Vector _children;
  }
  
  //
  // Private Properties
  //
  private Hashtable          _properties = new Hashtable();
  /**
   * Each table maps a full dotted path, such as "a.b.name", to the object built for that entry.
   * Each kind has its own table, so the same path can name both a color and a font.
   */
  private Hashtable          _colors = new Hashtable();
  private Hashtable          _skins = new Hashtable();
  private Hashtable          _filters = new Hashtable();
  private Hashtable          _fonts = new Hashtable();
  private Hashtable          _integer = new Hashtable();
  /**
   * Field initializers run before the constructor body, so this skin receives the theme before the
   * XML is read and before _collection is set. It is given null in place of a ThSkin entry.
   */
  private CATSkin            _defaultSkin = new CATSkinDefault(this, null);
  private CATIImageCollection _collection;
  
  //
  // Static Private Properties
  //
  private static final String DIALOGLOOK = "CATDialogLook";
  private static final String DEFAULT = "LCANav";
  /**
   * Shared by every CATTheme instance and configured once by the static block below.
   */
  static CATXmlApplication xmlApplication = new CATXmlApplication("CATXmlTheme");
  
  /** @nodoc */
  static Class thColorClass, thFilterClass, thFontClass, thGroupClass, thMarginClass, thSkinClass, thThemeClass;
  
  /**
   * Registers each element name with its Th class and then lets each class declare its attributes.
   * Theme is the only root element. Theme and Group both accept Color, Font, Filter, Group, Margin
   * and Skin, and because Group lists itself, groups can nest to any depth. The other elements are
   * given no child elements here.
   */
  static
  {
    CATXmlElement elColor   = new CATXmlElement("Color",   thColorClass == null? (thColorClass = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThColor")): thColorClass);
    CATXmlElement elFilter  = new CATXmlElement("Filter",  thFilterClass == null? (thFilterClass = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThFilter")): thFilterClass);
    CATXmlElement elFont    = new CATXmlElement("Font",    thFontClass == null? (thFontClass = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThFont")): thFontClass);
    CATXmlElement elGroup   = new CATXmlElement("Group",   thGroupClass == null? (thGroupClass = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThGroup")): thGroupClass);
    CATXmlElement elMargin  = new CATXmlElement("Margin",  thMarginClass == null? (thMarginClass = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThMargin")): thMarginClass);
    CATXmlElement elSkin    = new CATXmlElement("Skin",    thSkinClass == null? (thSkinClass = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThSkin")): thSkinClass);
    CATXmlElement elTheme   = new CATXmlElement("Theme",   thThemeClass == null? (thThemeClass = loadClass("com.lanvebex.catjdialog.theme.CATTheme$ThTheme")): thThemeClass);

    ThColor.contributeToXmlApplication(elColor);
    ThFilter.contributeToXmlApplication(elFilter);
    ThFont.contributeToXmlApplication(elFont);
    ThGroup.contributeToXmlApplication(elGroup);
    ThMargin.contributeToXmlApplication(elMargin);
    ThSkin.contributeToXmlApplication(elSkin);
    ThTheme.contributeToXmlApplication(elTheme);
    
    xmlApplication.addRootElement(elTheme);
    elTheme.addChildElement(elColor);
    elTheme.addChildElement(elFont);
    elTheme.addChildElement(elFilter);
    elTheme.addChildElement(elGroup);
    elTheme.addChildElement(elMargin);
    elTheme.addChildElement(elSkin);

    elGroup.addChildElement(elColor);
    elGroup.addChildElement(elFont);
    elGroup.addChildElement(elFilter);
    elGroup.addChildElement(elGroup);
    elGroup.addChildElement(elMargin);
    elGroup.addChildElement(elSkin);
  }
}
