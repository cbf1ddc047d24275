package com.lanvebex.catjsystem.catjsyreporting;

import com.lanvebex.catjsystem.catjsyodt.CATIOdt;
import com.lanvebex.catjsystem.catjsyodt.CATIOdtSupport;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Properties;

/**
 * Implementation of ODT to run Report Engine in batch mode. 
 * Query parameters are read from a Properties file. 
 */
public class CATBatchReporting implements CATIOdt {

    /**
     * Runs an ODT for a given context. 
     * Query file and Result file are set as ODT arguments. 
     * @param odtContext			ODT execution context.
     * @param arguments            	Contains the ODT two arguments:
     * 								[0] Query file 
     * 								[1] Result file 
     * @return      				0 if successful, otherwise a negative integer  
     */
    public int runOdt(CATIOdtSupport odtContext, String[] arguments) {

        // --- check input arguments
        if (arguments.length < 2) {
            // Extra arguments beyond the first two are ignored.
            odtContext.printTrace("Please specify Query and Result filenames as parameters.");
            return -1;
        }
        String queryFile = arguments[0];
        String resultFile = arguments[1];

        // --- trace input parameters
        odtContext.printTitle("EventLogOutput:\nQuery file: " + queryFile + "\nResult file: " + resultFile);

        try { // --- catch any Exception

            // --- load query from properties file
            InputStream propertyStream = odtContext.readOdtInFile(queryFile);
            Properties properties = new Properties();
            // An empty query file gives an empty Properties object, so the missing "processor" key
            // is then reported below.
            properties.load(propertyStream);
            
            // --- load processor
            String processorName = properties.getProperty("processor");
            if (processorName == null) {
	            odtContext.printTrace("Missing Parameter [processor]");
	            return -1;
            }
            Class processorClass = null;
            try {
                processorClass = Class.forName(processorName);
            } catch (ClassNotFoundException e) {
            	odtContext.printTrace("Processor class [" + processorName + "] not found");
            	return -1;
            }
	        CATIReportingProcessor processor = null;
	        try {
	            // The processor must declare a public constructor taking exactly (CATSession,
	            // Hashtable); Properties is accepted because it extends Hashtable. The Class
	            // objects are cached in static fields on first use.
	            Constructor constructor = processorClass.getConstructor(new Class[] { sessionClass == null? sessionClass = loadClass("com.lanvebex.catjsystem.CATSession") : sessionClass, hashtableClass == null? hashtableClass = loadClass("java.util.Hashtable") : hashtableClass});
	            // A class that loads but is not a CATIReportingProcessor fails here with
	            // ClassCastException, which is reported by the catch below.
	            processor = (CATIReportingProcessor) constructor.newInstance(new Object[] { odtContext.getSession(), properties });
	        } catch (Exception e) {
	        	// Any failure to find the constructor, instantiate it or cast it ends up here,
	        	// including an exception thrown by the processor's own constructor.
	        	odtContext.printTrace("Processor class [" + processorClass + "] does not implement CATQueryProcessor");
	        	return -1;
	        }
	        
            // --- fill output stream
            OutputStream outStream = odtContext.writeOdtOutFile(resultFile);
            odtContext.printTrace("[ODT]: Writing file [" + resultFile + "]...");
            processor.makeReport(outStream);
            odtContext.printTrace("[ODT]: end of write");
            // Flush and close are skipped if makeReport throws, leaving the result stream open.
            outStream.flush();
            outStream.close();

        } // --- end catch any Exception
        catch (Exception e) {
            // Any other failure, including I/O while reading the query or writing the result, is
            // printed and mapped to the same -1 as argument errors.
            odtContext.printStack(null, e);
            return -1;
        }
        
        return 0;
    }

    static Class sessionClass;
	static Class hashtableClass;

	/**
	 * Turns a missing class into an Error, so it is not caught by the Exception handlers and
	 * reaches the caller.
	 */
	static Class loadClass(String className) {
		try {
		    return Class.forName(className);
		} catch (ClassNotFoundException e) {
		    throw new NoClassDefFoundError(e.getMessage()); 
		}
	}
}
