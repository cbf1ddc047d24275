/*
 * Accumulates, for one class name, a call count with summed inclusive and exclusive times,
 * per-method breakdowns in CATMethodStat, and counts of created and destroyed instances. The
 * tracker feeds it through methodCalled, objCreated and objDestroyed, and toXML and fromXML write
 * and rebuild these fields as a Class element with nested Method elements.
 */
package com.lanvebex.catjsystem.catjsyprofiler;

import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Statistics for a given class.
 */
public class CATClassStat
{
    public CATClassStat(String name)
    {
        _className = name;
    }

    /**
     * This class name.
     */
    public String getClassName()
    {
        return _className;
    }

    /**
     * The methods stats for this class.
     */
    public Enumeration getMethodsStats()
    {
        // The method table is made on the first recorded call, so a class seen only through object
        // tracking returns null here and not an empty enumeration.
        if (_methods == null)
            return null;
        return _methods.elements();
    }

    /**
     * A method was called on a instance of this class.
     */
    public void methodCalled(String method_name, long incl_time, long excl_time)
    {
        // The class totals and the method entry get the same times, so when built this way the
        // class totals equal the sum over its methods.
        _callsCount++;
        _inclTime += incl_time;
        _exclTime += excl_time;
        if (_methods == null)
            _methods = new Hashtable();
        CATMethodStat ms = (CATMethodStat)_methods.get(method_name);
        if (ms == null)
        {
            ms = new CATMethodStat(method_name);
            ms.called(incl_time, excl_time);
            _methods.put(method_name, ms);
        }
        else ms.called(incl_time, excl_time);
    }

    /**
     * Total methods calls to this class.
     */
    public int getCallsCount()
    {
        return _callsCount;
    }

    /**
     * Total inclusive time for this class calls.
     */
    public long getInclusiveTime()
    {
        return _inclTime;
    }

    /**
     * Total exclusive time for this class calls.
     */
    public long getExclusiveTime()
    {
        return _exclTime;
    }

    /**
     * Returns the difference between _countCreated and _countDestroyed.
     */
    public int getCount()
    {
        // This is negative when more destructions than creations were reported; e.g. 2 created and
        // 3 destroyed gives -1.
        return _countCreated - _countDestroyed;
    }

    public int getCountCreated()
    {
        return _countCreated;
    }

    public int getCountDestroyed()
    {
        return _countDestroyed;
    }

    public void objCreated()
    {
        _countCreated++;
    }

    public void objDestroyed()
    {
        _countDestroyed++;
    }

    public CATXMLNode toXML()
    {
        CATXMLNode cs_node = new CATXMLNode("Class");
        cs_node.setAttr("Name", "" + _className);
        cs_node.setAttr("CallsCount", "" + _callsCount);
        cs_node.setAttr("InclTime", "" + _inclTime);
        cs_node.setAttr("ExclTime", "" + _exclTime);
        cs_node.setAttr("Created", "" + _countCreated);
        cs_node.setAttr("Destroyed", "" + _countDestroyed);
        Enumeration en = getMethodsStats();
        if (en != null)
            while(en.hasMoreElements())
                cs_node.addNode(((CATMethodStat)en.nextElement()).toXML());
        return cs_node;
    }

    public static CATClassStat fromXML(CATXMLNode node)
    {
        // Missing counts and times default to 0 and a missing name to null; a malformed number
        // throws NumberFormatException.
        CATClassStat cs = new CATClassStat(node.getAttr("Name", null));
        cs._callsCount = Integer.parseInt(node.getAttr("CallsCount", "0"));
        cs._countCreated = Integer.parseInt(node.getAttr("Created", "0"));
        cs._countDestroyed = Integer.parseInt(node.getAttr("Destroyed", "0"));
        cs._inclTime = Long.parseLong(node.getAttr("InclTime", "0"));
        cs._exclTime = Long.parseLong(node.getAttr("ExclTime", "0"));
        // Unlike methodCalled, loading always creates the table, so a loaded class with no Method
        // children enumerates as empty, not null.
        cs._methods = new Hashtable();
        Enumeration en = node.getChildren();
        while (en.hasMoreElements())
        {
            CATMethodStat ms = CATMethodStat.fromXML((CATXMLNode)en.nextElement());
            cs._methods.put(ms.getMethodName(), ms);
        }
        return cs;
    }

    private String   _className;
    /**
     * Maps a method name to its CATMethodStat; null until the first methodCalled.
     */
    private Hashtable   _methods;
    private int         _callsCount = 0;
    private long      _inclTime = 0;
    private long      _exclTime = 0;
    private int         _countCreated;
    private int         _countDestroyed;
}
