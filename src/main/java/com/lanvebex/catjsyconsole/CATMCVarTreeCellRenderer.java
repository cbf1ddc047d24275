/*
 * Draws each CATMCVarTreeNode as an icon plus "name= value", and a plain "?" for any other value.
 * The icon is picked from a table of sixteen built once in a static block, arranged as four access
 * groups of four modifier combinations. The node's access flags choose the group, and its static
 * and final flags choose the slot within it. paint fills the background behind the text, blue when
 * selected.
 */
package com.lanvebex.catjsyconsole;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class CATMCVarTreeCellRenderer extends JLabel implements TreeCellRenderer
{
  protected static Font defaultFont;
  /**
   * Indexed as access base (0 default, 4 public, 8 protected, 12 private) plus 1 for static, 2 for
   * final and 3 for both.
   */
  protected static CATMCVarImageIcon[] icons = new CATMCVarImageIcon[16];
  protected static final Color SelectedBackgroundColor = Color.blue;
  /**
   * Set by getTreeCellRendererComponent and read by paint to choose the background colour.
   */
  protected boolean selected;

  static 
  {
    try 
    {
      defaultFont = new Font("SansSerif", Font.PLAIN, 12);
    }
    catch (Exception e) 
    {
    }

    // If any image fails to load, the exception is swallowed, and icon slots not yet filled stay
    // null.
    try 
    {
      // Create the field images.      
      ImageIcon imageIconSt   = new ImageIcon(getURL("static.gif"));
      ImageIcon imageIconFi   = new ImageIcon(getURL("final.gif"));

      // Extract the images.
      Image staticImage       = imageIconSt.getImage();
      Image finalImage        = imageIconFi.getImage();

      // Create the image icons.
      icons[0]  = new CATMCVarImageIcon(getURL("default.gif"), null, null);
      icons[1]  = new CATMCVarImageIcon(getURL("default.gif"), null, staticImage);
      icons[2]  = new CATMCVarImageIcon(getURL("default.gif"), null, finalImage);
      icons[3]  = new CATMCVarImageIcon(getURL("default.gif"), staticImage, finalImage);
      icons[4]  = new CATMCVarImageIcon(getURL("public.gif"), null, null);
      icons[5]  = new CATMCVarImageIcon(getURL("public.gif"), null, staticImage);
      icons[6]  = new CATMCVarImageIcon(getURL("public.gif"), null, finalImage);
      icons[7]  = new CATMCVarImageIcon(getURL("public.gif"), staticImage, finalImage);
      icons[8]  = new CATMCVarImageIcon(getURL("protected.gif"), null, null);
      icons[9]  = new CATMCVarImageIcon(getURL("protected.gif"), null, staticImage);
      icons[10] = new CATMCVarImageIcon(getURL("protected.gif"), null, finalImage);
      icons[11] = new CATMCVarImageIcon(getURL("protected.gif"), staticImage, finalImage);
      icons[12] = new CATMCVarImageIcon(getURL("private.gif"), null, null);
      icons[13] = new CATMCVarImageIcon(getURL("private.gif"), null, staticImage);
      icons[14] = new CATMCVarImageIcon(getURL("private.gif"), null, finalImage);
      icons[15] = new CATMCVarImageIcon(getURL("private.gif"), staticImage, finalImage);
    } 
    catch (Exception e) 
    {
      // The images are missing.
    }
  }

  /**
   * Resolves an image under /Images/ on the classpath through this class's resource lookup.
   */
  private static URL getURL(String icon) 
  {
    Class cl = cellRendererClass == null
			? (cellRendererClass = class$("com.lanvebex.catjsyconsole.CATMCVarTreeCellRenderer"))
			: cellRendererClass;
			
    return cl.getResource("/Images/" + icon);
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
						boolean sel, boolean expanded, boolean leaf,
						int row, boolean hasFocus) 
  {
    if(value instanceof CATMCVarTreeNode)
    {
      CATMCVarTreeNode node = (CATMCVarTreeNode) value;
      // A protected static final node gets 8 + 3 = 11, the protected image with both overlays; a
      // node with no access flag and no modifiers stays at 0.
      int offset = 0;
      
      // Determine the icon for the class field description.
      if(node.isPublic())
        offset = 4;
      else
        if (node.isProtected())
          offset = 8;
        else
          if (node.isPrivate())
            offset = 12;
            
      if(node.isStatic() && node.isFinal())
      	offset += 3;
      else
        if(node.isFinal())
          offset += 2;
      	else
          if(node.isStatic())
            offset++;

      // Display the class field description.
      String name = node.getText();
      String aux = node.getValue();
      setText(name+"= "+aux);
      setToolTipText(name);
      setIcon(icons[offset]);

      // Focus sets the text colour only; selection colours the background, which paint handles.
      if (hasFocus) 
      {
        this.setForeground(Color.white);
      }
      else
      {
        this.setForeground(Color.black);
      }
      setFont(defaultFont);
      selected = sel;
    }
    else
    {
      setFont(defaultFont);
      setText("?");
    }

    return this;
  }

  /**
   * The fill starts after the icon and the icon-text gap, so the selection colour sits behind the
   * text only; without an icon or text the whole cell is filled.
   */
  public void paint(Graphics g) 
  {
    Icon icon = getIcon();
    Color bColor = (selected) ? SelectedBackgroundColor
	      : getParent() != null ? getParent().getBackground() : getBackground();

    g.setColor (bColor);

    if(icon != null && getText() != null) 
    {
      int offset = (icon.getIconWidth() + getIconTextGap());
      g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
    } 
    else
      g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);

    super.paint(g);
  }
  
  /**
   * Loads a class by name and turns a ClassNotFoundException into NoClassDefFoundError.
   */
  static Class class$(String className)
  {
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
  /**
   * Cached by getURL on first use, so the class is looked up by name only once.
   */
  static Class cellRendererClass;
}
