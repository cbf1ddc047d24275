package com.lanvebex.javabridge.interpreter;

import com.lanvebex.javabridge.MsgCatalog;
import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.javaparser.ConcreteJavaParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Prepares the java programs to be compiled by the Compiling ClassLoader.
 */
public class ProgramManager {
   private static String     _defaultProgramName = "Unknown";
  
   /**
    * Checks a java program and returns the qualified name of its public class.
    *
    * @param containerDirName the directory in which the java class is saved.
    * @param temporary true if the source has to be written into the package directory structure.
    * @param defaultProgramName the name of the java file.
    * @param source a String corresponding to the source code of the entity.
    */
  public static String CreateProgram(String containerDirName, 
                                     boolean temporary, 
                                     String defaultProgramName,
                                     String source) 
                                     throws ScriptException {
    // Returns null when containerDirName is not an existing directory, or when the directory walk
    // reaches the file system root.
    JNITrace.println(0,200,"ProgramManager.CreateProgram("+
                     containerDirName+", temporary : "+
                     temporary+", "+
                     defaultProgramName+")");

    String publicClassName = null;
    String qualifiedName = null;

    File	 containerDir = new File(containerDirName);

    if (containerDir.exists() && containerDir.isDirectory()) {
      ConcreteJavaParser    javaParser = new ConcreteJavaParser();

      // might throw Parser Exception
      try {
        // When parsing fails, javac is run on the file on disk so that a real compile error can be
        // reported instead of the parser's.
        javaParser.parse(source);
      }
      catch (CompilerException aSyntaxExc) {
        // check if javac returns the same syntax exception

        JNITrace.println(1,300,"!!! javacc CompilerException");
        
        CompilingClassLoader aCompilingClassLoader = 
          new CompilingClassLoader(containerDirName);

        File	              javaFile = new File(containerDirName, defaultProgramName);

        try {
          aCompilingClassLoader.compileFile(javaFile.getAbsolutePath(),
                                            OutputManager.getOutputDirectory(null /* use root output dir*/));
        }
        catch (CompilerException aCompilerExc) {
          JNITrace.println(2,300,"Corresponding javac exception : "+aCompilerExc.toString());
          // A javac error takes priority over the parser's syntax error.
          throw aCompilerExc;
        }
        catch (Exception aNonCompilationExc) {
          // If the program does not compile for semantic problem 
          // (missing method, class, variable, ...), no problem.
        }

        // Other compile failures, such as a missing method or class, are ignored and the parser's
        // syntax error is thrown instead.
        JNITrace.println(2,300,"No corresponding javac exception... syntax exception is : "+
                         aSyntaxExc.toString());

        throw aSyntaxExc;
      }

      publicClassName = javaParser.getPublicClassName();

      JNITrace.println(2,300,"ProgramManager.CreateProgram : programName : "+publicClassName+
                             " ; defaultProgramName : "+defaultProgramName);
      
      // Test if there's an existing file on disk having the same Java 
      // file name whereas not having the same class name
      if (!temporary &&
          (publicClassName + ".java").compareTo(defaultProgramName)!=0) {
        CompilingClassLoader aCompilingClassLoader = 
          new CompilingClassLoader(containerDirName);

        File	              existingFile = new File(containerDirName, defaultProgramName);

        try {
          aCompilingClassLoader.compileFile(existingFile.getAbsolutePath(),
                                          OutputManager.getOutputDirectory(null /* use root output dir*/));
        }
        catch (CompilerException aCompilerExc) {
          JNITrace.println(2,300,"Invalid class name : javac exception : "+aCompilerExc.toString());
          throw aCompilerExc;
        }
        catch (Exception aNonCompilationExc) {
          // If the program does not compile for semantic problem 
          // (missing method, class, variable, ...), no problem.
        }
      }
      // Script editor buffers may declare only non-public classes; this rejects what the name
      // check above did not catch.
      if (publicClassName==null || publicClassName.length()==0) {
        // scripts sent from the interactive script editor 
        //can contain several classes none of which is public. They should be detected with the test
        // on the name consistancy performed above, this test concerns remaining cases
        
        String classFromFileName = defaultProgramName.substring(0,defaultProgramName.indexOf("."));
        throw new com.lanvebex.javabridge.ScriptException(
          com.lanvebex.javabridge.MsgCatalog.buildMessage(
            "NoPublicClassDeclared",
            classFromFileName,
            "The public " + classFromFileName + " java class could not be found.\nDefine a public java class in the macro."));
      }
      Vector	 aPackage = javaParser.getPackage();
      StringBuffer	packageName = new StringBuffer();
      if (aPackage != null) {
        for (int i = 0; i < aPackage.size(); i++) {
          if (i > 0) packageName.append(".");
          packageName.append(aPackage.elementAt(i));
        }
      }
      String temp = new String(packageName);
      // For example, package a.b with class C gives the qualified name "a.b.C"; without a package
      // it is just "C".
      if (aPackage != null && (aPackage.size() > 0)) temp = temp.concat(".");

      qualifiedName = temp.concat(publicClassName);

      if(aPackage != null) {
        // Temporary sources are written into a directory tree built from the package, which is
        // created if missing.
        if(temporary) {
          for (int i = 0; i < aPackage.size(); i++) {
            String	 packElem = (String) aPackage.elementAt(i);
            containerDir = new File(containerDir, packElem);
          }
          containerDir.mkdirs();
        }
        else {
          File  currentFile = new File(containerDir.getAbsolutePath());
          // Saved sources must already sit in matching directories, checked from the last package
          // element upward. For example, package a.b needs .../a/b.
          for (int i = aPackage.size() - 1; i >= 0; i--) {
            String packElem = (String) aPackage.elementAt(i);

            if (currentFile.getName().equals(packElem))
            {
            }
            else {
              // If the java file is not in a directory structure
              // compatible with its package declaration.
              //
              // tout fichier de la forme .../CATStartup/Scripts/aaa/com/lanvebex/javabridge/Truc
              // doit avoir le package suivant : com.lanvebex.javabridge

              File	 intialFile = new File(containerDirName, defaultProgramName);
                
              JNITrace.println(0,200,"ProgramManager.CreateProgram() : package : "+
                                aPackage.toString()+
                                " != containerDir : "+
                                containerDir.getAbsolutePath());

              throw new com.lanvebex.javabridge.ScriptException(
                com.lanvebex.javabridge.MsgCatalog.buildMessage(
                "BadPackage", 
                packageName.toString(), 
                intialFile.getAbsolutePath(),
                "The package '"+
                packageName.toString()+
                "' does not correspond to the directory structure "+
                "of the file "+
                intialFile.getAbsolutePath()+
                ".\n"));
            }
            String parentName = currentFile.getParent();
            if (parentName == null)
            {
              JNITrace.println(0,200,"ProgramManager.CreateProgram() : parentDir == null");
              return null;
            }
            currentFile = new File(parentName);
          }
        }
      }
      
      // Write file
      if(temporary) {
        // Any IOException during the write is swallowed, so the caller only gets the qualified
        // name.
        FileWriter	 outputFile;
        String	 filename = publicClassName.concat(".java");
        File	 file = new File(containerDir, filename);
        try {
          outputFile = null;
          outputFile = new FileWriter(file);
          outputFile.write(source, 0, source.length());
          outputFile.close();
        }
        catch (IOException e) {}
      }
    };

    JNITrace.println(0,200,"ProgramManager.CreateProgram() : qualifiedName = "+qualifiedName);

    return qualifiedName;
   }
}
