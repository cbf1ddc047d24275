/*
 * Holds a message with the command that sent it, a type string and a data string, set in the
 * constructor and only read through getters; CATICommandMessageListener.messageSent receives it.
 */
package com.lanvebex.catjdialog.catjdgawtclt.util;

public class CATCommandMessage {
  public CATCommandMessage(CATICommand source,
                           String type,
                           String data)
  {
    _source   = source;
    _type     = type;
    _data     = data;
  }

  public CATICommand getSourceCommand()
  {
    return _source;
  }

  public String getType()
  {
    return _type;
  }

  public String getData()
  {
    return _data;
  }

  /* private */ private CATICommand   _source;
  /* private */ private String        _type;
  /* private */ private String        _data;
}
