package com.lanvebex.catjwsinfra.catjwsitools.frontend.java;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendSpec;

import java.util.HashMap;

/**
 * Java front end specification.
 **/
public class JavaFrontendSpec extends FrontendSpec {

    public JavaFrontendSpec() {
        super("com.lanvebex.catjwsinfra.catjwsitools.frontend.java.JavaFrontend");

        // Maps each accepted option name to its help text.
        _validOptions = new HashMap();
        _validOptions.put(URL_OPTION, "URL to be passed to the URLClassLoader which will load the inputs");
        _validOptions.put(SRC_OPTION, "directory when the source code for the classes to parse can be found");
        // The value is read with Boolean.valueOf, so anything other than "true" turns auto mode
        // off.
        _validOptions.put(AUTO_OPTION, "{true|false} replace information parsed from source with automatically generated identifiers");

        _name = "java";
        _description = "Creates a web service model from compiled java classes";
    }

    /**
     * The name of the URL option
     **/
    public static final String URL_OPTION = "-url";

    /**
     * The name of the SRC option
     **/
    public static final String SRC_OPTION = "-src";

    /**
     * The name of the auto-mode option
     **/
    public static final String AUTO_OPTION = "-auto";

}
