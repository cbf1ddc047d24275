/*
 * Carries one directory entry: the service id, access point, description and interface, plus the
 * category pairs that LocalServiceDirectory matches in queryServices.
 */
package com.lanvebex.catjwsinfra.directory;

/**
 * <b>role</b>: hold a ServiceInfo's information.
 */
public class ServiceInfo
{
   private CategorizationInfo[] _categorization;
   private InterfaceInfo _interface;
   private String _description;
   private String _serviceId;
   private String _accessPoint;

   public void setCategorization(CategorizationInfo[] categorization)
   {
      // The array is stored as given, not copied, so later changes the caller makes to it show
      // through here.
      _categorization = categorization;
   }

   public CategorizationInfo[] getCategorization()
   {
      return _categorization;
   }

   public void setInterface(InterfaceInfo interfaceInfo)
   {
      _interface = interfaceInfo;
   }

   public InterfaceInfo getInterface()
   {
      return _interface;
   }

   public void setDescription(String description)
   {
      _description = description;
   }

   public String getDescription()
   {
      return _description;
   }

   public void setServiceId(String serviceId)
   {
      // LocalServiceDirectory keys its entries by this id, so adding a second entry with the same
      // id replaces the first.
      _serviceId = serviceId;
   }

   public String getServiceId()
   {
      return _serviceId;
   }

   public void setAccessPoint(String accessPoint)
   {
      _accessPoint = accessPoint;
   }

   public String getAccessPoint()
   {
      return _accessPoint;
   }

}
