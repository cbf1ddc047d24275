package com.lanvebex.catjsyconsole;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/** Class defining each node in a variable tree. A node contains variable attributes,
 * and holds a reference to all of its children (and to its parent). It overrides
 * some methods of DefaultMutableTreeNode to provide the correct behavior of leaf
 * nodes, and to generate children nodes 'on demand'.
 * For that purpose, it implements a synchronisation mechanism, based on 'wait' and
 * 'notify' statements.
 */
public class CATMCVarTreeNode extends DefaultMutableTreeNode implements Cloneable, CATIMonitorConstants {
    
    //----------------------------------------------------------------------------------
    // Static data Members (Node configuration)
    //----------------------------------------------------------------------------------
    
    /** toggle for qualified simple names */
    private static boolean bQualifiedNames = true;
    
    /** toggle for static variable visibility */
    private static boolean bStaticVisible = false;
    
    
    //----------------------------------------------------------------------------------
    // Private dynamic data Members
    //----------------------------------------------------------------------------------
    
    /** variable tree working hash table */
    protected Hashtable working;
    
    /** displays Qualified name for type names */
    private boolean bQualValue;
    
    /** 'true' when children have been loaded or if node is a leaf */
    private boolean hasLoaded;
    
    /** object id in Java Executable process */
    private int objId;

    /** reflection modifier (see java.lang.reflect.Modifier) */
    private int modifier;

    /** attribute name */
    private String name;

    /** short descriptive attribute value */
    private String value1;
    
    /** long descriptive attribute value */
    private String value2;
    
    
    //----------------------------------------------------------------------------------
    // Private data Members
    //----------------------------------------------------------------------------------
    
    /** reference to application */
    private CATMCApplication mcAppli;

    /** reference to check point */
    private CATMCVarCheckPoint mcCheck;

    /** reference to parent */
    private CATMCVarTreeNode mcParent;

    /** tree node children */
    private CATMCVarTreeNode[] mcChildren;
    
    //----------------------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------------------

    /* constructor for extending classes */
    public CATMCVarTreeNode() {
        super();
    }
    

    /** Constructor based on the string returned by the process.
     * @param root comma separated description of the variable
     * @param mcParent parent node, null for the root node
     * @param mcAppli reference to application
     */
    public CATMCVarTreeNode(String root, CATMCVarTreeNode mcParent, CATMCApplication mcAppli) {
        super();

        // Only the root (null parent) owns the working table; register, unRegister and
        // getCheckPoint walk up to the root to reach it.
        this.mcParent = mcParent;
        this.mcAppli = mcAppli;
        if (mcParent==null) working = new Hashtable();
        
        // Expected line format is "objId,modifier,name,value1[,value2]"; a missing field throws
        // NoSuchElementException and a non-numeric id throws NumberFormatException.
        StringTokenizer st = new StringTokenizer(root,",");
        // An objId of -1 marks a leaf (primitive or null object) with no children to fetch.
        objId = Integer.parseInt(st.nextToken());
        modifier = Integer.parseInt(st.nextToken());
        name = st.nextToken();
        // first character tells whether the value is encoded ('u' means not encoded)
        value1 = st.nextToken();
        // bQualValue is only set for unencoded values, so getValue shortens type names in those
        // alone.
        if (value1.charAt(0) == 'u') {
            value1 = value1.substring(1);
            bQualValue = true;
        } else {
            // decode the value after the first character
            value1 = decode(value1.substring(1));
            bQualValue = false;
        }
        if (st.hasMoreTokens()) {
            value2 = st.nextToken();
            if (value2.charAt(0) == 'u') value2 = value2.substring(1);
            else value2 = decode(value2.substring(1));
        }
        // always loaded, unless it may have children
        hasLoaded = (objId==-1);

    } // end of constructor
    
    
    /** set current checkpoint */
    public void setCheckPoint(CATMCVarCheckPoint mcCheck) {
        this.mcCheck = mcCheck;
    } // end of setCheckPoint
    
    
    /** shows (or hides) static class variables (static flag is encoded in modifiers) */
    public void showStatic(boolean bShow) {
        bStaticVisible = bShow;
        // Clearing loaded state recursively lets the next getChildCount rebuild each list with the
        // new static filter.
        reset();
    } // end of showStatic
    
    
    /** resets all Children */
    private void reset() {
        if (mcChildren!=null)
            for (int i=0;i<mcChildren.length;i++)
                mcChildren[i].reset();
        // Leaves keep hasLoaded true so they are never reloaded; mcChildren stays cached, so a
        // reload reapplies the filter without a new request.
        if (hasLoaded && objId!=-1) {
            removeAllChildren();
            hasLoaded=false;
        }
    } // end of reset
    
    
    /** returns bStaticVisible */
    public boolean staticShown() {
        return bStaticVisible;
    } // end of staticShown
    
    
    /** shows (or hide) fully qualified variable names in Simple Name column */
    public void showQualifiedNames(boolean bShow) {
        bQualifiedNames = bShow;
    } // end of showQualifiedNames
    
    
    /** returns bQualifiedNames */
    public boolean qualifiedNamesShown() {
        return bQualifiedNames;
    } // end of qualifiedNamesShown
    
    
    /** returns true if attribute is public, else false */
    public boolean isPublic() {
        return ((modifier & Modifier.PUBLIC) !=0);
    } // end of isPublic
    
    
    /** returns true if attribute is protected, else false */
    public boolean isProtected() {
        return ((modifier & Modifier.PROTECTED) !=0);
    } // end of isProtected
    
    
    /** returns true if attribute is private, else false */
    public boolean isPrivate() {
        return ((modifier & Modifier.PRIVATE) !=0);
    } // end of isPrivate
    
    
    /** returns true if attribute is static, else false */
    public boolean isStatic() {
        return ((modifier & Modifier.STATIC) !=0);
    } // end of isStatic
    
    
    /** returns true if attribute is final, else false */
    public boolean isFinal() {
        return ((modifier & Modifier.FINAL) !=0);
    } // end of isFinal
    
    
    /** returns true if leaf (primitive type or null object), else false */
    public boolean isLeaf() {
        return (objId==-1);
    } // end of isLeaf
    
    
    /** Child count is updated before super.getChildCount is called. */
    public int getChildCount() {
        // hasLoaded is set before the request so nested or repeated calls during the wait do not
        // send a second one.
        if (!hasLoaded) {
            // lazy instantiation
            hasLoaded=true;
            
            // variables can be initialized outside of a synchronized block
            // because they are uploaded from within synchronized block.
            if (mcChildren==null) {
                // The lock is held before sending so buidChildren, which notifies under the same
                // lock, cannot notify before this thread waits.
                synchronized(this) {
                    String token = register(this);
                    mcAppli.getSocketListener().writeMessage(
                            new StringBuffer().append("GTO")
                            .append(" ").append(getCheckPoint())
                            .append(" ").append(objId)
                            .append(" ").append(token).toString());
                    // wait() releases the lock until buidChildren or notifyAllNodes calls notify;
                    // if notifyAllNodes wakes it, mcChildren is still null and an empty list
                    // follows.
                    try { wait(); } catch(Exception e) {};
                    // The token is removed even when no answer arrived, so the table does not keep
                    // finished requests.
                    unRegister(token);
                }
            }
            
            // no children were received
            if (mcChildren==null) mcChildren = new CATMCVarTreeNode[0];
            
            // update list
            for (int i=0;i<mcChildren.length;i++)
                if ((bStaticVisible) || (!mcChildren[i].isStatic())) add(mcChildren[i]);
        }
        return super.getChildCount();
    } // end of getChildCount
    
    
    /** returns value of field text */
    public String getText() {
         // With qualified names on, the full name is shown as received.
         if (bQualifiedNames) return name;
        
        // extracts simple names of variable names
        int lastDot = name.lastIndexOf('.');
        if (lastDot==-1) return name;
        String simple = name.substring(lastDot+1);
        while (lastDot>0 && name.charAt(lastDot)!=' ') lastDot--;
        String subString = name.substring(0,lastDot);        

        return (new StringBuffer().append(subString).append(simple)).toString();
    } // end of getText
    
    
    /** returns internal value of field value */
    public String getValue() {
        String val;
        // Encoded values are shown as decoded, without name shortening.
        if (bQualifiedNames || !bQualValue) val = value1;
        else {
            // extracts simple names of value names
            int lastDot = value1.lastIndexOf('.');
            if (lastDot==-1) val = value1;
            else {
                String simple = value1.substring(lastDot+1);
                while (lastDot>0 && value1.charAt(lastDot)!=' ') lastDot--;
                String subString = value1.substring(0,lastDot);        

                val = (new StringBuffer().append(subString).append(simple)).toString();
            }
        }
        // value2 is optional and is appended after a single space.
        if (value2==null) return val;
        
        return (new StringBuffer().append(val).append(" ").append(value2)).toString();
    } // end of getValue
    
    
    /** returns the decoded version of a hexadecimal string holding
     * a UTF string as written by DataOutputStream.writeUTF */
    private String decode(String input) {
        // Two hex digits give one byte: "0003616263" is 5 bytes, a 2-byte length 3 followed by
        // "abc", which readUTF turns into "abc".
        int digits = input.length()/2;
        byte[] basicValue = new byte[digits];
        for (int i=0;i<2*basicValue.length;i+=2) {
            int b = 16*Character.digit(input.charAt(i),16)
                        +Character.digit(input.charAt(i+1),16);
            // Maps 128..255 to the signed byte range -128..-1.
            basicValue[i/2] = (byte)((b<128) ? b : b-256);
        }
        
        DataInputStream dis = 
            new DataInputStream(new ByteArrayInputStream(basicValue));
        try {
            return dis.readUTF();
        } catch(IOException e) {
            // A truncated or malformed byte sequence yields a null value.
            return null;
        }
    } // end of decode
    
    
    /** builds children for current node */
    public void buidChildren(String res) {
        // temporary vector
        Vector v = new Vector();
        
        // Each non-empty line of the unpacked answer describes one child; this node becomes their
        // parent.
        StringTokenizer st = new StringTokenizer(CATMonitorUtil.unpack(res),"\n");
        while (st.hasMoreTokens()) {
            CATMCVarTreeNode mcNode = new CATMCVarTreeNode(st.nextToken(),this,mcAppli);
            v.addElement(mcNode);
        }
        
        // copy vector
        mcChildren = new CATMCVarTreeNode[v.size()];
        v.copyInto(mcChildren);
        
        // Notify under the node's lock wakes the thread waiting in getChildCount; mcChildren is
        // set first so that thread sees the list.
        synchronized(this) {
            try{ notify(); } catch(Exception e) {}
        }
    } // end of buidChildren
    
    
   
    //----------------------------------------------------------------------------------
    // class methods 
    //----------------------------------------------------------------------------------
    
    /** token number class variable */
    private static int nbref = 0;
    
    /** stores a node in the table with a unique token, used as the hash table key.
     * returns the integer key in the hashtable as a String */
    protected synchronized String register(CATMCVarTreeNode mcNode) {
        CATMCVarTreeNode mcRoot = this;
        while (mcRoot.mcParent!=null) mcRoot = mcRoot.mcParent;
        // nbref is static, so tokens stay unique across every tree in this process.
        String token = Integer.toString(nbref++);
        mcRoot.working.put(token,mcNode);
        return token;
    } // end of register


    /** removes a node in the table using the hash token. */
    protected synchronized void unRegister(String token) {
        CATMCVarTreeNode mcRoot = this;
        while (mcRoot.mcParent!=null) mcRoot = mcRoot.mcParent;
        mcRoot.working.remove(token);
    } // end of unRegister
    
    
    /** returns check point number associated to current node */
    protected synchronized String getCheckPoint() {
        CATMCVarTreeNode mcRoot = this;
        while (mcRoot.mcParent!=null) mcRoot = mcRoot.mcParent;
        // Only the root has mcCheck set, by buildVarTree.
        return mcRoot.mcCheck.checkPointNumber;
    } // end of getCheckPoint


    /** returns a node in the table using the hash token. */
    protected synchronized CATMCVarTreeNode getTreeNode(String token) {
        // Reads this node's own table, so it only finds tokens when called on the root.
        return (CATMCVarTreeNode)working.get(token);
    } // end of getTreeNode


    /** destroys the tree working hastable by unlocking its resources.
     * This is called so that threads waiting on each node are
     * resumed and stopped. */
    protected synchronized void notifyAllNodes() {
        // Wakes every node still waiting for an answer so its getChildCount thread can return.
        Enumeration e = working.keys();
        while (e.hasMoreElements()) {
            Object token = e.nextElement();
            CATMCVarTreeNode mcNode = (CATMCVarTreeNode)working.get(token);
            if (mcNode!=null) {
                synchronized(mcNode) {
                    try{ mcNode.notify(); }catch(Exception exc) {exc.printStackTrace();}
                }
            }
        }
        // The table is replaced, not cleared, after walking its keys.
        working = new Hashtable();
    } // end of notifyAllNodes
    
    
    
    /** Creates a new tree, which root is the first value of st.
     * @param s complete string unpacked by CATMonitorUtil (static)
     */
    public static CATMCVarCheckPoint buildVarTree(String s, CATMCApplication mcAppli) {
        
        // parsing information
        CATMCVarCheckPoint mcCheck = new CATMCVarCheckPoint();
        // Expects at least two lines; fewer throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(CATMonitorUtil.unpack(s),"\n");
        
        // first line returned by process in check points root variable
        mcCheck.checkPointRoot = new CATMCVarTreeNode(st.nextToken(),null,mcAppli);
        mcCheck.checkPointRoot.setCheckPoint(mcCheck);
        
        // second line is the starting stack trace
        mcCheck.checkPointStack = st.nextToken().replace('#','\n');
        
        // initial snapshot method caller
        Vector v = new Vector();
        // All remaining lines are the caller methods, possibly none.
        while (st.hasMoreTokens())
            v.addElement(st.nextToken());
        String[] caller = new String[v.size()];
        v.copyInto(caller);
        mcCheck.checkPointMethods = caller;

        return mcCheck;
        
    } // end of buildVarTree
    
    
} // end of CATMCVarTreeNode
