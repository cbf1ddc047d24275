/*
 * Handles setting requests by reading the query parameters and the request body, then acting on
 * the operation. It can store the body as XML for a repository, return stored XML, return a lock
 * status, or copy files found under the install path into repositories while writing an HTML
 * report. One CATSetting is kept per session as a session property and created on first use. Any
 * exception or error thrown during the request is answered with a 404.
 */
package com.lanvebex.catjsystem.catjsysetting;

import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATSystemException;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  <br> This class is a Servlet, handling requests concerning CATSetting.
 */
public class CATSrv3dcomSetting extends CATServlet
{
	/**
	 * Constructor
	 */
	public CATSrv3dcomSetting()
	{
		super();

	}

	/**
	 * Service method.
	 * @param aAlias The CGI part of URL
	 * @param aSession the data of the web server FW
	 * @param aRequest the data of the request
	 * @throws IOException If unhandle error.
	 */
	public void request(String            aAlias,      // -> CGI part of URL (add by http server)
			CATSession        aSession,    // -> data of web server FW
			CATServletRequest aRequest) // -> data of request
	throws IOException
	{
		InputStream input = null;
		try
		{
			// initialise message
			input = aRequest.getInput();
		
			// These defaults apply when a parameter is absent, and the attribute name falls back
			// to the repository name below.
			String user = "anonymous";
			String operation = "get";
			String repository = "toto";
			int lock = 0;
			String attribut = null;
			String inputDIr = null;

			Hashtable params = aRequest.getParameters();
			Enumeration enm = params.keys();
			while (enm.hasMoreElements())
			{
				// Both the user and the environment parameters set user, and when both are given
				// the Hashtable enumeration order decides which wins. Unknown keys are ignored. A
				// non-numeric lock value throws, which ends in a 404.
				String key = (String) enm.nextElement();
				String val = (String) params.get(key);
				if (key.equals(PARAM_USER))
					user = val;
				else if (key.equals(PARAM_ENV)) 
					user = val;
				else if (key.equals(PARAM_OPERATION))
					operation = val;
				else if (key.equals(PARAM_REPOSITORY))
					repository = val;
				else if (key.equals(PARAM_ATTRIBUT_NAME))
					attribut = val;
				else if (key.equals(PARAM_ATTRIBUT_TYPE))
				{
					// the attribute type is ignored
				}
				else if (key.equals(PARAM_ATTRIBUT_LOCK))
					lock = new Integer(val).intValue();
				else if (key.equals(VAL_MANAGE_INPUT_3DCOM))
					inputDIr = val;

			}
			
			// test if operate on a unique repository
			if (attribut == null )
				attribut = new String(repository);
		
			// get the 3DPLMSetting of the current session
			CATSetting setting = (CATSetting)aSession.getProperty("CATJSystem.CATSetting");
			// The setting object is stored in the session, so later requests in that session reuse
			// it.
			if (setting == null)
			{
				setting = new CATSetting(aSession.getEnv(), false);
				aSession.setProperty("CATJSystem.CATSetting", setting);
			}

			// shall test if input data is defined

			boolean inputData = false;
			// The whole body is read into memory in 1024-byte chunks, and inputData becomes true
			// once any byte arrives.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte array[] = new byte[1024];
			int n = 0;
			while ((n = input.read(array)) != -1)
			{
				baos.write(array, 0, n);
				inputData = true;
			}
			

			_trace.println( baos.size()+" bytes read");
			
			_trace.println( "input repository:" + repository +
										" operation:" + operation +
										" inputData:" + inputData +
										" value:"     + baos.toString()+"ENDJPL");

			_trace.println ("CATSrv3dcomSetting input data:" + inputData);
			// set stores the body under the repository and attribute with the given lock, then
			// saves that repository.
			if (operation.equals (VAL_OPERATION_SET))
			{
				setting.setXML(repository, attribut, baos.toByteArray(), lock);
				setting.saveRepo(repository);
				baos.close();
			} 
			else
			if (operation.equals (VAL_OPERATION_GET))
			{
				// Shall test if the repository exist, If not error 404 is sent to client.
				boolean exist = true;

				if ((exist || inputData))
				{
					byte[] xml = setting.getXML(repository, attribut, baos.toByteArray());
				
					baos.close();  
					
					// An empty result from getXML is answered with 404 instead of an empty body.
					if (xml.length == 0)
					{
						_trace.println ("output error return");
						// Repository not exist and there is no data to create it 
						aRequest.sendError (404);
					}
					else
					{
						PrintWriter output = new PrintWriter(aRequest.getOutput());
						// manage the result

						ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
						baos2.write(xml);

						_trace.println ("output xml return:"+baos2.toString()+ "ENDJPL");
						output.println (baos2.toString());
						output.close();
					}
				}
				else
				{
					_trace.println("output error repository not exist exist:"+ exist + 
												" repo name:"+ repository+
												" return code:"+404);
					aRequest.sendError(404);
				}
			}
			else
			if (operation.equals (VAL_OPERATION_LOCK_STATUS))
			{
				// The status number is written as text followed by a line end.
				int status = setting.isLocked(repository, attribut);
				
				baos.close();
				
				PrintWriter output = new PrintWriter (aRequest.getOutput());
				// manage the result			
			
				ByteArrayOutputStream baos2 =new ByteArrayOutputStream();
				baos2.write(String.valueOf(status).getBytes());
				
				_trace.println("output lock status return:" +baos2.toString()+"ENDJPL");
				
				output.println(baos2.toString());
				output.close();
				
			}
			else
			if (operation.equals(VAL_OPERATION_COPY_FROM_3DCOM))
			{
			
				aRequest.setContentType("text/html");
				
			
				PrintWriter writer = new PrintWriter (aRequest.getOutput());
				
				writer.println("<HTML>");
				writer.println("<HEAD><TITLE>Copy From File To Database</TITLE></HEAD>");
				writer.println("<BODY><H1>Copy From File To Database</H1>");
				writer.println("<H2>Input arguments</H2>");
				writer.println("<P>");
				writer.println("operation: " + operation+"<BR>");
				writer.println("user: " + escapeHtml(user)+"<BR>");
				writer.println("directory: " + escapeHtml(inputDIr) +"<BR>");
				FileInputStream input2 = null;
				ByteArrayOutputStream output =null;
				// The directory or file is searched under the install path, as the file servlet searches
				// its files, and no ".." segment may climb out of it.
				File fich = ("/"+inputDIr.replace('\\','/')+"/").indexOf("/../") >= 0 ? null :
					CATUtilities.searchFile(aSession.getEnv().getValue("CATInstallPath", ""), inputDIr);
				// fich is null when searchFile finds nothing, or when inputDir has a ".." segment.
				// Backslashes become slashes and the path is wrapped in slashes before that test,
				// so "..", "a\..\b" and "x/.." all match "/../". With no inputDir parameter, the
				// replace call throws and the outer catch sends 404.
				String[] listFile = new String[0];
				if (fich == null)
					writer.println("<H3>open failed: "+escapeHtml(inputDIr)+" not found under the install path</H3>");
				else
				if (fich.isDirectory())
				{
					// For a directory every entry name is taken, and inputDIr becomes the found
					// path so names can be joined to it. A single file uses its parent directory
					// instead.
					listFile = fich.list();
					inputDIr = fich.getPath();
				}
				else
				{
					listFile = new String[1];
					listFile[0] = fich.getName();
					inputDIr = fich.getAbsoluteFile().getParent();
				}
				for (int i=0;i<listFile.length;i++)
				{
					input2 = null;
					output = new ByteArrayOutputStream();
					try
					{
						writer.println("<H3>"+escapeHtml(inputDIr+File.separator+listFile[i])+"\n is opening...</H3>");
					
						input2 = new FileInputStream (inputDIr+File.separator+listFile[i]);
						writer.println("<P>");
						
						byte array2[] = new byte[4096];
						int n2 = 0;
						while ((n2 = input2.read(array2)) != -1)
						{
							output.write(array2, 0, n2);
						}
					}
					catch (Exception e)
					{
						writer.println("<H3>open failed"+escapeHtml(e.toString())+"</H3>");
						_trace.println (e.toString());
						// A read failure stops the loop, so later files aren't copied, while files
						// already saved stay saved.
						break;
					}
					finally 
					{
						if (input2 != null) input2.close();
					}
					
					// The file name serves as both the repository and the attribute name, and each
					// file's repository is saved on its own.
					setting.setXML(listFile[i], listFile[i], output.toByteArray(), lock);
                    setting.saveRepo(listFile[i]);
					writer.println("<H3>File tranfered</H3>");
					output.close();
				}
				writer.println("<H2>Copy From File To Database Ended<H2>");
				writer.println("</BODY></BIG>");
				writer.close();
			}
		}
		catch(CATSystemException ex)
		{
			ex.getLongMessage();
			ex.printStackTrace();
			aRequest.sendError(404);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			aRequest.sendError(404);
		}
		catch(Throwable t)
		{
			t.printStackTrace();
			aRequest.sendError(404);
		}
	}

	/**
	 * Escape a text for HTML output; null is written as "null".
	 */
	private static String escapeHtml(String aText)
	{
		String text = String.valueOf(aText);
		StringBuffer buf = new StringBuffer(text.length());
		for (int i=0;i<text.length();i++)
		{
			char c = text.charAt(i);
			// Replaces the five characters with meaning in HTML text and attribute values, and
			// passes everything else through; for example, a<b&c becomes a&lt;b&amp;c.
			switch (c)
			{
				case '<':  buf.append("&lt;");   break;
				case '>':  buf.append("&gt;");   break;
				case '&':  buf.append("&amp;");  break;
				case '"':  buf.append("&quot;"); break;
				case '\'': buf.append("&#39;");  break;
				default:   buf.append(c);
			}
		}
		return buf.toString();
	}

	private final String PARAM_USER                = "user";
	private final String PARAM_ENV                 = "environment";
	private final String PARAM_OPERATION           = "operation";
	private final String PARAM_REPOSITORY          = "repository";
	private final String PARAM_ATTRIBUT_NAME       = "attribut";
	private final String PARAM_ATTRIBUT_LOCK         = "lock";
	private final String PARAM_ATTRIBUT_TYPE       = "type";
	private final String VAL_OPERATION_SET         = "set";
	private final String VAL_OPERATION_GET         = "get";
	/**
	 * Operations are compared with equals, so they must match these values exactly, including
	 * case.
	 */
	private final String VAL_OPERATION_LOCK_STATUS = "lockSatus";
	private final String VAL_OPERATION_COPY_FROM_3DCOM = "copyFrom3dcom";
	/**
	 * The parameter key for the copy operation's source path, which is searched under
	 * CATInstallPath.
	 */
	private final String VAL_MANAGE_INPUT_3DCOM = "inputDir";
  private static CATTrace       _trace = CATTrace.getTrace("CATSrv3dcomSetting");
}
