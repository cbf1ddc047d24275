package com.lanvebex.catjwsinfra.catjwsitools.frontend;

import com.lanvebex.catjwsinfra.catjwsitools.model.IModel;

import java.util.Map;

/**
 * Interface for front-ends to the JWS compiler.
 */
public
interface IFrontend
{
  /**
   * The primary method in any frontend. Parses the input files and returns the
   * resulting model.
   */
  public IModel parse(String[] inputFiles)
    throws FrontendException;

  /**
   * Values in the map are either single objects or Lists for options that were given more than
   * once, as built by FrontendSpec.addOption.
   */
  public void setOptions(Map options)
    throws FrontendException;
}
