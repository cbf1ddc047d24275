// Stand-in for the application server runtime (WebSphere 5/6 internal API): only what CATCustomService calls.
package com.ibm.ws.event;

public class ServerEvent
{
}
