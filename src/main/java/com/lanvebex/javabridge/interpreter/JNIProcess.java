/*
 * Runs an external command through the native CATJNIBridge library, loaded in the static
 * initializer before the native exec can be called, flattening the argument array into one string
 * first.
 */
package com.lanvebex.javabridge.interpreter;

import com.lanvebex.javabridge.StringHolder;

import java.io.IOException;

class JNIProcess
{
	static {
		System.loadLibrary("CATJNIBridge");
	}

	public static int exec(String [] command, StringHolder stderr) throws IOException
	{
		// Join the arguments into one command line, quoting those containing a space
		String commandString = "";

		for (int i = 0; i < command.length; i++) {
			if (i > 0) {
				commandString += " ";
			}
			boolean mustAddQuote = false;
			if ((command[i] != null) && (command[i].indexOf (" ") != -1)) {
				mustAddQuote = true;
			}
			// For {"javac", "C:\My Dir\A.java"} this yields javac "C:\My Dir\A.java"; a null
			// element is appended as the text null.
			if (mustAddQuote == true) {
				commandString += "\"";
			}
			commandString += command[i];
			if (mustAddQuote == true) {
				commandString += "\"";
			}
		}
		return exec(commandString, stderr);
	}

	public native static int exec(String command, StringHolder stderr) throws IOException;
}
