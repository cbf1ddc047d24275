/*
 * Runs a Java script by compiling and loading the class named by the entry point, then invoking
 * one of its public methods with the stored parameters. Text input is first written to a .java
 * file under the temporary directory, inside folders that match its package. The file is then
 * interpreted and deleted. The root directory is found by climbing one folder per package level
 * from the file, and a CompilingClassLoader rooted there loads the class. setEntryPoint must be
 * called before either interpret method. Failures are turned into ScriptException through
 * StackTraceAnalyser, and CompilerException is rethrown unchanged.
 */
package com.lanvebex.javabridge.interpreter;

import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
  * Compile and executes Java scripts
  */

public class 	RuntimeCompiler implements JavaInterpreter{

  /**
   * Expected as "<full class name>.<method name>"; for example "a.b.Demo.run" names class a.b.Demo
   * and method run.
   */
  protected String 	  _entryPoint;
  /**
   * Passed as-is as the invocation arguments; null selects a method with no parameters.
   */
  protected Object[]  _parameters;

  public void setEntryPoint(String mainName){
  	JNITrace.println(0,200,"RuntimeCompiler.setEntryPoint("+mainName+")");
    _entryPoint = mainName;
  }

  public void setParameters(Object[] params){
  	JNITrace.println(0,200,"RuntimeCompiler.setParameters("+params+")");
    _parameters = params;
  }

  /**
   * For entry point a.b.Demo.run, the text is written to <tmpdir>/a/b/Demo.java, so the file name
   * comes from the entry point rather than from the source.
   */
  public Object interpretJavaScriptBuffer(String pText) throws Exception {
    if (_entryPoint==null) { // default entry point has not been set
      throw new ScriptException(
        MsgCatalog.buildMessage("NoEntryPoint","No entry point specified."));
    }
    String fileName = _retrieveFileNameFromEntryPoint();

    /* generate temporary file */
    File fileOfInputStream = null;
    File tempFile = null;

    String tempDirName = null;
    tempDirName = System.getProperty("java.io.tmpdir",".");

    try {  // to initialise fileOfInputStream
      // Package directories are created here, so a packaged class can be written under the temp
      // directory.
      fileOfInputStream = new File(tempDirName,fileName);
      fileOfInputStream.getParentFile().mkdirs();
    } catch (Exception e) {
      throw StackTraceAnalyser.convertToScriptException(e, fileName); 
    } 

    tempFile = fileOfInputStream;

    FileWriter tempFileWriter = null;
    try {
      tempFileWriter = new FileWriter(tempFile);
    } catch (IOException e){
      throw StackTraceAnalyser.convertToScriptException(e, fileName); 
    }
    
    PrintWriter pw = new PrintWriter(tempFileWriter);
    /* Write macro into temporary file */
    pw.print(pText);
    // Closing flushes the whole text to disk before the compiler reads the file.
    pw.close();
    Object result=null;
    try {
      // The temporary file is deleted whether interpretation succeeds or throws; the package
      // folders created above are left in place.
      result = interpretJavaScriptFile(tempFile.getAbsolutePath());
      tempFile.delete();
    }
    catch (Exception e) {
      tempFile.delete();
      throw e;
    }
    return result;
  }

  /**
   * The named file must exist, but the class to load is taken from the entry point, not from the
   * file name.
   */
  public Object interpretJavaScriptFile(String name) throws Exception{
    JNITrace.println(0,200,"RuntimeCompiler.interpretJavaScriptFile("+name+") entryPoint = "+_entryPoint);

    if (_entryPoint==null) { // default entry point has not been set
      throw new ScriptException(
        MsgCatalog.buildMessage("NoEntryPoint","No entry point specified."));
    }

    File fileOfInputStream = new File(name);
    Object result = null;
  
    /* Checks if the temporary file is accessible and executes the method */
    if((fileOfInputStream != null) &&
       (fileOfInputStream.exists())
      ) {
      result = null;
      String className = _retrieveClassNameFromEntryPoint();

      try {
        // Go up from the file's directory one directory per package level to reach the root directory
        fileOfInputStream = fileOfInputStream.getAbsoluteFile().getParentFile();
        // Each dot in the class name moves up one more level; /tmp/a/b/Demo.java with a.b.Demo
        // gives /tmp/a/b, then /tmp. If there are too few parent folders, getParent returns null
        // and new File throws NullPointerException, which the RuntimeException handler reports.
        for (int pos = className.indexOf(".",0); pos!= -1;pos = className.indexOf(".",pos+1)) {
          fileOfInputStream = new File(fileOfInputStream.getParent());
        }
        String rootDir = fileOfInputStream.getAbsolutePath();
        JNITrace.println(0,200,"RuntimeCompiler.interpretJavaScriptFile rootDir : "+rootDir);
        // Compile
        CompilingClassLoader compilingClassLoader = 
          new CompilingClassLoader(rootDir);
        // Any CompilerException raised while loading is passed on by the first catch below.
        Class	 cls = compilingClassLoader.loadClass(className);

        Method  	method = null;

        if (_entryPoint != null) {
          // Constructs an structure storing the arguments of the method to be called.
          Class[] classesArgs;

          if (_parameters != null) {
            classesArgs = new Class[_parameters.length];
            for (int i = 0; i < _parameters.length; i++) {
              // Wrapped values are matched as primitives, and as their own class when matching
              // below. A null element throws a NullPointerException here.
              classesArgs[i] = normalizeClass(_parameters[i].getClass());
            }
          }
          else {
            classesArgs = new Class[0];
          }

          // The method name is the text after the last dot; "a.b.Demo.run" gives "run".
          int pos = _entryPoint.lastIndexOf(".") + 1;
          String requestedMethod = _entryPoint.substring(pos, _entryPoint.length());

          if (JNITrace.isActive()) {
            JNITrace.println(1,200,"cls = "+cls.toString()+" ; requested method = "+requestedMethod);
            for (int i = 0; i < classesArgs.length; i++) {
              JNITrace.println(2,200," classesArgs[" +i+ "] = "+classesArgs[i].toString());
            }
          }
          
          // The first public method of that name whose declared parameter types accept the
          // arguments: an automation object comes as its JNI implementation or its RMI proxy.
          for (Method m : cls.getMethods()) {
            Class[] types = m.getParameterTypes();
            // Example: with parameters {Integer 5}, classesArgs is {int}. run(int) is accepted
            // through isAssignableFrom, and run(Integer) through isInstance. run(long) is rejected
            // because int.class is not assignable to long.class. The method == null test keeps the
            // first match in getMethods order.
            boolean accepts = method == null && m.getName().equals(requestedMethod) && types.length == classesArgs.length;
            for (int i = 0; accepts && i < types.length; i++)
              accepts = types[i].isAssignableFrom(classesArgs[i]) || types[i].isInstance(_parameters[i]);
            if (accepts)
              method = m;
          }
          // This exception is handled by the generic Exception handler below and reported as a
          // ScriptException.
          if (method == null)
            throw new NoSuchMethodException(cls.getName() + "." + requestedMethod);
        }
        else {
          method = 
            cls.getMethod("main",
              stringArrayClass==null?stringArrayClass=classForName("[Ljava.lang.String;"):stringArrayClass);
        }

        Object[]	allArguments = null;

        if (_entryPoint != null) {
          if (_parameters != null) {
            allArguments = _parameters ;
          } else {
            allArguments = new Object[0];
          }
        } else {
            allArguments = new Object[]{null};
        }

        // For a static method, Method.invoke ignores the cls receiver.
        Object	 returnedValue = method.invoke(cls, allArguments);
        // A void method and a method that returns null both leave result as null.
        if (returnedValue != null)
        {
          result = returnedValue;
        }
      }
      catch( CompilerException e){
        // This handler comes before the RuntimeException and Exception handlers, so compiler
        // diagnostics are not converted again.
        JNITrace.println(1,200,"!!! CompilerException in interpretJavaScriptFile :  "+e.toString());
        throw e;
      }
      catch( RuntimeException e){
        ScriptException subException;
        // Only the simple file name, such as "Demo.java" for a.b.Demo, is passed on, because it is
        // matched against the file names in stack frames.
        subException = StackTraceAnalyser.convertToScriptException(e, 
                        new File((className).replace('.', File.separatorChar) + ".java").getName());

        JNITrace.println(1,200,"!!! RuntimeException in interpretJavaScriptFile :  "+subException.toString());
        throw subException;
      }
      catch( Exception e){
        java.io.File runTimeJavaFile = null;
        ScriptException subException; 
        runTimeJavaFile = new File( 
                    (className).replace('.', File.separatorChar) + ".java");

        // The reflective wrapper is unwrapped so the script's own exception and its stack frames
        // are analysed.
        if (e instanceof InvocationTargetException) {
          InvocationTargetException	itex = (InvocationTargetException) e;
          subException =StackTraceAnalyser.convertToScriptException(itex.getTargetException(), 
                                                                   runTimeJavaFile.getName());
        }
        else {
          subException = StackTraceAnalyser.convertToScriptException(e, 
                          runTimeJavaFile.getName());
        }

        // Falls back to a ScriptException built from the exception text, with no location.
        if (subException==null) {
          subException = new ScriptException(e.toString());
        }

        JNITrace.println(1,200,"!!! Exception in interpretJavaScriptFile :  "+subException.toString());
        throw subException;
      }
      catch (Error e) {
        // Errors such as NoClassDefFoundError become a plain ScriptException that carries no file
        // or line.
        JNITrace.println(1,200,"!!! Error in interpretJavaScriptFile :  "+e.toString());
        throw new com.lanvebex.javabridge.ScriptException(
          "Error "+e+".");
      }
      // Runs only after a successful invocation; every failure path above throws before reaching
      // it.
      System.gc();
    }
    else {
      // A path that does not exist is reported as FileNotFoundException, not as a ScriptException.
      throw new FileNotFoundException("The directory "+ name +" does not exist.");
    }

    return result;
  }

  /* Maps wrapper classes to their primitive types */
  public static Class normalizeClass(Class javaClass) {
    // The eight wrappers are mapped to their primitive types.
    if (javaClass!=null) {
      // Each wrapper class is looked up on first use and cached in the static fields below; null
      // and non-wrapper classes such as String.class are returned unchanged.
      if (javaClass.equals(
          booleanClass==null?booleanClass=classForName("java.lang.Boolean"):booleanClass)) {
        javaClass = boolean.class;
      }
      else if (javaClass.equals(
          characterClass==null?characterClass=classForName("java.lang.Character"):characterClass)) {
        javaClass = char.class;
      }
      else if (javaClass.equals(
          shortClass==null?shortClass=classForName("java.lang.Short"):shortClass)) {
        javaClass = short.class;
      }
      else if (javaClass.equals(
          integerClass==null?integerClass=classForName("java.lang.Integer"):integerClass)) {
        javaClass = int.class;
      }
      else if (javaClass.equals(
          floatClass==null?floatClass=classForName("java.lang.Float"):floatClass)) {
        javaClass = float.class;
      }
      else if (javaClass.equals(
          doubleClass==null?doubleClass=classForName("java.lang.Double"):doubleClass)) {
        javaClass = double.class;
      }
      else if (javaClass.equals(
          byteClass==null?byteClass=classForName("java.lang.Byte"):byteClass)) {
        javaClass = byte.class;
      }
      else if (javaClass.equals(
          longClass==null?longClass=classForName("java.lang.Long"):longClass)) {
        javaClass = long.class;
      }
    }
    return javaClass;
  }

  /**
   * Lazily filled caches for normalizeClass and the main(String[]) lookup.
   */
  static Class stringArrayClass, 
          booleanClass, 
          characterClass,
          shortClass, 
          integerClass, 
          floatClass,
          doubleClass,
          byteClass,
          longClass;

  /**
   * Everything before the last dot; an entry point without a dot makes substring fail on index -1,
   * which is reported as BadEntryPoint.
   */
  private String _retrieveClassNameFromEntryPoint()throws Exception {
    if (_entryPoint==null) { // default entry point has not been set
      throw new ScriptException(
        MsgCatalog.buildMessage("NoEntryPoint","No entry point specified."));
    }
    String className = null;
    try {
      className = 
        _entryPoint.substring(0,_entryPoint.lastIndexOf("."));
    }
    catch (Exception e) {
      throw new ScriptException
               (MsgCatalog.buildMessage("BadEntryPoint",
                                        _entryPoint,
                                        "Bad entry point specified.\n"+
                                        "The format of the entry point must be <full class name>.<method name>"));
                
    }
    return className;
  }

  private String _retrieveFileNameFromEntryPoint() throws Exception {
    if (_entryPoint==null) { // default entry point has not been set
      throw new ScriptException(
        MsgCatalog.buildMessage("NoEntryPoint","No entry point specified."));
    }
    String fileName = null;
    String className = 
      _retrieveClassNameFromEntryPoint();
    if (className!=null) {
      try {
        // With '/' as the separator, a.b.Demo becomes a/b/Demo.java.
        fileName = (className).replace('.', File.separatorChar) + ".java";
      }
      catch (Exception e) {
        throw new ScriptException
                 (MsgCatalog.buildMessage("BadEntryPoint",
                                          _entryPoint,
                                          "Bad entry point specified.\n"+
                                          "The format of the entry point must be <full class name>.<method name>"));
                
      }
    }
    return fileName;
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookup can be used
   * inside the conditional expressions above.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
