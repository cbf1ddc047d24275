package com.lanvebex.catjdeploymentutilities.catjdearchive;

import java.io.IOException;
import java.io.Writer;

/**
 * This interface defines methods used to provide a customized setup.
 * Typically, it is used to add configuration files specific
 * to your project at the same time than the regular setup files.
 *  <b>Role</b>: An installation, when run, will call the method {@link #setArguments(String)},
 *  then call {@link #getParameterNames()} and {@link #getParameterValues()} to
 *  get the set of parameters it will use when generating files. 
 *  Then, for each file in the array returned by {@link #getFileNames()}, 
 *  {@link #generateFile(String, Writer)} will be called to generate the file 
 *  in a Writer provided by the installation process.
 */
public interface ICustomSetup {
  /**
   * Initializes the set of arguments.<br>
   * Method called at the beginning of the installation job.
   * @param arguments The characters string passed as initial arguments
   * of the installer.
   */
  void setArguments(String arguments);
  
  /**
   * Computes and gets the list of parameters names. <br>
   * Method called during the installation job.
   * This returned value is used, 
   * along with the returned value of the {@link #getParameterValues()} method
   * as arguments of the {@link #generateFile(String, Writer)}. <br>
   * @return characters strings names. <code>null</code> is equivalent to
   * {@link #getParameterValues()} returning <code>null</code>.
   */
  String[] getParameterNames();
  
  /**
   * Computes and gets the list of parameters values. <br>
   * Note that {@link #getParameterNames()} and {@link #getParameterValues()}
   * must have the same length, or one of them be <code>null</code> when their
   * length is 0.<br>
   * Method called in the installation job, after successful 
   * call to {@link #getParameterNames()}.
   * @return a characters strings array of the same length as the array
   * returned by {@link #getParameterNames()}; <code>null</code> is returned
   * if {@link #getParameterNames()} returns <code>null</code> or if its
   * length is 0.
   */
  String[] getParameterValues();
  
  /**
   * Gets the list of file names.<br>
   * Method called in the installation job, after successful 
   * call to {@link #getParameterValues()}.
   * @return characters strings, the file names (not absolute paths) to generate.
   */
  String[] getFileNames();
  
  /**
   * Generates one file from the array of input parameters names (names of arguments)
   * and their value (arguments value). The same input is provided for each
   * call of this method. <br>
   * @param filename The name of the file to write out; the same name than the
   * one retrieved from {@link #getFileNames()}.
   * @param out the writer to write out the file in.
   * @throws IOException when file cannot be written.
   */
  void generateFile(String filename, Writer out)
    throws IOException
           ;
}
