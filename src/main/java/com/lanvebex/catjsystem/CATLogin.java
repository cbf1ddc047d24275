package com.lanvebex.catjsystem;

import java.util.Stack;

/**
 * {@link CATLogin} class.
 * <p>
 * This class can be used to register or unregister login exits
 * ({@link CATILogin} implementations).
 * The most recently registered one is the current login exit.
 * <p>
 *
 */
public class CATLogin {

    /**
     * Registers a default {@link CATILogin} implementation.
     * The registered implementation becomes the current login exit.
     * If the same {@link CATILogin} implementation is already registered,
     * it is moved to the top of the stack (no duplicate).
     * The {@link CATLogin#unregister(CATILogin)} method can be used
     * to remove this login exit.
     * @param login the {@link CATILogin} implementation used as login exit.
     */
    public static void register(final CATILogin login) {
        // The stack is created on first register; unregister and getLoginExit treat a null stack
        // as empty.
        if (_exits==null) {
            _exits = new java.util.Stack();
        }
        // indexOf compares with equals, so re-registering an equal exit removes the old entry
        // before pushing it on top. Each exit therefore appears at most once.
        final int index = _exits.indexOf(login);
        if (index != -1) {
            _exits.removeElementAt(index);
        }
        _exits.push(login);
    }

    /**
     * Unregisters a default {@link CATILogin} implementation.
     * If the registered default implementation is the one given
     * in parameter, it will be replaced by the previous one.
     * @param login the {@link CATILogin} implementation.
     */
    public static void unregister(final CATILogin login) {
        if (_exits==null) return;
        // An exit that was never registered is ignored. Removing one below the top leaves the
        // current exit unchanged.
        final int index = _exits.indexOf(login);
        if (index != -1) {
            _exits.removeElementAt(index);
        }
    }

    /**
     * Retrieves the current default {@link CATILogin} implementation.
     * @return the {@link CATILogin} implementation, or null if none is registered.
     */
    public static CATILogin getLoginExit() {
        if (_exits == null || _exits.isEmpty()) return null;
        return (CATILogin)_exits.peek();
    }

    /**
     * The top of the stack is the current exit.
     */
    private static java.util.Stack _exits;
}
