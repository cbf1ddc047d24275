package com.lanvebex.catjsystem.catjsyprofiler;

import com.lanvebex.catjsystem.CATXMLNode;

/**
 * Statistics for a given method.
 */
public class CATMethodStat
{
    public CATMethodStat(String name)
    {
        _name = name;
    }

    /**
     * This method's name.
     */
    public String getMethodName()
    {
        return _name;
    }

    /**
     * The method has been called.
     */
    public void called(long incl_time, long excl_time)
    {
        // Times accumulate in milliseconds across calls, e.g. calls of 4 and 6 ms inclusive give
        // 10.
        _callsCount++;
        _inclTime += incl_time;
        _exclTime += excl_time;
    }

    /**
     * Total methods calls to this method.
     */
    public int getCallsCount()
    {
        return _callsCount;
    }

    /**
     * Total inclusive time for this method calls.
     */
    public long getInclusiveTime()
    {
        return _inclTime;
    }

    /**
     * Total exclusive time for this method calls.
     */
    public long getExclusiveTime()
    {
        return _exclTime;
    }

    public CATXMLNode toXML()
    {
        CATXMLNode ms_node = new CATXMLNode("Method");
        ms_node.setAttr("Name", "" + _name);
        ms_node.setAttr("CallsCount", "" + _callsCount);
        ms_node.setAttr("InclTime", "" + _inclTime);
        ms_node.setAttr("ExclTime", "" + _exclTime);
        return ms_node;
    }

    public static CATMethodStat fromXML(CATXMLNode node)
    {
        // A missing Name leaves the name null; the parsed counts and times replace the constructor
        // defaults.
        CATMethodStat ms = new CATMethodStat(node.getAttr("Name", null));
        ms._callsCount = Integer.parseInt(node.getAttr("CallsCount", "0"));
        // Non-numeric attribute values throw NumberFormatException.
        ms._inclTime = Long.parseLong(node.getAttr("InclTime", "0"));
        ms._exclTime = Long.parseLong(node.getAttr("ExclTime", "0"));
        return ms;
    }

    private String   _name;
    private int      _callsCount = 0;
    private long _inclTime = 0;
    private long _exclTime = 0;
}
