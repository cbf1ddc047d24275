/*
 * Contract for a named thematic that creates plain and lasting events. The type constants are
 * single bits, so they can be combined in a filter mask.
 */
package com.lanvebex.catjsystem.catjsyeventlog;

import com.lanvebex.catjsystem.CATSession;

public interface CATIEventThematics
{
  static final public short ERROR_TYPE = 1;
  static final public short INFORMATION_TYPE = 2;
  static final public short WARNING_TYPE = 4;

  String getName();

  CATILastingEvent startLastingEvent(CATSession session);

  CATIEvent newEvent(short type, CATSession session);

  boolean isActive();
}
