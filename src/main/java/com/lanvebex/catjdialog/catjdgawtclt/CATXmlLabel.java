package com.lanvebex.catjdialog.catjdgawtclt;

import com.lanvebex.catjdialog.catjdgawtclt.view.CATImageCanvas;
import com.lanvebex.catjdialog.catjdgawtclt.view.CATLabel;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtFont;
import com.lanvebex.catjdialog.catjdgawtobj.CATAwtImage;
import com.lanvebex.catjdialog.theme.CATIImage;
import com.lanvebex.catjsystem.CATXMLNode;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * internal : Label component.
 *            a label is used to display a text and/or an image.
 */

public class CATXmlLabel extends Panel implements CATIXmlDialog
{
  // --- internal ---

  // view
  private CATImageCanvas _image ;

  // view
  private CATLabel _label ;

  // path
  private String _path ;

  // the component connection
  private CATJDialogConnection _connection ;

  // constructor
  public CATXmlLabel() {
    _label = null ;
    _image = null ;
  }

  // init method
  public void init(CATJDialogConnection conn, CATIXmlDialog parent, CATXMLNode definition) {
    _connection = conn ;
    setLayout(new BorderLayout());
    // A Title wins over an Image; with neither, the panel stays empty and processMessage changes
    // nothing.
    if (definition.getAttr("Title", "").length() > 0 ) {
      // Level comes from the definition and defaults to 0; a browser title gets 1.
      _label = new CATLabel(conn.getTheme(), definition.getAttr("Title", null), Integer.parseInt(definition.getAttr("Level", "0"))) ;
      add("Center", _label) ;
    }
    else if (definition.getAttr("Image", "").length() > 0) {
      _image = new CATImageCanvas() ;
      CATIImage icon = conn.getImage("resources/graphic/" + definition.getAttr("Image", null) ) ;
      // The image is set only when the theme returns an AWT image, otherwise the canvas stays
      // blank.
      if (icon != null && icon instanceof CATAwtImage)
        _image.setImage(((CATAwtImage) icon).getNative());
      add("Center", _image);
    }

    _path = parent.getPath() + "/" + definition.getAttr("Name", "") ;
    setFont(((CATAwtFont) (Object) conn.getTheme().getFont("Label.Font")).getNative());
  }

  // method used to access to a Path
  public String getPath() { return _path ; }

  // the component can not have a child, this method is only used for simplification
  public CATIXmlDialog getChild(StringTokenizer st) { return null ; }

  // update label text or image command
  public void processMessage(CATXMLNode definition) {
    if (_label != null) {
      _label.setText(definition.getAttr("Title", "???")) ;
      // The label and its parent are invalidated and the parent laid out again, so the new text
      // size is taken into account.
      invalidate();
      getParent().validate();
    }

    if (_image != null) {
      // This path has the "resources/graphic/" prefix, as in init.
      CATIImage icon = _connection.getImage("resources/graphic/" + definition.getAttr("Image", null)) ;
      if (icon != null && icon instanceof CATAwtImage)
        _image.setImage(((CATAwtImage) icon).getNative());
      getParent().invalidate();
    }
  }

  // a label has no data to return
  public void commit() {}
}
