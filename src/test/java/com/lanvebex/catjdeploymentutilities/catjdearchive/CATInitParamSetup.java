/*
 * Collects name=value pairs from a semicolon-separated argument string and returns them as
 * parallel name and value arrays, each value first passed through CATSetEnvironment.decodeParams.
 * It offers no extra files, so generateFile writes nothing.
 */
package com.lanvebex.catjdeploymentutilities.catjdearchive;

import java.io.IOException;
import java.io.Writer;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Custom setup adding servlet manager init-params to the generated web.xml,
 * e.g. -customClass com.lanvebex.catjdeploymentutilities.catjdearchive.CATInitParamSetup
 *      -customArgs "Persistency1=user;Persistency2=pwd;Persistency3=driverClass"
 */
public class CATInitParamSetup implements ICustomSetup {
  /**
   * These are parallel lists: the value at index i belongs to the name at index i, because
   * setArguments adds to both in the same step.
   */
  private Vector _names = new Vector();
  private Vector _values = new Vector();

  public void setArguments(String arguments) {
    StringTokenizer st = new StringTokenizer(arguments, ";");
    while (st.hasMoreTokens()) {
      String param = st.nextToken();
      int index = param.indexOf('=');
      // A token with no '=' (index -1) or starting with '=' (index 0) is skipped, so "a=b;=c;d"
      // keeps only a. Everything after the first '=' is the value, so "k=x=y" gives "x=y" before
      // decoding.
      if (index > 0) {
        _names.addElement(param.substring(0, index));
        _values.addElement(CATSetEnvironment.decodeParams(new String[] { param.substring(index+1) })[0]);
      }
    }
  }

  public String[] getParameterNames() {
    String names[] = new String[_names.size()];
    _names.copyInto(names);
    return names;
  }

  public String[] getParameterValues() {
    String values[] = new String[_values.size()];
    _values.copyInto(values);
    return values;
  }

  public String[] getFileNames() {
    return new String[0];
  }

  public void generateFile(String filename, Writer out) throws IOException {
  }
}
