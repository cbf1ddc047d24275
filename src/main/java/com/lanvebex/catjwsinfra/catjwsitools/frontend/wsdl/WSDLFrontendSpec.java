/*
 * Describes the wsdl frontend: the frontend class it names, its short name, a one-line
 * description, and the command-line options it accepts, each with its help text.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendSpec;

import java.util.HashMap;

public class WSDLFrontendSpec extends FrontendSpec
{
    public static final String MAPPING_OPTION  = "-mapping";
    public static final String USER_OPTION     = "-user";
    public static final String PASSWORD_OPTION = "-password";
    public static final String GUID_OPTION     = "-guid";
    
    public WSDLFrontendSpec()
    {
        // Fully qualified name of the frontend class this spec stands for.
        super ("com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl.WSDLFrontend");
        
        _name = "wsdl";
        // Each option key maps to the help text shown for it.
        _validOptions = new HashMap ();
        _validOptions.put (MAPPING_OPTION,
                           "{namespace URI}java.package.name used to determine where to put the generated classes. If "+
                           "omitted, a package name will be automatically generated from the declaration URI");
        _validOptions.put (USER_OPTION,
                           "<username> if the connection requires HTTP authentication");
        _validOptions.put (PASSWORD_OPTION,
                           "<cleartext password> of the user if the connection requires HTTP authentication");
        _validOptions.put (GUID_OPTION,
                           "{java class name}/{GUID} for the corresponding CLR COM interface");
        
        _description = "Creates a web service model from WSDL and XSD files";
    }
} // end of class WSDLFrontendSpec
