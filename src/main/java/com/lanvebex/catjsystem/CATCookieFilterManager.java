/*
 * Keeps a process-wide stack of cookie filter exits in which the most recently registered one is
 * the active one; registering an exit again moves it to the top instead of adding it twice.
 */
package com.lanvebex.catjsystem;

import java.util.Stack;

public class CATCookieFilterManager {

  /**
   * Created lazily by the first register call; stays null until then.
   */
  private static Stack _exits;

  public static void register(CATICookieFilter exit) {
    if (_exits == null) {
      _exits = new Stack();
    }
    int index = _exits.indexOf(exit);
    if (index != -1) {
      _exits.removeElementAt(index);
    }
    _exits.push(exit);
  }

  public static void unregister(CATICookieFilter exit) {
    if (_exits == null) {
      return;
    }
    int index = _exits.indexOf(exit);
    if (index != -1) {
      _exits.removeElementAt(index);
    }
  }

  public static CATICookieFilter getCookieFilterExit() {
    if (_exits == null || _exits.isEmpty()) {
      return null;
    }
    return (CATICookieFilter) _exits.peek();
  }
}
