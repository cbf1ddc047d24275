/*
 * Draws themed overlay images and measures the size they need; each image is a skin background
 * with an optional filtered icon and an optional text label. Instances are shared per group
 * through a synchronized cache, and each one registers with CATDrawServlet when it is created. The
 * getImageURI methods pack their arguments into a string array for CATDrawServlet, and drawImage
 * reads the same positions back, so the order skin, image, text, x, y, width, height, align must
 * match on both sides. getImageSize uses the shorter order skin, image, text, align. Skin, font
 * and color are looked up under the key group + "." + skin name.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATRect;
import com.lanvebex.catjdialog.CATSize;
import com.lanvebex.catjdialog.theme.CATIColor;
import com.lanvebex.catjdialog.theme.CATIFont;
import com.lanvebex.catjdialog.theme.CATIGraphicContext;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjdialog.theme.CATIImageFilter;
import com.lanvebex.catjdialog.theme.CATImageFactory;
import com.lanvebex.catjdialog.theme.CATMaskFilter;
import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.util.Hashtable;

/**
 * One shared generator per group.
 */
public class CATOverlayImageGenerator implements CATIImageGenerator
{

    /**
     * Maps each group name to its single generator and is locked on itself in get.
     */
    private static Hashtable _generators = new Hashtable();

    public static CATOverlayImageGenerator get(String iGroup)
    {
        CATOverlayImageGenerator gen;
        // Lookup and insert run under one lock, so two threads asking for a new group cannot both
        // construct, and so register, a generator for it.
        synchronized (_generators)
        {
            gen = (CATOverlayImageGenerator)_generators.get(iGroup);
            if (gen == null)
            {
                gen = new CATOverlayImageGenerator(iGroup);
                _generators.put(iGroup, gen);
            }
        }
        return gen;
    }

    private CATOverlayImageGenerator(String iGroup)
    {
        _group = iGroup;
        // The constructor is private and only reached from get on a cache miss, so registration
        // happens once per group.
        CATDrawServlet.register(this);
    }

    public final CATSize getImageSize(CATDialog iDialog, String skinName, String overlImage, String overlText)
    {
        // No align letter is passed, so the size is computed for the default 'R', with icon and
        // text side by side.
        return getImageSize(CATHTMLTheme.getTheme(iDialog), new String[]
        {
            skinName, overlImage, overlText
        });
    }

    public final CATSize getImageSize(CATDialog iDialog, String skinName, String overlImage, String overlText, char align)
    {
        return getImageSize(CATHTMLTheme.getTheme(iDialog), new String[]
        {
            skinName, overlImage, overlText, String.valueOf(align)
        });
    }

    public final String getImageURI(CATDialog iDialog, CATSize iSize, String skinName, String overlImage, String overlText)
    {
        // Offsets 0,0 and an overlay size equal to the image size make the skin cover the whole
        // image.
        return CATDrawServlet.getImageURI(iDialog, this, iSize, new String[]
        {
            skinName, overlImage, overlText, "0", "0", String.valueOf(iSize.w), String.valueOf(iSize.h)
        });
    }

    public final String getImageURI(CATDialog iDialog, CATSize iSize, String skinName, String overlImage, String overlText, int x, int y, CATSize overlSize)
    {
        // drawImage paints an overlSize skin at -x,-y, so this image shows only the window of that
        // larger skin that starts at x,y.
        return CATDrawServlet.getImageURI(iDialog, this, iSize, new String[]
        {
            skinName, overlImage, overlText, String.valueOf(x), String.valueOf(y), String.valueOf(overlSize.w), String.valueOf(overlSize.h)
        });
    }

    public final String getImageURI(CATDialog iDialog, CATSize iSize, String skinName, String overlImage, String overlText, int x, int y, CATSize overlSize, char align)
    {
        return CATDrawServlet.getImageURI(iDialog, this, iSize, new String[]
        {
            skinName, overlImage, overlText, String.valueOf(x), String.valueOf(y), String.valueOf(overlSize.w), String.valueOf(overlSize.h), String.valueOf(align)
        });
    }

    public void drawImage(CATTheme iTheme, CATIGraphicContext ctx, CATSize iSize, String[] data)
    {
        // Fewer than seven entries draws nothing, so the three- or four-entry array used for
        // sizing cannot be drawn.
        if (data.length < 7)
            return;

        String skinName = data[0];
        String overlImage = data[1];
        String overlText = data[2];
        int x = Integer.parseInt(data[3]);
        int y = Integer.parseInt(data[4]);
        CATSize overlSize = new CATSize(Integer.parseInt(data[5]), Integer.parseInt(data[6]));
        // A missing align letter defaults to 'R', matching getImageSize.
        char overlAlign = (data.length > 7) ? data[7].charAt(0) : 'R';

        CATSkin skin = iTheme.getSkin(_group + "." + skinName);
        CATRect margins = skin.getMargins();
        CATIFont font = iTheme.getFont(_group + "." + skinName);
        CATIColor foreColor = iTheme.getColor(_group + "." + skinName);
        skin.paint(ctx, -x, -y, overlSize.w, overlSize.h);

        CATIImage image = null;
        if (overlImage != null && overlImage.length() > 0)
        {
            CATIImage img = iTheme.getImage(overlImage);
            // A theme filter named Overlay is used if there is one; otherwise a CATMaskFilter is
            // applied to the icon.
            CATIImageFilter filter = iTheme.getFilter("Overlay");
            if (filter == null)
                filter = new CATMaskFilter();
            image = CATImageFactory.getFilteredImage(img, filter);
        }

        CATSize tsize = null;
        // Text is measured, and so drawn, only when the theme gives a font for this group and
        // skin.
        if (overlText != null && overlText.length() > 0 && font != null)
            tsize = font.getStringDimension(overlText);

        // With only text or only the icon, the item is centered in the area inside the margins:
        // width 60, text 40 and margins 2 and 2 give x = 2 + (60-40-4)/2 = 10.
        if (image == null)
        {
            if (tsize != null)
                ctx.drawString(font, foreColor, overlText, margins.x + (iSize.w - tsize.w - margins.x - margins.w) / 2, margins.y + (iSize.h - tsize.h - margins.y - margins.h) / 2);
        }
        else if (tsize == null)
            ctx.drawImage(image, margins.x + (iSize.w - image.getWidth() - margins.x - margins.w) / 2, margins.y + (iSize.h - image.getHeight() - margins.y - margins.h) / 2, image.getWidth(), image.getHeight());
        else
        {
            int imageX, imageY;

            // With both items, the free space on the main axis is split in three: before the first
            // item, between the items and after. For 'R' with width 72, margins 2 and 2, icon 16
            // and text 40: space = (72-40-16-4)/3 = 4, icon at 6, text at 6+16+4 = 26. 'L' swaps
            // the order, 'T' puts text above the icon, 'B' the icon above text, and any other
            // letter draws neither.
            switch (overlAlign)
            {
                case 'L' :
                    int space = (iSize.w - tsize.w - image.getWidth() - margins.x - margins.w) / 3;
                    imageY = margins.y + (iSize.h - tsize.h - margins.y - margins.h) / 2;
                    ctx.drawString(font, foreColor, overlText, margins.x + space, imageY);

                    imageX = margins.x + space + tsize.w + space;
                    imageY = margins.y + (iSize.h - image.getHeight() - margins.y - margins.h) / 2;
                    ctx.drawImage(image, imageX, imageY, image.getWidth(), image.getHeight());
                    break;

                case 'R' :
                    space = (iSize.w - tsize.w - image.getWidth() - margins.x - margins.w) / 3;
                    imageX = margins.x + space;
                    imageY = margins.y + (iSize.h - image.getHeight() - margins.y - margins.h) / 2;
                    ctx.drawImage(image, imageX, imageY, image.getWidth(), image.getHeight());

                    imageX = margins.x + space + image.getWidth() + space;
                    imageY = margins.y + (iSize.h - tsize.h - margins.y - margins.h) / 2;
                    ctx.drawString(font, foreColor, overlText, imageX, imageY);
                    break;

                case 'T' :
                    space = (iSize.h - tsize.h - image.getHeight() - margins.y - margins.h) / 3;
                    imageX = margins.x + (iSize.w - tsize.w - margins.x - margins.w) / 2;
                    imageY = margins.y + space;
                    ctx.drawString(font, foreColor, overlText, imageX, imageY);

                    imageX = margins.x + (iSize.w - image.getWidth() - margins.x - margins.w) / 2;
                    imageY = margins.y + space + tsize.h + space;
                    ctx.drawImage(image, imageX, imageY, image.getWidth(), image.getHeight());
                    break;

                case 'B' :
                    space = (iSize.h - tsize.h - image.getHeight() - margins.y - margins.h) / 3;
                    imageX = margins.x + (iSize.w - image.getWidth() - margins.x - margins.w) / 2;
                    imageY = margins.y + space;
                    ctx.drawImage(image, imageX, imageY, image.getWidth(), image.getHeight());

                    imageX = margins.x + (iSize.w - tsize.w - margins.x - margins.w) / 2;
                    imageY = margins.y + space + image.getHeight() + space;
                    ctx.drawString(font, foreColor, overlText, imageX, imageY);
                    break;
            }
        }

    }

    /**
     * Adds icon and text along the align axis and takes the larger of the two across it, then adds
     * the margins and raises each side to the skin's preferred size. An icon of 16x16, text of
     * 40x12, 'R' and margins 2,2,1,1 give 56x16, then 60x18 before the preferred-size check.
     */
    public CATSize getImageSize(CATTheme iTheme, String[] data)
    {
        if (data.length < 3)
            return new CATSize(0, 0);

        String skinName = data[0];
        String overlImage = data[1];
        String overlText = data[2];
        char overlAlign = (data.length > 3) ? data[3].charAt(0) : 'R';

        CATSkin skin = iTheme.getSkin(_group + "." + skinName);
        CATSize size = new CATSize(0, 0);
        CATRect margins = skin.getMargins();

        if (overlImage != null && overlImage.length() > 0)
        {
            CATIImage image = iTheme.getImage(overlImage);
            // An icon the theme does not return adds no size.
            if (image != null)
            {
                size.w = image.getWidth();
                size.h = image.getHeight();
            }
        }

        if (overlText != null && overlText.length() > 0)
        {
            CATIFont font = iTheme.getFont(_group + "." + skinName);
            if (font != null)
            {
                CATSize tsize = font.getStringDimension(overlText);
                if (overlAlign == 'R' || overlAlign == 'L')
                {
                    size.w += tsize.w;
                    size.h = Math.max(size.h, tsize.h);
                }
                else
                {
                    size.h += tsize.h;
                    size.w = Math.max(size.w, tsize.w);
                }
            }
        }

        size.w += margins.x + margins.w;
        size.h += margins.y + margins.h;

        CATSize pref = skin.getPreferredSize();
        size.w = Math.max(size.w, pref.w);
        size.h = Math.max(size.h, pref.h);

        return size;
    }

    public String getName()
    {
        // The name is built from the group, so each generator has its own.
        return "OI" + _group;
    }

    private String _group;

}
