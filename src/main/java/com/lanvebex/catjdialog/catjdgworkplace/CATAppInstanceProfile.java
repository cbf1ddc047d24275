package com.lanvebex.catjdialog.catjdgworkplace;

import com.lanvebex.catjdialog.GC;

/**
 * Defines the attributes of application instances<br>
 */
public class CATAppInstanceProfile {
  
  /*
   * Constructor
   */
	public CATAppInstanceProfile() {

		RefAppId	= null;
		Id			= null;
		Layout		= null;
		WidthPercent= null;
	}

  /**
   * Application instance Id <br>
   */
  public  String          Id;

  /**
   * Referenced application Id <br>
   */
  public  String          RefAppId;

  /**
   * Application instance position <br>
   */
  public GC   Layout;

  /**
   * Application instance width as a percentage <br>
   */
  public String WidthPercent;

  /**
   * Displays the application's attribute values
   * @param I_sb Output stream <br>
   */
  public void Dump(StringBuffer I_sb) {

    // A null buffer is ignored, so callers may pass null to skip output.
    if (I_sb == null) return;

    StringBuffer Out = new StringBuffer();
    // Layout is dereferenced without a null check, so an instance whose Layout was never set
    // throws here; RefAppId and Id may be null and print as "null".
    Out.append(new StringBuffer().append("App_Id=").append(this.RefAppId).append(" Id=").append(this.Id).append("  Position=").append(this.Layout.toString()).toString());

    I_sb.append(Out).append("\n");
  }
}
