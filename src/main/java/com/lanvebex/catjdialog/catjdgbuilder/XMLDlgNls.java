/*
 * Edits the key/value message catalog that belongs to the dialog file open in the editor. loadNls
 * finds the catalog in a "msgcatalog" folder beside the "/dialog/" segment of the editor's path,
 * parses it with the nested CATNlsProperties reader, and may offer to check out a read-only file.
 * The getters and editors work on the in-memory table, and the editors mark it dirty. saveNls
 * writes the table back, and its boolean overload also copies the file under "intel_a". While no
 * catalog is loaded, reads return empty results and edits return without change.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTMsg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;



public class XMLDlgNls
{
	private CATNlsProperties messages = null;
	/**
	 * Set by the edit methods, and saveNls writes only while it is true; it is cleared only when
	 * parsing fails.
	 */
	private boolean bDirty = false;
	private IFile  nlsFile = null;
	private XMLDlgContainer editor = null;

	public XMLDlgNls(XMLDlgContainer editor)
	{
		this.editor = editor;
	}
	public IFile getFile()
	{
		return nlsFile;
	}
	
	public void loadNls(String nlsFileName)
	{
		if (nlsFileName != null && nlsFileName.length() > 0)
		{
			InputStream input;
			String resourceName = editor.getCurrentFile().getFullPath().toString();
			// Example: "/P/F/M/dialog/X.xml" with the catalog "X.CATNls" gives
			// "/P/F/M/msgcatalog/X.CATNls". Without "/dialog/", nothing is loaded.
			int pos = resourceName.indexOf("/dialog/");
			
			if (pos > -1)
			{
				try
				{
					resourceName = resourceName.substring(0, pos+1) + "msgcatalog/" + nlsFileName;
					IPath path = new Path(resourceName);
					nlsFile = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
					input   = nlsFile.getContents();
					messages = new CATNlsProperties();

					try
					{
						messages.load(input);
				    }
					catch (java.io.IOException e)
					{
						System.out.println("Error while loading catalog [" + path.toOSString() + "]:");
						e.printStackTrace();
						messages = null;
						bDirty = false;
						MessageDialog.openError(editor.getShell(), "CATNls", nlsFileName + ": " + e.getMessage());
				    }
					// A parse error leaves no catalog loaded, and the stream is still
					// closed.
					input.close();
				}
				catch (Exception ex)
				{
					// Any failure to resolve or open the file, such as a CoreException from
					// getContents, is reported as not found.
					MessageDialog.openError(editor.getShell(), "CATNls", nlsFileName + " cannot be found");
				}
			}
			// The check-out prompt still runs after a failed parse, as long as the file was
			// resolved.
			if (!editor.isReadOnly())
			{
				if (nlsFile != null && nlsFile.isReadOnly())
				{
					XMLDlgCheckOutDialog pbl = new XMLDlgCheckOutDialog(editor.getShell(), nlsFile);
					pbl.open();
				}
			}
		}
	}
	public void saveNls()
	{
		if (!editor.isReadOnly())
		{
			if (bDirty && nlsFile != null)
			{
				try
				{
					StringBuffer sb = new StringBuffer();
					Enumeration keys = messages.keys();
					
					while (keys.hasMoreElements())
					{
						String key   = (String) keys.nextElement();
						String value = (String) messages.get(key);
	
						String t = "";
						// Double quotes and backslashes are escaped, as the loader reads them; line
						// breaks are written as is.
						for (int i=0 ; i<value.length() ; i++)
						{
							if (value.charAt(i) == '\"' || value.charAt(i) == '\\')
							{
								t = t.concat("\\");
							}
							t = t.concat(new Character(value.charAt(i)).toString());
						}
						// Each entry becomes key="value"; followed by CRLF, the form that
						// processLine parses.
						sb = sb.append(key + "=\"" + t + "\";\r\n");
					}
					// Written one byte per character (ISO-8859-1), as the loader reads it; entry order
					// follows the hash table, not the original file.
					nlsFile.setContents(new ByteArrayInputStream(sb.toString().getBytes("ISO-8859-1")), false, false, null);
				}
				catch (Exception e)
				{
					e.printStackTrace(System.out);
					onError();
				}
			}
		}
	}

	/**
	 * Saves first, then, when saveDirty is true, mirrors the catalog into a copy under the
	 * project's "intel_a" folder.
	 */
	public void saveNls(boolean saveDirty)
	{
		saveNls();
		
		if (saveDirty && nlsFile != null)
		{
			// Copies the catalog into the matching folder under "intel_a"
			IPath path0 = nlsFile.getFullPath();
			// path1 is the project segment; path2 is what follows the first three segments of the
			// file's path, and it is rebuilt under the project's "intel_a" folder.
			IPath path1 = new Path(path0.segment(0));
			IPath path2 = path0.removeFirstSegments(3);
			
			IPath path1_i = path1.append("intel_a");
			try
			{
				// Creates "intel_a" and then folders named by the first two segments of path2, one
				// level at a time, because IFolder.create needs an existing parent.
				IFolder typeO = ResourcesPlugin.getWorkspace().getRoot().getFolder(path1_i);
				if (!typeO.exists())
				{
					typeO.create(true, false, null);
				}
				IPath path1_i_s = new Path(path1_i.append(path2.segment(0)).toString());
				typeO = ResourcesPlugin.getWorkspace().getRoot().getFolder(path1_i_s);
				if (!typeO.exists())
				{
					typeO.create(true, false, null);
				}
				IPath path1_i_s2 = path1_i_s.append(path2.segment(1));
				
				typeO = ResourcesPlugin.getWorkspace().getRoot().getFolder(path1_i_s2);
	
				if (!typeO.exists())
				{
					typeO.create(true, false, null);
				}
			}
			catch (CoreException ex)
			{
				ex.printStackTrace();
				onError();
			}
			IPath destPath  = path1_i.append(path2);
			IFile destFile  = ResourcesPlugin.getWorkspace().getRoot().getFile(destPath);

			// A missing copy is created whatever the dirty flag; an existing copy is overwritten
			// only while bDirty is set.
			if (!destFile.exists())
			{
				try
				{
					destFile.create(nlsFile.getContents(), true, null);
				}
				catch (CoreException ex)
				{
					ex.printStackTrace();
					onError();
				}
			}
			else
			{
				try
				{
					if (bDirty)
					{
						destFile.setContents(nlsFile.getContents(), true, false, null);
					}
				}
				catch (CoreException ex)
				{
					ex.printStackTrace();
					onError();
				}
			}
		}
	}
	
	/**
	 * Returns "" rather than null, both for a missing key and when no catalog is loaded.
	 */
	public String getValue(String key)
	{
		if (messages == null)
		{
			return "";
		}
		String result = (String) messages.get(key);
		return (result == null) ? "" : result;
	}
	
	public void setValue(String key, String value)
	{
		if (messages == null)
		{
			return;
		}
		// A null or empty value removes the key instead of storing an empty entry.
		if (value == null || value.length() == 0)
		{
			messages.remove(key);
		}
		else
		{
			messages.put(key, value);
		}
		bDirty = true;
	}	
	
	/**
	 * Renames each key that starts with oldKey by swapping that prefix; for example, oldKey "Btn1"
	 * and newKey "Ok" turn "Btn1.Title" into "Ok.Title".
	 */
	public void changeKey(String oldKey, String newKey)
	{
		if (messages == null || oldKey.equals(newKey))
		{
			return;
		}
		Enumeration keys = messages.keys();
		
		while (keys.hasMoreElements())
		{
			String key   = (String) keys.nextElement();
			if (key.startsWith(oldKey))
			{
				String newField = newKey + key.substring(key.indexOf(oldKey) + oldKey.length());
				messages.put(newField, messages.get(key));
			}
		}
		// The old keys are removed in a second pass, only after all the renamed copies exist.
		keys = messages.keys();
		
		while (keys.hasMoreElements())
		{
			String key   = (String) keys.nextElement();
			if (key.startsWith(oldKey))
			{
				messages.remove(key);
				bDirty = true;
			}
		}
	}

	public void removeAllValues(String prefix)
	{
		if (messages == null)
		{
			return;
		}
		Enumeration keys = messages.keys();
		
		while (keys.hasMoreElements())
		{
			String key   = (String) keys.nextElement();
			if (key.startsWith(prefix))
			{
				messages.remove(key);
			}
		}
		bDirty = true;
	}
	
	/**
	 * Returns a flat array that alternates suffix and value: with the prefix "Btn1." and
	 * "Btn1.Title"="OK", it gives {"Title", "OK"}, in hash-table order.
	 */
	public String[] getAllValues(String prefix)
	{
		Vector result = new Vector();
		
		if (messages == null)
		{
			return new String[0];
		}
		Enumeration keys = messages.keys();
		
		while (keys.hasMoreElements())
		{
			String key   = (String) keys.nextElement();
			if (key.startsWith(prefix))
			{
				result.addElement(key.substring(prefix.length()));
				result.addElement(messages.get(key));
			}
		}
		String[] resultS = new String[result.size()];
		result.copyInto(resultS);
		return resultS;
	}

	/**
	 * Parser for entries of the form name = "value"; separated by whitespace, where a name
	 * starting with "//" makes the rest of the line a comment; its reading state exists only
	 * during load.
	 */
	private class CATNlsProperties extends Properties
	{

		private String BLANK_CHARSET     = " \t";
		private String SEPARATOR_CHARSET = "=";
		private String NEWLINE_CHARSET   = "\n\r";
		private char   SPECIAL_CHAR      = '\\';

		/**
		 * Pairs a decoded character with the letter that follows a backslash in the file; a letter
		 * not in the table is kept as itself, so \t reads as 't'.
		 */
		private char[][] ENCODER_TAB =
			   {{SPECIAL_CHAR,SPECIAL_CHAR},
				{'"','\"'},
				{'\r','r'},
				{'\n','n'}};


		private InputStream _input;
		private int curChar;
		private int lineNb = 1, colNb = 0;
		private StringBuffer _buffer, _curLine;


		private CATNlsProperties()
		{
			super();
		}

		public void load(InputStream input) throws IOException
		{
			_input = input;
			_buffer  = new StringBuffer();
			_curLine = new StringBuffer();
			
			try
			{
				// Primes curChar with the first character; every reader inspects curChar before
				// consuming it.
				nextChar();
				while (processLine())
				{
	
				}
			}
			finally
			{
				_input   = null;
				_buffer  = null;
				_curLine = null;
			}
		}
		/**
		 * Returns false at end of stream; otherwise it consumes one entry or comment and returns
		 * true.
		 */
		private boolean processLine() throws IOException
		{
			String s;
			
			skipChars(BLANK_CHARSET+NEWLINE_CHARSET);
			
			if (curChar == -1)
			{
				return false;
			}
			else
			{
				s = readUntil(BLANK_CHARSET+SEPARATOR_CHARSET+NEWLINE_CHARSET);
				skipChars(BLANK_CHARSET);
			}
		
			// For a comment, the rest of the line is consumed up to, but not including, the line
			// break.
			if (s.startsWith("//"))
			{
				readUntil(NEWLINE_CHARSET);
			}
			else
			{
				if (readChar('=',BLANK_CHARSET) == false)
				{
					throw new IOException("Line "+lineNb+" Col "+colNb+": "+"'=' expected after an entry name.");
				}
				skipChars(BLANK_CHARSET);
				
				String value = readString();
				if (readChar(';',BLANK_CHARSET) == false)
				{
					throw new IOException("Line "+lineNb+" Col "+colNb+": "+"';' expected after an entry value.");
				}
				// A later duplicate key overwrites the earlier one.
				put(s,value);
			}
			return true;
		}
		private int nextChar() throws IOException
		{
			// Yields -1 at end of stream; '\n' advances lineNb and resets colNb, and '\r' changes
			// neither.
			curChar = _input.read();

			if (curChar == '\n')
			{
				lineNb++;
				colNb = 0;
			}
			else if (curChar != '\r')
			{
				if (colNb == 0)
				{
					_curLine.setLength(0);
				}
				_curLine.append((char) curChar);
				colNb++;
			}
			return curChar;
		}

		
		private boolean readChar(char c,String skip) throws IOException
		{
			if (skip != null)
			{
				skipChars(skip);
			}
			if (curChar != c)
			{
				return false;
			}
			else
			{
				nextChar();
				return true;
			}
		}

		private void skipChars(String set) throws IOException
		{

			// Also stops at end of stream, where curChar is -1.
			while (curChar >= 0 && set.indexOf(curChar) >= 0)
			{
				nextChar();
			}
		}

		
		private String readUntil(String stop) throws IOException
		{
			_buffer.setLength(0);

			
			while (curChar >= 0 && stop.indexOf(curChar) < 0)
			{
				_buffer.append((char) curChar);
				nextChar();
			}
		
		
			// An empty token gives null rather than "".
			if (_buffer.length() == 0)
			{
				return null;
			}
			else
			{
				return _buffer.toString();
			}
		}

		
		private String readString() throws IOException
		{
			if (readChar('"',BLANK_CHARSET) == false)
			{
				throw new IOException("Line "+lineNb+" Col "+colNb+": String must be enclosed by double-quotes");
			}
			else
			{
				_buffer.setLength(0);
				StringBuffer buff = _buffer;
				// Stops at the closing quote or at end of stream
				while (curChar >= 0 && curChar != '"')
				{
					char c = (char)curChar;
					if (curChar == SPECIAL_CHAR)
					{
						nextChar();
						c = (char)curChar;
						for (int i=0;i<ENCODER_TAB.length ;i++)
						{
							if (curChar == (ENCODER_TAB[i][1]))
							{
								c = ENCODER_TAB[i][0];
								break;
							}
						}
					}
					buff.append(c);
					nextChar();
				}
				// Consumes the closing quote; an unterminated string is returned as read and then
				// fails at the ';' check.
				nextChar();
				return buff.toString();
			}
		}
	}

	/**
	 * Shows a generic save error dialog that has no parent shell.
	 */
	private void onError()
	{
		String title    = CATVBTMsg.get("Save.Error.Title");
		String message  = CATVBTMsg.get("Save.Error.Recommandations");
		String reasons  = CATVBTMsg.get("Save.Error.Reasons");
		Status myReason = new Status(IStatus.ERROR, "Save", 1, reasons, null);

		new ErrorDialog(null, title, message, myReason, IStatus.ERROR).open();
	}

}
