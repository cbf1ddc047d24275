/*
 * Acts as an XML helper that builds every element, whatever its tag, as an instance of one node
 * class, and writes such node trees back out as XML text. The constructor looks up, once, the node
 * class's public constructor taking an ICATXml; createInstance calls it and then sets tag and
 * attributes. Both writeXml forms serialize a node and its children recursively, one to a Writer
 * and one to a StringBuffer.
 */
package com.lanvebex.catjsystem.catjsyxmlapp;

import com.lanvebex.catjsystem.catjsyxmlparser.Util;

import java.io.Writer;
import java.lang.reflect.Constructor;
import java.util.Enumeration;

public class CATXmlAnyElement 
implements IXmlHelper {

	private Class 		_defaultNodeClass;
	private Constructor _constructor;

	/**
	 * If the constructor lookup fails, the error is printed and _constructor stays null, so each
	 * later createInstance returns null.
	 */
	protected CATXmlAnyElement(Class defaulNodeClass)
	{
		_defaultNodeClass = defaulNodeClass;
		
		try{
			// The ICATXml class object is resolved once and cached in the static iCATXmlClass.
			Class[] consArg = {iCATXmlClass==null?(iCATXmlClass=classForName("com.lanvebex.catjsystem.catjsyxmlapp.ICATXml")):iCATXmlClass};
			_constructor = defaulNodeClass.getConstructor(consArg);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// implements IXmlHelper
	
	public IXmlHelper getHelper(String Tag) { return this; }
	
	public IXmlHelper getHelper(Class AttClass) { return this; }

	public ICATXml createInstance(ICATXml Self, String Tag, int NbAtt, String[] Names, String[] Values) {

		try{
			// Self is the constructor's single ICATXml argument; the result must be a
			// CATXmlDefaultNode, otherwise the cast fails and null is returned.
			CATXmlDefaultNode createdNode = (CATXmlDefaultNode)_constructor.newInstance(new Object[]{Self});
			createdNode.setTag(Tag);
			createdNode.setAttributeValues(NbAtt, Names, Values);
			return createdNode;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
	}

   	public void setValue(ICATXml Self, String Value) { ((CATXmlDefaultNode)Self).setContent(Value); }

	public void writeXml(ICATXml Self, Writer out, String tab)
	{		
		// A null tab selects compact output with no indentation or newlines; otherwise each child
		// level adds one tab, e.g. tab "" puts children at "\t".
		boolean hasTab = (tab!=null);
		try{
			CATXmlDefaultNode self = (CATXmlDefaultNode)Self;
			
			Enumeration subnodes = self.getChildren();
			
			boolean hasChildren = subnodes.hasMoreElements();
			
			String tag = Util.encodeName(self.getTag());
			
			if(hasTab)
				out.write(tab);
			
			out.write('<');
			out.write(tag);
			
			
			// Write the Attributes names and values
			for(Enumeration e = self.getAttributeNames(); e.hasMoreElements();){
				
				String attrName = (String)e.nextElement();
				String attrValue = self.getAttributeValue(attrName);
				// Attributes whose value is null are left out.
				if(attrValue!=null){
					out.write(' ');
					out.write(Util.encodeName(attrName));
					out.write('=');
					out.write(Util.encodeAttributeValue(attrValue));
				}

			}
			
			String content = self.getContent();
			
			// Content is written only for a childless node; a node with children has its content
			// ignored, and one with neither closes as <tag/>.
			if(!hasChildren && content!=null){ //  If the node has no children and a content
				out.write('>');
				out.write(Util.encodeValue(content));
				out.write('<');
				out.write('/');
				out.write(tag);
				out.write('>');
				if(hasTab){
					out.write('\n');
				}
			} else if(hasChildren) { //  If the node has children
				out.write('>');
				if(hasTab){
					out.write('\n');
				}
				while(subnodes.hasMoreElements()){
					writeXml(	(CATXmlDefaultNode)subnodes.nextElement(),
								out,
								(hasTab?tab+"\t":null)
							);
				}
				if(hasTab){
					out.write(tab);
				}
				out.write('<');
				out.write('/');
				out.write(tag);
				out.write('>');
				if(hasTab){
					out.write('\n');
				}
			} else { // If the node is empty
				out.write('/');
				out.write('>');
				if(hasTab){
					out.write('\n');
				}
			}

		}catch(Exception e){
			// Errors are only printed, so the output may end partway through an element.
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the Writer form, tab is always appended and every closing tag ends with a newline, so
	 * there is no compact mode.
	 */
	public void writeXml(ICATXml Self, String tab, StringBuffer sb)
	{
		try{
			CATXmlDefaultNode self = (CATXmlDefaultNode)Self;
			
			Enumeration subnodes = self.getChildren();
			
			boolean hasChildren = subnodes.hasMoreElements();
			
			String tag = Util.encodeName(self.getTag());
			
			sb.append(tab);
			
			sb.append('<').append(tag);
			
			// Write the Attributes names and values
			for(Enumeration e = self.getAttributeNames(); e.hasMoreElements();){
				
				String attrName = (String)e.nextElement();
				String attrValue = self.getAttributeValue(attrName);
				if(attrValue!=null){
					sb.append(' ');
					sb.append(Util.encodeName(attrName));
					sb.append('=');
					sb.append(Util.encodeAttributeValue(attrValue));
				}

			}
			
			String content = self.getContent();
			
			if(!hasChildren && content!=null){ //  If the node has no children and a content
				sb.append('>');
				sb.append(Util.encodeValue(content));
				sb.append('<').append('/').append(tag).append('>').append('\n');
			} else if(hasChildren) { //  If the node has children
				sb.append(">\n");
				while(subnodes.hasMoreElements()){
					writeXml(	(CATXmlDefaultNode)subnodes.nextElement(),
								tab+"\t",
								sb
							);
				}
				sb.append(tab);
					
				sb.append('<').append('/').append(tag).append('>').append('\n');
			} else { // If the node is empty
				sb.append('/').append('>').append('\n');
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}


	static Class iCATXmlClass = null;
	
	static Class classForName(String s)	
    {
	try
        {
            return Class.forName(s);
	}
        catch(ClassNotFoundException cnfe)
	{
	    
            // A missing class becomes a NoClassDefFoundError, which the constructor's catch of
            // Exception does not intercept.
            throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }
	
}
