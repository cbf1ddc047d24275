/*
 * An XML element node whose parsing and writing go through one static CATXmlApplication shared by
 * every instance. The static block calls allowAnyElement with this class before any parse, and
 * createNode casts the parsed root to CATXMLNode. The URL and File overloads of createNode open a
 * reader and delegate to the Reader overload; the streamNode overloads likewise funnel into
 * writeXml on the shared application. The attribute and tag helpers wrap the inherited accessors
 * with null-tolerant comparisons and defaults.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlApplication;
import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;
import com.lanvebex.catjsystem.catjsyxmlapp.ICATXml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

//
// -------------------------------------------------------------------
// Class used to collect flat tree and branches informations.
// -------------------------------------------------------------------
//
public class CATXMLNode extends CATXmlDefaultNode 
{
    static CATXmlApplication _xmlapp = new CATXmlApplication("CATXMLNode");
    static {
        // Runs once at class load, so it takes effect before any createNode call reads a stream
        // through _xmlapp.
        _xmlapp.allowAnyElement(CATXMLNode.class);
    }

    public CATXMLNode (ICATXml parent){
        super(parent);
    }

    public CATXMLNode (String tag) {
        super(tag);
    }

      //
      //------------------------------------------------------------------------------------
      //
    public void addNode(CATXMLNode node) 
    {
        // A null node is ignored instead of being passed to addChild.
        if (node == null)
            return;

        addChild(node);
    }
	
      public void removeNode(CATXMLNode node) 
      {
        if (node == null)
            return;

        removeChild(node);
	  }

      //
      //------------------------------------------------------------------------------------
      // Reads an XML tree from the stream of the URL.
      //
	public static CATXMLNode createNode (URL iAnUrl)
	{
		CATXMLNode result = null;
		try {
        // The reader uses the platform default charset; any exception is printed and null is
        // returned, and the reader is closed only when parsing succeeds.
        Reader reader = new InputStreamReader(iAnUrl.openStream());
			result = CATXMLNode.createNode(reader);
			reader.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static CATXMLNode createNode (File iAnFile)
	{
		CATXMLNode result = null;
		try {
			FileInputStream fin = new FileInputStream(iAnFile);
			Reader reader = new InputStreamReader(fin);
			result = CATXMLNode.createNode(reader);
			reader.close();
			fin.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static CATXMLNode createNode (Reader iAnReader)
	{
		// The cast throws ClassCastException if the parsed root is not a CATXMLNode, and this
		// overload does not catch it, unlike the URL and File overloads.
		CATXMLNode root = (CATXMLNode)_xmlapp.readXmlStream(iAnReader);
		return root;
	}
	
      //
      //------------------------------------------------------------------------------------
      //
    public void streamNodeFormated(File iAFile) throws IOException
    {
    // An existing directory is skipped without notice; any other path is created or truncated.
    if (iAFile.exists() && iAFile.isDirectory())	return;
    String aString = _xmlapp.getXml(this, false);
    OutputStreamWriter dos = new OutputStreamWriter(new FileOutputStream(iAFile));
    dos.write(aString);
    dos.close();
    }

    public void streamNode (File iAFile) throws IOException
    {
    if (iAFile.exists() && iAFile.isDirectory())	return;
    OutputStreamWriter dos = new OutputStreamWriter(new FileOutputStream(iAFile));
    _xmlapp.writeXml (this, dos, null);
    dos.close();
    }
    
    public void streamNode (URL iAnUrl)
    {
    try {
        URLConnection urlc = iAnUrl.openConnection();
        // Output connection with caching off so each call sends the document.
        urlc.setDoOutput(true);
        urlc.setDoInput(true);
        urlc.setUseCaches(false);
        urlc.connect();
        OutputStream os = urlc.getOutputStream();
        Writer wr = new OutputStreamWriter(os);
        this.streamNode(wr);
        wr.write('\n');
        wr.write(0);
        wr.flush();
        wr.close();
        os.flush();
        os.close();
        // For HTTP, reading the response code completes the exchange; its value is discarded.
        if (urlc instanceof HttpURLConnection) {
            ((HttpURLConnection) urlc).getResponseCode();
        }
    }
    catch (Exception e) {
        e.printStackTrace();
    }
    }
    
    public void streamNode (Writer iAWriter)
    {
    try {
        // Passes a null indent; IO failures are printed instead of thrown.
        this.streamNode(iAWriter, null);
    }
    catch (Exception e) {
        e.printStackTrace();
    }
    }

      //
      //------------------------------------------------------------------------------------
      //
    public String getAttr (String attr, String iDefaultValue) 
    {
        // iDefaultValue is returned only when the attribute is absent; an empty-string value is
        // returned as it is.
        String value = getAttributeValue(attr);
        if (value == null)
            value = iDefaultValue;

        return value;
    }

    public void setAttr (String attr, int val ) 
    {
        setAttributeValue(attr, String.valueOf(val));
    }

    public void setAttr (String attr, String val ) 
    {
        // A null value leaves any existing attribute unchanged instead of clearing it.
        if (val == null) return;

        setAttributeValue(attr, val);
    }
    
    public boolean attrIs (String iAttributeName, String val ) 
    {
        String value = getAttributeValue(iAttributeName);
        // Two nulls compare equal: an absent attribute matches a null val, and a present one
        // matches only an equal string.
        if (value == null) 
        {
            if (val == null) {
                return true;
            }

            return false;
        }

        if (value.equals(val)) {
            return true;
        }

        return false;
    }

      //
      //------------------------------------------------------------------------------------
      //
    public CATXMLNode getFirstChild () 
    {
        Enumeration enm = getChildren();
        try {
            // An empty child list throws NoSuchElementException and a child of another type throws
            // ClassCastException; both are swallowed and give null.
            return (CATXMLNode)enm.nextElement();
        }
        catch (Exception e) {
        }

        return null;
    }
    
    public String getFirstContent () {return getContent();}
    
    public void setFirstContent (String aContent) {setContent(aContent);}
    
    public boolean tagIs (String aTag) 
    {
        String  nodeTag = getTag();
        // Same null rule as attrIs: a null tag matches only a null aTag.
        if (nodeTag == null) 
        {
            if (aTag == null) {
                return true;
            }

            return false;
        }

        if (nodeTag.equals(aTag)) {
            return true;
        }

        return false;
    }

      //
      //------------------------------------------------------------------------------------
      // Add currentNode at the first position in the list of children of
      // rootNode. This is a way to add sorted informations as every thing
      // is added to the end.
      //
    public void addNodeAtBegin(CATXMLNode node) {
        addChildAtBegin(node);
    }
    
      //
      //------------------------------------------------------------------------------------
      //
    public void streamNode(Writer iAWriter, String iIndent) throws IOException
    {
        _xmlapp.writeXml(this, iAWriter, iIndent);
    }

      //
      //------------------------------------------------------------------------------------
      //
    public String toString(boolean isRecursive, String iIndent) 
    {
        StringBuffer result = new StringBuffer();
        // Builds a debugging form, not escaped XML: attribute values are written raw, and a null
        // value prints as the text null.
        result.append(iIndent).append("<").append(getTag());
    
        Enumeration enm = getAttributeNames();
        while (enm.hasMoreElements()) 
        {
            String key = (String) enm.nextElement();
            result.append(" ").append(key).append("=\"");
            String value = getAttr(key, null);

            result.append(value).append("\"");
        }

        // Without recursion the children are ignored and the tag is always self-closed.
        if (isRecursive)
        {
            // Despite its name, first becomes true once any child is written, and it then decides
            // between a closing tag and "/>".
            boolean first = false;
            Enumeration enm2 = getChildren();
            while (enm2.hasMoreElements()) 
            {
                if (first == false) 
                {
                    first = true;
                    result.append(">");
                }

                CATXMLNode node = (CATXMLNode)enm2.nextElement();
                // Each nesting level adds "| " to the indent: a node a with one child b and indent
                // "" gives "<a>", "| <b/>" and "</a>" on three lines.
                result.append("\n").append(node.toString(true, iIndent+"| "));
            }

            if (first == true) {
                result.append("\n").append(iIndent).append("</").append(getTag()).append(">");
            } else {
                result.append("/>");
            }
        }
        else {
            // On ferme la balise.
            result.append("/>");
        }

        return result.toString();
    }
}
