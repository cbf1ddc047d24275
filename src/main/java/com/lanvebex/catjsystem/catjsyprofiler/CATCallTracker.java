/*
 * Profiles calls and object lifetimes, either for one session or, when created with no session,
 * globally. The mode bits given at construction decide which structures exist: a root perfo node
 * with one subtree per thread for call timing, and a class-name table of CATClassStat for
 * per-class call totals and object counts. A call goes through trackCall or a paired
 * enterCall/exitCall, which pushes a CATCallNode on the current thread's branch, times it, adds
 * its times to the class table and then keeps or drops it. save writes the results as XML, and
 * load reads back only the class stats.
 */
package com.lanvebex.catjsystem.catjsyprofiler;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is used to monitor a set of calls on a given session. <br>
 */

public class CATCallTracker
{
    /**
     * To know if the detailed statistics have to be tracked (the tracker is merely
     * an execution time stamp recording device).
     */
    public static final int   STATS_TRACKING = 0x01;

    /**
     * To know if the objects creation/destruction must be tracked.
     */
    public static final int   OBJECTS_TRACKING = 0x02;

    /**
     * To know if the calls tree must be tracked.
     */
    public static final int   CALLS_TRACKING = 0x04;

    /**
     * Returns the global tracker if there is one, else the tracker stored in the session.
     */
    public static CATCallTracker getTracker(CATSession session)
    {
        // While a global tracker exists, it shadows every session's own tracker.
        if (_globalTracker != null)
            return _globalTracker;
        if (session == null)
            return null;
        // A session that was never given a tracker yields null here.
        return (CATCallTracker)session.getProperty(TrackerPropertyName);
    }

    public static CATCallTracker newTracker(CATSession session, int mode)
    {
        // Clearing first means that a tracker made for a session also removes any global one; only
        // a null session installs a new global tracker.
        _globalTracker = null;
        CATCallTracker tracker =  new CATCallTracker(session, mode);
        if (session == null)
            _globalTracker = tracker;
        else
            session.setProperty(TrackerPropertyName, tracker);
        return tracker;
    }

    private CATCallTracker(CATSession session, int mode)
    {
        _session = session;
        _mode = mode;
        // & binds tighter than |, so this tests whether either the calls bit or the stats bit is
        // set; e.g. mode 3 (stats and objects) gives 1 and still builds the tree, because stats
        // are taken from the timed call nodes.
        if ((_mode & CALLS_TRACKING | _mode & STATS_TRACKING) != 0)
        {
            _callsNode = new CATPerfoNode(null, "Root");
            _threadToNode = new Hashtable();
        }
        // A mode of CALLS_TRACKING alone (4) leaves the class table null.
        if ((_mode & STATS_TRACKING | _mode & OBJECTS_TRACKING) != 0)
            _classesTable = new Hashtable();
    }

    public void start()
    {
        // A new tracker is inactive, so isTracking stays false until this is called.
        _active = true;
    }

    public void stop()
    {
        _active = false;
    }

    public boolean isActive()
    {
        return _active;
    }

    public boolean isTracking(int mask)
    {
        // True when active and any bit of the mask is in the mode; e.g. mode 5 with mask 2 gives
        // false.
        return _active && (_mode & mask) != 0;
    }

    public int getMode()
    {
        return _mode;
    }

    public CATSession getSession()
    {
        return _session;
    }

    //******************************************
    // Methods to track the calls
    //******************************************

    public boolean isTrackingCalls()
    {
        return isTracking(CALLS_TRACKING | STATS_TRACKING);
    }

    /**
     * Track a call on the given session. Same as <br>
     * <pre>
     * return object_Called.method_Name(arg1, arg2, ...);
     * </pre><br>
     * but with tracking informations.
     */
    public static Object trackCall(CATSession session, Object caller, String caller_method, Object object_Called, String method_Name, Class[] argsTypes, Object[] argsValues)
            throws Throwable
    {
        Method method;
        // The lookup happens before the tracker check, so a missing or non-public method throws
        // NoSuchMethodException even when nothing is tracked; argsTypes must match the declared
        // parameter types exactly.
        method = object_Called.getClass().getMethod(method_Name, argsTypes);
        CATCallTracker tracker = getTracker(session);
        if (tracker == null || !tracker.isTrackingCalls())
            return method.invoke(object_Called, argsValues);
        // This point is reached only for an active tracker with the calls or stats bit, so the
        // enterCall here is always closed by one of the two exitCall paths below.
        tracker.enterCall(caller, caller_method, object_Called, method_Name);
        try
        {
            Object res = method.invoke(object_Called, argsValues);
            tracker.exitCall();
            return res;
        }
        catch(Throwable e)
        {
            // The node is closed before the exception is rethrown, so the thread's current node
            // returns to the caller's level; Method.invoke wraps exceptions from the target in
            // InvocationTargetException, and that wrapper is what gets recorded and rethrown.
            tracker.exitCall(e);
            throw e;
        }
    }

    /**
     * Method to track a CATSession call explicitely. The calls to this method must
     * be followed by the corresponding call to exitCall(), not rewinding the
     * error if one occurs in the hierarchy.
     */
    public void enterCall(Object caller, String caller_method, Object object_Called, String method_Name)
    {
        // Only the mode is checked here, not the start/stop state, so direct callers decide
        // themselves whether the tracker is active.
        if ((_mode & (CALLS_TRACKING | STATS_TRACKING)) != 0)
        {
            // The new node is parented to the thread's current node, so nested calls on one thread
            // form a chain; class names come from the objects' runtime classes and stay null for
            // null objects.
            CATThreadNode thread_node = getThreadNode();
            CATCallNode call_node = new CATCallNode(thread_node.getCurNode(),
                                      caller == null ? null : caller.getClass().getName(), caller_method,
                                      object_Called == null ? null : object_Called.getClass().getName(), method_Name);
            call_node.start();
            thread_node.enterBranch(call_node);
        }
    }

    public void exitCall()
    {
        exitCall(null);
    }

    /**
     * Method to track a CATSession call explicitely. The calls to this method must
     * follow the corresponding call to enterCall(), not rewinding the
     * error that might happen in the tree.
     */
    public void exitCall(Throwable e)
    {
        if ((_mode & (CALLS_TRACKING | STATS_TRACKING)) != 0)
        {
            // This must run on the thread that made the matching enterCall, because each thread
            // has its own current node.
            CATThreadNode thread_node = getThreadNode();
            // The node must be stopped before its times are recorded and before it is popped; its
            // exclusive time subtracts the children's inclusive times, which are already final.
            thread_node.getCurNode().stop();

            // Only call nodes carry class and method names, so the check skips the thread node
            // itself.
            if (thread_node.getCurNode() instanceof CATCallNode)
            {
                CATCallNode call_node = (CATCallNode)thread_node.getCurNode();
                if ((_mode & CALLS_TRACKING) != 0 && e != null)
                    call_node.setException(e);

                if ((_mode & STATS_TRACKING) != 0)
                {
                    // Stats are keyed by the called object's runtime class name, so calls on a
                    // subclass are counted under the subclass.
                    CATClassStat cs = (CATClassStat)_classesTable.get(call_node.getClassName());
                    if (cs == null)
                    {
                        cs = new CATClassStat(call_node.getClassName());
                        cs.methodCalled(call_node.getMethodName(), call_node.getInclusiveTime(), call_node.getExclusiveTime());
                        _classesTable.put(call_node.getClassName(), cs);
                    }
                    else cs.methodCalled(call_node.getMethodName(), call_node.getInclusiveTime(), call_node.getExclusiveTime());
                }
            }
            // With the calls bit, the node stays in the tree under its caller; otherwise it is
            // removed from its parent once its times are in the class table, so stats-only memory
            // does not grow with the number of calls.
            if ((_mode & CALLS_TRACKING) != 0)
                thread_node.exitBranch();
            else // STATS only, no need to keep unused tree part (a per thread tree)
                thread_node.destroyBranch();
        }
    }

    //******************************************
    // Methods to track the objects creation and destruction
    //******************************************

    public boolean isTrackingObjects()
    {
        return isTracking(OBJECTS_TRACKING);
    }

    public static Object trackObject(CATSession session, Object obj)
    {
        CATCallTracker tracker = getTracker(session);
        if (tracker == null || !tracker.isTrackingObjects())
            return null;
        // The sticker counts a creation now and a destruction when the sticker itself is
        // finalized, so the caller must keep it reachable exactly as long as the tracked object; a
        // null return means object tracking is off or inactive.
        return tracker.new ObjectSticker(obj);
    }

    class ObjectSticker
    {
        public ObjectSticker(Object obj)
        {
            _obj = obj;
            objCreated(_obj);
        }

        /**
         * The garbage collector runs this, if at all, so destruction counts lag behind and may
         * still be missing when save is called.
         */
        public void finalize()
        {
            objDestroyed(_obj);
        }
        private Object   _obj;
    }

    /**
     * An object was created.
     */
    public void objCreated(Object obj)
    {
        if ((_mode & OBJECTS_TRACKING) != 0)
        {
            String class_name = obj.getClass().getName();
            // The first object of a class creates its entry; with the stats bit, the same entry
            // also holds that class's call stats.
            CATClassStat cs = (CATClassStat)_classesTable.get(class_name);
            if (cs == null)
            {
                cs = new CATClassStat(class_name);
                cs.objCreated();
                _classesTable.put(class_name, cs);
            }
            else cs.objCreated();
        }
    }

    /**
     * An object was destroyed.
     */
    public void objDestroyed(Object obj)
    {
        if ((_mode & OBJECTS_TRACKING) != 0)
        {
            String class_name = obj.getClass().getName();
            CATClassStat cs = (CATClassStat)_classesTable.get(class_name);
            if (cs == null)
                System.out.println("!!! Warning from CATTCallsTracker: Object [" + class_name + "] is being destroyed but was never created");
            else
            {
                cs.objDestroyed();
                // The warning fires only when the balance first drops to -1, e.g. 2 created and 3
                // destroyed; later extra destructions stay silent.
                if (cs.getCount() == -1)
                    System.out.println("!!! Warning from CATTCallsTracker: More [" + class_name + "] have been destroyed than created");
            }
        }
    }

    public CATPerfoNode getCallsRootNode()
    {
        // In stats-only mode the root also exists but holds only thread nodes, so it is returned
        // only with the calls bit.
        if ((_mode & CALLS_TRACKING) != 0)
            return _callsNode;
        return null;
    }

    public Enumeration getClassesStats()
    {
        // Values come in no particular order; the table exists only if the stats or objects bit
        // was set at construction, or if a ClassesStats element was loaded.
        return _classesTable.elements();
    }

    //******************************************
    //******************************************
    //******************************************

    private CATThreadNode getThreadNode()
    {
        // Nodes are keyed by the Thread object, so each thread gets one subtree under the root,
        // made on first use and named after the thread; entries are never removed.
        Thread thread = Thread.currentThread();
        CATThreadNode thread_node = (CATThreadNode)_threadToNode.get(thread);
        if (thread_node == null)
        {
            thread_node = new CATThreadNode(_callsNode, thread.getName());
            _threadToNode.put(thread, thread_node);
            _callsNode.addChild(thread_node);
        }
        return thread_node;
    }

    //******************************************
    //******************************************
    //******************************************

    public void save(OutputStream out, String comment) throws IOException
    {
        CATXMLNode node = new CATXMLNode("Tracker Results");
        // The mode is written as a decimal number, e.g. calls plus stats gives "5", and load
        // parses it back.
        node.setAttr("Mode", String.valueOf(_mode));
        if (comment != null)
            node.setAttr("Comment", comment);

        if ((_mode & CALLS_TRACKING) != 0)
            node.addNode(_callsNode.toXML());

        if ((_mode & (STATS_TRACKING | OBJECTS_TRACKING)) != 0)
        {
            CATXMLNode classes_node = new CATXMLNode("ClassesStats");
            node.addNode(classes_node);
            Enumeration en = getClassesStats();
            while(en.hasMoreElements())
                classes_node.addNode(((CATClassStat)en.nextElement()).toXML());
        }

        // The writer uses the platform default charset and is flushed but not closed, so the
        // caller still owns the stream.
        OutputStreamWriter writer = new OutputStreamWriter(out);
        node.streamNode(writer, " ");
        writer.flush();
    }

    public static CATCallTracker load(InputStream in) throws IOException
    {
        CATXMLNode node = CATXMLNode.createNode(new InputStreamReader(in));
        // Mode 0 keeps the constructor from allocating a table or a tree, and the real mode is set
        // afterwards, so the loaded tracker has no calls tree and no session, is not global and is
        // inactive.
        CATCallTracker tracker = new CATCallTracker(null, 0);
        tracker._mode = Integer.parseInt(node.getAttr("Mode", "0"));
        Enumeration children = node.getChildren();
        while (children.hasMoreElements())
        {
            CATXMLNode cnode = (CATXMLNode)children.nextElement();
            // Other children, such as a saved calls tree, are skipped.
            if (cnode.tagIs("ClassesStats"))
            {
                tracker._classesTable = new Hashtable();
                Enumeration en2 = cnode.getChildren();
                while (en2.hasMoreElements())
                {
                    CATClassStat cs = CATClassStat.fromXML((CATXMLNode)en2.nextElement());
                    tracker._classesTable.put(cs.getClassName(), cs);
                }
            }
        }
        return tracker;
    }

    //******************************************
    //******************************************
    //******************************************

    private CATSession   _session;
    private int         _mode;
    private boolean      _active = false;
    /**
     * Shared by all sessions; only newTracker with a null session sets it.
     */
    private static CATCallTracker _globalTracker;

    /**
     * Key of the session property that holds a per-session tracker.
     */
    static final String   TrackerPropertyName = "CATJDialog.CATCallTracker";

    private Hashtable   _classesTable;
    private CATPerfoNode _callsNode;
    /**
     * Maps each Thread to its CATThreadNode; it exists only with the calls or stats bit.
     */
    private Hashtable   _threadToNode;
}
