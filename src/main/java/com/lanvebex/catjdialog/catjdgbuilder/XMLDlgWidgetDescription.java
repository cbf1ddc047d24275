/*
 * Describes a palette widget from an XML node read at construction, exposing its icon, preview,
 * category and class attributes and its per-property default values. Each attribute getter falls
 * back to an empty string when the attribute is absent. The image descriptor does not come from
 * the XML; it stays null until setImageDescriptor is called.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.io.Reader;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;

public class XMLDlgWidgetDescription {
    private String _name;

    private XMLDlgJNode _node;

    private ImageDescriptor _imageDescriptor;

    public XMLDlgWidgetDescription(String name, Reader r)
    {
        _name = name;
        // The node is parsed once here, and all the getters read from it afterwards.
        _node = XMLDlgJNode.read(r);
    }

    // --------------------------------------------------------------------------------------
    // Public API
    // --------------------------------------------------------------------------------------
    public String getName()
    {
        return _name;
    }

    public String getIcon()
    {
        return _node.getAttr("Icon", "");
    }

    public String getPreviewImage()
    {
        return _node.getAttr("Preview", "");
    }

    public String getCategorie()
    {
        return _node.getAttr("Category", "");
    }

    public String getFullClassName()
    {
        return _node.getAttr("Class", "");
    }

    public void setImageDescriptor(ImageDescriptor img)
    {
        _imageDescriptor = img;
    }

    public ImageDescriptor getImageDescriptor()
    {
        return _imageDescriptor;
    }

    public XMLDlgJNode getNode()
    {
        return _node;
    }

    public String getDefaultPropValue(String prop)
    {
        // Scans the direct children for Default tags; if several name the same property, the last
        // one wins, and with no match the result is an empty string.
        String result = "";
        Vector vect = _node._children;
        int i;
        for (i = 0; i < vect.size(); i++)
        {
            XMLDlgJNode n = (XMLDlgJNode) vect.elementAt(i);
            if (n.getTag().equals("Default"))
            {
                String thisprop = n.getAttr("Name", "");
                if (thisprop.equals(prop))
                    result = n.getAttr("Value", "");
            }
        }
        return result;
    }

}
