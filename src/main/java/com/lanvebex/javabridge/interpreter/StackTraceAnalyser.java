package com.lanvebex.javabridge.interpreter;

import com.lanvebex.javabridge.ScriptException;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * Turns the printed stack trace into a script file and line number for ScriptException.
 */
public class	StackTraceAnalyser  {

  /*
  *  Retrieves from the stack trace of a Throwable the file name, line number
  *  and call of the first frame belonging to the given source file.
  */
  public static StackTraceInfo	getInfo(Throwable aThrowable, String inputSourceFileName) {

    StringWriter	aStringWriter	= new StringWriter();
    PrintWriter		aPRWriter       = new   PrintWriter(aStringWriter);

    aThrowable.printStackTrace(aPRWriter);

    String				stackTrace 	= aStringWriter.getBuffer().toString();

    BufferedReader aBufferedReader  = 
      new BufferedReader(new StringReader(stackTrace));

    String s;
    int n = 0;
    boolean lookUp = false;

    StackTraceInfo info = new StackTraceInfo();

    try {

      // Look for the first stack line, after the exception line, coming from
      // the user source file.
      // Example :
      // 		at  example.application.programInstaller.ProgramInstaller.init(ProgramInstaller.java:31)
		  
		  while ((s=aBufferedReader.readLine())!= null) {

			  // Line zero is the exception message and is skipped; every later frame line is
			  // examined.
			  if (n==1) {
				
          JNITrace.println(0,200,"StackTraceAnalyser.analysing line : "+s);

          // Adding 5 skips " at " and the space after it, which assumes a tab-indented "\tat "
          // line. Any parse failure leaves that field unset.
          int idxCall = s.indexOf (" at ")+5;
          int endCall = s.indexOf ("(");
          int idxStartFile      = s.indexOf("(") + 1;
          int idxEndFile        = s.indexOf(":" , idxStartFile);
          int idxStartLine    	= s.indexOf(":", idxStartFile) + 1;
          int idxEndLine        = s.indexOf(")", idxStartFile);

          try {
            info.fileName = s.substring(idxStartFile,idxEndFile);
          }
          catch (Exception e) {
          }

          try {
            info.lineNumber = new Integer(s.substring(idxStartLine,idxEndLine));
          }
          catch (Exception e) {
          }

          try {
            info.call     = s.substring(idxCall,endCall);
          }
          catch (Exception e) {
          }
          
          // class owning the called method
          String caller = null;
          if (info.call!=null) {
            try {
              caller = info.call.substring(0,info.call.lastIndexOf("."));
            }
            catch (Exception e) {
            }
          }
          boolean passed = true;
          if (caller!=null) {
            
           
            try {
              Class classCaller = Class.forName(caller);
              // Frames from classes that implement the bridge dispatch class are skipped, as are
              // frames from bridge packages.
              if (Class.forName("com.lanvebex.javabridge.CATBaseDispatchJNIImpl").isAssignableFrom(classCaller)) {
                passed = false;
              }
            }
            catch (Exception e) {
            }
          }
			  
          // Matches only the exact file name given, with no directory part.
          if (    info.call!=null && info.fileName!=null &&
                  (info.fileName).compareTo(inputSourceFileName)==0) {
            if ((info.call).startsWith("com.lanvebex.javabridge")) {
              // do nothing
            }
            else if( !passed) {
              // do nothing, bridge stuffs
            }
            else {
              lookUp = true;
              break;
            }
          }
			  }
			  else {
          n=n+1;
        }
		  }
    }
    catch (Exception e) {
      JNITrace.println(0,200,"Error reading the call stack : "+e.toString());
    }

  // If no line originating from the user code has been found, do not return
  // any file or line number information
  if (lookUp==false) {
    info.fileName = null;
    info.lineNumber = -1;
    info.call = null;
  }

  JNITrace.println(0,200,"StackTraceInfo returned line : "+info.lineNumber);
  
	  return info;
  }


public static com.lanvebex.javabridge.ScriptException convertToScriptException(
                 Throwable throwable, 
                 String fileName) {
    JNITrace.println(0,200,"convertToScriptException : "+throwable.toString());
    if (throwable instanceof com.lanvebex.javabridge.ScriptException) {
        com.lanvebex.javabridge.ScriptException converted = 
          (com.lanvebex.javabridge.ScriptException) throwable;
        // A CompilerException keeps its own location. Other ScriptExceptions are rebuilt only when
        // they carry no line and a matching frame is found.
        if (!(converted instanceof CompilerException)) {
            if (converted.getLineNumber()==-1) {
                /* obtains on the stack trace more accurate filename & line number */
                StackTraceInfo info = StackTraceAnalyser.getInfo(throwable, fileName);
                if (info.lineNumber!=-1) {
                    /* update the ScriptException description with the stack trace info */
                    converted = new com.lanvebex.javabridge.ScriptException(
                        converted.getDiagnostic(),
                        info.fileName,
                        info.lineNumber,
                        info.call);
                }
            }
        }
        return converted; 
    }

    // Any other throwable is rewrapped, with its toString as the diagnostic.
    StackTraceInfo info = StackTraceAnalyser.getInfo(throwable, fileName);

    return new com.lanvebex.javabridge.ScriptException(
                    throwable.toString(),
                    info.fileName,
                    info.lineNumber,
                    info.call);
  }
}
