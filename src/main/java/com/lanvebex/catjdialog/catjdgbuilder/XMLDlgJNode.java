package com.lanvebex.catjdialog.catjdgbuilder;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/******************************************************* XMLDlgJNode *
 * Java XML Node Representation.
 */

public class XMLDlgJNode implements Cloneable
{
/**
 * Child nodes in document order; comment nodes appear here with an empty tag.
 */
public Vector _children;
private Hashtable _attributes;
private String _firstContent;
private String _fatherXMLNodeContent;
private String _beforeRootComment = "";

public String _content = "";

public String _tagName;

/**
 * Deep copy: children are cloned recursively and the attribute table is copied. Attribute strings
 * themselves are shared.
 */
public Object clone()
{
try
{
XMLDlgJNode newNode = (XMLDlgJNode) super.clone();

newNode._attributes = (Hashtable) this._attributes.clone();
newNode._firstContent = this._firstContent;
newNode._fatherXMLNodeContent = this._fatherXMLNodeContent;
// recopie du _content
newNode._content = this._content;
newNode._tagName = this._tagName;
newNode._children = new Vector();
for(int i1=0 ; i1 < this._children.size() ; i1++)
	newNode._children.addElement((XMLDlgJNode)(((XMLDlgJNode)this._children.elementAt(i1)).clone()));
	
return newNode;
}
catch (CloneNotSupportedException e)
{
return null;
}
}

/*********************************************************************/

public XMLDlgJNode (String IName)
  {
  _tagName = IName;
  _children = new Vector();
  _attributes = new Hashtable();
  }
    
    
/*********************************************************************/

public void addXMLNode(XMLDlgJNode IXMLNode)
  {
  if (IXMLNode == null) return;
  _children.addElement(IXMLNode);
  }
  
  
/*********************************************************************/

public static XMLDlgJNode CreateFromURL(URL IUrl)

{
// Each byte becomes one char, so only single-byte encodings come through unchanged.
StringBuffer retour = new StringBuffer(500);
int temp;
try
{
DataInputStream mystream = new DataInputStream(IUrl.openStream());
while(true)  
  {
  temp = mystream.readUnsignedByte();
  char tochar = (char) temp;
  retour.append(tochar);  
  }
} //  fin catch liee au try de try/catch englobant
catch (EOFException e) // EOF
  {
  XMLDlgJNode newnode = new XMLDlgJNode("XML");  
  newnode.parse(retour.toString(), 0);
  // Returns the first child of the first parsed node, which is the dummy root's grandchild.
  return (XMLDlgJNode)((XMLDlgJNode)newnode._children.firstElement())._children.firstElement();
  }
catch (Exception e)
  { e.printStackTrace(); return null;  }
  } // </fin methode>



/* Returns 'IDFLT' if attribute undefined *****************************/
public String getAttr(String IKEY, String IDFLT) {
  String ret = (String) _attributes.get(IKEY);
  if (ret == null) ret = IDFLT;
  return ret;
  }
    


/*********************************************************************/

public Enumeration getAttributeNames ()
  {  return _attributes.keys();  }
 

/*********************************************************************/

public String getContent ()
  {  return _content;  }


/*********************************************************************/

public String getFirstContent ()
  {  return _firstContent;  }

/*********************************************************************/

public String getTag ()
  {  return _tagName;  }
  
/*********************************************************************/
  
public void insertXMLNodeAtBegin(XMLDlgJNode NewXMLDialogJobNode) 
  {  _children.insertElementAt(NewXMLDialogJobNode, 0);  }

/* Main parsing function **********************************************
 * IX0 position in the source string
 * Returns IX0, position of last parsed char (used by daddy).
 */
public int parse (String IString, int IX0)
{
// fin is the tag length, used to match this node's closing tag.
int fin = _tagName.length(); //  Longueur du tagName
int length = IString.length();  // Longueur de la chaine a parser

while(IX0 < length)  
  {
  // Close node if </NodeName>
  if (IString.charAt(IX0)==60 && IString.charAt(IX0+1)==47)  // Fermeture </NodeName>
    {
    if (IX0+1+fin < length) // La chaine est assez longue
      if (IString.substring(IX0+2, IX0+2+fin).equals(_tagName))
          return IX0+3+fin;   // FIN du parsing
    IX0++;
    }
  // Ignore <!--
  else if (IString.charAt(IX0)==60 && IString.charAt(IX0+1)==33 && IString.charAt(IX0+2)==45 && IString.charAt(IX0+3)==45)  
    { XMLDlgJNode tmp = new XMLDlgJNode("");  // Noeud fictif
	  addXMLNode(tmp);
		IX0 = IX0+4;
		IX0 = tmp.parse(IString, IX0);
  // Ignore -->
  } else if (IString.charAt(IX0)==45 && IString.charAt(IX0+1)==45 && IString.charAt(IX0+2)==62)
    {  return IX0+3;  } // FIN du commentaire
  // Sub-node detection
  else if (IString.charAt(IX0)==60)  
    {
	// The name ends at '>' (62), at '/' (47) or at the first char with a code of 32 or less.
	int j = 0;  // Length of sub-node's name
	// Find subnode's NODENAME length
	while(IX0+1+j < length) 
	    if (IString.charAt(IX0+1+j)==62 || IString.charAt(IX0+1+j)==47)  break;
        else if (IString.charAt(IX0+1+j) > 32)  j++;
	    else  break;
    // Find subnode's NODENAME
    String aname = IString.substring(IX0+1, IX0+1+j);
    XMLDlgJNode subnode = new XMLDlgJNode(aname);
	// Detecting beginning and end of attributes definition
	int attstart = j;
	while(IX0+1+j< length) if (IString.charAt(IX0+1+j)==62) break; else  j=j+1;
	int attend = j;
	// Loop on attributes definition
	int i = attstart;
    while (i<attend)
      { 
    	while(i<attend && IString.charAt(IX0+1+i)<=32)
    	i= i+1;
    	int AttributeNameStart = i;
    	// Search next space (...attribute="value" space...) space is 32
    	while(i<attend && IString.charAt(IX0+1+i)>32 && IString.charAt(IX0+1+i)!=61)
    	i= i+1;
    	String attribut = IString.substring(IX0+1+AttributeNameStart, IX0+1+i);
        // Searches initial doubleQuoteMarker
    	while(i<attend && IString.charAt(IX0+1+i)!=34)
    	i= i+1;
		// i points to doubleQuoteMarker
    	if (IString.charAt(IX0+1+i)==34)
    	i= i+1;
    	int AttributeValueStart =i;
		// Recherche Final DoubleQuoteMarker
    	while(i<attend && IString.charAt(IX0+1+i)!=34)
    	i=i+1;
    	String value = IString.substring(IX0+1+AttributeValueStart, IX0+1+i);
		// The attribute is kept only when its closing quote lies before '>'. Unquoted values are
		// dropped.
		if (i<attend) subnode.setAttr(attribut, value);
		// Skip final doubleQuoteMarker
		i= i+1;
    	}
	// Moves IX0 just past the '>' of the start tag.
	IX0= IX0+j+2;
    addXMLNode(subnode);
    // A tag ending in "/>" is complete; any other tag parses its content up to the matching close.
    if (IString.charAt(IX0-1)!=62 || IString.charAt(IX0-2)!=47 )  IX0 = subnode.parse(IString, IX0);
    } else { _content = _content + IString.charAt(IX0); IX0=IX0+1;}
}  
return IX0;
} // fin methode parse

/**
 * Reads the whole reader, parses it, and returns the first element node under the top node.
 * Comment text before it is kept in _beforeRootComment so write can emit it again.
 */
public static XMLDlgJNode read(Reader IR)

{
StringBuffer retour = new StringBuffer(500);
int temp;
try
{
while((temp=IR.read()) != ( -1 ) )  { retour.append((char) temp); }
}
catch (Exception e)
{
return null;
}
XMLDlgJNode newnode = new XMLDlgJNode("XML");  
newnode.parse(retour.toString(), 0);
  // Empty input yields null.
  if (newnode._children.isEmpty()) return null;
  else newnode.initFirstContent();
XMLDlgJNode IXMLDialog=null;
String beforeComments="";
for (Enumeration entry=((XMLDlgJNode)newnode._children.firstElement())._children.elements(); entry.hasMoreElements();)  {
	IXMLDialog = (XMLDlgJNode)entry.nextElement();
	// Empty-tag nodes are comments; their text is joined until the first real element.
	if (IXMLDialog.getTag().length() > 0) {
		if (beforeComments.length() > 0)
			IXMLDialog._beforeRootComment = beforeComments;
		break;
	}
	beforeComments=beforeComments+IXMLDialog.getContent();
}

return IXMLDialog;
}

/**
 * Only leaf nodes with text get _firstContent, and write uses it as inline text.
 */
private void initFirstContent()
  {
  if (_children.isEmpty() && _content.length() > 0)  _firstContent = _content;
  else for (int i=0; i < _children.size(); i++)
    ( ( XMLDlgJNode) _children.elementAt(i)).initFirstContent();
  }


public void removeXMLNode (XMLDlgJNode IXMLNode)
  {  _children.removeElement(IXMLNode);  }

  

public void setAttr (String IKEY, int IValue)
  {
  _attributes.put(IKEY, String.valueOf(IValue));
  }


/* Method called only when loading a value from dialog file <SetAttr IKEY ="" */
public void setAttr (String IKEY, String IValue)
  {
  if (IValue == null) return;
  _attributes.put(IKEY, IValue);
  }


public void removeAttr (String IKEY)
  {
  _attributes.remove(IKEY);
  }
  
public void setFatherXMLNodeContent (String IFatherXMLNodeContent)
  {  _fatherXMLNodeContent = IFatherXMLNodeContent;  }

public void setFirstContent (String IFirstContent)
  {  _firstContent = IFirstContent;  }


/**
 * Null-safe on the node's tag. A non-null tag compared to a null INAME throws.
 */
public boolean tagIs (String INAME)
  {
  if (_tagName == null) return (INAME == null);
  else return (_tagName.compareTo(INAME) == 0);
  }


/*********************************************************************/

static String indent = "";

/**
 * Returns 0 on success and 1 on any exception. Indent grows by two spaces per nesting level.
 */
public int write (Writer IWriter)
  {
  indent = indent+"  ";
  try
    {
    // Use this to get the beforeRootComment content.
	if (_beforeRootComment.length() > 0)
    	IWriter.write(indent+"<!--"+_beforeRootComment+"-->\r\n");
	// Use this content to get structure comments.
	if (getTag().length() == 0)
	  {
	  // Comment nodes undo their indent here because they return before the common restore.
	  if (indent.length() >= 2)	indent=indent.substring(0, indent.length()-2);
      IWriter.write(indent+"<!--"+_content+"-->\r\n");
	  return 0;
	  }
	if (_attributes.size()==0) IWriter.write(indent+"<"+_tagName);
	else
	  { 
      IWriter.write(indent+"<"+_tagName);
      for (Enumeration entry=_attributes.keys(); entry.hasMoreElements();)
        {
        String attName = (String)entry.nextElement();
        String attValue = (String)_attributes.get(attName);
        IWriter.write(" "+attName+"="+"\""+attValue+"\"");
  	 	}
      }  
    // Nodes with no children and no text are written self-closed.
    if (_children.size()!=0 || _firstContent!=null)
      {
      IWriter.write('>');
	  if (_firstContent != null && _firstContent.length()>0)
	    IWriter.write(_firstContent.toString(), 0, _firstContent.length());
	  else
        IWriter.write("\r\n");
        for ( Enumeration entry=_children.elements(); entry.hasMoreElements();)
          {
          ( (XMLDlgJNode) entry.nextElement()).write(IWriter);
          }
      if (_firstContent == null || _firstContent.length() == 0)
      IWriter.write(indent);
      IWriter.write("</"+_tagName+">\r\n");
      }
    else  
      {
      IWriter.write("/>\r\n");
	  }
	if (indent.length() >= 2)	indent=indent.substring(0, indent.length()-2);
    return 0;
    }
  catch(Exception e)
    {
	e.printStackTrace();
    return 1;
	}
} // </METHODE ECRITURE>


/******************************************************* XMLDlgJNode ***
 * Write XML node into a file.
 */
  public int writeInFile (File f)
  {
// Returns 1 for a directory; an existing file is overwritten.
if (f.exists() && f.isDirectory()) return 1;

FileWriter fileInstance = null;
try {
  fileInstance = new FileWriter(f);
  }
catch(Exception e)  {  e.printStackTrace();  return 1; }

BufferedWriter theWriter = new BufferedWriter(fileInstance);
int ret=write(theWriter);
try
    {
    theWriter.close();
    } catch (IOException IIOException)
      {
      IIOException.printStackTrace();
      }
return ret;

  } // </METHODE ECRITURE EN FICHIER>
  

/*********************************************************************/

public int writeInURL (URL IUrl)
  {
  try
    {
    // ouverture de l'URL
    URLConnection connection = IUrl.openConnection();
    // No caching, so the XML is sent as the request body.
    connection.setDoOutput(true);
    connection.setDoInput(true);
    connection.setUseCaches(false);
    connection.connect();
    OutputStream httpOut = connection.getOutputStream();
    Writer tLE = new OutputStreamWriter(httpOut);
    int retval = write(tLE);
    // The content is followed by a newline and a NUL char.
    tLE.write((char)10);
    tLE.write((char)0);
    tLE.flush();
    tLE.close();
    httpOut.flush();
    httpOut.close();
    if (connection instanceof HttpURLConnection)
      {
      int code = ((HttpURLConnection) connection).getResponseCode();
      if (code >= 400) retval = 1;
      }
    // cloture de l'URL
    return retval;
	}
  catch(Exception e)
    {
	e.printStackTrace();
    return 1;
	}
  } // </METHODE ECRITURE VERS URL>

/******************************************************* attrIs ********/

/* Checks if specified attribute equals a given value.
 * Returns true if values equal, return false otherwize.
 */

public boolean attrIs(String IKEY, String INAME) 
  {
  String retour = (String)_attributes.get(IKEY);
  if (retour == null) {
    if (INAME == null) return true; // Attribute undefined but we hope att value is null
    else return false; // Attribute undefined but not <=> to att value
    } else return retour.equals(INAME); // Attribute defined, returning <=> to att value.
  }


} // </fin classe>
