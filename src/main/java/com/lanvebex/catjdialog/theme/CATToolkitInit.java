package com.lanvebex.catjdialog.theme;

import java.lang.reflect.InvocationTargetException;

class CATToolkitInit {

    // Loads the default AWT toolkit reflectively so that errors thrown during its initialization reach the caller.
    protected static void checkInitializable() throws Throwable {
        try {
            final Class toolkitClass = Class.forName("java.awt.Toolkit");
            toolkitClass.getMethod("getDefaultToolkit").invoke(null);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees the toolkit's own error, such as a
            // headless or display failure, not InvocationTargetException.
            throw e.getTargetException();
        } catch (Throwable t) {
            System.out.println("Unexpected error in CATTheme.checkInitializable():");
            t.printStackTrace();
        }
    }
}
