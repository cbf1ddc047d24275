/*
 * Holds the display settings of an image widget: a servlet name, image ID, title and a size
 * defaulting to 50 by 50, with no layout or state to save.
 */
package com.lanvebex.catjdialog;

public class CATGeneratedImage extends CATDialog {
    public CATGeneratedImage(CATDialog iParent, String iName) {
        super(iParent, iName);
    }
    
    public String getServlet() {
    	return _servlet;
    }
    
    public void setServlet(String iServlet) {
    	_servlet = iServlet;
    }

    /**
     * With no explicit title, the NLS "Title" key is looked up, falling back to the widget name.
     */
    public String getTitle() {
    	if (_title == null)
    		return getNLS("Title", getName());
    	else
    		return _title;
    }
    
    public void setTitle(String iTitle) {
    	_title = iTitle;
    }

    public String getImageID() {
    	return _id;
    }
    
    public void setImageID(String iID) {
    	_id = iID;
    }

    public int getWidth() {
    	return _width;
    }
    
    public void setWidth(int iWidth) {
    	_width = iWidth;
    }

    public int getHeight() {
    	return _height;
    }
    
    public void setHeight(int iHeight) {
    	_height = iHeight;
    }

	/**
	 * @internal
	 */
	public Object saveState(){
		// No state is kept between saves; restoreState ignores its argument.
		return null;
	}
	
	/**
	 * @internal
	 */
	public void restoreState(Object iContext){ 
	}
	
	private String _servlet = null;
	private String _title = null;
	private String _id = null;
	private int _width = 50;
	private int _height = 50;
}
