/*
 * Holds one interface id for a ServiceInfo, set and read through plain accessors.
 */
package com.lanvebex.catjwsinfra.directory;

/**
 * <b>role</b>: hold a InterfaceInfo's information.
 */
public class InterfaceInfo
{
   private String _interfaceId;

   public void setInterfaceId(String interfaceId)
   {
      _interfaceId = interfaceId;
   }

   public String getInterfaceId()
   {
      return _interfaceId;
   }
}
