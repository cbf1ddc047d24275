package com.lanvebex.catjwsinfra.uddi;

import com.lanvebex.catjwsinfra.CATWSDLServlet;
import com.lanvebex.catjwsinfra.InterfaceDescriptor;
import com.lanvebex.catjwsinfra.ServiceDescriptor;
import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.catjwsinfra.uddi.model.PortTypeTModelInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Entry point for pushing the provider's descriptors into a UDDI registry through one Connection
 * and for removing them again. Most removal methods end by clearing the inquiry proxy's cached
 * data, so later lookups query the registry again.
 */
public final class Publish {
  private Connection _connection;
  /**
   * The array size must equal the number of assignments in the static block. Adding a name without
   * growing the array throws ArrayIndexOutOfBoundsException when the class loads, and a spare slot
   * leaves a null that checkRequiredTModels would search for.
   */
  private static String[] requiredTModelCategoryNames = new String[9];

  static {
    // Computing requiredTModelCategoryNames array should contains default categories as defined by
    // OASIS technical note 2.0.2.
    int i = 0;
    requiredTModelCategoryNames[i++] = "uddi-org:types";
    requiredTModelCategoryNames[i++] = "uddi-org:wsdl:types";
    requiredTModelCategoryNames[i++] = "uddi-org:xml:namespace";
    requiredTModelCategoryNames[i++] = "uddi-org:xml:localName";
    requiredTModelCategoryNames[i++] = "uddi-org:wsdl:portTypeReference";
    requiredTModelCategoryNames[i++] = "uddi-org:wsdl:categorization:protocol";
    requiredTModelCategoryNames[i++] = "uddi-org:protocol:soap";
    requiredTModelCategoryNames[i++] = "uddi-org:wsdl:categorization:transport";
    requiredTModelCategoryNames[i++] = "uddi-org:http";
  }

  /**
   * Package-private, so instances are created only from inside this package.
   */
  Publish(Connection connection) {
    _connection = connection;
  }

  /**
   * Fails fast if any category tModel named in requiredTModelCategoryNames is absent, before
   * anything is published. An absent name gives UDDIPublishException and an inquiry failure gives
   * UDDIInquiryException. The loop stops at the first problem, so only that name is traced.
   */
  private void checkRequiredTModels() throws UDDIPublishException, UDDIInquiryException {
    for (int i = 0; i < requiredTModelCategoryNames.length; i++) {
      String tModelName = requiredTModelCategoryNames[i];
      try {
        if (_connection.getProxy().findTModel(
                tModelName, null, null, null, Integer.MAX_VALUE).getTModelInfos().size() == 0) {
          TraceUtils.traceInfo(Utils.getTrace(), "Missing "
                  + tModelName + " tModel from UDDI registry");
          throw new UDDIPublishException(
                  "One or more tModel required by OASIS Technical Note 2.0.2 cannot be found in the UDDI registry");
        }
      } catch (UDDIPublishException e) {
        throw e;
      } catch (Throwable e) {
        TraceUtils.traceException(Utils.getTrace(), e);
        throw new UDDIInquiryException(
                "Unable to fetch category tModels information for name: "
                        + tModelName);
      }
    }
  }
  
  /**
   * This method try to publish the content of the UDDI provider public interface
   * folder loaded in memory.
   *
   * @param republish Whether to re-publish the information that's already
   *                  been published.
   * @return true if no error occurred, false otherwise
   */
  private boolean publishInterfaces(boolean republish) {
    boolean success = true;
    Map allInterfaces = InterfaceDescriptor.readDescriptors();
    Set idSet = allInterfaces.keySet();
    // Iteration order follows the Map returned by readDescriptors, so the publishing order is not
    // fixed here.
    for (Iterator iterator = idSet.iterator(); iterator.hasNext();) {
      String id = (String) iterator.next();
      String name = Utils.getLocalPartFromId(id);
      InterfaceDescriptor interfaceDescriptor
              = (InterfaceDescriptor) allInterfaces.get(id);

      // Only descriptors flagged as CAA are published. All others are only traced.
      if (interfaceDescriptor.isCaa()) {
        TraceUtils.traceInfo(Utils.getTrace(), "Publishing the "
                + "following CAA Interface Descriptor file: "
                + name + ".xmlid");

        try {
          String descriptorURL = CATWSDLServlet.getWsdlInterfaceDocumentUrl(id);
          TraceUtils.traceInfo(Utils.getTrace(), "WSDL interface document URL: " + descriptorURL);
          // check if we have got all needed information
          if ((name == null) || (id == null) || (descriptorURL == null)) {
            TraceUtils.traceError(Utils.getTrace(), "Unable to publish "
                    + "the following CAA interface descriptor file: "
                    + name
                    + ".xmlid");
            TraceUtils.traceError(Utils.getTrace(), "Interface name:" + name);
            TraceUtils.traceError(Utils.getTrace(), "Interface descriptor ID:" + id);
            TraceUtils.traceError(Utils.getTrace(), "WSDL interface document URL:" + descriptorURL);
            success = false;
            continue;
          }

          // The portType tModel is published before the binding tModel. If the portType step
          // throws, the binding is not attempted for this descriptor.
          InterfacePublish.publishPortTypeTModel(_connection, republish, name, id, descriptorURL);
          InterfacePublish.publishBindingTModel(_connection, republish, name, id, descriptorURL);
        } catch (Throwable e) {
          TraceUtils.traceInfo(Utils.getTrace(), "Unable to publish "
                  + "the following CAA interface descriptor file: "
                  + name
                  + ".xmlid");
          TraceUtils.traceException(Utils.getTrace(), e);
          success = false;
        }
      } else { //internal interface
        TraceUtils.traceInfo(Utils.getTrace(), "Skipping the "
                + "following internal interface descriptor file: "
                + name + ".xmlid");
      }
    }

    return success;
  }

    /**
   * This method try to publis the content of the UDDI provider public service
   * folder loaded in memory
   *
   * @param republish Whether to re-publish the information that's already
   *                  been published.
   * @return true if no error occurred, false otherwise
   * @throws UDDIInquiryException
   * @throws UDDIPublishException
   */
  private boolean publishServices(boolean republish)
          throws UDDIInquiryException, UDDIPublishException {
    boolean success = true;
    Map allServices = ServiceDescriptor.readDescriptors();
    Set idSet = allServices.keySet();
    for (Iterator iterator = idSet.iterator(); iterator.hasNext();) {
      String id = (String) iterator.next();
      String name = Utils.getLocalPartFromId(id);
      ServiceDescriptor serviceDescriptor = (ServiceDescriptor) allServices.get(id);

      if (serviceDescriptor.isCaa()) {
        TraceUtils.traceInfo(Utils.getTrace(), "Publishing the "
                + "following CAA Service Descriptor file: "
                + name + ".xmlsd");

        // No null check is made on the returned interface descriptor, so a service without one
        // ends the whole loop with a NullPointerException, because this call is outside the try.
        InterfaceDescriptor interfaceDescriptor = serviceDescriptor.getInterfaceDescriptor();
        String interfaceDescriptorId = interfaceDescriptor.getId();
        String interfaceName = Utils.getLocalPartFromId(interfaceDescriptorId);

        if (interfaceDescriptor.isCaa()) {
          TraceUtils.traceInfo(Utils.getTrace(), "Related CAA Interface Descriptor file: "
                + interfaceName + ".xmlid " + "is not CAA exposed");
          try {
            // check if we have got all needed information
            if (id == null || interfaceDescriptorId == null) {
              TraceUtils.traceError(Utils.getTrace(), "Unable to publish "
                      + "the following CAA service descriptor file: "
                      + name
                      + ".xmlsd");
              TraceUtils.traceError(Utils.getTrace(), "Service descriptor ID:" + id);
              TraceUtils.traceError(Utils.getTrace(), "Interface descriptor ID:" + interfaceDescriptorId);
              success = false;
              continue;
            }

            ServicePublish.publishBusinessService(_connection, republish, id, interfaceDescriptorId);
          } catch (Throwable e) {
            TraceUtils.traceError(Utils.getTrace(), "Unable to publish "
                    + "the following CAA service descriptor file: "
                    + name
                    + ".xmlsd");
            TraceUtils.traceException(Utils.getTrace(), e);
            success = false;
          }
        } else {
          TraceUtils.traceInfo(Utils.getTrace(), "Inconsistent data / Related Interface Descriptor file: "
                  + interfaceName + ".xmlid " + "is not CAA exposed");
        }
      } else { //internal service
        TraceUtils.traceInfo(Utils.getTrace(), "Skipping the "
                + "following internal Service Descriptor file: "
                + name + ".xmlsd");
      }
    }

    return success;
  }

  /**
   * Publishes all the elements found in the provider's public UDDI folder.
   *
   * @param republish Whether to re-publish the information that's already
   *                  been published.
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIPublishException
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIAuthenticationException
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIInquiryException
   */
  public void publishAll(boolean republish)
          throws UDDIInquiryException, UDDIAuthenticationException, UDDIPublishException {
    // Before a republish, the cache is cleared and everything is removed so that it is rebuilt
    // from scratch. unpublishAll clears the cache again afterwards.
    if (republish) {
      _connection.getInquiryProxy().clearCachedData();
      unpublishAll();
    }

    // First, make sure we've got all required categoryBag tModels in our registry.
    checkRequiredTModels();
    
    // Second, publish the default category.
    TModelPublish.publishDefaultCategoryTModel(_connection, republish);

    // Third, publish the business
    BusinessPublish.publishBusiness(_connection, republish);

    // Fourth, publish the single interfaces
    publishInterfaces(republish);

    // Fifth, publish the services
    publishServices(republish);
  }

  /**
   * This method unpublishes all the information contained in this publisher.
   *
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIInquiryException
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIAuthenticationException
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIPublishException
   */
  public void unpublishAll()
          throws UDDIInquiryException, UDDIAuthenticationException,
          UDDIPublishException {
    if (_connection.getInquiryProxy().getDefaultCategoryInfo() != null) {
      InterfacePublish.unpublishBindingTModels(_connection);
      InterfacePublish.unpublishPortTypeTModels(_connection);

      if (_connection.getInquiryProxy().getBusinessEntityInfo() != null) {
        // Unpublish the business services
        ServicePublish.unpublishBusinessServices(_connection);

        // Unpublish the business
        BusinessPublish.unpublishBusiness(_connection);

        // Unpublish the default category
        TModelPublish.unpublishDefaultCategoryTModel(_connection);
      }
    }
    // This runs even when nothing was found, so the next inquiry reflects the registry.
    _connection.getInquiryProxy().clearCachedData();
  }

  /**
   * This method unpublishes the interface identified by the given key.
   *
   * @param portTypeKey The key of the interface tModel to unpublish.
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIInquiryException
   */
  public void unpublishInterface(String portTypeKey)
          throws UDDIInquiryException, UDDIPublishException {
    if (portTypeKey == null) {
      throw new NullPointerException("portType tModelKey is null");
    }

    PortTypeTModelInfo portTypeTModelInfo
            = _connection.getInquiryProxy().getPortTypeTModelInfo(portTypeKey);

    if (portTypeTModelInfo != null) {
      // The binding is located by a name derived from the portType tModel name, so the two names
      // must stay in step with InterfacePublish's naming.
      String bindingName
              = Utils.getBindingLocalName(portTypeTModelInfo.getTModelName());

      String bindingTModelKey = _connection.getInquiryProxy().getBindingTModelKey(bindingName);

      // Unpublish the binding
      InterfacePublish.unpublishBindingTModel(_connection, bindingTModelKey);

      // Unpublish the interface
      InterfacePublish.unpublishPortTypeTModel(_connection, portTypeKey);
    }
    _connection.getInquiryProxy().clearCachedData();
  }

  /**
   * This method unpublishes the service identified by the given key.
   *
   * @param serviceKey The key of the service tModel to unpublish.
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIInquiryException
   */
  public void unpublishService(String serviceKey)
          throws UDDIInquiryException, UDDIPublishException {
    if (serviceKey == null) {
      throw new NullPointerException("businessService serviceKey is null");
    }

    ServicePublish.unpublishBusinessService(_connection, serviceKey);
  }

  /**
   * This method unpublish all single interface tModels previously set up by
   * the Publish object.
   *
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIInquiryException
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIAuthenticationException
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIPublishException
   */
  public void unpublishInterfaces()
          throws UDDIInquiryException, UDDIAuthenticationException,
          UDDIPublishException {
    // Bindings are removed before the portTypes they refer to.
    InterfacePublish.unpublishBindingTModels(_connection);
    InterfacePublish.unpublishPortTypeTModels(_connection);
    _connection.getInquiryProxy().clearCachedData();
  }

  /**
   * Un-publish all single businessService previously set up by the Publish object.
   *
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIInquiryException
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIAuthenticationException
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIPublishException
   */
  public void unpublishServices()
          throws UDDIInquiryException, UDDIAuthenticationException,
          UDDIPublishException {
    ServicePublish.unpublishBusinessServices(_connection);
    _connection.getInquiryProxy().clearCachedData();
  }
  
  /**
   * Unpublishes the business previously published through this publisher object.
   *
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIInquiryException
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIAuthenticationException
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIPublishException
   */
  public void unpublishBusiness()
          throws UDDIInquiryException, UDDIAuthenticationException, UDDIPublishException {
    BusinessPublish.unpublishBusiness(_connection);
    _connection.getInquiryProxy().clearCachedData();
  }

  /**
   * Unpublishes the default category previously published through this publisher object.
   *
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIInquiryException
   * @throws com.lanvebex.catjwsinfra.uddi.UDDIPublishException
   */
  public void unpublishDefaultCategory() throws UDDIPublishException, UDDIInquiryException {
    TModelPublish.unpublishDefaultCategoryTModel(_connection);
    _connection.getInquiryProxy().clearCachedData();
  }


}
