/*
 * Answers HTTP authentication requests with the user name and password stored on a WSDLFrontend.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.wsdl;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

class WSDLFrontendAuthenticator extends Authenticator
{
    private final WSDLFrontend frontend;
    
    WSDLFrontendAuthenticator (WSDLFrontend f)
    {
        frontend = f;
    }
    
    protected PasswordAuthentication getPasswordAuthentication ()
    {
        // Reads the fields at each request; _password must be set, since toCharArray is called on
        // it.
        return new PasswordAuthentication (frontend._user, frontend._password.toCharArray());
    } // end of getPasswordAuthentication
} // end of class WSDLFrontendAuthenticator
