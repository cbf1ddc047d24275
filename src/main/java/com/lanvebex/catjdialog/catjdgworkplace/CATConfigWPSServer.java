package com.lanvebex.catjdialog.catjdgworkplace;

/**
 * Returns the Websphere configuration parameters for Web Plateform <br>
 */
public class CATConfigWPSServer {
  /** Websphere server host name used for EAPP server installation*/
  public String Server = "";
  /** Websphere Portal Server bin directory */
  private String BinPath = "C:\\Websphere\\PortalServer\\bin";
  /** User Admin of the Websphere Server*/
  public String UsrAdmin = "";
  /** Password Admin of the Websphere Server*/
  public String PwdAdmin = "";
  /** Name of the directory where the applications of the Web Platform will be deployed*/
  public String AppDir = "ENOVIA_app";
  /** Name of the directory where the themes and skins will be deployed */
  public String ThemeDir = "Themes_and_skins";
  /** XML Config Definition for Themes and skins and applications */
  public String ConfigBuilderXMLAccess = "ENOVIA_Config_Builder.xml";
  /** XML Config Definition for deleting themes and skins and applications */
  public String ConfigEraserXMLAccess = "ENOVIA_Config_Eraser.xml";
  /**
   * Only the bin path is encapsulated; it defaults to a Windows install location until setBinPath
   * is called.
   */
  public String getBinPath() { return BinPath; }

  public void setBinPath(String str) { BinPath = str ; }

}
