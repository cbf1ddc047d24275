// Stand-in for the chat toolkit's meeting description: unique name, title, type, activities and place on the community.
package com.lotus.sametime.chatui;

import java.net.URL;
import java.util.Vector;

public class MeetingInfo
{
    private final String _name;
    private final String _displayName;
    private final MeetingType _type;
    private final URL _url;

    public MeetingInfo(String name, String displayName, MeetingType type, Vector activities, URL url)
    {
        _name = name;
        _displayName = displayName;
        _type = type;
        _url = url;
    }

    public String getName() { return _name; }

    public String getDisplayName() { return _displayName; }

    public MeetingType getType() { return _type; }

    public URL getURL() { return _url; }
}
