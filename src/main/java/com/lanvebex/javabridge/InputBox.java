package com.lanvebex.javabridge;

import com.lanvebex.InfInterfaces.Application;

import java.lang.reflect.Method;

/**
 * Gather user input.
 * <br>An <tt>InputBox</tt> object can be used to input a string. Depending on the context,
 * a JOptionPane or the Catia InputBox function is used.
 */
public class InputBox
{
/**
 * Prompts the user for a string.
 * <br>This method is similar to <a href="#show(java.lang.String, java.lang.String)">show(String prompt, String title)</a>
 * with a default title string of "".
 * @param prompt
 * The string prompt for input.
**/
public static String show(String prompt)
{
    return InputBox.show(prompt, "", "");
}

/**
 * Prompts the user for a string.
 * <br>This method is similar to
 * <a href="#show(java.lang.String, java.lang.String, java.lang.String)">show(String prompt, String title, String defaultstring)</a>
 * with an empty default string.
 * @param prompt
 * The string prompt for input.
 *
 * @param title
 * The title of the dialog box.
 *
**/
public static String show(String prompt, String title)
{
    return InputBox.show(prompt, title, "");
}

/**
 * Prompts the user for a string.
 * @param prompt
 * The string prompt for input.
 *
 * @param title
 * The title of the dialog box.
 *
 * @param defaultstring
 * The default string for input.
 *
**/
public static String show(String prompt, String title, String defaultstring)
{
    String result = null;
    Application app = null;

    try
    {
        // Any failure to reach the native application, including Errors, falls back to the Swing
        // dialog.
        app = V5NativeApplication.Application();
    }
    catch (Exception e) { }
    catch (Error e) { }

    if (app != null)
    {
        result = app.InputBox(prompt, title, defaultstring, (short)0, (short)0, "", 0);
    }
    else
    {
        try
        {
            // Swing is reached only by reflection. Any exception here leaves the result null, and
            // a cancelled dialog also returns null.
            Class c = Class.forName("javax.swing.JOptionPane");
            Method md = c.getMethod("showInputDialog", new Class[] { componentClass == null ? (componentClass = classForName("java.awt.Component")) : componentClass, objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, Integer.TYPE, classForName("javax.swing.Icon"), Object[].class, Object.class});
            // Message type 1 is the information type. A null parent centres the dialog, and null
            // selection values give a free text field pre-filled with defaultstring.
            result = (String)md.invoke(null, new Object[] { null, prompt, title, new Integer(1), null, null, defaultstring });
        }
        catch (Exception e)
        {
        }
    }
    return result;
}

/**
 * These are filled lazily by show and are not synchronized.
 */
static Class componentClass;
static Class objectClass;
static Class stringClass;

static Class classForName(java.lang.String className) {
	try {
		return Class.forName(className);
	} catch (java.lang.ClassNotFoundException except) {
		// The failure is rethrown as an Error, which the catch (Exception) in show does not catch.
		throw new java.lang.NoClassDefFoundError(except.getMessage());
	}
}

}
