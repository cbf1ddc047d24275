package com.lanvebex.catjwsinfra.directory.impl;

import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.directory.CategorizationInfo;
import com.lanvebex.catjwsinfra.directory.IServiceDirectory;
import com.lanvebex.catjwsinfra.directory.ServiceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <b>Role</b> : To define the service location with signature and description based on a local implementation.
 * The description of the service is stored in memory.
 * </p>
 */
public class LocalServiceDirectory implements IServiceDirectory
{
   /**
    * Map from service id to a ServiceInfo Object
    */
   private static Map serviceId2serviceInfo = new HashMap();

   /**
    * Static, so lock and unlock act on every instance and on the one shared map. It starts locked,
    * so addServices and removeServices throw until unlock is called.
    */
   private static boolean _locked = true;

   /**
   * @param serviceInfo the services to add
   * @exception  CATServiceException if the directory is locked
   */
   public void addServices(ServiceInfo[] serviceInfo) throws CATServiceException
   {

      // The lock is checked first, so a locked directory rejects even a null array.
      if (_locked) {
         throw new CATServiceException(new IllegalStateException("LocalServiceDirectory may not be changed"));
      }

      synchronized (serviceId2serviceInfo) {
         // A null array adds nothing. An id already present is overwritten by the newer entry.
         if (serviceInfo == null) return;
         for (int i = 0; i < serviceInfo.length; i++) {
            serviceId2serviceInfo.put(serviceInfo[i].getServiceId(), serviceInfo[i]);
         }
      }

   }

   /** Search a Service by its service id.
   * @param serviceId the unique identifie of the needed service
   * @return ServiceInfo the description of the service, null if the service is not found
   * @exception CATServiceException
   */
   public ServiceInfo queryService(String serviceId) throws CATServiceException
   {
      // A missing id gives null rather than an exception.
      synchronized (serviceId2serviceInfo) {
         return (ServiceInfo)serviceId2serviceInfo.get(serviceId);
      }
   }

   /** Return a list of Service which matches all categorization requested.
   * @param categorizationInfos a array of categorizations which have to be found,
   *   service which matches only somes categories will be not send back
   * @return ServiceInfo matching service
   * @exception CATServiceException
   */
   public ServiceInfo[] queryServices(CategorizationInfo[] categorizationInfos) throws CATServiceException
   {
      ServiceInfo[] serviceinfoList = null;

      synchronized (serviceId2serviceInfo) {
         // A service must hold every requested pair; extra categories on the service are allowed
         // and request order does not matter. A null or empty request array matches every service.
         Iterator serviceIterator = serviceId2serviceInfo.keySet().iterator();
         // memorize the service info object which match all Categorization requested
         List newList = new ArrayList();

         // go throught complet servive list, and check each service info.
         while (serviceIterator.hasNext()) {
            String serviceName = (String)serviceIterator.next();
            ServiceInfo serviceInfo = (ServiceInfo)serviceId2serviceInfo.get(serviceName);

            // check the service info to find matching Categorization
            CategorizationInfo[] serviceCategorList = serviceInfo.getCategorization();

            // define if this serviceInfo is a candidate
            boolean isCandidate = true;

            // go throught all Catgorization requested
            for (int k = 0; categorizationInfos != null && k < categorizationInfos.length; k++) {
               // check if Categorization match
               boolean categorMatch = false;

               // try to find a match with one of the categorization of this webservice
               for (int j = 0; serviceCategorList != null && j < serviceCategorList.length; j++) {
                  // Name and value must both be equal, and the comparison is case-sensitive.
                  if (
                     serviceCategorList[j].getName().equals(categorizationInfos[k].getName()) &&
                     serviceCategorList[j].getValue().equals(categorizationInfos[k].getValue())
                  ) {
                     categorMatch = true;
                     break;
                  }
               }

               // if no match, serviceInfo(for this service) does not fulfill the request
               if (!categorMatch) {
                  isCandidate = false;
                  // One unmatched requested pair disqualifies the service, so the remaining pairs
                  // are not checked.
                  break;
               }
            }

            if (isCandidate) {
               newList.add(serviceInfo);

            }

         }
         // create a servei info array
         serviceinfoList = new ServiceInfo[newList.size()];
         // The result is never null: no match gives an empty array. Order follows HashMap
         // iteration, not insertion order.
         newList.toArray(serviceinfoList);
      }

      return serviceinfoList;
   }

   /**
   * @param serviceIds the ids of the services to remove
   * @exception CATServiceException if the directory is locked
   */
   public void removeServices(String[] serviceIds) throws CATServiceException
   {
      if (_locked) {
         throw new CATServiceException(new IllegalStateException("LocalServiceDirectory may not be changed"));
      }

      synchronized (serviceId2serviceInfo) {
         // Ids that are not present are ignored by remove.
         for (int i = 0; i < serviceIds.length; i++) {
            serviceId2serviceInfo.remove(serviceIds[i]);
         }
      }
   }


   /**
    * Affects all instances because the flag is static.
    */
   public void unlock()
   {
      _locked = false;
   }

   public void lock()
   {
      _locked = true;
   }

}
