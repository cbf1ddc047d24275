package com.lanvebex.catjsyconsole;

import java.awt.Component;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * Helpers shared by the console dialogs.
 */
public class CATMCUtil {
    /**
     * Windows for which the Alt+Shift key sequence has already been sent.
     */
    private static Vector robotWindows = new Vector();

    /**
     * On the first focus gain inside each window, sends an Alt+Shift key
     * sequence through an AWT Robot to reset the input locale.
     * 
     * @param c The component to watch.
     */
    protected static void bugInputLocales(Component c) {
        c.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
                Component comp = evt.getComponent();
                // Walks up to the enclosing Window; a component that is not in a window leaves
                // null, which is recorded as well.
                while (comp != null && !(comp instanceof Window)) {
                    comp = comp.getParent();
                }
                // Only the first focus gain per window triggers the key sequence; windows are
                // never removed from the list.
                if (!CATMCUtil.robotWindows.contains(comp)) {
                    CATMCUtil.robotWindows.addElement(comp);
                    try {
                        Robot robot = new Robot();
                        // Both keys are pressed before either is released so the system sees them
                        // as one Alt+Shift combination.
                        robot.keyPress(KeyEvent.VK_ALT);
                        robot.keyPress(KeyEvent.VK_SHIFT);
                        robot.keyRelease(KeyEvent.VK_ALT);
                        robot.keyRelease(KeyEvent.VK_SHIFT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            public void focusLost(FocusEvent e) {
            }
        });
    }
}
