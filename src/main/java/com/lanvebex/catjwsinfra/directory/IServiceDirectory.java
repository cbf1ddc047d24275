package com.lanvebex.catjwsinfra.directory;

import com.lanvebex.catjwsinfra.CATServiceException;

/** <b>Role</b> : To define the service location with signature and description.
* </p>
**/

public interface IServiceDirectory
{
   /**  Search a Service by its service id.
   * @param serviceId the unique identifie of the needed service
   * @return ServiceInfo the description of the service, null if the service is not found
   * @exception CATServiceException
   */
   ServiceInfo queryService(String serviceId) throws CATServiceException;

   /** Return a list of Service which matches all categorization requested.
   * @param categorizationInfos a array of categorizations which have to be found, service which matches only somes categories will be not send back
   * @return ServiceInfo
   * @exception CATServiceException
   */
   ServiceInfo[] queryServices(CategorizationInfo[] categorizationInfos) throws CATServiceException;

   /** Register the given services.
   * @param serviceInfo the services to add
   * @exception CATServiceException
   */
   void addServices(ServiceInfo[] serviceInfo) throws CATServiceException;

   /** Unregister the services with the given ids.
   * @param serviceIds the ids of the services to remove
   * @exception CATServiceException
   */
   void removeServices(String[] serviceIds) throws CATServiceException;
}
