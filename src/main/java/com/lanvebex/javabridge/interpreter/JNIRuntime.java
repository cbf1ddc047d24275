package com.lanvebex.javabridge.interpreter;

import com.lanvebex.javabridge.StringHolder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Use to launch an executable program on a Java Interpretor (using the Java Bridge).
 */
public class JNIRuntime 
{
   /**
    * Read once when the class loads; only its prefix picks the launch path in exec.
    */
   private static String _osName = System.getProperty("os.name");

  /**
   * Creates a new native process on the platform on which the application is running.
   * Captures a possible output error and returns the output to the calling application.
   *
   * @param command a String array containing the process to launch and its arguments.
   * @param errorMsg a reference to a String object that will recover a possible error generated
   *                     by the new process.
   */
   public static  int	exec(String[] command, StringHolder errorMsg) throws IOException {
      // A null command is reported as -1 without launching anything or touching errorMsg.
      if (command == null) return -1;

	  // The command is joined with single spaces only for the trace, so arguments containing
	  // spaces look merged in the log.
	  if (JNITrace.isActive()) {
        String cmdToTrace = "";

        for (int i = 0; i < command.length; i++) {
           if (i > 0) cmdToTrace = cmdToTrace + " ";
           cmdToTrace = cmdToTrace + command[i];
        }

        JNITrace.println(1,300,"Launching command : " + cmdToTrace);
	  }

      int     result = -1;

      // Windows launches go through JNIProcess; every other platform uses Runtime.exec below.
      if (_osName.startsWith("Windows")) {
        result = JNIProcess.exec(command, errorMsg);
      }
      else {
        Runtime	 rt = Runtime.getRuntime();
        try {
          Process	proc = rt.exec(command);

          StringBuffer	execError = new StringBuffer();
          
          if (proc != null) {
            // Standard output is discarded on a background thread so the child never blocks on it.
            final InputStream outStream = proc.getInputStream();
            if (outStream != null) {
              Thread outDrainer = new Thread() {
                public void run() {
                  try {
                    byte[] outBuffer = new byte[1024];
                    while (outStream.read(outBuffer) != -1) { }
                  }
                  catch (IOException e) { }
                }
              };
              outDrainer.setDaemon(true);
              outDrainer.start();
            }
            // The error stream is drained fully before waitFor, so output is collected while the
            // process runs and the wait only starts once the stream ends.
            InputStream	inStream = proc.getErrorStream();         
            if (inStream != null)
            {
              try {
                int	 nbRead;
                byte[]	 buffer = new byte[1024];
                do {
                  nbRead = inStream.read(buffer);
                  if (nbRead != -1) {
                    // Each chunk is decoded with the platform default charset.
                    execError.append(new String(buffer, 0, nbRead));
                  }
                } while (nbRead != -1);
              }
              catch (IOException e) {
                throw new IOException("Unable to read output from "+command);
              }
            }
            try {
              // If the wait is interrupted, result stays -1, which counts as a failure below.
              result = proc.waitFor();
            }
            catch (InterruptedException e) {
              System.err.println("Warning : Command interrupted : "+e);
            }
          }
          // errorMsg is filled only on a nonzero exit code; on success it keeps whatever value it
          // had.
          if (result != 0 && errorMsg != null) {
            errorMsg.value = execError.toString();
          }
        }
        catch (IOException e) {
          throw new IOException("Unable to invoke "+command+"\n"+e.getMessage());
        }
      }
      return result;
   }
}
